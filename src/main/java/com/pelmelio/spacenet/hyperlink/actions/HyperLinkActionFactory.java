/*
 * Maps a table name to the hyperlink action that handles clicks in that table. Each of five
 * dispatcher table constants gets its own action, and three of them are built with a fixed
 * dispatcher key. Any other name is logged through the log service and yields null, so callers
 * must handle a null action.
 */
package com.pelmelio.spacenet.hyperlink.actions;

import com.pelmelio.hyperlink.action.HyperlinkAction;
import com.pelmelio.hyperlink.action.IHyperLinkActionFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNActionRecordDispatcher;
import com.pelmelio.spacenet.dispatch.SNDriveDispatcher;
import com.pelmelio.spacenet.dispatch.SNFileSystemDispatcher;
import com.pelmelio.spacenet.dispatch.SNSystemDispatcher;
import com.pelmelio.spacenet.dispatch.SNVolumeDispatcher;

public class HyperLinkActionFactory
	implements IHyperLinkActionFactory
{

	/* (non-Javadoc)
	 * @see com.pelmelio.hyperlink.action.IHyperLinkActionFactory#getTableHyperLinkAction(java.lang.String)
	 */
	public HyperlinkAction getTableHyperLinkAction(String tableName) 
	{
		HyperlinkAction action = null;

		// Checked before any comparison because every branch calls equals on tableName, which
		// would otherwise throw NullPointerException.
		if (null == tableName) {
			throw new IllegalArgumentException("Table Name cannot be null");
		}		
		
		if (tableName.equals(SNSystemDispatcher.SYSTEM_DETAIL))
		{
			action = new HyperlinkSystemAction();
		}
		else if (tableName.equals(SNVolumeDispatcher.VOLUME_DETAIL))
		{
			// Volume and drive detail both get a dispatcher key, but volume detail uses the
			// parameter action, which also adds a filter read from the clicked row.
			action = new HyperLinkParameterAction("Enterprise_File-System_Filter");
		}
		else if (tableName.equals(SNDriveDispatcher.DRIVE_DETAIL))
		{
			action = new HyperlinkGeneralAction("Enterprise_Volumes_Filter");
		}
		else if (tableName.equals(SNFileSystemDispatcher.FILESYSTEM_DETAIL))
		{
			action = new HyperlinkRTFBAction();
		}
		else if (tableName.equals(SNActionRecordDispatcher.ACTION_RECORD))
		{
			action = new HyperlinkGeneralAction("Action-Records_Action-Record-Item");
		}
		else
		{
  			// logging service
            LogService sysLogger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            // Unknown names are logged at level 1 and action stays null.
            sysLogger.logMessage(
                    "Unable to Create HyperlinkAction for table: " + tableName,
                    1);
		}
		
		return action;
			

	}
	

}
