package com.pelmelio.spacefinder.rmi;

import com.pelmelio.dispatch.ServerLicenseInfoFactory;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;

/**
 * RMI data object for the license info call. Parses the element returned
 * by the server through <code>ServerLicenseInfoFactory</code>.
 *
 */
public final class GetLicenseInfoRmiObject extends TcRmiObject {

    /**
     * class constructor
     *
     * @param  rmiInfo
     * @throws Exception
     */
    public GetLicenseInfoRmiObject(TcRmiInfo rmiInfo)throws Exception {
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
     * Parses data from processing queue element if the element
     * reference is not null, otherwise null is returned.
     * 
     * @return  data model containing data parsed from the element
     *          that was returned by the server.
     */
    public Object getRmiData() {
        
        
        
        if ( dataElement != null ) {
            // Parsing is delegated whole to the license factory; no state from this object is
            // passed in.
            return new ServerLicenseInfoFactory(null).parse(dataElement);

        }   
        
       

        return null;
    }

}
