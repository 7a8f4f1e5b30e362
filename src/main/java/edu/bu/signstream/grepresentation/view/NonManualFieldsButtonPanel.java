/*
 * Adds two buttons that act on the field selection dialog owned by the pane's NonmanualFieldsView.
 * One shows that dialog next to this panel; the other asks the dialog's field panel to show all
 * fields of the current utterance.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Buttons above a segment pane's controls that choose the field rows of its views: open the
 * field selection dialog, or show every field.
 */
public class NonManualFieldsButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final FieldsLabelView nonmanLabelView;

	public NonManualFieldsButtonPanel(SignStreamSegmentPanel segmentPanel, FieldsLabelView nonmanLabelView,
			GlossNRelatedView signView, GestureNRelatedView speechView, FieldsLabelView customLabelView) {
		this.nonmanLabelView = nonmanLabelView;

		setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
		setBackground(Palette.BACKGROUND_COLOR);

		JButton fields = new JButton("Fields...");
		fields.setToolTipText("Choose the fields shown in this pane");
		fields.setFocusable(false);
		fields.addActionListener(e -> {
			// The dialog is looked up on each click through the label view, so it follows
			// whichever field view the label view holds at that moment.
			CSFieldDialog dialog = getNonmanualFieldsView().getCSFieldDialog();
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		});
		add(fields);

		JButton showAll = new JButton("Show All");
		showAll.setToolTipText("Show every field in this pane");
		showAll.setFocusable(false);
		showAll.addActionListener(e -> getNonmanualFieldsView().getCSFieldDialog().getCSFieldPanel().showAllFieldsCurrentUtterance());
		add(showAll);
	}

	private NonmanualFieldsView getNonmanualFieldsView() {
		// The label view's field view must be a NonmanualFieldsView; any other type throws
		// ClassCastException.
		return (NonmanualFieldsView) nonmanLabelView.getFieldView();
	}
}
