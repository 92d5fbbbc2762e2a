package com.pelmelio.event;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An object that helps keep track of listeners, and also notifies those
 * listeners in a thread-safe way.
 * 
 * <P>
 * A listener that registers with a null array of event classes receives
 * all UpdateEvents that this Sender is known for sending.
 * 
 * <P>
 * Run-time registration errors in the Sender thus generally only occur for the
 * following reasons:
 * 
 * <OL>
 * <LI>
 * the object attempted to be registered is simply not a listener at all
 * (i.e. does not implement UpdateEventListener)
 * </LI>
 * <LI>
 * the listener wants to register for events that cannot even be sent by this
 * Sender (an UnknownEventException is thrown by the Sender to signify this)
 * </LI>
 * </OL>
 * 
 * 
 */
public final class UpdateEventSourceHelper
  implements UpdateEventSource
{
  
  // In this implementation, synchronization is on the whole object.
  // It is the UpdateEventSourceHelper's job to be thread safe,
  // so we play it real safe and synchronize on the whole object.
  
  public static final int MODE_SYNCHRONOUS = 0;
  
  /**
   * Notifies on a new thread per event, using a snapshot of the listeners taken when the event is
   * sent.
   */
  public static final int MODE_ASYNCHRONOUS = 1;
  
  
  private Vector listenerList = new Vector();
  
  /**
   * A listener registered with a null event array has no entry here, and the missing entry is what
   * marks it as accepting every event.
   */
  private Hashtable listenerEventLists = new Hashtable(); // Keys are UpdateEventListener instances,
                                                           // elements are arrays of acceptable UpdateEvent class instances.
  
  private Class validListener = null;
  
  private Class[] validEvents = null;
  
  private int mode = MODE_SYNCHRONOUS;
  
  /**
   * Set once by destroy, so a second destroy returns false without touching the listener lists.
   */
  private boolean hasBeenDestroyed;

  /**
	 * Creates a helper for listeners of the given class that may be sent
	 * the given event classes, notifying them in the given mode.
	 * 
	 *  @param aValidListener the class of the listeners implementing the UpdateEventListener interface
	 *  @param someValalidEvents an array containing classes of all events that can be sent
	 *  @param mode the mode in which the listeners should be notified (i.e. synchronous, asynchronous)
	 */
  public UpdateEventSourceHelper(Class aValidListener, Class[] someValalidEvents, int mode)
    throws IllegalArgumentException
  { this(aValidListener, someValalidEvents) ;
    if ( (MODE_SYNCHRONOUS != this.mode ) && ( MODE_ASYNCHRONOUS != this.mode ) )
      throw new IllegalArgumentException("Illegal mode") ;
    this.mode = mode ;
  }
 
  
  // Public operations
	
  /**
	 * Creates a helper for listeners of the given class that may be sent
	 * the given event classes, notifying them synchronously.
	 * 
	 *  @param aValidListener the class of the listeners implementing the UpdateEventListener interface
	 *  @param someValalidEvents an array containing classes of all events that can be sent
	 */
	public UpdateEventSourceHelper(Class aValidListener, Class[] someValalidEvents)
    throws IllegalArgumentException
  {	
    if (null == aValidListener)
      throw new IllegalArgumentException("aValidListener cannot be null") ;
    
    // Checked by name through loadClass; a missing class surfaces as NoClassDefFoundError, not
    // IllegalArgumentException.
    if ( !loadClass("com.pelmelio.event.UpdateEventListener").isAssignableFrom(aValidListener) )
      throw new IllegalArgumentException("Listener class is not a UpdateEventListener");
    
    if (null == someValalidEvents)
      throw new IllegalArgumentException("someValalidEvents cannot be null") ;
    // An empty array is accepted, but then validateEventForSource rejects every event and no event
    // can ever be sent.
    for (int i=0; i< someValalidEvents.length; i++)
    { if ( !loadClass("com.pelmelio.event.UpdateEvent").isAssignableFrom(someValalidEvents[i]) )
        throw new IllegalArgumentException("Event class is not an UpdateEvent");
    }
    
    validListener = aValidListener;
    // The caller's array is kept, not copied, so changing it later changes which events are legal.
    validEvents = someValalidEvents ;
    
    hasBeenDestroyed = false ;
  }

  /**
   * Removes all listeners.
   * 
   * @return false if this instance had already been destroyed
   */
  public synchronized boolean destroy()
  { if (hasBeenDestroyed)
    { return false ;
    }
    else
    { removeAllListeners();
      hasBeenDestroyed = true ;
      return hasBeenDestroyed;
    }
  }
  
  
  public synchronized int getListenerListLength()
  { return listenerList.size(); }
  
  /**
   * Adds a listener to the helper and returns a registration object.
   * 
   * A null array of someUpdateEventClasses registers the listener
   * for all events of this helper.
   *
   * @throws IllegalArgumentException if aListener is null
   * @throws UnknownListenerException if aListener is not of this source's listener type
   * @throws UnknownEventException if any of someUpdateEventClasses cannot be sent by this source
   */
  public synchronized UpdateEventRegistration addUpdateListener(UpdateEventListener aListener, Class[] someUpdateEventClasses)
    throws IllegalArgumentException, UnknownListenerException, UnknownEventException
  { 
    // Runs before any change, so a rejected registration leaves both collections as they were.
    validateRegistration(aListener, someUpdateEventClasses) ;
    
    // Adding a listener that is already registered changes nothing; in particular, its first event
    // list is kept.
    if (!listenerList.contains(aListener))
    { listenerList.add(aListener) ;
      if (null != someUpdateEventClasses)
         // Null is allowed here (which is the wildcard case)
         // so we only validate, don't register a null.
         listenerEventLists.put(aListener, someUpdateEventClasses) ;
    }
    
    // The returned registration carries no data; the listener itself is the key for removal.
    return (new UpdateEventRegistration());
  }


  /**
   * @return null if the requested listener was not previously registered and returns
   * null.
   * 
   * @throws IllegalArgumentException if aListener is null
   */
  public synchronized UpdateEventRegistration removeUpdateListener(UpdateEventListener aListener)
    throws IllegalArgumentException
  { if (null == aListener)
      throw new IllegalArgumentException( "aListener cannot be null." ) ;
    
    // Vector.remove uses equals, so a listener equal to a registered one removes that entry.
    if (!listenerList.remove(aListener) )
      return null ;
    else
    { listenerEventLists.remove(aListener) ;
      return (new UpdateEventRegistration());
    }
  }

  /**
   * Validates if a listener is allowed to be registered for the event classes.
   * 
   * @param aListener the UpdateEventListener to be validated
   * @param someUpdateEventClasses the array of the classes of Update events that it wishes to receive
   * @throws IllegalArgumentException if aListener is null
   * @throws UnknownListenerException if aListener does not implement this source's UpdateEventListener type
   * @throws UnknownEventException if any of someUpdateEventClasses does not comprise meaningful events to receive
   * 
   */
  private void validateRegistration(UpdateEventListener aListener, Class[] someUpdateEventClasses)
    throws IllegalArgumentException, UnknownListenerException, UnknownEventException
  { if (null == aListener)
      throw new IllegalArgumentException( "Listener cannot be null" ) ;
    
    // Compares the listener's runtime class with the class given at construction, so a subclass of
    // that class is accepted.
    if ( !validListener.isAssignableFrom(aListener.getClass() ))
      throw new UnknownListenerException("Listener class is not a " + validListener.getName()) ;
    
    if (null != someUpdateEventClasses)
    { for (int i=0; i< someUpdateEventClasses.length; i++)
        validateEventForSource(someUpdateEventClasses[i]);
    }
  }

  /**
	 * Particular notifier classes should call this method with a suitable event.
	 * Listeners that fail to be notified are logged and removed.
	 * 
	 * @throws IllegalArgumentException if aUpdateEvent is null
	 * @throws UnknownEventException if aUpdateEvent is not one of the legal
	 * ones specified at construction
	 */
	public void sendEvent(UpdateEvent aUpdateEvent)
  throws Exception, IllegalArgumentException, UnknownEventException
  { if (null == aUpdateEvent)
      throw new IllegalArgumentException("Event cannot be null") ;
    
    // Runs before any notifier starts, so an illegal event reaches no listener.
    validateEventForSource(aUpdateEvent.getClass()) ;
    if (MODE_ASYNCHRONOUS == mode )
    { 
      // The snapshot is taken under the lock, so later adds and removes do not affect this
      // delivery.
      Vector listenerListCopy = null ;
      
      synchronized (this)
      { listenerListCopy = (Vector)listenerList.clone() ;
      }
      
      // Returns at once; delivery, and the removal of failed listeners, happen on other threads.
      new ASyncUpdateEventNotifier(aUpdateEvent, listenerListCopy).start() ;
    }
    else
    { BlockingUpdateEventNotifier bufn = new BlockingUpdateEventNotifier(aUpdateEvent) ;
      // Runs on the caller's thread, and every listener is notified before this returns.
      bufn.sendEvent() ;
    }
    

  }

  /**
   * @throws UnknownEventException if eventClass is not one of the events
   * this source was constructed to send.
   */
  private void validateEventForSource(Class eventClass)
  	throws IllegalArgumentException, UnknownEventException
    {	
      // The loop does not stop at the first match; any valid class that is a supertype of
      // eventClass makes it legal.
      boolean isValidEvent = false;
      for (int i=0; i<validEvents.length; i++)
      	isValidEvent |= validEvents[i].isAssignableFrom(eventClass);
      
      if (!isValidEvent)
      { String message = eventClass.getName() + " is not a legal event for this UpdateEventSourceHelper to send";
        throw new UnknownEventException(message);
      }  
    }


  private boolean isValidEventForThisListener(UpdateEvent anEvent, UpdateEventListener aListener)
  { boolean isWithinAcceptableEvents = false ;
    // Reads the table without holding this object's lock; Hashtable's own locking makes the single
    // get consistent.
    Class[] acceptableUpdateEvents = (Class[])listenerEventLists.get(aListener) ;
    
    if (null == acceptableUpdateEvents)
    { // If no valid events were specified at registration time
      // then we assume that the wildcard case has been
      // registered, i.e. anything goes.
      isWithinAcceptableEvents = true ;
    }
    else
    { 
      // A listener registered with an empty array matches nothing and is skipped for every event
      // without being removed.
      for (int j=0; j<acceptableUpdateEvents.length; j++)
        if (acceptableUpdateEvents[j].isAssignableFrom(anEvent.getClass()))
        { isWithinAcceptableEvents = true ;
          break;
        }
    }
    
    return isWithinAcceptableEvents ;
  }
  
	/**
	 * Clears the list of listeners and their acceptable event lists.
	 */
	private synchronized void removeAllListeners()
	{	listenerList.clear();
		listenerEventLists.clear() ;
	}

  /**
   * Notes: announced via println so that unprocessed errors do not
   * percolate up to calling methods.
   */
  private static void logException(Throwable t)
  { try
    { System.err.println ( t.getMessage() ) ;
    	t.printStackTrace();
    }catch (Exception e)
	  { System.err.println( e.getMessage() ) ;
	    e.printStackTrace();
	  }
  }

  /**
   * Notes: announced via println so that unprocessed errors do not
   * percolate up to calling methods.
   */
  private static void logWarning(String warnMsg)
  { try
  	{ System.err.println ( warnMsg ) ;
  	}catch (Exception e)
  	{ System.err.println( e.getMessage() ) ;
  	  e.printStackTrace();
      }
  }


  
	// Inner classes for sending events to listeners
	// based on desired mode
	
	
	class ASyncUpdateEventNotifier extends Thread
	{
	
		private UpdateEvent event;
		
		private Vector listenerList;
		
		ASyncUpdateEventNotifier(UpdateEvent anEvent, Vector aListenerList)
		{ this.event = anEvent ;
      this.listenerList = aListenerList ;
      
      this.setName("ASyncUpdateEventNotifier");
		}
		
		/**
		 * A listener whose notify throws is noted, and delivery goes on to the rest of the list.
		 */
		void sendEvent()
		{	UpdateEventListener listener = null;
      boolean notificationSuccessful = false;
      
      Vector deadListeners = null;
      
      // Iterates the private snapshot passed in, so no lock is needed here.
      for (int i=0; i< listenerList.size(); i++ )
      { listener = (UpdateEventListener) listenerList.elementAt(i);
      
        notificationSuccessful = false;
        try
        { if (isValidEventForThisListener(event, listener ))
          { listener.notify(event);
          }
          // Reached also when the listener was skipped, so a listener that did not want this event
          // is never marked dead.
          notificationSuccessful = true;
        }catch (Exception e)
          { logWarning( "UpdateEventSourceHelper.sendEvent: Failure notifying listener. Listener removed." ) ;
            logException ( e ) ;
          }
        
        // Failed listeners are collected here and removed all at once after the loop.
        if (!notificationSuccessful)
        { if ( null == deadListeners )
            deadListeners = new Vector() ;
          deadListeners.add(listener) ;	
        }
      }
      
        
      // Remove here from the Vector any listeners that failed to notify,
      // in case the error was due to a runtime invocation problem on the listener.
      
      if ( null != deadListeners )
      { new ListenerGarbageCollector(deadListeners).start() ; }  
		}
		
		public void run()
    { 
      this.sendEvent() ;
    }   
	}
	
	/**
	 * Delivers on the calling thread; listeners that throw are still removed on a separate thread.
	 */
	class BlockingUpdateEventNotifier
	{	private UpdateEvent event;
	
		
		public BlockingUpdateEventNotifier(UpdateEvent anEvent)
		{ this.event = anEvent ;
		}
		
		/**
		 * A simple "pull" strategy is used such that a copy is made of the listener list
		 * so that the listener list can remain free to be depopulatd in fact by the very
		 * listener that must get notified.
		 */
		void sendEvent()
		{	UpdateEventListener listener = null;
      boolean notificationSuccessful = false;
      Vector deadListeners = null;
			Vector listenerListCopy = null ;
			
			// Copies under the same lock that add and remove use, so a listener can unregister
			// itself during notify without disturbing this loop.
			synchronized (  UpdateEventSourceHelper.this )
      { listenerListCopy = (Vector)listenerList.clone() ;
			}
      
      
			for (int i=0; i< listenerListCopy.size(); i++ )
      { listener = (UpdateEventListener) listenerListCopy.elementAt(i) ;
      
        notificationSuccessful = false;
        try
        { if (isValidEventForThisListener(event, listener ))
          { listener.notify(event);
          }
          notificationSuccessful = true;
        }catch (Exception e)
          { logWarning( "UpdateEventSourceHelper.sendEvent: Failure notifying listener. Listener removed." ) ;
            logException ( e ) ;
          }
      
        if (!notificationSuccessful)
        { if ( null == deadListeners )
            deadListeners = new Vector() ;
          // The list exists only once a failure occurs, so normal delivery allocates nothing
          // extra.
          deadListeners.add(listener) ;	
        }
      }
      
        
      // Remove here from the Vector any listeners that failed to notify,
      // in case the error was due to a runtime invocation problem on the listener.
      
      if ( null != deadListeners )
      { new ListenerGarbageCollector(deadListeners).start() ; }
    
		} 
	}
  
  /**
   * A separate class in-charge of cleaning up any dead listeners
   * that were not removed from the listener list by their own means
   */
  
  class ListenerGarbageCollector extends Thread 
  { Vector deadListeners;
  
    /**
     * Removal runs on its own thread, so the notifier never waits on the helper's lock while
     * removing listeners.
     */
    ListenerGarbageCollector(Vector deadListeners)
    { this.deadListeners = deadListeners;
      
      this.setName("ListenerGarbageCollector");
    }
    
    private void throwTheBumsOut()
    {  
      UpdateEventListener listener = null;
      // Holds the helper's lock for the whole batch, so no add or remove can come between the two
      // collections being updated.
      synchronized (UpdateEventSourceHelper.this)
      { // Remove here from the Vector any listeners that failed to notify,
        // in case the error was due to a runtime invocation problem on the listener.
        for (int j=0; j<deadListeners.size(); j++)
        { listener = (UpdateEventListener)deadListeners.elementAt(j);
          // The listener may already be gone, removed by itself or by another collector, which
          // only logs a warning.
          if (listenerList.remove(listener))
            listenerEventLists.remove(listener);
          else
            logWarning("ListenerGarbageCollector.throwTheBumsOut: attempted to remove a nonexistent listener.") ;	
        }
          
      }  
    }
    
    public void run()
    { throwTheBumsOut() ;
    }
  }

  
  /**
   * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
   */
  static
  Class loadClass(String className)
  {
    Class clazz;
    try
    {
      // Uses the default class loader of this class, so the named class must be visible to it.
      clazz = Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      java.lang.NoClassDefFoundError newerror = new java.lang.NoClassDefFoundError();
      // initCause keeps the original ClassNotFoundException as the cause of the unchecked error.
      throw (java.lang.NoClassDefFoundError) newerror.initCause(e);
    }
    return clazz;
  }

 
  
}
