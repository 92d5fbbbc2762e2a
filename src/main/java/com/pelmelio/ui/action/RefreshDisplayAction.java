/*
 * Refreshes the display of the system currently selected in the client frame's system list. Before
 * the system's module driver refreshes, the frame's protect flag is set. This class switches
 * protection off again only when an exception is caught.
 */
package com.pelmelio.ui.action;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.TCClientFramework;

import java.awt.event.ActionEvent;

/**
 * Repaint the current graph or table display.
 *  
 */
public class RefreshDisplayAction extends TCBasicAction
{

    /**
     * Repaint current table or graph window.
     */
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            TCClientFramework clientFrame = Context.getClientFrame();
            String selectedSystem = clientFrame.getSystemJList().getSelectedSystem();
                        
            // With no system selected, neither protect(true) nor the refresh runs.
            if (selectedSystem != null)
            {
                // protect(true) is called before refreshDisplay, so the frame is already protected
                // while the driver works.
                IModuleSystemDriver systemDriver = ModuleMgr.getModuleSystemDriver(selectedSystem);
                
        		//	1)	Protect the client frame.
                Context.getClientFrameInterface().protect(true);                
            	//	2)	Refresh the display of the selected system.
                systemDriver.refreshDisplay();
            }
        }
        catch (Exception ex)
        {
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage(ex);
            // Turns protection off after any failure. This also runs when the exception came
            // before protect(true) was reached.
            Context.getClientFrameInterface().protect(false);
        }
    }

}
