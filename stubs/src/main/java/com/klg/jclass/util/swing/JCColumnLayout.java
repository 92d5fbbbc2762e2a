/*
 * Replacement of a commercial Swing utility, written from the calls this project makes on it.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/** Lays the visible children out top to bottom at their preferred size, aligned left, centred or right. */
public class JCColumnLayout implements LayoutManager {
	private final int alignment;

	/** @param alignment SwingConstants.LEFT, CENTER or RIGHT */
	public JCColumnLayout(int alignment) {
		this.alignment = alignment;
	}

	public void addLayoutComponent(String name, Component c) {
	}

	public void removeLayoutComponent(Component c) {
	}

	private Dimension size(Container parent, boolean preferred) {
		Dimension d = new Dimension();
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension s = preferred ? c.getPreferredSize() : c.getMinimumSize();
				d.width = Math.max(d.width, s.width);
				d.height += s.height;
			}
		}
		Insets in = parent.getInsets();
		d.width += in.left + in.right;
		d.height += in.top + in.bottom;
		return d;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int y = in.top;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension s = c.getPreferredSize();
				int w = Math.min(s.width, width);
				int x = alignment == SwingConstants.LEFT ? 0 : alignment == SwingConstants.RIGHT ? width - w : (width - w) / 2;
				c.setBounds(in.left + x, y, w, s.height);
				y += s.height;
			}
		}
	}
}
