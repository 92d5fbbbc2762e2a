/*
 * Builds and sends a request that submits a ProActivityAction, then hands the reply to the
 * requester as a result tagged with id 3. The constructor validates the action, sets up the base
 * request and fills the method body in init. The boolean flag chosen at construction decides both
 * which parameters go into the body and how the reply is unpacked. The user data is flagged for
 * encrypted communication before init adds any parameter.
 */
package com.pelmelio.framework.proactivity.dispatch;

import com.pelmelio.dispatch.DataViewDispatcherBase;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.action.PolicyActionBase;
import com.pelmelio.mgmt.proactivity.ProActivityAction;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class ProActivityActionSubmitDispatcher extends DataViewDispatcherBase
{

    /**
     * isUsedForSpaceFinder is reset here and then set from the argument inside initConstructor,
     * which must run before init reads it.
     */
    public ProActivityActionSubmitDispatcher(PolicyActionBase action, String requestName, boolean isUsedForSpaceFinder, List requestData)
    {
        super(requestData);
        this.isUsedForSpaceFinder = false;
        initConstructor(action, requestName, isUsedForSpaceFinder);
    }

    /**
     * The flag and request name are stored before validation so that init sees them. A null action
     * raises IllegalArgumentException, and any PolicyActionBase that is not a ProActivityAction
     * raises ClassCastException, both before initBase runs.
     */
    private void initConstructor(PolicyActionBase action, String requestName, boolean isUsedForSpaceFinder)
    {
        this.isUsedForSpaceFinder = isUsedForSpaceFinder;
        this.requestName = requestName;
        if(action == null)
            throw new IllegalArgumentException("Action object can not be null. ");
        if(action instanceof ProActivityAction)
            paa = (ProActivityAction)action;
        else
            throw new ClassCastException("Action type is wrong. It should be a ProActivityAction.");
        // initBase gets the stored name before rmiInfo is touched, and init runs last because it
        // needs paa and the flag.
        initBase(this.requestName);
        rmiInfo.getUserData().setEncryptedCommunication(true);
        initFactory();
        init();
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall c)
    {
        // Space-finder mode forwards the whole call data. Otherwise only the data under the first
        // element key is taken, which must be a Vector and needs listOfElements to hold at least
        // one key.
        if(isUsedForSpaceFinder)
        {
            Object spaceData = c.getRmiData();
            // The id 3 matches SUBMIT_ACTION_DISPATCHER_ID.
            SimpleObjectDispatchResult odr = new SimpleObjectDispatchResult(3L, 0, "", spaceData);
            soRequester.acceptDispatchedResult(odr);
        } else
        {
            String elementKey = (String)listOfElements.get(0);
            data = (Vector)c.getRmiDataByElementKey(elementKey);
            SimpleObjectDispatchResult ods = new SimpleObjectDispatchResult(3L, 0, "", data);
            soRequester.acceptDispatchedResult(ods);
        }
    }

    protected void grabAndDispatchRmiObjectData(ITcRmiCall c, int timeout)
    {
        System.err.println("GrabAndDispatchRmiObjectData called for SubmitAction");
    }

    protected String getRequestName()
    {
        return requestName;
    }

    /**
     * Adds parameters in a fixed order: sysuserid, syspwd, actionid (space finder only, always
     * "0"), actionname, agentid (normal mode only), actioncomment, actiontype, actionscript,
     * templatename and, in normal mode, a group list. paramSpec is cleared after each one so that
     * keys from one parameter never leak into the next.
     */
    private void init()
    {
        Element methodParam = null;
        Map paramSpec = new HashMap();
        rmiInfo.addMethodAttribute("nameSpace", "proactivity");
        paramSpec.put("name", "sysuserid");
        paramSpec.put("value", paa.getSyssuerid());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        paramSpec.put("name", "syspwd");
        paramSpec.put("value", paa.getSyspwd());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        if(isUsedForSpaceFinder)
        {
            paramSpec.put("name", "actionid");
            paramSpec.put("value", "0");
            paramSpec.put("type", "long");
            methodParam = createMethodParameter(paramSpec);
            rmiInfo.addMethodBody(methodParam);
            paramSpec.clear();
        }
        paramSpec.put("name", "actionname");
        paramSpec.put("value", paa.getName());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        if(!isUsedForSpaceFinder)
        {
            paramSpec.put("name", "agentid");
            paramSpec.put("value", paa.getAgentID());
            paramSpec.put("type", "long");
            methodParam = createMethodParameter(paramSpec);
            rmiInfo.addMethodBody(methodParam);
            paramSpec.clear();
        }
        paramSpec.put("name", "actioncomment");
        paramSpec.put("value", paa.getComment());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        paramSpec.put("name", "actiontype");
        paramSpec.put("value", paa.getActionType());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        paramSpec.put("name", "actionscript");
        paramSpec.put("value", paa.getActionScript());
        paramSpec.put("type", "string");
        // The extra true argument is the only difference from the other parameter calls, and in
        // this class only actionscript gets it.
        methodParam = createMethodParameter(paramSpec, true);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        paramSpec.put("name", "templatename");
        paramSpec.put("value", paa.getTemplateName());
        paramSpec.put("type", "string");
        methodParam = createMethodParameter(paramSpec);
        rmiInfo.addMethodBody(methodParam);
        paramSpec.clear();
        if(!isUsedForSpaceFinder)
        {
            // The group list parameter has no value key. Its members are appended as children, one
            // groupmember string per entry of getGroupMemberList, which must be non-null; an empty
            // member list yields an empty group element.
            paramSpec.put("name", "group");
            paramSpec.put("type", "list");
            Element listParam = super.createMethodParameter(paramSpec);
            rmiInfo.addMethodBody(listParam);
            paramSpec.clear();
            for(Iterator it = paa.getGroupMemberList().iterator(); it.hasNext();)
            {
                Object e = it.next();
                paramSpec.put("name", "groupmember");
                paramSpec.put("value", e);
                paramSpec.put("type", "string");
                Element listItem = createMethodParameter(paramSpec);
                listParam.appendChild(listItem);
                paramSpec.clear();
            }

        }
    }

    public void setRequestName(String requestName)
    {
        this.requestName = requestName;
    }

    /**
     * Same value as the id passed to every SimpleObjectDispatchResult built here.
     */
    public static final long SUBMIT_ACTION_DISPATCHER_ID = 3L;
    boolean isUsedForSpaceFinder;
    ProActivityAction paa;
    String requestName;

}
