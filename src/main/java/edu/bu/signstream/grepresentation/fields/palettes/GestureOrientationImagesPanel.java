/*
 * A palette panel of orientation images for gestures, where each coding-scheme value becomes a
 * labeled, clickable image. getImage picks finger-tip, palm or plain orientation imagery from the
 * value's Iid. Pressing a finger-tip or palm image appends it both to this panel's own list and to
 * the shared selection panel. The two lists start as copies of the form bean's selected finger-tip
 * and palm orientation images.
 */
package edu.bu.signstream.grepresentation.fields.palettes;

import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.OrientationImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.SelectedGestureHandshapesPanel;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes.HandShapesPaletteFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;
import edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces.ParentPaletteInformationHelper;

import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class has two ArrayLists, one to hold the selected finger tip orientation, and another to hold the selected
 * palm orientation.
 * <p>
 * They are initialized to the selected lists under the FormBean.
 *
 * @param <T> the type of the selection panel
 * @param <K> the enum of hand shape types
 */
public class GestureOrientationImagesPanel<T extends SelectedPanel, K extends Enum<?> & GenericStartEndHandShapeTypes> extends GeneralHandShapePalettePanel<T, K> {

    /**
     * Starts as a copy of the form bean's list, so presses here add to this list and do not change
     * the form bean's list.
     */
    private ArrayList<FingerTipImage> selectedFingerTipImages;
    private ArrayList<PalmImage> selectedPalmImages;

    /*
     * Important difference with this class is that I'm going to initialize the
     * selected images array lists with the form beans currently selected images.
     */
    public GestureOrientationImagesPanel(HandShapesPaletteFormBean formBean,
                                         SS3CodingScheme scheme,
                           ParentPaletteInformationHelper<K> parentPaletteInformationPanel,
                           T selectionPanel,
                           String templateID,
                           String currentPaletteID){
        // Runs before the lists below are created.
        super(formBean, scheme, parentPaletteInformationPanel, selectionPanel, templateID, currentPaletteID);

        this.selectedFingerTipImages = new ArrayList<>(formBean.getSelectedFingerTipOrientationImages());
        this.selectedPalmImages = new ArrayList<>(formBean.getSelectedPalmOrientationImages());
    }

    @Override
    public JLabel getImage(SS3FieldValue value){

        OrientationImage orientationImage;

        // The whole Iid must be "FTORN_" followed by exactly three digits: "FTORN_012" gives a
        // FingerTipImage, while "FTORN_12" falls through to a plain OrientationImage.
        if (value.getIid().matches("FTORN_\\d{3}")) {
            orientationImage = new FingerTipImage(value, super.getScheme());
        } 
        else if (value.getIid().matches("PLMORN_\\d{3}")) {
            orientationImage = new PalmImage(value, super.getScheme());
        } 
        else {
            // A plain OrientationImage is shown but adds nothing when pressed, because
            // mousePressed handles only the two subtypes.
            orientationImage = new OrientationImage(value, super.getScheme());
        }


        Image image = orientationImage.getImage();
        JLabel imageLabel = new JLabel();
        // Keeps the label's font family but uses plain style at size 10.
        Font imageLabelFont = new Font(imageLabel.getFont().getName(), java.awt.Font.PLAIN, 10);
        imageLabel.setFont(imageLabelFont);
        // Border drawn in the palette background colour.
        imageLabel.setBorder(BorderFactory.createLineBorder(UIPalette.getBackground()));
        // Opaque, so the label's background is painted.
        imageLabel.setOpaque(true);
        imageLabel.setIcon(new ImageIcon(image));
        imageLabel.setText(value.getLabel());
        imageLabel.addMouseListener(new MouseListener(){

            @Override
            public void mouseClicked(MouseEvent arg0){
            }

            @Override
            public void mousePressed (MouseEvent e) {
                // Pressing requires the selection panel to be a SelectedGestureHandshapesPanel, or
                // the cast fails; the Outer.super form reaches the inherited getter from inside
                // the anonymous listener.
                SelectedGestureHandshapesPanel selectionPanel = (SelectedGestureHandshapesPanel) GestureOrientationImagesPanel.super.getSelectionPanel();
                if (orientationImage instanceof FingerTipImage){
                    // No duplicate check: each press appends the same image object again, to both
                    // this list and the selection panel.
                    selectedFingerTipImages.add((FingerTipImage)orientationImage);
                    selectionPanel.addFingerTipOrientation((FingerTipImage)orientationImage);
                }
                else if (orientationImage instanceof PalmImage){
                    selectedPalmImages.add((PalmImage)orientationImage);
                    selectionPanel.addPalmOrientation((PalmImage)orientationImage);
                }
            }

            @Override
            public void mouseReleased (MouseEvent arg0){
            }

            @Override
            public void mouseEntered (MouseEvent arg0){
            }

            @Override
            public void mouseExited (MouseEvent arg0){
            }

        });

        return imageLabel;
    }


    // GETTER METHODS
    public ArrayList<FingerTipImage> getSelectedFingerTipImages() {
        // Returns the live list, so callers see and can change later additions.
        return selectedFingerTipImages;
    }

    public ArrayList<PalmImage> getSelectedPalmImages() {
        return selectedPalmImages;
    }
}
