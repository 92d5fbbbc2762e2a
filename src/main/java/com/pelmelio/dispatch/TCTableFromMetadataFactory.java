package com.pelmelio.dispatch;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableColumnCardStack;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCTableHyperlinkDescription;
import com.pelmelio.ui.table.TCTableViewDescription;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.ColumnCardStack;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Creates empty TCTables from the table metadata.
 */
public final class TCTableFromMetadataFactory {

	/**
	 * Lazily created singleton; every public factory method is static, so the instance itself
	 * carries no state.
	 */
	private static TCTableFromMetadataFactory theInstance = null;

	private TCTableFromMetadataFactory() {
	}

	/**
	 * synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized TCTableFromMetadataFactory getInstance() {
		if (null == theInstance) {
			theInstance = new TCTableFromMetadataFactory();
		}
		return theInstance;
	}

	public static TCTable createEmptyTCTable(String tableName) {
		return TCTableFromMetadataFactory.createEmptyTCTable(tableName, -1);
	}

	public static TCTable createEmptyTCTable(DataTable theTable) {
		return TCTableFromMetadataFactory.createEmptyTCTable(theTable, -1);
	}

	/**
	 * Here the display name comes straight from the supplied DataTable, and card stacks are not
	 * added to the view description.
	 */
	public static TCTable createEmptyTCTable(DataTable theTable, int theTotalRows) {
		if (null == theTable) {
			throw new IllegalArgumentException("dataTable cannot be null");
		}

		TCTableDataModelDescription dataModel = createTableDataModelDescription(theTable, theTotalRows);

		// oops, something wrong, can't find table
		if (null == dataModel) {
			// Not reached in practice, since a non-null DataTable always yields a data model.
			String msg = "A table named " + theTable + " was not found";
			throw new IllegalArgumentException(msg);
		}

		TCTableViewDescription viewDesc = new TCTableViewDescription(dataModel);
		viewDesc.setTableDisplayName(theTable.getTableDisplayName());

		// create empty table
		TCTable result = new TCTable(viewDesc);

		// get Hidden column set from DataTable
		result.setTableHiddenColumnList(theTable.getHiddenColumnNameList());

		// associate datasource with table
		result.setDataSource(new TCVectorDataSource(dataModel));

		// set hiddencolumnlist to table
		result.setHiddenColumn();

		// copy the hyperlink description from the data table into the TCTable
		result.setHyperlinkDescription(new TCTableHyperlinkDescription(theTable.isHyperlinkable(), theTable.getHyperlinkDescription()));

		// return table
		return result;
	}

	/**
	 * Creates and returns a new empty TCTable.
	 * 
	 * @param aTableName
	 *            the internal name of the table.
	 * @param theTotalRows
	 *            the total number of rows in the table
	 * @return a new TCTable.
	 */
	public static TCTable createEmptyTCTable(String aTableName, int theTotalRows) {
		// A total row count of -1 is what the single-argument overloads pass when no count is
		// known.
		if (null == aTableName) {
			throw new IllegalArgumentException("aTableName cannot be null");
		}

		TCTableDataModelDescription dataModel = createTableDataModelDescription(aTableName, theTotalRows);

		// oops, something wrong, can't find table
		if (null == dataModel) {
			String msg = "A table named " + aTableName + " was not found";
			throw new IllegalArgumentException(msg);
		}

		TCTableViewDescription viewDesc = createTableViewDescription(dataModel);

		// create empty table
		TCTable result = new TCTable(viewDesc);

		// associate datasource with table
		result.setDataSource(new TCVectorDataSource(dataModel));

		// set hiddencolumnlist to table
		DataTable dataTable = lookupDataTable(aTableName);
		result.setTableHiddenColumnList(dataTable.getHiddenColumnNameList());
		result.setHiddenColumn();

		// copy the hyperlink description from the meta data into the TCTable
		result.setHyperlinkDescription(new TCTableHyperlinkDescription(dataTable.isHyperlinkable(), dataTable.getHyperlinkDescription()));

		return result;
	}

	/* 
	 * Creates a TCTableViewDescription for the data model from the given DataTable.
	 * Card stacks will be added to the view description.
	 */
	private static TCTableViewDescription createTableViewDescription(TCTableDataModelDescription theDataModel, DataTable theTable) {
		TCTableViewDescription result = new TCTableViewDescription(theDataModel);

		// check for a null DataTable
		if (null == theTable) {
			logException(new IllegalArgumentException("Table not found " + theDataModel.getTableInternalName()));
			return result;
		}

		result.setTableDisplayName(theTable.getTableDisplayName());

		// add card stacks to TCTableViewDescription
		Hashtable colHash = theTable.getCardStackCol();
		TCTableColumnCardStack tccStack = null;

		// iterate through the card stacks of the table
		Enumeration itr = colHash.keys();

		String key;
		ColumnCardStack columnCard;

		int innerlen;
		String[] innerkeys;
		String indexkey;
		String indexval;

		while (itr.hasMoreElements()) {
			key = (String) itr.nextElement();
			columnCard = (ColumnCardStack) colHash.get(key);

			tccStack = new TCTableColumnCardStack(key, columnCard.getDefaultColumn());
			tccStack.setDisplayName(columnCard.getDisplayName());
			// Each member column is mapped to the trigger value that selects it within the stack.
			innerkeys = columnCard.getCardStackColsInternalName();
			innerlen = innerkeys.length;

			for (int p = 0; p < innerlen; p++) {
				indexkey = innerkeys[p];
				indexval = ColumnCardStack.getSelectionTriggerValue(indexkey);
				tccStack.addMemberMapping(indexkey, indexval);
			}

			result.addCardStack(tccStack);
		}

		return result;
	}

	/* 
	 * Creates a TCTableViewDescription for the data model, looking up its DataTable
	 * by name. Card stacks will be added to the view description.
	 */
	private static TCTableViewDescription createTableViewDescription(TCTableDataModelDescription theDataModel) {
		TCTableViewDescription result = null;
		DataTable dataTable = lookupDataTable(theDataModel.getTableInternalName());
		result = new TCTableViewDescription(theDataModel);

		// check for a null DataTable
		if (null == dataTable) {
			logException(new IllegalArgumentException("Table not found " + theDataModel.getTableInternalName()));
			return result;
		}

		result.setTableDisplayName(dataTable.getTableDisplayName());

		// add card stacks to TCTableViewDescription
		Hashtable colHash = dataTable.getCardStackCol();
		TCTableColumnCardStack tccStack = null;

		// iterate through the card stacks of the table
		Enumeration itr = colHash.keys();

		String key;
		ColumnCardStack columnCard;

		int innerlen;
		String[] innerkeys;
		String indexkey;
		String indexval;

		while (itr.hasMoreElements()) {
			key = (String) itr.nextElement();
			columnCard = (ColumnCardStack) colHash.get(key);

			tccStack = new TCTableColumnCardStack(key, columnCard.getDefaultColumn());
			tccStack.setDisplayName(columnCard.getDisplayName());
			innerkeys = columnCard.getCardStackColsInternalName();
			innerlen = innerkeys.length;

			for (int p = 0; p < innerlen; p++) {
				indexkey = innerkeys[p];
				indexval = ColumnCardStack.getSelectionTriggerValue(indexkey);
				tccStack.addMemberMapping(indexkey, indexval);
			}
			result.addCardStack(tccStack);
		}
		return result;
	}

	/* 
	 * Creates a TCTableDataModelDescription from a DataTable or a table name and
	 * the total row count. Returns null if the table is not found.
	 */
	private static TCTableDataModelDescription createTableDataModelDescription(Object aTable, int aTotalRows) {
		DataTable table = null;

		if (aTable instanceof DataTable) {
			table = (DataTable) aTable;
		} else if (aTable instanceof String) {
			String theTable = (String) aTable;
			table = lookupDataTable(theTable);
		}

		// check for a null DataTable
		if (null == table) {
			return null;
		}

		// create TCTableDataModelDescription from DataTable
		java.util.Vector cols = table.getDataColumns();

		java.util.Iterator colItr = cols.iterator();
		int colLen = cols.size();

		String[] dispNames = new String[colLen];
		String[] dbNames = new String[colLen];
		DataColumn column = null;

		int index = 0;
		while (colItr.hasNext()) {
			column = (DataColumn) colItr.next();
			dispNames[index] = column.getDispName();

			// Card stack columns are addressed by their namespace instead of a database column
			// name.
			if (!column.isCardStackColumn()) {
				dbNames[index] = column.getDbName();
			} else {
				dbNames[index] = column.getNameSpace();
			}
			index++;
		}

		TCTableDataModelDescription result = new TCTableDataModelDescription(dbNames, dispNames, aTotalRows);

		result.setRaggedEdge(table.isRaggedEdge());

		// set the DataTable name
		result.setTableInternalName(table.getTableName());

		// look to see if table has a primary key column and set it on description
		int primaryKeyIdx = table.getPrimaryKey();
		// -1 means the table has no primary key; a rejected index is logged and the description is
		// still returned.
		if (-1 != primaryKeyIdx) {
			try {
				result.setPrimaryKeyColumnIndex(primaryKeyIdx);
			} catch (Exception e) {
				logException(e);
			} // end try-catch
		}

		return result;
	}

	/**
	 * Method <b>lookupDataTable()</b>
	 * 
	 * @param theTableName
	 * @return the DataTable with that name from the MetadataService
	 */
	private static DataTable lookupDataTable(String theTableName) {
		// The service is assumed registered; a null service would throw NullPointerException here.
		MetadataService mdsrv = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		return mdsrv.getTable(theTableName);
	}

	/**
	 * Method <b>logException()</b>
	 * 
	 * @param theException
	 */
	public static void logException(Exception theException) {
		LogService logSrv = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		logSrv.logMessage(theException);
	}
}
