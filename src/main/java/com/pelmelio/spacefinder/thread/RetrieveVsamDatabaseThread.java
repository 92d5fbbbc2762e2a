package com.pelmelio.spacefinder.thread;

import com.pelmelio.event.UnknownEventException;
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

import java.util.HashMap;
import java.util.Iterator;

/**
 * Background thread that asks the agent at host:port for its VSAM database summary and hands the
 * result to databaseInfoReceived.
 */
public abstract class RetrieveVsamDatabaseThread extends Thread {
  /** The host to retrieve. */
  protected String host;
  /** The port to use. */
  protected int port;
  /** Login user name */
  protected String userName;
  /** Login user password. */
  protected String password;
  /**
   * Indicates if a full retrieve should be done (count of records in each
   * dataset).
   */
  protected boolean countRecords;

  /**
   * Constructor.
   *
   * @param host
   *            String
   * @param port
   *            int
   * @param userName
   *            String
   * @param password
   *            String
   * @param countRecs
   *            boolean
   */
  public RetrieveVsamDatabaseThread(String host, int port, String userName, String password,
      boolean countRecs) {
    this.host = host;
    this.port = port;
    this.userName = userName;
    this.password = password;
    this.countRecords = countRecs;
  }

  /**
   * Start the VSAM retrieve thread.
   */
  public synchronized void run() {
    SFUserLoginDataNode node = (SFUserLoginDataNode) SpacedProperties.getUserLoginDataNode(host, port);
    if (node != null) {
      node.setUserName(userName);
      node.setDecryptedPassword(password,Context.getPassPhrase());

      try {
        TcRmiInfo info = new TcRmiInfo("GetVsamDatabaseSummary", node);
        info.setRmiCall("GetVsamDatabaseSummary");
        // The attribute is only sent to turn record counting off; when countRecords is true the
        // agent's default is used.
        if (!countRecords) {
          info.addMethodAttribute("countRecords", "false");
        }
        GetVsamDatabaseSummaryListener listener = new GetVsamDatabaseSummaryListener(host, port);
        RequestHandler.getInstance().create(info, listener);
      } catch(Exception e) {
        LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        logSvc.logMessage(e);
      }
    } else {
      LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
      logSvc.logMessage(
          "SFUserLoginDataNode for "
              + host
              + ":"
              + port
              + "not found...aborting database retrieval.",
          1);
    }
  }

  /**
   * Used to handle the retrieval of database information of the type HashMap.
   *
   * @param databaseInfo
   *            HashMap
   */
  protected abstract void databaseInfoReceived(HashMap databaseInfo);

  /**
   * The Event that gets called for the GetVsamDatabaseSummary command.
   */
  protected class GetVsamDatabaseSummaryListener extends TcRmiEventListener {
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
    public GetVsamDatabaseSummaryListener(String host, int port) {
      this.host = host;
      this.port = port;
    }

    /**
     * For a call event, databaseInfoReceived is always called, with an empty map if the call
     * returned no data.
     */
    public synchronized void notify(UpdateEvent ev) throws Exception, UnknownEventException,
        IllegalArgumentException {
      HashMap summaryMap = null;
      HashMap vsamDatabaseInfoHashMap = new HashMap();
      long callId = -1;

      if(ev instanceof TcRmiCallEvent) {
        callId = ((ITcRmiCall) ev.getSource()).getRmiId();
        summaryMap = (HashMap) RequestHandler.getInstance().getCall(callId).getRmiData();

        if(summaryMap != null) {
          SFUserLoginDataNode dataNode = (SFUserLoginDataNode) SpacedProperties
              .getUserLoginDataNode(host, port);
 
          // An empty summary leaves the node's existing database list in place; a non-empty one
          // replaces it. Names already in the list are still added again when the summary is empty
          // only if keys exist, so the list never grows past the summary after a clear.
          if(!summaryMap.isEmpty()) {
            dataNode.getMultiDBList().clear();
          }

          Iterator it = summaryMap.keySet().iterator();

          while(it.hasNext()) {
            String mDBName = (String) it.next();
            dataNode.getMultiDBList().add(mDBName);

            vsamDatabaseInfoHashMap.put(mDBName, summaryMap.get(mDBName));
          }

          dataNode.setVsamDatabaseInfoHashMap(vsamDatabaseInfoHashMap);
          // Resets the node's security token to -1 after new database info is stored.
          dataNode.putSecurityToken(-1);
        }
        databaseInfoReceived(vsamDatabaseInfoHashMap);
      }
      // Removes the call from the request handler; callId is -1 when the event was not a call
      // event.
      RequestHandler.getInstance().remove(callId);
    }
  }
}
