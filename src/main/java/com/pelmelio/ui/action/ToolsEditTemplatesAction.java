/*
 * Opens the template editor only after a licence check for the proactivity feature passes, and
 * logs any exception from building or showing the editor.
 */
package com.pelmelio.ui.action;

import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.proactivity.TemplateEditor;
import com.pelmelio.util.UIUtilities;

import java.awt.event.ActionEvent;

/**
 * Show/Launches the Template/Scenario Editor dialog box.
 */
public class ToolsEditTemplatesAction extends TCBasicAction 
{
    
    public ToolsEditTemplatesAction()
    {
        super();
    }


    /**
     * Opens the Template Editor dialog box.
     */
    public void actionPerformed( ActionEvent e )
    {
    	
    	 
    	// When the check fails, the method returns before any editor is created; the message text
    	// and the teaser info are handed to the check.
    	if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.PRO_ACTIVITY, 
    	    	                             "User not licensed for File Export feature. Exiting File Export event.", FeatureTeaserInfo.PROACTIVITY_INFO))
    	              return;
    	
        try {
            // The editor is built with an empty string and the framework's static instance as its
            // owner.
            new TemplateEditor( "", TCClientFramework.theInstance ).setVisible( true );
        } 
        catch ( Exception ex ) {
            logException( ex );
        }
    }
}
