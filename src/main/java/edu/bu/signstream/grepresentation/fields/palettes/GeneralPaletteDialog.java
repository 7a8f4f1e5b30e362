/*
 * A modal palette dialog for picking hand shapes or gestures, owned by a parent dialog. The
 * constructor first builds a PaletteInformationHelper, then a top row of combo boxes filled from
 * it, then a bottom area with the selection panel, a Clear button and Cancel/Enter buttons. The
 * dialog is the listener for both buttons and for the palette-group combo, but its own
 * actionPerformed and itemStateChanged do nothing unless overridden. If the helper reports
 * inconsistent XML, the constructor logs and returns before the bottom panel exists, so
 * bottomPanel and the buttons stay null.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteUIFactory;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This is a generic palette dialog for creating a form for hand shapes OR gestures.
 * <p>
 * T is the type of the selection panel that collects the chosen items.
 * <p>
 * K is the enum of hand shape types.
 */
public class GeneralPaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends JDialog
        implements ActionListener, ItemListener {

    private static final long serialVersionUID = 8045326414761820183L;

    private final SS3CodingScheme scheme;
    /**
     * Built in the constructor from scheme and defaultMenuID, before any UI, because both combo
     * boxes are filled from it; it also records the current dominant or non-dominant palette ID.
     */
    private final PaletteInformationHelper paletteInformationHelper;
    private final HandShapesPaletteFormBean formBean;
    private final HandShapeFormBean bean;
    private final JDialog parentDialog;
    private final ParentPaletteInformationHelper<K> parentHandShapePanel;
    private final T selectionPanel;
    /**
     * Assigned only in createSelectionPanel, so it stays null when the constructor returns early.
     */
    private JScrollPane selectedHandshapesScrollPane;
    private JButton clearButton;
    private JPanel clearButtonPanel;
	/**
	 * Not final because it is assigned only when the top panel was built; getBottomPanel returns
	 * null after the inconsistent-XML path.
	 */
	private JPanel bottomPanel;
    private final JPanel topPanel;
    private JButton enterButton;
    private JButton cancelButton;
    
	/**
	 * paletteGroupID narrows the options in the second combo box; paletteID names the palette to
	 * preselect there.
	 */
	private final String paletteGroupID;
    private final String paletteID;
    private final String defaultMenuID;

    /**
     * Set as action commands on the Cancel and Enter buttons, so one actionPerformed can tell them
     * apart through getActionCommand; the getters expose them for that comparison.
     */
    private final String CANCEL = "CANCELBUTTON";
    private final String ENTER = "ENTERBUTTON";

    public GeneralPaletteDialog(HandShapesPaletteFormBean formBean, HandShapeFormBean bean, SS3CodingScheme scheme, JDialog parentDialog,
                                ParentPaletteInformationHelper<K> parentHandShapePanel,
    							T selectionPanel,
                                String defaultMenuID, String paletteGroupID, String paletteID) {
        // Modal, so setVisible(true) blocks the caller until the dialog closes.
        super(parentDialog, "Palette", true);

        super.setLocationRelativeTo(parentDialog);
        // Closing the window disposes it without firing the Cancel button's action.
        super.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        super.setResizable(true);
        super.setLayout(new BorderLayout());

        // Elements  passed in
        this.scheme = scheme;
        this.formBean = formBean;
        this.bean = bean;
        this.parentHandShapePanel = parentHandShapePanel;
        this.selectionPanel = selectionPanel;
        this.parentDialog = parentDialog;

        this.defaultMenuID = defaultMenuID;
        this.paletteGroupID = paletteGroupID;
        this.paletteID = paletteID;


        // elements struck up here.
        this.paletteInformationHelper = new PaletteInformationHelper(this.scheme, this.defaultMenuID);

        // set up the UI components
        this.topPanel = initializeTopPanel();

        // looks like something happened which would cause the XML data IDs to be incorrect.
        if (this.topPanel == null) {
            SS3SignStreamApplication.logger.log(Level.SEVERE, "XML Palettes have some inconsistencies. " +
                    "Please check the XML templates and palettes related structure IDs.");
            // Every final field is assigned before this return, which Java requires for leaving a
            // constructor early; the dialog is left with no content added.
            return;
        }

        // only executed if top panel is not null
        this.bottomPanel = initializeBottomPanel();

        // add all the items to the JDialog.
        add(topPanel, BorderLayout.NORTH);
        // CENTER is left empty here, free for the content of a subclass.
        add(bottomPanel, BorderLayout.SOUTH);

        // Packed by the subclass once its center is added: sized twice, it may keep its first size.
    }

    /**
     * Generic function to set up the top panel.
     *
     * @return the top panel
     */
    private JPanel initializeTopPanel() {

        // 1. Create the topPanel
        JPanel topPanel = new JPanel();
        // Horizontal row: the "Palettes: " label, the template combo, then the palette-group
        // combo.
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // 2. Create the first sub label and combobox
        JLabel palettes = new JLabel("Palettes: ");
        topPanel.add(palettes);

        JComboBox<String> templateStandardComboBox =
                PaletteUIFactory.createComboBox(
                        this.paletteInformationHelper.getTemplateData());
        topPanel.add(templateStandardComboBox);

        // Read after the template combo is built; on true the partly built panel is dropped and
        // the constructor takes its logging path.
        if (this.paletteInformationHelper.getInconsistentXML()) return null;

        // 3. Create the second sub label and combobox
        if (this.paletteInformationHelper.getCurrentTemplateID() != null) {
            // Group options depend on the current template, the palette group, and which hand the
            // parent panel has selected.
            JComboBox<String> paletteItemGroupOptionComboBox =
                    PaletteUIFactory.createComboBox(
                            this.paletteInformationHelper.getPaletteItemGroupOptions(
                                    this.paletteInformationHelper.getCurrentTemplateID(),
                                    this.paletteGroupID,
                                    this.parentHandShapePanel.isDomHandSelected(),
                                    this.parentHandShapePanel.isNondomHandSelected()));
            // Null when no palette matches paletteID, in which case nothing is preselected and the
            // helper's current IDs are left unchanged.
            String selectedPaletteName = this.paletteInformationHelper.getPaletteNameFromID(this.paletteID);

            if (selectedPaletteName != null) {
                // Dominant hand wins: when both hands are selected, only the dominant palette ID
                // is set.
                if (this.parentHandShapePanel.isDomHandSelected()) {
                    this.paletteInformationHelper.setCurrentDomPaletteID(this.paletteID);
                }
                else if (this.parentHandShapePanel.isNondomHandSelected()) {
                    this.paletteInformationHelper.setCurrentNDomPaletteID(this.paletteID);
                }
                // Done before the listener is added below, so this preselection does not reach
                // itemStateChanged.
                paletteItemGroupOptionComboBox.setSelectedItem(
                        this.paletteInformationHelper.getPaletteNameFromID(this.paletteID));
            }

            paletteItemGroupOptionComboBox.addItemListener(this);
            topPanel.add(paletteItemGroupOptionComboBox);
        }
        else {
            // Without a template ID no dialog is created; the exception leaves the constructor.
            throw new NullPointerException("Default template ID is null.");
        }

        return topPanel;
    }

    // Builds the scroll pane holding the selection panel, with a clear button below it.
    private JPanel createSelectionPanel() {

        // Two grid rows: the scroll pane in row 0 and the Clear button in row 1.
        JPanel selectionClearPanel = new JPanel(new GridBagLayout());

        // Width is the dialog's preferred width read now, before the top and bottom panels are
        // added to it; height is the selection panel's own preferred height.
        Dimension d = new Dimension( super.getPreferredSize().width,
                selectionPanel.getPreferredSize().height);
        // Setting the minimum as well keeps the grid layout from shrinking the panel below d.
        selectionPanel.setPreferredSize(d);
        selectionPanel.setMinimumSize(d);

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(10, 0, 0, 0);
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        selectedHandshapesScrollPane = new JScrollPane(selectionPanel);
        selectedHandshapesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Only horizontal scrolling; the height stays fixed at d.
        selectedHandshapesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        selectedHandshapesScrollPane.setMinimumSize(d);
        selectionClearPanel.add(selectedHandshapesScrollPane, constraints);

        clearButton = new JButton("Clear");

        // Removes only the panel's components, and no other record of selections is changed here;
        // revalidate and repaint are needed so Swing lays out and redraws the emptied panel.
        clearButton.addActionListener(e -> {
            selectionPanel.removeAll();
            selectionPanel.revalidate();
            selectionPanel.repaint();
        });

        clearButtonPanel = new JPanel();
        clearButtonPanel.add(clearButton);

        // The constraints object is reused, so fill BOTH and the 10-pixel top inset carry over to
        // row 1; only the weights and row change.
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.gridy = 1;

        selectionClearPanel.add(clearButtonPanel, constraints);

        return selectionClearPanel;
    }

    /**
     * Used to set up the bottom panel.
     *
     * @return the initialized bottom panel.
     */
    private JPanel initializeBottomPanel() {
        JPanel bottomContainerPanel = new JPanel();
        // Stacks the selection area above the button row.
        bottomContainerPanel.setLayout(new BoxLayout(bottomContainerPanel, BoxLayout.Y_AXIS));

        JPanel selectionClearPanel = createSelectionPanel();
        bottomContainerPanel.add(selectionClearPanel);

        // Set up the lower button panel
        JPanel bottomButtonPanel = new JPanel();
        this.enterButton = new JButton("Enter");
        enterButton.setActionCommand(ENTER);
        enterButton.addActionListener(this);

        this.cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand(CANCEL);
        cancelButton.addActionListener(this);

        // Cancel is added first, so the default flow layout places it left of Enter.
        bottomButtonPanel.add(cancelButton);
        bottomButtonPanel.add(enterButton);
        bottomContainerPanel.add(bottomButtonPanel);

        return bottomContainerPanel;
    }

    /**
     * Receives both button actions through the ENTER and CANCEL commands; it does nothing unless
     * overridden.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Receives selection changes of the palette-group combo; it does nothing unless overridden.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    // GETTERS -------------------------------------------------------------------------------------
    public SS3CodingScheme getScheme() {
        return scheme;
    }

    public PaletteInformationHelper getPaletteInformationHelper() {
        return paletteInformationHelper;
    }

    public HandShapesPaletteFormBean getFormBean() {
        return formBean;
    }

    public HandShapeFormBean getBean() {
        return bean;
    }

    public JDialog getParentDialog() {
        return parentDialog;
    }

    public ParentPaletteInformationHelper<K> getParentHandShapePanel() {
        return parentHandShapePanel;
    }

    public T getSelectionPanel() {
        return selectionPanel;
    }

    public String getPaletteID() {
        return paletteID;
    }

    public String getDefaultMenuID() {
        return defaultMenuID;
    }

    public String getCANCEL() {
        return CANCEL;
    }

    public String getENTER() {
        return ENTER;
    }

    public JButton getEnterButton() {
        return enterButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public JPanel getBottomPanel() {
        return bottomPanel;
    }

    public JPanel getTopPanel() {
        return topPanel;
    }

}
