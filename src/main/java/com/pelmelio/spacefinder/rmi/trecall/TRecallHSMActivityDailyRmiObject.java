/*
 * Holds one page of daily HSM summary records. It answers every data request with null, so
 * TRecallHSMActivityDailyRmi reads its data element through getDataElement and parses it there.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;

public class TRecallHSMActivityDailyRmiObject extends SfRmiObject {

    public TRecallHSMActivityDailyRmiObject(TcRmiInfo info) throws Exception {
        super(info);
    }

    public Object getRmiData() {
        return (getRmiData(TRecallHSMActivityDailyRmi.DAILY));
    }

    public Object getRmiData( String id ) {
        return null;
    }
    
} //-- class TRecallHSMActivityDailyRmiObject
