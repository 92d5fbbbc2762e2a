package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.Vector;

/**
 * This class defines a generic RMI call which starts processing by
 * creating a <code>TcRmiObject</code> instance for each node specified in the
 * data element's processing queue, then allows calls to the process method
 * by its super class which in turn runs themethodExecute and return the document
 * to the calling object through calls to getElement or getDocument in the
 * super class.
 * <p>
 */

public final class GetLicenseInfo extends TcRmiCall {

    /**
     * class constructor
     *
     * @param  rmiInfo data element which defines execution
     * and processing ques for the RMI call.
     */
    public  GetLicenseInfo(TcRmiInfo rmiInfo) {

        super(rmiInfo);

        // Start with the basics
        rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().isEncryptedCommunication());
        // The license query is made without user credentials, unlike the VSAM calls that set this
        // to true.
        rmiInfo.getUserData().setUsesCredentials(false);
        // Next, create a private data object

        try {
            init();
            // now create a local data object
            GetLicenseInfoRmiObject lid =
                new GetLicenseInfoRmiObject(rmiInfo);
            // add this call as an update listener
            lid.addUpdateListener(
                this,
                new Class[] { TcRmiObjectEvent.class });

            // add the data to our queue
            rmiObjects.add(lid);
        }
        catch(Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            // A null queue marks a failed setup; getRmiData checks for it and returns null instead
            // of indexing.
            rmiObjects = null;
        }
    }
    
    /**
     * returns the data of the first RMI object
     * 
     * @param elementKey unused
     * @return data of the first RMI object
     */
    public Object getRmiData( String elementKey) {
        return getRmiData();
    }
    
    /**
     * returns the data of the first RMI object, or null if there are none
     */
    public Object getRmiData() {
        // Assumes the queue holds exactly the one object added in the constructor; an empty but
        // non-null queue would throw here.
        return rmiObjects != null ?
           ((TcRmiObject) rmiObjects.elementAt(0)).getRmiData() :
           null;
    }

    /**
     * Special case, overridden to return 1, since this call requests a non 
     * elemental data item.
     * @return 1
     */
    public int getCount() {
        return 1;
    }

    /**
     * Special case, overridden to return <b>1</b>, since this call requests a 
     * non elemental data item.
     * @return 1
     */
    public int getTotal() {
        return 1;
    }

    /**
     * override callback method
     * @param elementKey The named value of the data component requested, if applicable to the type (dataset, host, database, etc).
     * @return Vector a vector of private data objects for this RMI element, or null for any key other than LicenseInfo
     */
	public Object getRmiDataByElementKey(String elementKey) {
		Vector rmiData = null;
		// The key is compared without a null check, so a null key throws instead of being logged.
		if(elementKey.equals("LicenseInfo")) {
			rmiData = new Vector(1);
			rmiData.add(this.getRmiData());
			
		}
		else {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error: GetLicenseInfo.getRmiDataByElementKey() was asked for a key other than LicenseInfo, returning null", 1);
		}
		return rmiData;
		
	}

    /**
     * Overridden to return true since there is only 1
     * child being retrieved, then we can wait for the results
     * since they are not significant in volume
     * 
     * @return true
     */
    public boolean isSynchronous() {
       return true;
    }

    /**
     * return <b>false</b> since the cannot be cached
     *
     * @return boolean <b>false</b>
     */
    public boolean isCachable() {
        // License data is fetched fresh on every request and never cached.
        return false;
    }

}
