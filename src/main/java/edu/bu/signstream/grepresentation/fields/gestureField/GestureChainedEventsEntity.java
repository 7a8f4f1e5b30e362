/*
 * Represents one gesture entity as a chain of timed phase events (preparation, pre-stroke hold,
 * value or text value, post-stroke hold, retraction, relaxed) held in a
 * GestureChainedEventsCollection, which is reached through a manager built in the constructor. The
 * entity's start is the first event's start and its end is the last event's end. The neighbouring
 * entities linked through previousEntity and nextEntity limit how far those times and any newly
 * added phase may reach. Time changes are written to the first or last event and, for two field
 * IDs, passed on to hand shape and orientation entities found through the selected field wrapper.
 * getSS3Entity flattens the chain and the IDs of dependent entities into an SS3Entity.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeField;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationField;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GestureChainedEventsEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * Owns the chained events collection; every phase getter, setter, add, delete and selection
	 * call in this class goes through it.
	 */
	protected GestureChainedEventsCollectionManager manager;
		
	/**
	 * Neighbour links in the chain, set only from outside through the setters. The setters do not
	 * update the other entity's reciprocal link, so callers must keep both directions consistent.
	 * These links are read by the overlap checks and passed to the painter.
	 */
	private GestureChainedEventsEntity previousEntity = null;
	private GestureChainedEventsEntity nextEntity = null;
	
	/**
	 * Initialised eagerly, but getGestureEntityProperties still guards against null.
	 */
	private GestureEntityProperties gestureProperties = new GestureEntityProperties();
    
    private boolean isLockedGesturePhonAlignments = false;
    
    private boolean incompleteGesture = false;
    private boolean showUniqueNumber = false;
    private String uniqueNumber = null;


	/**
	 * Each new entity gets a fresh unique ID, and its manager is built around the given
	 * collection. Neighbour links and flags start at their defaults.
	 */
	public GestureChainedEventsEntity(GestureChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field nmField) {
		super(segmentPanel, nmField);
		setID(Util.getLongUniqueNumber());
		manager = new GestureChainedEventsCollectionManager(collection, segmentPanel);
	}
    
    public boolean isLockedGesturePhonAlignments(){
		return isLockedGesturePhonAlignments;
	}
    
    public void setLockedGesturePhonAlignments(boolean isLockedGesturePhonAlignments){
 		this.isLockedGesturePhonAlignments = isLockedGesturePhonAlignments;
 	}
    
	
	/**
	 * Validates a proposed start time for the event currently selected in the media toolbar. It
	 * returns null when the time is accepted, otherwise an ErrorMessages constant. The latest
	 * start allowed is one unit before the selected event's end: with an end of 100, start 99
	 * passes and start 100 fails.
	 */
	public String canSetSelectedEventStartMovieTime(Time timeInfo){
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		Time originalSelectedEndTimeInfo = selectedEvent.getEndTimeInfo();
		Time maxStartMovieTimeInfo = originalSelectedEndTimeInfo.subtract(new Duration(1l, originalSelectedEndTimeInfo.unit()));
		// The check against the previous entity uses a strict greaterThan, so a start equal to the
		// previous entity's end is allowed. For example, if the previous entity ends at 50, start
		// 50 passes and 49 fails.
		if (maxStartMovieTimeInfo.lessThan(timeInfo)){
			// Time cannot follow the end time of the event.
			return  ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		//gesture chains
		}else if (previousEntity != null && previousEntity.getEndTimeInfo().greaterThan(timeInfo)){	
			// 2 chains cannot overlap
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		
		// This branch compares the proposed time against both neighbours. It rejects the change
		// when either neighbour is itself a one-frame entity lying exactly at that time.
		boolean becomingOneFrame = timeInfo.equals(originalSelectedEndTimeInfo);
		if (becomingOneFrame && ((nextEntity != null && nextEntity.getStartTimeInfo().equals(timeInfo) && nextEntity.getEndTimeInfo().equals(timeInfo)) 
				|| (previousEntity != null && previousEntity.getStartTimeInfo().equals(timeInfo) && previousEntity.getEndTimeInfo().equals(timeInfo)))){
			// 2 1-frame chains cannot overlap
			return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
		}
		
		// The toolbar is refreshed only after all checks pass; every rejected case returns before
		// reaching this line.
		SS3Singleton.getMediaToolBar().update();
		return null;
	}

	/**
	 * Mirror of the start check for a proposed end time. The earliest end allowed is one unit
	 * after the selected event's start: with a start of 40, end 41 passes and end 40 fails.
	 */
	public String canSetSelectedEventEndMovieTime(Time timeInfo){
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		Time originalSelectedStartTimeInfo = selectedEvent.getStartTimeInfo();
		Time minEndMovieTimeInfo = originalSelectedStartTimeInfo.add(new Duration(1l, originalSelectedStartTimeInfo.unit()));
		if (minEndMovieTimeInfo.greaterThan(timeInfo)){
			// End time cannot precede the start time of the event.
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		//gesture chains
		}else if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)){	
			// 2 chains cannot overlap
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		
		boolean becomingOneFrame = timeInfo.equals(originalSelectedStartTimeInfo);
		if (becomingOneFrame && ((nextEntity != null && nextEntity.getStartTimeInfo().equals(timeInfo) && nextEntity.getEndTimeInfo().equals(timeInfo)) 
				|| (previousEntity != null && previousEntity.getStartTimeInfo().equals(timeInfo) && previousEntity.getEndTimeInfo().equals(timeInfo)))){
			// 2 1-frame chains cannot overlap
			return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
		}
		SS3Singleton.getMediaToolBar().update();
		return null;
	}

	
	/**
	 * Converts the double to a timestamp by rounding, then moves only the first event. Unlike
	 * setStartTimeInfo, it does not touch any dependent hand shape or orientation entity.
	 */
	@Deprecated
	public void setStartTime(double startTime) {
		GestureChainedEvent event = (GestureChainedEvent)manager.getFirstEvent();
		if (event != null){
			event.setStartTimeInfo(SS3Singleton.getVideoTimeRange().time(Math.round(startTime), TimeUnit.TIMESTAMP));
		}
	}

	@Override
	public void setStartTimeInfo(Time startTimeInfo) {
		GestureChainedEvent event = (GestureChainedEvent)manager.getFirstEvent();
		if (event != null){
			event.setStartTimeInfo(startTimeInfo);
		}
		
		GestureHandShapeEntity depHsEntity = null;
		GestureOrientationEntity depOrnEntity = null;
		GestureOrientationEntity depOrnPalmEntity = null;
		
		
		if (segmentPanel.getSelectedFieldWrapper() == null)
			return;
		
		// Propagation to dependents happens only for these two field IDs. The dependents come from
		// the currently selected field wrapper, not from a wrapper looked up for this entity's own
		// field.
		if (this.getField().getFieldID().equals("27005") || this.getField().getFieldID().equals("27006")){
		
			// A non-empty list must hold at least three wrappers, in this fixed order: hand shape,
			// fingertip orientation, then palm orientation. The casts and get(1) and get(2) depend
			// on that order.
			ArrayList<FieldWrapper> depWrappers = segmentPanel.getSelectedFieldWrapper().getDependentWrappers();
			//If I am a hand entity, update my hand shape entity and rh/lh orientation entity.
			if (!depWrappers.isEmpty()){
			
				//first field wrapper in the list is hand shape wrapper
				GestureHandShapeFieldWrapper hsFieldWrapper = (GestureHandShapeFieldWrapper)depWrappers.get(0);
				GestureHandShapeField hsField = hsFieldWrapper.getGestureHandShapeField();
				// Each dependent entity is matched by its reference ID equal to this entity's ID.
				// A field with no such entity yields null, and that dependent is then skipped
				// below.
				depHsEntity = (GestureHandShapeEntity)hsField.getEntityWithRefID(getID());
			
				//orn field for fingertip
				GestureOrientationFieldWrapper ornFieldWrapper = (GestureOrientationFieldWrapper)depWrappers.get(1);
				GestureOrientationField ornField  = ornFieldWrapper.getGestureOrientationField();
				depOrnEntity = (GestureOrientationEntity)ornField.getEntityWithRefID(getID());
			
				//orn field for palm
				GestureOrientationFieldWrapper ornPalmFieldWrapper = (GestureOrientationFieldWrapper)depWrappers.get(2);
				GestureOrientationField ornPalmField  = ornPalmFieldWrapper.getGestureOrientationField();
				depOrnPalmEntity = (GestureOrientationEntity)ornPalmField.getEntityWithRefID(getID());
				
			}
		}
		
		// Each dependent that was found gets the same start time as the chain.
		if (depHsEntity != null)
			MediaToolbarCommons.setGestureHandshapeStartTime(depHsEntity, startTimeInfo);
		if (depOrnEntity != null)
			MediaToolbarCommons.setGestureOrientationStartTime(depOrnEntity, startTimeInfo);
		if (depOrnPalmEntity != null)
			MediaToolbarCommons.setGestureOrientationStartTime(depOrnPalmEntity, startTimeInfo);	
		}
	
	@Override
	public void setEndTimeInfo(Time endTimeInfo){
		GestureChainedEvent event = (GestureChainedEvent)manager.getLastEvent();
		if (event != null){
			event.setEndTimeInfo(endTimeInfo);
		}		

		GestureHandShapeEntity depHsEntity = null;
		GestureOrientationEntity depOrnEntity = null;
		GestureOrientationEntity depOrnPalmEntity = null;
		
		if (segmentPanel.getSelectedFieldWrapper() == null)
			return;
		
		if (this.getField().getFieldID().equals("27005") || this.getField().getFieldID().equals("27006")){
			ArrayList depWrappers = segmentPanel.getSelectedFieldWrapper().getDependentWrappers();
			//If I am a hand entity, update my hand shape entity and rh/lh orientation entity.
			if (!depWrappers.isEmpty()){
			
				//first field wrapper in the list is hand shape wrapper
				GestureHandShapeFieldWrapper hsFieldWrapper = (GestureHandShapeFieldWrapper)depWrappers.get(0);
				GestureHandShapeField hsField = hsFieldWrapper.getGestureHandShapeField();
				depHsEntity = (GestureHandShapeEntity)hsField.getEntityWithRefID(getID());
			
				//orn field for fingertip
				GestureOrientationFieldWrapper ornFieldWrapper = (GestureOrientationFieldWrapper)depWrappers.get(1);
				GestureOrientationField ornField  = ornFieldWrapper.getGestureOrientationField();
				depOrnEntity = (GestureOrientationEntity)ornField.getEntityWithRefID(getID());
			
				//orn field for palm
				GestureOrientationFieldWrapper ornPalmFieldWrapper = (GestureOrientationFieldWrapper)depWrappers.get(2);
				GestureOrientationField ornPalmField  = ornPalmFieldWrapper.getGestureOrientationField();
				depOrnPalmEntity = (GestureOrientationEntity)ornPalmField.getEntityWithRefID(getID());
				
			}
		}
		
		if (depHsEntity != null)
			MediaToolbarCommons.setGestureHandshapeEndTime(depHsEntity, endTimeInfo);
		if (depOrnEntity != null)
			MediaToolbarCommons.setGestureOrientationEndTime(depOrnEntity, endTimeInfo);
		if (depOrnPalmEntity != null)
			MediaToolbarCommons.setGestureOrientationEndTime(depOrnPalmEntity, endTimeInfo);	
	}
	
	@Deprecated
	public void setEndTime(double endTime) {
		GestureChainedEvent event = (GestureChainedEvent)manager.getLastEvent();
		if (event != null){
			event.setEndTimeInfo(SS3Singleton.getVideoTimeRange().time(Math.round(endTime), TimeUnit.TIMESTAMP));
		}
	}
	

	public GestureChainedEventsEntity getPreviousEntity() {
		return previousEntity;
	}

	
	public void setPreviousEntity(GestureChainedEventsEntity previousEntity) {
		this.previousEntity = previousEntity;
	}

	public GestureChainedEventsEntity getNextEntity() {
		return nextEntity;
	}

	
	public void setNextEntity(GestureChainedEventsEntity nextEntity) {
		this.nextEntity = nextEntity;
	}

	public String getText(){
		return getTextValue().getText();
	}

	/**
	 * Walks the collection's ordering of phases. Boundary behaviour, such as asking for the event
	 * after the last one, is defined by the collection.
	 */
	public Event getNextEvent(Event event) {
		return manager.getGestureChainedEventsCollection().getNextEvent(event);
	}

	public Event getPreviousEvent(Event event) {
		return manager.getGestureChainedEventsCollection().getPreviousEvent(event);
	}

	public void setField(GestureField nmField) {
		super.setField(nmField);
	}

	public GestureEntityProperties getGestureEntityProperties() {
		// Recreated lazily, so callers never receive null from this getter.
		if (gestureProperties == null) {
			gestureProperties = new GestureEntityProperties();
		}
		return gestureProperties;
	}


	/**
	 * Only the event collection is deep-cloned through the collection's own clone method. The copy
	 * gets a fresh ID from the constructor and keeps the same segment panel and field. Its
	 * neighbour links, lock flag and gesture properties stay at their defaults.
	 */
	public GestureChainedEventsEntity clone(String fieldID) {
		GestureChainedEventsCollection clonedCollection = manager.getGestureChainedEventsCollection().cloneGestureChainedEventsCollection();
		GestureChainedEventsEntity ret = new GestureChainedEventsEntity(clonedCollection, segmentPanel, this.getField());
		ret.updateParentEntity();
		
		return ret;
	}

	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		
		String id =  this.getID();
		// A blank ID is replaced by a newly generated number in the stored entity only; this
		// entity's own ID is not changed.
		String entID = ((id.trim().length() > 0) ? id : Util.getLongUniqueNumber());
		entity.setID(entID);
		if (this.getParentEntities() != null){
			entity.setParentEntities(this.getParentEntities());
		}
		
		entity.setRefEntityId(this.getRefEntityId());
		
		//Items
		GestureChainedEventsCollection collection = manager.getGestureChainedEventsCollection();
		
		// Items are added in a fixed order: preparation, pre-stroke hold, value, text value,
		// post-stroke hold, retraction, relaxed. Absent phases are skipped, so the item count
		// ranges from zero to seven.
		if (collection.getPreparationEvent() != null){
			SS3Item onsetItem = createSS3Item(collection.getPreparationEvent());
			entity.addItem(onsetItem);
		}
	
		if (collection.getPrestrokeHoldEvent() != null){
			SS3Item inHoldItem = createSS3Item(collection.getPrestrokeHoldEvent());
			entity.addItem(inHoldItem);
		}
		
		if (collection.getValueEvent() != null){
			SS3Item valueItem =  createSS3Item(collection.getValueEvent());
			entity.addItem(valueItem);
		}
		
		if(collection.getTextValueEvent() != null){
			SS3Item txtValueItem = createSS3Item(collection.getTextValueEvent());
			entity.addItem(txtValueItem);
		}
		
		if (collection.getPoststrokeHoldEvent() != null){
			SS3Item fnHoldItem = createSS3Item(collection.getPoststrokeHoldEvent());
			entity.addItem(fnHoldItem);
		}
	
		if (collection.getRetractionEvent() != null){
			SS3Item offsetItem = createSS3Item(collection.getRetractionEvent());
			entity.addItem(offsetItem);
		}
		if(collection.getRelaxedEvent() != null){
			SS3Item relaxedItem = createSS3Item(collection.getRelaxedEvent());
			entity.addItem(relaxedItem);
		}
		
		
        boolean lockedGesturePhoneAlignments = this.isLockedGesturePhonAlignments();
        entity.setLockedGesturePhoneAlignments(lockedGesturePhoneAlignments);

        // The incomplete, unique-number, Dom/NDom lock, dependent-entity and compound data are
        // written only for GestureEventsEntity instances. Plain chained entities store just their
        // items, parents, reference ID and phonetic lock.
        if(this instanceof GestureEventsEntity){
        	GestureEventsEntity gestEntity = (GestureEventsEntity)this;
        	entity.setIncompleteGesture(gestEntity.getIncompleteGesture());
        	entity.setShowUniqueNumber(gestEntity.getShowUniqueNumber());
        	entity.setUniqueNumber(gestEntity.getUniqueNumber());
        	
        	//Locked Dom/NDom alignment
        	boolean isLockedDomNdomAlignments = gestEntity.isLockedDomNdomAlignments();
        	entity.setLockedDomNdomAlignments(isLockedDomNdomAlignments);
        	
        	GestureChainedEventsEntity dependentGestureEntity = gestEntity.getDependentGestureEntity();
        	GestureChainedEventsEntity dependentHandEntity = gestEntity.getDependentHandEntity();
       		ApexChainedApexEventsEntity dependentApexEntity = gestEntity.getDependentApexEntity();
       		GestureHandShapeEntity dependentHandShapeEntity = gestEntity.getDependentHandShapeEntity();
       		GestureOrientationEntity dependentOrientationEntity = gestEntity.getDependentFingerTipOrientationEntity();
       		GestureOrientationEntity dependentPalmOrientationEntity = gestEntity.getDependentPalmOrientationEntity();
       		GestureLocationEntity dependentLocationEntity = gestEntity.getDependentLocationEntity();
       		GesturePropertyEntity dependentSignTypeEntity = gestEntity.getDependentGesturePropertyEntity();
       				
       		// Each dependent reference is stored by ID, and only when it is present. The reader
       		// must therefore treat a missing ID as meaning no dependent.
       		if (dependentGestureEntity != null)
       			entity.setDependentGestureEntityID(dependentGestureEntity.getID());
       		if (dependentApexEntity != null)
       			entity.setDependentApexEntityID(dependentApexEntity.getID());
       		if (dependentHandEntity != null)
       			entity.setDependentHandEntityID(dependentHandEntity.getID());
       		if (dependentHandShapeEntity != null)
       			entity.setDependentHandShapeEntityID(dependentHandShapeEntity.getID());
       		if (dependentOrientationEntity != null)
       			entity.setDepenentOrientationFingerTipEntityID(dependentOrientationEntity.getID());
       		if(dependentPalmOrientationEntity!=null)
       			entity.setDependentOrientationPalmEntityID(dependentPalmOrientationEntity.getID());
       		if (dependentLocationEntity != null)
       			entity.setDependentLocationEntityID(dependentLocationEntity.getID());
       		
       		if(dependentSignTypeEntity != null)
       			entity.setDependentSignTypeEntityID(dependentSignTypeEntity.getID());
       		
			GestureCompoundable startCompound = gestEntity.getStartCompound();
			if (startCompound != null)
				entity.setStartCompoundEntityID(startCompound.getID());

			GestureCompoundable endCompound = gestEntity.getEndCompound();
			if (endCompound != null)
				entity.setEndCompoundEntityID(endCompound.getID());

         	GestureEntityProperties properties = gestEntity.getGestureEntityProperties();
         	// The properties object is handed over by reference as returned by the getter.
         	entity.setGestureEntityProperties(properties);
        	

        	
        }

		return entity;
	}
	
	/**
	 * Copies only ID, text and the two times from an event; no other event state goes into the
	 * item.
	 */
	private SS3Item createSS3Item(GestureChainedEvent event){
		SS3Item item = new SS3Item();
		item.setId( event.getID());
		item.setText( event.getText());
		
		item.setStartTimeInfo(event.getStartTimeInfo());
		item.setEndTimeInfo(event.getEndTimeInfo());
		
		return item;
	}
	

	
	public Event getValueOrTextValueEvent() {
		return manager.getGestureChainedEventsCollection().getValueOrTextValueEvent();
	}

	
	public GestureChainedEventsCollection getGestureChainedEventsCollection() {
		return manager.getGestureChainedEventsCollection();
	}

	public GestureChainedEvent getValue(){
		return manager.getGestureChainedEventsCollection().getValueEvent();
	}
	
	public GestureChainedEvent getTextValue(){
		return manager.getGestureChainedEventsCollection().getTextValueEvent();
	}
	
	/**
	 * Returns the text value event, the same result as getTextValue.
	 */
	public GestureChainedEvent getGestureChainedEvent(){
		return  manager.getGestureChainedEventsCollection().getTextValueEvent();
	}
	
	public Event getFirstEvent(){
		return manager.getFirstEvent();
	}
	
	
	public GestureChainedEvent getPrestrokeHold(){
		return manager.getGestureChainedEventsCollection().getPrestrokeHoldEvent();
	}
	
	public GestureChainedEvent getPoststrokeHold(){
		return manager.getGestureChainedEventsCollection().getPoststrokeHoldEvent();	
	}
	
	public GestureChainedEvent getPreparation(){
		return manager.getGestureChainedEventsCollection().getPreparationEvent();	
	}
    
	public GestureChainedEvent getRetraction(){
		return manager.getGestureChainedEventsCollection().getRetractionEvent();
	}
	
	public GestureChainedEvent getRelaxed(){
		return manager.getGestureChainedEventsCollection().getRelaxedEvent();
	}
    
	public void deletePreparation(){
		manager.deletePreparationEventNoWarning();
	}
	
	public void deletePrestrokeHold(){
		manager.deletePrestrokeHoldEventNoWarning();
	}
    
	public void deletePoststrokeHold(){
		manager.deletePoststrokeHoldEventNoWarning();
	}
	
	public void deleteRetraction(){
		manager.deleteRetractionEventNoWarning();
	}
    
	public void deleteRelaxed(){
		manager.deleteRelaxedEventNoWarning();
	}
	
	public Event getLastEvent(){
		return manager.getLastEvent();
	}
	
	/**
	 * Returns null when the collection yields no first event, and getEndTimeInfo does the same for
	 * the last event. Code that compares these times, such as the neighbour checks above, assumes
	 * the neighbour has events.
	 */
	public Time getStartTimeInfo(){
		GestureChainedEvent event = (GestureChainedEvent)manager.getFirstEvent();
		if (event == null){
			return null;
		}
		return event.getStartTimeInfo();
	}
	
	public Time getEndTimeInfo(){
		GestureChainedEvent event = (GestureChainedEvent)manager.getLastEvent();
		if (event == null){
			return null;
		}
		return event.getEndTimeInfo();
	}
	
	/**
	 * Promotes a selection made on one of the entity's events to a selection of the whole entity.
	 */
	public boolean selectEntityIfEventSelected() {
		if (manager.getSelectedEvent() != null){
			select();
			return true;
		}
		return false;
	}

	
	/**
	 * Moves the selection from the whole entity to its value event, or to its text value event
	 * when the manager's lookup picks that one. The entity flag is cleared, so afterwards
	 * getSelectedEvent reports the event instead of this entity.
	 */
	public boolean selectEventIfEntitySelected() {
		if (selected){
			manager.unselectEntity();
			//select value
			GestureChainedEvent valueEvent = manager.getGestureChainedEventsCollection().getValueOrTextValueEvent();
			manager.selectGestureChainedEvent(valueEvent);
			selected = false;
			return true;
		}
		return false;
	}
	
	public boolean select() {
		selected = true;
		return selected;
	}
	
	/**
	 * Always returns true. It clears the entity flag, the highlight and the manager's selection
	 * together.
	 */
	public boolean unselect() {
		selected = false;
		unhighlight();
		manager.unselectEntity();
		return true;
	}

	/**
	 * Converts pixel positions to time frames by dividing by the zoomer's pixels per frame. For
	 * example, x1 = 200 and x2 = 500 at 2.5 pixels per frame give 80 and 200 before they reach the
	 * manager.
	 */
	public boolean adjustEntity(int x1, int x2) {
		double pixelInTimeFrame = segmentPanel.getZoomer().getPixelsInTimeFrame();
		double startTime = (double)x1 / pixelInTimeFrame;
		double endTime = (double)x2 / pixelInTimeFrame;
		return manager.adjustEntity(startTime, endTime);
	}

	
	/**
	 * The whole-entity selection takes precedence; otherwise this returns whatever event the
	 * manager holds, which may be null.
	 */
	public Event getSelectedEvent() {
		if (selected){
			return this;
		}
		return manager.getSelectedEvent();
	}

	public void reset(){
		selected = false;
		manager.resetAll();
	}

	public boolean delete(){
		return this.delete(false);
	}
	
	/**
	 * Deletion is left entirely to the manager, and its result is returned.
	 */
	public boolean delete(boolean showWarningMsg) {
		return manager.deleteEntity();
	}

	
	/**
	 * Expects a value event to exist, since the event is used without a null check.
	 */
	public void setValueID(String valueID) {
		GestureChainedEventsCollection collection = manager.getGestureChainedEventsCollection();
		GestureChainedEvent event = collection.getValueEvent();
		event.setID(valueID);
	}

	
	public Event getEventAt(double x) {
		return manager.getEventAt(x);
	}


	/**
	 * Lists display labels for the optional phases not yet present, in chain order. Value and text
	 * value are never offered, so a chain with all five optional phases returns an empty list.
	 */
	public ArrayList<String> getEventsToAdd() {
		ArrayList<String> list = new ArrayList<String>();
		
		GestureChainedEventsCollection collection = manager.getGestureChainedEventsCollection();
		if (collection.getPreparationEvent() == null){
			list.add("Preparation");
		}
		if (collection.getPrestrokeHoldEvent() == null){
			list.add("Pre-Stroke Hold");
		}
		if (collection.getPoststrokeHoldEvent() == null){
			list.add("Post-Stroke Hold");			
		}
		if (collection.getRetractionEvent() == null){
			list.add("Retraction");
		}
        
		if(collection.getRelaxedEvent() == null){
        	list.add("Relaxed");
        }
        
		return list;
	}


	/**
	 * Returns a new list, so changing it does not alter the collection's contents.
	 */
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(getGestureChainedEventsCollection().getCollection());
	}

	
	public String getToolTipText(int x) {
		GestureChainedEvent event = (GestureChainedEvent) manager.getEventAt(x);
		if (event != null) {
			return event.getToolTipText();
		} else {
			return null;
		}
	}

	/**
	 * x must fall on one of this entity's events, because the result of getEventAt is dereferenced
	 * directly.
	 */
	public boolean selectEvent(double x) {
		Event event = manager.getEventAt(x);
		return event.select();
	}

	
	/**
	 * Both neighbours are passed so the painter can draw this entity in relation to the adjacent
	 * chain entities.
	 */
	public void paint(Graphics2D g2d, double y, Font font) {
		g2d.setFont(font);
		FontMetrics fontMetrics = this.getFontMetrics(font);
		this.segmentPanel.getPainter().drawEntity(this, g2d, y, fontMetrics, getField().getFieldID(), previousEntity, nextEntity);
	}

	/**
	 * Each phase setter stamps a fixed, phase-specific ID on a non-null event before storing it.
	 * Passing null stores null for that phase.
	 */
	public void setPrestrokeHoldEvent(GestureChainedEvent event){
		if (event != null){
			event.setID("700001");
		}
        manager.getGestureChainedEventsCollection().setPrestrokeHoldEvent(event);	
	}
	
	public void setPoststrokeHoldEvent(GestureChainedEvent event){
		if (event != null){
			event.setID("700002");
		}
        manager.getGestureChainedEventsCollection().setPoststrokeHoldEvent(event);
	}
	
	public void setPreparationEvent(GestureChainedEvent event){
		if (event != null){
			event.setID("700000");
		}
        manager.getGestureChainedEventsCollection().setPreparationEvent(event);	
	}
    
	public void setRetractionEvent(GestureChainedEvent event){
		if (event != null){
			event.setID("700003");
		}
		manager.getGestureChainedEventsCollection().setRetractionEvent(event);
	}
    
	public void setRelaxedEvent(GestureChainedEvent event){
		if (event != null){
			event.setID("700004");
		}
		manager.getGestureChainedEventsCollection().setRelaxedEvent(event);
	}
	
    /**
     * A preparation goes before the current first event, so the frame before that event's start
     * must not be earlier than the previous entity's end. For example, with the previous entity
     * ending at frame 30, a first event starting at 31 gives frame 30 and passes; one starting at
     * 30 gives frame 29 and fails.
     */
    public String addPreparationEvent(){
    	if(previousEntity != null){
			Time endMovieTimeInfo = previousEntity.getEndTimeInfo();
			GestureChainedEvent event = (GestureChainedEvent) manager.getFirstEvent();
			Time selectedEventStartTimeInfo =segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(event.getStartTimeInfo());		
			if(selectedEventStartTimeInfo.lessThan(endMovieTimeInfo)){	            	
 
				return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
		}
	}

    manager.addPreparationEvent();
    return null;
    }
    
    public String addPrestrokeHoldEvent(){
    	
	    GestureChainedEvent preparation = getPreparation();
	    // With a preparation present, the hold is placed by the manager without checking the
	    // previous entity. It is refused only when the frame before the preparation's end equals
	    // the preparation's start.
	    if(preparation!=null){
	    	
	    	Time preparationStartTimeInfo = preparation.getStartTimeInfo();
	        Time preparationEndTimeInfo = preparation.getEndTimeInfo();
	        Time precedingFrameEndTimeInfo =  segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(preparationEndTimeInfo);
	        //precedingFrameEnd was equal to preparation start we could not adjust preparation. Pre-stroke hold could not be added - preparation could 
	        //not be adjusted and outside of Chained Event.
	        
	        if(precedingFrameEndTimeInfo.equals(preparationStartTimeInfo)){
	        	return ErrorMessages.ADD_PRESTROKE_HOLD_CANT_ADJUST_PREPARATION; 
	        }
	        manager.addPrestrokeHoldEvent();
	        return null;    
	    }
	    // Without a preparation, the hold becomes the new first phase, so the same previous-entity
	    // check as in addPreparationEvent applies.
	    if(previousEntity!=null){
	    	Time endMovieTimeInfo = previousEntity.getEndTimeInfo();
			GestureChainedEvent event = (GestureChainedEvent) manager.getFirstEvent();
			Time selectedEventStartTimeInfo =segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(event.getStartTimeInfo());
			if(selectedEventStartTimeInfo.lessThan(endMovieTimeInfo)){	            	
				return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
	        }
	    }
	    
	    manager.addPrestrokeHoldEvent();
	    return null;  
    }
    
    /**
     * A new trailing phase must fit after the last event. The frame that follows the last event's
     * end may equal, but not pass, the next entity's start. For example, with the next entity
     * starting at frame 60, a last event ending at 59 gives frame 60 and passes; one ending at 60
     * gives frame 61 and fails.
     */
    public String addPoststrokeHoldEvent(){
    	//This event follows value
    	//If next exists...if selected event end time is greater than next entity start time, return error
    	if(nextEntity!=null){
    		Time startMovieTimeInfo = nextEntity.getStartTimeInfo();
    		GestureChainedEvent event = (GestureChainedEvent) manager.getLastEvent();
    		Time selectedEventEndTimeInfo =segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(event.getEndTimeInfo());
    		if(selectedEventEndTimeInfo.greaterThan(startMovieTimeInfo)){
    			return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
    		}
    	}
    	manager.addPoststrokeHoldEvent();
    	return null;    
    }
    
    /**
     * Uses the same after-the-last-event check against the next entity as addPoststrokeHoldEvent.
     */
    public String addRetractionEvent(){
    	//This event follows stroke texts (first event in this chained collection)
    	//If next exists...if selected event end time is greater than next entity start time, return error
    	if(nextEntity!=null){
    		Time startMovieTimeInfo = nextEntity.getStartTimeInfo();
			GestureChainedEvent event = (GestureChainedEvent) manager.getLastEvent();
			Time selectedEventEndTimeInfo =segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(event.getEndTimeInfo());
			if(selectedEventEndTimeInfo.greaterThan(startMovieTimeInfo)){
				return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
			}
    	}
    	
    	manager.addRetractionEvent();
    	return null;    
    }

    /**
     * Uses the same check again; the relaxed phase is added only when the frame after the current
     * last event does not pass the next entity's start.
     */
    public String addRelaxedEvent(){
    	//This event follows stroke texts (first event in this chained collection)
    	//If next exists...if selected event end time is greater than next entity start time, return error
    	if(nextEntity!=null){
    		Time startMovieTimeInfo = nextEntity.getStartTimeInfo();
			GestureChainedEvent event = (GestureChainedEvent) manager.getLastEvent();
			Time selectedEventEndTimeInfo =segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(event.getEndTimeInfo());
			if(selectedEventEndTimeInfo.greaterThan(startMovieTimeInfo)){
				return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
			}
    	}
    	
    	manager.addRelaxedEvent();
    	return null;    
    }

	/**
	 * These three values are stored on every chained entity, but getSS3Entity writes them only
	 * when the entity is a GestureEventsEntity.
	 */
	public void setIncompleteGesture(boolean incompleteGesture) {
		this.incompleteGesture = incompleteGesture;
	}

	public boolean getIncompleteGesture() {
		return this.incompleteGesture;
	}

	public boolean getShowUniqueNumber() {
		return this.showUniqueNumber;
	}

	public void setShowUniqueNumber(boolean showUniqueNumber) {
		this.showUniqueNumber = showUniqueNumber;
	}

	public String getUniqueNumber() {
		return this.uniqueNumber;
	}

	public void setUniqueNumber(String uniqueNumber) {
		this.uniqueNumber = uniqueNumber;
	}
}
