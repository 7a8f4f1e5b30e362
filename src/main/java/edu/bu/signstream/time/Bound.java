package edu.bu.signstream.time;

/**
 * Whether a comparison or an interval test counts its end points.
 */
public enum Bound {
  INCLUSIVE,
  EXCLUSIVE
}
