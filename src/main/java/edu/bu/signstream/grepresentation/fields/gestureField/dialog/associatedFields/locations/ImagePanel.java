/*
 * Shows a region's image with the outlines of its subregions and lets the user pick one by
 * hovering and clicking. The image and its polygons are drawn mirrored when the dominant hand from
 * the gesture info panel differs from the image's dominance, so the mouse hit test mirrors each
 * polygon the same way before checking the cursor. Hover and click state live here and are pushed
 * to the owning RegionSelectPanel: a hover goes through updateHoveredRegion, a click also makes
 * the clicked subregion the default, and a double click asks the panel to go forward.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoPanel;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	/**
	 * Fill colors for the hovered subregion, chosen by the subregion's position in the list and
	 * wrapping after six entries, so the seventh subregion reuses red.
	 */
	private static final Color[] rainbow = {
		Color.RED,
		Color.YELLOW,
		Color.GREEN,
		Color.BLUE,
		Color.CYAN,
		Color.MAGENTA
	};
	
	private RegionSelectPanel ssPanel;

	private GestureLocationImage image;

	private GestureRegion parentRegion;
	private GestureRegion clickedRegion;
	private GestureRegion hoveredRegion;

	/**
	 * Set once in the constructor, so a later change of dominant hand is not picked up by an
	 * existing panel.
	 */
	private boolean flip;

	/**
	 * selectionStarted turns true on the first non-null hover and stays true; initDefault makes
	 * the default-region setup in updateHoveredRegion run at most once.
	 */
	private boolean selectionStarted = false, initDefault = false;
	
	ImagePanel(GestureRegion rcs, RegionSelectPanel ssPanel) {
		this.ssPanel = ssPanel;
		parentRegion = rcs;
		image = SS3Singleton.getGestureLocationConfig().getImage(rcs.getImageID());
        GestureInfoPanel gestureInfoPanel = SS3Singleton.getGestureFieldDialogs()
                .getGestureInfoDialog().getGestureInfoPanel();
		flip = !gestureInfoPanel.getDominantHand().equals(image.getDominance());
		MouseAdapter hoverAdapter = new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				// Leaving the panel clears the hover, so no fill is drawn and the select panel is
				// told that nothing is hovered.
				hoveredRegion = null;
				updateHoveredRegion();
				repaint();
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				super.mouseMoved(e);

				int mx = e.getX();
				int my = e.getY();

				// Reset before the search so a cursor outside every polygon leaves no hover; where
				// polygons overlap, the last matching subregion in list order wins.
				hoveredRegion = null;

				for (GestureRegion subregion : parentRegion.getSubregions()) {
					ArrayList<Polygon> polygons = parentRegion.getPolygons(subregion);

					for (Polygon poly : polygons) {
						Polygon toCheck;
						// Polygons are kept in image coordinates and painted under a mirroring
						// transform, so the screen-space cursor must be tested against a mirrored
						// copy: for an image 200 wide, a polygon point at x 30 is tested at x 170.
						if (flip) {
							toCheck = PolygonHelper.flipHorizontal(image.getBufferedImage().getWidth(), poly);
						} else {
							toCheck = poly;
						}

						if (toCheck.contains(mx, my)) {
							hoveredRegion = subregion;
						}
					}
				}
				
				updateHoveredRegion();

				repaint();
			}
		};
		addMouseMotionListener(hoverAdapter);
		addMouseListener(hoverAdapter);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Clicks outside every subregion are ignored; in a double click both events set
				// the clicked region, and the second one also moves forward.
				if( hoveredRegion != null ) {
					clickedRegion = hoveredRegion;
					updateHoveredRegion();
					updateDefaultRegion();
									
					if ( e.getClickCount() == 2 ) {
						ssPanel.forward();
					}
				}
			}
		});
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(image.getBufferedImage().getWidth(), image.getBufferedImage().getHeight());
	}

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		Graphics2D g = (Graphics2D) graphics;

		g.clearRect(0, 0, image.getBufferedImage().getWidth(), image.getBufferedImage().getHeight());

		// Saved so that the mirroring applied below is undone at the end and does not affect later
		// painting with this Graphics.
		AffineTransform currentTransform = g.getTransform();

		if (flip) {
			Util.flipHorizontal(image.getBufferedImage().getWidth(), g);
		}

		g.drawImage(image.getBufferedImage(), 0, 0, image.getBufferedImage().getWidth(), image.getBufferedImage().getHeight(), this);

		int i = 0;

		for (GestureRegion subregion : parentRegion.getSubregions()) {
			// The clicked subregion gets a thick green outline and every other one a thin white
			// outline.
			if( subregion.equals(clickedRegion) ) {
				g.setColor(Color.green);
				g.setStroke(new BasicStroke(3));
			} else {
				g.setColor(Color.white);
				g.setStroke(new BasicStroke(1.3f));
			}
			
			for (Polygon poly : parentRegion.getPolygons(subregion)) {
				g.drawPolygon(poly);
			}
			
			// The index advances for every subregion, hovered or not, so each subregion always
			// gets the same fill color.
			Color currentColor = rainbow[i++ % rainbow.length];

			if (hoveredRegion != null && hoveredRegion.equals(subregion)) {
				// Alpha 128 makes the fill half transparent, so the image stays visible under the
				// hovered subregion.
				g.setColor(new Color(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue(), 128));

				for (Polygon poly : parentRegion.getPolygons(subregion)) {
					g.fillPolygon(poly);
				}

			}

		}

		g.setTransform(currentTransform);
	}
	
	/**
	 * Sets only the hover highlight; unlike mouse movement, it does not notify the select panel.
	 */
	public void selectRegion(GestureRegion subregion) {
		hoveredRegion = subregion;
		repaint();
	}
	
	public void setClickedRegion( GestureRegion subregion ) {
		clickedRegion = subregion;
	}
	
	/**
	 * On the first non-null hover, if the select panel has no default region, the first subregion
	 * becomes the default; after that, each call only forwards the hover, including null.
	 */
	private void updateHoveredRegion() {
		
		if( !selectionStarted && hoveredRegion != null ) {
			selectionStarted = true;
		}
		
		if (selectionStarted && !(initDefault )) {
			if (ssPanel.getDefaultRegion() == null) {
				ssPanel.setDefaultRegion(parentRegion.getSubregions().get(0));
			}
			initDefault = true;
		}
		
		ssPanel.selectRegion(hoveredRegion);
	}
	
	private void updateDefaultRegion() {
		
		ssPanel.setDefaultRegion(clickedRegion);
	}
}
