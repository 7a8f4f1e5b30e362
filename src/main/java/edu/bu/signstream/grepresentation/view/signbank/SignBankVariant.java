package edu.bu.signstream.grepresentation.view.signbank;

import java.util.HashMap;

/**
 * A variant of a main gloss with its occurrences, keyed by occurrence ID.
 */
public class SignBankVariant
{
	private final SignBankMainGloss parentMainGloss;
	private final String variantID;
	private final String variantLabel;
	private final String defaultOccurrenceID;
	/**
	 * Position of the variant among its main gloss's variants, as written in the bank.
	 */
	private final String order;
	private final HashMap<String, SignBankOccurrence> occurrencesList = new HashMap<String, SignBankOccurrence>();

	public SignBankVariant(SignBankMainGloss parentMainGloss, String variantID, String variantLabel,
			String defaultOccurrenceID, String order)
	{
		this.parentMainGloss = parentMainGloss;
		this.variantID = variantID;
		this.variantLabel = variantLabel;
		this.defaultOccurrenceID = defaultOccurrenceID;
		this.order = order;
	}

	/**
	 * Compound signs are written with their parts joined by "+".
	 */
	public static boolean isCompound(String label)
	{
		return label.contains("+");
	}

	public SignBankMainGloss getParentMainGloss()
	{
		return parentMainGloss;
	}

	public String getVariantID()
	{
		return variantID;
	}

	public String getVariantLabel()
	{
		return variantLabel;
	}

	public String getDefaultOccurrenceID()
	{
		return defaultOccurrenceID;
	}

	public String getOrder()
	{
		return order;
	}

	public HashMap<String, SignBankOccurrence> getOccurrencesList()
	{
		return occurrencesList;
	}

	/**
	 * Null when the variant has no occurrence with that ID.
	 */
	public SignBankOccurrence getOccurrenceByID(String occurrenceID)
	{
		return occurrencesList.get(occurrenceID);
	}

	/**
	 * Null when the default occurrence is not among the occurrences.
	 */
	public SignBankOccurrence getDefaultOccurrence()
	{
		return occurrencesList.get(defaultOccurrenceID);
	}

	@Override
	public String toString()
	{
		String ret = "SignBankVariant[ID=" + variantID + ", Label=" + variantLabel + ", DefaultOccurrenceID=" + defaultOccurrenceID;
		for (SignBankOccurrence occurrence : occurrencesList.values())
		{
			ret += "\n    " + occurrence.toString();
		}
		return ret + "]";
	}
}
