/*
 * Sends a StopSearches request tagged with the namespace attribute "search" and ignores the reply.
 * Both result callbacks are empty, and init sets no table factories.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;

public class SNSearchStopDispatcher
	extends SNTableViewDispatcherBase
	implements IDispatcher {

	public SNSearchStopDispatcher(){
		
		initBase();
        init();
	}

	protected String getRequestName(){
		return "StopSearches";
	}

	protected void grabAndDispatchRmiCallData(ITcRmiCall call){
		
	}

	protected void grabAndDispatchRmiObjectData(
		ITcRmiCall call,
		int tableIndex){
	}

	private void init(){
		rmiInfo.addMethodAttribute("nameSpace", "search");
	}
}
