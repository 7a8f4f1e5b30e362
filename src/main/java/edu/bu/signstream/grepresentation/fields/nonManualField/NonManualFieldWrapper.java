package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse handling of a non-manual row: a click selects the event under the pointer (or the whole
 * entity in entity mode) or starts a new span, dragging stretches the span or a grabbed boundary,
 * releasing creates the entity, a double click picks a value from the coding scheme, and the
 * right button offers the missing phases and Delete.
 */
public class NonManualFieldWrapper extends FieldWrapper {

	/** Pixels around an entity boundary that grab it for dragging. */
	protected static final int BOUNDARY_GRAB = 3;

	protected NonManualField nmField;

	/** The panel of the last mouse event, where popups are shown. */
	protected JPanel lastPanel;

	private boolean changed = false;

	public NonManualFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.nmField = field;
	}

	public NonManualField getNonManualField() {
		return nmField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		field.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		field.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return field.contains(y);
	}

	/**
	 * Near a boundary of the selected entity the boundary is grabbed; otherwise the event (or, in
	 * entity mode, the entity) under the pointer is selected, and empty space starts a new span.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		lastPanel = panel;
		setMoveDirection(0);
		EventsEntity selectedEntity = field.getSelectedEntity();
		if (selectedEntity != null && selectedEntity.getStartTimeInfo() != null) {
			if (Math.abs(p.x - selectedEntity.getStartTimeCoordinate()) <= BOUNDARY_GRAB) {
				setMoveDirection(MOVE_START_POINT);
				return;
			} else if (Math.abs(p.x - selectedEntity.getEndTimeCoordinate()) <= BOUNDARY_GRAB) {
				setMoveDirection(MOVE_END_POINT);
				return;
			}
		}
		field.unselect();
		EventsEntity entity = field.getEntityAt(p.x);
		if (entity == null) {
			nmField.startSelect(p.x);
		} else if (isEntitySelected()) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else {
			entity.selectEvent(p.x);
			Event event = entity.getSelectedEvent();
			if (event != null)
				SS3Singleton.getMediaToolBar().select(event, entity);
		}
		repaint();
	}

	/**
	 * Selects the whole entity under the pointer.
	 */
	@Override
	public void mouseClickedAlt(Point p) {
		field.unselect();
		EventsEntity entity = field.getEntityAt(p.x);
		if (entity != null) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		}
		repaint();
	}

	@Override
	public void mousePressedAlt(Point p, JPanel panel) {
		lastPanel = panel;
		mouseClickedAlt(p);
	}

	@Override
	public void mouseRightClicked(Point p) {
		showEntityPopup(p, lastPanel);
	}

	@Override
	public void mouseLeftClicked(Point p) {
		mouseClicked(p, lastPanel);
	}

	/**
	 * Ends a drag: a span dragged out becomes a new entity, a moved boundary is kept.
	 */
	@Override
	public void mouseReleased(Point p, JPanel panel) {
		lastPanel = panel;
		if (nmField.isSelecting()) {
			ChainedEventsEntity entity = nmField.createNewEntity();
			if (entity != null) {
				entity.select();
				SS3Singleton.getMediaToolBar().select(entity, entity);
				changed = true;
			}
		}
		if (changed) {
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			SS3Singleton.getMediaToolBar().update();
			changed = false;
		}
		setMoveDirection(0);
		repaint();
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
		mouseReleased(p, panel);
	}

	/**
	 * Offers the values of the field in the coding scheme for the event under the pointer.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		lastPanel = panel;
		final ChainedEventsEntity entity = (ChainedEventsEntity) field.getEntityAt(p.x);
		if (entity == null || entity.getValueOrTextValueEvent() == null)
			return;
		SS3Field csField = segmentPanel.getSS3Database().getSS3CodingScheme().getField(field.getFieldID());
		if (csField == null)
			return;
		JPopupMenu popup = new JPopupMenu();
		for (Object o : csField.getValuesAsList()) {
			final SS3FieldValue value = (SS3FieldValue) o;
			JMenuItem item = new JMenuItem(value.getLabel());
			item.addActionListener(e -> setValue(entity, value.getId(), value.getLabel()));
			popup.add(item);
		}
		if (popup.getComponentCount() == 0)
			return;
		popup.show(panel, p.x, p.y);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	/**
	 * Gives the entity's value the coding scheme value with this ID and label.
	 */
	protected void setValue(ChainedEventsEntity entity, String valueID, String label) {
		ChainedEvent value = (ChainedEvent) entity.getValueOrTextValueEvent();
		value.setID(valueID);
		value.setText(label);
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repaint();
	}

	@Override
	public void mouseDblRightClicked(Point p, JPanel panel) {
		lastPanel = panel;
		showEntityPopup(p, panel);
	}

	/**
	 * Shows the tooltip of the event under the pointer and a resize cursor over the boundaries of
	 * the selected entity.
	 */
	@Override
	public void mouseMoved(Point p, JPanel panel) {
		lastPanel = panel;
		Event event = field.getEventAt(p.x);
		panel.setToolTipText(event == null ? null : event.getToolTipText());
		EventsEntity selectedEntity = field.getSelectedEntity();
		boolean onBoundary = selectedEntity != null && selectedEntity.getStartTimeInfo() != null
				&& (Math.abs(p.x - selectedEntity.getStartTimeCoordinate()) <= BOUNDARY_GRAB
				|| Math.abs(p.x - selectedEntity.getEndTimeCoordinate()) <= BOUNDARY_GRAB);
		panel.setCursor(Cursor.getPredefinedCursor(onBoundary ? Cursor.E_RESIZE_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Stretches the span being dragged out, or moves the grabbed boundary; otherwise the drag
	 * scrubs the media.
	 */
	@Override
	public void mouseDragged(Point p, JPanel panel) {
		lastPanel = panel;
		if (nmField.isSelecting()) {
			nmField.select(p.x);
			repaint();
			return;
		}
		EventsEntity entity = field.getSelectedEntity();
		if (entity != null && (MOVE_DIRECTION == MOVE_START_POINT || MOVE_DIRECTION == MOVE_END_POINT)) {
			int x1 = (int) Math.round(entity.getStartTimeCoordinate());
			int x2 = (int) Math.round(entity.getEndTimeCoordinate());
			if (MOVE_DIRECTION == MOVE_START_POINT)
				x1 = p.x;
			else
				x2 = p.x;
			if (entity.adjustEntity(x1, x2))
				changed = true;
			repaint();
			return;
		}
		super.mouseDragged(p, panel);
	}

	@Override
	public void unselectAll() {
		nmField.clearSelection();
		field.unselect();
	}

	/**
	 * A popup with the phases the entity under the pointer lacks and Delete.
	 */
	protected void showEntityPopup(Point p, JPanel panel) {
		final EventsEntity entity = field.getEntityAt(p.x);
		if (entity == null || panel == null)
			return;
		JPopupMenu popup = new JPopupMenu();
		if (entity instanceof ChainedEventsEntity) {
			final ChainedEventsEntity chained = (ChainedEventsEntity) entity;
			ArrayList<String> eventsToAdd = entity.getEventsToAdd();
			for (final String name : eventsToAdd) {
				JMenuItem item = new JMenuItem("Add " + name);
				item.addActionListener(e -> addPhase(chained, name));
				popup.add(item);
			}
			final ChainedEvent event = (ChainedEvent) chained.getEventAt(p.x);
			if (event != null && event.isPhase()) {
				JMenuItem item = new JMenuItem("Delete " + ChainedEvent.getPhaseName(event.getID()));
				item.addActionListener(e -> {
					chained.deletePhase(event);
					SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
					repaint();
				});
				popup.add(item);
			}
			if (popup.getComponentCount() > 0)
				popup.addSeparator();
		}
		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(e -> deleteEntity(entity));
		popup.add(delete);
		popup.show(panel, p.x, p.y);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	protected void addPhase(ChainedEventsEntity entity, String name) {
		String error = entity.addEvent(name);
		if (error != null) {
			SS3Singleton.getErrorMessages().showErrorMessage(error);
			return;
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repaint();
	}

	/**
	 * Deletes the entity after the user confirms.
	 */
	protected void deleteEntity(EventsEntity entity) {
		int answer = JOptionPane.showConfirmDialog(lastPanel, "Delete the selected entity?", "Delete",
				JOptionPane.OK_CANCEL_OPTION);
		if (answer != JOptionPane.OK_OPTION)
			return;
		field.deleteEntity(entity);
		field.deleteEmptyEntities();
		SS3Singleton.getMediaToolBar().deselectLabel();
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repaint();
	}
}
