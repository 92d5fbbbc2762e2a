package com.pelmelio.event;

/**
 * The interface used in User Interface, and perhaps other settings
 * as well, in which something needs to be broadcast to other listeners
 * through a unified event notification interface.
 * The params in the methods should be considered "final" in the C++ sense,
 * thus they should be considered to be unmodifiable.
 * 
 * 
 */

public interface UpdateEventSource
{
  
  /**
   * A null someValidEvents means the listener wants every event the source can send.
   */
  public abstract UpdateEventRegistration addUpdateListener(UpdateEventListener aListener, Class[] someValidEvents)
    throws IllegalArgumentException, UnknownListenerException, UnknownEventException;
  
  /**
   * In UpdateEventSourceHelper, null is returned when the listener was not registered.
   */
  public abstract UpdateEventRegistration removeUpdateListener(UpdateEventListener aListener)
    throws IllegalArgumentException;
  
}
