package com.pelmelio.event;

/**
 * An object that results from registration with a UpdateEventSource.
 * All other UpdateEventSources should return an object of this type. 
 * 
 */

public class UpdateEventRegistration
{
  
}
