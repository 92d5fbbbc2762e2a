/*
 * Parses one page's reply element into table rows through an SfTableFactory keyed by
 * SfinderDetailsRmi.DETAIL. The no-argument form uses that key, and any other key returns null.
 */
package com.pelmelio.spacefinder.rmi.sfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class SfinderDetailsRmiObject extends SfRmiObject {
    public SfinderDetailsRmiObject(TcRmiInfo rmiInfo) throws Exception {
        super(rmiInfo);
    }

    public Object getRmiData() {
        return (getRmiData(SfinderDetailsRmi.DETAIL));
    }

    public Object getRmiData(String rmiKey) {
        if (rmiKey.equals(SfinderDetailsRmi.DETAIL)) {
            SfTableFactory factory = (new SfTableFactory(SfinderDetailsRmi.DETAIL));

            return (factory.parse(dataElement));
        }

        return (null);
    }
}
