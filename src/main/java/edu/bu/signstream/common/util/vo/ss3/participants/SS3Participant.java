/*
 * Holds the descriptive fields of a participant as strings, all empty at first except the graph
 * file id, which stays null until set. The two-argument constructor fills only the id and label.
 * toString shows the label, so any list or combo box holding participants displays their labels.
 */
package edu.bu.signstream.common.util.vo.ss3.participants;

/**
 * A participant (signer) or an annotator. Annotators use only the id and label.
 */
public class SS3Participant {
	/**
	 * Hand codes stored in dominantHand; only LEFT_HAND is tested, by isDominantHandRight.
	 */
	public static final String RIGHT_HAND = "R";
	public static final String LEFT_HAND = "L";

	private String id = "";
	private String label = "";
	private String background = "";
	private String comments = "";
	private String dominantHand = "";
	private String fullName = "";
	private String gender = "";
	private String nativeLanguage = "";
	private String parentsInfo = "";
	private String yearOfBirth = "";
	/**
	 * Null means no graph file is linked to this participant.
	 */
	private String graphFileID = null;

	public SS3Participant() {
	}

	public SS3Participant(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getDominantHand() {
		return dominantHand;
	}

	public void setDominantHand(String dominantHand) {
		this.dominantHand = dominantHand;
	}

	/**
	 * Only a hand starting with "L" (left) counts as left-handed; an unset hand is taken as right.
	 */
	public boolean isDominantHandRight() {
		// Example: " left " trims and uppercases to "LEFT", which starts with L, so the result is
		// false; "Right", "" or null all give true.
		return dominantHand == null || !dominantHand.trim().toUpperCase().startsWith(LEFT_HAND);
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNativeLanguage() {
		return nativeLanguage;
	}

	public void setNativeLanguage(String nativeLanguage) {
		this.nativeLanguage = nativeLanguage;
	}

	public String getParentsInfo() {
		return parentsInfo;
	}

	public void setParentsInfo(String parentsInfo) {
		this.parentsInfo = parentsInfo;
	}

	public String getYearOfBirth() {
		return yearOfBirth;
	}

	public void setYearOfBirth(String yearOfBirth) {
		this.yearOfBirth = yearOfBirth;
	}

	public String getGraphFileID() {
		return graphFileID;
	}

	public void setGraphFileID(String graphFileID) {
		this.graphFileID = graphFileID;
	}

	@Override
	public String toString() {
		return label;
	}
}
