/*
 * Holds one synchronous, non-cachable remote call that fetches a single proactivity result, parsed
 * by SFProactivityRMIObject. The constructor requires credentials, runs init(), then creates the
 * one object, listens to its TcRmiObjectEvent updates and stores it at index 0 of rmiObjects. Any
 * failure during that setup is logged and sets rmiObjects to null, which getRmiData then reports
 * as a null result.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

public final class GetActionScriptList extends TcRmiCall {
    public GetActionScriptList(TcRmiInfo rmiInfo) {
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

    /**
     * Reads the parsed data from the only object at index 0; there is never more than one,
     * matching getCount and getTotal of 1.
     */
    public Object getRmiData() {
        if (rmiObjects != null)
            return (((TcRmiObject) rmiObjects.elementAt(0)).getRmiData());
        else
            return (null);
    }

    /**
     * The key is ignored, so every key returns the same single result.
     */
    public Object getRmiData(String rmiKey) {
        return (getRmiData());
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
