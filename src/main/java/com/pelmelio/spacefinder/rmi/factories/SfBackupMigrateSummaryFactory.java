/*
 * Builds a summary table with one row per metadata label, from a response element. For each label,
 * each column that has a calculation method scans the records for the first element isInThisRow
 * accepts. The cell is filled by that method: a difference, an error count, the larger of two
 * space values, or a plain attribute. With no match the cell is "0". A column whose calculation
 * throws gets a null cell, so the row keeps its width. Special rows are appended when the table
 * defines them.
 */
package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is the factory that is used by the backup and migrate summary tables
 *
 */
public class SfBackupMigrateSummaryFactory extends SfBaseTableFactory
{
   /**
    * Constructs a SfBackupMigrateSummaryFactory object
    * of the correct type.
    * 
    * @param tableName
    */
   public SfBackupMigrateSummaryFactory(String tableName)
   {
      MetadataService ms = (MetadataService)
         ServiceMgr.getService("com.pelmelio.service.MetadataService");
      
      // Table and columns come from MetadataService by table name; parse depends on both.
      dataTable = ms.getTable(tableName);
      dataColumns = dataTable.getDataColumns();
   }
      
   

   public Vector parse(Element dataElem)
   {


      this.dataElem = dataElem;
      
      Vector dataVector = new Vector();
      
      NodeList records = getRecords(dataElem);
      
      // One row per label
      String[] labels = null;
         
      if (dataTable.hasLabels())
         labels = dataTable.getLabels();

      // Each row starts with its label, so data cells sit one position to the right of their
      // column index.
      for (int i=0; i<labels.length; i++)
      {

         
         Vector rowVector = new Vector();
         
         Object image = null;
                 
         
         rowVector.add(labels[i]);
                  
         // run thru all of the columns for this table
         for (int j=0; j<dataColumns.size(); j++)
         {

            DataColumn aColumn = (DataColumn)dataColumns.elementAt(j);
            // The cell count before this column lets the check below tell whether the column added
            // a cell.
            int cellCount = rowVector.size();
       
            try {
               // Columns with an empty calculation method add no cell at all, because the null
               // filler below also needs a non-empty method.
               if(aColumn.getCalculationMethod().length() > 0)
               {   
            	   boolean done = false;
                   
            	   if(records!=null){
                   for(int index = 0; index < records.getLength(); index++)
                   {
                       Element element = (Element) records.item(index);                      
                       // Only the first matching record fills the cell; the break stops the scan.
                       if(isInThisRow(aColumn, labels[i], element))
                       {
                    	   
                          // The value of the first derive name is used only as the error type that
                          // getErrorCount looks for.
                          String input = element.getAttribute(aColumn.getDeriveDbName()[0]);
                          if (aColumn.getCalculationMethod().equals("getDifferenceBetDerDbName"))
                          {
                             rowVector.add(addObject(getDifferenceBetDerDbName(element,aColumn), aColumn));
                          }
                          
                          else if (aColumn.getCalculationMethod().equals("getErrorCount"))
                             rowVector.add(addObject(getErrorCount(dataElem, 
                                aColumn, input), aColumn));
                          else if (aColumn.getCalculationMethod().equals("getTheCorrectSpace"))
                             rowVector.add(addObject(getTheCorrectSpace(element,aColumn), aColumn));
                          else
                          {
                        	 rowVector.add(addObject(element.getAttribute(aColumn.getDbName()), aColumn));
                          }
                          done = true;
                          break;
                       }
                       
                   }
            	   }
            	  
                   if(!done)
                   {
                 	  // No matching record, or no records at all, gives "0".
                 	  rowVector.add(addObject("0", aColumn));
                   }
                }
                 
            } catch (NumberFormatException e) {
               // A column that throws is logged and given an empty cell, so the row keeps its
               // width.
               e.printStackTrace();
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
            if (rowVector.size() == cellCount && aColumn.getCalculationMethod().length() > 0)
            {
               rowVector.add(null);
            }

         }
         dataVector.add(rowVector);
      }
      
      if (dataTable.hasSpecialRows())
      {
         try 
         {
            // Failures while adding special rows are printed, and the label rows are still
            // returned.
            addSpecialRows(dataVector);
         } 
         catch (NumberFormatException e) 
         {
            e.printStackTrace();
         } 
         catch (IllegalArgumentException e) 
         {
            e.printStackTrace();
         } 
         catch (ClassNotFoundException e) 
         {
            e.printStackTrace();
         } 
         catch (IllegalAccessException e) 
         {
            e.printStackTrace();
         } 
         catch (InvocationTargetException e) 
         {
            e.printStackTrace();
         }
         catch (ParseException e) 
         {
            e.printStackTrace();
         }
      }
    
      return dataVector;
   }
   
	/**
	 * Reads derive names 1 and 2 as longs and returns the larger one as a double string: 100 and
	 * 250 give "250.0". If either fails to parse, an empty name-1 value means name 2 is used (""
	 * and "40" give "40.0"); otherwise name 1 is parsed again, and if that fails the value stays 0
	 * and "0.0" is returned.
	 */
	public String getTheCorrectSpace(Element element, DataColumn aColumn) 
	{
		long[] array = new long[2];
		double value = 0;
		String[] names = aColumn.getDeriveDbName();

		try {
			array[0] = Long.parseLong(element.getAttribute(names[1]));
			array[1] = Long.parseLong(element.getAttribute(names[2]));

			//take the larger of the two
			if (array[0] > array[1]) {
				value = array[0];
			} else {
				value = array[1];
			}

		} catch (NumberFormatException en) {
			//one of them is not a number; use the other one if the first is empty
			try {
				if (element.getAttribute(names[1]).equals("")) {
					value = Long.parseLong(element.getAttribute(names[2]));
				} else {
					value = Long.parseLong(element.getAttribute(names[1]));
				}

			} catch (NumberFormatException ne) {

			} catch (Exception exc) {
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
						"Error in getTheCorrectSpace: " + exc, 4);
			}
		} catch (Exception e) {
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
					"Error in getTheCorrectSpace: " + e, 4);
		}
		return Double.toString(value);
	}
    
   /*
    * This method will get the number of errors for the given sub element.
    * 
    */
   public static String getErrorCount(Element dataElem, DataColumn aColumn, String input)
   {
      // Follows the column's child tag path. Every tag but the last picks the first matching
      // element under the previous one, and the last tag lists the error elements. Example: tags
      // {A, B, Err} lead to the first A, then its first B, then all Err under that B. It returns
      // the derive-name-1 attribute of the first error whose derive-name-0 attribute equals input.
      // A missing element earlier in the path makes the next lookup throw, which is logged and
      // gives "0".
      if(dataElem == null)
      {
         return "0";
      }
      try
      {
         Element lastParentElem = dataElem;
         String[] allElementTags= aColumn.getAllChildElementTag();
         
         for(int i = 0; i<allElementTags.length-1 ; i++)
         {
            lastParentElem= (Element)lastParentElem.getElementsByTagName(allElementTags[i]).item(0);
         }
         
         // Catches a missing element at the last step of the path only.
         if(lastParentElem == null)
            return "0";
         
         NodeList errors = lastParentElem.getElementsByTagName(allElementTags[allElementTags.length-1]);

         if(errors == null)
         {
            return "0";
         }
         String[] attrNames = aColumn.getDeriveDbName();
 
         for(int i = 0; i < errors.getLength(); i++)
         {
            Element err = (Element)errors.item(i);
            String type = err.getAttribute(attrNames[0]);
            if(input.equals(type))
            {
               return err.getAttribute(attrNames[1]);
            }
         }

         return "0";
      }
      catch(Exception e)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
            "Error in getErrorCount: " + e, 4);

         return "0";
      }
   }
   

   /*
    * This method delegates to the column's difference calculation.
    * 
    */
   
   private String getDifferenceBetDerDbName(Element element, DataColumn aColumn)
   {
      // Uses the column's own difference calculation on the matched record.
      return aColumn.getDifferenceBetDerDbName(element);
   }
}
