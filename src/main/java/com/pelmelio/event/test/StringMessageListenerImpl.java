package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageEvent;
import com.pelmelio.event.StringMessageListener;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;

/**
 * Event adapter that prints out the new event to standard out when it is
 * notified.
 * 
 */
@SuppressWarnings({ "ALL" })
class StringMessageListenerImpl implements StringMessageListener {

  public synchronized void notify(UpdateEvent update_) throws Exception,
      UnknownEventException {
    try {
      // An event that is not a StringMessageEvent fails the cast and is rethrown as
      // UnknownEventException.
      System.out.println(((StringMessageEvent) update_).getMessage());
    } catch (ClassCastException cce_) {
      throw new UnknownEventException(cce_.toString());
    }
  }
}
