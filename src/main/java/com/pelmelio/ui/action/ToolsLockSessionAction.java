/*
 * Locks the session by hiding the main client frame and showing a password dialog titled for
 * unlocking; exceptions are printed to standard error.
 */
package com.pelmelio.ui.action;

import com.pelmelio.security.EnterPasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;

import java.awt.event.ActionEvent;

/**
 * Initiates the Unlock Pelmelio dialog.
 *
 */
public class ToolsLockSessionAction extends TCBasicAction
{
    
    private static final String UNLOCK_SESSION = ResourceManager.getString( "Unlock_TSF" );

    public ToolsLockSessionAction()
    {
        super();
    }
    
    public void actionPerformed( ActionEvent e )
    {
        Object target = null;
        
        try {            
            TCClientFramework       clientFrame         = Context.getClientFrame();
            EnterPasswordDlg    enterPasswordDlg    = new EnterPasswordDlg( clientFrame, UNLOCK_SESSION, false ); 
            // The frame is hidden before the dialog is shown, and this class never makes it
            // visible again.
            clientFrame.setVisible( false );
            enterPasswordDlg.show();
        }            
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }
}
