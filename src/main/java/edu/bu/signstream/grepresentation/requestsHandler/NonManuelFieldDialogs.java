package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.IPAKeyboard;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;

/**
 * Holds the dialogs shared by the gloss and non-manual fields: the morphological/phonological
 * info dialog and the IPA keyboard.
 */
public class NonManuelFieldDialogs {

	private MorphologicalPhonologicalInfoDialog morphologicalPhonologicalInfoDialog = null;

	private IPAKeyboard ipaKeyboard = null;

	public MorphologicalPhonologicalInfoDialog getMorphologicalPhonologicalInfoDialog() {
		return morphologicalPhonologicalInfoDialog;
	}

	public void setMorphologicalPhonologicalInfoDialog(MorphologicalPhonologicalInfoDialog dialog) {
		this.morphologicalPhonologicalInfoDialog = dialog;
	}

	/**
	 * The keyboard is built on first request and reused afterwards.
	 */
	public IPAKeyboard getIPAKeyboard() {
		if (ipaKeyboard == null) {
			ipaKeyboard = new IPAKeyboard();
		}
		return ipaKeyboard;
	}
}
