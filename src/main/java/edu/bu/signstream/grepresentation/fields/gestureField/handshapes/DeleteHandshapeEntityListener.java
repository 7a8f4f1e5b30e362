/*
 * Asks for confirmation in a popup before a handshape entity is deleted. The entity, field and
 * panel are fixed when the listener is built. Each action builds a new popup with a message and
 * Proceed and Cancel buttons. Proceed deletes the entity from the field, clears empty entities,
 * marks the loaded collection as changed, repaints the panel and closes the popup. Cancel only
 * closes it.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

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

class DeleteHandshapeEntityListener implements ActionListener {

    private EventsEntity entity = null;
    private GestureHandShapeField field = null;
    private JPanel panel = null;


    public DeleteHandshapeEntityListener(EventsEntity entity, GestureHandShapeField field, JPanel panel) {
        this.entity = entity;
        this.field = field;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A fresh popup and button listeners are made on each action, so no state carries over
        // between prompts.
        final JPopupMenu popup = new JPopupMenu();
        final JLabel msgLabel = new JLabel("Are you sure you want to delete the object?");
        UserInterfaceUtil.setLabelLNF(msgLabel);

        final JButton okBtn = new JButton("Proceed");
        final JButton cancelBtn = new JButton("Cancel");

        final JPanel msgPanel = new JPanel();

        final GridBagConstraints gbc = new GridBagConstraints();

        msgPanel.setLayout(new GridBagLayout());

        gbc.anchor = GridBagConstraints.WEST;

        // The message spans all three columns of row 0.
        gbc.gridwidth = 3;

        gbc.gridx = 0;
        gbc.gridy = 0;
        msgPanel.add(msgLabel, gbc);

        // An empty label in row 1 acts as a vertical spacer.
        gbc.gridy = 1;
        gbc.gridx = 1;
        msgPanel.add(new JLabel(" "), gbc);

        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.gridy = 3;

        // The blank label in column 0 of row 3 fills the first column, which keeps Proceed and
        // Cancel in columns 1 and 2, anchored east.
        gbc.gridx = 0;
        msgPanel.add(new JLabel(" "), gbc);
        gbc.gridx = 1;
        msgPanel.add(okBtn, gbc);
        gbc.gridx = 2;
        msgPanel.add(cancelBtn, gbc);

        cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                popup.setVisible(false);
            }
        });
        okBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The entity is deleted first so that deleteEmptyEntities sees the field without
                // it. The collection is then flagged as changed before the panel redraws.
                field.deleteEntity(entity);
                field.deleteEmptyEntities();
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                panel.repaint();
                popup.setVisible(false);
            }
        });


        // Focus is requested later on the event thread, so it runs after the popup is made visible
        // below, when the button is showing.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                okBtn.requestFocus();
            }
        });

        // The popup size is the panel's preferred size plus margins, for example 300x60 becomes
        // 330x80.
        int width = msgPanel.getPreferredSize().width + 30;
        int height = msgPanel.getPreferredSize().height + 20;
        popup.add(msgPanel);
        popup.setPopupSize(new Dimension(width, height));
        // The x position follows the entity's start time coordinate; y is fixed at 200.
        popup.setLocation((int) entity.getStartTimeCoordinate(), 200);
        popup.setVisible(true);
        SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
    }
}
