/*
 * Loads the group table and a group summary with one "GetRecords" request in the "groups"
 * namespace, and shows them in the Zoom and summary tabs. Every constructor runs init, which turns
 * on the summary flag, sends a long grp_id of "-1" and registers two table factories, one for each
 * result table. The response handler fills the main table using the zoom key and key map set
 * through the two setters, raises the Zoom tab and then fills the summary table. The table view
 * also gets a create-group button.
 */
package com.pelmelio.spacenet.dispatch.group;

import com.klg.jclass.table.JCCellStyle;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNGroupDetailFactory;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.actions.group.CreateGroupMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCNADataCellRenderer;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.metadata.DataTable;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class SNGroupsZoomDispatcher extends SNTableViewDispatcherBase implements
		IDispatcher, IZoomDispatcher {

	private String zoomDisplayKey;
	private Map zoomHashKeys;
	private static final String CREATE_TOOLTIP = ResourceManager
			.getString("Create_Group_MenuButton_ToolTip");
	private Map criteriaMap;
	List listOfTableName = new ArrayList();
	
	/**
	 * Metadata table name that setCellStyleForGroup uses to look up column database names.
	 */
	String aTableName = DispatcherFactory.GROUP_TABLE_NAME;

	public SNGroupsZoomDispatcher() {
		init();
	}

	public SNGroupsZoomDispatcher(String tableName) {
		super(tableName);
		init();
	}
	
	public SNGroupsZoomDispatcher(ArrayList tableNameList){
		super(tableNameList);
		// The list is kept here as well as being passed to the base class.
		this.listOfTableName = tableNameList;
		init();
	}

	protected String getRequestName() {
		return "GetRecords";
	}

	/**
	 * checks for exception. If exception occured call
	 * RmiCallFailed method, else process the results
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {

		// See if the RmiCall Failed
		if (!verifyRmiCall(rmiCall)) {
			super.RmiCallFailed();
		} else {

			// First grab the data for the normal Zoom query.
			grabAndDispatchTable(rmiCall, spaceNetTableName,
					zoomDisplayKey, (HashMap) zoomHashKeys);
			
			bringTabToFront("Zoom");
			
			// init sets this flag, so the summary table is filled unless setIsGetSummary(false) is
			// called after construction.
			if (this.getIsGetSummary()) {
				grabAndDispatchTable(rmiCall, "SpaceNet_Groups_Detail_Summary", SNTabControl.SUMMARY_NAME);
			}

			

		}
	}

	/**
	 * Any failure while loading the icon is logged and the button is still added, with a null icon
	 * if the ImageIcon constructor threw.
	 */
	protected void addCustomMenuButton(TCTable table) {
		ImageIcon createImg = null;
		try {
			URL url = getClass().getResource(
					"/com/pelmelio/ui/image/Groups_20.png");
			createImg = new ImageIcon(url);
		} catch (Exception e) {
			// put out an exception
			logException(e);
		}
		CreateGroupMenuButtonAction createAction = new CreateGroupMenuButtonAction(
				CREATE_TOOLTIP, createImg);
		table.addCustomMenuButton(createAction);

	}
	
	/**
	 * Copies the cell's current style so the change affects only this cell. It then gives the copy
	 * a TCNADataCellRenderer labelled with the database column name that the metadata reports for
	 * the column index.
	 */
	private void setCellStyleForGroup(TCTable table, int row, int col) {

		JCCellStyle groupCellStyle = new JCCellStyle(table.getCellStyle(row,col));
		MetadataService theMetadataService = 
			(MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService");

		DataTable table2 = theMetadataService.getTable(aTableName);



		groupCellStyle.setCellRenderer(new TCNADataCellRenderer(
				"created for column-->" + (table2.getDbNameFromIndex(col))));
		
		table.setCellStyleTable(row,col,groupCellStyle);
	}

	protected void grabAndDispatchRmiObjectData(
			ITcRmiCall rmiCall, int tableIndex){}
	
	private void init() {
		this.setIsGetSummary(true);
		// define the method name spaces
		this.rmiInfo.addMethodAttribute("nameSpace", "groups");

		// build method and parameter map.
		HashMap paramMap = new HashMap();

		// set the group id
		paramMap.put("name", "grp_id");
		paramMap.put("type", "long");
		paramMap.put("value", "-1");
		Element paramNode = createMethodParameter(paramMap);
		this.rmiInfo.addMethodBody(paramNode);
	
			
		// create the tablefactories for the call
		TcStreamingTableFactory[] factories = new TcStreamingTableFactory[2];
		
			MetadataService theMetadataService = (MetadataService) ServiceMgr
					.getService("com.pelmelio.service.MetadataService");

			DataTable table = theMetadataService
					.getTable(DispatcherFactory.GROUP_TABLE_NAME);
			// The first factory is built for the main group table with true, and the second for
			// the summary table with false.
			factories[0] = new SNGroupDetailFactory(table, true);
			
			factories[1] = new SNGroupDetailFactory(theMetadataService
					.getTable("SpaceNet_Groups_Detail_Summary"), false);
			
		

		this.rmiInfo.setTableFactories(factories);
	}

	public void setDisplayZoomKey(String newZoomDisplayKey) {
		zoomDisplayKey = newZoomDisplayKey;
	}

	/**
	 * Stored as given. The response handler later casts it to HashMap, and it is null until this
	 * setter is called.
	 */
	public void setZoomHashKey(HashMap zoomHashMap) {
		zoomHashKeys = zoomHashMap;
	}

	public Map getCriteriaMap() {
		return criteriaMap;
	}

	public void setCriteriaMap(Map criteriaMap) {
		this.criteriaMap = criteriaMap;
	}
}
