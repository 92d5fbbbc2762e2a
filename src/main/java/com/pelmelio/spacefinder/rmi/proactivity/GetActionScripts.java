/*
 * Holds one synchronous, non-cachable remote call that fetches proactivity scripts through a
 * single SFProactivityRMIObject. The constructor requires credentials, runs init(), then creates
 * that object, registers this call for its TcRmiObjectEvent updates and stores it at index 0 of
 * rmiObjects. A setup failure is logged and leaves rmiObjects null, so getRmiData returns null
 * instead of throwing.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

public final class GetActionScripts extends TcRmiCall {
    public GetActionScripts(TcRmiInfo rmiInfo) {
        super(rmiInfo);
        rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().isEncryptedCommunication());
        rmiInfo.getUserData().setUsesCredentials(true);
        try {
            init();
            SFProactivityRMIObject rmiObject = new SFProactivityRMIObject(rmiInfo);
            rmiObject.addUpdateListener(this, new Class[]{com.pelmelio.rmi.event.TcRmiObjectEvent.class});
            rmiObjects.add(rmiObject);
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            rmiObjects = null;
        }
    }

    public Object getRmiData() {
        if (rmiObjects != null)
            return (((TcRmiObject) rmiObjects.elementAt(0)).getRmiData());
        else
            return (null);
    }

    /**
     * The key is ignored; any key returns the one parsed result.
     */
    public Object getRmiData(String rmiKey) {
        return (getRmiData());
    }

    /**
     * Reports false and does nothing else, so the call is never stopped here.
     */
    public boolean stop() {
        return (false);
    }

    public int getCount() {
        return (1);
    }

    public int getTotal() {
        return (1);
    }

    public boolean isSynchronous() {
        return (true);
    }

    public boolean isCachable() {
        return (false);
    }
}
