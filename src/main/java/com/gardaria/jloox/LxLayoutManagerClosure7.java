package com.gardaria.jloox;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
  * Hides the settings dialog when its window is being closed.
  */
final class LxLayoutManagerClosure7 extends WindowAdapter {
	final LxLayoutManager.SettingsDialog dialog;

	LxLayoutManagerClosure7(LxLayoutManager.SettingsDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Closing the window only hides the dialog, so it stays available to be shown again.
	 */
	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
