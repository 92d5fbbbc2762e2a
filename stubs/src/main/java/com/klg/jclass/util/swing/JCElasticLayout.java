/*
 * Replacement of a commercial Swing utility, written from the calls this project makes on it.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingConstants;

/**
 * Lays the children out in a column (VERTICAL) or a row (HORIZONTAL) at their preferred size,
 * with a gap between them; a child added with HORIZONTALLY_ELASTIC_CONSTRAINT takes the whole
 * width, one added with VERTICALLY_ELASTIC_CONSTRAINT the whole height.
 */
public class JCElasticLayout implements LayoutManager2 {
	public static final Object HORIZONTALLY_ELASTIC_CONSTRAINT = "horizontally elastic";
	public static final Object VERTICALLY_ELASTIC_CONSTRAINT = "vertically elastic";

	private final int orientation, gap;
	private final Set horizontal = new HashSet(), vertical = new HashSet();

	public JCElasticLayout(int orientation, int gap) {
		this.orientation = orientation;
		this.gap = gap;
	}

	public void addLayoutComponent(Component c, Object constraint) {
		if (constraint == HORIZONTALLY_ELASTIC_CONSTRAINT) {
			horizontal.add(c);
		} else if (constraint == VERTICALLY_ELASTIC_CONSTRAINT) {
			vertical.add(c);
		}
	}

	public void addLayoutComponent(String name, Component c) {
	}

	public void removeLayoutComponent(Component c) {
		horizontal.remove(c);
		vertical.remove(c);
	}

	private Dimension size(Container parent, boolean preferred) {
		boolean column = orientation == SwingConstants.VERTICAL;
		int along = 0, across = 0, n = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension s = preferred ? c.getPreferredSize() : c.getMinimumSize();
				along += column ? s.height : s.width;
				across = Math.max(across, column ? s.width : s.height);
				n++;
			}
		}
		along += Math.max(n - 1, 0) * gap;
		Insets in = parent.getInsets();
		return column ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
			: new Dimension(along + in.left + in.right, across + in.top + in.bottom);
	}

	public Dimension preferredLayoutSize(Container parent) { return size(parent, true); }
	public Dimension minimumLayoutSize(Container parent) { return size(parent, false); }
	public Dimension maximumLayoutSize(Container parent) { return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); }
	public float getLayoutAlignmentX(Container parent) { return 0.5f; }
	public float getLayoutAlignmentY(Container parent) { return 0.5f; }
	public void invalidateLayout(Container parent) { }

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right, height = parent.getHeight() - in.top - in.bottom;
		int x = in.left, y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension s = c.getPreferredSize();
				int w = horizontal.contains(c) ? (orientation == SwingConstants.VERTICAL ? width : s.width) : s.width;
				int h = vertical.contains(c) ? (orientation == SwingConstants.VERTICAL ? s.height : height) : s.height;
				c.setBounds(x, y, w, h);
				if (orientation == SwingConstants.VERTICAL) {
					y += h + gap;
				} else {
					x += w + gap;
				}
			}
		}
	}
}
