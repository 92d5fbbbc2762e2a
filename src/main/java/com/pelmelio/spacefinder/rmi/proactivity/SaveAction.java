/*
 * Holds one synchronous remote call that saves an action through a single
 * SFProactivityRMIActionObject. The constructor requires credentials, runs init(), then registers
 * this call for the object's TcRmiObjectEvent updates and stores it at index 0. A setup failure is
 * logged and leaves rmiObjects null.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;

public final class SaveAction extends SfRmiCall {
    public SaveAction(TcRmiInfo rmiInfo) {
        super(rmiInfo);
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().isEncryptedCommunication());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        try {
            init();
            SFProactivityRMIActionObject rmiObject = new SFProactivityRMIActionObject(this.rmiInfo);
            rmiObject.addUpdateListener(this, new Class[]{com.pelmelio.rmi.event.TcRmiObjectEvent.class});
            rmiObjects.add(rmiObject);
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            rmiObjects = null;
        }
    }

    /**
     * Returns the rmiObjects list itself, not the parsed action id; a caller reads the id through
     * the object at index 0.
     */
    public Object getRmiData() {
        if (rmiObjects != null)
            return (rmiObjects);
        else
            return (null);
    }

    /**
     * Only sequence 0 exists, matching getTotal of 1. For example, getRmiData(1) throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object getRmiData(int sequenceId) {
        if (sequenceId != 0)
            throw new ArrayIndexOutOfBoundsException("Sequence number is out of bounds");

        return (getRmiData());
    }

    public Object getRmiData(String rmiKey) {
        return (getRmiData());
    }

    public int getTotal() {
        return (1);
    }

    public boolean isSynchronous() {
        return (true);
    }
}
