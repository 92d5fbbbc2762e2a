package com.pelmelio.spacefinder.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.framework.filters.engine.FilterNumberConditionEvaluator;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.summary.engine.BinningTallySet;
import com.pelmelio.util.summary.engine.BinningTallySetEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * Space Finder specific summary table dispatcher class.
 * <p>
 * This class collects and dispatches the information for an execute of
 * TRecall_Activity_Thrashing_Datasets from the RMI client. A single detail table is
 * specified.
 * </p>
 *  
 */
public class TRecallThrashingDatasetsDispatcher extends SFDispatcherBase implements
		IDispatcher {

	//
	// constants
	//
	public static final Long DEFAULT_MIN_RCALLCNT = new Long(0);
	/**
	 * With a default minimum of 0, this operator keeps only datasets recalled at least once when
	 * no rcallcnt filter is given.
	 */
	public static final String DEFAULT_MIN_RCALLCNT_OPERATOR = "greaterThan";
	/**
	 * The display zoom key passed with every dispatch of this table.
	 */
	private static final String THRASHING_DISPLAY_ZOOM_KEY = "Thrashing";
	
	//
	// data fields
	//
	protected Long minRecallCount, maxRecallCount;
	protected String minRecallCountOperator;
	/**
	 * Collects the vdate predicate values that the zoom dispatchers later read through
	 * setZoomHashKey.
	 */
	protected HashMap thrashingPredicates;

	/**
	 * Constructor for TRecallThrashingDatasetsDispatcher. Initialize information about
	 * the table dispatched by this object.
	 */
	public TRecallThrashingDatasetsDispatcher() {
		super();
		this.rmiInfo.setDefaultTableName("TRecall_Activity_Thrashing_Datasets");

		this.thrashingPredicates = new HashMap();
		
		// setup default min/max recall count filtering values
		this.minRecallCount = DEFAULT_MIN_RCALLCNT;
		// maxRecallCount is used only with "between", so its 0 default matters only when operand2
		// fails to parse.
		this.maxRecallCount = DEFAULT_MIN_RCALLCNT;
		this.minRecallCountOperator = DEFAULT_MIN_RCALLCNT_OPERATOR;
	}

	protected String getRequestName() {
		return "TRecallThrashingDatasetsRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
		grabAndDispatchTable(rmiCall, "TRecall_Activity_Thrashing_Datasets", THRASHING_DISPLAY_ZOOM_KEY, thrashingPredicates);
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall rmiCall, int tableCount) {
		// no object data to grab
	}

	/**
	 * vdate values are saved for zooming. The rcallcnt predicate is taken out so the base class
	 * never filters raw rows by it, because the count only makes sense after rows are summed per
	 * dataset.
	 */
	public void addFilterCondition(Element condition) 
			throws UnsupportedOperationException, IllegalArgumentException {
				
		// remember the vdate predicate for zooming and the rcallcnt predicate
		// for local filtering of the summarized data
		if ( null != condition ) {
			Element rcallcntElement = null;
			NodeList predicateElements = condition.getElementsByTagName("Predicate");
			for (int i=0; i < predicateElements.getLength(); i++) {
				Node nextPredicateNode = predicateElements.item(i);
				if ( nextPredicateNode instanceof Element ) {
					Element nextPredicateElement = (Element) nextPredicateNode;
					String valueName = nextPredicateElement.getAttribute("valueName");
					if ( valueName.equalsIgnoreCase("vdate")) {
						String operand1 = nextPredicateElement.getAttribute("operand1");
						thrashingPredicates.put("vdate.operand1", operand1);
						String operator = nextPredicateElement.getAttribute("operator");
						thrashingPredicates.put("vdate.operator", operator);
						// operand2 is read only for "between"; any other operator leaves an
						// earlier saved "vdate.operand2" in the map.
						if ("between".equals(operator)) {
	  					    String operand2 = nextPredicateElement.getAttribute("operand2");
	  					    thrashingPredicates.put("vdate.operand2", operand2);
					    }
					} else if ( valueName.equalsIgnoreCase("rcallcnt")) {
						// save the "rcallcnt" element so it can be removed
						// from super class filtering. we handle this manually instead
						rcallcntElement = nextPredicateElement;
						String operand1 = nextPredicateElement.getAttribute("operand1");
						this.minRecallCountOperator = nextPredicateElement.getAttribute("operator");
						try {
							this.minRecallCount = Long.valueOf(operand1);
						} catch (NumberFormatException e) {
							// A count that cannot be parsed falls back to 0, so the filter with
							// its operator still applies instead of failing.
							this.minRecallCount = DEFAULT_MIN_RCALLCNT;
							logException(e);
						}
					    if ("between".equals(minRecallCountOperator)) {
	  					    String operand2 = nextPredicateElement.getAttribute("operand2");
  						   	try {
  						   		this.maxRecallCount = Long.valueOf(operand2);
  						   	} catch (NumberFormatException e) {
									this.maxRecallCount = DEFAULT_MIN_RCALLCNT;
  						   			logException(e);
  						   	}
						}
					}
				}
			}
			// remove the rcallcnt filter for standard predicate/condition filtering.
			// we handle this conditional based on the summarized data
			if ( null != rcallcntElement ) {
				// removeChild succeeds only if the predicate is a direct child of condition. A
				// predicate nested deeper throws a DOM NOT_FOUND_ERR.
				condition.removeChild(rcallcntElement);
			}
		}
		super.addFilterCondition(condition);
	}

	/**
	 * Each result row holds just two elements, dataset name then total. They are filtered by the
	 * total at index 1.
	 */
	protected Vector postProcessTable(Vector newTableData, String tableName) {
		
		// get the local filtered information where rcallcnt filter is ignored
		// for this table.
		Vector filteredVector = new Vector();		
		
		// find out which column contains the recall count (nds)
		int calculatedRecallCountFieldIndex = getIndexOfColumn("TRecall_Activity_Thrashing_Datasets", "nds"); 
		if ( -1 == calculatedRecallCountFieldIndex ) {
			logException(new IllegalStateException("Unable to find recall count column."));
			// Without the count column, the rows are returned unsummarised and unfiltered.
			return newTableData;
		}

		// summarize per dataset to get the total recall count
		Vector tempCallTableData = binSummarizeDataBlock(newTableData, calculatedRecallCountFieldIndex);
		// summarized rows hold the total at index 1; unsummarised rows keep the metadata index
		int filterCountIndex = (tempCallTableData == newTableData) ? calculatedRecallCountFieldIndex : 1;

		// perform analysis on the data for the filtered dataset
		for (Iterator iter = tempCallTableData.iterator(); iter.hasNext(); ) {
			try {
				Vector nextRow = (Vector)iter.next(); // next row of data vector
	
				// check to see if this row meets the rcallcnt filter condition
				Long calculatedRecallCountFieldValue = (Long)nextRow.elementAt(filterCountIndex);
				// Example: with "greaterThan" and 5, a dataset whose recalls total 3+4=7 is kept,
				// while one totalling 5 is dropped.
				if ( meetsRecallCountFilter(calculatedRecallCountFieldValue)) {
					filteredVector.add(nextRow);
				}				
			} catch (Exception e) {
				// exception while pre-processing the table data
				logException(e);
			}
		}
	
		return filteredVector;
	}

	/*
	 * meetsRecallCountFilter(Long) - check if the calculated recall count matches the filter
	 */
	private boolean meetsRecallCountFilter(Long calculatedRecallCount) {
		FilterNumberConditionEvaluator evaluator = FilterNumberConditionEvaluator.getInstance();
		return evaluator.meetsCondition(calculatedRecallCount, this.minRecallCountOperator,
			this.minRecallCount, this.maxRecallCount);		
	}
	
	/*
	 * binSummarizeDataBlock(Vector, int) - summarize the recall counts by dataset name and
	 * create a Vector of vectors (dataset name, total recall count) holding the summarized data.
	 */
	private Vector binSummarizeDataBlock(Vector tableData, int calculatedRecallCountFieldIndex) {		
		// find out which column contains the dataset name (vkey) value
		int vkeyFieldIndex = getIndexOfColumn("TRecall_Activity_Thrashing_Datasets", "vkey"); 
		if ( -1 == vkeyFieldIndex ) {
			logException(new IllegalStateException("Unable to find dataset name column."));
			// The raw rows are returned unsummarised here, and the caller then filters them using
			// the count column index.
			return tableData;
		}

		Vector summarizedTableFrame = new Vector();
			
		// tally the recall counts per dataset name
		BinningTallySet tempCallTable = new BinningTallySet();
		for (Iterator iter = tableData.iterator(); iter.hasNext(); ) {
			try {
				Vector nextRow = (Vector)iter.next(); // next row of data vector
	
				// add to tally for this bin
				Long recallCountFieldValue = (Long)nextRow.elementAt(calculatedRecallCountFieldIndex);
				String datasetName = (String)nextRow.elementAt(vkeyFieldIndex);
				tempCallTable.add(datasetName, recallCountFieldValue);

			} catch (Exception e) {
				// exception while pre-processing the table data
				logException(e);
			}
		}
	
		// now have binned tally summarized data - dump into the new summarized
		// table data structure
		for (Iterator iter = tempCallTable.descendingIterator(); iter.hasNext(); ) {
			try {
				BinningTallySetEntry nextEntry = (BinningTallySetEntry)iter.next();
				String newBinName = (String)nextEntry.getBin();
				// The tally is copied into a new Long so every row holds a Long, which the cast in
				// postProcessTable needs.
				Long newBinTally = new Long(nextEntry.getTally().longValue());
	
				// add new row to the summarized Vector to return 
				Vector newSummarizeRow = new Vector();
				newSummarizeRow.add(newBinName);
				newSummarizeRow.add(newBinTally);
				summarizedTableFrame.add(newSummarizeRow);
			} catch (Exception e) {
				// exception while pre-processing the table data
				logException(e);
			}
		}	
		
		return summarizedTableFrame;
	}


	/*
	 * getIndexOfColumn(String, String) - returns the column index for the specified table and
	 * column. This uses the metadata to determine the index.
	 */
	private static int getIndexOfColumn(String tableName, String columnDbName) {
		// -1 means not found, including when the metadata lookup throws.
		int fieldIndex = -1;
		try {
			MetadataService ms = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
			
			int i=0;		
			// The index counts every data column in metadata order, so it matches the row layout
			// only if rows follow that order.
			for (Iterator iter = ms.getTable(tableName).getDataColumns().iterator(); iter.hasNext(); i++) {
				DataColumn theColumn = (DataColumn)iter.next();
				// find out if this column is the one that we're looking for
				if ( theColumn.getDbName().equals(columnDbName)) {
					fieldIndex=i;
					break;
				}
			}
		} catch (Exception e) {
			logException(e);
		}
		return fieldIndex;
	}
}
