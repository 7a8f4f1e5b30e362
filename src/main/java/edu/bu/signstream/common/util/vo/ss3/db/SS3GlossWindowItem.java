/*
 * Holds one gloss-window item: its start and end times, label, note ID, participant and annotator
 * ID lists, partition, segment and utterance labels, an optional PresentationEvent, statement
 * fields, nested child items and a set of permanently visible field IDs. synchronize copies time,
 * ID and text from the attached event, so setEvent must be called first for it to have any effect.
 * The two reset methods push a new start or end time onto the entities of field "30000" whose
 * single parent has the given ID. They write through the live utterance view when one exists, and
 * otherwise through the database track.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.grepresentation.view.RootLabelObject;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * See SS3GlossWindowSegment
 */

public class SS3GlossWindowItem extends SS3Element {

	/**
	 * Both times stay null until set directly, copied in clone, or filled by synchronize;
	 * interval() dereferences startTimeInfo, so it needs a start time first.
	 */
	private Time startTimeInfo;
	private Time endTimeInfo;
	private String label="";
	
	private String noteID = "";
	private ArrayList<String> participantIDs = new ArrayList<String>();
	private ArrayList<String> anotatorIDs = new ArrayList<String>();
	private String partitionLabel = null;
	private String segmentLabel = null;
	private String utteranceLabel = "";
	/**
	 * Lookups by ID on segmentItems read each child's event ID, so children are expected to have
	 * an event attached.
	 */
	private PresentationEvent event = null;
	private ArrayList<SS3StatementField> fields = new ArrayList<SS3StatementField>();

    /**
     * Child items kept in insertion order; unlike SS3GlossWindowSegment, nothing here re-sorts
     * them by start time.
     */
    private ArrayList<SS3GlossWindowItem> segmentItems = new ArrayList<SS3GlossWindowItem>();
	private Set<String> permanentlyVisibleFieldIDs = new HashSet<String>();


	public SS3GlossWindowItem(String partitionLabel, String segmentLabel) {
		this.partitionLabel = partitionLabel;
		this.segmentLabel = segmentLabel;
	}

	public void addSS3GlossWindowItem(SS3GlossWindowItem item) {
		segmentItems.add(item);
	}

	/**
	 * Linear scan comparing the child's event ID to id, ignoring case; returns the first match, or
	 * null when no child matches.
	 */
	public SS3GlossWindowItem getSS3GlossWindowItem(String id) {
		for(SS3GlossWindowItem item : segmentItems){
			if(item.getEvent().getID().equalsIgnoreCase(id)){
				return item;
			}
		}
		return null;
	}

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems() {
		return segmentItems;
	}

	public PresentationEvent getEvent() {
		return event;
	}

	public void setEvent(PresentationEvent event) {
		this.event = event;
	}

	/**
	 * Does nothing while event is null; otherwise it overwrites the times, the inherited ID and
	 * the label with the event's values, discarding anything set before.
	 */
	public void synchronize() {
			if(event!=null){
				this.startTimeInfo = event.getStartTimeInfo();
				this.endTimeInfo = event.getEndTimeInfo();
				this.setId(event.getID());
				this.setLabel(event.getText());
			}
	}

	public void setUtteranceLabel(String utteranceLabel){
		this.utteranceLabel = utteranceLabel;
	}

	public String getUtteranceLabel(){
		return utteranceLabel;
	}

	public void setPartitionLabel(String partitionLabel){
		this.partitionLabel = partitionLabel;
	}

	public String getPartitionLabel(){
		return partitionLabel;
	}

	public void setSegmentLabel(String segmentLabel){
		this.segmentLabel = segmentLabel;
	}

	public String getSegmentLabel(){
		return segmentLabel;
	}

	@Override
	public SS3GlossWindowItem clone(){


		// The copy shares the Time objects and the SS3StatementField objects, but gets new
		// participant, coder and field lists. Event, utterance label, child items, permanently
		// visible IDs and the inherited ID are not carried over.
		SS3GlossWindowItem item = new SS3GlossWindowItem(this.partitionLabel, this.segmentLabel);

		item.setLabel(label);
		item.setNoteID(noteID);

		item.setStartTimeInfo(this.startTimeInfo);
		item.setEndTimeInfo(this.endTimeInfo);

		ArrayList<String> clonedParticipants= new ArrayList<String>();

		for(String p : participantIDs){
			clonedParticipants.add(p);
		}

		ArrayList<String> clonedCoders= new ArrayList<String>();

		for(String a : anotatorIDs){
			clonedCoders.add(a);
		}

		ArrayList<SS3StatementField> statementFields = new ArrayList<SS3StatementField>();

		for(SS3StatementField f : this.fields){
			statementFields.add(f);
		}


		item.setCoders(clonedCoders);
		item.setParticipants(clonedParticipants);
		item.setFields(statementFields);
		return item;
	}

	public String getNoteID(){
		return noteID;
	}

	public void setNoteID(String id){
		this.noteID=id;
	}

	public String getLabel(){
		return  label;
	}

	public void setLabel(String str){
		label=str;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up here; the same holds
	 * for setCoders and setFields.
	 */
	public void setParticipants(ArrayList<String> participants){
		participantIDs=participants;
	}

	public void addParticipant(String participantID){
		participantIDs.add(participantID);
	}

	public void setCoders(ArrayList<String> coders){
		anotatorIDs = coders;
	}

	public void setFields(ArrayList<SS3StatementField> fields){
		this.fields=fields;
	}

	public void addField(SS3StatementField field){
		fields.add(field);
	}

	public void removeAllFields(){
		fields.clear();
	}

	public ArrayList<String> getParticipants(){
		return participantIDs;
	}

	/**
	 * Despite taking no argument, this returns the annotator ID list itself, so callers can change
	 * it in place.
	 */
	public ArrayList<String> setCoders(){
		return anotatorIDs;
	}

	public ArrayList<SS3StatementField> getStatementFields(){
		return fields;
	}
	
	/**
	 * Returns the first field whose ID equals fieldID ignoring case, or null; fieldID must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public SS3StatementField getSS3StatementField(String fieldID){
		for(int i=0;i<fields.size();i++){
			SS3StatementField field = fields.get(i);
			if(fieldID.equalsIgnoreCase(field.getId())){
				return field;
			}
		}
		return null;
	}

	public Time getEndTimeInfo(){
		return endTimeInfo;
	}

	public Time getStartTimeInfo(){
		return startTimeInfo;
	}

	/**
	 * Builds the interval from the stored start to the stored end; a null start time throws here.
	 */
	public Interval interval(){
		return startTimeInfo.to(endTimeInfo);
	}

	public void setEndTimeInfo(Time info){
		endTimeInfo=info;
	}

	public void setStartTimeInfo(Time info){
		startTimeInfo=info;
	}

	/**
	 * Uses the utterance view when it is open, so the change reaches what is shown; otherwise it
	 * updates the stored database track instead.
	 */
	public void resetTranslationStartTime(String parentID, Time time) {
		UtteranceView uttView = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView();

		if (uttView != null) {
			ArrayList<Segment> segments = uttView.getSegments();
			for (Segment segment : segments) {
				RootLabelObject rootLabelObject = segment.getRootLabelObject();

				LabelObject glossLabelObject = rootLabelObject.getGlossLabelObject();
				LabelObject nonManualLabelObject = rootLabelObject.getNonManualLabelObject();
				LabelObject gestureLabelObject = rootLabelObject.getGestureLabelObject();
				LabelObject customLabelObject = rootLabelObject.getCustomLabelObject();

				// Children of the non-manual, gloss, gesture and custom label objects are gathered
				// into one list, so a single loop covers all four groups.
				ArrayList<LabelObject> allObjects = nonManualLabelObject.getAllChildren();
				allObjects.addAll(glossLabelObject.getAllChildren());
				allObjects.addAll(gestureLabelObject.getAllChildren());
				allObjects.addAll(customLabelObject.getAllChildren());

				for (LabelObject obj : allObjects) {
					FieldWrapper wrapper = obj.getWrapper();
					Field field = wrapper.getField();

					// Only field "30000" is touched; entities match only when they have exactly
					// one parent, and the cast requires that parent to be a
					// PresentationEventsEntity.
					if (field.getFieldID().equals("30000")) {
						ArrayList<EventsEntity> entities = field.getEntities();
						if (entities != null && !entities.isEmpty()) {
							for (EventsEntity entity : entities) {
								if (entity.getParentEntities().size() == 1 && (((PresentationEventsEntity)entity.getParentEntities().get(0)).getID()).equals(parentID)) {
									entity.setStartTimeInfo(time);
								}
							}
						}
					}
				}
			}
		} else {
			// Database path: every item of each entity whose only parent ID equals parentID gets
			// the new start time.
			SS3Database db = SS3Singleton.getMediaToolBar().segmentPanel().getSS3Database();

			SS3Track track = db.getTrack("30000");
			for (SS3Entity entity : track.getEntities()) {

				if (entity.getParentEntityIDs().size() == 1 && entity.getParentEntityIDs().get(0).equals(parentID)) {
					for (SS3Item item : entity.getItems()) {
						item.setStartTimeInfo(time);
					}
				}
			}
		}
	}

	/**
	 * Same search as resetTranslationStartTime, but it sets end times.
	 */
	public void resetTranslationEndTime(String parentID, Time time) {
		UtteranceView uttView = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView();

		if (uttView != null) {
			ArrayList<Segment> segments = uttView.getSegments();
			for (Segment segment : segments) {
				RootLabelObject rootLabelObject = segment.getRootLabelObject();

				LabelObject glossLabelObject = rootLabelObject.getGlossLabelObject();
				LabelObject nonManualLabelObject = rootLabelObject.getNonManualLabelObject();
				LabelObject gestureLabelObject = rootLabelObject.getGestureLabelObject();
				LabelObject customLabelObject = rootLabelObject.getCustomLabelObject();

				ArrayList<LabelObject> allObjects = nonManualLabelObject.getAllChildren();
				allObjects.addAll(glossLabelObject.getAllChildren());
				allObjects.addAll(gestureLabelObject.getAllChildren());
				allObjects.addAll(customLabelObject.getAllChildren());

				for (LabelObject obj : allObjects) {
					FieldWrapper wrapper = obj.getWrapper();
					Field field = wrapper.getField();

					if (field.getFieldID().equals("30000")) {
						ArrayList<EventsEntity> entities = field.getEntities();
						if (entities != null && !entities.isEmpty()) {
							for (EventsEntity entity : entities) {
								if (entity.getParentEntities().size() == 1 && (((PresentationEventsEntity)entity.getParentEntities().get(0)).getID()).equals(parentID)) {
									entity.setEndTimeInfo(time);
								}
							}
						}
					}
				}
			}
		} else {
			SS3Database db = SS3Singleton.getMediaToolBar().segmentPanel().getSS3Database();

			SS3Track track = db.getTrack("30000");
			for (SS3Entity entity : track.getEntities()) {

				if (entity.getParentEntityIDs().size() == 1 && entity.getParentEntityIDs().get(0).equals(parentID)) {
					for (SS3Item item : entity.getItems()) {
						item.setEndTimeInfo(time);
					}
				}
			}
		}
	}

	/** @return the earliest start time amongst all entities in all fields excluding the translation field */
	@Deprecated
	public Time maximalStartTime(){
		// Takes the smallest start per field, then the smallest of those, skipping field "30000".
		// Example: entities starting at 2 and 5 in one field and at 3 in another give 2. A field
		// with no entities counts as TimeRange.ABSOLUTE.end(), which is also returned when there
		// are no fields.
		return fields.stream()
                .filter(f->!f.getId().equals("30000"))
				.map(
						f->f.getSS3Entities().stream()
                                .map(SS3Entity::getStartTimeInfo)
								.min(Time::compareTo)
								.orElse(TimeRange.ABSOLUTE.end())
				)
                .min(Time::compareTo)
				.orElse(TimeRange.ABSOLUTE.end());
	}

	/** @return the latest end time amongst all entities in all fields excluding the translation field */
	@Deprecated
	public Time minimalEndTime(){
		// The mirror of maximalStartTime. Example: ends 4 and 9 in one field and 7 in another give
		// 9. Empty fields, or no fields at all, give TimeRange.ABSOLUTE.zero().
		return fields.stream()
                .filter(f->!f.getId().equals("30000"))
				.map(
						f->f.getSS3Entities().stream()
                                .map(SS3Entity::getEndTimeInfo)
								.max(Time::compareTo)
								.orElse(TimeRange.ABSOLUTE.zero())
				)
                .max(Time::compareTo)
				.orElse(TimeRange.ABSOLUTE.zero());
	}

	@Override
	public String toString() {
		// Only the label is returned, so the result is an empty string until a label is set.
		return label;
	}

	/**
	 * The set drops duplicates and compares exactly, unlike getSS3StatementField, which ignores
	 * case.
	 */
	public void addPermanentlyVisibleFieldAsID(String fieldID){
		permanentlyVisibleFieldIDs.add(fieldID);
	}

	public void removePermanentlyVisibleFieldAsID(String fieldID){
		permanentlyVisibleFieldIDs.remove(fieldID);
	}

	public void removeAllPermanentFields(){
		permanentlyVisibleFieldIDs.clear();
	}

	public Set<String> getPermanentVisibleFieldIDs(){
		return  permanentlyVisibleFieldIDs;
	}


}
