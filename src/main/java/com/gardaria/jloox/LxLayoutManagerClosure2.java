package com.gardaria.jloox;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
  * Selects the whole text of the number field when it gains focus.
  */
final class LxLayoutManagerClosure2 extends FocusAdapter {
	final LxLayoutManager.SettingsDialog.JDoubleField field;

	LxLayoutManagerClosure2(LxLayoutManager.SettingsDialog.JDoubleField field) {
		this.field = field;
	}

	public void focusGained(FocusEvent ev) {
		// Selecting all text on focus lets typing replace the whole value rather than insert into
		// it.
		field.selectAll();
	}
}
