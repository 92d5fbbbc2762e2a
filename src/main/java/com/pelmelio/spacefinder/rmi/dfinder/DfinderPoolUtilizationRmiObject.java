/*
 * Turns one page's dataElement into table rows under DETAIL for DfinderPoolUtilizationRmi.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class DfinderPoolUtilizationRmiObject extends SfRmiObject {

    public DfinderPoolUtilizationRmiObject(TcRmiInfo info) 
    throws Exception{
        super(info);
    }    
    
    public Object getRmiData() {
        // The no-argument form uses the DETAIL key.
        return getRmiData(DfinderPoolUtilizationRmi.DETAIL);
    }

    public Object getRmiData(String dataName) {
        if (dataName.equals(DfinderPoolUtilizationRmi.DETAIL)) {
            // A new factory parses dataElement on every call, and any other name returns null.
            SfTableFactory tableFactory = new SfTableFactory(DfinderPoolUtilizationRmi.DETAIL);
            return (tableFactory.parse(dataElement));
        } 
        return (null);
    }   
}
