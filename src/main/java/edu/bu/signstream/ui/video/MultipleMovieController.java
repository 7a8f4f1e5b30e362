package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

/**
 * Frame arithmetic on the media time scale: one frame is one packet, timestep units of the
 * timebase.
 */
public class MultipleMovieController {

    private CoordinateTimeConverter converter;

    void setCoordinateTimeConverter(CoordinateTimeConverter converter) {
        this.converter = converter;
    }

    /**
     * Length of one frame in TIMESTAMP units, e.g. 1001 at 29.97 frames per second.
     */
    public int getPacketDuration() {
        return (int) Math.round(converter.timestep());
    }

    /**
     * The time one frame earlier, in the same range as time.
     */
    public Time getPrecedingFrameTimeInfo(Time time) {
        return time.subtract(Duration.ts(getPacketDuration()));
    }

    /**
     * The time one frame later, in the same range as time.
     */
    public Time getFollowingFrameTimeInfo(Time time) {
        return time.add(Duration.ts(getPacketDuration()));
    }
}
