package com.pelmelio.event;

/**
 * An exception thrown when an event is received that has not been registered
 * with a particular listener or sender.
 * 
 */
public class UnknownEventException
  extends Exception
{
  
  /**
   * Thrown when an event class is not one that a source or listener was set up to handle.
   */
  public UnknownEventException() 
  { super() ; }

  public UnknownEventException(String msg) 
  { super(msg); }

}
