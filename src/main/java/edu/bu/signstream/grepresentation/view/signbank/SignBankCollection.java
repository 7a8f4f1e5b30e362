/*
 * Stores sign bank main glosses in a HashMap alongside a SignBankResourceCollection and answers
 * queries over both. Gloss searches walk each main gloss, then its variants, then their
 * occurrences. lookup matches labels while ignoring case, filters each matching gloss by
 * handedness and optionally by handshapes through mainGlossMeetsRequirements and searchHandshapes,
 * and collects the default occurrence of each variant of that gloss. The contains and
 * getOccurrenceWithID methods find a single variant or occurrence by label or ID, and
 * deleteSignBankOccurrence removes one occurrence. Version and global-bank queries scan the
 * resource list by file name.
 */
package edu.bu.signstream.grepresentation.view.signbank;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.signbank.SignBankResource;
import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.function.Function;

/**
 * This class, SignBankCollection, holds the SignBankMainGloss elements and the
 * resource configuration of the sign bank.
 */

public class SignBankCollection
{
    /**
     * The collection which holds the SignBankMainGloss elements.
     */
    private HashMap<String, SignBankMainGloss> mainGlossesList = null;

	/**
	 * Holds the resource configuration options.
	 */
	private SignBankResourceCollection signBankResourceCollection = null;
	
	
	/**
	 * Starts with an empty gloss map and a newly built resource collection.
	 */
	public SignBankCollection()
	{
		mainGlossesList = new HashMap<String,SignBankMainGloss>();
        signBankResourceCollection = new SignBankResourceCollection();
	}
	/**
	 * Keeps the given resource collection as is, and the gloss map starts empty.
	 */
	public SignBankCollection(SignBankResourceCollection resourceCollection)
	{
		mainGlossesList = new HashMap<String,SignBankMainGloss>();
        signBankResourceCollection = resourceCollection;
	}
	
	/**
	 * Returns the stored map itself, so callers that add or remove entries change this collection.
	 */
	public HashMap<String, SignBankMainGloss> getMainGlossesList()
	{
		return mainGlossesList;
	}
	public HashMap<String, SignBankMainGloss> getMainGlossesListFilterByResource(SignBankResource resource)
	{
		return null;
	}
	public SignBankResourceCollection getSignBankResourceCollection()
	{
		return signBankResourceCollection;
	}
	/**
	 * Both capability checks are answered by the resource collection.
	 */
	public boolean canSearchSignBank()
	{
		return signBankResourceCollection.canSearchSignBank();
	}
	public boolean canAddToSignBank()
	{
		return signBankResourceCollection.canAddToSignBank();
	}
	
	/**
	 * Applies the function to the first resource whose file name equals fileName, compared
	 * case-sensitively. Returns null when the list is null or empty or no name matches, so that
	 * result looks the same as a function that returned null.
	 */
	public String getVersion(Function<SignBankResource, String> function, String fileName)
	{
		ArrayList<SignBankResource> resources = signBankResourceCollection.getResourcesList();
		if(resources == null || resources.isEmpty())
		{
			return null;
		}
		else
		{
			for(SignBankResource resource : resources)
			{
				if(resource.getSignBankFileName().equals(fileName))
				{
					return function.apply(resource);
				}
			}
		}
		return null;
	}
	public String getSignBankSchemaVersion (String fileName)
	{
		// The two version getters differ only in the accessor they pass to getVersion.
		return getVersion(SignBankResource::getSchemaVersion, fileName);
	}
	public String getSignBankDataVersion (String fileName)
	{
		return getVersion(SignBankResource::getDataVersion, fileName);
	}
	/**
	 * Reports whether no resource is named globalSignBank.xml. It checks only that such a resource
	 * is listed, not what it holds, and a null or empty list counts as empty.
	 */
	public boolean isGlobalSignBankEmpty()
	{
		ArrayList<SignBankResource> resources = signBankResourceCollection.getResourcesList();
		if(resources == null || resources.isEmpty())
		{
			return true;
		}
		else
		{
			for(SignBankResource resource : resources)
			{
				if(resource.getSignBankFileName().equals("globalSignBank.xml"))
				{
					return false;
				}

			}
			return true;
		}
	}
	/**
	 * Stores version as the current schema version on every resource named globalSignBank.xml. It
	 * does not replace the collection, and it does nothing when the list is null or empty.
	 */
	public void setSignBankResourceCollection(String version)
	{
		ArrayList<SignBankResource> resources = signBankResourceCollection.getResourcesList();
		if(resources == null || resources.isEmpty())
		{
			return;
		}
		else
		{
			for(SignBankResource resource : resources)
			{
				if(resource.getSignBankFileName().equals("globalSignBank.xml"))
				{
					resource.setCurrentSchemaVersion(version);
				}
			}
		}
	}

	
	/**
	 * This method takes the text string and attempts to match it with any collection that are not filtered out by the function parameters
	 * Returns an ArrayList of SignBankOccurrence objects
	 */
	public ArrayList<SignBankOccurrence> lookup(String signLabelText, boolean exactWord, boolean searchHS, boolean searchOneHanded, boolean searchTwoHanded, String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel)
	{
		ArrayList<SignBankOccurrence> resultOccurrences = new ArrayList<SignBankOccurrence>();

		
		// Each main gloss is visited once, and its variants are added at most once: either by the
		// label branch, which then continues, or by the variant loop, which then breaks.
		for(SignBankMainGloss mainGloss : mainGlossesList.values())
		{
            
            // Both strings are upper-cased, so matching ignores case. Example: with exactWord
            // false, "hou" matches the gloss "HOUSE" through contains but not through equals. An
            // empty search text is contained in every label, so it matches every gloss.
            boolean exactMatch = mainGloss.getMainGlossLabel().toUpperCase().equals(signLabelText.toUpperCase());
            boolean closeMatch = mainGloss.getMainGlossLabel().toUpperCase().contains(signLabelText.toUpperCase());

			// An exact match always qualifies, and a substring match counts only when exactWord is
			// false. A qualifying gloss is settled here, and its variant labels are not examined
			// whether or not it meets the requirements.
			if((!exactWord && closeMatch) || exactMatch)
            {
                if(mainGlossMeetsRequirements(mainGloss,  searchHS,  searchOneHanded,  searchTwoHanded,  domStartHSImageLabel,  nondomStartHSImageLabel,  domEndHSImageLabel,  nondomEndHSImageLabel))
                {
                    addAllVariants(mainGloss, resultOccurrences);
                }
				continue;
				
			}
			
			
			// Reached only when the main gloss label did not qualify. Any one matching variant
			// label brings in all of the gloss's variants, not just the matching one.
			for(SignBankVariant variant : mainGloss.getVariantsList().values())
			{
				String variantLabel = variant.getVariantLabel();
				// With exactWord, the whole variant label must equal the text, ignoring case.
				// Otherwise it only has to contain the text. Empty variant labels are skipped.
				if(!variantLabel.isEmpty() && variantLabel != "" && (exactWord ? variantLabel.toUpperCase().equals(signLabelText.toUpperCase()) : variantLabel.toUpperCase().contains(signLabelText.toUpperCase())))
				{
					if(mainGlossMeetsRequirements(mainGloss,  searchHS,  searchOneHanded,  searchTwoHanded,  domStartHSImageLabel,  nondomStartHSImageLabel,  domEndHSImageLabel,  nondomEndHSImageLabel))
                    {   
                        addAllVariants(mainGloss, resultOccurrences);
                    }
                    // Stop after the first matching variant; otherwise the variants
                    // of the same gloss would be added once per matching variant
					break;
				}
			}	
		}

		// Results follow HashMap iteration order, which is unspecified.
		return resultOccurrences;
	}

    /**
	 * This method looks up the text string as an exact word.
	 * Returns the first SignBankOccurrence found whose variant label equals the text.
	 */
	public SignBankOccurrence lookupSpecificVariantMatchingText(String variantLabelText)
	{
        // Requests exact labels, either handedness and no handshape filter, so the null handshape
        // labels are never read.
        ArrayList<SignBankOccurrence> occurrences = lookup(variantLabelText, true, false, true, true, null, null, null, null);
        if (occurrences.size() == 0) {
            return null;
        }
        
        // lookup also returns every variant of a gloss whose main label matched, so each
        // occurrence's parent variant is checked again here. This test strips the stored label and
        // is case-sensitive, unlike lookup. Example: for the text "BOOK", a variant labelled "BOOK
        // " is returned, but "book" is not.
        for (SignBankOccurrence occurrence : occurrences) {
            SignBankVariant parentVariant = occurrence.getParentVariant();
            String variantLabel = parentVariant.getVariantLabel().strip();
            if (variantLabel.equals(variantLabelText)) {
                return occurrence; 
            }
        }

        // Null when no returned occurrence has a variant label equal to the text.
        return null;
    }

    /**
     * A gloss passes when some variant's default occurrence has an allowed handedness and, if
     * searchHS is set, some variant has an occurrence with matching handshapes. The two conditions
     * are tracked separately across all variants, so different variants may satisfy each. With
     * both handedness flags false, no gloss passes.
     */
    private boolean mainGlossMeetsRequirements(SignBankMainGloss mainGloss, boolean searchHS, boolean searchOneHanded, boolean searchTwoHanded, String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel)
    {
        boolean meetsHandedRequirement = false;
        // Starts true when handshapes are not searched, which means searchHandshapes is never
        // called in that case.
        boolean meetsHandshapeRequirement = !searchHS;
        for (SignBankVariant v : mainGloss.getVariantsList().values())
        {
            // Check default occurrence of all variants
            if (v.getDefaultOccurrence()!=null)
            {
                    // Example: with searchOneHanded true and searchTwoHanded false, a variant
                    // whose default occurrence is one-handed satisfies the requirement, and a
                    // two-handed default does not.
                    if((searchOneHanded && !v.getDefaultOccurrence().isTwoHanded()) || (searchTwoHanded && v.getDefaultOccurrence().isTwoHanded()))
                    {
                        meetsHandedRequirement = true;
                    }
            }

            // After one variant has matched, later variants are not searched for handshapes.
            if(!meetsHandshapeRequirement)
            {
                meetsHandshapeRequirement = searchHandshapes(searchOneHanded, searchTwoHanded, v, domStartHSImageLabel, nondomStartHSImageLabel, domEndHSImageLabel, nondomEndHSImageLabel);
            }
        }
        return (meetsHandedRequirement && meetsHandshapeRequirement);
    }

    /**
     * Only default occurrences are collected, and a variant without one contributes nothing.
     */
    private void addAllVariants(SignBankMainGloss mainGloss, ArrayList<SignBankOccurrence> resultOccurrences)
    {
        for (SignBankVariant v : mainGloss.getVariantsList().values())
        {
            if (v.getDefaultOccurrence() != null)
            {
                resultOccurrences.add(v.getDefaultOccurrence());
            }
        }	
    }

    /**
     * Returns true at the first occurrence of the variant whose handshapes pass the handedness
     * rules below. It returns false when none passes or the variant has no occurrences.
     */
    private boolean searchHandshapes(boolean searchOneHanded, boolean searchTwoHanded, SignBankVariant variant, String domStartHSImageLabel, String nondomStartHSImageLabel, String domEndHSImageLabel, String nondomEndHSImageLabel)
    {
        // Check all occurrences of the variant
        for (SignBankOccurrence occurrence : variant.getOccurrencesList().values())
        {
            String domStartHS = occurrence.getDomStartHS();
            String domEndHS = occurrence.getDomEndHS();
            String nondomStartHS = occurrence.getNondomStartHS();
            String nondomEndHS = occurrence.getNondomEndHS();
            boolean occTwoHanded = occurrence.isTwoHanded();
            boolean matchFound = false;
            
            // When both kinds are wanted, each occurrence is judged by its own kind: a two-handed
            // occurrence must match all four labels, and a one-handed one only the dominant start
            // and end.
            if(searchOneHanded && searchTwoHanded)
            {
                if(occTwoHanded)
                {
                    if(Util.matchSignBank(domStartHSImageLabel, domStartHS) && 
                            Util.matchSignBank(domEndHSImageLabel, domEndHS) && 
                            Util.matchSignBank(nondomStartHSImageLabel, nondomStartHS) &&
                            Util.matchSignBank(nondomEndHSImageLabel, nondomEndHS))
                    {
                        matchFound = true;
                    }
                }
                else if(Util.matchSignBank(domStartHSImageLabel, domStartHS) && 
                        Util.matchSignBank(domEndHSImageLabel, domEndHS))
                {
                    matchFound = true;
                }
            }
            else if(searchOneHanded && !occTwoHanded)
            {
                // One-handed search alone skips two-handed occurrences and compares only the
                // dominant handshapes.
                if(Util.matchSignBank(domStartHSImageLabel, domStartHS) && 
                        Util.matchSignBank(domEndHSImageLabel, domEndHS))
                    {
                        matchFound = true;
                    }
            }
            else if(searchTwoHanded && occTwoHanded)
            {
                // Two-handed search alone skips one-handed occurrences and requires all four
                // labels to match.
                if(Util.matchSignBank(domStartHSImageLabel, domStartHS) && 
                        Util.matchSignBank(domEndHSImageLabel, domEndHS) && 
                        Util.matchSignBank(nondomStartHSImageLabel, nondomStartHS) &&
                        Util.matchSignBank(nondomEndHSImageLabel, nondomEndHS))
                {
                    matchFound = true;
                }
            }
            
            if(matchFound)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first occurrence whose ID and resource file name both equal the argument's, and
     * removes the entry keyed by that ID from its variant's occurrences map. Returning right after
     * remove stops iteration over the map just changed, which a HashMap iterator would reject. A
     * null argument or no match leaves the collection unchanged.
     */
    public void deleteSignBankOccurrence(SignBankOccurrence signBankOccurrence)
	{
		if(signBankOccurrence == null)return;
		String occID = signBankOccurrence.getOccurrenceID();
		String resourceFileName = signBankOccurrence.getSignBankResourceFileName();
		for(SignBankMainGloss mainGloss : mainGlossesList.values())
		{
			for(SignBankVariant variant : mainGloss.getVariantsList().values())
			{
				for(SignBankOccurrence occurrence : variant.getOccurrencesList().values())
				{
					if(occurrence.getOccurrenceID().equals(occID) && occurrence.getSignBankResourceFileName().equals(resourceFileName))
					{
						variant.getOccurrencesList().remove(occID);
						return;
					}
				}
			}
		}
	}
    
    /**
	 * This method takes strings representing a main gloss label and variant
     * label and attempts to return the associated variant.
     * Pre-condition: variants have unique labels
	 */
    public SignBankVariant contains(String mainGlossStr, String variantStr)
    {
        // Both labels are upper-cased so that matching ignores case, so neither argument may be
        // null.
        mainGlossStr = mainGlossStr.toUpperCase();
        variantStr = variantStr.toUpperCase();
        SignBankMainGloss currentMainGloss;
        HashMap<String,SignBankVariant> variants = null; 
        String currentMainGlossStr;
        String currentVariantStr;
        // Loop through main gloss objects
        for (Iterator<SignBankMainGloss> iteratorMainGloss = mainGlossesList.values().iterator(); iteratorMainGloss.hasNext();)
        {
            // Save the current main gloss oject and get variants list
            currentMainGloss = iteratorMainGloss.next();
            currentMainGlossStr = currentMainGloss.getMainGlossLabel().toUpperCase();
            // A gloss whose label matches but lacks the variant does not end the search, and later
            // glosses with the same label are still tried.
            if (currentMainGlossStr.equals(mainGlossStr))
            {
            variants = currentMainGloss.getVariantsList();
            // Loop through variant objects
                for (Iterator<SignBankVariant> iteratorVariant = variants.values().iterator(); iteratorVariant.hasNext();)
                {
                    // Save the current variant and return if it is the same
                    // as variantStr
                    SignBankVariant currentVariant = iteratorVariant.next();
                    currentVariantStr = currentVariant.getVariantLabel().toUpperCase();
                    if (currentVariantStr.equals(variantStr))
                    {
                        return currentVariant;
                    }
                }

            }
        }
        // Null when no main gloss with that label holds a variant with that label.
        return null;
    }
    /**
	 * This method takes string representing a variant label and attempts to return the associated variant.
     * Pre-condition: variants have unique labels across all main gloss groups
	 */
    public SignBankVariant contains(String variantStr)
    {
        // Searches the variants of every main gloss, ignoring case. When labels are duplicated,
        // the variant returned depends on HashMap iteration order.
        variantStr = variantStr.toUpperCase();
        SignBankMainGloss currentMainGloss;
        HashMap<String,SignBankVariant> variants = null; 
        String currentVariantStr;
        // Loop through main gloss objects
        for (Iterator<SignBankMainGloss> iteratorMainGloss = mainGlossesList.values().iterator(); iteratorMainGloss.hasNext();)
        {
            // Save the current main gloss oject and get variants list
            currentMainGloss = iteratorMainGloss.next();
            variants = currentMainGloss.getVariantsList();

            // Loop through variant objects
            for (Iterator<SignBankVariant> iteratorVariant = variants.values().iterator(); iteratorVariant.hasNext();)
            {
                // Save the current variant and return if it is the same
                // as variantStr
                SignBankVariant currentVariant = iteratorVariant.next();
                currentVariantStr = currentVariant.getVariantLabel().toUpperCase();
                if (currentVariantStr.equals(variantStr))
                {
                    return currentVariant;
                }
            }

        }
        return null;
    }
    
    /**
     * Finds the gloss whose ID equals mainGlossID, then its variant with variantID, and asks that
     * variant for occurrenceID. IDs are compared case-sensitively, and null is returned when any
     * level fails to match.
     */
    public SignBankOccurrence getOccurrenceWithID(String mainGlossID, String variantID, String occurrenceID)
    {
        HashMap<String,SignBankVariant> variants = null;
        String currentMainGlossID = null;
        String currentVariantID = null;
        // Loop through main gloss objects
        for (Iterator<SignBankMainGloss> iteratorMainGloss = mainGlossesList.values().iterator(); iteratorMainGloss.hasNext();)
        {
            // Save the current main gloss oject and get variants list
            SignBankMainGloss currentMainGloss = iteratorMainGloss.next();
            currentMainGlossID = currentMainGloss.getMainGlossID();
            if (currentMainGlossID.equals(mainGlossID))
            {
            variants = currentMainGloss.getVariantsList();
            // Loop through variant objects
                for (Iterator<SignBankVariant> iteratorVariant = variants.values().iterator(); iteratorVariant.hasNext();)
                {
                    // Save the current variant and look up the occurrence if
                    // its ID is variantID
                    SignBankVariant currentVariant = iteratorVariant.next();
                    currentVariantID = currentVariant.getVariantID();
                    if (currentVariantID.equals(variantID))
                    {
                        SignBankOccurrence occurrence = currentVariant.getOccurrenceByID(occurrenceID);
                        // A null from the variant lets the search continue through the remaining
                        // variants and glosses.
                        if (occurrence != null)
                        {
                            return occurrence;
                        }
                    }
                }

            }
        }
        return null;
    }
    @Override
	public String toString()
	{
		// Lists every main gloss and then every resource, each on its own line, between the
		// bracketed header and footer.
		String ret = "SignBankCollection[";
		for(SignBankMainGloss mainGloss : mainGlossesList.values())
		{
			ret += "\n" + mainGloss.toString();
		}
		for(SignBankResource resource : signBankResourceCollection.getResourcesList())
		{
			ret += "\n" + resource.toString();
		}
		ret += "\n/SignBankCollection]";
		return ret;
	}
}
