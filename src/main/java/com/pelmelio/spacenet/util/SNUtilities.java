package com.pelmelio.spacenet.util;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SNUtilities {

	/**
	 *The constants below represent the wording to display of the various type of object.
	 */
	public static final String FILES = ResourceManager.getString("Files"); //$NON-NLS-1$
	public static final String DIRECTORIES = ResourceManager.getString("Directories"); //$NON-NLS-1$
	public static final String VOLUMES = ResourceManager.getString("Volumes"); //$NON-NLS-1$
	public static final String DRIVES = ResourceManager.getString("Drives"); //$NON-NLS-1$
	public static final String SYSTEMS = ResourceManager.getString("Systems"); //$NON-NLS-1$
	
	public static final String PLATFORM_NET_APP = "Platform.NetApp"; //$NON-NLS-1$
	public static final String PLATFORM_NETWARE = "Platform.Netware"; //$NON-NLS-1$
	public static final String PLATFORM_MAINFRAME = "Platform.Mainframe"; //$NON-NLS-1$
	public static final String PLATFORM_LINUX = "Platform.Linux"; //$NON-NLS-1$
	public static final String PLATFORM_SOLARIS = "Platform.Solaris"; //$NON-NLS-1$
	public static final String PLATFORM_AIX = "Platform.AIX"; //$NON-NLS-1$
	public static final String PLATFORM_HP_UX = "Platform.HP-UX"; //$NON-NLS-1$
	public static final String PLATFORM_WINDOWS = "Platform.Windows"; //$NON-NLS-1$
	public static final String PLATFORM_NAS = "Platform.Nas"; //$NON-NLS-1$
	/**
	 * The key spelling is matched as is by the resource lookup in getPlatfromWithAgentTypeId for
	 * agent type 9999.
	 */
	private static final String PLATFORM_UNIDENTIFIED = "Platfrom.UnKnown"; //$NON-NLS-1$
	
	/**
	 * Convert a size in bytes given as a string to its SAN cost.
	 * @param bytes The size in bytes.
	 * @return The SAN cost of the size.
	 */
  public static Double convertToCpMBSAN(String bytes) {
    // The string must parse as a number. Otherwise new Double throws NumberFormatException, and a
    // null string throws as well.
    return convertToCpMBSAN(new Double(bytes));
  }

  /**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertToCpMBNAS(String bytes) {
    return convertToCpMBNAS(new Double(bytes));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertToCpMBDASD(String bytes) {
    return convertToCpMBDASD(new Double(bytes));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertToCpMBStorage(String bytes) {
    return convertToCpMBStorage(new Double(bytes));
  }
  
  /**
   * Parses the MB size string and prices it at the SAN cost per MB. A string that does not parse
   * throws NumberFormatException.
   */
  public static Double convertMBToCpMBSAN(String bytes) {
    return convertMBToCpMBSAN(new Double(bytes));
  }

  /**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertMBToCpMBNAS(String bytes) {
    return convertMBToCpMBNAS(new Double(bytes));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertMBToCpMBDASD(String bytes) {
    return convertMBToCpMBDASD(new Double(bytes));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertMBToCpMBStorage(String bytes) {
    return convertMBToCpMBStorage(new Double(bytes));
  }
  
	/**
	 * Convert a size in bytes given as a long to its SAN cost.
	 * @param bytes The size in bytes.
	 * @return The SAN cost of the size.
	 */
	public static Double convertToCpMBSAN(Long bytes) {
    // A null Long throws NullPointerException here. Longs above 2^53 lose precision in the
    // conversion to double.
    return convertToCpMBSAN(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertToCpMBNAS(Long bytes) {
    return convertToCpMBNAS(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertToCpMBDASD(Long bytes) {
    return convertToCpMBDASD(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertToCpMBStorage(Long bytes) {
    return convertToCpMBStorage(new Double(bytes.doubleValue()));
  }
  
  /**
   * Prices a size already in MB at the SAN cost per MB. A null Long throws NullPointerException.
   */
  public static Double convertMBToCpMBSAN(Long bytes) {
    return convertMBToCpMBSAN(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertMBToCpMBNAS(Long bytes) {
    return convertMBToCpMBNAS(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertMBToCpMBDASD(Long bytes) {
    return convertMBToCpMBDASD(new Double(bytes.doubleValue()));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertMBToCpMBStorage(Long bytes) {
    return convertMBToCpMBStorage(new Double(bytes.doubleValue()));
  }

  /**
   * Cost = size in MB times the cost per MB. The default is 0.05, and a non-null SAN preference
   * string replaces it. A preference that is not a number throws NumberFormatException. The result
   * is rounded to two decimals through DecimalFormat and parsed back. Example: 1000 MB at 0.05
   * formats as "50.00" and returns 50.0. The formatter always uses '.' as the decimal separator, so
   * the round trip does not depend on the default locale.
   */
  public static Double convertMBToCpMBSAN(Double bytes) {
    double costPerMB = Double.parseDouble("0.05"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_SAN"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(bytes.doubleValue() * costPerMB));
  }

  /**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertMBToCpMBNAS(Double bytes) {
    double costPerMB = Double.parseDouble("0.02"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_NAS"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(bytes.doubleValue() * costPerMB));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertMBToCpMBDASD(Double bytes) {
    double costPerMB = Double.parseDouble("0.03"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_DASD"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(bytes.doubleValue() * costPerMB));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertMBToCpMBStorage(Double bytes) {
    double costPerMB = Double.parseDouble("0.03"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_Storage"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(bytes.doubleValue() * costPerMB));
  }

	/**
	 * Same as convertMBToCpMBSAN, but the input is in bytes and Utilities.convertToMB scales it to
	 * MB first. The default SAN cost per MB is 0.05.
	 */
	public static Double convertToCpMBSAN(Double bytes) {
    double costPerMB = Double.parseDouble("0.05"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_SAN"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(Utilities.convertToMB(bytes).doubleValue() * costPerMB));
  }

	/**
   * Convert the cost MB to NAS.
   * 
   * @param bytes NAS size.
   * @return Number value.
   */
  public static Double convertToCpMBNAS(Double bytes) {
    double costPerMB = Double.parseDouble("0.02"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_NAS"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(Utilities.convertToMB(bytes).doubleValue() * costPerMB));
  }

  /**
   * Convert the cost MB to DASD.
   * 
   * @param bytes DASD size.
   * @return Number value.
   */
  public static Double convertToCpMBDASD(Double bytes) {
    double costPerMB = Double.parseDouble("0.03"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_DASD"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(Utilities.convertToMB(bytes).doubleValue() * costPerMB));
  }

  /**
   * Convert the cost MB to storage.
   * 
   * @param bytes Storage size.
   * @return Number value.
   */
  public static Double convertToCpMBStorage(Double bytes) {
    double costPerMB = Double.parseDouble("0.03"); //$NON-NLS-1$
    String costPerMBValue = ((SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties")) //$NON-NLS-1$
        .getPreference("PreferencesDlg_SpaceNet_Module_Section", //$NON-NLS-1$
        "PreferencesDlg_System_Section", "PreferencesDlg_Cost_Per_MB_Storage"); //$NON-NLS-1$
    if (null != costPerMBValue) {
      costPerMB = Double.parseDouble(costPerMBValue);
    }
    DecimalFormat formatter = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
    formatter.setMaximumFractionDigits(2);
    formatter.setMinimumFractionDigits(2);
    return Double.valueOf(formatter.format(Utilities.convertToMB(bytes).doubleValue() * costPerMB));
  }

	
  /**
   * Maps an object type id to its localized plural name: 3 systems, 4 drives, 5 volumes, 6
   * directories, 7 files. Any other id gives null, and a null id throws.
   */
  public static String getObjectTypeNameFromId(Long objectTypeID) {

    String objectTypeNutNet = null;
    if (objectTypeID.longValue() == 3L)
    	objectTypeNutNet = SNUtilities.SYSTEMS;
    else if (objectTypeID.longValue() == 5L)
    	objectTypeNutNet = SNUtilities.VOLUMES;
    else if (objectTypeID.longValue() == 4L)
    	objectTypeNutNet = SNUtilities.DRIVES;
    else if (objectTypeID.longValue() == 6L)
    	objectTypeNutNet = SNUtilities.DIRECTORIES;
    else if (objectTypeID.longValue() == 7L)
    	objectTypeNutNet = SNUtilities.FILES;
    return objectTypeNutNet;
  }

  /**
   * Reverse of getObjectTypeNameFromId, matching the localized names exactly. An unmatched name
   * gives -1 and a null name throws.
   */
  public static Long getObjectTypeIdFromName(String objectType) {
    Long objectTypeID = new Long(-1L);
    if (objectType.equals(SYSTEMS))
      objectTypeID = new Long(3L);
    else if (objectType.equals(VOLUMES))
      objectTypeID = new Long(5L);
    else if (objectType.equals(DRIVES))
      objectTypeID = new Long(4L);
    else if (objectType.equals(FILES))
      objectTypeID = new Long(7L);
    else if (objectType.equals(DIRECTORIES))
      objectTypeID = new Long(6L);
    
    return objectTypeID;
  }

  /**
   * Maps a localized unit label to its id: "-" is 0, then B, KB, MB, GB, TB, PB, EB, ZB, YB are 1
   * to 9. An unmatched label also gives 0, the same as "-".
   */
  public static long getUnitIdWithText(String unit) {
    long unitId = 0L;
    if(unit.equals(ResourceManager.getString("Preferences.Units.-"))){ //$NON-NLS-1$
      unitId = 0L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.B"))){ //$NON-NLS-1$
      unitId = 1L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.KB"))){ //$NON-NLS-1$
      unitId = 2L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.TB"))){ //$NON-NLS-1$
      unitId = 5L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.GB"))){ //$NON-NLS-1$
      unitId = 4L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.MB"))){ //$NON-NLS-1$
      unitId = 3L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.PB"))){ //$NON-NLS-1$
        unitId = 6L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.EB"))){ //$NON-NLS-1$
        unitId = 7L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.ZB"))){ //$NON-NLS-1$
        unitId = 8L;
    }else if(unit.equals(ResourceManager.getString("Preferences.Units.YB"))){ //$NON-NLS-1$
        unitId = 9L;
    }
    
    
    return unitId;
  }

  /**
   * Reverse of getUnitIdWithText. Ids outside 0 to 9 fall back to the "-" label.
   */
  public static String getUnitTextWithId(long unitId){
    String unitText = ResourceManager.getString("Preferences.Units.-"); //$NON-NLS-1$
    if(unitId == 0L){
      unitText = ResourceManager.getString("Preferences.Units.-"); //$NON-NLS-1$
    }else if(unitId == 1L){
      unitText = ResourceManager.getString("Preferences.Units.B"); //$NON-NLS-1$
    }else if(unitId == 2L){
      unitText = ResourceManager.getString("Preferences.Units.KB"); //$NON-NLS-1$
    }else if(unitId == 5L){
      unitText = ResourceManager.getString("Preferences.Units.TB"); //$NON-NLS-1$
    }else if(unitId == 4L){
      unitText = ResourceManager.getString("Preferences.Units.GB"); //$NON-NLS-1$
    }else if(unitId == 3L){
      unitText = ResourceManager.getString("Preferences.Units.MB"); //$NON-NLS-1$
    }else if(unitId == 6L){
        unitText = ResourceManager.getString("Preferences.Units.PB"); //$NON-NLS-1$
    }else if(unitId == 7L){
        unitText = ResourceManager.getString("Preferences.Units.EB"); //$NON-NLS-1$
    }else if(unitId == 8L){
        unitText = ResourceManager.getString("Preferences.Units.ZB"); //$NON-NLS-1$
    }else if(unitId == 9L){
        unitText = ResourceManager.getString("Preferences.Units.YB"); //$NON-NLS-1$
    }
    return unitText;
    
  }

  /**
   * Returns the platform based on the agentTypeId
   * 
   * @param agentTypeID  Id of the agent type 
   * @return platform String, or null for an unmapped id
   */
  public static String getPlatfromWithAgentTypeId(long agentTypeID){
    // Ids 1 to 6 and 9999 are mapped. Netware, NetApp and mainframe keys are declared but never
    // returned here.
    String platform = null;
    if (agentTypeID == 1L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_WINDOWS);
    } else if (agentTypeID == 2L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_LINUX);
    } else if (agentTypeID == 3L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_SOLARIS);
    } else if (agentTypeID == 4L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_AIX);
    } else if (agentTypeID == 5L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_NAS);
    } else if (agentTypeID == 6L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_HP_UX);
    } else if (agentTypeID == 9999L) {
    	platform = ResourceManager.getString(SNUtilities.PLATFORM_UNIDENTIFIED);
    }
    
    return platform;
  }

	/**
	 * Transform a monitor value into the display format
	 * @param monitorValue An string representing a value that can get 
	 * 		the conditions for the agent parser.
	 * @param objectType The object type the monitor value belongs to.
	 * @return A well known formatted string of the monitor value.
	 */
	public static String getDisplayMonitorValue(String monitorValue, String objectType) {

		//System ===================================================
		if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.System_Total_Space"))) { //$NON-NLS-1$
			// Total, used, free and percent conditions are stored under the System key for both
			// systems and volumes. The object type picks which label is shown.
			if (objectType != null && objectType.equals(ResourceManager.getString(SNUtilities.VOLUMES)))
			  return ResourceManager.getString("Scan_Condition.Volume_Total_Space"); //$NON-NLS-1$
			else
			  return ResourceManager.getString("Scan_Condition.System_Total_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.System_Used_Space"))) { //$NON-NLS-1$
			if (objectType != null && objectType.equals(ResourceManager.getString(SNUtilities.VOLUMES)))
				return ResourceManager.getString("Scan_Condition.Volume_Used_Space"); //$NON-NLS-1$
			else
				return ResourceManager.getString("Scan_Condition.System_Used_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.System_Free_Space"))) { //$NON-NLS-1$
			if (objectType != null && objectType.equals(ResourceManager.getString(SNUtilities.VOLUMES)))
				return ResourceManager.getString("Scan_Condition.Volume_Free_Space"); //$NON-NLS-1$
			else
				return ResourceManager.getString("Scan_Condition.System_Free_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.System_Percent_Space_Used"))) { //$NON-NLS-1$
			if (objectType != null && objectType.equals(ResourceManager.getString(SNUtilities.VOLUMES)))
				return ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Used"); //$NON-NLS-1$
			else
				return ResourceManager.getString("Scan_Condition.System_Percent_Space_Used"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.System_Percent_Space_Free"))) { //$NON-NLS-1$
			if (objectType != null && objectType.equals(ResourceManager.getString(SNUtilities.VOLUMES)))
				return ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Free"); //$NON-NLS-1$
			else
				return ResourceManager.getString("Scan_Condition.System_Percent_Space_Free"); //$NON-NLS-1$
			
		//Volume ===================================================
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Volume_Total_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Volume_Total_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Volume_Used_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Volume_Used_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Volume_Free_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Volume_Free_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Volume_Percent_Space_Used"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Used"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Volume_Percent_Space_Free"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Free"); //$NON-NLS-1$

		//Drive ===================================================
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Drive_Total_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Drive_Total_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Drive_Used_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Drive_Used_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Drive_Free_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Drive_Free_Space"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Drive_Percent_Space_Used"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Drive_Percent_Space_Used"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Drive_Percent_Space_Free"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Drive_Percent_Space_Free"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Drives"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Drives"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Volumes"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Volumes"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Directories"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Directories"); //$NON-NLS-1$

		//File/Directories ===================================================
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Files"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Files"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Files_Archived"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Not_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Files_Not_Archived"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Modified"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Files_Modified"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Accessed"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Number_Of_Files_Accessed"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Directory_Size"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Directory_Size"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.File_Size"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.File_Size"); //$NON-NLS-1$

		//Per directory ===================================================
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Directories"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Directories"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Files"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Files"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Files_Accessed"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Files_Accessed"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Files_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Files_Archived"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Files_Modified"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Files_Modified"); //$NON-NLS-1$
		} else if (monitorValue.equals(ResourceManager.getString("Scan_ConditionXML.Dir_Number_Of_Files_Not_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_Condition.Dir_Number_Of_Files_Not_Archived"); //$NON-NLS-1$
		} else
			//Unknown ===================================================
			return ResourceManager.getString("Scan_ConditionXML.Unknown_Condition"); //$NON-NLS-1$
	}


	/**
	 * Get the correct value for the agent parser.
	 * @param displayMonitorValue The value displayed in the screen.
	 * @return String to be displayed as the xml value.
	 */
	public static String getXMLMonitorValue(String displayMonitorValue) {
		// Unlike getDisplayMonitorValue, this method has no per-directory conditions. Their labels
		// come back as the unknown condition, so a round trip through display and XML is not
		// lossless for them.
		if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.System_Total_Space"))) { //$NON-NLS-1$
				return ResourceManager.getString("Scan_ConditionXML.System_Total_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.System_Used_Space"))) { //$NON-NLS-1$
				return ResourceManager.getString("Scan_ConditionXML.System_Used_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.System_Free_Space"))) { //$NON-NLS-1$
				return ResourceManager.getString("Scan_ConditionXML.System_Free_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.System_Percent_Space_Used"))) { //$NON-NLS-1$
				return ResourceManager.getString("Scan_ConditionXML.System_Percent_Space_Used"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.System_Percent_Space_Free"))) { //$NON-NLS-1$
				return ResourceManager.getString("Scan_ConditionXML.System_Percent_Space_Free"); //$NON-NLS-1$
			
		//Volume ===================================================
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Volume_Total_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Volume_Total_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Volume_Used_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Volume_Used_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Volume_Free_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Volume_Free_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Used"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Volume_Percent_Space_Used"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Volume_Percent_Space_Free"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Volume_Percent_Space_Free"); //$NON-NLS-1$
			
		//Drive ===================================================
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Drive_Total_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Drive_Total_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Drive_Used_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Drive_Used_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Drive_Free_Space"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Drive_Free_Space"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Drive_Percent_Space_Used"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Drive_Percent_Space_Used"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Drive_Percent_Space_Free"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Drive_Percent_Space_Free"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Drives"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Drives"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Volumes"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Volumes"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Directories"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Directories"); //$NON-NLS-1$
			
		//File/Directory ===================================================
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Files"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Files"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Files_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Archived"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Files_Not_Archived"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Not_Archived"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Files_Modified"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Modified"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Number_Of_Files_Accessed"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Number_Of_Files_Accessed"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.Directory_Size"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.Directory_Size"); //$NON-NLS-1$
		} else if (displayMonitorValue.equals(ResourceManager.getString("Scan_Condition.File_Size"))) { //$NON-NLS-1$
			return ResourceManager.getString("Scan_ConditionXML.File_Size"); //$NON-NLS-1$
			
		//Unknown ===================================================
		} else
			return ResourceManager.getString("Scan_ConditionXML.Unknown_Condition"); //$NON-NLS-1$
	}

	/**
	 * Maps an XML operator token to its localized label. An unknown token gives the empty string.
	 * "is" is compared in lower case, so "Is" itself does not match.
	 */
	public static String getDisplayOperatorValue(String operator) {
		String returnString = ""; //$NON-NLS-1$
		
		if (operator.equals("greaterThan")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Greater_Than"); //$NON-NLS-1$
		else if (operator.equals("lessThan")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Less_Than"); //$NON-NLS-1$
		else if (operator.equals("contains")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Contains"); //$NON-NLS-1$
		else if (operator.equals("endsWith")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Ends_With"); //$NON-NLS-1$
		else if (operator.equals("beginsWith")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Begins_With"); //$NON-NLS-1$
		else if (operator.equals("isAnything")) //$NON-NLS-1$
			returnString = ResourceManager.getString("Scan_Operator.Is_Anything"); //$NON-NLS-1$
		else if (operator.equals("equal")) //$NON-NLS-1$
			returnString = ResourceManager.getString("FilterTab.Options.Equal"); //$NON-NLS-1$
		else if(operator.equals("Is".toLowerCase())) //$NON-NLS-1$
		  returnString = ResourceManager.getString("FilterTab.is"); //$NON-NLS-1$
		
		return returnString;
	}
	
	/**
	 * Reverse of getDisplayOperatorValue. An unmatched label gives the empty string, and a null
	 * label throws.
	 */
	public static String getXmlOperatorValue(String operator) {
		String returnString = ""; //$NON-NLS-1$
		
		if (operator.equals(ResourceManager.getString("FilterTab.Options.Greater_Than"))) //$NON-NLS-1$
			returnString = "greaterThan"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("FilterTab.Options.Less_Than"))) //$NON-NLS-1$
			returnString = "lessThan"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("FilterTab.Options.Contains"))) //$NON-NLS-1$
			returnString = "contains"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("FilterTab.Options.Ends_With"))) //$NON-NLS-1$
			returnString = "endsWith"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("FilterTab.Options.Begins_With"))) //$NON-NLS-1$
			returnString = "beginsWith"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("Scan_Operator.Is_Anything"))) //$NON-NLS-1$
			returnString = "isAnything"; //$NON-NLS-1$
		else if (operator.equals(ResourceManager.getString("FilterTab.Options.Equal"))) //$NON-NLS-1$
			returnString = "equal"; //$NON-NLS-1$
		 else if(operator.equals(ResourceManager.getString("FilterTab.is"))){ //$NON-NLS-1$
		   returnString =  "Is".toLowerCase(); //$NON-NLS-1$
		 }
		
		return returnString;
	}
	/**
	 * Recursively checks a filter expression element. "or" elements need every predicate to be on
	 * directories or files, or to sit below a level-0 element under a selected object. Other
	 * elements pass as soon as one directory or file predicate is found. objectSelected carries
	 * whether the current selection still counts, and level is 0 at the top element.
	 */
	public static boolean verifyValidFilterCritiera(Element filterExpressionElement, boolean objectSelected, int level) {
		//If the predicate is for the 'files' under current selected 'directory' object, 
		//the object itself also counts when applying filter 
		if (filterExpressionElement.getAttribute("logicalOperator").equalsIgnoreCase("or")){ //$NON-NLS-1$ //$NON-NLS-2$
			//make sure all the elements of a conditional element are valid
            boolean containsDirectoryFilterPredicate = objectSelected;
			NodeList childNodeList = filterExpressionElement.getChildNodes();
			ArrayList elementChildren = new ArrayList();
			for(int i = 0; i < childNodeList.getLength(); i++){

				Node xmlChild = childNodeList.item(i);
				if(xmlChild instanceof Element){
					if(((Element)xmlChild).getTagName().equals("Predicate")){ //$NON-NLS-1$
                        String valueNameSpace = ((Element)xmlChild).getAttribute("valueNameSpace"); //$NON-NLS-1$
                        if (valueNameSpace.equals("directories") || //$NON-NLS-1$
                                valueNameSpace.equals("files")){ //$NON-NLS-1$
                            containsDirectoryFilterPredicate = true;
                        } else {
			                // At the top level a non-directory/file predicate under "or" always
			                // fails. Deeper down it fails only when no selection or directory/file
			                // predicate has been seen yet in this loop. Because of that, the order
			                // of the child nodes matters.
			                if (level == 0)
			                    return false;
			                else if (! containsDirectoryFilterPredicate)
			                    return false;
                        }
                    }
					else if(!(((Element)xmlChild).getTagName().equals("Condition") && !((Element)xmlChild).getAttribute("compoundExpression").equals(""))) //$NON-NLS-1$ //$NON-NLS-2$
							elementChildren.add(xmlChild);
				}
			}
			// An "or" passes only if it has child elements to check or a directory/file predicate
			// (or selected object). With neither, it falls through to false. When it has children,
			// every child must pass, so one invalid branch fails the whole "or".
			if(elementChildren.size() > 0 || containsDirectoryFilterPredicate){
				boolean areValidElements = true;
				for(int i = 0; i < elementChildren.size() ; i++){
					// Children are checked with containsDirectoryFilterPredicate, not the incoming
					// flag. A directory/file predicate at this level therefore counts as a
					// selection for every nested element.
					areValidElements = areValidElements && verifyValidFilterCritiera((Element)elementChildren.get(i),
							containsDirectoryFilterPredicate, level + 1);
				}
				return areValidElements;
			}
			//no sub-elements to check and no selected object
			return false;
		}else{
			//cycle through all elements of the expression
			NodeList childNodeList = filterExpressionElement.getChildNodes();
			boolean containsPredicate = false;
			ArrayList elementChildren = new ArrayList();
			for(int i = 0; i < childNodeList.getLength(); i++){

				Node xmlChild = childNodeList.item(i);
				if(xmlChild instanceof Element){
					if(((Element)xmlChild).getTagName().equals("Predicate")){ //$NON-NLS-1$
                        String valueNameSpace = ((Element)xmlChild).getAttribute("valueNameSpace"); //$NON-NLS-1$
					    if (valueNameSpace.equals("directories") || //$NON-NLS-1$
					            valueNameSpace.equals("files")){ //$NON-NLS-1$
					        // Any directory or file predicate makes a non-"or" element valid at
					        // once, without looking at the remaining children.
					        return true;
					    } else {
	                        containsPredicate = true;
					    }
					}
					else if(!(((Element)xmlChild).getTagName().equals("Condition") && !((Element)xmlChild).getAttribute("compoundExpression").equals(""))) //$NON-NLS-1$ //$NON-NLS-2$
							elementChildren.add(xmlChild);
				}
			}
            // A plain predicate needs an object to be selected. Without one, the whole element
            // fails before its children are looked at.
            if (!objectSelected && containsPredicate)
                return false;
            // any other predicate clears the selection for the sub-elements
            objectSelected = containsPredicate ? false : objectSelected;
            // Unlike the "or" branch, here one valid child is enough. With no child elements the
            // result is false.
            boolean valid = false;
			for(int i = 0; i < elementChildren.size() ; i++){
				if (verifyValidFilterCritiera((Element)elementChildren.get(i),
						objectSelected, level + 1))
					valid = true;
			}
		
			return valid;
		}
	}
}
