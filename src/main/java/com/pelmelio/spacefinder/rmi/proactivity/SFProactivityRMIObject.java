/*
 * Turns the reply element of a proactivity call into a parsed object by passing it to a new
 * SfProactivityFactory on each request. With no reply element yet it returns null, and the
 * string-keyed form ignores its key.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfProactivityFactory;

public final class SFProactivityRMIObject extends TcRmiObject {
    public SFProactivityRMIObject(TcRmiInfo rmiInfo) throws Exception {

        super(rmiInfo);
    }

    public Object getRmiData() {
        SfProactivityFactory factory;

        if (dataElement != null) {
            factory = new SfProactivityFactory();

            return (factory.parse(dataElement));
        } else
            return (null);
    }

    public Object getRmiData(String rmiKey) {
        return (getRmiData());
    }
}
