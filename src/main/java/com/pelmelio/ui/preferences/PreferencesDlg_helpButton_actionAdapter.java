/*
 * Forwards Help clicks to PreferencesDlg's empty handler; the same button is also registered with
 * HelpService when the panel is built.
 */
package com.pelmelio.ui.preferences;

import java.awt.event.ActionEvent;

class PreferencesDlg_helpButton_actionAdapter implements java.awt.event.ActionListener {
	PreferencesDlg adaptee;

	PreferencesDlg_helpButton_actionAdapter(PreferencesDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent event) {
		this.adaptee.helpButton_actionPerformed(event);
	}
}
