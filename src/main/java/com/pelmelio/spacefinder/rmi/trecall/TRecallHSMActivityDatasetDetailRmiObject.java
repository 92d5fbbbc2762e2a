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

public class TRecallHSMActivityDatasetDetailRmiObject extends SfRmiObject {

    /**
     * This constructs a new TRecallHSMActivityDatasetDetailRmiObject
     * @param rmiInfo Represents the RMI request related to this object.
     */

    public TRecallHSMActivityDatasetDetailRmiObject(com.pelmelio.rmi.TcRmiInfo rmiInfo) throws Exception {
        // One page of the dataset detail request, carrying its own startIndex or startKey.
        super(rmiInfo);
    }

    /**
     * Returns the RMI Data recieved and parsed as the dataset detail table
     * @return <code>Object</code> Returns the required RMI data related to this object.
     */

    public Object getRmiData() {

        // With no key given, the page parses as the detail table.
        return getRmiData(TRecallHSMActivityDatasetDetailRmi.DATASET_DETAIL);

    }

    /**
     * This returnes the RMI Data recieved and parsed depending on the data key 
     * @param dataKey Represents the requested data key.
     * @return <code>Object</code> Returns the required RMI data related to this object.
     */

    public Object getRmiData(String dataKey) {

        if (dataKey.equals(TRecallHSMActivityDatasetDetailRmi.DATASET_DETAIL)) {
            SfTableFactory datasetTF = new SfTableFactory(TRecallHSMActivityDatasetDetailRmi.DATASET_DETAIL);
            // Parses anew on every call, so each call returns a fresh table from dataElement.
            return datasetTF.parse(dataElement);
        }
        // Any other key yields null, and the caller skips it when merging.
        return null;
    }
}
