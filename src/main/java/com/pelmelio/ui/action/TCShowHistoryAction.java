/*
 * Holds shared steps for actions that show history for the rows selected in a TCTable. It checks
 * that the selection is not empty and, when it exceeds a configured limit, that the user agrees to
 * go on. It also turns the selected row indexes into the values of the table's unique primary key
 * column.
 */
package com.pelmelio.ui.action;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.metadata.DataTable;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Base action for showing the history of the rows selected in a table.
 */

public class TCShowHistoryAction extends TCBasicAction 
{    
	  /**
	   * The table whose selected rows a subclass acts on; set once by the constructor.
	   */
	  protected TCTable table              = null;

      protected static final String DIALOG_TITLE             = ResourceManager.getString("History.Dialog.Title");
	  protected static final String NEEDS_ROWS               = ResourceManager.getString("History.NeedsRows" );
	  protected static final String ROW_COUNT_EXCEEDS_CONFIG = ResourceManager.getString( "History.RowCountDialog.Title" );
      protected static final String ROW_COUNT_DIALOG_TITLE   = ResourceManager.getString( "History.Previous.1_Month" );
      protected static final String SHOW_HISTORY             = ResourceManager.getString( "PopupMenu.Show_History" );
	  
	  public TCShowHistoryAction( TCTable table )
	  {
	     this.table = table;
	  }
    
 
	  /**
	   * Returns false after a message when no rows are selected; with more rows than the
	   * preference limit the user is asked, and only a Yes answer returns true.
	   */
	  protected boolean isRowCountOK( ArrayList selectedRows )
	  {
		  //Dialog msg if nothing is selected.
		  if ( selectedRows.isEmpty() ) {
        
			  JOptionPane.showMessageDialog( Context.getClientFrame(), NEEDS_ROWS );
			  return false;
		  }
		  else {
        
			  // Dialog msg if number of selected rows is greater than max
			  // allowed.
			  SpacedProperties properties = ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
			  // The limit comes from the common module's system preferences, and a non-numeric
			  // value throws NumberFormatException out of this method. Example: with a limit of
			  // 50, 51 selected rows lead to the confirmation dialog, while 50 rows pass without
			  // one.
			  int maxRows = Integer.parseInt( properties.getPreference( "PreferencesDlg_Common_Module_Section", 
                                                                        "PreferencesDlg_System_Section",
                                                                        "PreferencesDlg_Max_Row_Count_History") );

			  if ( selectedRows.size() > maxRows ) {
        
				  Object[] message = {
            
                  ROW_COUNT_EXCEEDS_CONFIG,
                  ResourceManager.getString( "History.RowCountDialog.Prompt" )
				  };

				  int optionSelected = JOptionPane.showConfirmDialog( Context.getClientFrame(),
                                                                    message, 
                                                                    ROW_COUNT_DIALOG_TITLE, 
                                                                    JOptionPane.YES_NO_OPTION );

				  // A Yes answer returns 0, which equals OK_OPTION, so Yes is what lets the
				  // oversized selection through.
				  if ( optionSelected == JOptionPane.OK_OPTION )
					  return true;
				  else
					  return false;
			  }
			  else
				  return true;
		  }

	  }


	  /**
	   * Expects selectedRows to hold Integer row indexes into tableData; the returned list holds
	   * one key value per selected row, in selection order.
	   */
	  protected ArrayList getKeyNames( ArrayList selectedRows, DataTable tcTable, TCVectorDataSource tableData )
	  {

		  ArrayList                 keyNames  = new ArrayList();  
		  int                       idx       = tcTable.getUniquePrimaryKeyIndex();

		  // Without a unique primary key column the problem is logged at level 2 and an empty list
		  // is returned.
		  if ( idx == -1 ) {

			  ( ( LogService ) ( Object ) ServiceMgr.getService( "com.pelmelio.service.LogService" ) ).
			  logMessage( "Unique key not found for " + tcTable.getTableName() , 2);
			  return keyNames;
		  }

		  // Example: with key column 0 and selected rows 3 and 7, the result holds the column 0
		  // values of rows 3 and 7.
		  for ( int i = 0; i < selectedRows.size(); i ++ ) 
			  keyNames.add( tableData.getTableDataItem( (( Integer ) selectedRows.get( i )).intValue(), idx) );  
      
		  return keyNames;
	  }
}
