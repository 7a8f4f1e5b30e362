package edu.bu.signstream.grepresentation.fields.gestureField.domNdomField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/*
 * Field is a class that represents a horizontal line representation in segment panel
 * For example English field, ASL field, Eyebrows Field, etc. are all considered fields.
 * Field is a container class that contains array of Events Entity.
 * This field holds chained gesture entities, linked to their previous and next entities by start time.
 */
@SuppressWarnings("serial")
public class GestureDomNdomHandField extends Field  {
	/**
	 * List order is insertion order, not time order. Start-time order is carried by the
	 * previous/next links that addEventsEntity sets.
	 */
	private ArrayList<GestureChainedEventsEntity> entities = new ArrayList(); // all the gesture entities.
	protected String segmentID = ""; // ID of segment
	
	/*
	 * Constructor.
	 * 
	 * @param ss3Track : SS3Track object.
	 * @param segmnetPanel : SignStreamSegmentPanel object, where to draw the field.
	 * @param parentFld : the parent PresentationField.
	 */
	public GestureDomNdomHandField(SS3Track ss3Track, SignStreamSegmentPanel segmnetPanel, PresentationField parentFld) {
		super(segmnetPanel, parentFld);
		this.segmentPanel = segmnetPanel;
		this.ss3Track = ss3Track;
	}
	
	@Override
	public ArrayList getEntities() {
		return entities;
	}
	
	@Override
	public EventsEntity getEntityWithRefID(String entityToAddID) {
		// A null ref id returns null without scanning.
		if (entityToAddID == null) {
			return null;
		}
		for (GestureChainedEventsEntity entity : entities) {
			// The argument is the receiver, so entities whose ref id is null never match and never
			// throw. Matching ignores case, and the first match in list order wins.
			if (entityToAddID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}
	
	@Override
	public EventsEntity getEntity(String entityID) {

		for (GestureChainedEventsEntity entity : entities) {
			// Here the entity's ID is the receiver, so every stored entity needs a non-null ID. A
			// null argument simply matches nothing.
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}
	
	@Override
	public void highlight(boolean highlight, String refEntityId) {

		EventsEntity entityToHighlight = getEntityWithRefID(refEntityId);
		if (entityToHighlight != null) {
			entityToHighlight.highlight(highlight);
		}
	}
	
	@Override
	public Event getEventAt(double x) {
		// Finds the entity by x first, then asks that entity's chained collection for the event at
		// the same x.
		GestureChainedEventsEntity ent = (GestureChainedEventsEntity) getEntityAt(x);
		if (ent == null) {
			return null;
		}
		Event evt = ent.getGestureChainedEventsCollection().getEventAt(x);
		return evt;
	}
	
	@Override
	public EventsEntity getEntityAt(double coordX) {
		// Returns the first entity in list (insertion) order whose span holds x, so among
		// overlapping entities the earliest added wins.
		for (GestureChainedEventsEntity ent : entities) {
			if (ent.contains(coordX)) {
				return ent;
			}
		}
		return null;
	}
	
	/**
	 * Joins the two neighbours to each other before removal, so the chain stays connected. The
	 * removed entity keeps its own stale links.
	 */
	public void deleteEntity(GestureChainedEventsEntity entityToDelete) {
		GestureChainedEventsEntity previousEntity = entityToDelete.getPreviousEntity();
		GestureChainedEventsEntity nextEntity = entityToDelete.getNextEntity();

		if (previousEntity != null)
			previousEntity.setNextEntity(nextEntity);
		if (nextEntity != null)
			nextEntity.setPreviousEntity(previousEntity);
		
		entities.remove(entityToDelete);
	}
	
	@Override
	public int getFieldSize() {
		return entities.size();
	}
	
	@Override
	public void deleteEmptyEntities() {
		// Collects first and deletes afterwards, because removing inside the for-each over the
		// same list would throw ConcurrentModificationException.
		ArrayList<GestureChainedEventsEntity> entitiesToDelete = new ArrayList();
		for (GestureChainedEventsEntity entity : entities) {
			// An entity missing either its start or its end time counts as empty.
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null)
				entitiesToDelete.add(entity);
		}
					
		for (GestureChainedEventsEntity entityToDelete : entitiesToDelete) {
			deleteEntity(entityToDelete);
		}
	}
	
	@Override
	public boolean isIntervalEmpty(Interval intervalToCreate) {
		// True when no entity overlaps, including when the field has no entities.
		return entities.stream().noneMatch(e -> e.overlaps(intervalToCreate));
	}

	/*
	 * Add one EventsEntity to insert to entities.
	 * We have to keep the entities ordered by their start time for easy access and drawing.
	 * @param genEentity
	 */
	@Override
	public void addEventsEntity(EventsEntity genEentity) {
		GestureChainedEventsEntity entity = (GestureChainedEventsEntity)genEentity;
		// The entity's start time must be non-null here.
		double startMovieTime = entity.getStartTimeInfo().doubleValue();
		GestureChainedEventsEntity previousEntity = null;
		GestureChainedEventsEntity nextEntity = null;
		// Finds the nearest start at or before the new start (previous) and the nearest start
		// strictly after it (next). On equal starts the new entity goes after the existing one,
		// and among equals the first in list order is kept.
		for (GestureChainedEventsEntity ent: entities) {
			double entMovieStartTime = (ent).getStartTimeInfo().doubleValue();
			if (entMovieStartTime <= startMovieTime) {
				if (previousEntity == null) {
					previousEntity = ent;
				} else if (entMovieStartTime > previousEntity.getStartTimeInfo().doubleValue()) {
					previousEntity = ent;
				}
			} else {
				if (nextEntity == null) {
					nextEntity = ent;
				} else if (entMovieStartTime < nextEntity.getStartTimeInfo().doubleValue()){
					nextEntity = ent;
				}
			}
		}
		if (previousEntity != null) {
			// Splices after previous using previous's current link. For example, with chain
			// A(1.0)->B(3.0), adding C(2.0) gives A<->C<->B.
			GestureChainedEventsEntity next = previousEntity.getNextEntity();
			if (next != null) {
				entity.setNextEntity(next);
				next.setPreviousEntity(entity);
			}
			previousEntity.setNextEntity(entity);
			entity.setPreviousEntity(previousEntity);
		} else if (nextEntity != null) {
			// indicates the current entity to be added is the first one
			entity.setNextEntity(nextEntity);
			nextEntity.setPreviousEntity(entity);
		}
		
		// Appended at the end whatever its time, so list order and chain order can differ.
		entities.add(entity);
	}
	
	@Override
	public double getStartTime() {
		// Drops entities with missing times first, so the loop can read every start without a
		// null.
		removeEmptyEntities();
		// Seeded with 0.0, so the result is the smaller of 0.0 and the earliest start. Starts 1.5
		// and 2.0 give 0.0, and an empty field gives 0.0.
		double startTime = 0.0;
		for (GestureChainedEventsEntity entity : entities) {
			startTime = (startTime < entity.getStartTimeInfo().doubleValue() ? startTime : entity.getStartTimeInfo().doubleValue());
		}
		return startTime;
	}
	
	@Override
	public double getEndTime() {
		removeEmptyEntities();
		// Seeded with 0.0, so the result is the larger of 0.0 and the latest end. An empty field
		// gives 0.0.
		double endTime = 0.0;
		for (GestureChainedEventsEntity entity : entities) {
			endTime = (endTime > entity.getEndTimeInfo().doubleValue() ? endTime : entity.getEndTimeInfo().doubleValue());
		}
		return endTime;
	}
	
	public Time getStartTimeInfo() {
		removeEmptyEntities();
		if (entities.isEmpty()) {
			// With no entities, the zero of the current video time range stands in for the start.
			return SS3Singleton.getVideoTimeRange().zero();
		}
		Time startTime = entities.get(0).getStartTimeInfo();
		for (GestureChainedEventsEntity entity : entities) {
			// Returns an entity's own Time object, not a new one.
			startTime = (startTime.doubleValue() < entity.getStartTimeInfo().doubleValue() ? startTime : entity.getStartTimeInfo());
		}
		return startTime;
	}
	
	public Time getEndTimeInfo() {
		removeEmptyEntities();
		if (entities.isEmpty()) {
			return SS3Singleton.getVideoTimeRange().zero();
		}
		Time endTime = entities.get(0).getEndTimeInfo();
		for (GestureChainedEventsEntity entity : entities) {
			endTime = (endTime.doubleValue() > entity.getEndTimeInfo().doubleValue() ? endTime : entity.getEndTimeInfo());
		}
		return endTime;
	}
	
	/**
	 * Also unlinks the removed entities. Because of this, the time getters above change the field
	 * as a side effect.
	 */
	public void removeEmptyEntities() {
		ArrayList<GestureChainedEventsEntity> entitiesToDelete = new ArrayList();
		for (GestureChainedEventsEntity entity : entities) {
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null)
				entitiesToDelete.add(entity);
		}
					
		for (GestureChainedEventsEntity entityToDelete : entitiesToDelete) {
			deleteEntity(entityToDelete);
		}
	}
	
	@Override
	public void unselect() {
		for (GestureChainedEventsEntity entity : entities) {
			entity.unselect();
		}
	}
	
	@Override
	public double getStartTimeCoordinate() {
		// Converts through the global zoomer rather than this field's panel.
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(getStartTimeInfo());
	}
	
	@Override
	public double getEndTimeCoordinate() {
		return SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(getEndTimeInfo());
	}
	
	@Override
	/*
	 * Get current selected event.
	 * One event can be selected at one time in the whole SignStream Annotator. Event can belong to one entity.
	 * @return selected event.
	 */
	public Event getSelectedEvent() {
		GestureChainedEventsEntity selectedEntity = (GestureChainedEventsEntity)getSelectedEntity();
		if (selectedEntity != null) {
			return selectedEntity.getSelectedEvent();
		}
		return null;
	}
	
	@Override
	/*
	 * Get current selected entity.
	 * One event can be selected at one time in the whole SignStream Annotator. Entity contains one event.
	 * @return selected entity.
	 */
	public EventsEntity getSelectedEntity() {
		for (GestureChainedEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}
	
	/*
	 * Get SignStreamSegmentPanel where the field is drawing the entities.
	 * @return the segment panel object.
	 */
	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return this.segmentPanel;
	}
	
	/*
	 * Set the ID of segment associated with this field.
	 */
	public void setSegmentID(String segmentID) {
		this.segmentID = segmentID;
	}
	
	@Override
	public String getSegmentID() {
		return this.segmentID;
	}
	
	/*
	 * Get the Field ID.
	 * 
	 */
	public String getFieldID() {
		// track takes precedence over ss3Track when both are set.
		if (track != null) {
			return track.getFieldId();
		}
		if (ss3Track != null) {
			return ss3Track.getId();
		}
		return null;
	}
	
	/*
	 * Get the corresponding SS3Track database object.
	 * The track's entities are rebuilt from the entities of this field.
	 */
	public SS3Track getSS3Track() {
		if (ss3Track != null) {
			// The track's entities are cleared and rebuilt from this field on every call, so this
			// getter rewrites the track.
			ss3Track.removeEntities();
		}
		for (GestureChainedEventsEntity entity : entities) {
			this.ss3Track.addEntity(entity.getSS3Entity());
		}
		return this.ss3Track;
	}
	
	@Override
	public int getY() {
		// Y is truncated to int.
		return (int)Y;
	}
	
	@Override
	public Event selectEvent(double x) {
		Event event = getEventAt(x);
		if (event != null) {
			event.select();
		}
		return event;
	}
	
	@Override
	/*
	 * See if a point is within Field bounds.
	 * @return true if the point is within the field bounds.
	 */
	public boolean contains(double y) {		
		// The hit band runs from cellHeight above Y to valueHeight below it. Both bounds are
		// truncated to int and both are inclusive.
		int y1 = (int)(Y - SegmentGraphReprUtil.cellHeight);
		int y2 = (int)(Y + SegmentGraphReprUtil.valueHeight);
		if (y1 <= y && y <= y2) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	/*
	 * Get the field color.
	 * @return field color.
	 */
	public Color getColor()
	{
		return color;
	}
	
	@Override
	/*
	 * Set the field color.
	 * @param new color to set to.
	 */
	public void setColor(Color color) {
		this.color = color;
	}
	
	@Override
	/*
	 * Paint the field.
	 * 
	 * First, it draws the field name.
	 * Second, it draws all the entities that are contained.
	 * 
	 *  @param g2d : Graphic2D object to draw on.
	 *  @param Y : the line where to draw the field.
	 *  @param font : the font of the field.
	 */
	public void paint(Graphics2D g2d,double Y, Font font) {
		// The field name is drawn first, then entities in list order, so later-added entities
		// paint over earlier ones.
		super.paint(g2d, Y, font);
		for (GestureChainedEventsEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}

	@Override
	public void deleteEntity(EventsEntity entityToDelete) {
		// Throws ClassCastException for any other entity type. The unlinking matches the typed
		// overload.
		GestureChainedEventsEntity entity = (GestureChainedEventsEntity)entityToDelete;
		GestureChainedEventsEntity previousEntity = entity.getPreviousEntity();
		GestureChainedEventsEntity nextEntity = entity.getNextEntity();

		if (previousEntity != null)
			previousEntity.setNextEntity(nextEntity);
		if (nextEntity != null)
			nextEntity.setPreviousEntity(previousEntity);
		
		entities.remove(entity);
		
	}
}
