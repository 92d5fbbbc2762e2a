/*
 * Parses "Record" elements from a server summary response into SNSelectedSystemInfo objects, which
 * it collects in a vector. The constructor makes sure data is a Vector. Each "Record" copies ten
 * server attributes into a new object and adds it to the vector, and other elements are ignored.
 * parse with attributes only always throws.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.rmi.factories.TcSimpleFactory;
import com.pelmelio.spacenet.util.SNSelectedSystemInfo;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNServerHostSummaryInfoFactory extends TcSimpleFactory {

	/**
	 * Constructor
	 */
	public SNServerHostSummaryInfoFactory(Object rmiData)
	{
		super(rmiData);
		// Ensures a Vector is always present so parse can add to it without a null check.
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
	
		// Element names are matched exactly; only "Record" produces an object.
		if(localname.equals(("Record")))
		{
			SNSelectedSystemInfo systemInfo = new SNSelectedSystemInfo();
			// Each value is copied as a string; an attribute missing from the element comes back
			// from SAX getValue as null and is stored as null.
			String version = atts.getValue("server_version");
			String hostName = atts.getValue("server_hostname");
			String javaVersion = atts.getValue("server_java_version");
			String operatingSystemArchitecture = atts.getValue("server_os_arch");
			String operatingSystemName = atts.getValue("server_os");
			String operatingSystemVersion = atts.getValue("server_os_version");
			String serverTimezone = atts.getValue("server_timezone");
			String sqlDatabase = atts.getValue("server_sql_db");
			String sqlUser = atts.getValue("server_sql_user");
			String sqlHostName = atts.getValue("server_sql_host");		
			
			systemInfo.setVersion(version);
			systemInfo.setHostname(hostName);
			systemInfo.setJavaVersion(javaVersion);
			systemInfo.setOperatingSystemArchitecture(operatingSystemArchitecture);
			systemInfo.setOperatingSystemName(operatingSystemName);
			systemInfo.setOperatingSystemVersion(operatingSystemVersion);
			systemInfo.setServerTimeZone(serverTimezone);
			systemInfo.setSqlDatabaseName(sqlDatabase);
			systemInfo.setSqlDatabaseUser(sqlUser);
			systemInfo.setSqlHostName(sqlHostName);

//			add selectedSystemInfo to vector
			((Vector)data).add(systemInfo);			
			
		}
		
	}
		
	/*
	 * Parsing with attributes only is not supported.
	 */
	public void parse(Attributes atts) throws Exception {
		
		// Every call throws; only the element-name form of parse is supported.
		throw new UnsupportedOperationException("parse only with atts is not supported here.");
	}
	

}
