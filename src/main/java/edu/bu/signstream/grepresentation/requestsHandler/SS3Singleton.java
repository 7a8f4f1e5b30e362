/*
 * Keeps the application's shared state in static fields so that any class can reach the same
 * services and settings without passing them around. Most getters build their object on first call
 * and return that same object afterwards. Some values are only ever filled in from outside: the
 * application, view data manager, coding schema, annotator, media tool bar and the two time
 * ranges. Setting the video time range pushes it into every segment's presentation fields through
 * the media tool bar's segment panel, so the tool bar must exist first. The arrow-key listener
 * steps playback on the shared media player.
 */
package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.common.codingSchema.CodingSchema;
import edu.bu.signstream.common.files.FilesLocation;
import edu.bu.signstream.common.files.MediaFilesLocator;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankParser;
import edu.bu.signstream.common.util.signbank.SignBankWriter;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingSchemeCollection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3DatabaseCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationConfig;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapesImageManager;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationsImageManager;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationConfig;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.listener.SSKeyListener;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.RootLabelObject;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.gstreamer.GstMediaPlayer;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.frame.dialog.SaveDialog;
import edu.bu.signstream.ui.video.MultipleMovieController;
import edu.bu.signstream.ui.video.VideoControlManager;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/*
 * Main Singleton Class way of handling global data.
 */
public class SS3Singleton {
	
	/**
	 * These service fields start null, and each is filled by its own getter the first time that
	 * getter runs.
	 */
	private static Manager manager;
	private static HandShapesImageManager hsImageManager;
	private static GestureHandShapesImageManager gestureHSImageManager;
	private static GestureOrientationsImageManager gestureOrientationImageManager;

	
	private static FilesLocation filesLocator;
	private static MediaFilesLocator mediaFileLocator;
	private static SS3DatabaseCollection dbCollection;
	private static SS3CodingSchemeCollection csCollection;
	/**
	 * Stays null until setCodingSchema is called; nothing in this class loads a schema itself.
	 */
	private static CodingSchema loadedCodingSchema = null;
	
	/**
	 * The video control manager and media player are built lazily; the tool bar is only created by
	 * getMediaToolBar(panel) or supplied through setMediaToolBar.
	 */
	private static VideoControlManager videoControlManager;	
	private static MediaPlayer mediaPlayer;	
	private static MediaToolBar mediaToolBar;
	
	private static ApplicationStateController applicationStateController;
	/**
	 * Unlike most fields here, the key listener, fields factory and request handler are created
	 * eagerly when the class is loaded, so their getters never return null.
	 */
	private static SSKeyListener listener = new SSKeyListener();
	private static KeyListener videoControlKeyListener = null;
	private static NonManuelFieldDialogs nonManuelFieldDialogs = null;
	private static CustomFieldDialogs customFieldDialogs = null;
	private static GestureFieldDialogs gestureFieldDialogs;
	private static SignBankParser signBankParser = null;
	private static SignBankWriter signBankWriter = null;
	private static ErrorMessages errorMessages = null;
	private static LocationConfig regions = null;
	private static GestureLocationConfig regionsGestures = null;

	private static SS3SignStreamApplication application;
	private static SaveDialog saveDialog;

	private static FieldsFactory fieldsFactory = new FieldsFactory();
	private static RequestHandler requestHandler = new RequestHandler();

	/**
	 * Null until setCurrentAnnotator runs, so readers must allow for no annotator.
	 */
	private static String currentAnnotator = null;

	private static boolean dbOriginallyOldScheme = false;

	//track if we've seen the prompt on this instance
	private static boolean DAICameraAnglePrompt = false;

	/**
	 * This accessor is not static, so callers need an SS3Singleton instance, but it still returns
	 * the one shared static handler.
	 */
	public RequestHandler getRequestHandler(){
		return requestHandler;
	}

	public  static FieldsFactory getFieldsFactory(){
		return fieldsFactory;
	}
	
	public static void setCodingSchema(CodingSchema codingSchema){
		loadedCodingSchema = codingSchema;
	}
	
	private static ViewDataManager viewDataManager;
	public static void setViewDataManager(ViewDataManager viewDataManager) {
		SS3Singleton.viewDataManager = viewDataManager;
	}
	
	public static ViewDataManager getViewDataManager(){
		return SS3Singleton.viewDataManager;
	}
	
	public static CodingSchema getLoadedCodingSchema(){
		return loadedCodingSchema;
	}	

	public static void loadSignStreamApplication(SS3SignStreamApplication application){
		SS3Singleton.application = application;
	}
	
	public static SS3SignStreamApplication getSignStreamApplication(){
		return SS3Singleton.application;
	}

	/**
	 * Hands out a new dialog only when none is held; while one exists, every further call returns
	 * null, so callers must check the result before using it.
	 */
	public static SaveDialog getSaveDialog(Runnable onRun, Runnable onCancel){
		if(saveDialog == null){
			saveDialog = new SaveDialog(onRun, onCancel);
			return saveDialog;
		}
		return null;
	}
	
	/**
	 * Must be called once the dialog is finished with; otherwise getSaveDialog keeps returning
	 * null and no later save dialog can be opened.
	 */
	public static void nullifySaveDialog(){
		saveDialog = null;
	}

	/*
	 * Time range used to specify the display resolution of the video.
	 * Setting it also applies it to the presentation fields of all segments.
	 */
	private static TimeRange videoTimeRange;
	/**
	 * Stores the range, then walks the selected segment followed by every segment the panel lists.
	 * For each presentation child it sets both the default and the current time range to the new
	 * value.
	 */
	public static void setVideoTimeRange(TimeRange videoTimeRange){
		SS3Singleton.videoTimeRange = videoTimeRange;

		// Uses the no-argument getter, which never creates a tool bar, so a tool bar must already
		// have been set or built before this is called.
		SignStreamSegmentPanel panel = getMediaToolBar().segmentPanel();

		//Selected segment plus all other segments
		ArrayList<Segment> segments = new ArrayList<Segment>();
		segments.add(panel.selectedSegment());
		segments.addAll(panel.getSegments());

		segments.forEach(segment -> {
			RootLabelObject root = segment.getRootLabelObject();
			LabelObject pres = root.getPresentationLabelObject();
			pres.getAllChildren().forEach(child -> {
				// The default range is set as well as the current one, so a later reset of a field
				// returns to this video range rather than an older one.
				child.getWrapper().setDefaultTimeRange(videoTimeRange);
				child.getWrapper().setTimeRange(videoTimeRange);
			});
		});
	}
	
	@Deprecated
	public static TimeRange getRealVideoTimeRange(){
		// Returns the raw field, which is null before any range is set; getVideoTimeRange below
		// never returns null.
		return SS3Singleton.videoTimeRange;
	}

	public static TimeRange getVideoTimeRange(){
		// When no video range has been set yet, callers get TimeRange.ABSOLUTE instead of null.
		if(SS3Singleton.videoTimeRange == null){
			return TimeRange.ABSOLUTE;
		}
		return SS3Singleton.videoTimeRange;
	}

	private static TimeRange audioTimeRange;
	public static void setAudioTimeRange(TimeRange timeRange){
		SS3Singleton.audioTimeRange = timeRange;
	}
	
	/**
	 * There is no fallback here, so the result is null until setAudioTimeRange is called.
	 */
	public static TimeRange getAudioTimeRange(){
		return SS3Singleton.audioTimeRange;
	}


	public static KeyListener getVideoControlKeyListener(){
		// Built once and cached, so every component that registers it shares the same listener
		// object.
		if(videoControlKeyListener == null){
			videoControlKeyListener = new KeyListener() {
				
				@Override
				public void keyTyped(KeyEvent e) { }
				
				@Override
				public void keyReleased(KeyEvent e) { }
				
				// Only the left and right arrow keys do anything; all other keys pass through with
				// no effect.
				@Override
				public void keyPressed(KeyEvent e) {
					int keyCode = e.getKeyCode();
				    switch(keyCode) { 
				        case KeyEvent.VK_LEFT :
				            //Left arrow, backwards
							SS3Singleton.getMediaToolBar(null);
							// Pauses first so that playback cannot move the position after the
							// seek. The target is the current time minus one step, expressed in
							// the step range; for example, a time t and a step s seek to t − s in
							// that range.
							MediaPlayer player = SS3Singleton.getMediaPlayer();
							Duration step = Util.getStep();
							TimeRange range = Util.getStepRange();
							player.pause();
							//seek back one step
							player.seek(
								player.time().subtract(step)
									.in(range)
							);
				            break;
				        case KeyEvent.VK_RIGHT :
							//right arrow, forwards
							SS3Singleton.getMediaToolBar(null);
							// Mirrors the left-arrow case but adds the step, so a time t and a
							// step s seek to t + s.
							player = SS3Singleton.getMediaPlayer();
							step = Util.getStep();
							range = Util.getStepRange();
							player.pause();
							//seek ahead one step
							player.seek(
								player.time().add(step)
									.in(range)
							);
				            break;
				    }
				}
			};
		}
		return videoControlKeyListener;
	}

	public static ErrorMessages getErrorMessages(){
		if(errorMessages == null){
			errorMessages = new ErrorMessages();
		}
		return errorMessages;
	}

	public static LocationConfig getLocationConfig(){
		if(regions == null){
			regions = new LocationConfig();
		}
		return regions;
	}

	public static GestureLocationConfig getGestureLocationConfig(){
		if(regionsGestures == null){
			regionsGestures = new GestureLocationConfig();
		}
		return regionsGestures;
	}
	
	
	public static SSKeyListener getSSKeyListener(){
		return listener;
	}
	
	public static ApplicationStateController getApplicationStateController(){
		if(applicationStateController == null){
			applicationStateController = new ApplicationStateController();
		}
		
		return applicationStateController;
	}
	
	
	/**
	 * A tool bar is created only when none is held and a panel is given. With a null panel this
	 * returns the current tool bar unchanged, which may be null.
	 */
	public static MediaToolBar getMediaToolBar(SignStreamSegmentPanel ssPanel){
		if(mediaToolBar == null && ssPanel != null){
			mediaToolBar = new MediaToolBar(ssPanel);
		}
		return mediaToolBar;
	}

	/**
	 * Replaces any held tool bar unconditionally, including one built by getMediaToolBar(panel).
	 */
	public static void setMediaToolBar(MediaToolBar bar){
		SS3Singleton.mediaToolBar = bar;
	}
	
	/**
	 * Never creates a tool bar; it returns null until one of the two calls above has supplied one.
	 */
	public static MediaToolBar getMediaToolBar(){
		return mediaToolBar;
	}
	
	public static VideoControlManager getVideoControlManager(){
		if(videoControlManager == null){
			// The manager is built around its own new MultipleMovieController, created at the same
			// moment.
			videoControlManager = new VideoControlManager(new MultipleMovieController());
		}
		return videoControlManager;
	}
	
	public static MediaPlayer getMediaPlayer(){
		if(mediaPlayer == null){
			// A GstMediaPlayer is the player used throughout. The front/back helpers below all go
			// through this getter, so calling any of them creates the player if it does not exist
			// yet.
			mediaPlayer = new GstMediaPlayer();
		}
		return mediaPlayer;
	}

	public static void bringAllVideosToFront(){
		getMediaPlayer().videos().forEach(media -> media.view().toFront());
	}
	public static void bringAllAudiosToFront(){
		getMediaPlayer().audios().forEach(media -> media.view().toFront());
	}
	/**
	 * Raises every video view and then every audio view.
	 */
	public static void bringAllMediasToFront(){
		getMediaPlayer().videos().forEach(media -> media.view().toFront());
		getMediaPlayer().audios().forEach(media -> media.view().toFront());
	}
	/**
	 * Lowers every video view and then every audio view.
	 */
	public static void sendAllMediasToBack(){
		getMediaPlayer().videos().forEach(media -> media.view().toBack());
		getMediaPlayer().audios().forEach(media -> media.view().toBack());
	}
	
	public static MediaFilesLocator getMediaFilesLocator(){
		if(mediaFileLocator == null){
			mediaFileLocator = new MediaFilesLocator();
		}
		return mediaFileLocator;
	}

	public static FilesLocation getFilesLocation() {
		if(filesLocator == null){
			filesLocator = new FilesLocation();
		}
		return filesLocator;
	}

	public static SS3CodingSchemeCollection getSS3CodingSchemeCollection(){
		if(csCollection == null){
			csCollection = new SS3CodingSchemeCollection();
		}
		return csCollection;
	}



	public static SS3DatabaseCollection getSS3DatabaseCollection(){
		if(dbCollection == null){
			dbCollection = new SS3DatabaseCollection();
		}
		return dbCollection;
	}


	/**
	 * Created on first request and shared from then on, like the other lazily built services that
	 * follow.
	 */
	public static Manager getManager(){
		if (manager == null) {
			manager = new Manager();
		}
		return manager;
	}

	public static HandShapesImageManager getHandShapesImageManager(){
		if(hsImageManager == null){
			hsImageManager = new HandShapesImageManager();
		}
		return hsImageManager;
	}

	public static NonManuelFieldDialogs getNonManuelFieldDialogs(){
		if (nonManuelFieldDialogs == null) {
			nonManuelFieldDialogs = new NonManuelFieldDialogs();
		}
		return nonManuelFieldDialogs;
	}

	public static CustomFieldDialogs getCustomFieldDialogs(){
		if (customFieldDialogs == null) {
			customFieldDialogs = new CustomFieldDialogs();
		}
		return customFieldDialogs;
	}

	public static GestureFieldDialogs getGestureFieldDialogs(){
		if(gestureFieldDialogs == null){
			gestureFieldDialogs = new GestureFieldDialogs();
		}
		return gestureFieldDialogs;
	}

	public static SignBankParser getSignBankParser(){
		if (signBankParser == null)
		{
			signBankParser = new SignBankParser();
		}
		return signBankParser;
	}

	public static SignBankWriter getSignBankWriter(){
		if(signBankWriter == null){
			signBankWriter = new SignBankWriter();
		}
		return signBankWriter;
	}

	public static String getCurrentAnnotator() {
		return currentAnnotator;
	}

	public static void setCurrentAnnotator(String selectedAnnotator) {
		SS3Singleton.currentAnnotator = selectedAnnotator;
	}

	public static GestureHandShapesImageManager getGestureHandShapesImageManager() {
		if(gestureHSImageManager == null){
			gestureHSImageManager = new GestureHandShapesImageManager();
		}
		return gestureHSImageManager;
	}

	public static GestureOrientationsImageManager getGestureOrientationsImageManager() {
		if(gestureOrientationImageManager == null){
			gestureOrientationImageManager = new GestureOrientationsImageManager();
		}
		return gestureOrientationImageManager;
	}

	/**
	 * Only stored and read here; this class never sets it on its own.
	 */
	public static boolean isDbOriginallyOldScheme() {
		return dbOriginallyOldScheme;
	}
	public static void setDbOriginallyOldScheme(boolean oldScheme) {
		dbOriginallyOldScheme = oldScheme;
	}

	/**
	 * Starts false, and setDAICameraAnglePrompt can only turn it on; nothing here turns it back
	 * off.
	 */
	public static boolean getDAICameraAnglePrompt(){
		return DAICameraAnglePrompt;
	}

	public static void setDAICameraAnglePrompt(){
		SS3Singleton.DAICameraAnglePrompt = true;
	}

	/**
	 * The flag is public, so it can be written directly as well as through setSavingFlag.
	 * isSavingFlagOn and isSavingFlagOff always return opposite values.
	 */
	public static boolean savingFlag = false;
	public  static void setSavingFlag (boolean val){
		SS3Singleton.savingFlag = val;
	}

	public static boolean isSavingFlagOn(){
		return SS3Singleton.savingFlag;
	}

	public static boolean isSavingFlagOff(){
		return !SS3Singleton.savingFlag;
	}

}
