/*
 * Advances the selected time range one step through an ordered list that is rebuilt on every
 * click, and clears the selection after the last entry.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.TimeRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Cycles the selected time range through the video, audio, graph and
 * absolute ranges, and finally back to no selection.
 */

public class TimeRangeCycleListener extends BaseListener implements ActionListener {
    public TimeRangeCycleListener(MediaToolBar bar) {
        super(bar);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Order: the video range (when a real video range exists), the audio range, each graph's
        // range, and then ABSOLUTE. Because ABSOLUTE is always added, get(0) below cannot fail.
        ArrayList<TimeRange> ranges = new ArrayList<TimeRange>();
        if(SS3Singleton.getRealVideoTimeRange() != null)
            ranges.add(SS3Singleton.getVideoTimeRange());
        if(SS3Singleton.getAudioTimeRange() != null)
            ranges.add(SS3Singleton.getAudioTimeRange());
        for(Graph g : panel.getSS3Database().getGraphs())
            ranges.add(g.range());
        ranges.add(TimeRange.ABSOLUTE);
        TimeRange range = Util.getSelectedRange();
        // Example with video, audio and one graph (four entries): audio at index 1 moves to the
        // graph, ABSOLUTE at index 3 or a range not in the list clears the selection, and no
        // selection picks the video range.
        int idx = ranges.indexOf(range);
        if(range == null)
            range = ranges.get(0);
        else if(idx != -1 && idx < ranges.size() - 1)
            range = ranges.get(idx+1);
        else
            range = null;
        // The unit step is reset to its default before the new range is stored, and then the
        // toolbar is updated.
        Util.setUnitStep(Util.UnitStep.DEFAULT);
        Util.setSelectedRange(range);

        bar.update();
    }
}
