/*
 * Builds an error summary table with one row per record from getRecords and one cell per metadata
 * column. A cell is either a plain attribute or the result of a named calculation:
 * appendZeroToGet4Digit, getHSMActivityType or sumUpErrors. parse wraps parseTable and prints any
 * exception it declares.
 */
package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataColumn;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SfErrorSummaryFactory extends SfBaseTableFactory
{
   public SfErrorSummaryFactory(String tableName)
   {
      MetadataService ms = (MetadataService)
         ServiceMgr.getService("com.pelmelio.service.MetadataService");
            
      dataTable = ms.getTable(tableName);
      dataColumns = dataTable.getDataColumns();
   }
      
   

   public Vector parse(Element dataElem)
   {
      this.dataElem = dataElem;
      
      Vector dataVector = null;
      
      try 
      {
         // If parseTable throws, dataVector stays null, so callers get null instead of a partial
         // table.
         dataVector = parseTable(dataElem);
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

      return dataVector;
   }
   
   public Vector parseTable(Element dataElem) throws ParseException, 
      IllegalArgumentException, ClassNotFoundException, IllegalAccessException,
      InvocationTargetException, ParseException
   {
      this.dataElem = dataElem;

      Vector dataVector = new Vector();
      
      Hashtable htDetails = new Hashtable();
      
      NodeList records = getRecords(dataElem);     
         
      // No records gives an empty Vector, which differs from the null that a failure returns.
      if(records == null)  return dataVector;
      
      for(int i = 0; i< records.getLength(); i++)
      {
         Vector rowVector = new Vector();
         
         Node aNode = records.item(i);
         
         // A record node that is not an Element still gets an empty row below, so the row count
         // equals records.getLength().
         if(aNode instanceof Element)
         {
            Element rowElm = (Element)aNode;
            
            for (int j=0; j<dataColumns.size(); j++)
            {
               DataColumn aColumn = (DataColumn)dataColumns.get(j);
               String CalculationMethod = aColumn.getCalculationMethod();

               // appendZeroToGet4Digit is not declared in this class; it comes from the base
               // factory.
               if(CalculationMethod.equals("appendZeroToGet4Digit"))
               {           
                  String deltaString = appendZeroToGet4Digit(rowElm, aColumn);
                  rowVector.add(addObject(deltaString, aColumn));
               }
               else if(CalculationMethod.equals("getHSMActivityType"))
               {
                  String type = getHSMActivityType(rowElm, aColumn);
                  rowVector.add(addObject(type, aColumn));
               }
               else if(CalculationMethod.equals("sumUpErrors"))
               {
                  String total = sumUpErrors(rowElm, aColumn);
                  rowVector.add(addObject(total, aColumn));
               }
               else
               {
                  // Columns without a known calculation method take the attribute named by the
                  // column's database name.
                  String anAttr = rowElm.getAttribute(aColumn.getDbName());
                  
                  rowVector.add(addObject(anAttr, aColumn));
               }
            }         
         }
         dataVector.add(rowVector);   
      }
      return dataVector;
   }
   
   
   /*
    * This method gets the total error count by going thru the 
    * different errors in this record.
    * 
    */
   public static String sumUpErrors(Element dataElem, DataColumn aColumn)
   {
      // Adds the derive-name-0 attribute of every direct child element. Blank or non-numeric
      // values are skipped: values 3, "" and 5 give "8".
      long totalErrors = 0;
      
      try
      {
         NodeList nodes = dataElem.getChildNodes();
         
         String[] attrs = aColumn.getDeriveDbName();
         
         for(int i = 0; i < nodes.getLength(); i++)
         {
            if(nodes.item(i) instanceof Element)
            {
               Element errorElm = (Element)nodes.item(i);
               
               try
               {
                  totalErrors += Long.parseLong(errorElm.getAttribute(attrs[0]));
               }
               catch(NumberFormatException e)
               {
                  // Exception could be thrown because the long could be
                  // blank too. So just continue.
               }
            }
         }
      }
      catch (Exception e)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
            "Error in sumUpErrors:" + e, 4);
      }
      
      return Long.toString(totalErrors);   
   }
   
   

      
   /*
    * This method gets the HSM Activity type for this element as the
    * 1-based position of the first child element that has the attribute set.
    * 
    */
   public static String getHSMActivityType(Element dataElem, DataColumn aColumn)
   {
      try
      {

         // The position counts every child node, including text nodes, not just elements. Example:
         // children [text, A without the attribute, text, B with it] give "4".
         NodeList nodes = dataElem.getChildNodes();
         
         for(int i = 0; i < nodes.getLength(); i++)
         {
            if(nodes.item(i) instanceof Element)
            {
               Element errorElm = (Element)nodes.item(i);

               if(!errorElm.getAttribute(aColumn.getDeriveDbName()[0]).equals(""))
               {
                  return Long.toString(i+1); 
               }               
            }
         }
         // "-1" means no child element has a non-empty value for the first derive name; a failure
         // gives "-1" too.
         return "-1";
      }
      catch (Exception e)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
            "Error in getHSMActivityType: " + e, 4);
      }

      return "-1";      
   }   
}
