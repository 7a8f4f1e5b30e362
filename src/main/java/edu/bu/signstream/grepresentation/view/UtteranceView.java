/*
 * Lays out one SegmentTemplate pane per segment, stacked in a one-column grid between a timeline
 * header and a scroll-bar footer. The horizontal scroll bars of each pane's four views, the header
 * timeline and the footer are given one shared BoundedRangeModel, so they all scroll together.
 * pictureScrollPane is the reference pane whose viewport extent drives the static visible bounds
 * in SegmentGraphReprUtil and the per-pane visible-utterance lists. Panes can be added, replaced,
 * removed and reordered; each change to templates is followed by renderSegmentTemplatePanes to
 * rebuild the grid. The set of panes can be saved to and rebuilt from a SearchSavedState.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.listener.CustomFieldsListener;
import edu.bu.signstream.grepresentation.listener.GestureNRelatedFieldsListener;
import edu.bu.signstream.grepresentation.listener.GlossNRelatedFieldsListener;
import edu.bu.signstream.grepresentation.listener.NonManualFieldsListener;
import edu.bu.signstream.grepresentation.requestsHandler.Manager;
import edu.bu.signstream.grepresentation.requestsHandler.RequestHandler;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.search.SearchSavedState;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class UtteranceView extends JPanel{
	
	private static final long serialVersionUID = 1L;
	
	private UtteranceViewHeader header = null;
	private UtteranceViewFooter footer = null;
	protected JScrollPane pictureScrollPane;
	
	/**
	 * Refreshes the visible-utterance lists whenever the model or viewport it is attached to
	 * changes; updateScrollPane and addUtterancePane move it, and both remove it first so it is
	 * not registered twice.
	 */
	protected final ChangeListener scrollListener = e -> updateUtteranceLists();
	
	private JPanel centerPanel = null;
	
	private ArrayList <Segment> segments;
	private SignStreamSegmentPanel segmentPanel;
	/**
	 * Graphic reps of templates created here, dropped when their pane is removed; they are
	 * resized together in updateDrawingsAreaSize.
	 */
	private ArrayList <SegmentGraphicRepresentation> repList = new ArrayList <SegmentGraphicRepresentation> ();
	
	/**
	 * Pane order here is the display order used by renderSegmentTemplatePanes and the index space
	 * for insertion, selection and saved state.
	 */
	private ArrayList<SegmentTemplate> templates = new ArrayList<SegmentTemplate>();
	private static final HashMap<String,String> defaultDAIVideoNames = new HashMap<String,String>();
	
	/**
	 * Most recently created template; the size and position queries and saveCurrentState read
	 * their viewport or control panel from it.
	 */
	private SegmentTemplate template = null;
	
	/**
	 * These four view fields are overwritten by updateViews, so they hold the views of the last
	 * template passed to it.
	 */
	private NonmanualFieldsView nonmanView = null;
	private CustomFieldsView customView = null;
	private GlossNRelatedView signView = null;
	private GestureNRelatedView speechView = null;
	
	/**
	 * Both listeners collect split panes across every pane, header and footer; they are kept
	 * separate so control-panel dividers and utterance-view dividers are grouped independently.
	 */
	private SplitPaneListener controlPanelSplitPaneListener = new SplitPaneListener();
	private SplitPaneListener utteranceSplitPaneListener = new SplitPaneListener();
	
	private boolean showEndOnZoom = false;

	
	/**
	 * Template creation must happen inside the loop before the scroll pane lookup, since
	 * createNewSegmentTemplate adds the template and the four views it returns are reassigned to
	 * the shared model right after.
	 */
	public UtteranceView(ArrayList <Segment> segments, SignStreamSegmentPanel segmentPanel){
		this.segments = new ArrayList<>(segments);
		this.segmentPanel = segmentPanel;
		header = new UtteranceViewHeader(segmentPanel, this);
		footer = new UtteranceViewFooter(segmentPanel, this);
		repList.clear();
		centerPanel = new JPanel();
		centerPanel.setLayout(new GridLayout(0,1));
		for (Segment segment : segments) {
			// Also appends to templates, fills repList and wires the mouse listeners, unselected
			// and at the end.
			template = createNewSegmentTemplate(segment, segment.getParentField(), segment.getViewMode());

			// Only the first segment picks the reference pane. Each panel test that matches
			// overwrites the previous one, so among present panels the one checked last wins. The
			// first segment's view mode must contain at least one of the four panels, otherwise
			// the model lookup below fails.
			if (pictureScrollPane==null) {
				SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
				ViewMode view = segment.getViewMode();
				if (view.getPanels().contains(schema.panel("0")))
					pictureScrollPane = template.getNonmanView().getJScrollPane();
				if (view.getPanels().contains(schema.panel("1")))
					pictureScrollPane = template.getCustomView().getJScrollPane();
				if (view.getPanels().contains(schema.panel("2")))
					pictureScrollPane = template.getSignView().getJScrollPane();
				if (view.getPanels().contains(schema.panel("3")))
					pictureScrollPane = template.getSpeechView().getJScrollPane();
			}
			// Every later template is bound to this same model, so a scroll in any view moves all
			// views of all panes.
			final BoundedRangeModel scrollModel = pictureScrollPane.getHorizontalScrollBar().getModel();
			template.getNonmanView().getJScrollPane().getHorizontalScrollBar().setModel(scrollModel);
			template.getCustomView().getJScrollPane().getHorizontalScrollBar().setModel(scrollModel);		
			template.getSignView().getJScrollPane().getHorizontalScrollBar().setModel(scrollModel);
			template.getSpeechView().getJScrollPane().getHorizontalScrollBar().setModel(scrollModel);
			
			
			utteranceSplitPaneListener.addSplitPane(template.getNonmanView().getSplitPane());
			utteranceSplitPaneListener.addSplitPane(template.getCustomView().getSplitPane());
			utteranceSplitPaneListener.addSplitPane(template.getSignView().getSplitPane());
			utteranceSplitPaneListener.addSplitPane(template.getSpeechView().getSplitPane());
			controlPanelSplitPaneListener.addSplitPane(template.getSplitPane());

		}
		SS3Singleton.getSignStreamApplication().toggleViewMenu(true);
		SS3Singleton.getSignStreamApplication().recreateTogglingOptions(templates);
		SS3Singleton.getSignStreamApplication().toggleSearchOption(true);
		SS3Singleton.getSignStreamApplication().toggleMacroUnitMenu(false);
		// May move pictureScrollPane to the last template; since every view already shares one
		// model, the footer below receives that model either way.
		updateScrollPane();
		// The footer bar and then the header timeline take the shared model, completing the chain
		// so footer, header and all panes scroll as one.
		footer.getScrollBarView().getJScrollBar().setModel(pictureScrollPane.getHorizontalScrollBar().getModel());
		header.getTimelineView().pictureScrollPane.getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());

		utteranceSplitPaneListener.addSplitPane(header.getTimelineView().getSplitPane());
		utteranceSplitPaneListener.addSplitPane(footer.getScrollBarView().getSplitPane());
		
		controlPanelSplitPaneListener.addSplitPane(header.getSplitPane());
		controlPanelSplitPaneListener.addSplitPane(footer.getSplitPane());
		
		setLayout (new BorderLayout(0,0));
		add (header, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);

	}
	
	/**
	 * Moves the scroll listener to the scroll pane of the last template
	 */
	public void updateScrollPane() {
		// With no templates there is no pane to listen to, and the current listener is left in
		// place.
		if(templates.size() == 0)
			return;
		
		// Detached first so the listener never stays on a pane that is no longer the reference
		// one.
		if (pictureScrollPane!=null
				&& pictureScrollPane.getViewport().getChangeListeners().length!=0)
			pictureScrollPane.getViewport().removeChangeListener(scrollListener);
		
		//use the last template in the utterance view
		final SegmentTemplate template = templates.get(templates.size() - 1);
		ViewDataManager viewDataManager = template.getViewDataManager();

		SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// Unlike the constructor, the first present view wins here, tested nonmanual, custom,
		// sign, speech in that order; if none is present the previous pane is reused.
		if (viewDataManager.containsViewData("0"))
			pictureScrollPane = template.getNonmanView().getJScrollPane();
		else if (viewDataManager.containsViewData("1"))
			pictureScrollPane = template.getCustomView().getJScrollPane();
		else if (viewDataManager.containsViewData("2"))
			pictureScrollPane = template.getSignView().getJScrollPane();
		else if (viewDataManager.containsViewData("3"))
			pictureScrollPane = template.getSpeechView().getJScrollPane();

		
		pictureScrollPane.getViewport().addChangeListener(scrollListener);
	}

	
	public NonmanualFieldsView getNonmanualFieldsView(){
		return nonmanView;
	}

	public CustomFieldsView getCustomView(){
		return customView;
	}

	public GlossNRelatedView getGlossNRelatedView(){
		return signView;
	}

	public GestureNRelatedView getSpeechView(){
		return speechView;
	}
	
	/**
	 * Returns the first entry of the segment list copied in the constructor; fails on an empty
	 * list.
	 */
	public edu.bu.signstream.grepresentation.fields.Segment getSegment(){
		return segments.get(0);
	}
	
	/**
	 * Scrolls only when forced or when the range [startCoord, endCoord] is not wholly inside the
	 * viewport [X1, X2].
	 */
	public void setVisible(double startCoord, double endCoord, boolean forceScroll){
		if (pictureScrollPane==null) return;
		JViewport viewport = pictureScrollPane.getViewport();
		Rectangle visibleRect = viewport.getVisibleRect();
		Point viewPosition = viewport.getViewPosition();
		int visibleWidth = visibleRect.width;
		int X1 = viewPosition.x;
		int X2 = X1+visibleWidth;

		if (forceScroll || !(X1<=startCoord && X2>=endCoord)) {
			Point scrollTo;
			// While dragging past the right edge, the view shifts right by the overshoot, keeping
			// the start point at the right edge: X1 100, width 400 gives X2 500, and startCoord
			// 530 scrolls to 130.
			if(Util.dragging()&&startCoord>=X2) {
				// this new position's derived so that the visible end-point's
				// 	near the location of the draggable slider.
				scrollTo = new Point( X1+(int)(startCoord-X2), 0);
			}else { // display start point of segment
				// Otherwise the range starts one unit inside the left edge: start 200 scrolls to
				// 199, while a start below 1 is used as is, so 0.5 truncates to 0.
				scrollTo = new Point( (int)(startCoord-1<0?startCoord:startCoord-1) , 0);
			}
			scrollRectToVisible(scrollTo);
		}
	}
	
	/**
	 * Sets every registered graphic rep and the header's linen view to the media duration in
	 * coordinates plus a 50 unit margin, keeping each height; a duration of 3000 gives width 3050.
	 */
	public void updateDrawingsAreaSize(){
		double sw = SS3Singleton.getMediaPlayer().duration().as(TimeUnit.COORDINATE);
		double screenWidth = sw+50;
		Dimension d;
		Dimension dd;
		for (SegmentGraphicRepresentation rep: repList){
			d = rep.getPreferredSize();
			dd = new Dimension((int)screenWidth, d.height);
			rep.setPreferredSize(dd);
			rep.setSize( dd );
			rep.revalidate();
		}
		LinenView l = header.getTimelineView().linenView; 
		d = l.getPreferredSize();
		dd = new Dimension((int)screenWidth, d.height );
		l.setPreferredSize( dd );
		l.revalidate();
	}
	
	/**
	 * Returns the visible width of the last template's nonmanual view, or -1 if any step throws,
	 * including when that template or its nonmanual view is absent and the rect stays null.
	 */
	public int getWidht(){
		try{
			Rectangle visibleRect = null;
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					visibleRect = template.getNonmanView().getJScrollPane().getViewport().getVisibleRect();
				}
			}
			
			return visibleRect.width;
		}catch(Exception ex)
		{
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
			return -1;
		}
	}
	
	/**
	 * Reads the scroll value from the sign view; since the bars share a model, this equals the
	 * offset of every view.
	 */
	public Point getVisiblePoint()
	{
		JScrollPane sp = template.getSignView().getJScrollPane();
		int value = sp.getHorizontalScrollBar().getValue();
		return new Point(value,0);
	}
	
	/**
	 * Converts the coordinate at the centre of the nonmanual viewport to a time: position 300 with
	 * width 400 gives coordinate 500. Returns -1 if anything throws, such as a missing template or
	 * view leaving the rect null.
	 */
	public double getVisibleMiddlePointTime(){
		Rectangle visibleRect = null;
		Point viewPosition = null;
		try{
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					visibleRect = template.getNonmanView().getJScrollPane().getViewport().getVisibleRect();
					viewPosition = template.getNonmanView().getJScrollPane().getViewport().getViewPosition();
				}
			}
			int visibleWidth = visibleRect.width;
			int X1 = viewPosition.x;
			int X = X1+visibleWidth/2;
			
			double time = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTime(X);
		
			return time;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
		}
		return -1;
	}
	
	/**
	 * Scrolls so the given time sits at the centre, clamping the left edge at 0: midpoint
	 * coordinate 1000 with width 400 starts the view at 800, while midpoint 100 starts it at 0.
	 */
	public void setMidPointTimeVisible(double time){
		Point scrollTo = null;
		double midCoord = segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeToCoordinate( time );
		Rectangle visibleRect = null;
		try{
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					visibleRect = template.getNonmanView().getJScrollPane().getViewport().getVisibleRect();
				}
			}
			// Integer division happens before widening, so an odd width 401 gives 200.
			double halfVisibleWidth = visibleRect.width/2;
			double X1 = midCoord-halfVisibleWidth;
			if(X1<0)
			{
				X1 = 0;
			}
			scrollTo =   new Point((int)X1, 0);
			scrollRectToVisible(scrollTo);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
		}
	}
	
	/**
	 * Holds the last in-view result of getDistanceToCoord between calls.
	 */
	double distance = 0;
	
	/**
	 * Returns coord minus the left edge when coord lies strictly inside the nonmanual viewport;
	 * otherwise, or on an exception, returns the value stored by an earlier call, initially 0.
	 */
	private double getDistanceToCoord(double coord){
		Rectangle visibleRect = null;
		Point viewPosition = null;
		try{
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					visibleRect = template.getNonmanView().getJScrollPane().getViewport().getVisibleRect();
					viewPosition = template.getNonmanView().getJScrollPane().getViewport().getViewPosition();
				}
			}
			int visibleWidth = visibleRect.width;
			int X1 = viewPosition.x;
			int X2 = X1+visibleWidth;

			if (X1<coord && X2>coord) {
				distance = (coord)-X1;
			}
		}
		catch(Exception ex)
		{
			return distance;
		}
		return distance;
	}
	
	public void setZoomInOutValue(double value){
		header.getTimelineView().getUpperLeftCorner().setZoom(value);
	}

	/**
	 * Measures the slider's offset from the left edge, applies the zoom, moves the slider to the
	 * player's current time under the new scale, then scrolls so the slider keeps the same offset.
	 * Offset 120 and new slider position 900 scroll to 780; a negative result is clamped to 0.
	 */
	public synchronized void zoom(double fr){
		segmentPanel.getZoomer().zoom(fr);
		setZoomInOutValue(fr);
		Point scrollTo = null;
		double sliderVisibleCoord = getDistanceToCoord( segmentPanel.getSlider().getSliderPosition() );
		
		segmentPanel.getSelectedEvent();
		
		if (sliderVisibleCoord > -1){
			segmentPanel.getZoomer().zoom(fr);
			segmentPanel.repaint();
			segmentPanel.getSlider().setSliderPosition( SS3Singleton.getMediaPlayer().time() );

			double newSliderPosition = segmentPanel.getSlider().getSliderPosition();
			double X = ( (newSliderPosition - sliderVisibleCoord) );
			if (X<0){
				X = 0;
			}
			scrollTo = new Point( (int) X,0);
			
		}else {
			// Shows the span from the first to the last parent entity of the toolbar's selected
			// entity, or re-centres on the current midpoint time if either end is null.
			EventsEntity selectedEntity = SS3Singleton.getMediaToolBar( null ).selectedEntity();
			ArrayList<PresentationEventsEntity> parentEntityIDs = selectedEntity.getParentEntities();
			
			if ( parentEntityIDs != null && !parentEntityIDs.isEmpty() ) {
				int size = parentEntityIDs.size();
				Event firstParentEvent = parentEntityIDs.get(0);
				Event lastParentEvent = parentEntityIDs.get(size-1);
				if ( firstParentEvent != null && lastParentEvent!=null ){
					setVisible ( firstParentEvent.getStartTimeCoordinate(), lastParentEvent.getEndTimeCoordinate(), false );
				}else {
					double midPointTime = getVisibleMiddlePointTime();
					setMidPointTimeVisible( midPointTime );
				}
			}
		}
		
		// The drawings are resized before the final scroll so the new width is in place when the
		// position is applied.
		updateDrawingsAreaSize();
		scrollRectToVisible(scrollTo);
		
		
		segmentPanel.repaint();
		segmentPanel.updateUI();
	}

	public void setShowEndOnZoom(boolean showEndOnZoom){
		this.showEndOnZoom = showEndOnZoom;
	}
	
	/**
	 * No-op when coord is strictly inside the view. Otherwise the view starts at coord - width/2,
	 * clamped at 0: width 400 and coord 100 give -100, which becomes 0.
	 */
	public void setVisibleCoord(int coord){
		Point scrollTo = null;
		Rectangle visibleRect = null;
		Point viewPosition = null;
		try{
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					visibleRect = template.getNonmanView().getJScrollPane().getViewport().getVisibleRect();
					viewPosition = template.getNonmanView().getJScrollPane().getViewport().getViewPosition();
				}
			}
			int visibleWidth = visibleRect.width;
			int X1 = viewPosition.x;
			int X2 = X1+visibleWidth;

			if (X1<coord && X2>coord) {
				return;
			}
			int dWidth = visibleWidth;
			int X3 = coord-dWidth/2;
			if(X3<0)
			{
				X3 = 0;
			}
			scrollTo = new Point((int)X3, 0);
			scrollRectToVisible(scrollTo);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
		}
	}
	/**
	 * Builds a fresh list in template display order, so changes to it do not affect the panes.
	 */
	public ArrayList <Segment> getSegments(){
		return templates.stream()
				.map(SegmentTemplate::getSegment)
				.collect(Collectors.toCollection(ArrayList::new));
	}
	
	private JScrollPane getPictureScrollPane(){
		return pictureScrollPane;
	}
	
	/**
	 * Prefers the last template's sign view bar, falling back to the reference pane and then to
	 * null; with the shared model all of these carry the same range.
	 */
	public JScrollBar getHorizontalScrollBar(){
		if (templates.size() > 0) {
			final SegmentTemplate template = templates.get(templates.size() - 1);
			return template.getSignView().getJScrollPane().getHorizontalScrollBar();
		} else if (pictureScrollPane != null) {
			return pictureScrollPane.getHorizontalScrollBar();
		} else {
			return null;
		}
	}

	public ArrayList<SegmentTemplate> getSegmentTemplates(){
		return templates;
	}
	
	public void clearSegmentTemplates(){
		templates.clear();
	}
	
	/**
	 * First template whose segment ID equals segmentID, or null.
	 */
	public SegmentTemplate getSegmentTemplate(String segmentID){
		return templates.stream()
				.filter(t -> t.getSegment().getID().equals(segmentID))
				.findFirst().orElse(null);
	}

	/**
	 * Matches on the ID of the gloss-window segment behind each template's parent field rather
	 * than on the segment's own ID.
	 */
	public SegmentTemplate getSegmentTemplateBy(String segmentTierID){
		return templates.stream()
				.filter(t -> t.getSegment().getParentField()
						.getSS3GlossWindowSegment().getID().equals(segmentTierID))
				.findFirst().orElse(null);
	}
	
	/**
	 * Applies one position to all four views of every pane and to the header timeline, then
	 * refreshes the utterance lists itself, so callers need not do so.
	 */
	public void scrollRectToVisible(Point point){
		
		for (SegmentTemplate template: templates)
		{
			if(template != null)
			{
				if(template.getNonmanView() != null)
				{
					template.getNonmanView().scrollRectToVisible(point);
				}
				if (template.getCustomView()!=null)
					template.getCustomView().scrollRectToVisible(point); 
				if(template.getSignView() != null)
				{
					template.getSignView().scrollRectToVisible(point);
				}
				if(template.getSpeechView() != null)
				{
					template.getSpeechView().scrollRectToVisible(point);
				}
			}
		}
		header.getTimelineView().scrollRectToVisible(point);
		updateUtteranceLists();
	}

	public void showAllFields() {
		for (SegmentTemplate template: templates)
		{
			if ( template != null && template.getNonmanView() != null)
			{
				template.getNonmanView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance();
			}
		}
	}
	
	/**
	 * Updates the list of overlapping utterances in the given segment panel
	 * when the scrollbar is moved
	 */
	public void updateUtteranceLists() {		
		
		// One view rect serves every template, since all views share the scroll model. A
		// zero-width rect (a pane not laid out yet) keeps the previous global visible bounds.
		if (pictureScrollPane != null) {
			for (SegmentTemplate template : templates) {
				
				// The same viewport rect is read for every template; the +2 trims the left edge,
				// so a view spanning 300 to 700 gives visible bounds 302 to 700.
				Rectangle rect = pictureScrollPane.getViewport().getViewRect();

				int min = (int) rect.getMinX() + 2;
				int max = (int) rect.getMaxX();
				
				if (rect.width != 0) {
					SegmentGraphReprUtil.visibleStart = TimeRange.ABSOLUTE.time( min, TimeUnit.COORDINATE );
					SegmentGraphReprUtil.visibleEnd = TimeRange.ABSOLUTE.time( max, TimeUnit.COORDINATE );
				}
				
				// Entities are kept when their interval, converted to coordinates with nearest
				// rounding, overlaps the visible interval exclusively, so an entity merely
				// touching an edge is left out.
				final List<PresentationEventsEntity> utterances = template.getSegment().getParentField().getEntities()
					.stream()
					.filter(e -> SegmentGraphReprUtil.visibleInterval().overlaps(e.interval().convert(TimeUnit.COORDINATE, Rounding.NEAREST), Bound.EXCLUSIVE))
					.collect(Collectors.toList());

				// Pass the visible utterances to the control panel
				template.getSegmentControlPanel().updateUtteranceListSelectedItems(utterances);
			}
		}
	}
	
	/**
	 * Updates the utterance index of all segments
	 */
	public void updateUtteranceIndex() {
		// Asks each pane's control panel to rebuild its utterance list.
		final ArrayList<SegmentTemplate> templates = getSegmentTemplates();
		
		for (SegmentTemplate template : templates) {
			
			template.getSegmentControlPanel().updateUtteranceList();
		}
	}
	
	/**
	 * 
	 * @return the preferred size of the viewport.
	 */
	public Dimension getViewportPreferredSize()
	{
		// Assumes pictureScrollPane is set; it is null only before a reference pane has been
		// chosen.
		JViewport vp = pictureScrollPane.getViewport();
		return vp.getPreferredSize();
	}
	
	/**
	 * 
	 * @return an integer valued width of the visible width of the viewport.
	 */
	public int getVisibleWidth2()
	{
		// Returns -1 before any reference pane exists; otherwise the viewport's extent width.
		if (pictureScrollPane==null) return -1;
		JViewport vp = pictureScrollPane.getViewport();
		Dimension d = vp.getExtentSize();
		return d.width;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}
	
	
	public ArrayList <SegmentGraphicRepresentation> getSegmentGraphicRep() {
		return repList;
	}
	
	public SegmentTemplate getSegmentTemplate () {
		return this.template;
	}
	
	
	/**
	 * Rebuilds the centre grid from scratch in templates order; selected panes get a darker
	 * background and a checked radio button. Called after each add, remove or reorder so the
	 * display follows the list.
	 */
	public void renderSegmentTemplatePanes() {
		centerPanel.removeAll();
		for (SegmentTemplate st : templates) {
			if (st.isSelected()) {
				st.getSegmentControlPanel().setBackground(Palette.BACKGROUND_COLOR.darker());
				st.getSegmentControlPanel().getTop().setBackground(Palette.BACKGROUND_COLOR.darker());
				st.getButtonPanel().setBackground(Palette.BACKGROUND_COLOR.darker());
				st.getSegmentControlPanel().setRadioButtonSelected(true);
			} else {
				st.getSegmentControlPanel().setBackground(Palette.BACKGROUND_COLOR);
				st.getSegmentControlPanel().getTop().setBackground(Palette.BACKGROUND_COLOR);
				st.getButtonPanel().setBackground(Palette.BACKGROUND_COLOR);
				st.getSegmentControlPanel().setRadioButtonSelected(false);
			}
			centerPanel.add(st);			
		}
		
		revalidate();
		repaint();
		
		segmentPanel.revalidate();
		segmentPanel.repaint();
	}
	
	/**
	 * Clears the selection flag on every template without repainting; call
	 * renderSegmentTemplatePanes to show the change.
	 */
	public void unselectAllSegmentTemplates() {
		for (SegmentTemplate st : templates) {
			st.unselect();
		}
	}
	
	public SegmentTemplate getSelectedSegmentTemplate() {
		for (SegmentTemplate st : templates) {
			if (st.isSelected()) {
				return st;
			}
		}
		
		return null;
	}
	
	/**
	 * Index of the first selected template in display order, or -1 if none is.
	 */
	public int getSelectedSegmentTemplateIndex() {
		for (int i = 0; i < templates.size(); i++) {
			SegmentTemplate st = templates.get(i);
			if (st.isSelected()) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Does nothing when no pane is selected or only one pane remains, so at least one pane is
	 * always kept. The grid is not edited directly; the removed pane disappears when
	 * renderSegmentTemplatePanes rebuilds it.
	 */
	public void removeSelectedPane() {
		
		SegmentTemplate selectedSegmentTemplate = getSelectedSegmentTemplate();
		
		if(selectedSegmentTemplate == null){
			return;
		}
		
		if(templates.size() == 1) {
			return;
		}
		
		// Called before the template list changes.
		segmentPanel.updateLoadedDatabase();
		templates.remove(selectedSegmentTemplate);
		repList.remove(selectedSegmentTemplate.getNonmanView().getSegmentGraphicRep());
		repList.remove(selectedSegmentTemplate.getCustomView().getSegmentGraphicRep());
		repList.remove(selectedSegmentTemplate.getSignView().getSegmentGraphicRep());
		repList.remove(selectedSegmentTemplate.getSpeechView().getSegmentGraphicRep());
		
		Segment selectedSegment = selectedSegmentTemplate.getSegment();
		segments.remove(selectedSegment);
		
		// If no remaining pane is selected, the first becomes selected and its selected utterance
		// is entered in the media toolbar.
		boolean noneSelected = true;
		for (SegmentTemplate st : templates) {
			if (st.isSelected()) {
				noneSelected = false;
			}
		}
		
		if (noneSelected) {
			SegmentTemplate template = templates.get(0);
			template.selectTemplate();
			SS3Singleton.getMediaToolBar().enterUtterance(template.getSegmentControlPanel().getSelectedUtterance());
		}
		SS3Singleton.getSignStreamApplication().recreateTogglingOptions(templates);
		renderSegmentTemplatePanes();
	}
	
	/**
	 * With no pane selected, moveFrom stays 0 and the method returns, as it does when the top pane
	 * is selected; otherwise the selected pane swaps with the one above.
	 */
	public void moveSelectedPaneUp() {
		
		int moveTo = 0;
		int moveFrom = 0;
		for (int i = 0; i < templates.size(); i++) {
			if (templates.get(i).isSelected()) {
				moveFrom = i;
				moveTo = i - 1;
				break;
			}
		}
		
		if (moveFrom == 0) {
			return;
		}
		
		SegmentTemplate selectedTemplate = templates.get(moveFrom);
		SegmentTemplate previousTemplate = templates.get(moveTo);
		
		templates.set(moveFrom, previousTemplate);
		templates.set(moveTo, selectedTemplate);

		SS3Singleton.getSignStreamApplication().recreateTogglingOptions(templates);
		renderSegmentTemplatePanes();
	}
	
	/**
	 * Swaps the selected pane with the one below, returning when it is already last or the list is
	 * empty. With no pane selected both indexes stay 0 and the swap leaves the order unchanged.
	 */
	public void moveSelectedPaneDown() {
		
		int moveTo = 0;
		int moveFrom = 0;
		for (int i = 0; i < templates.size(); i++) {
			if (templates.get(i).isSelected()) {
				moveFrom = i;
				moveTo = i + 1;
				break;
			}
		}
		
		if (moveFrom == templates.size()-1) {
			return;
		}
		
		if (templates.size() == 0) {
			return;
		}
		
		SegmentTemplate selectedTemplate = templates.get(moveFrom);
		SegmentTemplate nextTemplate = templates.get(moveTo);
		
		templates.set(moveFrom, nextTemplate);
		templates.set(moveTo, selectedTemplate);

		SS3Singleton.getSignStreamApplication().recreateTogglingOptions(templates);
		renderSegmentTemplatePanes();
	}
	
	public UtteranceViewHeader getHeader() {
		return header;
	}
	
	public UtteranceViewFooter getFooter() {
		return footer;
	}

	/**
	 * Returns false when another pane already shows the same partition and tier. Text up to and
	 * including the first colon is dropped before comparing, so "A:Gloss" and "B:Gloss" count as
	 * the same tier; the switching segment's own pane is skipped.
	 */
	public boolean canSwitchThisSegment(Segment switchingSegment,
			String temporalPartitionLabel, String segmentTierWithParticipantLabel) {

		String segmentTierLabel = segmentTierWithParticipantLabel;
		int index = segmentTierWithParticipantLabel.indexOf(":");
		if (index != -1) {
			segmentTierLabel = segmentTierWithParticipantLabel.substring(index+1);
		}
		
		for (SegmentTemplate template : templates) {
			SegmentControlPanel scp = template.getSegmentControlPanel();
			
			if (scp.getSegment().equals(switchingSegment)) {
				//OK, this segment is changing itself, so it is fine
			} else {
				
				String tpLabel = scp.getCurrentPartitionString();
				String stLabel = scp.getCurrentSegmentString();
				
				index = scp.getCurrentSegmentString().indexOf(":");
				
				if (index!=-1) {
					stLabel = scp.getCurrentSegmentString().substring(index+1);
				}
				
				if (tpLabel.equals(temporalPartitionLabel)) {
					if (stLabel.equals(segmentTierLabel)) {
						return false;
					}
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * Finds the tier named segmentTierName under the partition named temporalPartitionName,
	 * commits pending field edits in all panes, then builds a new pane for it. When
	 * segmentToRemove is given, its pane is replaced at the same index and keeps its selection
	 * state; otherwise the new pane is appended and selected.
	 */
	public void addUtterancePane(Segment segmentToRemove,
			String temporalPartitionName,
			String segmentTierName,
			ViewMode viewMode) {

		ArrayList<FieldWrapper> databaseViewWrappers = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers();
		SegmentFieldWrapper segFldWrapper = null;
		PresentationField segFld = null;
		for (FieldWrapper wrapper : databaseViewWrappers) {
			if (wrapper.getField().getName().equals(temporalPartitionName)) {
				if (wrapper instanceof PresentationFieldWrapper) {
					PresentationFieldWrapper partFldWrapper = (PresentationFieldWrapper) wrapper;
					
					// Only the inner search stops on a match; a later partition wrapper with the
					// same name is still scanned and can replace the result.
					for (SegmentFieldWrapper wrapper2 : partFldWrapper.getSegmentsFieldWrappers()) {
						if (wrapper2.getField().getName().equals(segmentTierName)) {
							segFldWrapper = wrapper2;
							segFld = (PresentationField) wrapper2.getField();
							
							break;
						}
					}
				}
			}
		}
		
		// An unknown tier leaves the view unchanged apart from a console message.
		if (segFldWrapper == null) {
			System.out.println("There was no field found with name "+segmentTierName);
			return;
		}
		
		//commit the changes before loading the new utterance view.
		for (SegmentTemplate template : templates) {
			template.getNonmanView().getCSFieldDialog().getCSFieldPanel().apply();
		}
		
		ArrayList<PresentationEventsEntity> eventsEntitiesToLoad = segFld.getEntities();
		
		final ArrayList<SS3GlossWindowItem> surroundingItems = new ArrayList<SS3GlossWindowItem>();
		
		int size = eventsEntitiesToLoad.size();
		
		int startIndex = 0;
		int endIndex = 0 + size;
		
		for (PresentationEventsEntity entity : eventsEntitiesToLoad.subList(startIndex, endIndex)) {
			surroundingItems.add(entity.getSS3GlossWindowItem());
		}
		
		segmentPanel.updateLoadedDatabase();
		
		SegmentTemplate segmentToRemoveTemplate = null;
		boolean isSelected = true;
		if (segmentToRemove != null) {
			segmentToRemoveTemplate = getSegmentTemplate(segmentToRemove.getID());
			isSelected = segmentToRemoveTemplate.isSelected();
		}
		
		// Returns -1 when segmentToRemove is null or not shown, which selects the append branch
		// below.
		int indexOfRemovedSegment = removeSegment(segmentToRemove);

		Manager mngr = SS3Singleton.getManager();
		RequestHandler handler = mngr.getRequestHandler();
		
		Segment newSegment = null;
		
		if (indexOfRemovedSegment != (-1)) {
			newSegment = handler.convertMultipleItemsAndAddToSegmentPanelAtIndex(segFld.getSS3GlossWindowSegment(), segFld, indexOfRemovedSegment);
		} else {
			newSegment = handler.convertMultipleItemsAndAddToSegmentPanel(segFld.getSS3GlossWindowSegment(), segFld);
		}

		// A segment without view data gets the default view data manager for its view mode before
		// the template reads it.
		if (newSegment.getViewDataManager() == null) {
			newSegment.setViewDataManager(SignStreamSegmentPanel.initializeDefaultViewDataManager(newSegment.getViewMode()));
		}
		if (viewMode == null)
			viewMode = newSegment.getViewMode();
		ViewDataManager viewDataManager = newSegment.getViewDataManager();
		
		template = createNewSegmentTemplate(newSegment, segFld, indexOfRemovedSegment, isSelected, viewMode);
		template.setViewMode(viewMode);
		
		// Same first-present-wins order as updateScrollPane, applied to the new pane.
		if(viewDataManager.containsViewData("0")){
			pictureScrollPane = template.getNonmanView().getJScrollPane();
		}
		else if(viewDataManager.containsViewData("1")){
			pictureScrollPane = template.getCustomView().getJScrollPane();
		}
		else if(viewDataManager.containsViewData("2")){
			pictureScrollPane = template.getSignView().getJScrollPane();
		}else if(viewDataManager.containsViewData("3")){
			pictureScrollPane = template.getSpeechView().getJScrollPane();
		}

		// Attaching the new pane's views to the footer's model joins it to the shared scrolling of
		// the existing panes and the header.
		template.getNonmanView().getJScrollPane().getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());
		template.getCustomView().getJScrollPane().getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());
		template.getSignView().getJScrollPane().getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());
		template.getSpeechView().getJScrollPane().getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());

		template.getSignView().getJScrollPane().getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());
		header.getTimelineView().pictureScrollPane.getHorizontalScrollBar().setModel(footer.getScrollBarView().getJScrollBar().getModel());
		
		utteranceSplitPaneListener.addSplitPane(template.getNonmanView().getSplitPane());
		utteranceSplitPaneListener.addSplitPane(template.getCustomView().getSplitPane());
		utteranceSplitPaneListener.addSplitPane(template.getSignView().getSplitPane());
		utteranceSplitPaneListener.addSplitPane(template.getSpeechView().getSplitPane());
		
		controlPanelSplitPaneListener.addSplitPane(template.getSplitPane());
		
		// Removed before adding so repeated calls leave only one registration on the footer model.
		footer.getScrollBarView().getJScrollBar().getModel().removeChangeListener(scrollListener);
		footer.getScrollBarView().getJScrollBar().getModel().addChangeListener(scrollListener);
		
		renderSegmentTemplatePanes();
		template.getSegmentControlPanel().offsetSelectedUtterance(0);
		
		
		// Restores the previous left edge on the rebuilt panes; the scroll is queued with
		// invokeLater so it runs after this method and the current event have finished.
		if(SegmentGraphReprUtil.visibleStart != null){
			double visibleMovieCoord = SegmentGraphReprUtil.visibleStart.absolute().as( TimeUnit.COORDINATE, Rounding.NEAREST );
			final Point scrollTo = new Point( (int)visibleMovieCoord, 0);
			SwingUtilities.invokeLater(() -> scrollRectToVisible(scrollTo));
		}
		
		// Edits are committed again, and each pane revalidates and resizes its split components,
		// after the grid has been rebuilt.
		for (SegmentTemplate template : templates) {
			template.getNonmanView().getCSFieldDialog().getCSFieldPanel().apply();
			template.revalidate();
			template.repaint();
			template.getCustomPanelizedSplitPane().resizeComponents();
		}
		
		updateDrawingsAreaSize();
		SS3Singleton.getSignStreamApplication().recreateTogglingOptions(templates);
		segmentPanel.updateLoadedDatabase();
	}
	
	/**
	 * Appends an unselected template with the given view mode.
	 */
	private SegmentTemplate createNewSegmentTemplate(final Segment segment, final PresentationField segFld, final ViewMode viewMode){
		return createNewSegmentTemplate(segment, segFld, -1, false, viewMode);
	}
	/**
	 * The schema's default view mode is replaced by the segment's own, so the result uses the
	 * segment's view mode.
	 */
	private SegmentTemplate createNewSegmentTemplate(final Segment segment, final PresentationField segFld, final int index, boolean selected){
		SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		ViewMode viewMode = schema.getDefaultViewMode();
		viewMode = segment.getViewMode();
		return createNewSegmentTemplate(segment, segFld, index, selected, viewMode);
	}
	/**
	 * Sets the template field, inserts at index when it is within the current list and appends
	 * otherwise: index 5 with 3 templates appends, as does -1. The segment ID is stamped onto each
	 * of its fields.
	 */
	private SegmentTemplate createNewSegmentTemplate(final Segment segment, final PresentationField segFld, final int index, boolean selected, ViewMode viewMode) {
		template = new SegmentTemplate(segment, this, segmentPanel, segFld, viewMode, segment.getViewDataManager());
		
		if (index >= 0 && index < templates.size()) {
			templates.add(index, template);
		} else {
			templates.add(template);
		}
		
		if (selected)
		{
			template.selectTemplate();
		}
				
		ArrayList<FieldWrapper> wrappers = segment.getFieldWrappersCollection().getWrappers();
		for (FieldWrapper wrapper : wrappers) {
			wrapper.getField().setSegmentID(segment.getID());
		}
		

		// Every mouse and motion listener is removed from the segment panel itself each time a
		// template is created, while listeners are added below to the four graphic reps.
		MouseListener[] mouseListeners = segmentPanel.getMouseListeners();
		for(int i = 0; i < mouseListeners.length; i++)
		{
			
			segmentPanel.removeMouseListener(mouseListeners[i]);
			
			
		}
		MouseMotionListener[] mouseMotionListeners = segmentPanel.getMouseMotionListeners();
		for(int j = 0; j < mouseMotionListeners.length; j++){
			
			segmentPanel.removeMouseMotionListener(mouseMotionListeners[j]);
			
		}

		
		// Must run before the rep lookups below, which read the view fields this call sets to the
		// new template's views.
		updateViews(template);
				
		SegmentGraphicRepresentation nonmanRep = nonmanView.getSegmentGraphicRep();
		SegmentGraphicRepresentation customRep = customView.getSegmentGraphicRep();
		SegmentGraphicRepresentation signRep = signView.getSegmentGraphicRep();
		SegmentGraphicRepresentation speechRep = speechView.getSegmentGraphicRep();
		
		repList.add(nonmanRep);
		repList.add(customRep);
		repList.add(signRep);
		repList.add(speechRep);
		
		
		// Each rep gets its own listener, and each listener receives all four reps and their label
		// views so one view's handling can reach the others.
		NonManualFieldsListener nmListener = new NonManualFieldsListener(segmentPanel, nonmanRep, signRep, speechRep, customRep, nonmanView.getLabelView(), signView.getLabelView(), speechView.getLabelView(), customView.getLabelView());
		nonmanRep.addMouseListener(nmListener);
		nonmanRep.addMouseMotionListener(nmListener);

		
		CustomFieldsListener customListener = new CustomFieldsListener(segmentPanel, nonmanRep, signRep, speechRep, customRep, nonmanView.getLabelView(),signView.getLabelView(), speechView.getLabelView(), customView.getLabelView());
		customRep.addMouseListener(customListener);
		customRep.addMouseMotionListener(customListener);
		
		GlossNRelatedFieldsListener glsListener = new GlossNRelatedFieldsListener(segmentPanel, nonmanRep, signRep, speechRep, customRep, nonmanView.getLabelView(), signView.getLabelView(), speechView.getLabelView(), customView.getLabelView());
		signRep.addMouseListener(glsListener);
		signRep.addMouseMotionListener(glsListener);

		
		GestureNRelatedFieldsListener speechListener = new GestureNRelatedFieldsListener(segmentPanel, nonmanRep, signRep, speechRep, customRep, nonmanView.getLabelView(), signView.getLabelView(), speechView.getLabelView(), customView.getLabelView());
		speechRep.addMouseListener(speechListener);
		speechRep.addMouseMotionListener(speechListener);
		
		return template;
	}

	/**
	 * Points the four view fields at the given template's views, then updates, revalidates and
	 * repaints each view.
	 */
	public void updateViews(SegmentTemplate template)
	{
		nonmanView = template.getNonmanView();
		customView = template.getCustomView();
		signView = template.getSignView();
		speechView = template.getSpeechView();
		nonmanView.update();
		nonmanView.revalidate();
		nonmanView.repaint();
		
		customView.update();
		customView.revalidate();
		customView.repaint();
		
		signView.update();
		signView.revalidate();
		signView.repaint();
		
		
		speechView.update();
		speechView.revalidate();
		speechView.repaint();
	}
	
	/**
	 * Returns the index of segmentToRemove among the panes in display order, using the last match
	 * when several are equal, or -1 if absent or null. On a match the pane is dropped from
	 * templates, the grid and repList, its scroll bars get fresh models so they stop sharing the
	 * common one, and its toggling options are removed.
	 */
	public int removeSegment(Segment segmentToRemove) {
		int indexOfSegmentToRemove = -1;
		// Built from templates, so the index found matches the position for reinsertion in
		// addUtterancePane.
		ArrayList <Segment> segments = getSegments();
		for(int i = 0; i < segments.size(); i++){
			Segment segment = segments.get(i);
			if(segment.equals(segmentToRemove)){
				indexOfSegmentToRemove = i;
			}
		}
		
		if(indexOfSegmentToRemove != -1) {
			segments.remove(indexOfSegmentToRemove);
			SegmentTemplate templateToRemove = getSegmentTemplate( segmentToRemove.getID() );
			
			if(templateToRemove != null){
				templates.remove(templateToRemove);
				centerPanel.remove(templateToRemove);
				repList.remove(templateToRemove.getNonmanView().getSegmentGraphicRep());
				repList.remove(templateToRemove.getCustomView().getSegmentGraphicRep());
				repList.remove(templateToRemove.getSignView().getSegmentGraphicRep());
				repList.remove(templateToRemove.getSpeechView().getSegmentGraphicRep());
				templateToRemove.getNonmanView().getJScrollPane().getHorizontalScrollBar().setModel( new DefaultBoundedRangeModel() );
				templateToRemove.getCustomView().getJScrollPane().getHorizontalScrollBar().setModel( new DefaultBoundedRangeModel() );
				templateToRemove.getSignView().getJScrollPane().getHorizontalScrollBar().setModel( new DefaultBoundedRangeModel() );
				templateToRemove.getSpeechView().getJScrollPane().getHorizontalScrollBar().setModel( new DefaultBoundedRangeModel() );
			}
			SS3Singleton.getSignStreamApplication().removeTogglingOptions( segmentToRemove );
		}
		
		return indexOfSegmentToRemove;
	}
	
	/**
	 * Get the list of segments as a List of Strings
	 * 
	 * 
	 * @return the list of segments as a List of Strings
	 */
	public ArrayList<String> getSegmentsListString() {
		ArrayList<String> segmentsList = new ArrayList<String>();
		
		for (SegmentTemplate template : templates) {
			SegmentControlPanel scp = template.getSegmentControlPanel();
			
			String tpLabel = scp.getCurrentPartitionString();
			String stLabel = scp.getCurrentSegmentString();
			
			int index = scp.getCurrentSegmentString().indexOf(":");
			
			if (index!=-1) {
				stLabel = scp.getCurrentSegmentString().substring(index+1);
			}
			
			// Encoded as "partition;tier" with any participant prefix before the first colon
			// dropped, e.g. "TP;Gloss"; revertToSavedState splits it on the semicolon.
			String combinedLabel = tpLabel+";"+stLabel;
			
			segmentsList.add(combinedLabel);
		}
		
		return segmentsList;
	}
	
	/**
	 * Captures the database, the static visible start, slider position, zoom, pane list, selected
	 * pane index and the last-created template's selected utterance.
	 */
	public SearchSavedState saveCurrentState() {
		SS3Database database = segmentPanel.getSS3Database();
		Time visibleOnsetTime = SegmentGraphReprUtil.visibleStart;
		double sliderPosition = segmentPanel.getSlider().getSliderPosition();
		double zoomValue = segmentPanel.getZoomer().zoom();
		getSegments();
		String selectedUtteranceId = null;
		PresentationEventsEntity ent = template.getSegmentControlPanel().getSelectedUtterance();
		if( ent != null )
		{
			selectedUtteranceId = ent.getEvent().getID();
		}
		
		ArrayList<String> segmentsList = getSegmentsListString();
		
		String selectedUtteranceString = null;
		PresentationEventsEntity currentSelectedUtterance = template.getSegmentControlPanel().getSelectedUtterance();
		
		// Without a selected utterance the first entity of the segment's field is used; if any
		// step throws, such as on an empty entity list, the label becomes "N/A".
		try {
			if (currentSelectedUtterance == null) {
				currentSelectedUtterance = (PresentationEventsEntity) template.getSegmentControlPanel().getSegment().getParentField().getEntities().get(0);
			}
							
			selectedUtteranceString = currentSelectedUtterance.getEvent().getSS3GlossWindowItem().getLabel();
		} catch (Exception e) {
			selectedUtteranceString = "N/A";
		}
		
		String segmentLabel = template.getSegment().getParentField().getName();
		
		String temporalPartitionLabel = template.getSegment().getParentField().getTemporalPartition().getLabel();
		
		

		
		SearchSavedState searchResult = new SearchSavedState (database
				, segmentsList
				, visibleOnsetTime
				, sliderPosition
				, zoomValue
				, getSelectedSegmentTemplateIndex()
				, selectedUtteranceId
				, selectedUtteranceString
				, segmentLabel
				, temporalPartitionLabel
				);
		
		return searchResult;
	}
	
	public static HashMap<String, String> getDefaultDAIVideoNames() {
		return defaultDAIVideoNames;
	}

	/**
	 * Clears all panes and rebuilds them in saved order by appending each "partition;tier" entry,
	 * then selects the saved pane index and utterance and seeks the player to the saved visible
	 * onset.
	 */
	public void revertToSavedState(SearchSavedState searchSavedState) {
		
		Time visibleOnsetTime = searchSavedState.getVisibleOnsetTime();
		searchSavedState.getZoomerValue();
		String selectedUtteranceId = searchSavedState.getSelectedUtteranceId();
		int selectedSegmentTemplateIndex = searchSavedState.getSelectedSegmentTemplateIndex();
		
		
		
		centerPanel.removeAll();
		templates.clear();
		repList.clear();
		segments.clear();
		
		final ArrayList<String> segmentsList = searchSavedState.getSegmentsList();
		for (String segmentString : segmentsList) {
			StringTokenizer tokSemicolon = new StringTokenizer( segmentString,";" );
			
			String partitionLabel = tokSemicolon.nextToken();
			String segmentLabel = tokSemicolon.nextToken();
			
			addUtterancePane(null, partitionLabel, segmentLabel, null);
		}
		
		// The saved index must be within the rebuilt list, so every saved tier must still resolve
		// to a field.
		SegmentTemplate t = (SegmentTemplate)getSegmentTemplates().get(selectedSegmentTemplateIndex);
		t.selectTemplate();
		t.getSegmentControlPanel().setSelectedUtterance(selectedUtteranceId);
		
		SS3Singleton.getMediaPlayer().seek (visibleOnsetTime);
		
	}
	
	/**
	 * Returns the first presentation wrapper in the database view, or null if there is none.
	 */
	private PresentationFieldWrapper getPresentationFieldWrapper() {
		ArrayList<FieldWrapper> databaseViewWrappers = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers();
		for (FieldWrapper wrapper : databaseViewWrappers) {
			if (wrapper instanceof PresentationFieldWrapper) {
				return (PresentationFieldWrapper) wrapper;
			}
		}
		return null;
	}
	
	/**
	 * Uses the same partition and tier lookup as addUtterancePane, then returns the first
	 * utterance whose gloss-window label equals utteranceStr, or null.
	 */
	public PresentationEventsEntity getUtteranceFromString(final String temporalPartitionStr, String segmentTierStr, final String utteranceStr) {
		ArrayList<FieldWrapper> databaseViewWrappers = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers();
		SegmentFieldWrapper segFldWrapper = null;
		PresentationField segFld = null;
		for (FieldWrapper wrapper : databaseViewWrappers) {
			if (wrapper.getField().getName().equals(temporalPartitionStr)) {
				if (wrapper instanceof PresentationFieldWrapper) {
					PresentationFieldWrapper partFldWrapper = (PresentationFieldWrapper) wrapper;
					
					for (SegmentFieldWrapper wrapper2 : partFldWrapper.getSegmentsFieldWrappers()) {
						if (wrapper2.getField().getName().equals(segmentTierStr)) {
							segFldWrapper = wrapper2;
							segFld = (PresentationField) wrapper2.getField();
							
							break;
						}
					}
				}
			}
		}
		
		if (segFld != null) {
			for (PresentationEventsEntity utterance: segFld.getEntities()) {
					if (utterance.getEvent().getSS3GlossWindowItem().getLabel().equals(utteranceStr)) {
						return utterance;
					}
			}
		}

		
		return null;
	}
	
	/**
	 * A null utterance is ignored. Otherwise the player seeks to its start and, if no utterance is
	 * loaded yet, the utterance is entered in the toolbar and the view for the field named
	 * segmentLabel is loaded. Afterwards it is selected in the current template, the zoom is
	 * fitted to it and the view scrolls to its start.
	 */
	public void loadUtteranceViewFromUtterance (final String segmentLabel, final PresentationEventsEntity utterance) {
		if (utterance == null) {
			return;
		}
		
		SS3GlossWindowItem item = utterance.getEvent().getSS3GlossWindowItem(); 
		if (item.getLabel().equals(utterance.getEvent().getSS3GlossWindowItem().getLabel())) {
			SS3Singleton.getMediaPlayer().seek(item.getStartTimeInfo());
			
			
			if( !getSignStreamSegmentPanel().isUtteranceLoaded( ) )
			{
				SS3Singleton.getMediaToolBar().enterUtterance( utterance );
				
				PresentationFieldWrapper wrapper = getPresentationFieldWrapper();
				
				if( wrapper != null )
				{
					for (SegmentFieldWrapper field : wrapper.getSegmentsFieldWrappers() ){
						if (field.getField().getName().equals(segmentLabel)) {
							segmentPanel.loadUtteranceView((PresentationField) field.getField(), utterance);
						}
					}
				}
			}
		}
			
		getSegmentTemplate().getSegmentControlPanel().setSelectedUtterance( utterance );
		
		getSignStreamSegmentPanel().getZoomer().fit( utterance.getStartTimeInfo().duration() );
		getSignStreamSegmentPanel().scroll( utterance.getStartTimeInfo() );
		
		SS3Singleton.getVideoControlManager().getSlider().setSliderPosition(utterance.getStartTimeInfo());
		
		Time time = utterance.getStartTimeInfo();
		getSignStreamSegmentPanel().scroll( time );
		getSignStreamSegmentPanel().fitZoom(utterance.interval().duration());
		SS3Singleton.getMediaPlayer().seek( time );
	}
	
	/**
	 * Replaces all panes with a single pane for the given tier, keeping the view mode of the
	 * existing pane with that segment label or the default otherwise, then loads and selects the
	 * named utterance.
	 */
	public void parseSegmentStringAndReloadView(final String segmentLabel, final String partitionLabel, final String utteranceLabel) {		
		segments.clear();
		ViewMode viewMode = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getDefaultViewMode();
		for( SegmentTemplate template : templates ){
			if( template.getSegment().getParentField().getName().equals(segmentLabel)){
				viewMode = template.getViewMode();
				segments.add(template.getSegment());
				break;
			}
		}
		centerPanel.removeAll();
		templates.clear();
		repList.clear();
		addUtterancePane(null, partitionLabel, segmentLabel, viewMode);
		
		PresentationEventsEntity utterance = getUtteranceFromString(partitionLabel, segmentLabel, utteranceLabel);
		loadUtteranceViewFromUtterance(segmentLabel, utterance);
	}

	/**
	 * Used to tell whether only one pane is shown; false if the list is absent.
	 */
	public boolean isExactlyOneTemplateShowing() {
		if(templates==null)return false;
		return templates.size()==1;
	}
	
}
