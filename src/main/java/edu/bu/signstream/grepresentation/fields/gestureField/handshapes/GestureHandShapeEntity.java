/*
 * Holds one gesture hand-shape annotation, whose hand-shape events and sub-entities are kept by a
 * GestureHandShapeSubEntitiesManager, with most queries delegated to it. The entity is filled
 * either from a stored SS3Entity's items or by the static factories, which spread several hand
 * shapes evenly over a time span. getSS3Entity turns the events back into items for storage.
 * updateTimes and resetTimes move the events to fit a referenced gesture or a given range.
 * Painting and image lookup turn each event into an icon through the painter and the coding
 * scheme.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import edu.bu.signstream.common.util.SSImage;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsIterator;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.ImageEventsEntity;
import edu.bu.signstream.grepresentation.fields.ImageEventsEntityPainter;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class GestureHandShapeEntity extends GestureHandShapeSubEntity implements ImageEventsEntity{

	private static final long serialVersionUID = 1L;
	private NewGestureHandShapeEntity newEntity=null;

	/**
	 * Hand-shape type character; the factory copies it from the form bean's type.
	 */
	private char type;
	private boolean markedHand=false;
	/**
	 * Starts locked, and both the factory and getSS3Entity use this flag, so a stored entity
	 * carries it as the lock state for gesture and phonological alignments.
	 */
	private boolean isLockedGesturePhonAlignments=true;
	
	/**
	 * Owns the sub-entities and their events; event, selection and clearing calls below are
	 * forwarded here.
	 */
	private GestureHandShapeSubEntitiesManager manager;
	
	/**
	 * Gesture entity whose value or text event gives the span used by updateTimes; while null,
	 * updateTimes does nothing.
	 */
	private GestureEventsEntity refGestureEntity;
	
	public GestureHandShapeEntity(SignStreamSegmentPanel signStreamSegmentPanel, Field field){
		super(signStreamSegmentPanel, field);
		manager=new GestureHandShapeSubEntitiesManager();
		
	}
	/**
	 * Builds the entity from stored data: one sub-entity is created and registered with the
	 * manager, every stored item is added to it as a hand shape, and then the sub-entity's parent
	 * update runs once all items are in.
	 */
	public GestureHandShapeEntity(String fieldID, SS3Entity entity, SignStreamSegmentPanel signStreamSegmentPanel, Field field) {
		super(signStreamSegmentPanel, field);
		manager=new GestureHandShapeSubEntitiesManager();
		
		GestureHandShapeSubEntity subEntity=new GestureHandShapeSubEntity(signStreamSegmentPanel, field);
		
		this.addGestureHandShapeSubEntity(subEntity);
		
		ArrayList<SS3Item> items=entity.getItemsAsList();
		for (SS3Item item : items) {
			subEntity.addHandShape(item);
		}
		
		subEntity.updateParentEntity();
	}
	public void setID(String ID){
		super.setID(ID);
	}
	/**
	 * Only the first sub-entity is refilled, and nothing happens when there are none. The local
	 * manager is that sub-entity's GestureHandShapesManager, not the field, and its deleteEntity
	 * empties the old hand shapes before the new items are added.
	 */
	public void resetEntity(SS3Entity entity){
		ArrayList<GestureHandShapeSubEntity> entities=this.getSubEntities();
		if(entities.size()<1){
			return;
		}
		GestureHandShapeSubEntity subEntity=entities.get(0);
		GestureHandShapesManager manager=subEntity.getGestureHandShapesManager();
		manager.deleteEntity();
		
		ArrayList<SS3Item> items=entity.getItemsAsList();
		for (SS3Item item : items) {
			subEntity.addHandShape(item);
		}
	}
	public void cloneEvents(Time endTimeInfo) {
	}
	
	/**
	 * When the first and last events show the same image ID, all events are replaced by one item
	 * with the first event's ID and image, whose start and end both sit at endTimeInfo, and true
	 * is returned. Otherwise nothing changes and false is returned. Both events must be
	 * GestureHandShapeEvent for the casts to succeed.
	 */
	public boolean mergeEvents(Time endTimeInfo) {
		Event firstEvent=this.getFirstGestureHandShapeEvent();
		Event lastEvent=this.getLastGestureHandShapeEvent();
		
		GestureHandShapeEvent firstHshEvent=(GestureHandShapeEvent)firstEvent;
		GestureHandShapeEvent lastHshEvent=(GestureHandShapeEvent)lastEvent;
		
		String firstImageID=firstHshEvent.getImageID();
		String lastImageID=lastHshEvent.getImageID();
		
		if(firstImageID.equals(lastImageID)) {
			SS3Entity entity=new SS3Entity();
			
			SS3Item firstItem=firstHshEvent.getSS3Item();
			
			
			SS3Item newItem=new SS3Item(firstItem.getId(), firstItem.getImageID(), endTimeInfo, endTimeInfo);
			
			entity.addItem(newItem);
			
			this.resetEntity(entity);
			
			return true;
		}
		
		return false;
	}
	/**
	 * Same image-ID test as mergeEvents, without changing anything.
	 */
	public boolean isPossibleToMergeEvents() {

		Event firstEvent=this.getFirstGestureHandShapeEvent();
		Event lastEvent=this.getLastGestureHandShapeEvent();
		
		GestureHandShapeEvent firstHshEvent=(GestureHandShapeEvent)firstEvent;
		GestureHandShapeEvent lastHshEvent=(GestureHandShapeEvent)lastEvent;
		
		String firstImageID=firstHshEvent.getImageID();
		String lastImageID=lastHshEvent.getImageID();
		
		if(firstImageID.equals(lastImageID)) {
			return true;
		}
		else {
			return false;
		}
		
	}
	public boolean isLockedGesturePhonAlignments() {
		return isLockedGesturePhonAlignments;
	}
	public void setLockedGesturePhonAlignments(boolean isLockedGesturePhonAlignments) {
		this.isLockedGesturePhonAlignments = isLockedGesturePhonAlignments;
	}
	/**
	 * Clears the magnified state on each event and returns true if at least one event was
	 * magnified.
	 */
	public boolean minifyAllIcons() {
		boolean minified=false;
		
		ArrayList<GestureHandShapeEvent> events=manager.getEvents();
		for (GestureHandShapeEvent event : events) {
			if(event.isMagnifiedImage()) {
				event.setMagnifiedImage(false);
				minified=true;
			}
		}
		return minified;
	}
	
	public void setHandShapeType(char type){
		this.type=type;
	}
	
	public char getHandShapeType(){
		return type;
	}
	
	public NewGestureHandShapeEntity getNewGestureHandShapeEntity(){
		return newEntity;
	}
	
	public void setNewGestureHandShapeEntity(NewGestureHandShapeEntity newEntity){
		this.newEntity=newEntity;
	}
	
	public EventsIterator getEventsIterator(){
		return new EventsIterator(getEvents());
	}
	
	public boolean hasSubEntities(){
		return !manager.getSubEntities().isEmpty();
	}
	
	public void addGestureHandShapeSubEntity(GestureHandShapeSubEntity entity){
		manager.addSubEntity(entity);
	}
	
	/**
	 * The range runs from the first event's start coordinate to the last event's start coordinate,
	 * both ends included; with no first or last event nothing is contained.
	 */
	public boolean contains(double x) {
		if(getFirstEvent()!=null && getLastEvent()!=null){
			double startTimeCoord = getFirstEvent().getStartTimeCoordinate();
			double endTimeCoord = getLastEvent().getStartTimeCoordinate();
			return x >= startTimeCoord && x <= endTimeCoord;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Extends the superclass entity with one item per non-null event, copying ID, image ID, start
	 * and end times and text. Parent entities are copied only when present, and the reference ID
	 * and lock flag are always written.
	 */
	public SS3Entity getSS3Entity() {
		SS3Entity entity=super.getSS3Entity();
		
		ArrayList<GestureHandShapeEvent> col=manager.getEvents();
		for (GestureHandShapeEvent event : col) {
			if(event!=null) {
				SS3Item item=new SS3Item();
				item.setId(event.getID());
				item.setImageID(event.getImageID());
				item.setStartTimeInfo(event.getStartTimeInfo());
				item.setEndTimeInfo(event.getEndTimeInfo());
				item.setText(event.getText());

				entity.addItem(item);
			}
		}
		
		entity.setID(this.getID());
		if(this.getParentEntities()!=null){
			entity.setParentEntities(this.getParentEntities());
		}
		entity.setRefEntityId(this.getRefEntityId());
		entity.setLockedGesturePhoneAlignments(isLockedGesturePhonAlignments);
		return entity;
	}
	
	public boolean isSelected(){
		return false;
	}
	

	/**
	 * True when the given range and the entity's span share at least one coordinate.
	 */
	public boolean isOverlapping(double coordx1, double coordx2){
		double startCoord=this.getStartTimeCoordinate();
		double endCoord=this.getEndTimeCoordinate();
		
		return coordx1<=endCoord && coordx2>=startCoord;
	}

	/**
	 * Unlike getStartTimeInfo, there is no fallback here when the manager has no first event.
	 */
	public double getStartTimeCoordinate(){
		return this.getFirstEvent().getStartTimeCoordinate();
	}
	
	public Event getFirstEvent(){
		return manager.getFirstEvent();
	}

	public Event getLastEvent(){
		return manager.getLastEvent();
	}
	
	/**
	 * Returns the same event as getFirstEvent; the two names are kept side by side.
	 */
	public Event getFirstGestureHandShapeEvent(){
		return manager.getFirstEvent();
	}

	public Event getLastGestureHandShapeEvent(){
		return manager.getLastEvent();
	}
	
	public double getEndTimeCoordinate(){
		return this.getLastGestureHandShapeEvent().getEndTimeCoordinate();
	}
	@Override
	public void addHandShape(SS3Item item){
	}
	/**
	 * The event goes to the manager's super entity rather than to this object.
	 */
	public void addGestureHandShapeEvent(GestureHandShapeEvent event){
		GestureHandShapeSubEntity entity=manager.getSuperEntity();
		entity.addHandShape(event);
	}
	@Deprecated
	public void addHandShape(TrackValue value){
	}
	@Deprecated
	public void setStartTime(int startTime){
		Event event=manager.getFirstEvent();
		
		event.setStartTimeInfo(SS3Singleton.getVideoTimeRange().time(startTime, TimeUnit.TIMESTAMP));
		if(!manager.getFirstEvent().equals(manager.getLastEvent())){
			event.setEndTimeInfo(SS3Singleton.getVideoTimeRange().time(startTime, TimeUnit.TIMESTAMP));
		}
	}
	@Deprecated
	public void setEndTime(int endTime){
		Event event=manager.getLastEvent();
		
		event.setEndTimeInfo(SS3Singleton.getVideoTimeRange().time(endTime, TimeUnit.TIMESTAMP));
		if(!manager.getFirstEvent().equals(manager.getLastEvent())){
			event.setStartTimeInfo(SS3Singleton.getVideoTimeRange().time(endTime, TimeUnit.TIMESTAMP));
		}
	}
	/**
	 * With no events, the video time range's zero is returned instead of null, and getEndTimeInfo
	 * below does the same.
	 */
	public Time getStartTimeInfo(){
		Event event=this.getFirstEvent();
		if(event==null){
			return SS3Singleton.getVideoTimeRange().zero();
		}
		
		return event.getStartTimeInfo();
	}
	public Time getEndTimeInfo(){
		Event event=this.getLastEvent();
		if(event==null){
			return SS3Singleton.getVideoTimeRange().zero();
		}
		
		return event.getEndTimeInfo();
	}
	/**
	 * Both setters change the first or last event in place and expect that event to exist.
	 */
	public void setStartTimeInfo(Time startTimeInfo){
		manager.getFirstEvent().setStartTimeInfo(startTimeInfo);
	}
	public void setEndTimeInfo(Time endTimeInfo){
		manager.getLastEvent().setEndTimeInfo(endTimeInfo);
	}
	public void setStartTime(){
		Event firstEvent=this.getFirstEvent();
		if(firstEvent.equals(this.getLastEvent())){
			this.getLastEvent();
		}
	}
	/**
	 * Selects the entity when the manager reports a selected event. The returned flag can also be
	 * true from an earlier selection.
	 */
	public boolean selectEntityIfEventSelected(){
		if(manager.selectEntityIfEventSelected()){
			this.select();
		}
		return selected;
	}
	
	/**
	 * True only when the entity is already selected and the manager also selects an event.
	 */
	public boolean selectEventIfEntitySelected(){
		return selected && manager.selectEventIfEntitySelected();
	}
	
	public boolean select(){
	    selected = true;
	    return selected;
	}
	
	/**
	 * Clears the entity flag and also has the manager unselect, so a later
	 * selectEntityIfEventSelected starts from a clean state.
	 */
	public boolean unselect(){
	    selected = false;
	    manager.unselectEntity();
	    return selected;
	}
	

	public Event getSelectedEvent(){
		return manager.getSelectedEvent();
	}
	
	public void reset(){
		manager.reset();
		
	}
	public boolean delete(){
	    manager.clear();
	    return true;
	}
	public Event getEventAt(double x){
		return manager.getEventAt(x);
	}
	
	/**
	 * Menu labels for adding events; always the single label "Add HandShape".
	 */
	public ArrayList getEventsToAdd(){
		ArrayList list=new ArrayList();
		list.add("Add HandShape");
		
		return list;
	}
	
	/**
	 * Builds "text, starts at t" for the first event, "text, ends at t" for the last, and "text,
	 * at t" otherwise, where t is the event's start time as a double. An empty string is returned
	 * when no event lies at x.
	 */
	public String getToolTipText(int x){
		GestureHandShapeEvent event = (GestureHandShapeEvent) manager.getEventAt(x);
		if(event==null){
			return "";
		}
		StringBuilder toolTipText = new StringBuilder();
		toolTipText.append(event.getText());
		if(event.equals(getFirstEvent())){
			toolTipText.append(", starts at ");
		}
		else if(event.equals(getLastEvent())){
			toolTipText.append(", ends at ");
		}
		else{
			toolTipText.append(", at ");
		}
		toolTipText.append(event.getStartTimeInfo().doubleValue());
		
		return toolTipText.toString();
	}

	public boolean selectEvent(double x){
		Event event=manager.getEventAt(x);
		if(event!=null){
			return event.select();
		}
		return false;
	}
	
	public ArrayList<GestureHandShapeSubEntity> getSubEntities(){
		return manager.getSubEntities();
	}
	
	/**
	 * Returns a new list filled from the manager, so adding or removing entries in it leaves the
	 * manager's own list unchanged.
	 */
	public ArrayList getEvents(){
		ArrayList events=new ArrayList();
		
		events.addAll(manager.getEvents());
		
		return events;
	}
	public ArrayList<GestureHandShapeEvent> getGestureHandShapeEvents(){
		return manager.getEvents();
	}

	public GestureEventsEntity getRefGestureEntity() {
		return refGestureEntity;
	}

	public void setRefGestureEntity(GestureEventsEntity refGestureEntity) {
		this.refGestureEntity = refGestureEntity;
	}
	/**
	 * Pins the first event to the reference gesture's start and the last to its end, then spreads
	 * the events between those two times by index.
	 */
	public void updateTimes() {
		if(refGestureEntity!=null) {
			// First and last events become points, with start equal to end, at the reference start
			// and end, so getStartTimeInfo and getEndTimeInfo below read those two times.
			this.getFirstGestureHandShapeEvent().setStartTimeInfo(refGestureEntity.getValueOrTextValueEvent().getStartTimeInfo());
			this.getFirstGestureHandShapeEvent().setEndTimeInfo(refGestureEntity.getValueOrTextValueEvent().getStartTimeInfo());
			
			this.getLastGestureHandShapeEvent().setStartTimeInfo(refGestureEntity.getValueOrTextValueEvent().getEndTimeInfo());
			this.getLastGestureHandShapeEvent().setEndTimeInfo(refGestureEntity.getValueOrTextValueEvent().getEndTimeInfo());
			
			
			double startTime=getStartTimeInfo().value();
			double endTime=getEndTimeInfo().value();
			
			ArrayList<GestureHandShapeEvent> events=this.getGestureHandShapeEvents();
			
			for (int i = 0; i < events.size(); i++) {
				GestureHandShapeEvent event=events.get(i);
				double time;
				if(i==0) {
					time=startTime;
				}
				else if(i==events.size()-1) {
					time=endTime;
				}
				else {
					// Even spacing by index: with four events from 100 to 400, i=1 gives
					// 100+1*300/3=200 and i=2 gives 300.
					time=startTime+i*(endTime-startTime)/(events.size()-1);
				}
				// The computed value is rounded and rebuilt as a timestamp in the same time range
				// as the entity's start.
				Time startTimeInfo=getStartTimeInfo().range().time(Math.round(time), TimeUnit.TIMESTAMP);
				event.setStartTimeInfo(startTimeInfo);
				// Only interior events get their end set equal to their new start; the first and
				// last keep the end times set from the reference above.
				if(i>0 && i<events.size()-1) {
					event.setEndTimeInfo(startTimeInfo);
				}
			}
		}
	}
	/**
	 * Drawing is delegated to ImageEventsEntityPainter, placed relative to the rounded Y position.
	 */
	public void paint(Graphics2D g2d, double Y, Font font){
		int yPos=(int)Math.round(Y);

		ImageEventsEntityPainter.paint(g2d, yPos-22, 28, this);
	}
	public boolean isMarkedHand() {
		return markedHand;
	}
	
	/**
	 * A single image yields one item covering the whole span. With several images, every item is a
	 * point, starting from startTimeInfo and stepping by span/(count-1): three images over 0 to 10
	 * give items at 0, 5 and 10.
	 */
	public static SS3Entity createSS3Entity(ArrayList<HandShapeImage> handShapeImgs, Time startTimeInfo, Time endTimeInfo) {
		SS3Entity ent=new SS3Entity();
		if (handShapeImgs.size() == 1) {
			HandShapeImage img=handShapeImgs.get(0);
			SS3FieldValue value = img.getSS3FieldValue();
			SS3Item item1=new SS3Item(value.getId(), value.getIid(), startTimeInfo, endTimeInfo);
			ent.addItem(item1);
		} else {//add more than 1 handshapes
			// Step length is the distance from start to end divided by the number of gaps between
			// images.
			Duration dur = endTimeInfo.distance(startTimeInfo.absolute())
					.divide(handShapeImgs.size() - 1);
	
			HandShapeImage img1 = handShapeImgs.get(0);
			SS3FieldValue value1 = img1.getSS3FieldValue();
			SS3Item item1=new SS3Item(value1.getId(), value1.getIid(), startTimeInfo, startTimeInfo);
			ent.addItem(item1);
			
			Time nextDurTime = startTimeInfo;
			for (int i = 1; i < handShapeImgs.size(); i++) {
				HandShapeImage img = handShapeImgs.get(i);
				SS3FieldValue value = img.getSS3FieldValue();
				nextDurTime = nextDurTime.add(dur);
				SS3Item item3=new SS3Item(value.getId(), value.getIid(), nextDurTime, nextDurTime);
				ent.addItem(item3);
			}
		}
		
		return ent;
	}
	/**
	 * Creates an entity with a fresh unique ID, the bean's type and the chained entity's ID as
	 * reference. Its single sub-entity shares that ID. Times come from the chained entity's text
	 * value event, and the images are spread as in createSS3Entity, except that an empty list adds
	 * no items. The entity is then locked, highlighted, and the parent update runs for both
	 * objects.
	 */
	public static GestureHandShapeEntity createGestureHandShapeEntity(HandShapeFormBean bean, ArrayList<HandShapeImage> handShapeImages, GestureChainedEventsEntity superEntity, Field field) {
		
		SignStreamSegmentPanel segmentPanel=superEntity.getSignStreamSegmentPanel();
		GestureHandShapeEntity hsEntity=new GestureHandShapeEntity(segmentPanel, field);
		hsEntity.setID(Util.getLongUniqueNumber());
		hsEntity.setField(field);
		hsEntity.setHandShapeType(bean.getType());
		hsEntity.setRefEntityId(superEntity.getID());
		
		GestureHandShapeSubEntity subEntity=new GestureHandShapeSubEntity(segmentPanel, field);
		subEntity.setID(hsEntity.getID());
		hsEntity.addGestureHandShapeSubEntity(subEntity);
		
		GestureChainedEvent event=superEntity.getTextValue();
		Time start=event.getStartTimeInfo();
		Time end=event.getEndTimeInfo();
		
		if (handShapeImages.size() == 1) {
			HandShapeImage img=handShapeImages.get(0);
			SS3FieldValue value = img.getSS3FieldValue();
			String vid = value.getId();
			SS3Item item1=new SS3Item();
			item1.setId(vid);
			item1.setImageID(value.getIid());
			item1.setStartTimeInfo(start);
			item1.setEndTimeInfo(end);

			subEntity.addHandShape(item1);
		} else if(handShapeImages.size()>1) {//add more than 1 handshapes
			HandShapeImage img1 = handShapeImages.get(0);
			SS3FieldValue value1 = img1.getSS3FieldValue();
			String vid1 = value1.getId();
			SS3Item item1=new SS3Item();
			item1.setId(vid1);
			item1.setImageID(value1.getIid());
			item1.setStartTimeInfo(start);
			item1.setEndTimeInfo(start);
			subEntity.addHandShape(item1);

			// With two images over 0 to 8 the step is 8/1 = 8, so the items sit at 0 and 8.
			Duration dur = end.distance(start.absolute()).divide(handShapeImages.size() - 1);
	
			Time nextDurTime = start;
			for (int i = 1; i < handShapeImages.size(); i++) {
				HandShapeImage img = handShapeImages.get(i);
				SS3FieldValue value = img.getSS3FieldValue();
				String vid = value.getId();
				SS3Item item=new SS3Item();
				item.setId(vid);
				item.setImageID(value.getIid());
				nextDurTime = nextDurTime.add(dur);
				item.setStartTimeInfo(nextDurTime);
				item.setEndTimeInfo(nextDurTime);
				subEntity.addHandShape(item);
			}
		}
		hsEntity.setLockedGesturePhonAlignments(true);
		
		hsEntity.highlight();
		
		subEntity.updateParentEntity();
	
		hsEntity.updateParentEntity();

		return hsEntity;
	}
	/**
	 * A single event spans the whole range from start to end. Otherwise every event becomes a
	 * point placed evenly from start to end, and both the event and its SS3Item receive the same
	 * times.
	 */
	public void resetTimes(Time beginTimeInfo, Time endTimeInfo) {
		
		Time start=beginTimeInfo;
		Time end=endTimeInfo;
				
		ArrayList<GestureHandShapeEvent> events=this.getGestureHandShapeEvents();
		
		Duration dur = end.distance(start.absolute()).divide(events.size() - 1);

		Time nextDurTime = start;
		
		// The zoomer's frame rate sets the base of the FRAME unit that the loop below converts
		// each time into.
		double frameRate=SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().getFramerate();
		if(events.size()==1) {
			GestureHandShapeEvent event=events.get(0);
			
			SS3Item item=event.getSS3Item();
			event.setStartTimeInfo(start);
			event.setEndTimeInfo(end);
			
			item.setStartTimeInfo(start);
			item.setEndTimeInfo(end);
			
			return;
		}
		TimeUnit unit=TimeUnit.FRAME;
		unit.setBase(frameRate);
		for (int i = 0; i < events.size(); i++) {
			GestureHandShapeEvent event=events.get(i);
			
			SS3Item item=event.getSS3Item();
			event.setStartTimeInfo(nextDurTime.convert(unit));
			event.setEndTimeInfo(nextDurTime.convert(unit));
			
			item.setStartTimeInfo(nextDurTime.convert(unit));
			item.setEndTimeInfo(nextDurTime.convert(unit));
			// Each step adds the duration to the absolute form of the current time, so the next
			// event moves one gap later.
			nextDurTime = nextDurTime.absolute().add(dur);
		}
	}
	
	/**
	 * Gives one entry per event, in event order, by looking up the event's ID among the values of
	 * this entity's coding-scheme field and then the image for that value's image ID. The entry is
	 * null when no image exists or the image ID equals "HSH_999", so callers must expect null
	 * entries.
	 */
	public List<SSImage> images() {
		GestureHandShapesImageManager hs=SS3Singleton.getGestureHandShapesImageManager();
		SS3CodingScheme dbScheme=segmentPanel.getSS3Database().getSS3CodingScheme();
		
		SS3Field field = dbScheme.getField(this.getField().getFieldID());
		return getGestureHandShapeEvents().stream().map(
					event->{
						SS3FieldValue fieldValue = field.getFieldValue(event.getID());
						String id=fieldValue.getId();
						String iid=fieldValue.getIid();
						
						SS3FieldTypeImg image=dbScheme.getImage(iid);
						if(image==null || iid.equals("HSH_999")) {
							return null;
						}
						else {
							return new SSImage(hs.getScaledImageInstance(image.getPath(), this), id, field.getId());
						}
						
					}
				)
				.collect(Collectors.toList());
	}
}
