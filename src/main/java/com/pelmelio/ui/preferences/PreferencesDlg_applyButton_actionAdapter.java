/*
 * Forwards Apply clicks to PreferencesDlg, which stops editing in every opened pane, stores their
 * sections, saves preferences and disables Apply.
 */
package com.pelmelio.ui.preferences;

import java.awt.event.ActionEvent;

class PreferencesDlg_applyButton_actionAdapter implements java.awt.event.ActionListener {

	PreferencesDlg adaptee;

	PreferencesDlg_applyButton_actionAdapter(PreferencesDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent event) {
		this.adaptee.applyButton_actionPerformed(event);
	}
}
