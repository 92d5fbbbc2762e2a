/*
 * Forwards Cancel clicks to PreferencesDlg, which releases the help trigger and disposes the
 * enclosing frame without running the apply and save step.
 */
package com.pelmelio.ui.preferences;

import java.awt.event.ActionEvent;

class PreferencesDlg_cancelButton_actionAdapter implements java.awt.event.ActionListener {
	PreferencesDlg adaptee;

	PreferencesDlg_cancelButton_actionAdapter(PreferencesDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent event) {
		this.adaptee.cancelButton_actionPerformed(event);
	}
}
