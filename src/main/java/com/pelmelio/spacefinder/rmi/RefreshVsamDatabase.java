package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

/**
 * This class defines a generic RMI call which starts processing by
 * creating a <code>TcRmiObject</code> instance for each node specified in the
 * data element's processing queue, then allows calls to the process method
 * by its super class which in turn runs themethodExecute and return the document
 * to the calling object through calls to getElement or getDocument in the
 * super class.
 * <p>
 */

public final class RefreshVsamDatabase extends SfRmiCall {

    /**
     * class constructor
     *
     * @param  info
     */
    public RefreshVsamDatabase(TcRmiInfo info) {

        super(info);
        
        rmiInfo.setRmiCall("RefreshVsamDatabase");
        
        // The request carries the user's stordata name, so the user data must be an
        // SFUserLoginDataNode or this cast fails.
        rmiInfo.addRequestAttribute( "vsamName", 
            ((SFUserLoginDataNode) rmiInfo.getUserData()).getStordataName() );
        
        // Start with the basics
        rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
        rmiInfo.getUserData().setUsesCredentials(true);
        // Next, create a private data object

        try {
            init();

            RefreshVsamDatabaseRmiObject lid = new RefreshVsamDatabaseRmiObject(rmiInfo);

            // add this call as a listener
            lid.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
            // registers the data object in our vector
            rmiObjects.add(lid);
        }
        catch(Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            rmiObjects = null;
        }
    } 
    
    /**
     * returns list of private data objects
     * 
     * @return Object list of data objects created for this call, or null
     */
    public Object getRmiData() 
    {
    	if ( rmiObjects != null ) 
    	{
    		// Returns the whole queue of data objects rather than the parsed data of the first
    		// one.
    		return rmiObjects;
    	}
    
    	return null;
    }
     
    /**
     * Returns the list of data objects
     * @param nbr whose only valid value is 0
     * @return Object list of data objects created for this call, or null
     */
    public Object getRmiData(int nbr)
    {
    	if(nbr != 0)
        {
           // Only index 0 is valid since a single refresh object is queued.
           throw new ArrayIndexOutOfBoundsException("Sequence number is out of bounds");
        }
        return getRmiData();    
    }
    
    /**
     * @param recid unused as there is only one record to requested
     * @return Object list of data objects created for this call, or null
     */
    public Object getRmiData( String recid ) 
    {
            return getRmiData();
    }
    
    /**
     * this call runs asynchronously
     * 
     * @return boolean false
     */
    public boolean isSynchronous() {
        return false;
    }  
    
    /**
     * Overridden to return <b>1</b>.
     *
     * @return This <code>RefreshVsamDatabase</code> defaults to 1 return object
     */
    public int getTotal() {
        return 1;
    }

	/**
	 * Monitor does not currently handle stopping of this call
	 * 
	 * @return false
	 */
	public boolean stop() {
		// The monitor cannot interrupt a refresh once it is running.
		return false;
	}

  }
