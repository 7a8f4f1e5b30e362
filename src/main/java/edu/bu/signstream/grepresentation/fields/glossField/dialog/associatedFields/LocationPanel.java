/*
 * Builds one row per location type of the coding scheme: a list of regions, a button that opens a
 * picker over a body image, and a Clear button that sets the row back to NONE. The selectors map,
 * keyed by location type, is the state shared by both ways of choosing: pickers write into it on a
 * click, getCurrentLocationInfo reads it and setCurrentLocationInfo writes it. Open pickers are
 * kept in a list so resetDialogs can dispose of them. Location types and regions are read from
 * SS3Singleton's location config at construction and again on each read or write.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationConfig;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationImage;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationInfo;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.Region;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Location tab of the morphological/phonological dialog: one region selector per location type
 * of the coding scheme. A region is chosen from the list or by clicking it on the body image of
 * its parent region.
 */
class LocationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives pickers their owner dialog and the component they are centred on.
	 */
	private final AssociatedFieldsPanel associatedFieldsPanel;
	/**
	 * Holds one selector per location type. The get and set methods look selectors up by the types
	 * the config returns at that moment, so these must be the same types that were present when
	 * the panel was built.
	 */
	private final HashMap<LocationType, JComboBox<Region>> selectors = new HashMap<LocationType, JComboBox<Region>>();
	/**
	 * Holds pickers that are still open; a picker leaves the list when a click selects a region or
	 * when resetDialogs disposes of it.
	 */
	private final ArrayList<RegionPickerDialog> pickers = new ArrayList<RegionPickerDialog>();

	public LocationPanel(AssociatedFieldsPanel associatedFieldsPanel) {
		this.associatedFieldsPanel = associatedFieldsPanel;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Computed once, and the same array seeds every selector, each of which builds its own
		// list model from it.
		Region[] regions = selectableRegions();
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			JComboBox<Region> selector = new JComboBox<Region>(regions);
			// Every row starts at NONE, which selectableRegions always puts first.
			selector.setSelectedItem(Region.NONE);
			selectors.put(locationType, selector);

			JButton pick = new JButton("Select Region");
			// Each click builds a new picker, so several may be open for the same type.
			pick.addActionListener(e -> openPicker(locationType));
			JButton clear = new JButton("Clear");
			// Sets NONE rather than clearing the selection, so the row reads back as NONE and not
			// null.
			clear.addActionListener(e -> selector.setSelectedItem(Region.NONE));

			JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			typePanel.setBorder(new TitledBorder(locationType.getName() + " Location"));
			typePanel.add(selector);
			typePanel.add(pick);
			typePanel.add(clear);
			add(typePanel);
		}
	}

	/**
	 * NONE first, then the selectable subregions of each parent region in their order, then any
	 * other selectable region.
	 */
	private Region[] selectableRegions() {
		LocationConfig config = SS3Singleton.getLocationConfig();
		// Keeps insertion order and drops repeats, so a subregion already added under its parent
		// keeps that place and is skipped by the second loop.
		LinkedHashSet<Region> regions = new LinkedHashSet<Region>();
		regions.add(Region.NONE);

		ArrayList<Region> all = new ArrayList<Region>(config.getRegions().values());
		// Sorting by name fixes the order of the parents and of the remaining regions.
		all.sort(Comparator.comparing(Region::getName));
		for (Region region : all) {
			// Example: sorted parents A then B yield NONE, A's selectable subregions, B's
			// selectable subregions, then every other selectable region by name.
			if (region.isParent()) {
				for (Region subregion : region.getSubregions()) {
					if (subregion.isSelectable()) {
						regions.add(subregion);
					}
				}
			}
		}
		for (Region region : all) {
			if (region.isSelectable()) {
				regions.add(region);
			}
		}
		return regions.toArray(new Region[0]);
	}

	private void openPicker(LocationType locationType) {
		RegionPickerDialog picker = new RegionPickerDialog(locationType);
		pickers.add(picker);
		picker.setVisible(true);
	}

	/**
	 * Closes any open region pickers and list popups.
	 */
	public void resetDialogs() {
		for (RegionPickerDialog picker : pickers) {
			picker.dispose();
		}
		// Emptied so a later call does not dispose the same pickers again.
		pickers.clear();
		for (JComboBox<Region> selector : selectors.values()) {
			selector.hidePopup();
		}
	}

	/**
	 * Builds a new info on every call, with one entry per location type.
	 */
	public LocationInfo getCurrentLocationInfo() {
		HashMap<LocationType, Region> locations = new HashMap<LocationType, Region>();
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			// A selector with nothing selected puts null into the map for that type.
			locations.put(locationType, (Region) selectors.get(locationType).getSelectedItem());
		}
		return new LocationInfo(locations);
	}

	public void setCurrentLocationInfo(LocationInfo locationInfo) {
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			// A region not in a selector's list leaves that uneditable combo box unchanged.
			selectors.get(locationType).setSelectedItem(locationInfo.getLocation(locationType));
		}
	}

	/**
	 * Shows the image of a parent region with its subregions outlined; clicking inside a
	 * subregion's polygon selects that subregion for the location type and closes the picker.
	 */
	private class RegionPickerDialog extends JDialog {

		private static final long serialVersionUID = 1L;

		private final LocationType locationType;
		private final JComboBox<Region> parents = new JComboBox<Region>();
		private final ImagePanel imagePanel = new ImagePanel();

		RegionPickerDialog(LocationType locationType) {
			// Non-modal, so openPicker returns at once and the gloss dialog stays usable.
			super(associatedFieldsPanel.getParentDialog(), locationType.getName() + " Location", false);
			this.locationType = locationType;

			for (Region region : SS3Singleton.getLocationConfig().getRegions().values()) {
				// Only parents with an image ID are offered, since the picker needs a picture to
				// click on.
				if (region.isParent() && region.getImageID() != null) {
					parents.addItem(region);
				}
			}
			parents.addActionListener(e -> imagePanel.repaint());

			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(parents, BorderLayout.NORTH);
			getContentPane().add(imagePanel, BorderLayout.CENTER);
			// The size comes from the first listed parent's image, or 300 by 300 when there is no
			// image.
			pack();
			setLocationRelativeTo(associatedFieldsPanel);
		}

		private Region parent() {
			return (Region) parents.getSelectedItem();
		}

		private BufferedImage image() {
			Region parent = parent();
			if (parent == null) {
				return null;
			}
			LocationImage image = SS3Singleton.getLocationConfig().getImage(parent.getImageID());
			return image == null ? null : image.getBufferedImage();
		}

		private class ImagePanel extends JPanel {

			private static final long serialVersionUID = 1L;

			ImagePanel() {
				setBackground(Color.white);
				addMouseListener(new MouseAdapter() {
					@Override
					public void mousePressed(MouseEvent e) {
						Region parent = parent();
						if (parent == null) {
							return;
						}
						// Subregions are tested in order and the first polygon containing the
						// point wins, so where polygons overlap the earlier subregion is chosen.
						for (Region subregion : parent.getSubregions()) {
							ArrayList<Polygon> polygons = parent.getPolygons(subregion);
							// Subregions without polygons on this parent, and unselectable ones,
							// ignore clicks.
							if (polygons == null || !subregion.isSelectable()) {
								continue;
							}
							for (Polygon polygon : polygons) {
								if (polygon.contains(e.getPoint())) {
									selectors.get(locationType).setSelectedItem(subregion);
									dispose();
									// Removes itself so that resetDialogs does not dispose of it
									// again.
									pickers.remove(RegionPickerDialog.this);
									return;
								}
							}
						}
					}
				});
			}

			@Override
			public Dimension getPreferredSize() {
				BufferedImage image = image();
				return image == null ? new Dimension(300, 300) : new Dimension(image.getWidth(), image.getHeight());
			}

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				BufferedImage image = image();
				if (image != null) {
					// The image is drawn unscaled at the origin, so polygon coordinates, image
					// pixels and mouse points all share one coordinate space.
					g.drawImage(image, 0, 0, null);
				}
				Region parent = parent();
				if (parent == null) {
					return;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.setStroke(new BasicStroke(1.5f));
				Region current = (Region) selectors.get(locationType).getSelectedItem();
				for (Region subregion : parent.getSubregions()) {
					ArrayList<Polygon> polygons = parent.getPolygons(subregion);
					if (polygons == null) {
						continue;
					}
					// The row's current region is outlined in red and the others in blue, matched
					// with equals.
					g2.setColor(subregion.equals(current) ? Color.red : Color.blue);
					for (Polygon polygon : polygons) {
						g2.drawPolygon(polygon);
					}
				}
			}
		}
	}
}
