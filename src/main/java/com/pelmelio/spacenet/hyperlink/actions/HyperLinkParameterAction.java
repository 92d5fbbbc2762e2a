/*
 * Handles a click on a hyperlink cell of a TCTable by running a dispatcher found by a fixed key.
 * The clicked cell's text and the column's hyperlink command form the dispatcher's hyperlink key,
 * and summary mode is turned off. The value of the hyperlink's key column in the same row becomes
 * a string-typed MethodParameter filter. The dispatcher then runs on its own thread.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.event.ActionEvent;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class HyperLinkParameterAction
	extends HyperlinkAction
{

	/**
	 * Key handed to getDispatcher on every click; nothing else reads it.
	 */
	private String dispatcherKey;	

	public HyperLinkParameterAction(String dispatcherKey) 
	{
		super();
		this.dispatcherKey = dispatcherKey;

	}


	/* (non-Javadoc)
	 * @see com.pelmelio.hyperlink.action.HyperlinkAction#actionPerformed(java.awt.event.ActionEvent)
	 */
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
				// Index 0 is used as the data-source row and index 1 as its column, translating
				// the clicked view position.
				int tableData[] = getDataSourceRowAndColumn(targetTable, selectedRow, selectedColumn);
				String value = targetTable.getDataSource().getTableDataItem(tableData[0], tableData[1]).toString();
				HyperlinkObject hyperlinkObject = targetTable.getHyperlinkDescription().getHyperlinkObject(tableData[1]);
				
				// Columns without a hyperlink object do nothing, as does a dispatcher that is null
				// or not an IHyperlinkDispatcher.
				if (hyperlinkObject != null)
				{
					
					IDispatcher dispatcher = getDispatcher(dispatcherKey);
					// The hyperlink key joins command and cell text; for example, command Files
					// and cell vol1 give Files[vol1].
					if (dispatcher != null && dispatcher instanceof IHyperlinkDispatcher) {
						((IHyperlinkDispatcher)dispatcher).setGetSummary(false);
						((IHyperlinkDispatcher)dispatcher).setHyperlinkKey(hyperlinkObject.getHyperlinkCmd() + "[" + value + "]");
						startDispatcher(targetTable, dispatcher, hyperlinkObject, tableData[0]);							
					}
				}
					
			}
		} 
		catch (Exception excep) 
		{
			// Any failure in handling the click, such as a null cell value, is only printed, and
			// the click then has no effect.
			excep.printStackTrace();
		}

	}
	
	
	/**
	 * The filter value comes from the hyperlink's key column, not the clicked one. Its internal
	 * name is resolved to an index through the metadata service's table description and then read
	 * from the same data-source row.
	 */
	protected void startDispatcher(TCTable table, IDispatcher dispatcher, HyperlinkObject object, int row)
	{

			
			// get value based on hyperlink object
			String columnInternalName = object.getHyperlinkKeyColDbName();
			MetadataService service = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
			DataTable tableDescription = service.getTable(((TCTableDataModel)table.getDataSource()).getDescription().getTableInternalName());
			int columnIndex = tableDescription.getIndexOfColumn(columnInternalName);
			String value = table.getDataSource().getTableDataItem(row, columnIndex).toString();
			dispatcher.addFilterCondition(getMethodParameter(columnInternalName, value));
	
			// Runs the dispatcher on a thread named HyperlinkAction so the event handler returns
			// at once; passing it to Thread requires IDispatcher to be Runnable.
			Thread thread = new Thread(dispatcher);
			thread.setName("HyperlinkAction");
			thread.start();
				
		
	}
	
	/**
	 * Builds the element in a new document on each call; for example, (vol_id, 7) gives
	 * <MethodParameter name="vol_id" type="string">7</MethodParameter>, and the type is always
	 * string here.
	 */
	protected Element getMethodParameter(String column, String value)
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
		element.setAttribute("type", "string");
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
