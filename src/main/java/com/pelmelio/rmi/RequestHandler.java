package com.pelmelio.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.net.TcSocketPool;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.Context;
import com.pelmelio.thread.TcThreadManager;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TrafficIndicatorPanel;
import com.pelmelio.util.TcJarClassLoader;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * RequestHandler is a structure to handle requests that
 * can be broken up into events.  Once the event is kicked
 * off, the RequestHandler monitors its progress until it
 * is done.
 */

public class RequestHandler extends Thread {


    /**
     * Component name used to find the traffic indicator on the client toolbar in stopAll().
     */
    private static final String TRAFFIC_INDICATOR = ResourceManager.getString("Traffic_Indicator");

    /**
     * Created lazily by getInstance(). Nothing here guards against two threads creating it at
     * once.
     */
    private static RequestHandler requestHandler = null;   // singleton pattern

    private Hashtable rmiCallTable;
    private TcThreadManager tm = null;
    private TcSocketPool sp = null;
    /**
     * Last id handed out. Ids start at 1 and wrap back to 1 after Long.MAX_VALUE.
     */
    private long rmiIdValue;   // used to count rmi session ids
    private boolean isRunning;

/**Creates a new instance of RequestHandler
 */

    private RequestHandler() {

        rmiCallTable = new Hashtable();
        tm = null;
        sp = null;
        rmiIdValue = 0;
        isRunning = true;

        // The thread manager, the socket pool and this thread are all started at priority 4 before
        // the constructor returns.
        tm = TcThreadManager.getInstance();
        tm.setPriority( 4 );
        tm.setName( "TcThreadManager" );
        tm.start();

        sp = TcSocketPool.getInstance();
        sp.setPriority( 4 );
        sp.setName( "TcSocketPool" );
        sp.start();

        this.setPriority( 4 );
        this.setName( "RequestHandler" );
        // The polling thread begins inside the constructor, so run() can start before
        // getInstance() has stored the instance.
        this.start();

   }
    

   /**Creates an rmiCall based on the values in TcRmiInfo
    *@param info TcRmiInfo object representing the RmiCall to execute.
    *@return long representing the rmiCall id of the call that was created.
    *@exception ClassNotFoundException if the class of the call cannot be found.
    *@exception UnknownListenerException Can be thrown from ITcRmiCall.addUpdateListener().
    *@exception UnknownEventException Can be thrown from ITcRmiCall.addUpdateListener().
    */

    public long create( TcRmiInfo info ) throws ClassNotFoundException, UnknownListenerException, UnknownEventException {

        return( create( info, null, null ) );

    }


   /**Creates an rmiCall based on the values in TcRmiInfo
    *@param info TcRmiInfo object representing the RmiCall to execute.
    *@param listener TcRmiEventListener that should be notified of events.
    *@return long representing the rmiCall id of the call that was created.
    *@exception ClassNotFoundException if the class of the call cannot be found.
    *@exception IllegalArgumentException Can be thrown from ITcRmiCall.addUpdateListener().
    *@exception UnknownListenerException Can be thrown from ITcRmiCall.addUpdateListener().
    *@exception UnknownEventException Can be thrown from ITcRmiCall.addUpdateListener().
    */

    public long create( TcRmiInfo info, TcRmiEventListener listener ) throws IllegalArgumentException, ClassNotFoundException, UnknownListenerException, UnknownEventException {

        return( create( info, listener, new Class[] { TcRmiCallEvent.class, TcRmiObjectEvent.class }  ) );

    }


   /**Creates an rmiCall based on the values in TcRmiInfo
    *@param info TcRmiInfo object representing the RmiCall to execute.
    *@param listener TcRmiEventListener that should be notified of events.
    *@param classes Class[] of the event class type to listen for.
    *@return long representing the rmiCall id of the call that was created.
    *@exception ClassNotFoundException if the class of the call cannot be found.
    *@exception IllegalArgumentException Can be thrown from ITcRmiCall.addUpdateListener().
    *@exception UnknownListenerException Can be thrown from ITcRmiCall.addUpdateListener().
    *@exception UnknownEventException Can be thrown from ITcRmiCall.addUpdateListener().
    */

    public long create( TcRmiInfo info, TcRmiEventListener listener, Class[] classes ) throws ClassNotFoundException, IllegalArgumentException, UnknownListenerException, UnknownEventException {

        ITcRmiCall rmiCall = null;
        Object initargs[] = new Object[1];
        Class classToExecute = null;
        // -1 is returned only when info or its call name is null. Real ids are always 1 or higher.
        long id = -1;

        // return -1 if the info is not valid
        if ( (info == null) || (info.getCall() == null) ) {
            return( id );
        }

        // Streaming requests skip the class lookup and always use TcStreamingRmiCall.
        if ( info.isStreaming() ) {
            rmiCall = new TcStreamingRmiCall( info );
        }
        else {
            
            initargs[0] = info;
            classToExecute = null;

            try {
                // Built-in calls are found by simple name in com.pelmelio.rmi, e.g. "Ping" loads
                // com.pelmelio.rmi.Ping.
                classToExecute = Class.forName( "com.pelmelio.rmi." + info.getCall() );
            }
            catch( ClassNotFoundException cnf ) {
                classToExecute = null;
            }
            
            // not a built-in call, so look for it in the module JARs
            if( classToExecute == null ) {

                // Modules are searched in ModuleMgr order and the first JAR that defines the class
                // is used. A new class loader is made for each module tried.
                Iterator modules = ModuleMgr.getModuleNames().iterator();
                while( modules.hasNext() ) {
                    try {
                        TcJarClassLoader tcjcl = null;
                        String path = ModuleMgr.getModuleFactory( (String) modules.next() ).getJARFilePath();
                        tcjcl = new TcJarClassLoader( path, RequestHandler.class.getClassLoader() );    
                        classToExecute = tcjcl.findClass( info.getCall() );
                        if(classToExecute != null){
                            //We found it, lets finish.
                            break;
                        }
                    }
                    catch( TCModuleException tme ) {
                        // A broken module is logged and skipped, and the search goes on with the
                        // next one.
                        tme.printStackTrace();
                    }
                }
            }
            
            
            if( classToExecute == null ) {
                throw new ClassNotFoundException("Could not find class: " + info.getCall() );
            }

            Constructor[] ctors = classToExecute.getConstructors();

            try {
                // Only the first public constructor is used, and it must take a single TcRmiInfo.
                // If it fails, rmiCall stays null.
                rmiCall = (ITcRmiCall) ctors[0].newInstance(initargs);
            }
            catch( Exception e) {
                e.printStackTrace();
                
            }

        }

        // check for rmi id counter overflow (Long.MAX_VALUE)
        if ( rmiIdValue == Long.MAX_VALUE ) {
            // Wraps so the increment below gives 1, never 0 or a negative value.
            rmiIdValue = 0;
        }
        id = ++rmiIdValue;
        // The id is set before listeners are added and before the call is queued, so listeners and
        // the run loop always see a call that has an id.
        rmiCall.setRmiId( id );

        if ( listener != null ) {
            rmiCall.addUpdateListener( listener, classes );
        }

        // add RMI to "queue" and let request handler thread run it
        rmiCallTable.put( new Long( id ), rmiCall );
        
        return( id );

    }


    /**Gets the TcRmiCall Object that is associated with this call.  Clients should never cast this
     * to a TcRmiCall object.
     */

    public ITcRmiCall getCall( long id ) {

        return( (ITcRmiCall) rmiCallTable.get( new Long(id) ) );

    }

    /**Gets the TcRmiCall Objects that is associated with this RequestHandler.  Clients should never cast this
     * to a TcRmiCall object.
     */

    public Vector getCalls() {
        Vector v = null;

        // Returns null, not an empty Vector, when no calls are held.
        if ( rmiCallTable.size() > 0 ) {
            v = new Vector( rmiCallTable.size() );
            Iterator iter = rmiCallTable.keySet().iterator();

            while ( iter.hasNext() ) {
                v.add( rmiCallTable.get( iter.next() ) );
            }
        }

        return( v );

    }

    
    /**Gets the error message associated with this call.  Will return "" if no error is associated with this
    * call.
    */
    
    public String getErrorMessage( long id ) {
        String result = "";    // assume no error message
        ITcRmiCall call = (ITcRmiCall) rmiCallTable.get( new Long(id) );
        if ( call != null ) {       
            result = call.getErrorMessage();
        }
        return( result );
    }

    
    /**Gets the singleton RequestHandler associated with this class.
    */
    
    public static RequestHandler getInstance() {

        if ( requestHandler == null ) {
            requestHandler = new RequestHandler();
        }

        return( requestHandler );
    }

    /**Gets the count of the records returned to this point for this request.
    */

    public long getRecordCountReturned( long id ) {
        long result = 0L;    // assume no count has been returned

        ITcRmiCall call = (ITcRmiCall) rmiCallTable.get( new Long(id) );
        if ( call != null ) {
            result = call.getCount();
        }

        return( result );
    }

    /**Gets the percent of the records returned to this point for this request.
    */

    public double getRecordPercentReturned( long id ) {
        // Percent from 0 to 100. For example, 25 of 200 records gives 12.5. A total of 0 or an
        // unknown id gives 0.
        double result = 0L;    // assume no count has been returned or total has been determined.

        long total = getRecordsTotal( id );
        long count = getRecordCountReturned( id );

        if ( total > 0 ) {
            result = ((double)count/(double)total) * 100.0;
        }

        return( result );
    }

    /**Gets the total count of the records that this request will return.
    */

    public long getRecordsTotal( long id ) {
        long result = 0L;    // assume no total has been determined

        ITcRmiCall call = (ITcRmiCall) rmiCallTable.get( new Long(id) );
        if ( call != null ) {
            result = call.getTotal();
        }

        return( result );
    }

    
    /** getRmiData() returns the result data of the call.  If the call is synchronous, this waits
     *  on the current Thread until the call is done.
     *
     *@param rmiId long representing the id of the call to get data for.
     *@param key String representing the key value that should be used in filtering the elements that are contained in this data.  If this is "", then all data is returned.
     *@param id int representing an id to be used to filter the id value to be returned.
     */

    public Object getRmiData( long rmiId, String key, int id ) {
        ITcRmiCall result = null;

        Object data = null;

        result = (ITcRmiCall) rmiCallTable.get( new Long(rmiId) );

        if ( result != null ) {
            if ( result.isSynchronous() ) {
               // Polls every 100 ms with no timeout. Interrupts are swallowed, so the wait lasts
               // until the call reaches DONE.
               while ( result.getStatus() != ITcRmiCall.DONE ) {
                   try {
                       Thread.sleep( 100 );
                   }
                   catch ( InterruptedException e ) {
                   }
               }
            }
            data = result.getRmiData( key, id );

        }

        return( data );
    }
    

   /** getRmiData() returns the result data of the call.  If the call is synchronous, this waits
    *  on the current Thread until the call is done.
    *
    *@param rmiId long representing the id of the call to get data for.
    *@param key String representing the key value that should be used in filtering the elements that are contained in this data.  If this is "", then all data is returned.
    *@param id int representing an id to be used to filter the id value to be returned.
    *@param remove boolean.  Pass in true to remove the information from the RequestHandler.
    */

    public Object getRmiData( long rmiId, String key, int id, boolean remove ) {
        Object data = null;

        data = getRmiData( rmiId, key, id );

        if ( remove ) {
            // Removal happens after the data is read, so cleanup() cannot run before the result is
            // fetched.
            remove( rmiId );
        }

        return( data );
    }


    /** getRmiData() returns the result data of the call.  If the call is synchronous, this waits
     *  on the current Thread until the call is done.
     *
     *@param rmiId long representing the id of the call to get data for.
     *@param key String representing the key value that should be used in filtering the elements that are contained in this data.  If this is "", then all data is returned.
     */


    public Object getRmiData( long rmiId, String key ) {
        ITcRmiCall result = null;

        Object data = null;

        result = (ITcRmiCall) rmiCallTable.get( new Long(rmiId) );

        if ( result != null ) {
            if ( result.isSynchronous() ) {
               while ( result.getStatus() != ITcRmiCall.DONE ) {
                   try {
                       Thread.sleep( 100 );
                   }
                   catch ( InterruptedException e ) {
                   }
               }
            }
            data = result.getRmiData( key );
        }

        return( data );
    }

    
    
   /** getRmiData() returns the result data of the call.  If the call is synchronous, this waits
    *  on the current Thread until the call is done.
    *
    *@param rmiId long representing the id of the call to get data for.
    *@param key String representing the key value that should be used in filtering the elements that are contained in this data.  If this is "", then all data is returned.
    *@param remove boolean.  Pass in true to remove the information from the RequestHandler.
    */

    public Object getRmiData( long rmiId, String key, boolean remove ) {
        Object data = null;

        data = getRmiData( rmiId, key );

        if ( remove ) {
            remove( rmiId );
        }

        return( data );
    }

    
    /** Is the call with the id rmiId running?
     *
     *@param rmiId long representing the id of the call to get data for.
     */

    public boolean isRunning( long rmiId ) {
        boolean result = false;

        ITcRmiCall call = (ITcRmiCall) rmiCallTable.get( new Long(rmiId) );

        if ( call != null ) {
            result = call.isRunning();
        }

        return( result );
    }


    /** Removes the call to be garbage collected.
     *@param rmiId Id of the call to remove.
     */

    public ITcRmiCall remove(long rmiId) {
        ITcRmiCall call = (ITcRmiCall) rmiCallTable.remove( new Long(rmiId) );
        if ( call != null ) {
            // The call's resources are released as soon as it leaves the table.
            call.cleanup();
        }
        return( call );
    }


    /** Removes all calls to be garbage collected.
    */

    public void removeAll() {

        ITcRmiCall call = null;


       if ( rmiCallTable.size() > 0 ) {
            Iterator iter = rmiCallTable.keySet().iterator();

            while ( iter.hasNext() ) {
                call = (ITcRmiCall) rmiCallTable.get( iter.next() );
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the key set.
                iter.remove();
                // Calls are stopped but, unlike remove(), cleanup() is not called.
                call.stop();
                call = null;


            }
        }

        rmiCallTable.clear();

    }

    
    /**Kicks off a shutdown request.
     */
    
    public void shutdown() {
        // The run loop checks this flag, and exits after its current pass and sleep.
        isRunning = false;
        stopAll();
        sp.shutdown();
        sp = null;
        // The socket pool is shut down before the thread manager, and both are nulled afterwards.
        tm.shutdown();
        tm = null;
    }

    
    /** RequestHandler's listening thread that executes the
     *  new calls in the table and checks the status of
     *  the ones that are running.
     */


    public void run() {

        Long requestId;
        ITcRmiCall call;

        while ( isRunning ) {

            // The table is scanned under its own lock, so create() and remove() on other threads
            // wait until the pass ends.
            if ( rmiCallTable.size() > 0 ) {

                // let's look at the status of the entry

                synchronized (rmiCallTable) {

                    Iterator iter = rmiCallTable.keySet().iterator();

                    while ( iter.hasNext() ) {
                        requestId = (Long) iter.next();
                        call = (ITcRmiCall) rmiCallTable.get( requestId );

                        switch ( call.getStatus() ) {
                            case ITcRmiCall.NEW:
                                // execute() is expected to move the status away from NEW.
                                // Otherwise the call is executed again on every pass.
                                call.execute(tm);
                                break;
                            case ITcRmiCall.DONE:
                                break;
                            default:
                                call.checkStatus();
                                break;
                        }

                    }
                    
                }
                
                try {

                    // With calls pending, each pass sleeps twice, about 200 ms in total.
                    Thread.sleep( 100 );

                }
                catch (InterruptedException e) {
                }
            }

            try {
                Thread.sleep( 100 );
            }
            catch (InterruptedException e) {
            }
        }

    }


   /**
    * Stops the specified call.
    *@param id The id of the call to stop.
    */
    
    public void stop( long id ) {

        ITcRmiCall call = (ITcRmiCall) rmiCallTable.get( new Long(id) );

        if ( call != null ) {
            call.stop();
        }
    }

    
    /** Method that stops all outstanding calls that are executing.  Any outstanding
     *  calls are canceled and the RequestHandler  will wait until the traffic indicator panel has
     *  stopped the flashing before returning.  This allows the user to interrupt the flashing and return
     *  to the meat of the application.
     */
    
    public void stopAll() {
        ITcRmiCall call = null;

        if ( rmiCallTable.size() > 0 ) {

           // Holding the table's lock keeps calls from being added or removed while they are
           // stopped.
           synchronized ( rmiCallTable) {

                Enumeration e = rmiCallTable.keys();

                while ( e.hasMoreElements() ) {
                    call = (ITcRmiCall) rmiCallTable.get( e.nextElement() );
                    call.stop();
                }
            }

            TrafficIndicatorPanel tip = (TrafficIndicatorPanel) Context.getClientFrame().getToolBar().getComponent( TRAFFIC_INDICATOR );
            // This blocks until the indicator reports that no net query is still in progress.
            while ( tip.isNetQueryInProgress() ) {
                tip.stop();
            }

        }

    }

   
}
