/*
 * Opens the preferences frame over the main client frame, printing any exception to standard
 * error.
 */
package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.preferences.PreferenceFrame;

import java.awt.event.ActionEvent;

/**
 * Initiates the Preferences dialog.
 *
 */
public class ToolsPreferencesAction extends TCBasicAction
{
    
    public ToolsPreferencesAction()
    {
        super();
    }
    
    public void actionPerformed( ActionEvent e )
    {
        Object target = null;
        
        try {
            TCClientFramework               clientFrame     = Context.getClientFrame();
            // A new preferences frame is built for each action rather than reused.
            PreferenceFrame preferenceFrame = new PreferenceFrame( clientFrame, true );
            
            preferenceFrame.show();
        }
        catch ( Exception ex ) {
            ex.printStackTrace();
        }


    }
}
