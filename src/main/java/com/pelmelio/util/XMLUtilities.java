package com.pelmelio.util;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Builds the body elements of a request: method parameters
 * (&lt;MethodParameter name=".." type=".."&gt;value&lt;/MethodParameter&gt;),
 * predicates and conditions. The elements of one instance are made in one
 * document, so they can be nested in each other; a request imports them.
 */
public class XMLUtilities
{
    /**
     * Created on the first call to the static createMethodParameter and kept from then on. Every
     * static caller's elements belong to its document.
     */
    private static XMLUtilities sharedInstance = null;

    /**
     * Elements from this document must be imported with importNode before they can be placed in
     * another document.
     */
    private Document document = null;

    /**
     * Leaves the document null, so that every create method returns null, when
     * no parser can be had.
     */
    public XMLUtilities()
    {
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * An empty Condition element.
     */
    public Element createConditon()
    {
        if (null == document)
        {
            return null;
        }
        return document.createElement("Condition");
    }

    /**
     * A Condition holding one Predicate built from the map.
     */
    public Element createCondition(Map predicateMap)
    {
        Element condition = createConditon();
        if (null != condition)
        {
            // createPredicate returns null only when document is null, and a non-null condition
            // already rules that out.
            condition.appendChild(createPredicate(predicateMap));
        }
        return condition;
    }

    /**
     * A Condition that all the predicates, one built from each map of the
     * list, must meet.
     */
    public Element createConditionWithAllPredicates(List predicateMaps)
    {
        Element condition = createConditon();
        if (null != condition)
        {
            condition.setAttribute("logicalOperator", "and");
            // A null list throws. An empty list gives an "and" Condition with no predicates.
            for (int i = 0; i < predicateMaps.size(); i++)
            {
                condition.appendChild(createPredicate((Map) predicateMaps.get(i)));
            }
        }
        return condition;
    }

    /**
     * A Predicate with each entry of the map (valueName, operator, operand1,
     * ...) as an attribute.
     */
    public Element createPredicate(Map predicateMap)
    {
        if (null == document)
        {
            return null;
        }
        Element predicate = document.createElement("Predicate");
        // Keys must be Strings or the cast throws. A null value becomes an empty attribute.
        Iterator it = predicateMap.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            Object value = predicateMap.get(key);
            predicate.setAttribute(key, null == value ? "" : value.toString());
        }
        return predicate;
    }

    /**
     * A MethodParameter whose "value" entry is its text and whose other entries
     * (name, type) are its attributes; a list parameter has no value and takes
     * its members as children.
     */
    public Element createMethodParameter(Map parameterMap)
    {
        return createMethodParameter(parameterMap, false);
    }

    /**
     * With buildAllNullRecordFilter, the value is a text of lines (a script or
     * a deck of control cards) whose empty lines, null records, are dropped.
     */
    public Element createMethodParameter(Map parameterMap, boolean buildAllNullRecordFilter)
    {
        if (null == document)
        {
            return null;
        }
        Element parameter = document.createElement("MethodParameter");
        Iterator it = parameterMap.keySet().iterator();
        while (it.hasNext())
        {
            String key = (String) it.next();
            Object value = parameterMap.get(key);
            // The "value" entry never becomes an attribute. A null value adds no text node at all,
            // rather than an empty one.
            if (key.equals("value"))
            {
                if (null != value)
                {
                    String text = value.toString();
                    if (buildAllNullRecordFilter)
                    {
                        // Example: "A\n\n\nB" becomes "A\nB", and "\r\n\r\nX" becomes "X". A run
                        // of empty lines keeps the first line ending. A line holding only blanks
                        // is not empty and is kept.
                        text = text.replaceAll("(\r?\n)(\r?\n)+", "$1").replaceAll("^(\r?\n)+", "");
                    }
                    parameter.appendChild(document.createTextNode(text));
                }
            }
            else
            {
                parameter.setAttribute(key, null == value ? "" : value.toString());
            }
        }
        return parameter;
    }

    /**
     * A MethodParameter made in a document shared by all static callers.
     */
    public static synchronized Element createMethodParameter(String name, String type, String value)
    {
        if (null == sharedInstance)
        {
            // If the parser cannot be made on the first call, the shared instance keeps a null
            // document, and every later call returns null without trying again.
            sharedInstance = new XMLUtilities();
        }
        if (null == sharedInstance.document)
        {
            return null;
        }
        Element parameter = sharedInstance.document.createElement("MethodParameter");
        parameter.setAttribute("name", name);
        parameter.setAttribute("type", type);
        if (null != value)
        {
            parameter.appendChild(sharedInstance.document.createTextNode(value));
        }
        return parameter;
    }

    /**
     * Parses a filter condition written as XML text into an element of this
     * instance's document; null when the text is no XML.
     */
    public Element createXMLFilterConditionElementFromString(String conditionXml)
    {
        try
        {
            // A new parser is built for each call.
            Document parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(conditionXml)));
            // The deep import copies the whole tree into this instance's document, so the result
            // can be appended to this instance's other elements. If document is null, the call
            // throws and the catch returns null.
            return (Element) document.importNode(parsed.getDocumentElement(), true);
        }
        catch (Exception e)
        {
            logException(e);
            return null;
        }
    }

    /**
     * Replaces the characters that XML cannot carry (control characters other
     * than tab, new line and carriage return) in a value from a server reply
     * with blanks; null stays null.
     */
    public static String checkAndReplaceXmlErValue(String value)
    {
        if (null == value)
        {
            return null;
        }
        return value.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\uFFFE\\uFFFF]", " ");
    }

    /**
     * The node written as XML text, without an XML declaration.
     */
    public static String toXMLString(Node node)
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The text can then be placed inside another XML text. A failed transform is logged
            // and gives null.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            return writer.toString();
        }
        catch (Exception e)
        {
            logException(e);
            return null;
        }
    }

    private static void logException(Exception e)
    {
        // With no log service registered, the trace goes to standard error.
        LogService log = (LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE);
        if (null != log)
        {
            log.logMessage(e);
        }
        else
        {
            e.printStackTrace();
        }
    }
}
