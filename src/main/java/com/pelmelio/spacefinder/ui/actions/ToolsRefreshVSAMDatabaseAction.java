/*
 * Asks the spacefinder module's system driver to refresh the VSAM database whenever the action
 * fires, without checking the event. Any exception, including a failed cast of the driver to
 * ModuleSystemDriver, is logged instead of thrown.
 */
package com.pelmelio.spacefinder.ui.actions;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.modules.ModuleSystemDriver;
import com.pelmelio.ui.action.TCBasicAction;

import java.awt.event.ActionEvent;

public class ToolsRefreshVSAMDatabaseAction extends TCBasicAction {
	
	public void actionPerformed(ActionEvent e)  {
		try {
			final ModuleSystemDriver moduleSystemDriver = (ModuleSystemDriver)ModuleMgr.getModuleFactory("spacefinder").getModuleSystemDriver();
			moduleSystemDriver.refreshVsamDatabase();
		} catch(Exception ex) {
			final LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(ex);
		}
	}
}
