/*
 * Callbacks for the start of a named child element (with its SAX attributes), its end, and a
 * record-completion signal.
 */
package com.pelmelio.rmi.factories;

import org.xml.sax.Attributes;

public interface ITcChildElementFactory
{
    public void startChildElement(String name, Attributes attributes) throws Exception;
    
    public void endChildElement(String name) throws Exception;
    
    public void recordProcessComplete() throws Exception;
}
