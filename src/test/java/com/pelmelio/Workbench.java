package com.pelmelio;

import com.pelmelio.service.Context;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCWorkbenchClient;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * The program as TCWorkbenchClient.main starts it (brand, services, job manager, main frame,
 * modules), but for the login dialog (its pass phrase is set); started once for all the tests (unless a test started main
 * before), in an empty user home (surefire's user.home, target/test-home).
 */
public final class Workbench
{
	private static TCWorkbenchClient client;

	public static synchronized TCClientFramework start()
	{
		if (client == null && !FrameworkServiceMgr.isFrameworkServicesStarted())
		{
			delete(new File(System.getProperty("user.home")));
			// a user's home exists: the program makes only the folder of its own files in it
			new File(System.getProperty("user.home")).mkdirs();
			BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
			client = new TCWorkbenchClient();
		}
		if (Context.getPassPhrase() == null)
			Context.setPassPhrase("workbench");
		return Context.getClientFrame();
	}

	private static void delete(File f)
	{
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}

	/** Waits up to ten seconds for a showing window of the type, or holding a component of it. */
	public static Window shown(Class type) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w].isShowing() && (type.isInstance(windows[w]) || find(windows[w], type, null) != null))
					return windows[w];
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** The components of the type in the container, in order; buttons only with the text if given. */
	public static List all(Container c, Class type, String text)
	{
		List found = new ArrayList();
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (type.isInstance(children[i]) && (text == null
					|| children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())))
				found.add(children[i]);
			if (children[i] instanceof Container)
				found.addAll(all((Container) children[i], type, text));
		}
		return found;
	}

	public static Component find(Container c, Class type, String text)
	{
		List found = all(c, type, text);
		return found.isEmpty() ? null : (Component) found.get(0);
	}

	/** Clicks the button with the text in the window. */
	public static void click(Window w, String text)
	{
		((AbstractButton) find(w, AbstractButton.class, text)).doClick();
	}

	/** Runs the action on the event thread once a window of the type shows, from another thread. */
	public static void whenShown(final Class type, final Act act)
	{
		new Thread("when " + type.getName() + " shows")
		{
			public void run()
			{
				try
				{
					final Window w = shown(type);
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							act.run(w);
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}

	public interface Act
	{
		void run(Window w);
	}
}
