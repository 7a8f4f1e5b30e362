/*
 * Holds one track entity as plain mutable state: string ids and links that start empty, lock and
 * display flags, optional gloss or gesture properties, a color, the ids of its parent utterances
 * and its ordered items. Getters and setters hand the stored objects in and out directly, with no
 * copying except in getItemsAsList and setParentEntities. The entity's time span is not stored:
 * the start and end methods derive it on each call by scanning the items, so any change to the
 * item list shows at once in the reported times.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * One stored entity of a track: its items in order, the ids of the utterances it belongs to, the
 * ids of the entities it depends on, its lock flags and its gloss or gesture properties.
 */
public class SS3Entity {
	/**
	 * Every id and link field starts as an empty string rather than null, so its getter returns
	 * null only after a setter was given null.
	 */
	private String id = "";
	private String refEntityId = "";
	private String reference = "";
	private String startCompoundEntityID = "";
	private String endCompoundEntityID = "";

	/**
	 * The three lock flags start false and are independent; nothing in this class reads them
	 * beyond their own getters.
	 */
	private boolean lockedGlossPhoneAlignments = false;
	private boolean lockedGesturePhoneAlignments = false;
	private boolean lockedDomNdomAlignments = false;

	/**
	 * Each dependent slot stores another entity's id as a bare string; no lookup or check against
	 * existing entities happens here.
	 */
	private String dependentGlossEntityID = "";
	private String dependentGestureEntityID = "";
	private String dependentApexEntityID = "";
	private String dependentHandEntityID = "";
	private String dependentHandShapeEntityID = "";
	private String dependentLocationEntityID = "";
	private String dependentSignTypeEntityID = "";
	private String dependentOrientationFingerTipEntityID = "";
	private String dependentOrientationPalmEntityID = "";

	/**
	 * Both property objects start null and are set separately, so an entity may hold either, both
	 * or neither; callers must check for null before use.
	 */
	private GlossEntityProperties glossEntityProperties = null;
	private GestureEntityProperties gestureEntityProperties = null;

	/**
	 * The unique number is kept as a string, and the show flag is stored beside it without
	 * affecting its value.
	 */
	private boolean incompleteGesture = false;
	private boolean showUniqueNumber = false;
	private String uniqueNumber = "";

	private Color color = null;

	/**
	 * Both this list and the item list below are replaced whole by their setters, never merged
	 * with what was there before.
	 */
	private ArrayList<String> parentEntityIDs = new ArrayList<String>();
	private ArrayList<SS3Item> items = new ArrayList<SS3Item>();

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getRefEntityId() {
		return refEntityId;
	}

	public void setRefEntityId(String refEntityId) {
		this.refEntityId = refEntityId;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getStartCompoundEntityID() {
		return startCompoundEntityID;
	}

	public void setStartCompoundEntityID(String id) {
		this.startCompoundEntityID = id;
	}

	public String getEndCompoundEntityID() {
		return endCompoundEntityID;
	}

	public void setEndCompoundEntityID(String id) {
		this.endCompoundEntityID = id;
	}

	public boolean isLockedGlossPhoneAlignments() {
		return lockedGlossPhoneAlignments;
	}

	public void setLockedGlossPhoneAlignments(boolean locked) {
		this.lockedGlossPhoneAlignments = locked;
	}

	public boolean isLockedGesturePhoneAlignments() {
		return lockedGesturePhoneAlignments;
	}

	public void setLockedGesturePhoneAlignments(boolean locked) {
		this.lockedGesturePhoneAlignments = locked;
	}

	public boolean isLockedDomNdomAlignments() {
		return lockedDomNdomAlignments;
	}

	public void setLockedDomNdomAlignments(boolean locked) {
		this.lockedDomNdomAlignments = locked;
	}

	public String getDependentGlossEntityID() {
		return dependentGlossEntityID;
	}

	public void setDependentGlossEntityID(String id) {
		this.dependentGlossEntityID = id;
	}

	public String getDependentGestureEntityID() {
		return dependentGestureEntityID;
	}

	public void setDependentGestureEntityID(String id) {
		this.dependentGestureEntityID = id;
	}

	public String getDependentApexEntityID() {
		return dependentApexEntityID;
	}

	public void setDependentApexEntityID(String id) {
		this.dependentApexEntityID = id;
	}

	public String getDependentHandEntityID() {
		return dependentHandEntityID;
	}

	public void setDependentHandEntityID(String id) {
		this.dependentHandEntityID = id;
	}

	public String getDependentHandShapeEntityID() {
		return dependentHandShapeEntityID;
	}

	public void setDependentHandShapeEntityID(String id) {
		this.dependentHandShapeEntityID = id;
	}

	public String getDependentLocationEntityID() {
		return dependentLocationEntityID;
	}

	public void setDependentLocationEntityID(String id) {
		this.dependentLocationEntityID = id;
	}

	/**
	 * For gestures this slot holds the gesture property entity id.
	 */
	public String getDependentSignTypeEntityID() {
		return dependentSignTypeEntityID;
	}

	public void setDependentSignTypeEntityID(String id) {
		this.dependentSignTypeEntityID = id;
	}

	public String getDependentOrientationFingerTipEntityID() {
		return dependentOrientationFingerTipEntityID;
	}

	public void setDepenentOrientationFingerTipEntityID(String id) {
		this.dependentOrientationFingerTipEntityID = id;
	}

	public String getDependentOrientationPalmEntityID() {
		return dependentOrientationPalmEntityID;
	}

	public void setDependentOrientationPalmEntityID(String id) {
		this.dependentOrientationPalmEntityID = id;
	}

	public GlossEntityProperties getGlossEntityProperties() {
		return glossEntityProperties;
	}

	public void setGlossEntityProperties(GlossEntityProperties properties) {
		this.glossEntityProperties = properties;
	}

	public GestureEntityProperties getGestureEntityProperties() {
		return gestureEntityProperties;
	}

	public void setGestureEntityProperties(GestureEntityProperties properties) {
		this.gestureEntityProperties = properties;
	}

	public boolean isIncompleteGesture() {
		return incompleteGesture;
	}

	public void setIncompleteGesture(boolean incompleteGesture) {
		this.incompleteGesture = incompleteGesture;
	}

	public boolean isShowUniqueNumber() {
		return showUniqueNumber;
	}

	public void setShowUniqueNumber(boolean showUniqueNumber) {
		this.showUniqueNumber = showUniqueNumber;
	}

	public String getUniqueNumber() {
		return uniqueNumber;
	}

	public void setUniqueNumber(String uniqueNumber) {
		this.uniqueNumber = uniqueNumber;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the stored list itself, so callers that modify it change this entity.
	 */
	public ArrayList<String> getParentEntityIDs() {
		return parentEntityIDs;
	}

	public void setParentEntityIDs(ArrayList<String> parentEntityIDs) {
		this.parentEntityIDs = parentEntityIDs;
	}

	/**
	 * Keeps the ids of the given parent entities (the utterances this entity lies in).
	 */
	public void setParentEntities(List<? extends EventsEntity> parentEntities) {
		// A fresh list is built, so ids from an earlier call are dropped; order follows the given
		// list and duplicates are kept, while a null argument fails in the loop.
		ArrayList<String> ids = new ArrayList<String>();
		for (EventsEntity parent : parentEntities) {
			ids.add(parent.getID());
		}
		this.parentEntityIDs = ids;
	}

	/**
	 * Appends at the end without sorting, so item order is the order of the calls.
	 */
	public void addItem(SS3Item item) {
		items.add(item);
	}

	/**
	 * The live list, in item order: the first item is the start, the last the end.
	 */
	public ArrayList<SS3Item> getItems() {
		return items;
	}

	/**
	 * A copy of the item list.
	 */
	public ArrayList<SS3Item> getItemsAsList() {
		// Changes to this copy do not touch the entity, but the items in it are the same objects.
		return new ArrayList<SS3Item>(items);
	}

	/**
	 * Keeps the caller's list itself, so later changes to it by the caller show here and in the
	 * time scans.
	 */
	public void setItems(ArrayList<SS3Item> items) {
		this.items = items;
	}

	/**
	 * The earliest item start, or null when the entity has no item.
	 */
	public Time getStartTimeInfo() {
		Time start = null;
		for (SS3Item item : items) {
			// The full scan does not trust the first item to start earliest: starts of 5, 2 and 8
			// give 5, then 2, and 8 is not smaller, so 2 is returned; on a tie the strict
			// comparison keeps the earlier item.
			if (start == null || item.getStartTimeInfo().compareTo(start) < 0) {
				start = item.getStartTimeInfo();
			}
		}
		return start;
	}

	/**
	 * The latest item end, or null when the entity has no item.
	 */
	public Time getEndTimeInfo() {
		Time end = null;
		for (SS3Item item : items) {
			// Ends of 4, 9 and 7 give 4, then 9, and 7 is not larger, so 9 is returned.
			if (end == null || item.getEndTimeInfo().compareTo(end) > 0) {
				end = item.getEndTimeInfo();
			}
		}
		return end;
	}

	public double getStartTime() {
		// With no items the scan returns null and this call throws a NullPointerException, so
		// callers need at least one item; the same holds for getEndTime.
		return getStartTimeInfo().doubleValue();
	}

	public double getEndTime() {
		return getEndTimeInfo().doubleValue();
	}

	@Override
	public String toString() {
		// Reports only the id and the item count, not the times or links.
		return "SS3Entity: id = " + id + ", items = " + items.size();
	}
}
