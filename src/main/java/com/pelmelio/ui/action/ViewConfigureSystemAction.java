/*
 * Opens the system configuration frame over the main client frame, logging any exception through
 * the log service.
 */
package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.config.ConfigureSystemsFrame;

import java.awt.event.ActionEvent;

public class ViewConfigureSystemAction extends TCBasicAction 
{
   
    private static final String CONFIGURE_SYSTEMS_TEXT = ResourceManager.getString( "Systems.Configure" );

    public ViewConfigureSystemAction()
    {
        super();
    }


    public void actionPerformed( ActionEvent e )
    {
        try {
        	
            // Null is passed as the module name here, whereas the system list popup passes the
            // selected system's module name.
            new ConfigureSystemsFrame( Context.getClientFrame(), CONFIGURE_SYSTEMS_TEXT, true, null ).show();
        }
        catch ( Exception ex ) {
            ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );
        }
    }
}
