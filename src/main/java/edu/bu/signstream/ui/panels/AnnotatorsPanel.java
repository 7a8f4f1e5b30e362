/*
 * Builds the form for one participant or annotator inside an AnnotatorsDialog and turns it into an
 * SS3Participant. The constructor lays out the fields once, and resetEntry refills them each time
 * the panel becomes visible: with the participant being edited, or empty with unused library
 * entries offered. OK runs confirmEntry, which checks the label, writes the form into the edited,
 * library-picked or newly created participant and hides the dialog; the result is then read
 * through getNewSelectedParticipant. Cancel clears the result and hides the dialog.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Form of an AnnotatorsDialog: picks a participant (or annotator) from the library or describes a
 * new one, or edits the one given. OK hands the result to getNewSelectedParticipant, Cancel hands
 * back null; both hide the dialog.
 */
public class AnnotatorsPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String OK = "OK";
	private static final String CANCEL = "CANCEL";
	private static final String LIBRARY = "LIBRARY";

	/**
	 * First item of the library combo box. Because it is a String and not an SS3Participant,
	 * confirmEntry and the LIBRARY action treat it as "no library choice".
	 */
	private static final String NEW_ENTRY = "(new)";

	/**
	 * The participant being edited, or null when a new entry is made. When it is set, the library
	 * choice is disabled and OK writes the form into this same object.
	 */
	private final SS3Participant selectedParticipant;
	private final ParticipantsPaneScrolledView participantsPaneScrolledView;
	private final ParticipantView participantView;
	private final AnnotatorsDialog annotatorsDialog;

	/**
	 * Cleared by resetEntry each time the panel is shown, and set only by a successful
	 * confirmEntry.
	 */
	private SS3Participant newSelectedParticipant = null;

	/**
	 * Holds the NEW_ENTRY string followed by SS3Participant objects, which is why its type is
	 * Object.
	 */
	private JComboBox<Object> libraryComboBox;
	private JTextField labelField;
	private JTextField fullNameField;
	private JComboBox<String> genderComboBox;
	private JComboBox<String> dominantHandComboBox;
	private JTextField yearOfBirthField;
	private JTextField nativeLanguageField;
	private JTextField parentsInfoField;
	private JTextArea backgroundArea;
	private JTextArea commentsArea;

	public AnnotatorsPanel(SS3Participant selectedParticipant, ParticipantsPaneScrolledView participantsPaneScrolledView,
			ParticipantView participantView, AnnotatorsDialog annotatorsDialog) {
		this.selectedParticipant = selectedParticipant;
		this.participantsPaneScrolledView = participantsPaneScrolledView;
		this.participantView = participantView;
		this.annotatorsDialog = annotatorsDialog;

		// createUI must run first, because resetEntry fills the fields that createUI creates.
		createUI();
		resetEntry();

		// The dialog is shown again for every new entry, so the form starts afresh each time.
		addHierarchyListener(e -> {
			// Reacts only when the panel becomes showing, not when it is hidden. Resetting on hide
			// would null newSelectedParticipant right after OK, before it can be read.
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
				resetEntry();
			}
		});
	}

	private void createUI() {
		libraryComboBox = new JComboBox<Object>();
		libraryComboBox.setActionCommand(LIBRARY);
		libraryComboBox.addActionListener(this);

		labelField = new JTextField(20);
		fullNameField = new JTextField(20);
		genderComboBox = new JComboBox<String>(new String[] { "", "Female", "Male", "Other" });
		genderComboBox.setEditable(true);
		dominantHandComboBox = new JComboBox<String>(new String[] { "Right", "Left" });
		yearOfBirthField = new JTextField(6);
		nativeLanguageField = new JTextField(20);
		parentsInfoField = new JTextField(20);
		backgroundArea = new JTextArea(3, 20);
		backgroundArea.setLineWrap(true);
		backgroundArea.setWrapStyleWord(true);
		commentsArea = new JTextArea(3, 20);
		commentsArea.setLineWrap(true);
		commentsArea.setWrapStyleWord(true);

		JPanel form = new JPanel(new GridBagLayout());
		int row = 0;
		row = addRow(form, row, "From library:", libraryComboBox);
		row = addRow(form, row, "Label:", labelField);
		row = addRow(form, row, "Full name:", fullNameField);
		// Chosen once when the form is built. Annotators get only the library, label and full-name
		// rows, and confirmEntry copies the other fields only for participants.
		if (isParticipant()) {
			row = addRow(form, row, "Gender:", genderComboBox);
			row = addRow(form, row, "Dominant hand:", dominantHandComboBox);
			row = addRow(form, row, "Year of birth:", yearOfBirthField);
			row = addRow(form, row, "Native language:", nativeLanguageField);
			row = addRow(form, row, "Parents:", parentsInfoField);
			row = addRow(form, row, "Background:", new JScrollPane(backgroundArea));
			row = addRow(form, row, "Comments:", new JScrollPane(commentsArea));
		}
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

		JButton okButton = new JButton("OK");
		okButton.setActionCommand(OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand(CANCEL);
		cancelButton.addActionListener(this);
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		setLayout(new BorderLayout());
		add(form, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * Puts the label in column 0, anchored top-right so it lines up with the top of a tall text
	 * area, and the component in column 1, which takes all extra width. Returns the next row: the
	 * participant form fills rows 0 to 9, the annotator form rows 0 to 2.
	 */
	private int addRow(JPanel form, int row, String label, JComponent component) {
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.gridy = row;
		c.gridx = 0;
		c.anchor = GridBagConstraints.NORTHEAST;
		form.add(new JLabel(label), c);
		c.gridx = 1;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		form.add(component, c);
		return row + 1;
	}

	/**
	 * Fills the library choices and the form: with the participant being edited, or empty.
	 */
	private void resetEntry() {
		newSelectedParticipant = null;

		// The listener is detached while the box is refilled, so removeAllItems, addItem and
		// setSelectedIndex do not fire LIBRARY actions; it is attached again at the end of the
		// method.
		libraryComboBox.removeActionListener(this);
		libraryComboBox.removeAllItems();
		libraryComboBox.addItem(NEW_ENTRY);
		ParticipantsLibrary library = getLibrary();
		// Library entries are offered only for a new entry, and an entry is left out when its id
		// matches a participant already selected in the pane.
		if (library != null && selectedParticipant == null) {
			ArrayList<SS3Participant> inUse = participantsPaneScrolledView != null ?
					participantsPaneScrolledView.getSelectedParticipants() : new ArrayList<SS3Participant>();
			for (SS3Participant participant : library.getParticipants()) {
				if (inUse.stream().noneMatch(p -> p.getId().equals(participant.getId()))) {
					libraryComboBox.addItem(participant);
				}
			}
		}
		libraryComboBox.setSelectedIndex(0);
		// Enabled only for a new entry with at least one library entry besides NEW_ENTRY; a box
		// holding just "(new)" is disabled.
		libraryComboBox.setEnabled(selectedParticipant == null && libraryComboBox.getItemCount() > 1);
		libraryComboBox.addActionListener(this);

		showParticipant(selectedParticipant);
	}

	private void showParticipant(SS3Participant participant) {
		labelField.setText(participant == null ? "" : text(participant.getLabel()));
		fullNameField.setText(participant == null ? "" : text(participant.getFullName()));
		genderComboBox.setSelectedItem(participant == null ? "" : text(participant.getGender()));
		// Index 0 is Right and 1 is Left; an empty form defaults to Right.
		dominantHandComboBox.setSelectedIndex(participant == null || participant.isDominantHandRight() ? 0 : 1);
		yearOfBirthField.setText(participant == null ? "" : text(participant.getYearOfBirth()));
		nativeLanguageField.setText(participant == null ? "" : text(participant.getNativeLanguage()));
		parentsInfoField.setText(participant == null ? "" : text(participant.getParentsInfo()));
		backgroundArea.setText(participant == null ? "" : text(participant.getBackground()));
		commentsArea.setText(participant == null ? "" : text(participant.getComments()));
	}

	private static String text(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Uses the pane's library, then the library of the participant view's pane, else null. With no
	 * library, nothing is offered and the label is not checked for duplicates.
	 */
	private ParticipantsLibrary getLibrary() {
		if (participantsPaneScrolledView != null) {
			return participantsPaneScrolledView.getParticipantLibrary();
		}
		if (participantView != null && participantView.getParticipantsPaneScrolledView() != null) {
			return participantView.getParticipantsPaneScrolledView().getParticipantLibrary();
		}
		return null;
	}

	/**
	 * Copies the form into the participant chosen from the library, the one being edited, or a
	 * new one. A label is required and must not be used by another entry of the library.
	 */
	private void confirmEntry() {
		// The label is trimmed, so a label of only spaces is rejected and the dialog stays open.
		String label = labelField.getText().trim();
		if (label.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Please enter a label.", "Entry Error", JOptionPane.WARNING_MESSAGE);
			return;
		}

		// Target order: the participant being edited, then a library pick, then (below) a new
		// participant.
		SS3Participant target = selectedParticipant;
		if (target == null && libraryComboBox.getSelectedItem() instanceof SS3Participant) {
			target = (SS3Participant) libraryComboBox.getSelectedItem();
		}

		ParticipantsLibrary library = getLibrary();
		if (library != null) {
			SS3Participant sameLabel = library.getParticipantByLabel(label);
			// This compares references, so an entry may keep its own label. For example, editing
			// "A" and leaving its label as "A" passes, but renaming it to the label of another
			// library entry "B" fails.
			if (sameLabel != null && sameLabel != target) {
				JOptionPane.showMessageDialog(this, "The label '" + label + "' is already used. Please choose a different label.",
						"Entry Error", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		if (target == null) {
			target = new SS3Participant();
			// Only a newly created participant gets a new id; edited and library-picked ones keep
			// theirs.
			target.setId(Util.getLongUniqueNumber());
		}
		// The form is written straight into the target object, so OK changes the edited or
		// library-picked participant in place, with each text value trimmed.
		target.setLabel(label);
		target.setFullName(fullNameField.getText().trim());
		if (isParticipant()) {
			Object gender = genderComboBox.getSelectedItem();
			target.setGender(gender == null ? "" : gender.toString().trim());
			target.setDominantHand(dominantHandComboBox.getSelectedIndex() == 0 ? SS3Participant.RIGHT_HAND : SS3Participant.LEFT_HAND);
			target.setYearOfBirth(yearOfBirthField.getText().trim());
			target.setNativeLanguage(nativeLanguageField.getText().trim());
			target.setParentsInfo(parentsInfoField.getText().trim());
			target.setBackground(backgroundArea.getText().trim());
			target.setComments(commentsArea.getText().trim());
		}

		newSelectedParticipant = target;
		// The entry is stored before the dialog is hidden, so it can be read through
		// getNewSelectedParticipant once the dialog is no longer visible.
		annotatorsDialog.setVisible(false);
	}

	/**
	 * Drops the entry and hides the dialog; getNewSelectedParticipant then returns null.
	 */
	public void cancelEntry() {
		newSelectedParticipant = null;
		annotatorsDialog.setVisible(false);
	}

	/**
	 * The participant confirmed with OK, or null when the dialog was cancelled.
	 */
	public SS3Participant getNewSelectedParticipant() {
		return newSelectedParticipant;
	}

	public ParticipantsPaneScrolledView getParticipantsPaneScrolledView() {
		return participantsPaneScrolledView;
	}

	/**
	 * True for participants, false for annotators.
	 */
	public boolean isParticipant() {
		// The pane decides first, then the participant view. With neither present, the form is
		// treated as a participant form.
		if (participantsPaneScrolledView != null) {
			return participantsPaneScrolledView.isParticipant();
		}
		return participantView == null || participantView.isParticipant();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (OK.equals(command)) {
			confirmEntry();
		} else if (CANCEL.equals(command)) {
			cancelEntry();
		} else if (LIBRARY.equals(command)) {
			Object item = libraryComboBox.getSelectedItem();
			showParticipant(item instanceof SS3Participant ? (SS3Participant) item : null);
		}
	}
}
