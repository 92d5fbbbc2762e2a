/*
 * Builds one asynchronous request for the BCDS detail dataset's backup-version records and splits
 * it into pages of 500 records, one TRecallBackupVersionRmiObject per page. The constructor sets
 * up the shared request, then clones it for each page with either a start index or a start key,
 * and listens for updates from every page. getRmiData merges the parsed rows of the pages
 * retrieved so far and sends any other id to the RequestHandler under countRmiId.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public class TRecallBackupVersionRmi extends SfRmiCall {

    public static final String VERSION = "TRecall_BCDS_Detail-Backup-Version";
    
    public TRecallBackupVersionRmi ( TcRmiInfo rmiInfo ) {
        
        super(rmiInfo);
        
        // The call starts as a plain record read and is switched to the filtered call below only
        // when a filter token applies.
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        
        try {
            
            this.rmiInfo.addMethodBody("Dataset", "component", "BCDSDetailDatasetVersion");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getBcdsName());         
            
            // The filter token is read only after init() and getTotal() have run; the value
            // getTotal() returns is not used here.
            init();
             
            getTotal();
            
            // the filter token is only used when a condition has been set
            String filterToken = (String)(RequestHandler.getInstance()).getRmiData ( countRmiId, "FilterToken" );
            // A condition on the request and a non-null, non-empty token are both required; a
            // condition with token "" stays on the unfiltered path.
            if ( ((this.rmiInfo.hasCondition())) && (filterToken != null) && (filterToken.length() > 0 ) )
                usesFilter = true;
            
            if ( usesFilter ) {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
            } 
            else {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly","false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }
            // This is set on the shared info before cloning, so every page asks for the same 500
            // records.
            this.rmiInfo.addMethodBody("Dataset","numRecordsRequest", Integer.toString ( 500 ) ); 
            
            for ( int i = 0; i < getKeyCount(); i++ ) {
                
                // Each page gets its own clone, so its start index or key stays out of the shared
                // info and out of the other pages.
                TcRmiInfo _clonedRmiInfo = (TcRmiInfo)this.rmiInfo.clone();    
                
                _clonedRmiInfo.clearFilter();
                
                if ( usesFilter )
                    _clonedRmiInfo.addMethodBody("Dataset","startIndex", Integer.toString(500 * i)); 
                else
                    _clonedRmiInfo.addMethodBody("Dataset","startKey", (String)keys.elementAt(i));             
                
                TRecallBackupVersionRmiObject _rmiObject = new TRecallBackupVersionRmiObject( _clonedRmiInfo );
                _rmiObject.setSequenceId(i);
                // The event class is looked up on the first page, then reused from the static
                // field.
                _rmiObject.addUpdateListener(this, new Class[] { tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass });

                rmiObjects.add( _rmiObject );
            }
        }
        catch (Exception ex) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage( ex );
            // With a null list, getRmiData skips merging and passes every id to the
            // RequestHandler.
            rmiObjects = null;
        }        
    }  // constructor TRecallBackupVersionRmi
    
    public boolean isSynchronous () {
        return ( false );
    }
    
    public Object getRmiData( String id ) {
        if (( null != rmiObjects ) && ( id.equals( VERSION ) )){
            Vector v = new Vector();
            // The list stays locked while it is read, and pages are merged in list order. A page
            // not yet retrieved adds nothing, so the result is an empty Vector until the first
            // page arrives.
            synchronized (rmiObjects) {        
                for( int i = 0; i < rmiObjects.size(); i++ ) {
                    if ( ((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved() == true ) {
                        Vector v1 = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData( id );
                        if ( v1 != null)
                            v.addAll( v1 ); 
                    }
                }
            }
            return (Object)v;               
        }
        else
            return (Object) (RequestHandler.getInstance()).getRmiData( countRmiId, id );
    } // getRmiData
    
    static Class tcRmiObjectEventClass;
    
    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its cause,
     * so callers do not have to catch a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } 
        catch (java.lang.ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }    

} // class TRecallBackupVersionRmi
