package com.pelmelio.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.thread.TcThreadManager;

/**ITcRmiCall is the interface that classes which need
 * access to the PelmeLio agent, that execute via the RequestHandler class,
 * must implement.  This is a base class which all calls that
 * execute on a RequestHandler will be based on.
 *
 */
public interface ITcRmiCall {
    /**
     * Adds a listener to the calling object that will be listening for TcRmiCallEvent and TcRmiObjectEvent events.
     *
     *@param listener UpdateEventListener to add.
     *@param classes Class[] of the event class type to listen for.
     *@return UpdateEventRegistration object assigned to this listener.
     *@exception IllegalArgumentException if the specified listener or eventClass is null.
     *@exception UnknownListenerException if this class has no support to register listener with
     *@exception UnknownEventException if an unknown event is specified in a listener registration
     */
    UpdateEventRegistration addUpdateListener( UpdateEventListener listener, Class[] classes ) throws IllegalArgumentException, UnknownListenerException, UnknownEventException;
    
    
    /**Checks the status of this class.
     *
     */
    void checkStatus();
    
    /**  cleanup() is where the implementor should clean up any resources
     *that were used to execute() this call.  (Files, network connections.)
     *If you don't have anything to clean up, just say so in a comment.
     */
    void cleanup();
    
    /**
     * Runs this rmi call.
     *
     *@param inTM TcThreadManager to run the call on.
     */
    void execute( TcThreadManager inTM );
   
    
    /**Returns the byte count of the data being transferred during this call.
     *
     *@return long representing the number of bytes transferred in this call.
     */
    long getByteCount();

    
    /**Sets the byte count of the data being transferred during this call.
     *
     *@return long representing the number of bytes transferred in this call.
     */
    long getByteCount( long inByteCount );

    
    /**Returns the time the agent needed to process this request.
     */
    long getAgentProcessingTime();

    
    /**Sets the time the agent needed to process this request.
     */
    long getAgentProcessingTime( long inProcessTime );

    
    /**Gets the total count received for this call.
     *
     */
    int getCount();
    
    /**Returns the error message.
     */
    String getErrorMessage();
    
    /** Returns a java.util.Vector which contains the result data from this call.  The data will be put in a Vector<Object>, unless
     *  the data is the result of a streaming call, where a java.util.ArrayList<Object> will be used.
     *
     */
    Object getRmiData();
    
    /** Returns the element node with the id matchId from the value at key in the results of the streamingQueryId.
     *  Example:
     *  message id=1234 streamingQueryId=5645
     *  key=Data.SequenceBuilder.Time matchId=12345
     *  /Data/SequenceBuilder/Time/TimeType@id=12345
     *
     */
    Object getRmiData( String key, int matchId );
    
    
    /** Returns the element with id key from the results of this call's element called elementName.
     *
     */
    Object getRmiData( String elementName );
    
    /**Returns the element with the RmiObject elementKey key.
     *
     *@param elementKey String representing the Element to get.
     *@return Object representing the element data or null.
     */
    Object getRmiDataByElementKey( String elementKey );
    
 
    /** Gets the id associated with this call.
     *
     */
    long getRmiId();
    
    /** Gets the status associated with this call.
     *
     */
    int getStatus();
    
    
    /**getSecurityToken() is used to retrieve the token assigned by the Pelmelio Agent.
     * This is a "special" call and if successful
     * the integer value returned from this call should not change until the connection is broken.  Various RMI methods
     * require a security token id in order to request data from the PelmeLio Agent.
     *
     */
    
    void getSecurityToken();
    
    /**Gets the current total count received for this call.
     *
     */
    int getTotal();
    
    /**Returns true if this call is done processing, false otherwise.
     *
     */
    boolean isDone();
    
    /**Returns true if this call is still new (hasn't called execute() yet), false otherwise.
     *
     */
    boolean isNew();
    
    /**Returns true if this call is running, false otherwise.
     *
     */
    boolean isRunning();
    

    /**Returns true if this is a synchronous call, false otherwise.
     */
    boolean isSynchronous();
    

    /** notify() is used to notify this class that a UpdateEvent has occured that this class is interested in.
     * @exception Exception thrown if there is an error in handling the event (from subclass)
     *@exception com.pelmelio.event.UnknownEventException thrown if the event is unknown
     *@exception IllegalArgumentException thrown if event is null
     */
    void notify( UpdateEvent event ) throws Exception, UnknownEventException, IllegalArgumentException;
    
    
    /**Removes the listener to this class, making this listener no longer notified of events.
     *
     *@param rmiCallListener UpdateEventListener to remove from this class.
     * @exception IllegalArgumentException thrown if the specified rmiCallListener is null.
     */
    UpdateEventRegistration removeUpdateListener( UpdateEventListener rmiCallListener ) throws IllegalArgumentException;
    
    
    /** Sets the id associated with this call.
     *  @param inRmiId long representing the rmiId to associate with this request.
     */
    void setRmiId( long inRmiId );
    
    
    
    /**stop() is used to stop the request.
     *
     *@return boolean true if the request could be stopped.
     */
    
    boolean stop();
    
    
    /**Sets the metrics on the RequestHandler.
     */
    void updateMetrics();
    
    /**
     * Status values returned by getStatus(). RequestHandler executes NEW calls, calls
     * checkStatus() on any status other than NEW or DONE, and waits for DONE before handing back
     * results from synchronous calls.
     */
    public static final int NEW = 0;
    /**
     * Any status besides NEW and DONE makes the RequestHandler loop call checkStatus().
     */
    public static final int RUNNING = 1;
    /**
     * Synchronous getRmiData callers poll until this value is reached, so a call that never sets
     * it blocks them forever.
     */
    public static final int DONE = 2;
    
}
