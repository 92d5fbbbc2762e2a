/*
 * Opens a topology graph window for one selected table row, after checking that the command is
 * Show Topology and that the user holds the topology license. The table's internal name comes from
 * the event source, while the row's unique key value is read from tableTopo. Only the constructor
 * taking a TCTable sets tableTopo. The device type is chosen from the table name, and
 * TopologyGraphMain is initialized as an RMI application before it is shown.
 */
package com.pelmelio.spacenet.ui.actions;

import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacenet.ui.SNFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.TCBasicAction;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.topo.fivelayer.TopologyGraphMain;
import com.pelmelio.util.UIUtilities;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class SNShowTopologyAction extends TCBasicAction {

/**
 * Device type codes passed to TopologyGraphMain: "3" for the enterprise systems detail table, "5"
 * for any other table.
 */
static	public final String SYSTEM_TYPE_ID = "3";
static	public final String VOLUME_TYPE_ID = "5";

	// Resource String information
	
	protected static final String ONLY_ONE_SELECTION_ALLOW = ResourceManager.getString("ONLY_ONE_SELECTION_ALLOW");
	
	protected static final String NO_RECORD_SELECTED = ResourceManager.getString("NO_RECORD_SELECTED");

    private static final String SHOW_TOPOLOGY = ResourceManager.getString("PopupMenu.Show_Topology");

	TCTable tableTopo;

    /**
	 * Constructor for SNShowTopologyAction.
	 */
	public SNShowTopologyAction() {
		super();
	}
	
	/**
	 * Constructor for SNShowTopologyAction.
	 * @param ifNotLicensed
	 */
	public SNShowTopologyAction(String ifNotLicensed) {
		super(ifNotLicensed);
	}
	
	
	public SNShowTopologyAction(TCTable tTopo)
	{
	  tableTopo=tTopo;
	}	
    public void actionPerformed(ActionEvent e) {
		// event is from Show Topology Popup
		if (!e.getActionCommand().equals(SHOW_TOPOLOGY)) {
			return;
		}
		
		if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.TOPOLOGY,
                                           "User not licensed for Topology Feature. Exiting Topology Event.",
                                           SNFeatureTeaserInfo.TOPOLOGY_INFO)) {
            return;
		}
		
		TCTableActionEvent event = null;
		
        if (e instanceof TCTableActionEvent) {

            event = (TCTableActionEvent) e;
		}      		
        ArrayList selectedDataModelRows = event.getSelectedDataModelRows();

		// Exactly one row must be selected: more than one shows a notice that names the command,
		// and none shows the no-record notice.
		if (selectedDataModelRows.size() > 1) {
			JOptionPane.showMessageDialog(Context.getClientFrame(), ONLY_ONE_SELECTION_ALLOW+" "+SHOW_TOPOLOGY);
			return;
		}			

		if (selectedDataModelRows.size() == 0) {
			JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);
			return;
		}			


		String internalTableName=getTableName(event); // SpaceNet_Enterprise_Systems_Detail or Volumes_detail.
		
		// Column index of the unique primary key in this table's metadata; it selects which cell
		// of the chosen row becomes the key.
		int uniqueKeyIndex=((MetadataService)ServiceMgr
		  .getService("com.pelmelio.service.MetadataService")).getTable(internalTableName).getUniquePrimaryKeyIndex();
		  
		// The row entry is parsed from its string form, so an Integer 7 gives data-source row 7.
		int ix=Integer.parseInt(selectedDataModelRows.get(0).toString());
		
		java.lang.Object cellValue=null;
		
		java.lang.String deviceType=SYSTEM_TYPE_ID;
		
		// Any table other than the systems detail table falls back to the volume type, including
		// tables that are neither systems nor volumes.
		if(!internalTableName.equals("SpaceNet_Enterprise_Systems_Detail"))
		  deviceType=VOLUME_TYPE_ID;		  
		
		// find the unique key for the selected row
		
		cellValue=tableTopo.getDataView().getDataSource().getTableDataItem(ix,uniqueKeyIndex);
		
		
			
	    
	    TopologyGraphMain topologyGraphMain = new TopologyGraphMain(Context.getClientFrame(),deviceType,cellValue.toString());
	    
	    topologyGraphMain.initializeAsRmiApplication();
	    
	    topologyGraphMain.show(); // open Topology
		  } 
	/**
	 * Get table name of Enterprise or volume router table or perhaps any 
	 * other table if Show topology popup based on one of those tables. 
	 */
	protected String getTableName(ActionEvent e) {

		// The event source must be a TCTable whose data source is a TCTableDataModel; otherwise
		// the casts throw.
		TCTableDataModel tableData =
			(TCTableDataModel) ((TCTable) e.getSource()).getDataSource();
		return tableData.getDescription().getTableInternalName();
	}

}
