/*
 * Builds the gesture orientation area: one combo box and one scrollable image panel for fingertip
 * orientation, and another pair for palm orientation, stacked in one column. The constructor looks
 * up the menu whose ID is defaultMenuID in the coding scheme, then finds the fingertip and palm
 * palette groups in that menu. It fills each combo box with palette names resolved through the
 * current hand shape template. It picks the starting palette for each image panel from the default
 * flags that match the hand selected in the parent helper. If the menu, either group, or either
 * group's references are missing, construction stops early and the panel stays empty.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteReference;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * T is the selection panel that receives clicked images, and K is the enum type passed on to the
 * parent helper. Both are forwarded unchanged to the two orientation image panels.
 */
public class GestureOrientationPalettePanel<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends JPanel {
    private final HandShapesPaletteFormBean formBean;
    private final SS3CodingScheme scheme;
    private final ParentPaletteInformationHelper<K> parentPaletteInformationPanel;
    private final T selectionPanel;
    private final PaletteInformationHelper paletteInformationHelper;
    /**
     * Filled by initOrientationComboBoxes. Stays null if the menu or the fingertip or palm group
     * is missing, and the getters then return null.
     */
    private ArrayList<PaletteReference> fingerTipPaletteReferences;
    private ArrayList<PaletteReference> palmPaletteReferences;
    /**
     * The default palette chosen for the current hand. It is null when no reference carries the
     * matching default flag.
     */
    private String fingerTipPaletteID;
    private String palmPaletteID;
    private final String defaultMenuID;
    private final String fingerTipPaletteGroupID;
    private final String palmPaletteGroupID;
    /**
     * Holds the fingertip combo box only until the box is added to orientationContainerPanel. A
     * Swing component has one parent, so that add moves the box out of this panel.
     */
    private final JPanel fingerTipOrientationComboBoxPanel;
    private final JPanel palmOrientationComboBoxPanel;
    /**
     * Declared as the general palette panel type but built as GestureOrientationImagesPanel. Left
     * null when the constructor returns early.
     */
    private GeneralHandShapePalettePanel<T, K> fingerTipOrientationPanel;
    private GeneralHandShapePalettePanel<T, K> palmOrientationPanel;
    private JPanel orientationContainerPanel;

    public GestureOrientationPalettePanel(
            HandShapesPaletteFormBean formBean,
            SS3CodingScheme scheme,
            ParentPaletteInformationHelper<K> parentPaletteInformationPanel,
            T selectionPanel,
            PaletteInformationHelper paletteInformationHelper,
            String defaultMenuID,
            String fingerTipPaletteGroupID,
            String palmPaletteGroupID) {
        super(new GridBagLayout());
        this.formBean = formBean;
        this.scheme = scheme;
        this.parentPaletteInformationPanel = parentPaletteInformationPanel;
        this.selectionPanel = selectionPanel;
        this.paletteInformationHelper = paletteInformationHelper;
        this.defaultMenuID = defaultMenuID;
        this.fingerTipPaletteGroupID = fingerTipPaletteGroupID;
        this.palmPaletteGroupID = palmPaletteGroupID;

        JPanel containerPanel = new JPanel();
        containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.X_AXIS));
        fingerTipOrientationComboBoxPanel = new JPanel();
        palmOrientationComboBoxPanel = new JPanel();
        /*
        Initialize comboboxes
         */
        JComboBox<String> fingerTipPaletteCombobox = new JComboBox<>();
        fingerTipOrientationComboBoxPanel.add(fingerTipPaletteCombobox);
        JComboBox<String> palmPaletteCombobox = new JComboBox<>();
        palmOrientationComboBoxPanel.add(palmPaletteCombobox);
        // The combo boxes must be filled first, because that step also stores the reference lists
        // that the default ID and title lookups below iterate over.
        boolean comboBoxesSuccess = initOrientationComboBoxes(fingerTipPaletteCombobox, palmPaletteCombobox);
        if (!comboBoxesSuccess) {
            // Returning here leaves the orientation panels, the reference lists, and
            // orientationContainerPanel null, and adds nothing to this panel.
            return;
        }
        fingerTipPaletteID = getDefaultPaletteID(fingerTipPaletteReferences);
        palmPaletteID = getDefaultPaletteID(palmPaletteReferences);
        // Each image panel is built against the current template ID, so its images come from the
        // same template that getHandShapePaletteFromID searches for names.
        fingerTipOrientationPanel = new GestureOrientationImagesPanel<>(
                this.formBean,
                this.scheme,
                this.parentPaletteInformationPanel,
                this.selectionPanel,
                this.paletteInformationHelper.getCurrentTemplateID(),
                fingerTipPaletteID);
        palmOrientationPanel = new GestureOrientationImagesPanel<>(
                this.formBean,
                this.scheme,
                this.parentPaletteInformationPanel,
                this.selectionPanel,
                this.paletteInformationHelper.getCurrentTemplateID(),
                palmPaletteID);
        // The border titles come from the same default-flag rule as the palette IDs above, so each
        // title names the palette its scroll pane opens with.
        String defaultFingerTipTitle = getDefaultStringPaletteTitle(fingerTipPaletteReferences);
        String defaultPalmTitle = getDefaultStringPaletteTitle(palmPaletteReferences);

        JScrollPane fingerOrientationScrollPane = new JScrollPane(fingerTipOrientationPanel.getHandShapePanel(),
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JScrollPane palmOrientationScrollPane = new JScrollPane(palmOrientationPanel.getHandShapePanel(),
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        Border fingerTipOrientationEtched = BorderFactory.createEtchedBorder();
        Border fingerTipOrientationTitle = BorderFactory.createTitledBorder(fingerTipOrientationEtched, defaultFingerTipTitle);
        fingerOrientationScrollPane.setBorder(fingerTipOrientationTitle);

        Border palmOrientationEtched = BorderFactory.createEtchedBorder();
        Border palmOrientationTitle = BorderFactory.createTitledBorder(palmOrientationEtched, defaultPalmTitle);
        palmOrientationScrollPane.setBorder(palmOrientationTitle);

        orientationContainerPanel = new JPanel();
        orientationContainerPanel.setLayout(new GridBagLayout());
        // A single constraints object is reused for every row and mutated between adds. The first
        // add sets gridy 0, and RELATIVE then places each later component below the one before it.
        var gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Combo box rows get weighty 0 and fill only horizontally, so they keep their natural
        // height.
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        orientationContainerPanel.add(fingerTipPaletteCombobox, gridBagConstraints);
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        // The two scroll panes each take weighty 0.5, so they split any extra vertical space
        // equally between fingertip and palm.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        orientationContainerPanel.add(fingerOrientationScrollPane, gridBagConstraints);
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        orientationContainerPanel.add(palmPaletteCombobox, gridBagConstraints);
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        orientationContainerPanel.add(palmOrientationScrollPane, gridBagConstraints);
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        // At this point the constraints still carry weighty 0.5 and fill BOTH from the palm row,
        // so the whole column stretches inside this panel.
        gridBagConstraints.gridx = 0;
        super.add(orientationContainerPanel, gridBagConstraints);
    }


    /**
     * Returns false, leaving both combo boxes empty, when the menu is absent, either group is
     * absent, or either group has no references. Items are added in reference order, so combo
     * index i matches reference i.
     */
    private boolean initOrientationComboBoxes(
            JComboBox<String> fingerTipPaletteCombobox,
            JComboBox<String> palmPaletteCombobox
    ) {
        PaletteMenu paletteMenu = getPaletteMenu();
        if (paletteMenu == null) {
            // If the menu does not exist, do not show any palette
            return false;
        }

        PaletteGroup palmPaletteGroup = getPaletteGroup(paletteMenu, palmPaletteGroupID);
        PaletteGroup fingerTipPaletteGroup = getPaletteGroup(paletteMenu, fingerTipPaletteGroupID);
        if (palmPaletteGroup == null || fingerTipPaletteGroup == null){
            // also, both palette groups must exist
            return false;
        }
        palmPaletteReferences = palmPaletteGroup.getPaletteReferences();
        fingerTipPaletteReferences = fingerTipPaletteGroup.getPaletteReferences();
        // An empty reference list would give nothing to choose and no default palette, so it
        // counts as a failure.
        if (fingerTipPaletteReferences.isEmpty() || palmPaletteReferences.isEmpty()) {
            return false;
        }
        for (PaletteReference paletteReference: fingerTipPaletteReferences) {
            // requireNonNull throws NullPointerException when a referenced palette ID is not in
            // the current template, which aborts construction.
            fingerTipPaletteCombobox.addItem(Objects.requireNonNull(getHandShapePaletteFromID(paletteReference.getPaletteId())).getName());
        }
        for (PaletteReference paletteReference: palmPaletteReferences) {
            palmPaletteCombobox.addItem(Objects.requireNonNull(getHandShapePaletteFromID(paletteReference.getPaletteId())).getName());
        }
        return true;
    }

    /**
     * Linear scan of the scheme's menus by exact ID match. The first match wins, and null is
     * returned when none match.
     */
    private PaletteMenu getPaletteMenu() {
        for (PaletteMenu paletteMenu: scheme.getPaletteMenus()) {
            if (paletteMenu.getId().equals(defaultMenuID)) {
                return paletteMenu;
            }
        }
        return null;
    }

    /**
     * Returns the palette ID of the first reference whose default flag matches the selected hand.
     * The dominant check runs before the nondominant check for each reference. For example, if
     * both hands are selected and the first reference is the nondominant default while the second
     * is the dominant default, the first reference's ID is returned.
     */
    private String getDefaultPaletteID(ArrayList<PaletteReference> references) {
        for (PaletteReference reference: references) {
            if (parentPaletteInformationPanel.isDomHandSelected() && reference.getIsDomDefault()) {
                return reference.getPaletteId();
            }
            else if (parentPaletteInformationPanel.isNondomHandSelected() && reference.getIsNDomDefault()) {
                return reference.getPaletteId();
            }
        }
        return null;
    }

    /**
     * Mirrors getDefaultPaletteID but returns the palette's display name. It throws
     * NullPointerException if the chosen ID is not in the current template, and returns null if no
     * reference matches.
     */
    private String getDefaultStringPaletteTitle(ArrayList<PaletteReference> references) {
        for (PaletteReference reference: references) {
            if (parentPaletteInformationPanel.isDomHandSelected() && reference.getIsDomDefault()) {
                return Objects.requireNonNull(getHandShapePaletteFromID(reference.getPaletteId())).getName();
            }
            else if (parentPaletteInformationPanel.isNondomHandSelected() && reference.getIsNDomDefault()) {
                return Objects.requireNonNull(getHandShapePaletteFromID(reference.getPaletteId())).getName();
            }
        }
        return null;
    }

    /**
     * Finds a group by exact ID inside the given menu, returning the first match or null.
     */
    private PaletteGroup getPaletteGroup(PaletteMenu paletteMenu, String paletteGroupID) {
        for (PaletteGroup paletteGroup: paletteMenu.getPaletteGroups()) {
            if (paletteGroup.getId().equals(paletteGroupID)) {
                return paletteGroup;
            }
        }
        return null;
    }

    /**
     * Searches only the palettes of the template that the helper reports as current, on every
     * call. If id is null, the equals call throws NullPointerException. It returns null when no
     * palette has this ID.
     */
    private CSHandShapePalette getHandShapePaletteFromID(String id){
        for(CSHandShapePalette csHandShapePalette: scheme.getHandShapeTemplates().getHandShapeTemplate(paletteInformationHelper.getCurrentTemplateID()).getPalettes()){
            if(id.equals(csHandShapePalette.getId()))
                return csHandShapePalette;
        }
        return null;
    }

    public HandShapesPaletteFormBean getFormBean() {
        return formBean;
    }

    public SS3CodingScheme getScheme() {
        return scheme;
    }

    public ParentPaletteInformationHelper<K> getParentPaletteInformationPanel() {
        return parentPaletteInformationPanel;
    }

    public T getSelectionPanel() {
        return selectionPanel;
    }

    public PaletteInformationHelper getPaletteInformationHelper() {
        return paletteInformationHelper;
    }

    public ArrayList<PaletteReference> getFingerTipPaletteReferences() {
        return fingerTipPaletteReferences;
    }

    public ArrayList<PaletteReference> getPalmPaletteReferences() {
        return palmPaletteReferences;
    }

    public String getFingerTipPaletteID() {
        return fingerTipPaletteID;
    }

    public String getPalmPaletteID() {
        return palmPaletteID;
    }

    public String getDefaultMenuID() {
        return defaultMenuID;
    }

    public String getFingerTipPaletteGroupID() {
        return fingerTipPaletteGroupID;
    }

    public String getPalmPaletteGroupID() {
        return palmPaletteGroupID;
    }

    public JPanel getFingerTipOrientationComboBoxPanel() {
        return fingerTipOrientationComboBoxPanel;
    }

    public JPanel getPalmOrientationComboBoxPanel() {
        return palmOrientationComboBoxPanel;
    }

    public GeneralHandShapePalettePanel<T, K> getFingerTipOrientationPanel() {
        return fingerTipOrientationPanel;
    }

    public GeneralHandShapePalettePanel<T, K> getPalmOrientationPanel() {
        return palmOrientationPanel;
    }

    public JPanel getOrientationContainerPanel() {
        return orientationContainerPanel;
    }
}
