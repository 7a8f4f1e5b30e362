package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

/**
 * A palette of a template listed in a palette group, with its order in the group and whether it
 * opens by default for the dominant or the non-dominant hand.
 */
public class PaletteReference {
	private final String templateId;
	private final String paletteId;
	private final String order;
	private boolean isDomDefault = false;
	private boolean isNDomDefault = false;

	public PaletteReference(String templateId, String paletteId, String order) {
		this.templateId = templateId;
		this.paletteId = paletteId;
		this.order = order;
	}

	public String getTemplateId() {
		return templateId;
	}

	public String getPaletteId() {
		return paletteId;
	}

	public String getOrder() {
		return order;
	}

	public boolean getIsDomDefault() {
		return isDomDefault;
	}

	public void setIsDomDefault(boolean isDomDefault) {
		this.isDomDefault = isDomDefault;
	}

	public boolean getIsNDomDefault() {
		return isNDomDefault;
	}

	public void setIsNDomDefault(boolean isNDomDefault) {
		this.isNDomDefault = isNDomDefault;
	}
}
