package com.pelmelio.dispatch;

/**
 * Interface to define a Simple Object Dispatcher. 
 * Used to implement a worker thread that turns an asynchronous call into a synchronous call. 
 * 
 *
 */
public interface ISimpleObjectDispatcher extends Runnable {


	/**
	 * Issue the request.
	 * @param requster the object to be notified when the request completes
	 * @return a long that's the id of this request
	 */
	long issueRequest(ISimpleObjectDispatchRequester requster);


}
