/*
 * Runs the recipients dialog twice through choose, which registers what to do once the dialog
 * shows and then opens it; the caller records whatever the dialog hands back. In the first run the
 * picked address is already among the typed ones, and the result holds it only once. In the second
 * run an invalid address is appended, so the error box is acknowledged and Cancel leaves the
 * caller's address null.
 */
package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmelio.Workbench;

import java.awt.Window;
import java.util.Arrays;
import java.util.LinkedHashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The e-mail recipients dialog adds the account addresses picked in its list to the typed ones,
 * each once, and hands the list to its caller on OK; an invalid address keeps it open.
 */
public class EmailAddressSelectionDlgTest
{
	/**
	 * Receives the dialog's result; address stays null if setEmailAddress is never called, which
	 * is what the invalid case checks.
	 */
	static class Caller extends JDialog implements ITCEmailSelectionCaller
	{
		String address;

		public void setEmailAddress(String emailAddress)
		{
			address = emailAddress;
		}
	}

	private static String choose(String typed, final String added) throws Exception
	{
		Caller caller = new Caller();
		Workbench.whenShown(EmailAddressSelectionDlg.class, new Workbench.Act()
		{
			public void run(final Window w)
			{
				JList list = (JList) Workbench.find(w, JList.class, null);
				// Selects one account address and presses the first button found, which this test
				// relies on to add the selection to the text area.
				list.setSelectedValue("ops@example.com", false);
				((JButton) Workbench.all(w, JButton.class, null).get(0)).doClick();
				((JTextArea) Workbench.find(w, JTextArea.class, null)).append(added);
				// Only the invalid case expects an error box: its OK dismisses the error, then
				// Cancel closes the recipients dialog without calling back.
				if (added.length() > 0)
					Workbench.whenShown(JOptionPane.class, new Workbench.Act()
					{
						public void run(Window error)
						{
							Workbench.click(error, "OK");
							Workbench.click(w, "Cancel");
						}
					});
				Workbench.click(w, "OK");
			}
		});
		// The account addresses are passed in a LinkedHashSet, so their order stays as listed.
		new EmailAddressSelectionDlg(caller, typed, new LinkedHashSet(Arrays.asList(new String[] { "ops@example.com", "dba@example.com" }))).setVisible(true);
		return caller.address;
	}

	@Test
	public void pickedAddressesGoToTheCaller() throws Exception
	{
		Workbench.start();
		assertEquals("jo@example.com, ops@example.com", choose("jo@example.com, ops@example.com", ""));
		assertNull(choose("jo@example.com", ", not-an-address"));
	}
}
