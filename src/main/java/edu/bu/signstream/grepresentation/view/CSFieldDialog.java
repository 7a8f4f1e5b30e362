package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;

/**
 * The field selection dialog of a segment pane: which coding-scheme fields its views show.
 */
public class CSFieldDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final CSFieldPanel csFieldPanel;

	public CSFieldDialog(SignStreamSegmentPanel segmentPanel, SegmentControlPanel controlPanel, NonmanualFieldsView nonmanView,
			CustomFieldsView customView, GlossNRelatedView signView, GestureNRelatedView speechView) {
		super(SS3Singleton.getSignStreamApplication(), "Fields");
		csFieldPanel = new CSFieldPanel(segmentPanel, controlPanel, nonmanView, customView, signView, speechView, this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(csFieldPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		pack();
	}

	public CSFieldPanel getCSFieldPanel() {
		return csFieldPanel;
	}

	/**
	 * The check boxes show the current choice each time the dialog opens.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			csFieldPanel.refresh();
			pack();
		}
		super.setVisible(visible);
	}
}
