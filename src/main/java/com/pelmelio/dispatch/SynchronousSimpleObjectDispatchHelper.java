package com.pelmelio.dispatch;

/**
 * This serves as a helper class for when a class that implements the ISimpleObjectDispatcher interface so that the
 * "fake" asynchronous request becomes a synchronous one. 
 * Also, this provides a time-out.
 * @see com.pelmelio.dispatch.ISimpleObjectDispatcher
 *
 */
public final class SynchronousSimpleObjectDispatchHelper {

	/**
	 * A fresh listener is made per request. Its result is stored only while it is the current
	 * request's listener and the helper has not marked the wait as timed out. A result that
	 * arrives after the time-out is dropped.
	 */
	private class AsynchronousDispatchListener implements ISimpleObjectDispatchRequester {

		/**
		 * This method accept a dispatch result returned by the Dispatcher
		 */
		public void acceptDispatchedResult(SimpleObjectDispatchResult result) {
			//	only accept results if there has not been a tme-out.
			synchronized(SynchronousSimpleObjectDispatchHelper.this) {
				// Checked under the helper's lock. issueRequest sets hasTimedOut while holding
				// that same lock, so a late result cannot overwrite the time-out result.
				if(!SynchronousSimpleObjectDispatchHelper.this.hasTimedOut
						&& SynchronousSimpleObjectDispatchHelper.this.currentListener == this) {
					SynchronousSimpleObjectDispatchHelper.this.result = result;
					SynchronousSimpleObjectDispatchHelper.this.hasTimedOut = false;
					// Wakes the thread blocked in issueRequest's wait. notify is enough because
					// issueRequest is synchronized, so only one caller waits at a time.
					SynchronousSimpleObjectDispatchHelper.this.notify();
				}
			}
		}
	}

	
	/**
	 * This is a public, non-final static. Changing it only affects helpers constructed afterwards.
	 */
	public static long DEFAULT_TIMEOUT_MS = 10000; 
	
	private ISimpleObjectDispatcher dispatcher;
	private volatile SimpleObjectDispatchResult result = null;
	private volatile boolean hasTimedOut = false;
	private AsynchronousDispatchListener currentListener = null;
	private long timeOut = DEFAULT_TIMEOUT_MS;

	/**
	 * 
	 * @param dispatcher - the request dispatcher
	 * To avoid any deadlocking problems, the dispatcher is required to dispatch its requests serially:
	 *   that is, to start working on one request only after completing work on the previous request.
	 *   @throws ILLegalArgumentException if the dispatcher param is null
	 */
	public SynchronousSimpleObjectDispatchHelper(ISimpleObjectDispatcher dispatcher) {
		super();
		if(null == dispatcher) {
			throw new IllegalArgumentException("Dispatcher cannot be null");
		}
		this.dispatcher = dispatcher;
	}

	/**
	 * 
	 * @param timeOut - time period to wait until we time out.  
	 */
	public void setTimeOutMS(long timeOut) {
		// Used directly as the argument to Object.wait. Zero means wait with no time-out, and a
		// negative value makes wait throw IllegalArgumentException.
		this.timeOut = timeOut; 
	}
	
	/**
	 * Make a request 
	 * @return SimpleObjectDispatchResult 
	 */
	public synchronized SimpleObjectDispatchResult issueRequest() {
		long id = 0;// should never get assigned w/o being re-asigned;
		// Reset before issuing, so the listener does not see stale state from the previous call.
		// This includes a previous time-out that would block every later result.
		this.hasTimedOut = false;
		this.result = null;
		// The dispatcher may deliver the result on another thread at any time after this call. The
		// listener blocks on this monitor until wait releases it, so the result cannot be lost.
		this.currentListener = new AsynchronousDispatchListener();
		id = this.dispatcher.issueRequest(this.currentListener);
		while(!this.hasTimedOut && null == this.result) {
			try {
				this.wait(this.timeOut);
				// Any wake-up without a result counts as a time-out, even a spurious one. A notify
				// always follows storing the result, so a result present here means success.
				if(null == this.result) {
					// no result arrived within the time-out
					this.hasTimedOut = true;
				}
			} catch (InterruptedException e) {
				//	interrupted again (?) - cannnot do much than continue
			}
		}
		// A time-out is turned into an ERROR result, so callers never get null back.
		if(null == this.result) {
			this.result = new SimpleObjectDispatchResult(id, SimpleObjectDispatchResult.RESULT_CODE_ERROR, 
														"Request timed out", null);
		}
		return this.result;
	}
}
