/*
 * Holds a fixed XML Condition fragment as text and hands it out as a parsed DOM Element.
 * Subclasses implement getAltCondition(boolean) by passing one of their strings to getAltXML.
 * getAltXML parses the string and returns its root element. If configuration or parsing fails, it
 * logs the problem and returns null instead.
 */
package com.pelmelio.framework.filters.altcondition;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class AlternateConditionBase 
{
	/**
	 * In the subclasses shown, true picks a negated form of the condition where one exists.
	 */
	public abstract Element getAltCondition(boolean b);
	
	protected Element getAltXML(String cond)
	{
		Document doc = null;
		try {

			// Each call makes a new factory, parser and Document, so calls share no parser state.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// reject DOCTYPE declarations so no external entities are resolved
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(new InputSource(new StringReader(cond)));

		} catch (ParserConfigurationException e) {
			// If the parser does not support the feature set above, setFeature throws
			// ParserConfigurationException. It is caught here, so the method returns null rather
			// than parse without the restriction.
			LogService log = (LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService");
			log.logMessage(e);
			return null;
		} catch (FactoryConfigurationError ex) {
			LogService log = (LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService");
			log.logMessage(ex.toString(), 1);
			return null;
		} catch (SAXException e) {
			LogService log = (LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService");
			log.logMessage(e);
			return null;
		} catch (IOException e) {
			LogService log = (LogService) ServiceMgr
					.getService("com.pelmelio.service.LogService");
			log.logMessage(e);
			return null;
		}

		// Reached only after a successful parse, so doc is non-null here.
		return doc.getDocumentElement();

	}
}
