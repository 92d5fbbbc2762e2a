package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Rearranges the components in random location.
 */
public class LxRandomLayout extends LxLayoutManager
{
    /**
     * Creates a new Random layout
     */
    public LxRandomLayout() {
    }

    /**
     * Creates a new Random layout into the specified container
     * 
     * @param parent
     *            The container to wich this manager is related to.
     */
    public LxRandomLayout(LxContainer parent) {
        super(parent);
    }

    /**
     * Creates a new Random layout with the bounds of the layout specified.
     * 
     * @param init_bounds
     *            The bounds define the area in which the components are placed.
     */
    public LxRandomLayout(Rectangle2D init_bounds) {
        super(init_bounds);
    }

    /**
     * Creates a new Random layout with the bounds of the layout and the container specified.
     * 
     * @param parent
     *            The container to wich this manager is related to.
     * @param init_bounds
     *            The bounds define the area in which the components are placed.
     */
    public LxRandomLayout(LxContainer parent, Rectangle2D init_bounds) {
        super(parent, init_bounds);
    }

    /**
     * Perform the arrangement
     * 
     * @return always 1
     */
    protected int performLayout()
    {
        Dimension dst = new Dimension();
        Rectangle bounds = getBounds();
        // A fresh unseeded Random means every call gives a different arrangement.
        Random rnd = new Random();
        int componentCount = getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            LxComponent comp = getComponent(i);
            if (comp instanceof LxAbstractLink) {
                LxAbstractLink link = (LxAbstractLink) comp;
                // for links just remove the path points (as this is a pure random layout)
                link.removeAllPathPoints();
            } else {
                comp.getSize(dst);
                // The range is at least 1 so nextInt never gets a bound of zero or less. A
                // component as large as the bounds is placed at bounds.x or bounds.y.
                int newX = rnd.nextInt(Math.max(1, bounds.width - dst.width)) + bounds.x;
                int newY = rnd.nextInt(Math.max(1, bounds.height - dst.height)) + bounds.y;
                comp.setBounds(newX, newY, dst.width, dst.height);
            }
        }
        return 1;
    }
}
