/*
 * Counts each event delivered through notify, whatever its type, so a test can compare
 * getEventCount against how many events were sent; notify is synchronized, so concurrent
 * deliveries each add exactly one.
 */
package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageListener;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;

/**
 * Event listener which caches number of events received.
 * 
 */
@SuppressWarnings({ "ALL" })
class StringMessageCountingTestImpl implements StringMessageListener {
  int eventsReceived;

  StringMessageCountingTestImpl() {
    eventsReceived = 0;
  }

  public synchronized void notify(UpdateEvent update_) throws Exception,
      UnknownEventException {
    try {
      ++eventsReceived;
    } catch (ClassCastException cce_) {
      throw new UnknownEventException(cce_.toString());
    }
  }

  public int getEventCount() {
    return eventsReceived;
  }
}
