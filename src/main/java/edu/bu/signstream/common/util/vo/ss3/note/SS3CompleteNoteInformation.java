/*
 * Gathers what is shown for a note: the note itself, plus the coding-scheme field, field value and
 * entity it is attached to. setFiledID and setValueID look these up in the current database's
 * coding scheme through SS3Singleton. setValueID searches under the stored field ID, so setFiledID
 * must be called first. Most getters return "" in place of null, and the "Short" getters cut text
 * to at most 10 characters. The note-based getters and getAuthor dereference the note without a
 * check, so setNote must come before them.
 */
package edu.bu.signstream.common.util.vo.ss3.note;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.Manager;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

/**
 * This class used to get fielded information of a note.
 */
public class SS3CompleteNoteInformation {
	/**
	 * Supplies the ID, subject, body and coder ID read by the note getters.
	 */
	private SS3Note note;
	
	private String fieldID;
	private String fieldName;
	private String fieldType;
	 
	private String entityID;
	private String itemInitialText;
	
	public SS3CompleteNoteInformation() {
	}
	
	/**
	 * Set all field's properties - ID, name, type.
	 * @param fieldID
	 */
	public void setFiledID(String fieldID) 
	{
		SS3CodingScheme dbScheme = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
		// The field ID must exist in the scheme; otherwise csField is null and getName throws. In
		// that case fieldID is left unchanged, because it is assigned after this lookup.
		SS3Field csField = dbScheme.getField(fieldID);
		this.fieldID = fieldID;
		this.fieldName = csField.getName();
		this.fieldType = csField.getType();
	}
	
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	
	public void setNote(SS3Note note) {
		this.note = note;
	}
	
	public void setNoteID(String noteID) {
		// Does nothing when no note has been set.
		if (this.note!=null) this.note.setID(noteID);
	}
	
	public void setValueID(String valueID) 
	{
		SS3CodingScheme cs = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().getSS3CodingScheme();
		// If either the field or the value is not found, itemInitialText keeps its previous value.
		SS3FieldValue csValue = cs.getField(this.fieldID) != null ? cs.getField(this.fieldID).getFieldValue(valueID) : null;
		if(csValue != null) this.itemInitialText = csValue.getName();
	}
	
	public void setEntityID(String entityID) {
		this.entityID = entityID;
	}
	
	public void setItemInitialText(String itemInitialText) {
		this.itemInitialText = itemInitialText;
	}
	
	public String getEntityID() {
		return this.entityID!=null ? this.entityID : "";
	}
	
	public String getItemInitialText() {
		return itemInitialText!=null ? this.itemInitialText : ""; 
	}

	public String getItemInitialTextShort() {
		if (this.itemInitialText==null) return "";
		if (this.itemInitialText.length()<=10) return this.itemInitialText;
		// Keeps the first 10 characters, so "HandshapeLeft" becomes "HandshapeL".
		return this.itemInitialText.substring(0, 10);
	}
	
	public String getNoteSubjectShort() {
		// Throws a NullPointerException if no note has been set.
		String subject = this.note.getSubject(); 
		if (subject==null) return "";
		if (subject.length()<=10) return subject;
		return subject.substring(0, 10);
	}
	
	public String getFieldNameShort() {
		if (this.fieldName==null) return "";
		if (this.fieldName.length()<=10) return this.fieldName;
		return this.fieldName.substring(0, 10);		
	}
	
	public String getFieldID() {
		return this.fieldID!=null ? this.fieldID : "";
	}
	public String getFieldName() {
		return this.fieldName!=null ? this.fieldName : "";
	}
	public String getFieldType() {
		return this.fieldType!=null ? this.fieldType : "";
	}
	public SS3Note getNote() {
		return this.note;
	}
	public String getNoteID() {
		// Like the other note getters, this needs a non-null note.
		return this.note.getID()!=null ? this.note.getID() : "";
	}
	public String getNoteSubject() {
		return this.note.getSubject()!=null ? this.note.getSubject() : "";
	}
	
	public String getNoteInitialText() {
		return this.note.getBody()!=null ? this.note.getBody() : "";
	}
	
	/**
	 * 
	 * @return the object representing the creator of the note.
	 */
	public SS3Participant getAuthor() {
		// Looks up the note's coder ID in the participants library that the Manager has loaded,
		// and returns whatever that library returns for the ID.
		String coderID = this.note.getCoderID();
		Manager mng = SS3Singleton.getManager();
		ParticipantsLibrary lib = mng.getLoadedParticipantsLibrary();
		SS3Participant part = lib.getParticipant(coderID);
		
		return part;
	}
	
}
