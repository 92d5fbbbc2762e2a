/*
 * Captures the "reason" attribute of a response element as the sole entry of a new Vector stored
 * in data. parse(name, atts) forwards only elements named "Record", and the text-data overload
 * always throws. Element names come from parserObject, either a String or a List.
 */
package com.pelmelio.rmi.factories;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.Attributes;

public class TcSimpleFactory extends TcStreamingTableFactory implements ITcSimpleFactory
{
    private String factoryKeyName;

    public TcSimpleFactory(Object parserObject)
    {
        super(parserObject);
    }

    public Object getData()
    {
        return data;
    }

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

    /* (non-Javadoc)
     * @see com.pelmelio.rmi.factories.TcStreamingTableFactory#getTableName()
     */
    public String getTableName()
    {
        // This factory has no table name, so callers get null rather than "".
        return null;
    }

    public void parse(Attributes atts) throws Exception
    {
        // Check if response contains a reason
        String errorReason = atts.getValue("reason");
        // A missing reason throws before data is touched, so any earlier result is kept.
        if (null == errorReason)
        {
            throw new Exception("No Response reason returned.");
        }

        // A fresh Vector on each call means a later Record replaces the earlier reason instead of
        // adding to it.
        Vector data = new Vector();
        data.add(errorReason);
        this.data = data;
    }

    /* (non-Javadoc)
     * @see com.pelmelio.rmi.factories.ITcSimpleFactory#parse(java.lang.String, org.xml.sax.Attributes)
     */
    public void parse(String name, Attributes atts) throws Exception
    {
        // Exact, case-sensitive match; elements with any other name are silently ignored.
        if (name.equals("Record"))
        {
            parse(atts);
        }
    }

    /* (non-Javadoc)
     * @see com.pelmelio.rmi.factories.ITcSimpleFactory#parse(java.lang.String, java.lang.String)
     */
    public void parse(String name, String data) throws Exception
    {
        // Text content is never accepted by this factory.
        throw new UnsupportedOperationException();
    }
}
