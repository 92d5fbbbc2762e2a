/*
 * Requests the list of action scripts under the fixed name GetActionScriptList and forwards the
 * reply as a result tagged with id 0. At construction the caller either asks for no conditions,
 * giving a body with only encryption and the namespace attribute, or passes an agent map. From
 * that map one condition is built out of the first agent's OS type and storage type. That agent's
 * storage type is kept and can be read back afterwards.
 */
package com.pelmelio.framework.proactivity.dispatch;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.proactivity.ProActivityAgentObject;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProActivityTemplateNameListSelectionDispatcher extends GetRecordDispatcherBase
    implements ISimpleObjectDispatcher
{

    public ProActivityTemplateNameListSelectionDispatcher(String requestName, List requestData, Map agentMap, boolean withoutConditions)
    {
        super(requestName, requestData);
        if(!withoutConditions)
            init(agentMap);
        else
            init();
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall c)
    {
        try
        {
            String elementKey = (String)listOfElements.get(0);
            data = (Vector)c.getRmiDataByElementKey(elementKey);
            SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(0L, 0, "", data);
            soRequester.acceptDispatchedResult(ods);
        }
        catch(UnsupportedOperationException usoe) { }
    }

    protected void grabAndDispatchRmiObjectData(ITcRmiCall c, int timeout)
    {
        data = (Vector)c.getRmiData();
        SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(0L, 0, "", data);
        soRequester.acceptDispatchedResult(ods);
    }

    private void init()
    {
        rmiInfo.getUserData().setEncryptedCommunication(true);
        rmiInfo.addMethodAttribute("nameSpace", "proactivity");
    }

    /**
     * A null map leaves the request without a condition body, and storageObjectType stays null.
     */
    private void init(Map agentMap)
    {
        init();
        if(agentMap == null)
            return;
        Element methodParam = null;
        methodParam = super.createConditon();
        Element osTypeElem = null;
        Element storE = null;
        int counter = 0;
        for(Iterator it = agentMap.values().iterator(); it.hasNext();)
        {
            counter++;
            List localAnd = new ArrayList();
            ProActivityAgentObject pao = null;
            Object agent = it.next();
            // If the first value is not a ProActivityAgentObject, nothing is added, yet the loop
            // still stops after it and an empty condition is sent.
            if(agent instanceof ProActivityAgentObject)
            {
                pao = (ProActivityAgentObject)agent;
                String osType = pao.getAgentType();
                // getAgentType must be non-null. "Windows" is sent as "win32", and any other type,
                // such as "linux", is sent unchanged.
                if(osType.equals("Windows"))
                    osType = "win32";
                osTypeElem = super.createPredicate(createOsTypeMap(osType));
                methodParam.appendChild(osTypeElem);
                storageObjectType = pao.getStorageType();
                localAnd.add(createStorageTypeMap(storageObjectType));
                localAnd.add(createJobControlMap());
                // The nested condition holds the storage-type and jobcontrol predicates and gets
                // logicalOperator "or"; the outer condition gets no operator attribute here.
                methodParam.appendChild(storE = createConditionWithAllPredicates(localAnd));
                storE.setAttribute("logicalOperator", "or");
            }
            // only the first agent's values are used for the condition
            if(counter == 1)
                break;
        }

        rmiInfo.addMethodBody(methodParam);
    }

    private Map createJobControlMap()
    {
        Map jcMap = new HashMap();
        jcMap.put("valueName", "jobcontrol");
        jcMap.put("operator", "mfRegEx");
        jcMap.put("operand1", "**");
        return jcMap;
    }

    private Map createOsTypeMap(String osType)
    {
        Map osMap = new HashMap();
        osMap.put("valueName", "ostype");
        osMap.put("operator", "equal");
        osMap.put("operand1", osType);
        return osMap;
    }

    private Map createStorageTypeMap(String storageType)
    {
        Map storMap = new HashMap();
        storMap.put("valueName", "type");
        storMap.put("operator", "equal");
        storMap.put("operand1", storageType);
        return storMap;
    }

    /**
     * Always the same name, whatever requestName the constructor received.
     */
    protected String getRequestName()
    {
        return "GetActionScriptList";
    }

    /**
     * Null until init(Map) has read an agent object.
     */
    public String getStorageObjectType()
    {
        return storageObjectType;
    }

    /**
     * Matches the id given to every result built here.
     */
    public static final long TEMPLATE_NAMELIST_SELECTION_DISPATCHER_ID = 0L;
    private String storageObjectType;
}
