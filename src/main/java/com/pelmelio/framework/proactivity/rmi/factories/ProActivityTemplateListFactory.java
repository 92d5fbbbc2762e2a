/*
 * Builds proActivity templates, one per osType, from SAX-style callbacks. A Platform start element
 * opens a new current template and stores a clone of it in a map keyed by osType. Later script
 * start elements add empty cards to the current template, and text callbacks fill the last card of
 * the template stored under the latest osType. After each start element the stored template takes
 * the current template's card lists, and the data field is rebuilt as a Vector of all stored
 * templates.
 */
package com.pelmelio.framework.proactivity.rmi.factories;

import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.rmi.factories.TcSimpleFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.Attributes;

public class ProActivityTemplateListFactory extends TcSimpleFactory {
	
	private ProActivityTemplate proActTempObj = new ProActivityTemplate();
	private List objCardList = new ArrayList();
	private Map dataMap = new HashMap();
	/**
	 * Set by each ObjectControlScript start element, so the matching text callback can drop the
	 * text of a card whose name was a duplicate.
	 */
	private boolean skipObjCardText = false;
	/**
	 * osType of the most recent Platform element; the text callback uses it as the map key.
	 */
	String osType = null; 

	public ProActivityTemplateListFactory(Object data) {
		super(data);
		proActTempObj = new ProActivityTemplate();
		if (this.data == null)
			this.data = new Vector();
		
	}

	/**
	 * Only the callbacks that take a qualified name are supported; this one always throws.
	 */
	public void parse(Attributes attrs) throws Exception {
		throw new UnsupportedOperationException("parse only wiht atts is not supported here.");
	}
	
	public void parse(String qname, Attributes attrs) throws Exception {
		//This will be <Platform> tag .. so osType as parameter.
		if(qname.equals("Platform")) {
			proActTempObj = new ProActivityTemplate();
			this.osType = attrs.getValue("osType");
			proActTempObj.setOsType(this.osType);
			// A later Platform with the same osType replaces the earlier map entry.
			dataMap.put(proActTempObj.getOsType(), proActTempObj.clone());
		}
		//This will be <ObjectControlScript> tag .. so object card with description as parameter.
		else if(qname.equals("ObjectControlScript")) {
			
			String objCardName = attrs.getValue("name");
			// A duplicate name is only logged; the card is not added, and the text of that
			// element is discarded.
			if(proActTempObj.isObjectCardWithSameName(objCardName)) {
				skipObjCardText = true;
				LogService logger = ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"));
				logger.logMessage("Adding object card with same name.",2);
			}
			else {
				skipObjCardText = false;
				String objCardType = attrs.getValue("type");
				ProActivityObjectCardObject objCardObj = new ProActivityObjectCardObject();
				objCardObj.setObjectCardType(objCardType);
				objCardObj.setObjectCardName(objCardName);
				proActTempObj.getObjectCardObjList().add(objCardObj);
			}
		}
		//This will be <JobControlScript> tag .. so job card with a description & osType as parameter.
		else if(qname.equals("JobControlScript")) {
			ProActivityJobCardObject jobCardObj = new ProActivityJobCardObject();
			jobCardObj.setJobCardName(attrs.getValue("name"));
			proActTempObj.getJobCardList().add(jobCardObj);
		}
		
		// Runs after every start element, including ones not recognised above.
		updateDataMap();
	}

	/**
	 * Here is the code to set the parameter value for both object card & job card.
	 * The call back method .parse(String qname, String value) .
	 */

	public void parse(String qname, String value) throws Exception {
		ProActivityTemplate obj = null;
		ProActivityObjectCardObject objCardObj = null;
		ProActivityJobCardObject jobCardObj = null;
		List objList = null;
		List jobList = null;
		// Text goes to the template stored under the latest osType; it holds the current
		// template's cards only after updateDataMap has set its lists.
		obj = (ProActivityTemplate)dataMap.get(this.osType); 
		
		if(qname.equals("ObjectControlScript")) {
			if (skipObjCardText)
				return;
			objList = obj.getObjectCardObjList();
			// The text belongs to the last card added, so it must arrive after its start element
			// has been handled; an empty list makes get(-1) throw.
			objCardObj = (ProActivityObjectCardObject) objList.get(objList.size() - 1);
			objCardObj.setObjectCard(value);
			
		}
		else if(qname.equals("JobControlScript")) {
			jobList = obj.getJobCardList();
			jobCardObj = (ProActivityJobCardObject) jobList.get(jobList.size() - 1);
			jobCardObj.setJobCard(value);
		}
		
	}
	
	private void updateDataMap() {
		if (proActTempObj.isJobObjOsSet()) {
			// The stored clone is brought up to date by setting the current template's lists on
			// it.
			if (dataMap.containsKey(proActTempObj.getOsType())) {
					ProActivityTemplate modifiedObject=(ProActivityTemplate)dataMap.get(proActTempObj.getOsType());
					modifiedObject.setOsType(proActTempObj.getOsType());
					modifiedObject.setJobCardList(proActTempObj.getJobCardList());
					modifiedObject.setObjectCardObjList(proActTempObj.getObjectCardObjList());					
			}

			if (dataMap.isEmpty() == false) {
				// The Vector is rebuilt from the map on each update, so its order follows HashMap
				// iteration, not document order.
				Object[] list = dataMap.values().toArray();
				this.data = new Vector();
				for (int i = 0; i < list.length; i++) {
					((Vector) this.data).add(list[i]);
				}
			}
		}
	}
}
