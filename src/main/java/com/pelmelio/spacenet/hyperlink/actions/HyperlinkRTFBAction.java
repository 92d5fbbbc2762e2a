/*
 * Handles a real-time file browsing hyperlink click in a table by doing all the work on a
 * background thread. The runner checks the event type, the hyperlink command, the license and the
 * user's privilege. It then reads the agent id and the hyperlink key from the clicked row and
 * sends a synchronous GetFSOs request through AgentGetFSODispatcher. If the returned error text is
 * empty it opens a file browser panel; otherwise notifyUserError picks a dialog. The rtfbRunning
 * flag is shared by actionPerformed and the runner: a new runner starts only while it is false,
 * and the runner's finally block clears it.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.dispatch.SynchronousSimpleObjectDispatchHelper;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.rmi.factories.SNRTFBFactory;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacenet.ui.SNFeatureTeaserInfo;
import com.pelmelio.spacenet.ui.filebrowser.SNFileBrowserPanel;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.UIUtilities;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class HyperlinkRTFBAction extends HyperlinkAction {

    /**
     * Compared with the clicked hyperlink's command in the runner; any other command makes the
     * runner return without sending a request.
     */
    public static String RTFB = "RTFB";
    private static final String AGENT_ERROR_TEXT = ResourceManager.getString("Agent_Info");
    public static String REAL_TIME_FILE_BROWSING = ResourceManager.getString("FileBrowser.File_Browser");
    private static String Unable_To_Establish_Connection_To_System
            = ResourceManager.getString("Error.Unable_To_Establish_Connection_To_System");
    private static String System_Is_Offline = ResourceManager.getString("Error.System_Is_Offline");
    public static final String NO_RTFB_PRIVILEGE_MESSAGE
            = "User does not have realtime file browsing privilege.";
    public static final String INSUFFICIENT_PRIVILEGE
            = ResourceManager.getString("INSUFFICIENT_PRIVILEGE");

    /**
     * Timeout handed to the synchronous dispatch helper: 300000 ms is five minutes of blocking on
     * the background thread.
     */
    private int MAX_WAITE_MS = 300000;
    /**
     * Set before the thread starts and cleared in the runner's finally block, so it is reset on
     * every exit path, including early returns and exceptions.
     */
    private boolean rtfbRunning = false;

    /**
     * Default constructor
     */
    public HyperlinkRTFBAction() {
    }

    /**
     * Starts the real-time file browsing lookup on a background thread,
     * unless one is already running.
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {

        // Clicks that arrive while a lookup is in progress are dropped, not queued.
        if(!rtfbRunning) {
            rtfbRunning = true;
            LuanchRTFBThread runner = new LuanchRTFBThread(e);
            // The runner blocks for up to MAX_WAITE_MS waiting on the agent, so it runs on its own
            // thread instead of the caller's.
            Thread theThread = new Thread(runner);
            theThread.start();
        }
    }

    /**
     * Shows the user an error dialog for a failed GetFSOs request.
     *
     * @param message error message returned by the request
     */
    private void notifyUserError(String message) {

        // did we have a problem making contact to the Agent or does it appear to be off line?
        if (message.indexOf("System Off Line: ") != -1) {

            // Any message containing "System Off Line: " gets the offline dialog; every other
            // message is logged and gets the generic connection-failure dialog.
            JOptionPane.showMessageDialog(Context.getClientFrame(), System_Is_Offline,
                    AGENT_ERROR_TEXT, JOptionPane.ERROR_MESSAGE);
        }
        else {

            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage("HyperlinkRTFBAction GetFSOs Error: " + message, 4);
            JOptionPane.showMessageDialog(Context.getClientFrame(), Unable_To_Establish_Connection_To_System,
                    AGENT_ERROR_TEXT, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * @return always null
     */
    public String[] getHyperLinkCommands() {
        // No commands are advertised; the runner matches on the hyperlink object's command
        // instead.
        return null;
    }

    /**
     * Calls the agent's GetFSOs method for the given agent id and path.
     */
    public class AgentGetFSODispatcher extends GetRecordDispatcherBase implements ISimpleObjectDispatcher {
        /**
         * The dispatcher's id is passed with the result
         */
        public static final long DISPATCHER_ID = 8973927334L;


        /**
         * The request is built at construction, so it is complete before the helper issues it.
         */
        public AgentGetFSODispatcher(String agent, String agentObjectID) {
            init(agent, agentObjectID);
        }

        /**
         * Status comes only from the error text: empty gives 0, non-empty gives 1. recordData
         * stays null in both cases, and the runner reads only the error message from the result.
         */
        protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
            String errorString = "";
            Object recordData = null;
            int status = 0;
            SimpleObjectDispatchResult dispatchResult;
            errorString = rmiCall.getErrorMessage();
            if (0 == errorString.length()) status = 0;
            else {
                status = 1;
                recordData = null;
            }
            dispatchResult = new SimpleObjectDispatchResult(DISPATCHER_ID, status, errorString,
                                                    recordData);
            // The result is delivered to the requester held by the base class.
            soRequester.acceptDispatchedResult(dispatchResult);
        }

        /**
         * Failures reuse the data path, so the caller sees a failure only as a non-empty error
         * string with status 1.
         */
        protected void grabAndDispatchRmiCallError(ITcRmiCall rmiCall) {
            // just drop through to general grab and dispatch call data...
            grabAndDispatchRmiCallData(rmiCall);
        }

        protected String getRequestName() {
            return "GetFSOs";
        }

        protected void init(String agent, String agentObjectID) {
            // set namespace and method name
            rmiInfo.addMethodAttribute("nameSpace", "rtfb");
            rmiInfo.addMethodAttribute("name", "GetFSOs");
            // agent and agentObjectID become the text of their parameter elements, so markup
            // characters in a path stay part of the value.
            rmiInfo.addMethodBody(XMLUtilities.createMethodParameter("agt_id", "string", agent));
            rmiInfo.addMethodBody(XMLUtilities.createMethodParameter("path", "string", agentObjectID));
            // get the rtfb table reference from the metadataService
            // and set the factories table output reference based upon that
            MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
            // A single SNRTFBFactory is bound to the SpaceNet_Enterprise_RTFB metadata table,
            // which sets how the response table is read.
            TcStreamingTableFactory [] factories = {
                new SNRTFBFactory(
                    metadataService.getTable("SpaceNet_Enterprise_RTFB"))
            };
            rmiInfo.setTableFactories(factories);
        }
    }
    
    /**
     * Runs the real-time file browsing request off the UI thread.
     */
    public class LuanchRTFBThread implements Runnable {

        /**
         * Captured at construction and read later on the background thread.
         */
        ActionEvent e = null;
        
        public LuanchRTFBThread(ActionEvent e) {
            
            this.e = e;
        }

        public void run() {
           
            try{
                // Non-table events end quietly; the finally block still clears rtfbRunning.
                if (!(e instanceof TCTableActionEvent))
                    return;
                TCTableActionEvent tableEvent = (TCTableActionEvent)e;
                TCTable aTable = (TCTable)e.getSource();
                // Maps the view selection to data-source coordinates. current[0] is the row and
                // current[1] the column, and every later cell read uses them.
                int[] current = getDataSourceRowAndColumn(aTable, tableEvent.getSelectedRow(), tableEvent.getSelectedColumn());
                // Text of the clicked cell; it appears later in the browser panel title.
                String visible = aTable.getDataSource().getTableDataItem(current[0], current[1]).toString();
                HyperlinkObject hyperLink = aTable.getHyperlinkDescription().getHyperlinkObject(current[1]);
                if (null == hyperLink)
                    return;

                String hyperLinkCmd = hyperLink.getHyperlinkCmd();
                if (false == hyperLinkCmd.equals(RTFB))
                    return;

                // Stops here when the feature is not licensed; the message and teaser info are
                // passed to UIUtilities.
                if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.RTFB,
                                "User not licensed for Real-Time File Browsing Feature. " +
                                "Exiting Real-Time File Browsing Event.",
                                SNFeatureTeaserInfo.RTFB_INFO)) {
                    return;
                }

                UserLoginDataNode dataNode = SpacedProperties.getCurrentUserLoginDataNode();
                // A missing or non-SpaceNet login node ends the lookup without a dialog, because
                // the privilege check needs the SN account object.
                if(null == dataNode || !(dataNode instanceof SNUserLoginDataNode)) {
                    return;
                }
                // Without the privilege, the user gets an information dialog and no request is
                // sent.
                if(!((SNUserLoginDataNode) dataNode).getSNAccountObject()
                    .hasRealtimeFileBrowsingPrivilege()) {
                    JOptionPane.showMessageDialog( Context.getClientFrame(),
                    NO_RTFB_PRIVILEGE_MESSAGE, INSUFFICIENT_PRIVILEGE, JOptionPane.INFORMATION_MESSAGE); 
                    return;
                }

                String agt_id;
                MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
                // The metadata table is looked up by the data model's internal name, so column
                // names resolve to indices in the same rows the view shows.
                DataTable dataTable = metadataService.getTable(((TCTableDataModel)aTable.getDataSource()).getDescription().getTableInternalName());

                // get the specific hyperlink column identified by the hyperlink command
                String hyperlinkColumnName = hyperLink.getHyperlinkKeyColDbName();
                // and get the column index
                int hyperlinkColumnIndex = dataTable.getIndexOfColumn(hyperlinkColumnName);
                // and then find out what the value actually is
                String hyperlinkKey = aTable.getDataSource().getTableDataItem(current[0], hyperlinkColumnIndex).toString();
                // The row's agt_id becomes the request's agt_id parameter, and the hyperlink key
                // column's value becomes its path parameter.
                int indexOfAgtId = dataTable.getIndexOfColumn("agt_id");
                agt_id = aTable.getDataSource().getTableDataItem(current[0],indexOfAgtId).toString();

                // now dispatch and get the FSO information
                AgentGetFSODispatcher fsoDispatcher = new AgentGetFSODispatcher(agt_id, hyperlinkKey);
                SynchronousSimpleObjectDispatchHelper dispatchHelper = new SynchronousSimpleObjectDispatchHelper(fsoDispatcher);
                dispatchHelper.setTimeOutMS(MAX_WAITE_MS);
                // Blocks this thread until the result arrives or MAX_WAITE_MS passes.
                SimpleObjectDispatchResult  dispatchResult = dispatchHelper.issueRequest();
                // An empty error string means success; sys_id, sys_name and fs_name are read only
                // in this case.
                if(dispatchResult.getErrorMessage().equals("")) {
                    // launch the file viewer
                    int indexOfSysId = dataTable.getIndexOfColumn("sys_id");
                    String sys_id = aTable.getDataSource().getTableDataItem(current[0],indexOfSysId).toString();
                    int indexOfSysName = dataTable.getIndexOfColumn("sys_name");
                    String sys_name = aTable.getDataSource().getTableDataItem(current[0],indexOfSysName).toString();
                    int indexOfSfsName = dataTable.getIndexOfColumn("fs_name");
                    String fs_name = aTable.getDataSource().getTableDataItem(current[0],indexOfSfsName).toString();
                    // The title is the resource label plus the clicked cell text in brackets: a
                    // cell showing "data" gives label + " [data]".
                    new SNFileBrowserPanel( sys_name, hyperlinkKey, agt_id,
                        REAL_TIME_FILE_BROWSING + " [" + visible + "]", sys_id, fs_name);
                }
                else {
                    // display this error to the user
                    notifyUserError(dispatchResult.getErrorMessage());
                }
            }
            catch(Exception x) {

                // Exceptions are only printed to the console; the user sees no dialog.
                x.printStackTrace();
            }
            finally{
                  
                // Runs on every exit, so the next click can start a new lookup.
                rtfbRunning = false;
            }       
        }        
    }
}
