package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

/**
 * Data behind the orientation tab of the morphological/phonological dialog. The tab is shown disabled,
 * so no orientation values are kept yet.
 */
class OrientationBean {
}
