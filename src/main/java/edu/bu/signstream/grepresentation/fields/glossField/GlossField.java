package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.TextEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * A gloss row (DGLS, NGLS, and the legacy gloss row). Its glosses are GlossChainedEventsEntities
 * held in a GlossChainedEventsEntityCollection together with the typed texts not yet anchored in
 * time. Glosses are typed in a popup text field and anchored with the media toolbar, not dragged
 * out.
 */
public class GlossField extends NonManualField {

	private static final long serialVersionUID = 1L;

	private GlossChainedEventsEntityCollection collection;

	private JPopupMenu textPopup = new JPopupMenu();

	private JTextField textField = new JTextField(15);

	private TextKeyListener textKeyListener = new TextKeyListener(textPopup);

	public GlossField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField, false);
		collection = new GlossChainedEventsEntityCollection(this);
		textField.addKeyListener(textKeyListener);
		textPopup.add(textField);
		if (track != null) {
			createTrackEntities(track);
		}
	}

	/**
	 * One gloss per stored entity. Items 500000 to 500003 are the phases and any other item the
	 * gloss text; text-only items are typed texts not yet anchored. Compound neighbours are
	 * linked once all glosses are made.
	 */
	private void createTrackEntities(SS3Track track) {
		HashMap<GlossChainedEventsEntity, SS3Entity> stored = new HashMap<GlossChainedEventsEntity, SS3Entity>();
		for (SS3Entity entity : track.getEntities()) {
			GlossChainedEventsCollection events = new GlossChainedEventsCollection();
			for (SS3Item item : entity.getItemsAsList()) {
				String id = item.getId();
				if (item.isTextOnly()) {
					Text text = new Text(entity.getID(), id, item.getText());
					text.setStartTimeInfo(item.getStartTimeInfo());
					text.setEndTimeInfo(item.getEndTimeInfo());
					collection.getEnteredText().addText(text);
				} else if (ChainedEvent.ONSET_ID.equalsIgnoreCase(id)) {
					events.setOnsetEvent(new ChainedEvent(item, segmentPanel));
				} else if (ChainedEvent.INITIAL_HOLD_ID.equalsIgnoreCase(id)) {
					events.setInitialHoldEvent(new ChainedEvent(item, segmentPanel));
				} else if (ChainedEvent.FINAL_HOLD_ID.equalsIgnoreCase(id)) {
					events.setFinalHoldEvent(new ChainedEvent(item, segmentPanel));
				} else if (ChainedEvent.OFFSET_ID.equalsIgnoreCase(id)) {
					events.setOffsetEvent(new ChainedEvent(item, segmentPanel));
				} else {
					events.setTextValueEvent(new GlossChainedEvent(item, segmentPanel));
				}
			}
			if (events.getTextValueEvent() == null) {
				continue;
			}
			if (entity.getColor() != null) {
				events.getTextValueEvent().setColor(entity.getColor());
			}
			GlossChainedEventsEntity gloss = new GlossChainedEventsEntity(events, segmentPanel, this);
			gloss.setID(entity.getID());
			gloss.setRefEntityId(entity.getRefEntityId());
			gloss.setLockedGlossPhonAlignments(entity.isLockedGlossPhoneAlignments());
			gloss.setLockedDomNdomAlignments(entity.isLockedDomNdomAlignments());
			gloss.setDependentGlossEntityID(entity.getDependentGlossEntityID());
			gloss.setCorrespondingGlossEntityID(entity.getDependentGlossEntityID());
			gloss.setDependentHandEntityID(entity.getDependentHandEntityID());
			gloss.setDependentHandShapeEntityID(entity.getDependentHandShapeEntityID());
			gloss.setDependentLocationEntityID(entity.getDependentLocationEntityID());
			gloss.setDependentSignTypeEntityID(entity.getDependentSignTypeEntityID());
			if (entity.getGlossEntityProperties() != null) {
				gloss.setGlossEntityProperties(entity.getGlossEntityProperties());
			}
			PresentationField parentField = getParentField();
			if (parentField != null && entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty()) {
				gloss.setParentEntities(parentField.getEntities(entity.getParentEntityIDs()));
			} else {
				gloss.updateParentEntity();
			}
			collection.addEntity(gloss);
			stored.put(gloss, entity);
		}
		for (GlossChainedEventsEntity gloss : collection.getEntities()) {
			SS3Entity entity = stored.get(gloss);
			gloss.setStartCompound(collection.getEntity(entity.getStartCompoundEntityID()));
			gloss.setEndCompound(collection.getEntity(entity.getEndCompoundEntityID()));
		}
	}

	public GlossChainedEventsEntityCollection getGlossChainedEventsEntityCollection() {
		return collection;
	}

	public void addGlossChainedEventsEntity(GlossChainedEventsEntity entity) {
		collection.addEntity(entity);
	}

	/**
	 * The glosses overlapping the interval; with EXCLUSIVE bounds glosses that only touch it are
	 * left out.
	 */
	public ArrayList<GlossChainedEventsEntity> getEntitiesInInterval(Interval interval, Bound bound) {
		return collection.getEntitiesInInterval(interval, bound);
	}

	/**
	 * The live list of glosses; typed texts not yet anchored are not in it.
	 */
	@Override
	public ArrayList getEntities() {
		return collection.getEntities();
	}

	@Override
	public GlossChainedEventsEntity getEntity(String entityID) {
		return collection.getEntity(entityID);
	}

	@Override
	public GlossChainedEventsEntity getEntityWithRefID(String refEntityID) {
		return collection.getEntityWithRefID(refEntityID);
	}

	@Override
	public GlossChainedEventsEntity getEntityAt(double x) {
		return collection.getEntityAt(x);
	}

	@Override
	public GlossChainedEventsEntity getSelectedEntity() {
		return collection.getSelectedEntity();
	}

	@Override
	public GlossChainedEventsEntity getPreviousEntity(Time time) {
		return collection.getPreviousEntity(time);
	}

	@Override
	public GlossChainedEventsEntity getNextEntity(Time time) {
		return collection.getNextEntity(time);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		collection.addEntity((GlossChainedEventsEntity) entity);
	}

	/**
	 * Removes a gloss and unlinks its partner gloss; a typed text is dropped from the entered
	 * texts.
	 */
	@Override
	public void deleteEntity(EventsEntity entity) {
		if (entity instanceof TextEventsEntity) {
			collection.getEnteredText().deleteText(((TextEventsEntity) entity).getText());
		} else {
			deleteEntity((ChainedEventsEntity) entity);
		}
	}

	@Override
	public void deleteEntity(ChainedEventsEntity entity) {
		GlossChainedEventsEntity gloss = (GlossChainedEventsEntity) entity;
		GlossChainedEventsEntity partner = gloss.getDependentGlossEntity();
		if (partner != null && partner.getDependentGlossEntity() == gloss) {
			partner.setDependentGlossEntity(null);
			partner.setLockedDomNdomAlignments(false);
		}
		collection.deleteEntity(gloss);
	}

	/**
	 * Removes the glosses missing a start or an end time.
	 */
	@Override
	public void deleteEmptyEntities() {
		ArrayList<GlossChainedEventsEntity> toDelete = new ArrayList<GlossChainedEventsEntity>();
		for (GlossChainedEventsEntity entity : collection.getEntities()) {
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null) {
				toDelete.add(entity);
			}
		}
		for (GlossChainedEventsEntity entity : toDelete) {
			collection.deleteEntity(entity);
		}
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		for (GlossChainedEventsEntity entity : collection.getEntities()) {
			if (entity.overlaps(interval)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getFieldSize() {
		return collection.getEntities().size();
	}

	@Override
	public double getStartTimeCoordinate() {
		double coord = 0;
		boolean first = true;
		for (GlossChainedEventsEntity entity : collection.getEntities()) {
			if (entity.getStartTimeInfo() == null) {
				continue;
			}
			if (first || entity.getStartTimeCoordinate() < coord) {
				coord = entity.getStartTimeCoordinate();
			}
			first = false;
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		double coord = 0;
		for (GlossChainedEventsEntity entity : collection.getEntities()) {
			if (entity.getEndTimeInfo() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		EventsEntity entity = collection.getEntityWithRefID(refID);
		if (entity != null) {
			entity.highlight(highlight);
		}
	}

	@Override
	public void unselect() {
		collection.unselect();
	}

	/**
	 * Glosses are not dragged out; they come from typed texts.
	 */
	@Override
	public ChainedEventsEntity createNewEntity() {
		clearSelection();
		return null;
	}

	/**
	 * Opens the text field at the point: on a gloss it edits the gloss text, on a typed text it
	 * edits that text, and on empty space it starts a new text there. The edited text is selected
	 * in the media toolbar, so Set Start and Set End anchor it.
	 */
	public void showTextPopup(Component invoker, int x, int y) {
		GlossChainedEventsEntity gloss = getEntityAt(x);
		EnteredText enteredText = collection.getEnteredText();
		if (gloss != null && gloss.getGlossChainedEvent() != null) {
			GlossChainedEvent event = gloss.getGlossChainedEvent();
			textKeyListener.setSelectedEvent(event);
			textField.setText(event.getText());
		} else {
			TextEventsEntity textEntity = enteredText.getTextEventsEntityAt(x);
			if (textEntity == null) {
				textEntity = enteredText.addText(new Text("", x, x));
			}
			unselect();
			textEntity.select();
			SS3Singleton.getMediaToolBar().select(textEntity, textEntity);
			textKeyListener.setEnteredText(enteredText);
			textField.setText(textEntity.getText().getText());
		}
		textPopup.show(invoker, x, y);
		textField.requestFocusInWindow();
	}

	/**
	 * The glosses' stored entities, followed by those of the typed texts.
	 */
	@Override
	public SS3Track getSS3Track() {
		SS3Track track = super.getSS3Track();
		if (track != null) {
			for (SS3Entity entity : collection.getEnteredText().getSS3Entities()) {
				track.addEntity(entity);
			}
		}
		return track;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (GlossChainedEventsEntity entity : collection.getEntities()) {
			entity.paint(g2d, Y, font);
		}
		collection.getEnteredText().paint(g2d, Y, font);
	}
}
