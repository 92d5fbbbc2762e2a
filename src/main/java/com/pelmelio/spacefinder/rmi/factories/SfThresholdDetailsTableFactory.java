/*
 * Builds one row per configured label, in label order. The label cell comes first. Each column
 * with a calculation method then adds the value from the first record that isInThisRow matches to
 * that column and label, or a value built from "0" when no record matches. Special rows, when the
 * table defines them, are appended afterwards by addSpecialRows.
 */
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
 * A Table factory to construct the foundation of the Threshold Details Table.  
 */

public class SfThresholdDetailsTableFactory extends SfBaseTableFactory {
			
    public SfThresholdDetailsTableFactory(String tablename) {
	MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
	dataTable = metadataService.getTable(tablename);
	dataColumns = dataTable.getDataColumns();
   }
		
    /**
     * Interface implementation for this factory.
     *
     * @param dataElem   the DOM Element of the recordset for this table.
     * @return   the two dimensional Vector representation of the data passed in the DOM.
     */

    @SuppressWarnings({"unchecked"})
	public Vector parse(Element dataElem) {
	this.dataElem = dataElem;

       Vector parsedTable = new Vector();
       String labels[] = null;
       Object tempObj = null;
	   
       // A null record list leaves every calculated cell at the value built from "0".
       NodeList nodeList = getRecords(this.dataElem);
       if (dataTable.hasLabels()){
          labels = dataTable.getLabels();
       }
	   
       for (int i = 0; i < labels.length; i++) {
          Vector rowData = new Vector();
          tempObj = null;
          rowData.add(labels[i]);

          for (int j = 0; j < dataColumns.size(); j++) {
	     DataColumn col = (DataColumn)dataColumns.elementAt(j);
	   
	     try {	//find the specific metric item
              // Columns without a calculation method add no cell, so a row holds the label plus
              // one cell per calculated column.
              if (col.getCalculationMethod().length() > 0) {
		  	 boolean found = false;

			if (nodeList!=null) {

	                for (int k = 0; k < nodeList.getLength(); k++) { 
		            Element element = (Element)nodeList.item(k);
			    // Only the first matching record is used; later matches for the same label and
			    // column are ignored.
			    if (isInThisRow(col,labels[i],element)) {
			        String value = element.getAttribute(col.getDeriveDbName()[0]);
				rowData.add(addObject(element.getAttribute(col.getDbName()),col));
		           	found = true;
				break;
		        }
		
		    }
			}
			  
		     //didn't find specific timetick value
		     if (!found) {
			rowData.add(addObject("0",col));
		     }
               }
			  
            }	
            catch (NumberFormatException pne) {
		   // The failure is only printed, and no cell is added for this column in that case.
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
	  }
	  
          parsedTable.add(rowData);
       } 
       
       // Special rows go after the label rows; a failure while adding them is only printed, and
       // the rows already built are kept.
       if (dataTable.hasSpecialRows()) {	//just add special rows
          try {
	      addSpecialRows(parsedTable);
	  }

          catch (NumberFormatException pne) 	{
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
       }
       return parsedTable;
   }
}
