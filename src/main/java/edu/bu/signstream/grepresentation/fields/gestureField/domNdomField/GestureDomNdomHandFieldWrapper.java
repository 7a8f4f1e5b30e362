/*
 * Wraps a GestureDomNdomHandField and forwards highlighting, entity adds and row hit tests to it.
 * A left click clears the row's selection, then selects the chain (in entity mode) or the phase
 * under the point, and passes it to the media toolbar. A right double click builds a popup menu.
 * Its add items come from the chain's getEventsToAdd and are mapped by label to the chain's add
 * methods. Its delete items are made only for the phases the chain currently has. Successful adds
 * and all deletes mark the loaded collection as updated and repaint.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.domNdomField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The hand row of a gesture hand (27005 dominant, 27006 non-dominant). Its handshape, fingertip
 * and palm orientation rows are its dependent wrappers, in that order. A click selects a phase of
 * the hand chain (or the chain in entity mode); a right double click offers to add or delete
 * phases.
 */
public class GestureDomNdomHandFieldWrapper extends FieldWrapper {

	private GestureDomNdomHandField handField;

	public GestureDomNdomHandFieldWrapper(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField, TimeRange timeRange) {
		// The field is built here and passed to the private constructor, so the superclass and
		// handField hold the same instance.
		this(new GestureDomNdomHandField(track, segmentPanel, parentField), segmentPanel, timeRange);
	}

	private GestureDomNdomHandFieldWrapper(GestureDomNdomHandField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.handField = field;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		handField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		handField.addEventsEntity(entity);
	}

	/**
	 * This overload is chosen at compile time when the argument's static type is
	 * GestureChainedEventsEntity. Both forms forward to the field the same way.
	 */
	public void addEventsEntity(GestureChainedEventsEntity entity) {
		handField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return handField.contains(y);
	}

	@Override
	public void mouseClicked(Point p, JPanel panel) {
		// Everything is unselected first, so a click off any chain simply clears the selection.
		handField.unselect();
		EventsEntity entity = handField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		if (isEntitySelected()) {
			entity.select();
			// In entity mode the chain is passed to the toolbar as both the selected item and its
			// entity.
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else {
			// The phase is looked up across the whole row through handField, not only inside the
			// chain found above.
			Event event = handField.getEventAt(p.x);
			if (event != null) {
				event.select();
				SS3Singleton.getMediaToolBar().select(event, entity);
			}
		}
		panel.repaint();
	}

	@Override
	public void mouseClickedAlt(Point p) {
	}

	@Override
	public void mousePressedAlt(Point p, JPanel panel) {
	}

	@Override
	public void mouseRightClicked(Point p) {
	}

	@Override
	public void mouseLeftClicked(Point p) {
	}

	@Override
	public void mouseReleased(Point p, JPanel panel) {
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
	}

	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
	}

	/**
	 * Offers the phases the hand chain under the point can still take and the deletion of those
	 * it has.
	 */
	@Override
	public void mouseDblRightClicked(Point p, final JPanel panel) {
		// The row must return GestureChainedEventsEntity here; any other entity type throws
		// ClassCastException.
		final GestureChainedEventsEntity entity = (GestureChainedEventsEntity) handField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		// Labels from getEventsToAdd become the menu text, and the listener matches them by exact
		// string. Any label other than the four named ones, such as "Relaxed", falls through to
		// addRelaxedEvent.
		for (final String phase : entity.getEventsToAdd()) {
			JMenuItem item = new JMenuItem("Add " + phase);
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					String warning;
					if (phase.equals("Preparation")) {
						warning = entity.addPreparationEvent();
					} else if (phase.equals("Pre-Stroke Hold")) {
						warning = entity.addPrestrokeHoldEvent();
					} else if (phase.equals("Post-Stroke Hold")) {
						warning = entity.addPoststrokeHoldEvent();
					} else if (phase.equals("Retraction")) {
						warning = entity.addRetractionEvent();
					} else {
						warning = entity.addRelaxedEvent();
					}
					// A non-null result is a warning: it is shown and the change is not recorded.
					// A null result means the phase was added.
					if (warning != null) {
						SS3Singleton.getErrorMessages().showErrorMessage(warning);
						return;
					}
					changed(panel);
				}
			});
			popup.add(item);
		}
		// Delete items appear only for phases that exist, always in this order, after all the add
		// items.
		addDeleteItem(popup, entity, entity.getPreparation(), "Preparation", panel);
		addDeleteItem(popup, entity, entity.getPrestrokeHold(), "Pre-Stroke Hold", panel);
		addDeleteItem(popup, entity, entity.getPoststrokeHold(), "Post-Stroke Hold", panel);
		addDeleteItem(popup, entity, entity.getRetraction(), "Retraction", panel);
		addDeleteItem(popup, entity, entity.getRelaxed(), "Relaxed", panel);
		popup.show(panel, p.x, p.y);
		// The application is given the popup so it can hide it when the window loses focus.
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	private void addDeleteItem(JPopupMenu popup, final GestureChainedEventsEntity entity, GestureChainedEvent phase, final String name, final JPanel panel) {
		if (phase == null) {
			return;
		}
		JMenuItem item = new JMenuItem("Delete " + name);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (name.equals("Preparation")) {
					entity.deletePreparation();
				} else if (name.equals("Pre-Stroke Hold")) {
					entity.deletePrestrokeHold();
				} else if (name.equals("Post-Stroke Hold")) {
					entity.deletePoststrokeHold();
				} else if (name.equals("Retraction")) {
					entity.deleteRetraction();
				} else {
					entity.deleteRelaxed();
				}
				// Deletion resets the media toolbar before recording the change; adding a phase
				// does not.
				SS3Singleton.getMediaToolBar().reset();
				changed(panel);
			}
		});
		popup.add(item);
	}

	private void changed(JPanel panel) {
		// Flags the loaded collection as changed, then redraws the row.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		panel.repaint();
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = handField.getEntityAt(p.x);
		// Where there is no chain under the point, the tooltip is the empty string.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		handField.unselect();
	}
}
