/*
 * A toolbar that keeps each added component under a name and pins a "traffic panel" to its far
 * end. addTrafficPanel appends a horizontal strut and then the panel, so these two are expected to
 * stay the last two components. The before-traffic-panel methods insert at count minus 2 and
 * setSize relies on the same layout, so addTrafficPanel must run before any of them.
 */
package com.pelmelio.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.JToolBar;

public class TCToolBar extends JToolBar {

	private static final long serialVersionUID = 1L;
	Hashtable menuItems;
	/**
	 * Spacer that pushes the traffic panel right. setSize replaces it with a strut sized to the
	 * free width.
	 */
	Component buffer = Box.createHorizontalStrut(570);
	Component trafficPanel = null;
	
	public TCToolBar() {
		super();
		menuItems = new Hashtable();
	}

	public void addSeparatorBeforeTrafficPanel() {
		addSeparatorBeforeTrafficPanel(null);
	}

	/**
	 * The separator runs perpendicular to the toolbar, so a horizontal toolbar gets a vertical
	 * divider.
	 */
	public void addSeparatorBeforeTrafficPanel(Dimension dimension) {
		Separator separator = new Separator(dimension);
		if (this.getOrientation() == VERTICAL) {
			separator.setOrientation(HORIZONTAL);
		} else {
			separator.setOrientation(VERTICAL);
		}
		this.add(separator, this.getComponentCount() - 2);
	}

	public void addComponent(String name, Component c) {
		menuItems.put(name, c);
		this.add(c);
	}

	public void addTrafficPanel(String name, Component c) {
		this.add(buffer);
		trafficPanel = c;
		menuItems.put(name, c);
		this.add(c);
	}

	public Component getComponent(String name) {
		Component c = (Component) menuItems.get(name);
		return c;
	}

    public void addToolBarItemBeforeTrafficPanel(String name, Component c) {
		menuItems.put(name, c);
		this.add(c, this.getComponentCount() - 2);
	}

	/**
	 * Sizes the buffer so the traffic panel ends about 15 pixels short of the right edge. Example:
	 * width 800, other components 500 and traffic panel 100 give a strut of 800 - 600 - 15 = 185.
	 * When the result would be negative, the strut is 0.
	 */
	@Override
	public void setSize(int width, int height) {
		int sumOfComponentWidths = 0;
		
		//the trailing buffer and traffic panel are left out of the sum
		for (int i = 0; i < this.getComponentCount() - 2; i++) {
			Component c = this.getComponent(i);
			int componentWidth = c.getWidth();
			sumOfComponentWidths = sumOfComponentWidths + componentWidth;
		}
		int sumThatShouldBeLessThanWidth = sumOfComponentWidths + trafficPanel.getWidth();
		// The buffer and panel are removed and then re-added after the new strut is made, so they
		// stay the last two components.
		this.remove(buffer);
		this.remove(trafficPanel);
		super.setSize(width,height);
		if (width - sumThatShouldBeLessThanWidth - 15 >= 0) {
			buffer = Box.createHorizontalStrut(width - sumThatShouldBeLessThanWidth - 15);
		} 
		else 
		{
			buffer = Box.createHorizontalStrut(0);
		}
		this.add(buffer);
		this.add(trafficPanel);
	}

	@Override
	public void setSize(Dimension d) {
		this.setSize(d.width, d.height);
	}

}
