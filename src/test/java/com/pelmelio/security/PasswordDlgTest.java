/*
 * Starts the client, whose first dialog sets the session password. It checks that OK raises no
 * notice and that the stored preference is the Base64 of the SHA digest. It then clears the pass
 * phrase and logs in on a separate thread. A wrong password must raise the Password.Invalid notice
 * and leave the dialog open; the right one must close it and set the pass phrase. Dialog fields
 * are reached by reflection, and clickOk presses OK while a helper thread records and closes any
 * notice.
 */
package com.pelmelio.security;

import static org.junit.Assert.*;

import com.pelmelio.service.Context;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCWorkbenchClientTest;

import java.awt.Window;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.Base64;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The session password: the first-use dialog stores the Base64 of its SHA digest; the login that
 * follows asks for it, refuses another one with a notice and accepts it.
 */
public class PasswordDlgTest {

    @Test
    public void passwordIsSetThenAskedForAndAWrongOneRefused() throws Exception {
        TCClientFramework frame = TCWorkbenchClientTest.startClient();

        JDialog set = TCWorkbenchClientTest.showing(ChangePasswordDlg.class);
        type(set, "newPasswordTextField", "secret1");
        type(set, "retypePasswordTextField", "secret1");
        assertNull(clickOk(set));
        SpacedProperties props = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        // "SHA" names SHA-1 in MessageDigest, and getBytes uses the platform's default charset.
        String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest("secret1".getBytes()));
        assertEquals(digest, props.getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "Common_Password"));

        // Clearing the pass phrase lets the later checks show that only the correct password sets
        // it.
        Context.setPassPhrase(null);
        // login runs on its own thread so this thread can go on to find and fill the dialog it
        // opens.
        new Thread(frame::login).start();
        JDialog login = TCWorkbenchClientTest.showing(EnterPasswordDlg.class);
        type(login, "passwordTextField", "secret2");
        assertEquals(ResourceManager.getString("Password.Invalid"), clickOk(login));
        assertTrue(login.isShowing());
        assertNull(Context.getPassPhrase());

        type(login, "passwordTextField", "secret1");
        assertNull(clickOk(login));
        assertFalse(login.isShowing());
        assertEquals("secret1", Context.getPassPhrase());
    }

    private static void type(JDialog dlg, String field, String text) throws Exception {
        ((JPasswordField) get(dlg, field)).setText(text);
    }

    /**
     * Reads a field declared by the dialog's own class. setAccessible allows private fields, and a
     * renamed field raises NoSuchFieldException.
     */
    private static Object get(JDialog dlg, String name) throws Exception {
        Field f = dlg.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(dlg);
    }

    /** Presses OK and returns the message of the notice it raises, closing it; null when none. */
    private static String clickOk(JDialog dlg) throws Exception {
        // One-element arrays let the lambda hand a result back, since it can only capture
        // effectively final locals.
        final String[] shown = new String[1];
        final boolean[] done = new boolean[1];
        // Polls every 50 ms for a showing JDialog that holds a JOptionPane, records its message
        // and disposes it, so a notice raised by the click is closed.
        Thread closer = new Thread(() -> {
            while (!done[0]) {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        shown[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        JButton ok = (JButton) get(dlg, "okButton");
        // invokeAndWait returns only after doClick has finished on the event thread, and the
        // closer keeps polling all that time.
        SwingUtilities.invokeAndWait(ok::doClick);
        done[0] = true;
        // Joining waits for the closer's last pass before shown is read; shown stays null when no
        // notice appeared.
        closer.join();
        return shown[0];
    }
}
