/*
 * Asks the server to run a file audit for one agent, using an "agents" namespace command named
 * "FileAudit" whose body is the agent's agt_id.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.DataViewDispatcherBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Runs a file audit for the agent with the given id
 * 
 *  
 */
public class SNAgentFileScanDispatcher extends DataViewDispatcherBase {

	Long cmdId;

	/**
	 * Base setup runs before the id check. An id that is null or not above zero throws
	 * IllegalArgumentException. cmdId is set before init because init reads it.
	 */
	public SNAgentFileScanDispatcher(Long id, List methodNameInfo) {
		super(methodNameInfo);
		initBase();
		initFactory();

		if (id != null && id.longValue() > 0L) {
			cmdId = id;
			init();
		} else {
			throw new IllegalArgumentException(
				"Agent ID for file scan is invalid !");
		}
	}

	protected String getRequestName() {
		return "ExecuteCommandFileScan";
	}

	protected void init() {
		Element element = null;
		rmiInfo.addMethodAttribute("nameSpace", "agents");
		rmiInfo.addMethodAttribute("name", "FileAudit");
		List recordElements = new ArrayList();
		Map parm = new HashMap();
		parm.put("name", "agt_id");
		parm.put("value", cmdId.toString());
		parm.put("type", "long");
		element = this.createMethodParameter(parm);
		rmiInfo.addMethodBody(element);
	}
}
