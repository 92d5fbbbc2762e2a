package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageListener;
import com.pelmelio.event.UpdateEventSourceHelper;

/**
 * This thread will tell our registration helper to add a listener and then
 * remove it again, over and over, until you call setShouldStop().
 * 
 */
@SuppressWarnings({ "ALL" })
class ComeAndGoThread extends Thread {
  // Each add and each remove is followed by this pause, so one add-remove cycle takes about 100
  // ms.
  int TOGGLE_TIME_MS = 50;
  UpdateEventSourceHelper helper;
  StringMessageListener listener;
  Class[] desiredEventsList;
  volatile boolean shouldStop;

  ComeAndGoThread(UpdateEventSourceHelper helper, StringMessageListener listener) {
    this.helper = helper;
    this.listener = listener;
    this.desiredEventsList = new Class[] { com.pelmelio.event.StringMessageEvent.class };
  }

  public void setShouldStop() {
    shouldStop = true;
  }

  public void run() {
    // Resetting here means a setShouldStop() call made before start() is lost and the loop still
    // runs.
    shouldStop = false;

    while (!shouldStop) {
      try {
        // add 
        helper.addUpdateListener(listener, desiredEventsList);
        Thread.sleep(TOGGLE_TIME_MS);

        // remove
        helper.removeUpdateListener(listener);
        Thread.sleep(TOGGLE_TIME_MS);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
