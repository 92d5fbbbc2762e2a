package com.gardaria.jloox.layout.hierarchy;

import com.gardaria.jloox.LxComponent;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A <code>LxNodeSizer</code> is used by the {@link com.gardaria.jloox.layout.LxHierarchyLayout} to determine the size of
 * the nodes.
 */
public interface LxNodeSizer
{

    /**
     * Returns the bounding box of the given component and stores it within
     * the given result object.
     * @param comp the component for which the bounding box should be returned
     * @param result if not null, the method may store the result in this instance and return this,
     * otherwise a new object must be created which will be the return value of this method
     */
    Rectangle2D getBounds2D(LxComponent comp, Rectangle2D result);

    /**
     * Returns the preferred size of the given component.
     * @param result if not null, the method may store the result in this instance and return this,
     * otherwise a new object must be created which will be the return value of this method
     */
    Dimension2D getSize(LxComponent comp, Dimension2D result);

    /**
     * Must read the fields in the same order saveAsJLX writes them.
     */
    void readFromJLX(InputStream in) throws IOException;

    /**
     * Must write what readFromJLX expects to read back.
     */
    void saveAsJLX(OutputStream out) throws IOException;
}
