/*
 * Lets the user pick one subregion of a gesture region from a drop-down, while an ImagePanel of
 * that region follows the choice. The combo's action listener, renderer and popup listener all
 * drive the image panel. Choosing a region highlights it, moving through the open list previews
 * it, and closing the list records the current choice as the default. The image panel is given
 * this panel and can call selectRegion back; passing null there restores the default. Back,
 * Continue and Submit pass the outcome to the owning RegionSelectDialog through goBack and
 * selectedRegion.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class RegionSelectPanel extends JPanel {
	private JComboBox<GestureRegion> regionComboBox;
	private JButton forwardBtn = new JButton("Continue");
	private JButton backBtn = new JButton("Back");
	private JButton submitBtn = new JButton("Submit");
	private ImagePanel imagePanel;
	private GestureRegion region;
	private GestureRegion defaultRegion;
	private RegionSelectDialog parentDialog;

	public RegionSelectPanel (GestureRegion rc, RegionSelectDialog dialog, boolean useBackBtn) {
		region = rc;
		parentDialog = dialog;
		
		Font size18 = new Font (null, Font.PLAIN, 18);
		
		// Copies the subregions into an array of exactly their size, so the combo box lists them
		// in the collection's iteration order.
		GestureRegion[] regions = new GestureRegion[rc.getSubregions().size()];
		regions = rc.getSubregions().toArray(regions);
		
		regionComboBox = new JComboBox<GestureRegion> (regions);
		// Starts with nothing chosen. This runs before the listener below is attached, so it never
		// reaches imagePanel, which is only created near the end of the constructor.
		regionComboBox.setSelectedIndex(-1);
		regionComboBox.setFont(size18);
		regionComboBox.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				GestureRegion value = (GestureRegion) regionComboBox.getSelectedItem();
				// Forward is only enabled for regions that have subregions.
				if (value != null) {
					if (value.isParent()) {
						forwardBtn.setEnabled(true);
					} else {
						forwardBtn.setEnabled(false);
					}
				}
				// This also runs when the selection is cleared: it passes null to the image panel
				// and leaves the Continue button in its previous state.
				imagePanel.selectRegion(value);
				imagePanel.repaint();
			}
		});
		
		final ListCellRenderer<? super GestureRegion> renderer = regionComboBox.getRenderer();
		
		// highlight the region under the popup selection while delegating rendering to the default renderer
		regionComboBox.setRenderer(new ListCellRenderer<GestureRegion> () {
			@Override
			public Component getListCellRendererComponent(JList<? extends GestureRegion> list, GestureRegion value,
					int index, boolean isSelected, boolean cellHasFocus) {
				// Only the highlighted row in the open list is reported as selected, so the image
				// follows the user through the list before anything is committed.
				if (isSelected) {
					imagePanel.selectRegion(value);
				}
				return renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			}
		});
		
		regionComboBox.addPopupMenuListener(new PopupMenuListener() {

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {}
			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				GestureRegion value = (GestureRegion) regionComboBox.getSelectedItem();
				// Closing the list, whether by choosing or by dismissing it, makes the current
				// choice the default that selectRegion(null) falls back to. An empty choice keeps
				// the old default.
				if (value != null) {
					defaultRegion = value;
					imagePanel.setClickedRegion(defaultRegion);
				}
			}
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
			
		});
		
		submitBtn.setFont(size18);
		submitBtn.addActionListener(new ActionListener () {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (regionComboBox.getSelectedItem() != null) {
					// Submit passes false as the second argument, while forward passes whether the
					// chosen region has subregions.
					parentDialog.selectedRegion((GestureRegion) regionComboBox.getSelectedItem(), false);
				}
			}
		});
		
		JPanel topPanel = new JPanel(new FlowLayout ());
		
		backBtn.setFont(size18);
		// A region with no parent is the top level, so its Back button stays disabled and gets no
		// listener.
		if (rc.getParent() != null) {
			backBtn.addActionListener(new ActionListener () {

				@Override
				public void actionPerformed(ActionEvent e) {
					parentDialog.goBack();
				}
				
			});
		} else {
			backBtn.setEnabled(false);
		}
		
		topPanel.add(backBtn);
		
		topPanel.add(regionComboBox);
		
		forwardBtn.setFont(size18);
		// Stays disabled until the combo selects a region that has subregions.
		forwardBtn.setEnabled(false);
		forwardBtn.addActionListener(new ActionListener () {

			@Override
			public void actionPerformed(ActionEvent e) {
				forward();
			}
			
		});
		topPanel.add(forwardBtn);
		topPanel.add(submitBtn);
		
		imagePanel = new ImagePanel (rc, this);
		
		setLayout(new GridBagLayout ());
		GridBagConstraints c = new GridBagConstraints ();
		c.insets = new Insets (5, 10, 5, 10);
		c.gridx = 0;
		c.gridy = 0;
		add(topPanel, c);
		c.gridy++;
		add(imagePanel, c);
	}
	
	/**
	 * A null argument undoes a preview: it reselects the default region, or clears the combo if no
	 * default is set. setSelectedItem fires the combo's action listener, which updates the image
	 * and the Continue button.
	 */
	public void selectRegion(final GestureRegion rc) {
		if (rc == null) {
			if (defaultRegion == null) {
				regionComboBox.setSelectedIndex(-1);
			} else {
				regionComboBox.setSelectedItem(defaultRegion);
			}
			return;
		}
		regionComboBox.setSelectedItem(rc);
	}
	
	public void forward() {
		if (regionComboBox.getSelectedItem() != null) {
			GestureRegion selected = (GestureRegion) regionComboBox.getSelectedItem();
			parentDialog.selectedRegion(selected, selected.isParent());
		}
	}

	GestureRegion getRegion() {
		return region;
	}

	public GestureRegion getDefaultRegion() {
		return defaultRegion;
	}

	public void setDefaultRegion(GestureRegion defaultRegion) {
		this.defaultRegion = defaultRegion;
	}
}
