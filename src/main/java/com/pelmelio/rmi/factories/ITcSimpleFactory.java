/*
 * Two parse callbacks: one takes an element name with SAX attributes, the other a name with text
 * data.
 */
package com.pelmelio.rmi.factories;

import org.xml.sax.Attributes;

public interface ITcSimpleFactory
{
    public void parse(String name, Attributes attributes) throws Exception;
    
    public void parse(String name, String data) throws Exception;
    
}
