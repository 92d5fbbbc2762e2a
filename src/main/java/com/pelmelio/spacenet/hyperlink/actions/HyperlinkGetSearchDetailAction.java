/*
 * Opens the detail of one volume from a search results table. Clicking a hyperlink cell first
 * checks the row's srch_status. A search still running only shows a message dialog. Otherwise the
 * row's srch_id and vol_id become long-typed filters on a new detail dispatcher, which is titled
 * from the clicked volume name and run on a thread named after the column's hyperlink command.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.searches.SNSearchGetDetailDispatcher;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.metadata.DataTable;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HyperlinkGetSearchDetailAction
	extends HyperlinkAction
{
	/**
	 * Compared with the clicked column's hyperlink command and also used as the start of the
	 * dispatcher's title, so changing it affects both.
	 */
	public static String ZOOM_VOLUME_RESULT = "Zoom Volume Result";

	/**
	 * Passed unchanged to each detail dispatcher this action creates.
	 */
	private String searchTab; 	
	
	private static final String VOL_ID = "vol_id";


	public HyperlinkGetSearchDetailAction(String searchTab) 
	{
		super();
		this.searchTab = searchTab;
	}

	public void actionPerformed(ActionEvent e) 
	{
		try 
		{
			if (e instanceof TCTableActionEvent)
			{				
				TCTableActionEvent actionEvent = (TCTableActionEvent)e;
				TCTable targetTable = (TCTable)e.getSource();
				int selectedRow = actionEvent.getSelectedRow();
				int selectedColumn = actionEvent.getSelectedColumn();
				int tableData[] = getDataSourceRowAndColumn(targetTable, selectedRow, selectedColumn);
				String hyperlinkCommand = targetTable.getHyperlinkDescription().getHyperlinkCommand(tableData[1]);
				MetadataService service = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
				// Indexes for srch_status, srch_id and vol_id are found by internal name from the
				// metadata table description, so they do not depend on column order.
				DataTable tableDescription = service.getTable(((TCTableDataModel)targetTable.getDataSource()).getDescription().getTableInternalName());
				Object value = targetTable.getDataSource().getTableDataItem(tableData[0], tableDescription.getIndexOfColumn("srch_status"));
			
				// A null status is treated like any finished status and proceeds to the detail
				// request.
				if (value != null && value.toString().equals(SNSearchPanel.STATUS_SEARCHING)){
					JOptionPane.showMessageDialog(Context.getClientFrame(), "Ths volume search has not completed.");
					
				}else{
					// srch_id and vol_id must be non-null here; a null throws and is printed by
					// the catch below, with no dialog.
					String  searchId = targetTable.getDataSource().getTableDataItem(tableData[0], tableDescription.getIndexOfColumn("srch_id")).toString();
					String volumeName = "";
					// The clicked cell names the volume in the title; for example, DATA gives Zoom
					// Volume Result[DATA], and a null cell gives Zoom Volume Result[].
					Object volObj  = targetTable.getDataSource().getTableDataItem(tableData[0], tableData[1]);
					if (volObj != null){
						volumeName = volObj.toString();						
					}
					String volumeId = targetTable.getDataSource().getTableDataItem(tableData[0], tableDescription.getIndexOfColumn(VOL_ID)).toString();
					IDispatcher dispatcher = null;
					if (hyperlinkCommand.equals(ZOOM_VOLUME_RESULT)){
						dispatcher = new SNSearchGetDetailDispatcher("SpaceNet_Enterprise_Search_Detail", 
																							searchTab,
																							ZOOM_VOLUME_RESULT+ "[" + volumeName + "]", 
																							false );
					
					}
					// Both ids are sent as long-typed filters, narrowing the detail to one search
					// and one volume.
					dispatcher.addFilterCondition(getFilterCriteria("srch_id","long",searchId));
					dispatcher.addFilterCondition(getFilterCriteria(VOL_ID,"long",volumeId));

					Thread thread = new Thread(dispatcher);
					thread.setName(hyperlinkCommand);
					thread.start();	
					
					return;

				}
			}
		} 
		catch (Exception excep) 
		{
			excep.printStackTrace();
		}

	}
	
	/**
	 * Same element shape as the parameter action but with a caller-chosen type; for example,
	 * (srch_id, long, 12) gives <MethodParameter name="srch_id" type="long">12</MethodParameter>.
	 */
	protected Element getFilterCriteria(String column, String dataType, String value) 
	{
		
		DocumentBuilder builder = null;
		Document document = null;
		try {
			DocumentBuilderFactory objFactory = DocumentBuilderFactory.newInstance();
			builder = objFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		document = builder.newDocument();
		Element element = document.createElement("MethodParameter");
		element.setAttribute("name", column);
		element.setAttribute("type", dataType);
		element.appendChild(document.createTextNode(value));
	
		return element;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.hyperlink.action.HyperlinkAction#getHyperLinkCommands()
	 */
	public String[] getHyperLinkCommands() 
	{

		return null;
	}

}
