/*
 * Reads the history count reply: the total comes from the first child's numTotalRecords attribute,
 * and the history token from its historyToken attribute.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;

import org.w3c.dom.Element;

public final class GetHistoryCountRmiObject extends SfRmiObject {

	public GetHistoryCountRmiObject(TcRmiInfo rmiData) throws Exception {
		super(rmiData);
	}

	public Object getRmiData() {
		return getRmiData(GetHistoryCount.COUNT);
	}

	public Object getRmiData(String tag) {
		if (dataElement == null) {
			return null;
		}

		// Return total number of entries.  This is the number of records reported.
		if (tag.equals(GetHistoryCount.COUNT)) {
			Element e = (Element) dataElement.getFirstChild();
			String s = e.getAttribute("numTotalRecords");
			// A missing or empty attribute counts as 0; "1234" gives 1234, and text that is not a
			// number makes the Integer constructor throw.
			if (s != null && s.length() > 0) {
				return new Integer(s);
			}
			return new Integer(0);

		} else if (tag.equals(GetHistoryCount.HISTORY_TOKEN))
			return ((Element) dataElement.getFirstChild()).getAttribute("historyToken");
		else
			return null;
	}
}
