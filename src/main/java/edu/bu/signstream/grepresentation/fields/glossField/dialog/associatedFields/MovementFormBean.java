package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

/**
 * Data behind the movement tab of the morphological/phonological dialog. The tab is shown disabled,
 * so no movement values are kept yet.
 */
class MovementFormBean {
}
