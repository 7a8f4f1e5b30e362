/*
 * Forwards row-level calls to its ApexField and turns mouse gestures on the row into selection,
 * creation and deletion of apexes. Changes are reported through SS3Singleton: the media toolbar
 * gets the selected apex or event, and the application state controller is told the loaded
 * collection changed after a create or delete. Creation and deletion keep the link both ways,
 * setting or clearing the gesture's dependent apex alongside the field's list. Alt clicks, single
 * left or right clicks, press and release do nothing here.
 */
package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse handling of an apex row: a click selects the apex (or one of its events) for the media
 * toolbar, a double click under a gesture without an apex creates one over the middle half of the
 * gesture's value, and a right double click offers to delete the apex.
 */
public class ApexFieldWrapper extends FieldWrapper {

	/**
	 * The same object passed to super, kept with its apex type to avoid casts.
	 */
	private ApexField apexField;

	public ApexFieldWrapper(ApexField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.apexField = field;
	}

	@Override
	public ApexField getField() {
		return apexField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		apexField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		apexField.addEventsEntity(entity);
	}

	public void addEventsEntity(ApexChainedApexEventsEntity entity) {
		apexField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return apexField.contains(y);
	}

	@Override
	public void mouseClicked(Point p, JPanel panel) {
		// Clears all selection on the row first, so a click leaves at most one apex or event
		// selected.
		apexField.unselect();
		EventsEntity entity = apexField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		// The inherited entity-selection mode picks between selecting the whole apex and selecting
		// only the event under x.
		if (isEntitySelected()) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else {
			Event event = entity.getEventAt(p.x);
			if (event != null) {
				event.select();
				// The toolbar gets both the event and the apex that holds it.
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

	/**
	 * Creates the apex of the gesture under the point when it has none.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		// Nothing is created when an apex already lies under the point.
		if (apexField.getEntityAt(p.x) != null) {
			return;
		}
		GestureFieldWrapper gestureWrapper = apexField.getGestureFieldWrapper();
		if (gestureWrapper == null) {
			return;
		}
		EventsEntity ent = gestureWrapper.getGestureField().getEntityAt(p.x);
		if (!(ent instanceof GestureEventsEntity)) {
			return;
		}
		GestureEventsEntity gesture = (GestureEventsEntity) ent;
		// A gesture already linked to an apex gets no second one.
		if (gesture.getDependentApexEntity() != null) {
			return;
		}
		ApexChainedApexEventsEntity apex = createApex(gesture);
		apexField.unselect();
		apex.select();
		SS3Singleton.getMediaToolBar().select(apex, apex);
		// Marks the loaded collection as modified.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		panel.repaint();
	}

	/**
	 * Adds an apex over the middle half of the gesture's value and links the two.
	 */
	public ApexChainedApexEventsEntity createApex(GestureEventsEntity gesture) {
		ChainedApexEventsCollection collection = new ChainedApexEventsCollection();
		ApexChainedApexEvent textValueEvent = new ApexChainedApexEvent(segmentPanel);
		// A fresh unique ID for the new value event.
		textValueEvent.setID(Util.getLongUniqueNumber());
		textValueEvent.setText(ApexChainedApexEvent.DEFAULT_TEXT);

		// The gesture's value event must have both times set here.
		Time start = gesture.getValueOrTextValueEvent().getStartTimeInfo();
		Time end = gesture.getValueOrTextValueEvent().getEndTimeInfo();
		// For a value from 1000 to 1800 the quarter is 200, so the apex spans 1200 to 1600.
		Duration quarter = end.distance(start).divide(4.0);
		textValueEvent.setStartTimeInfo(start.add(quarter));
		textValueEvent.setEndTimeInfo(end.subtract(quarter));
		collection.setTextValueEvent(textValueEvent);

		ApexChainedApexEventsEntity apex = new ApexChainedApexEventsEntity(collection, segmentPanel, apexField);
		// The gesture's ID becomes the apex's reference ID, which ApexField looks up in
		// getEntityWithRefID and highlight.
		apex.setRefEntityId(gesture.getID());
		apex.setLockedApexPhonAlignments(gesture.isLockedGesturePhonAlignments());
		apex.updateParentEntity();
		apexField.addEventsEntity(apex);
		// Sets the gesture side of the link, so the same gesture refuses a second apex.
		gesture.setDependentApexEntity(apex);
		return apex;
	}

	/**
	 * Offers to delete the apex under the point.
	 */
	@Override
	public void mouseDblRightClicked(Point p, final JPanel panel) {
		final EventsEntity entity = apexField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		JMenuItem deleteItem = new JMenuItem("Delete Apex");
		deleteItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				GestureEventsEntity gesture = ((ApexChainedApexEventsEntity) entity).getRefGestureEntity();
				// Clears the gesture's link only while it still points to this apex, leaving any
				// other apex link alone.
				if (gesture != null && gesture.getDependentApexEntity() == entity) {
					gesture.setDependentApexEntity(null);
				}
				apexField.deleteEntity(entity);
				// Resets the media toolbar after the removal, then marks the collection modified.
				SS3Singleton.getMediaToolBar().reset();
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				panel.repaint();
			}
		});
		popup.add(deleteItem);
		popup.show(panel, p.x, p.y);
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = apexField.getEntityAt(p.x);
		// An empty string clears the tooltip when no apex is under the point.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		apexField.unselect();
	}
}
