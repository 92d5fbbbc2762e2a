package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.factories.SfBackupMigrateSummaryFactory;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the count reply; every tag except COUNT, KEYS and FILTER_TOKEN is read as a table or
 * summary.
 */
public final class GetCountRmiObject extends SfRmiObject {

	public GetCountRmiObject(TcRmiInfo rmiData) throws Exception {
		super(rmiData);
	}

	public Object getRmiData() {
		return getRmiData(GetCount.COUNT);
	}

	public Object getRmiData(String tag) {
		if (dataElement == null) {
			return null;
		}

		// Return total number of entries.  This is the number of records reported.
		if (tag.equals(GetCount.COUNT)) {
			// Assumes the first child is an element carrying the reply attributes.
			Element e = (Element) dataElement.getFirstChild();
			String s = e.getAttribute("numTotalRecords");
			if (s != null && s.length() > 0) {
				return new Integer(s);
			}
			// A missing or empty attribute counts as 0; a non-numeric value throws
			// NumberFormatException.
			return new Integer(0);

		}
		// Return an array of keys.
		else if (tag.equals(GetCount.KEYS)) {
			// One key for each Record element, in document order.
			NodeList records = dataElement.getElementsByTagName("Record");
			Vector<String> keys = new Vector<String>(records.getLength());
			for (int i = 0; i < records.getLength(); i++) {
				keys.add(((Element) records.item(i)).getAttribute("key"));
			}
			return keys;
		}
		// Return token used as kind of a key used to return filtered data
		else if (tag.equals(GetCount.FILTER_TOKEN))
			return ((Element) dataElement.getFirstChild()).getAttribute("filterToken");
		else if (tag.endsWith("TRecall_BCDS_Detail-Backup_Summary_Backup")
			|| tag.endsWith("TRecall_MCDS_Detail-Migrate-Recall_Summary_Recall")) {
			// Backup and migrate summaries use their own factory
			SfBackupMigrateSummaryFactory bmFactory = new SfBackupMigrateSummaryFactory(tag);
			return bmFactory.parse(dataElement);
		}

		// Any tag not matched above is parsed as a generic table.
		SfTableFactory factory = new SfTableFactory(tag);
		return factory.parse(dataElement);
	}
}
