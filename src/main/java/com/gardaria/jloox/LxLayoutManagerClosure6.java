/*
 * Action listener that hides its settings dialog; setVisible(false) leaves the window undisposed,
 * so the same dialog can be reopened later.
 */
package com.gardaria.jloox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Hides the settings dialog.
  */
final class LxLayoutManagerClosure6 implements ActionListener {
	final LxLayoutManager.SettingsDialog dialog;

	LxLayoutManagerClosure6(LxLayoutManager.SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
}
