/*
 * Snapshots how an utterance is shown, namely its zoom, horizontal scroll offset, selected segment
 * ID and one template state per segment, so the view can be put back when the user returns to that
 * utterance. A state comes from one of two places: the public constructor reads a live
 * UtteranceView, and the static from builds a default for an utterance with no saved state. All
 * fields are final, and the private constructor keeps the list reference it is given.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.Pair;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Captures objects that needs to be restored when utterances are switched.
 */
public class UtteranceViewState {
  public final double zoom;
  public final double scroll;
  public final String selectedSegment;
  /**
   * Pairs of segment ID and template state, one pair per template, in the order the view returns
   * them.
   */
  public final List<Pair<String, SegmentTemplateState>> segments;

  public UtteranceViewState(UtteranceView view) {
    zoom = view.getSignStreamSegmentPanel().getZoomer().zoom();
    // Only the horizontal viewport offset is kept; the vertical position is not restored.
    scroll = view.pictureScrollPane.getViewport().getViewPosition().getX();
    // The view must have a selected template here, because the chain is dereferenced without null
    // checks.
    selectedSegment = view.getSelectedSegmentTemplate().getSegment().getParentField().getSS3GlossWindowSegment().getID();
    segments = view.getSegmentTemplates().stream()
        .map(t -> Pair.of(t.getSegment().getParentField().getSS3GlossWindowSegment().getID(),
        new SegmentTemplateState(t)))
        .collect(Collectors.toList());
  }

  private UtteranceViewState(double zoom, double scroll, String selectedSegment, List<Pair<String, SegmentTemplateState>> segments) {
    this.zoom = zoom;
    this.scroll = scroll;
    this.selectedSegment = selectedSegment;
    this.segments = segments;
  }

  /**
   * Create a default {@link UtteranceViewState} for an utterance. When the zoom
   * is locked, the zoom of the old state, if present, is kept.
   */
  public static UtteranceViewState from(PresentationField field, PresentationEventsEntity utterance, Optional<UtteranceViewState> old) {
    // Default utterance view state
    double zoom = utterance != null ? SS3Singleton.getVideoControlManager().getZoomer().getFit(utterance.interval().duration()) : 0;

    // A locked zoom carries the old state's zoom over instead of fitting the new utterance's
    // duration. Without a lock, a null utterance gets zoom 0.
    if (SS3Singleton.getMediaToolBar().segmentPanel().zoomLocked() && old.isPresent()) zoom = old.get().zoom;

    // The default scroll puts the utterance's start coordinate at the viewport origin.
    double scroll = utterance != null ? utterance.getStartTimeCoordinate() : 0;
    SS3GlossWindowSegment segment = field.getSS3GlossWindowSegment();
    String selectedSegment = segment.getID();

    // Any view mode the toolbar already holds for this segment is kept; a null result falls back
    // to the default coding scheme's mode below.
    ViewMode viewMode = SS3Singleton.getMediaToolBar().segmentPanel().getSegmentViewMode(selectedSegment);
    SS3CodingScheme schema = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

    ArrayList<Pair<String, SegmentTemplateState>> segments = new ArrayList<>();
    // The default state lists only the selected segment.
    segments.add(Pair.of(selectedSegment, new SegmentTemplateState(viewMode != null ? viewMode : schema.getDefaultViewMode(), utterance)));

    return new UtteranceViewState(zoom, scroll, selectedSegment, segments);
  }
}
