/*
 * Moves the front workspace tab to the next state of the tri-state button that fired the event,
 * but only when that tab is a split pane panel or a table tab panel. Cast and null-pointer
 * failures are logged at level 3 instead of being thrown.
 */
package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.SplitPanePanel;
import com.pelmelio.ui.TriStateButton;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.tab.TCTableTabPanelBase;

import java.awt.event.ActionEvent;

public class TriStateGraphButtonAction extends TCBasicAction
{
    
    public TriStateGraphButtonAction()
    {
        super();
    }
    
    public void actionPerformed( ActionEvent e )
    {
        StringBuffer msg = new StringBuffer();
        
        try {
            // The event source must be a TriStateButton; any other source causes a
            // ClassCastException, which is logged below.
            TriStateButton button = ( TriStateButton ) e.getSource();
            
            // A null anywhere in the chain from the client frame interface to the front tab throws
            // a NullPointerException, which is caught below.
            TCTabPanel activeTabPane = Context.getClientFrameInterface().
                                         getWorkspaceTabPane().getTabMaster().getTabOnFront();            
            // Only these two tab types take the new state; any other front tab, or none, is left
            // untouched, since instanceof is false for null.
            if ( activeTabPane instanceof SplitPanePanel )
                ( ( SplitPanePanel ) activeTabPane ).setState( button.getNextState() );
            else
            if ( activeTabPane instanceof TCTableTabPanelBase )
                ( ( TCTableTabPanelBase ) activeTabPane ).setState( button.getNextState() );
        }
        catch ( ClassCastException ex ) {
           ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).
                logMessage( "TriStateButton Class Cast Exception", 3);
        }
        catch ( NullPointerException ex ) {
            ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).
            logMessage( msg.toString(), 3);
        }        
    }
}
