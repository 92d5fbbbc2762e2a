/*
 * Reads an integer from the "token" attribute of a parsed element and stores it as data, replacing
 * any earlier value. A missing attribute throws, and parserObject, given as a String or List,
 * supplies the element names.
 */
package com.pelmelio.rmi.factories;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class TcSecurityTokenFactory extends TcStreamingTableFactory
{
    private String tableName = "";

    public TcSecurityTokenFactory(String name, Object parserObject)
    {
        super(parserObject);
        this.tableName = name;
    }

    public Object getData()
    {
        return data;
    }

    public String getTableName()
    {
        return tableName;
    }

    public void parse(Attributes atts) throws Exception
    {
        // Check if attribute contains security token
        String tokenValue = atts.getValue("token");
        if (null == tokenValue)
        {
            throw new Exception("SecurityToken not returned.");
        }
        
        // A non-integer token throws NumberFormatException from the Integer constructor, leaving
        // the previous data in place.
        data = new Integer(tokenValue);
    }

    /**
     * A List parser object is returned itself, a String becomes a one-element list, and any other
     * type yields an empty list.
     */
    public List getAllElementName()
    {
        List elementNames = new ArrayList();

        if (parserObject instanceof List)
        {
            // return the list as is
            return (List) parserObject;
        }
        else if (parserObject instanceof String)
        {
            elementNames.add((String) parserObject);
        }

        return elementNames;
    }
}
