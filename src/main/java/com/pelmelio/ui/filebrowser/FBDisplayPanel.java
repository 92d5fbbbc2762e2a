package com.pelmelio.ui.filebrowser;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSourceHelper;

import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Base for panels shown on the right of the file browser; it routes listener registration and
 * event delivery to one helper per listener interface, currently only folder zoom.
 */
public abstract class FBDisplayPanel
	extends JPanel 
	implements FBFolderZoomEventSource
{
	
	/**
	 * Constructor that calls on JPanel's constructor.
	 */
	public FBDisplayPanel(LayoutManager lm)
	{
		super(lm);
		// Helpers must exist before any listener is added, so they are built during construction
		// rather than on first use.
		initEventSourceHelpers();
	}
	
	/**
	 * Method implemented by inheriting classes to provide access to the address of the 
	 * folder displayed in the panel.
	 * 
	 * @return The address (directory) of folder displayed in the display panel.
	 */
	public abstract String getAddressField();
	
	/**
	 * Cleans up the display panel when it is no longer being used from the 
	 * tree structure.
	 */
	public abstract void cleanup();
		
	/**
	 * Fires a FBFolderZoomEvent to signal that a folder needs to be viewed.
	 */
	public abstract void fireZoomFolderEvent(FBFolderZoomEvent folderZoomEvent);
	
	/**
	 * Creates the event source helpers of this display panel, mapping the supported
	 * event listener classes to UpdateEventSourceHelper objects.
	 */
    private void initEventSourceHelpers()
	{
    	eventSourceHelpers = new HashMap();
    	UpdateEventSourceHelper tmpUpdateHelper;
    	// The listener and event classes are loaded once and cached in static fields; every later
    	// lookup reuses the same Class objects, so map keys compare equal.
    	tmpUpdateHelper = new UpdateEventSourceHelper( folderZoomEventListenerClass == null ? (folderZoomEventListenerClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEventListener")) : folderZoomEventListenerClass, new Class[] { folderZoomEventClass == null ? (folderZoomEventClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEvent")) : folderZoomEventClass}, 1 );
    	// The helper is keyed by the listener interface class, the same key getEventHelper and
    	// getHelperForEvent use to look it up.
    	eventSourceHelpers.put( folderZoomEventListenerClass == null ? (folderZoomEventListenerClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEventListener")) : folderZoomEventListenerClass, tmpUpdateHelper );
	}
    
	/**
	 * Registers the provided UpdateEventListener and the associated event classes
	 * for these events.
	 *
	 * @param listener - the UpdateEventListener to add
	 * @param eventTypes - the classes of events that this UpdateEventListener is interested in
	 * @return UpdateEventRegistration - object representing this update listener registration
	 *
	 * @throws IllegalArgumentException - when there are illegal combinations of listener / event types
	 * @throws UnknownListenerException - when the provided listener is of unknown type for this TCUpdateEventSource
	 * @throws UnknownEventException - when one of the provided event types is of unknown type for this TCUpdateEventSource
	 */
	public UpdateEventRegistration addUpdateListener(UpdateEventListener listener, Class[] eventTypes)
		throws IllegalArgumentException, UnknownListenerException, UnknownEventException
	{
			// Learn which helper object handles this listener / event type combination
		UpdateEventSourceHelper eventHelper = getEventHelper(listener);
		
		// Exceptions for unsupported event types come from the helper, not from this class.
		return eventHelper.addUpdateListener(listener, eventTypes);
	}
	
	/**
	 * 
	 * Un-registers the provided UpdateEventListener and the associated event classes
	 * for these events.
	 *
	 * @param listener - the UpdateEventListener to remove
	 * @return the event registration for this listener removed, or null if none was removed.
     *         
	 * @throws IllegalArgumentException - when the provided listener is not valid for this TCUpdateEventSource
	 */
	public UpdateEventRegistration removeUpdateListener(UpdateEventListener listener) 
		throws IllegalArgumentException
	{
			// Learn which helper object handles this listener / event type combination
		UpdateEventSourceHelper eventHelper;
		// An unsupported listener type cannot have been registered here, so removal reports
		// nothing removed instead of failing.
		try
		{
			eventHelper = getEventHelper(listener);
		} catch (UnknownListenerException ule) {
			// no event helper, so this listener was not registered in this event source
			return null;
		}
		
		return eventHelper.removeUpdateListener(listener);		
	}
	
	/**
	 * 
	 * This method returns the event helper that will be handling a particular listener.
	 * This will be used whenever a listener is being added or removed.
	 * 
	 * @param listener - the listener
	 * @return - the event helper object that will be handling this listener.
	 * @throws UnknownListenerException - for a listener of an unsupported type.
	 */	
	private UpdateEventSourceHelper getEventHelper(
		UpdateEventListener listener) throws UnknownListenerException
	{
		// Stays null only when the listener type check below fails, in which case an exception is
		// thrown before it is returned.
		UpdateEventSourceHelper eventHelper = null;
		
			// Make sure that we understand this type of listener
		int validListener = 0;
        if(listener instanceof FBFolderZoomEventListener)
        {
            validListener++;
            eventHelper = (UpdateEventSourceHelper) eventSourceHelpers.get( folderZoomEventListenerClass == null ? (folderZoomEventListenerClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEventListener")) : folderZoomEventListenerClass );
        }
                
		// Counting matches rather than using a boolean keeps the rule "exactly one supported
		// interface"; a listener matching none is rejected.
		if(validListener != 1)
		{
			// Thrown for any listener that is not an FBFolderZoomEventListener.
			throw new UnknownListenerException("Illegal listener to FBDisplayEventHelper, either too many or not the right listener interfaces");
		}
		
		return eventHelper;
    }
	
	/** 
	 * 
	 *  A protected method to send events to listeners registered on this TCUpdateEventSource.
	 *
	 * @param event - the event to send
     * @throws Exception 
	 */
	protected void sendEvent(UpdateEvent event) 
		throws Exception, IllegalArgumentException, UnknownEventException
	{	
			// Make sure this is a sane event
		if(null == event)
		{
			// Checked here as well as in getHelperForEvent so the message names the send attempt.
			throw new IllegalArgumentException("Attempted to push a null event");
		}
		
			// The event source helper that will send this event
		UpdateEventSourceHelper helper = getHelperForEvent(event);		
		// Delivery goes only to listeners registered with the helper for this event's listener
		// interface.
		helper.sendEvent(event);
	}
	
	/**
	 * 
	 * This method returns the helper object for an arbitrary event.
	 * 
	 * @param event - the event
	 * @return - the helper object that will be handling this event.  This is used by the sendEvent
	 * 			method as a convenience to find the correct channel to send an event.
	 * @throws UnknownEventException - if this TCUpdateEventSource does not support this event type
	 */
	private UpdateEventSourceHelper getHelperForEvent(UpdateEvent event)
		throws UnknownEventException
	{	
		//Always send update events to the update event helper
		UpdateEventSourceHelper helper = null;
	
    	// Reject null events
    	if(null == event)
		{
			throw new IllegalArgumentException("Attempted to find a channel for a null event");
		}

    	// Make sure that we understand this event source should handle this event
        int validListener = 0;
        // Folder zoom events are delivered through the helper keyed by the listener interface, not
        // by the event class.
        if( event instanceof FBFolderZoomEvent )
        {
            validListener++;
            helper = (UpdateEventSourceHelper) eventSourceHelpers.get( folderZoomEventListenerClass == null ? (folderZoomEventListenerClass = loadClass("com.pelmelio.ui.filebrowser.FBFolderZoomEventListener")) : folderZoomEventListenerClass );
        }

        // If there was no match, throw an exception
        if( validListener != 1 )
        {
            // Any event other than FBFolderZoomEvent ends here.
            throw new UnknownEventException("Illegal event for TCGraphViewModel.");
        }
        
        return helper;
	}
		
	/** 
	 * Maps the supported listener classes to the event source helpers that keep
	 * track of the registered listeners and the event classes they are interested in.
	 */
	private Map eventSourceHelpers;
	
	/*
	 * -----------------------------------------------------------------------
	 * Method to handle failed mapping when loading a class
	 * -----------------------------------------------------------------------
	 */
	

	static Class loadClass(String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an Error so the lazy field initialisers can
			// call it inline; the original exception is kept as the cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/*
	 * -----------------------------------------------------------------------
	 * Class variables
	 * -----------------------------------------------------------------------
	 */

	static Class folderZoomEventListenerClass;

	static Class folderZoomEventClass;


	}
