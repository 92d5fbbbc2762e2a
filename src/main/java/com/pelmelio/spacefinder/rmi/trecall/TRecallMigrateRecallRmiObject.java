/*
 * Parses the inherited dataElement of a TRecall MCDS migrate/recall detail response into one of
 * two items chosen by name: the detail table, which is the default, or the recall summary.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfBackupMigrateSummaryFactory;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TRecallMigrateRecallRmiObject extends SfRmiObject {
	public TRecallMigrateRecallRmiObject (TcRmiInfo rInfo) throws Exception
	{
		super(rInfo);
	}
	
	public Object getRmiData()
	{
		return (getRmiData("TRecall_MCDS_Detail-Migrate-Recall"));
	}
	/**
	 * Any other item name leaves data null and returns it without logging, and a null name throws
	 * NullPointerException from equals.
	 */
	public Object getRmiData(String itemName)
	{
		Object data = null;
		if (itemName.equals("TRecall_MCDS_Detail-Migrate-Recall"))
		{
			SfTableFactory factory = new SfTableFactory("TRecall_MCDS_Detail-Migrate-Recall");
			data = factory.parse(dataElement);
		}
		else if (itemName.equals("TRecall_MCDS_Detail-Migrate-Recall_Summary_Recall"))
		{
			// The summary item goes through the backup/migrate summary factory rather than the
			// table factory.
			SfBackupMigrateSummaryFactory factory = new SfBackupMigrateSummaryFactory("TRecall_MCDS_Detail-Migrate-Recall_Summary_Recall");
			data = factory.parse(dataElement);
		}
		return(data);
	}
}
