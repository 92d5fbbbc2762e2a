/*
 * On each action, reads the check box's selected state into the layout's propagate setting, then
 * applies the dialog, passing along the triggering event.
 */
package com.gardaria.jloox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
  * Copies the propagate check box state to the layout and applies the dialog.
  */
final class LxLayoutManagerClosure3 implements ActionListener {
	final LxLayoutManager.SettingsDialog dialog;
	private final LxLayoutManager layout;
	private final JCheckBox propagateBox;

	LxLayoutManagerClosure3(
		LxLayoutManager.SettingsDialog dialog,
		LxLayoutManager layout,
		JCheckBox propagateBox) {
		this.dialog = dialog;
		this.layout = layout;
		this.propagateBox = propagateBox;
	}

	public void actionPerformed(ActionEvent e) {
		// Updated first, so the layout already holds the new value when apply runs.
		layout.setPropagate(propagateBox.isSelected());
		dialog.apply(e);
	}
}
