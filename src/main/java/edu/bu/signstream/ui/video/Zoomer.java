package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.time.Duration;

/**
 * The timeline zoom. There is one, held by the VideoControlManager, so every view and every
 * coordinate conversion use the same converter.
 */
public class Zoomer {

    private final CoordinateTimeConverter converter;

    public Zoomer(CoordinateTimeConverter converter) {
        this.converter = converter;
    }

    public CoordinateTimeConverter getCoordinateTimeConvertor() {
        return converter;
    }

    /**
     * Sets the zoom from a slider value in [0,1], on the logarithmic scale.
     */
    public void zoom(double zoom) {
        converter.zoom(zoom);
    }

    public double zoom() {
        return converter.zoom();
    }

    /**
     * Zooms so that the duration fills the visible width.
     */
    public void fit(Duration duration) {
        converter.fit(duration);
    }

    /**
     * The zoom value fit(duration) would set, on the same scale as zoom().
     */
    public double getFit(Duration duration) {
        return converter.getFit(duration);
    }

    public double getPixelsInTimeFrame() {
        return converter.frameWidth();
    }
}
