package com.pelmelio.hyperlink.action;

import com.klg.jclass.table.TableDataView;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleFactory;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.metadata.HyperlinkObject;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base for table hyperlink actions; subclasses name their commands and use these helpers to filter
 * and open a dispatcher.
 */
public abstract class HyperlinkAction implements ActionListener 
{
	/**
	 * Messages are resolved once when the class loads, so a later change to ResourceManager's
	 * strings does not reach them.
	 */
	protected static final String ZOOM_ONE_ROW_ONLY = ResourceManager.getString("ZOOM_ONE_ROW_ONLY");
	protected static final String NO_ROW_SELECTED = ResourceManager.getString("NO_RECORD_SELECTED");
	
	/**
	 * Returns all hyperlink commands supported by the Action
	 * @return All supported hyperlink commands.
	 */
	public abstract String[] getHyperLinkCommands();
	
	/**
	 * <p>Determines if the action is valid according to the number
	 * of rows currently selected.</p>
	 * 
	 * <p>By default this method only returns true if a
	 * single row is selected</p>
	 * 
	 * @param event The TCTableActionEvent
	 * @return true if exactly one row is selected; false otherwise.
	 */
	public boolean isValidSingleSelection(TCTableActionEvent event)
	{
		ArrayList selectedDataModelRows = event.getSelectedDataModelRows();
		// Each rejected case shows its own dialog before returning, so callers only need to stop
		// on false.
		if(selectedDataModelRows.size() > 1)
		{
			JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY);
			return false;
		}
		else if (selectedDataModelRows.size() == 0)
		{
			JOptionPane.showMessageDialog(Context.getClientFrame(), NO_ROW_SELECTED);
			return false;
		}
		return true;
	}
	
	/**
	 * @param table the TCTable
	 * @param row the row associated with the TableDataItem a hyperlink was selected for
	 * @param col the column associated with the TableDataItem a hyperlink was selected for 
	 * @return the data source row at index 0 and the data source column at index 1
	 */
	protected  int[] getDataSourceRowAndColumn(TCTable table, int row, int col)
	{
		int[] rowCol = new int[2];
		// Row and column indexes are translated through the table's data view, because the visible
		// order can differ from the data source's order after sorting or column moves.
		TableDataView view = (TableDataView) table.getDataView();
		rowCol[0] = view.getDataRow(row);
		rowCol[1] = view.getDataColumn(col);
		return rowCol;
	}
	
	/**
	 * Generates a XML Element that is passed to a dispatcher identifying a
	 * criteria to filter the next table based on.
	 * 
	 * @param valueName the name of filter object 
	 * @param operand the value the filter object must equal
	 * @return the XML Element
	 */
	protected Element getFilterCriteria( String valueName, String operand)   
	{
		/**
		 * Hyperlink Filter Elements
		 */  
		DocumentBuilder documentBuilder = null;
		Element element = null;
        
        try 
        {
			// A fresh factory is made per call; the Condition element it builds belongs to a new
			// Document and is not attached to it.
			DocumentBuilderFactory documentBuilderFactory =  DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e) 
		{
			// ignored    
		}
		
    	// If the builder could not be created, documentBuilder is still null here and this line
    	// throws a NullPointerException.
    	Document document = documentBuilder.newDocument();
        Element filterCondition = document.createElement("Condition");
        Element filterPredicate = document.createElement("Predicate");
        // The result is a Condition holding one Predicate that asks for valueName to equal
        // operand, e.g. valueName "ID" and operand "42" give operator "equal", operand1 "42".
        filterPredicate.setAttribute("valueName", valueName);
        filterPredicate.setAttribute("operator", "equal");
        filterPredicate.setAttribute("operand1", operand);
        filterCondition.appendChild(filterPredicate);
        return filterCondition;
	}
	
	/**
	 * @param dispatcherName the name of the IDispatcher to return
	 * @return IDispatcher of the specified name, or null if the module could not be loaded
	 */
	protected IDispatcher getDispatcher(String dispatcherName)
	{
		IDispatcher dispatcher = null;
		try
		{
			// The dispatcher always comes from the module that drives the system currently
			// selected in the client frame's system list.
			String selectedSystem = Context.getClientFrame().getSystemJList().getSelectedSystem();
			IModuleSystemDriver moduleSystemDriver = ModuleMgr.getModuleSystemDriver(selectedSystem);
			ModuleFactory moduleFactory = ModuleMgr.getModuleFactory(moduleSystemDriver.getModuleName());
			IDispatcherFactory dispatcherFactory = moduleFactory.getDispatcherFactory();
			dispatcher = dispatcherFactory.getDispatcher(dispatcherName);
		}
		catch (TCModuleException e)
		{
			// A module failure is logged and null is returned, so callers must check the result
			// before using it.
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			e.printStackTrace();
		}
		return dispatcher;
	}
	
	/**
	 * <p>Starts an instance of an IDispatcher</p>
	 * 
	 * <p>This is intended to open a new Table on the GUI 
	 * with data represented by the HyperlinkObject</p>
	 *  
	 * @param table the TCTable the hyperlink request originated in
	 * @param dispatcher the dispatcher to start
	 * @param hyperLinkObject the HyperlinkObject
	 * @param row the row associated with the TableDataItem a hyperlink was selected for
	 */
	protected void startDispatcher(TCTable table, IDispatcher dispatcher, HyperlinkObject hyperLinkObject, int row)
	{
    	String hyperlinkKeyColDbName = hyperLinkObject.getHyperlinkKeyColDbName();
    	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    	// The key column is located by its database name in the table metadata, not by the clicked
    	// column, so the filter uses the key value of the clicked row.
    	int col = metadataService.getTable(((TCTableDataModel) table.getDataSource()).getDescription().getTableInternalName()).getIndexOfColumn(hyperlinkKeyColDbName);
		// row is used as a data source row here, so a view row must be converted first, for
		// example with getDataSourceRowAndColumn.
		dispatcher.addFilterCondition(getFilterCriteria( hyperlinkKeyColDbName, table.getDataSource().getTableDataItem(row, col).toString()));
		
    	// The dispatcher runs on its own thread so the user interface is not blocked while the new
    	// table loads.
    	Thread thread = new Thread(dispatcher);
    	thread.setName("HyperlinkAction");
    	thread.start();
	}
	

}
