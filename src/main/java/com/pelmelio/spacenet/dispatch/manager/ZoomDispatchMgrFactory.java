/*
 * Chooses a zoom dispatch manager for a dispatcher name by testing the name against a fixed series
 * of known names, in order, and building a new manager for the first match. The name-to-manager
 * pairing lives entirely in getDispatcher, so adding a new zoomable table means adding another
 * branch there. A null name is rejected, while a name with no match yields null, so callers must
 * check the result.
 */
package com.pelmelio.spacenet.dispatch.manager;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.dispatch.IZoomDispatchMgrFactory;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNDriveDispatcher;
import com.pelmelio.spacenet.dispatch.SNVolumeDispatcher;
import com.pelmelio.spacenet.dispatch.manager.account.SNAccountManagerZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.account.SNAccountZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.agent.SNAgentZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.group.SNGroupMemberZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.group.SNGroupZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.policy.SNPolicyGroupMemberZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.policy.SNPolicyViolationLogPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.policy.SNPolicyZoomPopupMenuHandler;
import com.pelmelio.spacenet.dispatch.manager.snmp.trap.SNTrapRecipientsZoomPopupMenu;

/**
 * The DispatchFactory gets a IZoomDispatchMgr for the specify dispatcher name.
 */

public class ZoomDispatchMgrFactory implements IZoomDispatchMgrFactory
{
	/**
	 * Label paired with the drives filter name; getDispatcher uses it when the name equals the
	 * volume detail dispatcher's name.
	 */
	private static final String ZOOM_DRIVE = "Zoom Drive";
	/**
	 * Label paired with the volumes filter name; getDispatcher uses it when the name equals the
	 * drive detail dispatcher's name.
	 */
	private static final String ZOOM_VOLUME = "Zoom Volume";

	/**
	 * Factory method returns a zoom dispatch manager.
	 * 
	 * @see IZoomDispatchMgr
	 * 
	 * @param aDispatcherName
	 *            Name of the dispatcher that will be initialized with the zoom
	 *            dispatch manager.
	 * @return An IZoomDispatchMgr instance, or null if the name is unknown.
	 */
	public IZoomDispatchMgr getDispatcher(String aDispatcherName)
	{      
        // Remains null when no branch below matches, which is how an unknown name reaches the
        // caller.
        IZoomDispatchMgr zoomDispatchMgr = null;
		
        // Checked first because every branch calls equals on the name, which would otherwise throw
        // a NullPointerException.
        if (null == aDispatcherName)
        {
            throw new IllegalArgumentException("aDispatcherName cannot be null");
        }
        
        // Comparisons use String.equals, so they are exact and case-sensitive, and the first
        // matching branch wins; each match constructs a fresh manager rather than reusing one.
        if (aDispatcherName.equals(SNVolumeDispatcher.VOLUME_DETAIL)) //zoom drive
            zoomDispatchMgr = new SNParameterZoomDispatcherMgr(ZOOM_DRIVE,"Enterprise_Drives_Filter");
        else if (aDispatcherName.equals(SNDriveDispatcher.DRIVE_DETAIL)) //zoom volume
        	zoomDispatchMgr = new SNParameterZoomDispatcherMgr(ZOOM_VOLUME,"Enterprise_Volumes_Filter");
        else if (aDispatcherName.equals("SpaceNet_Enterprise_Systems_Detail")) //zoom Group
        	zoomDispatchMgr = new SNGroupMemberZoomPopupMenuHandler(new Long(3));
        else if (aDispatcherName.equals(DispatcherFactory.ACCOUNT_TABLE_NAME)) //zoom account
            zoomDispatchMgr = new SNAccountZoomPopupMenuHandler();
        else if (aDispatcherName.equals(DispatcherFactory.ACCOUNT_MANAGER_TABLE_NAME))
            zoomDispatchMgr = new SNAccountManagerZoomPopupMenuHandler();
        else if (aDispatcherName.equals(DispatcherFactory.AGENT_TABLE_NAME))
            zoomDispatchMgr = new SNAgentZoomPopupMenuHandler();
        else if (aDispatcherName.equals(DispatcherFactory.GROUP_TABLE_NAME))
            zoomDispatchMgr = new SNGroupZoomPopupMenuHandler();
        else if (aDispatcherName.equals(DispatcherFactory.POLICY_TABLE_NAME))
            zoomDispatchMgr = new SNPolicyZoomPopupMenuHandler();
        else if (aDispatcherName.equals(DispatcherFactory.POLICY_MANAGER_TABLE_NAME))
            zoomDispatchMgr = new SNPolicyGroupMemberZoomPopupMenuHandler();
        else if (aDispatcherName.equals("SpaceNet_Policy_Violation_Log"))
            zoomDispatchMgr = new SNPolicyViolationLogPopupMenuHandler();
        else if(aDispatcherName.equals("SpaceNet_Administration_TrapRecipients_Detail"))
        	zoomDispatchMgr = new SNTrapRecipientsZoomPopupMenu();
		// Either a newly built manager or null for an unrecognised name.
		return zoomDispatchMgr;
	}


}
