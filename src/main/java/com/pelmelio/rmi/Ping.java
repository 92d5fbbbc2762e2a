package com.pelmelio.rmi;

import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

/**Ping is a request handler which checks that
 * the PelmeLio Agent responds.
 *
 */



public final class Ping extends TcRmiCall {

    /**Creates a new instance of Ping
     */

    public Ping( TcRmiInfo info ) {

        // Same ordering as other calls: the base constructor runs first, then info is set up for
        // "Ping".
        super( info );

        // do base class initializations
        info.setRmiCall( "Ping" );
        // TODO: This information should be secured by SSL encryption.
        info.getUserData().setEncryptedCommunication( false );
        // Ping sends no credentials and asks for no encryption.
        info.getUserData().setUsesCredentials( false );
        
        try {
            
         // Unlike GetSecurityToken, init() is not called before the object is created.
         TcRmiObject obj = new PingRmiObject( info );

            // Add this class as an update event listener for the obj object.
            obj.addUpdateListener( this, new Class[] {TcRmiObjectEvent.class} );
                    
            // Exactly one object is held, at index 0.
            rmiObjects.add( obj );
            
        }
        catch ( Exception e ) {
            LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            log.logMessage( e );
            // A null rmiObjects marks a failed setup, and getRmiData() then returns null.
            rmiObjects = null;
        }
    }
    
    /** Returns the result of the ping, or null if there is none.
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
    
    public boolean stop() {
        return( false );
    }
    

    // ITcRmiCall methods
    
    public int getCount() {
        return( 1 );
    }
    
    public int getTotal() {
        return( 1 );
    }
    
    /**
     * A ping must reach the agent every time, so its result is never cached.
     */
    public boolean isCachable() {
        return( false );
    }
    
    public boolean isSynchronous() {
        return( true );
    }
    
    
}
