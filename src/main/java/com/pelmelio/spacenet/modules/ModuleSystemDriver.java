/*
 * Plugs the spacenet module into the client framework. It builds the module's workbench tree,
 * workspace tab control and system popup items, and answers framework calls for menus, saved
 * views, preferences, byte sizes and date display. Selecting a system starts a chain: initConnect
 * or refreshSystem sends a GetHostAccount request, and GetHostAccountListener then stores the
 * account, sets connection states, starts a host summary dispatch and calls updateGUI to show or
 * hide the workbench. Pings for the module's other systems go through sendRequest, which finds its
 * listener by reflection from the request name. Status 0 marks the system that just answered with
 * an account, 1 a responding system, and 2 one that does not respond or is waiting on a ping.
 */
package com.pelmelio.spacenet.modules;

import com.klg.jclass.table.JCTable;
import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.framework.filters.ViewContextNode;
import com.pelmelio.modules.ILicenseableFeatures;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.ModuleSystemDriverBase;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcStreamingRmiCall;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.security.EnterUserNamePasswordDlg;
import com.pelmelio.security.IUserCredential;
import com.pelmelio.security.UserCredential;
import com.pelmelio.service.Context;
import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.IService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNServerHostSummaryInfoDispatcher;
import com.pelmelio.spacenet.framework.preferences.SpaceNetDefaultPreferences;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.rmi.factories.SNAccountObjectFactory;
import com.pelmelio.spacenet.service.ModuleServiceMgr;
import com.pelmelio.spacenet.service.SpaceNetPersistenceService;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacenet.ui.SNEnterpriseConfigDlg;
import com.pelmelio.spacenet.ui.SNFeatureTeaserDialog;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.config.ConfigureSystems;
import com.pelmelio.spacenet.util.SNSelectedSystemInfo;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.IFeatureTeaserInfo;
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
import com.pelmelio.ui.tab.TCTabMaster;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.util.ConvertContextKey;
import com.pelmelio.util.SaveToCSV;
import com.pelmelio.util.SelectedSystemInfo;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 *  SPACEnet Module System Driver class.
 */

public class ModuleSystemDriver extends ModuleSystemDriverBase implements IModuleSystemDriver,
        ISimpleObjectDispatchRequester {
    /**
     * spacenet module name
     */
    public static final String SPACENET_MODULE_NAME = "spacenet";
    /**
     * Tab title that refreshDisplay looks up to find the view tab whose RMI call is rerun.
     */
    private static final String VIEW_NAME = ResourceManager.getString("TabbedPanes.View.Name");

    /**
     * Classpath resource that updateMenu reads through getClass().getResource to build the menu
     * and toolbar.
     */
    private static String menuAndToolBarDescriptionFilename = "/com/pelmelio/spacenet/ui/SpaceNetMenuAndToolBarUI.properties";
    /**
     * Tree description handed to TreeIconWorkBench in the constructor; the tree's tab set map also
     * seeds snTabControl.
     */
    private static String treeDescriptionFilename = "/com/pelmelio/spacenet/ui/sntree.xml";

    /**
     * Message exportTable shows when the front tab has no savable tables.
     */
    private static final String EXPORT_MESSAGE = ResourceManager.getString("Error.No_Exportable_Data");

    // Constants
    private static final String BYTE_CALCULATION_METHOD_IBM = ResourceManager.getString("Preferences.Byte_Calculation_Method.IBM");
    /**
     * The three byte calculation labels are matched with equals against the stored
     * Byte_Calculation_Method preference by the size getters and by getByteCalculationMethodIndex.
     */
    private static final String BYTE_CALCULATION_METHOD_KIBIBYTE = ResourceManager.getString("Preferences.Byte_Calculation_Method.Kibibyte");
    private static final String BYTE_CALCULATION_METHOD_TRUE_BYTE = ResourceManager.getString("Preferences.Byte_Calculation_Method.True_Byte");

    /**
     * Title of the login dialog that sendGetHostAccountRequest opens when no usable user name or
     * password is stored.
     */
    private static final String FRAMEWORK_LOGIN = ResourceManager.getString("System_Login");
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String NOTICE_TEXT = ResourceManager.getString("Notice");
    private static final String LICENSE_INFO_TEXT = ResourceManager.getString("License.Info");
    /**
     * Display labels that getSystemInfoPropertyMap uses as keys for the selected server's
     * properties.
     */
    private static final String SERVER_HOSTNAME = ResourceManager.getString("Server.Hostname");
    private static final String SERVER_VERSION = ResourceManager.getString("Server.Version");
    private static final String SERVER_OS = ResourceManager.getString("Server.OS");
    private static final String SERVER_TIMEZONE = ResourceManager.getString("Server.TimeZone");
    private static final String SERVER_OS_VERSION = ResourceManager.getString("Server.OSVersion");
    private static final String SERVER_OS_ARCH = ResourceManager.getString("Server.OSArch");
    private static final String SERVER_JAVA_VERSION = ResourceManager.getString("Server.JavaVersion");
    private static final String SERVER_SQL_HOST = ResourceManager.getString("Server.SqlHost");
    private static final String SERVER_SQL_USER = ResourceManager.getString("Server.SqlUser");
    private static final String SERVER_SQL_DB = ResourceManager.getString("Server.SqlDb");
    private static final String DISTRIBUTED_SERVER_SETTINGS = ResourceManager.getString("Distributed_Server_Settings");
    /**
     * The three time display choices are compared to the Time_Display_Format preference by the
     * date conversion methods. SERVER_LOCAL_TIME_OFFSET is typed Object, but String.equals still
     * matches it when the preference holds an equal string.
     */
    private static final String SERVER_LOCAL_TIME = ResourceManager.getString("Preferences.Time_Display_Format_Server_Local_Time",
            SPACENET_MODULE_NAME);
    private static final String CLIENT_LOCAL_TIME = ResourceManager.getString("Preferences.Time_Display_Format_Client_Local_Time",
            SPACENET_MODULE_NAME);
    private static final Object SERVER_LOCAL_TIME_OFFSET = ResourceManager.getString("Preferences.Time_Display_Format_GMT_Server_Local_Time_Offset",
            SPACENET_MODULE_NAME);

    /**
     * Six rows of label and keyword pairs, filled once in the static block.
     * getFilterStringPanelOperator returns this same array, so a caller that edits an entry
     * changes it for every later caller.
     */
    private static String[][] FILTERSTRINGPANEL_OPERATOR;

    static {
        // Column 0 holds the localized label shown to the user, column 1 the fixed keyword for the
        // same operator.
        FILTERSTRINGPANEL_OPERATOR = new String[6][2];
        FILTERSTRINGPANEL_OPERATOR[0][0] = ResourceManager.getString("FilterTab.Options.Begins_With");
        FILTERSTRINGPANEL_OPERATOR[0][1] = "beginsWith";
        FILTERSTRINGPANEL_OPERATOR[1][0] = ResourceManager.getString("FilterTab.Options.Ends_With");
        FILTERSTRINGPANEL_OPERATOR[1][1] = "endsWith";
        FILTERSTRINGPANEL_OPERATOR[2][0] = ResourceManager.getString("FilterTab.Options.Contains");
        FILTERSTRINGPANEL_OPERATOR[2][1] = "contains";
        FILTERSTRINGPANEL_OPERATOR[3][0] = ResourceManager.getString("FilterTab.Options.Between");
        FILTERSTRINGPANEL_OPERATOR[3][1] = "between";
        FILTERSTRINGPANEL_OPERATOR[4][0] = ResourceManager.getString("FilterTab.Options.Equal");
        FILTERSTRINGPANEL_OPERATOR[4][1] = "equal";
        FILTERSTRINGPANEL_OPERATOR[5][0] = ResourceManager.getString("FilterTab.Options.Is_Anything");
        FILTERSTRINGPANEL_OPERATOR[5][1] = "isAnything";
    }

    // Workbench tree for this module
    private TCXMLTree basicWorkBenchTree;
    /**
     * Holds the tree built from treeDescriptionFilename; initSelection and updateGUI reassign
     * basicWorkBenchTree from it.
     */
    private TreeIconWorkBench workbenchPanel;
    // Workspace panel tabbed pane for this module
    private SNTabControl snTabControl;
    /**
     * Placeholder tab that updateGUI and emptyWorkbench put back after clearing the workspace.
     */
    private InitialPanel initialPanel;

    /**
     * getNonTreeViewFilterData returns this list as it is, by reference.
     */
    private List nonTreeViewVector = new Vector();

    // Module-specific popup menu items
    private JMenuItem snLicenseInfoItem;
    /**
     * Both popup items share one SpaceNetSystemPopupMenuListener, which tells them apart by the
     * identity of the event source.
     */
    private JMenuItem snServerSettingsItem;

    /**
     * Starts as an empty SNSelectedSystemInfo and is replaced by acceptDispatchedResult or
     * setSelectedSystemInfo; getSystemInfoPropertyMap and the date methods read whatever it holds
     * at the time.
     */
    private SNSelectedSystemInfo selectedSystemInfo;

    /**
     * Host and port of the system last parsed by updateGUI. updateMenu skips the proactivity check
     * while systemName is null or empty.
     */
    private String systemName;
    private int portNumber;

    /**
     * Builds the workbench tree, the workspace tab control and the system popup menu items.
     */
    public ModuleSystemDriver() {
        // Any exception during construction is only logged, so members assigned after the failing
        // step stay null.
        try {
            selectedSystemInfo = new SNSelectedSystemInfo();
            workbenchPanel = new TreeIconWorkBench(ModuleMgr.getModuleFactory("spacenet"), treeDescriptionFilename);
            initialPanel = new InitialPanel();

            // The tab control takes its tab set map from the workbench tree, so the workbench has
            // to be built before this step.
            snTabControl = new SNTabControl();
            // Initialize Workspace Tab Control with Tab Set Map from this module
            snTabControl.setTabSetMap(workbenchPanel.getTree().getTabSetMap());

            // Create popup menu items for spacenet systems
            snLicenseInfoItem = new JMenuItem(LICENSE_INFO_TEXT);
            snServerSettingsItem = new JMenuItem(DISTRIBUTED_SERVER_SETTINGS);
            // A single listener instance serves both menu items.
            SpaceNetSystemPopupMenuListener spnPopUpActionListener = new SpaceNetSystemPopupMenuListener();
            snLicenseInfoItem.addActionListener(spnPopUpActionListener);
            snServerSettingsItem.addActionListener(spnPopUpActionListener);
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }
    }

    /**
     * Clears the tree panel and the workspace first. Then, only when the selected system belongs
     * to this module, it asks that server for the user's account; GetHostAccountListener later
     * rebuilds the GUI through updateGUI.
     */
    public void initConnect() {
        // Remove Workbench tree from left panel of main screen.
        Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(null);
        // Clear workspace panel
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();
        if (Context.getSelectedSystemName() != null) {
            if (isMyManagedSystem(Context.getSelectedSystemName()))
                sendGetHostAccountRequest(Context.getSelectedSystemName());
        }
    }

    /**
     * Refreshes the GUI and shows the workbench tree rooted at the selected system.
     */
    public void initSelection() {
        // updateGUI resets the workspace and parses the selected system into systemName and
        // portNumber. This method then fills in the tree without checking the connection status
        // itself.
        updateGUI();
        // Create workbench tree
        basicWorkBenchTree = workbenchPanel.getTree();
        basicWorkBenchTree.clearSelection();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) basicWorkBenchTree.getModel().getRoot();
        String selectedSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
        // The root label becomes the selected system string, and nodeChanged notifies the tree
        // model's listeners so the new label is shown.
        rootNode.setUserObject(new TCXMLTreeNodeUserObject("WorkBenchTools", selectedSystem, false, false));
        basicWorkBenchTree.getTreeModel().nodeChanged(rootNode);
        // Make sure tree is visible and display to user
        Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(basicWorkBenchTree);
    }


    /**
     * This sets the menu and toolbar items to be visible and invisible
     * depending on the current selected product and selected tool.
     */
    public void updateMenu() {
        // builder stays null if the menu description cannot be read, and fillInMenu still receives
        // it.
        TCMenuAndToolBarBuilder builder = null;

        try {
            builder = new TCMenuAndToolBarBuilder(this.getClass().getResource(menuAndToolBarDescriptionFilename), ModuleMgr.getModuleFactory("spacenet").getJARFilePath(), true);
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }

        Context.getClientFrameInterface().fillInMenu(builder);

        // Throws exception if no system is selected.
        if ((systemName != null) && (systemName.length() != 0)) {
            // Uses the host and port stored by the most recent updateGUI call.
            checkProactivityRight(systemName, portNumber);
        }
    }


    /**
     * This method sets the views created in the main window into the
     * left panel tree as filters.
     */
    public void updateViews() {
        // Views are rebuilt in two steps: the view nodes under the current MDS container are
        // removed, then every saved tree view is added. When no MDS key is current, nothing is
        // removed before the views are added.
        SavedViewsService svs = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
        if (null != ConvertContextKey.getCurrentMdsKey()) {
            removeTreeViewsFromContainer(ConvertContextKey.getToolName(), ConvertContextKey.getContainerName(), ConvertContextKey.getSubcontainerName());
        }
        addViewsToTree(svs.getTreeViewContextList());
    }


    /**
     * Returns the selected workbench path as text. clearWorkSpaceTabbedPane treats a
     * NullPointerException from the same call as "no tool selected".
     */
    public String getSelectedTreeIconPath() {
        String workBenchPath = workbenchPanel.getSelectedPath().toString();
        return workBenchPath;
    }


    public TreeIconWorkBench getTreeIconWorkBench() {
        return workbenchPanel;
    }


    /**
     * This method sets the views created in the main window into the
     * spacenet tree as filters.
     */
    public void updateAllViews() {
        // Unlike updateViews, this adds every saved tree view without first removing existing view
        // nodes.
        SavedViewsService svs = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
        addViewsToTree(svs.getTreeViewContextList());
    }

    /**
     * Every element must be a ViewContextNode, or the cast throws ClassCastException.
     */
    private void addViewsToTree(ArrayList treeViews) {
        for (int i = 0; i < treeViews.size(); i++) {
            workbenchPanel.addFilterToTree(workbenchPanel, (ViewContextNode) treeViews.get(i));
        }
    }


    // This method removes the view nodes that are sitting under the
    // currently selected MDS item.
    private void removeTreeViewsFromContainer(String productName, String category, String itemName) {
        // The level follows the deepest non-empty name: a non-empty itemName gives 2, otherwise a
        // non-empty category gives 1, otherwise 0. For example, category "disks" with a null
        // itemName gives 1. category must not be null when itemName is empty, because equals is
        // called on it.
        int containerLevel;

        // 0 = product, 1 = container, 2 = subcontainer
        if (((itemName != null) && !itemName.equals("")) || !category.equals("")) {
            if ((itemName != null) && !itemName.equals("")) {
                containerLevel = 2;
            } else {
                containerLevel = 1;
            }
        } else {
            containerLevel = 0;
        }

        // If we couldn't find the current level in this workbench we'll not remove the
        // tree from the filter tree.
        DefaultMutableTreeNode containerNode = workbenchPanel.findNodeInTree(productName, category, itemName, "", containerLevel);

        // A null container means the current level was not found in this workbench, and the tree
        // is left untouched.
        if (containerNode != null) {
            DefaultTreeModel tree = workbenchPanel.getTree().getTreeModel();
            // The children are copied out first because removing them by index while counting
            // would shift them. With three children, removing index 0 moves the next child to
            // index 0, and the loop would skip it.
            Vector nodes = new Vector();

            for (int i = 0; i < tree.getChildCount(containerNode); i++) {
                nodes.add(tree.getChild(containerNode, i));
            }

            for (int i = 0; i < nodes.size(); i++) {
                tree.removeNodeFromParent((MutableTreeNode) nodes.get(i));
            }
        }
    }


    /**
     * This method refreshes the tree views and applies the selected view.
     * @param viewName
     * @param infoFilterPath
     */
    public void updateViews(String viewName, String infoFilterPath) {
        // Put view names into tree
        updateViews();
        // After the tree is rebuilt, the view is applied through SavedViewsService and then its
        // node is selected in the workbench, in that order.
        SavedViewsService svs = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
        svs.useSelectedView(viewName, infoFilterPath);
        workbenchPanel.setChildNode(viewName, infoFilterPath);
    }


    /**
     * This method exports the tables of the front tab to a CSV file.
     */
    public void exportTable() {
        // The cast assumes the front tab is a TCTabPanel; only TCSavableTableTabPanel instances
        // have tables to export.
        TCTabPanel selectedTabPanel = (TCTabPanel) Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster().getTabOnFront();

        if (selectedTabPanel instanceof TCSavableTableTabPanel) {
            JCTable[] tableArray = null;

            if (selectedTabPanel instanceof TCSavableTableTabPanel) {
                tableArray = ((TCSavableTableTabPanel) selectedTabPanel).getSavableTables();
            }

            // An empty table array brings up a notice dialog instead of the save prompt.
            if (0 == tableArray.length) {
                // notify the user that we have no data they can export
                JOptionPane.showMessageDialog(Context.getClientFrameInterface().getWorkspaceTabPane(), EXPORT_MESSAGE, NOTICE_TEXT, JOptionPane.INFORMATION_MESSAGE);
            } else {
                // Failures while saving are logged at level 1 and are not shown to the user.
                try {
                    SaveToCSV.helpUserSaveTablesToCSV(Context.getClientFrameInterface().getWorkspaceTabPane(), tableArray);
                } catch (Exception ex) {
                    String msg = "saveTableAsCsvAction.actionPerformed: attempt to save invalid table " + ex.toString();
                    ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(msg, 1);
                }
            }
        } else {
            // For any other tab type, only a line is printed to standard output.
            System.out.println("Save spacenet table to CSV file...");
        }
    }


    /**
     * This clears all tabs in the workspace tabbed pane that are not the filters tab.
     */
    public void clearWorkSpaceTabbedPane() {
        // currentLevelTitle stays null when no tool is selected, which skips the clear below.
        String currentLevelTitle = null;
        try {
            currentLevelTitle = workbenchPanel.getSelectedPath().toString();
        } catch (NullPointerException e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("System tool has not been selected", 3);
        }

        if (currentLevelTitle != null) {
            // The selected path names the context whose old tabs are removed; the filter tab is
            // kept.
            SNTabControl.clearOldContextFromWorkspaceTabbedPaneNotFilter(currentLevelTitle);
        }
    }


    /**
     * This method refreshes the display based on its current tab.
     * Reruns the current RMI call to refresh the display.
     */
    public void refreshDisplay() {
        // The view tab takes precedence: if it exists, its RMI call is rerun; otherwise the search
        // tab reloads its searches. With neither tab present, nothing happens.
        try {
            TCTabMaster tabMaster = Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster();
            TCViewPanel filterPanel = (TCViewPanel) tabMaster.getTabPanel(VIEW_NAME);

            if (filterPanel != null) {
                filterPanel.executeRmiCall();
            } else {
                SNSearchPanel searchPanel = (SNSearchPanel) tabMaster.getTabPanel(SNTabControl.SEARCH_NAME);
                if (searchPanel != null) {
                    searchPanel.loadSearches();
                }
            }
        } catch (ClassCastException e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        } catch (NullPointerException e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("System tool has not been selected", 3);
        }
    }


    /**
     * This method goes through all systems and makes a ping call in order
     * to make sure your connections are still valid.
     */
    public void refreshSystem() {
        ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Refreshing all spacenet systems", 3);
        // Each listed system is checked in list order. Those owned by this module, other than the
        // selected one, get a ping.
        SystemJList systemJList = (SystemJList) Context.getClientFrame().getSystemJList();
        String selSystemInfo = Context.getSelectedSystemName();
        int curIndex = systemJList.getModel().getSize();
        String curSystemName;
        for (int i = 0; i < curIndex; i++) {
            curSystemName = systemJList.getModel().getElementAt(i).toString();
            // The condition holds when no system is selected, or when this entry differs from the
            // selected one.
            if ((selSystemInfo == null
                    || (selSystemInfo != null && !curSystemName.equals(selSystemInfo)))) {
                if (isMyManagedSystem(curSystemName)) {
                    // Entries have the form host:port. For example, "alpha:9000" splits into
                    // "alpha" and 9000 to find the login node.
                    String[] sysInformation = curSystemName.split(":");
                    UserLoginDataNode data = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(sysInformation[0],
                            Integer.parseInt(sysInformation[1]));
                    // Status 2 is set before the ping is sent, so the list shows the system as not
                    // responding until PingListener reports a reply with status 1.
                    data.setConnectionStatus(2);
                    sendRequest(curSystemName, "Ping");
                }
            }
        }

        // The selected system gets a GetHostAccount request instead, which fetches the account
        // again and rebuilds the GUI through GetHostAccountListener.
        if (selSystemInfo != null && isMyManagedSystem(selSystemInfo)) {
            sendGetHostAccountRequest(Context.getSelectedSystemName());
        }
    }


    /**
     * Open up the system config dialog box.
     * @return the configure systems dialog, or null if it could not be created
     */
    public IConfigureSystemsDialog viewConfigureSystemDialog() {
        ConfigureSystems csd = null;
        try {
            csd = new ConfigureSystems();
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }
        return csd;
    }


    /**
     * Not supported by this module.
     */
    public void viewSelectDatabaseDialog(String selectedSystem) {
    }


    /**
     * This method stops all running RMI requests.
     */
    public void stopAllActiveRequests() {
        RequestHandler.getInstance().stopAll();
        System.out.println("SpaceNet: stopAllActiveRequests() Called.");
    }


    /**
     * Called from GetHostAccountListener with the fetched account, or with null. It stores the
     * account on the login node and copies the node's decrypted password into it. It then moves
     * every system at status 0 to 1, so only the system that just answered ends at 0. On failure
     * it shows an error dialog and sets status 2 instead.
     */
    private void switchSystems(boolean response, String errorSystemName, int errorPortNumber,
            SNAccountObject accObject) {
        SNUserLoginDataNode node = (SNUserLoginDataNode) SpacedProperties.getUserLoginDataNode(errorSystemName,
                errorPortNumber);
        node.setSNAccountObject(accObject);
        if (accObject != null) {
            accObject.setPassword(node.getDecryptedPassword());
        }

        // Systems that were online are set back to plain connected state
        Iterator it = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getUserLoginDataNodeMap().values().iterator();

        UserLoginDataNode curNode;
        while (it.hasNext()) {
            curNode = (UserLoginDataNode) it.next();
            if (curNode != null && curNode.getConnectionStatus() == 0)
                curNode.setConnectionStatus(1);
        }

        if (node != null && response) {
            node.setConnectionStatus(0);
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(new StringBuffer().append(errorSystemName).append(":").append(errorPortNumber).append(
                    " now online").toString(), 3);
        } else {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(new StringBuffer().append(errorSystemName).append(":").append(errorPortNumber).append(
                    " not responding").toString(), 3);
            // The host and port fill the placeholders of the Host_Not_Responding message. The port
            // is passed as a string so MessageFormat does not group its digits, as it would for an
            // Integer such as 9000.
            Object[] args = {errorSystemName, String.valueOf(errorPortNumber)};
            String msg = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), args);
            // The disabled workstation icon is shown in the error dialog.
            URL iconURL = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
            ImageIcon icon = new ImageIcon(iconURL);
            JOptionPane.showMessageDialog(Context.getClientFrame(), msg, ERROR_TEXT, JOptionPane.ERROR_MESSAGE, icon);

            // Update the system jlist to get rid of the red/green color
            if (node != null)
                node.setConnectionStatus(2);
        }
    }


    /**
     * Ping counterpart of switchSystems. A reply sets the system to status 1, not 0, so a ping
     * never makes a system the online one. No reply shows the same error dialog and sets status 2.
     */
    private void pingSystems(boolean response, String errorSystemName, int errorPortNumber) {
        UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(errorSystemName,
                errorPortNumber);
        if ((node != null) && response) {
            node.setConnectionStatus(1);
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(new StringBuffer().append(errorSystemName).append(":").append(errorPortNumber).append(
                    " responding").toString(), 3);
        } else {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(new StringBuffer().append(errorSystemName).append(":").append(errorPortNumber).append(
                    " not responding").toString(), 3);
            Object[] args = {errorSystemName, String.valueOf(errorPortNumber)};
            String msg = MessageFormat.format(ResourceManager.getString("Error.Host_Not_Responding"), args);
            URL iconURL = getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
            ImageIcon icon = new ImageIcon(iconURL);
            JOptionPane.showMessageDialog(Context.getClientFrame(), msg, ERROR_TEXT, JOptionPane.ERROR_MESSAGE, icon);

            // Update the system jlist to get rid of the red/green color
            if (node != null)
                node.setConnectionStatus(2);
        }
    }


    /**
     * Rebuilds the workspace from scratch: the initial panel is always added back. The workbench
     * tree is shown only when the selected system belongs to this module and its login node is at
     * status 0; every other case calls emptyWorkbench.
     */
    private void updateGUI() {
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();
        initialPanel.updateImage();
        Context.getClientFrameInterface().getWorkspaceTabPane().add(initialPanel, BrandFactory.getInstance().getProductName());
        String currentSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
        if (currentSystem != null && isMyManagedSystem(currentSystem)) {
            // The selected entry must contain a colon. For "alpha:9000", the colon is at index 5,
            // giving systemName "alpha" and portNumber 9000; these fields are kept for updateMenu.
            int portSeparator = currentSystem.indexOf(":");
            systemName = currentSystem.substring(0, portSeparator);
            portNumber = Integer.parseInt(currentSystem.substring(portSeparator + 1));
            UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(systemName,
                    portNumber);
            if (node != null) {
                if (node.getConnectionStatus() == 0) {
                    // Create workbench tree
                    basicWorkBenchTree = workbenchPanel.getTree();
                    basicWorkBenchTree.clearSelection();
                    DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) basicWorkBenchTree.getModel().getRoot();
                    rootNode.setUserObject(new TCXMLTreeNodeUserObject("WorkBenchTools", currentSystem, false, false));
                    basicWorkBenchTree.getTreeModel().nodeChanged(rootNode);
                    // Make sure tree is visible and display to user
                    Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(basicWorkBenchTree);
                    // The edit templates item is checked again each time an online system's tree
                    // is shown.
                    checkProactivityRight(systemName, portNumber);
                } else {
                    emptyWorkbench();
                }
            } else {
                emptyWorkbench();
            }
        } else {
            emptyWorkbench();
        }
    }


    // Enables the edit templates menu item only if the account has the proactivity privilege
    private void checkProactivityRight(String iSystemName, int iPortNumber) {
        UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(iSystemName,
                iPortNumber);
        JMenuItem etMI = Context.getClientFrameInterface().getTCMenuBar().getMenuItem(ResourceManager.getString("ToolsEditTemplates.label"));
        // This assumes the node is an SNUserLoginDataNode. While it holds no account object, for
        // example before GetHostAccountListener succeeds, the item is disabled.
        SNAccountObject account = ((SNUserLoginDataNode) node).getSNAccountObject();
        // A missing account and an account without the privilege both disable the item. If the
        // menu item itself is missing, the step is skipped.
        if (account == null || !account.hasProActivityPrivilege()) {
            if (etMI != null)
                etMI.setEnabled(false);
        } else {
            if (etMI != null)
                etMI.setEnabled(true);
        }
    }


    /**
     * Leaves the tree panel empty and the workspace holding only the initial panel.
     */
    private void emptyWorkbench() {
        Context.getClientFrameInterface().fillInWorkBenchToolTreePanel(null);
        Context.getClientFrameInterface().getWorkspaceTabPane().removeAll();
        Context.getClientFrameInterface().getWorkspaceTabPane().add(initialPanel, BrandFactory.getInstance().getProductName());
    }


    /**
     * This method loads the client services of this module.
     */
    public void loadModuleServices() {
        ServiceMgr.loadServices(ModuleServiceMgr.getModuleServiceList());
    }


    /**
     * Nothing to convert for this module.
     */
    public void convertFromOldPreferencesFormat() {
    }


    /**
     * Nothing to store here; always reports success.
     */
    public boolean store() {
        return true;
    }


    /**
     * Returns false when the persistence service is not registered; otherwise it returns the
     * service's own result.
     */
    public boolean savePreferences() {
        IService preferenceSaver = ServiceMgr.getService("com.pelmelio.spacenet.service.SpaceNetPersistenceService");
        if (null == preferenceSaver) {
            return false;
        }
        return ((SpaceNetPersistenceService) preferenceSaver).savePreferences();
    }


    /**
     * Same lookup as savePreferences, but delegating to the service's saveSystems.
     */
    public boolean saveSystems() {
        IService saveSystems = ServiceMgr.getService("com.pelmelio.spacenet.service.SpaceNetPersistenceService");
        if (null == saveSystems) {
            return false;
        }
        return ((SpaceNetPersistenceService) saveSystems).saveSystems();
    }


    /**
     * Only entries whose login node is an SNUserLoginDataNode belong to this module. A missing
     * entry, or a node of another type, gives false. Callers pass the system string in host:port
     * form, such as "alpha:9000".
     */
    public boolean isMyManagedSystem(String systemName) {
        Object obj = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getUserLoginDataNodeMap().get(systemName);
        if (null == obj) {
            return false;
        } else if (obj instanceof SNUserLoginDataNode) {
            return true;
        }
        return false;
    }

    /**
     * Adds the same two item instances each time; removeSystemPopupMenuItem removes those same
     * instances.
     */
    public void appendSystemPopupMenuItem(JPopupMenu pm) {
        pm.add(snLicenseInfoItem);
        pm.add(snServerSettingsItem);
    }

    public void removeSystemPopupMenuItem(JPopupMenu pm) {
        pm.remove(snLicenseInfoItem);
        pm.remove(snServerSettingsItem);
    }

    //////////////////////////////////////////////////////////////////////////////////
    private class SpaceNetSystemPopupMenuListener implements ActionListener {
        /**
         * The event source decides which dialog is opened. Any exception is logged rather than
         * passed back to the Swing event thread.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                SystemJList systemJList = (SystemJList) Context.getClientFrame().getSystemJList();
                String selectedSystem = systemJList.getSelectedSystem();
                if (e.getSource() == snLicenseInfoItem) {
                    LicenseInfoDialog licenseInfoDialog = new LicenseInfoDialog(Context.getClientFrame());
                } else if (e.getSource() == snServerSettingsItem) {
                    SNEnterpriseConfigDlg enterpriseDialog = new SNEnterpriseConfigDlg(Context.getClientFrame());
                    enterpriseDialog.show();
                }
            } catch (Exception ex) {
                ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Module Services
    /**
     * This method is used to return the name of the module.
     * @return the module name
     */
    public String getModuleName() {
        return SPACENET_MODULE_NAME;
    }


    /**
     * This method returns the name for the preference file section that indicates this module.
     *
     * @return name of the section in the preferences that is specific to this module.
     */
    public String getModulePreferenceName() {
        // The same section name appears literally as the first key in every preference lookup in
        // this class.
        return "PreferencesDlg_SpaceNet_Module_Section";
    }


    /**
     * This method provides the number of bytes that equals one Kibibyte (kB).
     *
     * @return number of bytes in one Kibibyte
     */
    public double getKbSize() {
        // With the IBM method, one KB is 1000 bytes. With any other value, or a missing
        // preference, it is 1024.
        double byteConversionSize = Double.parseDouble("1024");
        String byteConversionMethod = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");

        if ((null != byteConversionMethod) && byteConversionMethod.equals(BYTE_CALCULATION_METHOD_IBM)) {
            byteConversionSize = Double.parseDouble("1000");
        }

        return byteConversionSize;
    }


    /**
     * This method provides the number of bytes that equals one Mebibyte (MB).
     *
     * @return number of bytes in one Mebibyte
     */
    public double getMbSize() {
        // 1000 for the IBM and Kibibyte methods; otherwise 1024, including when the preference is
        // missing.
        double byteConversionSize = Double.parseDouble("1024");
        String byteConversionMethod = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");

        if ((null != byteConversionMethod) && (byteConversionMethod.equals(BYTE_CALCULATION_METHOD_IBM) || byteConversionMethod.equals(BYTE_CALCULATION_METHOD_KIBIBYTE))) {
            byteConversionSize = Double.parseDouble("1000");
        }

        return byteConversionSize;
    }


    /**
     * This method provides the number of bytes that equals one Gibibyte (GB).
     *
     * @return number of bytes in one Gibibyte
     */
    public double getGbSize() {
        // Defaults to 1000 and gives 1024 only for True Byte. Across the three getters, KB/MB/GB
        // come out as 1000/1000/1000 for IBM, 1024/1000/1000 for Kibibyte, 1024/1024/1024 for True
        // Byte, and 1024/1024/1000 for any other or missing value.
        double byteConversionSize = Double.parseDouble("1000");
        String byteConversionMethod = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");

        if ((null != byteConversionMethod) && byteConversionMethod.equals(BYTE_CALCULATION_METHOD_TRUE_BYTE)) {
            byteConversionSize = Double.parseDouble("1024");
        }

        return byteConversionSize;
    }


    /**
     * Maps the stored method to an index: IBM 0, Kibibyte 1, True Byte 3, and any other value 2.
     * The preference has to be set, because equals is called on it directly.
     */
    public int getByteCalculationMethodIndex() {
        int result = 0;

        String selectedByteMethod = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Byte_Calculation_Method");

        if (selectedByteMethod.equals(BYTE_CALCULATION_METHOD_IBM)) {
            result = 0;
        } else if (selectedByteMethod.equals(BYTE_CALCULATION_METHOD_KIBIBYTE)) {
            result = 1;
        } else if (selectedByteMethod.equals(BYTE_CALCULATION_METHOD_TRUE_BYTE)) {
            result = 3;
        } else {
            result = 2;
        }

        return result;
    }


    /**
     * This method sends an RMI request to the specified system with the given RMI name.
     *
     * @param curSystemName - the name of the system the RMI will be sent to
     * @param reqMethod - the RMI name; the listener class is looked up as reqMethod + "Listener"
     * @return the reqID of the sent RMI
     */
    private long sendRequest(String curSystemName, String reqMethod) {
        // Returns -1 when no system is given, or when building or submitting the request fails;
        // otherwise it returns the request id from RequestHandler.
        if (curSystemName == null) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("No system selected...no RMI call made", 3);
            return -1;
        }

        String rmiSentString = new StringBuffer().append(reqMethod).append(" rmi sent for ").append(curSystemName).toString();
        ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(rmiSentString, 3);
        // curSystemName must be in host:port form. The local systemName and portNumber shadow the
        // fields and leave them unchanged.
        String[] list = curSystemName.split(":");
        String systemName = list[0];
        int portNumber = Integer.parseInt(list[1]);

        // The login node is cloned, and the flags below are set on the object that clone returns
        // rather than on the node held by SpacedProperties. The ping goes out with encryption and
        // credentials turned off.
        UserLoginDataNode sysData = (UserLoginDataNode) ((UserLoginDataNode) SpacedProperties.getUserLoginDataNode(systemName,
                portNumber)).clone();

        TcRmiInfo rmiInfo = new TcRmiInfo(reqMethod, (UserLoginDataNode) sysData);
        sysData.setEncryptedCommunication(false);
        sysData.setUsesCredentials(false);
        rmiInfo.setStreaming(true);
        // The request is streaming and asynchronous, so the reply arrives later through the
        // listener's notify.
        rmiInfo.setSynchronous(false);
        // Replies are decoded with the account table from MetadataService.
        rmiInfo.setTableFactories(new TcStreamingTableFactory[]{new SNAccountObjectFactory(((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(DispatcherFactory.ACCOUNT_TABLE_NAME))});

        try {
            // The listener class is found by name: reqMethod "Ping" resolves to
            // ModuleSystemDriver$PingListener. Because the listener is an inner class, its
            // constructor is looked up with ModuleSystemDriver first, then String and int, and
            // this instance is passed as the enclosing object. A new request type needs an inner
            // class named reqMethod plus "Listener", with a public (String, int) constructor.
            TcRmiEventListener tmpListener = (TcRmiEventListener) Class.forName(this.getClass().getName() + "$" + reqMethod + "Listener").getConstructor(new Class[]{ModuleSystemDriver.class, String.class, int.class}).newInstance(new Object[]{this, systemName, new Integer(portNumber)});
            return RequestHandler.getInstance().create(rmiInfo, tmpListener);
        } catch (ClassNotFoundException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (UnknownListenerException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (UnknownEventException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        }
        // Reached only after an exception has been logged.
        return -1;
    }


    /**
     * This method sends a request for the account of the logged in user to the specified system.
     *
     * @param curSystemName - the name of the system the RMI will be sent to
     * @return the reqID of the sent RMI
     */
    private long sendGetHostAccountRequest(String curSystemName) {
        // Uses the same -1 convention as sendRequest.
        if (curSystemName == null) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("No system selected...no RMI call made", 3);
            return -1;
        }

        String rmiSentString = new StringBuffer().append("GetHostAccount rmi sent for ").append(curSystemName).toString();
        ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(rmiSentString, 3);
        String[] list = curSystemName.split(":");
        String systemName = list[0];
        int portNumber = Integer.parseInt(list[1]);

        UserLoginDataNode sysData = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(systemName,
                portNumber);

        // A blank or missing user name or password, or a failure to read the password with the
        // pass phrase, opens the login dialog before the request is built.
        String userName = ((UserLoginDataNode) sysData).getUserName();
        String encryptedPassword = null;
        try {
            encryptedPassword = ((UserLoginDataNode) sysData).getDecryptedPassword(Context.getPassPhrase());
        } catch (Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        }

        EnterUserNamePasswordDlg dlg = null;
        if (userName == null || userName.trim().equals("") || encryptedPassword == null || encryptedPassword.trim().equals("")) {
            dlg = new EnterUserNamePasswordDlg(Context.getClientFrame(), FRAMEWORK_LOGIN, true, systemName, portNumber);
            dlg.show();
        }

        // The request is built on a clone taken after the dialog step. Encrypted communication and
        // credentials are switched on for it, unlike the ping in sendRequest.
        sysData = (UserLoginDataNode) ((UserLoginDataNode) sysData).clone();
        try {
            ((UserLoginDataNode) sysData).getDecryptedPassword(Context.getPassPhrase());
        } catch (Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        }

        // A GetRecords call on the accounts name space that asks for all fields and is filtered by
        // the condition added below.
        TcRmiInfo rmiInfo = new TcRmiInfo("GetRecords", (UserLoginDataNode) sysData);
        sysData.setEncryptedCommunication(true);
        sysData.setUsesCredentials(true);
        rmiInfo.addMethodAttribute("nameSpace", "accounts");
        rmiInfo.addMethodBody("RequestFields", "allFields", "true");
        rmiInfo.setStreaming(true);
        rmiInfo.setSynchronous(false);
        rmiInfo.setTableFactories(new TcStreamingTableFactory[]{new SNAccountObjectFactory(((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(DispatcherFactory.ACCOUNT_TABLE_NAME))});
        // The condition selects the account whose acc_name equals the user name. The name is
        // escaped so that a quote or ampersand stays inside the operand attribute; for example,
        // a&b is sent as a&amp;b.
        rmiInfo.addMethodBody("<Condition><Predicate valueName=\"acc_name\" operator=\"equal\" operand1=\"" + escapeXmlAttribute(((UserLoginDataNode) sysData).getUserName()) + "\"/></Condition>");
        try {
            // The listener is built by reflection in the same way as in sendRequest, here always
            // as GetHostAccountListener.
            TcRmiEventListener tmpListener = (TcRmiEventListener) Class.forName(this.getClass().getName() + "$" + "GetHostAccountListener").getConstructor(new Class[]{ModuleSystemDriver.class, String.class, int.class}).newInstance(new Object[]{this, systemName, new Integer(portNumber)});
            return RequestHandler.getInstance().create(rmiInfo, tmpListener);
        } catch (ClassNotFoundException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (UnknownListenerException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (UnknownEventException ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        } catch (Exception ex) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
        }
        return -1;
    }


    // Escapes a value for use inside a double-quoted XML attribute.
    private static String escapeXmlAttribute(String value) {
        // A null value is returned unchanged.
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first. Otherwise the ampersands inserted by the later
        // entity replacements would be escaped a second time. For example, a"b becomes a&quot;b
        // rather than a&amp;quot;b.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }


    /**
     * This method constructs an SNServerHostSummaryInfoDispatcher and issues an asynchronous dispatch request.
     * The result is delivered to acceptDispatchedResult(SimpleObjectDispatchResult).
     */
    private void sendGetHostSummaryRequest() {
        // The dispatcher calls back acceptDispatchedResult on this instance, and that call
        // replaces selectedSystemInfo.
        SNServerHostSummaryInfoDispatcher dispatcher = new SNServerHostSummaryInfoDispatcher();
        dispatcher.issueRequest(this);
    }


    /**
     * This method is needed for framework.
     */
    public List getNonTreeViewFilterData() {
        return nonTreeViewVector;
    }


    public IUserCredential getUserCredential() {
        // Each call returns a new, empty credential.
        return new UserCredential();
    }


    public boolean supportsRMIStreaming() {
        return true;
    }


    /**
     * Values of any other SelectedSystemInfo type are ignored, and the current info stays in
     * place.
     */
    public void setSelectedSystemInfo(SelectedSystemInfo info) {
        if (info instanceof SNSelectedSystemInfo)
            selectedSystemInfo = (SNSelectedSystemInfo) info;
    }


    public SelectedSystemInfo getSelectedSystemInfo() {
        return selectedSystemInfo;
    }


    /**
     * Returns the properties of the selected server, keyed by their display labels.
     */
    public Map getSystemInfoPropertyMap() {
        // LinkedHashMap keeps insertion order, so callers see the labels in the order they are put
        // here, with the time zone after the OS version.
        Map map = new LinkedHashMap();

        map.put(SERVER_HOSTNAME, selectedSystemInfo.getHostname());
        map.put(SERVER_VERSION, selectedSystemInfo.getVersion());
        map.put(SERVER_OS, selectedSystemInfo.getOperatingSystemName());
        map.put(SERVER_OS_VERSION, selectedSystemInfo.getOperatingSystemVersion());
        map.put(SERVER_TIMEZONE, selectedSystemInfo.getServerTimeZone());
        map.put(SERVER_OS_ARCH, selectedSystemInfo.getOperatingSystemArchitecture());
        map.put(SERVER_JAVA_VERSION, selectedSystemInfo.getJavaVersion());
        map.put(SERVER_SQL_HOST, selectedSystemInfo.getSqlHostName());
        map.put(SERVER_SQL_DB, selectedSystemInfo.getSqlDatabaseName());
        map.put(SERVER_SQL_USER, selectedSystemInfo.getSqlDatabaseUser());

        return map;
    }


    /**
     * Method needed by client framework for module independency.
     */
    public ILicenseableFeatures getLicenseableFeatures() {
        // Each call returns a new instance built from an empty string.
        return new LicenseableFeaturesEnum("");
    }


    /**
     * Method needed by client framework for module independency.
     */
    public void checkModulePreferenceItem(String itemName, String oldValue, String newValue, int position) throws Exception {
        // Validation is delegated, and any exception checkItem throws passes on to the caller.
        SpaceNetDefaultPreferences.checkItem(itemName, oldValue, newValue, position);
    }


    /**
     * Called during dispatch processing when results of dispatch request are accepted. In this method we
     * update the selected system info object.
     */
    public void acceptDispatchedResult(SimpleObjectDispatchResult result) {
        // Only the first element of the result Vector is used, and it must be an
        // SNSelectedSystemInfo.
        Vector data = (Vector) result.getData();
        selectedSystemInfo = (SNSelectedSystemInfo) data.get(0);
    }


    /**
     * Returns a string representation of a date displayed in the system timezone or client timezone according to preferences.
     */
    public String convertToDisplayDateFormat(Date date) {
        // Returns an empty string when the preference matches none of the three choices, or when
        // any step throws, for example because the preference is missing.
        String ret = "";
        String myFormat = "yyyy-MM-dd";

        try {
            String preferenceChoice = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Time_Display_Format");
            SimpleDateFormat format = new SimpleDateFormat(myFormat);
            // GMT is the base zone. The client and server branches replace it, while the offset
            // branch keeps GMT and appends the server's offset.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));

            if (preferenceChoice.equals(SERVER_LOCAL_TIME_OFFSET)) {
                TimeZone currentTimeZone = TimeZone.getTimeZone(selectedSystemInfo.getServerTimeZone());
                // The offset is taken at the current moment, not at the given date. For -19800000
                // ms, offsetHour is -5 by truncation and offsetDate is 330 % 60 = 30, giving the
                // suffix (GMT-05:30). For +3600000 ms, the suffix is (GMT01:00), with no plus
                // sign.
                int gOffset = currentTimeZone.getOffset((new java.util.Date()).getTime());
                int offsetHour = gOffset / (3600 * 1000);
                int offsetDate = Math.abs(gOffset / (60 * 1000)) % 60;
                DecimalFormat decFormat = new DecimalFormat("00");
                String textOffsetHour = decFormat.format(offsetHour);
                String textOffsetDate = decFormat.format(offsetDate);
                ret = new StringBuffer().append(format.format(date)).append(" (GMT").append(textOffsetHour).append(":").append(textOffsetDate).append(")").toString();
            } else if (preferenceChoice.equals(CLIENT_LOCAL_TIME)) {
                format.setTimeZone(TimeZone.getDefault());
                ret = format.format(date);
            } else if (preferenceChoice.equals(SERVER_LOCAL_TIME)) {
                format.setTimeZone(TimeZone.getTimeZone(selectedSystemInfo.getServerTimeZone()));
                ret = format.format(date);
            }
        } catch (Exception e) {
            // If no log service is registered, the stack trace is printed instead.
            LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            if (null != ls) {
                ls.logMessage(e);
            } else {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * Returns a string representation of a date displayed in the system timezone or client timezone according to preferences.
     */
    public String convertToDisplayDateTimeFormat(Date date) {
        // Same three display choices as convertToDisplayDateFormat, with hours, minutes and
        // seconds added to the pattern.
        String ret = "";
        String myFormat = "yyyy-MM-dd HH:mm:ss";
        try {
            String preferenceChoice = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Time_Display_Format");
            SimpleDateFormat format = new SimpleDateFormat(myFormat);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));

            if (preferenceChoice.equals(SERVER_LOCAL_TIME_OFFSET)) {
                TimeZone currentTimeZone = TimeZone.getTimeZone(selectedSystemInfo.getServerTimeZone());
                // The offset suffix is built exactly as in convertToDisplayDateFormat, and is also
                // taken at the current moment.
                int gOffset = currentTimeZone.getOffset((new java.util.Date()).getTime());
                int offsetHour = gOffset / (3600 * 1000);
                int offsetDate = Math.abs(gOffset / (60 * 1000)) % 60;
                DecimalFormat decFormat = new DecimalFormat("00");
                String textOffsetHour = decFormat.format(offsetHour);
                String textOffsetDate = decFormat.format(offsetDate);
                ret = new StringBuffer().append(format.format(date)).append(" (GMT").append(textOffsetHour).append(":").append(textOffsetDate).append(")").toString();
            } else if (preferenceChoice.equals(CLIENT_LOCAL_TIME)) {
                format.setTimeZone(TimeZone.getDefault());
                ret = format.format(date);
            } else if (preferenceChoice.equals(SERVER_LOCAL_TIME)) {
                format.setTimeZone(TimeZone.getTimeZone(selectedSystemInfo.getServerTimeZone()));
                ret = format.format(date);
            }
        } catch (Exception e) {
            LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            if (null != ls) {
                ls.logMessage(e);
            } else {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * Returns a string representation of a date in GMT adjusted according to system timezone or client timezone depending on preferences.
     */
    public String convertDisplayDateTimeFormatToGMTFormat(Date displayedDate) {
        // This has no exception handling, so a missing preference throws NullPointerException to
        // the caller.
        Date date = displayedDate;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String preferenceChoice = (String) ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).getPreference("PreferencesDlg_SpaceNet_Module_Section", "PreferencesDlg_System_Section", "PreferencesDlg_Time_Display_Format");

        // For server local time, the raw offset, which leaves out daylight saving, is subtracted
        // from the instant. For a raw offset of +2 hours, the date moves 2 hours earlier. This
        // branch keeps the formatter's JVM default zone.
        if (preferenceChoice.equals(SERVER_LOCAL_TIME)) {
            TimeZone currentTimeZone = TimeZone.getTimeZone(selectedSystemInfo.getServerTimeZone());
            int gOffset = currentTimeZone.getRawOffset();
            gOffset = -gOffset;
            Calendar tmpCal = Calendar.getInstance();
            tmpCal.setTimeInMillis(displayedDate.getTime());
            tmpCal.add(Calendar.MILLISECOND, gOffset);
            date = tmpCal.getTime();
        } else if (preferenceChoice.equals(CLIENT_LOCAL_TIME)) {
            // For client local time, the instant is formatted unchanged in GMT. For the offset
            // choice or any other value, it is formatted unchanged in the JVM default zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return format.format(date);
    }


    public String[][] getFilterStringPanelOperator() {
        return FILTERSTRINGPANEL_OPERATOR;
    }


    /**
     * All the work happens in the dialog's constructor; no reference to the dialog is kept.
     */
    public void loadFeatureTeaser(ILicenseableFeatures features, IFeatureTeaserInfo ftInfo) {
        SNFeatureTeaserDialog ftDialog = new SNFeatureTeaserDialog(features, ftInfo);
    }


    //////////////////////////////////////////////////////////////////////////
    // LISTENERS
    /**
     * This <code>TcRmiEventListener</code> is used to process RMI events that follow ping requests
     *
     */
    private class PingListener extends TcRmiEventListener {
        private String curSystemName;
        private int curPortNumber;

        /**
         * Created by reflection from sendRequest with the host and port of the pinged system.
         */
        public PingListener(String systemName, int portNumber) {
            curSystemName = systemName;
            curPortNumber = portNumber;
        }

        /**
         * Any non-null RMI data counts as a reply. After the first TcRmiCallEvent, the request is
         * stopped and removed from RequestHandler, so each ping is handled once, and the frame is
         * repainted to show the new status color.
         */
        public void notify(UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException {
            try {
                if (event instanceof TcRmiCallEvent) {
                    Object rmiData = null;
                    long reqID = ((TcStreamingRmiCall) event.getSource()).getRmiId();
                    rmiData = ((TcStreamingRmiCall) event.getSource()).getRmiData();

                    if (rmiData != null) {
                        UserLoginDataNode node = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode(curSystemName,
                                curPortNumber);
                        pingSystems(true, curSystemName, curPortNumber);
                    } else {
                        pingSystems(false, curSystemName, curPortNumber);
                    }

                    RequestHandler.getInstance().stop(reqID);
                    RequestHandler.getInstance().remove(reqID);
                    Context.getClientFrame().repaint();
                }
            } catch (Exception ex) {
                ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            }
        }
    }


    /**
     * This <code>TcRmiEventListener</code> is used to process RMI events that follow host account requests
     *
     */
    private class GetHostAccountListener extends TcRmiEventListener {
        private String curSystemName;
        private int curPortNumber;

        /**
         * Created by reflection from sendGetHostAccountRequest; the host and port select the login
         * node to update.
         */
        public GetHostAccountListener(String systemName, int portNumber) {
            curSystemName = systemName;
            curPortNumber = portNumber;
        }

        /**
         * When an account comes back, the host summary dispatch starts, switchSystems makes this
         * system the online one, the license cache is refreshed, and updateGUI shows its tree.
         * Without data, switchSystems reports the failure and updateGUI shows the empty workbench.
         * In both cases the request is then stopped and removed, and the frame is repainted.
         */
        public void notify(UpdateEvent event) throws Exception, UnknownEventException, IllegalArgumentException {
            try {
                if (event instanceof TcRmiCallEvent) {
                    Object obj = null;
                    long reqID = ((TcStreamingRmiCall) event.getSource()).getRmiId();
                    SNAccountObject accObject;
                    obj = ((TcStreamingRmiCall) event.getSource()).getRmiData();

                    // The RMI data must be an SNAccountObject; a null value counts as no answer.
                    if ((accObject = (SNAccountObject) obj) != null) {
                        sendGetHostSummaryRequest();
                        switchSystems(true, curSystemName, curPortNumber, accObject);

                        // Refresh the cached license info
                        ILicenseService licensor = (ILicenseService) ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");
                        licensor.refreshCache();
                        updateGUI();
                    } else {
                        switchSystems(false, curSystemName, curPortNumber, accObject);
                        updateGUI();
                    }

                    RequestHandler.getInstance().stop(reqID);
                    RequestHandler.getInstance().remove(reqID);
                    Context.getClientFrame().repaint();
                }
            } catch (Exception ex) {
                ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(ex);
            }
        }
    }

}
