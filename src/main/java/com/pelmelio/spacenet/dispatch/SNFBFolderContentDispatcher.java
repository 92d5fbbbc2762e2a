/*
 * Requests the files and folders under one path on one system, using a GetFSOs call in the rtfb
 * namespace, and shows them in the file browser. The constructor stores the browser, system name,
 * path and extra-column map, then runs init. init builds a streaming, synchronous request with one
 * factory that reads rows against a metadata table. When the call returns,
 * grabAndDispatchRmiCallData fills a table from the "Folder Content" data and registers it for
 * printing. It also gives the browser the "Folder Directory" names as sub-elements of the path and
 * shows a panel titled with the system and path. The same metadata table drives both the factory
 * and that panel.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.rmi.factories.SNRTFBContentFactory;
import com.pelmelio.spacenet.ui.filebrowser.SNFBDisplayPanel;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.filebrowser.FileBrowser;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Dispatcher for the real-time file browser which gets all files/folders within a certain path.
 */
public class SNFBFolderContentDispatcher extends SNTableViewDispatcherBase implements IDispatcher
{
	/**
	 * Stays null when the request cannot be built; init then logs and returns before any factory
	 * is attached.
	 */
	protected TcRmiInfo rmiInfo = null;
	private FileBrowser fileBrowser;
	private String sysName;
	private String path;
	/**
	 * Handed unchanged to SNRTFBContentFactory, so any extra columns it describes end up in the
	 * parsed rows.
	 */
	private HashMap addColumn;
	/**
	 * Fetched once in init and reused by the display panel, so the panel and the factory read the
	 * same column definitions.
	 */
	private DataTable dt;
	public static final String FILE_BROWSER_FOLDER_CONTENT = "SpaceNet_Enterprise_RTFB_Content";
	
	public SNFBFolderContentDispatcher(FileBrowser fileBrowser, String sysName, String path, HashMap addColumn)
	{
		super();
		this.fileBrowser = fileBrowser;
		this.sysName = sysName;
		this.path = path;
		this.addColumn = addColumn;
		// Must run after the fields are assigned, because init reads addColumn when it creates the
		// factory.
		init();
	}
	
	protected String getRequestName() {
		return "GetFSOs";
	}

	private void init()
	{
//		Build the request
		rmiInfo = buildRmiRequestFromName(getRequestName());
		if (rmiInfo == null)
		{
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage("Unable to create RMIInfo object", 1);
			return;
		}
		
//		Request all fields
		rmiInfo.addMethodBody("RequestFields", "allFields", "true");
		// Streaming lets the factory parse rows as they arrive; synchronous makes the call finish
		// before the data is dispatched.
		rmiInfo.setStreaming(true);
		rmiInfo.setSynchronous(true);
		rmiInfo.addMethodAttribute("nameSpace", "rtfb");
//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// Also the key under which the call's parsed data is read back in
		// grabAndDispatchRmiCallData.
		dt = metadataService.getTable(FILE_BROWSER_FOLDER_CONTENT);
		TcStreamingTableFactory[] factories = {new SNRTFBContentFactory(dt, addColumn)};
		rmiInfo.setTableFactories(factories);
	}
	
	protected void grabAndDispatchRmiCallData(ITcRmiCall tcRmiCall) {
//		Get the HashMap from the RMI call
		HashMap realTime_FolderContent_Map = (HashMap)tcRmiCall.getRmiData(FILE_BROWSER_FOLDER_CONTENT);
		
		// check if our request returned an error
		if (RequestHandler.getInstance().getErrorMessage(rmiId).length() > 0)
		{
			// The failure is only logged at level 1; the method then goes on to build the table
			// from whatever data the call returned.
			LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			StringBuffer sb = new StringBuffer("RMI Call ");
			sb.append(rmiId).append(" failed: ").append(RequestHandler.getInstance().getErrorMessage(rmiId));
			logService.logMessage(sb.toString(), 1);
		}
		
		// get the total number and create empty table
		String tableName = FILE_BROWSER_FOLDER_CONTENT;
		// The row total reported by the call sizes the empty table before its cells are filled.
		int total = tcRmiCall.getTotal();
		TCTable folderContentTable = createEmptyTCTable(tableName, total);
		
		String tcTableName = folderContentTable.getViewDescription().getTableDisplayName();
		TCVectorDataSource tds = (TCVectorDataSource)folderContentTable.getDataSource();
		// The "Folder Content" entry of the returned map becomes the table's rows.
		tds.setCells((Vector)realTime_FolderContent_Map.get("Folder Content"));//set data for folder content table
	    addPrintableNode(tcTableName, tableName, folderContentTable, null);
		// The panel title joins the system and path with a colon, so sysName "srv1" and path
		// "/data" give "srv1:/data".
		SNFBDisplayPanel fileBrowserDisplayPanel = new SNFBDisplayPanel(folderContentTable, dt, sysName + ":" + path);
		
		Vector folderVector = (Vector)realTime_FolderContent_Map.get("Folder Directory");
		// Each folder entry is turned into a string with toString, so a vector of three entries
		// gives a three-name array in the same order.
		String[] vectorArray = new String[folderVector.size()];
		Iterator it = folderVector.iterator();
		int i = 0;
		while (it.hasNext())
		{
			vectorArray[i++] = it.next().toString();	
		}
		// Passes false where SNFBSubFolderDispatcher passes true for the same call; it runs before
		// displayFolderContent so the tree already holds the sub-elements.
		this.fileBrowser.addSubelementToFolder(path, vectorArray, false);//get folder directory and set it on file browser
		this.fileBrowser.displayFolderContent(path, fileBrowserDisplayPanel);
		// check Proactivity Privilege. if not, for "Launch Action", just grey it out.
		checkProactivityPrivilege(folderContentTable);
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall tcRmiCall, int rmiSp) {
	}
	/**
	 * Enables the "Launch Action" popup item only for users with the proactivity privilege.
	 */
	private void checkProactivityPrivilege(TCTable folderContentTable) {
		// Reads the privilege from the current login node, cast to the SpaceNet login type.
		SNUserLoginDataNode nodeObj = (SNUserLoginDataNode) SpacedProperties.getCurrentUserLoginDataNode();
        boolean hasProActivityPrivilege = nodeObj.getSNAccountObject().hasProActivityPrivilege();
        JPopupMenu popups = folderContentTable.getPopups();
        int count = popups.getComponentCount();
        // Menu items are matched by their exact localized label, so only items whose text equals
        // this string are changed and all others are left as they are.
        String actionstr = ResourceManager.getString("PopupMenu.Launch_Action");
        for (int ii = 0; ii < count; ii++) {
            Component child = popups.getComponent(ii);
            if (child instanceof JMenuItem) {
                if (((JMenuItem) child).getText().equals(actionstr)) {
                    // Sets the state both ways, so a matching item ends up enabled or disabled to
                    // match the privilege, whatever its earlier state.
                    if (!hasProActivityPrivilege) {
                        child.setEnabled(false);
                    } else {
                        child.setEnabled(true);
                    }
                }
            }
        }
	}
	
}
