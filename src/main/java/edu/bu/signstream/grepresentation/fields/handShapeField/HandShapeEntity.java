package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.SSImage;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.EventsIterator;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.ImageEventsEntity;
import edu.bu.signstream.grepresentation.fields.ImageEventsEntityPainter;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.HandShapeFormBean;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The hand shapes of one hand of a gloss (fields DHSH, NHSH), drawn as images along the hand's
 * span. One hand shape spans the whole hand; several are points spread evenly from start to end.
 * The reference ID is the ID of the hand entity.
 */
@SuppressWarnings("serial")
public class HandShapeEntity extends EventsEntity implements ImageEventsEntity {

	private ArrayList<HandShapeEvent> events = new ArrayList<HandShapeEvent>();

	private char type = HandShapeEntityTypes.ONE_HANDED;

	private boolean isLockedGlossPhonAlignments = true;

	public HandShapeEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
	}

	/**
	 * Takes the ID, reference ID, lock flag and hand shapes of a stored entity.
	 */
	public HandShapeEntity(String fieldID, SS3Entity entity, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		setID(entity.getID());
		setRefEntityId(entity.getRefEntityId());
		isLockedGlossPhonAlignments = entity.isLockedGlossPhoneAlignments();
		for (SS3Item item : entity.getItemsAsList()) {
			events.add(new HandShapeEvent(item, segmentPanel));
		}
	}

	/**
	 * Replaces the hand shapes with the items of the given entity; ID and references are kept.
	 */
	public void resetEntity(SS3Entity entity) {
		events.clear();
		for (SS3Item item : entity.getItemsAsList()) {
			events.add(new HandShapeEvent(item, segmentPanel));
		}
	}

	/**
	 * Spreads the hand shapes evenly from begin to end. A single hand shape spans the whole range;
	 * otherwise each is a point, so 0 to 900 with 4 hand shapes gives 0, 300, 600 and 900.
	 */
	public void resetTimes(Time beginTimeInfo, Time endTimeInfo) {
		if (events.isEmpty()) {
			return;
		}
		if (events.size() == 1) {
			HandShapeEvent event = events.get(0);
			event.setStartTimeInfo(beginTimeInfo);
			event.setEndTimeInfo(endTimeInfo);
			return;
		}
		Duration dur = endTimeInfo.distance(beginTimeInfo).divide(events.size() - 1);
		for (int i = 0; i < events.size(); i++) {
			Time time;
			if (i == 0) {
				time = beginTimeInfo;
			} else if (i == events.size() - 1) {
				time = endTimeInfo;
			} else {
				time = beginTimeInfo.add(dur.multiply(i));
			}
			HandShapeEvent event = events.get(i);
			event.setStartTimeInfo(time);
			event.setEndTimeInfo(time);
		}
	}

	public ArrayList<HandShapeEvent> getHandShapeEvents() {
		return events;
	}

	public char getHandShapeType() {
		return type;
	}

	public void setHandShapeType(char type) {
		this.type = type;
	}

	public boolean isLockedGlossPhonAlignments() {
		return isLockedGlossPhonAlignments;
	}

	public void setLockedGlossPhonAlignments(boolean isLockedGlossPhonAlignments) {
		this.isLockedGlossPhonAlignments = isLockedGlossPhonAlignments;
	}

	/**
	 * One item per hand shape with the value ID and image ID. One image gives a single item from
	 * start to end; more give points spread evenly, the first at the start and the last at the
	 * end.
	 */
	public static SS3Entity createSS3Entity(ArrayList<HandShapeImage> handShapeImgs, Time startTimeInfo, Time endTimeInfo) {
		SS3Entity ent = new SS3Entity();
		if (handShapeImgs.size() == 1) {
			SS3FieldValue value = handShapeImgs.get(0).getSS3FieldValue();
			ent.addItem(new SS3Item(value.getId(), value.getIid(), startTimeInfo, endTimeInfo));
		} else {
			Duration dur = endTimeInfo.distance(startTimeInfo).divide(handShapeImgs.size() - 1);
			for (int i = 0; i < handShapeImgs.size(); i++) {
				SS3FieldValue value = handShapeImgs.get(i).getSS3FieldValue();
				Time time;
				if (i == 0) {
					time = startTimeInfo;
				} else if (i == handShapeImgs.size() - 1) {
					time = endTimeInfo;
				} else {
					time = startTimeInfo.add(dur.multiply(i));
				}
				ent.addItem(new SS3Item(value.getId(), value.getIid(), time, time));
			}
		}
		return ent;
	}

	/**
	 * A new entity with a fresh ID for the given hand, spanning the hand, with the type of the
	 * form bean.
	 */
	public static HandShapeEntity createHandShapeEntity(HandShapeFormBean bean, ArrayList<HandShapeImage> handShapeImages,
			ChainedEventsEntity handEntity, Field field) {
		SignStreamSegmentPanel segmentPanel = handEntity.getSignStreamSegmentPanel();
		HandShapeEntity hsEntity = new HandShapeEntity(segmentPanel, field);
		hsEntity.setID(Util.getLongUniqueNumber());
		hsEntity.setHandShapeType(bean.getType());
		hsEntity.setRefEntityId(handEntity.getID());
		SS3Entity ent = createSS3Entity(handShapeImages, handEntity.getStartTimeInfo(), handEntity.getEndTimeInfo());
		hsEntity.resetEntity(ent);
		hsEntity.updateParentEntity();
		return hsEntity;
	}

	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		for (HandShapeEvent event : events) {
			entity.addItem(event.getSS3Item());
		}
		entity.setID(getID());
		if (getParentEntities() != null) {
			entity.setParentEntities(getParentEntities());
		}
		entity.setRefEntityId(getRefEntityId());
		entity.setLockedGlossPhoneAlignments(isLockedGlossPhonAlignments);
		return entity;
	}

	/**
	 * One image per hand shape, in order; a hand shape whose image is missing from the coding
	 * scheme gives null.
	 */
	@Override
	public List<SSImage> images() {
		HandShapesImageManager imageManager = SS3Singleton.getHandShapesImageManager();
		SS3CodingScheme dbScheme = segmentPanel.getSS3Database().getSS3CodingScheme();
		SS3Field field = dbScheme.getField(getField().getFieldID());
		ArrayList<SSImage> images = new ArrayList<SSImage>();
		for (HandShapeEvent event : events) {
			String iid = event.getImageID();
			SS3FieldValue value = field.getFieldValue(event.getID());
			if (value != null) {
				iid = value.getIid();
			}
			SS3FieldTypeImg image = dbScheme.getImage(iid);
			if (image == null) {
				images.add(null);
			} else {
				images.add(new SSImage(imageManager.getImage(image.getPath()), event.getID(), field.getId()));
			}
		}
		return images;
	}

	@Override
	public EventsIterator getEventsIterator() {
		return new EventsIterator(events);
	}

	@Override
	public boolean minifyAllIcons() {
		return false;
	}

	@Override
	public Time getStartTimeInfo() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(0).getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(events.size() - 1).getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(Time time) {
		resetTimes(time, getEndTimeInfo());
	}

	@Override
	public void setEndTimeInfo(Time time) {
		resetTimes(getStartTimeInfo(), time);
	}

	@Override
	public Event getFirstEvent() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(0);
	}

	@Override
	public Event getLastEvent() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(events.size() - 1);
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	@Override
	public boolean unselect() {
		selected = false;
		for (HandShapeEvent event : events) {
			event.unselect();
		}
		return true;
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		if (getSelectedEvent() != null) {
			select();
			return true;
		}
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		if (selected && !events.isEmpty()) {
			selected = false;
			events.get(0).select();
			return true;
		}
		return false;
	}

	/**
	 * Spreads the hand shapes over the given coordinates.
	 */
	@Override
	public boolean adjustEntity(int x1, int x2) {
		if (events.isEmpty()) {
			return false;
		}
		resetTimes(toTime(x1, getStartTimeInfo()), toTime(x2, getEndTimeInfo()));
		return true;
	}

	@Override
	public Event getSelectedEvent() {
		for (HandShapeEvent event : events) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	@Override
	public void reset() {
		unselect();
	}

	@Override
	public boolean delete() {
		events.clear();
		return true;
	}

	/**
	 * The hand shape whose image, centred on its time, covers x.
	 */
	@Override
	public Event getEventAt(double x) {
		for (HandShapeEvent event : events) {
			if (Math.abs(event.getStartTimeCoordinate() - x) <= 14) {
				return event;
			}
		}
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	/**
	 * The coding-scheme label of the hand shape at x, and the time it is at.
	 */
	@Override
	public String getToolTipText(int x) {
		Event event = getEventAt(x);
		if (event == null) {
			return null;
		}
		SS3Field field = segmentPanel.getSS3Database().getSS3CodingScheme().getField(getField().getFieldID());
		SS3FieldValue value = field.getFieldValue(event.getID());
		String label = (value != null) ? value.getLabel() : event.getID();
		return label + ", at " + event.getStartTimeInfo().doubleValue();
	}

	@Override
	public boolean selectEvent(double x) {
		Event event = getEventAt(x);
		if (event != null) {
			return event.select();
		}
		return false;
	}

	@Override
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(events);
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		int yPos = (int) Math.round(Y);
		ImageEventsEntityPainter.paint(g2d, yPos - 22, 28, this);
	}
}
