/*
 * Asks for confirmation before deleting an orientation entity, through a small popup instead of
 * deleting at once. Proceed removes the entity from its field, prunes entities left empty, marks
 * the loaded collection as changed, repaints the panel and hides the popup. Cancel only hides the
 * popup. The popup is sized to its content plus margins and placed at the entity's start x
 * coordinate. It is also registered with the application so it is hidden when the window loses
 * focus.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import edu.bu.signstream.common.util.UserInterfaceUtil;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class DeleteOrientationEntityListener implements ActionListener {

	/**
	 * Entity to delete, the field that owns it and the panel repainted afterwards, all fixed when
	 * the listener is built.
	 */
	private EventsEntity entity = null;
	private GestureOrientationField field = null;
	private JPanel panel = null;

	public DeleteOrientationEntityListener(EventsEntity entity, GestureOrientationField field, JPanel panel) {
		this.entity = entity;
		this.field = field;
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Declared final so the anonymous button listeners below can hide it.
		final JPopupMenu popup = new JPopupMenu();

		JLabel msgLabel = new JLabel("Are you sure you want to delete the object?");
		UserInterfaceUtil.setLabelLNF(msgLabel);
		JButton okBtn = new JButton("Proceed");
		JButton cancelBtn = new JButton("Cancel");

		final JPanel msgPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		msgPanel.setLayout(new GridBagLayout());
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;
		msgPanel.add(msgLabel, gbc);

		// Row 1 holds a blank label, which leaves a gap between the message and the buttons.
		gbc.gridy = 1;
		gbc.gridx = 1;
		msgPanel.add(new JLabel(" "), gbc);

		// The button row drops to single-width cells, with a blank label in column 0 ahead of the
		// two buttons.
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridy = 3;
		gbc.gridx = 0;
		msgPanel.add(new JLabel(" "), gbc);
		gbc.gridx = 1;
		msgPanel.add(okBtn, gbc);
		gbc.gridx = 2;
		msgPanel.add(cancelBtn, gbc);

		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				popup.setVisible(false);
			}
		});

		okBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				// Empty entities are pruned only after the delete, so an entity emptied by it is
				// removed in the same step.
				field.deleteEntity(entity);
				field.deleteEmptyEntities();
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				panel.repaint();
				popup.setVisible(false);
			}
		});

		// Deferred so the focus request runs after this handler has made the popup visible.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				okBtn.requestFocus();
			}
		});
		// Padding of 30 wide and 20 tall around the panel's preferred size.
		int width = msgPanel.getPreferredSize().width + 30;
		int height = msgPanel.getPreferredSize().height + 20;

		popup.add(msgPanel);
		popup.setPopupSize(new Dimension(width, height));
		// Horizontal position follows the entity's start coordinate; the vertical position is
		// fixed at 200.
		popup.setLocation((int) entity.getStartTimeCoordinate(), 200);
		popup.setVisible(true);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

}
