package com.pelmelio.rmi;

import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

/**GetSecurityToken is a special request handler which
 * returns the SecurityToken assigned during the connection process with
 * the PelmeLio agent.
 */



public final class GetSecurityToken extends TcRmiCall {

    /**Creates a new instance of GetSecurityToken
     */

    public GetSecurityToken( TcRmiInfo info ) {

        // The base constructor must run before info is changed here, so the call name and user
        // data are set on the same info that was handed to the base class.
        super( info );

        // do base class initializations
        info.setRmiCall( "GetSecurityToken" );
        // TODO: This information should be secured by SSL encryption.
        info.getUserData().setEncryptedCommunication( true );
        // Credentials and encrypted communication are both requested for this call. Ping sets both
        // to false.
        info.getUserData().setUsesCredentials( true );
        
        try {
            // init() runs before the result object is created. Its exceptions go to the same catch
            // below.
            init();
            TcRmiObject obj = new GetSecurityTokenObject( info );

            // Add this class as an update event listener for the obj object.
            obj.addUpdateListener( this, new Class[] {TcRmiObjectEvent.class} );
                    
            // This call always holds exactly one object, at index 0, which getRmiData() depends
            // on.
            rmiObjects.add( obj );
            
        }
        catch ( Exception e ) {
            LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            log.logMessage( e );
            // A null rmiObjects marks a failed setup, and getRmiData() then returns null.
            rmiObjects = null;
        }
    }
    
    /** Returns the security token from the result of this call, or null if there is none.
     *
     */

    public Object getRmiData() {
        Object result = null;
        
        if ( rmiObjects != null ) {
            result = ( (TcRmiObject) ( rmiObjects.elementAt(0) ) ).getRmiData();
        }
        
        return( result );
        
    }
    
    /** Same as getRmiData(); the element name is ignored.
     *
     */
    
    public Object getRmiData( String elementName ) {
        
        return( getRmiData() );

    }
    
    /**
     * This call cannot be stopped, so it always returns false.
     */
    public boolean stop() {
        return( false );
    }
    

    // ITcRmiCall methods
    
    public int getCount() {
        // Count and total are both fixed at 1, so the progress percent for this call is always
        // 100.
        return( 1 );
    }
    
    public int getTotal() {
        return( 1 );
    }
    
    /**
     * The token stays fixed for the life of a connection, so the result may be cached.
     */
    public boolean isCachable() {
        return( true );
    }
    
    public boolean isSynchronous() {
        return( true );
    }
    
    
}
