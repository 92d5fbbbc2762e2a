package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.framework.lang.SRMClientDate;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.lang.TCDay;
import com.pelmelio.lang.TCMonth;
import com.pelmelio.lang.TCTime;
import com.pelmelio.lang.TCYear;
import com.pelmelio.rmi.factories.TcTableFactoryInterface;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.util.Utilities;
import com.pelmelio.util.metadata.ColumnVector;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Abstract base class implementation of TCTableFactoryInterface
 * Generates a DataTable based on the XML data chunk from the server and the specific implementation class
 */
abstract public class SfBaseTableFactory implements TcTableFactoryInterface
{
    /**
     * The prefilled table with all the columns and rows.
     */
    protected DataTable dataTable = null;
    /**
     * The Element that contains all the data
     */
    protected Element dataElem = null;
    /**
     * Vector to hold onto a row of data
     */
    protected Vector dataColumns = new Vector();
    /**
     * This value is used to keep the element pool (Schedule information,
     * Disk information, Tape information, etc) around for reference for column
     * calculations.
     */
    protected Element currentElementPool = null;
    /**
     * This value is used to keep the row label around 
     * for reference for column calculations.
     */
    protected String currentRowLabel = "";

    /**
     * Map to get bytes per track, from track geometry
     */
    private static HashMap trmBytePerTrackMap = new HashMap();
    /**
     * The keys are two uppercase hex characters, matching the last two hex digits of a geometry
     * attribute after conversion. Any other geometry falls back to the default in each calculation
     * method.
     */
    static
    {
    	trmBytePerTrackMap.put("0F", new Integer(56664));
    	trmBytePerTrackMap.put("0E", new Integer(47476));
    	trmBytePerTrackMap.put("0D", new Integer(13030));
    	trmBytePerTrackMap.put("0C", new Integer(35616));
    	trmBytePerTrackMap.put("04", new Integer(46456));
    	trmBytePerTrackMap.put("0B", new Integer(19069));
    }

    /**
     * This method translates the sting value of each column to the
     * correct class type and adds the row to the data table.
     *
     * @param data the value of the cell in a String format
     * @param tcColumn the column object that has the data type
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     * @return Object
     */
    protected Object addObject(String data, DataColumn tcColumn)
        throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        if(tcColumn.getDataType().equals("String")) //$NON-NLS-1$
        {
            return data;
        }
        else  if(tcColumn.getDataType().equals("long")) //$NON-NLS-1$
        {
            Object temp = null;
            Long aLong;
            if(tcColumn.hasConversionMethod() )
            {
                // Unlike the double branch, a non-numeric value here is not caught. The
                // NumberFormatException from new Long reaches the caller.
                aLong = (Long)convertData( tcColumn, new Long(data) );
            }
            else
            {
                try //lets see if it is a number first
                {
                    aLong = new Long(data);
                }
                catch (NumberFormatException ne) //not a number, put in a 0
                {
                    aLong = new Long(0);
                }
            }
            return aLong;
        }
        else if(tcColumn.getDataType().equals("double")) //$NON-NLS-1$
        {
            Object temp = null;
            Double aDouble;
            if(tcColumn.hasConversionMethod())
            {
                try
                {
                    // A non-numeric value falls back to 0 even when a conversion method is set,
                    // and the conversion is then skipped.
                    aDouble = (Double)convertData( tcColumn, new Double(data) );
                }
                catch (NumberFormatException ne)
                {
                    aDouble = new Double(0);
                }
            }
            else
            {
                try //lets see if it is a number first
                {
                    aDouble = new Double(data);
                }
                catch (NumberFormatException ne) //not a number, put in a 0
                {
                    aDouble = new Double(0);
                }
            }
            return aDouble;
        }
        else if(tcColumn.getDataType().equals("boolean")) //$NON-NLS-1$
        {
            // Boolean cells are stored as the strings "Y" or "N", not as Boolean objects. Empty,
            // "N" and "false" (any case) give "N"; every other value, including "0", gives "Y".
            if(!(data.length()>0))
            {
                return "N"; //$NON-NLS-1$
            }
            else if(data.equalsIgnoreCase("N")) //$NON-NLS-1$
            {
                return "N"; //$NON-NLS-1$
            }
            else if(data.equalsIgnoreCase("false")) //$NON-NLS-1$
            {
                return "N"; //$NON-NLS-1$
            }
            else
            {
                return "Y"; //$NON-NLS-1$
            }
        }
        else if(tcColumn.getDataType().equals("int")) //$NON-NLS-1$
        {
            Object temp = null;
            Integer anInt;
            try //lets see if it is a number first
            {
                anInt = new Integer(data);
            }
            catch (NumberFormatException ne) //not a number, put in a 0
            {
                anInt = new Integer(0);
            }
            return anInt;
        }
        else if(tcColumn.getDataType().equals("Percent")) //$NON-NLS-1$
        {
            
            Object temp = null;
            Float aFloat;
            if(tcColumn.hasConversionMethod())
            {
                // As with long, a non-numeric value with a conversion method throws to the caller
                // instead of becoming 0.
                aFloat = (Float)convertData( tcColumn, new Float(data) );
            }
            else
            {
                try //lets see if it is a number first
                {
                    aFloat = new Float(data);
                }
                catch (NumberFormatException ne) //not a number, put in a 0
                {
                    aFloat = new Float(0);
                }
            }
            return aFloat;
        }
        else if(tcColumn.getDataType().equals("TCDate")) //$NON-NLS-1$
        {
            if (data.length()>0)
            {
                // The dashed form lets ParseException propagate to the caller. Only the compact
                // form below falls back to the epoch date. This branch also builds an
                // SRMClientDateTime, not an SRMClientDate.
                if (data.indexOf('-') != -1) //has -, so contains only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
                    return new SRMClientDateTime(formatter.parse(data));             
                }
                else //only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
                    try
                    {
                        return new SRMClientDate(formatter.parse(data));
                    }
                    catch (ParseException e)
                    {
                        LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService"); //$NON-NLS-1$
                        log.logMessage(e.getMessage(), 4);
                        // Date(0) is the epoch, used here as the placeholder for an unparsable
                        // compact date.
                        return new SRMClientDate( new Date(0) ); //will generate 00000000 
                    }                    
                }
            }
            else
            {
                // Empty input gives an empty String rather than a date object, so cells in this
                // column can hold either type.
                return "";
            }        
        }
        else if(tcColumn.getDataType().equals("TCDateTime")) //$NON-NLS-1$
        {
            if (data.length()>0)
            {
                if (data.indexOf('-') != -1) //has -, so the date part is dashed
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
                    // A dashed value that fails to parse throws to the caller; only the compact
                    // form is caught.
                    return new SRMClientDateTime(formatter.parse(data)); 
                }
                else //compact date part
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss"); //$NON-NLS-1$
                    
                    try
                    {
                        return new SRMClientDateTime(formatter.parse(data));
                    }
                    catch (ParseException pe)
                    {
                        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
                        ls.logMessage(pe.getMessage(),4);
                        // An unparsable compact date-time becomes the epoch placeholder after
                        // being logged.
                        return new SRMClientDateTime( new Date(0) ); //will generate 00000000 00:00:00
                    }
                    
                }
            }
            else
            {
                return "";
            }        
        }
        else if(tcColumn.getDataType().equals("TCDay")) //$NON-NLS-1$
        {
            if (data.length()>0)
            {
                if (data.indexOf('-') != -1) //has -, so contains only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
                    // Neither TCDay form catches ParseException, so bad input throws to the
                    // caller. The same holds for TCMonth and TCYear.
                    return new TCDay(formatter.parse(data));             
                }
                else //only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
                    return new TCDay(formatter.parse(data));
                }
            }
            else
            {
                return "";
            }        
        }
        else if(tcColumn.getDataType().equals("TCTime")) //$NON-NLS-1$
        {
            // Without a colon the value is treated as having no time, and an empty String is
            // returned.
            if (data.length()>0 && data.indexOf(':') != -1)
            {
                //the time part is expected after a leading date and a space, so the
                //ParsePosition tells the parser to start reading at the time.
                
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
                // The time is read from index 11, just past a "yyyy-MM-dd " prefix (ten characters
                // plus a space). Input without that prefix will not line up with the pattern.
                return new TCTime(formatter.parse(data, new ParsePosition(11))); 
                               
            }
            else
            {
                return "";
            }
        }
        else if(tcColumn.getDataType().equals("TCMonth")) //$NON-NLS-1$
        {
            if (data.length()>0)
            {
                if (data.indexOf('-') != -1) //has -, so contains only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
                    return new TCMonth(formatter.parse(data));             
                }
                else //only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
                    return new TCMonth(formatter.parse(data));
                }
            }
            else
            {
                return "";
            }        
        }
        else if(tcColumn.getDataType().equals("TCYear")) //$NON-NLS-1$
        {
            if (data.length()>0)
            {
                if (data.indexOf('-') != -1) //has -, so contains only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); //$NON-NLS-1$
                    return new TCYear(formatter.parse(data));             
                }
                else //only date
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
                    return new TCYear(formatter.parse(data));
                }
            }
            else
            {
                return "";
            }        
        }
        else
        {
            // Unknown data types pass the raw String through unchanged.
            return data;
        }
    }

    protected void addSpecialRows(Vector dataTableRows) throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        // Each special row becomes a Vector added after the normal rows. Its cells are computed
        // from those rows and from the cells already placed in the same row.
        Vector specialRows = dataTable.getSpecialRows();
        for (int i = 0; i < specialRows.size(); i++) //for each specialRow
        {
            ColumnVector row = (ColumnVector)specialRows.elementAt(i);
            Vector dataRow = new Vector(); //make a vector to represent it
            // When a label is present it occupies index 0. Index-based lookups such as the percent
            // columns count it as a column.
            if (row.getRowLabel() != null)
            {
                dataRow.add(row.getRowLabel());
            }
            for (int j = 0; j < row.size(); j++) //for each column
            {
                // dataRow is passed while still being filled, so a cell can refer only to cells to
                // its left.
                dataRow.add(processSpecialCell((DataColumn)row.elementAt(j), dataTableRows, dataRow));
            }
            dataTableRows.add(dataRow);
        }
    }

    /**
     * This method goes through the current table and aggregates the data for the column
     *
     * @param rootName column to aggregate for
     * @param aColumn the column that is trying to get the sum total
     * @param dataElem the records that are being summed
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     * @return the aggregate converted to the column's data type
     */
    protected Object getAggregate(String rootName, DataColumn aColumn, NodeList dataElem)
        throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        // The column's raw aggregate string is converted through addObject, so it follows that
        // method's rules for the column type.
        return addObject(aColumn.getAggregate( rootName, dataElem ), aColumn);
    }

    /**
     * This method goes through the current table and gets a count for the cell
     *
     * @param rootName column to count for
     * @param aColumn the column that is trying to get the count total
     * @param dataElem the records that are being summed
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     * @return the count converted to the column's data type
     */
    protected Object getCount( String rootName, DataColumn aColumn, NodeList dataElem )
        throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        return addObject(aColumn.getCount( rootName, dataElem ), aColumn);
    }

    /**
     * This method goes through the current table and gets the unique values from that row
     *
     * @param aColumn the column that is trying to get the unique values
     * @param dataElem the records that are being examined
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     * @return the unique values as provided by the column
     */
    protected Object getUnique( DataColumn aColumn, NodeList dataElem )
        throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        // Unlike aggregate and count, the result is returned without type conversion.
        return aColumn.getUnique( dataElem );
    }

    /**
     * This method asks the column whether the given element belongs in the given row.
     *
     * @param aColumn the column that is being checked
     * @param theRow Current Row's value
     * @param theElement the record that is relevant for this calculation
     * @return true if the criteria desired to be in this row is met
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     */
    protected boolean isInThisRow( DataColumn aColumn, String theRow, Element theElement)
        throws NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        return aColumn.isInThisRow( dataTable, theRow, theElement );
    }

    /**
     * This method computes a percentage from the items in the row.
     *
     * @param aColumn the column that is trying to get the percent total
     * @param theRow the row that needs to get the results
     * @exception NumberFormatException for invalid formats/values
     * @exception IllegalArgumentException for illegal method parameters/arguments/values
     * @exception ClassNotFoundException class is not found
     * @exception IllegalAccessException for insufficient access
     * @exception InvocationTargetException invalid arguments/parameters passed to a method
     * @exception ParseException for invalid date/time formats/values
     * @return the percentage converted to the column's data type
     */
    protected Object getPercent(DataColumn aColumn, Vector theRow)
        throws 
            NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        return addObject( aColumn.getPercent( theRow ),aColumn);
    }

    /**
     * The method is found by name from the column's conversion settings. Its first parameter type
     * must be exactly theObject's class, since a wrapper like Long will not match a primitive long
     * parameter. It is invoked with tempClass as the target, which only works as intended for
     * static methods. A matching name with no parameters makes getParameterTypes()[0] throw.
     */
    protected Object convertData(DataColumn aColumn, Object theObject)
        throws ClassNotFoundException, IllegalArgumentException, 
               IllegalAccessException, InvocationTargetException
    {
        Object[] args = new Object[1];
        args[0] = theObject;
        //create Class variable
        Class tempClass = Class.forName(aColumn.getConversionClassName());
        //Using the Class, get all the methods that are offered
        Method[] methods = tempClass.getMethods();
        //Get the exact method called out in the XML
        for( int i = 0; i < methods.length; i++ )
        {
            if( methods[i].getName().equals( aColumn.getConversionMethod() ) )
            {
                //if the first parameter type matches the object's class
                if( methods[i].getParameterTypes()[0] == theObject.getClass() )
                {
                    //Invoke the Method and return the results
                    return methods[i].invoke( tempClass, args );
                }
            }
        }
        //if the method cannot be found, return a null
        return null;
    }

    /**
     * This method returns the Elements from the XML data that has the 
     * Records needed for this service
     *  
     * @param dataElem the Element with the main datachunk
     * @return null if there are no records
     */
    protected NodeList getRecords(Element dataElem)
    {
        // A null data element means no records, and null is returned rather than an empty list.
        if(dataElem == null)
        {
            return null;
        }
        Element mainElement = dataElem; //the Element with all the data
        // The tags describe a path from the outer element down to the record tag. Each step
        // follows only the first match.
        String[] tags = dataTable.getElementTag(); //this is the path to the 
                                                 //records.
        //go through the tags until the lowest tag is reached
        for(int i = 0; i < tags.length; i++)
        {
            if(i == tags.length - 1) //if last tag reached
            {
                // Only the last tag returns every matching element below the current one.
                return mainElement.getElementsByTagName(tags[i]); //return the list
            }
            else
            {
                //get the Elements belonging to the tag, 
                //set the first tag to the mainElem, 
                //and continue looping through
                mainElement = 
                    (Element)((Element)mainElement).
                                getElementsByTagName((String)tags[i]).item(0);
                //if there is a section of XML that is missing, return null
                if(mainElement == null)    
                {
                    // A missing level in the path ends the walk with null.
                    return null;
                }
            }
        }   //end for(int i = 0; i < tags.length; i++)
        // Reached only when the tag array is empty.
        return null;
    }   //end getRecords(Element) 

    /**
     * Returns whether columnIndex appears in columnsToFill. A null list means every column is
     * filled; an empty array means none is.
     */
    protected boolean isColumnToFill(int columnIndex, int[] columnsToFill)
    {
        // no list of columns means every column is filled
        if (columnsToFill == null)
        {
            return true;
        }
        
        for (int curCTFIndex = 0; curCTFIndex < columnsToFill.length; curCTFIndex++)
        {
            if (columnsToFill[curCTFIndex] == columnIndex)
            {
                return true;
            }
        }
        return false;

    }

    /**
     * This method occurs after the report is finished and adds on the 
     * data for the sum row
     *
     * @param aColumn the column that is trying to be totaled
     * @param dataVector the current data table rows that are used to provide information
     *      for some of the sum rows. (aka getTotalFromVector)
     * @param currentRow the current row being processed. Some rows need to reference
     *        data in their own row.
     * @return null if the calculation method is not known
     */
    protected Object processSpecialCell(
        DataColumn aColumn,
        Vector dataVector,
        Vector currentRow)
            throws 
                NumberFormatException, IllegalArgumentException, ClassNotFoundException, 
                IllegalAccessException, InvocationTargetException, ParseException
    {
        // Dispatches on the column's calculation method name. Names are matched exactly and
        // case-sensitively.
        String method = aColumn.getCalculationMethod();
        if( method.equals( "getDerive" ) )
        {
            return addObject(aColumn.getDerive( currentRow ),aColumn);
        }
        else if( method.equals( "getDifference" ) )
        {
            return addObject(
                aColumn.getDifference( dataElem, dataTable.getElementTag() ),
                aColumn);
        }
        else if( method.equals( "getPercent" ) )
        {
            return getPercent( aColumn, currentRow );
        }
        else if( method.equals( "getPercent2" ) )
        {
            return addObject(getPercent2( aColumn,
                            dataElem,
                            currentRow,
                            dataTable.getElementTag() ),
                            aColumn);
        }
        else if( method.equals( "getTotalHSMCost" ) ) 
        {
            return addObject(getTotalHSMCost(currentRow, aColumn), aColumn) ;
        }
        else if( method.equals( "getTapePercentUsage" ) ) 
        {
            return addObject(getTapePercentUsage(aColumn, currentRow), aColumn);
        }
        else if( method.equals( "getReference" ) )    
        {                                                                                            
            return addObject(aColumn.getReference( currentElementPool ), aColumn);        
        }        
        else if( method.equals( "getSum" ) )
        {
            return addObject(aColumn.getSum( getRecords( dataElem ) ), aColumn);
        }
        else if( method.equals( "getSumDerive" ) )
        {
            return addObject(aColumn.getSumDerive( getRecords( dataElem ) ), aColumn);
        }
        else if( method.equals( "getTotalFromVector" ) )
        {
            return addObject(aColumn.getTotalFromVector( dataVector ), aColumn);
        }
        else if( method.equals( "getValueFromDeriveDbName" ) )
        {
            return addObject(aColumn.getValueFromDeriveDbName( currentElementPool ), aColumn);
        }
        else if( method.equals( "sumUpErrors" ) )
        {
            return addObject(SfErrorSummaryFactory.sumUpErrors( currentElementPool, aColumn ), aColumn);
        }        
        else if( method.equals( "getValueInChildElement" ) )
        {
            return addObject(aColumn.getValueInChildElement( currentElementPool ), aColumn);
        }
        else if( method.equals( "sumValueInChildElements" ) )
        {
            return addObject(aColumn.sumValueInChildElements( currentElementPool ), aColumn);
        }
        else if( method.equals( "getValueFromXML" ) )
        {
            return addObject(aColumn.getValueFromXML( dataElem ), aColumn);
        }
        else if( method.equals( "isInThisRow" ) )
        {
            // This result is a Boolean and does not pass through addObject, unlike the other
            // branches.
            return new Boolean(isInThisRow( aColumn, currentRowLabel, currentElementPool));
        }
        else if ( method.equals( "appendZeroToGet4Digit" ) )
        {
            return addObject(appendZeroToGet4Digit(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "convertToKB" ) )
        {
            return addObject(convertToKB(aColumn, currentElementPool), aColumn);
        }
        else if ( method.equals( "convertToMB" ) )
        {
            return addObject(convertToMB(aColumn, currentElementPool), aColumn);
        }
        else if ( method.equals( "calcTrmTotal" ) )
        {
        	return addObject(calcTrmTotal(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "calcTrmFree" ) )
        {
        	return addObject(calcTrmFree(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "calcMigbFromCSZ" ) )
        {
            return addObject(calcMigbFromCSZ(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "calcMigFrom" ) )
        {
            return addObject(calcMigFrom(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "calcRecTo" ) )
        {
            return addObject(calcRecTo(currentElementPool, aColumn), aColumn);
        }
        else if ( method.equals( "calcTrmAllocatedTracks" ) )
        {
        	return addObject(calcTrmAllocatedTracks(currentElementPool, aColumn), aColumn);
        }           
        else if ( method.equals( "calcTrmAllocatedTracksFromCSZ" ) )
        {
        	return addObject(calcTrmAllocatedTracksFromCSZ(currentElementPool, aColumn), aColumn);
        }   
        else if ( method.equals( "calcTrmFreeTracks" ) )
        {
        	return addObject(calcTrmFreeTracks(currentElementPool, aColumn), aColumn);
        }   
        else if ( method.equals( "getReverseBooleanLogic" ) )
        {
        	return addObject(aColumn.getReverseBooleanLogic(currentElementPool),aColumn);
        }
        else if ( method.equals( "getMaskedValue" ) )
        {
        	return addObject(aColumn.getMaskedValue(currentElementPool),aColumn);
        }
        else if ( method.equals( "getTotalTracks" ) )
        {
        	return addObject(aColumn.getTotalTracks(currentElementPool),aColumn);
        }
        else
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Special row method not found: " + method, 4);
            // An unknown method name is logged, and the cell becomes null.
            return null;
        }
    }

    /**
     * Reads the first derive attribute of the current element and converts it with
     * Utilities.convertToKB. An empty or missing attribute fails to parse and yields "0".
     */
    public static String convertToKB(DataColumn aColumn, Element currentElementPool)
    {
        try
        {
            String[] sourceColumns = aColumn.getDeriveDbName();
            
            Double derivedYieldValue = Utilities.convertToKB(
                    new Double(currentElementPool.getAttribute(sourceColumns[0])));
            
            return derivedYieldValue.toString();
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in convertToKB:"; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        // Reached only after a non-number error, such as a missing derive name, has been logged.
        return "";
    }
    
    /**
     * The same rules as convertToKB apply, with the MB conversion.
     */
    public static String convertToMB(DataColumn aColumn, Element currentElementPool)
    {
        try
        {
            String[] sourceColumns = aColumn.getDeriveDbName();
            Double derivedYieldValue = Utilities.convertToMB(
                    new Double(currentElementPool.getAttribute(sourceColumns[0])));
            return derivedYieldValue.toString();
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in convertToMB:"; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return "";
    }
    
    /**
     * calculates the percentage of tape utilization based on capacity.
     * @param pColumn column naming the used-size and cartridge-count positions in the row
     * @param row the row holding the values
     * @return the formatted percentage
     */
    public static String getTapePercentUsage(DataColumn pColumn, Vector row)
    {            
      double dblCompactedSize = 0.0;
      double dblCapacity = 0.0;
      // Index 0 of the percent setting is the row position of the used size, and index 1 is the
      // cartridge count. Both are parsed as integers.
      String[]columnNums = pColumn.getPercent();
      try
      {
        if(columnNums != null && columnNums.length > 1)
        {
          Object o = row.get(Integer.parseInt(columnNums[0]));
          Object oName = row.get(0);
          Object oCartridgeCapy = row.get(Integer.parseInt(columnNums[1]));
                    
          // The capacity preference is matched by display name: the row label at index 0 plus "
          // (in megabyte)".
          String keyName = (String)oName + " (in megabyte)";
        
          HashMap albtm = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
          .getSection("PreferencesDlg_SpaceFinder_Module_Section", "PreferencesDlg_Tape_Capacity_Section");
          

          //look up the capacity preference for this tape type
          Iterator iter = albtm.keySet().iterator();
          String strSelectedItem = null;
          
          while (iter.hasNext()) 
          {
              String strName = (String)iter.next();
              PreferenceItem pi = (PreferenceItem)albtm.get(strName);
              String key = pi.getDisplayName(); 
              if( keyName.equals(key) )
              {
                strSelectedItem = (String)pi.getSelectedItem();
                break;
              }
          }
          
          // The cartridge cell must be a Long. Any other type throws a ClassCastException, which
          // is logged, and capacity stays 0.
          long cartridgeCnt = ((Long)oCartridgeCapy).longValue();
                 
          // A zero or negative count is treated as one cartridge, so capacity is never zero on
          // this path.
          if (cartridgeCnt <= 0){
            cartridgeCnt = 1;
          }
          
          if(null != strSelectedItem)          
            dblCapacity = Double.parseDouble(strSelectedItem) * cartridgeCnt;            
          else // if problem then use 1200 as default
            dblCapacity = 1200 * cartridgeCnt;
          
          // A used-size cell that is neither Double nor Long leaves the size at 0.
          if(o instanceof Double)
          {
            dblCompactedSize = ((Double)o).doubleValue();                
          }
          else if(o instanceof Long)
          {
            dblCompactedSize = ((Long)o).doubleValue();                 
          }
        }
        
      }
      catch(Exception e)
      { 
        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
        ls.logMessage("Error in getTapePercentUsage: " + e, 4);
      }
           
      // If the try block failed before capacity was set, the division is by 0.0, and the formatted
      // result is not a normal number. The ".00" pattern drops a leading zero, so 0.5 prints as
      // ".50".
      DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US));
      return df.format((dblCompactedSize/dblCapacity)*100);
    }
    public static String getTotalHSMCost(Vector row, DataColumn aColumn)
    {
      double cost = 0;
      
      try
      {
        int[] vectorIndices = aColumn.getVectorIndex();
       
        // Cells that are neither Double nor Long are skipped, and a failure partway through keeps
        // the sum so far.
        for(int i=0; i < vectorIndices.length; i++)
        {
          Object o = row.get(vectorIndices[i]);
                   
          if(o instanceof Double)
          {
            cost += ((Double)o).doubleValue();                
          }
          else if(o instanceof Long)
          {
            cost += ((Long)o).doubleValue();                 
          }
          
        }
      }
      catch(Exception e)
      { 
          LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
          ls.logMessage("Error in getTotalHSMCost: " + e, 4);
      }
      
      //get the cost per MB
     
     double dblCostPerMB = Double.parseDouble("0.03");
     
     // The preference overrides the 0.03 default when present. A non-numeric preference throws out
     // of this method, because it sits outside the try.
     String strCostPerMB = ((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
     .getPreference("PreferencesDlg_SpaceFinder_Module_Section","PreferencesDlg_System_Section","PreferencesDlg_Cost_Per_MB_HSM");
     
     if(null != strCostPerMB)
       dblCostPerMB = Double.parseDouble(strCostPerMB);
     
     DecimalFormat df  = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
     df.setMaximumFractionDigits(2);
     df.setMinimumFractionDigits(2);
     
     // For example, 1000 at 0.03 gives "30.00". It is then reparsed, so the method returns "30.0"
     // rather than the two-digit text.
     String strCost  = df.format(cost * dblCostPerMB);
          
      return Double.valueOf(strCost).toString();
    }
    /**
     * Calculates the total space of a TRM volume from its size and track geometry.
     * @param theElement parent XML element
     * @param theColumn column naming the source attributes
     * @return String
     */
    public static String calcTrmTotal(Element theElement, DataColumn theColumn)
    {
        try
        {
            String[] strSourceCol = theColumn.getDeriveDbName();
            // Index 0 is the cylinder count and index 1 the geometry. NumberFormatExceptions
            // inside doTrmTotal are already turned into 0.0 there.
            return Double.toString(doTrmTotal(theElement.getAttribute(strSourceCol[0]),theElement.getAttribute(strSourceCol[1])));
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in calcTrmTotal: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return "";
    }    

    /**
     * Method that appends zeros in the beginning of a string and makes it a 4-digit
     * @param theElement parent XML element
     * @param theColumn column naming the source attribute
     * @return String
     */
    public static String appendZeroToGet4Digit(Element theElement, DataColumn theColumn)
    {
        try
        {
            
            String[] strSourceCol = theColumn.getDeriveDbName();
            String strVolume = theElement.getAttribute(strSourceCol[0]);
            // The value is left-padded to four characters; for example, "7" becomes "0007". Longer
            // values are returned unchanged, and an empty attribute becomes "0000".
            while (strVolume.length()<4)
            {
                strVolume = "0"+strVolume;
            }
            return strVolume;
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in appendZeroToGet4Digit: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        // Reached only after an error, such as a missing derive name, has been logged.
        return "0000";
    }    
    
    /**
     * calculate and return TRM Total Allocated Tracks
     * @param theElement The relevant element
     * @param theColumn The column
     * @return A string of the total allocated tracks for a TRM Volume 
     */
    public static String calcTrmAllocatedTracks(Element theElement, DataColumn theColumn)
    {
    	try
        {
            String[] strSourceCol = theColumn.getDeriveDbName();
            // Index 2 is the allocated space and index 1 the track geometry.
            double  allocatedSpaceKB = Double.parseDouble(theElement.getAttribute(strSourceCol[2]));
            long   allocatedTracks = 0;
            String tempTrackGeo = theElement.getAttribute(strSourceCol[1]);
            // The geometry attribute holds a decimal integer. Its last two uppercase hex digits
            // form the map key. For example, 270 becomes "10E", which gives the key "0E". A value
            // below 16 has only one hex digit, so the substring call throws; the generic catch
            // logs it and the method returns null.
            String strTempTrackGeo = Integer.toString(Integer.parseInt(tempTrackGeo), 16).toUpperCase();
            String strTrackGeo = strTempTrackGeo.substring(strTempTrackGeo.length()-2, strTempTrackGeo.length() );
            // This value is used when the two-digit key is not in trmBytePerTrackMap.
            int intBytesPerTrack = 56664;
            if (trmBytePerTrackMap.containsKey(strTrackGeo))
            {
            	intBytesPerTrack = ((Integer)(trmBytePerTrackMap.get(strTrackGeo))).intValue();
            }
            // The cast truncates any partial track. For example, 113328 / 56664 gives 2, and
            // 113327 gives 1.
            allocatedTracks = (long)(allocatedSpaceKB/intBytesPerTrack);
            return Long.toString((long)(allocatedSpaceKB/intBytesPerTrack));
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in calcTrmAllocatedTracks: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return null;
    }
    
    /**
     * calculate and return TRM Total Allocated Tracks from a size
     * given in 2048-byte units
     * @param theElement The relevant element
     * @param theColumn The column
     * @return A string of the total allocated tracks for a TRM Volume 
     */
    public static String calcTrmAllocatedTracksFromCSZ(Element theElement, DataColumn theColumn)
    {
    	try
        {
            String[] strSourceCol = theColumn.getDeriveDbName();
            // The source attribute counts 2048-byte units, so it is scaled first. For example, 3
            // units become 6144 before the division by bytes per track.
            double  allocatedSpaceKB = ((double)2048)*Double.parseDouble(theElement.getAttribute(strSourceCol[2]));
            
            long   allocatedTracks = 0;
            String tempTrackGeo = theElement.getAttribute(strSourceCol[1]);
            // This key derivation is the same as in calcTrmAllocatedTracks: last two uppercase hex
            // digits of the decimal attribute. It fails the same way on values below 16.
            String strTempTrackGeo = Integer.toString(Integer.parseInt(tempTrackGeo), 16).toUpperCase();
            String strTrackGeo = strTempTrackGeo.substring(strTempTrackGeo.length()-2, strTempTrackGeo.length() );
            int intBytesPerTrack = 56664;
            if (trmBytePerTrackMap.containsKey(strTrackGeo))
            {
            	intBytesPerTrack = ((Integer)(trmBytePerTrackMap.get(strTrackGeo))).intValue();
            }
            allocatedTracks = (long)(allocatedSpaceKB/intBytesPerTrack);
            return Long.toString(allocatedTracks);
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in calcTrmAllocatedTracksFromCSZ: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return null;
    }
    
    
	/**
     * Method that Calculates the percentage of disk utilization
     * @param pColumn column naming the total-space attribute and used-space position
     * @param pElement containing XML data
     * @param row the row holding the used space
     * @param elementTags the tags leading to the records
     * @return String
     */
    public static String getPercent2(DataColumn pColumn, Element pElement, Vector row, String[] elementTags)
    {
    	// A null element or an empty record list gives an empty String instead of a percentage.
    	if(pElement == null)
        {
            return ""; //$NON-NLS-1$
        } 
        String[] derivedNums = null;
        // When the total-space attribute is empty, this starting value is what gets formatted, so
        // the result is "1.00".
        double dblPercent = 1;
        derivedNums = pColumn.getDeriveDbName();
        String[] percentNums = pColumn.getPercent();
        try
        {
            NodeList nlist = pElement.getElementsByTagName(elementTags[0]);
            if(nlist.getLength()<=0)
            {
                return ""; //$NON-NLS-1$
            }
            Element elem = (Element)nlist.item(0);
            String amount = elem.getAttribute(derivedNums[0]);
            if (!amount.equalsIgnoreCase("")) //$NON-NLS-1$
            {
                // The total is read from the first record only and converted to MB before
                // dividing.
                double dblTotalSpace = Utilities.convertToMB(amount);
                double dblUsedSpace = 0;
                // The used-space cell is found at the row position named by the first percent
                // entry. A cell of any other type counts as 0 used.
                Object o = row.get(Integer.parseInt(percentNums[0]));
                if( o instanceof Double )
                {
                    dblUsedSpace = ((Double)o).doubleValue();
                }
                else if( o instanceof Long )
                {   
                    dblUsedSpace = ((Long)o).doubleValue();
                }
                // For example, used 250 of 1000 MB gives 25, formatted as "25.00". A total of 0
                // gives a non-finite value.
                dblPercent = (dblUsedSpace/dblTotalSpace)*100;
            }
        }
        catch(Exception e)
        { 
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            ls.logMessage("Error in getPercent2: " + e, 4);
        }
        
        DecimalFormat df = new DecimalFormat(".00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
        
        return df.format(dblPercent);
    }
    
	/**
     * Method that Calculates the free tracks of a TRM volume.
     * @param theElement parent XML element
     * @param theColumn column naming the source attributes
     * @return String
     */
    public static String calcTrmFreeTracks(Element theElement, DataColumn theColumn)
    {
        try
        {
            String[] strSourceCol = theColumn.getDeriveDbName();
            double dblTotalTracks = 0;
            double dblAllocatedSpace = 0;
            long   freeTracks = 0;
            dblTotalTracks = Double.parseDouble(theElement.getAttribute(strSourceCol[0]));
            dblAllocatedSpace = Double.parseDouble(theElement.getAttribute(strSourceCol[2]));
            // Index 1 is the geometry attribute, index 0 the total tracks and index 2 the
            // allocated space. The geometry is turned into the same two-hex-digit key as
            // elsewhere.
            String tempTrackGeo = Integer.toString(Integer.parseInt(theElement.getAttribute(strSourceCol[1])), 16).toUpperCase();
            
	        String trackGeo = tempTrackGeo.substring(tempTrackGeo.length()-2, tempTrackGeo.length() );
			int intBytesPerTrack = 56664;
	        if (trmBytePerTrackMap.containsKey(trackGeo))
	        {
	        	intBytesPerTrack = ((Integer)(trmBytePerTrackMap.get(trackGeo))).intValue();
	        }
	        // Both terms are truncated to long separately. For example, total 100 with allocated
	        // 113328 at 56664 per track gives 100 - 2 = 98.
	        freeTracks = (long)dblTotalTracks - (long)(dblAllocatedSpace/intBytesPerTrack);
	        return Long.toString((long)dblTotalTracks - (long)(dblAllocatedSpace/intBytesPerTrack));
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in calcTrmAllocatedTracks: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return "0";
    }

    /**
     * Converts a 2048-unit size attribute to a plain count. An empty attribute gives "0"; for
     * example, "3" gives "6144". A non-integer value is logged and gives an empty String.
     */
    public static String calcMigbFromCSZ(Element newElem, DataColumn col) 
	{
	    try
	    {
	        //get a string array of the database locations. This is only one String though.
	        String[] dbName = col.getDeriveDbName();
	        String xyz="";
	        String sourceColumn1 = "";
	        long source1=0;
	        long source2=0;

    	    sourceColumn1 = newElem.getAttribute(dbName[0]);

	        if (sourceColumn1.length() == 0) {
	        	source1=0;
	        }
	        else {
	        	source1 = Long.parseLong(sourceColumn1);
	        }
	        	        
	        return Long.toString((2048*source1));
	    }
	    catch (NumberFormatException e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        ls.logMessage(e);
	        return "";
	    }
	    catch (Exception e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        String msg = "Error in calcMigbFromCSZ: "; //$NON-NLS-1$
	        ls.logMessage(msg + e, 4);
	    }
	    //just to keep the compiler from complaining
	    return "";
	}
    
    /**
     * Returns the second attribute only when the first is a non-zero integer, and an empty String
     * otherwise. This is the mirror of calcRecTo.
     */
    public static String calcMigFrom(Element newElem, DataColumn col) 
	{
	    try
	    {
	        //get a string array of the database locations.
	        String[] dbName = col.getDeriveDbName();
	        String xyz="";
	        String sourceColumn1 = "";
	        int source1=0;
	        String source2="";

    	    sourceColumn1 = newElem.getAttribute(dbName[0]);

	        if (sourceColumn1.length() == 0) {
	        	source1=0;
	        }
	        else {
	        	source1 = Integer.parseInt(sourceColumn1);
	        }
	          
	        source2 = newElem.getAttribute(dbName[1]);
	        	        
	        // An empty first attribute counts as 0, so the result is then empty.
	        return source1==0?"":source2;
	    }
	    catch (NumberFormatException e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        ls.logMessage(e);
	        return "";
	    }
	    catch (Exception e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        String msg = "Error in calcMigFrom: "; //$NON-NLS-1$
	        ls.logMessage(msg + e, 4);
	    }
	    //just to keep the compiler from complaining
	    return "";
	}
    /**
     * Returns the second attribute only when the first is empty or zero, and an empty String
     * otherwise.
     */
    public static String calcRecTo(Element newElem, DataColumn col) 
	{
	    try
	    {
	        //get a string array of the database locations.
	        String[] dbName = col.getDeriveDbName();
	        String xyz="";
	        String sourceColumn1 = "";
	        int source1=0;
	        String source2="";

    	    sourceColumn1 = newElem.getAttribute(dbName[0]);

	        if (sourceColumn1.length() == 0) {
	        	source1=0;
	        }
	        else {
	        	source1 = Integer.parseInt(sourceColumn1);
	        }
	          
	        source2 = newElem.getAttribute(dbName[1]);
	        	        
	        return source1==0?source2:"";
	    }
	    catch (NumberFormatException e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        ls.logMessage(e);
	        return "";
	    }
	    catch (Exception e) 
	    {
	        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
	        String msg = "Error in calcRecTo: "; //$NON-NLS-1$
	        ls.logMessage(msg + e, 4);
	    }
	    //just to keep the compiler from complaining
	    return "";
	}

	/**
     * Method that Calculates the free space of a TRM volume (total minus allocated).
     * @param theElement containing XML data
     * @param theColumn column naming the source attributes
     * @return String
     */
    public static String calcTrmFree(Element theElement, DataColumn theColumn)
    {
        try
        {
            String[] strSourceCol = theColumn.getDeriveDbName();
            
            // Free space = total (cylinders times bytes per track) minus the allocated attribute
            // at index 2. An unparsable allocated value makes the whole result "0".
            return Double.toString(doTrmTotal(theElement.getAttribute(strSourceCol[0]),theElement.getAttribute(strSourceCol[1]))
            						-Double.parseDouble(theElement.getAttribute(strSourceCol[2])));
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return "0";
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in calcTrmFree: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        return "0";
    }
    
    /**
     * Private method that uses "doubles" to make the calculation.
     * 
     * @param total number of tracks
     * @param hexGeoExt the track geometry value, looked up by its last two hex digits
     * @return double calculated value
     */
    private static double doTrmTotal(String total, String hexGeoExt)
    {
        try
        {
            double dblCylinders = Double.parseDouble(total);
            // The key derivation is shared with the track methods. A value below 16 makes
            // substring throw a non-NumberFormatException; it is logged and the method returns
            // 0.0.
            String strTrackGeo = Integer.toString(Integer.parseInt(hexGeoExt), 16).toUpperCase();
            String strHexGeoExt = strTrackGeo.substring(strTrackGeo.length()-2, strTrackGeo.length() );
            
			int intBytesPerTrack = 56664;
	        if (trmBytePerTrackMap.containsKey(strHexGeoExt))
	        {
	        	intBytesPerTrack = ((Integer)(trmBytePerTrackMap.get(strHexGeoExt))).intValue();
	        }
	        
            // Total = cylinders times bytes per track. For example, 10 at key "0F" gives 10 *
            // 56664 = 566640.
            return dblCylinders*intBytesPerTrack;
        }
        catch (NumberFormatException nfe)
        {
            // an unparsable value falls back to zero
            return 0.0;
        }
        catch (Exception e)
        {
            LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            String msg = "Error in doTrmTotal: "; //$NON-NLS-1$
            ls.logMessage(msg + e, 4);
        }
        //just to keep the compiler from complaining
        return 0.0;
    }

}
