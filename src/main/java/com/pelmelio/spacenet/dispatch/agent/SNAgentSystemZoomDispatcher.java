/*
 * Shows the records linked to one agent in the Zoom tab, using a GetRecords request in the
 * "associations" namespace. Only the table-name and method-info constructors set that namespace.
 * The agt_id parameter exists only after setZoomHashKey has run, and the table fill on reply reads
 * both the display key and the hash keys.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class SNAgentSystemZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher,IDispatcher
{
private String zoomDisplayKey;
private Map zoomHashKeys = new HashMap();
private Map methodMap = new HashMap();

public SNAgentSystemZoomDispatcher()
{
}

public SNAgentSystemZoomDispatcher(String TableName)
{
super(TableName);
init();
}

public SNAgentSystemZoomDispatcher(ArrayList methodNameInfo)
{
super(methodNameInfo);
init();
}

protected String getRequestName()
{
return "GetRecords";
}

protected void  grabAndDispatchRmiCallData(ITcRmiCall call){
if (!verifyRmiCall(call)) {
       // not a valid RMI call, let the base handle the failure
       super.RmiCallFailed();
   }
 else
   {
grabAndDispatchTable(call, spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);

     // now make sure the tab is front
       bringTabToFront("Zoom");
    
      if (getIsGetSummary()){
       }
   }
}

protected void grabAndDispatchRmiObjectData(ITcRmiCall call,
                                            int iteratorCount){
         
}
     

public void setDisplayZoomKey(String s)
{
zoomDisplayKey  = s;
}

/**
 * The map is stored before the empty check, and a null map throws on isEmpty. A non-empty map goes
 * on to initValue, which appends one agt_id parameter each time this method is called.
 */
public void setZoomHashKey(HashMap h)
{
zoomHashKeys = h;
if (zoomHashKeys.isEmpty()){
        throw new IllegalArgumentException("Zoom keys can not be empty.");
    }
initValue();
}

private void init()
{
rmiInfo.addMethodAttribute("nameSpace", "associations");
}

private void initValue()
{
Object Agent_id = zoomHashKeys.get("agt_id");
    
// agt_id must parse as a long above zero. "5" adds agt_id "5", "0" throws IllegalStateException,
// and non-numeric text throws NumberFormatException from new Long.
if (Agent_id == null || new Long(Agent_id.toString()).longValue() <= 0 ) {
     throw new IllegalStateException(new StringBuffer().append(this.getClass()).append(" initValue() -->Agent ID set in zoomHashKey is invalid.").toString());
}
 else
   {
 Element element = null;
 Map parm = new HashMap();
 parm.put("name", "agt_id");
 parm.put("value", Agent_id.toString());
 parm.put("type", "long");
 element = createMethodParameter(parm);
 rmiInfo.addMethodBody(element);
 }
	}
}
