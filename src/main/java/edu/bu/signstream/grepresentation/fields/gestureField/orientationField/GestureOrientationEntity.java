/*
 * Models a time-aligned run of orientation image events tied to a gesture entity. The events live
 * in sub-entities kept by a sub-entities manager, and most queries delegate to it: first and last
 * event, selection, hit-testing and the event list. Data enters from an SS3Entity, through the
 * constructor and resetEntity, or from the static factories, which spread chosen images evenly
 * between a start and an end time. getSS3Entity writes the events back out as items. updateTimes
 * and resetTimes re-spread existing events over a reference gesture's span or a given range.
 * images resolves each event to a scaled image through the coding scheme.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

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
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.OrientationImage;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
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

/**
 * The entity's own inherited orientation adders are overridden to do nothing; events always go
 * into the manager's sub-entities.
 */
public class GestureOrientationEntity
	extends GestureOrientationSubEntity implements ImageEventsEntity {
	private static final long serialVersionUID = 1L;
	private NewGestureOrientationEntity newEntity = null;
	/**
	 * Orientation type character; the factory copies it from the form bean.
	 */
	private char type;
	private boolean markedHand = false;
	/**
	 * Defaults to true and is written into every SS3Entity this class produces.
	 */
	private boolean isLockedGesturePhonAlignments = true;

	/**
	 * Holds the sub-entities; every event query in this class reads through it.
	 */
	private GestureOrientationSubEntitiesManager manager
			= new GestureOrientationSubEntitiesManager();

	/**
	 * Gesture whose value-or-text event supplies the span used by updateTimes; while it is null,
	 * updateTimes changes nothing.
	 */
	private GestureEventsEntity refGestureEntity;

	private boolean isPalmEntity;

	public GestureOrientationEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel,field);
	}

	/**
	 * Builds one sub-entity, registers it with the manager, then turns each item into an
	 * orientation on it in list order. The sub-entity then links back to its parent.
	 */
	public GestureOrientationEntity(String fieldID, SS3Entity entity,SignStreamSegmentPanel segmentPanel,Field  field) {
		super(segmentPanel,field);
		GestureOrientationSubEntity subEntity = new GestureOrientationSubEntity(segmentPanel,field);

		addGestureOrientationSubEntity(subEntity);

		ArrayList<SS3Item> items = entity.getItemsAsList();
		for (SS3Item item: items)
			subEntity.addOrientation(item);

		subEntity.updateParentEntity();
	}

	@Override
	public void setID(String id) {
		super.setID(id);
	}

	/**
	 * Only the first sub-entity is refilled: its orientations are cleared and the items reloaded.
	 * With no sub-entities the call does nothing.
	 */
	public void resetEntity(SS3Entity entity) {
		ArrayList<GestureOrientationSubEntity> entities = getSubEntities();
		if (entities.size() < 1)
			return;

		GestureOrientationSubEntity subEntity = entities.get(0);
		GestureOrientationsManager manager = subEntity.getGestureOrientationsManager();
		manager.deleteEntity();

		ArrayList<SS3Item> items = entity.getItemsAsList();
		for (SS3Item item : items) {
			subEntity.addOrientation(item);
		}

	}

	public void cloneEvents(Time timeInfo) {
	}

	// merge sub entities into one
	public boolean mergeEvents(Time timeInfo) {
		// Merges only when the first and last events share an image id. The entity is then reset
		// to one item copied from the first event, with both start and end set to timeInfo.
		// Otherwise it returns false and leaves the events untouched.
		Event firstEvent = getFirstGestureOrientationEvent();
		Event lastEvent = getLastGestureOrientationEvent();
		GestureOrientationEvent firstHshEvent = (GestureOrientationEvent) firstEvent;
		GestureOrientationEvent lastHshEvent = (GestureOrientationEvent) lastEvent;

		String firstImageID = firstHshEvent.getImageID();
		String lastImageID = lastHshEvent.getImageID();

		if (firstImageID.equals(lastImageID)) {
			SS3Entity entity = new SS3Entity();

			SS3Item firstItem = firstHshEvent.getSS3Item();
			SS3Item newItem = new SS3Item(firstItem.getId(), firstItem.getImageID(), timeInfo, timeInfo);
			entity.addItem(newItem);
			resetEntity(entity);
			return true;
		}

		return false;
	}

	/**
	 * Same image-id test as mergeEvents, without changing anything.
	 */
	public boolean isPossibleToMergeEvents() {
		Event firstEvent = getFirstGestureOrientationEvent();
		Event lastEvent = getLastGestureOrientationEvent();
		GestureOrientationEvent firstHshEvent = (GestureOrientationEvent) firstEvent;
		GestureOrientationEvent lastHshEvent = (GestureOrientationEvent) lastEvent;

		String firstImageID = firstHshEvent.getImageID();
		String lastImageID = lastHshEvent.getImageID();

		if (firstImageID.equals(lastImageID)) {
			return true;
		}
		return false;
	}

	public boolean isLockedGesturePhonAlignments() {
		return isLockedGesturePhonAlignments;
	}

	public void setLockedGesturePhonAlignments(boolean isLockedGesturePhonAlignments) {
		this.isLockedGesturePhonAlignments = isLockedGesturePhonAlignments;
	}

	public boolean minifyAllIcons() {
		// Returns true if at least one event was magnified and has now been shrunk.
		boolean minified = false;
		ArrayList<GestureOrientationEvent> events = manager.getEvents();

		for (GestureOrientationEvent event : events) {
			if (event.isMagnifiedImage()) {
				event.setMagnifiedImage(false);
				minified = true;
			}
		}
		return minified;
	}

	public void setOrientationType(char type) {
		this.type = type;

	}

	public char getOrientationType() {
		return type;
	}

	public NewGestureOrientationEntity getNewGestureOrientationEntity() {
		return this.newEntity;
	}

	public void setNewGestureOrientationEntity(NewGestureOrientationEntity newEntity) {
		this.newEntity = newEntity;
	}

	public EventsIterator getEventsIterator() {
		return new EventsIterator(getEvents());
	}

	public boolean hasSubEntities() {
		return !manager.getSubEntities().isEmpty();
	}

	public void addGestureOrientationSubEntity(GestureOrientationSubEntity subEntity) {
		manager.addSubEntity(subEntity);
	}

	@Override
	public boolean contains(double x) {
		// The covered range runs from the first event's start coordinate to the last event's start
		// coordinate, not its end. An entity missing either end event contains nothing.
		if ((getFirstEvent() == null) || (getLastEvent() == null)) {
			return false;
		}
		double startTimeCoord = getFirstEvent().getStartTimeCoordinate();
		double endTimeCoord = getLastEvent().getStartTimeCoordinate();
		return (x >= startTimeCoord) && (x <= endTimeCoord);
	}

	@Override
	public SS3Entity getSS3Entity() {

		// The base entity comes from the superclass; each non-null event is then appended as an
		// item, in manager order.
		SS3Entity entity = super.getSS3Entity();

		ArrayList<GestureOrientationEvent> col = manager.getEvents();

		for (GestureOrientationEvent event : col) {
			if (event != null) {
				SS3Item item = new SS3Item();
				item.setId(event.getID());
				item.setImageID(event.getImageID());
				item.setStartTimeInfo(event.getStartTimeInfo());
				item.setEndTimeInfo(event.getEndTimeInfo());
				item.setText(event.getText());
				entity.addItem(item);
			}
		}

		entity.setID(getID());

		// Parent entities are copied only when present; the ref id and lock flag are always set.
		if (getParentEntities() != null) {
			entity.setParentEntities(getParentEntities());
		}

		entity.setRefEntityId(getRefEntityId());
		entity.setLockedGesturePhoneAlignments(isLockedGesturePhonAlignments);

		return entity;
	}

	@Override
	public boolean isSelected() {
		// Reports false whatever the selected field holds; selection is read through
		// selectEntityIfEventSelected instead.
		return false;
	}

	@Override
	public boolean isOverlapping(double coordx1, double coordx2) {

		// Both ends are inclusive. For example, a span of 100 to 200 and a range of 200 to 300
		// count as overlapping.
		double startCoord = getStartTimeCoordinate();
		double endCoord = getEndTimeCoordinate();

		// True when the given range and the entity's span share at least one coordinate.
		return (coordx1 <= endCoord) && (coordx2 >= startCoord);
	}

	@Override
	public double getStartTimeCoordinate() {
		// Reads the first event with no empty check, unlike getStartTimeInfo.
		return getFirstEvent().getStartTimeCoordinate();
	}

	@Override
	public Event getFirstEvent() {
		return this.manager.getFirstEvent();
	}

	@Override
	public Event getLastEvent() {
		return this.manager.getLastEvent();
	}

	public Event getFirstGestureOrientationEvent() {
		return this.manager.getFirstEvent();
	}

	public Event getLastGestureOrientationEvent() {
		return this.manager.getLastEvent();
	}

	@Override
	public double getEndTimeCoordinate() {
		return getLastGestureOrientationEvent().getEndTimeCoordinate();
	}

	@Override
	public void addOrientation(SS3Item item) {
		// not used
	}

	/**
	 * Adds the event to the manager's super sub-entity.
	 */
	public void addGestureOrientationEvent(GestureOrientationEvent event) {
		GestureOrientationSubEntity entity = this.manager.getSuperEntity();
		entity.addOrientation(event);
	}

	@Override
	@Deprecated
	public void addOrientation(TrackValue value) {
		//not used
	}

	@Override
	@Deprecated
	public void setStartTime(int startTime) {
		// The timestamp goes through the video time range. When first and last are different
		// events, the first event's end is set to the same time as its start.
		Event event = this.manager.getFirstEvent();
		event.setStartTimeInfo(
				SS3Singleton.getVideoTimeRange().time(startTime, TimeUnit.TIMESTAMP));

		if (!this.manager.getFirstEvent().equals(this.manager.getLastEvent())) {
			event.setEndTimeInfo(
					SS3Singleton.getVideoTimeRange().time(startTime, TimeUnit.TIMESTAMP));
		}
	}

	@Override
	@Deprecated
	public void setEndTime(int endTime) {
		// Mirror of setStartTime: sets the last event's end, and also its start when the first and
		// last events differ.
		Event event = this.manager.getLastEvent();
		event.setEndTimeInfo(
				SS3Singleton.getVideoTimeRange().time(endTime, TimeUnit.TIMESTAMP));

		if (!this.manager.getFirstEvent().equals(this.manager.getLastEvent())) {
			event.setStartTimeInfo(SS3Singleton.getVideoTimeRange().time(endTime, TimeUnit.TIMESTAMP));
		}
	}

	@Override
	@Deprecated
	public double getEndTime() {
		return this.manager.getLastEvent().getEndTimeInfo().doubleValue();
	}

	@Override
	@Deprecated
	public double getStartTime() {
		return this.manager.getFirstEvent().getStartTimeInfo().doubleValue();
	}

	@Override
	public Time getStartTimeInfo() {
		// An entity with no events reports the video range's zero time instead of failing.
		Event event = this.getFirstEvent();

		if (event == null) {
			return SS3Singleton.getVideoTimeRange().zero();
		}

		return event.getStartTimeInfo();
	}

	public void setStartTime() {
		if (this.getFirstEvent().equals(this.getLastEvent())) {
			this.getLastEvent();
		}
	}

	@Override
	public Time getEndTimeInfo() {
		Event event = this.getLastEvent();

		if (event == null) {
			return SS3Singleton.getVideoTimeRange().zero();
		}

		return event.getEndTimeInfo();
	}

	@Override
	public boolean selectEntityIfEventSelected() {

		// The entity becomes selected when the manager finds a selected event; the return value is
		// the entity's selection state either way.
		if (this.manager.selectEntityIfEventSelected()) {
			select();
		}

		return this.selected;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		// The manager is consulted only when the entity is already selected.
		return this.selected && this.manager.selectEventIfEntitySelected();
	}

	@Override
	public boolean select() {
		this.selected = true;
		return this.selected;
	}

	@Override
	public boolean unselect() {
		this.selected = false;
		// Clearing the entity also clears the manager's selection.
		this.manager.unselectEntity();
		return this.selected;
	}

	@Override
	public Event getSelectedEvent() {
		return this.manager.getSelectedEvent();
	}

	@Override
	public void reset() {
		this.manager.reset();
	}

	@Override
	public boolean delete() {
		// Clears every sub-entity through the manager and always reports success.
		this.manager.clear();
		return true;
	}

	@Override
	public Event getEventAt(double x) {
		return this.manager.getEventAt(x);
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		// A single context-menu choice.
		ArrayList<String> list = new ArrayList<String>();
		list.add("Add Orientation");

		return list;
	}

	@Override
	public String getToolTipText(int x) {
		// Builds the event text plus "starts at", "ends at" or "at", then the start time. A
		// one-event entity matches the first branch, giving for example "X, starts at 1.5". No
		// event under x gives an empty string.
		GestureOrientationEvent event = (GestureOrientationEvent) this.manager.getEventAt(x);
		if (event == null) {
			return "";
		}

		StringBuilder toolTipText = new StringBuilder();

		toolTipText.append(event.getText());

		if (event.equals(getFirstEvent())) {
			toolTipText.append(", starts at ");
		} else if (event.equals(getLastEvent())) {
			toolTipText.append(", ends at ");
		} else {
			toolTipText.append(", at ");
		}

		toolTipText.append(event.getStartTimeInfo().doubleValue());
		return toolTipText.toString();
	}

	@Override
	public boolean selectEvent(double x) {
		Event event = this.manager.getEventAt(x);

		return event != null && event.select();
	}

	public ArrayList<GestureOrientationSubEntity> getSubEntities() {
		return this.manager.getSubEntities();
	}

	@Override
	public ArrayList getEvents() {
		// A new list holding the manager's events, returned untyped for the interface.
		ArrayList events = new ArrayList();
		events.addAll(this.manager.getEvents());
		return events;
	}

	public ArrayList<GestureOrientationEvent> getGestureOrientationEvents() {
		return this.manager.getEvents();
	}

	public GestureEventsEntity getRefGestureEntity() {
		return this.refGestureEntity;
	}

	public void setRefGestureEntity(GestureEventsEntity refGestureEntity) {
		this.refGestureEntity = refGestureEntity;

	}

	public void updateTimes() {
		if (this.refGestureEntity != null) {
			// The first event is pinned to the reference's start, for both start and end, and the
			// last event to the reference's end.
			getFirstGestureOrientationEvent().setStartTimeInfo(
					refGestureEntity.getValueOrTextValueEvent().getStartTimeInfo());
			getFirstGestureOrientationEvent().setEndTimeInfo(
					refGestureEntity.getValueOrTextValueEvent().getStartTimeInfo());
			getLastGestureOrientationEvent().setStartTimeInfo(
					refGestureEntity.getValueOrTextValueEvent().getEndTimeInfo());
			getLastGestureOrientationEvent().setEndTimeInfo(
					refGestureEntity.getValueOrTextValueEvent().getEndTimeInfo());

			//update time for other events
			double startTime = this.getStartTimeInfo().value();
			double endTime = this.getEndTimeInfo().value();

			ArrayList<GestureOrientationEvent> events = this.getGestureOrientationEvents();

			for (int i = 0; i < events.size(); i++) {
				GestureOrientationEvent event = events.get(i);

				double time;
				if (i == 0) {
					time = startTime;
				} else if (i == events.size() - 1) {
					time = endTime;
				} else {
					// Example: start 100, end 400 and four events give 100, 200, 300, 400. Middle
					// events start and end at their own point.
					time = startTime + i * (endTime - startTime)
							/ (events.size() - 1);
				}
				// Each computed time is rounded to a whole timestamp in the start time's range.
				Time startTimeInfo = this.getStartTimeInfo().range().time(
						Math.round(time), TimeUnit.TIMESTAMP);
				event.setStartTimeInfo(startTimeInfo);
				// The first event keeps its end at the reference start and the last keeps its end
				// at the reference end; middle events collapse to a single point.
				if (i > 0 && i < events.size() - 1) {
					event.setEndTimeInfo(startTimeInfo);
				}
			}
		}
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// Drawing is delegated to the shared image painter, starting 22 units above the rounded Y.
		ImageEventsEntityPainter.paint(g2d, (int) Math.round(Y) - 22, 28, this);
	}

	public boolean isMarkedHand() {
		return this.markedHand;
	}

	/**
	 * One image spans the whole interval. With more images, each gets a point item: the first at
	 * start, then each later one a step of (end minus start) divided by (count minus 1) after it.
	 * For example, 0 to 300 with four images gives 0, 100, 200 and 300.
	 */
	public static SS3Entity createSS3EntityOrientation(ArrayList<OrientationImage> orientationImgs,
			Time startTimeInfo, Time endTimeInfo) {
		SS3Entity ent = new SS3Entity();

		if (orientationImgs.size() == 1) {
			OrientationImage img = orientationImgs.get(0);
			SS3FieldValue value = img.getSS3FieldValue();
			SS3Item item1 = new SS3Item(value.getId(), value.getIid(), startTimeInfo, endTimeInfo);
			ent.addItem(item1);

		} else {
			Duration dur = endTimeInfo.distance(startTimeInfo.absolute()).divide(orientationImgs.size() - 1);

			OrientationImage img1 = orientationImgs.get(0);
			SS3FieldValue value1 = img1.getSS3FieldValue();
			SS3Item item1 = new SS3Item(value1.getId(), value1.getIid(), startTimeInfo, startTimeInfo);
			ent.addItem(item1);
			Time nextDurTime = startTimeInfo;
			for (int i = 1; i < orientationImgs.size(); i++) {
				OrientationImage img = orientationImgs.get(i);
				SS3FieldValue value = img.getSS3FieldValue();
				nextDurTime = nextDurTime.add(dur);
				SS3Item item3 = new SS3Item(value.getId(), value.getIid(), nextDurTime, nextDurTime);
				ent.addItem(item3);
			}
		}
		return ent;
	}

	/**
	 * Creates an entity with a fresh id and the bean's type, linked by ref id to the chained
	 * gesture, with one sub-entity sharing its id. The times come from the gesture's text-value
	 * event, and images are spread as in createSS3EntityOrientation. An empty image list adds no
	 * items.
	 */
	public static GestureOrientationEntity createGestureOrientationEntity(HandShapeFormBean bean,
			ArrayList<OrientationImage> orientationImages, GestureChainedEventsEntity superEntity, Field field) {

		SignStreamSegmentPanel segmentPanel = superEntity.getSignStreamSegmentPanel();
		GestureOrientationEntity oEntity = new GestureOrientationEntity(segmentPanel,field);
		oEntity.setID(Util.getLongUniqueNumber());
		oEntity.setField(field);
		oEntity.setOrientationType(bean.getType());
		oEntity.setRefEntityId(superEntity.getID()); // link entities
		GestureOrientationSubEntity subEntity = new GestureOrientationSubEntity(segmentPanel,field);
		subEntity.setID(oEntity.getID());
		oEntity.addGestureOrientationSubEntity(subEntity);

		GestureChainedEvent event = superEntity.getTextValue();
		Time start = event.getStartTimeInfo();
		Time end = event.getEndTimeInfo();
		if (orientationImages.size() == 1) {
			OrientationImage img = orientationImages.get(0);
			SS3FieldValue value = img.getSS3FieldValue();
			String vid = value.getId();
			SS3Item item1 = new SS3Item();
			item1.setId(vid);
			item1.setImageID(value.getIid());
			item1.setStartTimeInfo(start);
			item1.setEndTimeInfo(end);
			subEntity.addOrientation(item1);
		} else if (orientationImages.size() > 1) {
			OrientationImage img1 = orientationImages.get(0);
			SS3FieldValue value1 = img1.getSS3FieldValue();
			String vid1 = value1.getId();
			SS3Item item1 = new SS3Item();
			item1.setId(vid1);
			item1.setImageID(value1.getIid());
			item1.setStartTimeInfo(start);
			item1.setEndTimeInfo(start);

			subEntity.addOrientation(item1);

			Duration dur = end.distance(start.absolute()).divide(orientationImages.size() - 1);
			Time nextTimeDur = start;
			for (int i = 1; i < orientationImages.size(); i++) {
				SS3Item item;
				OrientationImage img = orientationImages.get(i);
				SS3FieldValue value = img.getSS3FieldValue();
				String vid = value.getId();
				item = new SS3Item();
				item.setId(vid);
				item.setImageID(value.getIid());
				nextTimeDur = nextTimeDur.add(dur);
				item.setStartTimeInfo(nextTimeDur);
				item.setEndTimeInfo(nextTimeDur);
				subEntity.addOrientation(item);
			}
		}

		// Alignment is locked and the entity highlighted. Parent links are then updated, the
		// sub-entity first and then the entity.
		oEntity.setLockedGesturePhonAlignments(true);
		oEntity.highlight();

		subEntity.updateParentEntity();

		oEntity.updateParentEntity();

		return oEntity;
	}

	/**
	 * A single event takes the whole span, set on both the event and its SS3Item. Otherwise events
	 * are stepped evenly from the start, and each time is converted to frames at the zoomer's
	 * current frame rate before being written to the event and its item.
	 */
	public void resetTimes(Time startTimeInfo, Time endTimeInfo) {
		ArrayList<GestureOrientationEvent> events = this.getGestureOrientationEvents();
		Duration dur = endTimeInfo.distance(startTimeInfo.absolute()).divide(events.size() - 1);
		Time nextDurTime = startTimeInfo;
		double frameRate = SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().getFramerate();
		if (events.size() == 1) {
			GestureOrientationEvent event = events.get(0);
			SS3Item item = event.getSS3Item();
			event.setStartTimeInfo(startTimeInfo);
			event.setEndTimeInfo(endTimeInfo);

			item.setStartTimeInfo(startTimeInfo);
			item.setEndTimeInfo(endTimeInfo);
			return;
		}
		// default time unit for time calculation
		TimeUnit unit = TimeUnit.FRAME;
		unit.setBase(frameRate);

		for (int i = 0; i < events.size(); i++) {
			GestureOrientationEvent event = events.get(i);
			SS3Item item = event.getSS3Item();
			event.setStartTimeInfo((nextDurTime.convert(unit)));
			event.setEndTimeInfo(nextDurTime.convert(unit));

			item.setStartTimeInfo(nextDurTime.convert(unit));
			item.setEndTimeInfo(nextDurTime.convert(unit));

			// The step is added to the absolute form of the current time.
			nextDurTime = (nextDurTime.absolute()).add(dur);
		}
	}

	@Override
	public List<SSImage> images() {
		// Returns one entry per event, in event order. Each entry is found by looking up the event
		// id's field value and the image registered for that value's image id.
		GestureOrientationsImageManager orientations = SS3Singleton.getGestureOrientationsImageManager();
		SS3CodingScheme dbScheme = this.segmentPanel.getSS3Database().getSS3CodingScheme();
		SS3Field field = dbScheme.getField(getField().getFieldID());

		return this.getGestureOrientationEvents().stream().map(
				// Map each event to its scaled image, or null when it has none to show
				event -> {
					SS3FieldValue fieldValue = field.getFieldValue(event.getID());
					String id = fieldValue.getId();
					String iid = fieldValue.getIid();
					SS3FieldTypeImg image = dbScheme.getImage(iid);

					// Events with no image, or with either of these two reserved image ids, yield
					// null entries instead of being dropped.
					if (image == null || iid.equals("FTORN_999")
							|| iid.equals("PLMORN_999"))
						return null;

					return new SSImage(orientations.getScaledImageInstance(image.getPath(), this), id, field.getId());
				}).collect(Collectors.toList());
	}
}
