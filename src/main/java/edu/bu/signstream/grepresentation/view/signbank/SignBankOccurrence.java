/*
 * Holds one occurrence's attributes as plain strings: the parent variant and the ID are fixed at
 * construction, and the rest are set one by one through setters. The three flags are stored raw
 * but read back as booleans by comparing them with TRUE, so anything other than exactly "T", null
 * included, reads as false. toString shows only some of the fields.
 */
package edu.bu.signstream.grepresentation.view.signbank;

/**
 * One recorded form of a variant: sign type, handedness and the start and end handshapes of each
 * hand. Flags are kept as "T"/"F", the handshape relations as type names ("SAME", "DIFFERENT",
 * ...), the handshapes as coding scheme labels.
 */
public class SignBankOccurrence
{
	/**
	 * Only this exact, case-sensitive string counts as true; "t", "true" or "Y" all read as false.
	 */
	private static final String TRUE = "T";

	/**
	 * Link back to the variant holding this occurrence; the constructor does not add the
	 * occurrence to that variant's map.
	 */
	private final SignBankVariant parentVariant;
	private final String occurrenceID;
	private String signBankResourceFileName;
	private String participant;
	private String signType;
	/**
	 * Kept as the raw string given to the setter; isTwoHanded converts it, while toString prints
	 * the raw value, so an unset field shows as "null".
	 */
	private String twoHanded;
	private String passiveBaseArm;
	private String markedHands;
	/**
	 * The handshape relation and handshape fields from here on are stored unchecked and stay null
	 * until their setter runs.
	 */
	private String leftRightHS;
	private String startEndHS;
	private String startEndLeftHS;
	private String startEndRightHS;
	private String domStartHS;
	private String domEndHS;
	private String nondomStartHS;
	private String nondomEndHS;

	public SignBankOccurrence(SignBankVariant parentVariant, String occurrenceID)
	{
		this.parentVariant = parentVariant;
		this.occurrenceID = occurrenceID;
	}

	public SignBankVariant getParentVariant()
	{
		return parentVariant;
	}

	public String getOccurrenceID()
	{
		return occurrenceID;
	}

	public String getSignBankResourceFileName()
	{
		return signBankResourceFileName;
	}

	public void setSignBankResourceFileName(String signBankResourceFileName)
	{
		this.signBankResourceFileName = signBankResourceFileName;
	}

	public String getParticipant()
	{
		return participant;
	}

	public void setParticipant(String participant)
	{
		this.participant = participant;
	}

	public String getSignType()
	{
		return signType;
	}

	public void setSignType(String signType)
	{
		this.signType = signType;
	}

	public boolean isTwoHanded()
	{
		// TRUE.equals rather than twoHanded.equals, so an unset field gives false instead of
		// throwing.
		return TRUE.equals(twoHanded);
	}

	public void setTwoHanded(String twoHanded)
	{
		this.twoHanded = twoHanded;
	}

	public boolean isPassiveBaseArm()
	{
		return TRUE.equals(passiveBaseArm);
	}

	public void setPassiveBaseArm(String passiveBaseArm)
	{
		this.passiveBaseArm = passiveBaseArm;
	}

	public boolean isMarkedHands()
	{
		return TRUE.equals(markedHands);
	}

	public void setMarkedHands(String markedHands)
	{
		this.markedHands = markedHands;
	}

	public String getLeftRightHS()
	{
		return leftRightHS;
	}

	public void setLeftRightHS(String leftRightHS)
	{
		this.leftRightHS = leftRightHS;
	}

	public String getStartEndHS()
	{
		return startEndHS;
	}

	public void setStartEndHS(String startEndHS)
	{
		this.startEndHS = startEndHS;
	}

	public String getStartEndLeftHS()
	{
		return startEndLeftHS;
	}

	public void setStartEndLeftHS(String startEndLeftHS)
	{
		this.startEndLeftHS = startEndLeftHS;
	}

	public String getStartEndRightHS()
	{
		return startEndRightHS;
	}

	public void setStartEndRightHS(String startEndRightHS)
	{
		this.startEndRightHS = startEndRightHS;
	}

	public String getDomStartHS()
	{
		return domStartHS;
	}

	public void setDomStartHS(String domStartHS)
	{
		this.domStartHS = domStartHS;
	}

	public String getDomEndHS()
	{
		return domEndHS;
	}

	public void setDomEndHS(String domEndHS)
	{
		this.domEndHS = domEndHS;
	}

	public String getNondomStartHS()
	{
		return nondomStartHS;
	}

	public void setNondomStartHS(String nondomStartHS)
	{
		this.nondomStartHS = nondomStartHS;
	}

	public String getNondomEndHS()
	{
		return nondomEndHS;
	}

	public void setNondomEndHS(String nondomEndHS)
	{
		this.nondomEndHS = nondomEndHS;
	}

	@Override
	public String toString()
	{
		// Leaves out participant, base arm, marked hands and the relation fields; each hand's
		// start and end handshapes are joined by "/".
		return "SignBankOccurrence[ID=" + occurrenceID + ", Resource=" + signBankResourceFileName + ", SignType=" + signType
				+ ", TwoHanded=" + twoHanded + ", Dom=" + domStartHS + "/" + domEndHS + ", Nondom=" + nondomStartHS + "/" + nondomEndHS + "]";
	}
}
