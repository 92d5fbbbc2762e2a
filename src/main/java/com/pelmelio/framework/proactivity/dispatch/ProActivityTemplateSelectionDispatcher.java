/*
 * Requests the action scripts that match one template and forwards the reply as a result tagged
 * with id 1. init builds a single condition: an ostype predicate plus a nested "or" condition. The
 * nested condition can hold a jobcontrol predicate and a combined storage-type and objectcontrol
 * condition, each added only when the template has exactly one card of that kind. The request name
 * is fixed as GetActionScripts.
 */
package com.pelmelio.framework.proactivity.dispatch;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProActivityTemplateSelectionDispatcher extends GetRecordDispatcherBase
    implements ISimpleObjectDispatcher
{

    /**
     * init dereferences pat straight away, so it must be non-null, and its card lists must be
     * non-null as well.
     */
    public ProActivityTemplateSelectionDispatcher(ProActivityTemplate pat, String requestName, List requestData, boolean launchFromMainFrame)
    {
        super(requestName, requestData);
        isLaunchFromMainFrame = false;
        proActTemplate = pat;
        isLaunchFromMainFrame = launchFromMainFrame;
        init();
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall c)
    {
        try
        {
            String elementKey = (String)listOfElements.get(0);
            // Reads the Vector under the first element key. An UnsupportedOperationException here
            // is swallowed and nothing is dispatched.
            data = (Vector)c.getRmiDataByElementKey(elementKey);
            SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(1L, 0, "", data);
            soRequester.acceptDispatchedResult(ods);
        }
        catch(UnsupportedOperationException usoe) { }
    }

    protected void grabAndDispatchRmiObjectData(ITcRmiCall c, int timeout)
    {
        data = (Vector)c.getRmiData();
        SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(1L, 0, "", data);
        soRequester.acceptDispatchedResult(ods);
    }

    private void init()
    {
        rmiInfo.getUserData().setEncryptedCommunication(true);
        List localAnd = new ArrayList();
        Element methodCondition = super.createConditon();
        methodCondition.appendChild(super.createPredicate(createOsTypeMap(proActTemplate.getOsType())));
        Element jobConditionWithAnd = null;
        methodCondition.appendChild(jobConditionWithAnd = createConditon());
        jobConditionWithAnd.setAttribute("logicalOperator", "or");
        List jobCards = proActTemplate.getJobCardList();
        String jName = null;
        // Taken together, both tests mean exactly one job card; with zero or several cards no
        // jobcontrol predicate is added.
        if(!jobCards.isEmpty() && jobCards.size() <= 1)
        {
            ProActivityJobCardObject po = (ProActivityJobCardObject)jobCards.get(0);
            jName = po.getJobCardName();
        }
        if(jName != null)
        {
            Element jobCondition = null;
            jobCondition = super.createPredicate(createJobControlMap(jName));
            jobConditionWithAnd.appendChild(jobCondition);
        }
        List objCards = proActTemplate.getObjectCardObjList();
        // The same rule holds for object cards: only a single object card contributes its type and
        // name.
        if(objCards.size() <= 1 && !objCards.isEmpty())
        {
            // For example, one object card of type storage_object_file named X adds type equal
            // storage_object_file and objectcontrol equal X, combined by
            // createConditionWithAllPredicates.
            localAnd.add(createStorageTypeMap(((ProActivityObjectCardObject)objCards.get(0)).getObjectCardType()));
            localAnd.add(createObjectControlMap(((ProActivityObjectCardObject)objCards.get(0)).getObjectCardName()));
            Element storEle = createConditionWithAllPredicates(localAnd);
            jobConditionWithAnd.appendChild(storEle);
        }
        // If the template has neither a single job card nor a single object card, the "or"
        // condition stays empty while the ostype predicate is still sent.
        rmiInfo.addMethodBody(methodCondition);
    }

    private Map createObjectControlMap(String objName)
    {
        Map objMap = new HashMap();
        objMap.put("valueName", "objectcontrol");
        objMap.put("operator", "equal");
        objMap.put("operand1", objName);
        return objMap;
    }

    /**
     * Unlike the name-list dispatcher, which uses mfRegEx with a fixed operand, this one requires
     * the job-control name to match with equal.
     */
    private Map createJobControlMap(String jobCardName)
    {
        Map jcMap = new HashMap();
        jcMap.put("valueName", "jobcontrol");
        jcMap.put("operator", "equal");
        jcMap.put("operand1", jobCardName);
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

    protected String getRequestName()
    {
        return "GetActionScripts";
    }

    private static final String EQUAL = "equal";
    private static final String OPERAND = "operand";
    private static final String OPERATOR = "operator";
    private static final String VALUE_NAME = "valueName";
    private static final String NAME = "name";
    private static final String NAME_SPACE = "nameSpace";
    /**
     * Matches the id given to both result paths.
     */
    public static final long TEMPLATE_SELECTION_DISPATCHER_ID = 1L;
    private ProActivityTemplate proActTemplate;
    private boolean isLaunchFromMainFrame;
}
