package com.pelmelio.event.test;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;

/**
 * A listener that does not have an event-specific interface. This is used for
 * testing. It ignores every event it is notified of.
 * 
 */
@SuppressWarnings({ "ALL" })
class RawListenerTestImpl implements UpdateEventListener {

  // Implements only the base listener interface, so it is not a StringMessageListener.
  public synchronized void notify(UpdateEvent update_) throws Exception,
      UnknownEventException {
  }
}
