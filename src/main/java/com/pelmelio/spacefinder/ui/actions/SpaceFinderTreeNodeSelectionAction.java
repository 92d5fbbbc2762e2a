/*
 * Reacts to a workspace tree node selection, handling only TCActionEvent. It stops all running
 * requests, clears the metadata kept for the event's tab set key and rebuilds the workspace tabs
 * for that key. A double click then refreshes the data display through the spacefinder module
 * driver. A single click only brings the view tab to the front.
 */
package com.pelmelio.spacefinder.ui.actions;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.SFTabControl;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.TCBasicAction;
import com.pelmelio.ui.event.TCActionEvent;

import java.awt.event.ActionEvent;

public class SpaceFinderTreeNodeSelectionAction extends TCBasicAction {
	
	private static final String VIEW_NAME
		= ResourceManager.getString("TabbedPanes.View.Name");
	
	public void actionPerformed(ActionEvent e) {
		if (e instanceof TCActionEvent) {
			RequestHandler.getInstance().stopAll();
	    	final MetadataService mds = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
	    	mds.clearMetadataObjectAccordingToConext(((TCActionEvent)e).getTabSetMapKey() );
			SFTabControl.populateWorkspaceTabbedPane(((TCActionEvent)e).getTabSetMapKey());			   			    
			
			if (((TCActionEvent)e).isDoubleClicked()) {
				// the user is doing a double click, in which case
				// we want to both populate the tabs, and go ahead
				// and refresh the data display.
				try {
					final IModuleSystemDriver moduleSystemDriver = ModuleMgr.getModuleFactory("spacefinder").getModuleSystemDriver();
					// The client frame is protected before the refresh starts; any exception from
					// getting the driver or refreshing is logged and not rethrown.
					Context.getClientFrameInterface().protect(true);

					moduleSystemDriver.refreshDisplay();
				} catch(Exception ex) {
					final LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(ex);
				}
				if (Context.Debug) {
					System.out.println( "SpaceFinder Tree Node is double-clicked: " + ((TCActionEvent)e).getPath() + " Tab Set Key:" + ((TCActionEvent)e).getTabSetMapKey() );
				}
			} else {
				// Only a NullPointerException, such as when the tab pane or tab master is not
				// available, is caught and logged here.
				try {
					Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster().bringTabToFront(VIEW_NAME);
				} catch(NullPointerException nex) {
					final LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
					logService.logMessage(nex);
				}
				if (Context.Debug) {
					System.out.println( "SpaceFinder Tree Node is single-clicked: " + ((TCActionEvent)e).getPath() + " Tab Set Key" + ((TCActionEvent)e).getTabSetMapKey() );				   	 
				}
			}
		}
	}
}
