/*
 * Shows one hand-shape palette from the coding scheme as a grid of labelled images, and pressing
 * an image appends it to the selection list and hands its value to the selection panel. The
 * constructor reads the form bean's values, populatePanelValues wraps each palette item per group,
 * and populateHandshapeImages prepares the shared constraints before calling updateHandShapePanel.
 * That method picks a flat three-column grid for a single group, or a folder grid with
 * Expand/Collapse buttons for several groups. Triangle presses and those buttons rebuild the whole
 * grid through updateHandShapePanel, reusing the same itemConstraints and centerPanelConstraints
 * objects on every build.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.FieldValueWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PalettePanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * T is the panel that receives each pressed value through setItem; K is the type argument of the
 * parent helper. The class registers itself as the mouse listener of every TriangleLabel it
 * creates, so its own mousePressed drives folder toggling.
 */
public class GeneralHandShapePalettePanel<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends PalettePanel implements MouseListener {


    /**
     * Maps each palette group to its items wrapped for display, in item order; one key means flat
     * mode, several keys mean folder mode.
     */
    private final HashMap<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> folders;

    /**
     * Holds every image label made by the current build; updateHandShapePanel clears it before
     * each rebuild.
     */
    private ArrayList<JLabel> imageLabels;
    private final String currentPaletteID;
    private ArrayList<SS3FieldValue> values;
    private ArrayList<HandShapeImage> selectedHshImages;
    private ArrayList<FieldValueWrapper> panelValues;
    /**
     * Total item count over all groups, read by the flat layout to size its columns.
     */
    private int itemsInAllFolders;


    private SS3CodingScheme scheme;
    private String defaultTemplateID;
    private JPanel handShapePanel;
    private JScrollPane handShapeScrollPane;
    private JButton clearButton;
    private ParentPaletteInformationHelper<K> parentHandShapePanel;
    private T selectedItemsPanel;
    private JPanel searchPanel;
    /**
     * Stays null until the first folder build; each folder build replaces it with the triangles it
     * just created.
     */
    private ArrayList<TriangleLabel> triangleLabels;
    private GridBagConstraints itemConstraints;

    private GridBagConstraints centerPanelConstraints;


    /**
     * Keyed by value id, filled once in the constructor from the form bean's values.
     */
    private HashMap<String, SS3FieldValue> selectedHandshapesMap;


    /**
     * Fields are assigned before any build because the build reads them: imageLabels must exist
     * before labels are made, and folders must be set before populateHandshapeImages decides
     * between the flat and folder layouts.
     */
    public GeneralHandShapePalettePanel(HandShapesPaletteFormBean formBean, SS3CodingScheme scheme, ParentPaletteInformationHelper<K> parentPaletteInformationPanel, T selectionPanel, String templateID, String currentPaletteID) {

        super.setLayout(new GridBagLayout());

        super.setBorder(new TitledBorder(formBean.getTitle()));


        this.values = formBean.getValues();
        this.selectedHshImages = formBean.getSelectedHshImages();


        this.defaultTemplateID = templateID;
        this.currentPaletteID = currentPaletteID;

        this.scheme = scheme;
        selectedHandshapesMap = new HashMap<>();

        parentHandShapePanel = parentPaletteInformationPanel;
        selectedItemsPanel = selectionPanel;

        handShapePanel = new JPanel(new GridBagLayout());
        handShapeScrollPane = new JScrollPane(handShapePanel);
        triangleLabels = null;


        clearButton = new JButton("Clear");


        // When two values share an id, the later one replaces the earlier entry.
        for (SS3FieldValue value : values) {
            selectedHandshapesMap.put(value.getId(), value);
        }

        imageLabels = new ArrayList<>();

        // Must run before populateHandshapeImages, which reads folders and needs the scheme,
        // template id and palette id stored above.
        folders = populatePanelValues();

        populateHandshapeImages();

    }

    /**
     * Builds a HandShapeImage from the value and the scheme, and shows its image as the icon with
     * the value's label as text. It is used for every palette cell, flat or foldered.
     */
    public JLabel getImage(SS3FieldValue value) {
        HandShapeImage handShapeImage = new HandShapeImage(value, scheme);
        final Image image = handShapeImage.getImage();
        JLabel imageLabel = new JLabel();

        // Keeps the label's own font family but fixes it at plain 10 point so item text stays
        // small next to the icon.
        Font imageLabelFont = new Font(imageLabel.getFont().getName(), Font.PLAIN, 10);

        imageLabel.setFont(imageLabelFont);
        // The one-pixel border in the background color separates neighbouring cells without a
        // visible frame.
        imageLabel.setBorder(BorderFactory.createLineBorder(UIPalette.getBackground()));
        // A JLabel is transparent by default, so this is needed for the background colors set
        // later to be painted.
        imageLabel.setOpaque(true);
        imageLabel.setIcon(new ImageIcon(image));
        imageLabel.setText(value.getLabel());
        imageLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {

            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Each press appends, so pressing the same image twice adds the same
                // HandShapeImage twice; the list is the one obtained from the form bean or later
                // set through setSelectedHshImages.
                selectedHshImages.add(handShapeImage);

                selectedItemsPanel.setItem(value);
            }

            @Override
            public void mouseReleased(MouseEvent e) {

            }

            @Override
            public void mouseEntered(MouseEvent e) {

            }

            @Override
            public void mouseExited(MouseEvent e) {

            }
        });

        return imageLabel;
    }

    /**
     * Revalidate recomputes the layout after children were removed or added; repaint then draws
     * the new arrangement.
     */
    private void revalidateJComponent(JComponent component) {
        component.revalidate();
        component.repaint();
    }

    /**
     * Used when the palette has exactly one group, so the first key is that group; with no keys,
     * toArray()[0] would throw, which is why updateHandShapePanel calls this only when the size is
     * 1.
     */
    private void populateWithoutFolders() {
        handShapePanel.removeAll();
        ArrayList<FieldValueWrapper> values = folders.get(folders.keySet().toArray()[0]);

        for (int x = 0; x < values.size(); x++) {
            FieldValueWrapper value = values.get(x);
            JLabel imageLabel = createImageLabel(value, false);

            itemConstraints.weightx = 1;
            itemConstraints.weighty = 0;
            itemConstraints.fill = GridBagConstraints.HORIZONTAL;
            itemConstraints.anchor = GridBagConstraints.NORTH;

            // Items fill columns top to bottom, with ceil(total/3) rows per column, giving at most
            // three columns: with 10 items there are 4 rows, so item 5 goes to column 1, row 1,
            // and item 9 to column 2, row 1.
            itemConstraints.gridx = x / (int) Math.ceil(itemsInAllFolders / 3.0);
            itemConstraints.gridy = x % (int) Math.ceil(itemsInAllFolders / 3.0);
            handShapePanel.add(imageLabel, itemConstraints);

        }

        // The filler takes all extra height (weighty 1, fill BOTH) below the items, so the rows
        // keep their natural height and stay at the top instead of spreading over the panel.
        GridBagConstraints dummyConstraints = new GridBagConstraints();
        dummyConstraints.weighty = 1;
        dummyConstraints.gridx = 0;
        dummyConstraints.gridy = GridBagConstraints.RELATIVE;
        dummyConstraints.gridwidth = GridBagConstraints.REMAINDER;
        dummyConstraints.fill = GridBagConstraints.BOTH;
        JPanel dummyPanel = new JPanel();
        dummyPanel.setOpaque(false);
        handShapePanel.add(dummyPanel, dummyConstraints);

        // Prevents the scroll pane from being squeezed smaller than the whole grid when the
        // surrounding layout runs short of space.
        handShapeScrollPane.setMinimumSize(handShapePanel.getPreferredSize());

        revalidateJComponent(handShapeScrollPane);
        revalidateJComponent(handShapePanel);
    }

    /**
     * Starts from the wrapper's own background color, which the folder layout later overrides with
     * its row-based color.
     */
    private JLabel createImageLabel(FieldValueWrapper value, boolean boxLayout){
        JLabel imageLabel = getImage(value.getSS3FieldValue());

        imageLabel.setBackground(value.getBackground());
        // A fixed preferred width of 120 with the natural height gives every cell the same width.
        imageLabel.setPreferredSize(new Dimension(120, imageLabel.getPreferredSize().height));
        if (boxLayout) {
            // Inside a horizontal BoxLayout row, an unbounded maximum width lets the label stretch
            // to the rest of the row after the triangle or placeholder.
            imageLabel.setMaximumSize(new Dimension(Integer.MAX_VALUE, imageLabel.getPreferredSize().height));
        }

        imageLabels.add(imageLabel);

        return imageLabel;
    }

    /**
     * Same column-major placement as the flat layout, driven by the visible row count: with 7
     * visible rows there are ceil(7/3) = 3 rows per column, so row 4 lands at column 1, row 1.
     */
    private void setupConstraints(int totalIterations, int totalItems){
        itemConstraints.fill = GridBagConstraints.HORIZONTAL;
        itemConstraints.anchor = GridBagConstraints.NORTH;

        int newGridx = totalIterations / (int) Math.ceil(totalItems / 3.0);
        int newGridy = totalIterations % (int) Math.ceil(totalItems / 3.0);

        itemConstraints.gridx = newGridx;
        itemConstraints.gridy = newGridy;

        itemConstraints.weightx = 1;
        itemConstraints.weighty = 0;
    }

    //Counts the visible entries: one per folder plus the children of expanded folders
    private int getCountVisibleItems(){
        // Also empties handShapePanel and resets triangleLabels as side effects. The count is one
        // per group plus, for each group holding at least one expanded non-folder value, the group
        // size minus its folder: groups of 4, 2 and 5 items with the first expanded give 3 + 3 =
        // 6.
        handShapePanel.removeAll();

        int totalIterations = 0;
        int totalVisibleItems = folders.size(); //Always include the number of folders (size == number of folders)

        triangleLabels = new ArrayList<>();

        final Comparator<CSPaletteItemGroup> itemGroupComparator = Comparator.comparingInt(CSPaletteItemGroup::getOrder);

        // The comparator orders by getOrder alone, so groups sharing an order value compare equal
        // and the TreeMap keeps just one entry for them.
        final Map<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> sortedFolders = new TreeMap<>(itemGroupComparator);
        sortedFolders.putAll(folders);

        for(Map.Entry<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> parent : sortedFolders.entrySet()) {
            final ArrayList<FieldValueWrapper> values = parent.getValue();
            final CSPaletteItemGroup parentItemGroup = parent.getKey();
            boolean incrementedTotalVisibleItemsFlag = false;

            for(FieldValueWrapper value : values){
                // The flag limits the addition to once per group, however many of its children are
                // expanded.
                if(value.isExpanded() && !value.isFolder() && !incrementedTotalVisibleItemsFlag){
                    //Add the total group size - the folder which holds it
                    totalVisibleItems += values.size() - 1;
                    incrementedTotalVisibleItemsFlag = true;
                }
            }
        }
        return totalVisibleItems;
    }

    /**
     * Rows are laid out in group order: one row for each folder value, then a row for each
     * expanded child beneath it. The rows wrap column-major into at most three columns.
     */
    private void populateWithFolders() {
        handShapePanel.removeAll();

        int totalIterations = 0; //Total hand shapes
        // The visible total must be known before placing anything, because setupConstraints
        // derives rows per column from it.
        int totalVisibleItems = this.getCountVisibleItems();

        triangleLabels = new ArrayList<>();


        Comparator<CSPaletteItemGroup> itemGroupComparator = Comparator.comparingInt(CSPaletteItemGroup::getOrder);

        Map<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> sortedFolders = new TreeMap<>(itemGroupComparator);
        sortedFolders.putAll(folders);

        for(Map.Entry<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> parent : sortedFolders.entrySet()) {
            final ArrayList<FieldValueWrapper> values = parent.getValue();
            final CSPaletteItemGroup parentItemGroup = parent.getKey();

            boolean incrementedTotalVisibleItemsFlag = false;
            for (FieldValueWrapper value : values) {
                JPanel parentLabelPanel = new JPanel();

                parentLabelPanel.setLayout(new BoxLayout(parentLabelPanel, BoxLayout.X_AXIS));
                parentLabelPanel.setBackground(UIPalette.getBackground());
                parentLabelPanel.setOpaque(true);

                // A folder whose group has more than one item gets a clickable triangle in front
                // of its image.
                if (value.isFolder() && parentItemGroup.getItems().size() > 1) {
                    TriangleLabel parentLabel = new TriangleLabel(value, values);
                    triangleLabels.add(parentLabel);
                    final Dimension preferredSize = parentLabel.getPreferredSize();
                    parentLabel.setMaximumSize(preferredSize);

                    parentLabelPanel.add(parentLabel);

                    // This panel's mousePressed toggles the triangle and rebuilds the grid.
                    parentLabel.addMouseListener(this);

                    JLabel imageLabel = createImageLabel(value, true);

                    Color SS3Blue = new Color(123, 166, 172);
                    Color white = Color.WHITE;
                    // Colors alternate by visible row index rather than by item position, so the
                    // stripes stay regular whatever is expanded or collapsed.
                    imageLabel.setBackground(totalIterations % 2 == 0 ? white : SS3Blue);
                    parentLabelPanel.add(imageLabel);

                    setupConstraints(totalIterations, totalVisibleItems);

                    handShapePanel.add(parentLabelPanel, itemConstraints);
                    totalIterations++;
                }
                else if(value.isFolder() && parentItemGroup.getItems().size() == 1) {
                    JLabel imageLabel = createImageLabel(value, true);

                    Color SS3Blue = new Color(123, 166, 172);
                    Color white = Color.WHITE;
                    imageLabel.setBackground(totalIterations % 2 == 0 ? white : SS3Blue); //Set color even/odd

                    // An empty label the size of a triangle keeps this image aligned with the
                    // images in rows that do show a triangle.
                    final Dimension triangleLabelSize = new TriangleLabel(value, values).getPreferredSize();

                    JLabel placeholderLabel = new JLabel();
                    placeholderLabel.setPreferredSize(triangleLabelSize);
                    parentLabelPanel.add(placeholderLabel);

                    parentLabelPanel.add(imageLabel);

                    setupConstraints(totalIterations, totalVisibleItems);

                    handShapePanel.add(parentLabelPanel, itemConstraints);
                    totalIterations++;
                }

                // Children appear only while their wrapper reports expanded; the same placeholder
                // width puts them in line with the folder images.
                if (value.isExpanded() && !value.isFolder()) {
                    //Add the first iteration of the child item
                    if(!incrementedTotalVisibleItemsFlag){
                        incrementedTotalVisibleItemsFlag = true;
                    }

                    JLabel imageLabel = createImageLabel(value, true);

                    Color SS3Blue = new Color(123, 166, 172);
                    Color white = Color.WHITE;
                    imageLabel.setBackground(totalIterations % 2 == 0 ? white : SS3Blue); //Set color even/odd

                    JLabel placeHolderLabel = new JLabel();
                    final Dimension triangleLabelSize = new TriangleLabel(value, values).getPreferredSize();
                    placeHolderLabel.setPreferredSize(triangleLabelSize);

                    parentLabelPanel.add(placeHolderLabel);

                    parentLabelPanel.add(imageLabel);

                    setupConstraints(totalIterations, totalVisibleItems);

                    handShapePanel.add(parentLabelPanel, itemConstraints);
                    totalIterations++;
                }
            }
        }

        // Same filler as the flat layout: it takes the extra height so the rows stay packed at the
        // top.
        GridBagConstraints dummyConstraints = new GridBagConstraints();
        dummyConstraints.weighty = 1;
        dummyConstraints.gridx = 0;
        dummyConstraints.gridy = GridBagConstraints.RELATIVE;
        dummyConstraints.gridwidth = GridBagConstraints.REMAINDER;
        dummyConstraints.fill = GridBagConstraints.BOTH;
        JPanel dummyPanel = new JPanel();
        dummyPanel.setOpaque(false);
        handShapePanel.add(dummyPanel, dummyConstraints);

        handShapeScrollPane.setMinimumSize(handShapePanel.getPreferredSize());

        revalidateJComponent(handShapeScrollPane);
        revalidateJComponent(handShapePanel);
    }

    /**
     * Builds the Expand All and Collapse All buttons shown above the grid in folder mode.
     */
    private JPanel initializeSearchPanel() {
        JPanel searchPanel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        JButton expandAllTriangles = new JButton("Expand All Triangles");
        expandAllTriangles.addActionListener(e -> {
            // The field is read at click time, so the loop reaches the triangles of the latest
            // build rather than those that existed when the button was made.
            for(TriangleLabel triangleLabel : triangleLabels){
                triangleLabel.setExpanded(true);
            }
            
            updateHandShapePanel();
            revalidateJComponent(handShapePanel);
        });

        JButton collapseAllTriangles = new JButton("Collapse All Triangles");
        collapseAllTriangles.addActionListener(e -> {
            for(TriangleLabel triangleLabel : triangleLabels){
                triangleLabel.setExpanded(false);
            }

            updateHandShapePanel();
            revalidateJComponent(handShapePanel);
        });

        //Search Panel Proportions
        JPanel searchPanelTop = new JPanel();
        // Has no children here; it spans both columns in row 0, above the two buttons.
        searchPanelTop.setLayout(new BoxLayout(searchPanelTop, BoxLayout.X_AXIS));

        // Row 0 spans both columns; in row 1 the two buttons get equal weight, so they split the
        // width evenly.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 2.0;
        constraints.weighty = 0.0;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        searchPanel.add(searchPanelTop, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        searchPanel.add(expandAllTriangles, constraints);

        constraints.gridx = 1;
        constraints.gridy = 1;
        searchPanel.add(collapseAllTriangles, constraints);

        return searchPanel;
    }

    /**
     * Rebuilds the grid from folders and sets where the scroll pane sits: row 0 in flat mode, or
     * row 1 below the search panel in folder mode. With no groups, nothing is placed.
     */
    private void updateHandShapePanel() {
            handShapePanel.removeAll();
            imageLabels.clear();

            if (folders.size() == 1) {
                populateWithoutFolders();

                // These placement values take effect on the first call, which
                // populateHandshapeImages makes before it adds the scroll pane with these
                // constraints.
                centerPanelConstraints.gridx = 0;
                centerPanelConstraints.gridy = 0;
                centerPanelConstraints.gridheight = 2;
            } else if (folders.size() > 1) {
                // Built and added once: its buttons act on the current triangleLabels, and a
                // panel added on a later rebuild would not be laid out.
                if (searchPanel == null) {
                    searchPanel = initializeSearchPanel();

                    centerPanelConstraints.gridx = 0;
                    centerPanelConstraints.gridy = 0;
                    centerPanelConstraints.weightx = 1;
                    centerPanelConstraints.weighty = 0;
                    centerPanelConstraints.anchor = GridBagConstraints.NORTH;
                    super.add(searchPanel, centerPanelConstraints);
                }

                // The grid gets all extra width and height (weights 1, fill BOTH), while the
                // search panel above it keeps weighty 0.
                centerPanelConstraints.gridx = 0;
                centerPanelConstraints.gridy = 1;
                centerPanelConstraints.weightx = 1;
                centerPanelConstraints.weighty = 1;
                centerPanelConstraints.fill = GridBagConstraints.BOTH;
                centerPanelConstraints.anchor = GridBagConstraints.NORTH;
                centerPanelConstraints.gridheight = 2;

                populateWithFolders();
            }
    }

    /**
     * Creates both constraint objects before the first build, because the populate methods write
     * into itemConstraints and updateHandShapePanel writes into centerPanelConstraints.
     */
    private void populateHandshapeImages() {
        handShapePanel.removeAll();

        centerPanelConstraints = new GridBagConstraints();

        //Layout for the item panels
        itemConstraints = new GridBagConstraints();

        handShapePanel.setBackground(UIPalette.getBackground());
        itemConstraints.insets = new Insets(0, 0, 0, 0);

        centerPanelConstraints.fill = GridBagConstraints.BOTH;

        centerPanelConstraints.weightx = 1.0;
        centerPanelConstraints.weighty = 1.0;
        centerPanelConstraints.anchor = GridBagConstraints.NORTH;

        // Must come before the scroll pane is added, since the build sets the row and height in
        // centerPanelConstraints that the add below uses.
        updateHandShapePanel();

        // Added once; later rebuilds change only the contents of handShapePanel inside it.
        super.add(handShapeScrollPane, centerPanelConstraints);

    }

    /**
     * Looks up the palette by the template id and palette id. It wraps every item of every group,
     * and the wrappers start collapsed.
     */
    private HashMap<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> populatePanelValues() {
        Color SS3Blue = new Color(123, 166, 172);
        Color white = Color.WHITE;


        // The cast assumes the palette stored under currentPaletteID is a hand-shape palette.
        CSHandShapePalette handShapePalettes = (CSHandShapePalette) scheme.getHandShapeTemplates().getHandShapeTemplate(defaultTemplateID).getPalettesAsHashMap().get(currentPaletteID);

        HashMap<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> folders = new HashMap<>();
        int totalIterations = 0;
        for (CSPaletteItemGroup group : handShapePalettes.getGroups()) {
            ArrayList<CSHandShapeItem> items = group.getItems();

            // Sorts the group's own item list in place, so the scheme's group is left in
            // order-sorted state.
            items.sort(Comparator.comparingInt(CSHandShapeItem::getOrder));

            //Get all the hand shape items which belong to this parent
            folders.put(group, new ArrayList<>());
            for (CSHandShapeItem item : items) {
                //Set the color of the item based on its position in the iterator
                Color itemColor = totalIterations % 2 == 0 ? white : SS3Blue;
                // An item counts as a folder when the palette has more than one group and its
                // order is 1; in a single-group palette nothing is a folder.
                boolean isFolder = handShapePalettes.getGroups().size() > 1 && item.getOrder() == 1;

                // Colors alternate by position across all groups: with groups of 3 and 2 items,
                // the second group's first item is item 3 overall and gets the blue color.
                final FieldValueWrapper value = super.createFieldValueWrapper(item.getId(), item.getImageID(), item.getDescription(), false, isFolder, itemColor);

                folders.get(group).add(value);
                totalIterations++;
            }
        }
        // Only the flat layout reads this total.
        itemsInAllFolders = totalIterations;
        return folders;
    }

    public ArrayList<SS3FieldValue> getValues() {
        return values;
    }

    /**
     * Replaces the list but does not rebuild selectedHandshapesMap, which still reflects the
     * values given at construction.
     */
    public void setValues(ArrayList<SS3FieldValue> values) {
        this.values = values;
    }

    public ArrayList<HandShapeImage> getSelectedHshImages() {
        return selectedHshImages;
    }

    public void setSelectedHshImages(ArrayList<HandShapeImage> selectedHshImages) {
        this.selectedHshImages = selectedHshImages;
    }

    public ArrayList<FieldValueWrapper> getPanelValues() {
        return panelValues;
    }

    public void setPanelValues(ArrayList<FieldValueWrapper> panelValues) {
        this.panelValues = panelValues;
    }

    public SS3CodingScheme getScheme() {
        return scheme;
    }

    public void setScheme(SS3CodingScheme scheme) {
        this.scheme = scheme;
    }

    public HashMap<CSPaletteItemGroup, ArrayList<FieldValueWrapper>> getFolders() {
        return folders;
    }

    public ArrayList<JLabel> getImageLabels() {
        return imageLabels;
    }

    public String getDefaultTemplateID() {
        return defaultTemplateID;
    }

    public void setDefaultTemplateID(String defaultTemplateID) {
        this.defaultTemplateID = defaultTemplateID;
    }

    public String getCurrentPaletteID() {
        return currentPaletteID;
    }

    public JPanel getHandShapePanel() {
        return handShapePanel;
    }

    public void setHandShapePanel(JPanel handShapePanel) {
        this.handShapePanel = handShapePanel;
    }

    protected JScrollPane getHandShapeScrollPane() {
        return handShapeScrollPane;
    }

    public void setHandShapeScrollPane(JScrollPane handShapeScrollPane) {
        this.handShapeScrollPane = handShapeScrollPane;
    }

    public GridBagConstraints getItemConstraints() {
        return itemConstraints;
    }

    public void setItemConstraints(GridBagConstraints itemConstraints) {
        this.itemConstraints = itemConstraints;
    }

    public JButton getClearButton() {
        return clearButton;
    }

    public void setClearButton(JButton clearButton) {
        this.clearButton = clearButton;
    }

    public ParentPaletteInformationHelper getParentHandShapePanel() {
        return parentHandShapePanel;
    }

    public void setParentHandShapePanel(ParentPaletteInformationHelper<K> parentHandShapePanel) {
        this.parentHandShapePanel = parentHandShapePanel;
    }

    public T getSelectionPanel() {
        return selectedItemsPanel;
    }

    public void setSelectedItemsPanel(T selectedItemsPanel) {
        this.selectedItemsPanel = selectedItemsPanel;
    }

    public HashMap<String, SS3FieldValue> getSelectedHandshapesMap() {
        return selectedHandshapesMap;
    }

    public void setSelectedHandshapesMap(HashMap<String, SS3FieldValue> selectedHandshapesMap) {
        this.selectedHandshapesMap = selectedHandshapesMap;
    }

    public GridBagConstraints getCenterPanelConstraints() {
        return centerPanelConstraints;
    }

    @Override
    public void mouseClicked(MouseEvent e) {


    }

    /**
     * Acts on presses of TriangleLabels, the components this listener is registered on; other
     * sources are ignored.
     */
    @Override
    public void mousePressed(MouseEvent e) {

        if(e.getSource() instanceof TriangleLabel){
            TriangleLabel label = (TriangleLabel) e.getSource();

            // The rebuild reads each wrapper's expanded flag and creates new TriangleLabels, so
            // the toggle shows only through the state those flags now hold.
            label.setExpanded(!label.isExpanded());
            updateHandShapePanel();
            revalidateJComponent(handShapePanel);
            revalidateJComponent(label);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {

    }
}
