package com.gardaria.jloox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Applies the owning settings dialog when the number field fires an action.
  */
final class LxLayoutManagerClosure implements ActionListener {
	final LxLayoutManager.SettingsDialog.JDoubleField field;

	LxLayoutManagerClosure(LxLayoutManager.SettingsDialog.JDoubleField field) {
		this.field = field;
	}

	public void actionPerformed(ActionEvent e) {
		// Passes null as the event, so apply must not rely on an ActionEvent when it is triggered
		// from the number field.
		field.settingsDialog.apply(null);
	}
}
