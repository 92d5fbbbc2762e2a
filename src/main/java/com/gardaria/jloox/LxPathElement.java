package com.gardaria.jloox;

import java.awt.geom.Point2D;

/**
 * An element drawn along a path of points, such as a link or a polyline. For a link the first
 * and last points are its two ends.
 */
public interface LxPathElement {

    /** Replaces the whole path by the points given as x0, y0, x1, y1, ... */
    void setPath(double[] points);

    /** Appends a point to the path. */
    void addPath(double x, double y);

    /** Moves the point at the given index. */
    void replacePath(double x, double y, int index);

    /** Removes the point at the given index. */
    void removePath(int index);

    /** Removes every point of the path. */
    void removeAllPathPoints();

    /**
     * LxLabel treats segment n as running from point n - 1 to point n, for n from 1 to count - 1.
     */
    int getPathPointCount();

    Point2D getPathPoint(int index);

    Point2D[] getPathPoints();
}
