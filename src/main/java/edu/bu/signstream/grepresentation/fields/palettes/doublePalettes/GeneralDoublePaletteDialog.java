/*
 * A modal dialog that lets the user choose palettes for two hands side by side and collect
 * hand-shape selections for each. The constructor stores the form beans, coding scheme and
 * caller-supplied selection panels, builds a PaletteInformationHelper from the scheme and default
 * menu ID, then builds the top panel (palette combo boxes) and the bottom panel (two scrollable
 * selection areas with Clear buttons, plus Cancel and Enter). The helper must exist before the top
 * panel is built, and both buttons and both selection panels must exist before the bottom panel is
 * built. The class attaches no action to Enter or Cancel; they are exposed through getters, as are
 * the combo boxes and panels.
 */
package edu.bu.signstream.grepresentation.fields.palettes.doublePalettes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteUIFactory;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

/**
 * T is the component type shown in each hand's selection area; K is the enum type used by the
 * parent palette helper that reports which hand is dominant.
 */
public class GeneralDoublePaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends JDialog {
    private final HandShapesPaletteFormBean rightHandFormBean;
    private final HandShapesPaletteFormBean leftHandFormBean;
    private final HandShapeFormBean bean;
    private final ParentPaletteInformationHelper<K> parentPaletteInformationPanel;
    private final SS3CodingScheme scheme;
    private final PaletteInformationHelper paletteInformationHelper;
    /**
     * Not final: the setters can replace these references, but the panels already wrapped into the
     * dialog at construction stay in place.
     */
    private T rightHandSelectionPanel;
    private T leftHandSelectionPanel;
    /**
     * Wrappers built by createSelectionPanel around the two selection panels; they are assigned
     * during bottom-panel construction.
     */
    private JPanel rightHandSelectionClearPanel;
    private JPanel leftHandSelectionClearPanel;
    private JComboBox<String> rightHandComboBox;
    private JComboBox<String> leftHandComboBox;
    private final String defaultPaletteMenuID;
    private final String selectedPaletteID;
    private final JPanel bottomPanel;
    private final JButton enterButton;
    private final JButton cancelButton;



    public GeneralDoublePaletteDialog(HandShapesPaletteFormBean rightHandFormBean,
            HandShapesPaletteFormBean leftHandFormBean,
            HandShapeFormBean bean,
            ParentPaletteInformationHelper<K> parentInformationPanel,
            T rightHandSelectionPanel,
            T leftHandSelectionPanel,
            SS3CodingScheme scheme,
            JDialog parentDialog,
            String defaultPaletteMenuID,
            String selectedPaletteID) {

        // Modal with the parent dialog as owner, so the caller's dialog is blocked until this one
        // is closed or disposed.
        super(parentDialog, "Double Palette", true);
        super.setLayout(new BorderLayout());
        super.setLocationRelativeTo(parentDialog);
        super.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        this.rightHandFormBean = rightHandFormBean;
        this.leftHandFormBean = leftHandFormBean;
        this.bean = bean;
        this.parentPaletteInformationPanel = parentInformationPanel;
        this.rightHandSelectionPanel = rightHandSelectionPanel;
        this.leftHandSelectionPanel = leftHandSelectionPanel;
        this.scheme = scheme;
        this.defaultPaletteMenuID = defaultPaletteMenuID;
        this.selectedPaletteID = selectedPaletteID;
        // Built here, before initializeTopPanel, because the top panel reads its template data,
        // group options and palette names.
        this.paletteInformationHelper = new PaletteInformationHelper(scheme, defaultPaletteMenuID);

        JPanel topPanel = initializeTopPanel();
        // Both buttons are created before initializeBottomPanel, which adds them to its button
        // row; built later, that row would receive null references.
        this.enterButton = new JButton("Enter");
        this.cancelButton = new JButton("Cancel");

        this.bottomPanel = initializeBottomPanel();

        super.add(topPanel, BorderLayout.NORTH);
        super.add(bottomPanel, BorderLayout.SOUTH);
        // Packing after both panels are added sizes the dialog to their combined preferred sizes.
        super.pack();
    }

    /**
     * Wraps a selection panel in a scroll pane with a Clear button below it.
     */
    protected JPanel createSelectionPanel(T selectionPanel) {
        JPanel selectionClearPanel = new JPanel(new GridBagLayout());
        selectionClearPanel.setBorder(BorderFactory.createEtchedBorder());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // The width is half the dialog's preferred width at the moment of the call. In the
        // constructor this runs before any panel is added to the dialog, so it reflects the
        // dialog's size without content. For example, a preferred width of 600 gives each
        // selection panel a width of 300.
        Dimension d = new Dimension(super.getPreferredSize().width / 2, selectionPanel.getPreferredSize().height);
        selectionPanel.setPreferredSize(d);

        JScrollPane selectionScrollPane = new JScrollPane(selectionPanel);
        // With vertical scrolling disabled, only horizontal scrolling is available when the
        // selections are wider than the visible area.
        selectionScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        selectionScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        gridBagConstraints.insets = new Insets(10, 0, 0, 0); // Adds padding at the top of the panel
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        selectionClearPanel.add(selectionScrollPane, gridBagConstraints);

        // Remove all button at bottom of selection panel
        JButton clearButton = new JButton("Clear");
        // Clear removes every child component of the selection panel, then revalidates and
        // repaints it so the change appears at once. The form beans and combo boxes are not
        // changed here.
        clearButton.addActionListener(e -> {
            selectionPanel.removeAll();
            selectionPanel.revalidate();
            selectionPanel.repaint();
        });

        // The same constraints object is reused. GridBagLayout copies the constraints on each add,
        // so these changes affect only the Clear button. Setting weighty to 0 keeps the button at
        // its natural height while the scroll pane takes the extra height.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.gridy = 1;
        selectionClearPanel.add(clearButton, gridBagConstraints);

        return selectionClearPanel;
    }

    private JPanel initializeBottomPanel() {
        // Main Bottom Panel setup
        JPanel bottomPanel = new JPanel(new GridBagLayout());
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        // These calls read rightHandSelectionPanel and leftHandSelectionPanel, so the constructor
        // must assign those fields before this method runs.
        rightHandSelectionClearPanel = createSelectionPanel(rightHandSelectionPanel);
        leftHandSelectionClearPanel = createSelectionPanel(leftHandSelectionPanel);


        // Right Hand Selection Panel
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0; // Allocate space horizontally
        gridBagConstraints.weighty = 1.0; // Allocate space vertically
        gridBagConstraints.fill = GridBagConstraints.BOTH; // Allow resizing to fill space
        gridBagConstraints.anchor = GridBagConstraints.WEST; // Align the component to the left
        // Both hand panels have weightx 1.0 in the same row, so they share extra width equally.
        bottomPanel.add(rightHandSelectionClearPanel, gridBagConstraints);

        // Left Hand Selection Panel
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0; // Allocate space horizontally
        gridBagConstraints.weighty = 1.0; // Allocate space vertically
        gridBagConstraints.fill = GridBagConstraints.BOTH; // Allow resizing to fill space
        gridBagConstraints.anchor = GridBagConstraints.EAST; // Align the component to the right
        bottomPanel.add(leftHandSelectionClearPanel, gridBagConstraints);


        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(cancelButton);
        buttonPanel.add(enterButton);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The button row spans both columns. Its zero weights leave all extra space to the
        // selection row above.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        bottomPanel.add(buttonPanel, gridBagConstraints);

        return bottomPanel;
    }

    /** 
     * Initializes and returns the top panel of the dialog. The top panel holds the palette selector
     * and the palette combo boxes for both hands.
     */
    private JPanel initializeTopPanel() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridBagLayout());
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        // Add the Palette combo box and label
        JLabel paletteLabel = new JLabel("Palette:");
        // Row 0 holds the palette label and a combo box. The combo box spans the rest of the row
        // and is filled from the helper's template data.
        topPanel.add(paletteLabel, gridBagConstraints);
        gridBagConstraints.gridx = 1;
        gridBagConstraints.weightx = 1.0; // Allocate space horizontally
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        JComboBox<String> paletteComboBox = PaletteUIFactory.createComboBox(paletteInformationHelper.getTemplateData());
        topPanel.add(paletteComboBox, gridBagConstraints);

        //  Add the Right-hand combo box and label
        JLabel rightHandLabel = new JLabel(rightHandFormBean.getTitle());
        // Group "1" is the only value this method ever passes to getPaletteItemGroupOptions.
        String paletteGroupID = "1";

        if(Objects.equals(defaultPaletteMenuID, "1")) {
            paletteGroupID = "1";
        } else {
            paletteGroupID = "1";
        }

        // The right-hand box passes the right-hand bean's flag first and the left-hand bean's flag
        // second. The left-hand box below passes them in the opposite order, so each call receives
        // its own hand's flag first.
        rightHandComboBox = PaletteUIFactory.createComboBox(paletteInformationHelper.getPaletteItemGroupOptions(
            paletteInformationHelper.getCurrentTemplateID(), 
            paletteGroupID, 
            rightHandFormBean.isRightHandSelected(), 
            leftHandFormBean.isRightHandSelected()
        ));

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 0;
        // gridwidth was left at REMAINDER by row 0, so it is reset to 1 before the right-hand
        // label and combo box occupy columns 0 and 1.
        gridBagConstraints.gridwidth = 1;
        topPanel.add(rightHandLabel, gridBagConstraints);

        gridBagConstraints.gridx = 1;
        topPanel.add(rightHandComboBox, gridBagConstraints);

         // Add the Left-Hand combo box and label
        JLabel leftHandLabel = new JLabel(leftHandFormBean.getTitle());

        leftHandComboBox = PaletteUIFactory.createComboBox(paletteInformationHelper.getPaletteItemGroupOptions(
            paletteInformationHelper.getCurrentTemplateID(), 
            paletteGroupID, 
            leftHandFormBean.isRightHandSelected(), 
            rightHandFormBean.isRightHandSelected()
        ));
        boolean rightHandIsDominant = parentPaletteInformationPanel.isDominantHandRight();
        String selectedItemName = paletteInformationHelper.getPaletteNameFromID(selectedPaletteID);

        // The name looked up for selectedPaletteID is preselected in the right-hand box when the
        // right hand is dominant, and otherwise in the left-hand box. If the lookup returns null,
        // neither box gets a preselection.
        if (rightHandIsDominant && selectedItemName != null) {
            rightHandComboBox.setSelectedItem(selectedItemName);
        } else if (selectedItemName != null) {
            leftHandComboBox.setSelectedItem(selectedItemName);
        }
        // This runs whether or not a name was found, so the helper's dominant palette ID is set to
        // selectedPaletteID even when that ID matched no palette.
        paletteInformationHelper.setCurrentDomPaletteID(selectedPaletteID);

        gridBagConstraints.gridx = 2;
        gridBagConstraints.weightx = 1.0; // Allocate space horizontally
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;

        // The left-hand label and combo box share one right-aligned FlowLayout panel in column 2,
        // which spans the rest of row 1.
        JPanel leftHandPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        leftHandPanel.add(leftHandLabel);
        leftHandPanel.add(leftHandComboBox);
        topPanel.add(leftHandPanel, gridBagConstraints);

        return topPanel;
    }

    /**
     * Maps a combo-box display string back to a palette ID. It fetches the current template from
     * the scheme by the helper's current template ID and uses that template's label as a prefix.
     * Each palette is then formatted as "label - name", for example "Template - Basic", and the ID
     * of the first exact match is returned. It returns null when nothing matches. A null
     * currentItem throws NullPointerException at the equals call.
     */
    protected String getPaletteID(String currentItem) {
        CSHandShapeTemplate defaultTemplate = (CSHandShapeTemplate) scheme.getHandShapeTemplates().getTemplates().get(paletteInformationHelper.getCurrentTemplateID());
        String palettePrefix = defaultTemplate.getLabel();
        for (CSHandShapePalette palette : paletteInformationHelper.getHandShapePalettes()) {
            String paletteName = String.format("%s - %s", palettePrefix, palette.getName());
            if (currentItem.equals(paletteName)) {
                return palette.getId();
            }
        }
        return null;
    }

    public HandShapesPaletteFormBean getRightHandFormBean() {
        return rightHandFormBean;
    }

    public HandShapesPaletteFormBean getLeftHandFormBean() {
        return leftHandFormBean;
    }

    public HandShapeFormBean getBean() {
        return bean;
    }

    public ParentPaletteInformationHelper<K> getParentPaletteInformationPanel() {
        return parentPaletteInformationPanel;
    }

    public SS3CodingScheme getScheme() {
        return scheme;
    }

    public PaletteInformationHelper getPaletteInformationHelper() {
        return paletteInformationHelper;
    }

    /**
     * Returns the panel that the constructor received as rightHandSelectionPanel, or its
     * replacement set through setRightHandSelectionPanel.
     */
    public T getDomHandSelectionPanel() {
        return rightHandSelectionPanel;
    }

    public void setRightHandSelectionPanel(T rightHandSelectionPanel) {
        this.rightHandSelectionPanel = rightHandSelectionPanel;
    }

    /**
     * Returns the panel that the constructor received as leftHandSelectionPanel, or its
     * replacement set through setLeftHandSelectionPanel.
     */
    public T getNonDomHandSelectionPanel() {
        return leftHandSelectionPanel;
    }

    public void setLeftHandSelectionPanel(T leftHandSelectionPanel) {
        this.leftHandSelectionPanel = leftHandSelectionPanel;
    }

    /**
     * These combo boxes are created in initializeTopPanel and are available from the end of
     * construction onward.
     */
    public JComboBox<String> getRightHandComboBox() {
        return rightHandComboBox;
    }

    public JComboBox<String> getLeftHandComboBox() {
        return leftHandComboBox;
    }

    public String getDefaultPaletteMenuID() {
        return defaultPaletteMenuID;
    }

    public String getSelectedPaletteID() {
        return selectedPaletteID;
    }

    public JButton getEnterButton() {
        return enterButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    protected JPanel getBottomPanel() {
        return bottomPanel;
    }

    /**
     * Returns the bordered wrapper holding the right-hand scroll pane and its Clear button, not
     * the selection panel itself.
     */
    protected JPanel getRightHandSelectionClearPanel() {
        return rightHandSelectionClearPanel;
    }

    protected JPanel getLeftHandSelectionClearPanel() {
        return leftHandSelectionClearPanel;
    }
}
