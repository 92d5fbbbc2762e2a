package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.SumColumn;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Table factory for the Zoom Details (daily) Table.
 */
public class SfZoomDateRangeTableFactory extends SfBaseTableFactory {

   // Zoom Data is summed by day, and comparison key would be the day.
   private String comparisonKey;

   // Compare with attribute in dbName, could be empty.
   private String comparisonDbName;

   // The index of the data for summation.
   private int sumColumnIndex;

   // Keep track of the date and data position. 
   Hashtable dates;

   public SfZoomDateRangeTableFactory(String tablename) {
      MetadataService metadataService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
      dataTable = metadataService.getTable(tablename);
      dataColumns = dataTable.getDataColumns();
      SumColumn sc = dataTable.getSumColumn();
      comparisonKey = sc.getComparisonKey();
      comparisonDbName = sc.getComparisonDbName();
      sumColumnIndex = sc.getSumColumnIndex();
      dates = new Hashtable();
   }

   /**
    * Parses the recordset and adds its rows to the given table.
    *
    * @param dataElem   the DOM Element of the recordset for this table.
    * @param table   the table the parsed rows are added to.
    * @return   the given table with the parsed rows, or null if parsing failed.
    */
   public Vector parse(Element dataElem, Vector table) {
      this.dataElem = dataElem;
      Vector parsedTable = null;

      try {
         parsedTable = parseTable(this.dataElem, table);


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


       // Null when an exception was caught, even though table may already hold some added rows.
       return parsedTable;
   }

   /**
    * dates persists across calls, so summaries in later recordsets still find rows added earlier.
    * The caller must pass the same table each time, because dates holds indexes into it.
    */
   public Vector parseTable(Element dataElem, Vector table) throws ParseException, IllegalArgumentException, ClassNotFoundException, IllegalAccessException, InvocationTargetException, ParseException   { 
      this.dataElem = dataElem;
      NodeList nodeList = getRecords(this.dataElem);

      if (nodeList==null) {
         return table;
      }
      for (int i = 0; i < nodeList.getLength(); i++) {
         Vector rowData = new Vector();
         Node node = nodeList.item(i);

         if (node instanceof Element) {
            Element element = (Element)node;

	    // If comparison attribute is empty, 
            if ((element.getAttribute(comparisonDbName)).equals("")) {
               int j = 0;
               // The index is taken before add, so it equals the position the row is about to get.
               // For example, with size 3 the row lands at index 3.
               dates.put(element.getAttribute(comparisonKey), new Integer(table.size()));
               while (j < dataColumns.size()) {
                  DataColumn col = (DataColumn)dataColumns.get(j);
                  String calc = col.getCalculationMethod();

		  // Modify this to handle new calculation methods as they arise.
                  if (calc.equals("getValueInChildElement")) {
                      String aggreVal = col.getValueInChildElement(element);
		      rowData.add(addObject(aggreVal, col));
		  }
		  else if (calc.equals("sumUpErrors")) {
                      // The sum cell starts as an empty value, and summary records later replace
                      // it with the running total.
                      rowData.add(addObject("", col));
		  }
		  else if (calc.equals("getValueFromDeriveDbName")) {
                      String aggreVal = col.getValueFromDeriveDbName(element);
		      rowData.add(addObject(aggreVal, col));
		  }
		  else {
		      rowData.add(addObject(element.getAttribute(col.getDbName()), col));
                  }
                  j++;
               }

               table.add(rowData);
            }
	    // If this is a summary record of a date,
            else if (dates.containsKey(element.getAttribute(comparisonKey))) {
               Vector rowVector = (Vector)table.get(((Integer)(dates.get(element.getAttribute(comparisonKey)))).intValue());
               // The cell must be a Long; this assumes addObject produced a Long for an empty
               // value in this column. Remove followed by add at the same index keeps the column
               // order. For example, 5 plus a summary of 2 gives 7.
               long count = ((Long)rowVector.remove(sumColumnIndex)).longValue();
               count += Long.parseLong(SfErrorSummaryFactory.sumUpErrors(element, (DataColumn)dataColumns.get(sumColumnIndex)));
               Long longI = new Long(count);
               rowVector.add(sumColumnIndex, longI);
            }
	    // If this is a first occurrence of sumary record of a date 
            else {
               int j = 0;
               dates.put(element.getAttribute(comparisonKey), new Integer(table.size()));
               while (j < dataColumns.size()) {
                  DataColumn col = (DataColumn)dataColumns.get(j);

                  if (j != sumColumnIndex) {
                     rowData.add(addObject("", col));
                  }
                  else {
                     rowData.add(addObject(SfErrorSummaryFactory.sumUpErrors(element, col), col));
                  }
                  j++;
               }

               table.add(rowData);
            }
         }
      }
      return table;
   }

   /**
    * The one-argument form always returns null; this factory needs a table to add rows to.
    */
   public Vector parse(Element element) {
      return null;
   }
}
