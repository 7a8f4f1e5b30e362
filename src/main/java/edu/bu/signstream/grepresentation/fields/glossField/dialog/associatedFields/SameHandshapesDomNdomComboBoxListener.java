package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.DomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Reacts to the same/alternating/different choice for the dominant and non-dominant hands. It
 * rebuilds the panel, then copies or clears one hand's handshapes so that they match the choice.
 */
class SameHandshapesDomNdomComboBoxListener implements ActionListener
{
	private HandShapePanel panel = null;
	/**
	 * While true, actionPerformed does nothing, so programmatic selections leave the beans alone.
	 */
	private boolean ignore = false;

	public SameHandshapesDomNdomComboBoxListener(HandShapePanel panel)
	{
		this.panel = panel;
	}

	public void setIgnoreFlag(boolean ignore)
	{
		this.ignore = ignore;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (ignore) {
			return;
		}
		// The selection is read from the handshape panes before the rebuild replaces them.
		HandShapeFormBean bean = panel.getHandShapeBean();
		HandShapeFormBean formBean = panel.getHandShapeFormBean();

		panel.removeAll();
		panel.init();

		DomNdomHandshapesType selected = panel.getSelectedSameDifDomNdomHandshapes();

		if (selected == DomNdomHandshapesType.SAME || selected == DomNdomHandshapesType.ALTERNATING) {
			// One hand in use: the unused hand is emptied. Otherwise the non-dominant hand's
			// shapes are copied to the dominant hand when it is the active one and has shapes,
			// and the dominant hand's shapes to the non-dominant hand in every other case.
			if (panel.isOneHandedSelected()) {
				if (panel.isDomHandSelected()) {
					bean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
					formBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
				}
				else {
					bean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
					formBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
				}
			}
			else if (!panel.isDomHandSelected() && !bean.getSelectedNdomHandShapeImages().isEmpty()) {
				ArrayList<HandShapeImage> ndom = new ArrayList<HandShapeImage>(bean.getSelectedNdomHandShapeImages());
				bean.setSelectedDomHandShapeImages(ndom);
				formBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>(ndom));
			}
			else {
				ArrayList<HandShapeImage> dom = new ArrayList<HandShapeImage>(bean.getSelectedDomHandShapeImages());
				bean.setSelectedNdomHandShapeImages(dom);
				formBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>(dom));
			}
		}
		else if (selected == DomNdomHandshapesType.DIFFERENT) {
			// Only the hand that is not selected is emptied.
			if (panel.isDomHandSelected()) {
				bean.clearNdomHandShapeImages();
				formBean.setSelectedNdomHandShapeImages(new ArrayList<HandShapeImage>());
			}
			else {
				bean.clearDomHandShapeImages();
				formBean.setSelectedDomHandShapeImages(new ArrayList<HandShapeImage>());
			}
		}

		panel.updateSelectedIconsPanel();
	}
}
