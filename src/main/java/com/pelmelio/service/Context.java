package com.pelmelio.service;

import com.pelmelio.ui.ITCClientFramework;
import com.pelmelio.ui.TCClientFramework;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/**
 * This is a Singleton Class that holds onto the client frame, the pass phrase
 * and the currently selected system name.
 */
public final class Context implements Serializable
{
	public static final boolean DEFAULT_DEBUG = false;
	
	/** Current status */
	private int mInitialized;
	
	/** 
	 * transient information that we don't want to send over the wire.
	 */
		 
	/** client framework */ 
	transient TCClientFramework clientFrame = null;
	
	/** Info event listeners */
	private transient Vector pInfoEvtListeners;

	/** Pass phrase used to encrypt saved passwords. */
	private static transient String mPassPhrase;
		
	/** Name of the currently selected system. */
	private static transient String selectedSystemName;

	public static transient boolean Debug = DEFAULT_DEBUG;
	
	/**
	 * Static instance of this instance.
	 */
	private static Context _instance = null;
	
	/**
	 * Listeners are transient, so they are not carried across serialization.
	 */
	transient PropertyChangeSupport propertyChangeListeners =
		new PropertyChangeSupport(this);
	
	protected Context()
	{
		// The constructor registers itself as the singleton, so getInstance() keeps whichever
		// instance was built first.
		_instance = this;
		clientFrame = new TCClientFramework();
		selectedSystemName = null;
	}
		
	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public synchronized static Context getInstance()
	{
		if (null == _instance)
		{
			new Context();
		}

		return _instance;
	}

	
	public static TCClientFramework getClientFrame()
	{
		return getInstance().clientFrame;
	}
	
	public static ITCClientFramework getClientFrameInterface()
	{
		return getInstance().clientFrame;
	}	

	public static void setClientFrame(TCClientFramework clientFrame)
	{
		getInstance().clientFrame = clientFrame;
	}


	/**
	 * The pass phrase is static and transient: it lives only in this JVM and is never written when
	 * the context is serialized.
	 */
	public static void setPassPhrase(String passPhrase)
	{
		mPassPhrase = passPhrase;
	}
	
	/**
	 * Returns null until setPassPhrase is called; password encryption in AgentCredentialService
	 * reads this value.
	 */
	public static String getPassPhrase()
	{
		return mPassPhrase;
	}	
	
	public static void setSelectedSystemName(String systemName)
	{
		selectedSystemName = systemName;
	}	
	
	public static String getSelectedSystemName()
	{
		return selectedSystemName;
	}	
	
	
	public void setMInitialized(int initialized)
	{
		mInitialized = initialized;
	}

    private static void writeObject(ObjectOutputStream s) throws IOException
    {
            s.defaultWriteObject();

	}

    private static void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
	{
		s.defaultReadObject();
	}

    /**
     * Removes the given PropertyChangeListener.
     *
     * @param l The PropertyChangeListener to remove.
     */
	public synchronized void removePropertyChangeListener(
			PropertyChangeListener l) {
		propertyChangeListeners.removePropertyChangeListener(l);
	}

	/**
     * Adds the given PropertyChangeListener to this class
     * instance, removing all previously added listeners.
     *
     * @param l The PropertyChangeListener to add.
     */
	public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
		System.out.println("new listener= " + l);
		// Every existing listener is removed before the new one is added, so at most one listener
		// is registered at a time.
		PropertyChangeListener[] list = propertyChangeListeners.getPropertyChangeListeners();
		for (int i=0; i<list.length; i++)
		{
			PropertyChangeListener evt = list[i];
			System.out.println("removing old listener= " + evt);
			this.removePropertyChangeListener(evt);
		}
		propertyChangeListeners.addPropertyChangeListener(l);
		
	}


}
