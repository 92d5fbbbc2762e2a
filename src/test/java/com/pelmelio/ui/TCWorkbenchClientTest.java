package com.pelmelio.ui;

import static org.junit.Assert.*;

import com.pelmelio.mgmt.types.OSType;
import com.pelmelio.security.ChangePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;

import org.junit.Test;

/**
 * The start: main builds the frame with the menu bar and tool bar of its description file and,
 * on first use, asks for a new password; every string the framework reads resolves to text.
 */
public class TCWorkbenchClientTest {

    /**
     * Shared by every test in this JVM, so main runs only once. It is set only after the password
     * dialog shows.
     */
    private static TCClientFramework frame;

    /** Runs main once, with the user files in a folder under target, until its login dialog shows. */
    public static synchronized TCClientFramework startClient() throws Exception {
        if (frame == null) {
            // A new temporary home under target makes each run a first use, so the password dialog
            // always shows.
            System.setProperty("user.home", Files.createTempDirectory(new File("target").toPath(), "home").toAbsolutePath().toString());
            // A string lookup in an earlier test of this JVM, before any branding, leaves Context
            // without its frame (its constructor failed); main would then find none.
            BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
            if (Context.getClientFrame() == null) {
                Context.setClientFrame(new TCClientFramework());
            }
            // main runs on its own thread so that this thread can wait for its dialog.
            new Thread(() -> TCWorkbenchClient.main(new String[0])).start();
            showing(ChangePasswordDlg.class);
            frame = Context.getClientFrame();
        }
        return frame;
    }

    /** The dialog of the given class once it shows. */
    public static JDialog showing(Class type) throws InterruptedException {
        // 1200 polls of 50 ms give the dialog up to 60 seconds to show before the AssertionError.
        for (int i = 0; i < 1200; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(type.getName() + " did not show");
    }

    @Test
    public void frameHasItsMenuBarAndToolBarWithTheTrafficIndicator() throws Exception {
        TCClientFramework frame = startClient();
        TCMenuBar menuBar = frame.getTCMenuBar();
        String[] menus = { "File", "View", "Tools", "Help" };
        for (int i = 0; i < menus.length; i++) {
            assertEquals(menus[i], menuBar.getMenu(i).getText());
        }
        assertNotNull(menuBar.getMenuItem(Konstants.getString("Lock_TSF")));
        assertNotNull(menuBar.getMenuItem(Konstants.getString("TCClientFramework_ChangePwd")));
        assertNotNull(menuBar.getHelpMenuItem());

        TCToolBar toolBar = frame.getToolBar();
        assertTrue(toolBar.getComponent(ResourceManager.getString("Traffic_Indicator")) instanceof TrafficIndicatorPanel);
        assertFalse(toolBar.getComponent(ResourceManager.getString("Stop_Thread")).isEnabled());
        assertNotNull(toolBar.getComponent(ResourceManager.getString("Help")));
    }

    @Test
    public void everyKeyTheFrameworkReadsResolvesToText() throws Exception {
        startClient();
        // Matches only calls with one literal key, such as RM.getString("Help"). Keys built at run
        // time are not checked.
        Pattern call = Pattern.compile("(?:ResourceManager|RM)\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]+)\"\\s*\\)");
        List missing = new ArrayList();
        for (File f : javaFiles(new File("src/main/java/com/pelmelio"), new ArrayList<File>())) {
            // ISO-8859-1 maps every byte to a char, so a file in any encoding is read without
            // error.
            Matcher m = call.matcher(new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
            while (m.find()) {
                // A key with no text comes back starting with "!".
                if (ResourceManager.getString(m.group(1)).startsWith("!")) {
                    missing.add(m.group(1) + " (" + f.getName() + ")");
                }
            }
        }
        // Comparing the list's text puts every missing key and its file into the failure message.
        assertEquals("[]", missing.toString());
        // The two-argument form with an OSType is checked on its own, since the pattern matches
        // only one-argument calls.
        assertFalse(ResourceManager.getString("ProActivity.Sequence_SubmitAction_Success", OSType.ZOS).startsWith("!"));
    }

    /** The framework's sources: the modules' own packages read their module bundles. */
    private static List<File> javaFiles(File dir, List<File> found) {
        for (File f : dir.listFiles()) {
            // These two folders are skipped at any depth, not only at the top.
            if (f.isDirectory() && !f.getName().equals("spacefinder") && !f.getName().equals("spacenet")) {
                javaFiles(f, found);
            } else if (f.getName().endsWith(".java")) {
                found.add(f);
            }
        }
        return found;
    }
}
