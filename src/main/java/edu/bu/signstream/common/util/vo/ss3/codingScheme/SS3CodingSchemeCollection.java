package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/**
 * The coding schemes the application knows; the default one is read at start from the default
 * coding scheme file.
 */
public class SS3CodingSchemeCollection {
	private SS3CodingScheme defaultCodingScheme = null;

	public SS3CodingScheme getDefaultCodingScheme() {
		return defaultCodingScheme;
	}

	public void setDefaultCodingScheme(SS3CodingScheme codingScheme) {
		this.defaultCodingScheme = codingScheme;
	}
}
