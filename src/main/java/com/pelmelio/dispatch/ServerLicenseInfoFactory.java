/*
 * Builds LicenseInfoObject records from license XML, either tag by tag from SAX callbacks or in
 * one pass from a DOM element. The SAX path appends one object per LicenseInfo tag to the
 * inherited data Vector. Each later LicenseFeature tag adds a Boolean to the features map of the
 * object at index 0, so a LicenseInfo tag must come before any feature. The DOM path fills and
 * returns a fresh object instead of touching data.
 */
package com.pelmelio.dispatch;

import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.rmi.factories.TcSimpleFactory;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

public class ServerLicenseInfoFactory extends TcSimpleFactory{

	public ServerLicenseInfoFactory(Object theData) {
		super(theData);
		// Every cast of data to Vector below relies on this default when the caller passes null.
		if (null == data) {
			data = new Vector();
		}
	}

	// --------------------------------------------------------------- Public Methods
	public void parse(Attributes theAtts) throws Exception {
		// Only the overload that takes the qualified name can choose between LicenseInfo and
		// LicenseFeature handling.
		throw new UnsupportedOperationException("parse only wiht atts is not supported here.");
	}

	/**
	 * @see com.pelmelio.rmi.factories.TcSimpleFactory#parse(java.lang.String,
	 *      org.xml.sax.Attributes)
	 */
	public void parse(String theQName, Attributes theAtts) throws Exception {
		if (theQName.equals("LicenseInfo")) {			
			// instantiate singleton and store		
			LicenseInfoObject obj = new LicenseInfoObject();
			obj.setProduct(theAtts.getValue("Product"));
			obj.setEdition(theAtts.getValue("Edition"));
			obj.setVersion(theAtts.getValue("Version"));
			obj.setType(theAtts.getValue("Type"));
			obj.setModel(theAtts.getValue("Model"));
			obj.setLicensedAgents(theAtts.getValue("LicensedAgents"));
			obj.setLicensedStorage(theAtts.getValue("LicensedStorage"));
			obj.setMacAddress(theAtts.getValue("MACAddress"));
			obj.setHostname(theAtts.getValue("HostName"));
			obj.setSqlServer(theAtts.getValue("SQLServer"));
			obj.setSqlDatabase(theAtts.getValue("SQLDatabase"));
			obj.setExpirationDate(theAtts.getValue("ExpirationDate"));
			obj.setIssueDate(theAtts.getValue("IssueDate"));
			obj.setIssueTo(theAtts.getValue("IssueTo"));
			obj.setDistributor(theAtts.getValue("Distributor"));
			obj.setModelCapacity(theAtts.getValue("ModelCapacity"));
			obj.setSerialNumber(theAtts.getValue("SerialNumber"));	
			obj.setPlantOfManufacture(theAtts.getValue("PlantOfManufacture"));
			obj.setManufacturer(theAtts.getValue("Manufacturer"));
			// The map starts empty and is filled only by later LicenseFeature callbacks.
			obj.setLicensedFeaturesMap(new HashMap(25));
			
			((Vector)data).add(obj);
		}
		else if (theQName.equals("LicenseFeature")){
			String fname = (String)theAtts.getValue("FeatureName");
			// The value becomes a Boolean that is true only for "true" in any letter case, so
			// "TRUE" gives true and "yes" or null gives false.
			String fval = (String)theAtts.getValue("FeatureValue");
			// Features always go to the first object, so a second LicenseInfo object is appended
			// but never receives features.
			if (null != ((Vector)data).get(0)) {
				// there will be only one instance of license info (singleton)
				if(null != ((LicenseInfoObject)((Vector)data).get(0)).getLicensedFeaturesMap()){
					((LicenseInfoObject)((Vector)data).get(0)).getLicensedFeaturesMap().put(fname,new Boolean(fval));		
				}							
			}
		}
	}

	private static String getAttribute(Element theElement, String theAttrName){
		String result = theElement.getAttribute(theAttrName);
		// DOM getAttribute returns an empty string for an absent attribute; turning that into null
		// makes a missing attribute look the same here as in the SAX path.
		if (0 == result.length()) {
			result = null;
		}
		return result;
	}
	
	public Object parse(Element theElement) {
		LicenseInfoObject obj = new LicenseInfoObject();
		String featureName=null;
		String featureValue=null;
		Element child=null;
		HashMap map = new HashMap(25);
		int len=0;
		try {
			//go for the LicenseInfo Element
			NodeList nl = theElement.getElementsByTagName("LicenseInfo");
			// The exception is caught and logged below, so the caller still gets an object with no
			// fields set and no features map.
			if (nl.getLength() < 1) throw new IllegalArgumentException("missing element : LicenseInfo");
			
			child = (Element) nl.item(0);
			obj.setProduct(getAttribute(child,"Product"));
			obj.setEdition(getAttribute(child,"Edition"));
			obj.setVersion(getAttribute(child,"Version"));
			obj.setType(getAttribute(child,"Type"));
			obj.setModel(getAttribute(child,"Model"));
			obj.setLicensedAgents(getAttribute(child,"LicensedAgents"));
			obj.setLicensedStorage(getAttribute(child,"LicensedStorage"));
			obj.setMacAddress(getAttribute(child,"MACAddress"));
			obj.setHostname(getAttribute(child,"HostName"));
			obj.setSqlServer(getAttribute(child,"SQLServer"));
			obj.setSqlDatabase(getAttribute(child,"SQLDatabase"));
			obj.setExpirationDate(getAttribute(child,"ExpirationDate"));
			obj.setIssueDate(getAttribute(child,"IssueDate"));
			obj.setIssueTo(getAttribute(child,"IssueTo"));
			obj.setDistributor(getAttribute(child,"Distributor"));
			obj.setModelCapacity(getAttribute(child,"ModelCapacity"));
			obj.setSerialNumber(getAttribute(child,"SerialNumber"));
			obj.setPlantOfManufacture(getAttribute(child,"PlantOfManufacture"));
			obj.setManufacturer(getAttribute(child,"Manufacturer"));
			
			//go for the featured list
			nl = theElement.getElementsByTagName("LicenseFeature");
			len = nl.getLength();
			for (int i=0 ; i < len; i++)
			{
				child = (Element) nl.item(i);
				// Feature attributes are read without getAttribute's null mapping, so a missing
				// FeatureValue is an empty string and stores false.
				featureName = child.getAttribute("FeatureName");
				featureValue = child.getAttribute("FeatureValue");
				map.put(featureName,new Boolean(featureValue));
			}
			obj.setLicensedFeaturesMap(map);
			
		} 
		catch (Exception e) { logException(e); }

		// The object is returned even after a logged failure, holding whatever fields were set
		// before the error.
		return obj;
	}
}
