package com.pelmelio.dispatch;

/**
 * This is the interface a class will need to implement in order to work with the Simple Object Dispatcher
 * @see com.pelmelio.dispatch.ISimpleObjectDispatcher
 *
 */
public  interface ISimpleObjectDispatchRequester {

	/**
	 * This method accept a dispatch result returned by the Dispatcher
	 */

	
	void acceptDispatchedResult(SimpleObjectDispatchResult result);
}
