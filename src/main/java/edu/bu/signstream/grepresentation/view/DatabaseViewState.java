/*
 * Records the database view's zoom factor and horizontal scroll position at construction, keeping
 * both in final fields.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

public class DatabaseViewState {
    public final double zoom;
    public final Time scroll;

    public DatabaseViewState(DatabaseView utteranceView) {
        zoom = SS3Singleton.getMediaToolBar().segmentPanel().getZoomer().zoom();

        // The viewport's pixel offset is rounded to a whole coordinate (120.6 becomes 121) and
        // then converted into an absolute time.
        long scrollX = Math.round(utteranceView.pictureScrollPane.getViewport().getViewPosition().getX());
        scroll = TimeRange.ABSOLUTE.time(scrollX, TimeUnit.COORDINATE);
    }
}
