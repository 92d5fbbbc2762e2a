package com.pelmelio.ui.tab;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSourceHelper;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.event.TabSelectionEvent;
import com.pelmelio.ui.event.TabSelectionEventSource;
import com.pelmelio.ui.event.TabSelectionListener;
import com.pelmelio.ui.event.TableDownloadProgressEvent;
import com.pelmelio.ui.event.TableDownloadProgressListener;
import com.pelmelio.ui.event.TableDownloadProgressSource;
import com.pelmelio.ui.event.TableSelectionEvent;
import com.pelmelio.ui.event.TableSelectionListener;

import java.awt.Component;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.JTabbedPane;

/**
 * This class manages a <code>javax.swing.JTabbedPane</code> to provide
 * functionality neccessary for,
 * <UL>
 * <LI> Brining to front a specific <code>javax.swing.JComponent</code>
 * registered for a particular id. </LI>
 * <LI> Get the ui component on front. </LI>
 * <LI> Key manage components by id that are registered. </LI>
 * <LI> Provide notification about state change. </LI>
 * </UL>
 */
public final class TCTabMaster
    implements TableDownloadProgressSource, TabSelectionEventSource {

    /**
     * Reference to our help functionality for dealing with our
     * events and listeners, keyed by listener interface.
     */
    private Map eventSourceHelpers = null;

    /**
     * Repository of our <code>TCTabPanel</code>s.
     */
    private Map tabs = null;

    /**
     * The <code>javax.swing.JTabbedPane</code> that listeners would want to
     * query information about.
     */
    private JTabbedPane tabbedPane = null;

    /**
     * Constructor to create a <code>TCTabMaster</code> instance associated
     * with the <code>javax.swing.JTabbedPane</code> provided.
     * 
     * @param aTabbedPane the tabbed pane that the listeners would want to
     * query information about.
     */
    public TCTabMaster(JTabbedPane aTabbedPane) {
        super();

        if (null == aTabbedPane) {
            throw new IllegalArgumentException("aTabbedPane" + "Cannot be null");
        }
        // The helpers are created before the pane is stored, so a rejected null pane leaves no
        // partly built state behind.
        initEventSourceHelpers();
        // A Hashtable rejects null keys and values, which is why registerTabPanel checks both
        // before putting.
        tabs = new Hashtable();
        tabbedPane = aTabbedPane;
    }

    /**
     * Initialize the event source helper classes.
     */
    private void initEventSourceHelpers() {
        // Each helper is keyed by its listener interface; getEventHelper and getHelperForEvent
        // look helpers up by these same three keys, so a new listener type needs an entry here and
        // a branch in both lookups.
        eventSourceHelpers = new HashMap();
        UpdateEventSourceHelper ush = new UpdateEventSourceHelper(TableDownloadProgressListener.class,
            new Class[] { TableDownloadProgressEvent.class },
            1);
        eventSourceHelpers.put(TableDownloadProgressListener.class, ush);

        ush = new UpdateEventSourceHelper(TabSelectionListener.class,
            new Class[] { TabSelectionEvent.class },
            1);
        eventSourceHelpers.put(TabSelectionListener.class, ush);

        ush = new UpdateEventSourceHelper(TableSelectionListener.class,
            new Class[] { TableSelectionEvent.class },
            1);
        eventSourceHelpers.put(TableSelectionListener.class, ush);
    }

    /**
     * Bring to front the component registered for the corresponding id.
     * 
     * @param id the id the tab panel was registered with
     * @return the tab panel brought to front, or null if none could be
     * selected
     */
    public TCTabPanel bringTabToFront(String id) {
        // Only panels registered under the id are found; a component merely added to the pane but
        // never registered returns null here.
        TCTabPanel tabToFront = (TCTabPanel) tabs.get(id);
        if (null != tabToFront) {
            try {
                // The pane throws IllegalArgumentException when the registered panel is not one of
                // its children, for example after it was removed from the pane but kept in the
                // map.
                tabbedPane.setSelectedComponent((Component) tabToFront);

            }
            catch (IllegalArgumentException iae) {
                // ignore, as we want to return a null.
                tabToFront = null;
            }
            catch (ClassCastException e) {
                // A registered TCTabPanel that is not an AWT Component cannot be selected, so the
                // caller gets null and the cause is logged.
                tabToFront = null;
                ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            }
        }

        return tabToFront;
    }

    /**
     * Return the currently on front.
     * 
     * @return the tab that is panel that currently on front
     */
    public TCTabPanel getTabOnFront() {
        try {
            // Returns null both when nothing is selected and when the selected component is not a
            // TCTabPanel; only the second case is logged.
            return (TCTabPanel) tabbedPane.getSelectedComponent();
        }
        catch (ClassCastException e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
        }
        return null;
    }

    /**
     * Return the <code>TCTabPanel</code> for the corresponding id.
     * 
     * @param id the tab panel for the id
     * @return the tab panel selected 
     */
    public TCTabPanel getTabPanel(String id) {
        return (TCTabPanel) tabs.get(id);
    }

    /**
     * Register a tab panel under the given id.
     * 
     * @param id the id to register the panel with
     * @param ucp the tab panel to register
     * @return the tab panel previously registered for the id, or null
     * @throws IllegalArgumentException
     */
    public TCTabPanel registerTabPanel(String id, TCTabPanel ucp) throws IllegalArgumentException {

        TCTabPanel previouslyRegisteredTabPanel = null;

        if ((null == id) || (null == ucp)) {
            throw new IllegalArgumentException("Attempted to register a null");
        }
        else {
            // A second registration under the same id replaces the first and hands the old panel
            // back, so the caller decides what happens to it.
            previouslyRegisteredTabPanel = (TCTabPanel) tabs.put(id, ucp);
        }

        return previouslyRegisteredTabPanel;
    }

    /**
     * Remove all tab master tab panel keys(not destroyed)
     */
    public void unregisterAllTabPanelNotDestroy() {

        // Only the id map is emptied; the panels stay on the tabbed pane and are not destroyed.
        tabs.clear();
    }

    /**
     * Remove all tab master tab panel keys except given keys (not destroyed)
     */
    public void unregisterAllExceptGivenKeysTabPanelNotDestroy(HashSet keys) {

        if (keys != null) {
            // The keys are copied to an array first so that removing entries does not disturb
            // iteration over the live key set.
            Object[] keysInTabs = tabs.keySet().toArray();
            for (int tabsCount = 0; tabsCount < keysInTabs.length; tabsCount++) {
                if (!keys.contains(keysInTabs[tabsCount])) {
                    tabs.remove(keysInTabs[tabsCount]);
                }
            }
        }
        else {
            // A null set keeps nothing, the same as an empty set.
            unregisterAllTabPanelNotDestroy();
        }
    }

    /**
     * Remove all tab master tab panel keys (destroyed)
     */
    public void unregisterAllTabPanel() {

        // Every Destroyable child of the pane is destroyed, whether or not it was registered by
        // id.
        for (int i = 0; i < tabbedPane.getComponentCount(); i++) {
            if (tabbedPane.getComponent(i) instanceof Destroyable) {
                ((Destroyable) tabbedPane.getComponent(i)).destroy();
            }
        }
        tabbedPane.removeAll();
        // After this call the master has no pane, so bringTabToFront and getTabOnFront on this
        // instance would fail with a NullPointerException.
        tabbedPane = null;
        tabs.clear();
    }

    /**
     * Unregister the tab panel registered for the given id.
     * 
     * @param id the name of the tab to unregister
     * @throws IllegalArgumentException
     */
    public void unregisterTabPanel(String id) throws IllegalArgumentException {
        if (null == id) {
            throw new IllegalArgumentException("Attempted to unregister a null");
        }
        else {
            tabs.remove(id);
        }
    }

    /**
     * Add a listener for the given event classes.
     * 
     * @param ul the listener to add
     * @param clzs the event classes to listen for
     * @throws IllegalArgumentException
     * @throws UnknownListenerException
     * @throws UnknownEventException
     * @return the registration of the listener
     */
    public UpdateEventRegistration addUpdateListener(UpdateEventListener ul, Class[] clzs)
        throws IllegalArgumentException,
            UnknownListenerException,
            UnknownEventException {
        return getEventHelper(ul).addUpdateListener(ul, clzs);
    }

    /**
     * Remove a listener.
     * 
     * @param ul the listener to remove
     * @throws IllegalArgumentException
     * @return the removed registration, or null for an unknown listener
     */
    public UpdateEventRegistration removeUpdateListener(UpdateEventListener ul)
        throws IllegalArgumentException {
        UpdateEventSourceHelper ush = null;

        try {
            // An unknown listener type is treated as nothing to remove rather than an error.
            ush = getEventHelper(ul);
        }
        catch (UnknownListenerException e) {
            return null;
        }

        return ush.removeUpdateListener(ul);
    }

    /**
     * Find the helper matching the single listener interface the listener
     * implements.
     * 
     * @param ul the listener
     * @return the matching helper
     * @throws UnknownListenerException
     */
    private UpdateEventSourceHelper getEventHelper(UpdateEventListener ul)
        throws UnknownListenerException {
        UpdateEventSourceHelper retUsh = null;

        // A listener implementing two or more of the supported interfaces is rejected rather than
        // silently assigned to one helper.
        int listeners = 0;

        if (ul instanceof TableDownloadProgressListener) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TableDownloadProgressListener.class);
            listeners++;
        }
        if (ul instanceof TabSelectionListener) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TabSelectionListener.class);
            listeners++;
        }
        if (ul instanceof TableSelectionListener) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TableSelectionListener.class);
            listeners++;
        }
        // Zero matches means no supported interface, more than one means the helper would be
        // ambiguous; both are refused.
        if (listeners != 1) {
            throw new UnknownListenerException("Illegal listener to TabMaster, either " +
                "too many or not the right listener interfaces");
        }
        return retUsh;
    }

    /**
     * Send an event to the listeners registered for it.
     * 
     * @param evt the event to send
     * @throws Exception
     * @throws IllegalArgumentException
     * @throws UnknownEventException
     */
    public void sendEvent(UpdateEvent evt)
        throws Exception,
            IllegalArgumentException,
            UnknownEventException {
        // A null event is rejected here so that it never reaches the helper lookup.
        if (null == evt)
            throw new IllegalArgumentException("Attempted to push a null event");

        getHelperForEvent(evt).sendEvent(evt);
    }

    /**
     * Find the helper matching the single event type of the event.
     * 
     * @param evt the event
     * @return the matching helper
     * @throws UnknownEventException
     */
    private UpdateEventSourceHelper getHelperForEvent(UpdateEvent evt)
        throws UnknownEventException {
        UpdateEventSourceHelper retUsh = null;
        if (null == evt) {
            throw new IllegalArgumentException("Attempted to find a channel for a null event");
        }

        int listeners = 0;

        if (evt instanceof TableDownloadProgressEvent) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TableDownloadProgressListener.class);
            listeners++;
        }
        if (evt instanceof TabSelectionEvent) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TabSelectionListener.class);
            listeners++;
        }
        if (evt instanceof TableSelectionEvent) {
            retUsh = (UpdateEventSourceHelper) eventSourceHelpers.get(TableSelectionListener.class);
            listeners++;
        }
        // An event must be exactly one of the three supported types to pick a single helper.
        if (listeners != 1) {
            throw new UnknownEventException("Illegal event for TabMaster.");
        }

        return retUsh;
    }
}
