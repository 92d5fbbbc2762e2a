/*
 * Builds a "groups" RMI request that creates a group from an SNGroupObject. On a verified response
 * it starts a groups zoom dispatch on a new thread so the group table is reloaded. The constructor
 * builds the whole request at once through init: a String grp_name, then a long obj_type, then the
 * group's criteria element, in that order.
 */
package com.pelmelio.spacenet.dispatch.group;

import com.pelmelio.dispatch.SetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNGroupObject;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SNGroupCreateDispatcher extends SetRecordDispatcherBase {
    /**
     * Read only during construction, so the request body is fixed once the constructor returns.
     */
    private SNGroupObject groupObj ;
    
    /**
     * Builds the RMI request for creating the given group.
     */
    public SNGroupCreateDispatcher(SNGroupObject groupObj) {

    	this.groupObj = groupObj;
    	this.init();
    }
    

    /**
     * checks for exception. If exception occured call RmiCallFailed method, 
     * else refresh the groups view
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        if(!verifyRmiCall(rmiCall)) { 
        	super.RmiCallFailed();
        } else {
        	// The refresh runs on its own thread, so this callback returns without waiting for the
        	// reload.
        	SNGroupsZoomDispatcher groupsDetailDispatch = new SNGroupsZoomDispatcher(DispatcherFactory.GROUP_TABLE_NAME);
    		new Thread(groupsDetailDispatch).start();

        }
    }

    private void init() {

    	//define the method name spaces
        this.rmiInfo.addMethodAttribute( "nameSpace", "groups" );
        
        //create the body of the xml doc for the method
        Element paramNode = null;
        Element criteriaNode = null;
        HashMap paramMap = new HashMap();        
        Node childNode = null;
        
        //set the name
        paramMap.put("name","grp_name");
        paramMap.put("value",groupObj.getNewName());
        paramMap.put("type","String");
        paramNode = createMethodParameter( paramMap );
        if( paramNode != null ) {
            rmiInfo.addMethodBody(paramNode);
        }
        
        //set the type
        if(String.valueOf(groupObj.getObjectType())!= null){
            paramMap.clear();
            paramMap.put("name","obj_type");
            // The object type goes into the map as the getter returns it, not converted to a
            // string like the other values.
            paramMap.put("value",groupObj.getObjectType());
            paramMap.put("type","long");
            paramNode = createMethodParameter( paramMap );
            if(paramNode != null) {
                rmiInfo.addMethodBody(paramNode);
            }
            paramMap.clear();
        }
        	
        // The criteria element comes straight from the group object and goes into the body last,
        // after the name and type parameters.
        criteriaNode = groupObj.getCriteria();
        if(childNode != null && paramNode != null && groupObj.getCriteria() != null
        		&& groupObj.getCriteria().hasChildNodes()){
        	criteriaNode.appendChild(criteriaNode.getOwnerDocument().importNode(childNode,true));
        }
        rmiInfo.addMethodBody(criteriaNode);
        
      
    	
    }

}
