/*
 * Parses SAX elements from a deactivated-agents response into a vector of info objects. The
 * constructor makes sure data is a Vector, even when no data is passed in. Each "DeactivatedAgent"
 * element adds an SNDeactivateAgentsInfoObject, and each "LicenseInfo" element adds a
 * LicenseInfoObject to the same vector, in document order. Elements with any other name are
 * ignored, and parse with attributes only throws.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.rmi.factories.TcSimpleFactory;
import com.pelmelio.spacenet.mgmt.SNDeactivateAgentsInfoObject;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNGetDeactivatedAgentsFactory extends TcSimpleFactory {

	/**
	 * Constructor
	 */
	public SNGetDeactivatedAgentsFactory(Object rmiData)
	{
		super(rmiData);
		// Guarantees a Vector so parse can add to data without checking it first.
		if (data == null)
		{
			Vector vc = new Vector();
			data = vc;
		}
	}
	
	/*
	 * Handle elements based on element name
	 */
	public void parse(String localname, Attributes atts) throws Exception {
	
		// Element names are compared exactly and are case-sensitive.
		if(localname.equals(("DeactivatedAgent")))
		{
			SNDeactivateAgentsInfoObject deactivatedAgentInfo = new SNDeactivateAgentsInfoObject();
			String agentId = atts.getValue("agt_id");
			String agentHost = atts.getValue("agt_host");
			String agentPort = atts.getValue("agt_port");
			String systemName = atts.getValue("sys_name");
			String osName = atts.getValue("os_name");
			String domainName = atts.getValue("dom_name");
			// The drv_tot_byte attribute is stored as managed storage.
			String managedStorage = atts.getValue("drv_tot_byte");
			// Values are copied as strings; an attribute missing from the element comes back from
			// SAX getValue as null and is stored as null.
			String agentSystemLastAuditDate = atts.getValue("agt_sysaudit_last");
			
			deactivatedAgentInfo.setAgentID(agentId);
			deactivatedAgentInfo.setHostIP(agentHost);
			deactivatedAgentInfo.setHostPort(agentPort);
			deactivatedAgentInfo.setSystemName(systemName);
			deactivatedAgentInfo.setOsName(osName);
			deactivatedAgentInfo.setDomainName(domainName);
			deactivatedAgentInfo.setManagedStorage(managedStorage);
			deactivatedAgentInfo.setAgentSystemLastAuditDate(agentSystemLastAuditDate);
//			add agentInfo to vector
			((Vector)data).add(deactivatedAgentInfo);			
			
		}else if(localname.equals(("LicenseInfo")))
		{	
			// License records are added to the same vector as agent records, so readers must check
			// each element's type.
			LicenseInfoObject licenseinfo = new LicenseInfoObject();
			String type = atts.getValue("Type");
			String licensedStorage = atts.getValue("LicensedStorage");
			String managedStorage = atts.getValue("ManagedStorage");
			String licensedAgents = atts.getValue("LicensedAgents");
			String managedAgents = atts.getValue("ManagedAgents");
		
			licenseinfo.setType(type);
			licenseinfo.setLicensedStorage(licensedStorage);
			licenseinfo.setManagedStorage(managedStorage);
			licenseinfo.setLicensedAgents(licensedAgents);
			licenseinfo.setManagedAgents(managedAgents);
		
			//add LicenseInfo to vector
			((Vector)data).add(licenseinfo);
		}
		
	}
	
	/*
	 * Parsing with attributes only is not supported.
	 */
	public void parse(Attributes atts) throws Exception {
		
		// Every call fails; only the element-name overload is supported.
		throw new UnsupportedOperationException("parse only wiht atts is not supported here.");
	}

	
}
