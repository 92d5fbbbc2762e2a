package com.pelmelio.rmi;

import com.pelmelio.util.XMLUtilities;

/**PingRmiObject represents the response to a ping.
 *
 */
public final class PingRmiObject extends TcRmiObject {
    
    /** Create a new instance of this object.
     *
     *@param info  TcRmiInfo object representing the client request.
     *@exception Exception thrown by the super class constructor.
     */
    public PingRmiObject( TcRmiInfo info ) throws Exception {
        super( info );
    }

    
    /** Returns the data Element as a String, or null if there is none.
     *
     */

    public Object getRmiData() {
        
        Object result = null;
        
        if ( dataElement != null ) {
            // The result is the Element written as XML text, not a parsed value.
            result = XMLUtilities.toXMLString(dataElement);
        }
        return( result );
        
    }
    
    /** Same as getRmiData(); the key is ignored.
     *
     */
    
    public Object getRmiData( String key ) {
        
        return( getRmiData() );
        
    }
    

    
}
