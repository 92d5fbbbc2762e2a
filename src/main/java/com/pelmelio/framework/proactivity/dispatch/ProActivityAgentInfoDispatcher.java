/*
 * Requests agent information for a set of system ids, with "GetAgentInfo" passed to the base, and
 * passes the reply on as a result tagged with id 2. The constructor stores the caller's map, and
 * init turns each of its keys into one sys_id entry of a sysIdList parameter.
 * grabAndDispatchRmiCallData later takes the Vector under the first element key and forwards it to
 * soRequester.
 */
package com.pelmelio.framework.proactivity.dispatch;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.proactivity.ProActivityAgentObject;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProActivityAgentInfoDispatcher extends GetRecordDispatcherBase
    implements ISimpleObjectDispatcher
{

    public ProActivityAgentInfoDispatcher(String requestName, List requestData, Map sysSet)
    {
        super(requestName, requestData, "GetAgentInfo");
        mapOfSysId = new HashMap();
        // This assignment replaces the HashMap created just above, so the dispatcher reads the
        // caller's own map. init dereferences it, so sysSet must be non-null.
        mapOfSysId = sysSet;
        init();
    }

    public void testGrabAndDis(ISimpleObjectDispatchRequester req)
    {
        soRequester = req;
        grabAndDispatchRmiCallData(null);
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall c)
    {
        String elementKey = (String)listOfElements.get(0);
        data = (Vector)c.getRmiDataByElementKey(elementKey);
        SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(2L, 0, "", data);
        soRequester.acceptDispatchedResult(ods);
    }

    private void init()
    {
        Element methodParam = null;
        rmiInfo.addMethodAttribute("nameSpace", "proactivity");
        Map paramSpec = new HashMap();
        paramSpec.put("name", "sysIdList");
        paramSpec.put("value", "");
        paramSpec.put("type", "list");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        // Only the keys are used and the map's values are ignored; an empty map leaves sysIdList
        // with no children. Each key is sent as text, so a key of 100L becomes the value "100"
        // with type Long.
        for(Iterator it = mapOfSysId.keySet().iterator(); it.hasNext();)
        {
            Object key = it.next();
            paramSpec.put("name", "sys_id");
            paramSpec.put("type", "Long");
            paramSpec.put("value", String.valueOf(key));
            methodParam.appendChild(createMethodParameter(paramSpec));
            paramSpec.clear();
        }

    }

    private List getTestAgentData()
    {
        List list = new Vector();
        ProActivityAgentObject agentObjTest1 = new ProActivityAgentObject();
        agentObjTest1.setAgentId("3");
        agentObjTest1.setAgentHost("192.168.1.65");
        agentObjTest1.setAgentPort("7437");
        agentObjTest1.setAgentType("linux");
        agentObjTest1.setSystemName("demoTestSystem1");
        agentObjTest1.setSystemId(new Long(100L));
        agentObjTest1.setStorageType("storage_object_file");
        list.add(agentObjTest1);
        ProActivityAgentObject agentObjTest2 = new ProActivityAgentObject();
        agentObjTest2.setAgentId("3");
        agentObjTest2.setAgentHost("j192.168.1.65");
        agentObjTest2.setAgentPort("7437");
        agentObjTest2.setAgentType("linux");
        agentObjTest2.setSystemName("demoTestSystem2");
        agentObjTest2.setStorageType("storage_object_file");
        agentObjTest2.setSystemId(new Long(101L));
        list.add(agentObjTest2);
        return list;
    }

    /**
     * Any exception from the dispatch is caught and discarded, so a failure produces no result for
     * the requester.
     */
    public void run()
    {
        try
        {
            grabAndDispatchRmiCallData(null);
        }
        catch(Exception e) { }
    }

    /**
     * Matches the id given to the result in grabAndDispatchRmiCallData.
     */
    public static final long AGNET_INFO_DISPATCHER_ID = 2L;
    Map mapOfSysId;

}
