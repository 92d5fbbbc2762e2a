/*
 * Drives the SpaceFinder module inside the client frame: it fills the workbench tree, menus and
 * workspace tabs, and talks to managed hosts through RMI requests registered with the
 * RequestHandler singleton. Connecting sends either a plain GetHostSummary request or, until some
 * host has answered with the TSF product attribute, a Ping whose listener then sends
 * GetHostSummary; the private static hasConnectToTSFAgent flag records that switch for every
 * instance. Listener classes are found by reflection from the request name, and their callbacks
 * set connection statuses on SpacedProperties login nodes through switchSystems or pingSystems
 * before rebuilding the GUI with updateGUI. Systems are handled as "host:port" strings, and only
 * those whose login node is an SFUserLoginDataNode count as managed here.
 */
package com.pelmelio.spacefinder.modules;

import com.klg.jclass.table.JCTable;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.framework.filters.ViewContextNode;
import com.pelmelio.modules.ILicenseableFeatures;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.ModuleSystemDriverBase;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.security.AgentHostCredentialDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.IService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.framework.preferences.SpaceFinderDefaultPreferences;
import com.pelmelio.spacefinder.service.ModuleServiceMgr;
import com.pelmelio.spacefinder.service.SpaceFinderPersistenceService;
import com.pelmelio.spacefinder.thread.RefreshVsamDatabaseThread;
import com.pelmelio.spacefinder.thread.RetrieveVsamDatabaseThread;
import com.pelmelio.spacefinder.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacefinder.ui.SFTabControl;
import com.pelmelio.spacefinder.ui.SelectDatabaseDialog;
import com.pelmelio.spacefinder.ui.config.ConfigureSystems;
import com.pelmelio.spacefinder.util.SFSelectedSystemInfo;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoHeader;
import com.pelmelio.ui.InitialPanel;
import com.pelmelio.ui.LicenseInfoDialog;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.SystemJList;
import com.pelmelio.ui.TCMenuAndToolBarBuilder;
import com.pelmelio.ui.TCViewPanel;
import com.pelmelio.ui.TCXMLTree;
import com.pelmelio.ui.TCXMLTreeNodeUserObject;
import com.pelmelio.ui.TreeIconWorkBench;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.config.IConfigureSystemsDialog;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.util.ConvertContextKey;
import com.pelmelio.util.SaveToCSV;
import com.pelmelio.util.SelectedSystemInfo;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * System driver of the SpaceFinder module.
 */
public class ModuleSystemDriver extends ModuleSystemDriverBase implements IModuleSystemDriver {

    /**
     * Used to look up this module's factory, as the bundle name for REFRESH_VSAMDB and as the
     * value of getModuleName.
     */
    public static final String SPACEFINDER_MODULE_NAME = "spacefinder";
    private static final String VIEW_NAME = ResourceManager.getString("TabbedPanes.View.Name");
    private static final String EXPORT_MESSAGE = ResourceManager.getString("Error.No_Exportable_Data");
    /**
     * The same text serves as log line, dialog title and lookup key for the refresh menu item in
     * the menu bar; when getMenuItem finds nothing, the enable and disable steps are skipped.
     */
    private static final String REFRESH_VSAMDB = ResourceManager.getString("RefreshVSAMDb", SPACEFINDER_MODULE_NAME);
    private static final String NOTICE_TEXT = ResourceManager.getString("Notice");
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String SELECT_DB_TEXT = ResourceManager.getString("Database.Select");
    private static final String LICENSE_INFO_TEXT = ResourceManager.getString("License.Info");
    protected static final String EDIT_USER_CREDENTIAL_FOR_PROACTIVITY = ResourceManager.getString("PopupMenu.EditUserCredentialForProactivity");
    /**
     * Starts as a fresh SFSelectedSystemInfo from the constructor and is replaced only through
     * setSelectedSystemInfo; getSystemInfoPropertyMap reads every property from it.
     */
    private SFSelectedSystemInfo selectedSystemInfo;
    
    /**
     * The stored byte-calculation preference is compared with these localized labels by equals, so
     * the preference holds the label text itself rather than a code.
     */
    private static final String BYTE_CALCULATION_METHOD_IBM = ResourceManager.getString("Preferences.Byte_Calculation_Method.IBM");
    private static final String BYTE_CALCULATION_METHOD_KIBIBYTE = ResourceManager.getString("Preferences.Byte_Calculation_Method.Kibibyte");
    private static final String BYTE_CALCULATION_METHOD_TRUE_BYTE = ResourceManager.getString("Preferences.Byte_Calculation_Method.True_Byte");
    
    

	/**
	 * Resolved on the classpath by updateMenu through getResource.
	 */
	private static String menuAndToolBarDescriptionFilename = 
        "/com/pelmelio/spacefinder/ui/SFinderMenuAndToolBarUI.properties";

    // These are the strings used in the "system properties" string list
    private static final String OPERATING_SYSTEM = ResourceManager.getString("SystemProperties.Operating_System");
    private static final String MANUFACTURER = ResourceManager.getString("SystemProperties.Manufacturer");
    private static final String SMS_CONTROLLED = ResourceManager.getString("SystemProperties.SMSControlled");
    private static final String CPU_SERIAL = ResourceManager.getString("SystemProperties.CPU.Serial");
    private static final String MODEL = ResourceManager.getString("SystemProperties.Model");
    private static final String CPUID = ResourceManager.getString("SystemProperties.CPU.ID");
    private static final String DOMAIN = ResourceManager.getString("SystemProperties.Domain");
    private static final String TYPE = ResourceManager.getString("SystemProperties.Type");


	/**
	 * XML description of the workbench tree, handed with the module factory to TreeIconWorkBench
	 * in the constructor.
	 */
	private static String treeDescriptionFilename =
        "/com/pelmelio/spacefinder/ui/sftree.xml";

	/**
	 * Private and static, so only this class writes it and all instances share it; its one write
	 * sets it to true, after which initConnect and refreshSystem send GetHostSummary directly,
	 * with no preceding Ping, for any host.
	 */
	private static boolean hasConnectToTSFAgent = false;
	
    /**
     * Assigned from workbenchPanel.getTree() in updateGUI, and only when the selected host's node
     * has connection status 0.
     */
    private TCXMLTree basicWorkBenchTree;

	
    /**
     * Holds the tree built from treeDescriptionFilename; its tab set map is given to sfTabControl
     * in the constructor.
     */
    private TreeIconWorkBench workbenchPanel;
    private SFTabControl sfTabControl;
    private InitialPanel initialPanel;
    /**
     * These three items are created once and shared by every popup passed to
     * appendSystemPopupMenuItem.
     */
    private JMenuItem selectDatabaseItem;
    private JMenuItem editUserCredentialItem;
    private JMenuItem licenseInfoItem;

    /**
     * Default Constructor
     */
    public ModuleSystemDriver() {
        // All setup runs inside one try block, so if any step throws, the exception is logged and
        // every field assigned after that step stays null.
        super();

        try {
            selectedSystemInfo = new SFSelectedSystemInfo();            
            
            // The tree is built from the module factory registered under SPACEFINDER_MODULE_NAME
            // together with the XML description path.
            workbenchPanel = new TreeIconWorkBench(
                ModuleMgr.getModuleFactory(SPACEFINDER_MODULE_NAME), treeDescriptionFilename);

            initialPanel = new InitialPanel();

            sfTabControl = new SFTabControl();

            ((SFTabControl) sfTabControl).setTabSetMap(workbenchPanel.getTree().getTabSetMap());

            // One listener serves all three items; it tells them apart by comparing the event
            // source with these field instances.
            selectDatabaseItem = new JMenuItem(SELECT_DB_TEXT);
            editUserCredentialItem = new JMenuItem(EDIT_USER_CREDENTIAL_FOR_PROACTIVITY);
            licenseInfoItem = new JMenuItem(LICENSE_INFO_TEXT);
            SpaceFinderSystemPopupMenuListener listener = new SpaceFinderSystemPopupMenuListener();
            selectDatabaseItem.addActionListener(listener);
            editUserCredentialItem.addActionListener(listener);
            licenseInfoItem.addActionListener(listener);
        } catch(Exception e) {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }
    }

    /**
     * Clear the workbench and connect to the selected system
     */
    public void initConnect() {
        // The tree panel and tabs are cleared before any request is sent, so until a reply
        // arrives, or if the host is not managed here, the workbench stays empty.
        Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(null);
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();

        if(Context.getSelectedSystemName() != null) {
        	// A system owned by another module returns here and gets no request from this driver.
        	if (!isMyManagedSystem(Context.getSelectedSystemName())) return;

			// Hosts already known to run the TSF agent get the summary directly; otherwise the
			// ping listener checks the product attribute first and sends the summary itself.
			if (hasConnectToTSFAgent)
	        	sendRequest(Context.getSelectedSystemName(), "GetHostSummary");
	        else
	        	sendPingAndGetHostSummaryRequest(Context.getSelectedSystemName());
        }
    }

    /**
     * Update the workbench for the current selection.
     */
    public void initSelection() {

    	// All selection handling is done by updateGUI, which rebuilds the tabs and tree from the
    	// selected system's connection status.
    	updateGUI();
    }

    /**
     * The menu and toolbar are created from an external properties file.
     */
    public void updateMenu() {

        // Stays null when the builder cannot be created; the logged exception is the only trace,
        // and fillInMenu then receives null.
        TCMenuAndToolBarBuilder menuAndToolBarBuilder = null;

		try {
			 // The literal "spacefinder" is the same value as SPACEFINDER_MODULE_NAME; the jar
			 // path lets the builder resolve resources of this module.
			 menuAndToolBarBuilder = new TCMenuAndToolBarBuilder((this.getClass().
		                            getResource(menuAndToolBarDescriptionFilename)), 
		                             ModuleMgr.getModuleFactory("spacefinder").getJARFilePath(), true);
		} catch(Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
		}
		
        Context.getClientFrameInterface().fillInMenu(menuAndToolBarBuilder);
    }

    /**
     * Create the tree of the saved views for the tool
     */
    public void updateViews() {

       	// Removes the view nodes under the container named by the current context key, then
       	// re-adds every saved view from the service's list.
       	SavedViewsService savedViewsService =
            (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");

    	// Existing view nodes are only removed when a current MDS key is set.
		if (null != ConvertContextKey.getCurrentMdsKey()) {
			// Both names come from ConvertContextKey's current state, and removeViewsFromContainer
			// requires the subcontainer name to be non-null because it calls equals on it.
			removeViewsFromContainer(ConvertContextKey.getToolName(),
					                 ConvertContextKey.getContainerName(),
					                 ConvertContextKey.getSubcontainerName());
		}
        addViewsToTree(savedViewsService.getTreeViewContextList());
    }

    /**
     * Get the selected tree icon (node) path
     */
	public String getSelectedTreeIconPath() {
		// If getSelectedPath returns null, toString throws NullPointerException;
		// clearWorkSpaceTabbedPane reads the path itself and catches that case.
		return (workbenchPanel.getSelectedPath().toString());
	}
	
	public TreeIconWorkBench getTreeIconWorkBench() {
		return workbenchPanel;
	}

    /** 
     * Add all saved views to the workbench tree.
     */
    public void updateAllViews() {
        SavedViewsService savedViewsService =
            (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");

        addViewsToTree(savedViewsService.getTreeViewContextList());
    }

    /**
     * Update the nodes in the tree for all views.
     *
     * @param treeViewContextList The list of all saved views for the system.
     */
    private void addViewsToTree(ArrayList treeViewContextList) {

        // Each element is cast to ViewContextNode, so any other element type throws
        // ClassCastException; an empty list adds nothing.
        for (int i=0; i<treeViewContextList.size(); i++) {
        	workbenchPanel.addFilterToTree(workbenchPanel,
        	                               (ViewContextNode)treeViewContextList.get(i));
		}
    }


	/**
	 * Called from the updateViews method to remove all nodes from
	 * the tree that were nodes for views.
	 *
	 * @param Tool The tool of the container, also a node of the tree
	 * @param Container The container, also a node of the tree
	 * @param Subcontainer The subcontainer, also a node of the tree
	 */
	private void removeViewsFromContainer(String Tool,
			                              String Container,
			                              String Subcontainer) {

		// A container node sits at depth 1 and a subcontainer node at depth 2; for example Tool
		// "T", Container "C", Subcontainer "" searches depth 1, while Subcontainer "S" searches
		// depth 2.
		int nodeDepth = 1;

		if (!Subcontainer.equals("")) {
		    nodeDepth = 2;
	    }

		DefaultMutableTreeNode containerNode =
                workbenchPanel.findNodeInTree(Tool, Container,
				                                 Subcontainer, "", nodeDepth);                                 
			
        
		// When no matching node exists, nothing is removed and updateViews still adds the saved
		// views.
		if (containerNode != null) {

			DefaultTreeModel treeModel = workbenchPanel.getTree().getTreeModel();

			// Children are collected first because removing by index while counting would shift
			// the indices; with four children, removing index 0 and then index 1 would take the
			// original children 0 and 2 and leave the other two.
			Vector removeNodesVector = new Vector();

			for (int i=0; i < treeModel.getChildCount(containerNode); i++) {
				removeNodesVector.add(treeModel.getChild(containerNode, i));
			}

			for (int i=0; i<removeNodesVector.size(); i++) {
				// removeNodeFromParent fires the model's removal events, so the displayed tree
				// updates for each child.
				treeModel.removeNodeFromParent((MutableTreeNode) removeNodesVector.get(i));
			}
		}
	}

    /**
     * Update the nodes in the tree for all views.
     * Update the SFTabControl and setNode on workbench tree
     *
     * @param alist in case filter is checked, the collection of nodes which represents the filter
     * @param viewName the saved view name
     */
    public void updateViews(String alist, String viewName) {
        // clean and add the filter to tree again
        updateViews();
        
        // The tree is rebuilt before these calls so that setChildNode can find the freshly added
        // node for this view name.
        SavedViewsService savedViewsService =
        	(SavedViewsService)ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
        
        // Records the chosen view in the service, then selects the matching node in the workbench
        // tree.
        savedViewsService.useSelectedView(alist, viewName);
        workbenchPanel.setChildNode(alist, viewName);
    }

	/**
	 * Exports only when the front tab is a TCSavableTableTabPanel; any other tab just prints a
	 * line to standard output.
	 */
	public void exportTable() {
		//------------------------------------------------------------------
		// If there are no tables in the tabModel to save, put up an error.
		//------------------------------------------------------------------
        TCTabPanel activeTab = Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster().getTabOnFront();
        if (activeTab instanceof TCSavableTableTabPanel) {
            JCTable[] jcTables = null;
            if (activeTab instanceof TCSavableTableTabPanel) {
                TCSavableTableTabPanel tableTab = (TCSavableTableTabPanel)activeTab;
                jcTables = tableTab.getSavableTables();
            }

            // A tab with zero savable tables shows an information notice and returns before
            // SaveToCSV is called.
            if (0 == jcTables.length) {
                javax.swing.JOptionPane.showMessageDialog (Context.getClientFrameInterface().getWorkspaceTabPane(),
                EXPORT_MESSAGE, NOTICE_TEXT,
                javax.swing.JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            //----------------------------------------------------------
            // Tell SaveToCSV to help the user save the table to a file.
            //----------------------------------------------------------
            try {
                // SaveToCSV drives the file choice and writing; an exception there is logged with
                // the table error message and no dialog is shown.
                SaveToCSV.helpUserSaveTablesToCSV(Context.getClientFrameInterface().getWorkspaceTabPane(), jcTables);
            }
            catch (Exception e) {
                // If attempting to save an invalid table results in an
                // exception, just log the exception message.
                String msg = "saveTableAsCsvAction.actionPerformed: attempt to save " +
                    "invalid table " + e.toString();
                ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(msg, 1);
            }
        } else {
            // Save tables for this tool here
            System.out.println("Save spacefinder table to CSV file...");
        }
	}

    /**
     * Null means no tool node is selected, in which case the workspace tabs are left as they are.
     */
    public void clearWorkSpaceTabbedPane() {
        String selectedIconPath = null;
        
        try {
        	// The NullPointerException caught below is the expected signal for no selection,
        	// logged at level 3.
        	selectedIconPath = workbenchPanel.getSelectedPath().toString();
        } catch(NullPointerException npe) {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
                "System tool has not been selected", 3);    	
        }
        if (null != selectedIconPath) {
        	// Static call; the tabs are cleared by the selected tree path string, as the method
        	// name says without touching filter tabs.
        	SFTabControl.clearOldContextFromWorkspaceTabbedPaneNotFilter(selectedIconPath);
        }
    }

    /*
     * Execute the rmi call of the current view panel again.
     */
    public void refreshDisplay() {
        // Reruns the RMI call of the tab registered under VIEW_NAME; a tab of another type raises
        // ClassCastException, and a missing tab panel raises NullPointerException, both of which
        // are logged.
        try {
        	TCViewPanel viewPanel = (TCViewPanel)Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster().getTabPanel(VIEW_NAME);
        	viewPanel.executeRmiCall();
        } catch(ClassCastException e) {
        	// The current tab may not be a view panel.
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        } catch(NullPointerException npe) {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
                "System tool has not been selected", 3);      	  
        }        
    }

    /**
     * Fire all the ping rmi calls given the systems in the system list
     */
    public void refreshSystem() {

    	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Refreshing all systems", 3);

        // The list model supplies "host:port" strings; its size is read once before the loop.
        SystemJList systemJList = Context.getClientFrame().getSystemJList();
        String currentlyConnectedSystemName = Context.getSelectedSystemName();
        String systemName = "";
        int numElements = systemJList.getModel().getSize();
        
        for(int i = 0; i < numElements; i++) {
        	systemName = systemJList.getModel().getElementAt(i).toString();
           	
           	// The connected system is skipped here so that it gets only the summary request below;
           	// with list entries hostA:1 and hostB:2 and hostB:2 connected, only hostA:1 receives a
           	// Ping, and hostB:2 then receives GetHostSummary or the ping-and-summary pair.
           	if (currentlyConnectedSystemName == null || (currentlyConnectedSystemName != null && !systemName.equals(currentlyConnectedSystemName))) {
           		// Fire ping requests only for systems that are being managed by spacefinder.	
           		if(isMyManagedSystem(systemName)) {
                	// Each Ping gets its own PingListener, which updates only that host's status
                	// when the reply arrives.
                	sendRequest(systemName, "Ping");	               		
           		}
           	}
        }
        
		// Fire get host summary request for the current connected system.        	
		if(currentlyConnectedSystemName != null) {
			// Fire get host summary requests only for systems that are being managed by spacefinder.
			if (!isMyManagedSystem(currentlyConnectedSystemName)) return;
			
			// Same choice as initConnect, so the connected system is refreshed the way it was
			// first connected.
			if (hasConnectToTSFAgent)
	        	sendRequest(currentlyConnectedSystemName, "GetHostSummary");
	        else
	        	sendPingAndGetHostSummaryRequest(currentlyConnectedSystemName);
	    }
    }
    
    /**
     * After confirmation, refresh the VSAM database of the current system
     */
    public void refreshVsamDatabase() {
    	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(REFRESH_VSAMDB, 3);
    	
        // The current login node decides whether a refresh is possible; with no node, the error
        // dialog in the else branch is shown.
        UserLoginDataNode node = ((UserLoginDataNode)SpacedProperties.getCurrentUserLoginDataNode());
        if(node != null) {
			// A YES_NO dialog returns YES_OPTION or NO_OPTION, or CLOSED_OPTION when the window is
			// closed; CLOSED_OPTION matches no case below, so closing the dialog does nothing.
			int answer = JOptionPane.showConfirmDialog(Context.getClientFrameInterface().getWorkspaceTabPane(),
                                                       ResourceManager.getString("RefreshDbThread.Message"),
                                                       REFRESH_VSAMDB,
                                                       JOptionPane.YES_NO_OPTION);
            switch(answer) {
                case JOptionPane.YES_OPTION:
                    // The item is disabled while the refresh thread runs and re-enabled in
                    // doneRefreshVsamDatabase.
                    javax.swing.JMenuItem r = Context.getClientFrameInterface().getTCMenuBar().getMenuItem(REFRESH_VSAMDB);
                    if(r != null) {
                        r.setEnabled(false);
                    }
                    ((com.pelmelio.spacefinder.util.SFUserLoginDataNode)node).putRefreshVsamInProgressFlag(true);
                    try {
                        // The stored password is decrypted with the session pass phrase and passed
                        // to the thread, which also hands it on to the retrieval thread below.
                        String password = node.getDecryptedPassword(Context.getPassPhrase());
                        (new com.pelmelio.spacefinder.thread.RefreshVsamDatabaseThread(node.getSystemName(),
                                                                                        node.getPort(), 
                                                                                        node.getUserName(), 
                                                                                        password) {
                            // Runs when the refresh finishes: re-enables the menu item, clears the
                            // in-progress flag and, on success, starts a second thread that
                            // reloads the database information.
                            protected void doneRefreshVsamDatabase(String host,
                                                                   int port, 
                                                                   String userName, 
                                                                   String password, 
                                                                   boolean success) {

                                javax.swing.JMenuItem r = Context.getClientFrameInterface().getTCMenuBar().getMenuItem(REFRESH_VSAMDB);
                                if(r != null) {
                                    r.setEnabled(true);
                                }
                                // The node is looked up again by host and port rather than reused;
                                // the instanceof test skips null and non-SpaceFinder nodes.
                                Object node = SpacedProperties.getUserLoginDataNode(host, port);

                                if(node instanceof SFUserLoginDataNode) {
                                    ((SFUserLoginDataNode)node).putRefreshVsamInProgressFlag(false);                                
                                }
                                      
                                if(success) {                         	
                                   (new RetrieveVsamDatabaseThread(host, port, userName, password, true) {
                                        // The success notice is shown first; an empty map then
                                        // adds a host-not-responding error on top of it.
                                        protected void databaseInfoReceived(HashMap databaseInfoMap) {
                                            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                                                          ResourceManager.getString("RefreshDbThread.Success"),
                                                                          RefreshVsamDatabaseThread.REFRESH_VSAMDB,
                                                                          JOptionPane.INFORMATION_MESSAGE);

                                            if(databaseInfoMap.size() == 0) {
                                                // MessageFormat replaces {0} with the host and {1}
                                                // with the port; the port is passed as text because
                                                // a number would be formatted with grouping, so
                                                // 50000 could appear as "50,000" in some locales.
                                                Object[] params = {host, String.valueOf(port)};
                                                String message = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), params);
                                                ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(message, 1);
                                                URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
                                                ImageIcon icon = new ImageIcon(url);
                                                JOptionPane.showMessageDialog(Context.getClientFrame(),
                                                                              message,
                                                                              ModuleSystemDriver.ERROR_TEXT,
                                                                              JOptionPane.ERROR_MESSAGE,
                                                                              icon);
                                            } else {
                                                // Reads the current login node, which is the
                                                // selected system at the time the reply arrives
                                                // rather than necessarily the refreshed host.
                                                SFUserLoginDataNode node = (SFUserLoginDataNode)SpacedProperties.getCurrentUserLoginDataNode();

                                                String l2 = "";
                                                VsamDatabaseInfo vdi = node.getVsamDatabaseInfo(node.getDatabaseName());

                                                if(null != vdi) {
                                                    ArrayList v = vdi.getHeaders();
                                                    if(null != v && v.size() > 0) {
                                                        VsamDatabaseInfoHeader h = (VsamDatabaseInfoHeader)v.get(0);
                                                        l2 = h.getRecordDate().toString();
                                                    }
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            }
                        }).start();
                    } catch(Exception e) {
                        ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
                    }
                    break;

                // Declining only logs the choice; no menu item or flag was changed before this
                // point.
                case JOptionPane.NO_OPTION:
                    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Cancel RefreshVsamDatabase", 3);
                    break;
                
                case JOptionPane.CANCEL_OPTION:
					// Should never get this
					break;
            }
		} else {
	    	// Reached when SpacedProperties has no current login node, meaning no system is
	    	// selected.
	    	String message = ResourceManager.getString("Error.System_Not_Selected");
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(message, 1);
        	// The disabled-workstation image is loaded from the classpath and shown as the dialog
        	// icon.
        	URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
        	ImageIcon icon = new ImageIcon(url);
        	JOptionPane.showMessageDialog(Context.getClientFrame(),
                                      message,
                                      ERROR_TEXT,
                                      JOptionPane.ERROR_MESSAGE,
                                      icon);
		}
    }
    
    /**
     * Returns null when ConfigureSystems cannot be built; the exception is only logged.
     */
    public IConfigureSystemsDialog viewConfigureSystemDialog() {
        ConfigureSystems dialog = null;

        try {
            dialog = new ConfigureSystems();
        } catch(Exception e) {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }

        return dialog;
    }

    public void viewSelectDatabaseDialog(String hostAndPort) {

        // Expects "host:port", for example "hostA:5000" gives "hostA" and "5000"; text without a
        // colon makes s[1] throw ArrayIndexOutOfBoundsException, which the popup listener catches
        // and logs.
        String[] s = hostAndPort.split(":");
            
        SelectDatabaseDialog dialog = new SelectDatabaseDialog(s[0],s[1]);
        dialog.show();
    }

    public void viewUserCredentialDialog(String systemName) {
    	// Place systemName in the list because dialog needs it to tell which system it is.
    	ArrayList keyList = new ArrayList();
    	keyList.add(Utilities.createAgentUserCredentialKey(systemName, "null", "0"));
    	// The title joins the resource text and the system name with " - ", for example "<title> -
    	// hostA:5000".
    	AgentHostCredentialDlg dialog = new AgentHostCredentialDlg(Context.getClientFrame(),
                          ResourceManager.getString("Title.EditUserCredential")+" - "+systemName,
                          true, keyList);
        dialog.show();
    }

	/**
	 * Stops every request held by the shared RequestHandler, the same registry the listeners below
	 * use to stop and remove their own requests.
	 */
	public void stopAllActiveRequests() {
		RequestHandler requestHandlerInstance = RequestHandler.getInstance();
		requestHandlerInstance.stopAll();
	}
	
	public void convertFromOldPreferencesFormat() {
	}

    /**
     * Mark the given system as connected and all other connected systems
     * as disconnected, or report the given system as not responding.
     */
    private void switchSystems(boolean success, 
                               String hostName, 
                               int port) {

        // Looked up before the loop so the target node is known whatever the loop changes.
        UserLoginDataNode userLoginDataNode =
            (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(hostName, port);
        // The map holds login nodes of every module, so the demotion below applies to all of them,
        // not only SpaceFinder nodes.
        Map nodeMap = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getUserLoginDataNodeMap();

        // Every node at status 0 is moved to 1 before the target is handled; with hostA at 0 and
        // hostB at 1, a success for hostB leaves hostA at 1 and hostB at 0, while a failure leaves
        // hostA at 1 and hostB at 2, so no node stays at 0.
        Iterator it = nodeMap.values().iterator();
        while(it.hasNext()) {
            UserLoginDataNode u = (UserLoginDataNode)it.next();
            // Null map values are skipped.
            if(u != null) {
                if(u.getConnectionStatus() == 0) {
                    u.setConnectionStatus(1);
                }
            }
        }

        // A missing node is treated like a failed reply: the error dialog is shown even when
        // success is true.
        if (userLoginDataNode != null && success) {
            userLoginDataNode.setConnectionStatus(0);
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(hostName + ":" + port + " now online", 3);				    
        } else {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(hostName + ":" + port + " not responding", 3);
        	  
            // MessageFormat fills {0} with the host and {1} with the port text, the same message
            // used for the VSAM refresh error.
            Object[] params = {hostName, String.valueOf(port)};
            String message = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), params);
            URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
            ImageIcon icon = new ImageIcon(url);
            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                          message,
                                          ERROR_TEXT,
                                          JOptionPane.ERROR_MESSAGE,
                                          icon);

            // Set status of this user node (and the agent) to "not responding"
            if (userLoginDataNode != null)
                userLoginDataNode.setConnectionStatus(2);	    
        }
    }

	/**
	 * @param pingSuccess If true successful ping, otherwise unsuccessful
	 * @param hostName The host name used in the ping rmi call
	 * @param portNumber The port number used in the ping rmi call
	 */    
    private void pingSystems(boolean pingSuccess,
    		                 String hostName, 
                             int portNumber) {
        // Unlike switchSystems, only this one node is changed; other nodes keep their statuses.
        UserLoginDataNode userLoginDataNode =
            (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(hostName, portNumber);

        // A successful ping sets status 1 even for a node at 0, so in the ping-then-summary path
        // the node goes to 1 first and reaches 0 only when GetHostSummary succeeds through
        // switchSystems.
        if (userLoginDataNode != null && pingSuccess) {

            userLoginDataNode.setConnectionStatus(1);
            ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(hostName + ":" + portNumber + " responding", 3);				    
        } else {
        	((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(hostName + ":" + portNumber + " not responding", 3);
        	  
            // Same host-not-responding dialog as switchSystems; status 2 is set after the dialog
            // closes, if the node exists.
            Object[] params = {hostName, String.valueOf(portNumber)};
            String message = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), params);
            URL url = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
            ImageIcon icon = new ImageIcon(url);
            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                          message,
                                          ERROR_TEXT,
                                          JOptionPane.ERROR_MESSAGE,
                                          icon);

            // Set status of this user node (and the agent) to "not responding"
            if (userLoginDataNode != null)
                userLoginDataNode.setConnectionStatus(2);	    
        }
    }

    /**
     * List with workbench tree and images on first tab
     */
    private void updateGUI() {
        // The tabs are always reset to the initial panel first; the tree is shown only for a
        // managed system whose node has status 0.
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();
        
        initialPanel.updateImage();
        Context.getClientFrameInterface().getWorkspaceTabPane().add(initialPanel, BrandFactory.getInstance().getProductName());

        String systemName = Context.getClientFrame().getSystemJList().getSelectedSystem();

		if(systemName != null && isMyManagedSystem(systemName)) {
            // The refresh item is disabled up front and re-enabled below only for a connected
            // node, so any other managed system leaves it disabled; for unmanaged systems it is
            // not touched.
            javax.swing.JMenuItem r = Context.getClientFrameInterface().getTCMenuBar().getMenuItem(REFRESH_VSAMDB);
            if(r != null) {
                r.setEnabled(false);
            }

            // Splits at the first colon: "hostA:5000" gives host "hostA" and port 5000; a
            // non-numeric port makes parseInt throw NumberFormatException.
            int splitAt = systemName.indexOf(":");
            String host = systemName.substring(0,splitAt);
            String portNo = systemName.substring(splitAt + 1);
            UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(host, Integer.parseInt(portNo));

            // Status 0 is the value switchSystems sets after a successful GetHostSummary reply;
            // any other status or a missing node empties the workbench.
            if(node != null && node.getConnectionStatus() == 0) {
                basicWorkBenchTree = workbenchPanel.getTree();
                basicWorkBenchTree.clearSelection();
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) basicWorkBenchTree.getModel().getRoot();
                // The root's user object is replaced with the system name, and nodeChanged tells
                // the model's listeners so the displayed root label is redrawn.
                root.setUserObject(new TCXMLTreeNodeUserObject("WorkBenchTools", systemName, false, false));
                basicWorkBenchTree.getTreeModel().nodeChanged(root);
                // The same tree object is reused for every system; only its root label and
                // selection are reset here.
                Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(basicWorkBenchTree);

                VsamDatabaseInfo vdi = ((SFUserLoginDataNode)node).getVsamDatabaseInfo(((SFUserLoginDataNode)node).getDatabaseName());
                String l2 = "";
                if(null != vdi) {
                    ArrayList v = vdi.getHeaders();
                    if(null != v && v.size() > 0) {
                        l2 = ((VsamDatabaseInfoHeader)v.get(0)).getRecordDate().toString();
                    }
                }

                // The refresh item stays disabled while a refresh is still running.
                if(r != null) {
                    r.setEnabled(!((SFUserLoginDataNode)node).isRefreshVsamInProgress());
                }
            } else {
                emptyWorkbench();
            }
		} else {
            emptyWorkbench();
        }
    }
    
    /**
     * Does the same tab reset as updateGUI and also removes the tree from the tool panel.
     */
    private void emptyWorkbench() {
        Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(null);
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();
        Context.getClientFrameInterface().getWorkspaceTabPane().add(initialPanel, BrandFactory.getInstance().getProductName());
    }

	/**
	 * Returns the RequestHandler id, or -1 when no system is given or the listener cannot be
	 * created or registered.
	 */
	private long sendRequest(String currentSystemName, String requestName) {
		long id = -1;
		
		if(currentSystemName == null) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("No system selected...no RMI call made", 3);			
			return id;
		}

		String logMessage = requestName + " rmi sent for " + currentSystemName;
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(logMessage, 3);

		// The port is parsed outside the try block, so a non-numeric port throws
		// NumberFormatException to the caller instead of being logged.
		String[] parts = currentSystemName.split(":");
		final String curSystemName = parts[0];
		final int curPortNumber = Integer.parseInt(parts[1]);

        UserLoginDataNode userLoginDataNode =
            (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(curSystemName, curPortNumber);

		// The request carries the name and the login node; the node is null when SpacedProperties
		// has no entry for this host and port.
		TcRmiInfo rmiInfo = new TcRmiInfo(requestName, userLoginDataNode);		
		
		try {

			// The listener is the inner class named after the request
			String listenerClassName = this.getClass().getName() + "$" + requestName + "Listener";
			// Inner-class constructors take the enclosing instance as their first parameter, hence
			// the ModuleSystemDriver.class entry; "Ping" resolves to
			// ModuleSystemDriver$PingListener. Because getClass() is the runtime class, a subclass
			// would look for listeners nested in the subclass, and renaming a listener or request
			// leaves a logged ClassNotFoundException and -1.
			TcRmiEventListener listener = (TcRmiEventListener) 
			                           Class.forName(listenerClassName).getConstructor(new Class[] {ModuleSystemDriver.class, String.class, Integer.TYPE}).newInstance(new Object[] {this, curSystemName, new Integer(curPortNumber)});

    	    // The returned id is what each listener later passes to stop and remove once its reply
    	    // arrives.
    	    id = RequestHandler.getInstance().create(rmiInfo, listener);
		} catch(ClassNotFoundException cnfe) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(cnfe);		
		} catch (UnknownListenerException ule) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ule);
		} catch (UnknownEventException uee) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(uee);
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);			
		}
		
		return id;
	}
	
	/**
	 * Sends a "Ping" request but pairs it with PingAndGetHostSummaryListener, which sends
	 * GetHostSummary itself when the reply shows the TSF agent.
	 */
	private long sendPingAndGetHostSummaryRequest(String currentSystemName) {
		long id = -1;
		
		if(currentSystemName == null) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("No system selected...no RMI call made", 3);			
			return id;
		}

		String logMessage = "Ping rmi sent for " + currentSystemName;
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(logMessage, 3);

		String[] parts = currentSystemName.split(":");
		final String curSystemName = parts[0];
		final int curPortNumber = Integer.parseInt(parts[1]);

        UserLoginDataNode userLoginDataNode =
            (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(curSystemName, curPortNumber);

		TcRmiInfo rmiInfo = new TcRmiInfo("Ping", userLoginDataNode);		
		
		try {

			// Fixed listener name, unlike sendRequest, because the request name "Ping" would
			// otherwise select the plain PingListener.
			String listenerClassName = this.getClass().getName() + "$" + "PingAndGetHostSummary" + "Listener";
			TcRmiEventListener listener = (TcRmiEventListener) 
			                           Class.forName(listenerClassName).getConstructor(new Class[] {ModuleSystemDriver.class, String.class, Integer.TYPE}).newInstance(new Object[] {this, curSystemName, new Integer(curPortNumber)});

    	    id = RequestHandler.getInstance().create(rmiInfo, listener);
		} catch(ClassNotFoundException cnfe) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(cnfe);		
		} catch (UnknownListenerException ule) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ule);
		} catch (UnknownEventException uee) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(uee);
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);			
		}
		
		return id;
	} 

    
    /**
     * Created only by reflection in sendRequest, so its constructor must keep the (String, int)
     * parameters after the enclosing instance.
     */
    private class GetHostSummaryListener extends TcRmiEventListener {
        private String  curSystemName;
        private int     curPortNumber;
        
    	public GetHostSummaryListener(String systemName, int portNumber) {
    		super();

    		curSystemName = systemName;
    		curPortNumber = portNumber;
    	}
    
    	/**
    	 * Handles only TcRmiCallEvent; other events are ignored and their request is left
    	 * registered.
    	 */
    	public void notify (UpdateEvent eventArg) throws Exception, UnknownEventException, IllegalArgumentException {
    		try {
        		if (eventArg instanceof TcRmiCallEvent) {
    
   					Object someobj = null;
                    long id = ((TcRmiCall)eventArg.getSource()).getRmiId();
    
                    // A non-null reply must be an SFSelectedSystemInfo; any other type throws
                    // ClassCastException, which the outer catch logs.
                    SFSelectedSystemInfo rmiCallReturnedObj = ((SFSelectedSystemInfo)((TcRmiCall)eventArg.getSource()).getRmiData());
    
                    // A reply marks this host connected, refreshes the RMI-backed license cache
                    // and rebuilds the GUI; a null reply marks it not responding and rebuilds the
                    // GUI.
                    if (null != rmiCallReturnedObj) {                    	                    	
                    	switchSystems(true, curSystemName, curPortNumber);
                    	((ILicenseService)ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService")).refreshCache();
                    	updateGUI();
                    } else {
                        // If the getHostSummaryData call fails, disable the system
                    	switchSystems(false, curSystemName, curPortNumber);
                    	updateGUI();
                    }
        
                    // Stop, remove, and disassociate the listener for this rmi call.
                    RequestHandler.getInstance().stop(id);
                    // Stop comes before remove, so the handler drops the finished request together
                    // with this listener; the repaint redraws the frame with the changed status.
                    RequestHandler.getInstance().remove(id);
                    Context.getClientFrame().repaint();
        		}

        	} catch (Exception e) {
        		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        	}
        }
    }

    /**
     * Created by reflection for "Ping" requests; it only updates this one host's status and does
     * not touch the workbench.
     */
    private class PingListener extends TcRmiEventListener {
        private String  curSystemName;
        private int     curPortNumber;
        
    	public PingListener(String systemName, int portNumber) {
    		super();

    		curSystemName = systemName;
    		curPortNumber = portNumber;
    	}
    
    	public void notify (UpdateEvent eventArg) throws Exception, UnknownEventException, IllegalArgumentException {
    		try {
        		if (eventArg instanceof TcRmiCallEvent) {
   					Object someobj = null;
    
                    long id = ((TcRmiCall)eventArg.getSource()).getRmiId();
                    
                    // Any non-null reply counts as a successful ping; its content is not examined.
                    if (null != ((TcRmiCall)eventArg.getSource()).getRmiData()) {
                    	UserLoginDataNode userLoginDataNode =
            				(UserLoginDataNode)SpacedProperties.getUserLoginDataNode(curSystemName, curPortNumber);

                    	pingSystems(true, curSystemName, curPortNumber);                 		
                    } else {
                        // Tell pingSystems that this ping wasn't successful so that it can set
                        // the system status to "not responding".
                    	pingSystems(false, curSystemName, curPortNumber);
                    }

                    // Stop, remove, and disassociate the listener for this rmi call.
                    RequestHandler.getInstance().stop(id);
                    RequestHandler.getInstance().remove(id);
                    Context.getClientFrame().repaint();
        		}

        	} catch (Exception e) {
        		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        	}
        }
    }

    /**
     * Created by sendPingAndGetHostSummaryRequest; it checks the ping reply for the TSF product
     * attribute before asking for the host summary.
     */
    private class PingAndGetHostSummaryListener extends TcRmiEventListener {
        private String  curSystemName;
        private int     curPortNumber;
        
    	public PingAndGetHostSummaryListener(String systemName, int portNumber) {
    		super();

    		curSystemName = systemName;
    		curPortNumber = portNumber;
    	}
    
    	public void notify (UpdateEvent eventArg) throws Exception, UnknownEventException, IllegalArgumentException {
    		try {
        		if (eventArg instanceof TcRmiCallEvent) {
   					Object someobj = null;
    
                    long id = ((TcRmiCall)eventArg.getSource()).getRmiId();
    
                    // The ping reply is read as text; a reply of another type throws
                    // ClassCastException, which the outer catch logs.
                    String openSessionData = (String)((TcRmiCall)eventArg.getSource()).getRmiData();
    
                    if (null != ((TcRmiCall)eventArg.getSource()).getRmiData()) {
                    	UserLoginDataNode userLoginDataNode =
            				(UserLoginDataNode)SpacedProperties.getUserLoginDataNode(curSystemName, curPortNumber);
                        
                        // The ping success sets status 1; status 0 follows only if the
                        // GetHostSummary request sent below succeeds.
                        pingSystems(true, curSystemName, curPortNumber);                 		                    	
                        // Only a TSF agent answers with the TSF product attribute
                        if (openSessionData.indexOf("product=\"TSF\"") > 0) {
                            // Setting the shared flag makes later connects and refreshes skip the
                            // ping for all hosts.
                            hasConnectToTSFAgent = true;
                            // The summary request goes to whichever system Context reports as
                            // selected when the reply arrives, not necessarily curSystemName.
                            sendRequest(Context.getSelectedSystemName(), "GetHostSummary");
                        }
                            
                        else {
                            // A host answering without the TSF attribute stays at status 1 from
                            // pingSystems and gets no summary request, so updateGUI keeps its
                            // workbench empty.
                            JOptionPane.showMessageDialog(Context.getClientFrame(),
                                    ResourceManager.getString("Error.Connect_To_TSF_Mainframe_Agent_First"),
                                    ERROR_TEXT,
                                    JOptionPane.ERROR_MESSAGE);
                        }        	
                    } else {
                    	// Tell pingSystems that this ping wasn't successful so that it can set
                        // the system status to "not responding".
                    	pingSystems(false, curSystemName, curPortNumber);
                    }

                    // Stop, remove, and disassociate the listener for this rmi call.
                    RequestHandler.getInstance().stop(id);
                    RequestHandler.getInstance().remove(id);
                    Context.getClientFrame().repaint();
        		}

        	} catch (Exception e) {
        		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        	}
        }
    }
    
    /**
	 * Load the services of this module.
	 */
	public void loadModuleServices()  {
		// Registers the services listed by ModuleServiceMgr with the global ServiceMgr.
		ServiceMgr.loadServices(ModuleServiceMgr.getModuleServiceList());
	}  

	/**
	 * Returns false when the persistence service is not registered; otherwise returns the
	 * service's own result.
	 */
	public boolean store() {
		
		IService service = ServiceMgr.getService("com.pelmelio.spacefinder.service.SpaceFinderPersistenceService");
		
		if (null == service) return false;
		
		return ((SpaceFinderPersistenceService)service).store();
	}

	/**
	 * Attempts to save Spacefinder preferences.
	 * @return Whether save was successful.
	 */
	public boolean savePreferences()  {
		IService service = ServiceMgr.getService("com.pelmelio.spacefinder.service.SpaceFinderPersistenceService");
		if (null == service) return false;
		return ((SpaceFinderPersistenceService)service).savePreferences();
	}

	/**
	 * Attempts to save Spacefinder system info.
	 * @return Whether save was successful.
	 */
	public boolean saveSystems()  {
		IService service = ServiceMgr.getService("com.pelmelio.spacefinder.service.SpaceFinderPersistenceService");
		if (null == service) return false;
		return ((SpaceFinderPersistenceService)service).saveSystems();
	}	
	
	/**
	 * True only when the system has a login node in SpacedProperties and that node is an
	 * SFUserLoginDataNode; nodes of other modules return false.
	 */
	public boolean isMyManagedSystem(String systemName) {
		Map nodeMap = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getUserLoginDataNodeMap();
		
		Object o = nodeMap.get(systemName);
		if(null == o) {
			return false;
		}
		if(o instanceof SFUserLoginDataNode) {
			return true;
		}
		return false;
	}

	/**
	 * The same JMenuItem instances are added each time; a Swing component has one parent, so
	 * adding them to a new popup moves them out of any earlier one.
	 */
	public void appendSystemPopupMenuItem(JPopupMenu menu) {
	    menu.add(licenseInfoItem);
	    menu.add(selectDatabaseItem);
	    menu.add(editUserCredentialItem);
    }
    
    /**
     * Removes the same shared instances added by appendSystemPopupMenuItem.
     */
    public void removeSystemPopupMenuItem(JPopupMenu menu) {
	    menu.remove(licenseInfoItem);
	    menu.remove(selectDatabaseItem);
	    menu.remove(editUserCredentialItem);
    }
	
	/**
	 * Reads the selected system when clicked; a null selection makes the dialog methods throw, and
	 * the exception is logged by the catch below.
	 */
	private class SpaceFinderSystemPopupMenuListener implements ActionListener {
    	public void actionPerformed(ActionEvent event) {
			try {
				String hostAndPort = Context.getClientFrame().getSystemJList().getSelectedSystem();
			
		    	if(event.getSource() == selectDatabaseItem) {
					viewSelectDatabaseDialog(hostAndPort);
                } else if(event.getSource() == editUserCredentialItem) {
					viewUserCredentialDialog(hostAndPort);
				} else if(event.getSource() == licenseInfoItem) {
                    LicenseInfoDialog d = new LicenseInfoDialog(Context.getClientFrame());
                }
			} catch(Exception e) {
        		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        	}
        }
    }

	/**
	 * Also the name under which the module factory is looked up in the constructor.
	 */
	public String getModuleName() {
		return SPACEFINDER_MODULE_NAME;
	}
	
	/**
	 * Section name under which the byte-calculation and fetch-warning preferences are read.
	 */
	public String getModulePreferenceName() {
		return "PreferencesDlg_SpaceFinder_Module_Section";
	}
	
	/**
	 * Get the value of how many bytes are in a Kilobyte:
	 * 1000 for the IBM calculation method, otherwise 1024.
	 */

	public double getKbSize() {
		// Kilobyte factor defaults to 1024; only the IBM label gives 1000. Across the three
		// getters, IBM gives 1000, 1000, 1000; Kibibyte gives 1024, 1000, 1000; True Byte gives
		// 1024, 1024, 1024; no preference gives 1024, 1024, 1000.
		double kbSize = Double.parseDouble("1024");
		
		String bytesCalculationMethod = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference(getModulePreferenceName(), "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");
		if(null != bytesCalculationMethod) {
			if(bytesCalculationMethod.equals(BYTE_CALCULATION_METHOD_IBM)) {
				kbSize = Double.parseDouble("1000");
			}
		}
		
		return kbSize;
	}

	/**
	 * Get the Megabyte step factor:
	 * 1000 for the IBM and Kibibyte calculation methods, otherwise 1024.
	 */

	public double getMbSize() {
		// Megabyte factor defaults to 1024; the IBM and Kibibyte labels give 1000.
		double mbSize = Double.parseDouble("1024");
		
		String bytesCalculationMethod = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference(getModulePreferenceName(), "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");
		if(null != bytesCalculationMethod) {
			if(bytesCalculationMethod.equals(BYTE_CALCULATION_METHOD_IBM)
					|| bytesCalculationMethod.equals(BYTE_CALCULATION_METHOD_KIBIBYTE)) {
				mbSize = Double.parseDouble("1000");
			}
		}
				
		return mbSize;
	}

	/**
	 * Get the Gigabyte step factor:
	 * 1024 for the True Byte calculation method, otherwise 1000.
	 */

	public double getGbSize() {
		// Gigabyte factor defaults to 1000, unlike the other two; only the True Byte label gives
		// 1024.
		double gbSize = Double.parseDouble("1000");
		
		String bytesCalculationMethod = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference(getModulePreferenceName(), "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");
		if(null != bytesCalculationMethod) {
			if(bytesCalculationMethod.equals(BYTE_CALCULATION_METHOD_TRUE_BYTE)) {
				gbSize = Double.parseDouble("1024");
			}
		}
				
		return gbSize;
	}

	// Streaming is not supported.
	public boolean supportsRMIStreaming() {
		return false;
	}
	
	public boolean shouldCheckFetchWarning()  {
		// Fetch warnings are checked against getFetchWarningNumber.
		return true;
	}
	
	public long getFetchWarningNumber() {
		// Parses the stored fetch-warning preference; a missing (null) or non-numeric value makes
		// Long.parseLong throw NumberFormatException to the caller.
		return Long.parseLong(((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference(getModulePreferenceName(), "PreferencesDlg_System_Section", "PreferencesDlg_Fetch_Warning"));
	}
	
	/**
	 * Set the system info.
	 */
	public void setSelectedSystemInfo(SelectedSystemInfo info)  {
		// Info of any other type, including null, is ignored and the current object is kept.
		if(info instanceof SFSelectedSystemInfo)
		{
			this.selectedSystemInfo = (SFSelectedSystemInfo)info;
		}
	}
	
	
	/**
	 * Get the system info
	 */
	public SelectedSystemInfo getSelectedSystemInfo()  {
		return selectedSystemInfo;
	}	
	
	public Map getSystemInfoPropertyMap() {
		// LinkedHashMap keeps insertion order, so properties are listed in the order of the puts
		// below; if two resource labels had the same text, the later value would replace the
		// earlier one.
		Map properties = new LinkedHashMap();
		
		properties.put(MANUFACTURER, selectedSystemInfo.getManufacturer());
		properties.put(TYPE, selectedSystemInfo.getSystemType());
		properties.put(MODEL, selectedSystemInfo.getSystemModel());
		properties.put(OPERATING_SYSTEM, selectedSystemInfo.getOperatingSystemName());
		properties.put(DOMAIN, selectedSystemInfo.getSystemDomain());
		properties.put(CPUID, selectedSystemInfo.getCPUID());
		properties.put(CPU_SERIAL, selectedSystemInfo.getCPUSerial());
		properties.put(SMS_CONTROLLED, selectedSystemInfo.getSMSControlled());
		   
		return properties;
	}
	
	public ILicenseableFeatures getLicenseableFeatures()  {
		// A new features object with an empty argument is built on every call.
		return new LicenseableFeaturesEnum("");
	}
	
	public void checkModulePreferenceItem(String section, String subSection, String name, int maxLength) throws Exception {
		// Delegates to the default preferences check; any exception it throws passes to the
		// caller.
		SpaceFinderDefaultPreferences.checkItem(section, subSection, name, maxLength);
	}
	
	public String[][] getFilterStringPanelOperator()  {
		// No filter operators are supplied; callers receive null.
		return null;
	}	
	
}
