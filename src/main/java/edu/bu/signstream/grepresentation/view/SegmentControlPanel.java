/*
 * Builds and drives the controls of one segment pane. Its buttons select the pane's template and
 * then ask the UtteranceView to remove or move the selected pane, or to add a pane for the first
 * tier not yet shown. The partition and tier combos are filled from the segment panel's database.
 * A user choice in them passes through SegmentActionListener, which may replace the pane, while
 * the updating flag stops changes made in code from doing the same. The utterance list holds the
 * parent field's entities; choosing one sets the shared utterance span, the zoom, the scroll, the
 * player position and the slider.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Left-hand controls of a segment pane: select, add, remove and move panes; the temporal
 * partition and segment tier shown (tier items read "participant:tier"); the utterances of the
 * tier, with those in view highlighted and the current one in bold.
 */
public class SegmentControlPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final UtteranceView view;
	private final SignStreamSegmentPanel segmentPanel;
	private Segment segment;
	private final SegmentTemplate template;

	private final JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
	private final JRadioButton radioButton = new JRadioButton();
	private final JComboBox<String> temporalPartitionComboBox = new JComboBox<String>();
	private final JComboBox<String> segmentComboBox = new JComboBox<String>();
	private final DefaultListModel<PresentationEventsEntity> utteranceModel = new DefaultListModel<PresentationEventsEntity>();
	private final JList<PresentationEventsEntity> utteranceList = new JList<PresentationEventsEntity>(utteranceModel);
	private final SegmentActionListener segmentActionListener;

	/**
	 * The pane's current utterance, drawn in bold; null until one is chosen and again after
	 * update(Segment).
	 */
	private PresentationEventsEntity selectedUtterance = null;

	/** Set while the combos and the list are filled from code. */
	private boolean updating = false;

	public SegmentControlPanel(UtteranceView view, SignStreamSegmentPanel segmentPanel, Segment segment, SegmentTemplate template) {
		this.view = view;
		this.segmentPanel = segmentPanel;
		this.segment = segment;
		this.template = template;

		radioButton.setToolTipText("Select this pane");
		radioButton.setFocusable(false);
		radioButton.setOpaque(false);
		radioButton.addActionListener(e -> this.template.selectTemplate());
		top.add(radioButton);
		// Adds a pane for the first tier that no pane shows yet; see addPane.
		top.add(button("+", "Add a pane with another segment tier", e -> addPane()));
		top.add(button("-", "Remove this pane", e -> {
			// The view removes or moves its selected pane, so this pane is selected first; the
			// move buttons below do the same.
			this.template.selectTemplate();
			this.view.removeSelectedPane();
		}));
		top.add(button("\u25B2", "Move this pane up", e -> {
			this.template.selectTemplate();
			this.view.moveSelectedPaneUp();
		}));
		top.add(button("\u25BC", "Move this pane down", e -> {
			this.template.selectTemplate();
			this.view.moveSelectedPaneDown();
		}));

		// resetCombos sets its current value each time, so the listener always knows which tier
		// the pane shows.
		segmentActionListener = new SegmentActionListener(this);
		temporalPartitionComboBox.setFocusable(false);
		segmentComboBox.setFocusable(false);
		// Selections made in code also fire action events; both handlers return at once while
		// updating is set.
		temporalPartitionComboBox.addActionListener(this::partitionChosen);
		segmentComboBox.addActionListener(this::segmentChosen);

		// Several rows can be selected because the selection marks the utterances in view, not a
		// user choice; clicks are handled by the mouse listener instead.
		utteranceList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		utteranceList.setFocusable(false);
		utteranceList.setCellRenderer(new UtteranceRenderer());
		utteranceList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// locationToIndex gives the nearest row, so a click below the last row goes to the
				// last utterance; it gives -1 only for an empty list.
				int index = utteranceList.locationToIndex(e.getPoint());
				if (index >= 0) {
					goToUtterance(utteranceModel.get(index));
				}
			}
		});

		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		// Row 0 holds the button bar across both columns, rows 1 and 2 pair a label with its
		// combo, and row 3 gives the list all the extra height through weighty.
		c.gridwidth = 2;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		add(top, c);

		c.gridwidth = 1;
		c.gridy = 1;
		c.weightx = 0;
		c.insets = new Insets(2, 2, 2, 2);
		add(new JLabel("Partition:"), c);
		c.gridx = 1;
		c.weightx = 1;
		add(temporalPartitionComboBox, c);

		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 0;
		add(new JLabel("Tier:"), c);
		c.gridx = 1;
		c.weightx = 1;
		add(segmentComboBox, c);

		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 2;
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		add(new JScrollPane(utteranceList), c);

		// The combos are filled under the updating flag, so their listeners, already attached,
		// make no switch.
		resetCombos();
		updateUtteranceList();
	}

	private static JButton button(String text, String tooltip, java.awt.event.ActionListener listener) {
		JButton button = new JButton(text);
		button.setToolTipText(tooltip);
		button.setFocusable(false);
		button.setMargin(new Insets(1, 4, 1, 4));
		button.addActionListener(listener);
		return button;
	}

	public JPanel getTop() {
		return top;
	}

	public Segment getSegment() {
		return segment;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public JComboBox<String> getTemporalPartitionComboBox() {
		return temporalPartitionComboBox;
	}

	public JComboBox<String> getSegmentComboBox() {
		return segmentComboBox;
	}

	public String getCurrentPartitionString() {
		Object item = temporalPartitionComboBox.getSelectedItem();
		// Returns an empty string when nothing is selected, as with an empty model.
		return (item == null) ? "" : item.toString();
	}

	public String getCurrentSegmentString() {
		Object item = segmentComboBox.getSelectedItem();
		return (item == null) ? "" : item.toString();
	}

	public void setRadioButtonSelected(boolean selected) {
		radioButton.setSelected(selected);
	}

	/**
	 * The tier item of the combo: "participant:tier".
	 */
	private static String tierItem(SS3GlossWindowSegment tier) {
		return tier.getParticipantLabel() + ":" + tier.getLabel();
	}

	/**
	 * Shows the partition and tier of the pane's segment in the combos.
	 */
	private void resetCombos() {
		// The finally block clears the flag even if a lookup throws; otherwise every later user
		// choice would be ignored.
		updating = true;
		try {
			DefaultComboBoxModel<String> partitions = new DefaultComboBoxModel<String>();
			for (SS3TemporalPartition partition : segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitions()) {
				partitions.addElement(partition.getLabel());
			}
			temporalPartitionComboBox.setModel(partitions);
			// The partition and tier come from the segment's parent field; for a non-editable
			// combo, setSelectedItem with an item not in the model leaves the selection unchanged.
			SS3TemporalPartition partition = segment.getParentField().getTemporalPartition();
			temporalPartitionComboBox.setSelectedItem(partition.getLabel());
			fillTiers(partition);
			segmentComboBox.setSelectedItem(tierItem(segment.getParentField().getSS3GlossWindowSegment()));
			segmentActionListener.setCurrentValue(getCurrentSegmentString());
		} finally {
			updating = false;
		}
	}

	private void fillTiers(SS3TemporalPartition partition) {
		DefaultComboBoxModel<String> tiers = new DefaultComboBoxModel<String>();
		// A null partition gives an empty tier combo.
		if (partition != null) {
			for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
				tiers.addElement(tierItem(tier));
			}
		}
		segmentComboBox.setModel(tiers);
	}

	/**
	 * Another partition shows its default tier.
	 */
	private void partitionChosen(ActionEvent e) {
		// Ignored while the combos are being filled from code.
		if (updating) {
			return;
		}
		SS3TemporalPartition partition = segmentPanel.getSS3Database().getSS3GlossWindow()
				.getTemporalPartitionByLabel(getCurrentPartitionString());
		if (partition == null) {
			return;
		}
		updating = true;
		try {
			fillTiers(partition);
			// Picks the partition's default tier, else its first tier; with no tiers the tier
			// combo stays empty and switchSegment resets the combos.
			SS3GlossWindowSegment tier = partition.getDefaultSegment();
			if (tier == null && !partition.getTemporalPartitionSegments().isEmpty()) {
				tier = partition.getTemporalPartitionSegments().get(0);
			}
			if (tier != null) {
				segmentComboBox.setSelectedItem(tierItem(tier));
			}
		} finally {
			updating = false;
		}
		// Runs after the flag is cleared so that the switch is not suppressed.
		switchSegment(e);
	}

	private void segmentChosen(ActionEvent e) {
		if (updating) {
			return;
		}
		switchSegment(e);
	}

	/**
	 * The pane is replaced by one showing the chosen tier; when that tier is already shown the
	 * combos go back to the pane's own.
	 */
	private void switchSegment(ActionEvent e) {
		if (segmentComboBox.getSelectedItem() == null) {
			resetCombos();
			return;
		}
		segmentActionListener.actionPerformed(e);
		// If the listener left this template in the view, the pane was not replaced, so its combos
		// go back to the segment it still shows.
		if (view.getSegmentTemplates().contains(template)) {
			resetCombos();
		}
	}

	/**
	 * Adds a pane with the first segment tier that no pane shows.
	 */
	private void addPane() {
		// Scans partitions and their tiers in database order and adds only the first pane the view
		// allows; when every tier is already shown, nothing is added.
		for (SS3TemporalPartition partition : segmentPanel.getSS3Database().getSS3GlossWindow().getTemporalPartitions()) {
			for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
				if (view.canSwitchThisSegment(null, partition.getLabel(), tierItem(tier))) {
					view.addUtterancePane(null, partition.getLabel(), tier.getLabel(), null);
					return;
				}
			}
		}
	}

	/**
	 * Refills the list with the utterances of the tier.
	 */
	public void updateUtteranceList() {
		updating = true;
		try {
			// The list is cleared and refilled from the parent field's entities, so any earlier
			// selection is dropped.
			utteranceModel.clear();
			for (PresentationEventsEntity utterance : segment.getParentField().getEntities()) {
				utteranceModel.addElement(utterance);
			}
		} finally {
			updating = false;
		}
		utteranceList.repaint();
	}

	/**
	 * Highlights the utterances in view.
	 */
	public void updateUtteranceListSelectedItems(List<PresentationEventsEntity> utterances) {
		updating = true;
		try {
			// Utterances not in the list are skipped, and the remaining indices keep the order of
			// the given list. The first of them is scrolled into view. An empty list leaves no row
			// selected.
			ArrayList<Integer> indices = new ArrayList<Integer>();
			for (PresentationEventsEntity utterance : utterances) {
				int index = utteranceModel.indexOf(utterance);
				if (index >= 0) {
					indices.add(index);
				}
			}
			int[] selection = new int[indices.size()];
			for (int i = 0; i < selection.length; i++) {
				selection[i] = indices.get(i);
			}
			utteranceList.setSelectedIndices(selection);
			if (selection.length > 0) {
				utteranceList.ensureIndexIsVisible(selection[0]);
			}
		} finally {
			updating = false;
		}
	}

	public PresentationEventsEntity getSelectedUtterance() {
		return selectedUtterance;
	}

	public int getSelectedUtteranceIndex() {
		// Returns -1 when there is no current utterance or it is not among the tier's entities.
		return segment.getParentField().getEntities().indexOf(selectedUtterance);
	}

	/**
	 * Makes the utterance the pane's current one: in bold, named on the toolbar and shaded in the
	 * view.
	 */
	public void setSelectedUtterance(PresentationEventsEntity utterance) {
		this.selectedUtterance = utterance;
		// The toolbar is told even about null, but the shared span in SegmentGraphReprUtil, which
		// the ruler and the drawing shade, changes only for a non-null utterance, so null keeps
		// the previous shading.
		SS3Singleton.getMediaToolBar().enterUtterance(utterance);
		if (utterance != null) {
			SegmentGraphReprUtil.utteranceStart = utterance.getStartTimeInfo();
			SegmentGraphReprUtil.utteranceEnd = utterance.getEndTimeInfo();
			int index = utteranceModel.indexOf(utterance);
			if (index >= 0) {
				utteranceList.ensureIndexIsVisible(index);
			}
		}
		// Repaints so the bold row follows the new current utterance.
		utteranceList.repaint();
	}

	/**
	 * Selects the utterance whose event has the ID; nothing changes when none has it.
	 */
	public void setSelectedUtterance(String utteranceID) {
		for (PresentationEventsEntity utterance : segment.getParentField().getEntities()) {
			// Matches on the event ID; the first match wins.
			if (utterance.getEvent().getID().equals(utteranceID)) {
				setSelectedUtterance(utterance);
				return;
			}
		}
	}

	/**
	 * Goes to the utterance offset from the current one, clamped to the list; with no current
	 * utterance, to the one under the playhead, else the first.
	 */
	public void offsetSelectedUtterance(int offset) {
		ArrayList<PresentationEventsEntity> utterances = segment.getParentField().getEntities();
		if (utterances.isEmpty()) {
			return;
		}
		int index = utterances.indexOf(selectedUtterance);
		// With no current utterance the offset is ignored and the last utterance, in list order,
		// whose start is at or before the player time is taken. For example, starts at 0, 2 and 5
		// s with the player at 3 s give index 1, and a time before every start gives 0.
		if (index < 0) {
			index = 0;
			Time now = SS3Singleton.getMediaPlayer().time();
			for (int i = 0; i < utterances.size(); i++) {
				PresentationEventsEntity utterance = utterances.get(i);
				if (utterance.getStartTimeInfo() != null && !utterance.getStartTimeInfo().absolute().greaterThan(now.absolute())) {
					index = i;
				}
			}
		} else {
			// Clamps to the list: with 5 utterances and index 3, an offset of +4 gives 4 and an
			// offset of -10 gives 0.
			index = Math.max(0, Math.min(utterances.size() - 1, index + offset));
		}
		goToUtterance(utterances.get(index));
	}

	/**
	 * Makes the utterance the pane's current one: the toolbar enters it, the view fits and
	 * scrolls to it (the scroll updates the lists of utterances in view), the playhead goes to its
	 * start and the fields shown follow it.
	 */
	private void goToUtterance(PresentationEventsEntity utterance) {
		setSelectedUtterance(utterance);
		// Unless the zoom is locked, the view zooms to fit the utterance's duration before
		// scrolling, so the scroll to its start uses the new scale.
		if (!segmentPanel.zoomLocked()) {
			segmentPanel.fitZoom(utterance.interval().duration());
		}
		segmentPanel.scroll(utterance.getStartTimeInfo());
		SS3Singleton.getMediaPlayer().seek(utterance.getStartTimeInfo());
		SS3Singleton.getVideoControlManager().getSlider().setSliderPosition(utterance.getStartTimeInfo());
		// A pane without a non-manual view has no field dialog to apply.
		if (template.getNonmanView() != null) {
			template.getNonmanView().getCSFieldDialog().getCSFieldPanel().apply();
		}
		segmentPanel.repaint();
	}

	/**
	 * Shows another segment in the pane.
	 */
	public void update(Segment segment) {
		this.segment = segment;
		// The old current utterance belongs to the previous tier, so it is cleared before the
		// combos and the list are rebuilt for the new segment.
		selectedUtterance = null;
		resetCombos();
		updateUtteranceList();
	}

	/**
	 * Utterances by their label; the current one in bold.
	 */
	private class UtteranceRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			PresentationEventsEntity utterance = (PresentationEventsEntity) value;
			// The label string, not the entity, goes to the default renderer, which would
			// otherwise show the entity's toString.
			String text = utterance.getSS3GlossWindowItem().getLabel();
			JLabel label = (JLabel) super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			// Bold is decided by identity with the current utterance, not by equals.
			label.setFont(label.getFont().deriveFont(utterance == selectedUtterance ? Font.BOLD : Font.PLAIN));
			if (!isSelected) {
				// Rows outside the in-view selection get a lighter tint of the palette background.
				label.setBackground(Palette.BACKGROUND_COLOR.brighter());
			}
			return label;
		}
	}
}
