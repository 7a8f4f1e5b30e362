/*
 * Builds the form for creating or editing a macro unit and writes it into the given SS3Database
 * when confirmed. The constructor copies the passed video and audio lists into one mediaFiles list
 * and the database's graphs into a local graphs list. The form edits these copies and the two
 * participant panes, and confirm writes them back. confirm validates and then runs
 * applyToDatabase, rememberMediaFiles, register and loadIntoWorkspace in that order: register
 * reads the excerpt that applyToDatabase set, and loading reads the gloss window it may have
 * created. The media rows are rebuilt from mediaFiles after every change to the list.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.files.FilesLocation;
import edu.bu.signstream.common.files.MediaFilesLocator;
import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.Audio;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.Video;
import edu.bu.signstream.media.VideoInfo;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.navigation.DatabaseDelegate;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.ButtonPanel;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.AnnotatorsDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The form of the macro unit dialog: the macro unit's name, its video and audio files, its
 * participants (each with an optional graph file) and its annotators. Confirming writes them into
 * the macro unit's database, registers it in the collection and the navigation tree, and loads
 * it with its media into the workspace.
 */
public class CreateUpdateMacroUnit extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Mode of a dialog creating a new macro unit. */
	public static final int NEW_MACRO_UNIT = 10;
	/** Mode of a dialog editing the selected macro unit. */
	public static final int EDIT_MACRO_UNIT = 11;

	/**
	 * Accepts one or more characters, none of which is / \ : * ? " < > or |; for example "Story 1"
	 * matches and "a/b" does not.
	 */
	private static final String NAME_CHARACTERS = "^[^/\\\\:*?\"<>|]+$";

	private final CreateUpdateMacroUnitDialog dialog;
	/**
	 * NEW_MACRO_UNIT or EDIT_MACRO_UNIT; here only the OK button's text depends on it.
	 */
	private final int mode;
	private final SS3Database database;
	/**
	 * Falls back to the database's excerpt and may still be null, in which case applyToDatabase
	 * creates one.
	 */
	private final Excerpt excerpt;
	private final SS3MediaLibrary mediaLibrary;
	private final SignStreamSegmentPanel segmentPanel;
	private final SS3SignStreamApplication application;

	/**
	 * Videos and audio files in one list, videos first; numbering, validation and loading all walk
	 * it in this order.
	 */
	private final ArrayList<LoadedMediaFile> mediaFiles = new ArrayList<LoadedMediaFile>();
	/**
	 * Working copy of the database's graphs, changed through getGraph, addGraph and removeGraph
	 * and copied back only by applyToDatabase.
	 */
	private final ArrayList<Graph> graphs = new ArrayList<Graph>();

	private JTextField nameField;
	private JPanel mediaRowsPanel;
	private JComboBox<SS3MediaFile> recentMediaComboBox;
	private ParticipantsPaneScrolledView participantsPane;
	private ParticipantsPaneScrolledView annotatorsPane;

	/**
	 * Both dialogs are created on first use by their getters.
	 */
	private AnnotatorsDialog participantsDialog = null;
	private AnnotatorsDialog annotatorsDialog = null;

	public CreateUpdateMacroUnit(CreateUpdateMacroUnitDialog dialog, int mode, SS3Database database, Excerpt excerpt,
			ArrayList<LoadedMediaFile> videos, ArrayList<LoadedMediaFile> audios, SS3MediaLibrary mediaLibrary,
			ParticipantsLibrary participantsLibrary, ParticipantsLibrary annotatorsLibrary,
			SignBankResourceCollection signBankResourceCollection, SignStreamSegmentPanel segmentPanel,
			SS3SignStreamApplication application) {
		this.dialog = dialog;
		this.mode = mode;
		this.database = database;
		this.excerpt = excerpt != null ? excerpt : database.getExcerptObj();
		// An empty library keeps the recent media box and rememberMediaFiles working when none is
		// passed.
		this.mediaLibrary = mediaLibrary != null ? mediaLibrary : new SS3MediaLibrary();
		this.segmentPanel = segmentPanel;
		this.application = application;

		if (videos != null) {
			mediaFiles.addAll(videos);
		}
		if (audios != null) {
			mediaFiles.addAll(audios);
		}
		// Copied so that graph changes made in the form reach the database only on confirm.
		graphs.addAll(database.getGraphs());

		// The panes and rows must exist before missing files are located and rows shown, and the
		// participant views exist only after createUI.
		createUI(participantsLibrary, annotatorsLibrary);
		locateMissingFiles();
		showMediaRows();
		for (ParticipantView view : participantsPane.getParticipantViews()) {
			view.showGraph(this);
		}
	}

	private void createUI(ParticipantsLibrary participantsLibrary, ParticipantsLibrary annotatorsLibrary) {
		// The name comes from the excerpt, then from the database's excerpt string, and otherwise
		// stays empty.
		String name = excerpt != null && excerpt.getExcerpt() != null ? excerpt.getExcerpt() : "";
		if (name.isEmpty() && database.getExcerpt() != null) {
			name = database.getExcerpt();
		}
		nameField = new JTextField(name, 30);
		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		namePanel.add(new JLabel("Macro Unit Name:"));
		namePanel.add(nameField);

		mediaRowsPanel = new JPanel();
		mediaRowsPanel.setLayout(new BoxLayout(mediaRowsPanel, BoxLayout.Y_AXIS));
		JScrollPane mediaScrollPane = new JScrollPane(mediaRowsPanel);
		mediaScrollPane.setPreferredSize(new Dimension(560, 100));

		JButton addVideoButton = new JButton("Add Video...");
		addVideoButton.addActionListener(e -> chooseMediaFile(false));
		JButton addAudioButton = new JButton("Add Audio...");
		addAudioButton.addActionListener(e -> chooseMediaFile(true));
		recentMediaComboBox = new JComboBox<SS3MediaFile>();
		// Only library files that still exist on disk are offered, and the recent row appears only
		// when at least one is.
		for (SS3MediaFile mediaFile : mediaLibrary.getMediaFiles()) {
			if (mediaFile.getFile() != null && mediaFile.getFile().exists()) {
				recentMediaComboBox.addItem(mediaFile);
			}
		}
		JButton addRecentButton = new JButton("Add");
		addRecentButton.addActionListener(e -> addRecentMediaFile());
		JPanel mediaButtonsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mediaButtonsPanel.add(addVideoButton);
		mediaButtonsPanel.add(addAudioButton);
		if (recentMediaComboBox.getItemCount() > 0) {
			mediaButtonsPanel.add(new JLabel("  Recent:"));
			mediaButtonsPanel.add(recentMediaComboBox);
			mediaButtonsPanel.add(addRecentButton);
		}

		JPanel mediaPanel = titled("Media Files", mediaScrollPane, mediaButtonsPanel);

		// The third argument is true here and false for the annotators pane; addNewEntry branches
		// on pane.isParticipant().
		participantsPane = new ParticipantsPaneScrolledView(participantsLibrary, database.getSelectedParticipants(), true);
		JButton addParticipantButton = new JButton("Add New Participant...");
		addParticipantButton.addActionListener(e -> addNewEntry(getParticipantsDialog(), participantsPane));
		JPanel participantsPanel = titled("Participants", participantsPane, buttons(addParticipantButton));

		annotatorsPane = new ParticipantsPaneScrolledView(annotatorsLibrary, database.getSelectedAnnotators(), false);
		JButton addAnnotatorButton = new JButton("Add New Annotator...");
		addAnnotatorButton.addActionListener(e -> addNewEntry(getAnnotatorsDialog(), annotatorsPane));
		JPanel annotatorsPanel = titled("Annotators", annotatorsPane, buttons(addAnnotatorButton));

		JButton okButton = new JButton(mode == EDIT_MACRO_UNIT ? "Apply" : "Create Macro Unit");
		okButton.addActionListener(e -> confirm());
		JButton cancelButton = new JButton("Cancel");
		// Cancel only hides the dialog, so nothing is written through applyToDatabase.
		cancelButton.addActionListener(e -> dialog.setVisible(false));
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		JPanel sections = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.insets = new Insets(2, 2, 2, 2);
		sections.add(namePanel, c);
		// The name row and the buttons keep their height, while the media, participants and
		// annotators sections share the extra vertical space.
		c.weighty = 1.0;
		sections.add(mediaPanel, c);
		sections.add(participantsPanel, c);
		sections.add(annotatorsPanel, c);
		c.weighty = 0;
		sections.add(buttonPanel, c);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		setLayout(new BorderLayout());
		add(sections, BorderLayout.CENTER);
	}

	private static JPanel titled(String title, JComponent content, JComponent buttons) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(content, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	private static JPanel buttons(JButton button) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(button);
		return panel;
	}

	// Media

	/**
	 * Files that are not where the macro unit says are looked for in the folders media were last
	 * found in.
	 */
	private void locateMissingFiles() {
		MediaFilesLocator locator = SS3Singleton.getMediaFilesLocator();
		for (LoadedMediaFile loadedFile : mediaFiles) {
			File file = loadedFile.getMediaFile().getFile();
			if (file != null && !file.exists()) {
				// Looks the bare file name up through the locator. A result is used only when it
				// exists; otherwise the row is marked not located, and confirm refuses the macro
				// unit until the file is located or removed.
				File found = locator.locateMediaFile(file.getName());
				if (found.exists()) {
					setFile(loadedFile, found);
				} else {
					loadedFile.setLocated(false);
				}
			}
		}
	}

	private void setFile(LoadedMediaFile loadedFile, File file) {
		SS3MediaFile mediaFile = loadedFile.getMediaFile();
		mediaFile.setFile(file);
		// The id is rebuilt from the new location's URI, so rememberMediaFiles looks the library
		// up under the new path.
		mediaFile.setId(file.toURI().toString());
		loadedFile.setLocated(true);
		// Reset until loadIntoWorkspace opens the file in the player and marks it loaded.
		loadedFile.setLoaded(false);
	}

	private void showMediaRows() {
		mediaRowsPanel.removeAll();
		int videoNumber = 0;
		int audioNumber = 0;
		for (LoadedMediaFile loadedFile : mediaFiles) {
			// Each kind is numbered on its own; for example, two videos and one audio file give
			// Video 1, Video 2 and Audio 1.
			String kind = loadedFile.isAudio() ? "Audio " + (++audioNumber) : "Video " + (++videoNumber);
			JPanel row = new MediaRow(kind, loadedFile);
			row.setAlignmentX(LEFT_ALIGNMENT);
			mediaRowsPanel.add(row);
		}
		// Needed because rows are replaced after the panel is already shown.
		mediaRowsPanel.revalidate();
		mediaRowsPanel.repaint();
	}

	private File chooseFile(String title) {
		MediaFilesLocator locator = SS3Singleton.getMediaFilesLocator();
		String lastDirectory = locator.getLastLoadedDirectory();
		// Starts in the last folder a file was picked from, or in the working directory when none
		// is remembered.
		JFileChooser chooser = new JFileChooser(lastDirectory == null || lastDirectory.isEmpty() ?
				System.getProperty("user.dir") : lastDirectory);
		chooser.setDialogTitle(title);
		if (chooser.showOpenDialog(dialog) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (file == null || !file.exists()) {
			return null;
		}
		// Remembers the folder both as the next start folder and as a location added to the
		// locator that locateMissingFiles queries.
		locator.setLastLoadedDirectory(file.getParentFile().getPath());
		locator.addLocation(file.getParentFile().getPath());
		return file;
	}

	private void chooseMediaFile(boolean audio) {
		File file = chooseFile(audio ? "Add Audio File" : "Add Video File");
		if (file != null) {
			addMediaFile(file, audio);
		}
	}

	private void addRecentMediaFile() {
		SS3MediaFile mediaFile = (SS3MediaFile) recentMediaComboBox.getSelectedItem();
		if (mediaFile != null) {
			addMediaFile(mediaFile.getFile(), mediaFile.isAudio());
		}
	}

	private void addMediaFile(File file, boolean audio) {
		for (LoadedMediaFile loadedFile : mediaFiles) {
			// Duplicates are found by File equality, so the same path is refused even when added
			// as the other kind.
			if (file.equals(loadedFile.getMediaFile().getFile())) {
				JOptionPane.showMessageDialog(this, "The file " + file.getName() + " is already part of this macro unit.",
						"Media Files", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}

		SS3MediaFile mediaFile = new SS3MediaFile();
		// The id is the file's URI, the same form setFile uses.
		mediaFile.setId(file.toURI().toString());
		mediaFile.setFile(file);
		mediaFile.setType(audio ? SS3MediaFile.AUDIO : SS3MediaFile.VIDEO);

		LoadedMediaFile loadedFile = new LoadedMediaFile();
		loadedFile.setMediaFile(mediaFile);
		loadedFile.setDisplay(true);
		loadedFile.setLocated(true);
		if (audio) {
			loadedFile.setAudio();
		}

		// Videos come before audio files, each kind in the order added.
		int index = mediaFiles.size();
		if (!audio) {
			// Example: with [V1, V2, A1] a new video lands at index 2, giving [V1, V2, V3, A1]; an
			// audio file always goes to the end.
			index = 0;
			while (index < mediaFiles.size() && !mediaFiles.get(index).isAudio()) {
				index++;
			}
		}
		mediaFiles.add(index, loadedFile);
		showMediaRows();
	}

	/**
	 * One media file: its kind and path, marked when the file cannot be found, with its display
	 * switch and buttons to locate it elsewhere or to remove it.
	 */
	private class MediaRow extends JPanel {

		private static final long serialVersionUID = 1L;

		MediaRow(String kind, LoadedMediaFile loadedFile) {
			super(new FlowLayout(FlowLayout.LEFT, 5, 1));

			File file = loadedFile.getMediaFile().getFile();
			// A null or vanished file is shown in red with "(not found)", and confirm refuses the
			// macro unit while such a row remains.
			boolean missing = file == null || !file.exists();
			add(new JLabel(kind + ":"));
			JLabel pathLabel = new JLabel((file == null ? "" : file.getPath()) + (missing ? "  (not found)" : ""));
			if (missing) {
				pathLabel.setForeground(Color.RED);
			}
			add(pathLabel);

			JCheckBox displayCheckBox = new JCheckBox("Display", loadedFile.isDisplay());
			// Writes straight into the LoadedMediaFile, whose flag loadIntoWorkspace reads to
			// decide which media to display.
			displayCheckBox.addActionListener(e -> loadedFile.setDisplay(displayCheckBox.isSelected()));
			add(displayCheckBox);

			JButton locateButton = new JButton("Locate...");
			locateButton.addActionListener(e -> {
				// The file captured when the row was built only names the dialog; after locating,
				// rows are rebuilt so the label shows the new path.
				File located = chooseFile("Locate " + (file == null ? "Media File" : file.getName()));
				if (located != null) {
					setFile(loadedFile, located);
					showMediaRows();
				}
			});
			add(locateButton);

			JButton removeButton = new JButton("Remove");
			removeButton.addActionListener(e -> {
				// Removes this entry from mediaFiles and rebuilds the rows so the numbering closes
				// up.
				mediaFiles.remove(loadedFile);
				showMediaRows();
			});
			add(removeButton);
		}
	}

	// Participants and annotators

	private void addNewEntry(AnnotatorsDialog entryDialog, ParticipantsPaneScrolledView pane) {
		entryDialog.setLocationRelativeTo(dialog);
		entryDialog.setVisible(true);
		// The new participant is read right after the dialog is shown; null means none was added
		// and nothing else happens.
		SS3Participant participant = entryDialog.getAnnotatorsPanel().getNewSelectedParticipant();
		if (participant == null) {
			return;
		}
		pane.addParticipant(participant);
		// Every participant view is handed this form again, so the newly added view gets it too.
		if (pane.isParticipant()) {
			for (ParticipantView view : pane.getParticipantViews()) {
				view.showGraph(this);
			}
		}
		// The library is saved at once, even if the form is later cancelled; a failed save is only
		// logged.
		try {
			UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();
			if (pane.isParticipant()) {
				writer.saveParticipantsLibrary(pane.getParticipantLibrary());
			} else {
				writer.saveAnnotatorsLibrary(pane.getParticipantLibrary());
			}
		} catch (Exception ex) {
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * The dialog adding a participant, shared with the participant choosers of the main window.
	 */
	public AnnotatorsDialog getParticipantsDialog() {
		if (participantsDialog == null) {
			participantsDialog = new AnnotatorsDialog(null, participantsPane, null);
		}
		return participantsDialog;
	}

	/**
	 * The dialog adding an annotator, shared with the annotator chooser of the main window.
	 */
	public AnnotatorsDialog getAnnotatorsDialog() {
		if (annotatorsDialog == null) {
			annotatorsDialog = new AnnotatorsDialog(null, annotatorsPane, null);
		}
		return annotatorsDialog;
	}

	// Graphs

	public Graph getGraph(String id) {
		// Linear search by id that returns null when no graph has that id.
		for (Graph graph : graphs) {
			if (graph.id().equals(id)) {
				return graph;
			}
		}
		return null;
	}

	public void addGraph(Graph graph) {
		// Removing first leaves exactly one graph with this id, the new one replacing any old
		// ones.
		removeGraph(graph.id());
		graphs.add(graph);
	}

	public void removeGraph(String id) {
		graphs.removeIf(graph -> graph.id().equals(id));
	}

	// Confirming

	private void showError(String message) {
		JOptionPane.showMessageDialog(dialog, message, "Macro Unit", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Checks the entries, writes them into the macro unit and loads it. Nothing changes while an
	 * entry is missing or wrong.
	 */
	private void confirm() {
		String name = nameField.getText().trim();
		// The name is trimmed before the check, so "  Story 1 " is stored as "Story 1".
		if (name.isEmpty() || !name.matches(NAME_CHARACTERS)) {
			showError("Please enter a name for the macro unit, without the characters / \\ : * ? \" < > |");
			return;
		}

		boolean hasVideo = false;
		for (LoadedMediaFile loadedFile : mediaFiles) {
			File file = loadedFile.getMediaFile().getFile();
			// The first missing file stops the check, and its path is named in the message.
			if (file == null || !file.exists()) {
				showError("The media file " + (file == null ? "" : file.getPath()) + " cannot be found.\nPlease locate it or remove it.");
				return;
			}
			// At least one entry must be a video; audio alone is refused.
			hasVideo |= !loadedFile.isAudio();
		}
		if (!hasVideo) {
			showError("Please add a video file to the macro unit.");
			return;
		}

		ArrayList<SS3Participant> participants = participantsPane.getSelectedParticipants();
		if (participants.isEmpty()) {
			showError("Please select at least one participant.");
			return;
		}
		ArrayList<SS3Participant> annotators = annotatorsPane.getSelectedParticipants();
		if (annotators.isEmpty()) {
			showError("Please select at least one annotator.");
			return;
		}

		// Compared before applyToDatabase and loadIntoWorkspace replace the database's media, so
		// reordering or changing the display flags does not count as a change.
		boolean mediaChanged = !mediaIdentifiers(mediaFiles).equals(databaseMediaIdentifiers());

		// From here on the database is changed; no later step backs out.
		applyToDatabase(name, participants, annotators);
		rememberMediaFiles();
		register();
		loadIntoWorkspace();

		// The collection is always flagged as changed, while media saving is flagged only when the
		// set of media differs.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		if (mediaChanged) {
			SS3Singleton.getApplicationStateController().setMediaAssociatedRequiredSaving(true);
		}

		dialog.setVisible(false);
	}

	private static Set<String> mediaIdentifiers(List<LoadedMediaFile> files) {
		// Each entry becomes its kind letter followed by its URI; for example, a video at
		// file:/m/a.mov gives "Vfile:/m/a.mov". The set ignores order and repeats.
		return files.stream()
				.map(f -> (f.isAudio() ? "A" : "V") + f.getMediaFile().getFile().toURI())
				.collect(Collectors.toSet());
	}

	private Set<String> databaseMediaIdentifiers() {
		Set<String> identifiers = new HashSet<String>();
		for (Video video : database.getVideos()) {
			identifiers.add("V" + video.uri());
		}
		for (Audio audio : database.getAudios()) {
			identifiers.add("A" + audio.uri());
		}
		return identifiers;
	}

	private void applyToDatabase(String name, ArrayList<SS3Participant> participants, ArrayList<SS3Participant> annotators) {
		// A new macro unit has no gloss window yet, so it gets one partition with one tier.
		if (database.getSS3GlossWindow() == null) {
			database.setSS3GlossWindow(createNewGlossWindow());
		}

		// A segment tier keeps its participant while that one stays in the macro unit; the others
		// get the first participant.
		for (SS3TemporalPartition partition : database.getSS3GlossWindow().getTemporalPartitions()) {
			for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
				SS3Participant participant = segment.getParticipant();
				// Matched by participant id. Example: tiers of P1 and P3 with participants [P2,
				// P1] keep P1, and P3's tier moves to P2. confirm guarantees index 0 exists.
				if (participant == null || participants.stream().noneMatch(p -> p.getId().equals(participant.getId()))) {
					segment.setParticipant(participants.get(0));
				}
			}
		}

		// The database gets its own lists, not the ones read from the panes.
		database.setSelectedParticipants(new ArrayList<SS3Participant>(participants));
		database.setSelectedAnnotators(new ArrayList<SS3Participant>(annotators));

		// Cleared and refilled so that graphs removed in the form also leave the database.
		database.getGraphs().clear();
		for (Graph graph : graphs) {
			database.addGraph(graph);
		}

		Excerpt macroUnitExcerpt = excerpt;
		if (macroUnitExcerpt == null) {
			// Reached only when neither the passed excerpt nor the database's existed; its unique
			// number also becomes the database number below.
			macroUnitExcerpt = new Excerpt(Util.getLongUniqueNumber(), name);
		}
		macroUnitExcerpt.setExcerpt(name);
		database.setExcerptObj(macroUnitExcerpt);
		database.setExcerpt(name);
		database.setNumber(macroUnitExcerpt.getID());
		database.setFileName(name + SS3Database.macroFileExtension);

		if (database.getParentDirectoryPath() == null) {
			database.setParentDirectoryPath(FilesLocation.defaultDatabaseLocation);
		}
		// Creates the folder now; mkdirs does nothing when the folder already exists, and its
		// result is ignored.
		new File(database.getParentDirectoryPath()).mkdirs();
	}

	/**
	 * The partition and tier a new macro unit starts with.
	 */
	private SS3GlossWindow createNewGlossWindow() {
		SS3GlossWindow glsWindow = new SS3GlossWindow();

		SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
		displayTimePeriod.setLabel("Display Time Period");
		glsWindow.setDisplayTimePeriod(displayTimePeriod);

		SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
		temporalPartition.setLabel("Temporal Partition 1");
		SS3GlossWindowSegment tpSegment = new SS3GlossWindowSegment();
		tpSegment.setLabel("Segment Tier 1");
		temporalPartition.addTemporalPartitionSegment(tpSegment);
		temporalPartition.setDefaultSegment(tpSegment);
		ArrayList<SS3TemporalPartition> partitions = new ArrayList<SS3TemporalPartition>();
		partitions.add(temporalPartition);
		glsWindow.setTemporalPartitions(partitions);

		return glsWindow;
	}

	/**
	 * Adds the macro unit's media files to the media library offered next time.
	 */
	private void rememberMediaFiles() {
		boolean added = false;
		for (LoadedMediaFile loadedFile : mediaFiles) {
			SS3MediaFile mediaFile = loadedFile.getMediaFile();
			// Library entries are matched by id, the file URI, so a file located at a new path
			// adds a new entry rather than updating the old one. A separate SS3MediaFile goes into
			// the library, so the Audio and Video objects later set on the form's entries do not
			// reach it.
			if (mediaLibrary.getMediaFile(mediaFile.getId()) == null) {
				SS3MediaFile libraryFile = new SS3MediaFile();
				libraryFile.setId(mediaFile.getId());
				libraryFile.setFile(mediaFile.getFile());
				libraryFile.setType(loadedFile.isAudio() ? SS3MediaFile.AUDIO : SS3MediaFile.VIDEO);
				mediaLibrary.addMediaFile(libraryFile);
				added = true;
			}
		}
		// The library file is written only when something was added; a failed write is only
		// logged.
		if (added) {
			try {
				new UtilityFilesXMLWriter().saveMediaLibrary(mediaLibrary);
			} catch (Exception ex) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
			}
		}
	}

	/**
	 * Puts the macro unit into the database collection and under the collection node of the
	 * navigation tree, and selects it there.
	 */
	private void register() {
		Excerpt macroUnitExcerpt = database.getExcerptObj();
		// Added only when the collection has no database for this excerpt, so applying an edit
		// does not add it twice.
		if (SS3Singleton.getSS3DatabaseCollection().getSS3Database(macroUnitExcerpt) == null) {
			SS3Singleton.getSS3DatabaseCollection().addSS3Database(macroUnitExcerpt, database);
		}

		DbNavigationPanel navigation = segmentPanel.getDbNavigationPanel();
		DatabaseDelegate delegate = navigation.getDatabaseDelegate();
		DefaultMutableTreeNode collectionNode = delegate.getCollectionNode();
		if (collectionNode == null) {
			// With no collection node yet, one is created and titled after the application window.
			collectionNode = delegate.addNewDatabase(application.getTitle());
		}
		if (database.getDirectory() == null) {
			// A database without a directory gets the collection node's label plus ".ssc".
			database.setDirectory(collectionNode.getUserObject() + ".ssc");
		}

		DefaultMutableTreeNode excerptNode = null;
		for (int i = 0; i < collectionNode.getChildCount(); i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) collectionNode.getChildAt(i);
			// Compared by identity with the excerpt object, so a different Excerpt with the same
			// name would get its own node.
			if (child.getUserObject() == macroUnitExcerpt) {
				excerptNode = child;
			}
		}
		if (excerptNode == null) {
			excerptNode = delegate.addExcerpt(collectionNode, macroUnitExcerpt);
		}

		// After the refresh, nodeChanged redraws the node, whose name may have changed, and the
		// node is then selected.
		navigation.refresh(delegate.getMutableTreeNode());
		((DefaultTreeModel) navigation.getJTree().getModel()).nodeChanged(excerptNode);
		navigation.getJTree().setSelectionPath(new TreePath(excerptNode.getPath()));
	}

	/**
	 * Opens the media in the player, sets the macro unit's video time range from the first video
	 * when it has none, and loads the macro unit into the database view.
	 */
	private void loadIntoWorkspace() {
		MediaPlayer player = SS3Singleton.getMediaPlayer();
		// Closes whatever the player had open before the macro unit's media are added.
		player.close();

		// Orders start at 1 for each kind, matching the row numbers; the video loop below turns an
		// order back into a 0-based index.
		int videoOrder = 1;
		int audioOrder = 1;
		for (LoadedMediaFile loadedFile : mediaFiles) {
			SS3MediaFile mediaFile = loadedFile.getMediaFile();
			if (loadedFile.isAudio()) {
				Audio audio = player.addAudio(mediaFile.getFile().toURI(), audioOrder++);
				mediaFile.setAudio(audio);
			} else {
				Video video = player.addVideo(mediaFile.getFile().toURI(), videoOrder++);
				mediaFile.setVideo(video);
			}
			loadedFile.setLoaded(true);
		}
		// preroll runs before the player's videos and duration are read below.
		player.preroll();

		// The first video's timing is used for every video and for the macro unit's time scale.
		Video first = player.videos().get(0);
		int timebase = first.timebase();
		int timestep = first.timestep();
		double framerate = first.framerate();
		// Frame count from the player's duration in seconds; for example, 10.5 s at 29.97 fps
		// gives round(314.685) = 315 frames.
		long frames = Math.round(player.duration().as(TimeUnit.SECOND) * framerate);

		// The database's media lists are rebuilt from what the player opened.
		database.removeAllVideos();
		database.removeAllAudios();
		for (Video video : player.videos()) {
			// Example: order 2 gives index 1, unit "Video1" and subrange "Video 1"; every video
			// gets the same frame count.
			int i = video.order() - 1;
			TimeUnit subunit = new TimeUnit("Video" + i, "FRAMES", TimeUnit.Type.FRAME, framerate);
			TimeRange subrange = TimeRange.ABSOLUTE.subrange("Video " + i, subunit, Duration.ZERO, new Duration(frames, subunit), 1);
			database.addVideo(new VideoInfo(video.uri(), video.order(), new Duration(frames, subunit), subrange,
					timebase, timestep, framerate), video.order());
		}
		for (Audio audio : player.audios()) {
			database.addAudio(audio, audio.order());
		}

		TimeRange videoRange = database.getTimeRange(TimeRange.VIDEO_ID);
		// An existing video range, as when editing, is kept as is; only a macro unit without one
		// gets a new range from frame 0 to the computed count.
		if (videoRange == null) {
			TimeUnit unit = new TimeUnit("Video0", "FRAMES", TimeUnit.Type.FRAME, framerate);
			videoRange = TimeRange.ABSOLUTE.subrange(TimeRange.VIDEO_ID, "Video", unit, Duration.ZERO, new Duration(frames, unit), 1);
			database.addTimeRange(videoRange);
		}
		database.setMediaTimeScale(timebase, timestep, frames);

		// Loaded only after the media lists and time scale are set in the database.
		segmentPanel.loadDatabase(database);

		SS3Singleton.setVideoTimeRange(videoRange);
		if (!player.audios().isEmpty()) {
			TimeRange audioRange = database.getTimeRange(TimeRange.AUDIO_ID);
			if (audioRange == null) {
				// A new audio range copies the unit, offset, duration and step of the first
				// audio's own range.
				TimeRange template = player.audios().get(0).range();
				audioRange = TimeRange.ABSOLUTE.subrange(TimeRange.AUDIO_ID, "Audio", template.unit(), template.offset(),
						template.duration(), template.step());
				database.addTimeRange(audioRange);
			}
			SS3Singleton.setAudioTimeRange(audioRange);
		}
		// The preroll refreshed the toolbar before these ranges and the annotators were set.
		SS3Singleton.getMediaToolBar().exitUtterance();

		for (LoadedMediaFile loadedFile : mediaFiles) {
			SS3MediaFile mediaFile = loadedFile.getMediaFile();
			// Only media whose Display box is checked are shown.
			if (!loadedFile.isDisplay()) {
				continue;
			}
			if (loadedFile.isAudio()) {
				mediaFile.getAudio().display();
			} else {
				mediaFile.getVideo().display();
			}
		}

		segmentPanel.getZoomer().getCoordinateTimeConvertor().resize(segmentPanel.getDatabaseView().getVisibleWidth2());
		// Seconds times frame rate times timestep; for example, 10 s at 30 fps with timestep 2
		// gives 600.
		double duration = player.duration().as(TimeUnit.SECOND) * framerate * timestep;
		SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().setTimeScale(timebase, timestep, duration);
		segmentPanel.updateSize();

		SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		for (SS3TemporalPartition partition : database.getSS3GlossWindow().getTemporalPartitions()) {
			for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
				// Each tier shows those panels of the default coding scheme whose ids it lists;
				// ids the scheme does not know are dropped.
				Set<Panel> panels = segment.getVisiblePanelIDs().stream()
						.map(id -> schema.panel(id))
						.filter(p -> p != null)
						.collect(Collectors.toSet());
				segmentPanel.setSegmentViewMode(segment.getID(), new ViewMode(panels));
			}
		}
		segmentPanel.resetPainter();

		SS3Singleton.bringAllMediasToFront();
	}
}
