/*
 * Attaches a popup menu handler to a group member table and turns each chosen menu command into a
 * dispatcher run. The constructor keeps a group type, and addPopUpMenu stores the table and
 * registers the listener. actionPerformed then routes each event. ADD_TO_USER checks the selection
 * and opens the account list for the selected rows. A command ending with ADD_TO_CUR_ACT adds the
 * selected rows as systems to the table's current account, carrying over any filter criteria from
 * the table's search-systems menu button. Every other command goes to the base class's default
 * handler.
 */
package com.pelmelio.spacenet.dispatch.manager.group;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.account.SNAccountAddSystemDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNFindAccountListDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.ui.actions.account.SearchSystemsForAccountMenuButtonAction;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Popup menu handler for group member tables, dispatching requests
 * from the popup menu
 */
public class SNGroupMemberZoomPopupMenuHandler extends SNPopupMenuHandlerBase implements 
    IZoomDispatchMgr{
    /**
     * Holds the command of the most recent event; each call to actionPerformed overwrites it.
     */
    String		actionCommand;
    /**
     * Group type passed to the constructor.
     */
    Long		grpType;
    
    public SNGroupMemberZoomPopupMenuHandler(Long grpType){
        super();
        
        this.grpType = grpType;
    }
    
    @Override
	public void addPopUpMenu(TCTable tableToAddPopupMenu) {
        // A null table is logged at level 2 and then rejected with an exception, so the table
        // field is never set to null here.
        if (tableToAddPopupMenu == null) {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Group Member Table can not be NULL",	2);
        	throw new IllegalArgumentException(
                            "Group member Table can not be NULL.");
        }
        
        this.tableToAddPopupMenu = tableToAddPopupMenu;
        
        this.addActionListener();
    }
    
    /**
     * This is the central handling to dispatching request determined by the
     * menu selected
     */
    public void actionPerformed(ActionEvent ae) {
        actionCommand = ae.getActionCommand();
        // ADD_TO_USER needs an exact match, while the next branch matches by suffix, so any
        // command text ending in ADD_TO_CUR_ACT reaches doAddToAccount.
        if (actionCommand.equals(ADD_TO_USER)){
            if (!checkUISelection(ae)) {
                return;
            }
            doAddGroupMemberToUser(ae);
        }else if (actionCommand.endsWith(ADD_TO_CUR_ACT)){
        	doAddToAccount(ae);
        }else{
            doDefaultMenuPopupHandler(ae);
        }
    }
    
    private void doAddToAccount(ActionEvent ae){
    	TCTable eventTable = (TCTable)ae.getSource();
        List contextIdList = eventTable.getContextIdList();
        // The account id is the table's first context id, parsed from its string form. The context
        // list must hold at least one entry, because get(0) runs before the selection check.
        Long accountId = new Long(String.valueOf(contextIdList.get(0)));
        
		// With no row selected, a warning dialog is shown and nothing is dispatched.
		if (!anyRecordsSelected(ae)) {
            showWarnMessageDialog(ADD_TO_CUR_ACT, NO_ROW_SELECTED);
            return;
        }
        
        ArrayList rowIdList = getSelectedRowIdForProcess(ae);
        SNAccountAddSystemDispatcher dispatcher = 
				new SNAccountAddSystemDispatcher (rowIdList, accountId, true);
        
        // Look for search system for account to see if there is a filter used
        Iterator menuButtonListIT = eventTable.getCustomMenuButtonList().iterator();
        // Starts as an empty list, so if no search-systems button is found, no criteria are set on
        // the dispatcher.
        List criteriaFilterDataList = new ArrayList();
        while (menuButtonListIT.hasNext()) {
        	Object curMenuButton = (Object) menuButtonListIT.next();
        	if (curMenuButton instanceof SearchSystemsForAccountMenuButtonAction) {                                			
        		criteriaFilterDataList = 
        					((SearchSystemsForAccountMenuButtonAction)curMenuButton).getContextData();
				// Only the first matching menu button supplies the criteria.
				break;
        	}
		}
        
        // Set criteria for filtering data
        if (criteriaFilterDataList != null && !criteriaFilterDataList.isEmpty()) {
        	// Criteria are passed only when the button returned a non-null, non-empty list.
        	dispatcher.setContextData(criteriaFilterDataList);
		}
        
        dispatcher.run();
        
    }
    
    private void doAddGroupMemberToUser(ActionEvent ae){

        // Stores the table name in the inherited field before the selection is checked.
        tableName = getTableName(ae);
    	
    	if (!checkUISelection(ae)) {
            return;
        }
    	
    	List rowIdList = getSelectedRowIdForProcess(ae);

		// The user type is always "ACCOUNT" here, so this always runs the account list dispatcher
		// with the selected row ids.
		createListDialogBox (rowIdList, "ACCOUNT");
    	
    }
    
    private void createListDialogBox(List rowIdList, String userType){ 
        // Any user type other than "ACCOUNT" does nothing.
        if (userType.equals("ACCOUNT")){
    		new SNFindAccountListDispatcher(rowIdList).run();
        }
        
    }
    
    /**
     * Member rows supply no popup dialog data object.
     */
    protected Object createPopupDialogDataObject(TCTable tableSource, int rowNum) {   
        return null;    
    }

	
    
}
