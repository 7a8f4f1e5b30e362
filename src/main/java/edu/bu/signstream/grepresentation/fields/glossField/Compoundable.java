package edu.bu.signstream.grepresentation.fields.glossField;

/**
 * A gloss that can be joined to a neighbouring gloss at its start or at its end, so that the two
 * stay together as one compound.
 */
public interface Compoundable {

	public String getID();

	public String getText();

	public String getText(boolean start);

	public boolean isStartCompound();

	public boolean isEndCompound();

	public Compoundable getStartCompound();

	public Compoundable getEndCompound();

	public void setStartCompound(Compoundable startCompound);

	public void setEndCompound(Compoundable endCompound);
}
