package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A non-manual row whose values are typed rather than picked: a double click opens a text field
 * over the entity, and Enter stores the text.
 */
public class NonManualFreeTextFieldWrapper extends NonManualFieldWrapper {

	public NonManualFreeTextFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		lastPanel = panel;
		final ChainedEventsEntity entity = (ChainedEventsEntity) field.getEntityAt(p.x);
		if (entity == null || entity.getValueOrTextValueEvent() == null)
			return;
		editText(entity, p, panel);
	}

	/**
	 * Opens a text field holding the entity's text; Enter stores it, Escape closes without change.
	 */
	protected void editText(final ChainedEventsEntity entity, Point p, JPanel panel) {
		final ChainedEvent value = (ChainedEvent) entity.getValueOrTextValueEvent();
		final JPopupMenu popup = new JPopupMenu();
		final JTextField textField = new JTextField(value.getText(), 20);
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					value.setText(textField.getText());
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
					popup.setVisible(false);
					repaint();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					popup.setVisible(false);
				}
			}
		});
		popup.add(textField);
		popup.show(panel, (int) Math.round(entity.getStartTimeCoordinate()), p.y);
		textField.requestFocusInWindow();
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}
}
