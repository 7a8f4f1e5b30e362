package edu.bu.signstream.common.codingSchema;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

/**
 * A coding scheme loaded from a file, as the application keeps it: the file it came from and the
 * parsed scheme.
 */
public class CodingSchema {
	private final String fileName;
	private final SS3CodingScheme codingScheme;

	public CodingSchema(String fileName, SS3CodingScheme codingScheme) {
		this.fileName = fileName;
		this.codingScheme = codingScheme;
	}

	public String getFileName() {
		return fileName;
	}

	public SS3CodingScheme getCodingScheme() {
		return codingScheme;
	}

	@Override
	public String toString() {
		return codingScheme.toString();
	}
}
