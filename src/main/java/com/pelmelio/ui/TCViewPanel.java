/*
 * A view panel with filter, sort and column sub-tabs. The constructor builds all three panels and
 * their tab info but adds no tabs. populateFromContext with a sub-tab set adds only the named
 * sub-tabs, always in the order filter, sort, column, and passes the shared filename to each panel
 * it adds. clearOldContext removes the tabs and clears all three panels, so the next populate
 * starts from an empty pane.
 */
package com.pelmelio.ui;

import com.pelmelio.ui.tab.TCSubTabPanel;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.tab.TCTabPanelBase;
import com.pelmelio.ui.tab.TCTabPanelInfo;
import com.pelmelio.ui.tab.TCTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashSet;

import javax.swing.ImageIcon;

public class TCViewPanel extends TCTabPanelBase implements TCSubTabPanel {

	private static final String COLUMN_NAME = ResourceManager.getString("TabbedPanes.Column.Name"); 
	private static final String COLUMN_TOOLTIP = ResourceManager.getString("TabbedPanes.Column.ToolTip"); 
	private static final String FILTER_NAME = ResourceManager.getString("TabbedPanes.FilterName"); 
	private static final String SORT_NAME = ResourceManager.getString("Sort"); 
	private static final String SORT_TOOLTIP = ResourceManager.getString("TabbedPanes.Sort.ToolTip"); 
	private static final long serialVersionUID = -5973701569577513712L;
	/**
	 * Each info object bundles the icon, name, tooltip, type and panel that populateFromContext
	 * passes to addTab. The type is set to the same string as the name.
	 */
	private TCTabPanelInfo filterTabPanelInfo = new TCTabPanelInfo();
	private TCTabPanelInfo sortTabPanelInfo = new TCTabPanelInfo();
	private TCTabPanelInfo columnTabPanelInfo = new TCTabPanelInfo();
	private TCTabPanel sfFilterPanel = new TCFilterPanel(FILTER_NAME);
	private TCTabPanel sfSortPanel = new TCSortPanel(SORT_NAME);
	private TCTabPanel sfColumnPanel = new TCColumnPanel(COLUMN_NAME);
	private TCTabbedPane viewTabPane;

	public TCViewPanel(String tabName) {
		super(tabName);
		setLayout(new BorderLayout());
		viewTabPane = new TCTabbedPane();
		ImageIcon sortAscendingSmallImageIcon = new ImageIcon(TCViewPanel.class.getResource("/com/pelmelio/ui/image/sortAscendingSmall.gif"));
		ImageIcon columnButtonImageIcon = new ImageIcon(TCViewPanel.class.getResource("/com/pelmelio/ui/image/Column20.gif"));
		ImageIcon filterOn12ButtonImageIcon = new ImageIcon(TCViewPanel.class.getResource("/com/pelmelio/ui/image/Funnel12.gif"));

		filterTabPanelInfo.setIcon(filterOn12ButtonImageIcon);
		filterTabPanelInfo.setTabName(FILTER_NAME);
		filterTabPanelInfo.setToolTip(FILTER_NAME);
		filterTabPanelInfo.setTabType(FILTER_NAME);
		filterTabPanelInfo.setPanel(sfFilterPanel);

		sortTabPanelInfo.setIcon(sortAscendingSmallImageIcon);
		sortTabPanelInfo.setTabName(SORT_NAME);
		sortTabPanelInfo.setToolTip(SORT_TOOLTIP);
		sortTabPanelInfo.setTabType(SORT_NAME);
		sortTabPanelInfo.setPanel(sfSortPanel);
		
		columnTabPanelInfo.setIcon(columnButtonImageIcon);
		columnTabPanelInfo.setTabName(COLUMN_NAME);
		columnTabPanelInfo.setToolTip(COLUMN_TOOLTIP);
		columnTabPanelInfo.setTabType(COLUMN_NAME);
		columnTabPanelInfo.setPanel(sfColumnPanel);
		
		add(viewTabPane, BorderLayout.CENTER);
	}
	
	
	/**
	 * All three panels are cleared, including any whose tab was never added.
	 */
	public void clearOldContext() {
		viewTabPane.removeAll();
		sfFilterPanel.clearOldContext();
		sfSortPanel.clearOldContext();
		sfColumnPanel.clearOldContext();
	}


	/**
	 * The one-argument form does nothing; the sub-tabs are filled only by the overload that takes
	 * a sub-tab set.
	 */
	public void populateFromContext(String sharedFilename) {
	}
	
	/**
	 * The cast holds because sfFilterPanel is always built as a TCFilterPanel.
	 */
	public void executeRmiCall(){
		((TCFilterPanel)sfFilterPanel).executeRmiCall();
	}
	
	public boolean destroy() {
		return true;
	}

	/**
	 * Sub-tabs are matched by their localized names, so the set must hold the same resource
	 * strings. The set must not be null, since contains is called on it directly.
	 */
	public void populateFromContext(String sharedFilename, HashSet subTabSet) {
		if (subTabSet.contains(FILTER_NAME)) {
			viewTabPane.addTab(filterTabPanelInfo.getTabName(), filterTabPanelInfo.getIcon(), (Component) filterTabPanelInfo.getPanel(), filterTabPanelInfo.getToolTip());
			sfFilterPanel.populateFromContext(sharedFilename);
		}
		
		if (subTabSet.contains(SORT_NAME)) {
			viewTabPane.addTab(sortTabPanelInfo.getTabName(), sortTabPanelInfo.getIcon(), (Component) sortTabPanelInfo.getPanel(), sortTabPanelInfo.getToolTip());
			sfSortPanel.populateFromContext(sharedFilename);
		}
		
		if (subTabSet.contains(COLUMN_NAME)) {
			viewTabPane.addTab(columnTabPanelInfo.getTabName(), columnTabPanelInfo.getIcon(), (Component) columnTabPanelInfo.getPanel(), columnTabPanelInfo.getToolTip());
			sfColumnPanel.populateFromContext(sharedFilename);
		}
		
		// The filter sub-tab is selected only when it was added, since setSelectedComponent
		// throws IllegalArgumentException for a component that is not in the pane.
		if (subTabSet.contains(FILTER_NAME)) {
			viewTabPane.setSelectedComponent((Component) sfFilterPanel);
		}
	}
}
