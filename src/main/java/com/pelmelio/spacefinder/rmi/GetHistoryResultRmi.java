/*
 * Fetches history records in pages of 500 and merges them into one table. getTotal starts a
 * GetHistoryCount request once, keeps its id in countRmiId and caches the total. The constructor
 * then reads the history token from that request and builds one asynchronous page object per page.
 * getRmiData joins the rows of pages already retrieved.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public final class GetHistoryResultRmi extends SfRmiCall {
	static final public String HISTORY = "History";

	/**
	 * History Call
	 * @param rmiData
	 */
	public GetHistoryResultRmi(TcRmiInfo rmiData) {
		super(rmiData);
		rmiInfo.setRmiCall("GetHistoryResults");
		rmiInfo.getUserData().setEncryptedCommunication(
			rmiData.getUserData().getUserSelectedEncryptionSetting());
		rmiInfo.getUserData().setUsesCredentials(true);

		try {
			init();

			// Must run first: it creates the count request and sets countRmiId, which the next
			// lookup reads.
			getTotal();

			// get HistoryToken
			String historyToken = (String) RequestHandler.getInstance().getRmiData(countRmiId,
				GetHistoryCount.HISTORY_TOKEN);

			for (int index = 0; index < getKeyCount(); index++) {
				// Each page gets a fresh request that shares the user data, so the call settings
				// and the vsamName attribute are set again here.
				TcRmiInfo newRmiInfo = new TcRmiInfo("GetHistoryResults", rmiInfo
					.getUserData());
				newRmiInfo.getUserData().setEncryptedCommunication(
					rmiData.getUserData().getUserSelectedEncryptionSetting());
				newRmiInfo.getUserData().setUsesCredentials(true);

				newRmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) rmiInfo
					.getUserData()).getHistoryName());

				newRmiInfo.addMethodBody("Dataset", "historyToken", historyToken);
				newRmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
				// Offsets step by the page size: index 0, 1, 2 start at 0, 500, 1000.
				newRmiInfo.addMethodBody("Dataset", "startIndex", Integer
					.toString(500 * index));

				GetHistoryResultRmiObject tcRmiObject = new GetHistoryResultRmiObject(newRmiInfo);

				tcRmiObject.setSequenceId(index);

				tcRmiObject.addUpdateListener(this, new Class[] { TcRmiObjectEvent.class });
				rmiObjects.add(tcRmiObject);
			}

		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
			rmiObjects = null;
		}

	}

	public int getKeyCount() {
		// Divides by the page size and adds one: total 1234 gives 3 pages starting at 0, 500 and
		// 1000; 1000 also gives 3; 0 or less gives none.
		if (total > 0)
			return (total / 500) + 1;
		else
			return 0;
	}

	/*
	 * @see com.pelmelio.rmi.TcRmiCall#getTotal()
	 */
	public int getTotal() {
		Integer count;

		// -1 marks the total as not fetched yet.
		if (total == -1) {
			try {
				TcRmiInfo newInfo = (TcRmiInfo) rmiInfo.clone();
				newInfo.setRmiCall("GetHistoryCount");
				countRmiId = RequestHandler.getInstance().create(newInfo);
			} catch (ClassNotFoundException e) {
				System.out.println("GetCount failed: " + e.getMessage());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (UnknownListenerException e) {
				e.printStackTrace();
			} catch (UnknownEventException e) {
				e.printStackTrace();
			}

			// A null count leaves total at 0, so no pages are built.
			if ((count = (Integer) RequestHandler.getInstance().getRmiData(countRmiId,
				GetHistoryCount.COUNT)) == null) {
				System.out.println("GetHistoryCount failed to return data");
				total = 0;
			} else {
				total = count.intValue();
			}
		}

		return total;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#getRmiData(java.lang.String)
	 */
	public synchronized Object getRmiData(String tag) {

		Vector<Vector<String>> data = new Vector<Vector<String>>();

		if (rmiObjects != null) {
			// Any tag is passed to every retrieved page; unretrieved pages are skipped, so the
			// result is never null but may be partial.
			synchronized (rmiObjects) {
				for (int index = 0; index < rmiObjects.size(); index++) {
					if (((TcRmiObject) rmiObjects.elementAt(index)).isRetrieved()) {
						Vector<Vector<String>> rmiData = (Vector<Vector<String>>) ((TcRmiObject) rmiObjects
							.elementAt(index)).getRmiData(tag);
						if (rmiData != null) {
							data.addAll(rmiData);
						}
					}
				}
			}
		}

		return data;
	}

	/* (non-Javadoc)
	 * @see com.pelmelio.rmi.TcRmiCall#isSynchronous()
	 */
	public boolean isSynchronous() {
		return false;
	}
}
