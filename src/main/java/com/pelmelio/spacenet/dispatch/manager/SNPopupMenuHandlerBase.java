package com.pelmelio.spacenet.dispatch.manager;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * This abstract class is the base class for defining a popup menu and a handler for doing the actual work.
 * Subclasses are required to define a method that constructs and shows the popup menu, and an event handler for popup menu selection.
 */
public abstract class SNPopupMenuHandlerBase implements IZoomDispatchMgr {

	/**
	 * Shared by every handler instance and reassigned on each id lookup, so it holds the key
	 * column of whichever table was queried last.
	 */
	public static int ID_COL_NUM = 0;
    protected static final String EDIT = ResourceManager.getString("PopupMenu.Edit");
    protected static final String DELETE = ResourceManager.getString("PopupMenu.Delete");
    protected static final String REVOKEACCESS = ResourceManager.getString("PopupMenu.RemoveAccess");
    protected static final String ZOOM = ResourceManager.getString("PopupMenu.Zoom");
    protected static final String ADD = ResourceManager.getString("PopupMenu.Add");
    protected static final String ADD_TO_CUR_ACT = ResourceManager.getString("PopupMenu.AddToThisAccount");
    protected static final String ADD_MEMBER_TO_GROUP = ResourceManager.getString("PopupMenu.AddToGroup");
    protected static final String ADD_TO_USER = ResourceManager.getString("PopupMenu.Add");
    protected static final String ADD_TO_OTHER_GROUP = ResourceManager.getString("PopupMenu.AddToOtherGroup");
    protected static final String NEW_ACTION_SET = ResourceManager.getString("PopupMenu.NewActionSet");
    protected static final String ZOOM_SYSTEM = ResourceManager.getString("PopupMenu.ZoomSystem");
    protected static final String EDIT_USER_CREDENTIAL_FOR_PROACTIVITY= ResourceManager.getString("PopupMenu.EditUserCredentialForProactivity");
    protected static final String SYSTEM = ResourceManager.getString("PopupMenu.System");
    protected static final String VOLUME = ResourceManager.getString("PopupMenu.Volume");
    protected static final String DRIVE = ResourceManager.getString("PopupMenu.Drive");
    protected static final String FILE = ResourceManager.getString("PopupMenu.Files");
    protected static final String DIR = ResourceManager.getString("PopupMenu.Directory");
    protected static final String TEST_TRAP = ResourceManager.getString("PopupMenu.TestTrap");
    protected static final String ZOOM_SYSTEM_DETAIL = ResourceManager.getString("PopupMenu.ZoomSystem");
    protected static final String ZOOM_GROUP = ResourceManager.getString("PopupMenu.ZoomGroup");
    protected static final String SCAN_FILES = ResourceManager.getString("PopupMenu.ScanFiles");
    protected static final String SCAN_SYSTEMS = ResourceManager.getString("PopupMenu.ScanSystems");
    protected static final String APPLY_POLICY = ResourceManager.getString("PopupMenu.ApplyPolicy");
    protected static final String ADD_GROUP_TO_POLICY = ResourceManager.getString("PopupMenu.AddGroupToPolicy");
    protected static final String REMOVE_FROM_POLICY = ResourceManager.getString("PopupMenu.RemoveFromPolicy");
    protected static final String REMOVE_FROM_GROUP = ResourceManager.getString("PopupMenu.RemoveFromGroup");
    protected static final String DELETE_CONFIRM = ResourceManager.getString("DELETE_CONFIRM");
    protected static final String REVOKE_CONFIRM = ResourceManager.getString("REVOKE_CONFIRM");
    protected static final String NO_ROW_SELECTED = ResourceManager.getString("NO_ROW_SELECTED");
    protected static final String ZOOM_ONE_ROW_ONLY = ResourceManager.getString("ZOOM_ONE_ROW_ONLY");
    protected static final String NO_MENU_ITEM_MATCH = ResourceManager.getString("NO_MENU_ITEM_MATCH");
    protected static final String NO_RECORD_RETURNED = ResourceManager.getString("NO_RECORD_RETURNED");
    protected static final String ZOOM_GROUP_MEMBER = ResourceManager.getString("PopupMenu.ZoomGroupMember");
    protected static final String ZOOM_GROUP_INFO = ResourceManager.getString("PopupMenu.ZoomGroupInfo");
    protected static final String ZOOM_POLICY_INFO = ResourceManager.getString("PopupMenu.ZoomPolicyInfo");
    protected static final String VIOLATION_LOG = ResourceManager.getString("PopupMenu.ViolationLog");
    
    
    protected TCTable tableToAddPopupMenu;
    protected String tableName;
    
    //IZoomDispatchMgr
    protected Map zoomHashKey;
    protected String zoomDisplayKey;
    protected String zoomValue;
	
    /** Construct the popup menu and add it to the passed table.
     *  @param aTableToAddPopMenu the table to add the popup menu to
    */
    public abstract void addPopUpMenu(TCTable aTableToAddPopMenu); 
    
    /** Remove the named menu item from the table and register this handler as a table listener. */
    protected void removePopUpMenu(TCTable aTableToAddPopUpMenu, String aMenuItemName){
        // A null table is logged and rejected before any field is changed.
        if (aTableToAddPopUpMenu == null) {
        	LogService log =
                (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
    		log.logMessage("Account Table can not be null", 2);
    		throw new IllegalArgumentException("Account Table can not be NULL.");
    	}
        this.tableToAddPopupMenu = aTableToAddPopUpMenu;

        //Menu item carrying the name of the item to remove
        MenuItem popupMenu = new MenuItem(aMenuItemName);
        // The item to remove is identified by a newly built MenuItem carrying only the given
        // label.
        this.tableToAddPopupMenu.remove(popupMenu);
        // Registration happens only after the table field is set, because addActionListener reads
        // that field.
        addActionListener();
   }

    /**
     * Define an event-handler for popup menu selection.
     */
    public abstract void actionPerformed(ActionEvent aEvent);
    
    //IZoomDispatchMgr
	public void setZoomHashKey(HashMap aHashKey){
		// The map passed in is kept, not copied, so later changes by either side are shared.
		zoomHashKey = (Map)aHashKey;
	}
	
	/** Adds a listener to the selected table */
    protected void addActionListener(){
    	// With no table, the listener is not registered and only a log entry is written.
    	if(tableToAddPopupMenu != null){
    		tableToAddPopupMenu.addActionListener(this);
    	}
        else{
        	LogService log =
                (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
    		log.logMessage("Table is null, can not be added as a listener", 2);
        }
    }
    
    /**
     * Check if there is any record selected
     * 
     * @param event
     * @return true if there is at least one row selected, otherwise, false
     */
    protected boolean anyRecordsSelected(ActionEvent event){
	  	// The count excludes -1 entries, so a selection made only of dead rows counts as no
	  	// selection.
	  	TCTable aTableAction = (TCTable)((TCTableActionEvent)event).getSource();
 	  	int numOfSelectedRows = getSelectedTableRowsNumber(event).size();
	  	if(numOfSelectedRows == 0)	return false;
	  	else                      	return true;
	}
    
    /**
     * Check if there is more than one record selected.
     * 
     * @param event
     * @return true if more than one row selected, otherwise, false
     */
    protected boolean selectMoreThanOneRow(ActionEvent event){
    	TCTable aTableAction = (TCTable)((TCTableActionEvent)event).getSource();
    	int numOfRowsSelected = getSelectedTableRowsNumber(event).size();
    	if(numOfRowsSelected>1) return true; 
    	else 			   	   	return false;
	}
    
    /**
     * Show a warning message dialog
     * 
     * @param aTitle title of the dialog
     * @param aMessage message of the dialog
     */
    protected void showWarnMessageDialog(String aTitle, String aMessage){
        // The title is appended to the message text. The dialog shows it in its body, not as the
        // window title.
        JOptionPane.showMessageDialog(Context.getClientFrame(), 
    			aMessage + " " + aTitle);
    }
    
    /**
     * get the selected rows number. The dead rows are already removed from the returned ArrayList
     * 
     * @param aEvent TCTableActionEvent
     * @return An arrayList of selected rows number (-1 are removed)
     */
	protected ArrayList getSelectedTableRowsNumber(ActionEvent aEvent){
		
		TCTable aTableAction = (TCTable)aEvent.getSource();
		ArrayList selectedRowsArray = ((TCTableActionEvent)aEvent).getSelectedRows();
		ArrayList realSelectedRows = new ArrayList();
		int numOfSelectedRows = selectedRowsArray.size();
		Iterator it = selectedRowsArray.iterator();
		while(it.hasNext()){
			// A non-numeric entry throws NumberFormatException here.
			int temp = Integer.parseInt(String.valueOf(it.next()));
			if(temp != -1)
				realSelectedRows.add(new Integer(temp));
			else
				it.remove();
		}
		return realSelectedRows;
	  }
    
   /** get the table name of the TCTableActionEvent.
    *  @param aEvent a TCTableActionEvent
    *  @return table name of an given event
    */
    protected String getTableName(ActionEvent aEvent){
    	// Also stores the name in the tableName field, which the delete handlers rely on being set
    	// from the event's table.
    	tableName = 
    		((TCTableDataModel)((TCTable)aEvent.getSource()).getDataSource()).
    										getDescription().getTableInternalName();
    	return tableName;
    }

	/**
	 * get a list of data objects for the selected rows of the event's table.
	 * 
	 * @param aEvent the table action event
	 * @return A list of selected data rows
	 */
	protected List getSelectedTableRows(ActionEvent aEvent){
		TCTable aTableAction = (TCTable)aEvent.getSource();
		List selectedRows = getSelectedTableRowsNumber(aEvent);
		Iterator it = selectedRows.iterator();
		List list = new ArrayList();
		// Rows handed to createPopupDialogDataObject are data-row indices, not view indices.
		TableDataView tdv = (TableDataView) aTableAction.getDataView();
		while(it.hasNext())
			list.add(createPopupDialogDataObject(aTableAction, tdv.getDataRow(Integer.parseInt(String.valueOf(it.next())))));
		return list;
	}

	/**
	 * get all the current table rows data of the event's table
	 * @param aEvent - the table action event
	 * @return List of all current table rows  
	 */
	public List getAllCurrentTableRows(ActionEvent aEvent){
		List aList = new ArrayList();
		Object aSourceObj = ((TCTableActionEvent)aEvent).getSource();
		return getAllTableRows(((ArrayList) aList), aSourceObj);
	}

	/**
	 * get all the current table rows data of the given Source object
	 * @param aList - the empty List
	 * @param aSourceObj - the object of the pop up menu item click
	 * @return List of all current table rows  
	 */
	protected List getAllTableRows(ArrayList aList, Object aSourceObj){
		// A source that is not a TCTable leaves aList unchanged. For a table, rows are passed by
		// view position 0..numRows-1.
		if(aSourceObj instanceof TCTable){
			TCTable aTable = (TCTable) aSourceObj; 
			int numOfRows = aTable.getDataView().getNumRows();
			for(int i = 0;i<numOfRows; i++)
				aList.add(createPopupDialogDataObject(aTable, i));
		}
		return aList;
	}

	/**
     *
     * @param aEvent
     * @return list of IDs of the selected rows for processing
     */
    protected ArrayList getSelectedRowIdForProcess(ActionEvent aEvent){
    	// Handlers that were never attached through removePopUpMenu fall back to the event's
    	// table. A non-table source leaves the field null.
    	if (tableToAddPopupMenu == null) {
    		Object obj = aEvent.getSource();
    		if (obj instanceof TCTable) {
    			tableToAddPopupMenu = (TCTable) obj;
    		}
    	}
  	  	// Unlike getSelectedTableRowsNumber, this does not drop -1 entries; each index goes
  	  	// straight to getIdForProcess.
  	  	List selectedRowsArray = ((TCTableActionEvent)aEvent).getSelectedRows();
  	  	Iterator it = selectedRowsArray.iterator();
  	  	ArrayList list = new ArrayList();
  	  	while(it.hasNext()){
  	  		// These are view indices. getIdForProcess maps each one to a data row, so the ids stay
  	  		// correct after the table is sorted.
  	  		int rowIndex = Integer.parseInt(String.valueOf(it.next()));
  	  		list.add(String.valueOf(getIdForProcess(tableToAddPopupMenu, rowIndex)));
  	  	}
  	  	return list;
    }
	
    /**
     * 
     * @param aEvent given event
     * @param columnIndex
     * @return list of values of designated column and selected rows (to make sure it can be got whatever the sorting was performed on the table)
     */
    protected List getSelectedColumnValueForProcess(ActionEvent aEvent, int columnIndex){
    	if (tableToAddPopupMenu == null) {
    		Object obj = aEvent.getSource();
    		if (obj instanceof TCTable) {
    			tableToAddPopupMenu = (TCTable) obj;
    		}
    	}
    	return getSelectedColumnValue(aEvent, columnIndex);
    }
    
	/**
	 * @param aEvent given event
	 * @param columnIndex
	 * @return list of values of designated column and selected rows (to make sure it can be got whatever the sorting was performed on the table)
	 */
 	private List getSelectedColumnValue(ActionEvent aEvent, int columnIndex){
 		// Only negative indices and indices greater than the column count are rejected here.
 		if(!(columnIndex < 0 || columnIndex > tableToAddPopupMenu.getDataView().getNumColumns())){
 			List selectedRowsArray = ((TCTableActionEvent)aEvent).getSelectedRows();
 			Iterator it = selectedRowsArray.iterator();
 			List list = new ArrayList();
 			TableDataView tdv = (TableDataView) tableToAddPopupMenu.getDataView();
 			while(it.hasNext()){
 				// Each view row is translated to its data row before the cell is read, so the
 				// value matches what the user clicked regardless of sorting.
 				int ix = tdv.getDataRow(Integer.parseInt(String.valueOf(it.next())));
 				Object columnValue = tableToAddPopupMenu.getDataView().getDataSource().getTableDataItem(ix, columnIndex);
 				list.add(columnValue);
 			}
 			return list;
 		}
 		else
 			throw new IllegalArgumentException("Column number can not be < 0 or more than the column number of the table!");
 	}

	/**
	 * Does nothing unless overridden.
	 */
	protected void doDefaultMenuPopupHandler(ActionEvent aEvent) {
	}

	/**
	 * show a dialog indicating there is no record returned.
	 */
	protected void noRecordReturned(){
    	JOptionPane.showMessageDialog(Context.getClientFrame(), 
	    	NO_RECORD_RETURNED + "!");
	}
 
    /**
     * Returns the unique primary key value of the given data row.
     * 
     * @param aTa
     * @param i - the data row of the table
     * @return the id of the row
     */
    protected long getIdForProcessWithDataRowNum(TCTable aTa, int i) {
        // Unlike getIdForProcess, i is already a data-row index, so no view-to-data mapping is
        // applied.
        final long defaultActionId = -1L;
        ID_COL_NUM = getUniquePrimaryKey(aTa);
        Object obj = aTa.getDataView().getDataSource().getTableDataItem(i, ID_COL_NUM);
        return new Long(obj.toString()).longValue();
    }

    /**
     * Returns the unique primary key value of the given view row.
     * 
     * @param aTa - Table
     * @param i - the row of the table
     * @return the id of the row
     */
    protected long getIdForProcess(TCTable aTa, int i) {
        // Row i is a view index. It is mapped to a data row through tableToAddPopupMenu's view,
        // while the cell is read from aTa's data source.
        final long defaultActionId = -1L;
        ID_COL_NUM = getUniquePrimaryKey(aTa);
        Object obj = aTa.getDataView().getDataSource().getTableDataItem(
            ((TableDataView) tableToAddPopupMenu.getDataView()).getDataRow(i), ID_COL_NUM);
        // The key cell is parsed from its text. A null cell throws NullPointerException, and a
        // non-numeric cell throws NumberFormatException.
        return new Long(obj.toString()).longValue();
    }
    
    /**
     * get the primary key from a table.
     * @param aTa table (TCTable)
     * @return index of primary key column
     */
    private int getUniquePrimaryKey(TCTable aTa){
        // The cast requires the table's data source to be a TCVectorDataSource. Any other source
        // throws ClassCastException.
        String tableName = ((TCVectorDataSource)aTa.getDataSource()).getDescription().getTableInternalName();
            MetadataService metadataService = 
                (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");        
        return metadataService.getTable(tableName).getUniquePrimaryKeyIndex();
    }

    /**
     * handler for delete
     * 
     * @param aId - the id of the record
     */
	protected void doDelete(Long aId){
		//Override this method to delete a single record
	}

    /**
     * handler for zoom
     * 
     * @param aId - the id of the record
     */
	protected void doZoom(Long aId){
		//Override this method to zoom into a single record
	}

	/**
     * handler to show a delete confirm dialog
     * 
     * @param aEvent
     */
	protected void doDeleteBase(ActionEvent aEvent){
		List aList;
	  	tableName = getTableName(aEvent);
  	  	if(!anyRecordsSelected(aEvent))
 	  	{
  	 		showWarnMessageDialog(DELETE, NO_ROW_SELECTED);
 	  		return;
 	  	}
  	  	
 		// OK_OPTION and YES_OPTION share the value 0, so "Yes" on this yes/no/cancel dialog
 		// proceeds. "No", "Cancel" or closing the dialog does nothing.
 		int response = JOptionPane.showConfirmDialog(Context.getClientFrame(), 
    			DELETE_CONFIRM);
 		
 		if(response == JOptionPane.OK_OPTION){//delete the record
 			aList = getSelectedRowIdForProcess(aEvent);
 			// Records are deleted one at a time, so doDelete runs once per selected id in
 			// selection order.
 			for(int i = 0;i<aList.size(); i++){
 				doDelete(new Long(String.valueOf(aList.get(i))));	
 			}
 		}
	}

	/**
     * handler to show a revoke confirm dialog
     * 
     * @param aEvent
     */
	protected void doDeleteListBase(ActionEvent aEvent){
	  	tableName = getTableName(aEvent);
  	  	if(!anyRecordsSelected(aEvent))
 	  	{
  	 		showWarnMessageDialog(DELETE, NO_ROW_SELECTED);
 	  		return;
 	  	}
 		int response = JOptionPane.showConfirmDialog(Context.getClientFrame(), 
    			REVOKE_CONFIRM);
 		if(response == JOptionPane.OK_OPTION){//delete the record
 			// Unlike doDeleteBase, the whole id list goes to doDeleteList in one call.
 			doDeleteList(getSelectedRowIdForProcess(aEvent));
 		}
	}

	/**
	 * @param aList - the ids of the records
	 */
	protected void doDeleteList(List aList){
		//Override this method to delete a list of records
	}

	/**
	 * The empty check runs first, so a selection of zero rows gets the no-row warning rather than
	 * the one-row warning.
	 */
	public boolean checkUISelection(ActionEvent aEvent){
	  	if (!anyRecordsSelected(aEvent)){
  	 		showWarnMessageDialog(ZOOM_SYSTEM, NO_ROW_SELECTED);
  	 		return false;
 	  	}
		if (selectMoreThanOneRow(aEvent)){
  	 		showWarnMessageDialog(ZOOM_ONE_ROW_ONLY, "");
  	 		return false;
 	  	}
		return true;
	}

	/**
     * generic handler to do zoom
     * 
     * @param aEvent
     */
	protected void doZoomBase(ActionEvent aEvent) {
		if (!checkUISelection(aEvent)) return;
		// get(0) is reached only after checkUISelection has confirmed exactly one live row.
		doZoom(new Long(getSelectedRowIdForProcess(aEvent).get(0).toString()));
	}
	
	/**
	 * @param aEvent
	 *            the zoom action
	 * @return the primary key of the selected table row when zoom button or
	 *         popup menu item is clicked
	 */
	protected String getZoomRowPrimaryKeyValue(ActionEvent aEvent) {
		List list = getSelectedRowPrimaryKeyValue(aEvent);
		// Throws IndexOutOfBoundsException when nothing is selected, so callers run
		// checkUISelection first.
		return String.valueOf(list.get(0));
	}

	/**
	 * @param aEvent
	 *            the zoom action
	 * @return a list of the primary keys of all selected table rows when zoom
	 *         is clicked
	 */
	protected List getSelectedRowPrimaryKeyValue(ActionEvent aEvent) {
		MetadataService metadataService = (MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService");
		// This uses getPrimaryKey, whereas the id lookups use getUniquePrimaryKeyIndex. The two
		// column indices are not assumed to be equal.
		int primarykeyCol = metadataService.getTable(getTableName(aEvent)).getPrimaryKey();
		List list = getSelectedColumnValueForProcess(aEvent,
				primarykeyCol);
		return list;
	}
	
	//IZoomDispatchMgr method
	/**
	 * @param aManager 
	 * @param zoomKeyName
	 * @param aKeyValue
	 * @param zoomDisplay
	 */
	protected void setZoomKeyInfo(IZoomDispatcher aManager, String zoomKeyName, String aKeyValue, String zoomDisplay){
		
		// Each call adds one key to the accumulated zoom state rather than replacing it, so
		// chained zooms carry every earlier key forward.
		zoomValue = aKeyValue;		
    	
		StringBuffer zoomDisplayKeyStr = new StringBuffer();
		if (zoomDisplay == null || zoomDisplay.equals("")) ; //do nothing
		else{
			zoomDisplayKeyStr.append("[");
			zoomDisplayKeyStr.append(zoomDisplay);
			zoomDisplayKeyStr.append("]");
		}
		
		// The bracketed text is appended to the previous display key. With "[Sys1]" already set
		// and zoomDisplay "C:", the result is "[Sys1][C:]". An empty or null zoomDisplay leaves
		// the key unchanged.
		zoomDisplayKey = "" + zoomDisplayKey + zoomDisplayKeyStr.toString();
		aManager.setDisplayZoomKey(zoomDisplayKey);
		if(zoomHashKey == null ){
			zoomHashKey = new HashMap();
		}
		// A key name that is already present is overwritten, and other names are kept.
		zoomHashKey.put(zoomKeyName, zoomValue);
		setZoomHashKey((HashMap)zoomHashKey);
		
		// The dispatcher gets the same map instance, not a copy, so later puts through this
		// handler are visible to it too.
		aManager.setZoomHashKey((HashMap)zoomHashKey);
	}

   /** 
    * Get index of given column in given table.
    * @param aMyTable a TCTable object
    * @param aColName
   * @return index of given column
   */
   protected int getColIndex(TCTable aMyTable, String aColName){
       // Overwrites the tableName field as a side effect. The data source must be a
       // TCTableDataModel.
       tableName = ((TCTableDataModel) aMyTable.getDataSource()).getDescription().getTableInternalName();
       MetadataService metaDataServ = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService"); 
       return metaDataServ.getTable(tableName).getIndexOfColumn(aColName);
   }

   /** 
    * Get index of given column in given table.
    * @param aTableName internal name of the table
    * @param aColName name of column
   * @return index of given column
   */
   protected int getColIndex(String aTableName, String aColName){
       MetadataService metaDataServ = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService"); 
       return metaDataServ.getTable(aTableName).getIndexOfColumn(aColName);
   }

   // to be implemented by subclasses
    protected abstract Object createPopupDialogDataObject(TCTable aTa, int i);
	
	/**
	 * @param displayKey
	 */
	public void setZoomDisplayKey(String displayKey) {
		zoomDisplayKey = displayKey;
	}

}
