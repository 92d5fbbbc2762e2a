/*
 * Adds edit, delete and test entries to a trap recipient table's popup menu and routes each chosen
 * command to its handler. addPopUpMenu must run first, because it stores the table the other
 * methods read and registers the listener. Edit needs exactly one selected row and opens the
 * config dialog for it. Delete goes through the base class, and doDelete passes one id to the
 * delete dispatcher. Test sends the ids of all selected rows to the test dispatcher.
 */
package com.pelmelio.spacenet.dispatch.manager.snmp.trap;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.snmp.trap.TrapRecipient;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.dispatch.snmp.trap.SNTrapRecipientDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.snmp.trap.SNTrapRecipientTestDispatcher;
import com.pelmelio.spacenet.ui.SNTrapRecipientConfigDlg;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Popup menu (edit, delete, test) for the trap recipients table.
 */
public class SNTrapRecipientsZoomPopupMenu 
	extends SNPopupMenuHandlerBase 
	implements IZoomDispatchMgr
{

	private static final String EDIT_ONE_ONLY = ResourceManager.getString("TRAP_ONE_ONLY");
	
    String actionCommand;
    
/**
 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
 */
    public void actionPerformed(ActionEvent e)
    {
        // The command is kept in a field and replaced on every event; a command matching none of
        // the three branches does nothing.
        actionCommand = e.getActionCommand();

        if(actionCommand.equals(EDIT))
        {
            doEdit(e);
        }
        else if(actionCommand.equals(DELETE))
        {
            doDeleteBase(e);
        }
        else if(actionCommand.equals(TEST_TRAP))
        {
            doTest(e);
        }
    }

    /**
     * To add SNTrapRecipientsZoomPopupMenu to a TCTable
     */
    public void addPopUpMenu(TCTable tableToAddPopupMenu)
    {
        // A null table is logged at level 2 and rejected before the stored table changes.
        if (tableToAddPopupMenu == null)
        {
			String msg = "Trap Recipient Table can not be null";
			((LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService")).logMessage(msg, 2);
			throw new IllegalArgumentException(msg);
        }
        this.tableToAddPopupMenu = tableToAddPopupMenu;

        this.tableToAddPopupMenu.addPopupMenu(EDIT, true);  
        this.tableToAddPopupMenu.addPopupMenu(DELETE, false);
        this.tableToAddPopupMenu.addPopupMenu(TEST_TRAP, true);
        addActionListener();
    }

    private void doEdit(ActionEvent e)
    {
        createEditDialog(e);
    }
    
    private void createEditDialog(ActionEvent e)
    {
        // The empty case is checked before the multi-row case, so no selection gives the
        // NO_ROW_SELECTED warning rather than the one-only warning.
        if ( !anyRecordsSelected(e) )  		//are there any rows selected? 
        {                                   
            showWarnMessageDialog(EDIT, NO_ROW_SELECTED);
            return;
        }
        else if ( selectMoreThanOneRow(e) ) //is more than one row selected?
        {
            showWarnMessageDialog(EDIT_ONE_ONLY,"");
            return;
        }
        
        
        // Index 0 is the only row here, since exactly one row passed the checks above.
        Object obj = getSelectedTableRows(e).get(0);
        if ( obj instanceof TrapRecipient )
        {
            new SNTrapRecipientConfigDlg(
				            	Context.getClientFrame(),
				            	(TrapRecipient)obj);
        }
        else
        {
			// A row of another type fails with an exception instead of a warning dialog.
			String msg = "The selected row was not of type TrapRecipient";
			throw new IllegalStateException(msg);
        }
    }
    
    protected void doDelete(Long dataForDeletion)
    {    	
		// run() is called directly, so the delete request runs on the calling thread.
		new SNTrapRecipientDeleteDispatcher(dataForDeletion).run();
    }
	
    protected Object createPopupDialogDataObject(TCTable tcTable, int selectedRowIndex)
    {
    	TrapRecipient trecp = null;
    	
    	try
    	{
    		Long id = new Long(getIdForProcessWithDataRowNum(tcTable,selectedRowIndex));
    		
    		// Columns are found by name, so the read does not depend on the table's column order.
    		int col = getColIndex( tcTable, "tr_address" );           
    		String st_address = (String)tcTable.getDataView().getDataSource().getTableDataItem(selectedRowIndex, col);
    		
    		col = getColIndex( tcTable, "tr_description" );           
    		String st_description = (String)tcTable.getDataView().getDataSource().getTableDataItem(selectedRowIndex, col);
    	
    		col = getColIndex( tcTable, "tr_port");  
    		// A null or non-Long port or version cell throws here. The catch logs it, and the
    		// method then returns null, so callers must expect null.
    		Long l_port = (Long) tcTable.getDataView().getDataSource().getTableDataItem(selectedRowIndex, col);
    		
    		col = getColIndex( tcTable, "tr_snmp_version");  
    		Long l_snmpversion = (Long) tcTable.getDataView().getDataSource().getTableDataItem(selectedRowIndex, col);
    		
    		trecp = new TrapRecipient(st_address, st_description, l_port.longValue(), l_snmpversion.longValue(), id.longValue());
    	}
    	catch (Exception e)
    	{
    		((LogService) ServiceMgr
				    .getService("com.pelmelio.service.LogService")).logMessage(e);
    	}
		
        return trecp;
    }
        
	private void doTest(ActionEvent e)
	{
        if ( !anyRecordsSelected(e) )  		//are there any rows selected? 
        {                                   
            showWarnMessageDialog(TEST_TRAP, NO_ROW_SELECTED);
            return;
        }
    	
		// Each selected row is cast to TrapRecipient, so the rows must already hold that type. For
		// example, with two rows selected, ids gets both of their ids in list order.
		ArrayList objs = (ArrayList)getSelectedTableRows(e);
		
		long[] ids = new long[objs.size()];
		
		for (int i = 0 ; i < objs.size() ; i++)
		{
			
			TrapRecipient testObj = (TrapRecipient)objs.get(i);
			ids[i] = testObj.getID();
		}
		// Runs on the calling thread, with one request covering all the selected ids.
		new SNTrapRecipientTestDispatcher(ids).run();
	}
}
