/*
 * Builds one registry of the workspace tab panels, keyed by tab name, where each panel is wrapped
 * in a TCTabPanelInfo with its icon, name, tooltip and type. A second map, supplied through
 * setTabSetMap, holds TCTabSet objects whose lists choose which of those panels appear and in what
 * order. populateWorkspaceTabbedPane rebuilds the client frame's workspace tabbed pane from one
 * such set. The NotFilter method refreshes panel contents in place without touching the tabs. All
 * state is static and is reset each time the constructor runs, which getInstance does on first
 * use.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCForecastPanel;
import com.pelmelio.ui.TCHistoryPanel;
import com.pelmelio.ui.TCPrintPanel;
import com.pelmelio.ui.TCSummaryPanel;
import com.pelmelio.ui.TCTabSet;
import com.pelmelio.ui.TCViewPanel;
import com.pelmelio.ui.tab.TCSubTabPanel;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.tab.TCTabPanelInfo;
import com.pelmelio.ui.tab.TCTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.ImageIcon;

public class SNTabControl {

	public static final String DETAIL_NAME = ResourceManager.getString("TabbedPanes.DetailName");
	private static final String DETAIL_TABLE = ResourceManager.getString("TabbedPanes.DetailTable"); // $NON-NLS-1$
	public static final String PRINT_NAME = ResourceManager.getString("Print"); // $NON-NLS-1$
	public static final String SUMMARY_NAME = ResourceManager.getString("TabbedPanes.Summary.Name");
	private static final String SUMMARY_TABLE = ResourceManager.getString("TabbedPanes.Summary.Table");
	public static final String VIEW_NAME = ResourceManager.getString("TabbedPanes.View.Name");
	public static final String ZOOM_NAME = ResourceManager.getString("TabbedPanes.Zoom.Name");
	private static final String ZOOM_TOOLTIP = ResourceManager.getString("TabbedPanes.Zoom.ToolTip");
	public static final String SEARCH_NAME = ResourceManager.getString("TabbedPanes.Search");
	private static final String SEARCH_TOOLTIP = ResourceManager.getString("TabbedPanes.Search.ToolTip");
	public static final String HISTORY_NAME = ResourceManager.getString("TabbedPanes.History.Name");
	private static final String HISTORY_TOOLTOP = ResourceManager.getString("TabbedPanes.History.TableToolTip");
	private static final String FORECAST_NAME = ResourceManager.getString("TabbedPanes.Forecast.Name");
	private static final String FORECAST_TIP = ResourceManager.getString("TabbedPanes.Forecast.TableToolTip");
	
	/**
	 * Set by the constructor rather than by getInstance, so it refers to the most recently
	 * constructed object.
	 */
	private static SNTabControl _instance = null;
	/**
	 * Maps tab name to TCTabPanelInfo. Tab set lists name panels by these same keys, so a listed
	 * name with no entry here fails when its info is dereferenced.
	 */
	private static HashMap availableTabPanelsMap;

	/**
	 * Maps tab set name to TCTabSet. It starts empty in the constructor and is filled only by
	 * replacing it through setTabSetMap.
	 */
	private static HashMap tabSetMap; 
	/**
	 * Keys handed to the workspace pane so their panels stay registered when the pane is rebuilt;
	 * only the search tab is added.
	 */
	private static HashSet notUnregisterTab;

	/**
	 * Each call rebuilds every panel and both static maps, so a tab set map or extra panel
	 * registered earlier is lost; setTabSetMap and addAvailableTabPanels only stick after the last
	 * construction.
	 */
	public SNTabControl() {
		
		SNTabControl._instance = this;

		SNTabControl.notUnregisterTab = new HashSet();
		notUnregisterTab.add(SEARCH_NAME);
		
		TCTabPanelInfo detailInfo = new TCTabPanelInfo();
		TCTabPanelInfo summaryInfo = new TCTabPanelInfo();
		TCTabPanelInfo viewInfo = new TCTabPanelInfo();
		TCTabPanelInfo printInfo = new TCTabPanelInfo();
		TCTabPanelInfo zoomInfo = new TCTabPanelInfo();
		TCTabPanelInfo searchInfo = new TCTabPanelInfo();
                TCTabPanelInfo historyInfo = new TCTabPanelInfo();
		TCTabPanelInfo forecastInfo = new TCTabPanelInfo();
		
		// One panel per tab is created here and reused; the populate methods clear and refill
		// these same objects rather than making new ones.
		SNDetailPanel detailPanel = new SNDetailPanel(DETAIL_NAME);
		TCSummaryPanel summaryPanel = new TCSummaryPanel(SUMMARY_NAME);
		TCViewPanel viewPanel = new TCViewPanel(VIEW_NAME);
		TCPrintPanel printPanel = new TCPrintPanel(PRINT_NAME);
		SNZoomPanel zoomPanel = new SNZoomPanel(ZOOM_NAME);
                TCHistoryPanel historyPanel = new TCHistoryPanel(HISTORY_NAME);
		TCForecastPanel forecastPanel = new TCForecastPanel(FORECAST_NAME);
		SNSearchPanel searchPanel = new SNSearchPanel(SEARCH_NAME, SNSearchPanel.SEARCH_TABLE);

		// The ternary loads the Class for the first icon and reuses the cached static field for
		// the rest; detail, zoom and search share one magnifier image.
		ImageIcon detailLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/MagnifyPlus.png")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon summaryLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/Magnify.png")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon viewLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/ViewTab_20.png")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon printLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/Printer.png")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon zoomLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/MagnifyPlus.png")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon searchIcon = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/MagnifyPlus.png")); // $NON-NLS-1$ // $NON-NLS-2$
                ImageIcon historyLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/History.gif")); // $NON-NLS-1$ // $NON-NLS-2$
		ImageIcon forecastLogo = new ImageIcon((sNTabControlClass == null ? (sNTabControlClass = SNTabControl.classForName("com.pelmelio.spacenet.ui.SNTabControl")) : sNTabControlClass).getResource("/com/pelmelio/ui/image/Trend.gif")); // $NON-NLS-1$ // $NON-NLS-2$

		detailInfo.setIcon(detailLogo);
		detailInfo.setTabName(DETAIL_NAME);
		detailInfo.setToolTip(DETAIL_TABLE);
		detailInfo.setTabType(DETAIL_NAME);
		detailInfo.setPanel(detailPanel);

		summaryInfo.setIcon(summaryLogo);
		summaryInfo.setTabName(SUMMARY_NAME);
		summaryInfo.setToolTip(SUMMARY_TABLE);
		summaryInfo.setTabType(SUMMARY_NAME);
		summaryInfo.setPanel(summaryPanel);

		viewInfo.setIcon(viewLogo);
		viewInfo.setTabName(VIEW_NAME);
		viewInfo.setToolTip(VIEW_NAME);
		viewInfo.setTabType(VIEW_NAME);
		viewInfo.setPanel(viewPanel);

		printInfo.setIcon(printLogo);
		printInfo.setTabName(PRINT_NAME);
		printInfo.setToolTip(ResourceManager.getString("TabbedPanes.Print.ToolTip")); // $NON-NLS-1$
		printInfo.setTabType(PRINT_NAME);
		printInfo.setPanel(printPanel);

		zoomInfo.setIcon(zoomLogo);
		zoomInfo.setTabName(ZOOM_NAME);
		zoomInfo.setToolTip(ZOOM_TOOLTIP);
		zoomInfo.setTabType(ZOOM_NAME);
		zoomInfo.setPanel(zoomPanel);

		searchInfo.setIcon(searchIcon);
		searchInfo.setTabName(SEARCH_NAME);
		searchInfo.setToolTip(SEARCH_TOOLTIP);
		searchInfo.setTabType(SEARCH_NAME);
		searchInfo.setPanel(searchPanel);
		
                historyInfo.setIcon(historyLogo);
                historyInfo.setTabName(HISTORY_NAME);
                historyInfo.setToolTip(HISTORY_TOOLTOP);
                historyInfo.setTabType(HISTORY_NAME);
                historyInfo.setPanel(historyPanel);

		forecastInfo.setIcon(forecastLogo);
		forecastInfo.setTabName(FORECAST_NAME);
		forecastInfo.setToolTip(FORECAST_TIP);
		forecastInfo.setTabType(FORECAST_NAME);
		forecastInfo.setPanel(forecastPanel);

		// Insertion order does not matter here, since HashMap iteration order is unspecified and
		// tab order comes from the tab set's list.
		availableTabPanelsMap = new HashMap();

		availableTabPanelsMap.put(DETAIL_NAME, detailInfo);
		availableTabPanelsMap.put(SUMMARY_NAME, summaryInfo);
                availableTabPanelsMap.put(HISTORY_NAME, historyInfo);
		availableTabPanelsMap.put(FORECAST_NAME, forecastInfo);
		availableTabPanelsMap.put(VIEW_NAME, viewInfo);
		availableTabPanelsMap.put(PRINT_NAME, printInfo);
		availableTabPanelsMap.put(ZOOM_NAME, zoomInfo);
		availableTabPanelsMap.put(SEARCH_NAME, searchInfo);

		tabSetMap = new HashMap(); 
	} 

	/**
	 * Synchronized so two threads on first use cannot both construct, since construction resets
	 * the shared static maps.
	 */
	public static synchronized SNTabControl getInstance() {
		if (null == SNTabControl._instance)
			new SNTabControl();
		return SNTabControl._instance;
	}

	
	/**
	 * Replaces the whole map; until this is called the populate methods see the constructor's
	 * empty map, where every set name maps to null.
	 */
	public void setTabSetMap(HashMap tabSetMap){
		SNTabControl.tabSetMap = tabSetMap;
	}
	
	/**
	 * The panel is wrapped in a TCTabPanelInfo named after the given name. Both populate methods
	 * cast every map value to TCTabPanelInfo.
	 */
	public void addAvailableTabPanels(String name, TCTabPanel panel){
		TCTabPanelInfo info = new TCTabPanelInfo();
		info.setTabName(name);
		info.setToolTip(name);
		info.setTabType(name);
		info.setPanel(panel);
		// A panel added under an existing name, such as a built-in tab name, replaces that entry;
		// no icon is set here.
		availableTabPanelsMap.put(name, info);
	}
	
	/**
	 * First every registered panel except the one whose tab name matches VIEW_NAME ignoring case
	 * clears its old context, then each panel in the named set, again skipping the view,
	 * repopulates. Sub-tab sets are not consulted, so sub-tab panels get the plain
	 * populateFromContext call.
	 */
	public static void clearOldContextFromWorkspaceTabbedPaneNotFilter(String tabSetName) {
		
		Context.getClientFrameInterface().getWorkspaceTabPane();
		Object availablePanelsArray[] = availableTabPanelsMap.keySet().toArray();
		for (int index = 0; index < availablePanelsArray.length; index++) {
			TCTabPanelInfo tabInfo = (TCTabPanelInfo) availableTabPanelsMap.get(availablePanelsArray[index]);
			if(tabInfo.getTabName().equalsIgnoreCase(SNTabControl.VIEW_NAME))
				continue;
			tabInfo.getPanel().clearOldContext();
		}
		
		// The set name must be a key of tabSetMap; a null list leaves every panel cleared and none
		// repopulated.
		TCTabSet tabSet = (TCTabSet) tabSetMap.get(tabSetName);
		ArrayList panelList = tabSet.getTabSet(); 
		if(panelList != null){
			for (int index = 0; index < panelList.size(); index++) {
				TCTabPanelInfo tabInfo = (TCTabPanelInfo) availableTabPanelsMap.get(panelList.get(index));
				if(tabInfo.getTabName().equalsIgnoreCase(SNTabControl.VIEW_NAME))
					continue;
				tabInfo.getPanel().populateFromContext(tabSetName);
			}
		}		
		
	}
	
	/**
	 * Steps run in order: unregister all but the kept keys, remove every tab, clear every
	 * registered panel including the view, then populate and add each listed panel, so a reused
	 * panel starts from an empty context.
	 */
	public static void populateWorkspaceTabbedPane(String tabSetName) {
		
		TCTabbedPane wsTabsbedPane = Context.getClientFrameInterface().getWorkspaceTabPane();
		wsTabsbedPane.unregisterAllExceptGivenKeysTabPanelNotDestroy(SNTabControl.notUnregisterTab);
		wsTabsbedPane.removeAll();
		TCTabPanelInfo tabInfo;
	
		Object availablePanelsArray[] = availableTabPanelsMap.keySet().toArray();
		for (int index = 0; index < availablePanelsArray.length; index++) {
			tabInfo = (TCTabPanelInfo) availableTabPanelsMap.get(availablePanelsArray[index]);
			tabInfo.getPanel().clearOldContext();

		}
		
		 TCTabSet tabSet = (TCTabSet) tabSetMap.get(tabSetName); 
		 ArrayList panelList = tabSet.getTabSet(); 
		 if(panelList != null){
			 for (int index = 0; index < panelList.size(); index++) {
				 // Tabs are added in list order, so the list sets the order of tabs in the pane.
				 String subTabPanelName = (String)panelList.get(index);
				 tabInfo = (TCTabPanelInfo) availableTabPanelsMap.get(subTabPanelName);
				 // A non-null sub-tab set requires the panel to be a TCSubTabPanel, populated with
				 // just those sub-tabs; any other panel type makes the cast below throw
				 // ClassCastException.
				 HashSet subTabPanelSet = tabSet.getSubTabSet(subTabPanelName);
				
				 if(subTabPanelSet != null){
					 TCSubTabPanel subTabPanel = ((TCSubTabPanel) tabInfo.getPanel());
					 subTabPanel.populateFromContext(tabSetName,subTabPanelSet);  
				 }else
					 tabInfo.getPanel().populateFromContext(tabSetName); 
				 // The panel itself becomes the tab component, so every registered TCTabPanel must
				 // also be an AWT Component.
				 wsTabsbedPane.addTab(tabInfo.getTabName(), tabInfo.getIcon(), (Component) tabInfo.getPanel(), tabInfo.getToolTip());
			 }
		 }
	}
	

	static Class sNTabControlClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying it
	 * as the cause, so the inline icon expressions need no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
