/*
 * Holds one page of error records and turns the page's raw data element into table rows when
 * asked.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallErrorDispatchRMIObject extends SfRmiObject {

    public TRecallErrorDispatchRMIObject (TcRmiInfo info) throws Exception {
        super (info);
    }
    
    public Object getRmiData() {
        return (getRmiData(TRecallErrorDispatchRMI.DETAIL));
    }
    
    public Object getRmiData(String id) {

        // Only the error-detail id is answered, and a new SfTableFactory parses dataElement on
        // every call; any other id returns null.
        if ( id.equals(TRecallErrorDispatchRMI.DETAIL) ) {
            SfTableFactory f = new SfTableFactory(TRecallErrorDispatchRMI.DETAIL);
            return ( f.parse( dataElement ) );
        }                      
        return (null);
    } // getRmiData
    
}  // class TRecallErrorDispatchRMIObject
