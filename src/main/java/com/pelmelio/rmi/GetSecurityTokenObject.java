package com.pelmelio.rmi;

import org.w3c.dom.Element;

/**GetSecurityTokenObject represents the token returned from the PelmeLio agent
 * during the connection process with this server.
 *
 */
public final class GetSecurityTokenObject extends TcRmiObject {
    
    /** Create a new instance of this object.
     *
     *@param info  TcRmiInfo object representing the client request.
     *@exception Exception thrown by the super class constructor.
     */
    public GetSecurityTokenObject( TcRmiInfo info ) throws Exception {
        super( info );
    }

    
    /** Extracts the token value from the Element.
     *
     */

    public Object getRmiData() {
        
        Object token = null;
        
        // A null dataElement means no response has arrived yet, and null is returned.
        if ( dataElement != null ) {
            // Only the first Security element is read. If the response has none, item(0) is null
            // and the getAttribute call fails.
            Element securityElement = (Element) dataElement.getElementsByTagName( "Security" ).item( 0 );
            String str = securityElement.getAttribute( "token" );
            // The token attribute must be a decimal integer, or new Integer throws
            // NumberFormatException.
            token = new Integer( str );
        }
        return( token );
        
    }
    
    /** Extracts the token value from the Element.
     *
     */
    
    public Object getRmiData( String key ) {
        
        Object token = null;
        
        if ( dataElement != null ) {
            Element securityElement = (Element) dataElement.getElementsByTagName( "Security" ).item( 0 );
            String str = securityElement.getAttribute( "token" );
            token = new Integer( str );
        }
        return( token );
        
    }
    

    
}
