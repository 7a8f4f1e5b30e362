/*
 * Holds the gesture properties chosen for one gesture in a single GesturePropertyEvent, and keeps
 * that event's interval tied to a reference gesture entity. updateTimes copies the reference
 * gesture's start and end onto this entity's event and onto each direct dependent's event.
 * getSS3Entity turns the property set into stored items over that shared interval, and
 * setSS3Entity reads stored item ids back through the coding scheme's property map. Selection,
 * adjustment, deletion and hit-testing do nothing here: those methods return false or null.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureProperty;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("serial")
public class GesturePropertyEntity extends EventsEntity {
	
	/**
	 * The only event of this entity; start and end times, first, last and event list all come from
	 * it.
	 */
	private GesturePropertyEvent event;
	/**
	 * A set, so duplicates collapse: setSelectedProperty with [a, a, b] leaves {a, b}.
	 */
	private HashSet<GestureProperty> selectedGestureProperties; // gesture properties for a single gesture
	private ArrayList<GesturePropertyEntity> dependentGestureGestureEntities; // dependent gesture property entities that follow this entity's times
	/**
	 * Set only through setRefGestureEntity; while it is null, updateTimes leaves the times
	 * unchanged.
	 */
	private GestureEventsEntity refDomGestureEntity; // reference gesture whose times this gesture property entity follows
	
	public GesturePropertyEntity(GesturePropertyEvent event, SignStreamSegmentPanel segmentPanel, Field fld) {
		super(segmentPanel,fld);
		this.event = event;
		selectedGestureProperties = new HashSet<GestureProperty>();
		dependentGestureGestureEntities = new ArrayList<GesturePropertyEntity>();
	}
	
	/**
	 * Also records the gesture's ID as this entity's ref entity id, which getSS3Entity writes into
	 * the stored entity.
	 */
	public void setRefGestureEntity(GestureEventsEntity refDomGesture) {
		refDomGestureEntity = refDomGesture;
		this.setRefEntityId(refDomGesture.getID());
	}
	
	/**
	 * Replaces the whole set instead of merging. A null list gives an empty set, so getSS3Entity
	 * and paint can iterate it.
	 */
	public void setSelectedProperty(ArrayList<GestureProperty> gesturePropertyList) {
		if (gesturePropertyList == null) {
			selectedGestureProperties = new HashSet<GestureProperty>();
		} else {
			selectedGestureProperties = new HashSet<GestureProperty>(gesturePropertyList);
		}
		this.getSS3Entity();
	}
	
	public HashSet<GestureProperty> getSelectedProperties() {
		return selectedGestureProperties;
	}
	
	// checks this entity's properties and those of its direct dependent entities
	public boolean containsGestureProperty(GestureProperty gestureProperty) {
		for (GestureProperty p : selectedGestureProperties) {
			 if (p.equals(gestureProperty)) {
				 return true;
			 }
		}
		
		// Only one level is searched; a dependent's own dependents are not checked.
		for (GesturePropertyEntity gesturePropertyEnt : dependentGestureGestureEntities) {
			HashSet<GestureProperty> props = gesturePropertyEnt.getSelectedProperties();
			for (GestureProperty p : props) {
				 if (p.equals(gestureProperty)) {
					 return true;
				 }
			 }
		}
		return false;
	}
	
	public void addDependentGesturePropertyEntity(GesturePropertyEntity gPropertyEntityToAdd) {
		dependentGestureGestureEntities.add(gPropertyEntityToAdd);
	}
	
	
	/**
	 * Stores a copy of the list, so later changes to the caller's list do not reach this entity,
	 * though the entities in it are shared.
	 */
	public void setDependentGesturePropertyEntities(ArrayList<GesturePropertyEntity> gPropertyEntityListToAdd) {
		this.dependentGestureGestureEntities = new ArrayList<GesturePropertyEntity>(gPropertyEntityListToAdd);
	}
	
	/**
	 * Returns the live list, so callers can add to it directly.
	 */
	public ArrayList<GesturePropertyEntity> getDependentGesturePropertyEntities() {
		return dependentGestureGestureEntities;
	}
	
	@Override
	public SS3Entity getSS3Entity() {
		// Builds a new entity on each call. Every item uses the entity's current interval:
		// properties {a, b} over 1.0–2.0 give two items, both spanning 1.0–2.0.
		SS3Entity ss3entity = new SS3Entity();
		
		for (GestureProperty property : selectedGestureProperties) {
			SS3Item propertyItem = new SS3Item(property.getId(), getStartTimeInfo(), getEndTimeInfo());
			ss3entity.addItem(propertyItem);
		}
		
		// add a dummy gesture property value if there is no value. This will allow to show an empty event with the right interval.
		if (selectedGestureProperties.isEmpty()) {
			SS3Item dummyItem = new SS3Item("",getStartTimeInfo());
			dummyItem.setEndTimeInfo(this.getEndTimeInfo());
			ss3entity.addItem(dummyItem);
		}
		// ID, parents and ref id are copied so the stored entity stays linked to its reference
		// gesture.
		ss3entity.setID(this.getID());
		if (getParentEntities() != null)
			ss3entity.setParentEntities(getParentEntities());
		ss3entity.setRefEntityId(getRefEntityId());
		return ss3entity;
	}
	
	public void setSS3Entity(SS3Entity ss3Entity)
	{
		// Adds to the current set without clearing it. Item times are not read here, because the
		// interval comes from the event.
		for (SS3Item item : ss3Entity.getItemsAsList()) {
			String gesturePropertyID = item.getId();
			
			segmentPanel.getSS3Database().getSS3CodingScheme().getGestureMenuHashMap().values();
			SS3CodingScheme scheme = segmentPanel.getSS3Database().getSS3CodingScheme();
			HashMap<String,GestureProperty> gesturePropertyHashMap = scheme.getGesturePropertyHashMap();
			GestureProperty propertyToAdd = gesturePropertyHashMap.get(gesturePropertyID);
			
			// An id not found in the coding scheme's property map yields null here.
			if (propertyToAdd == null) {
				// Skips an id missing from the coding scheme. The remaining items are still
				// added.
				continue;
			}
			selectedGestureProperties.add(propertyToAdd);
		}
	}
	public GesturePropertyEvent getEvent()
	{
		return event;
	}
	
	public Event getFirstEvent()
	{
		return event;
	}
	
	public Event getLastEvent()
	{
		return event;
	}
	
	public boolean selectEntityIfEventSelected()
	{
		return false;
		
	}
	public boolean selectEventIfEntitySelected()
	{
		return false;
	}
	
	
	/**
	 * Delegates to the event, so setStartTimeInfo and updateTimes change what this returns.
	 */
	public Time getStartTimeInfo(){
		return event.getStartTimeInfo();
	}
	
	/* return the end time of the entity.
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEndTime()
	 */
	public Time getEndTimeInfo() {
		return event.getEndTimeInfo();
	}
	
	public void setStartTimeInfo(Time startTimeInfo) {
		this.event.setStartTimeInfo(startTimeInfo);
	}
	
	public void setEndTimeInfo(Time endTimeInfo) {
		this.event.setEndTimeInfo(endTimeInfo);
	}
	
	/*
	 * Updates the times of the gesture property entity  upon changes to the gesture entities that they point to.
	 */
	public void updateTimes() {
		if (refDomGestureEntity != null) {
			Time startTime = refDomGestureEntity.getStartTimeInfo();
			Time endTime = refDomGestureEntity.getEndTimeInfo();
			
			this.setStartTimeInfo(startTime);
			this.setEndTimeInfo(endTime);
			
			// update all the dependent entities
			if (dependentGestureGestureEntities != null && !dependentGestureGestureEntities.isEmpty()) {
				// Dependents receive the same Time objects as this entity; their own dependents
				// are not updated here.
				for (GesturePropertyEntity depEntity: dependentGestureGestureEntities) {
					depEntity.setStartTimeInfo(startTime);
					depEntity.setEndTimeInfo(endTime);
				}
			}
		}
	}
	
	/* select event or entity.
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#select()
	 */
	public boolean select() {
		return false;
		
	}
	// unselect event or entity.
	public boolean unselect()
	{
		return false;
		
	}
	// no adjustment is done for gesture property entities
	public boolean adjustEntity(int deltaStart, int deltaEnd)
	{
		return false;
		
	}
	
	
	public Event getSelectedEvent()
	{
		return null;
		
	}
	
	
	
	public void reset() {
		
	}
	
	public boolean delete()
	{
		return false;
	}
	
	public Event getEventAt(double coordinateX)
	{
		return null;
		
	}
	
	public ArrayList<String> getEventsToAdd() {
		return null;
		
	}
	
	
	
	public String getToolTipText(int x)
	{
		return null;
		
	}
	
	
	public boolean selectEvent(double coordinateX)
	{
		return false;
		
	}
	
	// draws the label of the selected properties centered over a bracket spanning the event
	public void paint(Graphics2D g2d,double Y, Font font) {
		// Draws only when this entity has properties and no dependents. The label is centred on
		// the event: x1=100, x2=200 and a 40-pixel label give x=(100+200-40)/2=130, so it spans
		// 130–170. Two lines at y+1 and y+2 form the bracket, with end ticks from y-1 to y+2.
		int y = (int)Y;
		g2d.setFont(font);
		g2d.setColor(Color.BLACK);
		if (selectedGestureProperties != null && !selectedGestureProperties.isEmpty() && dependentGestureGestureEntities.isEmpty()) {
			String gesturePropertyLabel = "";
			for (GestureProperty gt : selectedGestureProperties) {
				// Each name gets a leading space, and the order follows the set's iteration order,
				// not the order in which properties were chosen.
				gesturePropertyLabel += " " + gt.getName();
			}
			
			double x1 = event.getStartTimeCoordinate();
			double x2 = event.getEndTimeCoordinate();
			
			int strWidth = g2d.getFontMetrics().stringWidth(gesturePropertyLabel);
			g2d.drawString(gesturePropertyLabel, (int)((x1+x2-strWidth)/2), y);
			g2d.drawLine((int)x1, y + 1, (int)x2, y + 1);
			g2d.drawLine((int)x1, y + 2, (int)x2, y + 2);
			g2d.drawLine((int)x1, y - 1, (int)x1, y + 2);
			g2d.drawLine((int)x2, y - 1, (int)x2, y + 2);
		} 		
	}
	
	public ArrayList<Event> getEventsList() {
		ArrayList<Event> events = new ArrayList<Event>();
		events.add(this.getEvent());
		return events;
	}
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof GesturePropertyEntity) {
			GesturePropertyEntity otherEntity = (GesturePropertyEntity)other;
			
			if (this.getSelectedProperties().equals(otherEntity.getSelectedProperties()) && this.getDependentGesturePropertyEntities().equals(otherEntity.getDependentGesturePropertyEntities())) {
				return true;
			}
		}
		return false;
	}
}
