package com.pelmelio.event;

/**
 * Source interface for sending messages that include a single string as a payload.
 * 
 */

public interface StringMessageSource
  extends UpdateEventSource
{
  
}
