package com.pelmelio.event;

/**
 * An interface implemented by listeners of a UpdateEventSource.
 * 
 * 
 */

public interface UpdateEventListener
{
  
  /**
   * Listeners may throw; UpdateEventSourceHelper removes a listener whose notify throws.
   */
  public abstract void notify(UpdateEvent e)
    throws Exception, UnknownEventException, IllegalArgumentException ;
  
}
