/*
 * Handles a click on a tree node, acting only on TCActionEvent. It stops all outstanding requests,
 * clears the metadata tied to the node's tab-set key, and rebuilds the workspace tabs for that
 * key, in that order. A double click then protects the client frame and refreshes the spacenet
 * module display. A single click brings the view tab to the front. Errors in either branch are
 * logged rather than thrown.
 */
package com.pelmelio.spacenet.ui.actions;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.TCBasicAction;
import com.pelmelio.ui.event.TCActionEvent;

import java.awt.event.ActionEvent;

/**
 * SpaceNetTreeNodeSelectionAction is called when a tree node is clicked
 * or double-clicked.
 *
 */
public class SpaceNetTreeNodeSelectionAction extends TCBasicAction {

	private static final String VIEW_NAME = ResourceManager.getString("TabbedPanes.View.Name");
	
	/* (non-Javadoc)
	 * @see com.pelmelio.ui.action.TCBasicAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		if (e instanceof TCActionEvent) {
			// Requests are stopped before the metadata for the key is cleared and the tabs are
			// rebuilt from it.
			RequestHandler.getInstance().stopAll();

			MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService"); 
			metadataService.clearMetadataObjectAccordingToConext(((TCActionEvent) e).getTabSetMapKey());

			SNTabControl.populateWorkspaceTabbedPane(((TCActionEvent) e).getTabSetMapKey());

			if (((TCActionEvent) e).isDoubleClicked()) {
				try {
					IModuleSystemDriver msd = ModuleMgr.getModuleFactory("spacenet").getModuleSystemDriver();								
					
					Context.getClientFrameInterface().protect(true);
					msd.refreshDisplay();
				} catch (Exception ex) {
					LogService log = (LogService) ServiceMgr.getService(
						"com.pelmelio.service.LogService");
					log.logMessage(ex);   
				}

				if (Context.Debug) System.out.println("SpaceNet Tree Node is double-clicked: "+((TCActionEvent) e).getPath()+" Tab Set Key:"+((TCActionEvent) e).getTabSetMapKey());
				
			} else {
				try {
					// A null anywhere along the chain from the client frame to the tab master is
					// caught and logged instead of propagating.
					Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster().bringTabToFront(VIEW_NAME);
				} catch (java.lang.NullPointerException ex) {
					LogService log = (LogService) ServiceMgr.getService(
						"com.pelmelio.service.LogService");
					log.logMessage(ex);
				}
				if (Context.Debug) System.out.println("SpaceNet Tree Node is single-clicked: "+((TCActionEvent) e).getPath()+" Tab Set Key"+((TCActionEvent) e).getTabSetMapKey());
			}
		}
	}
}
