package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A temporal partition of the gloss window: its segment tiers, the default tier, and a summary
 * segment holding the distinct utterances of all its tiers.
 */
public class SS3TemporalPartition {
	private String ID = "";
	private String label = "";
	private ArrayList<SS3GlossWindowSegment> segments = new ArrayList<SS3GlossWindowSegment>();
	private SS3GlossWindowSegment defaultSegment = null;
	private SS3GlossWindowSegment glossWindowSegment = new SS3GlossWindowSegment();

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		for (SS3GlossWindowSegment segment : segments) {
			for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
				item.setPartitionLabel(label);
			}
		}
	}

	public void addTemporalPartitionSegment(SS3GlossWindowSegment segment) {
		segments.add(segment);
	}

	public void addTemporalPartitionSegment(int index, SS3GlossWindowSegment segment) {
		segments.add(index, segment);
	}

	/**
	 * Removing the default tier makes the first remaining tier the default.
	 */
	public void removeTemporalPartitionSegment(SS3GlossWindowSegment segment) {
		segments.removeIf(s -> s == segment);
		if (segment == defaultSegment) {
			setDefaultSegment(segments.isEmpty() ? null : segments.get(0));
		}
	}

	/**
	 * The live list, in display order.
	 */
	public ArrayList<SS3GlossWindowSegment> getTemporalPartitionSegments() {
		return segments;
	}

	/**
	 * The first tier with that label, or null.
	 */
	public SS3GlossWindowSegment getTemporalPartitionSegmentByLabel(String label) {
		for (SS3GlossWindowSegment segment : segments) {
			if (segment.getLabel().equals(label)) {
				return segment;
			}
		}
		return null;
	}

	public SS3GlossWindowSegment getTemporalPartitionSegmentByID(String id) {
		for (SS3GlossWindowSegment segment : segments) {
			if (segment.getID().equals(id)) {
				return segment;
			}
		}
		return null;
	}

	public SS3GlossWindowSegment getDefaultSegment() {
		return defaultSegment;
	}

	/**
	 * Only one tier of the partition is the default.
	 */
	public void setDefaultSegment(SS3GlossWindowSegment segment) {
		for (SS3GlossWindowSegment s : segments) {
			s.setDefault(s == segment);
		}
		if (segment != null) {
			segment.setDefault(true);
		}
		this.defaultSegment = segment;
	}

	public SS3GlossWindowSegment getGlossWindowSegment() {
		return glossWindowSegment;
	}

	public void setGlossWindowSegment(SS3GlossWindowSegment segment) {
		this.glossWindowSegment = segment;
	}

	@Override
	public String toString() {
		return label;
	}
}
