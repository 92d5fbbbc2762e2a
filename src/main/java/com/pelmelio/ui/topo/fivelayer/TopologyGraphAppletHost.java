package com.pelmelio.ui.topo.fivelayer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Example start of TopologyGraphApplet without a browser: it does a browser's applet host's part
 * and no more. It gives the applet its objType and objID parameters (the first and second
 * arguments), an applet context whose status line is standard output, puts it in a frame, and
 * calls init and start. The applet asks the system that the topology.system setting names as
 * host:port, as TopologyGraphMain does.
 */
public class TopologyGraphAppletHost implements AppletStub, AppletContext
{
	private String[] parameters;
	private TopologyGraphApplet applet;

	public TopologyGraphAppletHost(String objType, String objID, TopologyGraphApplet applet)
	{
		this.parameters = new String[] { objType, objID };
		this.applet = applet;
	}

	public static void main(String[] args)
	{
		TopologyGraphApplet applet = new TopologyGraphApplet();
		// The stub must be set before init, because init reads its parameters through getParameter
		// on the stub. Fewer than two arguments throws ArrayIndexOutOfBoundsException here.
		applet.setStub(new TopologyGraphAppletHost(args[0], args[1], applet));
		JFrame frame = new JFrame("TopologyGraphApplet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(900, 700);
		frame.setVisible(true);
		// As in a browser, init and start are called only after the frame is visible. The data
		// request in start runs later on the event thread.
		applet.init();
		applet.start();
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	public String getParameter(String name)
	{
		if (TopologyGraphApplet.OBJTYPE_PARAMETER.equals(name)) return parameters[0];
		if (TopologyGraphApplet.OBJID_PARAMETER.equals(name)) return parameters[1];
		// Any other parameter name gives null, as an absent applet parameter does.
		return null;
	}

	// AppletContext
	public void showStatus(String status) { System.out.println(status); }
	public Applet getApplet(String name) { return null; }
	/**
	 * getApplets lists only this applet, while getApplet returns null for every name.
	 */
	public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return null; }
	public void showDocument(URL url) { }
	public void showDocument(URL url, String target) { }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
