/*
 * Turns DOM elements of an XML metadata configuration into the objects the rest of the program
 * uses: data tables with their columns, special rows, sum columns and card-stack columns, filter
 * collections with their fields, comparison and filter item values, and keyword lists. Callers
 * pass lookup tables. One maps a column key of the form nameSpace.dbName, or *.dbName when no
 * namespace is given, to its Column element. Another maps a card-stack group id to its Enum
 * element, and a third maps a table name to its Table element. loadDataTable resolves every
 * TableColumn through these lookups and hands each one to addColumn, which layers per-table
 * settings onto the loaded column. Extension tables first load the table they reference and then
 * insert or replace columns by index. Every method is static and keeps no state between calls;
 * broken references surface as ReferenceBrokenException, while some other failures are only logged
 * through the LogService and yield null or a skipped element.
 */
package com.pelmelio.util.metadata;

import com.pelmelio.mgmt.proactivity.ProActivityKeyword;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MetadataObjectLoader {

	/**
	 * Attribute on a TableColumn; only the exact value true, case sensitive, puts the column's
	 * dbName in the table's hidden column list.
	 */
	private final static String A_TABLE_HIDDEN_COLUMN = "hidden";
	
	/**
	 * Attribute on a filter element; when it is absent or empty the tree view defaults to true,
	 * otherwise Boolean parsing applies, so only true in any letter case gives true.
	 */
	private final static String DISPLAY_STATE_TREE_VIEW = "isTreeView";
	/**
	 * Table attribute; only the exact value true enables proactivity, and anything else, including
	 * absence, disables it.
	 */
	private static final String A_TABLE_IS_LAUNCH_PROACTIVITY = "proactivity";
	
	private static int DATA_COLUMN_MAX_ELEMENT = 6;

	/**
	 * Constants starting E_ mostly name element tags and those starting A_ name attributes;
	 * several A_ constants share a literal such as value, nameSpace or dbName and are told apart
	 * only by the element they are read from.
	 */
	public static final String E_COLUMN = "Column";

	public static final String E_COLUMN_REFERENCES = "DataReferences";

	public static final String E_COLUMN_REFERENCES_REFERENCE = "DataReference";

	public static final String A_COLUMN_REFERENCES_REFERENCE_VALUE = "value";

	public static final String E_COLUMN_APPEND_FIELDS_REFERENCE = "AppendFields";

	public static final String E_COLUMN_APPEND_FIELD_REFERENCE = "AppendField";

	public static final String A_COLUMN_APPEND_NAME_SPACE = "valueNameSpace";

	public static final String A_COLUMN_APPEND_VALUE_NAME = "valueName";

	public static final String A_COLUMN_APPEND_OPERATOR = "operator";

	public static final String A_COLUMN_APPEND_OPERATOR_MODIFIER = "operatorModifier";

	public static final String A_COLUMN_APPEND_OPERAND1 = "operand1";

	public static final String A_COLUMN_REFERENCES_REFERENCE_REFERENCEVALUE = "referenceValue";

	public static final String A_COLUMN_ELEMENT_VALUE = "value";

	public static final String E_COLUMN_VALIDATE = "ValidateAndModify";

	public static final String A_COLUMN_VALIDATE_METHOD = "method";

	/**
	 * The three alt attributes are read from each ValidateAndModify element under a Column element
	 * when a filter field is built.
	 */
	private static final String A_COLUMN_ALT_OPERATOR = "altOperator";

	private static final String A_COLUMN_ALT_RMIFORMAT = "altOperand1";

	private static final String A_COLUMN_ALT_DISPLAY = "altDisplay";

	public static final String E_CARDSTACK = "CardStack";

	public static final String A_CARDSTACK_UNIT_TYPE = "value";

	public static final String A_CARDSTACK_RENDERER_CLASS = "class";

	public static final String A_CARDSTACK_RENDERER_METHOD = "method";

	public static final String A_CARDSTACK_RENDERER_DERIVEDBNAME = "deriveDbName";

	public static final String E_CARDSTACK_MEMBER = "dbName";

	public static final String A_MEMBER_DBNAME = "value";

	public static final String A_MEMBER_NAMESPACE = "nameSpace";

	public static final String A_MEMBER_DISPLAY_NAME = "displayName";

	public static final String E_TABLE = "Table";

	public static final String A_TABLE_NAMESPACE = "nameSpace";

	public static final String A_TABLE_DISPLAYNAME = "displayName";

	public static final String A_TABLE_NAME = "name";

	/**
	 * Comma-separated path; it is split into a string array, with empty pieces dropped, before it
	 * reaches the table.
	 */
	public static final String A_TABLE_ELEMENT_Path = "elementPath";

	public static final String A_TABLE_PRIMARYKEY = "primaryKey";
	
	public static final String A_TABLE_UNIQUEPRIMARYKEY = "uniquePrimaryKey";

	/**
	 * Same rule as proactivity: only the exact value true enables topology.
	 */
	private static final String A_TABLE_TOPOLOGY = "enableTopology";
	
	public static final String A_TABLE_ZOOMSECONDARYKEY = "zoomSecondaryKey";

	public static final String A_TABLE_ZOOMKEY = "zoomKey";

	public static final String A_TABLE_DEFAULTGRAPHINDEX = "defaultGraph";
	
	public static final String A_TABLE_HYPERLINKABLE = "hyperlinkable";
	
	public static final String A_TABLE_HYPERLINK_CMD = "hyperlinkCmd";
	
	/**
	 * Each SumCol element yields one SumColumn from its comparisonDbName, comparisonKey and
	 * sumColumnIndex attributes.
	 */
	public static final String E_Table_SUMCOL = "SumCol";
	
	public static final String A_TABLE_SUMCOL_SUMCOLUMINDEX = "sumColumnIndex";
	
	public static final String A_TABLE_SUMCOL_COMPARISONDBNAME = "comparisonDbName";
	
	public static final String A_TABLE_SUMCOL_COMPARISONKEY = "comparisonKey";

	/**
	 * Each CalCol names, through refID, a card-stack group whose EnumGroup entries mark table
	 * columns that expand into several card-stack columns.
	 */
	public static final String E_Table_CAL_COL = "CalCol";

	public static final String A_CAL_COL_REF_ID = "refID";

	public static final String E_Table_COLUMNTOFILL = "ColumnToFill";

	public static final String E_TABLE_COLUMN = "TableColumn";

	public static final String A_TABLE_COLUMN_DBNAME = "dbName";

	public static final String A_TABLE_COLUMN_CHILDELEMENT = "childElement";
	
	public static final String A_TABLE_COLUMN_NAMESPACE = "nameSpace";

	/**
	 * Any non-empty value, even false, marks both the column and its table as ragged edge in
	 * addColumn.
	 */
	public static final String A_TABLE_COLUMN_REPEATING = "raggedEdge";
	
	public static final String E_TABLE_RAGGEDGECOLKEY = "RaggedEdgeColKey";
	
	public static final String A_TABLE_RAGGEDGECOLKEY_VALUE = "value";

	public static final String A_TABLE_COLUMN_CALCULATIONMEHTOD = "methodGetValue";

	public static final String A_TABLE_COLUMN_DERIVEDBNAME = "deriveDbName";

	public static final String A_TABLE_COLUMN_NUMERATOR = "numerator";

	public static final String A_TABLE_COLUMN_DENOMINATOR = "denominator";

	public static final String E_TABLE_LABELS = "Labels";

	public static final String E_TABLE_LABELS_LABEL = "Label";

	public static final String A_TABLE_LABELS_LABEL_VALUE = "value";

	public static final String E_TABLE_REFERENCES = "References";

	public static final String E_TABLE_REFERENCES_REFERENCE = "Reference";

	public static final String A_TABLE_REFERENCES_REFERENCE_VALUE = "value";

	public static final String A_TABLE_REFERENCES_REFERENCE_REFERENCEVALUE = "referenceValue";

	public static final String E_TABLE_ROW = "TableRow";

	public static final String A_TABLE_ROW_LABEL = "label";

	public static final String E_TABLE_ROW_COL = "Col";

	public static final String A_TABLE_ROW_COL_CALCULATIONMEHTOD = "methodGetValue";

	public static final String A_TABLE_ROW_COL_DBNAME = "dbName";

	public static final String A_TABLE_ROW_COL_NAMESPACE = "nameSpace";

	public static final String A_TABLE_ROW_COL_CONVERSIONCLASS = "conversionClass";

	public static final String A_TABLE_ROW_COL_CONVERSIONMETHOD = "conversionMethod";

	public static final String A_TABLE_ROW_COL_DERIVEDBNAME = "deriveDbName";
	
	public static final String A_TABLE_ROW_COL_VALUE = "value";
	
	public static final String A_TABLE_ROW_COL_NUMERATOR = "numerator";
	
	public static final String A_TABLE_ROW_COL_DENOMINATOR = "denominator";
	
	public static final String A_TABLE_ROW_COL_VECTORINDEX = "vectorIndex";
	
	public static final String A_TABLE_ROW_COL_ELEMENTTAG = "elementTag";

	public static final String E_ENUM = "Enum";

	public static final String A_ENUM_ID = "id";

	public static final String E_ENUM_GROUP = "EnumGroup";

	public static final String A_CARDSTACK_DISPLAYNAME = "displayName";

	public static final String A_CARDSTACK_STACKMANAGER = "stackManager";

	public static final String A_CARDSTACK_DEFAULTCOLUMN = "defaultColumn";

	/**
	 * Key under which loadCardStackGroup files each ColumnCardStack; it must equal a TableColumn
	 * dbName for that column to be expanded.
	 */
	public static final String A_REFCOL = "refCol";

	public static final String E_UNIT_TYPE = "Type";

	public static final String A_UNIT_TYPE_VALUE = "value";

	public static final String E_FILTERTAP = "Filter";

	public static final String A_FILTERTAP_NAME = "name";

	public static final String A_FILTERTAP_NAMESPACE = "nameSpace";

	public static final String A_FILTERTAP_ITEM_FILTER_SET_PANEL_METHOD = "filterSetPanelMethod";

	public static final String A_FILTERTAP_ITEM_FILTER_TO_XML_METHOD = "filterToXmlMethod";

	public static final String E_FILTERTAP_ITEM = "FilterItem";

	public static final String E_FILTERTAP_QUERY_OPTION = "FilterQueryOption";

	public static final String A_ITEM_DBNAME = "dbName";

	public static final String A_ITEM_NAMESPACE = "nameSpace";
	
	public static final String A_ITEM_VALUENAMESPACE = "valueNameSpace";

	/**
	 * Read from a filter item or query option and stored as the filter field's renderer id.
	 */
	public static final String A_ITEM_VALUE_REF_ID = "itemValueID";

	public static final String E_ITEM_VALUE = "ItemValueID";

	public static final String A_ITEM_VALUE_ID = "id";

	public static final String E_ITEM = "ItemValue";

	public static final String A_ITEM_VALUE = "name";

	public static final String A_ITEM_RMI_FORMAT = "RMIFormat";

	public static final String A_ITEM_OPERATOR = "operator";

	public static final String A_ITEM_ALT_CONDTIION = "AltCondition";

	public static final String E_EXTENSION_TABLE = "ExtensionTable";

	public static final String A_REFERENCE_TO_TABLE_TO_EXTEND = "referenceToTableToExtend";

	public static final String A_ENABLE_HISTORY = "enableHistory";

	public static final String E_COMPARISON_FIELD_ID = "ComparisonFieldID";

	public static final String A_COMPARISON_FIELD_ID = "id";

	public static final String E_COMPARISON_FIELD = "ComparisonField";

	public static final String A_COMPARISON_FIELD_DBNAME = "dbName";

	public static final String A_COMPARISON_FIELD_NAMESPACE = "nameSpace";

	public static final String E_PROACTIVITY_KEYWORD = "Keyword";

	public static final String A_PROACTIVITY_NAME = "name";

	public static final String A_PROACTIVITY_COLNAME = "columnName";

	public static final String A_PROACTIVITY_TRANSFORMCLASS = "transformClass";

	public static final String A_PROACTIVITY_TRANSFORMMETHOD = "transformMethod";

	public static final String E_PROACTIVITY_PROACTIVITY_TABLEKEYWORDS = "TableKeywords";

	public static final String A_PROACTIVITY_TABLENAME = "tableName";

	/**
	 * Reads every Keyword element anywhere below rootElement, in document order, into a
	 * ProActivityKeyword built from its name and columnName attributes. A failure on one element
	 * is logged and that element is skipped, so the returned list can be shorter than the number
	 * of Keyword elements, but the call itself does not throw for them.
	 */
	public static ArrayList loadProActivityKeyWordObject(Element rootElement){

		ArrayList keyWordsVec = new ArrayList();

		NodeList nodesList = rootElement.getElementsByTagName(E_PROACTIVITY_KEYWORD);
		int nodesListLength = nodesList.getLength();

		for (int i = 0; i < nodesListLength; i++) {
			try{

			Element keyWordElement = (Element) nodesList.item(i);
			String name = keyWordElement.getAttribute(A_PROACTIVITY_NAME);
			String column = keyWordElement.getAttribute(A_PROACTIVITY_COLNAME);
			String transformClass = keyWordElement.getAttribute(A_PROACTIVITY_TRANSFORMCLASS);
			String transformMethod = keyWordElement.getAttribute(A_PROACTIVITY_TRANSFORMMETHOD);

			ProActivityKeyword pk = new ProActivityKeyword(name,column);
			// Both halves are needed: a transformClass without a transformMethod, or the reverse,
			// leaves the keyword without a transform, since getAttribute yields an empty string
			// for an absent attribute.
			if ( transformClass.length() >  0  && transformMethod.length() > 0 ) {
				pk.setTransform(transformClass,transformMethod);
			}
			keyWordsVec.add(pk);
			
			} catch(Exception e) {
				// The log service is looked up by class name on each failure, and the whole
				// exception is logged.
				LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				ls.logMessage(e);
			}
		}

		return keyWordsVec;
	}





	/**
	 * Load the Extension Table
	 * @param extensionTableElement
	 * @return DataTable as described by an extension table
	 * @throws ReferenceBrokenException
	 */
	public static DataTable loadExtensionDataTable(Element extensionTableElement, Hashtable columnElements, Hashtable cardStackGroupElements, Hashtable tableElements) throws ReferenceBrokenException {

		// essential attributes
		String refToTableToExtend = extensionTableElement.getAttribute(A_REFERENCE_TO_TABLE_TO_EXTEND);
		// Name given to the resulting table; it replaces the referenced table's name at the end.
		String tableName = extensionTableElement.getAttribute(A_TABLE_NAME);

		// get reference to other elements
		NodeList columnNodes = extensionTableElement.getElementsByTagName(E_TABLE_COLUMN);
		// Override columns replace an existing column at an index instead of inserting a new one.
		NodeList overideColumnNodes = extensionTableElement.getElementsByTagName("OverrideTableColumn");

		// get reference table
		Element referenceTableElement = (Element) tableElements.get(refToTableToExtend);

		// Only tables present in tableElements can be extended; the lookup uses the
		// referenceToTableToExtend attribute exactly as written.
		if (referenceTableElement == null ) throw new ReferenceBrokenException("There is an error in the" +
				"Spacefinder.xml. Can not find reference table: "+refToTableToExtend);

		// load the reference table - only one reference table allowed
		DataTable dataTable = loadDataTable(referenceTableElement, columnElements, cardStackGroupElements);

		// now insert the columns of the extension table at their column indexes
		for (int i = 0; i < columnNodes.getLength(); i++) {
				// Inserted columns are handled in document order, and each columnIndex counts
				// positions after earlier insertions, as with any list insert: inserting at 2 and
				// then again at 2 leaves the second inserted column at 2 and the first at 3.
				Element tableColumnElement = ((Element) columnNodes.item(i));
				String tableColDbName = tableColumnElement.getAttribute(A_TABLE_COLUMN_DBNAME);
				String tableColNameSpace = tableColumnElement.getAttribute(A_TABLE_COLUMN_NAMESPACE);
				// Extension columns can be hidden this way, but the override loop below reads no
				// hidden attribute.
				String tableColHidden = tableColumnElement.getAttribute(A_TABLE_HIDDEN_COLUMN);
				
				//Add column to hidden list
				if (tableColHidden!= null && !tableColHidden.equals("") && tableColHidden.equals("true"))
					dataTable.getHiddenColumnNameList().add(tableColDbName);
				
				// hyperlinkKeyColDbName names the column whose value keys the link;
				// createHyperlinkObject falls back to this column's own dbName when it is empty.
				String hyperlinkCmd_ = tableColumnElement.getAttribute(A_TABLE_HYPERLINK_CMD);
				String hyperlinkKeyColDbName_ = tableColumnElement.getAttribute("hyperlinkKeyColDbName");
				
				// Builds the columnElements key: nameSpace net with dbName speed gives net.speed,
				// and an empty nameSpace gives *.speed.
				String dbNameSpaceString = null;
				if( !tableColNameSpace.equalsIgnoreCase("")) {
					 dbNameSpaceString = tableColNameSpace +"."+ tableColDbName;
				} else {
					dbNameSpaceString = "*." + tableColDbName;
				}
				// An unknown key yields a null element, and loadDataColumn turns the resulting
				// NullPointerException into a ReferenceBrokenException that names the key.
				DataColumn dataColumn = loadDataColumn((Element) columnElements.get(dbNameSpaceString), dbNameSpaceString);
				try {
					// A missing columnIndex reads as an empty string and, like a non-numeric one,
					// fails parseInt here; the failure is reported as a ReferenceBrokenException
					// carrying the extension table name.
					int columnIndex = Integer.parseInt(tableColumnElement.getAttribute("columnIndex"));					
					dataTable.getDataColumns().add(columnIndex, dataColumn);
					
					HyperlinkDescription hyperlinkDescription = dataTable.getHyperlinkDescription();
					// The hyperlink description is told of the insertion at columnIndex before the
					// new column's own hyperlink, if any, is added at that same index.
					hyperlinkDescription.incrementKey(columnIndex);
					if (!hyperlinkCmd_.equals("")) {
						HyperlinkObject hyperlinkObject = createHyperlinkObject(hyperlinkCmd_, tableColDbName, hyperlinkKeyColDbName_);
						hyperlinkDescription.addColumn(columnIndex, hyperlinkObject);
					}
				} catch(NumberFormatException nfe) {
					throw new ReferenceBrokenException("There is an error in the" +
							"Spacefinder.xml. Trying to Format an unacceptalbe value" +
							"to a integer for History Table:" + tableName);

				}
		}

	// 	now bounce through the other columns that have to be replaced
	for (int i = 0; i < overideColumnNodes.getLength(); i++) {
		// Overrides run only after all insertions, so their columnIndex values refer to the layout
		// that already includes the inserted columns.
		Element tableColumnElement = ((Element) overideColumnNodes.item(i));
		String tableColDbName = tableColumnElement.getAttribute(A_TABLE_COLUMN_DBNAME);
		String tableColNameSpace = tableColumnElement.getAttribute(A_TABLE_COLUMN_NAMESPACE);

		String hyperlinkCmd_ = tableColumnElement.getAttribute(A_TABLE_HYPERLINK_CMD);
		String hyperlinkKeyColDbName_ = tableColumnElement.getAttribute("hyperlinkKeyColDbName");

		String dbNameSpaceString = null;
		if( !tableColNameSpace.equalsIgnoreCase("")) {
			 dbNameSpaceString = tableColNameSpace +"."+ tableColDbName;
		} else {
			dbNameSpaceString = "*." + tableColDbName;
		}
		DataColumn dataColumn = loadDataColumn((Element) columnElements.get(dbNameSpaceString), dbNameSpaceString);
		try {
			int columnIndex = Integer.parseInt(tableColumnElement.getAttribute("columnIndex"));
			// Replacement keeps the column count, so no incrementKey call is made; a hyperlink is
			// added only when hyperlinkCmd is set.
			dataTable.getDataColumns().setElementAt(dataColumn, columnIndex);
			
			HyperlinkDescription hyperlinkDescription = dataTable.getHyperlinkDescription();
			if (!hyperlinkCmd_.equals("")) {
				HyperlinkObject hyperlinkObject = createHyperlinkObject(hyperlinkCmd_, tableColDbName, hyperlinkKeyColDbName_);
				hyperlinkDescription.addColumn(columnIndex, hyperlinkObject);
			}
			
		} catch(NumberFormatException nfe) {
			throw new ReferenceBrokenException("There is an error in the" +
					"Spacefinder.xml. Trying to Format an unacceptalbe value" +
					"to a integer for History Table:" + tableName);

		}
	}
	// 	now apply extended attributesto the generated DataTable
	String enableHistory = extensionTableElement.getAttribute(A_ENABLE_HISTORY);
	// enableHistory is always taken from the extension element, so an extension without it
	// replaces the referenced table's setting with an empty string, whereas the optional
	// attributes below are applied only when non-empty.
	dataTable.setEnableHistory(enableHistory);

	// set primary Keys
	if ( !extensionTableElement.getAttribute(A_TABLE_PRIMARYKEY).equals("") )
		dataTable.setPrimaryKey(extensionTableElement.getAttribute(A_TABLE_PRIMARYKEY));
	// set zoom key
	if ( !extensionTableElement.getAttribute(A_TABLE_ZOOMSECONDARYKEY).equals("") )
		dataTable.setZoomSecondaryKey(extensionTableElement.getAttribute(A_TABLE_ZOOMSECONDARYKEY));

	// set default graph
	if ( !extensionTableElement.getAttribute(A_TABLE_DEFAULTGRAPHINDEX).equals("") )
		dataTable.setDefaultGraph(extensionTableElement.getAttribute(A_TABLE_DEFAULTGRAPHINDEX));

	// set elementTag
	if ( !extensionTableElement.getAttribute(A_TABLE_ELEMENT_Path).equals("") )
		dataTable.setElementTag(extractTokenString(extensionTableElement.getAttribute(A_TABLE_ELEMENT_Path)));
	
	// set hyperlinkable
	if ( !extensionTableElement.getAttribute(A_TABLE_HYPERLINKABLE).equals("") )
		dataTable.setHyperlinkable(extensionTableElement.getAttribute(A_TABLE_HYPERLINKABLE));

	// Display name and table name are set unconditionally, so an extension without displayName
	// ends with an empty display name, while primary key, zoom key, graph, element path and
	// hyperlinkable keep the referenced table's values when their attributes are empty.
	dataTable.setTableDisplayName(extensionTableElement.getAttribute(A_TABLE_DISPLAYNAME));
	dataTable.setTableName(tableName);

	return dataTable;
	}





	/**
	 * Builds the filter collection of an extension table by loading the filter definition of the
	 * table it references, from that Table element's FilterQueryOption and FilterCategory
	 * descendants, and then renaming the result with the extension's display name and table name.
	 */
	public static FilterFieldCollection loadExtensionFilterFieldCollection(Element extensionTableElement, Hashtable columnElements, Hashtable tableElements) throws ReferenceBrokenException {

		// essential attributes
		String refToTableToExtend = extensionTableElement.getAttribute(A_REFERENCE_TO_TABLE_TO_EXTEND);
		String tableName = extensionTableElement.getAttribute(A_TABLE_NAME);

		// get reference to other elements
		NodeList columnNodes = extensionTableElement.getElementsByTagName(E_TABLE_COLUMN);

		// get reference table
		Element referenceTableElement = (Element) tableElements.get(refToTableToExtend);
		// Same reference check and message as for the extension data table.
		if (referenceTableElement == null ) throw new ReferenceBrokenException("There is an error in the" +
				"Spacefinder.xml. Can not find reference table: "+refToTableToExtend);

		// loadFilterDefinition takes its tap name and namespace from the referenced Table
		// element's name and nameSpace attributes, because A_FILTERTAP_NAME and A_TABLE_NAME share
		// the literal name.
		FilterFieldCollection referenceFilterCollection = loadFilterDefinition(columnElements, referenceTableElement);

		// now apply extended attributes to the generated FilterFieldCollection
		referenceFilterCollection.setDisplayname(extensionTableElement.getAttribute(A_TABLE_DISPLAYNAME));
		referenceFilterCollection.setInternalName(tableName);

		return referenceFilterCollection;
	}










	/**
	 * Function to load all the information pertaining to a Data Table.
	 *
	 *
	 * @param tableElement
	 * @param columnElements
	 * @param cardStackGroupElements
	 * @return DataTable
	 * @throws ReferenceBrokenException
	 */
	public static DataTable loadDataTable(Element tableElement, Hashtable columnElements, Hashtable cardStackGroupElements) throws ReferenceBrokenException {
		// Loading runs in a fixed order: sum columns, card-stack groups, columns to fill, labels,
		// references, special rows, ragged-edge key, history commands and finally the ordinary
		// columns. The card-stack map built from CalCol elements must exist before TableColumn
		// elements are resolved against it.
		String nameSpace = tableElement.getAttribute(A_TABLE_NAMESPACE);
		String tableName = tableElement.getAttribute(A_TABLE_NAME);
		String enableHistory = tableElement.getAttribute(A_ENABLE_HISTORY);
		// These attributes go straight to the constructor; elementPath is split on commas first,
		// and the others are raw strings that stay empty when absent.
		DataTable dataTable = new DataTable(tableName, tableElement.getAttribute(A_TABLE_DISPLAYNAME), nameSpace, //
				extractTokenString(tableElement.getAttribute(A_TABLE_ELEMENT_Path)), //
				tableElement.getAttribute(A_TABLE_PRIMARYKEY), tableElement.getAttribute(A_TABLE_ZOOMKEY), tableElement.getAttribute(A_TABLE_ZOOMSECONDARYKEY), tableElement.getAttribute(A_TABLE_DEFAULTGRAPHINDEX), tableElement.getAttribute(A_TABLE_HYPERLINKABLE));

		dataTable.setUniquePrimaryKey(tableElement.getAttribute(A_TABLE_UNIQUEPRIMARYKEY));

		/* Boolean that indicates if proactivity should be launched for the table */
		String proactivityActivated = tableElement.getAttribute(A_TABLE_IS_LAUNCH_PROACTIVITY);
		if (proactivityActivated != null && proactivityActivated.equals("true")) dataTable.setLaunchProactivity(true);
		else dataTable.setLaunchProactivity(false);

		/* Boolean that indicates if topology is enabled for the table */
		String enableTopology = tableElement.getAttribute(A_TABLE_TOPOLOGY);
		if (enableTopology != null && enableTopology.equals("true")) dataTable.setTopologyEnabled(true);
		else dataTable.setTopologyEnabled(false);
		
		// Filled while columns are added, keyed by each column's position, and attached to the
		// table only after the last column.
		HyperlinkDescription hyperlinkDescription = new HyperlinkDescription();

		// set history
		dataTable.setEnableHistory(enableHistory);

		NodeList calColHash = tableElement.getElementsByTagName(E_Table_CAL_COL);
		// Card stacks from every CalCol group, keyed by refCol; a TableColumn whose dbName is a
		// key here is expanded instead of loaded singly.
		Hashtable defaultCards = new Hashtable();
		// Only the card stacks that some TableColumn actually used, keyed by that column's dbName;
		// this map is stored on the table at the end.
		Hashtable aCardStackCol = new Hashtable();

		NodeList sumColNodes = tableElement.getElementsByTagName(E_Table_SUMCOL);
		for (int i = 0; i < sumColNodes.getLength(); i++) {
			Element sumColElement = (Element) sumColNodes.item(i);
			int intSumColIndex = 0;
			try {
				// A missing or non-numeric sumColumnIndex is logged at level 1, and the sum column
				// is still created with index 0.
				intSumColIndex = Integer.parseInt(sumColElement.getAttribute(A_TABLE_SUMCOL_SUMCOLUMINDEX));
			} catch ( NumberFormatException nfe) {
				LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				ls.logMessage("Error in loading xml metadata table definition: NumberFormation Exeception" +
					"in table:"+tableName + "While trying to format attribute sumcolumnIndex to" +
					"and integer"	, 1);
			}
			SumColumn sumCol = new SumColumn(sumColElement.getAttribute(A_TABLE_SUMCOL_COMPARISONDBNAME), sumColElement.getAttribute(A_TABLE_SUMCOL_COMPARISONKEY), intSumColIndex);
			dataTable.setSumColumn(sumCol);
		}

		for (int i = 0; i < calColHash.getLength(); i++) {
			String id = ((Element) calColHash.item(i)).getAttribute(A_CAL_COL_REF_ID);
			// An unknown refID gives a null element, and loadCardStackGroup then throws
			// NullPointerException on its first getAttribute call.
			Hashtable calColHashTable = loadCardStackGroup((Element) cardStackGroupElements.get(id));
			if (null == calColHashTable) {
				String errorMsg = "calColHash was null for id "+id+"in table "+tableName;
				throw new ReferenceBrokenException(errorMsg);
			}
			// putAll means that when a refCol appears in two groups, the entry from the later
			// CalCol is kept.
			defaultCards.putAll(calColHashTable);
		}

		NodeList calColToFill = tableElement.getElementsByTagName(E_Table_COLUMNTOFILL);
		for (int i = 0; i < calColToFill.getLength(); i++) {
			// Each value is a comma list of integers; an entry such as x or a space before a digit
			// throws an unchecked NumberFormatException out of this method.
			dataTable.setColumnNeedToFill(extractTokenInt(((Element) calColToFill.item(i)).getAttribute(A_COLUMN_ELEMENT_VALUE)));
		}

		NodeList tableLabels = tableElement.getElementsByTagName("Labels");
		for (int i = 0; i < tableLabels.getLength(); i++) {
			NodeList labels = ((Element) tableLabels.item(i)).getElementsByTagName("Label");
			// One array per Labels element, filled in document order; it is passed to setLabels
			// after each Label is stored, so at each call it holds the labels read so far and
			// nulls for the rest, and a Labels element without Label children never reaches
			// setLabels.
			String[] labelsData = new String[labels.getLength()];
			for (int j = 0; j < labels.getLength(); j++) {
				labelsData[j] = ((Element) labels.item(j)).getAttribute("value");
				dataTable.setLabels(labelsData);
			}
		}


		NodeList tableReferences = tableElement.getElementsByTagName("References");
		for (int i = 0; i < tableReferences.getLength(); i++) {
			NodeList references = ((Element) tableReferences.item(i)).getElementsByTagName("Reference");
			// Each References element gives a map from referenceValue to value, so a repeated
			// referenceValue keeps the later value; the map is passed to setLabelsReference after
			// each entry.
			Hashtable referencesData = new Hashtable();
			String[] testData = new String[references.getLength()];
			for (int j = 0; j < references.getLength(); j++) {
				Element reference = (Element) references.item(j);
				referencesData.put(reference.getAttribute("referenceValue"), reference.getAttribute("value"));
				dataTable.setLabelsReference(referencesData);
			}

		}
		// load possible specialRows
		NodeList tableRows = tableElement.getElementsByTagName(E_TABLE_ROW);
		// One ColumnVector per TableRow, in document order, each labelled by the row's label
		// attribute and holding one DataColumn per Col cell.
		Vector specialRows = new Vector();
		for (int i = 0; i < tableRows.getLength(); i++) {
			Element tableRowElement = (Element) tableRows.item(i);
			String label = tableRowElement.getAttribute(A_TABLE_ROW_LABEL);
			ColumnVector tableRowVector = new ColumnVector(label);

			NodeList tableRowColumns = tableRowElement.getElementsByTagName(E_TABLE_ROW_COL);
			for (int j = 0; j < tableRowColumns.getLength(); j++) {
				Element rowColElement = (Element) tableRowColumns.item(j);
				String rowColDbName = rowColElement.getAttribute(A_TABLE_ROW_COL_DBNAME);
				String rowColNameSpace = rowColElement.getAttribute(A_TABLE_ROW_COL_NAMESPACE);

				String dbNameSpaceString = null;
				if( !rowColNameSpace.equalsIgnoreCase("")) {
					 dbNameSpaceString = rowColNameSpace +"."+ rowColDbName;
				} else {
					dbNameSpaceString = "*." + rowColDbName;
				}
				// Cells resolve their column by the same nameSpace.dbName or *.dbName key as table
				// columns; every per-cell attribute below is then applied unconditionally, so an
				// attribute missing on the Col element sets an empty value or empty array on that
				// cell's column.
				DataColumn dataColumn = loadDataColumn((Element) columnElements.get(dbNameSpaceString), dbNameSpaceString);
				// pull out specieal row colunn data that could possible be different for each cell.
				dataColumn.setCalculationMethod(rowColElement.getAttribute(A_TABLE_ROW_COL_CALCULATIONMEHTOD));
				// The cell keeps the bare dbName, without the namespace prefix used for the
				// lookup.
				dataColumn.setDbName(rowColDbName);
				dataColumn.setDeriveDbName(extractTokenString(rowColElement.getAttribute(A_TABLE_ROW_COL_DERIVEDBNAME)));
				dataColumn.setConversionClass(rowColElement.getAttribute(A_TABLE_ROW_COL_CONVERSIONCLASS));
				dataColumn.setConversionMethod(rowColElement.getAttribute(A_TABLE_ROW_COL_CONVERSIONMETHOD));
				// Numerator and denominator travel as a two-element array, with empty strings when
				// absent.
				dataColumn.setPercent(new String[] {rowColElement.getAttribute(A_TABLE_ROW_COL_NUMERATOR), //
						rowColElement.getAttribute(A_TABLE_ROW_COL_DENOMINATOR)});
				dataColumn.setDeriveValue(extractTokenString(rowColElement.getAttribute(A_TABLE_ROW_COL_VALUE)));
				// vectorIndex is a comma list of integers; a bad entry throws
				// NumberFormatException.
				dataColumn.setVectorIndex(extractTokenInt(rowColElement.getAttribute(A_TABLE_ROW_COL_VECTORINDEX)));
				dataColumn.setDeriveElementTag(extractTokenString(rowColElement.getAttribute(A_TABLE_ROW_COL_ELEMENTTAG)));

				tableRowVector.add(dataColumn);
			}
			// add the vector of special column objects indexed by a name
			specialRows.add(tableRowVector);
		}
		dataTable.setSpecialRows(specialRows);

		// RaggedEdgeColKey
		NodeList raggedEdgeColKey = tableElement.getElementsByTagName(E_TABLE_RAGGEDGECOLKEY);
		for (int i = 0; i < raggedEdgeColKey.getLength(); i++) {
			Element raggedEdge = (Element) raggedEdgeColKey.item(i);
			// Each RaggedEdgeColKey value is parsed with Integer.parseInt, so a missing or
			// non-numeric value throws an unchecked NumberFormatException.
			dataTable.setRaggedEdgeColKey(Integer.parseInt(raggedEdge.getAttribute(A_TABLE_RAGGEDGECOLKEY_VALUE)));
		}
		
		// now that that special rows have been loaded, handel history commands
		NodeList historyCommands = tableElement.getElementsByTagName("HistoryCommand");
		// The command array is created and set only when at least one HistoryCommand exists; each
		// command takes its name, historyTable and serverProcess attributes.
		if (historyCommands.getLength() > 0) {
			ShowHistoryCommand[] showHistoryCommand = new ShowHistoryCommand[historyCommands.getLength()];
			for (int i = 0; i < showHistoryCommand.length; i++) {
				Element historyCommandElement = (Element) historyCommands.item(i);
				showHistoryCommand[i] = new ShowHistoryCommand(historyCommandElement.getAttribute("name"),historyCommandElement.getAttribute("historyTable"),historyCommandElement.getAttribute("serverProcess"));
			}
			dataTable.setShowHistoryCommand(showHistoryCommand);
		}

		NodeList tableColumns = tableElement.getElementsByTagName(E_TABLE_COLUMN);

		// Each TableColumn becomes one column, or several when it names a card stack; all of its
		// per-table settings are gathered first and then handed to addColumn.
		for (int i = 0; i < tableColumns.getLength(); i++) {
			Element tableColumnElement = ((Element) tableColumns.item(i));
			String tableColDbName = tableColumnElement.getAttribute(A_TABLE_COLUMN_DBNAME);
			String tableColNameSpace = tableColumnElement.getAttribute(A_TABLE_COLUMN_NAMESPACE);
			// Any non-empty raggedEdge value is enough for addColumn to treat the column as ragged
			// edge.
			String tableColRepeating = tableColumnElement.getAttribute(A_TABLE_COLUMN_REPEATING);
			String[] tableColDerivedDBNames = extractTokenString(tableColumnElement.getAttribute(A_TABLE_COLUMN_DERIVEDBNAME));
			String tableColCalMethod = tableColumnElement.getAttribute(A_TABLE_COLUMN_CALCULATIONMEHTOD);
			
			// The elementTag literal is shared with row cells through A_TABLE_ROW_COL_ELEMENTTAG.
			String[] tableColElementTag = extractTokenString(tableColumnElement.getAttribute(A_TABLE_ROW_COL_ELEMENTTAG));
			String[] tableChildElement = extractTokenString(tableColumnElement.getAttribute(A_TABLE_COLUMN_CHILDELEMENT));
			String[] tablePercent = new String[2];
			
			tablePercent[0] = tableColumnElement.getAttribute(A_TABLE_COLUMN_NUMERATOR);
			tablePercent[1] = tableColumnElement.getAttribute(A_TABLE_COLUMN_DENOMINATOR);
			
			String hyperlinkCmd_ = tableColumnElement.getAttribute(A_TABLE_HYPERLINK_CMD);
			String hyperlinkKeyColDbName_ = tableColumnElement.getAttribute("hyperlinkKeyColDbName");
			
			//Set hidden column
			String tableColHidden = tableColumnElement.getAttribute(A_TABLE_HIDDEN_COLUMN);
			
			//Add column to hidden list
			if (tableColHidden!= null && !tableColHidden.equals("") && tableColHidden.equals("true"))
				dataTable.getHiddenColumnNameList().add(tableColDbName);

			// vectorIndex must be a comma list of integers, or NumberFormatException stops the
			// load.
			int[] tableColDbVectorIndex = extractTokenInt(tableColumnElement.getAttribute(A_TABLE_ROW_COL_VECTORINDEX));
			
			// if the col is in the design card stack
			if (defaultCards.containsKey(tableColDbName)) {
				// For a card-stack column, each internal name from the card stack is added as its
				// own card-stack column, looked up in columnElements by that name as it stands,
				// without namespace prefixing, and every expanded column gets the same hyperlink
				// settings.
				ColumnCardStack defaultCard = ((ColumnCardStack) defaultCards.get(tableColDbName));
				String[] defaultCardData = (String[]) defaultCard.getCardStackColsInternalName();
				Hashtable htForDefaultCards = new Hashtable();
				htForDefaultCards.put(tableColDbName, defaultCard);
				// Records the card stack under the TableColumn's dbName so the table keeps which
				// card stacks its columns came from.
				aCardStackCol.putAll(htForDefaultCards);
				for (int k = 0; k < defaultCardData.length; k++) {
					if(!hyperlinkCmd_.equals("")) {
						HyperlinkObject hyperlinkObject = createHyperlinkObject(hyperlinkCmd_, tableColDbName, hyperlinkKeyColDbName_);
						// The hyperlink is registered under the column count just before the
						// matching addColumn call; with 3 columns present and a two-card stack,
						// the hyperlinks go to 3 and 4.
						hyperlinkDescription.addColumn(dataTable.getDataColumns().size(), hyperlinkObject);
					}
					addColumn(defaultCardData[k], tableColRepeating, dataTable, columnElements, tableColCalMethod, tableColDerivedDBNames, tablePercent, tableChildElement, tableColDbName, true,tableColElementTag,tableColDbVectorIndex);
				}
			} else {
				String dbNameSpaceString = null;
				if( !tableColNameSpace.equalsIgnoreCase("")) {
					 dbNameSpaceString = tableColNameSpace +"."+ tableColDbName;
				} else {
					dbNameSpaceString = "*." + tableColDbName;
				}
				if(!hyperlinkCmd_.equals("")) {
					HyperlinkObject hyperlinkObject = createHyperlinkObject(hyperlinkCmd_, tableColDbName,hyperlinkKeyColDbName_);
					// Same indexing as for card stacks: the hyperlink goes under the column count
					// before this column is added.
					hyperlinkDescription.addColumn(dataTable.getDataColumns().size(), hyperlinkObject);
				}
				addColumn(dbNameSpaceString, tableColRepeating, dataTable, columnElements, tableColCalMethod, tableColDerivedDBNames, tablePercent, tableChildElement, tableColDbName, false,tableColElementTag,tableColDbVectorIndex);
			}
		}
		// Set only after the loop, so the hyperlinks registered above reach the table here.
		dataTable.setHyperlinkDescription(hyperlinkDescription);
		dataTable.setCardStackCol(aCardStackCol);
		return dataTable;
	}





	/**
	 * Builds a FilterFieldCollection from a filter element's name, nameSpace and isTreeView
	 * attributes, its FilterQueryOption descendants, and its FilterCategory descendants with their
	 * FilterItem children. Every field is resolved through getFilterAttribute, so an unknown
	 * column key throws ReferenceBrokenException and stops the whole load.
	 */
	public static FilterFieldCollection loadFilterDefinition(Hashtable columnElements, Element filterTapElement) throws ReferenceBrokenException {

		NodeList categoryes = filterTapElement.getElementsByTagName("FilterCategory");
		NodeList queryOptions = filterTapElement.getElementsByTagName("FilterQueryOption");
		String nameSpace = filterTapElement.getAttribute(A_FILTERTAP_NAMESPACE);
		String tapName = filterTapElement.getAttribute(A_FILTERTAP_NAME);

		//set the request state of the isTreeView element, if not set the default is TRUE
		String state = filterTapElement.getAttribute(DISPLAY_STATE_TREE_VIEW).toString();

		FilterFieldCollection filterCollection = new FilterFieldCollection(tapName,nameSpace);

		Boolean requestedState = new Boolean(true);


		if ((state != null) && (!state.equals(""))){
			// Boolean parsing ignores letter case and maps anything other than true to false: True
			// gives true, yes gives false.
			requestedState = new Boolean(state.toString());
		}
		filterCollection.setTreeViewFilter(requestedState);

		// Query options are added before the categories and do not receive the conversion methods
		// or value namespace that category items get below.
		for (int i = 0; i < queryOptions.getLength(); i++) {

			Element queryOpElement = (Element)  queryOptions.item(i);
			FilterField queryOpFilterField = getFilterAttribute(queryOpElement, columnElements, tapName, nameSpace);
			filterCollection.addQueryOption(queryOpFilterField);
		}
		for (int i = 0; i < categoryes.getLength(); i++) {

			Element category = (Element) categoryes.item(i);
			FilterCategoryHeader filterCategoryHeader = null;
			String filterGroupHeaderName = category.getAttribute("categoryHeader");
			// Only the exact value NOHEADER yields a category without a header; an absent
			// attribute gives a header with an empty name.
			if (!filterGroupHeaderName.equals("NOHEADER")) {
				filterCategoryHeader = new FilterCategoryHeader(filterGroupHeaderName);
			}
			FilterCategory filterCategory = new FilterCategory(filterCategoryHeader);
			// getElementsByTagName searches all descendants, so a FilterItem nested deeper inside
			// a category still counts.
			NodeList filterItems = category.getElementsByTagName(E_FILTERTAP_ITEM);

			for (int j = 0; j < filterItems.getLength(); j++) {

				Element filterItem = (Element) filterItems.item(j);
				FilterField queryObject = getFilterAttribute(filterItem, columnElements, tapName, nameSpace);
				queryObject.setFilterSetPanelConversionMethod(filterItem.getAttribute(A_FILTERTAP_ITEM_FILTER_SET_PANEL_METHOD));
				queryObject.setFilterToXmlConversionMethod(filterItem.getAttribute(A_FILTERTAP_ITEM_FILTER_TO_XML_METHOD));
				queryObject.setValueNameSpace(filterItem.getAttribute(A_ITEM_VALUENAMESPACE));

				filterCategory.addFilterField(queryObject);

			}
			filterCollection.addFilterCategory(filterCategory);

		}

		return filterCollection;
	}

	/**
	 * Chooses the column whose value keys the hyperlink: hyperlinkKeyColDbName when set, otherwise
	 * the column's own dbName. For a column id with an empty hyperlinkKeyColDbName, the link is
	 * keyed by id.
	 */
	private static HyperlinkObject createHyperlinkObject(String hyperlinkCmd_, String tableColDbName, String hyperlinkKeyColDbName_) {
		HyperlinkObject hyperlinkObject;
			if( !hyperlinkKeyColDbName_.equals("")) {
				 hyperlinkObject = new HyperlinkObject(hyperlinkCmd_, hyperlinkKeyColDbName_);
			} else {
				hyperlinkObject = new HyperlinkObject(hyperlinkCmd_, tableColDbName);
			}
		return hyperlinkObject;
	}

	/**
	 * Resolves a filter item or query option to its FilterField. The lookup key comes from the
	 * item's own nameSpace and dbName, but the FilterField is created with the enclosing filter's
	 * namespace passed in as defaultNameSpace.
	 */
	private static FilterField getFilterAttribute(Element filterItemElement, Hashtable columnElements, String tapName, String defaultNameSpace) throws ReferenceBrokenException {
		FilterField filterField = null;
		String keyValue = filterItemElement.getAttribute(A_ITEM_DBNAME);
		String keyNameSpace = filterItemElement.getAttribute(A_ITEM_NAMESPACE);
		String itemValueID = filterItemElement.getAttribute(A_ITEM_VALUE_REF_ID);

		String dbNameSpaceString = null;
		if(!keyNameSpace.equalsIgnoreCase("")) {
			 // Same key as the other lookups, built with a StringBuffer: nameSpace net and dbName
			 // speed give net.speed.
			 dbNameSpaceString = new StringBuffer(30).append(keyNameSpace).append(".").append(keyValue).toString();
		} else {
			dbNameSpaceString = "*." + keyValue;
		}

		// A missing column element already fails inside loadFilterField with a
		// ReferenceBrokenException; the null check covers the case where loadFilterField logged
		// another exception and returned null.
		filterField  = loadFilterField((Element) columnElements.get(dbNameSpaceString), dbNameSpaceString,defaultNameSpace);
		if(filterField == null)
			throw new ReferenceBrokenException( "The dbName: "+keyValue+" needed filter tap: "+tapName+
					" are not define correctly with "+
					"correct dbName and namespace");
		// set the refrenceValue
		filterField.setRendererID(itemValueID);
		return filterField;
	}

	/**
	 * This method creates a new card stack DataColumn object using the specified Column Element object
	 *
	 * @param columnElement The Column Element object describing the column
	 * @param columnName The internal name of the column
	 */
	public static DataColumn loadCardStackColumn(Element columnElement, String columnName) throws ReferenceBrokenException {
		DataColumn dataColumn = null;
		try {
			// Unlike loadDataColumn, the first constructor argument is the lookup name passed in,
			// and renderer class, method, calculation method and deriveDbName come from the Column
			// element. Any exception, including one from a null columnElement, prints its stack
			// trace and becomes a ReferenceBrokenException, so this method never returns null.
			dataColumn = new DataColumn(columnName, columnElement.getAttribute("dataBaseName"), //
					columnElement.getAttribute("displayName"), columnElement.getAttribute("dataType"), columnElement.getAttribute(A_CARDSTACK_RENDERER_CLASS), //
					columnElement.getAttribute(A_CARDSTACK_RENDERER_METHOD), columnElement.getAttribute(A_TABLE_COLUMN_CALCULATIONMEHTOD), //
					extractTokenString(columnElement.getAttribute(A_CARDSTACK_RENDERER_DERIVEDBNAME)));
			dataColumn.setCardStackColumn(true);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ReferenceBrokenException("A Column Element is not defined will all the required data: "+columnName);
		}
		return dataColumn;
	}

	/**
	 * Builds a FilterField from a Column element's dataBaseName, displayName and renderer under
	 * the given nameSpace, plus its AppendField entries and ValidateAndModify settings. A null
	 * element raises NullPointerException, which is reported as a ReferenceBrokenException naming
	 * columnName; any other exception is logged at level 4 and null is returned, which callers
	 * must check.
	 */
	public static FilterField loadFilterField(Element columnElement, String columnName, String nameSpace) throws ReferenceBrokenException {

		try {
			FilterField columnField = new FilterField( nameSpace, columnElement.getAttribute("dataBaseName"), //
					columnElement.getAttribute("displayName"),
					columnElement.getAttribute("renderer"));

			NodeList appendColumns = columnElement.getElementsByTagName(E_COLUMN_APPEND_FIELDS_REFERENCE);
			for (int i = 0; i < appendColumns.getLength(); i++) {
				// AppendField elements are gathered from every AppendFields element, and each is
				// stored under its valueName.
				NodeList appendColumnData = ((Element) appendColumns.item(i)).getElementsByTagName(E_COLUMN_APPEND_FIELD_REFERENCE);
				for (int j = 0; j < appendColumnData.getLength(); j++) {
					Element appendColumnDataElement = (Element) appendColumnData.item(j);
					String valueName = appendColumnDataElement.getAttribute(A_COLUMN_APPEND_VALUE_NAME);
					String operator = appendColumnDataElement.getAttribute(A_COLUMN_APPEND_OPERATOR);
					String operatorModifier = appendColumnDataElement.getAttribute(A_COLUMN_APPEND_OPERATOR_MODIFIER);
					String operand1 = appendColumnDataElement.getAttribute(A_COLUMN_APPEND_OPERAND1);
					columnField.addAppendField(valueName, new ColumnAppendField(valueName, operator, operatorModifier, operand1));
				}
			}

			NodeList columnValidate = columnElement.getElementsByTagName(E_COLUMN_VALIDATE);
			// The ValidateAndModify elements are applied in document order through the same four
			// setters.
			for (int i = 0; i < columnValidate.getLength(); i++) {
				Element columnValidateElement = (Element) columnValidate.item(i);
				columnField.setMethodToValidateEntry(columnValidateElement.getAttribute(A_COLUMN_VALIDATE_METHOD));
				columnField.setAltOperand1(columnValidateElement.getAttribute(A_COLUMN_ALT_RMIFORMAT));
				columnField.setAltOperator(columnValidateElement.getAttribute(A_COLUMN_ALT_OPERATOR));
				columnField.setAltDisplay(columnValidateElement.getAttribute(A_COLUMN_ALT_DISPLAY));
			}
			return columnField;
		} catch (NullPointerException npe) {

			throw new ReferenceBrokenException("A Column Element is not defined will all the required data: "+columnName);

		} catch (Exception e) {

			LogService _logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			// Only the exception text is logged, at level 4; the method then falls through to
			// return null.
			_logService.logMessage(e.toString(),4);
		}
		return null;
	}


	/**
	 * This method creates a new instance of the DataColumn object using the specified Column Element object
	 *
	 * @param columnElement The Column Element object describing the column
	 * @param columnName The lookup name of the column, used in error messages
	 */
	public static DataColumn loadDataColumn(Element columnElement, String columnName) throws ReferenceBrokenException {

		try {
			// Built from nameSpace, dataBaseName, displayName and dataType only; calculation
			// method, derived names and the other per-use settings are left to callers such as
			// addColumn or the special-row loop.
			DataColumn dataColumn = new DataColumn(columnElement.getAttribute("nameSpace"),
					columnElement.getAttribute("dataBaseName"), //
					columnElement.getAttribute("displayName"), //
					columnElement.getAttribute("dataType"));

			NodeList columnReferences = columnElement.getElementsByTagName(E_COLUMN_REFERENCES);
			for (int i = 0; i < columnReferences.getLength(); i++) {
				// Each DataReferences element yields a fresh map from referenceValue to value,
				// handed to the column after every entry; with two DataReferences elements, the
				// column's setter is last called with the second one's map.
				NodeList columnReferencesValue = ((Element) columnReferences.item(i)).getElementsByTagName(E_COLUMN_REFERENCES_REFERENCE);
				Hashtable referencesValuesHash = new Hashtable();
				String[] refereceValuesData = new String[columnReferencesValue.getLength()];
				for (int j = 0; j < columnReferencesValue.getLength(); j++) {
					Element reference = (Element) columnReferencesValue.item(j);
					referencesValuesHash.put(reference.getAttribute(A_COLUMN_REFERENCES_REFERENCE_REFERENCEVALUE), reference.getAttribute("value"));
					dataColumn.setReferenceHasttable(referencesValuesHash);
				}
			}


			return dataColumn;
		} catch (NullPointerException npe) {

			// A null columnElement, which is what an unknown lookup key produces, ends here.
			throw new ReferenceBrokenException("A Column Element is not defined will all the required data: "+columnName);

		} catch (Exception e) {

			LogService _logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			_logService.logMessage(e.toString(),4);
		}
		return null;
	}



	/**
	 * This method builds the ColumnCardStack objects of the EnumGroup elements in the specified Element,
	 * keyed by their refCol attribute
	 *
	 * @param cardStackGroupElement The Enum Element containing the EnumGroup elements
	 */
	public static Hashtable loadCardStackGroup(Element cardStackGroupElement) {

		String cardGroupDbName = "";
		String groupColName = cardStackGroupElement.getAttribute(A_ENUM_ID);
		NodeList cardStackEnumGroups = cardStackGroupElement.getElementsByTagName(E_ENUM_GROUP);
		Hashtable groupCols = new Hashtable();

		// Each EnumGroup gives one ColumnCardStack built from stackManager, displayName, refCol,
		// defaultColumn and its Type values; a second group with the same refCol replaces the
		// first. The method never returns null, and a null element throws NullPointerException on
		// its first getAttribute call.
		for (int i = 0; i < cardStackEnumGroups.getLength(); i++) {
			Element group = (Element) cardStackEnumGroups.item(i);
			String refCol = group.getAttribute(A_REFCOL);
			String cardStackName = group.getAttribute(A_CARDSTACK_DISPLAYNAME);
			String stackManagerClassPath = group.getAttribute(A_CARDSTACK_STACKMANAGER);
			String cardStackDefaultColumn = group.getAttribute(A_CARDSTACK_DEFAULTCOLUMN);

			NodeList unitMembers = group.getElementsByTagName(E_UNIT_TYPE);
			// One unit type per Type element, in document order; the array is empty when the group
			// has no Type element.
			String[] unitType = new String[unitMembers.getLength()];

			for (int j = 0; j < unitMembers.getLength(); j++) {
				Element member = (Element) unitMembers.item(j);
				unitType[j] = member.getAttribute(A_UNIT_TYPE_VALUE);
			}

			groupCols.put(refCol, new ColumnCardStack(stackManagerClassPath, cardStackName, refCol, //
					cardStackDefaultColumn, unitType));
		}

		return groupCols;
	}

	/**
	 * Turns each ComparisonField element under tableElement into an ItemValue that carries the
	 * column's display name and database name plus the field's operator and AltCondition. The id
	 * attribute is read only for the error message.
	 */
	public static Vector loadComparisonFields(Element tableElement, Hashtable columnElements) throws ReferenceBrokenException {


		Vector comparisonFields = new Vector();

		String id = tableElement.getAttribute(A_COMPARISON_FIELD_ID);

		NodeList comparisonFieldList = tableElement.getElementsByTagName(E_COMPARISON_FIELD);

		for (int i = 0; i < comparisonFieldList.getLength(); i++) {


			Element comparisonField = (Element) comparisonFieldList.item(i);

			// The key is always nameSpace.dbName, with no *.dbName fallback, so a field without
			// nameSpace looks up a key such as .speed.
			StringBuffer comparisonFieldDbName = new StringBuffer(comparisonField.getAttribute(A_COMPARISON_FIELD_NAMESPACE));
			comparisonFieldDbName.append(".")
			.append(comparisonField.getAttribute(A_COMPARISON_FIELD_DBNAME));

			Element columnLookup = null;
			DataColumn dataColumn = null;

			// Any failure, from a missing Column element to a null DataColumn, is rethrown as a
			// ReferenceBrokenException naming id, dbName and nameSpace, so one bad field aborts
			// the whole list.
			try{
			columnLookup = (Element) columnElements.get(comparisonFieldDbName.toString());
			dataColumn = loadDataColumn(columnLookup, comparisonFieldDbName.toString());

			ItemValue itemValue = new ItemValue(dataColumn.getDispName(), dataColumn.getDbName(), comparisonField.getAttribute(A_ITEM_OPERATOR), comparisonField.getAttribute(A_ITEM_ALT_CONDTIION));


			comparisonFields.add(itemValue);
			} catch(Exception e ) {

				throw new ReferenceBrokenException("Unable to construct ComparisonField for: "+id+". Please check" +
						" spacefinder.xml and make sure dbName " +comparisonField.getAttribute(A_COMPARISON_FIELD_DBNAME)+
						" with nameSpace "+comparisonField.getAttribute(A_COMPARISON_FIELD_NAMESPACE)+" is defined.");

			}


		}


		return comparisonFields;

	}

	/**
	 * Collects every ItemValue element below filterValuesElement, in document order, into an
	 * ItemValue built from its name, RMIFormat, operator and AltCondition attributes; absent
	 * attributes become empty strings and no element is rejected.
	 */
	public static Vector loadFilterItemValues(Element filterValuesElement) {
		Vector filterItemValues = new Vector();
		NodeList values = filterValuesElement.getElementsByTagName(E_ITEM);
		for (int i = 0; i < values.getLength(); i++) {
			Element valueElement = (Element) values.item(i);
			filterItemValues.add(new ItemValue(valueElement.getAttribute(A_ITEM_VALUE), valueElement.getAttribute(A_ITEM_RMI_FORMAT), valueElement.getAttribute(A_ITEM_OPERATOR), valueElement.getAttribute(A_ITEM_ALT_CONDTIION)));
		}
		return filterItemValues;
	}

	/**
	 * Resolves one column key, loads the column as a card-stack or plain DataColumn, layers the
	 * TableColumn settings onto it and adds it to dataTable. dbNamesorce appears only in the error
	 * message.
	 */
	private static void addColumn(String dbNameSpaceString, String repeat, DataTable dataTable, Hashtable columnElements, String calMethod, String[] derivedDbName, String[] percent, String[] childElement,String dbNamesorce, boolean isCardStackColumn,String[] elementTag, int[] vectorIndex) throws ReferenceBrokenException {

		Element columnElement2 = null;
		DataColumn dataColumn = null;

		columnElement2 = (Element) columnElements.get(dbNameSpaceString);
		
		// An unknown key fails here, with a message naming the table, before either loader is
		// called.
		if ( columnElement2 == null ) throw new ReferenceBrokenException("The dbName: "+dbNamesorce+" needed for table: "+dataTable.getTableName()+
				" are not define correctly with in DataColumn Section" +
				" with correct dbName and namespace");
		if (isCardStackColumn) {

			dataColumn = loadCardStackColumn(columnElement2, dbNameSpaceString);

		} else {
			dataColumn = loadDataColumn(columnElement2, dbNameSpaceString);
		}

		// columns with per-table settings get their own copy
		if ((!repeat.equalsIgnoreCase("")) || (!calMethod.equalsIgnoreCase("")) || (childElement.length > 0)) {
			try {

				// Cloning happens only when raggedEdge, methodGetValue or childElement is set on
				// the TableColumn; if cloning is not supported, the loaded instance is kept and
				// modified.
				dataColumn = (DataColumn) dataColumn.clone();

			} catch (CloneNotSupportedException cnse) {

			}

			// Any non-empty raggedEdge value sets the flag on both the column and the table.
			if (!repeat.equalsIgnoreCase("")) {
				dataColumn.setRaggedEdge(true);
				dataTable.setRaggedEdge(true);
			}
		}

		// Column-level deriveDbName wins: a Column element with deriveDbName a,b keeps it, and
		// only a null or empty array takes the TableColumn's list.
		if ((dataColumn.getDeriveDbName() == null) || (dataColumn.getDeriveDbName().length == 0)) {
			dataColumn.setDeriveDbName(derivedDbName);
		}

		// Same precedence for the calculation method: the TableColumn's methodGetValue fills in
		// only when the column has none.
		if ((dataColumn.getCalculationMethod() == null) || (dataColumn.getCalculationMethod().length() <= 0)) {
			dataColumn.setCalculationMethod(calMethod);
		}

		// These four settings always overwrite the column's values with the TableColumn values,
		// even when those are empty arrays or empty strings.
		dataColumn.setVectorIndex(vectorIndex);
		dataColumn.setDeriveElementTag(elementTag);
		dataColumn.setChildElement(childElement);
		dataColumn.setPercent(percent);

		dataTable.addColumn(dataColumn);
	}

	/**
	 * Splits on commas with StringTokenizer, which drops empty pieces and keeps surrounding
	 * spaces: a,,b gives a and b, a space before b stays part of that token, and an empty string
	 * gives an empty array. countTokens sizes the array before any token is consumed.
	 */
	private static String[] extractTokenString(String stringToExtract) {
		StringTokenizer tokens = new StringTokenizer(stringToExtract, ",");
		String[] extractedTokens = new String[tokens.countTokens()];

		int index = 0;
		while (tokens.hasMoreTokens()) {
			extractedTokens[index++] = tokens.nextToken();
		}
		return extractedTokens;

	}

	/**
	 * Same splitting, then Integer.parseInt on each piece: 1,2 gives 1 and 2 and an empty string
	 * gives an empty array, but x, or a digit with a space before it, throws NumberFormatException
	 * because parseInt does not trim.
	 */
	private static int[] extractTokenInt(String stringToExtract) {
		StringTokenizer tokens = new StringTokenizer(stringToExtract, ",");
		int[] extractedTokens = new int[tokens.countTokens()];

		int index = 0;
		while (tokens.hasMoreTokens()) {
			extractedTokens[index++] = Integer.parseInt(tokens.nextToken());
		}
		return extractedTokens;

	}


}
