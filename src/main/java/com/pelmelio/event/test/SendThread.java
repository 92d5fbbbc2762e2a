package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageEvent;
import com.pelmelio.event.UpdateEventSourceHelper;

/**
 * This thread will tell our registration helper to send out a set number of
 * identical messages.
 * 
 */
@SuppressWarnings({ "ALL" })
class SendThread extends Thread {
  UpdateEventSourceHelper helper;

  SendThread(UpdateEventSourceHelper helper) {
    this.helper = helper;
  }

  public void run() {
    // Sends exactly MULTITHREAD_EVENTS_TO_SEND events, with a 1 ms pause after each; a failed send
    // is printed and still counts toward the total.
    for (int index = 0; index < UpdateEventSourceHelperTest.MULTITHREAD_EVENTS_TO_SEND; index++)
      try {
        // send it
        helper.sendEvent(new StringMessageEvent(this, "Send This!"));
        // and sleep for one millisecond
        Thread.sleep(1);
      } catch (Exception e) {
        e.printStackTrace();
      }
  }
}
