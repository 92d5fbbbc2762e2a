/*
 * Replaces placeholders written as <&NAME> in text with values. For a table row, it checks with
 * the metadata service that the table supports interpolation and asks it for the table's keywords.
 * It then reads each keyword's column from the row, optionally passes the value through a
 * reflective static transform, and adds a counter for <&AUTO_INCREMENT> and <&DDI>. A separate
 * entry point fills <&NOW> and <&TODAY> from the current time. Both paths build a map from
 * placeholder to value and pass it to one shared replace step. Failures for a keyword are logged
 * and skipped, so that placeholder stays in the text.
 */
package com.pelmelio.mgmt.proactivity;

import com.pelmelio.lang.AbstractTable;
import com.pelmelio.lang.TCDate;
import com.pelmelio.lang.TCDateTime;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProActivityKeywordInterpolator {

    private final static String FIL_SIZE_BYT="fil_size_byt";

    /**
     * Three prefixed column names that addReplacementForKeyword reads from the plain fil_size_byt
     * column instead.
     */
    private final static String CPB_FIL_SIZE_BYT="*.CB."+FIL_SIZE_BYT;
    private final static String KB_FIL_SIZE_BYT=".KB."+FIL_SIZE_BYT;
    private final static String MB_FIL_SIZE_BYT=".MB."+FIL_SIZE_BYT;

	
	/**
	 * Any failure in getting or asking the metadata service is logged and yields false, so an
	 * unreachable service reads as no support; only a null name throws.
	 */
	public static boolean tableSupportsKeywordInterpolation(String tabName) {
    	boolean result = false;
    	if (null == tabName) {
       	   throw new IllegalArgumentException("tried to lookup keyword support on a null table name");
    	}
    	
        try {
		    MetadataService metaData = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		    result = metaData.tableSupportsKeywordInterpolation(tabName);
		} catch (Exception e) {
		   logException(e);
		}
        return result;
    }
	
    public static String interpolateKeywordsForTableRow(String keywordedText, String tabName, AbstractTable table, int row,int Counter) throws IllegalArgumentException {        
       if (!tableSupportsKeywordInterpolation(tabName)) {
    	   throw new IllegalArgumentException(tabName+" does not support ProActivity Interpolation");
       }
       
       List keywordList = getKeywordListForTable(tabName);
       
       Map substitutionMap = new HashMap();
       
       for (Iterator i2 = keywordList.iterator(); i2.hasNext();) {
    	   ProActivityKeyword keyWord = (ProActivityKeyword)i2.next();
    	   try {
    		   addReplacementForKeyword(substitutionMap, keyWord, table, row);
    	   } catch (Exception e) {
    		   logException(new Exception("Error finding replacement for keyword "+keyWord.getName()+" "+e.toString()));
    	   }
       }
       // Put after the keyword loop, so these entries override a metadata keyword of the same
       // name; with Counter 7 both <&AUTO_INCREMENT> and <&DDI> become 7.
       substitutionMap.put("<&AUTO_INCREMENT>", Integer.toString(Counter));
       // DDI is also substituted with the counter.
       substitutionMap.put("<&DDI>", Integer.toString(Counter));
       return replaceStringsInText(substitutionMap, keywordedText);
    }

    private static String replaceStringsInText(Map substitutionMap,String textWithKeyWords) {
        String beingWorkedOn = textWithKeyWords;
        for(Iterator i = substitutionMap.keySet().iterator(); i.hasNext(); ) {
        	String keyWord =(String)i.next();
        	try {
        		// Each key is used as a regular expression and each value as a replacement string.
        		// A null value, such as an empty column, throws here and is logged, leaving that
        		// placeholder in place. Replacements run in HashMap iteration order, which is not
        		// fixed.
        		String replacement = escapeBackslashesIn(substitutionMap.get(keyWord).toString());
        		beingWorkedOn = beingWorkedOn.replaceAll(keyWord,replacement);
        	} catch (Exception e) {
        		// if something goes wrong move on, don't do the replacement
        		logException(new Exception("Error performing replacement for keyword "+keyWord+" "+e.toString()));
        	}
        }
        return beingWorkedOn;
    }
    
    /**
     * Makes text literal for replaceAll by doubling each backslash and prefixing each dollar sign
     * with one, so C:\a$1 becomes C:\\a\$1 and is inserted as C:\a$1 instead of as group 1.
     */
    private static  String escapeBackslashesIn(String possiblyBackslashedText) {
    	StringBuffer result = new StringBuffer();
    	for (int i=0;i< possiblyBackslashedText.length(); ++i) {
    		char c = possiblyBackslashedText.charAt(i);
    		if ('\\' == c) {
    			result.append(c);
    			result.append(c);
    		} else if ('$' == c) {
    			// '$' would otherwise be read as a group reference
    			result.append('\\');
    			result.append(c);
    		} else {
    			result.append(c);
    		}
    	}
    	return result.toString();
    }
    private static List getKeywordListForTable(String tabName) {       
        List keywordList = null;
        try {
           MetadataService metaData = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
           keywordList = metaData.getKeywordListForTable(tabName);
        } catch (Exception e) {
           logException(e);
        }
        return keywordList;
    }

    private static void addReplacementForKeyword(Map substitutionMap, ProActivityKeyword keyWord, AbstractTable table, int row)
        throws Exception 
    {
    	Object value = null;
    	StringBuffer sb = new StringBuffer();
    	sb.append(keyWord.getColumnName());
    	// These prefixed column names are all read from the plain fil_size_byt column. The check
    	// tests three distinct names.
    	if( sb.toString().equals(MB_FIL_SIZE_BYT) ||
    		sb.toString().equals(KB_FIL_SIZE_BYT) ||
    		sb.toString().equals(CPB_FIL_SIZE_BYT)) {
    		sb.delete(0, sb.length());
    		sb.append(FIL_SIZE_BYT);
    	}
    	// A column name equal to KB_FIL_SIZE_BYT, for example, becomes fil_size_byt before the row
    	// lookup; any other name is used as given.
    	value = table.getValueAt(row, sb.toString());
        
        String dataConversionClass = keyWord.getTransformClass();
        String dataConversionMethod = keyWord.getTransformMethod();
        
        if ((null != dataConversionClass)&&(null != dataConversionMethod)) {
    	   value = convertData(dataConversionClass,dataConversionMethod,value);
        }
        // The key wraps the keyword name as <&name>, the same form as the literal AUTO_INCREMENT
        // and DDI keys.
        substitutionMap.put("<&"+keyWord.getName()+">", value);
    }
    
    private static Object convertData(String className, String methodName, Object input) 
    throws ClassNotFoundException, IllegalArgumentException, IllegalAccessException,
           InvocationTargetException, NoSuchMethodException 
    {
        if ((null == className)||(null == methodName)) {
            throw new IllegalArgumentException("Attempt to transform data with null transformation.");
        }
        
        if (null == input) {
            throw new IllegalArgumentException("Attempt to transform null data.");
        }
        
    	Class transFormerClass = Class.forName(className);
        // Only a public method whose single parameter type is exactly the input's runtime class is
        // found; one declared for a supertype such as Object is not.
        Method transFormerMethod = 
              transFormerClass.getMethod(methodName,input.getClass());
        
        // The class object is passed as receiver, which invoke ignores for a static method.
        Object result = transFormerMethod.invoke(transFormerClass, input);
        return result;
    }

    public static String interpolateDataIndependentKeywords(String keywordedText) {
        // grab the current date and time

        Map substitutionMap = new HashMap();


        
        java.util.Date now = new java.util.Date();
        
         // Both values come from one Date, so NOW and TODAY describe the same instant.
         substitutionMap.put("<&NOW>", (new TCDateTime(now)).toScriptFormatString());
         substitutionMap.put("<&TODAY>",(new TCDate(now)).toScriptFormatString());
         return replaceStringsInText(substitutionMap, keywordedText);

    }

    /**
     * Prints the stack trace instead when the log service lookup returns null.
     */
    private static void logException(Exception e) {
        LogService ls = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");

        if (null != ls) {
            ls.logMessage(e);
        } else {
            // if all else fails print it rather than swallowing the exception
            e.printStackTrace();
        }
    }

}
