/*
 * Seeds the common module's preference store with defaults on first run, and checks candidate
 * preference values against fixed numeric ranges and file-system rules. initPreferences writes
 * each entry through PropertyService only when a lookup returns null, building PreferenceItem
 * lists whose setItem calls lead back into the static checkItem. checkItem reads the minRange and
 * maxRange tables row by row, and tests paths only once the framework services are running. The
 * constructor works out the per-user directory and log file path that serve as defaults.
 */
package com.pelmelio.framework.preferences;

import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.PropertyService;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;

import java.io.File;

/**
 * Description: Default values and range checks for the common preferences.
 */

public class DefaultPreferences 
{
	/**
	 * Per-user application directory, built once in the constructor. It ends with a file separator
	 * so file names can be appended directly, and it is the default image report directory.
	 */
	private String userHomeDirectory = "";
	/**
	 * Default user log file path: the directory above plus a fixed file name.
	 */
	private String logFileName = "";	
	
	/**
	 * checkItem applies its checks only to items whose module name equals this value. Every
	 * preference written in initPreferences is stored under this module.
	 */
	public final static String CommonModuleSection		= "PreferencesDlg_Common_Module_Section";
	
	/**
	 * Section names, passed as the middle lookup argument. initPreferences stores entries under
	 * the user section, the system section or a null section, and a read must pass the same
	 * section to find an entry.
	 */
	public final static String UserSection 				= "PreferencesDlg_User_Section";
	public final static String SystemSection 			= "PreferencesDlg_System_Section";
	public final static String TapeCapacitySection 		= "PreferencesDlg_Tape_Capacity_Section";
	public final static String HiddenSection 			= "PreferencesDlg_Hidden_Section";
		
	/**
	 * Preference keys, passed as the last lookup argument. checkItem also compares the key against
	 * them to choose range and path rules.
	 */
	public final static String UserLogFile			 	= "PreferencesDlg_User_Log_File";
	public final static String ThreadCount				= "PreferencesDlg_Thread_Count";
	public final static String MaxRowCountHistory		= "PreferencesDlg_Max_Row_Count_History";
	public final static String SortViews				= "PreferencesDlg_Sort_Views";
	
	public final static String FilterTabExecuted		= "PreferencesDlg_Filter_Tab_Executed";
	public final static String GraphCount				= "PreferencesDlg_Graph_Count";
	public final static String GraphOnOff				= "PreferencesDlg_Graph_On_Off";
	public final static String Units					= "PreferencesDlg_Units";
	public final static String ImageReportDir				= "PreferencesDlg_Image_Report_Dir";
	public final static String PrintedReportsLogo       = "PreferencesDlg_Printed_Reports_Logo";
	public final static String LastExportDir			= "PreferencesDlg_Last_Export_Dir";
	public final static String LogLevel					= "PreferencesDlg_Log_Level";
	public final static String Password					= "Common_Password";
	public final static String PredicateString			= "PreferencesDlg_Predicate_String";
	public final static String TabSplitState			= "PreferencesDlg_Tab_Split_State";
	public final static String TabSplitPercent			= "PreferencesDlg_Tab_Split_Percent";
	
	public final static String WhereAmI					= "PreferencesDlg_Where_Am_I";

  // Minimum and maximum ranges for preference entries
    private final static String[][] minRange = 
    {
        { ThreadCount,        "1"    },
        { GraphCount,         "1"    },
        { MaxRowCountHistory, "1"    }
    };
	
    /**
     * Must list the same keys in the same order and length as minRange. checkItem finds the row
     * index in minRange and reads the maximum from that same index in this table.
     */
    private final static String[][] maxRange = 
    {
        { ThreadCount,        "30"   },
        { GraphCount,         "1000" },
        { MaxRowCountHistory, "500"  } 
    }; 

	/**
	 * Labels looked up from ResourceManager once, when the class loads. The looked-up text, not
	 * the resource key, is what gets stored as list entries and later matched by setSelectedItem.
	 */
	private final static String DEBUG			    = ResourceManager.getString("Preferences.LogLevel.Debug");
	private final static String INFO				= ResourceManager.getString("Preferences.LogLevel.Info");
	private final static String OFF 				= ResourceManager.getString("Preferences.Off");
	private final static String ON 					= ResourceManager.getString("Preferences.On");
	private final static String SEVERE			    = ResourceManager.getString("Preferences.LogLevel.Severe");
	private final static String WARNING 			= ResourceManager.getString("Preferences.LogLevel.Warning");

	/**
	 * Sort choices: ascending is added first, so it becomes the default selection.
	 */
	private final static String ASCEND	 			= ResourceManager.getString("Preferences.Sort_Views.Ascend");
	private final static String DESCEND = ResourceManager.getString("Preferences.Sort_Views.Descend");
	
	/**
	 * Unit choices, added to the units list in this order: KB, MB, GB, TB, tracks, cost per MB.
	 */
	private final static String UNITS_KB 					= ResourceManager.getString("Preferences.Units.KB");
	private final static String UNITS_MB 					= ResourceManager.getString("Preferences.Units.MB");
	private final static String UNITS_GB 					= ResourceManager.getString("Preferences.Units.GB");
	private final static String UNITS_TB						= ResourceManager.getString("Preferences.Units.TB");
	private final static String UNITS_TRACKS                       = ResourceManager.getString("Preferences.Units.Tracks");
    private final static String UNITS_COST_PER_MB 		= ResourceManager.getString("Preferences.Units.Cost_Per_MB");
	
	public DefaultPreferences()
	{
		// Builds <user.home>/<product launch name>/ with the platform separator after each part.
		// For example, a home of /home/u and a launch name of App gives /home/u/App/.
		this.userHomeDirectory = System.getProperty("user.home") + System.getProperty("file.separator") + BrandFactory.getInstance().getProductLaunchName() + System.getProperty("file.separator");
		// With the example above, the log file default is /home/u/App/tLogFile.
		this.logFileName = this.userHomeDirectory + "tLogFile";
	}
	
    /**
     * Description: Initialize the common preferences
     * 
     * @param propertyService service holding the preferences
     */
    
	public void initPreferences(PropertyService propertyService)
	{
		// Each entry is written only when its lookup returns null, so values the user already has
		// are kept, and calling this method again changes nothing. These first five entries sit
		// directly under the module, with a null section.
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.FilterTabExecuted) == null)
		{
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.FilterTabExecuted, "");
		}
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.Password) == null)
		{
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.Password, "");
		}
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.PredicateString) == null)
		{
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.PredicateString, "");
		}
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.WhereAmI) == null)
		{
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.WhereAmI, "");
		}
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.LastExportDir) == null)
		{
			// The export directory defaults to the plain home directory, not the product
			// directory.
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.LastExportDir, System.getProperty("user.home"));
		}		
		
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.GraphOnOff) == null)
		{
			// The item gets a key but never a module name, so checkItem's module test does not
			// match and it returns at once. Only the module drivers' checks can reject these
			// entries.
			PreferenceItem graphPreferenceItem = new PreferenceItem(DefaultPreferences.GraphOnOff, PreferenceItem.StringType, false);
			try
			{		
				// Entry order sets the index: ON is 0 and OFF is 1. The selected index is left at
				// 0, which makes ON the default.
				graphPreferenceItem.setItem(DefaultPreferences.ON);
				graphPreferenceItem.setItem(DefaultPreferences.OFF);
			}
			catch(Exception e)
			{
				// A rejected entry is only printed. The item is still stored below, holding
				// whichever entries were accepted; the later catch blocks work the same way.
				e.printStackTrace();
			}
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.GraphOnOff, graphPreferenceItem);
		}

		// Units live under the null section, unlike the other list items here.
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.Units) == null)
		{
			PreferenceItem unitPreferenceItem = new PreferenceItem(null, PreferenceItem.StringType, false);
			try
			{		
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_KB);
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_MB);
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_GB);
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_TB);
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_TRACKS);	
				unitPreferenceItem.setItem(DefaultPreferences.UNITS_COST_PER_MB);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Selects by value, so it must run after the entries are added. MB is the second
			// entry, which gives selected index 1. A value not in the list throws
			// IllegalArgumentException, and this call is outside the try.
			unitPreferenceItem.setSelectedItem(DefaultPreferences.UNITS_MB);
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, null, DefaultPreferences.Units, unitPreferenceItem);
		}
		
		// An empty logo path is allowed, because checkItem tests PrintedReportsLogo for existence
		// only when the value is not blank.
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.PrintedReportsLogo) == null)
		{
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.PrintedReportsLogo, "");
		}		
		if(propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.GraphCount) == null)
		{
			PreferenceItem graphPreferenceItem = new PreferenceItem(DefaultPreferences.GraphCount, PreferenceItem.IntType, false); 
			try
			{			
				// Numbers are stored as strings. When a value is checked under the common module,
				// the range tables allow 1 to 1000 for this key.
				graphPreferenceItem.setItem("10");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.GraphCount, graphPreferenceItem);		
		}
		
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.ImageReportDir) == null)
		{
			// Defaults to the per-user product directory built in the constructor.
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.ImageReportDir, this.userHomeDirectory);
		}
		
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.LogLevel) == null)
		{
			PreferenceItem logLevelPreferenceItem = new PreferenceItem(DefaultPreferences.LogLevel, PreferenceItem.StringType, false);
			try
			{
				logLevelPreferenceItem.setItem(DefaultPreferences.OFF);
				logLevelPreferenceItem.setItem(DefaultPreferences.SEVERE);
				logLevelPreferenceItem.setItem(DefaultPreferences.WARNING);
				logLevelPreferenceItem.setItem(DefaultPreferences.INFO);
				logLevelPreferenceItem.setItem(DefaultPreferences.DEBUG);
				// Index 3 in the order OFF, SEVERE, WARNING, INFO, DEBUG selects INFO, so
				// reordering the setItem calls changes the default.
				logLevelPreferenceItem.setSelectedIndex(3);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.LogLevel, logLevelPreferenceItem);
		}
		
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.UserLogFile) == null)
		{
			// Defaults to the log file path built in the constructor.
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.UserSection, DefaultPreferences.UserLogFile, this.logFileName);
		}
		
		// This entry and the next two live in the system section.
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.ThreadCount) == null)
		{
			PreferenceItem threadPreferenceItem = new PreferenceItem(DefaultPreferences.ThreadCount, PreferenceItem.IntType, false);

			try
			{
				// Default of 2 threads, inside the 1 to 30 range in the tables.
				threadPreferenceItem.setItem("2");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.ThreadCount, threadPreferenceItem);
		}
		
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.MaxRowCountHistory) == null)
		{
			PreferenceItem threadPreferenceItem = new PreferenceItem(DefaultPreferences.MaxRowCountHistory, PreferenceItem.IntType, false);

			try
			{
				// Default history of 20 rows, inside the 1 to 500 range.
				threadPreferenceItem.setItem("20");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.MaxRowCountHistory, threadPreferenceItem);
		}
		
		if (propertyService.getPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.SortViews) == null)
		{
			PreferenceItem sortViewPreferenceItem = new PreferenceItem(DefaultPreferences.SortViews, PreferenceItem.StringType, false);

			try
			{
				// Ascending is entry 0 and so is the default selection.
				sortViewPreferenceItem.setItem(DefaultPreferences.ASCEND);
				sortViewPreferenceItem.setItem(DefaultPreferences.DESCEND);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			propertyService.setPreference(DefaultPreferences.CommonModuleSection, DefaultPreferences.SystemSection, DefaultPreferences.SortViews, sortViewPreferenceItem);
		}
	}

    /**
     * Description: Check whether the preferences entries match the specified
     *              range.
     * 
     * @exception Exception if the value is out of range or the path does not exist
     */
	
	public static final void checkItem (String moduleName, String value, String key, int type) throws Exception
	{
  	    // Empty strings mean no range was found; the early return below uses an empty minimum to
  	    // detect that.
  	    String minRangeStr = "";
        String maxRangeStr = "";
 
        // Values for any other module are accepted without checks. moduleName must not be null
        // here.
        if(!moduleName.equals(DefaultPreferences.CommonModuleSection))
        {
            return;
        }
        
        // Check if range of values is specified
        for (int i = 0; i < minRange.length; i += 1)
        {
            // Linear search by key; the first matching row wins. Example: ThreadCount matches row
            // 0, giving "1" and "30".
            if (minRange[i][0].equals (key))
            {
                minRangeStr = minRange[i][1];
                // Reads maxRange at the same row index, which is why the two tables must stay
                // aligned.
                maxRangeStr = maxRange[i][1];
                break;
            }
        }
        
        // Non-string items without a specified range need no check
        if ((type != PreferenceItem.StringType) && (minRangeStr.length () == 0))
        {
             return;
        }
        
        // Check item range, if one is specified,else accept the value.
        switch (type)
        {
            // A type value outside these five cases leaves the switch with no check. String values
            // never get a range check, even when their key appears in the tables.
            case PreferenceItem.StringType:
            {
                // Path checks run only after framework services have started; before that, every
                // string is accepted.
                if (FrameworkServiceMgr.isFrameworkServicesStarted())
                {
                	// Only these four keys are tested against the file system. The logo path is
                	// tested only when it is not blank after trimming.
                	if ((key.equals (DefaultPreferences.ImageReportDir))  ||   
                    	(key.equals (DefaultPreferences.LastExportDir))   ||
                        (key.equals (DefaultPreferences.UserLogFile))     ||
                        ((key.equals (DefaultPreferences.PrintedReportsLogo)) && (!value.trim().equals(""))))
                    {
                        // For the log file only its directory has to exist
                        if (key.equals (DefaultPreferences.UserLogFile))
                        {
                            // Splits at the last platform separator. For /home/u/App/tLogFile the
                            // directory /home/u/App must exist, while the file itself may be new.
                            int index = value.lastIndexOf (System.getProperty("file.separator"));
                            if (index == -1)
                            {
                                // A bare file name with no separator is rejected, because it has
                                // no directory part to test.
                                throw new Exception("Please enter a valid directory path.");
                            }
                            value = value.substring (0, index);
                        }
                        // Only existence is tested; the check does not look at whether the path is
                        // a directory or can be written.
                        File file = new File (value);
                        if (!file.exists())
                        {
                            throw new Exception("File or directory \"" + value + "\" does not exist.");
                        }
                    }
                }
                break;
            }
            
            case PreferenceItem.IntType:
            {
  	            // Non-numeric text throws NumberFormatException before the range test. Both bounds
  	            // are inclusive. Example for ThreadCount: "31" gives 31 > 30, so the message
  	            // reports the range 1 - 30, while "30" passes.
  	            int value2      = Integer.parseInt (value);  	            
                int minRangeInt = Integer.parseInt (minRangeStr); 	            
  	            int maxRangeInt = Integer.parseInt (maxRangeStr);  	            
                if((value2 < minRangeInt) || (value2 > maxRangeInt))
                {
                    throw new Exception ("Preference item out of range. The range is " + minRangeInt + " - " + maxRangeInt + ". The preference item will be restored to its previous value.");
                }
                break;
            }
            
            case PreferenceItem.LongType:
            {
  	            // Same inclusive test using long parsing; the bounds come from the same string
  	            // tables.
  	            long value2      = Long.parseLong (value);  	            
                long minRangeInt = Long.parseLong (minRangeStr); 	            
  	            long maxRangeInt = Long.parseLong (maxRangeStr);  	            
  	            
                if((value2 < minRangeInt) || (value2 > maxRangeInt))
                {
                    throw new Exception ("Preference item out of range. The range is " + minRangeInt + " - " + maxRangeInt + ". The preference item will be restored to its previous value.");
                }
                break;
            }
            
            case PreferenceItem.DoubleType:
            {
  	            // Same test with doubles. The message shows the bounds in decimal form, for
  	            // example 1.0 - 30.0.
  	            double value2    = Double.parseDouble (value);  	            
  	            double minRangeD = Double.parseDouble (minRangeStr);  	            
  	            double maxRangeD = Double.parseDouble (maxRangeStr);
  	            
  	            if((value2 < minRangeD) || (value2 > maxRangeD))
                {
                    throw new Exception ("Preference item out of range. The range is " + minRangeD + " - " + maxRangeD + ". The preference item will be restored to its previous value.");
                }
         	    break;
            }
            
            case PreferenceItem.FloatType:
            {
  	            // Same test with floats, parsed from the same string bounds.
  	            float value2     = Float.parseFloat (value);  	            
  	            float minRangeF  = Float.parseFloat (minRangeStr);  	            
  	            float maxRangeF  = Float.parseFloat (maxRangeStr);  	            
                if((value2 < minRangeF) || (value2 > maxRangeF))
                {
                    throw new Exception ("Preference item out of range. The range is " + minRangeF  + " - " + maxRangeF + ". The preference item will be restored to its previous value.");
                }
  	            break;
            }
        }
	}
	
}
