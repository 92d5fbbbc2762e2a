package com.pelmelio.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSource;
import com.pelmelio.event.UpdateEventSourceHelper;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.security.EnterUserNamePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.thread.TcThreadManager;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TrafficIndicatorPanel;
import com.pelmelio.util.UserLoginDataNode;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

abstract public class TcRmiCall extends TcRmiEventListener implements
        UpdateEventSource, ITcRmiCall {

    /**************
     * C O N S T A N T S
     ***************/
    public static final int RECORD_RETRIEVAL_COUNT = 500;

    /**************
     * P R I V A T E D A T A
     **************/
    private static final String TRAFFIC_INDICATOR = ResourceManager
            .getString("Traffic_Indicator");

    private static final String ERROR_TEXT = ResourceManager
            .getString("Error");

    private static final String FRAMEWORK_LOGIN = ResourceManager
            .getString("System_Login");

    private static final String INFO = ResourceManager
            .getString("Info");

    /**************
     * P R O T E C T E D D A T A
     **************/
    protected int count = 0;
    protected long securityRmiId = -1;
    protected long cacheTime = 0;

    protected Vector dataSource = null;

    protected UpdateEventSourceHelper eventSourceHelper = null;

    protected long rmiId = -1;

    protected TcRmiInfo rmiInfo = null;

    private TrafficIndicatorPanel trafficIndicator = null;

    protected Vector rmiObjects = null;
    // 0 = new, 1 = running, 2 = done
    protected int status = 0;
    protected TcThreadManager threadManager = null;

    // start here for metrics
    protected long byteCount = 0;
    protected long agentProcessingTime = 0;

    protected Date startDate = null;

    protected Date endDate = null;
    // end here for metrics

    private boolean timeCounted = false;

    private boolean bytesCounted = false;

    private boolean finalizing = false;

    /**
     * TCRmiCall - Constructor
     * 
     * 
     */
    public TcRmiCall(TcRmiInfo rmiInfo) {
        super();

        startDate = new Date();

        this.rmiInfo = rmiInfo;

        // The helper accepts TcRmiEventListener targets and only the call and object event types.
        eventSourceHelper = new UpdateEventSourceHelper(
                TcRmiEventListener.class, new Class[] {
                        TcRmiCallEvent.class, TcRmiObjectEvent.class },
                1);

        rmiObjects = new Vector();

        // The traffic indicator is looked up once from the client toolbar, so a client frame must
        // exist when a call is built.
        trafficIndicator = (TrafficIndicatorPanel)
            Context.getClientFrame().getToolBar().getComponent(TRAFFIC_INDICATOR);
      
    }

    /**
     * @see com.pelmelio.event.UpdateEventSource#addUpdateListener(com.pelmelio.event.UpdateEventListener,java.lang.Class[])
     */
    public UpdateEventRegistration addUpdateListener(UpdateEventListener target,
            Class[] eventMask) throws IllegalArgumentException,
            UnknownListenerException, UnknownEventException {

        return eventSourceHelper.addUpdateListener(target, eventMask);

    }
    
    /**
     * checkStatus
     * 
     * 
     */

    public void checkStatus() {

        // first, check the status of all the objects
        // as soon our status is "done",
        // then we can send a DONE to the listener

        if (rmiObjects != null) {
            synchronized (rmiObjects) {
                for (int i = 0; i < rmiObjects.size(); i++) {
                    TcRmiObject rmiObject = (TcRmiObject) rmiObjects.elementAt(i);
                    if (!rmiObject.isRetrieved())
                        return;
                }
            }
        }

        // we need to give the extra thread that removes itself
        // from the thread pool a chance to do so before
        // notifying the listeners
        // that the call has finished
        try {
            // once all of the RMI objects are done
            // wait a little bit to give the
            // thread pool a chance to finish
            Thread.sleep(50);
        } catch (InterruptedException ex) {
            ;
        }

        // all the data is back and the thread has been removed from the pool

        status = 2;
        // Metrics are logged before the DONE event, so the summary is written even if a listener
        // fails.
        printMetricsSummary();

        // Any exception from the event send is printed and swallowed so checkStatus() itself never
        // throws.
        try {
            eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
        } catch (IllegalArgumentException ex0) {
            ex0.printStackTrace();
        } catch (UnknownEventException ex1) {
            ex1.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * cleanup
     * 
     * 
     */

    public void cleanup() {

        ((LogService) ServiceMgr
                .getService("com.pelmelio.service.LogService")).logMessage(
                        "Removing RMI ID: " + getRmiId(), 3);

        // remove all data
        if (!finalizing) {
            trafficIndicator.stop();
            // Undoes the protect(true) set in execute().
            Context.getClientFrameInterface().protect(false);
        }

        if (null != rmiObjects) {
            // Objects are removed from the end backwards, so the indices still to visit do not
            // shift as the vector shrinks.
            for (int i = rmiObjects.size() - 1; i >= 0; i--) {
                TcRmiObject rmiObject = (TcRmiObject) rmiObjects.remove(i);
                rmiObject.cleanup();
            }
        }

        // need to remove the Rmi object that is
        // processing the security token
        // or we will have a memory leak
        if (securityRmiId != -1) {
            RequestHandler.getInstance().remove(securityRmiId);
        }

        // After destroy() the helper no longer delivers events; stop() calls destroy() first and
        // then cleanup() calls it again.
        eventSourceHelper.destroy();

    }

    /**
     * execute
     * 
     * 
     */

    public void execute(TcThreadManager manager) {

        threadManager = manager;
        trafficIndicator.start();
        Context.getClientFrameInterface().protect(true);

        // With no records there is nothing to dispatch: the user is told, the call is marked done
        // and listeners get DONE right away, so they never wait on an empty call.
        if (getTotal() == 0) {
            JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager
                    .getString("No_Records_Found"), INFO,
                    JOptionPane.INFORMATION_MESSAGE);
            status = 2;
            try {
                eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
            } catch (IllegalArgumentException ex0) {
                ex0.printStackTrace();
            } catch (UnknownEventException ex1) {
                ex1.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without a thread manager or object list nothing can run, so the call is finished at
            // once instead of staying at status 1.
            if (threadManager != null && rmiObjects != null) {
                for (int i = 0; i < rmiObjects.size(); i++) {
                    TcRmiObject rmiObject = (TcRmiObject) rmiObjects
                            .elementAt(i);
                    // Each object gets this call's id as its parent before it is queued, so it is
                    // set before any thread can run the object.
                    rmiObject.setParentID(getRmiId());
                    threadManager.add(rmiObjects.elementAt(i));
                }

                status = 1;
            } else {
                status = 2;
                try {
                    eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
                } catch (IllegalArgumentException ex0) {
                    ex0.printStackTrace();
                } catch (UnknownEventException ex1) {
                    ex1.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * finalize
     * 
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        // Finalization runs the same cleanup, without touching the shared traffic indicator or
        // the client UI, so an unreleased call still frees its objects and its security token
        // entry when collected.
        finalizing = true;
        cleanup();
    }

    /**
     * @return the byteCount
     */
    public long getByteCount() {

        long byteCount = 0;

        if ((rmiObjects != null) && (rmiObjects.size() > 0)) {
            for (int i = 0; i < rmiObjects.size(); i++) {
                TcRmiObject rmiObject = (TcRmiObject) rmiObjects.elementAt(i);
                byteCount += rmiObject.getByteCount();
            }
        }
        return byteCount;
    }

    public long getByteCount(long rmiId) {

        long byteCount = 0;

        // The cached call's bytes are added only on the first successful lookup; later calls
        // return 0, so repeated summing does not count them twice. A missing cached call leaves
        // the flag unset so a later call can try again.
        if (!bytesCounted) {
            // get the cached rmi call
            ITcRmiCall cachedRmi = RequestHandler.getInstance().getCall(rmiId);
            if (cachedRmi != null) {
                byteCount += cachedRmi.getByteCount();
                bytesCounted = true;
            }
        }
        return byteCount;
    }

    /**
     * @return the agentProcessingTime
     */
    public long getAgentProcessingTime() {

        long processingTime = 0;
        
        if ((rmiObjects != null) && (rmiObjects.size() > 0)) {
            for (int i = 0; i < rmiObjects.size(); i++) {
                TcRmiObject rmiObject = (TcRmiObject) rmiObjects.elementAt(i);
                processingTime += rmiObject.getAgentProcessingTime();
            }
        }
        
        return processingTime;
    }

    public long getAgentProcessingTime(long rmiId) {

        long processingTime = 0;

        // Same one-time rule as getByteCount(long): the cached call's time is returned only once.
        if (!timeCounted) {
            // get the cached rmi call
            ITcRmiCall cachedRmi = RequestHandler.getInstance().getCall(rmiId);
            if (cachedRmi != null) {
                processingTime += cachedRmi.getAgentProcessingTime();
                timeCounted = true;
            }
        }

        return processingTime;
    }

    public long getCachedTime() {
        return cacheTime;
    }

    /**
     * getCount
     * 
     * @return int
     */
    abstract public int getCount();

    /**
     * getErrorMessage
     * 
     * 
     */

    public String getErrorMessage() {
        Object rmiData = null;

        if (rmiObjects != null) {
            for (int i = 0; i < rmiObjects.size(); i++) {
                TcRmiObject rmiObject = (TcRmiObject) rmiObjects.elementAt(i);
                if (rmiObject.isRetrieved()) {
                    // Returns the first non-empty message among retrieved objects, in list order;
                    // objects not yet retrieved are skipped, and "" means no error.
                    if (rmiObject.getErrorMessage().length() > 0)
                        return rmiObject.getErrorMessage();
                }
            }
        }

        return "";
    }

    /**
     * getRmiData
     * 
     * @return Object
     */

    public Object getRmiData() {
        if ((rmiObjects != null) && (rmiObjects.size() > 0))
            return getRmiData(rmiInfo.getDefaultTableName());

        return null;
    }

    /**
     * getRmiData
     * 
     * @param name
     *                String
     * @param sequenceId
     *                int
     * @return Object
     */

    public Object getRmiData(String name, int sequenceId) {

        // Negative sequence ids are rejected up front; an id no object has returns null, and if
        // several match, the last one in the list wins.
        if (sequenceId < 0) {
            throw new ArrayIndexOutOfBoundsException(
                    "Sequence number is out of bounds");
        }

        Object rmiData = null;

        synchronized (rmiObjects) {
            for (int i = 0; i < rmiObjects.size(); i++) {
                if (((TcRmiObject) rmiObjects.elementAt(i)).getSequenceId() == sequenceId) {
                    rmiData = ((TcRmiObject) rmiObjects.elementAt(i))
                            .getRmiData(name);
                }
            }
        }

        return rmiData;
    }

    /**
     * getRmiData
     * 
     * @param name
     *                String
     * @return Object
     */

    public abstract Object getRmiData(String name);

    /**
     * getRmiId
     * 
     * 
     * @return long
     */

    public long getRmiId() {
        return rmiId;
    }

    /**
     * getStatus
     * 
     * 
     * @return int
     */

    public int getStatus() {
        return status;
    }

    /**
     * getSecurityToken These call can be in error if the user has bad
     * credentials
     * 
     * 
     */

    public void getSecurityToken() {
        Object obj = null;

        if (rmiInfo.getUserData().needsUsesCredentials()) {
            // give us a local variable copy
            // of the original parms
            UserLoginDataNode userData = (UserLoginDataNode) rmiInfo
                    .getUserData().clone();

            // grab a security token

            // set the security token -1

            userData.setEncryptedCommunication(true);
            userData.putSecurityToken(-1);
            userData.setUsesCredentials(true);

            try {
                // A separate "GetSecurityToken" call is created and its id kept in securityRmiId
                // so cleanup() can remove it from the RequestHandler later.
                securityRmiId = RequestHandler.getInstance().create(
                        new TcRmiInfo("GetSecurityToken", userData));
            } catch (ClassNotFoundException ex1) {
                System.out.println("GetSecurityToken failed: "
                        + ex1.getMessage());
                return;
            } catch (IllegalArgumentException ex0) {
                ex0.printStackTrace();
            } catch (UnknownListenerException ex1) {
                ex1.printStackTrace();
            } catch (UnknownEventException ex2) {
                ex2.printStackTrace();
            }

            Integer securityToken = null;

            // pull it from the buffer
            if ((securityToken = (Integer) RequestHandler.getInstance()
                    .getRmiData(securityRmiId, null)) != null) {
                // user this temp token to set the value
                // in the original UserLoginNode
                rmiInfo.getUserData().putSecurityToken(securityToken);

                // add it to the rmi request
                rmiInfo.addRequestAttribute("securityToken",
                        Integer.toString(rmiInfo.getUserData()
                                .getSecurityToken()));
            }

        }
    }

    /**
     * getTotal
     * 
     * 
     * @return int
     */
    abstract public int getTotal();

    /**
     * init
     * 
     * @throws Exception
     */

    protected void init() throws Exception{

        // The token call itself cannot carry a token, so it sends the user name and decrypted
        // password instead; every other call that needs credentials sends a security token.
        if (rmiInfo.getCall().equals("GetSecurityToken")) {
            if (rmiInfo.getUserData().isCredentialAvailable()) {
                // set the userName and password instead of the security token
                rmiInfo.addRequestAttribute("userName", rmiInfo
                        .getUserData().getUserName());
                rmiInfo.addRequestAttribute("userPassword", rmiInfo
                        .getUserData().getDecryptedPassword(
                                Context.getPassPhrase()));
            } else {
                String systemName = rmiInfo.getUserData().getSystemName();
                int port = rmiInfo.getUserData().getPort();

                // The dialog is modal, so show() returns only after the user closes it; the stored
                // login node is then read back from SpacedProperties to pick up whatever was
                // entered.
                new EnterUserNamePasswordDlg(Context.getClientFrame(),
                        FRAMEWORK_LOGIN, true, systemName, port).show();
                UserLoginDataNode userNode = (UserLoginDataNode) SpacedProperties
                        .getUserLoginDataNode(systemName, port);

                // If the user cancelled or entered nothing, no credentials are added and the
                // request goes out without them.
                if (userNode.isCredentialAvailable()) {

                    rmiInfo.addRequestAttribute("userName", userNode
                            .getUserName());
                    rmiInfo.addRequestAttribute("userPassword",

                                userNode.getDecryptedPassword(Context
                                    .getPassPhrase()));

                    // copy the UserLoginDataNode from the instance we created
                    // with the userNode
                    // from SpacedProperties (should contain the username and
                    // pass word
                    rmiInfo.setUserData(userNode);

                    // we need to be sure that we erase the duration since this
                    // is an in memory cached
                    // value
                    userNode.eraseRMIDurationCachedUserCredential();
                }
            }
        } else { // need to add the security token to the call

            // make sure that we are using the user name and password instead of
            // the security token
            // if we do not have one

            if (rmiInfo.getUserData().needsUsesCredentials()) {
                // first see if we actually have a security token in this temp
                // UserLoginDataNode
                if (rmiInfo.getUserData().getSecurityToken() == -1) {
                    // getSecurityToken() writes the new token into rmiInfo's user data, so the
                    // re-read of the token just below is how a failure shows up; a token still at
                    // -1 means no token came back.
                    getSecurityToken();

                    // test if the security token is still -1
                    if (rmiInfo.getUserData().getSecurityToken() == -1) {
                        // get a token that failed
                        Object[] messageArguments = { rmiInfo.getUserData().getSystemName(),
                                String.valueOf(rmiInfo.getUserData().getPort())};
                        
                        String message = java.text.MessageFormat.format(
                                ResourceManager.getString("Error.Host_Not_Responding"), messageArguments);

                        ((LogService) ServiceMgr
                                .getService("com.pelmelio.service.LogService"))
                                .logMessage(message, 1);
                        SpacedProperties.getCurrentUserLoginDataNode()
                                .setConnectionStatus(2);
                        ModuleMgr.getCurrentSelectedModuleSystemDriver()
                                .initSelection();
                        URL imgURL = this.getClass().getResource(
                                "/com/pelmelio/ui/image/WorkstationDisabled20.gif");
                        ImageIcon icon = new ImageIcon(imgURL);
                        JOptionPane
                                .showMessageDialog(Context.getClientFrame(),
                                        message, ERROR_TEXT,
                                        JOptionPane.ERROR_MESSAGE, icon);
                        // stop() runs before the throw so the traffic indicator, the UI protection
                        // and any thread pool entry for this call are released; the caller only
                        // sees the exception, not a DONE event.
                        stop();
                        throw new Exception("Unable to get security token. Agent is not responding");
                    } else {
                        // A token was obtained, so the connection status goes back to 0 both in
                        // the current configured node, which may be null, and in this call's user
                        // data; the failure branch sets it to 2.
                        UserLoginDataNode configLoginDataNode = SpacedProperties
                                .getCurrentUserLoginDataNode();
                        if (null != configLoginDataNode) {
                            configLoginDataNode
                                    .setConnectionStatus(0);

                        }
                        rmiInfo.getUserData().setConnectionStatus(
                                0);
                    }
                } else
                    // we should have a security token
                    rmiInfo.addRequestAttribute("securityToken",
                            Integer.toString(rmiInfo.getUserData()
                                    .getSecurityToken()));
            }
        }

    }

    /**
     * isCachable
     * 
     * @return boolean
     */
    abstract public boolean isCachable();

    /**
     * isDone
     * 
     * 
     * @return boolean
     */

    public boolean isDone() {
        return (status == 2);
    }

    /**
     * isNew
     * 
     * 
     * @return boolean
     */

    public boolean isNew() {
        return (status == 0);
    }

    /**
     * isRunning
     * 
     * 
     * @return boolean
     */

    public boolean isRunning() {
        return (status == 1);
    }

    /**
     * isSynchronous
     * 
     * @return boolean
     */
    abstract public boolean isSynchronous();

    /**
     * 
     * @param event
     *            UpdateEvent
     * @throws Exception
     * @throws UnknownEventException
     * @throws IllegalArgumentException
     */

    public void notify(UpdateEvent event) throws Exception,
            UnknownEventException, IllegalArgumentException {
        if (event instanceof TcRmiObjectEvent) {
            // count tracks how many object events have passed through; each one is forwarded to
            // this call's own listeners unchanged. Other event types are ignored.
            count++;
            eventSourceHelper.sendEvent(event);
        }
    }

    /**
     * Print Rmi metric summary
     * 
     */
    private void printMetricsSummary() {

        // update end date and processing time
        updateMetrics();

        // processTime is wall-clock time from construction to this summary, in milliseconds.
        long processTime = endDate.getTime() - startDate.getTime();

        String metric = "";
        // preface the metric summay with lines to differentiate on the message
        // viewer
        metric += "------ Rmi Metrics Summary ------";

        metric += "\nRmi Call: " + rmiInfo.getCall();

        metric += "\nRmi start time: " + startDate.toString();

        metric += "\nRmi end time: " + endDate.toString();

        metric += "\nRmi duration (millisecs): " + processTime;

        metric += "\nAgent Rmi duration (millisecs): " + agentProcessingTime;

        // Client time is the total minus the agent's share; for example 3000 ms total with 1200 ms
        // agent gives 1800 ms client.
        metric += "\nClient Rmi duration (millisecs): "
                + (processTime - agentProcessingTime);

        metric += "\nBytes transfered: " + byteCount;

        // handle if the seek sec's > 0
        // prevent divide by 0 exception

        if ((processTime / 1000) > 0) {
            metric += "\nTransfer rate (bytes/sec): "
                    + (byteCount / (processTime / 1000)) + " B/s";
        } else {
            metric += "\nTransfer rate (bytes/sec): 0 B/s";
        }

        ((LogService) ServiceMgr
                .getService("com.pelmelio.service.LogService")).logMessage(
                metric, 4);

    }

    /**
     * Remove a listener
     * 
     * @param target
     *            UpdateEventListener
     * @throws IllegalArgumentException
     */

    public UpdateEventRegistration removeUpdateListener(UpdateEventListener target)
            throws IllegalArgumentException {

        return eventSourceHelper.removeUpdateListener(target);

    }

    /**
     * setRmiId
     * 
     * @param rmiId
     *                long
     */

    public void setRmiId(long rmiId) {
        this.rmiId = rmiId;
    }

    /**
     * stop
     * 
     * 
     * @return boolean
     */

    public boolean stop() {

        eventSourceHelper.destroy();

        // Status is set to done before cleanup so isDone() is already true while resources are
        // released.
        status = 2;
        cleanup();
        // Returns the thread manager's result for this rmiId, or true when the call was never
        // executed.
        if (threadManager != null)
            return threadManager.stop(rmiId);
        return true;
    }

    /**
     * updateMetrics Called to update the end date after an Rmi run and to
     * gather any internal metrics
     * 
     */
    public synchronized void updateMetrics() {

        // update end date
        endDate = new Date();

        // add pulled agent processing time
        agentProcessingTime += getAgentProcessingTime();

        // add pulled value for byte count
        byteCount += getByteCount();

    }

    /**
     * Subclasses that support element-key lookup must override this; the base version always
     * throws.
     */
    public Object getRmiDataByElementKey(String elementKey) {
        throw new UnsupportedOperationException(
                "Apparently this subclass of TcRmiCall does not override and implement getRmiDataByElementKey.");
    }

}
