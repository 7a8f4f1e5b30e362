package edu.bu.signstream.grepresentation.fields.glossField.dialog;

import edu.bu.signstream.grepresentation.fields.EventsEntity;

import java.util.ArrayList;

/**
 * Looks up, among the entities that depend on a gloss or gesture, the one lying on a given field.
 */
public class DependentEntitiesManager {

	private final ArrayList<EventsEntity> dependentEntities;

	public DependentEntitiesManager(ArrayList<EventsEntity> dependentEntities) {
		this.dependentEntities = dependentEntities;
	}

	/**
	 * Returns the first entity whose field has the given ID, or null when there is none.
	 */
	public EventsEntity getEventsEntityWithFieldID(String fieldID) {
		for (EventsEntity entity : dependentEntities) {
			if (entity.getField().getFieldID().equals(fieldID)) {
				return entity;
			}
		}
		return null;
	}
}
