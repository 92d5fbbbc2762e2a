package com.pelmelio.rmi.factories;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;

/**
 * Rebuilds the child elements of one streamed record, for example a Condition with its
 * Predicates, as a DOM element from the SAX callbacks that an ITcChildElementFactory receives.
 * The first element started is the root; newInstance starts over for the next record.
 */
public class ElementFactory
{
    private Document document;
    private Element root;
    private Element current;

    public ElementFactory()
    {
        newInstance();
    }

    /**
     * Drops what was built so far; each record gets its own document.
     */
    public void newInstance()
    {
        try
        {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (ParserConfigurationException e)
        {
            throw new IllegalStateException(e.toString());
        }
        root = null;
        current = null;
    }

    /**
     * Adds the element with all its attributes below the element still open, or as the root.
     */
    public void startElement(String qName, Attributes atts)
    {
        // Nodes are created by this record's document, since a DOM tree can only hold nodes made
        // by its own document.
        Element element = document.createElement(qName);
        for (int i = 0; i < atts.getLength(); i++)
        {
            element.setAttribute(atts.getQName(i), atts.getValue(i));
        }
        // With nothing open and a root already set, the element is built but never attached, so
        // getElement keeps returning the first root.
        if (current != null)
        {
            current.appendChild(element);
        }
        else if (root == null)
        {
            root = element;
            document.appendChild(root);
        }
        current = element;
    }

    /**
     * Closes the element last started.
     */
    public void endElemnt()
    {
        if (current != null)
        {
            Node parent = current.getParentNode();
            // The root's parent is the Document, not an Element, so closing the root leaves
            // current null, and further end calls do nothing.
            current = (parent instanceof Element) ? (Element) parent : null;
        }
    }

    /**
     * The root of what was built, or null when the record had no child elements.
     */
    public Element getElement()
    {
        return root;
    }
}
