/*
 * Converts between video time stamps and horizontal pixel positions, and keeps the zoom state of a
 * timeline. Time is counted in units where timebase units make one second and timestep units make
 * one frame. setTimeScale and resize set the scale and the usable width. frameWidth passes the
 * zoom field, with a zoomed-out bound where the whole duration fits the width and a zoomed-in
 * bound where MAX_ZOOM_FRAMES frames fill it, to SSMath.lerp. The zoom setter and getter pass
 * values through SSMath's loglerpc and logilerpc with LOG_A, so callers and the stored field use
 * different scales.
 */
package edu.bu.signstream.common.util;

import edu.bu.signstream.common.SSMath;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

public class CoordinateTimeConverter {
    
    /**
     * The zoomed-in bound is width / 10, which is 100 pixels per frame at the default width of
     * 1000.
     */
    private static final long MAX_ZOOM_FRAMES = 10L;
    
    /**
     * Taken off every width passed to resize, so resize(1100) leaves 1000 pixels.
     */
    private static final int WIDTH_PAD = -100;
    
    private static final double LOG_A = 0.99;
    
    // Number of time units per second (e.g. 30000)
    public double timebase = 30000;
    
    /*
     * Number of time units per frame (e.g. 1001 for 29.97 fps with a timebase of 30000)
     */
    public double timestep = 1001;
    
    /* Frames per second: timebase / timestep */
    public double framerate = timebase / timestep;
    
    /**
     * The default is 1800 frames of time stamps (30 * 60 * 1001 = 1,801,800 units), about one
     * minute at 29.97 fps.
     */
    public double duration = 30 * timestep * 60;
    
    private double width = 1000;
    
    private double zoom = 0;
    
    /**
     * Static, so the instance setter below changes the tick count for every instance.
     */
    public static int NUMBER_OF_SLIDER_TICKS = 10000;
    
    public static int getNumberOfSliderTicks() {
        return NUMBER_OF_SLIDER_TICKS;
    }
    
    public void setNumberOfSliderTicks(int nUMBER_OF_SLIDER_TICKS) {
        NUMBER_OF_SLIDER_TICKS = nUMBER_OF_SLIDER_TICKS;
    }
    
    /**
     * Use this instead of writing the public fields, because only this method recomputes framerate
     * from timebase and timestep.
     */
    public void setTimeScale(double timebase, double timestep, double duration) {
    	this.timebase = timebase;
    	this.timestep = timestep;
        framerate = timebase / timestep;
        this.duration = duration;
    	
    }
    
    public double timestep() {
    	return timestep;
    }
    
    public double timebase() {
    	return timebase;
    }
    
    public double duration() {
    	return duration;
    }
    
    public double getFramerate() {
    	return framerate;
    }
    
    public void resize(long width) {
    	this.width = width + WIDTH_PAD;
    }
    
    /**
     * Frame width at which all of duration fits in width; with the defaults, 1000 / 1800 ≈ 0.556
     * pixels per frame.
     */
    private double minFrameWidth() {
        double frames = duration / timestep;
    	return width / frames;
    }
    
    private double maxFrameWidth() {
        return width / MAX_ZOOM_FRAMES;
    }
    
    public double frameWidth() {
        return SSMath.lerp(minFrameWidth(), maxFrameWidth(), zoom);
    }
    
    
    /**
     * Returns the value the zoom() getter would report after fit(duration), without changing the
     * current zoom.
     */
    public double getFit(double duration) {
        double frames = duration / timestep;
        double linearFit = SSMath.ilerp(minFrameWidth(), maxFrameWidth(), width / frames);
        return SSMath.logilerpc(LOG_A, linearFit);
    }
    
    public double getFit(Duration duration) {
        return getFit(duration.as(TimeUnit.TIMESTAMP));
    }
    
    /**
     * Stores, without the log mapping, the parameter that relates the two frame-width bounds to
     * width / frames.
     */
    public void fit(double duration) {
        double frames = duration / timestep;
    	this.zoom = SSMath.ilerp(minFrameWidth(), maxFrameWidth(), width / frames);
    }
    
    public void fit(Duration duration) {
        fit(duration.as(TimeUnit.TIMESTAMP));
    }
    
    public void zoom(double zoom) {
        this.zoom = SSMath.loglerpc(LOG_A, zoom);
    }
    
    public double zoom() {
        return SSMath.logilerpc(LOG_A, zoom);
    }
    
    public double convertTimeToCoordinate(double time) {
        // The time is rounded to a whole time stamp first, so an input of 1000.6 is treated as
        // 1001.
        return convertTimeInfoToCoordinate(TimeRange.ABSOLUTE.time( Math.round(time), TimeUnit.TIMESTAMP));
    }

    public long convertCoordinateToTime(double coordinate) {
        return convertCoordinateToTimeInfo(coordinate).as(TimeUnit.TIMESTAMP, Rounding.NEAREST);
    }
    
    public double convertTimeInfoToCoordinate(Time timeInfo) {
        return timeInfo.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
    }
    
    /**
     * The coordinate is rounded to a whole pixel, then placed in the video time range held by
     * SS3Singleton, so the result depends on that shared range.
     */
    public Time convertCoordinateToTimeInfo(double coordinate) {
        return TimeRange.ABSOLUTE.time( Math.round(coordinate), TimeUnit.COORDINATE).in(SS3Singleton.getVideoTimeRange());
    }
    
    @Deprecated
    public double getMovieFrameDuration() {
        return timestep;
    }
    
    @Deprecated
    public double getPixelsInTimeFrame() {
        return frameWidth();
    }
    
    @Deprecated
    public int getScreenWidth(double duration) {
        return (int)(duration / timestep * frameWidth());
    }
    
    @Deprecated
    public double getAdjustedMovieTime(double coordinate) {
        return convertCoordinateToTime(coordinate);
    }
    
    @Deprecated
    public double getFrameNumber(double time) {
        return time / timestep;
    }
    
    @Deprecated
    public double getCorrespondingMovieTime(double frame) {
        return frame * timestep;
    }

}
