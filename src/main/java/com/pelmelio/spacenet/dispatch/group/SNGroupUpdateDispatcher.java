package com.pelmelio.spacenet.dispatch.group;

import com.pelmelio.dispatch.UpdateRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNGroupObject;

import java.util.HashMap;

import org.w3c.dom.Element;

/**
 * Dispatcher that updates a group's name and, when editing, its criteria.
 */
public class SNGroupUpdateDispatcher extends UpdateRecordDispatcherBase {
    private SNGroupObject groupObj ;
    
    /**
     * Builds the RMI request for updating the given group.
     */
    public SNGroupUpdateDispatcher(SNGroupObject groupObj,boolean isEdit) {
    	this.groupObj = groupObj;
    	// isEdit decides whether the criteria are sent along with the id and name.
    	this.init(isEdit);
    }
    

    /**
     * checks for exception. If exception occured call RmiCallFailed method, 
     * else refresh the groups view
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        if(!verifyRmiCall(rmiCall)) { 
        	super.RmiCallFailed();
        }else {
        	SNGroupsZoomDispatcher groupsDetailDispatch = new SNGroupsZoomDispatcher(DispatcherFactory.GROUP_TABLE_NAME);
    		new Thread(groupsDetailDispatch).start();
        }
    }

    private void init(boolean isEdit) {

    	//define the method name spaces
        this.rmiInfo.addMethodAttribute( "nameSpace", "groups" );
        
        //create the body of the xml doc for the method
        Element paramNode = null;
        Element criteriaNode = null;
        HashMap paramMap = new HashMap();        
        
        //set the group id
        paramMap.put("name","grp_id");
        paramMap.put("type","long");
        // getGrpId must be non-null or this throws NullPointerException.
        paramMap.put("value",groupObj.getGrpId().toString());
        paramNode = createMethodParameter( paramMap );
        rmiInfo.addMethodBody(paramNode);
        // Clearing here keeps grp_id keys from leaking into the name parameter.
        paramMap.clear();
        
        //set the name
        paramMap.put("name","grp_name");
        paramMap.put("value",groupObj.getNewName());
        paramMap.put("type","String");
        paramNode = createMethodParameter( paramMap );
        if( paramNode != null ) {
            rmiInfo.addMethodBody(paramNode);
        }
        
        if(isEdit) {
        	// createConditon runs before the criteria are read, so any change it makes to the
        	// group's criteria is what gets sent.
        	this.createConditon();
        	// Criteria are sent only when the name node was built and the criteria element has
        	// children.
        	if(paramNode != null && groupObj.getCriteria() != null
            		&& groupObj.getCriteria().hasChildNodes() ){
            	criteriaNode = groupObj.getCriteria();
            	rmiInfo.addMethodBody(criteriaNode);
        	}   		
        }   

    }

}
