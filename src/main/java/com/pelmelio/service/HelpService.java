package com.pelmelio.service;

import com.pelmelio.ui.branding.BrandFactory;

import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Manages the JavaHelp set and the components that trigger on-line help.
 */
public final class HelpService extends Service  implements IDefaultService,IHelpService
{

	/**
	 * Default constructor.
	 */
	public HelpService()
	{
	}
 
	/**
	 * Initialize the service.
	 */
	public boolean start()
	{
		// Returns false both when help fails to start and when an exception is caught; status is
		// set to 1 only on success.
		boolean started = false;
		
		try
		{	  
			SpacedProperties propertyService  = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
			
			// The help set name comes from branding, so the branded and default help sets use the
			// same name.
			if ( ! startHelp (BrandFactory.getInstance().getOnlineHelpSetName() ))
				started = false;
			else
			{
				status = 1;
				started = true;
			}
		}
		catch (Exception e)
		{
			logException (e);
		}
		
		return started;
	}

	private boolean startHelp(String helpSetName )
	{
		boolean status = true;
		URL url = null;
		
		try
		{
			url = getBrandedHelpSetURL(helpSetName);
			// With no URL found, hb, hs and helper stay null, and any later trigger calls use a
			// null listener.
			if (null == url) {return false;}
			
			/* Now create the help set and get the helpbroker of the helpset. */		
			hs = new HelpSet(null, url);
			hb = hs.createHelpBroker();
			
			/* Create an action listener containing an instance of a helpbroker. */
			helper = new CSH.DisplayHelpFromSource(hb);	
			
		}
		catch(Exception e)
		{			
			// Failures are logged rather than thrown, so the caller sees only false.
			String m = new StringBuffer().append("helpset ")
										 .append(helpSetName).append(" NOT FOUND ")
										 .append(" in ").append(url).append(" ")
										 .append(e.getMessage()).toString();
			status = false ;
			logException(new Exception(m));
		}
		
		return status;
	}

	/**
     * Obtains a URL to the HelpSet from the branded online help jar, or the default help set.
     *
     * @return A URL leading to the online help. Null returned on error.
     */
	private URL getBrandedHelpSetURL( String helpSetName )
	{
		// Builds a jar URL such as "jar:file:<install>/doc/<base>.jar!/<name>.hs" from the install
		// directory and brand basename.
		StringBuffer url = new StringBuffer();
		URL helpSetURL = null;
		String installDir = System.getProperty("sf.installation.dir");
		String helpJarFileBaseName = BrandFactory.getInstance().getOnlineHelpJarFileBasename();
		
		// Use the branded help jar only if both the installation directory and the jar basename are available.
		if ( (null != installDir) && (0 != helpJarFileBaseName.length()) )
		{
			// Compute the URL which points to the onlinehelp
			url.append("jar:file:");
			url.append(installDir);
			url.append("/doc/");
			url.append(helpJarFileBaseName);
			url.append(".jar!/");
			url.append(helpSetName);
			url.append(".hs");
		
			try
			{
				helpSetURL = new URL( url.toString() );
			}
			catch( MalformedURLException e )
			{
				logException( e );
				helpSetURL = null;
			}
		}
		else
		{
		    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Unable to find branded online help jar file. Using default",2);
			/**
			 * Default to the shipped Help file
			 */
			helpSetURL = HelpSet.findHelpSet(null, helpSetName);
			
			if (null == helpSetURL)
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Unable to find default online help set.", 1);
		}

		return helpSetURL;
	}
 
	/**
	 * Enables the given JMenuItem or JButton to trigger the on-line help action.
	 * @param item The component to enable for help.
	 */
	public void enableHelpTrigger(JComponent item)
	{
		if ( null == item )
		{
			throw new IllegalArgumentException("Attempt to enable a null help trigger.");
		}
		
		// Components that are neither menu items nor buttons are silently ignored. A listener is
		// added again on every call, even though the trigger list keeps each component only once.
		if(item instanceof JMenuItem)
		{
			((JMenuItem)item).addActionListener(helper);
			// Only add each component's trigger once.
			if ( ! helpTriggers.contains(item) )
			{
				helpTriggers.add(item);
			}
		}
		else if (item instanceof JButton)
		{
			((JButton)item).addActionListener(helper);
			if ( ! helpTriggers.contains(item) )
			{
				helpTriggers.add(item);
			}
		}
	}


	/**
	 * Disables the given JMenuItem or JButton help trigger.
	 * @param item The component to disable for help.
	 */
	public void disableHelpTrigger(JComponent item)
	{
		// A null item is logged rather than thrown, unlike enableHelpTrigger.
		try
		{
			if ( null == item )
			{
				throw new NullPointerException( "Attempt to diable help trigger on a null object" );
			}
			
			if( item instanceof JMenuItem )
			{
				((JMenuItem)item).removeActionListener(helper);
			}
			else if( item instanceof JButton)
			{
				((JButton)item).removeActionListener(helper);
			}
			helpTriggers.remove(item);
		}
		catch(Exception e)
		{
			logException( e );
		}
	}

	/**
	 * Enables the given JButton to trigger the on-line help action.
	 * @param button The JButton to enable for help.
	 * @param id The help ID to show.
	 */
	public void enableHelpButtonTrigger( JButton button, String id )
	{
		/* Add the help action handler to the button. */
		button.addActionListener( helper );
		/* Enable Help for the button by telling it to handle help requests with this id. */
		CSH.setHelpIDString( button, id );
	}


	/**
	 * Disables the given JButton help trigger.
	 * @param button The JButton to disable for help.
	 */
	public void disableHelpButtonTrigger( JButton button )
	{	
		/* Remove the help action handler from the button. */
		button.removeActionListener( helper );
		/* Fully disable help for this button. */
		CSH.setHelpIDString( button, null );
	}

	/**
	 * Sets the help trigger ID to allow on-line access to help specific to the given object.
	 * @param id The String ID to trigger on-line help.
	 */
	public void setHelpId(String id)
	{	
		/* Pass setHelpId call to all JComponents. */
		Iterator objIter = helpTriggers.iterator();
		// Every registered trigger gets the same id; the last call sets the id for all of them.
		while(objIter.hasNext())
		{
			JComponent obj = (JComponent)objIter.next();
			CSH.setHelpIDString((JComponent)obj, id);

			// Let's log what's happening.
			String info = new StringBuffer().append("setHelpId---- ")
											.append( obj.getClass().getName() )
											.append(" ------------>").append(id).toString();
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(info,3);
		}

		/*
		 * Enable the help key on the client frame's root pane.
		 */
		if ( null != getHb() )
		{
			getHb().enableHelpKey( Context.getClientFrame().getRootPane().getRootPane(), "intro", getHs() );
		}
	}

	/**
	 * Contains all objects that have been passed in for help trigger enablement.
	 */
	private final ArrayList helpTriggers = new ArrayList();
	private HelpBroker hb;
	private HelpSet hs;
	private ActionListener helper;

	public HelpBroker getHb() {
		return hb;
	}

	public HelpSet getHs() {
		return hs;
	}


}
