/*
 * Builds a two-dimensional Vector of rows from the record elements under a recordset DOM element,
 * using the table's metadata columns to decide what each cell holds. A constructor resolves the
 * column list. parse then takes the plain or the ragged-edge path according to the table's
 * ragged-edge flag and, when the table defines special rows, passes the finished table to
 * addSpecialRows. Each row is a Vector holding an optional label cell followed by the column
 * cells. Derived cells go through processSpecialCell along with the table built so far and the
 * partial row. Before its cells are built, each record is stored in currentElementPool.
 */
package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A simple table builder that loops through the DOM tree and maps the elements to the Vector object.
 * This class is used to generate the basic table with the raw information from the DataTable object (i.e., information that is not derived).
 */
public class SfTableFactory extends SfBaseTableFactory {
	
   /**
    * Resolves the definition by name through the metadata service; an unknown name makes
    * construction throw instead of leaving a factory without columns.
    */
   public SfTableFactory(String tablename) {
	   MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
	   dataTable = metadataService.getTable(tablename);
	   
	   // Gripe if unable to locate the metadata definition:
	   if (null == dataTable) {
	   		String strT = "SfTableFactory failed to find the metadata definition of table ";
	   		strT += tablename;
	    	throw new IllegalArgumentException(strT);
	   }

	   dataColumns = dataTable.getDataColumns();
	}
	
   // An alternative constructor passing the DataTable object instead of the name:
   public SfTableFactory(DataTable dt) {
	   dataTable = dt;

	   // Gripe if unable to locate the metadata definition:
	   if (null == dataTable) {
	   		String strT = "SfTableFactory failed to find the metadata definition of table ";
	   		// dt is null on this path, so the message ends in the text null.
	   		strT += dt;
	    	throw new IllegalArgumentException(strT);
	   }

	   dataColumns = dataTable.getDataColumns();
	}
	
   /**
    * Interface implementation for this factory.  Returns a two-dimensional vector representing the recordset.
    *
    * @param dataElem   the DOM Element of the recordset for this table.
    * @return   the vector containing the entire recordset.
    */
   public Vector parse(Element dataElem) {
       // The recordset is kept in a field because parsePlain and parseRagged take no arguments and
       // read it from there.
       this.dataElem = dataElem;

	// Stays null if parsePlain or parseRagged throws, since each catch below only prints the
	// failure; a failure inside addSpecialRows still returns the rows built before it.
	Vector table = null;
	try {
	    if (dataTable.isRaggedEdge()) {
		table = parseRagged();
	    }
	    else {
		table = parsePlain();
	    }
	    if (dataTable.hasSpecialRows()) {
		addSpecialRows(table);
	    }
	}	// try

	catch (NumberFormatException pne) {
		   pne.printStackTrace();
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
	}
	return table;
    }
   
    private Vector parsePlain() throws ParseException, IllegalArgumentException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, ParseException {
	Vector table = new Vector();
	int columnsToFill[] = null;
	String labels[] = null;
	
	NodeList nodeList = getRecords(this.dataElem);
	if (nodeList==null) {
	    return table;
	}
	// With no fill list but with special rows, the table's content comes only from addSpecialRows
	// in parse, so the records are not turned into rows.
	if (dataTable.hasColumnNeedToFill()) {
	    columnsToFill = dataTable.getColumnNeedToFill();
	}
	else if (!dataTable.hasColumnNeedToFill()&&dataTable.hasSpecialRows()) {
	    return table;
	}
	if (dataTable.hasLabels()) {
	    labels = dataTable.getLabels();
	}
	
	for (int i = 0; i < nodeList.getLength(); i++) {
	    Element element = (Element)nodeList.item(i);
	    currentElementPool = element;
	    Vector rowData = new Vector();
	    // Labels pair with records by position; records past the label count get no label cell, so
	    // their column cells start one position earlier.
	    if ( labels!=null&&i<labels.length) {
		rowData.add(labels[i]);
	    }
	    
	    // Next, for all columns (not just those for which labels were provided):
	    for (int j = 0; j < dataColumns.size(); j++) {
		if (isColumnToFill(j,columnsToFill)) {
		    DataColumn col = (DataColumn)dataColumns.elementAt(j);
		    if (col.isInChildElement()) {
			// Only the first child element with the column's tag is read; when there is none, the
			// cell is built from an empty string.
			NodeList nl = element.getElementsByTagName(col.getChildElementTag());
			Element el = (Element)nl.item(0);
			if (el != null) {
			    if (col.getCalculationMethod().length()>0) {
				// Derived cells receive the rows finished so far and this row's earlier cells.
				rowData.add(processSpecialCell(col,table,rowData));
			    }
			    else {
				rowData.add(addObject(el.getAttribute(col.getDbName()), col));
			    }
			}
			else {
			    rowData.add(addObject("", col));
			}
		    }
		    else if (col.getCalculationMethod()!=null && col.getCalculationMethod().length()>0) {
			rowData.add(processSpecialCell(col,table,rowData));
		    }
		    else {
			rowData.add(addObject(element.getAttribute(col.getDbName()), col));
		    }
		}
		else {
		    // A placeholder Object keeps later columns at their positions when this column is not
		    // filled.
		    rowData.add(new Object());
		}
	    }
	    
	    table.add(rowData);
	}
	
	return table;
    }
   
    private Vector parseRagged() throws ParseException, IllegalArgumentException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, ParseException {
	Vector table = new Vector();
	
	NodeList nodeList = getRecords(this.dataElem);
	if (nodeList==null) {
	    return table;
	}

	int columnsToFill[] = dataTable.getColumnNeedToFill();
	String labels[] = null;
	Hashtable hash = new Hashtable();
	// A non-negative raggedColKey names the key column: records sharing a key value fold into one
	// row, and the ragged-edge values for each key are gathered in hash and appended to that key's
	// row after all records are read. -1 means no key column.
	int raggedColKey = dataTable.getRaggedEdgeColKey();
	if (dataTable.hasColumnNeedToFill()) {
	    columnsToFill = dataTable.getColumnNeedToFill();
	}
	else if (!dataTable.hasColumnNeedToFill()&&dataTable.hasSpecialRows()) {
	    return table;
	}
	if (dataTable.hasLabels()) {
	    labels = dataTable.getLabels();
	}
	
	for (int i = 0; i < nodeList.getLength(); i++) {
	    Element element = (Element)nodeList.item(i);
	    currentElementPool = element;
	    Vector rowData = new Vector();
	    String key = "";
	    if ( labels!=null&&i<labels.length) {
		rowData.add(labels[i]);
	    }

	    if (raggedColKey>=0) {
		DataColumn col = (DataColumn)dataColumns.elementAt(raggedColKey);
		key = element.getAttribute(col.getDbName());
		// A repeated key adds no row. For keys A, B, A, the third record's ragged value joins the
		// values collected for A and the loop moves on, so the table ends up with two rows and A's
		// row later gets both A values.
		if (hash.containsKey(key)) {
		    // find the new data set value
		    for (int j=0; j<dataColumns.size(); j++) {
			col = (DataColumn)dataColumns.elementAt(j);
			// Only the first ragged-edge column is collected for repeated keys, because the loop
			// breaks after it.
			if (col.isRaggedEdge()) {
			
			    // add new object to appropriate place in hash
			    Vector vec = (Vector)hash.get(key);
			    if (col.isInChildElement()) {
				NodeList nl = element.getElementsByTagName(col.getChildElementTag());
				for (int l=0; l<nl.getLength(); l++) {
				    Element el = (Element)nl.item(l);
				    vec.add( addObject(el.getAttribute(col.getDbName()), col));
				}
			    }
			    else {
				vec.add( addObject(element.getAttribute(col.getDbName()), col));
			    }
			    break;	// break from the columns loop
			}
		    }
		    continue;	// goto next record
		}
	    }

	    // Next, for all columns (not just those for which labels were provided):
	    for (int j=0; j<dataColumns.size(); j++) {
		if (isColumnToFill(j,columnsToFill)) {
		    DataColumn col = (DataColumn)dataColumns.elementAt(j);
		    if (j==raggedColKey) {
			key = element.getAttribute(col.getDbName());
			rowData.add(addObject(element.getAttribute(col.getDbName()), col));
		    }
		    else if (col.isRaggedEdge()) {
			
			// With a key, ragged values go only into that key's collected list, not into the row,
			// until the final pass; a child column with no matching children still puts an
			// empty-string cell in the row.
			if (key.length()>0) {
			    Vector vec = (Vector)hash.get(key);
			    if (vec==null) {
				vec = new Vector();
			    }
			    if (col.isInChildElement()) {
				NodeList nl = element.getElementsByTagName(col.getChildElementTag());
				for (int l=0; l<nl.getLength(); l++) {
				    Element el = (Element)nl.item(l);
				    vec.add( addObject(el.getAttribute(col.getDbName()), col));
				}
				if (nl.getLength()<=0) {
				    rowData.add(addObject("", col));
				}
			    }
			    else {
				vec.add( addObject(element.getAttribute(col.getDbName()), col));
			    }
			    hash.put(key,vec);
			}
			else if (raggedColKey==-1) {
			    
			    // Without a key column, every matching child element adds its own cell, so rows
			    // can differ in length; no match gives one empty-string cell.
			    if (col.isInChildElement()) {
				NodeList nl = element.getElementsByTagName(col.getChildElementTag());
				for (int l=0; l<nl.getLength(); l++) {
				    Element el = (Element) nl.item(l);
				    rowData.add(addObject(el.getAttribute(col.getDbName()), col));
				}
				if (nl.getLength()<=0) {
				    rowData.add(addObject("", col));
				}
			    }
			    else {
				rowData.add(addObject(element.getAttribute(col.getDbName()), col));
			    }
			}
		    }
		    else if (col.isInChildElement()) {
			// As in parsePlain, a missing child element yields an empty-string cell.
			Element el = (Element)element.getElementsByTagName(col.getChildElementTag()).item(0);
			if (col.getCalculationMethod().length()>0) {
			    rowData.add(processSpecialCell(col,table,rowData));
			}
			else {
			    rowData.add(addObject(el != null ? el.getAttribute(col.getDbName()) : "", col));
			}
		    }
		    else if (col.getCalculationMethod().length()>0) {
			rowData.add(processSpecialCell(col,table,rowData));
		    }
		    else {
			rowData.add(addObject(element.getAttribute(col.getDbName()), col));
		    }
		}
		else {
		    rowData.add(new Object());
		}
	    }
	    
	    table.add(rowData);
	}
	
	// Appends each row's collected ragged values after its last cell, looked up by the value in
	// the key column's cell; rows whose key has no entry stay as they are.
	if (raggedColKey!=-1) {
	    for (int i=0; i<table.size(); i++) {
		Vector rowData = (Vector)table.elementAt(i);
		Vector vec = (Vector)hash.get(rowData.elementAt(raggedColKey));
		for (int j=0; vec!=null && j<vec.size(); j++) {
		    rowData.add(vec.elementAt(j));
		}
	    }
	}

	return table;
     }
}
