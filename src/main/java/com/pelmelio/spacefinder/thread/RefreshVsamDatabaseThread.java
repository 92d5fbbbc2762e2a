/*
 * Asks a remote agent to refresh its VSAM database for one host and port, then reports the outcome
 * to a subclass. run copies the constructor's credentials onto the login node stored for host:port
 * and submits a RefreshVsamDatabase request through RequestHandler with an inner listener
 * attached. When the call event arrives, the listener judges success from the call's error message
 * and data, logs or shows any error, passes the result to doneRefreshVsamDatabase and removes the
 * call from RequestHandler.
 */
package com.pelmelio.spacefinder.thread;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;

import javax.swing.JOptionPane;

public abstract class RefreshVsamDatabaseThread extends Thread {
  /** Resource string used as the title of the refresh error dialog. */
  public static final String REFRESH_VSAMDB = ResourceManager.getString("RefreshVSAMDb", "spacefinder"); //$NON-NLS-1$ //$NON-NLS-2$
  /** Choosen host to refresh. */
  protected String host;
  /** The port to use. */
  protected int port;
  /** Login user name. */
  protected String userName;
  /** Login user password. */
  protected String password;

  /** Constructor.
   * @param host String
   * @param port int
   * @param username String
   * @param password String
   */
  public RefreshVsamDatabaseThread(String host, int port, String username, String password) {
    this.host = host;
    this.port = port;
    this.userName = username;
    this.password = password;
  }

  public synchronized void run() {
    SFUserLoginDataNode node = (SFUserLoginDataNode) SpacedProperties.getUserLoginDataNode(host, port);
    if (node != null) {
      node.setUserName(userName);
      // The credentials go onto the shared login node because that node is what the request below
      // carries.
      node.setDecryptedPassword(password,Context.getPassPhrase());

      try {
        TcRmiInfo info = new TcRmiInfo("RefreshVsamDatabase", node); //$NON-NLS-1$
        TcRmiEventListener listener = new RefreshVsamDatabaseListener(host, port);
        // The outcome is handled in the listener's notify, not here.
        RequestHandler.getInstance().create(info, listener);
      } catch(ClassNotFoundException cnfe) {
        LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
        logSvc.logMessage(cnfe);
      } catch(UnknownListenerException ule) {
        LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
        logSvc.logMessage(ule);
      } catch(UnknownEventException uee) {
        LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
        logSvc.logMessage(uee);
      }
    } else {
      // With no login node for host:port nothing is sent, so doneRefreshVsamDatabase is never
      // reached for this run.
      System.out.println("SFUserLoginDataNode for " + host + ":" + port + "not found...aborting database retrieval."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
  }

  /**
   * Receives the refresh result; the listener calls it with the outer thread's credentials and the
   * success flag it worked out.
   */
  protected abstract void doneRefreshVsamDatabase(String host, int port, String username, String password, boolean success);

  /**
   * The Event that gets called for the RefreshVsamDatabase command.
   */
  protected class RefreshVsamDatabaseListener extends TcRmiEventListener {
    /** Name of host located on the agent */
    protected String host;
    /** The port to use. */
    protected int port;

    /**
     * Constructor.
     * 
     * @param host
     *            Host name
     * @param port
     *            Port number
     */
    public RefreshVsamDatabaseListener(String host, int port) {
      this.host = host;
      this.port = port;
    }

    public synchronized void notify(UpdateEvent ev) throws Exception, UnknownEventException,
        IllegalArgumentException {
      // Keeps -1 when the event is not a TcRmiCallEvent.
      long callId = -1;
      String errMsg;
      boolean success = false;
      if(ev instanceof TcRmiCallEvent) {
        callId = ((ITcRmiCall) ev.getSource()).getRmiId();
        ITcRmiCall call = RequestHandler.getInstance().getCall(callId);
        errMsg = call.getErrorMessage();

        // A null message is treated as empty so the equals test below can run.
        if(null == errMsg)
          errMsg = ""; //$NON-NLS-1$
        // Success needs both an empty message and non-null data; for example, message "" with data
        // present is logged at level 3 and sets success.
        if(errMsg.equals("") && call.getRmiData() != null) { //$NON-NLS-1$
          LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
          logSvc.logMessage(ResourceManager.getString("RefreshDbThread.Success"), 3); //$NON-NLS-1$
          success = true;
        } else {
          // With null data nothing is logged or shown, and success stays false.
          if(call.getRmiData() == null) {
          } else {
            LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
            logSvc.logMessage(errMsg, 1);

            // A non-empty message with data present is also shown in an error dialog on the client
            // frame.
            JOptionPane.showMessageDialog(Context.getClientFrame(), errMsg,
                REFRESH_VSAMDB, JOptionPane.ERROR_MESSAGE);
          }
        }
        // The listener holds only host and port, so the credentials are read from the enclosing
        // thread; this runs for every call event, successful or not.
        doneRefreshVsamDatabase(host, port, RefreshVsamDatabaseThread.this.userName, RefreshVsamDatabaseThread.this.password, success);
      }
      RequestHandler.getInstance().remove(callId);
    }
  }
}
