/*
 * Groups the gloss-window items of one segment with its statement fields, participant, note,
 * visible panel IDs and per-segment gesture numbering state. Items are kept sorted by start time
 * whenever they are added or replaced, and setLabel passes the segment label down to them. delete
 * removes the items whose times match a deleted entity, together with the dependent "30000" entity
 * in the database track and in this segment's own field. The gesture methods find this segment's
 * template in the utterance view by ID and walk fields "27001" and "27002". Equality and hashing
 * use only the ID.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class SS3GlossWindowSegment {
	/**
	 * equals and hashCode read this, so it must stay non-null, and changing it while the segment
	 * sits in a hash-based collection breaks lookups there.
	 */
	private String ID = "";
	private String label = "";
	private boolean isDefault = false;
	private SS3Participant participant = null;

	private String segmentControlPanelIndexFieldID = null;

	private ArrayList<SS3GlossWindowItem> glossWindowItems = new ArrayList<SS3GlossWindowItem>();
	private ArrayList<SS3StatementField> fields = new ArrayList<SS3StatementField>();
	private Set<String> permanentlyVisibleFieldIDs = new HashSet<String>();
	/**
	 * Filled when the object is constructed from the default view mode of the default coding
	 * scheme, so that scheme must already be loaded before any segment is created.
	 */
	private Set<String> visiblePanelIDs =  SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getDefaultViewMode().getPanels().stream().map(p->p.id).collect(Collectors.toSet());
	private SS3GlossWindowItemNote note = new SS3GlossWindowItemNote();

	/**
	 * Starts at 1; setGestureUniqueNumber moves it to one past the highest number it sees.
	 */
	private int currentGestureCounter = 1;
	private boolean showAllGestureCounters = true;
    /**
     *  Keep base value of showAllGestureCounters to track temporary changes to it.
     **/
	private boolean defaultShowGestureCounters = true;
	/**
	 * Null until setViewDataManager is called.
	 */
	private ViewDataManager viewDataManager;
    /**
     * Keep the ID constant but override equals methods so that multiple GWSegment can be equal.
     **/
    public String getID() {
        return ID;
    }

    public void setID(String id){
		ID = id;
	}

	public String getLabel(){
		return label;
	}

	/**
	 * Only items present now are relabelled; items added later get the label in
	 * addSS3GlossWindowItem, but not through setItems.
	 */
	public void setLabel(String label){
		this.label = label;

		for(SS3GlossWindowItem item : glossWindowItems){
            item.setSegmentLabel(label);
        }
	}

	public boolean isDefault() {
		return isDefault;
	}

	protected void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public SS3Participant getParticipant(){
		return participant;
	}

	public void setParticipant(SS3Participant participant){
		this.participant = participant;
	}

	/**
	 * With no participant, the dominant hand is taken to be the right one.
	 */
	public boolean isDominantHandRight() {
		if (participant == null) {
			return true;
		} else {
			return participant.isDominantHandRight();
		}
	}

	public String getParticipantLabel() {
		return participant != null ?
				participant.getLabel() : "";
	}

	/**
	 * Every item whose start and end equal the entity's exactly is removed, which may be several
	 * items; each item's times must be non-null.
	 */
	public void delete(EventsEntity entity) {
		Time startTimeInfo = entity.getStartTimeInfo();
		Time endTimeInfo = entity.getEndTimeInfo();

		ArrayList<SS3GlossWindowItem> itemsToRemove = new ArrayList<SS3GlossWindowItem>();
		for(SS3GlossWindowItem item : glossWindowItems) {
			Time sMovieTimeInfo = item.getStartTimeInfo();
			Time eMovieTimeInfo = item.getEndTimeInfo();

			if (	sMovieTimeInfo.equals(startTimeInfo) &&
					eMovieTimeInfo.equals(endTimeInfo)) {
				itemsToRemove.add(item);

			}
		}
		for (SS3GlossWindowItem itemToRemove : itemsToRemove) {
			// For each removed item, the first "30000" entity whose only parent is the deleted
			// entity is dropped from the track. orElseThrow throws if this segment has no "30000"
			// field.
			SS3Database db = SS3Singleton.getMediaToolBar().segmentPanel().getSS3Database();
			SS3Track track = db.getTrack("30000");

			for (SS3Entity ss3entity : track.getEntities()) {
				if (ss3entity.getParentEntityIDs().size() == 1 && ss3entity.getParentEntityIDs().get(0).equals(entity.getID())) {
					track.getEntities().remove(ss3entity);

					// also remove the entity from this segment's translation field
					SS3StatementField field = fields.stream()
							.filter(f -> f.getId().equals("30000"))
							.findFirst().orElseThrow();
					field.getSS3Entities().remove(ss3entity);
					// Leaves the loop right after the removal, so it never goes on iterating over
					// the list it has just changed.
					break;
				}
			}

			glossWindowItems.remove(itemToRemove);
		}
	}

	/**
	 * Re-sorts the whole list by start time after each add. Collections.sort is stable, so items
	 * with equal starts keep their insertion order.
	 */
	public void addSS3GlossWindowItem(SS3GlossWindowItem item) {
		item.setSegmentLabel(label);
		glossWindowItems.add(item);

		Collections.sort(glossWindowItems, new Comparator<SS3GlossWindowItem>() {
		    @Override
		    public int compare(SS3GlossWindowItem o1, SS3GlossWindowItem o2) {
		        return o1.getStartTimeInfo().compareTo(o2.getStartTimeInfo());
		    }
		});
	}

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems() {
		return glossWindowItems;
	}

	/**
	 * Adopts the caller's list and sorts it in place, so the caller sees the new order; every item
	 * needs a start time for the comparator.
	 */
	public void setItems(ArrayList<SS3GlossWindowItem> items) {
		this.glossWindowItems = items;

		Collections.sort(glossWindowItems, new Comparator<SS3GlossWindowItem>() {
		    @Override
		    public int compare(SS3GlossWindowItem o1, SS3GlossWindowItem o2) {
		        return o1.getStartTimeInfo().compareTo(o2.getStartTimeInfo());
		    }
		});
	}

	/**
	 * Matches the item's event ID ignoring case; returns the first hit or null.
	 */
	public SS3GlossWindowItem getSS3GlossWindowItem(String id) {
		for(SS3GlossWindowItem glossWindowItem : glossWindowItems){
			if(glossWindowItem.getEvent().getID().equalsIgnoreCase(id)){
				return glossWindowItem;
			}
		}
		return null;
	}

	@Override
	public String toString(){
		String ret = "SS3GlossWindowSegment: " +
				"participantLabel =  " + getParticipantLabel() + ", " + "label = " + getLabel();
		return ret;
	}

	public SS3GlossWindowItemNote getNote(){
		return note;
	}

	public void setNote(SS3GlossWindowItemNote note){
		this.note = note;
	}

	public String getIndexFieldID(){
		return segmentControlPanelIndexFieldID;
	}

	public void setIndexFieldID(String fieldID){
		this.segmentControlPanelIndexFieldID = fieldID;
	}

	public void setFields(ArrayList<SS3StatementField> fields){
		this.fields=fields;
	}

	/**
	 * Merges by ID, ignoring case. Example: adding a field "X" with entities [c] when "x" already
	 * holds [a, b] leaves a single field holding [a, b, c].
	 */
	public void addField(SS3StatementField field){
		SS3StatementField existingField = getSS3StatementField(field.getId());
		if(existingField==null){
			fields.add(field);
		} else{
			ArrayList<SS3Entity> existingEntities = existingField.getSS3Entities();
			existingEntities.addAll(field.getSS3Entities());
			existingField.setSS3Entities(existingEntities);
		}
	}

	public void removeAllFields(){
		fields.clear();
	}

	/**
	 * Remembers the last index that matches, ignoring case, so when several fields match only the
	 * last one is removed; no match leaves the list unchanged.
	 */
	public void removeField(String fieldID){
		int indexToRemove = -1;
		for(int i=0;i<fields.size();i++){
			SS3StatementField field = fields.get(i);
			if(fieldID.equalsIgnoreCase(field.getId())){
				indexToRemove = i;
			}
		}

		if(indexToRemove != -1){
			fields.remove(indexToRemove);
		}
	}

	public ArrayList<SS3StatementField> getStatementFields(){
		return fields;
	}

	public SS3StatementField getSS3StatementField(String fieldID){
		for(int i=0;i<fields.size();i++){
			SS3StatementField field = fields.get(i);
			if(fieldID.equalsIgnoreCase(field.getId())){
				return field;
			}
		}
		return null;
	}

	public void addPermanentFieldAsID(String fieldID){
		permanentlyVisibleFieldIDs.add(fieldID);
	}

	public void removePermanentFieldAsID(String fieldID){
		permanentlyVisibleFieldIDs.remove(fieldID);
	}

	public void removeAllPermanentFields(){
		permanentlyVisibleFieldIDs.clear();
	}

	public Set<String> getPermanentFieldIDs(){
		return  permanentlyVisibleFieldIDs;
	}

	/**
	 * Stores the given set as is; getViewMode reads it later.
	 */
	public void setVisiblePanelIDs(Set<String> ids){
		this.visiblePanelIDs = ids;
	}

	public Set<String> getVisiblePanelIDs(){
		return visiblePanelIDs;
	}

	public int getCurrentGestureCounter(){
		return currentGestureCounter;
	}

	public void setCurrentGestureCounter(int counter){
		currentGestureCounter = counter;
	}

	public void increaseCurrentGestureCounter(){
		currentGestureCounter += 1;
	}

	public boolean getShowAllGestureCounters(){
		return showAllGestureCounters;
	}

	public void setShowAllGestureCounters(boolean show){
		showAllGestureCounters = show;
	}

	public void setViewDataManager(ViewDataManager viewDataManager){
		this.viewDataManager = viewDataManager;
	}

	public ViewDataManager getViewDataManager(){
		return this.viewDataManager;
	}

	/**
	 * Keeps only the default coding scheme's panels whose id is in the visible set, so IDs not in
	 * that scheme are silently dropped. The result uses fixed ID and label strings.
	 */
	public ViewMode getViewMode(){
    	Set<String> myVisiblePanelIDS = getVisiblePanelIDs();
    	Set<Panel> myViewModeSet = new HashSet<Panel>();
    	List<Panel> panels = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().panels();

    	for(Panel panel : panels){
    		if(myVisiblePanelIDS.contains(panel.id)){
    			myViewModeSet.add(panel);
    		}
    	}

        return new ViewMode("VIEW_MODE_ID", "VIEW_MODE_LABEL", myViewModeSet);
	}

	/**
	 * Pushes the current showAllGestureCounters flag onto every entity of fields "27001" and
	 * "27002" in the first template whose segment ID equals this ID. Every entity must be a
	 * GestureChainedEventsEntity, and the utterance view must be open.
	 */
	public void showAllGestureCounters(){
		for(SegmentTemplate template : SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates()) {

			String segmentID = template.getSegment().getParentField().getSS3GlossWindowSegment().getID();

			if(segmentID != null && segmentID.equals(getID())) {
				FieldWrappersCollection fwc = template.getSpeechView().getFieldWrappersCollection();
				FieldWrapper domGestureFieldWrp = fwc.getFieldWrapperWithFieldID("27001");
				FieldWrapper ndomGestureFieldWrp = fwc.getFieldWrapperWithFieldID("27002");

				for (EventsEntity ent : domGestureFieldWrp.getField().getAllEntities()) {
					GestureChainedEventsEntity gEnt = (GestureChainedEventsEntity) ent;

					gEnt.setShowUniqueNumber(showAllGestureCounters);
				}

				for (EventsEntity ent : ndomGestureFieldWrp.getField().getAllEntities()) {
					GestureChainedEventsEntity gEnt = (GestureChainedEventsEntity) ent;

					gEnt.setShowUniqueNumber(showAllGestureCounters);
				}

				break;
			}
		}
	}

	public boolean getDefaultShowGestureCounters(){
		return defaultShowGestureCounters;
	}

	public void setDefaultShowGestureCounters(boolean setDefault){
		defaultShowGestureCounters = setDefault;
	}

	/**
	 * Returns false, changing nothing, when another gesture in this segment already uses
	 * potentialNumber. The entity itself and its dependent gesture are skipped, and the entity
	 * must also be a GestureEventsEntity. Stored unique numbers must parse as integers.
	 */
	public boolean setGestureUniqueNumber(GestureChainedEventsEntity entity, int potentialNumber)  {
		int highestNum = potentialNumber;

		for (SegmentTemplate template : SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates()) {
			String segmentID = template.getSegment().getParentField().getSS3GlossWindowSegment().getID();

			if (segmentID != null && segmentID.equals(getID())) {
				FieldWrappersCollection fwc = template.getSpeechView().getFieldWrappersCollection();
				FieldWrapper domGestureFieldWrp = fwc.getFieldWrapperWithFieldID("27001");
				FieldWrapper ndomGestureFieldWrp = fwc.getFieldWrapperWithFieldID("27002");

				for (EventsEntity ent : domGestureFieldWrp.getField().getAllEntities()) {
					GestureChainedEventsEntity gestureEnt = (GestureChainedEventsEntity) ent;
					if (!gestureEnt.equals(((GestureChainedEventsEntity) entity)) &&
						!gestureEnt.equals(((GestureEventsEntity) entity).getDependentGestureEntity())) {
						int num = Integer.parseInt(gestureEnt.getUniqueNumber());
						if (potentialNumber == num) {
							return false;
						} else if (num > highestNum) {
							highestNum = num;
						}
					}
				}

				for (EventsEntity ent : ndomGestureFieldWrp.getField().getAllEntities()) {
					GestureChainedEventsEntity gestureEnt = (GestureChainedEventsEntity) ent;
					if (!gestureEnt.equals(((GestureChainedEventsEntity) entity)) &&
						!gestureEnt.equals(((GestureEventsEntity) entity).getDependentGestureEntity())) {
						int num = Integer.parseInt(gestureEnt.getUniqueNumber());
						if (potentialNumber == num) {
							return false;
						} else if (num > highestNum) {
							highestNum = num;
						}
					}
				}

				break;
			}
		}

		// Example: existing numbers 1 and 4 with potentialNumber 2 assign 2 and set the counter to
		// 5, while potentialNumber 4 returns false. With no matching template the number is
		// assigned unchecked and the counter becomes potentialNumber + 1.
		String numberStr = String.valueOf(potentialNumber);
		entity.setUniqueNumber(numberStr);

		setCurrentGestureCounter(highestNum);
		increaseCurrentGestureCounter();

		return true;
	}

    /** Segments are equal when their IDs match; hashCode is derived from the ID. */
    @Override
    public boolean equals(Object obj) {
        // Any two segments with the same ID are equal whatever their other state; hashCode uses
        // the same ID, so the two stay consistent.
        return obj instanceof SS3GlossWindowSegment && ((SS3GlossWindowSegment)obj).ID.equals(ID);
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
