package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The gloss window of a database: the display time period, the temporal partitions and the ids
 * of the fields shown in every utterance.
 */
public class SS3GlossWindow {
	private SS3GlossWindowSegment displayTimePeriod = null;
	private ArrayList<SS3TemporalPartition> temporalPartitions = new ArrayList<SS3TemporalPartition>();
	private Set<String> permanentFieldIDs = new HashSet<String>();

	public SS3GlossWindowSegment getDisplayTimePeriod() {
		return displayTimePeriod;
	}

	public void setDisplayTimePeriod(SS3GlossWindowSegment displayTimePeriod) {
		this.displayTimePeriod = displayTimePeriod;
	}

	/**
	 * The live list, in display order.
	 */
	public ArrayList<SS3TemporalPartition> getTemporalPartitions() {
		return temporalPartitions;
	}

	public void setTemporalPartitions(ArrayList<SS3TemporalPartition> temporalPartitions) {
		this.temporalPartitions = temporalPartitions;
	}

	public void addTemporalPartition(SS3TemporalPartition partition) {
		temporalPartitions.add(partition);
	}

	public void removeTemporalPartition(SS3TemporalPartition partition) {
		temporalPartitions.remove(partition);
	}

	/**
	 * The first partition with that label, or null.
	 */
	public SS3TemporalPartition getTemporalPartitionByLabel(String label) {
		for (SS3TemporalPartition partition : temporalPartitions) {
			if (partition.getLabel().equals(label)) {
				return partition;
			}
		}
		return null;
	}

	public SS3TemporalPartition getTemporalPartitionByID(String id) {
		for (SS3TemporalPartition partition : temporalPartitions) {
			if (partition.getID().equals(id)) {
				return partition;
			}
		}
		return null;
	}

	public void addPermanentFieldAsID(String fieldID) {
		permanentFieldIDs.add(fieldID);
	}

	public void removePermanentFieldAsID(String fieldID) {
		permanentFieldIDs.remove(fieldID);
	}

	public Set<String> getPermanentFieldIDs() {
		return permanentFieldIDs;
	}
}
