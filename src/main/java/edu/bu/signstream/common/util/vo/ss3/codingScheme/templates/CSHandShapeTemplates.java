package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The handshape templates of a coding scheme, keyed by id. The selected template is the one the
 * palettes open with; unless another is selected it is the template of lowest order.
 */
public class CSHandShapeTemplates {
	private HashMap<String, CSHandShapeTemplate> templates = new HashMap<String, CSHandShapeTemplate>();
	private String selectedTemplateID = null;

	public void addHandShapeTemplate(CSHandShapeTemplate template) {
		templates.put(template.getId(), template);
	}

	public CSHandShapeTemplate getHandShapeTemplate(String id) {
		return templates.get(id);
	}

	/**
	 * The live map, keyed by template id.
	 */
	public HashMap<String, CSHandShapeTemplate> getTemplates() {
		return templates;
	}

	/**
	 * A new list, sorted by template order.
	 */
	public ArrayList<CSHandShapeTemplate> getTemplatesAsList() {
		ArrayList<CSHandShapeTemplate> list = new ArrayList<CSHandShapeTemplate>(templates.values());
		list.sort(Comparator.comparingInt(CSHandShapeTemplate::getOrder));
		return list;
	}

	/**
	 * Null when there is no template.
	 */
	public CSHandShapeTemplate getSelectedHandShapeTemplate() {
		if (selectedTemplateID != null && templates.containsKey(selectedTemplateID)) {
			return templates.get(selectedTemplateID);
		}
		ArrayList<CSHandShapeTemplate> list = getTemplatesAsList();
		return list.isEmpty() ? null : list.get(0);
	}

	public void setSelectedHandShapeTemplate(String id) {
		this.selectedTemplateID = id;
	}
}
