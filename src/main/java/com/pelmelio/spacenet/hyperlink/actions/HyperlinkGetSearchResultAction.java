/*
 * Opens a volume summary for one search from a search results table. Clicking a hyperlink cell
 * reads the row's srch_status and, if the search was never executed, shows a message instead.
 * Otherwise, when the row has a search id and the column's command matches, it builds a summary
 * dispatcher titled after the clicked volume name. It adds srch_id and vol_id filters and starts
 * the dispatcher on a thread named after the command.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.service.Context;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.searches.SNSearchGetVolumeSummaryDispatcher;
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

public class HyperlinkGetSearchResultAction
	extends HyperlinkAction
{
	/**
	 * Command text a clicked column must carry for the summary dispatcher to be built.
	 */
	public static String GET_VOLUME_SUMMARY_RESULT = "Volume Result";
	/**
	 * Passed unchanged to each summary dispatcher this action creates.
	 */
	private String  searchTab;

	public HyperlinkGetSearchResultAction(String searchTab)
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
				// Column indexes come from the metadata table description by internal name,
				// independent of view column order.
				DataTable tableDescription = service.getTable(((TCTableDataModel)targetTable.getDataSource()).getDescription().getTableInternalName());
				Object value = targetTable.getDataSource().getTableDataItem(tableData[0], tableDescription.getIndexOfColumn("srch_status"));
			
				// Only the not-executed status is blocked; a null status or any other, including a
				// running search, goes on to request the summary.
				if (value != null && value.toString().equals(SNSearchPanel.STATUS_NOT_EXECUTED)){
					JOptionPane.showMessageDialog(Context.getClientFrame(), "Search has no data. Need to execute search first.");
					
				 }else{
					 
					 value  = targetTable.getDataSource().getTableDataItem(tableData[0], tableDescription.getIndexOfColumn("srch_id"));
					 // Without a search id the click does nothing.
					 if (value != null){
					 	String searchId = value.toString();
					 	// Unlike the detail action, this cell must be non-null; it forms the
					 	// title, so DATA gives DATA Volume Summary.
					 	String volumeName = targetTable.getDataSource().getTableDataItem(tableData[0], tableData[1]).toString();
						IDispatcher dispatcher = null;
						if (hyperlinkCommand.equals(GET_VOLUME_SUMMARY_RESULT))
					 	{
					 		dispatcher = new SNSearchGetVolumeSummaryDispatcher("SpaceNet_Enterprise_Search-Volume-Summary", 
                                                                                                    searchTab, 
                                                                                                    volumeName + " Volume Summary");

							dispatcher.addFilterCondition(getFilterCriteria("srch_id","long",searchId));
							// vol_id is sent as the fixed value -1 rather than the row's volume
							// id, while srch_id comes from the row.
							dispatcher.addFilterCondition(getFilterCriteria("vol_id","long","-1"));
					    }
						Thread thread = new Thread(dispatcher);
						thread.setName(hyperlinkCommand);
						thread.start();
						return;
					 }
				 }
			}
		} 
		catch (Exception excep) 
		{
			// Any failure while handling the click is only printed, and no dialog is shown.
			excep.printStackTrace();
		}
	}

	/**
	 * Builds a MethodParameter element in a fresh document with the given name, type and text; for
	 * example, (vol_id, long, -1) gives type long and text -1.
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
