package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractGraph;
import com.gardaria.jloox.LxComponent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Link router implementations. The implementations of this object must add intermediate path
 * elements to the links.
 * 
 * @see LxLinkBundle
 */
public interface LxLinkRouter
{
    /**
     * Internally sets the value of the graph this router belongs to, if necessary
     */
    void setGraph(LxAbstractGraph graph);

    /**
     * Returns the graph this router belongs to
     */
    LxAbstractGraph getGraph();

    /**
     * Must route the links between the two components, adding intermediate path elements between
     * the links. The order of the two components must be respected when looking at the direction of
     * the link
     * 
     * @param c1
     *            The first component of the link
     * @param c2
     *            The second component of the link
     */
    void routeLinks(LxComponent c1, LxComponent c2);

    /**
     * Write the link router into the stream in JLX format
     * 
     * @param out
     *            The stream to write the data to
     */
    void saveAsJLX(OutputStream out) throws IOException;

    /**
     * Read the needed data from the stream and re-create a link router. The object introduced
     * element of the stream is ignored because it supposed to be processed already in the context
     * calling this method.
     * 
     * @param in
     *            The stream to read the data from
     */
    void readFromJLX(InputStream in) throws IOException;
}
