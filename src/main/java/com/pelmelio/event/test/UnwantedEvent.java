package com.pelmelio.event.test;

import com.pelmelio.event.UpdateEvent;

/**
 * An event type used in tests.
 * 
 */
@SuppressWarnings({ "ALL" })
class UnwantedEvent extends UpdateEvent {
  // This is an UpdateEvent but not a StringMessageEvent.
  UnwantedEvent(Object source_) {
    super(source_);
  }
}
