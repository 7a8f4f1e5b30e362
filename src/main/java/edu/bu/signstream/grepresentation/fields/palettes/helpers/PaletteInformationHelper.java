package edu.bu.signstream.grepresentation.fields.palettes.helpers;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Pair;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteReference;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.JComboBox;

/**
 * Resolves the hand-shape template and palettes of one palette menu in the coding scheme and
 * builds the labels for the palette combo boxes. getPaletteItemGroupOptions must run before
 * getPaletteNameFromID and setPaletteItemGroupComboBox, because they read the palette list it
 * stores.
 */
public class PaletteInformationHelper {
    private final SS3CodingScheme scheme;
    private final String defaultPaletteMenuID;
    private String currentTemplateID;
    private ArrayList<PaletteGroup> paletteGroups;
    private ArrayList<CSHandShapePalette> handShapePalettes;
    private String currentDomPaletteID;
    private String currentNDomPaletteID;
    private HashMap<String, PaletteReference> paletteReferences;
    private boolean inconsistentXML = false;

    public PaletteInformationHelper(SS3CodingScheme scheme, String defaultPaletteMenuID) {
        this.scheme = scheme;
        this.defaultPaletteMenuID = defaultPaletteMenuID;
        // currentTemplateID is still null here, so the first default reference found sets it. The
        // call also fills paletteGroups, which every later group lookup reads.
        currentTemplateID = getDefaultTemplateID();
    }

    /**
     * Retrieves the default template ID from the palette menu.
     * If the palette references have inconsistent template IDs, an error message is shown and null is returned.
     * @return the default template ID, or null if no palette reference is default or if the palette references have inconsistent template IDs.
     */
    private String getDefaultTemplateID() {
        // loop through all palette groups and find the first palette reference that is default
        // if no palette group is default, set the default template ID to null
        // if there are multiple palette groups with the same default template ID, set the default template ID to that
        // if there are multiple palette groups with different default template IDs, set the default template ID to null
        PaletteMenu defaultPaletteMenu = getDefaultPaletteMenu();
        if (defaultPaletteMenu == null) {
            paletteGroups = new ArrayList<>();
            return null;
        }
        paletteGroups = defaultPaletteMenu.getPaletteGroups();

        for (PaletteGroup paletteGroup : paletteGroups) {
            ArrayList<PaletteReference> paletteReferences = paletteGroup.getPaletteReferences();

            for (PaletteReference paletteReference : paletteReferences) {
                // A reference counts when it is default for either hand. All such references in
                // every group of the menu must name the same template.
                if (paletteReference.getIsDomDefault() || paletteReference.getIsNDomDefault()) {
                    if (currentTemplateID == null) {
                        currentTemplateID = paletteReference.getTemplateId();
                    } else if (!paletteReference.getTemplateId().equals(currentTemplateID)) {
                        // show error message
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.INCONSISTENT_XML_TEMPLATE_IDS);
                        // The flag is never reset, so it stays true for the life of this helper.
                        // Callers read it through getInconsistentXML.
                        this.inconsistentXML = true;
                        SS3SignStreamApplication.logger.log(Level.SEVERE, String.format("Palette menu %s has inconsistent template IDs. Please check the PALETTE GROUPS in the defCodingScheme.xml file.", defaultPaletteMenuID));
                        // Returning null leaves currentTemplateID null, so getTemplateData then
                        // returns null as well.
                        return null;
                    }
                }
            }
        }

        return currentTemplateID;
    }

    /**
     * Returns the default palette menu from the coding scheme.
     * If the palette menu does not exist, an error message is shown and null is returned.
     *
     * @return the default palette menu, or null if it does not exist
     */
    private PaletteMenu getDefaultPaletteMenu() {
        // get the default palette menu

        ArrayList<PaletteMenu> paletteMenus = this.scheme.getPaletteMenus();
        for (PaletteMenu paletteMenu : paletteMenus) {
            if (paletteMenu.getId().equals(defaultPaletteMenuID)) {
                return paletteMenu;
            }
        }

        // if we get here, the default palette menu does not exist
        SS3SignStreamApplication.logger.log(
                SS3SignStreamApplication.logger.getLevel(),
                String.format("Palette menu %s does not exist in the defCodingScheme.xml.", defaultPaletteMenuID));

        SS3Singleton.getErrorMessages().showErrorMessage("1001");
        return null;
    }

    /**
     * Retrieves the template data for the current template.
     * The template data is a list of Pair objects where the first element is the template name and the second element is a boolean indicating if the template is selected or not.
     *
     * @return a list of Pair objects containing the template name and a boolean indicating if the template is selected or not.
     */
    public ArrayList<Pair<String, Boolean>> getTemplateData() {
        ArrayList<Pair<String, Boolean>> templateNames = new ArrayList<>();

        // With no resolved template the result is null, not an empty list, so callers must check
        // for null.
        if (this.currentTemplateID == null) {
            return null;
        }

        ArrayList<CSHandShapeTemplate> templates = scheme.getHandShapeTemplates().getTemplatesAsList();

        // sort templates by order
        templates.sort(Comparator.comparingInt(CSHandShapeTemplate::getOrder));

        for (CSHandShapeTemplate template : templates) {
            // Only the entry for the resolved template is flagged, so a combo box built from this
            // list starts on that template.
            if (template.getId().equals(this.currentTemplateID)) {
                templateNames.add(Pair.of(template.getName(), true));
            } else {
                templateNames.add(Pair.of(template.getName(), false));
            }
        }

        return templateNames;
    }

    /**
     * Returns a map of PaletteReference objects for a given palette group ID.
     *
     * @param paletteGroups the list of PaletteGroup objects to search
     * @param id the ID of the palette group to find
     *
     * @return a map of PaletteReference objects for the given palette group ID, or null if the ID is not found
     */
    private HashMap<String, PaletteReference> getPaletteReferences(ArrayList<PaletteGroup> paletteGroups, String id) {
        // returns a map of PaletteReference objects for a given palette group ID
        for (PaletteGroup paletteGroup : paletteGroups) {
            // The first group with a matching ID wins. Later groups with the same ID are ignored.
            if (paletteGroup.getId().equals(id)) {
                return paletteGroup.getPaletteReferencesAsHashMap();
            }
        }
        return null;
    }

    /**
     * Returns a list of palette item group options for a given template ID, palette group ID, and dominant/non-dominant hand.
     *
     * @param templateID the ID of the template
     * @param paletteGroupID the ID of the palette group
     * @param isDomSelected whether the dominant hand is selected
     * @param isNDomSelected whether the non-dominant hand is selected
     *
     * @return a list of palette item group options, with the default option selected if applicable
     */
    public ArrayList<Pair<String, Boolean>> getPaletteItemGroupOptions(String templateID, String paletteGroupID, boolean isDomSelected, boolean isNDomSelected) {
        // returns a list of palette item group options for a given template ID, palette group ID, and dominant/non-dominant hand
        // returns the default option selected if a default option exists
        // the script finds the palette group ID and then checks if the dominant/non-dominant hand is selected
        // if the dominant/non-dominant hand is selected, it marks the default option for the selected hand
        ArrayList<Pair<String, Boolean>> paletteItemGroupOptions = new ArrayList<>();
        // get the palette references of the given palette group id from the palette groups
        this.paletteReferences = getPaletteReferences(this.paletteGroups, paletteGroupID);

        // get the template from template id
        CSHandShapeTemplate defaultTemplate = scheme.getHandShapeTemplates().getTemplates().get(templateID);
        // Overwrites paletteReferences and handShapePalettes. It also sets currentDomPaletteID or
        // currentNDomPaletteID when a default is found.
        String palettePrefix = defaultTemplate.getLabel();
        // A copy, so the filtering and sorting below leave the template's own palette list
        // unchanged.
        ArrayList<CSHandShapePalette> handShapePalettes = new ArrayList<>(defaultTemplate.getPalettes());

        // get the palettes that are in the palette references
        handShapePalettes.removeIf(palette -> !this.paletteReferences.containsKey(palette.getId()));
        // sort in the order of the palette groups
        handShapePalettes.sort((o1, o2) -> {
            // compare the order of the palette groups
            assert this.paletteReferences != null;
            // The order is stored as text and compared as a number, so "2" sorts before "10". Text
            // that is not a number throws NumberFormatException.
            int o1Order = Integer.parseInt(this.paletteReferences.get(o1.getId()).getOrder());
            int o2Order = Integer.parseInt(this.paletteReferences.get(o2.getId()).getOrder());
            return o1Order - o2Order;
        });

        this.handShapePalettes = handShapePalettes;

        // add derivatives to the palette item group options with default palette selected
        for (CSHandShapePalette palette : this.handShapePalettes) {
            // The dominant hand takes precedence. When both flags are set, only dominant defaults
            // are marked and currentNDomPaletteID is left unchanged. If several references are
            // default for the hand, each one is flagged and the stored ID ends at the last.
            if (isDomSelected) {
                if (this.paletteReferences.get(palette.getId()).getIsDomDefault()) {
                    this.currentDomPaletteID = palette.getId();
                    paletteItemGroupOptions.add(Pair.of(palettePrefix + " - " + palette.getName(), true));
                    continue;
                }
            } else if (isNDomSelected) {
                if (this.paletteReferences.get(palette.getId()).getIsNDomDefault()) {
                    this.currentNDomPaletteID = palette.getId();
                    paletteItemGroupOptions.add(Pair.of(palettePrefix + " - " + palette.getName(), true));
                    continue;
                }
            }

            // A label "X" with a palette named "Y" gives "X - Y". getPaletteNameFromID and
            // setPaletteItemGroupComboBox build the same string, so their results match these
            // items.
            paletteItemGroupOptions.add(Pair.of(palettePrefix + " - " + palette.getName(), false));
        }

        return paletteItemGroupOptions;
    }

    /**
     * Retrieves the name of a palette given its ID.
     *
     * @param id the ID of the palette to retrieve the name for
     *
     * @return the name of the palette, or null if the palette ID is not found
     */
    public String getPaletteNameFromID(String id) {
        // get the template from template id
        CSHandShapeTemplate defaultTemplate = scheme.getHandShapeTemplates().getTemplates().get(this.currentTemplateID);
        String palettePrefix = defaultTemplate.getLabel();

        // get the palette name from the palette ID
        for (CSHandShapePalette palette : this.handShapePalettes) {
            if (palette.getId().equals(id)) {
                return palettePrefix + " - " + palette.getName();
            }
        }

        return null;
    }

    /**
     * Appends to the combo box without clearing it. The items come from the palettes stored by the
     * last getPaletteItemGroupOptions call.
     */
    public void setPaletteItemGroupComboBox(JComboBox<String> paletteItemGroupComboBox, String templateID, String paletteGroupID, String paletteID) {
        this.paletteReferences = getPaletteReferences(this.paletteGroups, paletteGroupID);

        // get the template from template id
        CSHandShapeTemplate defaultTemplate = scheme.getHandShapeTemplates().getTemplates().get(templateID);
        String palettePrefix = defaultTemplate.getLabel();

        // add derivatives to the combo box with the given palette selected
        for (CSHandShapePalette palette : this.handShapePalettes) {
            paletteItemGroupComboBox.addItem(palettePrefix + " - " + palette.getName());

            // If no palette matches, Swing keeps the first item added to an empty box selected.
            if (palette.getId().equals(paletteID)) {
                paletteItemGroupComboBox.setSelectedItem(palettePrefix + " - " + palette.getName());
            }
        }
    }

    public String getCurrentDomPaletteID() {
        return currentDomPaletteID;
    }

    public String getCurrentNDomPaletteID() {
        return currentNDomPaletteID;
    }

    public void setCurrentNDomPaletteID(String currentNDomPaletteID) {
        this.currentNDomPaletteID = currentNDomPaletteID;
    }

    public void setCurrentDomPaletteID(String currentDomPaletteID) {
        this.currentDomPaletteID = currentDomPaletteID;
    }

    public boolean getInconsistentXML() {
        return inconsistentXML;
    }

    public String getCurrentTemplateID() {
        return currentTemplateID;
    }

    /**
     * Returns the stored list itself. It is null until getPaletteItemGroupOptions has run.
     */
    public ArrayList<CSHandShapePalette> getHandShapePalettes() {
        return handShapePalettes;
    }
}
