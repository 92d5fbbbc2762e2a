/*
 * Cancels active requests in each module named by the module manager. It is triggered either as an
 * action or by a left mouse click when registered as a mouse listener. Both paths share one
 * private method that loops over the module names and asks each module's system driver to stop.
 * The other mouse callbacks do nothing.
 */
package com.pelmelio.ui.action;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Stop all active requests.
 *  
 */
public class StopAllActiveRequestsAction extends TCBasicAction implements MouseListener, Serializable
{
    /**
     * Cancel all active requests.
     * 
     * @see com.pelmelio.modules.IModuleSystemDriver#stopAllActiveRequests
     */
    public void actionPerformed(ActionEvent e)
    {
    	stopAllActiveRequests();
    }
    
    private void stopAllActiveRequests() 
    {
        try
        {
            ArrayList moduleNames = ModuleMgr.getModuleNames();
            
            // Modules are stopped one at a time in list order. An exception from any module ends
            // the loop and is logged, so the modules after it are not stopped.
            for (int i = 0; i < moduleNames.size(); i++)
            {
                ModuleMgr.getModuleFactory((String)moduleNames.get(i)).getModuleSystemDriver().stopAllActiveRequests();
            }
        }
        catch (Exception ex)
        {
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage(ex);    
        }        
    }

    /**
     * Cancel all active requests on a left click.
     */
	public void mouseClicked(MouseEvent e) {
        // Right and middle clicks are ignored; only the left button cancels requests.
        if(SwingUtilities.isLeftMouseButton(e)) {
        	stopAllActiveRequests();
        }
	}
	/**
	 * Press, release, enter and exit are required by MouseListener but need no handling.
	 */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
        
}
