/*
 * Builds a request that saves or deletes one action script from a template and forwards the reply
 * to the requester. The three-argument constructor rejects a null template and calls init. init
 * flags encrypted communication, adds the OS type, and adds a script list holding either the first
 * job card or, failing that, the first object card. Both reply paths pick the result id from the
 * stored request name: 5 for DeleteActionScript and 4 for SaveActionScripts.
 */
package com.pelmelio.framework.proactivity.dispatch;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProActivitySaveTemplateDispatcher extends SetRecordDispatcherBase
{

    /**
     * Builds no request body and leaves savePat and requestName unset.
     */
    public ProActivitySaveTemplateDispatcher(List requestData)
    {
        super(requestData);
    }

    public ProActivitySaveTemplateDispatcher(ProActivityTemplate sat, String requestName, List requestData)
    {
        super(requestName, requestData);
        if(sat == null)
        {
            throw new IllegalArgumentException("Template Object for save can not be null. ");
        } else
        {
            savePat = sat;
            this.requestName = requestName;
            init();
            return;
        }
    }

    protected String getRequestName()
    {
        return requestName;
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall c)
    {
        SimpleObjectDispatchResult ods;
        // An UnsupportedOperationException thrown while reading the reply is swallowed, and then
        // nothing is dispatched.
        try
        {
            ods = null;
            String elementKey = (String)listOfElements.get(0);
            data = (Vector)c.getRmiDataByElementKey(elementKey);
            // Any request name other than the two checked here leaves ods null, and that null is
            // still passed to acceptDispatchedResult.
            if(requestName.equals("DeleteActionScript"))
                ods = new SimpleObjectDispatchResult(5L, 0, "", data);
            else
            if(requestName.equals("SaveActionScripts"))
                ods = new SimpleObjectDispatchResult(4L, 0, "", data);
            soRequester.acceptDispatchedResult(ods);
        }
        catch(UnsupportedOperationException usoe) { }
    }

    protected void grabAndDispatchRmiObjectData(ITcRmiCall c, int timeout)
    {
        SimpleObjectDispatchResult ods = null;
        // This path takes the whole call data rather than one element, and that data must be a
        // Vector.
        data = (Vector)c.getRmiData();
        if(requestName.equals("DeleteActionScript"))
            ods = new SimpleObjectDispatchResult(5L, 0, "", data);
        else
        if(requestName.equals("SaveActionScripts"))
            ods = new SimpleObjectDispatchResult(4L, 0, "", data);
        soRequester.acceptDispatchedResult(ods);
    }

    private void init()
    {
        Map paramSpec = new HashMap();
        rmiInfo.getUserData().setEncryptedCommunication(true);
        Element methodParam = null;
        rmiInfo.addMethodAttribute("nameSpace", "proactivity");
        paramSpec.put("name", "ostype");
        paramSpec.put("value", savePat.getOsType());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        paramSpec.put("name", "script");
        paramSpec.put("value", "");
        paramSpec.put("type", "list");
        Element listParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(listParam);
        paramSpec.clear();
        // The name key is set before the branch. The job-card branch reuses it, while the
        // object-card branch sets it again.
        paramSpec.put("name", "scriptname");
        List jca = savePat.getJobCardList();
        ProActivityJobCardObject jco = null;
        // Only the first job card is considered, and it must be a ProActivityJobCardObject or the
        // cast fails.
        if(jca != null && !jca.isEmpty())
            jco = (ProActivityJobCardObject)jca.get(0);
        String jobCardName = null;
        if(jco != null)
            jobCardName = jco.getJobCardName();
        // A job card wins when it has a name. A null or empty job-card list, or a first card with
        // a null name, falls through to the first object card, which must then exist.
        if(jobCardName != null)
        {
            paramSpec.put("value", jobCardName);
            paramSpec.put("type", "string");
            methodParam = createMethodParameter(paramSpec);
            listParam.appendChild(methodParam);
            paramSpec.clear();
            paramSpec.put("name", "jobcontrol");
            paramSpec.put("value", jco.getJobCard());
            paramSpec.put("type", "string");
            // jobcontrol here and objectcontrol below are the entries built with the extra true
            // flag, as actionscript is in the submit dispatcher.
            methodParam = createMethodParameter(paramSpec, true);
            listParam.appendChild(methodParam);
            paramSpec.clear();
        } else
        {
            ProActivityObjectCardObject oco = (ProActivityObjectCardObject)savePat.getObjectCardObjList().get(0);
            paramSpec.put("name", "scriptname");
            paramSpec.put("value", oco.getObjectCardName());
            paramSpec.put("type", "string");
            methodParam = createMethodParameter(paramSpec);
            listParam.appendChild(methodParam);
            paramSpec.clear();
            paramSpec.put("name", "objectcontrol");
            paramSpec.put("value", oco.getObjectCard());
            paramSpec.put("type", "string");
            methodParam = createMethodParameter(paramSpec, true);
            listParam.appendChild(methodParam);
            paramSpec.clear();
            paramSpec.put("name", "type");
            paramSpec.put("value", oco.getObjectCardType());
            paramSpec.put("type", "string");
            methodParam = createMethodParameter(paramSpec);
            listParam.appendChild(methodParam);
            paramSpec.clear();
        }
    }

    /**
     * 4 and 5 match the ids that the dispatch methods pass for save and delete.
     */
    private static final int SAVE_TEMPLATE = 4;
    private static final int DELETE_TEMPLATE = 5;
    ProActivityTemplate savePat;
    String requestName;
}
