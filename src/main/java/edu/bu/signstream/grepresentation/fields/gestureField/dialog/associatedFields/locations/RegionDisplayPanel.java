/*
 * Shows the name and image of one chosen region and rebuilds its children on each setRegion call.
 * A chosen region is drawn on its parent's image, and the empty selection on the image of
 * top-level region "0". The image is mirrored when the dominant hand from the gesture info panel
 * differs from the image's dominance.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoPanel;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RegionDisplayPanel extends JPanel {

    private GestureInfoPanel gip;

    private JLabel regionNameLabel = new JLabel();
    private ImageDisplayPanel imageDisplayPanel;
	
	/**
	 * Never null: it starts as NONE and setRegion maps null to NONE.
	 */
	private GestureRegion subregion = GestureRegion.NONE;
	
	public RegionDisplayPanel(GestureInfoPanel gip)
	{
	    this.gip = gip;
	}
	
	public void setRegion(GestureRegion subregion) {
		// Null and parentless regions both become NONE, so getRegion never returns null and a
		// top-level region is never shown as a choice.
		if (subregion == null || subregion.getParent() == null) subregion = GestureRegion.NONE;
		// The old label and image panel are removed first; otherwise each call would add another
		// pair to the panel.
		removeAll();

		this.subregion = subregion;
		regionNameLabel.setText(subregion.getName());
		
		GestureLocationConfig lc = SS3Singleton.getGestureLocationConfig();
		GestureLocationImage image;
		
		if (subregion.equals(GestureRegion.NONE)) {//Use the image of the top-level region "0"
			image = lc.getImage(lc.getRegion("0").getImageID());
		}
		else{
			image = lc.getImage(subregion.getParent().getImageID());
		}
		
		boolean flip = !gip.getDominantHand().equals(image.getDominance());
		
		imageDisplayPanel = new ImageDisplayPanel(subregion, image, flip);
		initUI();
		revalidate();
		repaint();
	}
	
	private void initUI() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		
		setLayout(new GridBagLayout());
		add(regionNameLabel, c);
		++c.gridy;
		add(imageDisplayPanel, c);
	}
	
	public GestureRegion getRegion() {
		return subregion;
	}
}
