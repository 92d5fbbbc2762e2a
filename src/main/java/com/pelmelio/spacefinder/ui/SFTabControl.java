package com.pelmelio.spacefinder.ui;

import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCForecastPanel;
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
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * Builds one TCTabPanelInfo per tab kind and keeps them in static maps, so every method here acts
 * on whichever instance was constructed last.
 */
public class SFTabControl {
  private static final String DETAIL_NAME = ResourceManager.getString("TabbedPanes.DetailName");
  private static final String DETAIL_TABLE = ResourceManager.getString("TabbedPanes.DetailTable");
  private static final String FORECAST_NAME = ResourceManager.getString("TabbedPanes.Forecast.Name");
  private static final String FORECAST_TIP = ResourceManager.getString("TabbedPanes.Forecast.TableToolTip");
  private static final String HISTORY_NAME = ResourceManager.getString("TabbedPanes.History.Name");
  private static final String HISTORY_TOOLTOP = ResourceManager.getString("TabbedPanes.History.TableToolTip");
  private static final String PRINT_NAME = ResourceManager.getString("Print");
  private static final String FINDER_NAME = ResourceManager.getString("TabbedPanes.Name");
  private static final String SUMMARY_NAME = ResourceManager.getString("TabbedPanes.Summary.Name");
  private static final String SUMMARY_TABLE = ResourceManager.getString("TabbedPanes.Summary.Table");
  private static final String VIEW_NAME = ResourceManager.getString("TabbedPanes.View.Name"); 
  private static final String ZOOM_NAME = ResourceManager.getString("TabbedPanes.Zoom.Name");
  private static final String ZOOM_TOOLTIP = ResourceManager.getString("TabbedPanes.Zoom.ToolTip");
  
  private static SFTabControl _instance = null;
  private static HashMap availableTabPanelsMap;
  private static HashMap tabSetMap;
  
  public SFTabControl() {
    super();
    // Each construction replaces the shared instance and both static maps, so panels built by an
    // earlier instance are no longer reached.
    _instance = this;

    // Create objects to hold tab panel data.
    TCTabPanelInfo detailTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo summaryTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo viewTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo printTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo zoomTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo historyTabInfo = new TCTabPanelInfo();
    TCTabPanelInfo forecastTabInfo = new TCTabPanelInfo();

    // Get all the panel objects that will be displayed on the tabs.
    SFDetailPanel detailPanel = new SFDetailPanel(FINDER_NAME + " " + DETAIL_NAME);
    TCSummaryPanel summaryPanel = new TCSummaryPanel(FINDER_NAME + " " + SUMMARY_NAME);
    TCViewPanel viewPanel = new TCViewPanel(FINDER_NAME + " " + VIEW_NAME);
    TCPrintPanel printPanel = new TCPrintPanel(FINDER_NAME + " " + PRINT_NAME);
    SFZoomPanel zoomPanel = new SFZoomPanel(FINDER_NAME + " " + ZOOM_NAME);
    SFHistoryPanel historyPanel = new SFHistoryPanel(FINDER_NAME + " " + HISTORY_NAME);
    TCForecastPanel forecastPanel = new TCForecastPanel(FINDER_NAME + " " + FORECAST_NAME);

    // The class object is looked up once and cached in sfTabControlClass; later icons reuse it.
    // Detail and zoom share the MagnifyPlus image.
    ImageIcon detailIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/MagnifyPlus.png"));
    ImageIcon summaryIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/Magnify.png"));
    ImageIcon historyIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/History.gif"));
    ImageIcon forecastIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/Trend.gif"));
    ImageIcon viewIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/ViewTab_20.png"));
    ImageIcon printIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/Printer.png"));
    ImageIcon zoomIcon = 
      new ImageIcon((sfTabControlClass == null ? (sfTabControlClass = loadClass("com.pelmelio.spacefinder.ui.SFTabControl")) : sfTabControlClass).getResource("/com/pelmelio/ui/image/MagnifyPlus.png"));

    // Populate the tab panel objects with data to display in the tabbed pane.
    detailTabInfo.setIcon(detailIcon);
    detailTabInfo.setTabName(DETAIL_NAME);
    detailTabInfo.setToolTip(DETAIL_TABLE);
    // The tab type is the same localized string as the tab name, so it changes with the resource
    // bundle.
    detailTabInfo.setTabType(DETAIL_NAME);
    detailTabInfo.setPanel(detailPanel);

    summaryTabInfo.setIcon(summaryIcon);
    summaryTabInfo.setTabName(SUMMARY_NAME);
    summaryTabInfo.setToolTip(SUMMARY_TABLE);
    summaryTabInfo.setTabType(SUMMARY_NAME);
    summaryTabInfo.setPanel(summaryPanel);

    viewTabInfo.setIcon(viewIcon);
    viewTabInfo.setTabName(VIEW_NAME);
    viewTabInfo.setToolTip(VIEW_NAME);
    viewTabInfo.setTabType(VIEW_NAME);
    viewTabInfo.setPanel(viewPanel);

    printTabInfo.setIcon(printIcon);
    printTabInfo.setTabName(PRINT_NAME);
    printTabInfo.setToolTip(ResourceManager.getString("TabbedPanes.Print.ToolTip"));
    printTabInfo.setTabType(PRINT_NAME);
    printTabInfo.setPanel(printPanel);

    zoomTabInfo.setIcon(zoomIcon);
    zoomTabInfo.setTabName(ZOOM_NAME);
    zoomTabInfo.setToolTip(ZOOM_TOOLTIP);
    zoomTabInfo.setTabType(ZOOM_NAME);
    zoomTabInfo.setPanel(zoomPanel);

    historyTabInfo.setIcon(historyIcon);
    historyTabInfo.setTabName(HISTORY_NAME);
    historyTabInfo.setToolTip(HISTORY_TOOLTOP);
    historyTabInfo.setTabType(HISTORY_NAME);
    historyTabInfo.setPanel(historyPanel);

    forecastTabInfo.setIcon(forecastIcon);
    forecastTabInfo.setTabName(FORECAST_NAME);
    forecastTabInfo.setToolTip(FORECAST_TIP);
    forecastTabInfo.setTabType(FORECAST_NAME);
    forecastTabInfo.setPanel(forecastPanel);

    // Create a map holding all the possible tab panel objects.
    // Map.put(name of the tab, object holding the data to display).
    availableTabPanelsMap = new HashMap();
    // Keys are the localized tab names, and tab sets must list these same strings for lookups to
    // succeed. If two resource strings were equal, the later put would replace the earlier entry.
    availableTabPanelsMap.put(DETAIL_NAME, detailTabInfo);
    availableTabPanelsMap.put(SUMMARY_NAME, summaryTabInfo);
    availableTabPanelsMap.put(HISTORY_NAME, historyTabInfo);
    availableTabPanelsMap.put(FORECAST_NAME, forecastTabInfo);
    availableTabPanelsMap.put(VIEW_NAME, viewTabInfo);
    availableTabPanelsMap.put(PRINT_NAME, printTabInfo);
    availableTabPanelsMap.put(ZOOM_NAME, zoomTabInfo); 
    // Starts empty, so the populate methods need setTabSetMap first or the lookup by table name
    // returns null and the cast result is dereferenced.
    tabSetMap = new HashMap();
  }

  public static synchronized SFTabControl getInstance() {
    // Synchronized so concurrent callers do not each build a new set of panels.
    if (null == _instance) new SFTabControl();
    return _instance;
  }

  /**
   * Replaces the shared map for every caller, since the field is static.
   */
  public void setTabSetMap(HashMap aMap) {
    tabSetMap = aMap;
  }

  public void addAvailableTabPanels(String aName, TCTabPanel aPanel) {
    // Both workspace methods cast every value to TCTabPanelInfo, so the panel is wrapped in one,
    // using the given name as its tab name and type.
    TCTabPanelInfo tabInfo = new TCTabPanelInfo();
    tabInfo.setTabName(aName);
    tabInfo.setTabType(aName);
    tabInfo.setPanel(aPanel);
    availableTabPanelsMap.put(aName, tabInfo);
  }

  // Method to update the context for all the panels in the mainTabbedPane.
  public static void clearOldContextFromWorkspaceTabbedPaneNotFilter(String metadataName) {
    TCTabbedPane workspaceTabbedPane = 
      Context.getClientFrameInterface().getWorkspaceTabPane();
    // Clean up all the panels in the availableMap except the view panel.
    // Not all of the panels are referenced in the tabSetMap.
    Iterator iter = availableTabPanelsMap.keySet().iterator();
    while (iter.hasNext()) {
    	TCTabPanelInfo tempPanelDataObj = (TCTabPanelInfo)availableTabPanelsMap.get(iter.next());
    	
    	// The view panel keeps its state; matching ignores case, so a tab named like the view name
    	// in any case is skipped too.
    	if (tempPanelDataObj.getTabName().equalsIgnoreCase(VIEW_NAME))
    		continue;
    	
    	// Clears every available panel, not only those in the tab set, so panels hidden for this
    	// table do not keep stale data.
    	tempPanelDataObj.getPanel().clearOldContext();
    }
    
    // tabSetMap.get(metadataName) is a TCTabSet object.
    // TCTabSet.getTabSet() is an ArrayList holding the names of the tabs to display.
    ArrayList tabs = 
      ((TCTabSet)tabSetMap.get(metadataName)).getTabSet();
    // A null tab list only clears panels; an empty list does the same.
    if (tabs != null) {
      int tabsSize = tabs.size();
      for (int i = 0; i < tabsSize; i++) {
      	// Get the TCTabPanelInfo object associated with the tab by querying 
      	// for the String object (tabName) and using it as the Map key.
      	TCTabPanelInfo tempPanelDataObj = 
      	  (TCTabPanelInfo)availableTabPanelsMap.get(tabs.get(i));
      	
        // A tab name missing from availableTabPanelsMap yields null here and fails on getTabName.
        if (tempPanelDataObj.getTabName().equalsIgnoreCase(VIEW_NAME))
      		continue;
      	tempPanelDataObj.getPanel().populateFromContext(metadataName);
      }
    }      
  }


  public static void populateWorkspaceTabbedPane(String tableName) 
  {
    TCTabbedPane workspaceTabbedPane = 
      Context.getClientFrameInterface().getWorkspaceTabPane(); 
    // Panels are unregistered but kept alive, since the same panel objects are reused on the next
    // populate.
    workspaceTabbedPane.unregisterAllTabPanelNotDestroy();
    workspaceTabbedPane.removeAll();

    // Clean up all the panels in the availableMap.  Not all of the
    // panels are referenced in the tabSetMap.
    Iterator iter = availableTabPanelsMap.keySet().iterator();
    while (iter.hasNext()) {
    	TCTabPanelInfo tempPanelDataObj = (TCTabPanelInfo)availableTabPanelsMap.get(iter.next());
    	// Unlike the context refresh method, this also clears the view panel.
    	tempPanelDataObj.getPanel().clearOldContext();
    }
  	
    // Add the panels listed in the tab set for this table.
    TCTabSet tabSet = (TCTabSet)tabSetMap.get(tableName);

    // Get a list of all the tabs that will display.
    ArrayList tabs = tabSet.getTabSet();

    if (tabs != null) {
      int tabsSize = tabs.size();
      for (int i = 0; i < tabsSize; i++) {
        String panelName = (String)tabs.get(i); 
        TCTabPanelInfo tempPanelDataObj = (TCTabPanelInfo)availableTabPanelsMap.get(panelName);
        HashSet tabPairs = 
              tabSet.getSubTabSet(panelName);
        
        // A sub-tab set marks a panel that must be a TCSubTabPanel; any other panel type fails the
        // cast.
        if (tabPairs != null) {
          // Populate panels that have sub tabs.
          ((TCSubTabPanel)tempPanelDataObj.getPanel()).populateFromContext(tableName, tabPairs);
        }
        else {
          // Populate panels without sub tabs.
          tempPanelDataObj.getPanel().populateFromContext(tableName);
        }
        // Tabs are added in tab-set list order, which sets their order on screen.
        workspaceTabbedPane.addTab(tempPanelDataObj.getTabName(), tempPanelDataObj.getIcon(), 
        	(Component)tempPanelDataObj.getPanel(), tempPanelDataObj.getToolTip());    
      }    
    }
  }


  // Loads a class by name, turning a missing class into a NoClassDefFoundError.
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // The unchecked error lets callers use this in field initializers without handling
      // ClassNotFoundException; the cause is kept for diagnosis.
      throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(ex);
    }
  }
  
  static Class sfTabControlClass;
}
