/*
 * Fetches dataset pool records in pages of 500 and merges them into one table. The constructor
 * reads a filter token from the request identified by countRmiId. It then picks either a filtered
 * call paged by start index or an ascending sorted call paged by start key. It registers one page
 * object per page, with this call as listener. getRmiData joins the rows of pages already
 * retrieved and answers other tags from the countRmiId request.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class DatasetPoolsRmi extends SfRmiCall {
	static final public String LOGICAL_POOL = "Dataset-Pools";

	public DatasetPoolsRmi(TcRmiInfo rmiData) {

		super(rmiData);
		rmiInfo.setRmiCall("GetVsamRecords");

		rmiInfo.getUserData().setEncryptedCommunication(
			rmiData.getUserData().getUserSelectedEncryptionSetting());

		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			rmiInfo.addMethodBody("Dataset", "component", "Pool");
			rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
			// The VSAM name comes from the login data; a failed cast lands in the catch below,
			// which clears rmiObjects.
			rmiInfo.addRequestAttribute(
				"vsamName",
				((SFUserLoginDataNode) rmiInfo.getUserData()).getStordataName());

			// Identify number of RMIs to create
			init();
			// The return value is unused; the call runs before countRmiId is read on the next
			// line.
			getTotal();

			String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, GetCount.FILTER_TOKEN);

			// See if we will use a filter
			if (rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0)
				usesFilter = true;

			if (usesFilter) {
				// Change RMI call to GetVsamFilteredResult
				rmiInfo.setRmiCall("GetVsamFilteredResult");
				rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
			} else {
				// Request full records, sorted ascending
				rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
				rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
				rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
			}

			// Page size of 500 records, shared by every page request; startIndex below steps by
			// the same number.
			rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

			for (int index = 0; index < getKeyCount(); index++) {

				// Add RMI request 'startIndex' or 'startKey' per index count
				TcRmiInfo newRmiInfo = (TcRmiInfo) rmiInfo.clone();

				if (usesFilter) {
					// Filtered pages are addressed by offset: index 0, 1, 2 start at 0, 500, 1000.
					newRmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500 * index));
				} else {
					// Unfiltered pages start at the key at the same position in keys; if keys
					// holds fewer than getKeyCount() entries, elementAt throws and the catch
					// clears rmiObjects.
					newRmiInfo.addMethodBody("Dataset", "startKey", (String) keys.elementAt(index));
				}

				DatasetPoolsRmiObject tcRmiObject = new DatasetPoolsRmiObject(newRmiInfo);

				tcRmiObject.setSequenceId(index);

				tcRmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(tcRmiObject);
			}

		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			// A null rmiObjects marks a failed setup; getRmiData then answers every tag, pool rows
			// included, from the countRmiId request.
			rmiObjects = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.spacefinder.rmi.SfRmiCall#customizeFilter()
	 */
	protected void customizeFilter() {
		Document document = null;
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e1) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e1);
		} catch (FactoryConfigurationError e2) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
				.logMessage(e2.toString(), 1);
		}

		// With an existing condition, the two pool-type predicates are inserted into it; otherwise
		// a new Condition element holding both is built and appended to the method body.
		if (rmiInfo.hasCondition()) {
			rmiInfo.insert(addNewPoolTypeFilter(document, "E"));
			rmiInfo.insert(addNewPoolTypeFilter(document, "G"));
		} else {
			Element condition = document.createElement("Condition");
			document.appendChild(condition);

			document.createElement("Predicate");
			condition.appendChild(addNewPoolTypeFilter(document, "E"));
			condition.appendChild(addNewPoolTypeFilter(document, "G"));

			Vector methodElements = rmiInfo.getMethodBodyElements();
			methodElements.add(document.getDocumentElement());
			rmiInfo.setMethodBodyElements(methodElements);
		}
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData(java.lang.String)
	 */
	public Object getRmiData(String tag) {
		Vector<Vector<String>> data = new Vector<Vector<String>>();

		if (rmiObjects == null) {
			return RequestHandler.getInstance().getRmiData(countRmiId, tag);
		}

		if (tag.equals(LOGICAL_POOL)) {
			Vector<Vector<String>> rmiData;
			// Locks rmiObjects while reading it; pages not yet retrieved are skipped, so the
			// result grows as pages arrive and may be empty, but is never null.
			synchronized (rmiObjects) {
				for (int index = 0; index < rmiObjects.size(); index++) {
					if (((TcRmiObject) rmiObjects.elementAt(index)).isRetrieved()) {
						rmiData = (Vector<Vector<String>>) ((TcRmiObject) rmiObjects.elementAt(index)).getRmiData(tag);
						if (rmiData != null)
							data.addAll(rmiData);
					}
				}
			}
			return data;
		}
		return RequestHandler.getInstance().getRmiData(countRmiId, tag);
	}

	public boolean isSynchronous() {
		return false;
	}

	/**
	 * @param doc
	 * @param poolType
	 * @return new  Predicate element
	 */
	private Element addNewPoolTypeFilter(Document doc, String poolType) {
		// Builds a predicate meaning Pool devtyp not equal to poolType, so E gives devtyp not E;
		// the Predicate, not its Condition wrapper, is returned.
		Element condition = doc.createElement("Condition");
		Element subElement = doc.createElement("Predicate");
		condition.appendChild(subElement);
		subElement.setAttribute("valueNameSpace", "Pool");
		subElement.setAttribute("valueName", "devtyp");
		subElement.setAttribute("operator", "equal");
		subElement.setAttribute("operatorModifier", "not");
		subElement.setAttribute("operand1", poolType);

		return subElement;
	}
}
