/*
 * Opens the change-password dialog over the main client frame; any exception while building or
 * showing it is printed to standard error instead of going to the log service.
 */
package com.pelmelio.ui.action;

import com.pelmelio.security.ChangePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;

import java.awt.event.ActionEvent;

import javax.swing.WindowConstants;

/** 
 *  
 * Initiates the Change Password dialog. 
 */
public class ToolsChangePasswordAction extends TCBasicAction 
{
    
    private static final String ENTER_NEW_PASSWORD = ResourceManager.getString( "Password.Enter_New" );

    public ToolsChangePasswordAction()
    {
        super();

    }


    public void actionPerformed( ActionEvent e )
    {
        Object target = null;

        try {        
            TCClientFramework clientFrame = Context.getClientFrame();
            ChangePasswordDlg changePasswordDlg = new ChangePasswordDlg( clientFrame, ENTER_NEW_PASSWORD, false, true );
            // A new dialog is built for each action, and disposing on close releases its window
            // resources when the user closes it.
            changePasswordDlg.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
            changePasswordDlg.show();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }
}
