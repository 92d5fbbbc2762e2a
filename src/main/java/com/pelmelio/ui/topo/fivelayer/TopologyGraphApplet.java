package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.ui.topo.fivelayer.model.FiveLayerModel;
import com.pelmelio.ui.topo.logging.RuntimeLogger;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.io.InputStream;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

public class TopologyGraphApplet extends JApplet
{
	public final static String OBJTYPE_PARAMETER = "objType";
	public final static String OBJID_PARAMETER = "objID";
	public final static String APPLET_INFO_TEXT = "Topology Graph Applet, Copyright Sample Software Inc. 2003, All Rights Reserved";
	public final static String APPLET_STARTED_TEXT = "Topology Graph Applet Started";
	public final static String APPLET_STOPPED_TEXT = "Topology Graph Applet Stopped";
	
	private GraphContext context;
	private Component topologyPanel;
	private FiveLayerModel model;
	/**
	 * Set in init to the most recent instance. It stays null until init has run.
	 */
	public static Applet appletInstance = null;
	
	public void init()
	{
		super.init();
		// What type of object and what ID did we get?
		context = new GraphContext( getParameter(OBJTYPE_PARAMETER),
			getParameter(OBJID_PARAMETER) );
		appletInstance = this;			
	}
	
	public void start()
	{
		getAppletContext().showStatus(APPLET_STARTED_TEXT);
		super.start();

		// The data request and model build run later on the event thread. The look and feel is set
		// before TopologyPanel is made, so that its components take it on.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{	
					InputStream inputXml =
						DataRequester.requestGraphData(context);
					model = ModelBuilder.buildModel(inputXml);				
					
					// Use the windows look and feel where there is one; elsewhere the
					// current look and feel stays.
					try
					{
						UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
					}
					catch (Exception lafException)
					{
					}
					
					// By default, tooltips dismiss in seconds, must make sure
					// it never goes away unless the display changes.
					ToolTipManager.sharedInstance().setDismissDelay(Integer.MAX_VALUE);
					
					// Create the gui items once the look/feel is in place.
					if (topologyPanel != null)
					{
						getContentPane().remove(topologyPanel);
					}
					topologyPanel = new TopologyPanel(model);
					
					Container contentPane = getContentPane();
					
					// Add the panel to the applet
					contentPane.add(topologyPanel);
					
					// Set the content pane's layout manager
					contentPane.setLayout(new GridBagLayout());
					
					// The content pane has changed after the applet was shown, so a validate is
					// needed to lay it out again.
					validate();	
				}
				catch (Exception e)
				{
					// Just log an exception here
					RuntimeLogger.logError(1, e);
				}
			}
		});			
	}
	
	public void stop()
	{
		getAppletContext().showStatus(APPLET_STOPPED_TEXT);
		super.stop();
	}
	
	public String getAppletInfo()
	{
		return APPLET_INFO_TEXT;
	}
};
