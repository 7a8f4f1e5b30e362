/*
 * Represents one gesture on a gesture tier as a chain of phase events: preparation, prestroke
 * hold, value, poststroke hold, retraction and relaxed. It checks and applies edits to the chain
 * while keeping linked tiers in step. Each canSet method tests a proposed boundary for the event
 * selected in the media toolbar. It returns null to accept or an ErrorMessages string to refuse;
 * the matching setGestureEventsEntity method then moves that boundary together with the
 * neighbouring event's edge. The shared state is a set of links: hand, handshape, orientation,
 * apex, location and property entities, a paired gesture entity, and the previous and next
 * entities on the tier. Two lock flags decide whether checks, one-frame merges and phase deletions
 * reach the hand tiers and the paired gesture.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * The gestural tier field entity object
 */
public class GestureEventsEntity extends GestureChainedEventsEntity implements GestureCompoundable {
	private static final long serialVersionUID = 1L;	
	
	/**
	 * When true, start and end checks also test the paired gesture's apex, neighbours and hand
	 * tier, and one-frame changes and phase deletions are repeated on the paired gesture.
	 */
	private boolean isLockedDomNdomAlignments = false;
	
	/**
	 * Hand tier entity; it is consulted by the checks and shifted by the hold deletions only when
	 * isLockedGesturePhonAlignments() is true.
	 */
	private GestureChainedEventsEntity dependentHandEntity = null;

	private GestureHandShapeEntity dependentHandShapeEntity = null;

	private GestureOrientationEntity dependentOrientationFingerTipEntity=null;

	private GestureOrientationEntity dependentOrientationPalmEntity=null;
	
	/**
	 * The paired gesture entity; its setter records the partner's ID in
	 * correspondingGestureEntityID, not in dependentGestureEntityID.
	 */
	private GestureEventsEntity dependentGestureEntity = null;
	
	/**
	 * Apex span that the checks require the value event to enclose, and the other phases to stay
	 * outside of.
	 */
	private ApexChainedApexEventsEntity dependentApexEntity = null;

	private GestureLocationEntity dependentLocationEntity = null;
	
	private GesturePropertyEntity dependentPropertyEntity = null;
	
	/**
	 * Written only by its own setter; linking a paired gesture with setDependentGestureEntity
	 * leaves it unchanged.
	 */
	private String dependentGestureEntityID;
	public String getDependentGestureEntityID() {
		return dependentGestureEntityID;
	}

	public void setDependentGestureEntityID(String dependentGestureEntityID) {
		this.dependentGestureEntityID = dependentGestureEntityID;
	}

	public String getDependentHandEntityID() {
		return dependentHandEntityID;
	}

	public void setDependentHandEntityID(String dependentHandEntityID) {
		this.dependentHandEntityID = dependentHandEntityID;
	}

	public String getDependentHandShapeEntityID() {
		return dependentHandShapeEntityID;
	}

	public void setDependentHandShapeEntityID(String dependentHandShapeEntityID) {
		this.dependentHandShapeEntityID = dependentHandShapeEntityID;
	}

	public String getDependentOrientationFingerTipEntityID() {
		return dependentOrientationFingerTipEntityID;
	}

	public void setDependentOrientationFingerTipEntityID(
			String dependentOrientationFingerTipEntityID) {
		this.dependentOrientationFingerTipEntityID = dependentOrientationFingerTipEntityID;
	}

	public String getDependentLocationEntityID() {
		return dependentLocationEntityID;
	}

	public void setDependentLocationEntityID(String dependentLocationEntityID) {
		this.dependentLocationEntityID = dependentLocationEntityID;
	}

	public String getDependentPropertyEntityID() {
		return dependentPropertyEntityID;
	}

	public void setDependentPropertyEntityID(String dependentPropertyEntityID) {
		this.dependentPropertyEntityID = dependentPropertyEntityID;
	}


	/**
	 * These ID strings mirror the object links: each object setter copies the linked entity's ID
	 * here when the link is non-null. The apex and property setters reset their ID to null when
	 * cleared; the others keep the old ID.
	 */
	private String dependentHandEntityID;
	private String dependentHandShapeEntityID;
	private String dependentOrientationFingerTipEntityID;
	/**
	 * This ID has no accessor in this class and is written only by
	 * setDependentOrientationPalmEntity.
	 */
	private String dependentOrientationPalmEntityID;
	private String dependentApexEntityID;
	private String dependentLocationEntityID;
	private String dependentPropertyEntityID;	
	/**
	 * Neighbour on the same tier; the start checks refuse any start earlier than its end, while an
	 * equal time is allowed.
	 */
	private GestureEventsEntity previousEntity=null;

	public String getDependentApexEntityID() {
		return dependentApexEntityID;
	}

	public void setDependentApexEntityID(String dependentApexEntityID) {
		this.dependentApexEntityID = dependentApexEntityID;
	}

	/**
	 * Following neighbour on the same tier; the end checks refuse any end later than its start.
	 */
	private GestureEventsEntity nextEntity=null;
	/**
	 * The same collection handed to the constructor and to the manager, so edits seen through
	 * either one act on one set of events.
	 */
	private GestureChainedEventsCollection chainedEventsCollection = null;
	/**
	 * Supplies the phase events (preparation, value, retraction and so on) and the previous and
	 * next event lookups used by every check and setter.
	 */
	protected GestureChainedEventsCollectionManager manager;
	/**
	 * Starts empty, then holds the paired gesture's ID, or null once the pair is cleared.
	 */
	private String correspondingGestureEntityID = "";
	/**
	 * A non-null link marks this gesture as joined in a compound at its start; endCompound does
	 * the same for its end.
	 */
	private GestureCompoundable startCompound = null;
	private GestureCompoundable endCompound = null;
	/**
	 * Holds the one-frame flag and the start/end handshape settings that checkOneFrameLogic
	 * rewrites.
	 */
	private GestureEntityProperties gestureProperties = new GestureEntityProperties();
	//TODO is this the best default text?
	public static final String DEFAULT_TEXT = "STROKE"; 
	
	/**
	 * 
	 * This is the constructor the gesture field entity object
	 *
	 * @param collection the models this gesture entity object maintains.
	 * @param segmentPanel
	 */
	public GestureEventsEntity(GestureChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field ) {
		super(collection, segmentPanel, field);
		setID(Util.getLongUniqueNumber());
		manager = new GestureChainedEventsCollectionManager(collection, segmentPanel);
		chainedEventsCollection = collection;
		
	}
	
	public boolean isLockedDomNdomAlignments() {
		return isLockedDomNdomAlignments;
	}

	
	public void setLockedDomNdomAlignments(boolean isLockedDomNdomAlignments) {
		this.isLockedDomNdomAlignments = isLockedDomNdomAlignments;
	}
	
	/**
	 * Checks a proposed start for the toolbar's selected event and returns null to allow it or an
	 * error message. The checks run in order: apex bounds, start not past end, one-frame handling,
	 * locked hand tiers and paired gesture, previous entity, then the previous event in the chain.
	 * The value event goes through checkOneFrameLogic, which may show a dialog and merge or clone
	 * events, so this call can change state before it returns.
	 */
	@Override
	public String canSetSelectedEventStartMovieTime(Time timeInfo) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		Time originalSelectedStartTimeInfo = selectedEvent.getStartTimeInfo();
		Time originalSelectedEndTimeInfo = selectedEvent.getEndTimeInfo();
		//the previous frame
		Time maxStartMovieTimeInfo = originalSelectedEndTimeInfo.subtract(new Duration(1L, originalSelectedEndTimeInfo.unit()));
		GestureChainedEvent prestrokeHold = manager.getGestureChainedEventsCollection().getPrestrokeHoldEvent();
		GestureChainedEvent value = manager.getGestureChainedEventsCollection().getValueOrTextValueEvent();
		GestureChainedEvent poststrokeHold = manager.getGestureChainedEventsCollection().getPoststrokeHoldEvent();
		GestureChainedEvent retraction = manager.getGestureChainedEventsCollection().getRetractionEvent();
		GestureChainedEvent relaxed = manager.getGestureChainedEventsCollection().getRelaxedEvent();
		GestureEventsEntity gestEntity = this;
		ApexChainedApexEventsEntity apexEntity = gestEntity.getDependentApexEntity();
		GestureEventsEntity depGestEntity = gestEntity.getDependentGestureEntity();
		boolean gestLockedDomNdomAlignments = gestEntity.isLockedDomNdomAlignments();
		
		//check the apex only for the value event
		if (selectedEvent.equals(value)) {
			//make sure we don't set the start time before Apex Events entity
			//is this an Apex entity?
			if (apexEntity != null) {
				//check the time
				if (timeInfo.greaterThan(apexEntity.getStartTimeInfo())) {
					// The value event must start at or before the apex start; with the apex at 50,
					// a start of 51 is refused and 50 is accepted.
					return ErrorMessages.GESTURE_APEX_BOUNDS;
				}
			}
			
			//is there an associated domghand gesture?
			if (depGestEntity != null) {
				// The paired gesture's apex binds this value event only while the DomNdom
				// alignments are locked.
				ApexChainedApexEventsEntity depApexEntity = depGestEntity.getDependentApexEntity();
				if (gestLockedDomNdomAlignments && depApexEntity != null) {
					//check the time
					if (timeInfo.greaterThan(depApexEntity.getStartTimeInfo())) {
						return ErrorMessages.GESTURE_APEX_BOUNDS;
					}
				}
			}
		} else if (selectedEvent.equals(retraction) || selectedEvent.equals(poststrokeHold) || selectedEvent.equals(relaxed)) {
			// Poststroke hold, retraction and relaxed must start at or after the apex end, so they
			// never cut into the apex.
			if (apexEntity != null) {
				//check the time
				if (timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
					return ErrorMessages.GESTURE_APEX_BOUNDS;
				}
			}
			
			//is there an associated domghand gesture?
			if (depGestEntity != null) {
				ApexChainedApexEventsEntity depApexEntity = depGestEntity.getDependentApexEntity();
				if (gestLockedDomNdomAlignments && depApexEntity != null) {
					//check the time
					if (timeInfo.lessThan(depApexEntity.getEndTimeInfo())) {
						return ErrorMessages.GESTURE_APEX_BOUNDS;
					}
				}
			}
		}
		
		//the start time is the same (one frame) as the end time 
		if (selectedEvent.equals(value)) {
			// The value event alone may start on its own end frame, which makes it one frame long:
			// an end of 120 restores the limit to 120.
			maxStartMovieTimeInfo = maxStartMovieTimeInfo.add(new Duration(1L, originalSelectedEndTimeInfo.unit()));
		}
		
		// A proposed start later than the limit is refused.
		if (maxStartMovieTimeInfo.lessThan(timeInfo)) {
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		}
		
		
		if (selectedEvent.equals(value)) {
			// currentlyOneFrame means start equals end now; becomingOneFrame means the proposed
			// start lands on the end.
			boolean currentlyOneFrame = originalSelectedStartTimeInfo.equals(originalSelectedEndTimeInfo);
			boolean becomingOneFrame = timeInfo.equals(originalSelectedEndTimeInfo);
			if (currentlyOneFrame || becomingOneFrame) {
				// A non-null result, including the empty string returned on cancel, refuses the
				// change; null lets the checks go on.
				String retOneFrame = checkOneFrameLogic(timeInfo, currentlyOneFrame, becomingOneFrame);
				if (retOneFrame != null) {
					return retOneFrame;
				}
			}
			
			//precheck for dependents if the selectedEvent is value and not one frame
			//their ends and starts must be >= current start: they can't overlap
			if (!becomingOneFrame) {
				// The dependent tiers are checked only when the value stays longer than one frame;
				// the one-frame path handled them above.
				boolean gestLockedHand = gestEntity.isLockedGesturePhonAlignments();
				GestureChainedEventsEntity handEntity = getDependentHandEntity();
				GestureChainedEventsEntity depHandEntity = null;
				boolean depGestLockedHand = false;
				if (handEntity != null) {
					if (gestLockedHand) {
						// The hand tier runs its own start check with the same time and the same
						// toolbar selection; any refusal is reported here as an overlap.
						String resp = handEntity.canSetSelectedEventStartMovieTime(timeInfo);
						if (resp != null) {
							return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;		        
						}
					}
				}			
				if (depGestEntity != null) {
					if (gestLockedDomNdomAlignments) {
						// With DomNdom locked, the paired gesture's previous entity must also end
						// at or before the new start.
						GestureChainedEventsEntity depGestPrevEntity = depGestEntity.getPreviousEntity();
						if (depGestPrevEntity != null && depGestPrevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
							return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
						}
						depHandEntity = depGestEntity.getDependentHandEntity();
						depGestLockedHand = depGestEntity.isLockedGesturePhonAlignments();
						if (depHandEntity != null) {
							if (depGestLockedHand) {
								String resp = depHandEntity.canSetSelectedEventStartMovieTime(timeInfo);
								if (resp != null)
									return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;		        
							}
						}
					}
				}
			}
		}
		
		// Can't overlap with previous entity
		// End time for the previous entity can't be after this entity's start
		if (previousEntity != null) {
			// The previous entity may end exactly at the new start but not after it.
			if (previousEntity.getEndTimeInfo().greaterThan(timeInfo)) {
		        return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
			}
		}
		
		// The event just before the selected one in this chain, or null when the selected event
		// comes first.
		Event prevEvent = manager.getGestureChainedEventsCollection().getPreviousEvent(selectedEvent);
		if (prevEvent != null) {
			//the events
			if (selectedEvent.getStartTimeInfo().greaterThan(timeInfo)) {
				// When the start moves earlier, the previous event shrinks. The new start minus
				// one frame must not fall before its start, so it keeps at least one frame: with
				// the previous event starting at 100, a start of 101 is accepted and 100 is
				// refused.
				Time prevStartTimeInfo = prevEvent.getStartTimeInfo();
				Time timeInfoLessOneDuration = timeInfo.subtract(new Duration(1L, timeInfo.unit()));
				if (timeInfoLessOneDuration.lessThan(prevStartTimeInfo)) {
					//disallow deleting of a specific event: deleteOneEvent
					if (selectedEvent.equals(prestrokeHold)) {
						// The message names the phase that would disappear, chosen from the
						// selected phase and the phase just before it.
						return ErrorMessages.SET_START_PRESTROKE_HOLD_CANT_DELETE_PREPARATION;
					} else if (selectedEvent.equals(value)) {
						if (prevEvent.equals(prestrokeHold))
							return ErrorMessages.SET_START_VALUE__CANT_DELETE_PRESTROKE_HOLD;
						return ErrorMessages.SET_START_VALUE_CANT_DELETE_PREPARATION;
					} else if (selectedEvent.equals(poststrokeHold)) {
						return ErrorMessages.SET_START_POSTSTROKE_HOLD_CANT_DELETE_VALUE;
					} else if (selectedEvent.equals(retraction)) {
						if (prevEvent.equals(poststrokeHold))
							return ErrorMessages.SET_START_RETRACTION_CANT_DELETE_POSTSTROKE_HOLD;
						return ErrorMessages.SET_START_RETRACTION_CANT_DELETE_VALUE;
					} else if (selectedEvent.equals(relaxed)) {
						if (prevEvent.equals(retraction))
							return ErrorMessages.SET_START_RELAXED_CANT_DELETE_RETRACTION;
						else if (prevEvent.equals(poststrokeHold)) {
							return ErrorMessages.SET_START_RELAXED_CANT_DELETE_POSTSTROKE_HOLD;
						}
						return ErrorMessages.SET_START_RELAXED_CANT_DELETE_VALUE;
					}
					// Reached only when the selected event is none of the five listed phases, such
					// as the preparation; the toolbar is refreshed and the check falls through to
					// accept.
					SS3Singleton.getMediaToolBar().update();
				}
			}
		} else if (selectedEvent.getStartTimeInfo().greaterThan(timeInfo)) {
			//moving the start earlier must not overlap the previous entity
			if (previousEntity != null && !previousEntity.getEndTimeInfo().lessThanOrEq(timeInfo)) {
				// For the first event in the chain, moving earlier is allowed only if the previous
				// entity ends at or before the new start.
				return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;
			}
		}
		
		// null tells the caller the start may be applied.
		return null;
	}

	/**
	 * Mirror of the start check for a proposed end of the selected event. It checks the apex
	 * bounds, the end not before the start (one frame allowed for the value), one-frame handling
	 * and locked dependents, then the next entity and the next event. It returns null to accept or
	 * an error message, and the one-frame path may already have changed events.
	 */
	@Override
	public String canSetSelectedEventEndMovieTime(Time timeInfo) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		Time originalSelectedStartTimeInfo = selectedEvent.getStartTimeInfo();
		Time originalSelectedEndTimeInfo = selectedEvent.getEndTimeInfo();
		//the next framme
		Time minEndMovieTimeInfo = originalSelectedStartTimeInfo.add(new Duration(1L, originalSelectedStartTimeInfo.unit()));
		GestureChainedEvent preparation = manager.getGestureChainedEventsCollection().getPreparationEvent();
		GestureChainedEvent prestrokeHold = manager.getGestureChainedEventsCollection().getPrestrokeHoldEvent();
		GestureChainedEvent value = manager.getGestureChainedEventsCollection().getValueOrTextValueEvent();
		GestureChainedEvent poststrokeHold = manager.getGestureChainedEventsCollection().getPoststrokeHoldEvent();
		GestureChainedEvent retraction = manager.getGestureChainedEventsCollection().getRetractionEvent();
		GestureChainedEvent relaxed = manager.getGestureChainedEventsCollection().getRelaxedEvent();
		GestureEventsEntity gestEntity = this;
		ApexChainedApexEventsEntity apexEntity = gestEntity.getDependentApexEntity();
		GestureEventsEntity depGestEntity = gestEntity.getDependentGestureEntity();
		boolean gestLockedDomNdomAlignments = gestEntity.isLockedDomNdomAlignments();

		
		//check the apex only for the value event
		if (selectedEvent.equals(value)) {
			//make sure we don't set the end time within the Apex Events entity
			//is this an Apex entity?
			if (apexEntity != null) {
				//check the time
				if (timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
					// The value event must end at or after the apex end, so the apex stays inside
					// it.
					return ErrorMessages.GESTURE_APEX_BOUNDS;
				}
			}
			
			//is there an associated domghand gesture?
			if (depGestEntity != null) {
				ApexChainedApexEventsEntity depApexEntity = depGestEntity.getDependentApexEntity();
				if (gestLockedDomNdomAlignments && depApexEntity != null) {
					//check the time
					if (timeInfo.lessThan(depApexEntity.getEndTimeInfo())) {
						return ErrorMessages.GESTURE_APEX_BOUNDS;
					}
				}
			}
		} else if (selectedEvent.equals(preparation) || selectedEvent.equals(prestrokeHold)) {
			// Preparation and prestroke hold must end at or before the apex start.
			if (apexEntity != null) {
				//check the time
				if (timeInfo.greaterThan(apexEntity.getStartTimeInfo())) {
					return ErrorMessages.GESTURE_APEX_BOUNDS;
				}
			}
			
			//is there an associated domghand gesture?
			if (depGestEntity != null) {
				ApexChainedApexEventsEntity depApexEntity = depGestEntity.getDependentApexEntity();
				if (gestLockedDomNdomAlignments && depApexEntity != null) {
					//check the time
					if (timeInfo.greaterThan(depApexEntity.getStartTimeInfo())) {
						return ErrorMessages.GESTURE_APEX_BOUNDS;
					}
				}
			}
		}
		
		//the end time is the same (one frame) as the start time 
		if (selectedEvent.equals(value)) {
			// The value event may end on its own start frame, becoming one frame long: a start of
			// 50 lowers the limit back to 50.
			minEndMovieTimeInfo = minEndMovieTimeInfo.subtract(new Duration(1L, originalSelectedStartTimeInfo.unit()));
		}
		
		// A proposed end earlier than the limit is refused.
		if (minEndMovieTimeInfo.greaterThan(timeInfo)) {
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		}
		
		if (selectedEvent.equals(value)) {
			boolean currentlyOneFrame = originalSelectedStartTimeInfo.equals(originalSelectedEndTimeInfo);
			// Becoming one frame here means the proposed end equals the current start.
			boolean becomingOneFrame = timeInfo.equals(originalSelectedStartTimeInfo);
			if (currentlyOneFrame || becomingOneFrame) {
				String retOneFrame = checkOneFrameLogic(timeInfo, currentlyOneFrame, becomingOneFrame);
				if (retOneFrame != null)
					return retOneFrame;
			}
			
			//precheck for dependents if the selectedEvent is value and not one frame
			//their ends and starts must be <= current end: they can't overlap
			if (!becomingOneFrame) {
				boolean gestLockedHand = gestEntity.isLockedGesturePhonAlignments();
				GestureChainedEventsEntity handEntity = getDependentHandEntity();
				GestureChainedEventsEntity depHandEntity = null;
				boolean depGestLockedHand = false;
				if (handEntity != null) {
					if (gestLockedHand) {
						// The hand tier's own end check decides; any refusal becomes an overlap
						// message.
						String resp = handEntity.canSetSelectedEventEndMovieTime(timeInfo);
						if (resp != null) {
							return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;		        
						}
					}
				}
				if (depGestEntity != null) {
					if (gestLockedDomNdomAlignments) {
						// With DomNdom locked, the other gesture's next entity must not start
						// before the new end, and that gesture's locked hand tier must accept it.
						GestureChainedEventsEntity depGestNextEntity= depGestEntity.getNextEntity();
						if (depGestNextEntity != null) {
							if (depGestNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
								// A paired next entity that starts before the new end would
								// overlap, so the end is refused.
								return ErrorMessages.CHAINS_CANNOT_OVERLAP;
							}
						}
	
						depHandEntity = depGestEntity.getDependentHandEntity();
						depGestLockedHand = depGestEntity.isLockedGesturePhonAlignments();
						if (depHandEntity != null) {
							if (depGestLockedHand) {
								String resp = depHandEntity.canSetSelectedEventEndMovieTime(timeInfo);
								if (resp != null)
									return ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP;		        
							}
						}
					}
				}			
			}
		}
		
		// The next entity may start exactly at the new end but not before it.
		if (nextEntity != null) {
			if (nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
		        return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			}
		}
		
		// The event just after the selected one in this chain, or null when the selected event is
		// last.
		Event nextEvent = manager.getGestureChainedEventsCollection().getNextEvent(selectedEvent);
		if (nextEvent != null) {
			//the times with a -1 offset
			Time maxNextEventStartTimeInfo = segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(nextEvent.getEndTimeInfo());
			if (maxNextEventStartTimeInfo.greaterThanOrEq(timeInfo)) {
				// Returns without the toolbar refresh used on the fall-through path below.
				return null;   
			} else { //currently next time is < selected.endTime
				// Past the limit, the message names the phase that would be swallowed, based on
				// the selected phase and the one after it.
				if (selectedEvent.equals(preparation)) {
					//disallow deleting of a specific event: deleteOneEvent
					if (nextEvent.equals(prestrokeHold)) {
						return ErrorMessages.SET_END_PREPARATION_CANT_DELETE_PRESTROKE_HOLD;
					}
					return ErrorMessages.SET_END_PREPARATION_CANT_DELETE_VALUE;
				} else if (selectedEvent.equals(prestrokeHold)) {
					return ErrorMessages.SET_END_PRESTROKE_HOLD_CANT_DELETE_VALUE;
				} else if (selectedEvent.equals(value)) {
					if (nextEvent.equals(poststrokeHold)) {
						return ErrorMessages.SET_END_VALUE_CANT_DELETE_POSTSTROKE_HOLD;
					} else if (nextEvent.equals(retraction)) {
						return ErrorMessages.SET_END_VALUE_CANT_DELETE_RETRACTION;
					}
					return ErrorMessages.SET_END_VALUE_CANT_DELETE_RELAXED;
				} else if (selectedEvent.equals(poststrokeHold)) {
					if (nextEvent.equals(retraction)) {
						return ErrorMessages.SET_END_POSTSTROKE_HOLD_CANT_DELETE_RETRACTION;
					} else if (nextEvent.equals(relaxed)) {
						return ErrorMessages.SET_END_POSTSTROKE_HOLD_CANT_DELETE_RELAXED;
					}				
				} else if (selectedEvent.equals(retraction)) {
					if (nextEvent.equals(relaxed)) {
						return ErrorMessages.SET_END_RETRACTION_CANT_DELETE_RELAXED;
					}
				}
			}
			
			// Reached when the end overruns the next event but no message fits, such as a
			// poststroke hold followed by something other than a retraction or relaxed; the
			// toolbar is refreshed and the change is accepted.
			SS3Singleton.getMediaToolBar().update();
		}
		
		// null tells the caller the end may be applied.
		return null;
	}
	
	/**
	 * Sets this gestural chained events start time along with its corresponding event start time
	 * 
	 */
	public void setGestureEventsEntityStartTimeInfo(Time timeInfo) {
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		// The previous event is looked up before the null test, so the lookup itself receives the
		// selection even when it is null.
		Event prevEvent = manager.getGestureChainedEventsCollection().getPreviousEvent(selectedEvent);
		if (selectedEvent == null) {
			super.setStartTimeInfo(timeInfo);
		} else {
			//the event: update the event time
			selectedEvent.setStartTimeInfo(timeInfo);
			if (prevEvent != null) {
				//update the prev event's end time
				prevEvent.setEndTimeInfo(timeInfo);
			}
		}
	}
	
	/**
	 * Sets this gestural chained events end time
	 * @param timeInfo
	 */
	public void setGestureEventsEntityEndTimeInfo(Time timeInfo) {
		// Counterpart of the start setter: the selected event's end and the next event's start
		// both move to the given time. With no selection, the entity's end is set by the
		// superclass.
		Event selectedEvent = SS3Singleton.getMediaToolBar(null).selectedEvent();
		Event nextEvent = manager.getGestureChainedEventsCollection().getNextEvent(selectedEvent);
		if (selectedEvent == null) {
			super.setEndTimeInfo(timeInfo);
		} else {
			//the event: update the event time
			selectedEvent.setEndTimeInfo(timeInfo);
			if (nextEvent != null) {
				//update the next event's start time
				nextEvent.setStartTimeInfo(timeInfo);
			}
		}
	}
	
	/**
	 * Handles a value event entering or leaving the one-frame state. It returns null to proceed,
	 * an error message for a forbidden case, or a non-null empty string when the user cancels the
	 * merge dialog. Callers test only for null, so the empty string also refuses the change.
	 */
	private String checkOneFrameLogic(Time timeInfo, boolean currentlyOneFrame, boolean becomingOneFrame) {
		GestureEventsEntity gestEntity = this;
		//cannot overlap one frame with another entity
		if (becomingOneFrame) {
			// A gesture may not become one frame on the same frame as a neighbour that is itself
			// one frame at that exact time.
			if ((nextEntity != null && nextEntity.getStartTimeInfo().equals(timeInfo) && nextEntity.getEndTimeInfo().equals(timeInfo)) ||
					(previousEntity != null && previousEntity.getStartTimeInfo().equals(timeInfo) && previousEntity.getEndTimeInfo().equals(timeInfo))) {
				return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
			}
		}
		
		//for this gest entity
		GestureHandShapeEntity handShapeEntity = gestEntity.getDependentHandShapeEntity();
		GestureOrientationEntity orientationEntity = gestEntity.getDependentFingerTipOrientationEntity();
		GestureOrientationEntity palmOrientationEntity = gestEntity.getDependentPalmOrientationEntity();
		
		boolean isLockedDomNdom = gestEntity.isLockedDomNdomAlignments();
		boolean isGestLockedHand = gestEntity.isLockedGesturePhonAlignments();
		GestureEntityProperties properties = gestEntity.getGestureEntityProperties();
		
		//for dep entity
		GestureEventsEntity depGestEntity = gestEntity.getDependentGestureEntity();
		
		GestureHandShapeEntity depHandShapeEntity = null;
		GestureOrientationEntity depOrientationEntity = null;
		GestureOrientationEntity depPalmOrientationEntity = null;
		boolean isDepGestLockedHand = false;
		GestureEntityProperties depProperties = null;
		
		if (depGestEntity != null) {
			depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
			depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
			depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
			
			isDepGestLockedHand = depGestEntity.isLockedGesturePhonAlignments();
			depProperties = depGestEntity.getGestureEntityProperties();
		}
		
		// Growing from one frame to two clears the one-frame flag and clones the handshape and
		// orientation events at the given time on the locked hand tiers. With DomNdom locked, the
		// same happens on the paired gesture.
		if (currentlyOneFrame) {//make it two frames
			// clone the 3 sub-events of this handshape-event and the associated DomNDom
			// adjust the properties
			properties.setOneFrameGesture(false);
			if (isGestLockedHand) {
				//cloning handshapes and orientations
				if (handShapeEntity != null)
					handShapeEntity.cloneEvents(timeInfo);
				if (orientationEntity != null)
					orientationEntity.cloneEvents(timeInfo);
				if (palmOrientationEntity != null)
					palmOrientationEntity.cloneEvents(timeInfo);
			}
			if (isLockedDomNdom) {
				// The DomNdom lock is taken to mean that a paired gesture exists; the assert
				// checks this only when assertions are enabled.
				assert depProperties != null;
				depProperties.setOneFrameGesture(false);
				if (isDepGestLockedHand) {
					//cloning handshapes
					if (depHandShapeEntity != null)
						depHandShapeEntity.cloneEvents(timeInfo);
					if (depOrientationEntity != null)
						depOrientationEntity.cloneEvents(timeInfo);
					if (depPalmOrientationEntity != null)
						depPalmOrientationEntity.cloneEvents(timeInfo);
				}
			}
			
			//TODO cloning locations etc (do we need to clone these?)
			
		} else if (becomingOneFrame) {//make it one frame
			//check for different handshapes first can not allow 
			String warningDialogText;
			String warningTitleText;
			String[] options;
			int messageType;
			int optionType;
			boolean isPossibleToMerge = true;
			// Merging is possible only if every linked tier on a locked hand can merge its events;
			// once one tier says no, the later tiers are not asked.
			if (isGestLockedHand) {
				//checking handshapes and orientations
				if (handShapeEntity != null)
					isPossibleToMerge = handShapeEntity.isPossibleToMergeEvents();
				if (isPossibleToMerge && orientationEntity != null)
					isPossibleToMerge = orientationEntity.isPossibleToMergeEvents();
				if (isPossibleToMerge && palmOrientationEntity != null)
					isPossibleToMerge = palmOrientationEntity.isPossibleToMergeEvents();
			}
			
			// The paired gesture's tiers are tested only when both the DomNdom lock and the
			// partner's hand lock are set.
			if (isPossibleToMerge && isLockedDomNdom && isDepGestLockedHand) {
				//check the handshapes and orientations
				if (depHandShapeEntity != null)
					isPossibleToMerge = depHandShapeEntity.isPossibleToMergeEvents();
				if (isPossibleToMerge && depOrientationEntity != null)
					isPossibleToMerge = depOrientationEntity.isPossibleToMergeEvents();
				if (isPossibleToMerge && depPalmOrientationEntity != null)
					isPossibleToMerge = depPalmOrientationEntity.isPossibleToMergeEvents();
			}
			
			// Stays -1 if the dialog cannot be shown, which then leads to the cancel branch.
			int optionPaneResult = -1;
			if (isPossibleToMerge) {
				warningDialogText = "Warning: this action will create a one-frame Gesture\n\n" +
						"and merge the start and end handshapes into one handshape.\n\nIf this is okay, please press Proceed";
				warningTitleText = "WARNING";
			
				options = new String[] {"Proceed", "Cancel"};
				messageType = JOptionPane.ERROR_MESSAGE;
				optionType = JOptionPane.YES_NO_OPTION;
				try {
					// Option 0 is Proceed and the default is Cancel, so only an explicit Proceed
					// gives 0.
					optionPaneResult = JOptionPane.showOptionDialog(this, warningDialogText, 
							warningTitleText, optionType, messageType, null, options, options[1]);
				} catch (HeadlessException he) {
					System.out.println(he.getMessage());
				}
				
				if (optionPaneResult == 0) {
					//call merge to change the handshape to handshape or text
					if (isGestLockedHand) {
						//merging handshapes and orientations
						if (handShapeEntity != null)
							handShapeEntity.mergeEvents(timeInfo);
						if (orientationEntity != null)
							orientationEntity.mergeEvents(timeInfo);
						if (palmOrientationEntity != null)
							palmOrientationEntity.mergeEvents(timeInfo);
					}

					// The entity is marked as one frame, and all three start/end handshape
					// settings are set to the shared value.
					properties.setOneFrameGesture(true);
					properties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties.setStartEndHandshapeNdomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					properties.setStartEndHandshapeDomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
					// The paired gesture's properties are rewritten whenever DomNdom is locked,
					// but its tiers are merged only if its hand lock is also set.
					if (isLockedDomNdom) {
						assert depProperties != null;
						depProperties.setOneFrameGesture(true);
						depProperties.setStartEndHandshape(GestureEntityProperties.SAME_START_END_HANDSHAPE);
						depProperties.setStartEndHandshapeNdomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
						depProperties.setStartEndHandshapeDomHand(GestureEntityProperties.SAME_START_END_HANDSHAPE);
				
						if (isDepGestLockedHand) {
							if (depHandShapeEntity != null)
								depHandShapeEntity.mergeEvents(timeInfo);
							if (depOrientationEntity != null)
								depOrientationEntity.mergeEvents(timeInfo);
							if (depPalmOrientationEntity != null)
								depPalmOrientationEntity.mergeEvents(timeInfo);
						}
					}
					
					//TODO merging locations etc (do we need to merge these?)
				} else {
					// The user cancelled: a non-null result makes the caller refuse the change.
					return "";
				}
			} else {
				// When the handshapes or orientations cannot be merged, the message is returned
				// without any dialog.
				warningDialogText = ErrorMessages.SET_ONE_FRAME_GESTURE_DIFF_HANDSHAPES;
				return warningDialogText;
			}
		}
		
		return null;
	}
	
	/**
	 * @return the gestureProperties
	 */
	@Override
	public GestureEntityProperties getGestureEntityProperties() {
		// Recreates default properties if they were cleared, for example by passing null to
		// setGestureEntityProperties.
		if (gestureProperties == null)
			gestureProperties = new GestureEntityProperties();
		return gestureProperties;
	}
	
	/**
	 * Clones all models of this gesture field entity.
	 * @param fieldID this entity's field id.
	 * @return the cloned gesture field entity.
	 */
	@Override
	public GestureEventsEntity clone(String fieldID) {
		// Copies the event collection and wraps it in a new entity with a fresh ID. The links,
		// neighbours, lock flags and properties of the new entity start at their defaults rather
		// than being copied.
		GestureChainedEventsCollection cll = manager.getGestureChainedEventsCollection().cloneGestureChainedEventsCollection();
		GestureEventsEntity ret = new GestureEventsEntity(cll, segmentPanel, getField());	
		ret.updateParentEntity();
		return ret;
	}
	

	@Override
	public void deletePreparation() {
		// The superclass removes the event first, so getStartTimeInfo() below already reflects the
		// new start.
		super.deletePreparation();
		GestureEventsEntity depGestEntity = getDependentGestureEntity();
		if (isLockedDomNdomAlignments() && depGestEntity != null) {
			GestureChainedEvent depPrepar = depGestEntity.getPreparation();//they should be dep but just in case
			if (depPrepar != null) {
				// The paired gesture drops its preparation only if it has one; its start is then
				// aligned to this entity's new start.
				depGestEntity.deletePreparation();
				//update the other entity's start time
				depGestEntity.setStartTimeInfo(getStartTimeInfo());
			}
		}
		
		// Location and property tiers recompute their times from the changed chain after every
		// deletion here.
		GestureLocationEntity gestureLocationEntity = getDependentLocationEntity();
		if (gestureLocationEntity != null)
			gestureLocationEntity.updateTimes();
			
		GesturePropertyEntity gesturePropertyEntity = getDependentGesturePropertyEntity();
		if (gesturePropertyEntity != null)
			gesturePropertyEntity.updateTimes();
	}
	

	@Override
	public void deleteRetraction() {
		// Like deletePreparation but for the end: after the deletion, a locked paired gesture
		// loses its retraction and takes this entity's new end.
		super.deleteRetraction();		
		GestureEventsEntity depGestEntity = getDependentGestureEntity();
		if (isLockedDomNdomAlignments() && depGestEntity != null) {
			GestureChainedEvent depRetraction = depGestEntity.getRetraction();//they should be dep but just in case
			if (depRetraction != null) {
				depGestEntity.deleteRetraction();
				//update the other entity's end time
				depGestEntity.setEndTimeInfo(getEndTimeInfo());
			}
		}

		GestureLocationEntity gestureLocationEntity = getDependentLocationEntity();
		if (gestureLocationEntity != null)
			gestureLocationEntity.updateTimes();
			
		GesturePropertyEntity gesturePropertyEntity = getDependentGesturePropertyEntity();
		if (gesturePropertyEntity != null)
			gesturePropertyEntity.updateTimes();
	}
	
	@Override
	public void deleteRelaxed() {
		// Same pattern as deleteRetraction: the paired gesture's relaxed event is removed and its
		// end aligned to this entity's end.
		super.deleteRelaxed();
		GestureEventsEntity depGestEntity = getDependentGestureEntity();
		if (isLockedDomNdomAlignments() && depGestEntity != null) {
			GestureChainedEvent depRelaxed = depGestEntity.getRelaxed();//they should be dep but just in case
			if (depRelaxed != null) {
				depGestEntity.deleteRelaxed();
				//update the other entity's end time
				depGestEntity.setEndTimeInfo(getEndTimeInfo());
			}
		}
		
		GestureLocationEntity gestureLocationEntity = getDependentLocationEntity();
		if (gestureLocationEntity != null)
			gestureLocationEntity.updateTimes();
			
		GesturePropertyEntity gesturePropertyEntity = getDependentGesturePropertyEntity();
		if (gesturePropertyEntity != null)
			gesturePropertyEntity.updateTimes();
	}
	
	@Override
	public void deletePrestrokeHold() {
		// After the prestroke hold is gone, the value event's start becomes the boundary. Under
		// the hand lock, the hand tier and its handshape and palm and fingertip orientation tiers
		// are moved to that time.
		super.deletePrestrokeHold();
		GestureEventsEntity depGestEntity = getDependentGestureEntity();
		GestureChainedEventsEntity handEntity = getDependentHandEntity();
		GestureHandShapeEntity handShapeEntity = getDependentHandShapeEntity();
		GestureOrientationEntity orientationEntity = getDependentFingerTipOrientationEntity();
		GestureOrientationEntity palmOrientationEntity = getDependentPalmOrientationEntity();
		Time time = getValueOrTextValueEvent().getStartTimeInfo();
		
		if (isLockedGesturePhonAlignments() && handEntity  != null) {
			//set the same time to all its sub-entities
			handEntity.setStartTimeInfo(time);
			if (handShapeEntity != null)
				MediaToolbarCommons.setGestureHandshapeStartTime(handShapeEntity, time);
			if (orientationEntity != null)
				MediaToolbarCommons.setGestureOrientationStartTime(orientationEntity, time);
			if (palmOrientationEntity != null)
				MediaToolbarCommons.setGestureOrientationStartTime(palmOrientationEntity, time);
		}
		
		// Unlike deletePreparation, the paired gesture's start is not realigned here; it deletes
		// its own prestroke hold, which runs this same logic on its tiers.
		if (isLockedDomNdomAlignments() && depGestEntity != null) {
			GestureChainedEvent depPrestrokeHold = depGestEntity.getPrestrokeHold();//they should be dep but just in case
			if (depPrestrokeHold != null)
				depGestEntity.deletePrestrokeHold();
		}
		
		GestureLocationEntity LocationEntity = getDependentLocationEntity();
		if (LocationEntity != null)
			LocationEntity.updateTimes();
			
		GesturePropertyEntity gesturePropertyEntity = getDependentGesturePropertyEntity();
		if (gesturePropertyEntity != null)
			gesturePropertyEntity.updateTimes();
	}

	@Override
	public void deletePoststrokeHold() {
		super.deletePoststrokeHold();
		GestureEventsEntity depGestEntity = getDependentGestureEntity();
		GestureChainedEventsEntity handEntity = getDependentHandEntity();
		GestureHandShapeEntity handShapeEntity = getDependentHandShapeEntity();
		GestureOrientationEntity orientationEntity = getDependentFingerTipOrientationEntity();
		GestureOrientationEntity palmOrientationEntity = getDependentPalmOrientationEntity();
		// The value event's end becomes the new boundary once the poststroke hold is removed, and
		// the locked hand tiers are moved to it.
		Time time = getValueOrTextValueEvent().getEndTimeInfo();

		if (isLockedGesturePhonAlignments() && handEntity  != null) {
			//set the same time to all its sub-entities
			handEntity.setEndTimeInfo(time);
			if (handShapeEntity != null)
				MediaToolbarCommons.setGestureHandshapeEndTime(handShapeEntity, time);
			if (orientationEntity != null)
				MediaToolbarCommons.setGestureOrientationEndTime(orientationEntity, time);		
			if (palmOrientationEntity != null)
				MediaToolbarCommons.setGestureOrientationEndTime(palmOrientationEntity, time);
		}
		
		if (isLockedDomNdomAlignments() && depGestEntity != null) {
			GestureChainedEvent depPoststrokeHold = depGestEntity.getPoststrokeHold();//they should be dep but just in case
			if (depPoststrokeHold != null) {
				depGestEntity.deletePoststrokeHold();
			}
		}
		
		GestureLocationEntity locationEntity = getDependentLocationEntity();
		if (locationEntity != null) {
			locationEntity.updateTimes();
		}
			
		GesturePropertyEntity gesturePropertyEntity = getDependentGesturePropertyEntity();
		if (gesturePropertyEntity != null) {
			gesturePropertyEntity.updateTimes();
		}
	}

	/**
	 * Builds a new list on each call, empty when nothing is linked. The order is: hand, handshape,
	 * both orientations, the paired gesture with its hand and handshape, the apex with its own
	 * linked apex, location, then property. The paired gesture's orientation tiers are not
	 * included.
	 */
	public ArrayList<EventsEntity> getDependentEntities() {
		ArrayList<EventsEntity> dEntities = new ArrayList<EventsEntity>();
		
		if (dependentHandEntity != null) {
			dEntities.add(dependentHandEntity);
		}
		
		if (dependentHandShapeEntity != null) {
			dEntities.add(dependentHandShapeEntity);
		}
		
		if (dependentOrientationFingerTipEntity != null) {
			dEntities.add(dependentOrientationFingerTipEntity);
		}
		
		if (dependentOrientationPalmEntity != null) {
			dEntities.add(dependentOrientationPalmEntity);
		}
		
		if (dependentGestureEntity != null) {
			dEntities.add(dependentGestureEntity);
			EventsEntity depHandEntity = dependentGestureEntity.getDependentHandEntity();
			if (depHandEntity != null)
				dEntities.add(depHandEntity);
			
			EventsEntity depHandShapeEntity = dependentGestureEntity.getDependentHandShapeEntity();
			if (depHandShapeEntity != null)
				dEntities.add(depHandShapeEntity);
		}
		
		if (dependentApexEntity != null) {
			dEntities.add(dependentApexEntity);
			ApexChainedApexEventsEntity depApexEntity = dependentApexEntity.getDependentApexEntity();
			if (depApexEntity != null)
				dEntities.add(depApexEntity);
		}
		
		if (dependentLocationEntity != null) {
			dEntities.add(dependentLocationEntity);
		}
		
		if (dependentPropertyEntity != null) {
			dEntities.add(dependentPropertyEntity);
		}
		return dEntities;
	}
	
	/**
	 * Accepts null; the getter then replaces it with fresh defaults.
	 */
	public void setGestureEntityProperties(GestureEntityProperties glossProperties) {
		gestureProperties = glossProperties;
	}
	
	@Override
	public GestureChainedEventsCollection getGestureChainedEventsCollection() {
		return chainedEventsCollection;
	}
	
	/**
	 * Gets the dependent hand entity.
	 * @return
	 */
	public GestureChainedEventsEntity getDependentHandEntity() {
		return dependentHandEntity;
	}
	
	public void setCorrespondingGestureEntityID(String correspondingGestureEntityID) {
		this.correspondingGestureEntityID = correspondingGestureEntityID;
	}
	
	public String getCorrespondingGestureEntityID() {
		return this.correspondingGestureEntityID;
	}
	
	/**
	 * Sets the dependent hand entity.
	 * @param dependentHandEntity
	 */
	public void setDependentHandEntity(GestureChainedEventsEntity dependentHandEntity) {
		if (dependentHandEntity != null) {
			setDependentHandEntityID(dependentHandEntity.getID());
		}
		this.dependentHandEntity = dependentHandEntity;
	}
	
	/**
	 * Gets the dependent gestural handshape entity.
	 * @return
	 */
	public GestureHandShapeEntity getDependentHandShapeEntity() {
		return dependentHandShapeEntity;
	}
		
	/**
	 * Sets the dependent handshape entity.
	 * @param dependentHandShapeEntity
	 */
	public void setDependentHandShapeEntity(GestureHandShapeEntity dependentHandShapeEntity) {
		this.dependentHandShapeEntity = dependentHandShapeEntity;
		if (dependentHandShapeEntity != null) {
			setDependentHandShapeEntityID(dependentHandShapeEntity.getID());
		}
	}
	
	/**
	 * Gets the dependent finger tip orientation entity.
	 * @return
	 */
	public GestureOrientationEntity getDependentFingerTipOrientationEntity() {
		return dependentOrientationFingerTipEntity;
	}

	/**
	 * Gets the dependent palm orientation entity
	 * @return
	 */
	public GestureOrientationEntity getDependentPalmOrientationEntity() {
		return dependentOrientationPalmEntity;
	}
		
	/**
	 * Sets the dependent finger tip orientation entity.
	 * @param dependentOrientationFingerTipEntity
	 */
	public void setDependentOrientationFingerTipEntity(GestureOrientationEntity dependentOrientationFingerTipEntity) {
		this.dependentOrientationFingerTipEntity = dependentOrientationFingerTipEntity;
		if (dependentOrientationFingerTipEntity != null) {
			setDependentOrientationFingerTipEntityID(dependentOrientationFingerTipEntity.getID());
		}
	}
	
	/**
	 * Sets the dependent palm orientation entity.
	 * @param dependentOrientationPalmEntity
	 */
	public void setDependentOrientationPalmEntity(GestureOrientationEntity dependentOrientationPalmEntity) {
		this.dependentOrientationPalmEntity = dependentOrientationPalmEntity;
		if (dependentOrientationPalmEntity != null) {
			this.dependentOrientationPalmEntityID = dependentOrientationPalmEntity.getID();
		}
	}
	/**
	 * Gets the dependent gesture entity.
	 * @return dependentGestureEntity the gestural field entity object
	 */
	public GestureEventsEntity getDependentGestureEntity() {
		return dependentGestureEntity;
	}

	/**
	 * Sets the dependent gesture entity.
	 * @param dependentGestureEntity
	 */
	public void setDependentGestureEntity(GestureEventsEntity dependentGestureEntity) {
		// The pair's ID goes into correspondingGestureEntityID and is reset to null when the link
		// is cleared.
		this.dependentGestureEntity = dependentGestureEntity;
		if (dependentGestureEntity != null) {
			setCorrespondingGestureEntityID(dependentGestureEntity.getID());
		} else {
			setCorrespondingGestureEntityID(null);
		}
	}

	/**
	 * Gets the dependent APEX entity.
	 * @return dependentApexEntity the APEX field entity object
	 */
	public ApexChainedApexEventsEntity getDependentApexEntity() {
		return dependentApexEntity;
	}

	/**
	 * Sets the dependent APEX entity.
	 * @param dependentApexEntity
	 */
	public void setDependentApexEntity(ApexChainedApexEventsEntity dependentApexEntity) {
		// Unlike the hand and handshape setters, clearing the apex link also clears its stored ID.
		this.dependentApexEntity = dependentApexEntity;
		if (dependentApexEntity != null) {
			setDependentApexEntityID(dependentApexEntity.getID());
		} else {
			setDependentApexEntityID(null);
		}

	}
	
	/**
	 * Gets the dependent gestural property entity.
	 * @return dependentPropertyEntity the gestural POS or property entity object
	 */
	public GesturePropertyEntity getDependentGesturePropertyEntity() {
		return dependentPropertyEntity;
	}

	/**
	 * Sets the dependent gestural property entity.
	 * @param dependentPropertyEntity
	 */
	public void setDependentPropertyEntity(GesturePropertyEntity dependentPropertyEntity) {
		// Clearing the property link also resets its stored ID to null.
		this.dependentPropertyEntity = dependentPropertyEntity;
		if (dependentPropertyEntity != null) {
			setDependentPropertyEntityID(dependentPropertyEntity.getID());
		} else {
			setDependentPropertyEntityID(null);
		}

	}
	
	/**
	 * Gets the dependent gestural location entity.
	 * @return dependentLocationEntity the gestural location entity object
	 */
	public GestureLocationEntity getDependentLocationEntity() {
		return dependentLocationEntity;
	}

	/**
	 * Sets the dependent gestural location entity.
	 * @param dependentLocationEntity
	 */
	public void setDependentLocationEntity(GestureLocationEntity dependentLocationEntity) {
		// A null argument keeps the old location ID.
		this.dependentLocationEntity = dependentLocationEntity;
		if (dependentLocationEntity != null) {
			setDependentLocationEntityID(dependentLocationEntity.getID());
		}
	}
	
	/**
	 * @return the previous entity of this gesture field entity
	 */
	@Override
	public GestureEventsEntity getPreviousEntity() {
		return previousEntity;
	}

	/**
	 * @param previousEntity
	 */
	public void setPreviousEntity(GestureEventsEntity previousEntity) {
		// Sets only this side of the link; the caller must also set the neighbour's next entity to
		// keep the tier consistent.
		this.previousEntity = previousEntity;
	}

	/**
	 * @return nextEntity the gestural field entity object
	 */
	@Override
	public GestureEventsEntity getNextEntity() {
		return nextEntity;
	}

	/**
	 * @param nextEntity
	 */
	public void setNextEntity(GestureEventsEntity nextEntity) {
		// One-sided like setPreviousEntity; the neighbour's previous link must be set separately.
		this.nextEntity = nextEntity;
	}
	
	/**
	 * @return the text of this gesture, in this case it is the text of the value event.
	 */
	@Override
	public String getText() {
		// Text comes from the text value event; an empty string is returned when there is none.
		if (getTextValue() == null)
			return "";
		return getTextValue().getText();
	}
	
	@Override
	public String getText(boolean start) {
		// Gives the same text for start and end.
		return getText();
	}

	@Override
	public boolean isEndCompound() {
		// A gesture counts as compound at an end exactly when that end's link is non-null.
		return endCompound != null;
	}

	@Override
	public boolean isStartCompound() {
		return startCompound != null;
	}

	@Override
	public GestureCompoundable getEndCompound() {
		return endCompound;
	}

	@Override
	public GestureCompoundable getStartCompound() {
		return startCompound;
	}

	@Override
	public void setEndCompound(GestureCompoundable endCompound) {
		this.endCompound = endCompound;
	}

	@Override
	public void setStartCompound(GestureCompoundable startCompound) {
		this.startCompound = startCompound;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		g2d.setFont(font);
		FontMetrics fontMetrics = getFontMetrics(font);
		segmentPanel.getPainter().drawGestureEntity(this, g2d, Y, fontMetrics, getField().getFieldID(), previousEntity, nextEntity);
	}
	
}
