package com.pelmelio.event;

/**
 * Listener interface for messages that include a single string as a payload.
 * 
 */
public interface StringMessageListener
  extends UpdateEventListener
{
  
}
