/*
 * Requests volume history through SNGetHistoryDispatcher, replacing the factory with one that
 * parses volume rows. Callers pick the namespace and table through init, for example
 * VOLUME_DETAIL_HISTORY or VOLUME_GROUP_HISTORY.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.rmi.factories.SNVolumeCostMBFactory;

public class SNGetVolumeHistoryDispatcher extends SNGetHistoryDispatcher implements IDispatcher
{
	public static String VOLUME_DETAIL_HISTORY = "SpaceNet_Enterprise_Volumes_Detail_History";
	public static String VOLUME_GROUP_HISTORY = "SpaceNet_Groups-Volume_History";
	
    public SNGetVolumeHistoryDispatcher()
    {
        super();
        // The parent constructor has already called initBase; it is called again here before init.
        initBase();
    }

	/**
	 * Overrides the parent init with the same table and namespace steps but a volume-specific
	 * factory.
	 */
	public void init(String nameSpace, String tableName)
	{
		spaceNetTableName = tableName;
		rmiInfo.addMethodAttribute("nameSpace", nameSpace);

//		Set up the factory
		MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// SNVolumeCostMBFactory with the flag true is the same pairing SNFileSystemDispatcher uses
		// for its detail table.
		TcStreamingTableFactory[] factories = {new SNVolumeCostMBFactory(metadataService.getTable(spaceNetTableName), true)};
		rmiInfo.setTableFactories(factories);
	}
}
