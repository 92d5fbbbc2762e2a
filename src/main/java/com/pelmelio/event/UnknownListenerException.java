package com.pelmelio.event;

/**
 * An exception thrown when a request to add or remove a listener is made by an
 * object that has not been registered as available.
 * 
 */
public class UnknownListenerException
  extends Exception
{
  
  /**
   * Thrown when a listener is not an instance of the listener class a source accepts.
   */
  public UnknownListenerException() 
  { super() ; }

  public UnknownListenerException(String msg) 
  { super(msg); }

}
