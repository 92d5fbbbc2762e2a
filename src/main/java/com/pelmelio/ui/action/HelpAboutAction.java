package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.TCClientFramework_AboutBox;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

/**
 * Illustrate the about box window.
 *  
 */
public class HelpAboutAction extends TCBasicAction
{

    /**
     * Invoke <code>TCClientFramework_AboutBox</code>, use the registered client framework in the Context class as its
     * parent, center the modal panel over the parent and show the modal panel.
     * 
     */
    public void actionPerformed(ActionEvent e)
    {
    	ActionEvent ae 	= null;
        try
        {
        	TCClientFramework clientFrame 			= Context.getClientFrame();
            TCClientFramework_AboutBox aboutBoxFrame = new TCClientFramework_AboutBox(clientFrame);
            
            //	Set the main window to a central location and adjust accordingly.
            Dimension dlgSize 		= aboutBoxFrame.getPreferredSize();
            Dimension frmSize 		= clientFrame.getSize();
            Point loc 				= clientFrame.getLocation();
            // Centers the dialog over the frame; for example, a 800x600 frame at (100,50) and a
            // 400x300 dialog give (300,200).
            aboutBoxFrame.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
            
            aboutBoxFrame.setModal(true);
            // pack() runs after setLocation; it resizes the dialog, so the centering uses the
            // preferred size measured before the pack.
            aboutBoxFrame.pack();
            // The dialog is modal, so show() blocks until the about box is closed.
            aboutBoxFrame.show();
        }
        catch (Exception ex)
        {
            LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logger.logMessage(ex);
        }
    }

}
