package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/**
 * A panel of the utterance view (non-manual, custom, sign, gesture), as the coding scheme names
 * it. Panels are equal when their ids are.
 */
public class Panel {
	public final String id;
	public final String label;

	public Panel(String id, String label) {
		this.id = id;
		this.label = label;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Panel && ((Panel)obj).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return label;
	}
}
