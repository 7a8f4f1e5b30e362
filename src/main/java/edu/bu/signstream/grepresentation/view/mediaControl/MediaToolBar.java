package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.observer.SSObservable;
import edu.bu.signstream.observer.SSObserver;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The media controls above the timeline: play and pause, the playhead time, the stepping range,
 * and the commands on the selected event or entity (go to its first or last frame, set its start
 * or end to the playhead, move its start or end by one step). It also keeps the selection the
 * commands act on, and picks the current annotator.
 */
public class MediaToolBar extends JToolBar implements SSObserver {

  private static final long serialVersionUID = 1L;

  private final SignStreamSegmentPanel segmentPanel;
  private final MediaPlayer player;

  private Event selectedEvent = null;
  private EventsEntity selectedEntity = null;
  private Field selectedField = null;

  private final JButton playButton;
  private final JButton rangeButton;
  private final JLabel timeLabel = new JLabel();
  private final JLabel selectionLabel = new JLabel();
  private final JLabel utteranceLabel = new JLabel();
  private final JComboBox<String> annotatorBox = new JComboBox<String>();

  private final ArrayList<AbstractButton> eventButtons = new ArrayList<AbstractButton>();
  private final ArrayList<AbstractButton> entityButtons = new ArrayList<AbstractButton>();

  public MediaToolBar(SignStreamSegmentPanel segmentPanel) {
    this.segmentPanel = segmentPanel;
    this.player = SS3Singleton.getMediaPlayer();
    setFloatable(false);

    playButton = button("Play", "Play or pause the media", e -> MediaToolbarVideoController.playOrPause(segmentPanel));
    add(playButton);
    addSeparator();

    eventButtons.add(addButton(button("|<", "Go to the first frame of the selected event", new GoFirstFrameEventListener(this))));
    eventButtons.add(addButton(button(">|", "Go to the last frame of the selected event", new GoLastFrameEventListener(this))));
    entityButtons.add(addButton(button("[<", "Go to the first frame of the selected entity", new GoFirstFrameEntityListener(this))));
    entityButtons.add(addButton(button(">]", "Go to the last frame of the selected entity", new GoLastFrameEntityListener(this))));
    addSeparator();

    eventButtons.add(addButton(button("Set Start", "Set the start of the selected event to the current frame", new SetStartTimeListener(this))));
    eventButtons.add(addButton(button("Set End", "Set the end of the selected event to the current frame", new SetEndTimeListener(this))));
    addSeparator();

    eventButtons.add(addButton(button("Start -", "Move the start of the selected event one step earlier", new StepStartListener(this, -1))));
    eventButtons.add(addButton(button("Start +", "Move the start of the selected event one step later", new StepStartListener(this, 1))));
    eventButtons.add(addButton(button("End -", "Move the end of the selected event one step earlier", new StepEndListener(this, -1))));
    eventButtons.add(addButton(button("End +", "Move the end of the selected event one step later", new StepEndListener(this, 1))));
    addSeparator();

    rangeButton = button("", "Choose the time range that stepping and the time display use", new TimeRangeCycleListener(this));
    add(rangeButton);
    addSeparator();
    // Sized for long readouts, so the toolbar does not shift as the time changes.
    timeLabel.setText("Frame 0000000");
    timeLabel.setPreferredSize(timeLabel.getPreferredSize());
    add(timeLabel);
    addSeparator();
    add(utteranceLabel);
    addSeparator();
    add(selectionLabel);
    add(Box.createHorizontalGlue());

    add(new JLabel("Annotator: "));
    annotatorBox.setFocusable(false);
    annotatorBox.setMaximumSize(new Dimension(160, annotatorBox.getPreferredSize().height));
    annotatorBox.addActionListener(new AnnotatorSelectionListener(this));
    add(annotatorBox);

    player.addObserver(this);
    update();
  }

  private JButton addButton(JButton button) {
    add(button);
    return button;
  }

  private static JButton button(String text, String tooltip, ActionListener listener) {
    JButton button = new JButton(text);
    button.setToolTipText(tooltip);
    // Left and Right must keep stepping the media, so the buttons never take the focus.
    button.setFocusable(false);
    button.addActionListener(listener);
    return button;
  }

  public SignStreamSegmentPanel segmentPanel() {
    return segmentPanel;
  }

  public Event selectedEvent() {
    return selectedEvent;
  }

  public EventsEntity selectedEntity() {
    return selectedEntity;
  }

  public Field selectedField() {
    return selectedField;
  }

  /**
   * Makes the event and its entity the ones the toolbar commands act on. The field is the
   * entity's, or the event's own when the event is itself an entity.
   */
  public void select(Event event, EventsEntity entity) {
    selectedEvent = event;
    selectedEntity = entity;
    if (entity != null) {
      selectedField = entity.getField();
    } else if (event instanceof EventsEntity) {
      selectedField = ((EventsEntity) event).getField();
    } else {
      selectedField = null;
    }
    update();
  }

  /**
   * Forgets the selection.
   */
  public void deselectLabel() {
    selectedEvent = null;
    selectedEntity = null;
    selectedField = null;
    update();
  }

  /**
   * The utterance view opened on the utterance.
   */
  public void enterUtterance(PresentationEventsEntity utterance) {
    utteranceLabel.setText((utterance != null) ? "Utterance " + utterance.getEvent().getSS3GlossWindowItem().getLabel() : "");
    deselectLabel();
    updateAnnotators();
  }

  /**
   * Back to the database view.
   */
  public void exitUtterance() {
    utteranceLabel.setText("");
    deselectLabel();
    updateAnnotators();
  }

  /**
   * The collection closed: no utterance, no selection, no chosen range, no audio range (a
   * collection without audio sets none).
   */
  public void reset() {
    MediaToolbarVideoController.stopPlayingVideo(segmentPanel);
    SS3Singleton.setAudioTimeRange(null);
    Util.setSelectedRange(null);
    Util.setUnitStep(Util.UnitStep.DEFAULT);
    exitUtterance();
  }

  /**
   * Refreshes the displays and which commands can be used, after a selection or an edit.
   */
  public void update() {
    for (AbstractButton b : eventButtons) {
      b.setEnabled(selectedEvent != null);
    }
    for (AbstractButton b : entityButtons) {
      b.setEnabled(selectedEntity != null);
    }

    TimeRange selected = Util.getSelectedRange();
    TimeRange stepRange = Util.getStepRange();
    rangeButton.setText("Range: " + ((selected == null) ? "Default (" + stepRange.name() + ")" : selected.name()));
    rangeButton.setToolTipText("Stepping and times in " + stepRange.name() + ", " + stepRange.unit().label());

    if (selectedEvent != null && selectedEvent.getStartTimeInfo() != null && selectedEvent.getEndTimeInfo() != null) {
      selectionLabel.setText("Selected: " + format(selectedEvent.getStartTimeInfo()) + " - " + format(selectedEvent.getEndTimeInfo()));
    } else {
      selectionLabel.setText("");
    }
    updateTime();
  }

  private void updateTime() {
    playButton.setText(player.playing() ? "Pause" : "Play");
    timeLabel.setText(format(player.time()));
  }

  /**
   * A time in the step range: a frame number in frame ranges, seconds otherwise.
   */
  private static String format(Time time) {
    Time t = time.in(Util.getStepRange());
    if (t.unit().type() == TimeUnit.Type.FRAME) {
      return "Frame " + t.value();
    }
    return String.format("%.3f s", t.as(TimeUnit.SECOND));
  }

  public void updateAnnotators() {
    DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
    SS3Database db = segmentPanel.getSS3Database();
    if (db != null && db.getSelectedAnnotators() != null) {
      for (SS3Participant annotator : db.getSelectedAnnotators()) {
        model.addElement(annotator.getLabel());
      }
    }
    annotatorBox.setModel(model);
    model.setSelectedItem(SS3Singleton.getCurrentAnnotator());
  }

  /**
   * The playhead moved, or playing started or stopped: the slider and the time display follow.
   */
  @Override
  public void update(SSObservable subject, Object arg) {
    SS3Singleton.getVideoControlManager().getSlider().setSliderPosition(player.time());
    segmentPanel.repaint();
    // The whole toolbar, as the step range may have changed with the loaded media.
    update();
  }

  /**
   * The time one step of the step range before (direction -1) or after (1) the given time,
   * returned in that time's range; a step finer than that range's unit moves it by one unit.
   */
  static Time step(Time time, int direction) {
    Duration step = Util.getStep();
    Time t = time.in(Util.getStepRange());
    Time moved = ((direction < 0) ? t.subtract(step) : t.add(step)).in(time.range());
    return moved.equals(time) ? moved.add(direction) : moved;
  }

  /**
   * Moves the start of the selected event by one step.
   */
  private static class StepStartListener extends StartFrameListener {
    private final int direction;

    StepStartListener(MediaToolBar bar, int direction) {
      super(bar);
      this.direction = direction;
    }

    @Override
    Time getNewTime(Event event) {
      return step(event.getStartTimeInfo(), direction);
    }
  }

  /**
   * Moves the end of the selected event by one step.
   */
  private static class StepEndListener extends EndFrameListener {
    private final int direction;

    StepEndListener(MediaToolBar bar, int direction) {
      super(bar);
      this.direction = direction;
    }

    @Override
    Time getNewTime(Event event) {
      return step(event.getEndTimeInfo(), direction);
    }
  }
}
