/*
 * Mutable holder for a coding scheme's name and description.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/**
 * Descriptive information about a coding scheme.
 */
public class CSUtilityInformation {
	/**
	 * Starts null while the description starts empty, so a new instance can return a null name.
	 */
	private String codingSchemeName = null;
	private String description = "";

	public String getCodingSchemeName() {
		return codingSchemeName;
	}

	public void setCodingSchemeName(String codingSchemeName) {
		this.codingSchemeName = codingSchemeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
