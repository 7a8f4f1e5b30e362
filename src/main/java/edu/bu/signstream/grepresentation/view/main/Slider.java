package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Point;

/**
 * Holds the position of the media slider and whether it is selected.
 */
public class Slider {

  private double sliderPosition = 0;
  private boolean selected = false;

  /**
   *Seting the slider positon
   *@deprecated Use setSliderPosition(Time time) instead.
   */
  @Deprecated
  public void setSliderPositionCoordNoPanel(double sliderPosition) {}

  /**
   *Seting the slider positon
   *@deprecated Use setSliderPosition(Time time) instead.
   */
  @Deprecated
  public void setSliderPositionCoord(double sliderPosition) {}


  /**
   *@deprecated Use setSliderPosition(Time time) instead.
   */
  @Deprecated
  public void setSliderPositionTime(double time) {}

  /**
   * Unselects the current slider.
   */
  public void unselect() {
    selected = false;
  }

  /**
   *@deprecated Use setSliderPosition(Time time) instead.
   */
  @Deprecated
  public void setSliderPosition(double sliderCoord, boolean resetMovie) {}

  public void setSliderPosition(Time time) {
    // Convert to Coordinate.
    sliderPosition = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
    // Passing the same coordinate as both bounds brings the slider into view.
    SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().setVisible(sliderPosition, sliderPosition);
  }

  public boolean isResizable(java.awt.Point p){
    int X = (int)p.getX();
    int Y = (int)p.getY();
    // Only y strictly between 0 and 20 counts as the handle band; outside it, selected is left
    // unchanged.
    if ( Y > 0 && Y < 20 ){
      return isResizable(X);
    }
    return false;
  }

  public boolean isResizable(int X){
    // Hit zone is strictly within 3 of the position, e.g. position 100 accepts X 98 to 102. Also
    // updates selected as a side effect.
    if( X < sliderPosition + 3.0 && X > sliderPosition - 3.0){
      selected = true;
    }
    else{
      selected = false;
    }
    return selected;
  }

  public double getSliderPosition(){
    return sliderPosition;
  }

}
