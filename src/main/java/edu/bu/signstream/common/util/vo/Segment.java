/*
 * Pairs a participant id and a primary-participant flag with that participant's tracks, which are
 * kept in a HashMap keyed by track id. The constructors and setTracks store the given map by
 * reference, and getTracks returns it as is, so changes made through either side show up in the
 * segment.
 */
package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.common.util.Sorter;
import edu.bu.signstream.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Segment {
	// Participant id the segment belongs to
	private String participantId;
	
	// Whether this segment belongs to the primary participant
	private boolean primaryParticipant = false; 
	
	// Key is Track ID
	private HashMap<String, Track> tracks = new HashMap<String, Track>();
	
	/**
	 * Leaves participantId null, the flag false and tracks an empty map.
	 */
	public Segment(){}
	
	/**
	 * The flag arrives as a string and Util.str2Bool turns it into a boolean.
	 */
	public Segment(String participantId, String primaryParticipant, HashMap<String, Track> tracks)
	{
		this.participantId = participantId;
		this.primaryParticipant = Util.str2Bool(primaryParticipant);
		this.tracks = tracks;
	}
	
	
	public Segment(String participantId, boolean primaryParticipant, HashMap<String, Track> tracks) {
		this.participantId = participantId;
		this.primaryParticipant = primaryParticipant;
		this.tracks = tracks;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Segment:");
		sb.append("\n participantId = "); sb.append(participantId);
		sb.append("\n primaryParticipant = "); sb.append(primaryParticipant);
		// Prints only the number of tracks. A null map passed to a constructor or to setTracks
		// makes this line throw NullPointerException.
		sb.append("\n number of tracks = "); sb.append(tracks.size());
		sb.append("\n tracks = ");

		return sb.toString();
	}

	public String getParticipantId() {
		return participantId;
	}

	public void setParticipantId(String participantId) {
		this.participantId = participantId;
	}

	public boolean isPrimaryParticipant() {
		return primaryParticipant;
	}

	public void setPrimaryParticipant(boolean primaryParticipant) {
		this.primaryParticipant = primaryParticipant;
	}

	public HashMap<String, Track> getTracks() {
		return tracks;
	}

	// Returns the track ids sorted as integers
	@Deprecated
	public ArrayList<String> getSortedTrackIDList() {
		ArrayList<String> list=new ArrayList<String>();
		Set<String> set=tracks.keySet();
		// Each element returned by Sorter.sortIntegerSet is cast back to String, which holds
		// because the map's keys are declared as String.
		Object[] obj = Sorter.sortIntegerSet(set);
		for (int i = 0; i < obj.length; i++) {
			list.add((String)obj[i]);
		}
		
		return list;
		
	}

	public void setTracks(HashMap<String, Track> tracks) {
		this.tracks = tracks;
	}

}
