/*
 * Holds a gloss label whose start and end movie times are each flagged final or not, plus optional
 * links to another Compoundable at its start and at its end. Times are stored as doubles but set
 * only from ints. The time getters round them and map them through the shared video time range to
 * Time values. The coordinate getters then pass those Time values through the converter supplied
 * to the constructor. Selection, colour and font metrics are display state kept for the drawing
 * code.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;
import java.awt.FontMetrics;

public class NotCompleteGlossEvent implements Compoundable {

	private String id = "";

	private String text = "";

	/**
	 * The -1 default is always overwritten, because the constructor stores the int it receives
	 * through setStartMovieTime.
	 */
	private double startMovieTime = -1;

	private double endMovieTime = -1;

	private boolean startMovieTimeFinal = false;

	private boolean endMovieTimeFinal = false;

	/**
	 * Non-null means this event is joined at its start to another Compoundable; isStartCompound
	 * reports exactly that test.
	 */
	private Compoundable startCompound = null;

	private Compoundable endCompound = null;

	private FontMetrics fontMetrics;

	private Color color = Color.BLUE;
	
	/**
	 * Only the constructor sets this, so whatever is passed there must be usable when
	 * getStartTimeCoordinate or getEndTimeCoordinate runs.
	 */
	private CoordinateTimeConverter convertor = null;

	private boolean selected = false;

	public NotCompleteGlossEvent(String text, int startMovieTime, boolean startMovieTimeFinal, int endMovieTime, boolean endMovieTimeFinal, CoordinateTimeConverter convertor) {
		this.convertor = convertor;
		this.text = text;
		// Going through the public setters means each time is always stored together with its
		// final flag.
		setStartMovieTime(startMovieTime, startMovieTimeFinal);
		setEndMovieTime(endMovieTime, endMovieTimeFinal);
	}

	/**
	 * @return Returns the id.
	 */
	public String getID() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public void setID(String id) {
		this.id = id;
	}

	public boolean isEndCompound() {
		return endCompound != null;
	}

	public boolean isStartCompound() {
		return startCompound != null;
	}

	public Compoundable getEndCompound() {
		return endCompound;
	}

	public Compoundable getStartCompound() {
		return startCompound;
	}

	public void setEndCompound(Compoundable endCompound) {
		this.endCompound = endCompound;
	}

	public void setStartCompound(Compoundable startCompound) {
		this.startCompound = startCompound;
	}

	public void setFontMetrics(FontMetrics fontMetrics) {
		this.fontMetrics = fontMetrics;
	}

	/**
	 * @return Returns the fontMetrics.
	 */
	public FontMetrics getFontMetrics() {
		return fontMetrics;
	}

	public Time getStartTimeInfo() {
		// Rounding a double that came from an int gives back that int as a long, e.g. 1500 maps to
		// time(1500, TIMESTAMP) on the singleton's current video time range.
		return SS3Singleton.getVideoTimeRange().time(Math.round(startMovieTime), TimeUnit.TIMESTAMP);
	}

	public Time getEndTimeInfo() {
		return SS3Singleton.getVideoTimeRange().time(Math.round(endMovieTime), TimeUnit.TIMESTAMP);
	}

	public double getEndTimeCoordinate() {
		// The coordinate is derived in two steps: the stored movie time becomes a Time via the
		// shared range, then the convertor maps that Time to a coordinate.
		return convertor.convertTimeInfoToCoordinate(getEndTimeInfo());
	}

	/**
	 * @return Returns the endMovieTimeFinal.
	 */
	public boolean isEndMovieTimeFinal() {
		return endMovieTimeFinal;
	}

	public double getStartTimeCoordinate() {
		return convertor.convertTimeInfoToCoordinate(getStartTimeInfo());
	}

	/**
	 * @return Returns the startMovieTimeFinal.
	 */
	public boolean isStartMovieTimeFinal() {
		return startMovieTimeFinal;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * The start flag is ignored; the whole text is returned.
	 */
	public String getText(boolean start) {
		return getText();
	}

	/**
	 * @param endMovieTime
	 *            The endMovieTime to set.
	 */
	public void setEndMovieTime(int endMovieTime, boolean endMovieTimeFinal) {
		this.endMovieTime = endMovieTime;
		this.endMovieTimeFinal = endMovieTimeFinal;
	}

	/**
	 * @param startMovieTime
	 *            The startMovieTime to set.
	 */
	public void setStartMovieTime(int startMovieTime, boolean startMovieTimeFinal) {
		this.startMovieTime = startMovieTime;
		this.startMovieTimeFinal = startMovieTimeFinal;
	}

	/**
	 * @param string
	 *            The text to set.
	 */
	public void setText(String string) {
		this.text = string;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param b
	 *            The selected to set.
	 */
	public void setSelected(boolean b) {
		selected = b;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * @param color
	 *            The color to set.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The times print as raw doubles, e.g. "startMovieTime = 1500.0".
		StringBuffer sb = new StringBuffer();
		sb.append("NotCompleteGlossEvent: ");
		sb.append(text);
		sb.append(", startMovieTime = ");
		sb.append(startMovieTime);
		sb.append(", endMovieTime = ");
		sb.append(endMovieTime);
		sb.append(", startMovieTimeFinal = ");
		sb.append(startMovieTimeFinal);
		sb.append(", endMovieTimeFinal = ");
		sb.append(endMovieTimeFinal);
		return sb.toString();
	}

}
