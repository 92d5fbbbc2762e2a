package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A table factory to generate the table that contains the number of times each unique value ocurred in a Table's recordset.
 */
public class SfSummaryCountTableFactory extends SfBaseTableFactory {
   
	private String[] uniqueCols = null;
	  
	/**
	 * Unlike SfTableFactory, this constructor does not check for a missing table, so an unknown
	 * name fails here with a NullPointerException at getDataColumns().
	 */
	public SfSummaryCountTableFactory(String tablename) {
	    MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
	    dataTable = metadataService.getTable(tablename);
	    dataColumns = dataTable.getDataColumns();
	}

	  /**
	   * Implementation for this interface for this factory.  This method parses the recordset and creates a two-dimensional vector (table) filled with the unique values in the recordset and the number of times each occurred.
	   *
	   * @param dataElem   the DOM Element of the recordset for this table.
	   * @return           the table constructed from the recordset.
	   */
	public Vector parse(Element dataElem) {
	  	this.dataElem = dataElem;

		Vector parsedTable = new Vector();
		String[] uniqCols = null;
		Object[] count = null;

		NodeList nodeList = getRecords(this.dataElem);

		// Could be null (see  getRecords()):
		if (nodeList == null) {
	    	return parsedTable;
		}

       	// Only the first column whose calculation method is "getUnique" supplies the row keys.
       	// Later "getUnique" columns reuse the same values.
       	for (int i = 0; i < dataColumns.size(); i++) {
           	DataColumn col = (DataColumn)dataColumns.elementAt(i);
           	String calc = col.getCalculationMethod();
           	if (calc.length() > 0 && calc.equals("getUnique")) {  //get unique value for this column
               	// The records are fetched again rather than reusing nodeList, so the unique values
               	// come from the same recordset the counts are computed against.
               	uniqCols = col.getUnique(getRecords(this.dataElem));
				break;
           	}
       	}


       	if (uniqCols !=  null) {  //if there're unique column value
           	// One output row per unique value. If no column is marked "getUnique", the result is
           	// an empty table even when records exist.
           	for (int j = 0; j < uniqCols.length; j++) {
               	Vector rowData = new Vector();
               	for (int i = 0; i< dataColumns.size(); i++) {   //go through all columns
                   	DataColumn dataCol = (DataColumn)dataColumns.elementAt(i);
                   	String calcMethod = dataCol.getCalculationMethod();
                   	// Columns with an empty calculation method add no cell, so a row can have
                   	// fewer cells than dataColumns.
                   	if (calcMethod.length() > 0) {	//if there's calculation method

                    	try {
                        	if (calcMethod.equals("getUnique")) //for unique column value
                            	rowData.add(addObject(uniqCols[j], dataCol));
                        	else if (calcMethod.equals("getCount")) //get count of unique calue
                            	rowData.add(getCount(uniqCols[j],dataCol,getRecords(this.dataElem)));
                        	else if (calcMethod.equals("getAggregate"))	//get aggregation for this column unique value
								rowData.add(getAggregate(uniqCols[j],dataCol,getRecords(this.dataElem)));
							else if (calcMethod.equals("getPercent"))
								rowData.add(getPercent(dataCol, rowData));
                    	}
				    	catch (NumberFormatException pne) {
						   // A failure in one cell is printed and a null cell is kept in its
						   // place, so later cells in the row keep their positions.
						   pne.printStackTrace();
						   rowData.add(null);
					} catch (IllegalArgumentException e) {
						   e.printStackTrace();

				    	} catch (ClassNotFoundException e) {
						   e.printStackTrace();
				    	} catch (IllegalAccessException e) {
						   e.printStackTrace();
				    	} catch (InvocationTargetException e) {
						   e.printStackTrace();
				    	} catch (ParseException e) {
						   e.printStackTrace();
						   rowData.add(null);
				    	}
                   	}
               	}
			   	parsedTable.add(rowData);	  
			}
       	}
   		return parsedTable;
  	}
}
