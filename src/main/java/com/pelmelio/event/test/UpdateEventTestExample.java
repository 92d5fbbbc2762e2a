package com.pelmelio.event.test;

/**
 * Minimal use of the event classes: create a source, register a listener for StringMessageEvent,
 * fire one message, then unregister.
 */
public class UpdateEventTestExample
{
 public static void main(String[] args)
 {
  try
  {
   // Create the event source
   StringMessageSourceImpl ustc = new StringMessageSourceImpl();
   // Create the listener
   StringMessageListenerImpl recorder = new StringMessageListenerImpl();
   // Hook the listener to the event source
   ustc.addUpdateListener(recorder, new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
   // Now, send a message.
   ustc.fireStringMessage("One small step for a man...");
   // This turns off event listening.
   ustc.removeUpdateListener(recorder);
  }
  catch (Exception e)
  {
   e.printStackTrace();
  }
 }
 
	/**
	 * Same class lookup as in the test: a missing class surfaces as NoClassDefFoundError carrying
	 * the original cause.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

}
