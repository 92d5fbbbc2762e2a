package com.pelmelio.ui.table;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;

/**
 * Controller that can be called to update the units card on all tables.
 */
public class TCTableUnitsStackController implements ActionListener, PropertyChangeListener
{
    private boolean isDestroyed = false; // Has "destroy" been called on this controller.
    private TCTableColumnCardStackController cardStackController = null;  //The card stack controller
    	
    /**
     * Constructor that takes a TCTableColumnCardStackController
     * @param inControler Controller to link to change table units on.
	 */
    public TCTableUnitsStackController(TCTableColumnCardStackController inControler){
    	cardStackController = inControler;    	
    }

    /**
     * Used to send updated units to the card stack controller.
     * Called with the combo box changes its selection.
     * @param anActionEvent The action for the card stack to 
     * enact.  The selected combo box unit should be a card name
     * on the units card stack.
     */
    public void actionPerformed( ActionEvent anActionEvent )
    {
        // Only combo box sources are acted on; any other source is ignored.
        if(  anActionEvent.getSource() instanceof JComboBox )
        {
        	JComboBox box = (JComboBox)anActionEvent.getSource();
        	// The selected unit text must match a card name in the "units" stack; a null selection
        	// throws here.
        	String unit = box.getSelectedItem().toString();
        	cardStackController.selectCardInStack( "units", unit );
        }
        return;  
    }   

    /**
     * Listen for changes to the Master units preference and
     * mirror to card in units card stack.
     * @param anEvent The prop change event.
     */
    public void propertyChange( PropertyChangeEvent anEvent )
    {
      try
      {
         // Only the master units preference is mirrored; other preference changes are ignored.
         if ( !"PreferencesDlg_Units".equals( anEvent.getPropertyName() ) )
            return;
         // The new value must be a PreferenceItem whose selected item is a String; anything else
         // ends in a logged cast failure.
         PreferenceItem item = (PreferenceItem)(anEvent.getNewValue());
         String unit = ((String) item.getSelectedItem());
         cardStackController.selectCardsInAllStacksSelectedBy( unit );
      }
      catch( Exception stupidChecked )
      {
         logException( stupidChecked );
      }
    }
    
    private void logException( Exception anExc )
    {
      LogService logService = 
	      (LogService) ServiceMgr.getService( 
	      	      "com.pelmelio.service.LogService" );
	  logService.logMessage( anExc );
    }
    
	/**
	 * Sets only the flag and always returns true; nothing in this class reads isDestroyed.
	 */
	public synchronized boolean destroy() {
        isDestroyed = true;
        return isDestroyed;
	}
}
