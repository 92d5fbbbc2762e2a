/*
 * Turns streamed XML elements into rows of typed values described by a DataTable. Each call to
 * parse(Attributes) walks the table's columns in order and reads one attribute per column, falling
 * back to the column's first derive name. It converts each value with getValueObject according to
 * the column's data type string, and appends the row Vector to the shared data Vector.
 * getValueObject can route numeric values through convertData, which reflectively calls a named
 * conversion method on a named class. The constructor creates the empty data Vector, and getData
 * returns every row accumulated so far in arrival order.
 */
package com.pelmelio.rmi.factories;

import com.pelmelio.framework.lang.SRMClientDate;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.framework.lang.SearchPercent;
import com.pelmelio.lang.TCDay;
import com.pelmelio.lang.TCMonth;
import com.pelmelio.lang.TCTime;
import com.pelmelio.lang.TCYear;
import com.pelmelio.util.XMLUtilities;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import org.xml.sax.Attributes;

public class TcMetaDataFactory extends TcStreamingTableFactory
{
    /**
     * Copied from the DataTable at construction; stays "" only until the constructor body runs.
     */
    private String tableName = "";

    public TcMetaDataFactory(Object parserObject)
    {
        this(parserObject, false);
    }

    public TcMetaDataFactory(Object parserObject, boolean isDefault)
    {
        super(parserObject, isDefault);
        // put the name of the table into variable
        this.tableName = ((DataTable) parserObject).getTableName();
        // Starts empty so parse can append one row per element; nothing here clears it, so rows
        // accumulate across calls.
        this.data = new Vector();
    }

    /**
     * Loads the conversion class by name and scans its public methods for one named by
     * getConversionMethod whose first parameter type equals the value's runtime class. The first
     * such method is invoked with the value as its single argument and its result returned. With
     * no match the result is null, so a converted long column, for example, yields a null row
     * entry.
     */
    protected Object convertData(DataColumn column, Object valueObject) throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException
    {
        Class clazz = Class.forName(column.getConversionClassName());
        Method[] ms = clazz.getMethods();
        Object[] parameters = new Object[1];
        parameters[0] = valueObject;

        for (int i = 0; i < ms.length; i++)
        {
            // Matching uses class equality, so a method declared to take primitive long or Number
            // is not chosen for a Long value.
            if (ms[i].getName().equals(column.getConversionMethod()) && ms[i].getParameterTypes()[0] == valueObject.getClass())
            {
                return ms[i].invoke(clazz, parameters);
            }
        }
        return null;
    }

    public Object getData()
    {
        return data;
    }

    public String getTableName()
    {
        return tableName;
    }

    /**
     * Dispatches on the column's data type string and returns a typed object. Types it does not
     * recognise, and date-like types given an empty string, fall through to the final return with
     * the raw string, so "" in a TCDate column comes back as "".
     */
    protected Object getValueObject(String value, DataColumn tc) throws NumberFormatException, IllegalArgumentException, ClassNotFoundException,
            IllegalAccessException, InvocationTargetException, ParseException
    {
        if (tc.getDataType().equals("String"))
        {
            return XMLUtilities.checkAndReplaceXmlErValue(value);
        }
        else if (tc.getDataType().equals("long"))
        {
            Long i = null;
            if (tc.hasConversionMethod())
            {
                // On this path a non-numeric or null value throws NumberFormatException out of
                // parse, unlike the plain path below, which falls back to 0.
                i = (Long) convertData(tc, new Long(value));
            }
            else
            {
                try
                {
                    i = new Long(value);
                }
                catch (NumberFormatException ne)
                {
                    // Any unparsable text, including null, becomes 0; for example "12a" gives 0L.
                    i = new Long(0);
                }
            }
            return i;
        }
        else if (tc.getDataType().equals("double"))
        {
            // The explicit null check is needed because new Double(null) throws
            // NullPointerException, which the NumberFormatException handlers below would not
            // catch.
            if (value == null)
            {
                return new Double(0);
            }
            else
            {
                Double i = null;
                if (tc.hasConversionMethod())
                {
                    try
                    {
                        i = (Double) convertData(tc, new Double(value));
                    }
                    catch (NumberFormatException ne)
                    {
                        // A bad number falls back to 0 here too, but exceptions from the
                        // reflective call itself, such as InvocationTargetException, still
                        // propagate.
                        i = new Double(0);
                    }
                }
                else
                {
                    try
                    {
                        i = new Double(value);
                    }
                    catch (NumberFormatException ne)
                    {
                        i = new Double(0);
                    }
                }
                return i;
            }
        }
        else if (tc.getDataType().equals("boolean"))
        {
            // Booleans are normalised to the strings "Y" and "N", not to Boolean. Matching is
            // case-sensitive: "true" or "Y" gives "Y" and "false" or "N" gives "N". Numbers 1 and
            // 0 map to "Y" and "N", any other number such as "5" is returned unchanged, and null
            // or non-numeric text such as "TRUE" ends at "N".
            if (value != null)
            {
	            if (value.equals("true") || value.equals("Y")) 
	            {
	                return "Y"; 
	            }
	            else if (value.equals("false") || value.equals("N")) 
	            {
	                return "N"; 
	            }
	            else
	            {
	                try
	                {
	                    Long i = new Long(value);
	                    // Unboxes the Long for comparison.
	                    if (i == 1)
	                    {
	                        return "Y";
	                    }
	                    else if (i == 0)
	                    {
	                        return "N";
	                    }
	                    return value;
	                }
	                catch (NumberFormatException ce)
	                {
	                }
                }
            
            }
            return "N";
        }
        else if (tc.getDataType().equals("int"))
        {
            Integer iWm = null;
            try
            {
                // A null or out-of-range value such as "3000000000" makes the Integer constructor
                // throw NumberFormatException, so both become 0.
                iWm = new Integer(value);
            }
            catch (NumberFormatException ne)
            {
                iWm = new Integer(0);
            }
            return iWm;
        }
        else if (tc.getDataType().equals("Percent"))
        {
            Float output = null;
            if (tc.hasConversionMethod())
            {
                // As in the long branch, a bad value throws out of parse when a conversion method
                // is configured.
                output = (Float) convertData(tc, new Float(value));
            }
            else
            {
                try
                {
                    output = new Float(value);
                }
                catch (NumberFormatException withoutPercentSign)
                {
                    try
                    {
                        // Fall back to parsing as a double
                        output = new Float((new Double(value)).floatValue());
                    }
                    catch (Exception newerEx)
                    {
                        //0 should be value by default
                        output = new Float(0);
                    }
                }
                catch (Exception newerEx2)
                {
                    //0 should be value by default
                    output = new Float(0);
                }
            }
            
            return output;
        }
        else if (tc.getDataType().equals("TCDate"))
        {
            // A null date becomes the epoch and a dash selects the pattern: "yyyy-MM-dd" with a
            // dash, otherwise "yyyyMMdd". A value neither pattern can start parsing throws
            // ParseException out of parse.
            if (value == null)
            {
                return new SRMClientDate(new Date(0));
            }
            else if (value.length() > 0)
            {
                if (value.indexOf("-") != -1)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Parsing in GMT fixes the instant to midnight UTC; the TCDay, TCMonth and
                    // TCYear branches below use the JVM default zone instead.
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    return new SRMClientDate(sdf.parse(value));
                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    return new SRMClientDate(sdf.parse(value));
                }
            }
        }
        else if (tc.getDataType().equals("TCDateTime"))
        {
            if (value == null)
            {
                // Unlike TCDate, a missing date-time stays null instead of becoming the epoch.
                return null;
            }
            else if (value.length() > 0)
            {
                // Strip off the mS from the date time so that it parse correctly
                if (value.indexOf("-") != -1)
                {
                    if (value.indexOf(".") != -1)
                    {
                        // Keeps only the text before the first '.', so "yyyy-MM-dd HH:mm:ss.SSS"
                        // is reduced to the seconds pattern; the compact branch below does no such
                        // trimming.
                        value = value.substring(0, value.indexOf("."));
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    return new SRMClientDateTime(sdf.parse(value));
                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    return new SRMClientDateTime(sdf.parse(value));
                }
            }
        }
        else if (tc.getDataType().equals("TCDay"))
        {
            if (value == null)
            {
                return new TCDay(new Date(0));
            }
            else if (value.length() > 0)
            {
                if (value.indexOf("-") != -1)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    return new TCDay(sdf.parse(value));
                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    return new TCDay(sdf.parse(value));
                }
            }
        }
        else if (tc.getDataType().equals("TCTime"))
        {
            if (value == null)
            {
                return new TCTime(new Date(0));
            }
            else if (value.length() > 0)
            {
                if (value.indexOf(":") != -1)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                    // Parsing starts at index 11, skipping a leading "yyyy-MM-dd " of 11
                    // characters. A bare "HH:mm:ss" value has nothing at that index, and on
                    // failure this parse overload returns null rather than throwing, so TCTime
                    // receives null. Values without ':' fall through and return the raw string.
                    return new TCTime(sdf.parse(value, new ParsePosition(11)));
                }
            }
        }
        else if (tc.getDataType().equals("TCMonth"))
        {
            if (value == null)
            {
                return new TCMonth(new Date(0));
            }
            else if (value.length() > 0)
            {
                if (value.indexOf("-") != -1)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // Same dash rule as TCDate, but parsed in the default time zone.
                    return new TCMonth(sdf.parse(value));
                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    return new TCMonth(sdf.parse(value));
                }
            }
        }
        else if (tc.getDataType().equals("TCYear"))
        {
            if (value == null)
            {
                return new TCYear(new Date(0));
            }
            else if (value.length() > 0)
            {
                if (value.indexOf("-") != -1)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                    // Same dash rule as TCDate, but parsed in the default time zone.
                    return new TCYear(sdf.parse(value));
                }
                else
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    return new TCYear(sdf.parse(value));
                }
            }
        }
        else if (tc.getDataType().equals("SearchPercent"))
        {
            // Mirrors the Percent branch, including the null-to-0 fallback, but wraps the
            // resulting Float in a SearchPercent.
            SearchPercent spOutput = null;
            if (tc.hasConversionMethod())
            {
                Float fOutput = ((Float) convertData(tc, new Float(value)));
                spOutput = new SearchPercent(fOutput);
            }
            else
            {
                try
                {
                    spOutput = new SearchPercent(new Float(value));
                }
                catch (NumberFormatException withoutPercentSign)
                {
                    try
                    {
                        // Fall back to parsing as a double
                        Float fOutput = new Float((new Double(value)).floatValue());
                        spOutput = new SearchPercent(fOutput);
                    }
                    catch (Exception newerEx)
                    {
                        //0 should be value by default
                        spOutput = new SearchPercent(new Float(0));
                    }
                }
                catch (Exception newerEx2)
                {
                    //0 should be value by default
                    spOutput = new SearchPercent(new Float(0));
                }
            }
            
            return spOutput;
        }
        
        // Reached for unrecognised data types and for empty date values.
        return value;
    }

    /**
     * Builds one row per call, with one entry per column in column order, so position i in every
     * row always holds column i. A null value that survives the derive fallback is still passed
     * on, and each data type decides its null result as above.
     */
    public void parse(Attributes atts) throws Exception
    {
        // Based on the passed in value object do the following:
        // Retrieve the list of data columns from it
        Vector columns = ((DataTable) parserObject).getDataColumns();
        // Place the new pulled out data into the final vector
        Vector tempObject = new Vector();
        int i, columnLen;
        // The column count is read once, before the loop.
        for (i = 0, columnLen = columns.size(); i < columnLen; i++)
        {
            // For each of the columns retrieve the db name column
            DataColumn tc = (DataColumn) columns.elementAt(i);
            
            // Get the value from the attributes that correspond to this column name
            String value = atts.getValue(tc.getDbName());
            //Handles the case where you need to read from a different parameter and assign to your parameter
            if (value == null)
            {
                // Only the first derive name is consulted; further entries are ignored.
                String[] deriveParam = tc.getDeriveDbName();
                if (deriveParam != null && deriveParam.length > 0)
                {
                    value = atts.getValue(tc.getDeriveDbName()[0]);
                }
            }
            // Convert the string value into the column's data type
            Object valueObject = getValueObject(value, tc);
            
            // Add the data to a list of column that the value can be found at.
            tempObject.addElement(valueObject);
        }
        ((Vector) data).addElement(tempObject);
    }

    /**
     * Copies the table's element tags in order into a new list, unless the parser object is itself
     * a List, in which case that List is returned as is.
     */
    public List getAllElementName()
    {
        String[] tagNames = ((DataTable) parserObject).getElementTag();
        List elementNames = new ArrayList();

        if (parserObject instanceof List)
        {
            // return the list as is
            return (List) parserObject;
        }
        else
        {
            for (int i = 0; i < tagNames.length; i++)
            {
                elementNames.add(tagNames[i]);
            }
        }

        return elementNames;
    }
}
