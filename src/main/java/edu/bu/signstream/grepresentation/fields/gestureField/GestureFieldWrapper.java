/*
 * Turns mouse actions on one gesture row into selections and edits. What lies under the point is
 * found through GestureField by x (gestures and their phases) or through the row's typed labels,
 * and each selection is mirrored on the shared media toolbar. Edits (typing or removing labels,
 * adding or deleting phases, deleting a gesture with its dependent entities) mark the loaded
 * collection as updated and repaint the panel. Adding a phase can also add it to a locked gesture
 * of the other hand, move the start of locked hand, handshape and orientation rows, and then
 * recompute location and property times.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.GestureTextEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoDialog;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.mouseDelegateListeners.AddGesturePoststrokeHoldActionListener;
import edu.bu.signstream.grepresentation.fields.gestureField.mouseDelegateListeners.AddGesturePreparationActionListener;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GestureNRelatedView;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Mouse handling of a gesture row. A double click on empty space types a new gesture label, on a
 * label edits it, and on a gesture opens the gesture info dialog. A click selects a label, a
 * gesture phase, or the whole gesture in entity mode; Alt-click adds labels to the selection. A
 * right double click offers to add or delete phases and to delete the gesture.
 */
public class GestureFieldWrapper extends FieldWrapper {

	/**
	 * The same field handed to the superclass, kept with its concrete type so that
	 * gesture-specific calls need no cast.
	 */
	private GestureField gestureField;

	public GestureFieldWrapper(GestureField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.gestureField = field;
	}

	public GestureField getGestureField() {
		return gestureField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		gestureField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		gestureField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return gestureField.contains(y);
	}

	/**
	 * The typed labels belong to the field's gesture collection, so labels added or removed here
	 * are the ones GestureField paints.
	 */
	private GestureEnteredText getEnteredText() {
		return gestureField.getGestureEventsEntityCollection().getEnteredText();
	}

	/**
	 * Only x is used for the hit test. The panel's metrics for the graph font are passed on so
	 * that a label's clickable width can follow the width of its drawn text.
	 */
	private GestureText getTextAt(Point p, JPanel panel) {
		FontMetrics fontMetrics = panel.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
		return getEnteredText().getTextAt(p.x, fontMetrics);
	}

	/**
	 * Selects the label, phase or gesture under the point and shows it on the media toolbar.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		GestureText text = getTextAt(p, panel);
		// Everything is unselected first, so a click leaves at most one label, phase or gesture
		// selected. Labels are tested before gestures and win where both lie under the point.
		gestureField.unselect();
		if (text != null) {
			text.setSelected(true);
			GestureTextEventsEntity textEntity = new GestureTextEventsEntity(text, gestureField);
			bar.select(textEntity, textEntity);
		} else {
			GestureEventsEntity entity = (GestureEventsEntity) gestureField.getEntityAt(p.x);
			if (entity != null) {
				// In entity mode the whole gesture is selected. Otherwise the phase under x is
				// selected; getEventAt falls back to the gesture's value event when x lies only in
				// the hit margin around a short gesture.
				if (isEntitySelected()) {
					entity.select();
					bar.select(entity, entity);
				} else {
					Event event = gestureField.getEventAt(p.x);
					if (event != null) {
						event.select();
						bar.select(event, entity);
					}
				}
			}
		}
		// The panel is repainted even when nothing was hit, because unselect may have cleared an
		// earlier selection.
		panel.repaint();
	}

	/**
	 * Adds the label under the point to the selected labels, or takes it out again.
	 */
	@Override
	public void mouseClickedAlt(Point p) {
		// Nothing is unselected here, so repeated Alt-clicks build up a set of labels.
		FontMetrics fontMetrics = segmentPanel.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
		GestureText text = getEnteredText().getTextAt(p.x, fontMetrics);
		if (text != null) {
			text.setSelected(!text.isSelected());
			ArrayList<GestureText> selected = getEnteredText().getSelectedText();
			// The toolbar shows only the first selected label; when the last label is toggled off,
			// the toolbar is left as it was.
			if (!selected.isEmpty()) {
				GestureTextEventsEntity textEntity = new GestureTextEventsEntity(selected.get(0), gestureField);
				SS3Singleton.getMediaToolBar().select(textEntity, textEntity);
			}
			segmentPanel.repaint();
		}
	}

	/**
	 * These mouse actions do nothing on a gesture row.
	 */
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
	 * On a gesture opens the gesture info dialog; on a label edits it; elsewhere starts a new
	 * label at the point.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		// A gesture under the point takes precedence over a label.
		GestureEventsEntity entity = (GestureEventsEntity) gestureField.getEntityAt(p.x);
		if (entity != null) {
			gestureField.unselect();
			// The gesture's value event is selected, so the toolbar and the info dialog refer to
			// the gesture as a whole rather than to one phase.
			entity.getValueOrTextValueEvent().select();
			SS3Singleton.getMediaToolBar().select(entity.getValueOrTextValueEvent(), entity);
			openGestureInfoDialog();
			return;
		}
		GestureText text = getTextAt(p, panel);
		if (text == null) {
			// x is read as an absolute coordinate and re-expressed in the field's current range,
			// rounded to the nearest unit of that range. The label starts empty; if it is still
			// blank when the editor closes, the close handler removes it.
			Time time = TimeRange.ABSOLUTE.time(p.x, TimeUnit.COORDINATE).in(Util.getCurrentRange(gestureField), Rounding.NEAREST);
			text = getEnteredText().addText("", time);
		} else {
			// An existing label becomes the only selected one.
			gestureField.unselect();
			text.setSelected(true);
		}
		GestureTextEventsEntity textEntity = new GestureTextEventsEntity(text, gestureField);
		SS3Singleton.getMediaToolBar().select(textEntity, textEntity);
		showTextPopup(text, p, panel);
	}

	/**
	 * A one-line editor under the point; typing updates the label, Enter closes it. A label left
	 * empty is removed.
	 */
	private void showTextPopup(final GestureText text, Point p, final JPanel panel) {
		final JPopupMenu popup = new JPopupMenu();
		final JTextField textField = new JTextField(text.getText(), 12);
		textField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// The label text is copied on every key release, including keys that do not change
				// it, and each copy marks the collection as updated.
				text.setText(textField.getText());
				SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
				// Hiding the popup runs popupMenuWillBecomeInvisible, so Enter also triggers the
				// removal of a blank label.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					popup.setVisible(false);
					panel.repaint();
				}
			}
		});
		popup.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				// This runs however the popup closes (Enter, a click elsewhere, or loss of window
				// focus), so a blank or whitespace-only label never stays on the row.
				if (text.getText().trim().isEmpty()) {
					getEnteredText().removeText(text);
				}
				panel.repaint();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		popup.add(textField);
		popup.show(panel, p.x, p.y);
		// Focus is requested after show, so typing goes straight into the editor.
		textField.requestFocusInWindow();
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	/**
	 * Opens the gesture info dialog for the selected gesture, reusing the dialog when it exists.
	 */
	private void openGestureInfoDialog() {
		GestureNRelatedView view = getView();
		if (view == null) {
			return;
		}
		// A single info dialog is shared. Once it exists it is re-pointed at this wrapper and view
		// instead of being rebuilt.
		GestureInfoDialog dialog = SS3Singleton.getGestureFieldDialogs().getGestureInfoDialog();
		if (dialog == null) {
			dialog = new GestureInfoDialog(this, view);
			SS3Singleton.getGestureFieldDialogs().setGestureInfoDialog(dialog);
		} else {
			dialog.update(this, view);
		}
		dialog.setVisible(true);
	}

	/**
	 * The gesture panel of the utterance view that shows this row.
	 */
	private GestureNRelatedView getView() {
		// The view is the first template's speech view whose wrappers include this wrapper. If
		// none does, openGestureInfoDialog does nothing.
		for (SegmentTemplate template : segmentPanel.getUtteranceView().getSegmentTemplates()) {
			GestureNRelatedView view = template.getSpeechView();
			if (view != null && view.getFieldWrappersCollection().getWrappers().contains(this)) {
				return view;
			}
		}
		return null;
	}

	/**
	 * Offers the phases the gesture under the point can still take, the deletion of the phases it
	 * has, and the deletion of the gesture; on a typed label, its deletion.
	 */
	@Override
	public void mouseDblRightClicked(Point p, final JPanel panel) {
		JPopupMenu popup = new JPopupMenu();
		final GestureText text = getTextAt(p, panel);
		// When both a gesture and a label lie under the point, the gesture menu wins. When neither
		// does, no menu is shown.
		final GestureEventsEntity entity = (GestureEventsEntity) gestureField.getEntityAt(p.x);
		if (entity != null) {
			// The phase names offered here must match the strings tested in addPhaseListener; any
			// name other than the four it checks is added as a relaxed event.
			for (final String phase : entity.getEventsToAdd()) {
				JMenuItem item = new JMenuItem("Add " + phase);
				item.addActionListener(addPhaseListener(entity, phase, panel));
				popup.add(item);
			}
			// A Delete item appears only for a phase the gesture already has, because
			// addDeletePhaseItem skips null phases.
			addDeletePhaseItem(popup, entity, entity.getPreparation(), "Preparation", panel);
			addDeletePhaseItem(popup, entity, entity.getPrestrokeHold(), "Pre-Stroke Hold", panel);
			addDeletePhaseItem(popup, entity, entity.getPoststrokeHold(), "Post-Stroke Hold", panel);
			addDeletePhaseItem(popup, entity, entity.getRetraction(), "Retraction", panel);
			addDeletePhaseItem(popup, entity, entity.getRelaxed(), "Relaxed", panel);
			JMenuItem deleteItem = new JMenuItem("Delete Gesture");
			deleteItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					deleteGesture(entity);
					changed(panel);
				}
			});
			popup.addSeparator();
			popup.add(deleteItem);
		} else if (text != null) {
			JMenuItem deleteItem = new JMenuItem("Delete Label");
			deleteItem.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					getEnteredText().removeText(text);
					// The toolbar may still show the deleted label, so it is reset.
					SS3Singleton.getMediaToolBar().reset();
					changed(panel);
				}
			});
			popup.add(deleteItem);
		} else {
			return;
		}
		popup.show(panel, p.x, p.y);
		SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
	}

	private ActionListener addPhaseListener(final GestureEventsEntity entity, String phase, final JPanel panel) {
		// Preparation and post-stroke hold are handled by dedicated listeners. The remaining
		// phases are handled below, selected by the two flags; for example "Relaxed" leaves both
		// flags false and calls addRelaxedEvent.
		if (phase.equals("Preparation")) {
			AddGesturePreparationActionListener listener = new AddGesturePreparationActionListener();
			listener.setSelectedEntity(entity);
			return listener;
		} else if (phase.equals("Post-Stroke Hold")) {
			AddGesturePoststrokeHoldActionListener listener = new AddGesturePoststrokeHoldActionListener();
			listener.setSelectedEntity(entity);
			return listener;
		}
		final boolean prestrokeHold = phase.equals("Pre-Stroke Hold");
		final boolean retraction = phase.equals("Retraction");
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String warning = addPhase(entity, prestrokeHold, retraction);
				// A non-null warning means nothing was added, so the action stops before reading
				// back a phase that does not exist.
				if (warning != null) {
					SS3Singleton.getErrorMessages().showErrorMessage(warning);
					return;
				}
				GestureChainedEvent added = prestrokeHold ? entity.getPrestrokeHold() : (retraction ? entity.getRetraction() : entity.getRelaxed());
				// With dominant/non-dominant alignments locked, the paired gesture is given the
				// same phase, but only if it lacks one. A warning from the paired gesture is
				// shown, but the addition to this gesture still completes.
				if (entity.isLockedDomNdomAlignments() && entity.getDependentGestureEntity() != null) {
					GestureEventsEntity depEntity = entity.getDependentGestureEntity();
					GestureChainedEvent depPhase = prestrokeHold ? depEntity.getPrestrokeHold() : (retraction ? depEntity.getRetraction() : depEntity.getRelaxed());
					if (depPhase == null) {
						String depWarning = addPhase(depEntity, prestrokeHold, retraction);
						if (depWarning != null) {
							SS3Singleton.getErrorMessages().showErrorMessage(depWarning);
						}
					}
				}
				// Location and property entities recompute their times from the changed phases.
				updateDependentTimes(entity);
				gestureField.unselect();
				added.select();
				SS3Singleton.getMediaToolBar().select(added, entity);
				// The player jumps to the start of the new phase.
				SS3Singleton.getMediaPlayer().seek(added.getStartTimeInfo());
				changed(panel);
			}
		};
	}

	/**
	 * Adds a pre-stroke hold, retraction or relaxed event; a new pre-stroke hold also moves the
	 * start of the locked hand, handshape and orientation rows to its start.
	 */
	private String addPhase(GestureEventsEntity entity, boolean prestrokeHold, boolean retraction) {
		if (prestrokeHold) {
			String warning = entity.addPrestrokeHoldEvent();
			// The hand rows move only when the hold was actually added, gesture–phonology
			// alignments are locked and a hand entity exists. The handshape and the two
			// orientation rows are then each moved if present.
			if (warning == null && entity.isLockedGesturePhonAlignments() && entity.getDependentHandEntity() != null) {
				Time time = entity.getPrestrokeHold().getStartTimeInfo();
				entity.getDependentHandEntity().setStartTimeInfo(time);
				GestureHandShapeEntity handShapeEntity = entity.getDependentHandShapeEntity();
				GestureOrientationEntity fingerTipEntity = entity.getDependentFingerTipOrientationEntity();
				GestureOrientationEntity palmEntity = entity.getDependentPalmOrientationEntity();
				if (handShapeEntity != null) {
					MediaToolbarCommons.setGestureHandshapeStartTime(handShapeEntity, time);
				}
				if (fingerTipEntity != null) {
					MediaToolbarCommons.setGestureOrientationStartTime(fingerTipEntity, time);
				}
				if (palmEntity != null) {
					MediaToolbarCommons.setGestureOrientationStartTime(palmEntity, time);
				}
			}
			return warning;
		} else if (retraction) {
			return entity.addRetractionEvent();
		}
		return entity.addRelaxedEvent();
	}

	/**
	 * The names tested below must match those passed in mouseDblRightClicked; any other name
	 * deletes the relaxed event.
	 */
	private void addDeletePhaseItem(JPopupMenu popup, final GestureEventsEntity entity, GestureChainedEvent phase, final String name, final JPanel panel) {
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
				gestureField.unselect();
				// After a phase is deleted, the gesture's value event is selected, so a selection
				// stays on the gesture.
				Event value = entity.getValueOrTextValueEvent();
				value.select();
				SS3Singleton.getMediaToolBar().select(value, entity);
				changed(panel);
			}
		});
		popup.add(item);
	}

	private void updateDependentTimes(GestureEventsEntity entity) {
		GestureLocationEntity locationEntity = entity.getDependentLocationEntity();
		if (locationEntity != null) {
			locationEntity.updateTimes();
		}
		GesturePropertyEntity propertyEntity = entity.getDependentGesturePropertyEntity();
		if (propertyEntity != null) {
			propertyEntity.updateTimes();
		}
	}

	/**
	 * Removes the gesture with its hand, handshape, orientation, apex, location and property
	 * entities, and unpairs the gesture of the other hand.
	 */
	private void deleteGesture(GestureEventsEntity entity) {
		// The dependents are collected before anything is deleted. Absent ones are null and
		// skipped, and each remaining one is deleted from its own field.
		ArrayList<EventsEntity> dependents = new ArrayList<EventsEntity>();
		dependents.add(entity.getDependentHandEntity());
		dependents.add(entity.getDependentHandShapeEntity());
		dependents.add(entity.getDependentFingerTipOrientationEntity());
		dependents.add(entity.getDependentPalmOrientationEntity());
		dependents.add(entity.getDependentApexEntity());
		dependents.add(entity.getDependentLocationEntity());
		dependents.add(entity.getDependentGesturePropertyEntity());
		for (EventsEntity dependent : dependents) {
			if (dependent != null && dependent.getField() != null) {
				dependent.getField().deleteEntity(dependent);
			}
		}
		// The other hand's gesture is kept but unpaired, unlocked and marked one-handed, so it no
		// longer refers to the deleted gesture.
		GestureEventsEntity depGestEntity = entity.getDependentGestureEntity();
		if (depGestEntity != null) {
			depGestEntity.setDependentGestureEntity(null);
			depGestEntity.setLockedDomNdomAlignments(false);
			depGestEntity.getGestureEntityProperties().setTwoHanded(false);
		}
		// The gesture itself is removed last, after its dependents have been read from it.
		gestureField.deleteEntity(entity);
		SS3Singleton.getMediaToolBar().reset();
	}

	/**
	 * Every edit marks the collection as changed and repaints the panel.
	 */
	private void changed(JPanel panel) {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		panel.repaint();
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = gestureField.getEntityAt(p.x);
		// The tooltip text is taken from the gesture under x; with no gesture there, it is set to
		// an empty string.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		gestureField.unselect();
	}
}
