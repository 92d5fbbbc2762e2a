package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

/**
 * This is a derived class from SfRmiObject. This class uses the request type and comes with the dataKey
 * that has the object returned by the RMI and parses it in to a required format
 * 
 * @see com.pelmelio.spacefinder.rmi.SfRmiObject
 */

public class TRecallHSMActivityDatasetRmiObject extends SfRmiObject {

    /**
     * This constructs a new TRecallHSMActivityDatasetRmiObject
     * @param rmiInfo Represents the RMI request related to this object.
     */
    
    public TRecallHSMActivityDatasetRmiObject(com.pelmelio.rmi.TcRmiInfo rmiInfo) throws Exception {
        // One page of the summary request, with its own paging values.
        super(rmiInfo);
    }

    /**
     * Returns the RMI Data recieved and parsed as the dataset table
     * @return <code>Object</code> Returns the required RMI data related to this object.
     */
    
    public Object getRmiData() {

        // The default key is the summary dataset table.
        return getRmiData(TRecallHSMActivityDatasetRmi.DATASET);

    }
    
    /**
     * This returns the RMI Data recieved and parsed depending on the data key 
     * @param dataKey Represents the requested data key.
     * @return <code>Object</code> Returns the required RMI data related to this object.
     */

    public Object getRmiData(String dataKey) {

        if (dataKey.equals(TRecallHSMActivityDatasetRmi.DATASET)) {
            SfTableFactory datasetTF = new SfTableFactory(TRecallHSMActivityDatasetRmi.DATASET);
            // A new SfTableFactory is built on each call, so the page is parsed again every time.
            return datasetTF.parse(dataElement);
        }
        // Unknown keys return null, which the merging caller ignores.
        return null;
    }

}
