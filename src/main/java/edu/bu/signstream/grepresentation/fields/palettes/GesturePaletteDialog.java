/*
 * Extends the gloss palette dialog for gestures by adding a fingertip and palm orientation palette
 * panel beneath the hand shape palette. When the user confirms, the selected hand shapes and both
 * orientation image lists are validated against the parent's frame mode and start/end setting. The
 * lists are then written into the hand shape bean, for the dominant side, the nondominant side, or
 * both. Which side is chosen depends on the palette type and which hand is dominant. The bean's
 * resulting lists are then pushed back to the parent helper.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.GesturePaletteInformationHelper;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Relies on the superclass for the center palette, beans, and helpers. Confirmation assumes the
 * selection panel is a SelectedGestureHandshapesPanel and the parent helper is a
 * GesturePaletteInformationHelper.
 */
public class GesturePaletteDialog<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends GlossPaletteDialog<T, K> {
    private final String palmPaletteGroupID;
    private final String fingerTipPaletteGroupID;

    /**
     * Replaced by a fresh instance each time initializeGesturePaletteDialog runs.
     */
    private GestureOrientationPalettePanel<T, K> orientationPalettePanel;

    public GesturePaletteDialog(
            HandShapesPaletteFormBean formBean
            , HandShapeFormBean bean
            , SS3CodingScheme scheme
            , JDialog parentDialog
            , ParentPaletteInformationHelper<K> parentHandShapePanel
            , T selectionPanel
            , String defaultMenuID
            , String paletteID
            , String fingerTipPaletteGroupID
            , String palmPaletteGroupID) {
        super(formBean, bean, scheme, parentDialog, parentHandShapePanel, selectionPanel, defaultMenuID, paletteID);
        this.fingerTipPaletteGroupID = fingerTipPaletteGroupID;
        this.palmPaletteGroupID = palmPaletteGroupID;
        // Runs after the superclass constructor, so the center palette and the helpers it exposes
        // already exist.
        initializeGesturePaletteDialog();
    }

    /**
     * Builds a new orientation panel from the superclass state and appends it as a new row in the
     * center palette. It then re-lays out and resizes both the palette and this dialog to their
     * new preferred sizes.
     */
    private void initializeGesturePaletteDialog() {
        GeneralHandShapePalettePanel<T, K> centerPalette = super.getCenterPalettePanel();
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        orientationPalettePanel = new GestureOrientationPalettePanel<>(
                super.getFormBean(),
                super.getScheme(),
                super.getParentHandShapePanel(),
                super.getSelectionPanel(),
                super.getPaletteInformationHelper(),
                super.getDefaultMenuID(),
                fingerTipPaletteGroupID,
                palmPaletteGroupID);
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // Only the width is forced, to the center palette's preferred width; the orientation panel
        // keeps its own preferred height.
        orientationPalettePanel.setPreferredSize(new Dimension(centerPalette.getPreferredSize().width, orientationPalettePanel.getPreferredSize().height));
        centerPalette.add(orientationPalettePanel, gridBagConstraints);
        // Revalidate, resize, and repaint are needed because a child was added after the dialog
        // was laid out.
        centerPalette.revalidate();
        centerPalette.setSize(centerPalette.getPreferredSize());
        centerPalette.repaint();
        super.revalidate();
        super.setSize(super.getPreferredSize());
        super.repaint();
    }

    private void onChangeListener() {

    }

    /**
     * Item listeners fire for both deselection and selection. Handling only SELECTED avoids
     * rebuilding twice per combo change.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            super.itemStateChanged(e);
            // The old orientation panel is emptied after the superclass handles the change, and a
            // new one is built that reads the template now current.
            orientationPalettePanel.removeAll();
            initializeGesturePaletteDialog();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // Cancel closes the dialog without touching the bean.
        if (actionCommand.equals(super.getCANCEL())) {
            super.dispose();
        } else if (actionCommand.equals(super.getENTER())) {
            ArrayList<HandShapeImage> selectedHandshapes = super.getCenterPalettePanel().getSelectionPanel().getHandshapes();
            // The cast throws ClassCastException if the center palette's selection panel is not a
            // SelectedGestureHandshapesPanel.
            ArrayList<FingerTipImage> fingerTipOrientations = ((SelectedGestureHandshapesPanel) super.getCenterPalettePanel().getSelectionPanel()).getFingerTipOrientationsImages();
            ArrayList<PalmImage> palmOrientations = ((SelectedGestureHandshapesPanel) super.getCenterPalettePanel().getSelectionPanel()).getPalmOrientationsImages();

            GesturePaletteInformationHelper hsPanel = (GesturePaletteInformationHelper) super.getParentHandShapePanel();
            HandShapeFormBean bean = super.getBean();
            HandShapesPaletteFormBean formBean = super.getFormBean();

            // Check if there are any invalid selections
            if (hsPanel.isOneFrameEntity()) {
                // one frame entity: no more than one handshape may be selected
                if (selectedHandshapes.size() > 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE);
                    return;
                }
            } else {
                // different start and end hand shapes need more than one selected handshape
                if (hsPanel.getSelectedSameDifStartEndHandshapes() == GestureStartEndHandshapesType.DIFFERENT && selectedHandshapes.size() == 1) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SELECT_GESTURE_HANDSHAPES_MULTIPLE);
                    return;
                }
                // Each hand shape needs one fingertip and one palm orientation. For example, two
                // hand shapes, two fingertip images, and one palm image fail here.
                if (selectedHandshapes.size() != fingerTipOrientations.size() || selectedHandshapes.size() != palmOrientations.size()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_SELECT_HANDSHAPES_ORIENTATIONS);
                    return;
                }
            }
            // The bean is marked updated only after all checks pass. An error return leaves it
            // untouched and the dialog open.
            bean.setUpdated(true);

            // Update the bean
            // begin by checking what type of palette the current formBean belongs to
            // Right palette, selects n handshapes, n fingerTipOrientations and n palm orientations for the right hand
            if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT) {
                // If dominant hand is right, do, else, n-do!
                if (super.getParentHandShapePanel().isDominantHandRight()) {
                    bean.setSelectedDomHandShapeImages(selectedHandshapes);
                    bean.setSelectedDomOrientationFingerTipImages(fingerTipOrientations);
                    bean.setSelectedDomPalmOrientationImages(palmOrientations);
                } else {
                    bean.setSelectedNdomHandShapeImages(selectedHandshapes);
                    bean.setSelectedNdomOrientationFingerTipImages(fingerTipOrientations);
                    bean.setSelectedNdomPalmOrientationImages(palmOrientations);
                }
            }

            // Left palette, selects n handshapes, n fingerTipOrientations and n palm orientations for the left hand
            if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.LEFT) {
                // If dominant hand is left, do, else, n-do!
                if (super.getParentHandShapePanel().isDominantHandRight()) {
                    bean.setSelectedNdomHandShapeImages(selectedHandshapes);
                    bean.setSelectedNdomOrientationFingerTipImages(fingerTipOrientations);
                    bean.setSelectedNdomPalmOrientationImages(palmOrientations);
                } else {
                    bean.setSelectedDomHandShapeImages(selectedHandshapes);
                    bean.setSelectedDomOrientationFingerTipImages(fingerTipOrientations);
                    bean.setSelectedDomPalmOrientationImages(palmOrientations);
                }
            }

            // Center palette, selects n handshapes that copies left and right handshapes, n orientation that copies left and right orientations for both hands, and n palmOrientations that copies, left and right palmOrientations for both hands
            if (formBean.getPaletteType() == HandShapesPaletteFormBean.PaletteType.RIGHT_N_LEFT) {
                bean.setSelectedDomHandShapeImages(selectedHandshapes);
                bean.setSelectedNdomHandShapeImages(selectedHandshapes);
                bean.setSelectedDomOrientationFingerTipImages(fingerTipOrientations);
                bean.setSelectedNdomOrientationFingerTipImages(fingerTipOrientations);
                bean.setSelectedDomPalmOrientationImages(palmOrientations);
                bean.setSelectedNdomPalmOrientationImages(palmOrientations);
            }

            // Update the panel on top
            hsPanel.updateParentInfoSelectedEntities(bean.getSelectedDomHandShapeImages(),
                    bean.getSelectedNdomHandShapeImages(),
                    bean.getSelectedDomOrientationFingerTipImages(),
                    bean.getSelectedNdomOrientationFingerTipImages(),
                    bean.getSelectedDomOrientationPalmImages(),
                    bean.getSelectedNdomOrientationPalmImages());

            // Close this dialog.
            super.dispose();
        }
    }
}
