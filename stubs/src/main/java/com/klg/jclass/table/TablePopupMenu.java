/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** The popup menu of a table. */
public class TablePopupMenu extends JPopupMenu {
	/** Adds an entry whose action command is its label. */
	public void addItem(String label, ActionListener listener) {
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(label);
		item.addActionListener(listener);
		add(item);
	}
}
