package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageListener;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;

/**
 * An event listener that throws whenever a message arrives. Used for error
 * event testing.
 * 
 */
@SuppressWarnings({ "ALL" })
class ExceptionThrowingListenerTestImpl implements StringMessageListener {
  // Throws on every event whatever its type, so every notify through this listener fails.
  public synchronized void notify(UpdateEvent update_) throws Exception,
      UnknownEventException {
    throw new Exception("Boot me");
  }
}
