/*
 * Shows stored searches in a table at the top of a vertical split, with a card panel below it for
 * volume summary and detail tables, and handles running, editing, deleting and reloading those
 * searches. Toolbar and popup commands arrive through actionPerformed, which records the selected
 * data-source rows in dataSourceSelectedRow before the run, edit or delete step reads search ids
 * from them. Server work is sent by building a MethodParameter XML element and handing it to a
 * dispatcher started on its own thread, so no request blocks the caller. Rows come back through
 * addSearchResult, updateSearchResult and addVolumeSummaryTable, and each of these starts a
 * poller. Every 15 seconds the poller calls loadSearches while any row's status is the searching
 * text. currentVolumeDisplaySrchID ties the card panel to one search, so rerunning or deleting
 * that search empties the panel.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.searches.SNSearchEventDispatcher;
import com.pelmelio.spacenet.dispatch.searches.SNSearchLoadSearchSummaryDispatcher;
import com.pelmelio.spacenet.dispatch.searches.SNSearchRunDispatcher;
import com.pelmelio.spacenet.hyperlink.actions.HyperlinkGetSearchResultAction;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.SplitPanePanel;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.cardpanel.NavigationCardPanel;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanelBase;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableProActivitySupport;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.UIUtilities;
import com.pelmelio.util.metadata.DataTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class SNSearchPanel extends TCTableTabPanelBase implements TCTableTabPanel, TCSavableTableTabPanel, ActionListener {
	/**
	 * Metadata table name from which the constructor builds the main search table; main also
	 * passes it as tableName.
	 */
	public static String SEARCH_TABLE = "SpaceNet_Enterprise_Search-Result";
	public static String STATUS_NOT_EXECUTED = ResourceManager.getString("SEARCH.STATUS_NOT_EXECUTED");
    /**
     * Status texts are localized resource strings, and status cells are compared against them
     * ignoring case. A row counts as running only when its status cell holds the same text as
     * STATUS_SEARCHING.
     */
    public static String STATUS_SEARCHING = ResourceManager.getString("SEARCH.STATUS_SEARCHING");
    public static String STATUS_COMPLETED = ResourceManager.getString("SEARCH.STATUS_COMPLETED");
    public static String STATUS_AGENT_OFFLINE = ResourceManager.getString("SEARCH.STATUS_AGENT_OFFLINE");    
    public static String STATUS_AGENT_BUSY = ResourceManager.getString("SEARCH.STATUS_AGENT_BUSY");
    public static String STATUS_ERROR = ResourceManager.getString("SEARCH.STATUS_ERROR");
    private final static String NO_ROW_SELECTED = ResourceManager.getString("NO_RECORD_SELECTED");
    /**
     * Metadata for volume summary rows; the constructor reads only its status and search-id column
     * positions from it.
     */
    public static String SEARCH_VOLUME_TABLE = "SpaceNet_Enterprise_Search-Volume-Summary";
    public static ImageIcon stopIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/Stop20.gif"));
	public static ImageIcon deleteIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/Delete20.gif"));
	public static ImageIcon searchHistoryIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/SearchHistory20.gif"));
	public static ImageIcon runSearchIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/RunSearch20.gif"));
	public static ImageIcon clearTableIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/Clear20.gif"));
	public static ImageIcon SearchTableIcon = new ImageIcon(SNSearchPanel.class.getResource("/com/pelmelio/spacenet/ui/image/SearchCreate.png"));
	public static final String INSUFFICIENT_PRIVILEGE = ResourceManager.getString("INSUFFICIENT_PRIVILEGE");
	private final static String POPUP_COMMAND_EDIT_SEARCH = ResourceManager.getString("SEARCH.POPUP_COMMAND_EDIT_SEARCH");
	/**
	 * actionPerformed compares the event source with this button by identity, which is how a click
	 * on it is told apart from the popup commands that arrive as command strings.
	 */
	private JButton newSearchButton = new JButton(SearchTableIcon); 
	
	//Control stuff
	public final static String DELETE_COMMAND = ResourceManager.getString("SEARCH.BUTTON_COMMAND_DELETE");
	/**
	 * Besides labelling the button and popup items, these localized strings are what
	 * actionPerformed matches, ignoring case, to pick a branch.
	 */
	public final static String CREATE_COMMAND = ResourceManager.getString("SEARCH.BUTTON_COMMAND_CREATE");
	public final static String RUN_SEARCH_COMMAND = ResourceManager.getString("SEARCH.BUTTON_COMMAND_EXECUTE");
	
	/**
	 * The search table shown on top. Its data source is a TCVectorDataSource whose rows are
	 * Vectors indexed by the *_INDEX fields.
	 */
	private TCTable theTCTable;
	private InstrumentedTCTablePanel instrumentedPanel;
	/**
	 * Metadata for tableName; the constructor takes the column positions used on the main table's
	 * rows from it.
	 */
	private DataTable table;
	
	/**
	 * Column names looked up in metadata; the *_INDEX fields hold their positions and are resolved
	 * once in the constructor.
	 */
	public final static String SEARCH_STATUS = "srch_status";
	private int SEARCH_STATUS_INDEX;
    public final static String SEARCH_ID = "srch_id";
    public final static String SEARCH_NAME = "srch_name";
    public final static String SEARCH_CRITERIA = "srch_criteria";
    public final static String SEARCH_CREATE_DATE = "create_date";
    public final static String SEARCH_VOLUME_ID	= "vol_id";
    
    /**
     * Formats the last-updated time shown on the instrumented panel after each add or update.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy HH:mm:ss aa");
        
    private int SEARCH_ID_INDEX;
    private int SEARCH_NAME_INDEX;
    private int SEARCH_CRITERIA_INDEX;
    private int SEARCH_CREATE_DATE_INDEX;
    /**
     * These two are positions in the volume summary table, not in the search table.
     */
    private int SEARCH_VOLUME_STATUS_INDEX;
    private int SEARCH_VOLUME_SEARCH_ID_INDEX;
        
    /**
     * clearSearchHistory resets it to empty. runSearches and deleteSearches compare search ids
     * against it, ignoring case.
     */
    private String currentVolumeDisplaySrchID = "";	// search id that navigation panel is currently displaying
         
    private ArrayList<Integer> dataSourceSelectedRow;   //is a list of data source row number of all selected row in UI
                                                        //Pro-Tip: if the data source is sorted or filtered, this is different then the UI table row #.
    
    //UI stuff    
    private String tableDisplayName;
    /**
     * The top holds the search table and the bottom holds naviPanel. addVolumeSummaryTable resets
     * the bottom and moves the divider to half.
     */
    private JSplitPane splitPane;
    private JPanel topPanel = new JPanel(new BorderLayout());
    /**
     * Card panel whose cards are the wrapped volume summary and detail tables.
     */
    private NavigationCardPanel naviPanel = new NavigationCardPanel();
       
    //update search status thread;   
    private UpdateSearchThread updateThread;
     
    /**
     * Checks the recorded selection in order: nothing selected, then a single row with no search
     * id, then more than one row. It shows a message and stops at the first check that fails, so
     * only a single row with an id reaches the dialog.
     */
    private void editedSearch() {
    	try {
    		int [] selectedRow = getSelectedRow();
        	if (selectedRow.length <= 0) {
        		JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
        		return;
        	}
        	if (dataSourceSelectedRow.size() == 1 && theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_ID_INDEX) == null){
        		JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
        		return;        		
        	}
        	
        	if (selectedRow.length > 1) {
        		JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("SEARCH.ERROR_MESSAGE.ONLY_ONE_EDIT"));
        		return;
        	}
        	
        	// The four cells are read from the data-source row, so sorting or filtering the view
        	// does not change which search is edited. The criteria cell must hold a DOM Element
        	// and the date cell an SRMClientDateTime, or the cast fails into the catch below.
        	String srchID = (String) theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_ID_INDEX).toString();
    		String srchName = (String) theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_NAME_INDEX).toString();
    		Element searchCriteriaNode = (Element) theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_CRITERIA_INDEX);
    		SRMClientDateTime srchCreateDate = (SRMClientDateTime) theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_CREATE_DATE_INDEX);
    		SNSearchQueryDialog editDialog = new SNSearchQueryDialog(srchName, srchID, searchCriteriaNode, srchCreateDate);
    	} catch (ClassCastException e) {
    		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Search Error: EditiedSearch fails to cast object to SRMClientDate", 1);
    	}
    }
    
    
    /**
     * Background poller that sleeps, scans the status column and triggers a reload when any row is
     * searching. It loops until it is interrupted.
     */
    class UpdateSearchThread extends Thread {
    	/**
    	 * Poll interval: 15000 ms, so 15 seconds pass between scans.
    	 */
    	private final static long WAITE_TIME_MS = 15000;
    	
    	public UpdateSearchThread() {    		
    	}
    	
    	public void run() {
    		while (true) {
    			try {
					// An interrupt (destroy sends one) ends the poller; startUpdateThread starts a
					// new one when results arrive again.
					sleep(WAITE_TIME_MS);
					} catch (InterruptedException e) {
					return;
				}
				    			
				//only update when there are searches that has status == SEARCHING
				int [] wh = getRunninSearch(SEARCH_STATUS_INDEX, theTCTable);
				if (wh.length > 0) {
					// loadSearches sends the request on yet another thread, so the poller only
					// triggers the reload and goes back to sleep.
					loadSearches();
				}
    		}			
    	}    	
    }
  
    
    private void startUpdateThread() {
    	// A Thread can be started only once; the isAlive check stops a second start while it runs.
    	// A poller that has ended on an exception is replaced by a new one.
    	if (updateThread.isAlive() == false) {
    		// Not alive and not NEW leaves only TERMINATED. That covers a poller that returned
    		// after destroy's interrupt as well as one that threw.
    		if (updateThread.getState() != Thread.State.NEW) {
    			updateThread = new UpdateSearchThread();
    		}
    		updateThread.start();
    	}
    }
    
    
    /**
     * Appends one row Vector to the data source, wrapped in an outer Vector because addRows takes
     * a list of rows. It then re-registers the search table print node, starts the poller and
     * refreshes the row count and last-updated time.
     */
    public void addSearchResult(Vector newResultRow) {
        Vector tempVector = new Vector();
        tempVector.add(newResultRow);
        ((TCVectorDataSource)theTCTable.getDataSource()).addRows(tempVector);
        addSearchSummaryToPrint();
        theTCTable.setRowSelection(theTCTable.getNumRows(), theTCTable.getNumRows());
        startUpdateThread();
        instrumentedPanel.updateRowCount(theTCTable.getNumRows());
        instrumentedPanel.setLastUpdated(dateFormatter.format(new Date()));
    }
    
    /**
     * Replaces every data-source row whose search id equals the incoming row's id. For example,
     * rows with ids [7, 9] and an incoming id 9 swap row 1 and keep the count at 2. With no match,
     * addSearchResult appends the row and does its own poller start and counter refresh, hence the
     * early return.
     */
    public void updateSearchResult(Vector res) {
    	Vector cells = ((TCVectorDataSource) theTCTable.getDataSource()).getCells();
    	// A null row changes nothing.
    	if (res == null) return;
    	Object resSrchID = res.get(SEARCH_ID_INDEX);
    	int num = cells.size();
    	boolean recordExists = false;
    	for (int i = 0; i < num; i++) {
    		Vector sVec = (Vector)cells.get(i);
    		Object dbSrchID = sVec.get(SEARCH_ID_INDEX);
    		if (resSrchID.equals(dbSrchID)) {
    			cells.setElementAt(res, i);
    			recordExists = true;
    		}
    	}
    	
    	if (recordExists == false) {
    		this.addSearchResult(res);
    		return;
    	}
    	((TCVectorDataSource) theTCTable.getDataSource()).setCells(cells);
    	startUpdateThread();
    	instrumentedPanel.updateRowCount(theTCTable.getNumRows());
        instrumentedPanel.setLastUpdated(dateFormatter.format(new Date())); 
    }
    
    
    // This method will populate an InstrumentedTCTablePanel with specified table and add it to the layout panel
    // title - The title of the InstrumentedTCTablePanel to be added to navigation panel
    public void addDetailTable(TCTable table, String title) {
    	InstrumentedTCTablePanel detailPanel;
    	//added for proactivity support
    	hookUpTableToUnitsSelection(table);
    	
    	
    	// Finds this table's metadata through its data source's internal name, which requires the
    	// data source to be a TCTableDataModel. A TCTableProActivitySupport listener is attached
    	// only when that metadata enables launch-proactivity.
    	DataTable tab = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(((TCTableDataModel)table.getDataSource()).getDescription().getTableInternalName());
		if (tab.isLaunchProactivity()) {
			table.addActionListener(new TCTableProActivitySupport(table));
		}
    	
    	detailPanel = new InstrumentedTCTablePanel(table);
    	
    	// Unlike addVolumeSummaryTable, nothing is cleared first. Detail cards therefore pile up
    	// next to the summary until the next summary, clear, rerun or delete.
    	naviPanel.addJComponent(detailPanel, title);
    	
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).addPrintableNode(new PrintDataNode(title, title, table));
    	    	
    }
    
    // This method will populate an InstrumentedTCTablePanel with specified table and add it to the layout panel
    // title - The title of the InstrumentedTCTablePanel to be added to navigation panel
    public void addVolumeSummaryTable(TCTable table, String title) {
    	// Clearing comes before hooking the new table, so unHookAllTableToUnitsSelection does not
    	// also unhook it. removeNaviPanelPrintNodes leaves only the search table's print node.
    	naviPanel.removeAllJComponents(); // clear navi panel
    	removeNaviPanelPrintNodes();
    	unHookAllTableToUnitsSelection();
    	
    	InstrumentedTCTablePanel detailPanel;    	
    	hookUpTableToUnitsSelection(table);
    	
    	//remember which search the navigation panel now displays
    	Object obj = ((TCVectorDataSource)table.getDataSource()).getTableDataItem(0, SEARCH_VOLUME_SEARCH_ID_INDEX);
		// The search id is read from row 0 of the summary. A null id there leaves
		// currentVolumeDisplaySrchID at its previous value.
		if (obj != null) {
			currentVolumeDisplaySrchID = obj.toString();
		}
    	
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).addPrintableNode(new PrintDataNode(title, title, table));
    	    	    	
    	detailPanel = new InstrumentedTCTablePanel(table);
    	naviPanel.addJComponent(detailPanel, title);
    	
    	// Starts the poller so that a search still running keeps being reloaded.
    	startUpdateThread();
    	
    	// Puts naviPanel back as the bottom component; 0.5 places the divider halfway.
    	splitPane.setBottomComponent(naviPanel);
    	splitPane.setDividerLocation(0.5);
    	
    }
     
    /**
     * Resolves column positions from metadata, then builds the empty search table with its
     * hyperlink listener, popup commands and new-search button, and lays out the split. The poller
     * is created here but started only later by startUpdateThread.
     */
    public SNSearchPanel(String searchTitle, String tableName) {
	super(searchTitle);
	newSearchButton.addActionListener(this);
	newSearchButton.setToolTipText(CREATE_COMMAND);
		    
	dataSourceSelectedRow = new ArrayList<Integer>();
	// No assignment to table happens before this point, so it is always null here and the lookup
	// by tableName always runs.
	if (table == null) {
	    table = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(tableName);
	}
	
	DataTable searchVolumeTable = ((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(SEARCH_VOLUME_TABLE);
	
	//get column indices
	SEARCH_VOLUME_STATUS_INDEX = searchVolumeTable.getIndexOfColumn(SEARCH_STATUS);
	SEARCH_VOLUME_SEARCH_ID_INDEX = searchVolumeTable.getIndexOfColumn(SEARCH_ID);	
	// These positions come from tableName's metadata but index rows of the table built from
	// SEARCH_TABLE. tableName must therefore list the same columns in the same order; main passes
	// SEARCH_TABLE itself.
	SEARCH_ID_INDEX = table.getIndexOfColumn(SEARCH_ID);
	SEARCH_STATUS_INDEX = table.getIndexOfColumn(SEARCH_STATUS);
	SEARCH_NAME_INDEX = table.getIndexOfColumn(SEARCH_NAME);
	SEARCH_CRITERIA_INDEX = table.getIndexOfColumn(SEARCH_CRITERIA);
	SEARCH_CREATE_DATE_INDEX = table.getIndexOfColumn(SEARCH_CREATE_DATE);
	    
	theTCTable = TCTableFromMetadataFactory.createEmptyTCTable(SEARCH_TABLE, 0);
    HyperlinkGetSearchResultAction hlga = new HyperlinkGetSearchResultAction(searchTitle);
	// Hyperlink clicks in the search table go to this action, which is built with the panel title.
	theTCTable.registerHyperLinkListener(hlga);
	tableDisplayName = theTCTable.getViewDescription().getTableDisplayName();
	
	//register menu item
	theTCTable.addPopupMenu(RUN_SEARCH_COMMAND,  false);
    theTCTable.addPopupMenu(POPUP_COMMAND_EDIT_SEARCH,  false);
    theTCTable.addPopupMenu(DELETE_COMMAND,  false);
    theTCTable.addActionListener(this);
    theTCTable.addCustomMenuJButton(newSearchButton);
	
	instrumentedPanel = new InstrumentedTCTablePanel(theTCTable);
	topPanel.add(instrumentedPanel, BorderLayout.CENTER);
	this.setLayout(new BorderLayout());
	splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	splitPane.setDividerSize(3);
	splitPane.setTopComponent(topPanel);
	splitPane.setBottomComponent(naviPanel);
	this.add(splitPane, BorderLayout.CENTER);
	
	// Created but not started, so the first call to startUpdateThread finds it in state NEW and
	// starts this same instance.
	updateThread = new UpdateSearchThread();
	
    }

    /**
     * Hooks the main table, then asks for the stored searches; loadSearches only starts the
     * request and returns.
     */
    public void populateFromContext(String contextKey) {
	hookUpTableToUnitsSelection(theTCTable);
	this.loadSearches();
    }
    
    /**
     * Removes every print node, then calls clearSearchHistory, whose removeNaviPanelPrintNodes
     * adds the search table node again. Exactly that one node stays registered.
     */
    public void clearOldContext(){
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).removeAllPrintableNode();
    	clearSearchHistory();
    }
    
    /**
     * Swaps in an empty data source built from the current description so the columns stay, and
     * empties the card panel. It also resets currentVolumeDisplaySrchID, since no search is
     * displayed any more.
     */
    private void clearSearchHistory() {    	
    	TCVectorDataSource emptyDataSource = new TCVectorDataSource(((TCVectorDataSource) theTCTable.getDataSource()).getDescription());
    	naviPanel.removeAllJComponents();             
    	removeNaviPanelPrintNodes();    
    	currentVolumeDisplaySrchID = "";
    	unHookAllTableToUnitsSelection();
    	theTCTable.setDataSource(emptyDataSource);
    	theTCTable.clearSelection();
    	theTCTable.clearSelectedCells();
    	
    }
    
    //this method only launch a thread to execute a search
    public void executeAndGetSearchSummary(String SRCH_TOKEN) {
		// Example: token 42 gives <MethodParameter name="srch_id" type="long">42</MethodParameter>
		// as the dispatcher's method body.
		Element methodElem = createMethodParameter("srch_id", "long", SRCH_TOKEN);
		
		SNSearchRunDispatcher dispatcher = new SNSearchRunDispatcher(SRCH_TOKEN);
		
		//set parms
		dispatcher.addMethodBody(methodElem);
									
		// The dispatcher runs on its own thread named Execute Search, so this method returns at
		// once.
		Thread smThread;
		smThread = new Thread(dispatcher);
		smThread.setName("Execute Search");
		smThread.start();   	   	
    }
    
    /**
     * Registers the search table as a printable node titled with its display name; addSearchResult
     * calls this after each appended row.
     */
    public void addSearchSummaryToPrint() {
    	
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).addPrintableNode(new PrintDataNode("Search Result " + tableDisplayName, tableDisplayName, theTCTable));
    }
    
    /**
     * Leaves the print service holding only the search table node. All nodes are removed and that
     * one is added back, which drops the volume and detail tables.
     */
    private void removeNaviPanelPrintNodes()
    {
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).removeAllPrintableNode();
    	((PrintService)ServiceMgr.getService("com.pelmelio.service.PrintService")).addPrintableNode(new PrintDataNode("Search Result " + tableDisplayName, tableDisplayName, theTCTable));
    	
    }
    
    /**
     * Reads the selected system as name:id; for example, "sys:3" gives name sys and id 3. It looks
     * up that login and asks its account for the real-time file browsing privilege. No selected
     * system means no privilege. The dialog appears only when displayErrorMessage is true, and
     * false is returned either way.
     */
    private boolean hasSearchPrivilege(boolean displayErrorMessage){
    	
    	boolean hasSearchPrivilege = false;
    	if (Context.getSelectedSystemName() != null) {
	    	String systemName = Context.getSelectedSystemName().split(":")[0];
	    	int spacenetSystemId = Integer.parseInt(Context.getSelectedSystemName().split(":")[1]);
	    	SNUserLoginDataNode loginDataNode = (SNUserLoginDataNode)SpacedProperties.getUserLoginDataNode(systemName, spacenetSystemId);
	    	hasSearchPrivilege = loginDataNode.getSNAccountObject().hasRealtimeFileBrowsingPrivilege();
    	}
    	if (!hasSearchPrivilege){
    		if (displayErrorMessage)
    			JOptionPane.showMessageDialog(Context.getClientFrame(), ResourceManager.getString("SEARCH.ERROR_MESSAGE.NO_PRIVILEGE"), INSUFFICIENT_PRIVILEGE, JOptionPane.INFORMATION_MESSAGE);
    		return false;
    	}
	    return true;
	    
    }

    /**
     * The new-search button is recognized by identity and the popup commands by their localized
     * text. Each popup branch acts only on a TCTableActionEvent and records its selected
     * data-model rows first, because runSearches, deleteSearches and editedSearch read
     * dataSourceSelectedRow rather than the view.
     */
    public void actionPerformed(ActionEvent actionEvent) {
	Object source = actionEvent.getSource();
	if (source == newSearchButton) {
		UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.FULL_FILE_SEARCH, null, null);
		if (hasSearchPrivilege(true))
	    	createNewSearch();
	} else if (actionEvent.getActionCommand().equalsIgnoreCase(RUN_SEARCH_COMMAND)) {
	    if (actionEvent instanceof TCTableActionEvent) {
		dataSourceSelectedRow = ((TCTableActionEvent) actionEvent).getSelectedDataModelRows();
		runSearches();
	    }
	} else if (actionEvent.getActionCommand().equalsIgnoreCase(DELETE_COMMAND)) {
	    if (actionEvent instanceof TCTableActionEvent) {
		dataSourceSelectedRow = ((TCTableActionEvent) actionEvent).getSelectedDataModelRows();
		if (dataSourceSelectedRow.size() == 0) {
			JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
			return;
		}
		// With exactly one row selected, a row lacking a search id counts as no selection.
		if (dataSourceSelectedRow.size() == 1 && theTCTable.getDataSource().getTableDataItem(getSelectedRow()[0], SEARCH_ID_INDEX) == null) {
			JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
			return;
		}
		// Deletion needs an explicit Yes; choosing No or closing the dialog leaves the searches in
		// place.
		if (JOptionPane.showConfirmDialog(Context.getClientFrame(), "Are you sure you want to delete the selected search(es)?",
			"Delete Search Result", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
	  	  deleteSearches();
		}
	    }
	} else if (actionEvent.getActionCommand().equalsIgnoreCase(SNSearchPanel.POPUP_COMMAND_EDIT_SEARCH)) {
			if (actionEvent instanceof TCTableActionEvent) {
			dataSourceSelectedRow = ((TCTableActionEvent) actionEvent).getSelectedDataModelRows();
			editedSearch();
		}

	}

    }

    //Create a XML method parameter node
    private Element createMethodParameter(String nodeName, String dataType, String nodeTextValue) {
	DocumentBuilder documentBuilder = null;
	Document doc = null;
	Element methodElem = null;
	//build the xml method parm

	try {
	    documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	} catch (ParserConfigurationException e) {
	    //Swallow up any exceptions....
	}

	//build xml document
	doc = documentBuilder.newDocument();

	// Builds an element that is not attached to its new DOM document. It carries name and type
	// attributes plus one text child holding the value.
	methodElem = doc.createElement("MethodParameter");
	methodElem.setAttribute("name", nodeName);
	methodElem.setAttribute("type", dataType);
	Text searchMethodBody = doc.createTextNode(nodeTextValue);
	methodElem.appendChild(searchMethodBody);
	return methodElem;
    }

    //Run searches
    public void runSearches() {
    // Uses the same checks as edit: an empty selection, or a single row without a search id, shows
    // a message. Any number of rows with ids may run.
    int[] selectedRow = getSelectedRow();
    if (selectedRow.length == 0){
		JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
		return;
    }
    if (dataSourceSelectedRow.size() == 1 && theTCTable.getDataSource().getTableDataItem(selectedRow[0], SEARCH_ID_INDEX) == null){
    	JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
		return;        		
	}
	
    int [] wh = selectedRow;
    // Each selected search starts its own dispatcher thread, one per id.
    String [] selectedSRCHToken = getSelectedSRCHToken(wh);
    int numToken = selectedSRCHToken.length;
    for (int i = 0; i < numToken; i++) {
    	this.executeAndGetSearchSummary(selectedSRCHToken[i]);
    	//now check if the running search is the used in navigation panel
    	if (currentVolumeDisplaySrchID.equalsIgnoreCase(selectedSRCHToken[i]))	{
    		//remove it all!
    		naviPanel.removeAllJComponents();            
        	// The rerun search's results are about to change, so its stale volume and detail cards
        	// and their print nodes are dropped.
        	removeNaviPanelPrintNodes();
        	unHookAllTableToUnitsSelection();
    	}
    }
    }
    
    public void deleteSearches() {
	// Search ids are collected before any row is removed, because deleting rows shifts the
	// data-source row numbers that the selection refers to.
	String [] selectedSRCHToken = getSelectedSRCHToken(getSelectedRow());
	TCVectorDataSource tcVectorDataSource = (TCVectorDataSource) theTCTable.getDataSource();
	for (int i = 0; i < selectedSRCHToken.length; i++) {
	    // One server delete request per id, each on its own thread. The local row is removed right
	    // away, without waiting for the request.
	    SNSearchEventDispatcher searchEventDispatcher = new SNSearchEventDispatcher("DeleteRecords", "SpaceNet_Enterprise_Search-Result");
	    searchEventDispatcher.addMethodBody(createMethodParameter("srch_id", "long", selectedSRCHToken[i]));
	    Thread sdThread;
	    sdThread = new Thread(searchEventDispatcher);
	    sdThread.setName("Delete Searches");
	    sdThread.start();
	    
	    int numRows = tcVectorDataSource.getNumRows();
    	// Scans from the top for the first row with this id, ignoring case. The break stops after
    	// one match, so for a duplicate id the later rows stay.
    	for (int j = 0; j < numRows; j++) {
    		if (theTCTable.getDataSource().getTableDataItem(j, SEARCH_ID_INDEX).toString().equalsIgnoreCase(selectedSRCHToken[i])) {
    			tcVectorDataSource.deleteRows(j, 1);
    			if (currentVolumeDisplaySrchID.equalsIgnoreCase(selectedSRCHToken[i])) {
    	    		//the navigation panel shows the deleted search, remove it all!
    	    		naviPanel.removeAllJComponents();
    	        	removeNaviPanelPrintNodes();    
    	        	unHookAllTableToUnitsSelection();
    	    	}
    			break;
    		}
    	}
	}

    }

    private void createNewSearch() {
      	// A new search opens the query dialog built with no arguments; nothing else is done with
      	// it here.
      	SNSearchQueryDialog qSearchDialog = new SNSearchQueryDialog();
    }

    public void loadSearches() {
	//we need to dispatch the search dispatcher
    	if (hasSearchPrivilege(true)){
	    // Sends srch_id -1 to the summary loader on a thread named Rerun Searches. Both the poller
	    // and populateFromContext come through here, and each call checks the privilege with the
	    // error dialog enabled.
	    SNSearchLoadSearchSummaryDispatcher searchLoadDispatcher = new SNSearchLoadSearchSummaryDispatcher();
	    searchLoadDispatcher.addMethodBody(createMethodParameter("srch_id", "long", "-1"));
	    Thread smThread;
	    smThread = new Thread(searchLoadDispatcher);
	    smThread.setName("Rerun Searches");
	    smThread.start();
    	}else {
    		// Without the privilege no request is sent; protect(false) is passed to the client
    		// frame interface instead.
    		Context.getClientFrameInterface().protect(false);
    	}
    }

    //Stop searches
    public void stopSearches(int[] selectedRow) {
	String [] selectedSRCHToken = getSelectedSRCHToken(selectedRow);
    }

    //Generate a list of search_id out of a selected row array
    private String[] getSelectedSRCHToken(int[] selectedRow) {
    	// Turns data-source row numbers into search id strings in the same order. Each of those
    	// rows must have a non-null id cell.
    	String [] selectedSRCHToken = new String[selectedRow.length];
    	for (int i = 0; i < selectedRow.length; i++) {
	    selectedSRCHToken[i] = (String) theTCTable.getDataSource().getTableDataItem(selectedRow[i], SEARCH_ID_INDEX).toString();
    	}
    	return selectedSRCHToken;
	
	
    }
    
    
    private int [] getSelectedRow() {
    	// Copies dataSourceSelectedRow into an int array. These are data-source row numbers, not
    	// view rows.
    	int [] selectedRow = new int[dataSourceSelectedRow.size()];
	for (int i = 0; i < selectedRow.length; i++) {
	    selectedRow[i] = dataSourceSelectedRow.get(i);
	}
	return selectedRow;
    }

    public int[] getSelectedRunningSearch() {
    // Keeps only the selected rows whose status matches STATUS_SEARCHING ignoring case, as
    // data-source row numbers in selection order. For example, selection [0, 2] where only row 2
    // is searching gives [2].
    Iterator dsri = dataSourceSelectedRow.iterator();
	ArrayList selectedRunningSearchRowIndices = new ArrayList();
	Vector cells = ((TCVectorDataSource) theTCTable.getDataSource()).getCells();
	while (dsri.hasNext()) {
	    Object row = dsri.next();
	    Vector cell = (Vector) cells.get(((Integer)row).intValue());
	    Object status = cell.get(SEARCH_STATUS_INDEX);
	    if (status != null && status.toString().equalsIgnoreCase(SNSearchPanel.STATUS_SEARCHING)) {
		selectedRunningSearchRowIndices.add(row);
	    }
	}
	int [] ret = new int[selectedRunningSearchRowIndices.size()];
	for (int i = 0; i < selectedRunningSearchRowIndices.size(); i++) {
	    ret[i] = ((Integer) selectedRunningSearchRowIndices.get(i)).intValue();
	}
	return ret;
    }
    
    //return row indices of running search in a table
    private int [] getRunninSearch(int colIndex, TCTable tble) {    
    	// Scans every data-source row, selected or not, and returns the positions whose cell at
    	// colIndex holds the searching status. Null cells are skipped, and an empty result makes
    	// the poller skip the reload.
    	Vector cells = ((TCVectorDataSource) tble.getDataSource()).getCells();
    	ArrayList runSrch = new ArrayList();
    	int num = cells.size();
    	for (int i = 0; i < num; i++) {    		
    		Vector sVec = (Vector)cells.get(i);    		
    		Object status = sVec.get(colIndex);
    	    if (status != null && status.toString().equalsIgnoreCase(SNSearchPanel.STATUS_SEARCHING)) {
    	    	runSrch.add(new Integer(i));
    	    }
        }
    	int [] runSrchArray = new int[runSrch.size()];
    	for (int i = 0; i < runSrch.size(); i++) {
    		runSrchArray[i] = ((Integer)runSrch.get(i)).intValue();
    	}
    	return runSrchArray;
    }
    
    
    /**
     * Standalone test harness: it loads metadata from the install directory's module jars and shows
     * the panel in a frame.
     */
    public static void main(String[] args) {
	try {
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

	// Brands and the framework must be up before services are fetched. Metadata from both module
	// jars under the install directory is loaded before the panel is built, because the
	// constructor looks up its tables there.
	BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
	BrandFactory.getFirstInstance("pelmelio", "SPACENET");
	com.pelmelio.ui.TCWorkbenchClient.startFramework();
	SavedViewsService sms = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
	MetadataService mds = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");

	//load the metadata file for SpaceFINDER
	String spacefinderMetadataFile = "com/pelmelio/spacefinder/ui/spacefindermetadata.xml";
	String spacefinderJar = SpacedProperties.getInstallDirectory() + "/lib/spacefinder.jar";
	mds.loadMetadataFileCollection(spacefinderMetadataFile, spacefinderJar);

	//load the metadata file for SpaceNet used by the SNSearchPanel
	String spacenetMetadataFile = "com/pelmelio/spacenet/ui/spacenetmetadata.xml";
	String spacenetJar = SpacedProperties.getInstallDirectory() + "/lib/spacenet.jar";
	mds.loadMetadataFileCollection(spacenetMetadataFile, spacenetJar);

	SNSearchPanel snPanel = new SNSearchPanel("Yo! Yo! What's Up?", SEARCH_TABLE);
	JFrame TestFrame = new JFrame();
	TestFrame.getContentPane().add(snPanel);
	TestFrame.pack();
	TestFrame.setVisible(true);
	TestFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    }

    /**
     * Yields a table only when the current card is a SplitPanePanel whose bottom component is an
     * InstrumentedTCTablePanel holding a JCTable. Any other card, or no card, gives null.
     */
    private JCTable getCurrentNaviPanelTable() {
        JCTable currentTable = null;

        JComponent currentComp = naviPanel.getCurrentJComponent();
        if (null != currentComp) {
            if (currentComp instanceof SplitPanePanel) {
                SplitPanePanel splitPane = (SplitPanePanel) currentComp;
                Component bottomComp = splitPane.getBottomComponent();
                if (bottomComp instanceof InstrumentedTCTablePanel) {
                    TCTable tcTable = ((InstrumentedTCTablePanel) bottomComp).getTable();
                    if (tcTable instanceof JCTable) {
                        currentTable = (JCTable) tcTable;
                    }
                } //end if bottom component is an InstrumentedTCTablePanel
            } //end if current component is a SplitPanePanel
        } //end if current JComponent exists

        return currentTable;
    }

    //Ensure that current component in SplitPanePane is saved, too
    @Override
    public JCTable[] getSavableTables() {
        // When a card table exists, it comes first and the search table second; otherwise only the
        // search table is returned. The array therefore has length 2 or 1.
        JCTable[] tables = null;
        JCTable currentTable = getCurrentNaviPanelTable();
        if (null != currentTable) {
            tables = new JCTable[2];
            tables[0] = currentTable;
            tables[1] = theTCTable;
        }
        else {
            tables = new JCTable[1];
            tables[0] = theTCTable;
        }
        return tables;
    }

    @Override
    public void addTable(JCTable table) {

    }

    @Override
    public void addTable(JCTable table, String tableName) {

    }

    @Override
    public void addTable(JCTable table, String tableName, HashMap properties) {

    }

    @Override
    public boolean destroy() {
        // The poller stops. Always false, so destroy never reports that it released the panel.
        updateThread.interrupt();
        return false;
    }
    
    public int getState() 
    {
    	// Stays -1 when the current card is not a SplitPanePanel; the cast failure is logged at
    	// level 3.
    	int state = -1;
    	try 
    	{	
    		state = ((SplitPanePanel)naviPanel.getCurrentJComponent()).getState();
    	}
    	catch (ClassCastException e)
    	{
    		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("TriStateButton Class Cast Exception in SFSummaryPanel", 3);
    		
    	}
    	
        return state;
    }
    public void setState(int state)
    {
    	// Passes the state to the current card when it is a SplitPanePanel. Otherwise nothing
    	// changes and the cast failure is logged.
    	try 
    	{
    		((SplitPanePanel)naviPanel.getCurrentJComponent()).setState(state);
    		
    	}
    	catch (ClassCastException e)
    	{
    		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("TriStateButton Class Cast Exception in SFZoomPanel", 3);
    		
    	} 
    }
}
