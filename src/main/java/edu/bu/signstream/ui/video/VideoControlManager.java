package edu.bu.signstream.ui.video;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.grepresentation.view.main.Slider;

/**
 * Holds the single timeline zoom, playhead slider and frame controller that the segment panel and
 * the time conversions share.
 */
public class VideoControlManager {

    private final MultipleMovieController movieController;
    private final Zoomer zoomer;
    private final Slider slider;

    public VideoControlManager(MultipleMovieController movieController) {
        this.movieController = movieController;
        this.zoomer = new Zoomer(new CoordinateTimeConverter());
        this.slider = new Slider();
        movieController.setCoordinateTimeConverter(zoomer.getCoordinateTimeConvertor());
    }

    public Zoomer getZoomer() {
        return zoomer;
    }

    public Slider getSlider() {
        return slider;
    }

    public MultipleMovieController getMultipleMovieController() {
        return movieController;
    }
}
