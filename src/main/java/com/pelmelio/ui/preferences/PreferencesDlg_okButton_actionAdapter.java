/*
 * Forwards each action event from the preferences dialog's OK button to that dialog's
 * okButton_actionPerformed method.
 */
package com.pelmelio.ui.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesDlg_okButton_actionAdapter 
	implements ActionListener
{
	PreferencesDlg adaptee;

	PreferencesDlg_okButton_actionAdapter(PreferencesDlg adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.okButton_actionPerformed(e);
	}
}
