/*
 * Wraps a Swing tabbed pane so that every added component implementing TCTabPanel is registered,
 * under its tab title, with a TCTabMaster this pane creates for itself. The inner change listener
 * runs on every selection change: it stores the selected title as the help context tab id and
 * sends a TabSelectionEvent through the workspace tab pane's tab master. destroy tears the master
 * down and clears the field, so it must be the last call on this pane.
 */
package com.pelmelio.ui.tab;

import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.event.TabSelectionEvent;

import java.awt.Component;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TCTabbedPane extends JTabbedPane implements Destroyable {

    /**
     * The <code>TabMaster</code> for this tabbed pane.
     */
    private TCTabMaster currentTabMaster;

    /**
     * Instantiates a <code>TCTabbedPane</code> object.
     */
    public TCTabbedPane() {
        super();
        // The listener never reads currentTabMaster; it fetches the workspace master through
        // Context.
        addChangeListener(new TabChangeListener());
        currentTabMaster = new TCTabMaster(this);
    }

    /**
     * Getter for the <code>TabMaster</code> associated with this
     * <code>TCTabbedPane</code>.
     * 
     * @return the tab master
     */
    public TCTabMaster getTabMaster() {
        return currentTabMaster;
    }

    public boolean destroy() {
        // The master destroys each Destroyable child, removes all tabs and drops its pane
        // reference, so the master cannot be reused.
        currentTabMaster.unregisterAllTabPanel();
        currentTabMaster = null;
        return true;
    }

    public void unregisterAllTabPanelNotDestroy() {

        currentTabMaster.unregisterAllTabPanelNotDestroy();
    }

    public void unregisterAllExceptGivenKeysTabPanelNotDestroy(HashSet keys) {

        currentTabMaster.unregisterAllExceptGivenKeysTabPanelNotDestroy(keys);
    }

    public void addTab(String title, Component component) {
        // The title is the id that bringTabToFront and getTabPanel look up. A repeated title
        // replaces the earlier panel in the master's map.
        registerTabWithTabMaster(title, component);

        super.addTab(title, component);
    }

    public void addTab(String title, Icon icon, Component component) {
        registerTabWithTabMaster(title, component);

        super.addTab(title, icon, component);
    }

    public void addTab(String title, Icon icon, Component component, String tip) {
        registerTabWithTabMaster(title, component);

        super.addTab(title, icon, component, tip);
    }

    private void registerTabWithTabMaster(String title, Component component) {
        // Components that do not implement TCTabPanel are still shown but are never registered. A
        // null title makes registerTabPanel throw IllegalArgumentException before the tab is
        // added.
        if (component instanceof TCTabPanel) {
            currentTabMaster.registerTabPanel(title, (TCTabPanel) component);
        }
    }

    /**
     * Log exception that a given exception is occured.
     * 
     * @param exception the exception to log
     */
    static protected void logException(Exception exception) {

        LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");

        // If no log service is available, the exception is dropped without any output.
        if (null != log) {
            log.logMessage(exception);
        }
    }

    /**
     * Local inner class that handles state change events associated with the
     * events of the tab paned associated with this <code>TCTabbedPane</code>.
     */
    class TabChangeListener implements ChangeListener {

        public TabChangeListener() {
        }

        /**
         * Handles state change events.
         * 
         * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
         */
        public void stateChanged(ChangeEvent event) {

            JTabbedPane tabbedPane = (JTabbedPane) event.getSource();
            int newTabIndex = tabbedPane.getSelectedIndex();

            // The index is -1 when nothing is selected, for example after the last tab is removed;
            // the help id is then skipped but the event is still sent.
            if (-1 != newTabIndex) {
                try {
                    ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).setHelpContextTabId(tabbedPane.getTitleAt(newTabIndex)
                        .replaceAll(" ", ""));
                }
                catch (Exception e) {
                    logException(e);
                }
            }

            try {
                TCTabMaster tabMaster = Context.getClientFrameInterface()
                    .getWorkspaceTabPane()
                    .getTabMaster();
                if (tabMaster != null) {
                    // The event's source is the workspace master, and sendEvent routes it only to
                    // TabSelectionListener registrations.
                    tabMaster.sendEvent(new TabSelectionEvent(tabMaster));
                }
            }
            catch (Exception exception) {
                logException(exception);
            }
        }
    }

}
