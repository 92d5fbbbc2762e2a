/*
 * Shows one volume's table inside an InstrumentedTCTablePanel and turns hyperlink clicks in that
 * table into folder-zoom events. The constructor passes the data source's row count to the model
 * description, wraps the table, registers this panel as the table's hyperlink listener, and
 * subscribes a units stack controller to the units preference. It adds pro-activity support only
 * when the table description asks for it. cleanup removes those preference listeners, destroys the
 * table and leaves the table field null.
 */
package com.pelmelio.spacenet.ui.filebrowser;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.lang.TCFile;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.filebrowser.FBDisplayPanel;
import com.pelmelio.ui.filebrowser.FBFolderZoomEvent;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableProActivitySupport;
import com.pelmelio.ui.table.TCTableUnitsStackController;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * 
 * This class is responsible for displaying the content of 
 * the currently selected volume
 *
 */

public class SNFBDisplayPanel extends FBDisplayPanel implements ActionListener
{
    /**
     * The wrapper panel is what gets added to the layout. The raw table is still kept for
     * hyperlink lookups and cleanup.
     */
    private InstrumentedTCTablePanel instrumentedPanel = null;
    private TCTable table;
    /**
     * Every controller registered with the units preference, kept so
     * unHookAllTableToUnitsSelection can deregister each one.
     */
    private Vector unitStackControllers;
    private String addressField = "";

    public SNFBDisplayPanel(TCTable myTable, DataTable dataDesc,String address)
    {
        super(new BorderLayout());
        // Both casts require the table's data source to be a TCTableDataModel and also a
        // TCVectorDataSource.
        TCTableDataModel tblDataModel = (TCTableDataModel) myTable.getDataSource();
        int rows = ((TCVectorDataSource) myTable.getDataSource()).getNumRows();
        tblDataModel.getDescription().setFinalRowCount(rows);
       
        instrumentedPanel = new InstrumentedTCTablePanel(myTable);
        
        //Using instrumentedPanel instead of myTable as display
        table = myTable;
        addressField = address;
        unitStackControllers = new Vector();
        // Hyperlink clicks on the table come back to actionPerformed below.
        table.registerHyperLinkListener(this);
        hookUpTableToUnitsSelection(table);
        if (dataDesc.isLaunchProactivity())
        {
            table.addActionListener(new TCTableProActivitySupport(table));
        }
        this.add(instrumentedPanel, BorderLayout.CENTER);
    }
    
    public String getAddressField() {
		return addressField;
	}

	/**
     * Cleans up event listeners and destroys the table.
     */
    public void cleanup()
    {
        // Listeners are removed before the table is destroyed, so a later units change does not
        // reach controllers of a destroyed table.
        unHookAllTableToUnitsSelection();
        table.destroy();
        table = null;
    }
    

    /**
     * Applies the current units preference to the table's card stacks, then registers a controller
     * so later changes follow. If reading the preference fails, the error is logged and the
     * controller is still registered.
     */
    protected void hookUpTableToUnitsSelection(TCTable tbl)
    {
        // Make sure that the card stacks show the right values
        IPropertyService pm = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        try
        {
            String units = (String)pm.getPreferenceItem("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units").getSelectedItem();
            tbl.getCardStackController().selectCardsInAllStacksSelectedBy(units);
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage(e);
        }
            
        // Register with the PM for changes
        TCTableUnitsStackController stackController = new TCTableUnitsStackController(tbl.getCardStackController());
        // Stored before registering, so cleanup can find it and remove it.
        unitStackControllers.add(stackController);
        pm.addPropertyChangeListener("PreferencesDlg_Units", stackController);
    }
    protected void unHookAllTableToUnitsSelection()
    {
        IPropertyService pm = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        // Drains the vector from the front and deregisters each controller as it is removed,
        // leaving the vector empty.
        while(!unitStackControllers.isEmpty())
        {
            TCTableUnitsStackController stackController = (TCTableUnitsStackController)unitStackControllers.remove(0);
            pm.removePropertyChangeListener("PreferencesDlg_Units", stackController);
        }
    }
    
    /**
     * Any exception from sendEvent is printed and swallowed, so the hyperlink handler that calls
     * this never sees it.
     */
    public void fireZoomFolderEvent(FBFolderZoomEvent fbfzEvent)
    {              	
		try {
			sendEvent(fbfzEvent);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
    * Handle hyperlink events on the tables
    */
    public void actionPerformed(ActionEvent ae1)
    {    
    	try
    	{
	
	        // Only table action events carry a selected row and column, so other action events are
	        // ignored.
	        if (! (ae1 instanceof TCTableActionEvent))
	        {
	            return;
	        }
	
	            TCTableActionEvent tcae = (TCTableActionEvent) ae1;
	            TableDataView tableDataView = (TableDataView) table.getDataView();
	            int rowForUI = tcae.getSelectedRow();
	            // The event holds view positions. The data view maps them to data-source indexes,
	            // which can differ once rows or columns are sorted or moved.
	            int rowIdx = tableDataView.getDataRow(rowForUI);
	            int colIdx = tableDataView.getDataColumn(tcae.getSelectedColumn());
	            
	            //Using the table, not the TC panel. Make sure we reference the variable properly.
	            
	            // This if routine for hyperlinking.
	            TCTable tcTable = (TCTable)ae1.getSource();
	            Object oRetVal = tcTable.getDataSource().getTableDataItem(rowIdx, colIdx);
	            HyperlinkObject hyperlinkDesc =
	                tcTable.getHyperlinkDescription().getHyperlinkObject(colIdx);
	            // A TCFile cell is a file, not a folder link, so it fires no zoom event.
	            if (oRetVal instanceof TCFile)
	            {  
	            	return;
	            }
	                // The hyperlink names a key column by its database name. The metadata table
	                // turns that name into a data column index. For example, if the key column is
	                // index 3, the zoom id is read from cell (rowIdx, 3) of the same data row.
	                TCTableDataModel tblDataModel = (TCTableDataModel) tcTable.getDataSource();
	                String hyperlinkColumn = hyperlinkDesc.getHyperlinkKeyColDbName();
	                MetadataService mService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
	                
	                com.pelmelio.util.metadata.DataTable dt = mService.getTable(tblDataModel.getDescription().getTableInternalName());
	                int indexOfColumn = dt.getIndexOfColumn(hyperlinkColumn);
	
	                Object oVal = tcTable.getDataSource().getTableDataItem(rowIdx,indexOfColumn);
	                String zoomId="";
	                // A null key fires no event. Otherwise its string form becomes the zoom id.
	                if(null != oVal)
	                {
	                	zoomId = oVal.toString();
	                	FBFolderZoomEvent  fbfzEvent = new FBFolderZoomEvent(tcTable,zoomId);
	                	fireZoomFolderEvent(fbfzEvent);
	                }
	                return;
	            
    	}catch(Exception e1){
    		e1.printStackTrace();
    	}
    }
    
}
