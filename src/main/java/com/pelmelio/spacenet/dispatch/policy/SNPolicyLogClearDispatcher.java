package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * SNPolicyLogClearDispatcher clears the policy violation log of a policy
 * and then reloads the violation log.
 * 
 */
public class SNPolicyLogClearDispatcher
    extends DeleteRecordDispatcherBase
{
    private Long polId;
    
    private List grpIdList;
    /**
     * Constructor for clearing the policy violation log
     * 
     * @param polId id of the policy
     * @param grpIdList ids of the groups
     */
    public SNPolicyLogClearDispatcher(Long polId, List grpIdList)
    {
        // The policy id must be positive and the group list non-empty; both are checked before any
        // request is built.
        if(polId == null || grpIdList == null || polId <=0 || grpIdList.isEmpty())
        {
            throw new IllegalStateException("Policy id or Group Id are invalid");
        }
        this.polId = polId;
        this.grpIdList = grpIdList;
        init();
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
    {
        if(!verifyRmiCall(rmiCall))
        {
            super.RmiCallFailed();
        }
        else
        {

            // After a successful clear, the violation log is reloaded on a separate thread.
            SNPolicyViolationLogDispatcher dispatcher =
                new SNPolicyViolationLogDispatcher("SpaceNet_Policy_Violation_Log");
            Thread t = new Thread(dispatcher);
            t.start();

        }

    }

    private void init()
    {
        rmiInfo.addMethodAttribute("nameSpace", "policylog");
        
        Element ele1 = null;
        
        Map paramMap = new HashMap();
        paramMap.put("name", "pol_id");
        // The value is the Long itself, not its string form as in the other dispatchers.
        paramMap.put("value", polId);
        paramMap.put("type", "long");
        
        // Only pol_id is sent; grpIdList is stored but not added to the request.
        ele1 = createMethodParameter(paramMap);
        rmiInfo.addMethodBody(ele1);

    }

}
