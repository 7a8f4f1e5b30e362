package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.TextEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.MorphologicalPhonologicalInfoDialog;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.NonManuelFieldDialogs;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Mouse handling of a gloss row: a click selects the gloss event (or the whole gloss in entity
 * mode) or a typed text, a double click opens the text field to type or edit a gloss, and the
 * right button offers the morphological/phonological info dialog, the missing phases and Delete.
 * Deleting a gloss also deletes its hand, hand shape, location and sign type entities.
 */
public class GlossFieldWrapper extends NonManualFieldWrapper {

	private GlossField glossField;

	public GlossFieldWrapper(GlossField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.glossField = field;
	}

	public GlossField getGlossField() {
		return glossField;
	}

	/**
	 * A boundary of the selected gloss is grabbed as on other rows; otherwise the typed text, gloss
	 * event or gloss under the pointer is selected. Empty space only clears the selection.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		lastPanel = panel;
		setMoveDirection(0);
		EventsEntity selectedEntity = glossField.getSelectedEntity();
		if (selectedEntity != null && selectedEntity.getStartTimeInfo() != null) {
			if (Math.abs(p.x - selectedEntity.getStartTimeCoordinate()) <= BOUNDARY_GRAB) {
				setMoveDirection(MOVE_START_POINT);
				return;
			} else if (Math.abs(p.x - selectedEntity.getEndTimeCoordinate()) <= BOUNDARY_GRAB) {
				setMoveDirection(MOVE_END_POINT);
				return;
			}
		}
		glossField.unselect();
		TextEventsEntity textEntity = glossField.getGlossChainedEventsEntityCollection().getEnteredText().getTextEventsEntityAt(p.x);
		GlossChainedEventsEntity entity = glossField.getEntityAt(p.x);
		if (textEntity != null) {
			textEntity.select();
			SS3Singleton.getMediaToolBar().select(textEntity, textEntity);
		} else if (entity != null) {
			if (isEntitySelected()) {
				entity.select();
				SS3Singleton.getMediaToolBar().select(entity, entity);
			} else {
				entity.selectEvent(p.x);
				Event event = entity.getSelectedEvent();
				if (event != null) {
					SS3Singleton.getMediaToolBar().select(event, entity);
				}
			}
		} else {
			SS3Singleton.getMediaToolBar().deselectLabel();
		}
		repaint();
	}

	@Override
	public void mouseReleased(Point p, JPanel panel) {
		lastPanel = panel;
		if (MOVE_DIRECTION == MOVE_START_POINT || MOVE_DIRECTION == MOVE_END_POINT) {
			EventsEntity entity = glossField.getSelectedEntity();
			if (entity != null) {
				entity.updateParentEntity();
			}
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
			SS3Singleton.getMediaToolBar().update();
		}
		setMoveDirection(0);
		repaint();
	}

	/**
	 * Opens the text field to type a new gloss, or to edit the gloss or typed text under the
	 * pointer.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		lastPanel = panel;
		glossField.showTextPopup(panel, p.x, p.y);
		repaint();
	}

	/**
	 * A popup for the gloss under the pointer: the morphological/phonological info dialog, the
	 * phases it lacks, Delete of the phase under the pointer and Delete of the gloss.
	 */
	@Override
	protected void showEntityPopup(Point p, JPanel panel) {
		final GlossChainedEventsEntity entity = glossField.getEntityAt(p.x);
		if (entity == null || panel == null) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		JMenuItem info = new JMenuItem("Morphological/Phonological Info...");
		info.addActionListener(e -> showMorphologicalPhonologicalInfoDialog(entity));
		popup.add(info);
		popup.addSeparator();
		ArrayList<String> eventsToAdd = entity.getEventsToAdd();
		for (final String name : eventsToAdd) {
			JMenuItem item = new JMenuItem("Add " + name);
			item.addActionListener(e -> addPhase(entity, name));
			popup.add(item);
		}
		final ChainedEvent event = (ChainedEvent) entity.getEventAt(p.x);
		if (event != null && event.isPhase()) {
			JMenuItem item = new JMenuItem("Delete " + ChainedEvent.getPhaseName(event.getID()));
			item.addActionListener(e -> {
				entity.deletePhase(event);
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				repaint();
			});
			popup.add(item);
		}
		if (!eventsToAdd.isEmpty() || (event != null && event.isPhase())) {
			popup.addSeparator();
		}
		JMenuItem delete = new JMenuItem("Delete");
		delete.addActionListener(e -> deleteEntity(entity));
		popup.add(delete);
		popup.show(panel, p.x, p.y);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	/**
	 * Selects the gloss and opens the morphological/phonological info dialog on it, reusing the
	 * dialog when it is already made.
	 */
	public void showMorphologicalPhonologicalInfoDialog(GlossChainedEventsEntity entity) {
		glossField.unselect();
		entity.select();
		SS3Singleton.getMediaToolBar().select(entity, entity);
		GlossNRelatedView view = segmentPanel.getUtteranceView().getSegmentTemplate(glossField.getSegmentID()).getSignView();
		NonManuelFieldDialogs dialogs = SS3Singleton.getNonManuelFieldDialogs();
		MorphologicalPhonologicalInfoDialog dialog = dialogs.getMorphologicalPhonologicalInfoDialog();
		if (dialog == null) {
			dialog = new MorphologicalPhonologicalInfoDialog(this, view);
			dialogs.setMorphologicalPhonologicalInfoDialog(dialog);
		} else {
			dialog.update(this, view);
		}
		dialog.setVisible(true);
		repaint();
	}

	/**
	 * Deletes the gloss after the user confirms, together with its hand, hand shape, location and
	 * sign type entities; a typed text is simply dropped.
	 */
	@Override
	protected void deleteEntity(EventsEntity entity) {
		int answer = JOptionPane.showConfirmDialog(lastPanel, "Delete the selected entity?", "Delete",
				JOptionPane.OK_CANCEL_OPTION);
		if (answer != JOptionPane.OK_OPTION) {
			return;
		}
		if (entity instanceof GlossChainedEventsEntity) {
			GlossChainedEventsEntity gloss = (GlossChainedEventsEntity) entity;
			ChainedEventsEntity hand = gloss.getDependentHandEntity();
			if (hand != null) {
				hand.getField().deleteEntity(hand);
			}
			if (gloss.getDependentHandShapeEntity() != null) {
				gloss.getDependentHandShapeEntity().getField().deleteEntity(gloss.getDependentHandShapeEntity());
			}
			GlossChainedEventsEntity partner = gloss.getDependentGlossEntity();
			if (gloss.getDependentLocationEntity() != null && (partner == null || partner.getDependentLocationEntity() != gloss.getDependentLocationEntity())) {
				gloss.getDependentLocationEntity().getField().deleteEntity(gloss.getDependentLocationEntity());
			}
			if (gloss.getDependentSignTypeEntity() != null && (partner == null || partner.getDependentSignTypeEntity() != gloss.getDependentSignTypeEntity())) {
				gloss.getDependentSignTypeEntity().getField().deleteEntity(gloss.getDependentSignTypeEntity());
			}
		}
		glossField.deleteEntity(entity);
		glossField.deleteEmptyEntities();
		SS3Singleton.getMediaToolBar().deselectLabel();
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repaint();
	}
}
