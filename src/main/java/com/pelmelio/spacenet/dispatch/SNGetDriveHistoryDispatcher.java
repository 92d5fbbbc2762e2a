/*
 * Requests drive history through SNGetHistoryDispatcher, replacing the factory with one that
 * parses drive rows. Callers choose the namespace and table by calling init, for example with
 * DRIVE_DETAIL_HISTORY or DRIVE_GROUP_HISTORY. The parent's request name and dispatch are reused.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.rmi.factories.SNDriveCostMBFactory;

public class SNGetDriveHistoryDispatcher extends SNGetHistoryDispatcher implements IDispatcher
{
	public static String DRIVE_DETAIL_HISTORY = "SpaceNet_Enterprise_Drives_Detail_History";
	public static String DRIVE_GROUP_HISTORY = "SpaceNet_Groups_Drive_History";
	
    public SNGetDriveHistoryDispatcher()
    {
        super();
        // The parent constructor has already called initBase; this runs it again before init can
        // be called.
        initBase();
    }

	/**
	 * Overrides the parent init: it sets the same table name and namespace but uses
	 * SNDriveCostMBFactory instead of the parent's factory.
	 */
	public void init(String nameSpace, String tableName)
	{
		spaceNetTableName = tableName;
		rmiInfo.addMethodAttribute("nameSpace", nameSpace);

//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// The single factory parses drive rows for the chosen table, with the flag set to true.
		TcStreamingTableFactory[] factories = {new SNDriveCostMBFactory(metadataService.getTable(spaceNetTableName), true)};
		rmiInfo.setTableFactories(factories);
	}
}
