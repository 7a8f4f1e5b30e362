package edu.bu.signstream.common;

/**
 * Interpolation helpers for the timeline zoom.
 */
public class SSMath {
    
    /**
     * Linear interpolation: t = 0 gives a, t = 1 gives b.
     */
    public static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
    
    /**
     * Inverse of lerp: the t for which lerp(a, b, t) is v.
     */
    public static double ilerp(double a, double b, double v) {
        return (v - a) / (b - a);
    }
    
    /**
     * Maps x in [0,1] onto [0,1] on a logarithmic scale of strength a (0 < a < 1), clamped to
     * [0,1]. 0 maps to 0 and 1 to 1; small x give small results, so the low end moves slowly.
     */
    public static double loglerpc(double a, double x) {
        return clamp(Math.log(1 - a * x) / Math.log(1 - a));
    }
    
    /**
     * Inverse of loglerpc: logilerpc(a, loglerpc(a, x)) is x.
     */
    public static double logilerpc(double a, double y) {
        return clamp((1 - Math.pow(1 - a, y)) / a);
    }
    
    public static double clamp(double value) {
        return Math.max(0, Math.min(1, value));
    }
}
