/*
 * enter arms a handler for the next credential dialog and then shows that dialog for one host. The
 * handler types the user and password, picks a persistence radio button and presses OK. The test
 * stores one credential with the first choice and one with the second. It then clears both from
 * the service and reloads, expecting only the first back, with its password decrypting to the
 * original under the pass phrase.
 */
package com.pelmelio.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmelio.Workbench;
import com.pelmelio.service.AgentCredentialService;
import com.pelmelio.service.Context;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserCredentialInfo;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Agent credentials entered in the credential dialog are kept for each agent host; those to be
 * saved to the file are read back from it, with the password encrypted and decrypted again, while
 * session-only ones stay out of the file.
 */
public class AgentHostCredentialDlgTest
{
	/**
	 * persistChoice indexes the dialog's radio buttons in the order they are found; here 0 keeps
	 * the credential in the file and 1 keeps it for the session only.
	 */
	private static void enter(final String user, final String password, final int persistChoice, String host)
	{
		Workbench.whenShown(AgentHostCredentialDlg.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				((JTextField) Workbench.find(w, JTextField.class, null)).setText(user);
				((JPasswordField) Workbench.find(w, JPasswordField.class, null)).setText(password);
				((JRadioButton) Workbench.all(w, JRadioButton.class, null).get(persistChoice)).setSelected(true);
				Workbench.click(w, "OK");
			}
		});
		new AgentHostCredentialDlg(Context.getClientFrame(), host, true, new ArrayList(Arrays.asList(new String[] { host }))).show();
	}

	@Test
	public void credentialsToTheFileAreReadBack() throws Exception
	{
		Workbench.start();
		enter("ops", "s3cret", 0, "agent1-sys1-8080");
		enter("tmp", "other", 1, "agent2-sys1-8080");
		AgentCredentialService current = (AgentCredentialService) ServiceMgr.getService("com.pelmelio.service.AgentCredentialService");
		assertEquals("tmp", current.getAgentHostCredential("agent2-sys1-8080").getUserName());

		// Removing both entries first means that whatever load() brings back can only have come
		// from the file.
		current.removeAgentHostCredential("agent1-sys1-8080");
		current.removeAgentHostCredential("agent2-sys1-8080");
		current.load();
		UserCredentialInfo credential = current.getAgentHostCredential("agent1-sys1-8080");
		assertEquals("ops", credential.getUserName());
		assertEquals("s3cret", credential.getDecryptedPassword(Context.getPassPhrase()));
		assertNull(current.getAgentHostCredential("agent2-sys1-8080"));
	}
}
