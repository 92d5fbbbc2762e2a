/*
 * Turns one page's dataElement into table rows for DfinderLogicalPoolRmi to merge.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class DfinderLogicalPoolRmiObject extends SfRmiObject {

    public DfinderLogicalPoolRmiObject(TcRmiInfo info) 
    throws Exception{
        super(info);
    }

    public Object getRmiData() {
        // The no-argument form uses the LOGICAL_POOL key.
        return getRmiData(DfinderLogicalPoolRmi.LOGICAL_POOL);
    }

    public Object getRmiData(String dataName) {
        if (dataName.equals(DfinderLogicalPoolRmi.LOGICAL_POOL)) {
            // Each call builds a new factory and parses dataElement again. Any other name returns
            // null.
            SfTableFactory tableFactory = new SfTableFactory(DfinderLogicalPoolRmi.LOGICAL_POOL);
            return (tableFactory.parse(dataElement));
        } 
        return (null);
    }   
    
}
