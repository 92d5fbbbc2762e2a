/*
 * Holds one synchronous remote call that submits an action and yields the id the server assigned
 * to it. The constructor requires credentials, runs init(), then creates one
 * SFProactivityRMIActionObject, registers this call for its TcRmiObjectEvent updates and stores it
 * at index 0. A setup failure is logged and leaves rmiObjects null, so every getRmiData form
 * returns null.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;

public final class SubmitAction extends SfRmiCall {
    public SubmitAction(TcRmiInfo rmiInfo) {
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
     * Returns the id string that the action object reads from the SubmittedAction element, or null
     * if that object could not find it.
     */
    public Object getRmiData() {
        if (rmiObjects != null)
            return (((TcRmiObject) rmiObjects.elementAt(0)).getRmiData());
        else
            return (null);
    }

    /**
     * Only sequence 0 is valid; any other number, such as 2, throws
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
