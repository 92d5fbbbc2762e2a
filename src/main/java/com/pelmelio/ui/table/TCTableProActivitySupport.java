/*
 * Adds a localized launch-action item to the table's popup menu and listens for the table's action
 * events. When that item's command arrives and the user is licensed for ProActivity, the event is
 * cast to TCTableActionEvent and used to start a ProActivitySequenceController. destroy removes
 * both the listener and the popup entry and drops the table reference. Every failure is logged
 * through the LogService instead of being thrown.
 */
package com.pelmelio.ui.table;

import com.pelmelio.framework.proactivity.ProActivitySequenceController;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.util.UIUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TCTableProActivitySupport implements ActionListener, Destroyable {
    /**
     * The same resource string serves as the menu label and as the action command matched in
     * actionPerformed.
     */
    private static final String PROACTIVITY_KEYWORD = ResourceManager.getString("PopupMenu.Launch_Action");
    private TCTable myTable = null;
    private int popupPos = 0;
    
    public TCTableProActivitySupport(TCTable aTable) {
        if (null != aTable) {
            myTable = aTable;
            // register for proactivity events triggered by the user
            setup();
        } else {
            // A null table is rejected at construction, so setup and the handlers can use myTable
            // without checks while the object is live.
            throw new IllegalArgumentException("aTable cannot be null");
        }
    }
    
    public void actionPerformed(ActionEvent e) {
        try {
            // The table sends every popup command to all its listeners, so anything other than
            // this item's command is ignored.
            if (! e.getActionCommand().equals(PROACTIVITY_KEYWORD)) {
                return;            
            }
            // The license check runs before any work; an unlicensed user gets the teaser info and
            // the event stops here.
            if (! UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.PRO_ACTIVITY,
                    "User not licensed for ProActivity Feature. Exiting ProActivity Event.",
                    FeatureTeaserInfo.PROACTIVITY_INFO) ) {
                return;        
            }
            //had to cast e as TCTableActionEvent so we could get the MouseEvent info 
            TCTableActionEvent tcEvent = (TCTableActionEvent)e;
            
            //begin setup of ProActivity EventSequence 
            new ProActivitySequenceController(tcEvent);
        } catch (Exception ex) {
            logException(ex);   
        }
    }

    private void setup() {
        try {
            myTable.addActionListener(this);   
            // The item is added before the popup's element count is read just below, so the stored
            // count reflects the menu with this item in it.
            myTable.addPopupMenu(PROACTIVITY_KEYWORD, true);
            // remember the popup position so destroy() can remove it again
            popupPos = myTable.popup.getSubElements().length; 
        } catch (Exception e) {
            logException(e);
        }
    }

    public boolean destroy(){
        try {
            myTable.removeActionListener(this);
            // Removes the popup element at the position recorded in setup.
            myTable.popup.remove(popupPos);
            // Clearing the reference means removeListener must not be called after destroy.
            myTable = null;
        } catch (Exception e) {
            logException(e);   
        }
        // Returns true even when the removal failed and was only logged.
        return true;
    }
    
    public void removeListener(){
        myTable.removeActionListener(this);
    }
    
    /**
     * Exceptions are handed to the LogService found through ServiceMgr rather than rethrown to the
     * event dispatcher.
     */
    private void logException(Exception e) {
        ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
    }
}
