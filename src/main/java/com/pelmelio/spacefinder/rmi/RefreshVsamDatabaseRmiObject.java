package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;

/**
 * RMI data object for the VSAM database refresh call. Returns the element
 * returned by the server as a string.
 *
 */
public final class RefreshVsamDatabaseRmiObject extends SfRmiObject {

    /**
     * class constructor
     *
     * @param  rmiInfo
     * @throws Exception
     */
    public RefreshVsamDatabaseRmiObject(TcRmiInfo rmiInfo)throws Exception {
        
        super(rmiInfo);
        
    }
        
     /**
     * Parses data from processing queue element if the element
     * reference is not null, otherwise null is returned.
     * 
     * @param elementKey unused
     * @return  data model containing data parsed from the element
     *          that was returned by the server.
     */
    public Object getRmiData( String elementKey) {
        return getRmiData();
    }
    
 
      /**
     * Returns the processing queue element as a string if the element
     * reference is not null, otherwise null is returned.
     * 
     * @return  string form of the element that was returned by the server.
     */
    public Object getRmiData() {
    
        if ( dataElement != null ) {
            // No parsing is done; the element's text form is handed back as is.
            return dataElement.toString();
        }        

        return null;
    }

}
