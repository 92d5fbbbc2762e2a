package com.gardaria.jloox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Runs the layout edited by the settings dialog.
  */
final class LxLayoutManagerClosure4 implements ActionListener {
	final LxLayoutManager.SettingsDialog dialog;

	LxLayoutManagerClosure4(LxLayoutManager.SettingsDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Runs the layout as it currently stands; values not yet applied from the dialog are not
		// used.
		dialog._layout.run();
	}
}
