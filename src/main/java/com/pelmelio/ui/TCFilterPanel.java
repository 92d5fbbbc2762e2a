/*
 * Tab panel that holds a single TCFilterTab filling the whole panel. It fetches filter field
 * metadata for the asking pane, hands it to the tab, forwards filter execution to the tab, and has
 * the tab clear itself when the context changes.
 */
package com.pelmelio.ui;

import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.filters.TCFilterTab;
import com.pelmelio.ui.tab.TCTabPanelBase;
import com.pelmelio.util.ConvertContextKey;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.awt.BorderLayout;

public class TCFilterPanel
	extends TCTabPanelBase
{
	private TCFilterTab currentFilterTab;

	// Constructor Method
	public TCFilterPanel(String perpsName)
	{
		super(perpsName);

		this.setLayout(new BorderLayout());

		currentFilterTab = new TCFilterTab();
		this.add(currentFilterTab, BorderLayout.CENTER);
	}

	// clearOldContext
	public void clearOldContext()
	{
		currentFilterTab.clearOldPanelInfo(this);
	}

	// populateFromContext
	public void populateFromContext(String asking_pane)
	{
		// The pane name becomes a metadata filter key; when the service returns null for that key,
		// the tab keeps its previous fields.
		String filterKey = ConvertContextKey.getMdsTableFilterKey(asking_pane);
		FilterFieldCollection filterFieldCollection = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getFilterFields(filterKey);
		if(filterFieldCollection != null)
			currentFilterTab.populateTabPanel(filterFieldCollection, filterKey);
	}

	// executeRmiCall Method
	public void executeRmiCall()
	{
		currentFilterTab.executeFilterConditionCall();
	}

	/************************************************************************
	* Always reports that the panel may be destroyed.
	************************************************************************/
	public boolean destroy()
	{
		// Never vetoes destruction.
		return true;
	}
}
