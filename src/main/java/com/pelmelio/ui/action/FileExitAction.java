package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;

/**
 * Close the calling window.
 *  
 */
public class FileExitAction extends TCBasicAction
{

    /**
     * Invoke the exit method of the Context's registered client framework.
     * 
     */
    public void actionPerformed(ActionEvent event)
    {
    	// A null event is passed on on purpose; the exit handler is not given the menu event.
    	ActionEvent ae 	= null;
        try
        {
            // Exceptions from closing are logged rather than thrown back to Swing.
            Context.getClientFrame().jMenuFileExit_actionPerformed(ae);
        }
        catch (Exception e)
        {
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage(e);
        }
    }

}
