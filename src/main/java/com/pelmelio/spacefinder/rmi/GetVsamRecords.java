package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

/**
 * This class defines a generic RMI call which starts processing by
 * creating a <code>TcRmiObject</code> instance for each node specified in the
 * data element's processing queue, then allows calls to the process method
 * by its super class which in turn runs themethodExecute and return the document
 * to the calling object through calls to getElement or getDocument in the
 * super class.
 * <p>
 */

public final class GetVsamRecords extends SfRmiCall {

    /**
     * class constructor
     *
     * @param  info
     */
    public  GetVsamRecords(TcRmiInfo info) {

        super(info);

        // The call name is set before cloning so every per-key copy below inherits it.
        rmiInfo.setRmiCall("GetVsamRecords");
        // Start with the basics
        rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
        rmiInfo.getUserData().setUsesCredentials(true);
        // Next, create a private data object

        try {
            // init the handler
            init();
            // Called for its side effect before the key loop; its return value is discarded.
            getTotal();
            
			// Dataset
			rmiInfo.addMethodBody("Dataset","summaryRequest", "false");
			rmiInfo.addMethodBody("Dataset","numTotalRequestOnly", "false");
			// Each request asks for at most 500 records starting from its key.
			rmiInfo.addMethodBody("Dataset","numRecordsRequest", Integer.toString(500));
                      
            
            // One data object per key lets the requests run side by side; the sequence id ties
            // each reply back to its key's position.
            for(int i=0;i<getKeyCount();i++) {
                // we first create an individual TcRmiInfo object
                // for call, so we can process the data simultaneously
                TcRmiInfo tmpRmiInfo = (TcRmiInfo) rmiInfo.clone();
                
                // first clear out node body elements
                tmpRmiInfo.clearFilter();
                
                // The filter is cleared on the clone first so only this key's start value is sent,
                // not the shared body.
                tmpRmiInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i) );
    
                // create a new data object
                GetVsamRecordsRmiObject lid = new GetVsamRecordsRmiObject(tmpRmiInfo);
                lid.setSequenceId(i);
    
                // add this call as a listener
                lid.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
                // registers the data object in our vector
                rmiObjects.add(lid);
            
            }
 
        }
        catch(Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            rmiObjects = null;
        }

    }
    
    public Object getRmiData( String elementKey) {
        return getRmiData();
    }


   public boolean isSynchronous() {
        // Asynchronous because there can be many per-key requests whose results arrive
        // independently.
        return false;
    }

}
