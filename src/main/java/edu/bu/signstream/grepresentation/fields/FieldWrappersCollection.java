/*
 * Holds the ordered list of field wrappers for one view and answers questions across them. Lookups
 * scan the list in order and return the first match, so list order settles ties, hit tests
 * included. Selection, unselection and repaint are sent on to every wrapper. Start and end times
 * are folded across all wrappers with min or max, using -1 when the list is empty.
 */
package edu.bu.signstream.grepresentation.fields;

import java.util.ArrayList;

public class FieldWrappersCollection {

	private ArrayList<FieldWrapper> wrappers =
			new ArrayList<FieldWrapper>();

	public ArrayList<FieldWrapper> getWrappers() {
		return wrappers;
	}

	public void unselectAll() {
		for (FieldWrapper wrapper : wrappers) {
			wrapper.unselectAll();
		}
	}

	public void removeWrapper(FieldWrapper wrapper) {
		wrappers.remove(wrapper);
	}

	public void removeFieldWrapperWithFieldID(String fieldID) {
		FieldWrapper wrapper = getFieldWrapperWithFieldID(fieldID);
		wrappers.remove(wrapper);
	}

	/**
	 * toIndex refers to the list after the removal: moving 0 to 2 in [A,B,C] gives [B,C,A].
	 */
	public void moveField(int fromIndex, int toIndex) {
		FieldWrapper o = wrappers.remove(fromIndex);
		wrappers.add(toIndex, o);
	}

	/**
	 * Only checks that some wrapper's field has this ID, ignoring case; the wrapper's visible flag
	 * is not read, and a null ID gives false.
	 */
	public boolean isFieldVisible(String fieldID) {
		for (FieldWrapper wrapper : wrappers) {
			if (fieldID != null && wrapper.getField() != null)
				if (fieldID.equalsIgnoreCase(wrapper.getField().getFieldID()))
					return true;
		}
		return false;
	}

	/**
	 * Falls back to the first wrapper when none is updatable, and returns null only when the list
	 * is empty.
	 */
	public FieldWrapper getUpdatableFieldWrapper() {
		for (FieldWrapper wrapper : wrappers) {
			if (wrapper.isUpdatable())
				return wrapper;
		}
		if (!this.wrappers.isEmpty())
			return wrappers.get(0);
		return null;
	}

	public void removeAll() {
		wrappers.clear();
	}

	public void repaint() {
		for (FieldWrapper wrapper : wrappers) {
			wrapper.repaint();
		}
	}

	public FieldWrapper getFieldWrapper(String dType) {
		for (FieldWrapper wrapper : wrappers) {
			String type = wrapper.getType();
			// Matches the wrapper's type string, not its field ID.
			if (dType.equalsIgnoreCase(type))
				return wrapper;
		}
		return null;
	}

	public FieldWrapper getFieldWrapperWithFieldID(String fieldID) {
		for (FieldWrapper wrapper : wrappers) {
			if (fieldID.equalsIgnoreCase(wrapper.getField().getFieldID()))
				return wrapper;
		}
		return null;
	}

	public ArrayList<FieldWrapper> getVisibleWrappers() {
		ArrayList<FieldWrapper> list = new ArrayList<FieldWrapper>();
		for (FieldWrapper wrapper : wrappers) {
			if (wrapper.isVisible())
				list.add(wrapper);
		}
		return list;
	}

	public FieldWrapper getFieldWrapperAt(int y) {
		for (FieldWrapper wrapper : wrappers) {
			// When visible wrappers overlap at y, the one earliest in the list wins.
			if (wrapper.isVisible() && wrapper.contains(y))
				return wrapper;
		}
		return null;
	}

	public int getSize() {
		return this.wrappers.size();
	}

	public void addFieldWrapper(FieldWrapper wrapper) {
		this.wrappers.add(wrapper);
	}

	public void addFieldWrapperAfter(FieldWrapper wrapperToAdd, FieldWrapper wrapperToAddAfter) {

		// Nothing is added when either argument is null or when wrapperToAddAfter is not in the
		// list.
		if (wrapperToAdd == null || wrapperToAddAfter == null)
			return;
		for (int i = 0; i < this.wrappers.size(); i++) {
			if (wrapperToAddAfter.equals(this.wrappers.get(i))) {

				this.wrappers.add(i + 1, wrapperToAdd);
			}
		}
	}

	public double getStartTime() {

		// With no wrappers the result is -1; otherwise it is the smallest start time, skipping
		// null entries after the first.
		double startTime = -1;
		if (wrappers.size() > 0) {
			FieldWrapper wrpr = wrappers.get(0);
			startTime = wrpr.getStartTime();
			for (int i = 1; i < wrappers.size(); i++) {
				FieldWrapper wrapper = wrappers.get(i);
				if (wrapper != null) {
					double time = wrapper.getStartTime();
					startTime = Math.min(startTime, time);
				}
			}
		}
		return startTime;
	}

	public double getEndTime() {

		double endTime = -1;

		if (wrappers.size() > 0) {
			FieldWrapper wrpr = wrappers.get(0);
			// The first wrapper seeds the maximum and is visited again by the loop, which does not
			// change the result.
			endTime = wrpr.getEndTime();
			for (FieldWrapper wrapper : wrappers) {

				if (wrapper != null) {
					double time = wrapper.getEndTime();
					endTime = Math.max(endTime, time);
				}
			}
		}
		return endTime;
	}

	public double getEndTimeCoordinate() {

		// -1 for an empty list, otherwise the largest end coordinate among the wrappers.
		double endCoord = -1;

		if (wrappers.size() > 0) {
			FieldWrapper wrpr = wrappers.get(0);
			endCoord = wrpr.getEndTimeCoordinate();
			for (FieldWrapper wrapper : wrappers) {
				double coord = wrapper.getEndTimeCoordinate();
				endCoord = Math.max(endCoord, coord);
			}
		}
		return endCoord;
	}

	public Event getSelectedEvent() {
		for (FieldWrapper wrapper : wrappers) {
			Event event = wrapper.getSelectedEvent();
			if (event != null)
				return event;
		}
		return null;
	}

	/**
	 * Same scan as getSelectedEvent, but returns the wrapper that holds the selected event.
	 */
	public FieldWrapper getSelectedFieldWrapper() {
		for (FieldWrapper wrapper : wrappers) {
			Event event = wrapper.getSelectedEvent();
			if (event != null)
				return wrapper;
		}
		return null;
	}

	public EventsEntity getSelectedEntity() {
		for (FieldWrapper wrapper : wrappers) {
			EventsEntity entity = wrapper.getSelectedEntity();
			if (entity != null)
				return entity;
		}
		return null;
	}

	public void selectItemIfEntitySelected() {
		for (FieldWrapper wrapper : wrappers) {
			wrapper.selectItemIfEntitySelected();
		}
	}

	public void selectEntityIfItemSelected() {
		for (FieldWrapper wrapper : wrappers) {
			wrapper.selectEntityIfItemSelected();
		}
	}
}
