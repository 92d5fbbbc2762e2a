package com.pelmelio.rmi.factories;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Factory to parse table and build table data.
 */
public interface TcTableFactoryInterface
{
    /**
     * Parses the table message from a doc element, and returns the table data.
     * 
     * @param element a doc element
     * @return the table data
     */
    public Vector parse(Element element);
}
