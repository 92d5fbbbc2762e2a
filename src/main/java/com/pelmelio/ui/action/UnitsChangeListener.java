/*
 * Saves the unit chosen in a combo box into the hidden units preference of the common module
 * section, logging any failure from the preference service.
 */
package com.pelmelio.ui.action;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.IPropertyService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

public class UnitsChangeListener extends TCBasicAction
{

    
    public UnitsChangeListener()
    {
        super();
    }

    public void actionPerformed( ActionEvent e )
    {
        // These casts run before the try, so a source that is not a combo box, or an item that is
        // not a string, throws out of the method instead of being logged.
        JComboBox unitsComboBox = ( JComboBox ) e.getSource();
        String selectedItem = ( String ) unitsComboBox.getSelectedItem();
        
        try {
            IPropertyService properties = ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
            // With the suffix appended, the section key becomes
            // PreferencesDlg_Common_Module_Section, the same section the history action reads its
            // row limit from.
            String modName = "PreferencesDlg_Common_Module";        
            PreferenceItem preferenceItem = properties.getPreferenceItem( modName + "_Section", "PreferencesDlg_Hidden_Section", 
                                                                          "PreferencesDlg_Units" );
            // The stored item is read, given the new selection and written back under the same
            // three keys.
            preferenceItem.setSelectedItem( selectedItem );        
            properties.setPreference( modName + "_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units", preferenceItem );        
        }
        catch ( Exception ex ) {
            ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).logMessage( ex );

        }
    }
}
