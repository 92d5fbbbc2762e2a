package com.pelmelio.spacenet.dispatch.group;

import com.pelmelio.dispatch.DeleteRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Dispatcher that deletes one group by id and then reloads the group tables.
 */
public class SNGroupDeleteDispatcher extends DeleteRecordDispatcherBase {
    
    /**
     * Builds the RMI request for deleting the given group.
     */
    public SNGroupDeleteDispatcher(Long dataForDel) {
    	// Only a non-null, positive id is accepted; anything else throws before init runs.
    	if(dataForDel != null && dataForDel.longValue() > 0 ) {
    		this.dataForDel = dataForDel;
    		this.init();
    	}else {
    		throw new IllegalArgumentException("Invalid group id for deletion.");

    	}
    }
    

    /**
     * checks for exception. If exception occured call RmiCallFailed method, 
     * else refresh the groups view
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        if(!verifyRmiCall(rmiCall)) {  
        	super.RmiCallFailed();
        }else {
        	// Reloads every table in GROUP_TABLES_NAME_LIST, not only the single group table.
        	SNGroupsZoomDispatcher groupsDetailDispatch = new SNGroupsZoomDispatcher(DispatcherFactory.GROUP_TABLES_NAME_LIST);
    		new Thread(groupsDetailDispatch).start();
    	}
    }

    private void init() {

    	//define the method name spaces
        this.rmiInfo.addMethodAttribute( "nameSpace", "groups" );
        
        //create the body of the xml doc for the method
        Element paramNode = null;
        Map paramMap = new HashMap();        
        
        //set the group id
        paramMap.put("name","grp_id");
        // init depends on dataForDel having been set by the constructor.
        paramMap.put("value",dataForDel.toString());
        paramMap.put("type","long");
        paramNode = createMethodParameter( paramMap );
        if(paramNode != null){
        	rmiInfo.addMethodBody(paramNode);
        }
    	
    }

}
