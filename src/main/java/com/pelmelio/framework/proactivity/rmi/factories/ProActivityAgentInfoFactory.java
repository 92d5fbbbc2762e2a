/*
 * Builds one agent object from each parsed element's attributes and appends it to the Vector in
 * the inherited data field, which the constructor creates when given null.
 */
package com.pelmelio.framework.proactivity.rmi.factories;

import com.pelmelio.mgmt.proactivity.ProActivityAgentObject;
import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.Vector;

import org.xml.sax.Attributes;

public class ProActivityAgentInfoFactory extends TcSimpleFactory {

	ProActivityAgentObject proActAgentObj = new ProActivityAgentObject();

	public ProActivityAgentInfoFactory(Object data) {
		super(data);
		if (this.data == null)
			this.data = new Vector();

	}

	/**
	 * Create the agent object for the given attributes and add it to the
	 * data vector.
	 */
	public void parse(String qname, Attributes attrs) throws Exception {
		
		// A fresh object for each element keeps the entries in the Vector distinct.
		proActAgentObj = new ProActivityAgentObject();
		proActAgentObj.setAgentId(attrs.getValue("agentId"));
		proActAgentObj.setAgentHost(attrs.getValue("agentHost"));
		proActAgentObj.setAgentType(attrs.getValue("agentType"));
		proActAgentObj.setAgentPort(attrs.getValue("agentPort"));
		proActAgentObj.setSystemName(attrs.getValue("systemName"));
		// When systemId is missing, String.valueOf gives the text "null", which the Long
		// constructor rejects with a NumberFormatException.
		proActAgentObj.setSystemId(new Long(String.valueOf(attrs
                .getValue("systemId"))));
		
		((Vector)this.data).add(proActAgentObj);
	}

	
}
