package com.pelmelio.event.test;

import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventSourceHelper;

/**
 * We repeatedly register a junk listener on our source and count the
 * registrations. Junk listener throws on notification.
 */
@SuppressWarnings({ "ALL" })
class RegisterJunkThread extends Thread {
  int JUNK_REGISTRATION_INTERVAL_MS = 100;
  UpdateEventSourceHelper helper;
  UpdateEventListener junkListener;
  Class[] desiredEventsList;
  volatile boolean shouldStop;
  // Written by this thread only; it is not volatile, so another thread should read it after
  // join().
  int junkRegistrationCount;

  RegisterJunkThread(UpdateEventSourceHelper helper) {
    this.helper = helper;
    this.junkListener = new ExceptionThrowingListenerTestImpl();
    this.desiredEventsList = new Class[] { com.pelmelio.event.StringMessageEvent.class };
  }

  public void setShouldStop() {
    shouldStop = true;
  }

  public int getJunkRegistrationCount() {
    return junkRegistrationCount;
  }

  public void run() {
    // Both fields are reset on each start, so a stop requested before run() begins is ignored.
    shouldStop = false;
    junkRegistrationCount = 0;

    // The count goes up only when addUpdateListener returns normally; a thrown exception skips the
    // increment and goes on looping.
    while (!shouldStop) {
      try {
        // add junk 
        helper.addUpdateListener(junkListener, desiredEventsList);

        // Count it 
        ++junkRegistrationCount;

        // and wait JUNK_REGISTRATION_INTERVAL_MS before the next one 
        Thread.sleep(JUNK_REGISTRATION_INTERVAL_MS);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
