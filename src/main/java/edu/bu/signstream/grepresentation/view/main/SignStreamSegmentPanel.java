package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.DatabaseView;
import edu.bu.signstream.grepresentation.view.DatabaseViewState;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.grepresentation.view.ViewData;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.navigation.DbNavigationPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.Zoomer;

import java.awt.BorderLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * The workspace of the main window: the media toolbar on top, the collection tree on the left and,
 * on the right, either the database view of the loaded macro unit (its temporal partitions and
 * segment tiers) or the utterance view of one of its utterances. The structure commands of the
 * Macro Unit menu act on the selection of the database view's label tree.
 */
public class SignStreamSegmentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SS3SignStreamApplication application;

	private final ViewMode defaultViewMode;

	/** Never null: an empty database stands for none. */
	private SS3Database ss3Database = new SS3Database();

	private final DbNavigationPanel dbNavigationPanel;

	private final DatabaseView databaseView;

	private UtteranceView utteranceView = null;

	private final JPanel workspace = new JPanel(new BorderLayout());

	/** The segments of the utterance view; the request handler adds to it. */
	private final ArrayList<Segment> segments = new ArrayList<Segment>();

	private final HashMap<String, ViewMode> segmentViewModes = new HashMap<String, ViewMode>();

	private EntityPainter painter = new EntityPainter();

	private DatabaseViewState databaseViewState = null;

	private boolean displaySelected = true;

	private boolean displayAnnotated = true;

	private boolean zoomLocked = false;

	private boolean entityLevelSelected = false;

	public SignStreamSegmentPanel(SS3Database db, SS3SignStreamApplication application, ViewMode defaultViewMode) {
		this.application = application;
		this.defaultViewMode = defaultViewMode;

		setLayout(new BorderLayout());
		add(SS3Singleton.getMediaToolBar(this), BorderLayout.NORTH);

		dbNavigationPanel = new DbNavigationPanel(this);
		databaseView = new DatabaseView(this);
		workspace.add(databaseView, BorderLayout.CENTER);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, dbNavigationPanel, workspace);
		splitPane.setDividerLocation(200);
		splitPane.setOneTouchExpandable(true);
		add(splitPane, BorderLayout.CENTER);

		if (db != null) {
			loadDatabase(db);
		}
	}

	/**
	 * One view data per panel of the mode, in the panels' fixed order, sharing the height equally.
	 */
	public static ViewDataManager initializeDefaultViewDataManager(ViewMode viewMode) {
		ViewDataManager manager = new ViewDataManager();
		List<Panel> panels = viewMode.getPanels().stream()
				.sorted(Comparator.comparingInt(p -> Constants.panelOrders.getOrDefault(p.id, Integer.MAX_VALUE)))
				.collect(Collectors.toList());
		for (Panel panel : panels) {
			int order = Constants.panelOrders.getOrDefault(panel.id, panels.indexOf(panel));
			manager.addViewData(new ViewData(panel.id, order, 100.0 / panels.size()));
		}
		return manager;
	}

	public DbNavigationPanel getDbNavigationPanel() {
		return dbNavigationPanel;
	}

	public DatabaseView getDatabaseView() {
		return databaseView;
	}

	public UtteranceView getUtteranceView() {
		return utteranceView;
	}

	public boolean isUtteranceLoaded() {
		return utteranceView != null;
	}

	public SS3Database getSS3Database() {
		return ss3Database;
	}

	/**
	 * Takes the database object without rebuilding the views, as after it was saved under another
	 * name.
	 */
	public void setSS3Database(SS3Database db) {
		this.ss3Database = (db == null) ? new SS3Database() : db;
		SS3Singleton.getManager().initRequestHandler(this);
	}

	/**
	 * Shows the macro unit in the database view; null clears the workspace and the collection.
	 */
	public void loadDatabase(SS3Database db) {
		if (isUtteranceLoaded()) {
			showDatabaseView();
		}
		ss3Database = (db == null) ? new SS3Database() : db;
		giveIDs(ss3Database);
		segments.clear();
		if (db == null) {
			segmentViewModes.clear();
			// No database: no collection either, in the tree or in the loaded collection.
			dbNavigationPanel.getDatabaseDelegate().getMutableTreeNode().removeAllChildren();
			dbNavigationPanel.refresh(dbNavigationPanel.getDatabaseDelegate().getMutableTreeNode());
			SS3Singleton.getSS3DatabaseCollection().removeAll();
		}
		SS3Singleton.getManager().initRequestHandler(this);
		databaseView.load(db);
		revalidate();
		repaint();
	}

	/**
	 * The data of the macro unit changed (participants, annotators): the rows are shown again.
	 */
	public void update(SS3Database db) {
		if (db != ss3Database) {
			loadDatabase(db);
			return;
		}
		databaseView.load(db);
		SS3Singleton.getMediaToolBar().update();
	}

	/**
	 * Partitions and tiers are told apart by their IDs, so those created without one get one.
	 */
	private static void giveIDs(SS3Database db) {
		SS3GlossWindow window = db.getSS3GlossWindow();
		if (window == null) {
			return;
		}
		for (SS3TemporalPartition partition : window.getTemporalPartitions()) {
			if (partition.getID() == null || partition.getID().isEmpty()) {
				partition.setID(Util.getLongUniqueNumber());
			}
			// The reader builds the partition's utterances without IDs; edits find them by ID.
			for (SS3GlossWindowItem item : partition.getGlossWindowSegment().getSS3GlossWindowItems()) {
				if (item.getId() == null || item.getId().isEmpty()) {
					item.setId(Util.getLongUniqueNumber());
				}
			}
			for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
				if (tier.getID() == null || tier.getID().isEmpty()) {
					tier.setID(Util.getLongUniqueNumber());
				}
			}
		}
	}

	/**
	 * Writes the fields of every pane of the utterance view back into the database, with the view
	 * mode of each tier.
	 */
	public void updateLoadedDatabase() {
		if (utteranceView == null) {
			return;
		}
		for (SegmentTemplate template : utteranceView.getSegmentTemplates()) {
			Segment segment = template.getSegment();
			SS3GlossWindowSegment tier = segment.getParentField().getSS3GlossWindowSegment();
			for (FieldWrapper wrapper : segment.getFieldWrappersCollection().getWrappers()) {
				if (wrapper == null || wrapper.getField() instanceof PresentationField) {
					continue;
				}
				SS3Track track = wrapper.getField().getSS3Track();
				if (track != null) {
					ss3Database.updateTrack(track, tier);
				}
			}
			if (template.getViewMode() != null) {
				Set<String> panelIDs = template.getViewMode().getPanels().stream().map(p -> p.id).collect(Collectors.toSet());
				tier.setVisiblePanelIDs(new HashSet<String>(panelIDs));
				segmentViewModes.put(tier.getID(), template.getViewMode());
			}
		}
	}

	/**
	 * Opens the utterance of the segment tier in the utterance view, with one pane for the tier.
	 */
	public void loadUtteranceView(PresentationField tierField, PresentationEventsEntity utterance) {
		if (isUtteranceLoaded()) {
			updateLoadedDatabase();
			showDatabaseView();
		} else {
			databaseViewState = new DatabaseViewState(databaseView);
		}
		SS3Singleton.getManager().initRequestHandler(this);
		RequestHandler handler = SS3Singleton.getManager().getRequestHandler();
		segments.clear();
		Segment segment = handler.convertMultipleItemsAndAddToSegmentPanel(tierField.getSS3GlossWindowSegment(), tierField);

		ViewMode viewMode = segmentViewModes.get(segment.getID());
		if (viewMode != null && !viewMode.getPanels().isEmpty()) {
			segment.setViewMode(viewMode);
		}
		if (segment.getViewMode() == null || segment.getViewMode().getPanels().isEmpty()) {
			segment.setViewMode(defaultViewMode != null ? defaultViewMode
					: SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getDefaultViewMode());
		}
		if (segment.getViewDataManager() == null) {
			segment.setViewDataManager(initializeDefaultViewDataManager(segment.getViewMode()));
		}

		SegmentGraphReprUtil.utteranceStart = utterance.getStartTimeInfo();
		SegmentGraphReprUtil.utteranceEnd = utterance.getEndTimeInfo();

		utteranceView = new UtteranceView(new ArrayList<Segment>(segments), this);
		workspace.removeAll();
		workspace.add(utteranceView, BorderLayout.CENTER);

		SegmentTemplate template = utteranceView.getSegmentTemplates().get(0);
		template.getSegmentControlPanel().setSelectedUtterance(utterance);
		template.selectTemplate();
		SS3Singleton.getMediaToolBar().enterUtterance(utterance);

		utteranceView.getHeader().getTimelineView().getUpperLeftCorner().lock(zoomLocked);
		if (!zoomLocked) {
			int width = databaseView.getVisibleWidth2() - SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH;
			if (width > 0) {
				getZoomer().getCoordinateTimeConvertor().resize(width);
			}
			fitZoom(utterance.interval().duration());
		} else {
			utteranceView.setZoomInOutValue(getZoomer().zoom());
			utteranceView.updateDrawingsAreaSize();
		}
		template.getNonmanView().getCSFieldDialog().getCSFieldPanel().apply();
		scroll(utterance.getStartTimeInfo());
		SS3Singleton.getMediaPlayer().seek(utterance.getStartTimeInfo());
		getSlider().setSliderPosition(utterance.getStartTimeInfo());
		utteranceView.updateUtteranceLists();

		revalidate();
		repaint();
	}

	/**
	 * Leaves the utterance view for the database view, keeping its edits in the database.
	 */
	public void loadDatabaseView() {
		if (!isUtteranceLoaded()) {
			return;
		}
		updateLoadedDatabase();
		showDatabaseView();
		databaseView.load(ss3Database);
		if (databaseViewState != null) {
			getZoomer().zoom(databaseViewState.zoom);
			databaseView.getUpperLeft().setZoom(databaseViewState.zoom);
			databaseView.updateSize();
			databaseView.scrollRectToVisible(new Point((int) databaseViewState.scroll.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST), 0));
		}
		SS3Singleton.getMediaToolBar().exitUtterance();
		if (application != null) {
			application.toggleViewMenu(false);
			application.toggleSearchOption(false);
			application.toggleMacroUnitMenu(true);
		}
	}

	/**
	 * Puts the database view back in the workspace and forgets the utterance view.
	 */
	private void showDatabaseView() {
		for (SegmentTemplate template : utteranceView.getSegmentTemplates()) {
			template.getNonmanView().getCSFieldDialog().setVisible(false);
		}
		utteranceView = null;
		segments.clear();
		SegmentGraphReprUtil.utteranceStart = null;
		SegmentGraphReprUtil.utteranceEnd = null;
		workspace.removeAll();
		workspace.add(databaseView, BorderLayout.CENTER);
		workspace.revalidate();
		workspace.repaint();
	}

	public ArrayList<Segment> getSegments() {
		return segments;
	}

	/**
	 * The segment of the selected pane in the utterance view, else the database view's.
	 */
	public Segment selectedSegment() {
		if (utteranceView != null && utteranceView.getSelectedSegmentTemplate() != null) {
			return utteranceView.getSelectedSegmentTemplate().getSegment();
		}
		return databaseView.getSegment();
	}

	private ArrayList<FieldWrappersCollection> shownCollections() {
		ArrayList<FieldWrappersCollection> collections = new ArrayList<FieldWrappersCollection>();
		if (utteranceView != null) {
			for (SegmentTemplate template : utteranceView.getSegmentTemplates()) {
				collections.add(template.getSegment().getFieldWrappersCollection());
			}
		} else {
			collections.add(databaseView.getSegmentGraphicRepresentation().getFieldWrappersCollection());
		}
		return collections;
	}

	/**
	 * The wrapper of the row whose event is selected, or null.
	 */
	public FieldWrapper getSelectedFieldWrapper() {
		for (FieldWrappersCollection collection : shownCollections()) {
			FieldWrapper wrapper = collection.getSelectedFieldWrapper();
			if (wrapper != null) {
				return wrapper;
			}
		}
		return null;
	}

	public Event getSelectedEvent() {
		for (FieldWrappersCollection collection : shownCollections()) {
			Event event = collection.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	/**
	 * Whether clicks select whole entities rather than single events.
	 */
	public boolean isEntityLevelSelected() {
		return entityLevelSelected;
	}

	public void setEntityLevelSelected(boolean entityLevelSelected) {
		this.entityLevelSelected = entityLevelSelected;
	}

	public EntityPainter getPainter() {
		return painter;
	}

	public void resetPainter() {
		painter = new EntityPainter();
		repaint();
	}

	public Zoomer getZoomer() {
		return SS3Singleton.getVideoControlManager().getZoomer();
	}

	public Slider getSlider() {
		return SS3Singleton.getVideoControlManager().getSlider();
	}

	public MultipleMovieController getMultipleMovieController() {
		return SS3Singleton.getVideoControlManager().getMultipleMovieController();
	}

	/**
	 * Zooms the timeline to the slider value in [0,1] of the zoom control.
	 */
	public void zoom(double zoom) {
		if (utteranceView != null) {
			utteranceView.zoom(zoom);
			return;
		}
		getZoomer().zoom(zoom);
		databaseView.updateSize();
		double slider = getSlider().getSliderPosition();
		setVisible(slider, slider);
	}

	/**
	 * Zooms so that the duration fills the visible width.
	 */
	public void fitZoom(Duration duration) {
		getZoomer().fit(duration);
		double zoom = getZoomer().zoom();
		if (utteranceView != null) {
			utteranceView.setZoomInOutValue(zoom);
			utteranceView.updateDrawingsAreaSize();
		} else {
			databaseView.getUpperLeft().setZoom(zoom);
			databaseView.updateSize();
		}
		repaint();
	}

	public void zoomLock(boolean locked) {
		zoomLocked = locked;
		databaseView.getUpperLeft().lock(locked);
		if (utteranceView != null) {
			utteranceView.getHeader().getTimelineView().getUpperLeftCorner().lock(locked);
		}
	}

	public boolean zoomLocked() {
		return zoomLocked;
	}

	/**
	 * Sizes the drawing areas to the media at the current zoom.
	 */
	public void updateSize() {
		databaseView.getUpperLeft().setZoom(getZoomer().zoom());
		databaseView.updateSize();
		if (utteranceView != null) {
			utteranceView.updateDrawingsAreaSize();
		}
		revalidate();
		repaint();
	}

	/**
	 * Scrolls the shown view so that the time is at its left edge. It runs later, once panes just
	 * added or resized by a zoom are laid out, so that the time lies within them.
	 */
	public void scroll(Time time) {
		SwingUtilities.invokeLater(() -> {
			int x = (int) time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			Point point = new Point(Math.max(0, x - 1), 0);
			if (utteranceView != null) {
				utteranceView.scrollRectToVisible(point);
			} else {
				databaseView.scrollRectToVisible(point);
			}
		});
	}

	/**
	 * Scrolls the shown view when the time is out of sight.
	 */
	public void setVisible(Time time) {
		double x = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
		setVisible(x, x);
	}

	/**
	 * Scrolls the shown view when the event is out of sight.
	 */
	public void setVisible(Event event) {
		if (event.getStartTimeInfo() == null || event.getEndTimeInfo() == null) {
			return;
		}
		setVisible(event.getStartTimeCoordinate(), event.getEndTimeCoordinate());
	}

	/**
	 * Scrolls the shown view when the span between the coordinates is not entirely in sight.
	 */
	public void setVisible(double startCoord, double endCoord) {
		if (utteranceView != null) {
			utteranceView.setVisible(startCoord, endCoord, false);
			return;
		}
		int x1 = databaseView.getJScrollPane().getViewport().getViewPosition().x;
		int x2 = x1 + databaseView.getVisibleWidth2();
		if (startCoord < x1 || endCoord > x2) {
			databaseView.scrollRectToVisible(new Point((int) Math.max(0, startCoord - 1), 0));
		}
	}

	public void closeAllLoadedVideoFiles() {
		SS3Singleton.getMediaPlayer().close();
	}

	/**
	 * The view mode of a segment tier, or null when none was set.
	 */
	public ViewMode getSegmentViewMode(String segmentID) {
		return segmentViewModes.get(segmentID);
	}

	public void setSegmentViewMode(String segmentID, ViewMode viewMode) {
		segmentViewModes.put(segmentID, viewMode);
	}

	public boolean displaySelected() {
		return displaySelected;
	}

	/**
	 * Whether checked fields count in the field rows shown; the panes apply it at once.
	 */
	public void setDisplaySelected(boolean displaySelected) {
		this.displaySelected = displaySelected;
		applyFieldVisibility();
	}

	public boolean displayAnnotated() {
		return displayAnnotated;
	}

	/**
	 * Whether fields annotated in the utterance count in the field rows shown; the panes apply it
	 * at once.
	 */
	public void setDisplayAnnotated(boolean displayAnnotated) {
		this.displayAnnotated = displayAnnotated;
		applyFieldVisibility();
	}

	private void applyFieldVisibility() {
		if (utteranceView == null) {
			return;
		}
		for (SegmentTemplate template : utteranceView.getSegmentTemplates()) {
			template.getNonmanView().getCSFieldDialog().getCSFieldPanel().apply();
		}
	}

	// Structure commands of the Macro Unit menu, on the database view's selection.

	private void structureChanged(String selectID) {
		databaseView.load(ss3Database, selectID);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}

	/**
	 * A new segment tier of the selected temporal partition for the participant, with the
	 * partition's utterances; null (a cancelled choice) does nothing.
	 */
	public void createSegment(SS3Participant participant) {
		SS3TemporalPartition partition = databaseView.getSelectedPartition();
		if (participant == null || partition == null) {
			return;
		}
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID(Util.getLongUniqueNumber());
		int n = partition.getTemporalPartitionSegments().size() + 1;
		while (partition.getTemporalPartitionSegmentByLabel("Segment Tier " + n) != null) {
			n++;
		}
		tier.setLabel("Segment Tier " + n);
		tier.setParticipant(participant);
		for (SS3GlossWindowItem item : partition.getGlossWindowSegment().getSS3GlossWindowItems()) {
			SS3GlossWindowItem copy = new SS3GlossWindowItem(partition.getLabel(), tier.getLabel());
			copy.setId(Util.getLongUniqueNumber());
			copy.setLabel(item.getLabel());
			copy.setStartTimeInfo(item.getStartTimeInfo());
			copy.setEndTimeInfo(item.getEndTimeInfo());
			tier.addSS3GlossWindowItem(copy);
		}
		// Under a selected tier the new one follows it; under the partition it comes last.
		int index = partition.getTemporalPartitionSegments().indexOf(databaseView.getSelectedTier());
		partition.addTemporalPartitionSegment(index < 0 ? partition.getTemporalPartitionSegments().size() : index + 1, tier);
		if (partition.getDefaultSegment() == null) {
			partition.setDefaultSegment(tier);
		}
		structureChanged(tier.getID());
	}

	/**
	 * A new temporal partition with one segment tier for the participant; null does nothing.
	 */
	public void createTemporalPartition(SS3Participant participant) {
		SS3GlossWindow window = ss3Database.getSS3GlossWindow();
		if (participant == null || window == null) {
			return;
		}
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setID(Util.getLongUniqueNumber());
		int n = window.getTemporalPartitions().size() + 1;
		while (window.getTemporalPartitionByLabel("Temporal Partition " + n) != null) {
			n++;
		}
		partition.setLabel("Temporal Partition " + n);
		SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
		tier.setID(Util.getLongUniqueNumber());
		tier.setLabel("Segment Tier 1");
		tier.setParticipant(participant);
		partition.addTemporalPartitionSegment(tier);
		partition.setDefaultSegment(tier);
		window.addTemporalPartition(partition);
		structureChanged(partition.getID());
	}

	public void renameSegment(String label) {
		SS3GlossWindowSegment tier = databaseView.getSelectedTier();
		if (tier == null) {
			return;
		}
		tier.setLabel(label);
		for (SS3GlossWindowItem item : tier.getSS3GlossWindowItems()) {
			item.setSegmentLabel(label);
		}
		structureChanged(tier.getID());
	}

	/**
	 * The selected tier takes the participant; null does nothing.
	 */
	public void renameParticipant(SS3Participant participant) {
		SS3GlossWindowSegment tier = databaseView.getSelectedTier();
		if (participant == null || tier == null) {
			return;
		}
		tier.setParticipant(participant);
		structureChanged(tier.getID());
	}

	public void renameTemporalPartition(String label) {
		SS3TemporalPartition partition = databaseView.getSelectedPartition();
		if (partition == null) {
			return;
		}
		partition.setLabel(label);
		structureChanged(databaseView.getSelectedTier() != null ? databaseView.getSelectedTier().getID() : partition.getID());
	}

	/**
	 * Deletes the selected tier and its annotations; the last tier of a partition stays.
	 */
	public void deleteSegment() {
		SS3TemporalPartition partition = databaseView.getSelectedPartition();
		SS3GlossWindowSegment tier = databaseView.getSelectedTier();
		if (partition == null || tier == null || partition.getTemporalPartitionSegments().size() <= 1) {
			return;
		}
		deleteAnnotations(tier);
		partition.removeTemporalPartitionSegment(tier);
		segmentViewModes.remove(tier.getID());
		structureChanged(partition.getID());
	}

	/**
	 * Deletes the selected partition with its tiers and their annotations; the last partition
	 * stays.
	 */
	public void deleteTemporalPartition() {
		SS3GlossWindow window = ss3Database.getSS3GlossWindow();
		SS3TemporalPartition partition = databaseView.getSelectedPartition();
		if (window == null || partition == null || window.getTemporalPartitions().size() <= 1) {
			return;
		}
		for (SS3GlossWindowSegment tier : new ArrayList<SS3GlossWindowSegment>(partition.getTemporalPartitionSegments())) {
			deleteAnnotations(tier);
			segmentViewModes.remove(tier.getID());
		}
		window.removeTemporalPartition(partition);
		structureChanged(null);
	}

	/**
	 * Removes the entities of the tier from every track of the database.
	 */
	private void deleteAnnotations(SS3GlossWindowSegment tier) {
		for (SS3Track track : ss3Database.getTracks()) {
			SS3Track empty = new SS3Track();
			empty.setId(track.getId());
			ss3Database.updateTrack(empty, tier);
		}
	}

	/**
	 * The selected tier becomes the one its partition's utterances open in.
	 */
	public void setDefaultSegment() {
		SS3TemporalPartition partition = databaseView.getSelectedPartition();
		SS3GlossWindowSegment tier = databaseView.getSelectedTier();
		if (partition == null || tier == null) {
			return;
		}
		partition.setDefaultSegment(tier);
		structureChanged(tier.getID());
	}
}
