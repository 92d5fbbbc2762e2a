/*
 * Asks the server to run a system audit for one agent. The request is ExecuteCommandsSystemScan
 * with namespace "agents", name "SystemAudit" and a single agt_id parameter.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.DataViewDispatcherBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/** 
 * Run system audit agent for the selected Agent records
 * 
 */
public class SNAgentSystemScanDispatcher extends DataViewDispatcherBase {

    private Long cmdId;
 
/**
 * Base setup runs before the id check. A null id, or one not above zero, throws
 * IllegalArgumentException. cmdId is set before init because init sends cmdId.toString().
 */
public SNAgentSystemScanDispatcher(Long id, List methodNameInfo) {
        super(methodNameInfo);
        initBase();
        initFactory();    

        if (id != null && id.longValue() > 0) {
            cmdId = id;
            init();
        } else {
            throw new IllegalArgumentException("Agent ID for system scan is invalid!");
        }
    }

    protected String getRequestName()
    {
        return "ExecuteCommandsSystemScan";
    }
 
    protected void init()
    {
        Element element = null;
        rmiInfo.addMethodAttribute("nameSpace", "agents");
        rmiInfo.addMethodAttribute("name", "SystemAudit");
        List recordElements = new ArrayList();
        Map parm = new HashMap();
        parm.put("name", "agt_id");
        parm.put("value", cmdId.toString());
        parm.put("type", "long");
        element = createMethodParameter(parm);
        rmiInfo.addMethodBody(element);
      }
	
}
