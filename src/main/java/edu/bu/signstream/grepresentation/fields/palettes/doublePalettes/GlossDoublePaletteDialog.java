/*
 * Builds a dialog in which the user picks handshapes for the dominant and non-dominant hand of a
 * gloss, with one palette panel per hand placed side by side in a center panel. The constructor
 * builds that center panel and then wires the two palette combo boxes and the Enter and Cancel
 * buttons. Changing a palette swaps only that hand's palette panel, at the same position. Enter
 * checks the selected handshape counts against the parent gloss helper's one-frame and
 * same/different start-end settings, then passes both lists back and closes. The selection panels
 * are resized whenever the center panel resizes, so their widths follow the palette panels.
 */
package edu.bu.signstream.grepresentation.fields.palettes.doublePalettes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.GeneralHandShapePalettePanel;
import edu.bu.signstream.grepresentation.fields.palettes.LettersPalette;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.PaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GlossPaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Class that subclasses GeneralDoublePaletteDialog. This class is designated for the Gloss Representation Field. It does so
 * by adding the necessary listeners for the components of the GDPD. The structural design of the GDPD is designated in the base class.
 *
 * @param <T> type of the selected handshapes panel
 * @param <K> start/end handshape type
 */
public class GlossDoublePaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends GeneralDoublePaletteDialog<T, K> {

    private GeneralHandShapePalettePanel<T, K> rightHandPanel;
    private GeneralHandShapePalettePanel<T, K> leftHandPanel;
    private final T domHandSelectionPanel;
    private final T nonDomHandSelectionPanel;
    private JPanel centerPanel;


    /**
     * Constructor of the GlossDoublePaletteDialog
     *
     * @param domHandFormBean          Dominant Hand Bean
     * @param nonDomHandFormBean       Non-dominant Hand Bean
     * @param bean                     Handshape field form bean
     * @param parentInformationPanel   Parent palette information helper
     * @param domHandSelectionPanel    Dominant Hand Selected Panel
     * @param nonDomHandSelectionPanel Non-dominant Hand Selected Panel
     * @param scheme                   SS3 Coding Scheme
     * @param parentDialog             Parent Dialog
     * @param defaultPaletteMenuID     Default Palette Menu ID
     * @param selectedPaletteID        Selected Palette ID
     */
    public GlossDoublePaletteDialog(HandShapesPaletteFormBean domHandFormBean, HandShapesPaletteFormBean nonDomHandFormBean,
                                    HandShapeFormBean bean, ParentPaletteInformationHelper<K> parentInformationPanel, T domHandSelectionPanel,
                                    T nonDomHandSelectionPanel, SS3CodingScheme scheme, JDialog parentDialog,
                                    String defaultPaletteMenuID, String selectedPaletteID) {
        super(domHandFormBean, nonDomHandFormBean,bean, parentInformationPanel, domHandSelectionPanel,nonDomHandSelectionPanel, scheme,parentDialog,defaultPaletteMenuID, selectedPaletteID);

        this.domHandSelectionPanel = domHandSelectionPanel;
        this.nonDomHandSelectionPanel = nonDomHandSelectionPanel;

        // Must run after the two selection panel fields are set, because building the palette
        // panels and sizing the selection panels read those fields.
        this.centerPanel = initializeCenterPanel();

        // Keeps the selection panel widths matched to the palette panel widths whenever the center
        // area changes size.
        this.centerPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                setSelectionPanelSizeBounds();

            }
        });

        this.addComboBoxListeners();
        this.addBottomPanelListeners();

        // The palettes fill the center region of the dialog, and the dialog is then sized to fit
        // its preferred size.
        super.add(centerPanel, BorderLayout.CENTER);

        super.revalidate();
        super.setSize(super.getPreferredSize());
        super.repaint();
    }


    /**
     * Add Button Listeners
     */
    protected void addBottomPanelListeners() {
        JButton cancelButton = super.getCancelButton();
        JButton enterButton = super.getEnterButton();

        // Cancel closes the dialog without touching the bean or handing any handshapes to the
        // parent helper.
        cancelButton.addActionListener(e -> this.dispose());

        enterButton.addActionListener(e -> {
            // The bean is flagged as updated before the count checks, so the flag stays set even
            // when a check below shows an error and returns.
            super.getBean().setUpdated(true);

            // Copies the current selections into new lists, so the lists handed to the parent
            // helper are separate from the panels' own lists.
            ArrayList<HandShapeImage> rightHandImages = new ArrayList<>(super.getDomHandSelectionPanel().getHandshapes());
            ArrayList<HandShapeImage> leftHandImages = new ArrayList<>(super.getNonDomHandSelectionPanel().getHandshapes());
            // The cast requires the parent helper to be a GlossPaletteInformationHelper; any other
            // helper type throws ClassCastException here.
            GlossPaletteInformationHelper parentPaletteInformationPanel = (GlossPaletteInformationHelper) super.getParentPaletteInformationPanel();

            // For a one-frame entity, each hand may hold at most one handshape. For example, two
            // right-hand images show the error and keep the dialog open, while zero or one image
            // passes.
            if (parentPaletteInformationPanel.isOneFrameEntity()) {
                if (rightHandImages.size() > 1 || leftHandImages.size() > 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_HANDSHAPES_EXACTLY_ONE);
                    return;
                }
            } else {
                // Otherwise, a hand whose start and end are set to DIFFERENT must not have exactly
                // one image. With DIFFERENT on the dominant hand, one right image is rejected,
                // while zero, two or more images pass; a SAME setting is not checked.
                if ((parentPaletteInformationPanel.getSelectedSameDifStartEndHandshapesDom() == StartEndHandshapesType.DIFFERENT && rightHandImages.size() == 1)
                        || (parentPaletteInformationPanel.getSelectedSameDifStartEndHandshapesNdom() == StartEndHandshapesType.DIFFERENT && leftHandImages.size() == 1)) {

                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_HANDSHAPES_MULTIPLE);
                    return;
                }
            }

            // Reached only when the checks pass; the parent helper receives both lists and the
            // dialog closes.
            parentPaletteInformationPanel.updateParentInfoSelectedHandshapes(rightHandImages, leftHandImages);
            dispose();
        });
    }

    /**
     * Takes each selection panel's width from its palette panel's preferred width and keeps the
     * selection panel's own preferred height. For example, a palette of 400x300 over a selection
     * panel of 250x80 makes the selection panel 400x80, with a minimum of 0x80 so the layout may
     * shrink it horizontally.
     */
    private void setSelectionPanelSizeBounds() {

        Dimension rightHandDimension = new Dimension(this.rightHandPanel.getPreferredSize().width,
                this.domHandSelectionPanel.getPreferredSize().height);

        Dimension leftHandDimension = new Dimension(this.leftHandPanel.getPreferredSize().width,
                this.nonDomHandSelectionPanel.getPreferredSize().height);

        this.domHandSelectionPanel.setPreferredSize(rightHandDimension);
        this.domHandSelectionPanel.setMinimumSize(new Dimension(0, rightHandDimension.height));
        this.domHandSelectionPanel.setSize(rightHandDimension);

        this.nonDomHandSelectionPanel.setPreferredSize(leftHandDimension);
        this.nonDomHandSelectionPanel.setMinimumSize(new Dimension(0, leftHandDimension.height));
        this.nonDomHandSelectionPanel.setSize(leftHandDimension);

        this.domHandSelectionPanel.revalidate();
        this.domHandSelectionPanel.repaint();

        this.nonDomHandSelectionPanel.revalidate();
        this.nonDomHandSelectionPanel.repaint();

        // The base dialog's bottom panel is laid out again so it picks up the new selection panel
        // sizes.
        super.getBottomPanel().revalidate();
        super.getBottomPanel().repaint();
    }


    //Initializes the Center Panel
    private JPanel initializeCenterPanel() {
        JPanel handShapePanel = new JPanel();
        // The X-axis box layout places the right-hand palette on the left and the left-hand
        // palette beside it, in the order they are added.
        handShapePanel.setLayout(new BoxLayout(handShapePanel, BoxLayout.X_AXIS));
        handShapePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // When the right-hand form bean reports the right hand as selected, the right panel shows
        // the current dominant palette and the left panel the non-dominant one; otherwise the two
        // IDs are swapped.
        String domHandPaletteID = super.getRightHandFormBean().isRightHandSelected() ? super.getPaletteInformationHelper().getCurrentDomPaletteID() :
                super.getPaletteInformationHelper().getCurrentNDomPaletteID();

        String nDomHandPaletteID = super.getRightHandFormBean().isRightHandSelected() ? super.getPaletteInformationHelper().getCurrentNDomPaletteID() :
                super.getPaletteInformationHelper().getCurrentDomPaletteID();

        //Initialize Hand Shape Panels
        rightHandPanel = newPalettePanel(super.getRightHandFormBean(), domHandSelectionPanel, domHandPaletteID);
        leftHandPanel = newPalettePanel(super.getLeftHandFormBean(), nonDomHandSelectionPanel, nDomHandPaletteID);

        handShapePanel.add(rightHandPanel);
        handShapePanel.add(leftHandPanel);

        // Sizes the selection panels from the freshly built palette panels, before the resize
        // listener exists.
        setSelectionPanelSizeBounds();

        return handShapePanel;
    }

    //Combo Box Item Listeners
    protected void addComboBoxListeners() {
        // Only the SELECTED event is handled, because a choice change also fires DESELECTED for
        // the old item; without this check the panel would be rebuilt twice.
        super.getRightHandComboBox().addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                String currentItem = (String) e.getItem();

                super.getPaletteInformationHelper().setCurrentDomPaletteID(super.getPaletteID(currentItem));

                // The old panel's z-order index is its position in the center panel, so the new
                // panel is inserted at the same position and the hands keep their order.
                int rightHandPanelIndex = centerPanel.getComponentZOrder(rightHandPanel);
                centerPanel.remove(rightHandPanelIndex);

                // Reads back the dominant palette ID just stored above. Unlike the initial build,
                // no swap depends on which hand is selected.
                rightHandPanel = getNewPanel(true);
                updateCenterPanel(rightHandPanel, rightHandPanelIndex);
            }
        });

        super.getLeftHandComboBox().addItemListener(e -> {

            if (e.getStateChange() == ItemEvent.SELECTED) {
                String currentItem = (String) e.getItem();

                super.getPaletteInformationHelper().setCurrentNDomPaletteID(super.getPaletteID(currentItem));

                int leftHandPanelIndex = centerPanel.getComponentZOrder(leftHandPanel);
                centerPanel.remove(leftHandPanelIndex);

                leftHandPanel = getNewPanel(false);
                updateCenterPanel(leftHandPanel, leftHandPanelIndex);
            }
        });
    }

    //Return New Panel when Palette ID is changed
    protected GeneralHandShapePalettePanel<T, K> getNewPanel(boolean domHand) {
        // Chooses the form bean, selection panel and current palette ID of one hand, then builds a
        // fresh palette panel for it.
        PaletteInformationHelper paletteInformationHelper = super.getPaletteInformationHelper();
        HandShapesPaletteFormBean handShapesPaletteFormBean = domHand ? super.getRightHandFormBean() : super.getLeftHandFormBean();
        T selectionPanel = domHand ? this.domHandSelectionPanel : this.nonDomHandSelectionPanel;
        String paletteID = domHand ? paletteInformationHelper.getCurrentDomPaletteID() :
                paletteInformationHelper.getCurrentNDomPaletteID();
        return newPalettePanel(handShapesPaletteFormBean, selectionPanel, paletteID);
    }

    // The palette panel of one hand: the letters palette for "2", linked to its selection panel,
    // else a general palette.
    private GeneralHandShapePalettePanel<T, K> newPalettePanel(HandShapesPaletteFormBean handShapesPaletteFormBean, T selectionPanel, String paletteID) {
        SS3CodingScheme scheme = super.getScheme();
        PaletteInformationHelper paletteInformationHelper = super.getPaletteInformationHelper();
        ParentPaletteInformationHelper<K> parentPaletteInformationHelper = super.getParentPaletteInformationPanel();
        GeneralHandShapePalettePanel<T, K> newPanel;

        // A null palette ID throws NullPointerException here.
        if(paletteID.equals("2")) {
            newPanel = new LettersPalette<>(handShapesPaletteFormBean, scheme, parentPaletteInformationHelper,
                    selectionPanel, paletteInformationHelper.getCurrentTemplateID(), paletteID);

            // The selection panel types that know the letters palette get a reference back to
            // it; the link points to the newest palette.
            if (selectionPanel instanceof SelectedHandshapesPanel) {
                SelectedHandshapesPanel shp = (SelectedHandshapesPanel) selectionPanel;
                shp.setLettersPalette((LettersPalette) newPanel);
            } else if (selectionPanel instanceof SelectedGestureHandshapesPanel) {
                SelectedGestureHandshapesPanel sghp = (SelectedGestureHandshapesPanel) selectionPanel;
                sghp.setLettersPalette((LettersPalette) newPanel);
            }
        } else {
            newPanel = new GeneralHandShapePalettePanel<>(handShapesPaletteFormBean, scheme, parentPaletteInformationHelper,
                    selectionPanel, paletteInformationHelper.getCurrentTemplateID(), paletteID);
        }

        return newPanel;
    }

    //Update Center Panel
    protected void updateCenterPanel(GeneralHandShapePalettePanel<T, K> panel, int indexToAdd) {
        // Sizes the new panel, inserts it at the given index, and then lays out the center panel
        // and the dialog so the dialog resizes to fit the new palette.
        panel.revalidate();
        panel.repaint();
        panel.setSize(panel.getPreferredSize());

        centerPanel.add(panel, indexToAdd);

        centerPanel.revalidate();
        centerPanel.repaint();
        centerPanel.setSize(centerPanel.getPreferredSize());

        super.revalidate();
        super.repaint();
        super.setSize(super.getPreferredSize());

        System.gc();
    }


    public GeneralHandShapePalettePanel<T, K> getRightHandPanel() {
        return rightHandPanel;
    }

    public GeneralHandShapePalettePanel<T, K> getLeftHandPanel() {
        return leftHandPanel;
    }

    /**
     * Returns the subclass's own field, which holds the same panel passed to the base constructor.
     */
    @Override
    public T getDomHandSelectionPanel() {
        return domHandSelectionPanel;
    }

    @Override
    public T getNonDomHandSelectionPanel() {
        return nonDomHandSelectionPanel;
    }

    public JPanel getCenterPanel() {
        return centerPanel;
    }

    /**
     * Only the field changes; the component shown in the center panel stays in place. The next
     * right-hand palette change locates the panel to remove through this field.
     */
    public void setRightHandPanel(GeneralHandShapePalettePanel<T, K> rightHandPanel) {
        this.rightHandPanel = rightHandPanel;
    }

    public void setLeftHandPanel(GeneralHandShapePalettePanel<T, K> leftHandPanel) {
        this.leftHandPanel = leftHandPanel;
    }

    /**
     * Swaps the dialog's center component. The resize listener added in the constructor stays on
     * the old panel. The combo listeners read this field, so later palette changes look up the
     * hand panels inside the new center panel.
     */
    protected void setCenterPanel(JPanel centerPanel) {
        super.remove(this.centerPanel);
        this.centerPanel = centerPanel;
        super.add(this.centerPanel, BorderLayout.CENTER);

        this.centerPanel.revalidate();
        this.centerPanel.setSize(this.centerPanel.getPreferredSize());
        this.centerPanel.repaint();

        super.revalidate();
        super.repaint();
    }
}
