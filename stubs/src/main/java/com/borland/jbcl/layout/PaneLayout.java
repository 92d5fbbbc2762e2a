/*
 * A replacement for com.borland.jbcl.layout.PaneLayout, written from its one caller
 * (TCClientFramework sets it on a panel that holds no children). It is not the original class:
 * it lays the children out as panes side by side, each as wide as the container divided by their
 * count and as high as the container.
 */
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;

public class PaneLayout implements LayoutManager2, Serializable
{
    public void addLayoutComponent(Component comp, Object constraints) {}

    public void addLayoutComponent(String name, Component comp) {}

    public void removeLayoutComponent(Component comp) {}

    public Dimension preferredLayoutSize(Container parent)
    {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return size(parent, true);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {}

    public void layoutContainer(Container parent)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            int n = parent.getComponentCount();
            int w = parent.getWidth() - in.left - in.right;
            int h = parent.getHeight() - in.top - in.bottom;
            for (int i = 0; i < n; i++)
            {
                int x = in.left + w * i / n;
                parent.getComponent(i).setBounds(x, in.top, in.left + w * (i + 1) / n - x, h);
            }
        }
    }

    private Dimension size(Container parent, boolean minimum)
    {
        synchronized (parent.getTreeLock())
        {
            Insets in = parent.getInsets();
            Dimension d = new Dimension(0, 0);
            for (int i = 0; i < parent.getComponentCount(); i++)
            {
                Component c = parent.getComponent(i);
                Dimension s = minimum ? c.getMinimumSize() : c.getPreferredSize();
                d.width += s.width;
                d.height = Math.max(d.height, s.height);
            }
            d.width += in.left + in.right;
            d.height += in.top + in.bottom;
            return d;
        }
    }
}
