/*
 * Asks the system driver of every registered module to refresh its system.
 */
package com.pelmelio.ui.action;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class ViewRefreshSystemAction extends TCBasicAction 
{
  
  public ViewRefreshSystemAction()
  {
      super();
  }

  public void actionPerformed( ActionEvent event )
  {
      // The try encloses the whole loop, so an exception from one module's refresh is logged and
      // the modules after it are skipped.
      try {
        ArrayList moduleList = ModuleMgr.getModuleNames();
        for ( int i = 0; i < moduleList.size(); i++ ) 
        {          
          ( ModuleMgr.getModuleFactory( ( String ) moduleList.get( i ) ) ).
              getModuleSystemDriver().refreshSystem();
        }
      }
      catch ( Exception ex ) {
         ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );
      }
  }
}
