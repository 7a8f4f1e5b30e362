/*
 * Hosts a CreateUpdateMacroUnit panel in a non-modal dialog owned by the application window. Each
 * call to update builds a fresh panel and swaps it in, so one dialog instance can be reused to
 * create or edit macro units.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.util.signbank.SignBankResourceCollection;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.fileNavigation.LoadedMediaFile;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * The non-modal macro unit dialog: mode 10 creates a macro unit, mode 11 edits the selected one.
 * Confirming hides it; it stays available for its participant and annotator dialogs.
 */
public class CreateUpdateMacroUnitDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final SignStreamSegmentPanel segmentPanel;
	private final SS3SignStreamApplication application;
	private CreateUpdateMacroUnit macroUnitPanel;

	public CreateUpdateMacroUnitDialog(int mode, SS3Database database, Excerpt excerpt, ArrayList<LoadedMediaFile> videos,
			ArrayList<LoadedMediaFile> audios, SS3MediaLibrary mediaLibrary, ParticipantsLibrary participantsLibrary,
			ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection signBankResourceCollection,
			SignStreamSegmentPanel segmentPanel, SS3SignStreamApplication application) {
		// Non-modal, so the main window stays usable while the dialog is open.
		super(application, false);
		this.segmentPanel = segmentPanel;
		this.application = application;

		getContentPane().setLayout(new BorderLayout());
		// Closing only hides the dialog and does not dispose it, which lets update refill it and
		// reuse it.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		update(mode, database, excerpt, videos, audios, mediaLibrary, participantsLibrary, annotatorsLibrary,
				signBankResourceCollection);
	}

	/**
	 * Shows the dialog again for another macro unit.
	 */
	public void update(int mode, SS3Database database, Excerpt excerpt, ArrayList<LoadedMediaFile> videos,
			ArrayList<LoadedMediaFile> audios, SS3MediaLibrary mediaLibrary, ParticipantsLibrary participantsLibrary,
			ParticipantsLibrary annotatorsLibrary, SignBankResourceCollection signBankResourceCollection) {
		// Any mode other than EDIT_MACRO_UNIT gets the title for a new macro unit.
		setTitle(mode == CreateUpdateMacroUnit.EDIT_MACRO_UNIT ? "Edit Macro Unit" : "New Macro Unit");

		// A new panel is built on every call, so a reference taken earlier from getMacroUnitPanel
		// points at the replaced panel afterwards.
		macroUnitPanel = new CreateUpdateMacroUnit(this, mode, database, excerpt, videos, audios, mediaLibrary,
				participantsLibrary, annotatorsLibrary, signBankResourceCollection, segmentPanel, application);

		// Removing first leaves the new panel as the content pane's only child, and pack then
		// sizes the dialog to fit it. Showing the dialog is left to the caller.
		getContentPane().removeAll();
		getContentPane().add(macroUnitPanel, BorderLayout.CENTER);
		pack();
	}

	public CreateUpdateMacroUnit getMacroUnitPanel() {
		return macroUnitPanel;
	}
}
