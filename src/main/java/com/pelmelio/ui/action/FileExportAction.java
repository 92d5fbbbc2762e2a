/*
 * Exports the table of the system currently selected in the client frame's system list, but only
 * after a license check for the export feature passes. The selected name is looked up in the
 * module manager, and the export itself is left to that system's module driver. Any exception
 * along the way is logged rather than thrown.
 */
package com.pelmelio.ui.action;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.util.UIUtilities;

import java.awt.event.ActionEvent;

/**
 * Extract the data on the table display to some file.
 *  
 */
public class FileExportAction extends TCBasicAction
{

    /**
     * Export the table of the selected system through its module system driver.
     * 
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
        	//	Authorize that the user get this feature.
        	if( !UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.EXPORT, "User not licensed for File Export feature. Exiting File Export event.", FeatureTeaserInfo.FILE_EXPORT_INFO) ) {
        		// A false result from the license check ends the action here, before any system is
        		// looked up or exported.
        		return;
        	}
        	
            TCClientFramework clientFrame = Context.getClientFrame();
            String selectedSystem = clientFrame.getSystemJList().getSelectedSystem();

            // With no system selected, nothing is exported and no error is raised.
            if (selectedSystem != null)
            {
                IModuleSystemDriver systemDriver = ModuleMgr.getModuleSystemDriver(selectedSystem);
                
                systemDriver.exportTable();        
            }
        }
        catch (Exception ex)
        {
            // Exceptions from the license check, the lookup or the export all end here and are
            // only logged.
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage(ex);
        }
    }

}
