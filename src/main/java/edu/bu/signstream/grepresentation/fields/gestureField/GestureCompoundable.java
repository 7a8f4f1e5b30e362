package edu.bu.signstream.grepresentation.fields.gestureField;

/**
 * A gesture that can be joined to a neighbouring gesture at its start or at its end.
 */
public interface GestureCompoundable {

	public String getID();

	public String getText(boolean start);

	public boolean isStartCompound();

	public boolean isEndCompound();

	public GestureCompoundable getStartCompound();

	public GestureCompoundable getEndCompound();

	public void setStartCompound(GestureCompoundable startCompound);

	public void setEndCompound(GestureCompoundable endCompound);
}
