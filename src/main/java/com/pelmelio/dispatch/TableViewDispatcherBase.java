package com.pelmelio.dispatch;

import com.pelmelio.framework.filters.FilterDataNodeTableController;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiCall;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.tab.TCTabMaster;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * <b>Purpose:</b>
 * <p>
 * TableViewDispatcherBase:
 * <p>
 * A base class for services that take results from RMI, create a table(s) and
 * then display that table(s) in the client.
 * </p>
 * 
 */
public abstract class TableViewDispatcherBase extends DispatcherBase implements IDispatcher {

	/**
	 * Holds the most recent raw result of the non-block grab methods; block-number fetches leave
	 * it unchanged.
	 */
	protected List rmiResultData = new Vector();

	/**
	 * Maps table name to the TCTable already created, so later blocks for the same name append
	 * rows instead of building a new table.
	 */
	protected java.util.Hashtable tableStore = new java.util.Hashtable();
	protected boolean isGetSummary = false;
	protected List hiddenColumnList = new ArrayList();
	protected TCTable table = null;
	private String tableDisplayName = null;
	private String myTableDisplayName = null;

	/*
	 * Returns the request name used for the method in the XML request that
	 * gets sent to RMI.
	 */
	protected abstract String getRequestName();

	public void addFilterCondition(Element theElement) throws UnsupportedOperationException, IllegalArgumentException {
		if (null == theElement) {
			throw new IllegalArgumentException("filter condition element cannot be null.");
		}

		// pass along
		rmiInfo.addMethodBody(theElement);

		// the element is assumed to carry at least one condition
		filterConditionSet = true;
	}

	public void addSortCondition(Element theElement) throws UnsupportedOperationException, IllegalArgumentException {
		if (null == theElement) {
			throw new IllegalArgumentException("sort condition element cannot be null.");
		}

		// pass along
		rmiInfo.addMethodBody(theElement);
	}

	/**
	 * Applies sort conditions for Detail and Zoom last thing if the call has
	 * completed. This allows for sorting by filter criteria.
	 * 
	 * @param theCall
	 */
	protected void applySortConditionsToTableIfNecessary(ITcRmiCall theCall, String theTName, String theTabName) {
		// apply sort conditions for zoom and details
		if (!theTabName.equals("Detail") && !theTabName.equals("Zoom")) {
			return;
		}

		// only apply if the call has completed
		if (2 != theCall.getStatus()) {
			return;
		}

		// get table for linked panel and filter it
		TCTable zoomTable = (TCTable) tableStore.get(theTName);

		try {
			// list of filter->sorts
			SavedViewsService vs = (SavedViewsService) ServiceMgr.getService("com.pelmelio.service.SavedViewsService");

			FilterDataNodeTableController.applyFilterSortConditionsToTable(vs.getCurrentView(), zoomTable);
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Returns the tabPanel currently displaying the tab of the passed type.
	 * 
	 * @param aTabName
	 *            the tab to return.
	 * @return a TCTableTabPanel object.
	 * @throws IllegalArgumentException
	 *             if aTabName is null or no such panel is registered.
	 */
	protected TCTableTabPanel fetchTableTabPanel(String aTabName) {
		TCTabMaster tabMaster = null;
		TCTableTabPanel result = null;
		if (null == aTabName) {
			throw new IllegalArgumentException("aTabName cannot be null");
		}
		tabMaster = fetchTabMaster();
		// A panel of the wrong type is reported as an IllegalArgumentException, the same as an
		// unregistered name.
		try {
			result = (TCTableTabPanel) tabMaster.getTabPanel(aTabName);
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException(cce.getMessage());
		}
		if (null == result) {
			String msg = "Requested an unregistered panel type " + aTabName;
			throw new IllegalArgumentException(msg);
		}
		return result;
	}

	/* 
	 * Perform any work necessary to create a TCTable from the Vector passed in. Won't
	 * by called for non-table results. Base implementation is a no-op and simply returns
	 * the Vector passed in.
	 */
	protected Vector postProcessTable(Vector theResultData, String theTableName) {
		return theResultData;
	}

	/**
	 * Creates and returns a new empty TCTable.
	 * 
	 * @param aTableName
	 *            the internal name of the table to use for this TCTable.
	 * @return a new TCTable.
	 */
	public static TCTable createEmptyTCTable(String aTableName) {
		return TCTableFromMetadataFactory.createEmptyTCTable(aTableName, -1);
	}

	/**
	 * Creates and returns a new empty TCTable.
	 * 
	 * @param aTableName
	 *            the internal name of the table to use for this TCTable.
	 * @return a new TCTable.
	 */
	public static TCTable createEmptyTCTable(String aTableName, int aTotalRows) {
		return TCTableFromMetadataFactory.createEmptyTCTable(aTableName, aTotalRows);
	}

	public boolean getIsGetSummary() {
		return this.isGetSummary;
	}

	public void setIsGetSummary(boolean aIsTableSummary) {
		isGetSummary = aIsTableSummary;
	}

	/* 
	 * A test method to the data in a block of results. The results are in a
	 * vector of vectors, so a simple print is sufficient to dump the data in a
	 * readable form.
	 */
	protected static void dumpTableBlock(Vector theBlock) {
		Vector curRow = null;
		for (int i = 0; i < theBlock.size(); i++) {
			curRow = (Vector) theBlock.elementAt(i);
			for (int j = 0; j < curRow.size(); j++) {
				System.out.print(curRow.elementAt(j) + " ");
			}
			System.out.println();
		}
	}

	/**
	 * This method is called by grabAndDispatchTable() once for a single table
	 * and for multiple tables later. It creates the TCTable and attaches the
	 * initial values.
	 */
	protected synchronized void dispatchTableBlock(Vector theResultData, ITcRmiCall theCall, String theTName, String theTabName) {
		table = (TCTable) tableStore.get(theTName);
		if (null == table) {
			// Defaults to the rows in the first block; Detail and Zoom take the server total so
			// the table is sized for rows still to come.
			int totalRows = theResultData.size();
			// if detail we need update total rows in case we 
			// have more than what first block was
			if (theTabName.equals("Detail") || theTabName.equals("Zoom")) {
				if (theCall instanceof TcRmiCall) {
					totalRows = theCall.getTotal();
				}
			}

			// create the initial table
			table = createEmptyTCTable(theTName, totalRows);

			// getTableDisplayName() also updates the tableDisplayName field
			String displayNameWithSpecial = getTableDisplayName();
			table.setTableDisplayName(displayNameWithSpecial);

			// add data
			((TCVectorDataSource) table.getDataSource()).setCells(theResultData);

			// give it a chance to add a custom button
			addCustomMenuButton(table);

			// add the table to the panel
			fetchTableTabPanel(theTabName).addTable(table);
			addPrintableNode(displayNameWithSpecial, theTName, table, null);

			// Stored only after the panel and print registration succeed; if either throws, the
			// next block builds the table again.
			tableStore.put(theTName, table);
		} // end if first block
		else // already created add rest of data to table
		{
			((TCVectorDataSource) table.getDataSource()).addRows(theResultData);
		}

		applySortConditionsToTableIfNecessary(theCall, theTName, theTabName);
	}

	/**
	 * Looks for table raw data, post processes it, and dispatches it, if it is
	 * present.
	 */
	protected void grabAndDispatchTable(ITcRmiCall theCall, String theTableName, String theTabName) {
		Vector resultData = (Vector) theCall.getRmiData(theTableName);

		rmiResultData = resultData;

		// Null data means no result; an error is logged only when the handler holds a non-empty
		// message, otherwise nothing happens.
		if (null != rmiResultData) {
			dispatchTableBlock(postProcessTable(resultData, theTableName), theCall, theTableName, theTabName);
		}
		// RMI request failed with an error message
		else if (RequestHandler.getInstance().getErrorMessage(rmiId).length() > 0) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("RMI Call " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId), 1);
		}
	}

	/**
	 * Looks for table raw data and dispatches it, if it is present, only for
	 * Detail and Zoom (getX) calls, send in block number happens when 'Get
	 * more rows' is invoked
	 */
	protected void grabAndDispatchTable(ITcRmiCall theCall, String theTableName, String theTabName, int theBlockNumber) {
		// Block fetches skip postProcessTable, so appended rows are not post-processed the way the
		// first block is.
		Vector resultData = (Vector) theCall.getRmiData(theTableName, theBlockNumber);

		if (null != resultData) {
			dispatchTableBlock(resultData, theCall, theTableName, theTabName);
		} else if (RequestHandler.getInstance().getErrorMessage(rmiId).length() > 0) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("RMI Call " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId), 1);
		}

	}

	/**
	 * This method is called to send back the result data in a Vector of Vectors
	 * for zoom calls
	 */
	protected void grabAndDispatchTable(ITcRmiCall theCall, String theTableName, String theTabName, HashMap theMap, int theBlockNumber) {
		Vector resultData = (Vector) theCall.getRmiData(theTableName, theBlockNumber);

		if (null != resultData) {
			// The server total sizes the zoom table, so later blocks fit in it.
			dispatchZoomTableBlock(resultData, theCall, theTableName, theTabName, theMap, theCall.getTotal());
		} else {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(" - SfinderPoolUtilizationRmi " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId), 1);
		}
	}

	/**
	* This method is called to send back the result data in a Vector of Vectors
	* for zoom calls
	*/
	protected void grabAndDispatchTable(ITcRmiCall theCall, String theTableName, String theTabName, HashMap theMap) {
		// This overload reads the call's default data rather than the named table, and sizes the
		// table from the post-processed rows.
		Vector resultData = (Vector) theCall.getRmiData();

		rmiResultData = resultData;

		if (null != rmiResultData) {
			resultData = postProcessTable(resultData, theTableName);
			dispatchZoomTableBlock(resultData, theCall, theTableName, theTabName, theMap, resultData.size());
		} else {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(" - SfinderPoolUtilizationRmi " + rmiId + " failed: " + RequestHandler.getInstance().getErrorMessage(rmiId), 1);
		}
	}

	public List getRmiResultData() {
		return rmiResultData;
	}

	/**
	 * Sets the table name to pass to RMI for the method request tag. For custom
	 * display names, use the setCustomTableDisplayName()
	 * 
	 * @param String
	 *            theTableName, the original table name
	 */
	public void setTableName(String theTableName) {
		rmiInfo.setDefaultTableName(theTableName);
	}

	/**
	 * This method is called to create the TCTable and data model
	 */
	protected synchronized void dispatchZoomTableBlock(Vector theResultData, ITcRmiCall theCall, String theTName, String theTabName, HashMap theHashMap, int totalRows) {
		// Zoom tables always go on the Zoom panel; theTabName is only the sub-tab label and the
		// print name.
		table = (TCTable) tableStore.get(theTName);
		if (null == table) {
			// create the initial table
			table = createEmptyTCTable(theTName, totalRows);
			table.setName(theTName);

			// getTableDisplayName() also updates the tableDisplayName field
			tableDisplayName = getTableDisplayName();
			table.setTableDisplayName(tableDisplayName);

			((TCVectorDataSource) table.getDataSource()).setCells(theResultData);
			// give it a chance to add a custom button
			addCustomMenuButton(table);

			// add the table to the panel
			fetchTableTabPanel("Zoom").addTable(table, theTabName, theHashMap);
			bringTabToFront("Zoom");
			addPrintableNode(tableDisplayName, theTName, table, theTabName);
			tableStore.put(theTName, table);
		} else {
			((TCVectorDataSource) table.getDataSource()).addRows(theResultData);
		}

		applySortConditionsToTableIfNecessary(theCall, theTName, "Zoom");
	}

	/**
	 * Registers the table with the PrintService.
	 */
	protected void addPrintableNode(String defaultDisplayName, String rawDisplayName, TCTable printableTable, String theNameForPrint) {
		// The text before the first underscore of the raw name is collected in buff, but only
		// defaultDisplayName reaches the PrintService.
		StringTokenizer st = new StringTokenizer(rawDisplayName, "_");
		StringBuffer buff = new StringBuffer();
		if (st.hasMoreTokens()) {
			String getMethodName = st.nextToken();
			if (null != theNameForPrint && theNameForPrint.length() > 0) {
				buff.append(getMethodName).append(" ").append(theNameForPrint);
				// A non-empty print name replaces the display name used for the print node.
				defaultDisplayName = theNameForPrint;
			} else
				buff.append(getMethodName).append(" ").append(defaultDisplayName);
		}
		((PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService")).addPrintableNode(new PrintDataNode(defaultDisplayName, defaultDisplayName, printableTable));
	}

	/**
	 * Brings the tab with the passed name to the front.
	 * 
	 * @param aTabName
	 *            the name of the tab to bring to the front.
	 * @throws IllegalArgumentException
	 *             if aTabName is null.
	 */
	protected void bringTabToFront(String aTabName) {
		if (null == aTabName) {
			throw new IllegalArgumentException("aTabName cannot be null");
		}

		// A null return means the tab could not be raised; this is logged, not thrown.
		if (null == fetchTabMaster().bringTabToFront(aTabName)) {
			String msg = "Unable to bring " + aTabName + " to front";
			logException(new Exception(msg));
		}
	}

	/* 
	 * Subclasses can override this method to attach a button to the table menu before
	 * it is added to the tab panel.
	 */
	protected void addCustomMenuButton(TCTable theTable) {
		// NO OP in base class.
	}

	/**
	 * Return the TCTabMaster of the workspace tab pane of the client frame
	 * associated with the Context.
	 * 
	 * @return a TCTabMaster from the client frame associated with the Context.
	 * @throws IllegalStateException
	 *             when no TCTabMaster is found.
	 */
	private TCTabMaster fetchTabMaster() {
		TCTabMaster result = Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster();

		if (null == result) {
			throw new IllegalStateException("IllegalState unable to find a TabMaster.");
		}

		return result;
	}

	/**
	 * Needs table to be set first, or it throws NullPointerException; the custom suffix is added
	 * after one space, e.g. "Disks" and "(host1)" give "Disks (host1)".
	 */
	public String getTableDisplayName() {
		tableDisplayName = table.getViewDescription().getTableDisplayName();

		if (myTableDisplayName != null && myTableDisplayName.length() != 0)
			tableDisplayName = tableDisplayName + " " + myTableDisplayName; // attach the custom string to the table name
		return tableDisplayName;
	}

	/**
	 * Sets the custom table display name for the table that gets used in the
	 * display name and note the internal name of the original method request
	 * name should never be changed for use with RMI.
	 * 
	 * @param String
	 *            theTableDisplayName.
	 */
	public void setCustomTableDisplayName(String theTableDisplayName) {
		myTableDisplayName = theTableDisplayName;
	}
}
