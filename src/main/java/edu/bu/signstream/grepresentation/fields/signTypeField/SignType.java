package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

/**
 * The kind of sign a gloss stands for. toString gives the label shown on the sign type row.
 */
public enum SignType {
	NONE(""),
	LEXICAL("lexical"),
	FINGERSPELLED("fingerspelled"),
	LOAN("loan"),
	NUMBER("number"),
	CLASSIFIER("classifier"),
	GESTURE("gesture");

	private final String label;

	private SignType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}

	/**
	 * Reads the sign type flags of the gloss's properties. A gloss with none of them set gives
	 * NONE.
	 */
	public static SignType getSignTypeFromGloss(GlossChainedEventsEntity gloss) {
		GlossEntityProperties properties = gloss.getGlossEntityProperties();
		if (properties.isFingerspelled()) {
			return FINGERSPELLED;
		} else if (properties.isLoan()) {
			return LOAN;
		} else if (properties.isNumber()) {
			return NUMBER;
		} else if (properties.isLexical()) {
			return LEXICAL;
		} else if (properties.isClassifier()) {
			return CLASSIFIER;
		} else if (properties.isGesture()) {
			return GESTURE;
		}
		return NONE;
	}
}
