/*
 * Builds a GetRecords request, turns it into text with PingRmiObject.getRmiDoc, and parses that
 * text back with the JDK DOM parser to check where each part landed. The parameter and condition
 * are added as method body, insert then adds a predicate, and the uuid is set before the text is
 * made.
 */
package com.pelmelio.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The request a call sends is its TcRmiObject's XML text (getRmiDoc): the method body holds the
 * parameters and the filter condition built by XMLUtilities, and a condition inserted later
 * lands inside that filter.
 */
public class TcRmiInfoTest
{
	@Test
	public void requestCarriesTheFilterAsXmlText() throws Exception
	{
		// A LogService at level "Off" is registered before any call object is built.
		ServiceMgr.putService(ServiceMgr.LOG_SERVICE, new LogService(null, "Off"));
		TcRmiInfo info = new TcRmiInfo("GetRecords", new UserLoginDataNode("localhost", 8372, "", ""));
		XMLUtilities xml = new XMLUtilities();
		Map param = new HashMap();
		param.put("name", "srch_id");
		param.put("type", "long");
		param.put("value", "7");
		info.addMethodBody(xml.createMethodParameter(param));
		Map predicate = new HashMap();
		predicate.put("valueName", "acc_name");
		predicate.put("operator", "equal");
		// The '<' must be escaped in the XML text; reading "a<b" back from the parsed attribute
		// shows that the escaping round-trips.
		predicate.put("operand1", "a<b");
		info.addMethodBody(xml.createCondition(predicate));
		// The same map is reused, so the second predicate also carries operand1 "a<b"; only
		// valueName differs.
		predicate.put("valueName", "acc_id");
		info.insert(xml.createPredicate(predicate));
		info.setUuid("request-1");

		String text = new PingRmiObject(info).getRmiDoc();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(text))).getDocumentElement();
		assertEquals("PelmeLioRMI", root.getNodeName());
		assertEquals("request-1", ((Element) root.getElementsByTagName("Request").item(0)).getAttribute("uuid"));
		Element method = (Element) root.getElementsByTagName("Method").item(0);
		assertEquals("GetRecords", method.getAttribute("name"));
		assertEquals("7", method.getElementsByTagName("MethodParameter").item(0).getTextContent());
		Element condition = (Element) method.getElementsByTagName("Condition").item(0);
		assertEquals(2, condition.getElementsByTagName("Predicate").getLength());
		// Both predicates share this operand, so this checks the escaping, not which predicate
		// comes first.
		assertEquals("a<b", ((Element) condition.getElementsByTagName("Predicate").item(0)).getAttribute("operand1"));
		// acc_id only appears through the inserted predicate.
		assertTrue(text.indexOf("acc_id") > 0);
	}
}
