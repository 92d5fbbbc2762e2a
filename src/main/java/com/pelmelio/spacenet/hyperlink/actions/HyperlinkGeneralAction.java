/*
 * Handles a click on a hyperlink cell of a TCTable. It fetches the dispatcher for a fixed key,
 * sets the dispatcher's hyperlink key from the column's command and the clicked text, and turns
 * summary mode off. It then passes the dispatcher and the data-source row to the inherited
 * startDispatcher. Unlike the parameter action, it adds no filter of its own.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.event.ActionEvent;

public class HyperlinkGeneralAction
	extends HyperlinkAction
{

	/**
	 * Key given by the factory for drive detail and action record tables; used on each click to
	 * fetch the dispatcher.
	 */
	private String dispatcherKey;
	
	public HyperlinkGeneralAction(String dispatcherKey) 
	{
		super();
		this.dispatcherKey = dispatcherKey;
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
				String value = targetTable.getDataSource().getTableDataItem(tableData[0], tableData[1]).toString();
				HyperlinkObject hyperlinkObject = targetTable.getHyperlinkDescription().getHyperlinkObject(tableData[1]);
				
				if (hyperlinkObject != null)
				{
					
					IDispatcher dispatcher = getDispatcher(dispatcherKey);
					// Nothing happens when the key yields no dispatcher or one that is not an
					// IHyperlinkDispatcher.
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
			// Failures, including a null cell value, are only printed.
			excep.printStackTrace();
		}

	}
	

	/* (non-Javadoc)
	 * @see com.pelmelio.hyperlink.action.HyperlinkAction#getHyperLinkCommands()
	 */
	public String[] getHyperLinkCommands() 
	{

		return null;
	}

}
