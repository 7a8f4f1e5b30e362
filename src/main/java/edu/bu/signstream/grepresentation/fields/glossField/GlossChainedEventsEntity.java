package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEvent;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;

/**
 * A gloss on the dominant or non-dominant gloss row: the gloss text (a GlossChainedEvent) with
 * optional onset, initial hold, final hold and offset. It holds the entities that depend on it
 * (the partner gloss of the other hand, the hand, hand shape, location and sign type entities),
 * both as objects and as the IDs they are stored under.
 */
public class GlossChainedEventsEntity extends ChainedEventsEntity implements Compoundable {

	private static final long serialVersionUID = 1L;

	/**
	 * When true, changes of this gloss's times also apply to the partner gloss.
	 */
	private boolean isLockedDomNdomAlignments = false;

	private GlossChainedEventsEntity dependentGlossEntity = null;

	private ChainedEventsEntity dependentHandEntity = null;

	private HandShapeEntity dependentHandShapeEntity = null;

	private LocationEntity dependentLocationEntity = null;

	private SignTypeEntity dependentSignTypeEntity = null;

	private String dependentGlossEntityID;

	private String dependentHandEntityID;

	private String dependentHandShapeEntityID;

	private String dependentLocationEntityID;

	private String dependentSignTypeEntityID;

	private String correspondingGlossEntityID = "";

	private String primaryEntry = "";

	private GlossEntityProperties glossProperties = new GlossEntityProperties();

	private Compoundable startCompound = null;

	private Compoundable endCompound = null;

	public GlossChainedEventsEntity(GlossChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field) {
		super(collection, segmentPanel, field);
	}

	public boolean isLockedDomNdomAlignments() {
		return isLockedDomNdomAlignments;
	}

	public void setLockedDomNdomAlignments(boolean isLockedDomNdomAlignments) {
		this.isLockedDomNdomAlignments = isLockedDomNdomAlignments;
	}

	/**
	 * The gloss event, which is the text value of the chain.
	 */
	public GlossChainedEvent getGlossChainedEvent() {
		return (GlossChainedEvent) getTextValue();
	}

	/**
	 * The gloss text; empty while there is no gloss event.
	 */
	@Override
	public String getText() {
		if (getTextValue() == null) {
			return "";
		}
		return getTextValue().getText();
	}

	@Override
	public String getText(boolean start) {
		return getText();
	}

	public String getPrimaryEntry() {
		return primaryEntry;
	}

	public void setPrimaryEntry(String primaryEntry) {
		this.primaryEntry = primaryEntry;
	}

	/**
	 * Never null: properties set to null are made again.
	 */
	public GlossEntityProperties getGlossEntityProperties() {
		if (glossProperties == null) {
			glossProperties = new GlossEntityProperties();
		}
		return glossProperties;
	}

	public void setGlossEntityProperties(GlossEntityProperties glossProperties) {
		this.glossProperties = glossProperties;
	}

	@Override
	public GlossChainedEventsEntity getPreviousEntity() {
		return (GlossChainedEventsEntity) super.getPreviousEntity();
	}

	@Override
	public GlossChainedEventsEntity getNextEntity() {
		return (GlossChainedEventsEntity) super.getNextEntity();
	}

	/**
	 * Checks a new start for the event selected in the media toolbar without applying it: null
	 * when allowed, otherwise the ErrorMessages code of the refusal. The event keeps at least one
	 * unit (only the gloss itself may become one frame), the event before it in the chain may not
	 * vanish, and the gloss may not reach into the previous gloss.
	 */
	@Override
	public String canSetSelectedEventStartMovieTime(Time timeInfo) {
		Event selectedEvent = getCheckedEvent(getFirstEvent());
		if (selectedEvent == null) {
			return null;
		}
		ChainedEvent onset = getOnset();
		ChainedEvent initialHold = getInitialHold();
		ChainedEvent value = getTextValue();
		ChainedEvent finalHold = getFinalHold();
		ChainedEvent offset = getOffset();

		Time originalEndTimeInfo = selectedEvent.getEndTimeInfo();
		Time maxStartTimeInfo = originalEndTimeInfo.subtract(new Duration(1L, originalEndTimeInfo.unit()));
		if (selectedEvent.equals(value)) {
			maxStartTimeInfo = originalEndTimeInfo;
		}
		if (maxStartTimeInfo.lessThan(timeInfo)) {
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		}

		if (selectedEvent.equals(value)) {
			boolean becomingOneFrame = timeInfo.equals(originalEndTimeInfo);
			String oneFrame = checkOneFrame(timeInfo, becomingOneFrame);
			if (oneFrame != null) {
				return oneFrame;
			}
		}

		ChainedEventsCollection collection = getChainedEventsCollection();
		Event prevEvent = collection.getPreviousEvent(selectedEvent);
		if (prevEvent != null) {
			if (selectedEvent.getStartTimeInfo().greaterThan(timeInfo)) {
				Time lessOne = timeInfo.subtract(new Duration(1L, timeInfo.unit()));
				if (lessOne.lessThan(prevEvent.getStartTimeInfo())) {
					if (selectedEvent.equals(initialHold)) {
						return ErrorMessages.SET_START_INITIAL_HOLD_CANT_DELETE_ONSET;
					} else if (selectedEvent.equals(value)) {
						if (prevEvent.equals(initialHold)) {
							return ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD;
						}
						return ErrorMessages.SET_START_VALUE_CANT_DELETE_ONSET;
					} else if (selectedEvent.equals(finalHold)) {
						return ErrorMessages.SET_START_FINAL_HOLD_CANT_DELETE_VALUE;
					} else if (selectedEvent.equals(offset)) {
						if (prevEvent.equals(finalHold)) {
							return ErrorMessages.SET_START_OFFSET_CANT_DELETE_FINAL_HOLD;
						}
						return ErrorMessages.SET_START_OFFSET_CANT_DELETE_VALUE;
					}
				}
			}
		} else {
			GlossChainedEventsEntity previousEntity = getPreviousEntity();
			if (previousEntity != null && previousEntity.getEndTimeInfo() != null
					&& previousEntity.getEndTimeInfo().greaterThan(timeInfo)) {
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			}
			if (isLockedDomNdomAlignments && dependentGlossEntity != null) {
				GlossChainedEventsEntity depPrevious = dependentGlossEntity.getPreviousEntity();
				if (depPrevious != null && depPrevious.getEndTimeInfo() != null
						&& depPrevious.getEndTimeInfo().greaterThan(timeInfo)) {
					return ErrorMessages.CHAINS_CANNOT_OVERLAP;
				}
			}
		}
		return null;
	}

	/**
	 * End counterpart of canSetSelectedEventStartMovieTime: the event after the selected one may
	 * not vanish, and the gloss may not reach into the next gloss.
	 */
	@Override
	public String canSetSelectedEventEndMovieTime(Time timeInfo) {
		Event selectedEvent = getCheckedEvent(getLastEvent());
		if (selectedEvent == null) {
			return null;
		}
		ChainedEvent onset = getOnset();
		ChainedEvent initialHold = getInitialHold();
		ChainedEvent value = getTextValue();
		ChainedEvent finalHold = getFinalHold();

		Time originalStartTimeInfo = selectedEvent.getStartTimeInfo();
		Time minEndTimeInfo = originalStartTimeInfo.add(new Duration(1L, originalStartTimeInfo.unit()));
		if (selectedEvent.equals(value)) {
			minEndTimeInfo = originalStartTimeInfo;
		}
		if (minEndTimeInfo.greaterThan(timeInfo)) {
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		}

		if (selectedEvent.equals(value)) {
			boolean becomingOneFrame = timeInfo.equals(originalStartTimeInfo);
			String oneFrame = checkOneFrame(timeInfo, becomingOneFrame);
			if (oneFrame != null) {
				return oneFrame;
			}
		}

		ChainedEventsCollection collection = getChainedEventsCollection();
		Event nextEvent = collection.getNextEvent(selectedEvent);
		if (nextEvent != null) {
			if (selectedEvent.getEndTimeInfo().lessThan(timeInfo)) {
				Time plusOne = timeInfo.add(new Duration(1L, timeInfo.unit()));
				if (plusOne.greaterThan(nextEvent.getEndTimeInfo())) {
					if (selectedEvent.equals(onset)) {
						if (nextEvent.equals(initialHold)) {
							return ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD;
						}
						return ErrorMessages.SET_END_ONSET_CANT_DELETE_VALUE;
					} else if (selectedEvent.equals(initialHold)) {
						return ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE;
					} else if (selectedEvent.equals(value)) {
						if (nextEvent.equals(finalHold)) {
							return ErrorMessages.SET_END_VALUE_CANT_DELETE_FINAL_HOLD;
						}
						return ErrorMessages.SET_END_VALUE_CANT_DELETE_OFFSET;
					} else if (selectedEvent.equals(finalHold)) {
						return ErrorMessages.SET_END_FINAL_HOLD_CANT_DELETE_OFFSET;
					}
				}
			}
		} else {
			GlossChainedEventsEntity nextEntity = getNextEntity();
			if (nextEntity != null && nextEntity.getStartTimeInfo() != null
					&& nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			}
			if (isLockedDomNdomAlignments && dependentGlossEntity != null) {
				GlossChainedEventsEntity depNext = dependentGlossEntity.getNextEntity();
				if (depNext != null && depNext.getStartTimeInfo() != null
						&& depNext.getStartTimeInfo().lessThan(timeInfo)) {
					return ErrorMessages.CHAINS_CANNOT_OVERLAP;
				}
			}
		}
		return null;
	}

	/**
	 * The event the checks apply to: the toolbar's selected event, or the given end event of the
	 * chain while the whole entity is selected.
	 */
	private Event getCheckedEvent(Event chainEnd) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		if (selectedEvent == null || selectedEvent == this) {
			return chainEnd;
		}
		return selectedEvent;
	}

	/**
	 * A one-frame gloss may not share its frame with a neighbouring one-frame gloss, and its locked
	 * hand shapes must begin and end with the same hand shape.
	 */
	private String checkOneFrame(Time timeInfo, boolean becomingOneFrame) {
		if (becomingOneFrame) {
			GlossChainedEventsEntity previousEntity = getPreviousEntity();
			GlossChainedEventsEntity nextEntity = getNextEntity();
			if ((nextEntity != null && timeInfo.equals(nextEntity.getStartTimeInfo()) && timeInfo.equals(nextEntity.getEndTimeInfo()))
					|| (previousEntity != null && timeInfo.equals(previousEntity.getStartTimeInfo()) && timeInfo.equals(previousEntity.getEndTimeInfo()))) {
				return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
			}
			if (isLockedGlossPhonAlignments() && dependentHandShapeEntity != null) {
				ArrayList<HandShapeEvent> handShapes = dependentHandShapeEntity.getHandShapeEvents();
				if (!handShapes.isEmpty() && !handShapes.get(0).getID().equals(handShapes.get(handShapes.size() - 1).getID())) {
					return ErrorMessages.SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES;
				}
			}
		}
		return null;
	}

	/**
	 * Moves the boundary the selected event shares with the event before it: the selected event
	 * starts and the previous event ends at the time. With no selected event, the start of the
	 * chain moves.
	 */
	public void setGlossEventsEntityStartTimeInfo(Time timeInfo) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		if (selectedEvent == null || selectedEvent == this) {
			super.setStartTimeInfo(timeInfo);
			updateOneFrameGloss();
			return;
		}
		Event prevEvent = getChainedEventsCollection().getPreviousEvent(selectedEvent);
		selectedEvent.setStartTimeInfo(timeInfo);
		if (prevEvent != null) {
			prevEvent.setEndTimeInfo(timeInfo);
		}
		updateOneFrameGloss();
	}

	/**
	 * Moves the boundary the selected event shares with the event after it: the selected event ends
	 * and the next event starts at the time. With no selected event, the end of the chain moves.
	 */
	public void setGlossEventsEntityEndTimeInfo(Time timeInfo) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		if (selectedEvent == null || selectedEvent == this) {
			super.setEndTimeInfo(timeInfo);
			updateOneFrameGloss();
			return;
		}
		Event nextEvent = getChainedEventsCollection().getNextEvent(selectedEvent);
		selectedEvent.setEndTimeInfo(timeInfo);
		if (nextEvent != null) {
			nextEvent.setStartTimeInfo(timeInfo);
		}
		updateOneFrameGloss();
	}

	/**
	 * Sets the one-frame flag of the properties from the current length of the gloss event.
	 */
	private void updateOneFrameGloss() {
		ChainedEvent value = getTextValue();
		if (value != null) {
			getGlossEntityProperties().setOneFrameGloss(value.getStartTimeInfo().equals(value.getEndTimeInfo()));
		}
	}

	/**
	 * The entities that depend on this gloss: hand, hand shape, the partner gloss with its hand and
	 * hand shape, location and sign type.
	 */
	public ArrayList<EventsEntity> getDependentEntities() {
		ArrayList<EventsEntity> dEntities = new ArrayList<EventsEntity>();
		if (dependentHandEntity != null) {
			dEntities.add(dependentHandEntity);
		}
		if (dependentHandShapeEntity != null) {
			dEntities.add(dependentHandShapeEntity);
		}
		if (dependentGlossEntity != null) {
			dEntities.add(dependentGlossEntity);
			if (dependentGlossEntity.getDependentHandEntity() != null) {
				dEntities.add(dependentGlossEntity.getDependentHandEntity());
			}
			if (dependentGlossEntity.getDependentHandShapeEntity() != null) {
				dEntities.add(dependentGlossEntity.getDependentHandShapeEntity());
			}
		}
		if (dependentLocationEntity != null) {
			dEntities.add(dependentLocationEntity);
		}
		if (dependentSignTypeEntity != null) {
			dEntities.add(dependentSignTypeEntity);
		}
		return dEntities;
	}

	/**
	 * A new hand entity for this gloss: its text value is a copy of the gloss event, spanning from
	 * the start of the initial hold (or of the gloss) to the end of the final hold (or of the
	 * gloss), with copies of the holds. It refers to this gloss and gets its own new ID.
	 */
	@Override
	public ChainedEventsEntity clone(String fieldID) {
		ChainedEventsCollection handCollection = new ChainedEventsCollection();
		GlossChainedEvent handText = getGlossChainedEvent().cloneGlossChainedEvent();
		ChainedEvent initialHold = getInitialHold();
		ChainedEvent finalHold = getFinalHold();
		if (initialHold != null) {
			handText.setStartTimeInfo(initialHold.getStartTimeInfo());
		}
		if (finalHold != null) {
			handText.setEndTimeInfo(finalHold.getEndTimeInfo());
		}
		handCollection.setTextValueEvent(handText);
		ChainedEventsEntity ret = new ChainedEventsEntity(handCollection, segmentPanel, getField());
		if (initialHold != null) {
			ret.setInitialHoldEvent(initialHold.cloneChainedEvent());
		}
		if (finalHold != null) {
			ret.setFinalHoldEvent(finalHold.cloneChainedEvent());
		}
		ret.setRefEntityId(getID());
		ret.setLockedGlossPhonAlignments(isLockedGlossPhonAlignments());
		ret.updateParentEntity();
		return ret;
	}

	/**
	 * The chain's stored entity, with the IDs of the dependent entities and compounds, the
	 * dom/ndom lock, the gloss properties and the gloss colour.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity entity = super.getSS3Entity();
		if (dependentGlossEntity != null) {
			entity.setDependentGlossEntityID(dependentGlossEntity.getID());
		}
		if (dependentHandEntity != null) {
			entity.setDependentHandEntityID(dependentHandEntity.getID());
		}
		if (dependentHandShapeEntity != null) {
			entity.setDependentHandShapeEntityID(dependentHandShapeEntity.getID());
		}
		if (dependentLocationEntity != null) {
			entity.setDependentLocationEntityID(dependentLocationEntity.getID());
		}
		if (dependentSignTypeEntity != null) {
			entity.setDependentSignTypeEntityID(dependentSignTypeEntity.getID());
		}
		if (startCompound != null) {
			entity.setStartCompoundEntityID(startCompound.getID());
		}
		if (endCompound != null) {
			entity.setEndCompoundEntityID(endCompound.getID());
		}
		entity.setLockedDomNdomAlignments(isLockedDomNdomAlignments);
		entity.setGlossEntityProperties(getGlossEntityProperties());
		if (getTextValue() != null) {
			entity.setColor(getTextValue().getColor());
		}
		return entity;
	}

	public String getCorrespondingGlossEntityID() {
		return correspondingGlossEntityID;
	}

	public void setCorrespondingGlossEntityID(String correspondingGlossEntityID) {
		this.correspondingGlossEntityID = correspondingGlossEntityID;
	}

	public GlossChainedEventsEntity getDependentGlossEntity() {
		return dependentGlossEntity;
	}

	/**
	 * Null unlinks the partner gloss and clears its ID.
	 */
	public void setDependentGlossEntity(GlossChainedEventsEntity dependentGlossEntity) {
		this.dependentGlossEntity = dependentGlossEntity;
		this.dependentGlossEntityID = (dependentGlossEntity == null) ? null : dependentGlossEntity.getID();
	}

	public String getDependentGlossEntityID() {
		return dependentGlossEntityID;
	}

	public void setDependentGlossEntityID(String dependentGlossEntityID) {
		this.dependentGlossEntityID = dependentGlossEntityID;
	}

	public ChainedEventsEntity getDependentHandEntity() {
		return dependentHandEntity;
	}

	/**
	 * Null unlinks the hand and clears its ID, so a deleted hand is not looked for again.
	 */
	public void setDependentHandEntity(ChainedEventsEntity dependentHandEntity) {
		this.dependentHandEntity = dependentHandEntity;
		this.dependentHandEntityID = (dependentHandEntity == null) ? null : dependentHandEntity.getID();
	}

	public String getDependentHandEntityID() {
		return dependentHandEntityID;
	}

	public void setDependentHandEntityID(String dependentHandEntityID) {
		this.dependentHandEntityID = dependentHandEntityID;
	}

	public HandShapeEntity getDependentHandShapeEntity() {
		return dependentHandShapeEntity;
	}

	public void setDependentHandShapeEntity(HandShapeEntity dependentHandShapeEntity) {
		this.dependentHandShapeEntity = dependentHandShapeEntity;
		this.dependentHandShapeEntityID = (dependentHandShapeEntity == null) ? null : dependentHandShapeEntity.getID();
	}

	public String getDependentHandShapeEntityID() {
		return dependentHandShapeEntityID;
	}

	public void setDependentHandShapeEntityID(String dependentHandShapeEntityID) {
		this.dependentHandShapeEntityID = dependentHandShapeEntityID;
	}

	public LocationEntity getDependentLocationEntity() {
		return dependentLocationEntity;
	}

	public void setDependentLocationEntity(LocationEntity dependentLocationEntity) {
		this.dependentLocationEntity = dependentLocationEntity;
		this.dependentLocationEntityID = (dependentLocationEntity == null) ? null : dependentLocationEntity.getID();
	}

	public String getDependentLocationEntityID() {
		return dependentLocationEntityID;
	}

	public void setDependentLocationEntityID(String dependentLocationEntityID) {
		this.dependentLocationEntityID = dependentLocationEntityID;
	}

	public SignTypeEntity getDependentSignTypeEntity() {
		return dependentSignTypeEntity;
	}

	public void setDependentSignTypeEntity(SignTypeEntity dependentSignTypeEntity) {
		this.dependentSignTypeEntity = dependentSignTypeEntity;
		this.dependentSignTypeEntityID = (dependentSignTypeEntity == null) ? null : dependentSignTypeEntity.getID();
	}

	public String getDependentSignTypeEntityID() {
		return dependentSignTypeEntityID;
	}

	public void setDependentSignTypeEntityID(String dependentSignTypeEntityID) {
		this.dependentSignTypeEntityID = dependentSignTypeEntityID;
	}

	@Override
	public boolean isStartCompound() {
		return startCompound != null;
	}

	@Override
	public boolean isEndCompound() {
		return endCompound != null;
	}

	@Override
	public Compoundable getStartCompound() {
		return startCompound;
	}

	@Override
	public Compoundable getEndCompound() {
		return endCompound;
	}

	@Override
	public void setStartCompound(Compoundable startCompound) {
		this.startCompound = startCompound;
	}

	@Override
	public void setEndCompound(Compoundable endCompound) {
		this.endCompound = endCompound;
	}
}
