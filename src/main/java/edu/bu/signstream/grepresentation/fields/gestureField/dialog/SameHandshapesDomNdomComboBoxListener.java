/*
 * Keeps the dominant and non-dominant hand selections consistent when the user changes a gesture's
 * same/alternating/different handshape mode. On each action the listener re-initializes the shared
 * GestureHandShapePanel and reads the chosen mode and which hand is active. It then either copies
 * one hand's handshape, fingertip-orientation and palm-orientation lists onto the other hand, or
 * empties the other hand's lists. Every change is written both to the bean from getHandShapeBean
 * and to the one from getHandShapeFormBean, and the icon panel is refreshed last so it shows the
 * result.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureDomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class SameHandshapesDomNdomComboBoxListener implements ActionListener {

    /**
     * Panel that this listener both reads and rewrites; it is set once by the constructor.
     */
    private GestureHandShapePanel panel = null;
    /**
     * While true, actionPerformed does nothing, so the combo box value can be changed from code
     * without clearing or copying any selections.
     */
    private boolean ignore = false;

    public SameHandshapesDomNdomComboBoxListener( GestureHandShapePanel panel ) {
        super();
        this.panel = panel;
    }

    public void setIgnoreFlag( boolean ignore ) {
        this.ignore = ignore;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e action event
     */
    public void actionPerformed( ActionEvent e ) {
        if (!this.ignore) {
            // The panel is emptied and rebuilt before the mode and hand choices are read, so the
            // reads below see the re-initialized panel.
            this.panel.removeAll();
            this.panel.init();

            GestureDomNdomHandshapesType selectedSameDifDomNdomHandshapesIndex = panel.getSelectedSameDifDomNdomHandshapes();


            HandShapeFormBean bean = panel.getHandShapeBean();

            // SAME and ALTERNATING are handled alike: both hands end up with one set of shapes,
            // unless only one hand is in use.
            if ((selectedSameDifDomNdomHandshapesIndex == GestureDomNdomHandshapesType.SAME) ||
                    (selectedSameDifDomNdomHandshapesIndex == GestureDomNdomHandshapesType.ALTERNATING)) {

                // With one hand in use, the unused hand's three lists are replaced with empty ones
                // rather than copied; with two hands, the branch below copies non-dominant onto
                // dominant only when the non-dominant hand is active and already has shapes.
                if (this.panel.isOneHandedSelected()) {
                    //clear other fields
                    if (this.panel.isDomHandSelected()) {
                        bean.setSelectedNdomHandShapeImages(new ArrayList<>());
                        bean.setSelectedNdomOrientationFingerTipImages(new ArrayList<>());
                        bean.setSelectedNdomPalmOrientationImages(new ArrayList<>());

                        this.panel.getHandShapeFormBean().setSelectedNdomHandShapeImages(new ArrayList<>());
                        this.panel.getHandShapeFormBean().setSelectedNdomOrientationFingerTipImages(new ArrayList<>());
                        this.panel.getHandShapeFormBean().setSelectedNdomPalmOrientationImages(new ArrayList<>());
                    } else {
                        bean.setSelectedDomHandShapeImages(new ArrayList<>());
                        bean.setSelectedDomOrientationFingerTipImages(new ArrayList<>());
                        bean.setSelectedDomPalmOrientationImages(new ArrayList<>());

                        this.panel.getHandShapeFormBean().setSelectedDomHandShapeImages(new ArrayList<>());
                        this.panel.getHandShapeFormBean().setSelectedDomOrientationFingerTipImages(new ArrayList<>());
                        this.panel.getHandShapeFormBean().setSelectedDomPalmOrientationImages(new ArrayList<>());
                    }

                } else if (!this.panel.isDomHandSelected() && !bean.getSelectedNdomHandShapeImages().isEmpty()) {
                    // both hands share the shapes: copy the non-dominant selection onto the dominant hand
                    bean.setSelectedDomHandShapeImages(bean.getSelectedNdomHandShapeImages());
                    bean.setSelectedDomOrientationFingerTipImages(bean.getSelectedNdomOrientationFingerTipImages());
                    // Palm images are read with getSelectedNdomOrientationPalmImages but written
                    // with setSelectedDomPalmOrientationImages; the getter and setter put the
                    // words in a different order.
                    bean.setSelectedDomPalmOrientationImages(bean.getSelectedNdomOrientationPalmImages());
                    this.panel.getHandShapeFormBean().setSelectedDomHandShapeImages(bean.getSelectedNdomHandShapeImages());
                    this.panel.getHandShapeFormBean().setSelectedDomOrientationFingerTipImages(bean.getSelectedNdomOrientationFingerTipImages());
                    this.panel.getHandShapeFormBean().setSelectedDomPalmOrientationImages(bean.getSelectedNdomOrientationPalmImages());
                } else {
                    // otherwise copy the dominant selection onto the non-dominant hand
                    bean.setSelectedNdomHandShapeImages(bean.getSelectedDomHandShapeImages());
                    // Reached when the dominant hand is active, or when the non-dominant hand is
                    // active but has no shapes yet. For example, if the non-dominant hand is
                    // active with an empty list and the dominant hand has two shapes, those two
                    // shapes are copied onto the non-dominant hand instead of the dominant hand
                    // being wiped.
                    bean.setSelectedNdomOrientationFingerTipImages(bean.getSelectedDomOrientationFingerTipImages());
                    bean.setSelectedNdomPalmOrientationImages(bean.getSelectedDomOrientationPalmImages());
                    this.panel.getHandShapeFormBean().setSelectedNdomHandShapeImages(bean.getSelectedDomHandShapeImages());
                    this.panel.getHandShapeFormBean().setSelectedNdomOrientationFingerTipImages(bean.getSelectedDomOrientationFingerTipImages());
                    this.panel.getHandShapeFormBean().setSelectedNdomPalmOrientationImages(bean.getSelectedDomOrientationPalmImages());
                }
            } else if (selectedSameDifDomNdomHandshapesIndex == GestureDomNdomHandshapesType.DIFFERENT) {

                // DIFFERENT keeps the active hand's choices and empties the other hand, so its
                // shapes are picked afresh.
                if (this.panel.isDomHandSelected()) {
                    // This bean is emptied through its clear methods, while the form bean below is
                    // given fresh empty lists.
                    bean.clearNdomHandShapeImages();
                    bean.clearNdomOrientationFingerTipImages();
                    bean.clearNdomOrientationPalmImages();

                    this.panel.getHandShapeFormBean().setSelectedNdomHandShapeImages(new ArrayList<>());
                    this.panel.getHandShapeFormBean().setSelectedNdomOrientationFingerTipImages(new ArrayList<>());
                    this.panel.getHandShapeFormBean().setSelectedNdomPalmOrientationImages(new ArrayList<>());
                } else {
                    bean.clearDomHandShapeImages();
                    bean.clearDomOrientationFingerTipImages();
                    bean.clearDomOrientationPalmImages();
                    this.panel.getHandShapeFormBean().setSelectedDomHandShapeImages(new ArrayList<>());
                    this.panel.getHandShapeFormBean().setSelectedDomOrientationFingerTipImages(new ArrayList<>());
                    this.panel.getHandShapeFormBean().setSelectedDomPalmOrientationImages(new ArrayList<>());
                }
            }

            // Runs whatever the mode, including a mode that matches none of the branches, so the
            // icon panel always reflects the beans after the update.
            this.panel.updateSelectedIconsPanel();

        }
    }
}
