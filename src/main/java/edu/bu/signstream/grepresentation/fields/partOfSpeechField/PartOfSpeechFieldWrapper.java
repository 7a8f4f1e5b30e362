/*
 * Connects a part-of-speech field to mouse input on a segment panel, passing each gesture to the
 * field at the pointer's x position. A click selects an event, or an entity when one is already
 * selected, and otherwise starts a range selection. Dragging extends that selection and release
 * asks the field to create a syntactic group, so these calls are expected in that order. A double
 * left click on a syntactic group lists its available labels in a popup and applies the one
 * picked.
 */
package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class PartOfSpeechFieldWrapper extends NonManualFieldWrapper {

  /**
   * Same object as the inherited field, kept with its concrete type so part-of-speech methods need
   * no cast.
   */
  private PartOfSpeechField posField;


  public PartOfSpeechFieldWrapper(PartOfSpeechField field, SignStreamSegmentPanel panel, TimeRange timeRange) {
    super(field, panel, timeRange);
    posField = field;
  }


  @Override
  public void highlight(boolean highlight, String refID) {
    // The cast requires the entity found for refID to be a ChainedEventsEntity; when nothing
    // matches the result is null and is skipped below.
    ChainedEventsEntity entity = (ChainedEventsEntity) field.getEntityWithRefID(refID);
    System.err.println("entity = " + entity);

    if (entity != null)
      entity.highlight(highlight);

  }

  @Override
  public void unselectAll() {
    posField.unselect();
  }


  public void mouseClicked(Point point) {
    if (!isEntitySelected()) {
      Event event = posField.getEventAt(point.x);
      if (event != null)
        event.select();
      else
        posField.startSelect(point.x);
    } else {
      EventsEntity entity = posField.getEntityAt(point.x);
      if (entity != null)
        entity.select();
      else
        posField.startSelect(point.x);
    }
  }


  @Override
  public void addEventsEntity(EventsEntity entity) {
    posField.addChainedEventEntity((PartOfSpeechEntity) entity);
  }


  @Override
  public boolean contains(int Y) {
    return field.contains(Y);
  }


  public void mouseRightClicked(Point point, JPanel panel) {}


  @Override
  public void mouseDblLeftClicked(Point point, JPanel panel) {
    // With no syntactic group at this x, the superclass double-click handling runs instead.
    SyntacticGroup group = posField.getSyntacticGroupAt(point.x);
    if (group == null)
      super.mouseDblLeftClicked(point, panel);
    else {
      //
      //  Get available Syntactic Group Labels to show them in PopupMenu
      //
      final ArrayList eventsToAdd = group.getAvailableSGLabels();
      if (eventsToAdd == null) return;

      final JPopupMenu popup = new JPopupMenu();
      for (int i = 0; i < eventsToAdd.size(); i++) {
        popup.add(new JLabel((String) eventsToAdd.get(i)));
      }
      popup.setPreferredSize(popup.getPreferredSize());
      popup.show(panel, point.x, point.y);
      popup.setVisible(true);
      SS3Singleton.getSignStreamApplication().forcePopupInvisibleOnWindowLostFocus(popup);
      popup.addMouseListener(new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent ev) {
          int popupHeight = popup.getPreferredSize().height;
          int choosenHeight = ev.getPoint().y;
          // Each row is taken as an equal slice of the popup height: a height of 60 with 3 labels
          // gives 20 per row, so y=45 picks index 2.
          int elementHeight = popupHeight / eventsToAdd.size();
          int choosenEl = choosenHeight / elementHeight;
          // A click exactly on a slice boundary goes to the row above: y=40 gives 2, then 1, and
          // y=0 gives -1, which sets no label.
          if (choosenHeight % elementHeight == 0) choosenEl--;
          // Clamps clicks below the last full slice, since integer division can leave extra pixels
          // at the bottom.
          if (choosenEl >= eventsToAdd.size()) choosenEl = eventsToAdd.size() - 1;
          if (choosenEl >= 0) group.setLabel((String) eventsToAdd.get(choosenEl));
          repaint();
          // Flags the loaded collection as changed after any press in the popup, even one that set
          // no label.
          SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
          popup.setVisible(false);
        }
      });
    }
  }


  public void mouseDblClicked(Point point) {}

  @Override
  public void mouseDblRightClicked(Point point, JPanel panel) {}

  @Override
  public void mouseMoved(Point point, JPanel panel) {
    Event event = posField.getEventAt(point.x);
    if (event != null) {
      panel.setToolTipText(event.getToolTipText());
    } else {
      panel.setToolTipText("");
    }
  }


  @Override
  public void mouseDragged(Point point, JPanel panel) {
    posField.select(point.x);
  }


  @Override
  public void mouseReleased(Point point, JPanel panel) {
    // Ends the press-drag sequence begun by startSelect in mouseClicked and extended by select in
    // mouseDragged.
    posField.createNewSyntacticGroup();
  }


  @Override
  public void delete(int eventAt) {
    EventsEntity entity = posField.getEntityAt(eventAt);
    if (entity != null) posField.deleteEntity(entity);
  }


  public void adjust(Event value, int eventAt) {
    Event event = posField.getEventAt(eventAt);
    if (event != null) {
      event.setStartTimeInfo(value.getStartTimeInfo());
      event.setEndTimeInfo(value.getEndTimeInfo());
    }
  }
}
