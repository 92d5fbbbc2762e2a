package com.pelmelio.modules;

import com.pelmelio.security.IUserCredential;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.FeatureTeaserDialog;
import com.pelmelio.ui.IFeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TriStateButton;
import com.pelmelio.ui.action.TriStateGraphButtonAction;
import com.pelmelio.ui.action.UnitsChangeListener;
import com.pelmelio.util.Utilities;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
  Base class providing default behaviour for module system drivers.
*/
  
public abstract class ModuleSystemDriverBase {
  
  /**
   * Resolved once, when the class loads, so a later change of resource locale does not change
   * these labels.
   */
  private static final String UNITS_KB = ResourceManager.getString( "Preferences.Units.KB"  );
  private static final String UNITS_MB = ResourceManager.getString( "Preferences.Units.MB"  );
  private static final String UNITS_GB = ResourceManager.getString( "Preferences.Units.GB"  );
  private static final String UNITS_TB = ResourceManager.getString( "Preferences.Units.TB"  );
  private static final String UNITS_TRACKS = ResourceManager.getString( "Preferences.Units.Tracks" );
  private static final String UNITS_COST_PER_MB = ResourceManager.getString( "Preferences.Units.Cost_Per_MB" );
 
	/**
		Returns the conversion factor for Kilobytes (KB) to Bytes.
	*/
	
  public double getKbSize() {
   	// The value is parsed from a string on every call; subclasses override these methods to supply
   	// other factors.
   	return Double.parseDouble("1024");
  }
  
	/**
		Returns the conversion factor for Megabytes (MB) to Bytes.
	*/
	
	public double getMbSize() {
		return Double.parseDouble("1024");
	}
  
	/**
		Returns the conversion factor for Gigabytes (GB) to Bytes.
	*/
	
	public double getGbSize() {
		// Unlike the KB and MB factors this default is decimal, 1000.
		return Double.parseDouble("1000");
	}
	
	/**
		Returns a value indicating the calculation method for calculating the 
		byte size of a value.  Defaults to 2.
	*/
	
	public int getByteCalculationMethodIndex() {
		// Subclasses that override the unit factors may need to override this index too.
		return 2;
	}
	
	/**
		Hook for updating the registered tree and folder data views.
		Does nothing by default.
	*/
	
  public void updateViews( boolean param_bSaveUserSelection, boolean param_bRetainExpansion ) {
    
  }
  
	/**
		Hook for updating the registered data views of the indicated system.
		Does nothing by default.
	*/

  public void updateViews( String param_sSystem, 
                           String param_sViewToUpdate, 
                           boolean param_bSaveUserSelection,
                           boolean param_bRetainExpansion ) {
    
  }
  
	/**
		Obtain non-tree view filter data.  Returns an empty list by default.
	*/

  public java.util.List getNonTreeViewFilterData() {
    // Returns a new empty list on each call, so callers may add to it.
    return new Vector();
  }
  
  /** 
    Retrieves a IUserCredential object from the implementor.  Returns null by default.
  */
  
  public IUserCredential getUserCredential() {
    return null;
  }
  
  //-----------------------------------------------------------------------------
  
  public static void updateToolBar() {
    // Each call builds new controls and appends them, so calling this twice puts duplicate items
    // on the toolbar.
    TriStateButton triStateButton = new TriStateButton();
    JLabel label = new JLabel();
    
    triStateButton.setHorizontalAlignment(SwingConstants.CENTER);
    triStateButton.setHorizontalTextPosition(SwingConstants.CENTER);
    triStateButton.addActionListener(new TriStateGraphButtonAction());
    Context.getClientFrameInterface().addToolBarSeparator();
    Context.getClientFrameInterface().addToolBarItem(ResourceManager.getString("Tri_State"),triStateButton);
    
    // creates the units combo box & formats it.
    JComboBox unitsDropdown = new JComboBox();
    
    // The six items are added in a fixed order: KB, MB, GB, TB, tracks, cost per MB.
    unitsDropdown.setName("");
    unitsDropdown.setBorder(BorderFactory.createLoweredBevelBorder());
    unitsDropdown.setMaximumSize(new Dimension(108, 24));
    unitsDropdown.setMinimumSize(new Dimension(108, 24));
    unitsDropdown.setPreferredSize(new Dimension(108, 24));
    unitsDropdown.addItem(UNITS_KB);
    unitsDropdown.addItem(UNITS_MB);
    unitsDropdown.addItem(UNITS_GB);
    unitsDropdown.addItem(UNITS_TB);
    unitsDropdown.addItem(UNITS_TRACKS);
    unitsDropdown.addItem(UNITS_COST_PER_MB);
    unitsDropdown.addActionListener(new UnitsChangeListener());
    
    // formats the units label.
    label.setMaximumSize(new Dimension(34, 15));
    label.setToolTipText("");
    label.setText(ResourceManager.getString("Units") + " : ");
    
    // Runs after the items are added, since selecting the saved unit needs it to be in the list. A
    // stored value that matches no item leaves the selection unchanged.
    updateUnitsComboBox(unitsDropdown);
    
    // Finally adds the labels & combo to the toolbar.
    Context.getClientFrameInterface().addToolBarSeparator();
    Context.getClientFrameInterface().addToolBarItem(ResourceManager.getString("Unit.Selection.Label"),label);
    Context.getClientFrameInterface().addToolBarItem(ResourceManager.getString("Unit.Selection"),unitsDropdown);
  }
  
  //-----------------------------------------------------------------------------
  
  protected static void updateUnitsComboBox(JComboBox unitsDropdown) {
      
    try {
      // selects the last selected unit kept in the preferences
      // under the "Hidden_Section" 
      SpacedProperties spacedProperties = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
      unitsDropdown.setSelectedItem(spacedProperties.getPreference
        (
          "PreferencesDlg_Common_Module_Section" , 
          "PreferencesDlg_Hidden_Section" ,
          "PreferencesDlg_Units"
        ));
    }
    catch( Exception ex ) {
      // A preference lookup failure is logged and the combo box keeps its default first item.
      LogService log = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
  		log.logMessage(ex);
    }
  }
  
  ///////////////////////// Fetch Warning handler methods /////////////////////////////
  
	/**
		When overridden returning true certain displays and input forms will check the FetchWarning
		for length limitations of fetched data objects.  Default is false.
	*/
	
  public boolean shouldCheckFetchWarning() {
    return false;
  }
  
  
	/**
		Returns a limit size for the greatest amount of data that should be simultaneously kept in 
		the fetch of data in the system at one time.  Limit is specified in numbers of data records
		in general.  If overriden shouldCheckFetchWarning should also be overriden to return true.
	*/
 
  public long getFetchWarningNumber() {
    // Zero is the default; it pairs with shouldCheckFetchWarning returning false.
    return 0L;
  }
  
  /////////////////////// End of Fetch Warning handler methods ////////////////////////
  
  
  ///////////////// Utility Methods to convert dates /////////////////////////////////
  
  public String convertToDisplayDateFormat( Date param_DateToConvert ) {
    return Utilities.defaultConvertToDisplayDateFormat(param_DateToConvert);
  }
  
  //----------------------------------------------------------------------------------

  public String convertToDisplayDateTimeFormat( Date param_DateToConvert ) {
    return Utilities.defaultConvertToDisplayDateTimeFormat(param_DateToConvert);
  }

  //----------------------------------------------------------------------------------

  public String convertDisplayDateTimeFormatToGMTFormat( Date param_DateToConvert ) {
    return Utilities.defaultConvertDisplayDateTimeFormatToGMTFormat(param_DateToConvert);
  }
  
  //----------------------------------------------------------------------------------

  public String convertDisplayDateFormatToGMTFormat( Date param_DateToConvert ) {
    return Utilities.defaultConvertDisplayDateFormatToGMTFormat(param_DateToConvert);
  }
  
  //////////////////// End of Utility Methods to convert dates /////////////////////
  
  public void loadFeatureTeaser( ILicenseableFeatures param_Features , IFeatureTeaserInfo param_InfoHtml ) {
    
    // Shows the feature teaser dialog
    FeatureTeaserDialog dialog = null;
    // The dialog is only constructed here; the reference is not used afterwards.
    dialog = new FeatureTeaserDialog( param_Features, param_InfoHtml );
  }

}
