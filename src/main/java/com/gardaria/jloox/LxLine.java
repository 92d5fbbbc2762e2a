package com.gardaria.jloox;

/**
 * A straight line between two points.
 */
public class LxLine extends LxAbstractPolyline {

    public LxLine(double x1, double y1, double x2, double y2) {
        // The path holds exactly two points: (x1, y1), then (x2, y2).
        setPath(new double[] { x1, y1, x2, y2 });
    }
}
