package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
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

public final class GetVsamDatabaseSummary extends SfRmiCall {

    /**
     * class constructor
     *
     * @param  info data element which defines execution
     * and processing ques for the RMI call.
     */
    public  GetVsamDatabaseSummary(TcRmiInfo info) {

        super(info);

        // Start with the basics
        rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
        // Unlike the license call, this one sends credentials, and encryption follows the user's
        // selected setting rather than the current one.
        rmiInfo.getUserData().setUsesCredentials(true);
        // Next, create a private data object

        try {
            init();

            GetVsamDatabaseSummaryRmiObject lid =
                new GetVsamDatabaseSummaryRmiObject(info);
            // add this call as an update listener
            lid.addUpdateListener(
                this,
                new Class[] { TcRmiObjectEvent.class });

            // add the data to our queue
            rmiObjects.add(lid);
        }
        catch(Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            // Setting the queue to null on failure is what makes getRmiData return null instead of
            // throwing.
            rmiObjects = null;
        }

    }
    
     /**
      * Returns the data of the only RMI object
     * @param sequenceNumber whose only valid value is 0
     * @return Object
     */
    public Object getRmiData(int sequenceNumber) {
        // Only sequence 0 exists because the constructor queues a single data object.
        if(sequenceNumber != 0) {
            throw
                    new ArrayIndexOutOfBoundsException(
                        "Sequence number is out of bounds");
        }
		
		return getRmiData();
	}
    
   /**
    * returns the result of our first, and only RMI object
    * 
    * @param elementKey unused, returns same result regardless
    * @return data of the first RMI object
    */
    public Object getRmiData( String elementKey) {
        return getRmiData();
    }
    
 
    public Object getRmiData() {

        if ( rmiObjects != null ) {
             return ((TcRmiObject)rmiObjects.elementAt(0)).getRmiData();
        }

        return null;
    }


    /**
     * Overridden to return <b>1</b>.
     *
     * @return   This <code>GetVsamDatabaseSummary</code> defaults to 1 return object
     */
    public int getTotal() {
        return 1;
    }

    /**
     * override this because we have only one sub-rmiobject for this call.
     * @return true
     */
    public boolean isSynchronous() {
        return true;
    }
  
	/**
	 * Monitor does not currently handle stopping of this call
	 * 
	 * @return false
	 */
	public boolean stop() {
		// Returning false tells the caller this call cannot be stopped once started.
		return false;
	}

}
