package com.gardaria.jloox;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * A component drawn as the ellipse inscribed in its bounds, with the nine standard handles.
 */
public abstract class LxAbstractCircle extends LxComponent implements LxVectorial {

    public LxAbstractCircle() {
        createStandardHandles();
    }

    protected ShapeData[] getShapeData() {
        Rectangle2D r = getBounds2D();
        // The ellipse is centred on the origin because shape data is given relative to the
        // component's centre.
        return new ShapeData[] { new StandardShapeData(this,
            new Ellipse2D.Double(-r.getWidth() / 2, -r.getHeight() / 2, r.getWidth(), r.getHeight())) };
    }

    public boolean intersects(Rectangle2D r) {
        // Tests the ellipse itself, not its bounds, so a rectangle touching only a corner of the
        // bounds gives false.
        return new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight()).intersects(r);
    }
}
