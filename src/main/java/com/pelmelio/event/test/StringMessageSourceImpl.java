/*
 * Adapts an UpdateEventSourceHelper into a StringMessageSource: adding and removing listeners pass
 * straight through to the helper, and fireStringMessage wraps a string in a StringMessageEvent
 * whose source is this object and asks the helper to send it. The helper is built once in the
 * constructor and kept for the life of the object.
 */
package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageEvent;
import com.pelmelio.event.StringMessageListener;
import com.pelmelio.event.StringMessageSource;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSourceHelper;

/**
 * An event source externalized via a string message type
 * 
 */
@SuppressWarnings({ "ALL" })
class StringMessageSourceImpl implements StringMessageSource {
  private UpdateEventSourceHelper eventSourceHelper;

  public StringMessageSourceImpl() {
    // The helper is set up with StringMessageListener as the listener type and StringMessageEvent
    // as the only event type.
    eventSourceHelper = new UpdateEventSourceHelper(StringMessageListener.class,
        new Class[] { StringMessageEvent.class },
        1);
  }

  public UpdateEventRegistration addUpdateListener(UpdateEventListener listener_,
      Class[] desiredEvents_) throws IllegalArgumentException, UnknownListenerException,
      UnknownEventException {
    return eventSourceHelper.addUpdateListener(listener_, desiredEvents_);
  }

  public UpdateEventRegistration removeUpdateListener(UpdateEventListener listener_)
      throws IllegalArgumentException {
    return eventSourceHelper.removeUpdateListener(listener_);
  }

  /**
   * Given a String, broadcast it as an event
   * 
   * @param message_ message of desired event
   */
  public void fireStringMessage(String message_) {
    StringMessageEvent event = new StringMessageEvent(this, message_);
    try {
      // Any Exception thrown while sending is printed and swallowed here, so fireStringMessage
      // never passes a delivery failure back to its caller.
      eventSourceHelper.sendEvent(event);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
