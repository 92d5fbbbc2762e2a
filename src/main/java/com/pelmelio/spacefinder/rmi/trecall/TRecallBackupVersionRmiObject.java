/*
 * Holds one page of backup-version records and turns the page's raw data element into table rows
 * when asked.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallBackupVersionRmiObject extends SfRmiObject {

    public TRecallBackupVersionRmiObject (TcRmiInfo info) throws Exception {
        super (info);
    }
    
    public Object getRmiData() {
        return (getRmiData(TRecallBackupVersionRmi.VERSION));
    }
    
    public Object getRmiData(String id) {

        // Only the backup-version id is answered, and a new SfTableFactory parses dataElement on
        // every call; any other id returns null.
        if ( id.equals(TRecallBackupVersionRmi.VERSION) ) {
            SfTableFactory f = new SfTableFactory(TRecallBackupVersionRmi.VERSION);
            return ( f.parse( dataElement ) );
        }                      
        return (null);
    } // getRmiData
    
}  // class TRecallBackupVersionRmiObject
