package com.pelmelio.spacefinder.dispatch;

import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;

/**
 * Backup detail dispatcher; when grabErrorInfo is set, it also passes error rows to a background
 * TRecallBackupErrorDispatcher.
 */
public class TRecallBackupDispatcher extends TRecallBackupMigrateDispatcherBase implements IDispatcher {

	public TRecallBackupDispatcher() {
		super();
		rmiInfo.setDefaultTableName("TRecall_BCDS_Detail-Backup");
	}

	/*
		 * (non-Javadoc)
		 * 
		 * @see com.pelmelio.spacefinder.dispatch.SFDispatcherBase#getRequestName()
		 */
	protected String getRequestName() {
		return "TRecallBackupRmi";
	}

	protected synchronized void grabAndDispatchRmiCallData(ITcRmiCall call) {

		// Error rows are read from the table stored under "TRecall_BCDS_Detail-Backup". If
		// no such table is stored, no error data is dispatched.
		if (true == this.grabErrorInfo) {
			TCTable errorTable = (TCTable) tableStore.get("TRecall_BCDS_Detail-Backup");
			if (null != errorTable) {
				JCVectorDataSource vds = (JCVectorDataSource) errorTable.getDataSource();
				// data is replaced with that table's cells and then handed to dispatchErrorData.
				data = vds.getCells();

				dispatchErrorData();
			}
		}
	}

	protected synchronized void grabAndDispatchRmiObjectData(ITcRmiCall call, int object_num) {
		grabAndDispatchTable(call, "TRecall_BCDS_Detail-Backup", null, null, object_num);
		// The backup summary is filled once, on the first object, and the zoom tab is brought
		// forward after it.
		if (isSummaryComplete == false) {
			isSummaryComplete = true;
			grabAndDispatchTable(call, "TRecall_BCDS_Detail-Backup_Summary_Backup",
					"Summary");
			bringTabToFront("Zoom");
		}
	}

	/**
	 * this method is used to dispatch error data.
	 */
	private void dispatchErrorData() {

		// get the primary key of the backup table from the MetadataService
		MetadataService metadataService = (MetadataService) ServiceMgr
				.getService("com.pelmelio.service.MetadataService");
		// The primary key is the column index the error dispatcher uses to match rows to the
		// backup table.
		int key = metadataService.getTable("TRecall_BCDS_Detail-Backup")
				.getPrimaryKey();

		// dispatch the data on a separate thread
		TRecallBackupErrorDispatcher dispatcher = new TRecallBackupErrorDispatcher(data, key);
		// A filter is added only when it holds at least one Predicate element, so an empty filter
		// leaves the rows unfiltered.
		if (errorDispatchFilter.getElementsByTagName("Predicate").getLength() != 0) {
			dispatcher.addFilterCondition(errorDispatchFilter);
		}
		// The rows are dispatched on their own thread, so this synchronized method returns without
		// waiting. Each run starts a new thread, and all of them carry the same name.
		Thread dispatcherThread = new Thread(dispatcher);
		String name = "TRecall_BCDS_Backup_Detail_Summary_Error-Detail_";
		dispatcherThread.setName(name);
		dispatcherThread.start();
	}
}
