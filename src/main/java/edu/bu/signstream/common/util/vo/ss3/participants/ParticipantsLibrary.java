package edu.bu.signstream.common.util.vo.ss3.participants;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Participants (or annotators) from the global library file, which is only read, and from the
 * local library file, which the program writes. Both are keyed by participant id.
 */
public class ParticipantsLibrary {
	private LinkedHashMap<String, SS3Participant> globalParticipants = new LinkedHashMap<String, SS3Participant>();
	private LinkedHashMap<String, SS3Participant> localParticipants = new LinkedHashMap<String, SS3Participant>();

	public void addGlobalParticipant(SS3Participant participant) {
		globalParticipants.put(participant.getId(), participant);
	}

	/**
	 * A participant with the same id replaces the earlier local one.
	 */
	public void addLocalParticipant(SS3Participant participant) {
		localParticipants.put(participant.getId(), participant);
	}

	public void removeLocalParticipant(String id) {
		localParticipants.remove(id);
	}

	/**
	 * The local entry wins over a global one with the same id. Returns null for an unknown id.
	 */
	public SS3Participant getParticipant(String id) {
		SS3Participant participant = localParticipants.get(id);
		if (participant == null) {
			participant = globalParticipants.get(id);
		}
		return participant;
	}

	public SS3Participant getParticipantByLabel(String label) {
		for (SS3Participant participant : getParticipants()) {
			if (participant.getLabel().equals(label)) {
				return participant;
			}
		}
		return null;
	}

	public ArrayList<SS3Participant> getGlobalParticipants() {
		return new ArrayList<SS3Participant>(globalParticipants.values());
	}

	public ArrayList<SS3Participant> getLocalParticipants() {
		return new ArrayList<SS3Participant>(localParticipants.values());
	}

	/**
	 * Global participants first, then the local ones whose ids are not global.
	 */
	public ArrayList<SS3Participant> getParticipants() {
		LinkedHashMap<String, SS3Participant> all = new LinkedHashMap<String, SS3Participant>(globalParticipants);
		all.putAll(localParticipants);
		return new ArrayList<SS3Participant>(all.values());
	}

	public boolean isEmpty() {
		return globalParticipants.isEmpty() && localParticipants.isEmpty();
	}
}
