package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The participants (or annotators) of a library, one ParticipantView each, in a scroll pane. The
 * ticked ones are those of the macro unit.
 */
public class ParticipantsPaneScrolledView extends JScrollPane {

	private static final long serialVersionUID = 1L;

	private final ParticipantsLibrary participantLibrary;
	private final boolean participant;
	private final JPanel viewsPanel = new JPanel();
	private final ArrayList<ParticipantView> views = new ArrayList<ParticipantView>();

	public ParticipantsPaneScrolledView(ParticipantsLibrary participantLibrary, List<SS3Participant> selected, boolean participant) {
		this.participantLibrary = participantLibrary == null ? new ParticipantsLibrary() : participantLibrary;
		this.participant = participant;

		viewsPanel.setLayout(new BoxLayout(viewsPanel, BoxLayout.Y_AXIS));
		setViewportView(viewsPanel);
		setPreferredSize(new Dimension(560, 110));
		getVerticalScrollBar().setUnitIncrement(16);

		// A participant of the macro unit is shown as the macro unit holds it, in the library's
		// place.
		for (SS3Participant p : this.participantLibrary.getParticipants()) {
			SS3Participant inMacroUnit = find(selected, p);
			addView(inMacroUnit != null ? inMacroUnit : p, inMacroUnit != null);
		}
		// Participants of the macro unit that the library lacks are shown too.
		if (selected != null) {
			for (SS3Participant p : selected) {
				if (getView(p) == null) {
					addView(p, true);
				}
			}
		}
	}

	private static SS3Participant find(List<SS3Participant> participants, SS3Participant p) {
		if (participants == null) {
			return null;
		}
		for (SS3Participant other : participants) {
			if (other == p || (other.getId() != null && other.getId().equals(p.getId()))) {
				return other;
			}
		}
		return null;
	}

	private ParticipantView getView(SS3Participant p) {
		for (ParticipantView view : views) {
			SS3Participant other = view.getParticipant();
			if (other == p || (other.getId() != null && other.getId().equals(p.getId()))) {
				return view;
			}
		}
		return null;
	}

	private ParticipantView addView(SS3Participant p, boolean selected) {
		ParticipantView view = new ParticipantView(p, selected, this);
		view.setAlignmentX(LEFT_ALIGNMENT);
		views.add(view);
		viewsPanel.add(view);
		viewsPanel.revalidate();
		viewsPanel.repaint();
		return view;
	}

	/**
	 * Adds the participant to the library and shows it ticked; one already shown is ticked.
	 */
	public void addParticipant(SS3Participant p) {
		participantLibrary.addLocalParticipant(p);
		ParticipantView view = getView(p);
		if (view == null) {
			addView(p, true);
		} else {
			view.setSelected(true);
		}
	}

	public ParticipantsLibrary getParticipantLibrary() {
		return participantLibrary;
	}

	/**
	 * The participants ticked, in the order shown.
	 */
	public ArrayList<SS3Participant> getSelectedParticipants() {
		ArrayList<SS3Participant> selected = new ArrayList<SS3Participant>();
		for (ParticipantView view : views) {
			if (view.isSelected()) {
				selected.add(view.getParticipant());
			}
		}
		return selected;
	}

	public ArrayList<ParticipantView> getParticipantViews() {
		return views;
	}

	public boolean isParticipant() {
		return participant;
	}
}
