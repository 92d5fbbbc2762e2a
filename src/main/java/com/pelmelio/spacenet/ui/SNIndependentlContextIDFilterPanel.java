package com.pelmelio.spacenet.ui;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.filters.TCIndependentFilterPanelBase;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SNIndependentlContextIDFilterPanel extends
		TCIndependentFilterPanelBase {
	
	public SNIndependentlContextIDFilterPanel(String fieldDesc, String contextMgrKey, String sessionID, List fields) {
		super(Context.getClientFrame(), fieldDesc, contextMgrKey, sessionID, fields);
	}

	protected void executeFilterConditionCall(){
		// With no filter fields nothing is stopped or cleared and the dialog stays open.
		if (filterFields==null) return;
		
		//abort all rmi calls that are in progress or have been queued.
		stopAllRmiCalls();
		
		//clear out old context before the new context dispatcher runs.
		clearTabOfOldContext();
		
		// get the dispatcher for the current context.
		IDispatcherFactory dispatcherFactory = null;
		try {
			dispatcherFactory = (IDispatcherFactory) ModuleMgr.getCurrentModuleFactory().getDispatcherFactory();
		}
		catch (TCModuleException e) {
			LogService logServ = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logServ.logMessage(e);
			return;
		}
		// The dispatcher is looked up by the inherited dispatcherKey and contextID; a null result
		// ends the call before any thread starts, but the tab has already been cleared.
		IDispatcher dispatcher = (IDispatcher) dispatcherFactory.getDispatcher(dispatcherKey, contextID);
		if (dispatcher==null) 
			return;
		
		//include filter params 
		Element qualProps = filterPanel.getFilterQueryElement();
		//If the user choose not to enter any filter/table conditions, there will not be
		// an element for a "Predicate" so don't add it to info.
		NodeList list = qualProps.getElementsByTagName("Predicate");
		// Only a query holding at least one Predicate element is passed on, so an empty filter
		// leaves the dispatcher unfiltered.
		if (list.getLength()!=0) 
			dispatcher.addFilterCondition(qualProps);

		// set up the threaded RMI call and set the call going on a new thread.
		Thread rmi_thread = new Thread(dispatcher);
		// The thread takes the dispatcher key as its name, so each filter run can be told apart by
		// key.
		rmi_thread.setName(dispatcherKey);
		rmi_thread.start();

		//close this dialog
		dispose();
	}
	
}
