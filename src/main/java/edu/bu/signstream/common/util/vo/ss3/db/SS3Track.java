/*
 * Keeps a track's entities in a HashMap keyed by entity ID. Adding an entity whose ID is already
 * present replaces the earlier one. List, start-time, end-time and ref-ID queries all work on a
 * fresh list copied from the map, in the map's unspecified order.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SS3Track extends SS3Element {
	private HashMap<String, SS3Entity> entityMap = new HashMap<String, SS3Entity>();

	public void removeEntities() {
		this.entityMap.clear();
	}
	
	/**
	 * Does the same as removeEntities.
	 */
	public void clear() {
		this.entityMap.clear();
	}
	
	public ArrayList<SS3Entity> getEntities() {
		ArrayList<SS3Entity> list = new ArrayList<SS3Entity>();
		Iterator<Map.Entry<String,SS3Entity>> i = entityMap.entrySet().iterator();
		while(i.hasNext()) {
			Map.Entry<String,SS3Entity> me = i.next();
			list.add(me.getValue());
		}
		
		return list;
	}
	
	public void addEntity(SS3Entity entity) {
		entityMap.put(entity.getID(), entity);
	}
	
	public SS3Entity removeSS3Entity(String entityID) {
		return entityMap.remove(entityID);
	}
	
	public SS3Entity getSS3Entity(String entityID) {
		return entityMap.get(entityID);
	}

	public double getStartTime() {
		ArrayList<SS3Entity> lEntities = getEntities();
		// -1 means the track has no entities.
		if(lEntities.isEmpty())
			return -1;
		
		Iterator<SS3Entity> iter = lEntities.iterator();
		// Seeds the minimum with the first entity's start time. For start times 3.0, 1.5 and 2.0
		// the result is 1.5.
		double startTime = iter.next().getStartTime();
		while(iter.hasNext()) {
				double time = iter.next().getStartTime();
				startTime = (startTime<time)?startTime:time;
		}
		
		return startTime;
	}
	
	public double getEndTime() {
		ArrayList<SS3Entity> lEntities = getEntities();
		if(lEntities.isEmpty())
			return -1;
		
		Iterator<SS3Entity> iter = lEntities.iterator();
		// Keeps the largest end time. For end times 2.0, 5.5 and 4.0 the result is 5.5.
		double endTime = iter.next().getEndTime();
		while(iter.hasNext()) {
				double time = iter.next().getEndTime();
				endTime = (endTime>time)?endTime:time;
		}
		
		return endTime;
	}
	
	public SS3Entity getSS3EntityWithRefID(String id) {
		if(id == null)
			return null;
		ArrayList<SS3Entity> ents = getEntities();
		for(SS3Entity ent: ents) {
			String correspondingID = ent.getRefEntityId();
			// The comparison ignores case and the first match wins. If several entities share a
			// ref ID, which one is returned depends on the map's order.
			if(id.equalsIgnoreCase(correspondingID))
				return ent;
		}
		return null;
	}
}
