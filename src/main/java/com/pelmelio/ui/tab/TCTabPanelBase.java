package com.pelmelio.ui.tab;

import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import javax.swing.JPanel;

/**
 * This class should be extended by all UI components that want to receive
 * request about state change.
 */
public abstract class TCTabPanelBase extends JPanel implements TCTabPanel, Destroyable {

    /**
     * Instantiates a <code>TCTabPanelBase</code> object.
     */
    public TCTabPanelBase() {
        super();
    }

    /**
     * The name set here is the component name, not the title shown on the tab.
     */
    public TCTabPanelBase(String tabName) {
        super();
        this.setName(tabName);
    }

    /**
     * Returns the tab master of the workspace tab pane.
     * 
     * @return the tab master, or null if there is none.
     */
    protected TCTabMaster getTabMaster() {
        // The client frame, its workspace pane and that pane's master are each assumed present;
        // only a null master is logged and returned, while a missing frame or pane throws.
        Context.getInstance();
        TCTabMaster tabMaster = Context.getClientFrameInterface()
            .getWorkspaceTabPane()
            .getTabMaster();

        if (null != tabMaster) {
            return tabMaster;
        }
        else {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("TabPanelBase.getTabMaster() found a null TabMaster!",
                1);
            return null;
        }
    }

    /**
     * 
     * @see com.pelmelio.ui.tab.TCTabPanel#clearOldContext()
     * 
     */
    public void clearOldContext() {
    }

    public void populateFromContext(String tabId) {
    }
}
