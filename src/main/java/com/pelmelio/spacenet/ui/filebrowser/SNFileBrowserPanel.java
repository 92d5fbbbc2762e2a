/*
 * A constructor-only class that builds a FileBrowser for one volume, with an SNFBEventHandler and
 * an SNFBOjectReference, then adds it under the given title to the "Zoom" tab of the client
 * workspace. If there is no tab master, it logs and stops. If the "Zoom" tab is missing or is not
 * a TCZoomPanel, it logs and the browser is never shown. The instance keeps no state.
 */
package com.pelmelio.spacenet.ui.filebrowser;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.TCZoomPanel;
import com.pelmelio.ui.filebrowser.FileBrowser;
import com.pelmelio.ui.tab.TCTabMaster;

public class SNFileBrowserPanel 
{	
    public SNFileBrowserPanel(String systemName,String volumeName,String agentID,String title,String sysID,String fileSysName) 
    {

    	SNFBEventHandler eventHandler = new SNFBEventHandler();
        SNFBOjectReference volumeObject = new SNFBOjectReference(systemName,volumeName,agentID,sysID,fileSysName);
        FileBrowser fileBrowser = new FileBrowser(eventHandler,volumeObject);
        
        TCZoomPanel zoomPanel = null;
        TCTabMaster tabMaster = Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster();
        if (null == tabMaster)
        {
        	LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");    	    	
        	ls.logMessage("Unable to find a TabMaster.", 1);
            
        	return;
        }
        
        try
        {
            // A panel of another type throws ClassCastException. zoomPanel then stays null and the
            // check below logs it as unregistered.
            zoomPanel = (TCZoomPanel)tabMaster.getTabPanel("Zoom");
        }
        catch(ClassCastException ce)
        {
            if (null == tabMaster)
            {
                LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");    	    	
            	ls.logMessage(ce.getMessage(), 1);
            	
            }
        }
        if(null == zoomPanel)
        {
        	LogService ls = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");    	    	
        	ls.logMessage("Requested an unregistered panel type TCZoomPanel.", 1);
        	
        }
        else
        {
            zoomPanel.addFileBrowser(fileBrowser,title);
        }    
    }
}
