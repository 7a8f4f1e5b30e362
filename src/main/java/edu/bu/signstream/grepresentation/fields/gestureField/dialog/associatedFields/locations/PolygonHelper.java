/*
 * Static helpers that each build and return a new Polygon with the same point count as the input;
 * none of them writes into the input polygon's arrays.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import java.awt.Polygon;
import java.util.Arrays;

public class PolygonHelper {
	public static Polygon scaleBy(double scale, Polygon polygon) {
		int[] xpoints = Arrays.copyOf(polygon.xpoints, polygon.npoints);
		int[] ypoints = Arrays.copyOf(polygon.ypoints, polygon.npoints);
		
		for (int i = 0; i < polygon.npoints; ++i) {
			// The compound assignment casts the product back to int and drops the fraction: x 5
			// with scale 1.5 becomes 7.
			xpoints[i] *= scale;
			ypoints[i] *= scale;
		}
		
		return new Polygon(xpoints, ypoints, polygon.npoints);
	}
	
	public static Polygon translateBy(int x, int y, Polygon polygon) {
		int[] xpoints = Arrays.copyOf(polygon.xpoints, polygon.npoints);
		int[] ypoints = Arrays.copyOf(polygon.ypoints, polygon.npoints);
		
		for (int i = 0; i < polygon.npoints; ++i) {
			xpoints[i] += x;
			ypoints[i] += y;
		}
		
		return new Polygon(xpoints, ypoints, polygon.npoints);
	}
	
	public static Polygon flipHorizontal(int width, Polygon polygon) {
		int[] xpoints = Arrays.copyOf(polygon.xpoints, polygon.npoints);
		
		for (int i = 0; i < polygon.npoints; ++i) {
			// Mirrors each x across the vertical line at width / 2, leaving y unchanged: with
			// width 200, x 30 becomes 170 and x 200 becomes 0.
			xpoints[i] = width - xpoints[i];
		}
		
		return new Polygon(xpoints, polygon.ypoints, polygon.npoints);
	}
}
