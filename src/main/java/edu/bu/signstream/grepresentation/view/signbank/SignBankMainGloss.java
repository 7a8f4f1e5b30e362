/*
 * Holds one main gloss's ID, label and default variant ID, all fixed at construction, plus a map
 * of its variants. getVariantsList hands out the map itself, so variants are added by writing into
 * it.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import java.util.HashMap;

/**
 * A main gloss of the sign bank with its variants, keyed by variant label.
 */
public class SignBankMainGloss
{
	private final String mainGlossID;
	private final String mainGlossLabel;
	private final String defaultVariantID;
	/**
	 * Starts empty, and getVariantsList returns this same map, so whatever callers put into it or
	 * remove changes this gloss.
	 */
	private final HashMap<String, SignBankVariant> variantsList = new HashMap<String, SignBankVariant>();

	public SignBankMainGloss(String mainGlossID, String mainGlossLabel, String defaultVariantID)
	{
		this.mainGlossID = mainGlossID;
		this.mainGlossLabel = mainGlossLabel;
		this.defaultVariantID = defaultVariantID;
	}

	public String getMainGlossID()
	{
		return mainGlossID;
	}

	public String getMainGlossLabel()
	{
		return mainGlossLabel;
	}

	public String getDefaultVariantID()
	{
		return defaultVariantID;
	}

	public HashMap<String, SignBankVariant> getVariantsList()
	{
		return variantsList;
	}

	@Override
	public String toString()
	{
		// Each variant follows on its own line, indented two spaces, in HashMap order, and the
		// closing bracket comes after the last one.
		String ret = "SignBankMainGloss[ID=" + mainGlossID + ", Label=" + mainGlossLabel + ", DefaultVariantID=" + defaultVariantID;
		for (SignBankVariant variant : variantsList.values())
		{
			ret += "\n  " + variant.toString();
		}
		return ret + "]";
	}
}
