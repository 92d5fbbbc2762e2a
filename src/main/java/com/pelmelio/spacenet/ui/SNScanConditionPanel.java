/*
 * A Swing panel that lets the user build one scan condition from three parts: a condition picked
 * from a localized list, a comparison operator, and a value. The value is typed as a number, text
 * or percentage, or picked as a platform name, and sizes may carry a unit. The constructor lays
 * the controls out in one row for object types 0 to 4, or in a labelled column with an object-type
 * chooser for any other type. It then builds three pairs of static lookup maps once for all
 * instances and fills the condition list. itemStateChanged ties the parts together: choosing an
 * object type swaps the condition list, choosing a condition rebuilds the value widget and
 * operator list from the condition's type tag, and choosing an operator shows or hides the value
 * area. Callers use the getters and setters, which turn condition and operator labels into XML
 * tokens and return the value as a string.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCTextField;
import com.klg.jclass.field.validate.JCDoubleValidator;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCStringValidator;
import com.klg.jclass.util.value.DoubleValueModel;
import com.klg.jclass.util.value.LongValueModel;
import com.klg.jclass.util.value.StringValueModel;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Holds every control as a field and listens to its own three combo boxes. The scanObjectType
 * passed to the constructor is never reassigned afterwards, and it decides both the layout and
 * whether the operator list follows the chosen condition. The static maps are filled by the first
 * instance and then read by all instances.
 */
public class SNScanConditionPanel extends JPanel implements ItemListener {

  /**
   * Resource keys passed to ResourceManager.getString. The resulting localized strings fill the
   * combo boxes and also serve as keys of the static lookup maps, so a combo entry and its map key
   * come from the same resource key.
   */
  public static final String PERCENT_SIGN = "Percent_Sign";
  public static final String WHOSE = "Whose";
  public static final String SCAN_FOR = "Scan_For";
  public static final String PLATFORM_NET_APP = "Platform.NetApp";
  public static final String PLATFORM_NETWARE = "Platform.Netware";
  public static final String PLATFORM_MAINFRAME = "Platform.Mainframe";
  public static final String PLATFORM_LINUX = "Platform.Linux";
  public static final String PLATFORM_SOLARIS = "Platform.Solaris";
  public static final String PLATFORM_AIX = "Platform.AIX";
  public static final String PLATFORM_HP_UX = "Platform.HP-UX";
  public static final String PLATFORM_WINDOWS = "Platform.Windows";
  public static final String PREFERENCES_UNITS_TB = "Preferences.Units.TB";
  public static final String PREFERENCES_UNITS_GB = "Preferences.Units.GB";
  public static final String PREFERENCES_UNITS_MB = "Preferences.Units.MB";
  public static final String PREFERENCES_UNITS_KB = "Preferences.Units.KB";
  public static final String PREFERENCES_UNITS_B = "Preferences.Units.B";
  public static final String PREFERENCES_UNITS_NA = "Preferences.Units.-";
  public static final String FILTER_TAB_OPTIONS_CONTAINS = "FilterTab.Options.Contains";
  public static final String FILTER_TAB_OPTIONS_ENDS_WITH = "FilterTab.Options.Ends_With";
  public static final String FILTER_TAB_OPTIONS_BEGINS_WITH = "FilterTab.Options.Begins_With";
  public static final String SCAN_OPERATOR_IS_ANYTHING = "Scan_Operator.Is_Anything";
  public static final String FILTER_TAB_OPTIONS_EQUAL = "FilterTab.Options.Equal";
  public static final String FILTER_TAB_OPTIONS_LESS_THAN =
      "FilterTab.Options.Less_Than";
  public static final String FILTER_TAB_OPTIONS_GREATER_THAN =
      "FilterTab.Options.Greater_Than";
  public static final String FILTER_TAB_IS = "FilterTab.is";
  public static final String FILES = "Files";
  public static final String DIRECTORIES = "Directories";
  public static final String VOLUMES = "Volumes";
  public static final String DRIVES = "Drives";
  public static final String SYSTEMS = "Systems";
  public static final String SCAN_CONDITION_FILE_SYSTEM =
      "Scan_Condition.File_System";
  public static final String SCAN_CONDITION_VOLUME_COMPOSITION =
      "Scan_Condition.Volume_Composition";
  public static final String SCAN_CONDITION_VOLUME_MANAGER =
      "Scan_Condition.Volume_Manager";
  public static final String SCAN_CONDITION_VOLUME_NAME =
      "Scan_Condition.Volume_Name";
  public static final String SCAN_CONDITION_FILE_SIZE =
      "Scan_Condition.File_Size";
  public static final String SCAN_CONDITION_DIRECTORY_SIZE =
      "Scan_Condition.Directory_Size";
  public static final String SYSTEM_PROPERTIES_MANUFACTURER =
      "SystemProperties.Manufacturer";
  public static final String SCAN_CONDITION_CONTROLLER_TYPE =
      "Scan_Condition.Controller_Type";
  public static final String SCAN_CONDITION_SAN_ADDRESS =
      "Scan_Condition.SAN_Address";
  public static final String SCAN_CONDITION_DEVICE_TYPE =
      "Scan_Condition.Device_Type";
  public static final String SCAN_CONDITION_DRIVE_MODEL =
      "Scan_Condition.Drive_Model";
  public static final String SCAN_CONDITION_DRIVE_NAME =
      "Scan_Condition.Drive_Name";
  public static final String SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED =
      "Scan_Condition.Number_Of_Files_Accessed";
  public static final String PLATFORM = "Platform";
  public static final String SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED =
      "Scan_Condition.Number_Of_Files_Modified";
  public static final String SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED =
      "Scan_Condition.Number_Of_Files_Not_Archived";
  public static final String SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED =
      "Scan_Condition.Number_Of_Files_Archived";
  public static final String SCAN_CONDITION_NUMBER_OF_FILES =
      "Scan_Condition.Number_Of_Files";
  public static final String SCAN_CONDITION_NUMBER_OF_DIRECTORIES =
      "Scan_Condition.Number_Of_Directories";
  public static final String SCAN_CONDITION_NUMBER_OF_VOLUMES =
      "Scan_Condition.Number_Of_Volumes";
  public static final String SCAN_CONDITION_NUMBER_OF_DRIVES =
      "Scan_Condition.Number_Of_Drives";
  public static final String SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE =
      "Scan_Condition.System_Percent_Space_Free";
  public static final String SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED =
      "Scan_Condition.System_Percent_Space_Used";
  public static final String SCAN_CONDITION_SYSTEM_FREE_SPACE =
      "Scan_Condition.System_Free_Space";
  public static final String SCAN_CONDITION_SYSTEM_USED_SPACE =
      "Scan_Condition.System_Used_Space";
  public static final String SCAN_CONDITION_SYSTEM_TOTAL_SPACE =
      "Scan_Condition.System_Total_Space";
  public static final String SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE =
      "Scan_Condition.Volume_Percent_Space_Free";
  public static final String SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED =
      "Scan_Condition.Volume_Percent_Space_Used";
  public static final String SCAN_CONDITION_VOLUME_FREE_SPACE =
      "Scan_Condition.Volume_Free_Space";
  public static final String SCAN_CONDITION_VOLUME_USED_SPACE =
      "Scan_Condition.Volume_Used_Space";
  public static final String SCAN_CONDITION_VOLUME_TOTAL_SPACE =
      "Scan_Condition.Volume_Total_Space";
  public static final String SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE =
      "Scan_Condition.Drive_Percent_Space_Free";
  public static final String SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED =
      "Scan_Condition.Drive_Percent_Space_Used";
  public static final String SCAN_CONDITION_DRIVE_FREE_SPACE =
      "Scan_Condition.Drive_Free_Space";
  public static final String SCAN_CONDITION_DRIVE_USED_SPACE =
      "Scan_Condition.Drive_Used_Space";
  public static final String SCAN_CONDITION_DRIVE_TOTAL_SPACE = 
      "Scan_Condition.Drive_Total_Space";
  public static final String SCAN_CONDITION_SYSTEM_MANUFACTURER =
      "Scan_Condition.System_Manufacturer";
  public static final String SCAN_CONDITION_SYSTEM_MODEL =
      "Scan_Condition.System_Model";
  public static final String SCAN_CONDITION_SYSTEM_NAME =
      "Scan_Condition.System_Name";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_FILES_ACCESSED =
      "Scan_Condition.Dir_Number_Of_Files_Accessed";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_FILES_MODIFIED =
      "Scan_Condition.Dir_Number_Of_Files_Modified";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_FILES_NOT_ARCHIVED =
      "Scan_Condition.Dir_Number_Of_Files_Not_Archived";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_FILES_ARCHIVED =
      "Scan_Condition.Dir_Number_Of_Files_Archived";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_FILES =
      "Scan_Condition.Dir_Number_Of_Files";
  public static final String SCAN_CONDITION_DIR_NUMBER_OF_DIRECTORIES =
      "Scan_Condition.Dir_Number_Of_Directories";
  /**
   * Resource keys whose localized values are the XML tokens for conditions; getScanCondition
   * returns these looked-up values, not the key text itself.
   */
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ACCESSED =
      "Scan_ConditionXML.Dir_Number_Of_Files_Accessed";
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_MODIFIED =
      "Scan_ConditionXML.Dir_Number_Of_Files_Modified";
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_NOT_ARCHIVED =
      "Scan_ConditionXML.Dir_Number_Of_Files_Not_Archived";
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ARCHIVED =
      "Scan_ConditionXML.Dir_Number_Of_Files_Archived";
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES =
      "Scan_ConditionXML.Dir_Number_Of_Files";
  public static final String SCAN_CONDITION_XML_DIR_NUMBER_OF_DIRECTORIES =
      "Scan_ConditionXML.Dir_Number_Of_Directories";
  public static final String SCAN_CONDITION_XML_FILE_SYSTEM =
      "Scan_ConditionXML.File_System";
  public static final String SCAN_CONDITION_XML_VOLUME_COMPOSITION =
      "Scan_ConditionXML.Volume_Composition";
  public static final String SCAN_CONDITION_XML_VOLUME_MANAGER =
      "Scan_ConditionXML.Volume_Manager";
  public static final String SCAN_CONDITION_XML_VOLUME_NAME =
      "Scan_ConditionXML.Volume_Name";
  public static final String SCAN_CONDITION_XML_FILE_SIZE =
      "Scan_ConditionXML.File_Size";
  public static final String SCAN_CONDITION_XML_DIRECTORY_SIZE =
      "Scan_ConditionXML.Directory_Size";
  public static final String SCAN_CONDITION_XML_MANUFACTURER =
      "Scan_ConditionXML.Manufacturer";
  public static final String SCAN_CONDITION_XML_CONTROLLER_TYPE =
      "Scan_ConditionXML.Controller_Type";
  public static final String SCAN_CONDITION_XML_SAN_ADDRESS =
      "Scan_ConditionXML.SAN_Address";
  public static final String SCAN_CONDITION_XML_DEVICE_TYPE =
      "Scan_ConditionXML.Device_Type";
  public static final String SCAN_CONDITION_XML_DRIVE_MODEL =
      "Scan_ConditionXML.Drive_Model";
  public static final String SCAN_CONDITION_XML_DRIVE_NAME =
      "Scan_ConditionXML.Drive_Name";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_FILES_ACCESSED =
      "Scan_ConditionXML.Number_Of_Files_Accessed";
      public static final String SCAN_CONDITION_XML_PLATFORM =
          "Scan_ConditionXML.Platform";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_FILES_MODIFIED =
      "Scan_ConditionXML.Number_Of_Files_Modified";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_FILES_NOT_ARCHIVED =
      "Scan_ConditionXML.Number_Of_Files_Not_Archived";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_FILES_ARCHIVED =
      "Scan_ConditionXML.Number_Of_Files_Archived";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_FILES =
      "Scan_ConditionXML.Number_Of_Files";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_DIRECTORIES =
      "Scan_ConditionXML.Number_Of_Directories";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_VOLUMES =
      "Scan_ConditionXML.Number_Of_Volumes";
  public static final String SCAN_CONDITION_XML_NUMBER_OF_DRIVES =
      "Scan_ConditionXML.Number_Of_Drives";
  public static final String SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_FREE =
      "Scan_ConditionXML.System_Percent_Space_Free";
  public static final String SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_USED =
      "Scan_ConditionXML.System_Percent_Space_Used";
  public static final String SCAN_CONDITION_XML_SYSTEM_FREE_SPACE =
      "Scan_ConditionXML.System_Free_Space";
  public static final String SCAN_CONDITION_XML_SYSTEM_USED_SPACE =
      "Scan_ConditionXML.System_Used_Space";
  public static final String SCAN_CONDITION_XML_SYSTEM_TOTAL_SPACE =
      "Scan_ConditionXML.System_Total_Space";
  public static final String SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_FREE =
      "Scan_ConditionXML.Volume_Percent_Space_Free";
  public static final String SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_USED =
      "Scan_ConditionXML.Volume_Percent_Space_Used";
  public static final String SCAN_CONDITION_XML_VOLUME_FREE_SPACE =
      "Scan_ConditionXML.Volume_Free_Space";
  public static final String SCAN_CONDITION_XML_VOLUME_USED_SPACE =
      "Scan_ConditionXML.Volume_Used_Space";
  public static final String SCAN_CONDITION_XML_VOLUME_TOTAL_SPACE =
      "Scan_ConditionXML.Volume_Total_Space";
  public static final String SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_FREE =
      "Scan_ConditionXML.Drive_Percent_Space_Free";
  public static final String SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_USED =
      "Scan_ConditionXML.Drive_Percent_Space_Used";
  public static final String SCAN_CONDITION_XML_DRIVE_FREE_SPACE =
      "Scan_ConditionXML.Drive_Free_Space";
  public static final String SCAN_CONDITION_XML_DRIVE_USED_SPACE =
      "Scan_ConditionXML.Drive_Used_Space";
  public static final String SCAN_CONDITION_XML_DRIVE_TOTAL_SPACE =
      "Scan_ConditionXML.Drive_Total_Space";
  public static final String SCAN_CONDITION_XML_SYSTEM_MANUFACTURER =
      "Scan_ConditionXML.System_Manufacturer";
  public static final String SCAN_CONDITION_XML_SYSTEM_MODEL =
      "Scan_ConditionXML.System_Model";
  public static final String SCAN_CONDITION_XML_SYSTEM_NAME =
      "Scan_ConditionXML.System_Name";
      
  public static final String SCAN_CONDITION_XML_UNKNOWN_MONITOR = 
      "Scan_ConditionXML.Unknown_Condition";
      
  /**
   * Object type codes. The values 0 to 4 follow the order of scanObjectTypeList, so each also
   * equals the index of the matching entry in scanObjectTypeCB, which itemStateChanged switches
   * on. NONE selects the labelled column layout that includes the object-type chooser.
   */
  public static final int SCAN_OBJECT_TYPE_SYSTEM = 0;
  public static final int SCAN_OBJECT_TYPE_DRIVE = 1;
  public static final int SCAN_OBJECT_TYPE_VOLUME = 2;
  public static final int SCAN_OBJECT_TYPE_DIRECTORY = 3;
  public static final int SCAN_OBJECT_TYPE_FILE = 4;
  public static final int SCAN_OBJECT_TYPE_NONE = -1;
  /**
   * Type tags stored as values in conditionTypeMap. getScanCompareValue, setScanCompareValue and
   * itemStateChanged compare against them to decide how the value is entered and parsed. Only the
   * tag text matters here, and it is never shown to the user.
   */
  private static final String SCAN_CONDITION_FOR_SPACE_AND_SIZE =
      "SCAN_CONDITION_FOR_SPACE_AND_SIZE";
  private static final String SCAN_CONDITION_FOR_PERCENT =
      "SCAN_CONDITION_FOR_PERCENT";
  private static final String SCAN_CONDITION_FOR_NUMBER =
      "SCAN_CONDITION_FOR_NUMBER";
  private static final String SCAN_CONDITION_FOR_PLATFORM =
      "SCAN_CONDITION_FOR_PLATFORM";
  private static final String SCAN_CONDITION_FOR_SAN_DEVICE_TYPE =
      "SCAN_CONDITION_FOR_SAN_DEVICE_TYPE";
  private static final String SCAN_CONDITION_FOR_SAN_ADDRESS =
      "SCAN_CONDITION_FOR_SAN_ADDRESS";
  private static final String SCAN_CONDITION_FOR_STRING =
      "SCAN_CONDITION_FOR_STRING";

  /**
   * Display names of the object types, in the same order as the SCAN_OBJECT_TYPE codes;
   * getScanObjectType turns the selected name back into an id through SNUtilities.
   */
  private String scanObjectTypeList[] = {ResourceManager.getString(SYSTEMS),
      ResourceManager.getString(DRIVES),
      ResourceManager.getString(VOLUMES),
      ResourceManager.getString(DIRECTORIES),
      ResourceManager.getString(FILES)};
  /**
   * Lists ending in ForPolicy feed the condition combo when the user picks an object type in the
   * column layout. This systems list is also the starting content of scanConditionCB, and its
   * first entry is a space condition, which matches the double field and unit combo that jbInit
   * sets up.
   */
  private String scanConditionForSystemsForPolicy[] =
      {ResourceManager.getString(SCAN_CONDITION_SYSTEM_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_FREE_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DRIVES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_VOLUMES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED)};
  /**
   * Lists ending in ForSearch are loaded by fillInfo for panels built with a concrete object type.
   * Each one starts with the system name, a text condition, so the first selection brings up the
   * text operators.
   */
  private String scanConditionForSystemsForSearch[] =
      {ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL),
      ResourceManager
          .getString(SCAN_CONDITION_SYSTEM_MANUFACTURER),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_FREE_SPACE),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DRIVES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_VOLUMES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
      ResourceManager.getString(PLATFORM)};
  /**
   * Policy conditions offered when Drives is chosen in the object-type combo; all five are space
   * or percent conditions.
   */
  private String scanConditionForDrivesForPolicy[] =
      {ResourceManager.getString(SCAN_CONDITION_DRIVE_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_FREE_SPACE),
      ResourceManager
          .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE)};
  /**
   * Search conditions for a drive panel. Besides the text and space entries it holds the device
   * type and SAN address conditions, which get narrower operator lists of their own.
   */
  private String scanConditionForDrivesForSearch[] =
      {ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL),
      ResourceManager
          .getString(SCAN_CONDITION_SYSTEM_MANUFACTURER),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_NAME),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_MODEL),
      ResourceManager.getString(SCAN_CONDITION_DEVICE_TYPE),
      ResourceManager.getString(SCAN_CONDITION_SAN_ADDRESS),
      ResourceManager.getString(SCAN_CONDITION_CONTROLLER_TYPE),
      ResourceManager.getString(SYSTEM_PROPERTIES_MANUFACTURER),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_DRIVE_FREE_SPACE),
      ResourceManager
          .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE),
      ResourceManager.getString(PLATFORM)};
  /**
   * Policy conditions offered when Volumes is chosen, mixing space, percent and count conditions.
   */
  private String scanConditionForVolumesForPolicy[] =
      {ResourceManager.getString(SCAN_CONDITION_VOLUME_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_FREE_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED)};
  /**
   * Policy conditions for Directories. The Dir_ entries use resource keys separate from the
   * general counts, so they carry their own XML tokens and type-map entries.
   */
  private String scanConditionForDirectoriesForPolicy[] =
      {ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_DIRECTORIES),
      ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES),
      ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ARCHIVED),
      ResourceManager
          .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_NOT_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_MODIFIED),
      ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ACCESSED),
      ResourceManager.getString(SCAN_CONDITION_DIRECTORY_SIZE)};
  /**
   * Files offer a single policy condition, the file size, which is a space-and-size condition
   * shown with a unit.
   */
  private String scanConditionForFilesForPolicy[] =
      {ResourceManager.getString(SCAN_CONDITION_FILE_SIZE)};
  /**
   * Shared search list for volume, directory and file panels; fillInfo uses it for all three
   * types.
   */
  private String scanConditionForVolumesDirectoriesFilesForSearch[] =
      {ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME),
      ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL),
      ResourceManager
          .getString(SCAN_CONDITION_SYSTEM_MANUFACTURER),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_NAME),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_MANAGER),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_COMPOSITION),
      ResourceManager.getString(SCAN_CONDITION_FILE_SYSTEM),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_TOTAL_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_USED_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_FREE_SPACE),
      ResourceManager.getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED),
      ResourceManager
          .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
      ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
      ResourceManager.getString(PLATFORM)};
  /**
   * Each operator label is built as the localized "is" text, a space, then the operator text.
   * operatorStringToXML builds its keys by the same joining, so changing it here would make
   * getScanCompareString return null. In the column layout this two-entry list is never replaced.
   */
  private String scanCompareStringsForPolicy[] =
      {ResourceManager.getString(FILTER_TAB_IS)
      + " "
      + ResourceManager.getString(FILTER_TAB_OPTIONS_GREATER_THAN),
      ResourceManager.getString(FILTER_TAB_IS) + " "
      + ResourceManager.getString(FILTER_TAB_OPTIONS_LESS_THAN)};
  /**
   * Numeric operators for search panels, used for space, percent and count conditions; the third
   * entry adds equality to the policy pair.
   */
  private String scanCompareStringsForSearchOnNumber[] =
      {ResourceManager.getString(FILTER_TAB_IS) + " "
      + ResourceManager.getString(FILTER_TAB_OPTIONS_GREATER_THAN),
      ResourceManager.getString(FILTER_TAB_IS) + " "
      + ResourceManager.getString(FILTER_TAB_OPTIONS_LESS_THAN),
      ResourceManager.getString(FILTER_TAB_IS) + " "
      + ResourceManager.getString(FILTER_TAB_OPTIONS_EQUAL)};
  /**
   * Text operators. Selecting the first one, "is anything", removes the value panel, and the bare
   * "is" entry maps to the Is token.
   */
  private String scanCompareStringsForSearchOnString[] =
      {ResourceManager.getString(SCAN_OPERATOR_IS_ANYTHING),
      ResourceManager.getString(FILTER_TAB_OPTIONS_BEGINS_WITH),
      ResourceManager.getString(FILTER_TAB_OPTIONS_ENDS_WITH),
      ResourceManager.getString(FILTER_TAB_OPTIONS_CONTAINS),
      ResourceManager.getString(FILTER_TAB_IS)};
  /**
   * Operators for the device type condition: either any value or an exact match.
   */
  private String scanCompareStringsForSearchOnDeviceType[] =
      {ResourceManager.getString(SCAN_OPERATOR_IS_ANYTHING), ResourceManager
          .getString(FILTER_TAB_IS)};
  /**
   * Operators for the SAN address condition: any value, contains, or an exact match.
   */
  private String scanCompareStringsForSearchOnSANAddress[] =
      {ResourceManager.getString(SCAN_OPERATOR_IS_ANYTHING),
      ResourceManager.getString(FILTER_TAB_OPTIONS_CONTAINS),
      ResourceManager.getString(FILTER_TAB_IS)};
  /**
   * The platform condition allows only an exact match, and its value comes from platformCB rather
   * than the text field.
   */
  private String scanCompareStringsForSearchOnPlatform[] =
      {ResourceManager.getString(FILTER_TAB_IS)};
  /**
   * Size units. Index 0 is the not-applicable entry, which itemStateChanged selects for every
   * condition type except space-and-size, and which getScanSpaceUnit reports as an empty string
   * when its text is a dash.
   */
  private String spaceUnitStrings[] =
      {ResourceManager.getString(PREFERENCES_UNITS_NA),
      ResourceManager.getString(PREFERENCES_UNITS_B),
      ResourceManager.getString(PREFERENCES_UNITS_KB),
      ResourceManager.getString(PREFERENCES_UNITS_MB),
      ResourceManager.getString(PREFERENCES_UNITS_GB),
      ResourceManager.getString(PREFERENCES_UNITS_TB)};

  /**
   * Platform names as shown to the user. getScanCompareValue returns the selected entry unchanged,
   * and setScanCompareValue must be given one of these exact strings to select it.
   */
  private String platformNameStrings[] =
      {ResourceManager.getString(PLATFORM_WINDOWS),
      ResourceManager.getString(PLATFORM_HP_UX),
      ResourceManager.getString(PLATFORM_AIX),
      ResourceManager.getString(PLATFORM_SOLARIS),
      ResourceManager.getString(PLATFORM_LINUX),
      ResourceManager.getString(PLATFORM_MAINFRAME),
      ResourceManager.getString(PLATFORM_NETWARE),
      ResourceManager.getString(PLATFORM_NET_APP)};

  private JLabel scanForLabel = new JLabel(ResourceManager.getString(SCAN_FOR));
  /**
   * Placed on the panel only in the column layout. For concrete object types it is never shown, so
   * getScanObjectType reports its first entry, Systems, unless setScanObjectType changed it.
   */
  private JComboBox scanObjectTypeCB = new JComboBox(scanObjectTypeList);
  private JLabel whoseLabel = new JLabel(ResourceManager.getString(WHOSE));
  /**
   * Starts with the systems policy list; fillInfo replaces the items for concrete object types.
   * The listener is added in jbInit, after these items exist, so this first selection fires no
   * event.
   */
  private JComboBox scanConditionCB =
      new JComboBox(scanConditionForSystemsForPolicy);
  /**
   * Starts with the two policy operators. Condition changes replace them, except in NONE panels.
   */
  private JComboBox scanCompareStringsCB =
      new JComboBox(scanCompareStringsForPolicy);
  /**
   * A new instance is created each time a non-platform condition is selected, so other code should
   * not keep a reference to it. Every method reads this field at call time.
   */
  private JCTextField compareValueField = new JCTextField();
  /**
   * Shown beside the text field only for space-and-size conditions. Its selection is still
   * reported by getScanSpaceUnit while it is off screen.
   */
  private JComboBox scanSpaceUnitCB = new JComboBox(spaceUnitStrings);
  /**
   * Takes the unit combo's place in the value area for percent conditions.
   */
  private JLabel percentSignLabel =
      new JLabel(ResourceManager.getString(PERCENT_SIGN));
  /**
   * Used in place of the text field for the platform condition.
   */
  private JComboBox platformCB = new JComboBox(platformNameStrings);
  /**
   * Horizontal holder for the value widgets. itemStateChanged clears and refills it on each
   * condition change, and adds or removes it as a whole from this panel depending on the operator.
   */
  private JPanel compareValuePanel = new JPanel();
  /**
   * Assigned only by the constructor; the -1 initializer is overwritten before jbInit reads it.
   */
  private int scanObjectType = -1;
  /**
   * itemStateChanged creates fresh long and double validators for each new numeric field and
   * replaces these references, while the string validator is shared by every text field.
   */
  private JCLongValidator longNumberValidator = new JCLongValidator();
  private JCDoubleValidator doubleNumberValidator = new JCDoubleValidator();
  private JCStringValidator stringValidator = new JCStringValidator();
  /**
   * Invalid-input settings taken from the first text field and then attached to every replacement
   * field, so all fields share one policy object.
   */
  private JCInvalidInfo valueInvalidInfo = compareValueField.getInvalidInfo();
  /**
   * Static maps, built on first construction and shared by all panels: operators and conditions
   * from display label to XML token and back, plus condition label to type tag. Their keys are
   * localized strings, so they have to agree with the resources used for the combo contents.
   */
  private static HashMap operatorStringToXML;
  private static HashMap conditionStringToXML;
  private static HashMap operatorXMLToString;
  private static HashMap conditionXMLToString;
  private static HashMap conditionTypeMap;
  /**
   * Constraints kept after jbInit. Their final gridx, gridy and insets describe
   * compareValuePanel's cell, and itemStateChanged reuses them to put that panel back in the same
   * place, so using c for any other add would move that cell.
   */
  private GridBagConstraints c = new GridBagConstraints();

  /**
   * Lays out the controls before the maps exist. That order works because jbInit changes no combo
   * selection. fillInfo does fire item events, and the handler looks items up in conditionTypeMap,
   * so fillInfo runs only after all three maps are ready. Any exception is printed and leaves the
   * panel partly built instead of reaching the caller.
   */
  public SNScanConditionPanel(int scanObjectType) {
    // Must be set before jbInit, which picks the layout from it.
    this.scanObjectType = scanObjectType;
    try {
      jbInit();
      // A pair is rebuilt only when one of its maps is missing, so the first panel does the work
      // and later panels reuse the shared maps.
      if (operatorStringToXML == null || conditionStringToXML == null) {
        createDisplayToXMLHashMap();
      }
      if (operatorXMLToString == null || conditionXMLToString == null) {
        createXMLToDisplayHashMap();
      }
      if (conditionTypeMap == null) {
        createconditionTypeMap();
      }
      // Loading the condition list fires item events that set up the value field and operators for
      // its first condition.
      fillInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps the selected display name back to a numeric id through SNUtilities, and returns 0 when
   * nothing is selected.
   */
  public long getScanObjectType() {
    if (scanObjectTypeCB.getSelectedIndex() != -1) {
      return SNUtilities.getObjectTypeIdFromName((String) scanObjectTypeCB
          .getSelectedItem());
    } else {
      return 0L;
    }
  }

  /**
   * Selects the entry whose display name SNUtilities gives for the id; a name not in the list
   * leaves the selection as it was. A real change makes the listener reload the condition combo
   * with that type's policy list, which rebuilds the value field and, except in NONE panels, the
   * operators. The enabled flag only controls whether the user can change the choice.
   */
  public void setScanObjectType(long objectTypeId, boolean enabled) {
    scanObjectTypeCB.setSelectedItem(SNUtilities
        .getObjectTypeNameFromId(new Long(objectTypeId)));
    scanObjectTypeCB.setEnabled(enabled);
  }

  /**
   * Returns the XML token for the selected condition: the localized System_Name label, for
   * example, maps to the localized value of Scan_ConditionXML.System_Name. Returns null when
   * nothing is selected or the label has no entry in conditionStringToXML.
   */
  public String getScanCondition() {
    if (scanConditionCB.getSelectedIndex() != -1) {
      String selectedItem = (String) scanConditionCB.getSelectedItem();
      return (String) conditionStringToXML.get(selectedItem);
    } else {
      return null;
    }
  }

  /**
   * Takes the localized display label, not an XML token. Because the combo is not editable, a
   * label missing from the current list leaves the selection unchanged. A new selection rebuilds
   * the value field, so call this before setScanCompareValue.
   */
  public void setScanCondition(String condition) {
    scanConditionCB.setSelectedItem(condition);
  }

  /**
   * Turns the selected operator label into its token: the "is" text, a space and the greater-than
   * text, for example, give greaterThan. Returns null when nothing is selected or the label is not
   * a map key.
   */
  public String getScanCompareString() {
    if (scanCompareStringsCB.getSelectedIndex() != -1) {
      String selectedItem = (String) scanCompareStringsCB.getSelectedItem();
      return (String) operatorStringToXML.get(selectedItem);
    } else {
      return null;
    }
  }

  /**
   * Expects only the operator part of the label and adds the "is" text and a space in front. It
   * can therefore select only the entries built with that prefix: greater-than, less-than and
   * equal.
   */
  public void setScanCompareString(String compareString) {
    scanCompareStringsCB.setSelectedItem(ResourceManager.getString(FILTER_TAB_IS) + " " + compareString);
  }

  /**
   * Reads the value by the current condition's type tag and returns it as a string: a double for
   * space and percent conditions, a long for counts, the platform name for the platform condition,
   * and the raw text otherwise. Any exception, including a condition with no type tag or
   * unparsable text, is printed and becomes null.
   */
  public String getScanCompareValue() {
    try {
      String result = null;
      String selectedItem = (String)scanConditionCB.getSelectedItem();
      // Space and percent values share the double path; 85 typed for a percent condition comes
      // back as "85.0". The unit is read separately through getScanSpaceUnit.
      if ((((String) conditionTypeMap.get(selectedItem))
          .equals(SCAN_CONDITION_FOR_SPACE_AND_SIZE))
          || (((String) conditionTypeMap.get(selectedItem)).equals(SCAN_CONDITION_FOR_PERCENT))) {
        // The value model holds the parsed value; when it is null but text is present, the text is
        // parsed directly. For an empty field, whichever branch runs, parsing empty text or
        // calling toString on a null value throws, so the catch returns null.
        Object value = compareValueField.getValue();
        double defaultValue = Double.valueOf("0").doubleValue();
        double doubleValue = defaultValue;
        if (value == null && (compareValueField.getText() != null) && 
            (compareValueField.getText() != "")){
         doubleValue = Double.valueOf(String.valueOf(compareValueField.getText())).doubleValue();
         } else {
         doubleValue = Double.valueOf(value.toString()).doubleValue();
         }
        // String.valueOf gives a whole double a trailing .0, so 100 becomes "100.0", and values of
        // ten million or more use exponent form such as "1.0E7".
        result = String.valueOf(doubleValue);
      } else if (((String) conditionTypeMap.get(selectedItem))
          .equals(SCAN_CONDITION_FOR_NUMBER)) {
         // Count conditions go through a long, so 120 comes back as "120" with no decimal point.
         Object value = compareValueField.getValue();
         long defaultValue = Long.valueOf("0").longValue();
         long longValue = defaultValue;
         if (value == null && (compareValueField.getText() != null) && 
            (compareValueField.getText() != "")){
         longValue = Long.valueOf(String.valueOf(compareValueField.getText())).longValue();
         } else {
          longValue = Long.valueOf(value.toString()).longValue();
          }
        result = String.valueOf(longValue);
      } else if (((String) conditionTypeMap.get(selectedItem))
          .equals(SCAN_CONDITION_FOR_PLATFORM)) {
        // Returns the platform's display name exactly as selected, not a token.
        result = (String) platformCB.getSelectedItem();
      } else if (!compareValueField.getText().trim().equals("")) {
        // Every other type returns the text as typed, without trimming. Text that is empty or only
        // spaces leaves result null.
        result = compareValueField.getText();
      }
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Sets the unit first, then sends the value to platformCB or the text field according to the
   * condition currently selected. setScanCondition must therefore be called first: a later
   * condition change builds a new empty field and, for all but space-and-size types, resets the
   * unit to index 0. With no condition selected only the unit is applied.
   */
  public void setScanCompareValue(String value, String unit) {
    String compareValue = value;

    // The unit must be one of the displayed unit strings; the combo is not editable, so anything
    // else leaves it unchanged.
    scanSpaceUnitCB.setSelectedItem(unit);
    String selectedItem = (String) scanConditionCB.getSelectedItem();
    if (selectedItem != null) {
      if (((String) conditionTypeMap.get(selectedItem))
          .equals(SCAN_CONDITION_FOR_PLATFORM)) {
        // The platform string must match a platformNameStrings entry exactly to be selected.
        platformCB.setSelectedItem(compareValue);
      } else {
        // The text is set unparsed; the value model and validator attached to the current field
        // decide how it is taken.
        compareValueField.setText(compareValue);
      }
    }

  }

  /**
   * Returns the displayed unit text, with a lone dash turned into an empty string. The
   * not-applicable entry becomes empty only if its localized text is exactly "-". An empty string
   * is also returned when nothing is selected.
   */
  public String getScanSpaceUnit() {

    if (scanSpaceUnitCB.getSelectedIndex() != -1) {
      String selectedItem = (String) scanSpaceUnitCB.getSelectedItem();
      if (selectedItem.equals("-")) {
        selectedItem = "";
      }
      return selectedItem;
    } else {
      return "";
    }
  }

  /**
   * Sets fixed sizes, connects the listener to the three combos, prepares the initial double field
   * and builds one of two layouts. It reads scanObjectType, so the constructor must assign that
   * field first.
   */
  private void jbInit() throws Exception {

    this.setLayout(new GridBagLayout());
    scanObjectTypeCB.setSize(new Dimension(80, 25));
    scanObjectTypeCB.setMinimumSize(new Dimension(80, 25));
    scanObjectTypeCB.setPreferredSize(new Dimension(80, 25));
    // The same listener serves all three combos; itemStateChanged tells them apart by source.
    scanObjectTypeCB.addItemListener(this);
    scanConditionCB.setSize(new Dimension(170, 25));
    scanConditionCB.setMinimumSize(new Dimension(170, 25));
    scanConditionCB.setPreferredSize(new Dimension(170, 25));
    scanConditionCB.addItemListener(this);
    scanCompareStringsCB.setSize(new Dimension(100, 25));
    scanCompareStringsCB.setMinimumSize(new Dimension(100, 25));
    scanCompareStringsCB.setPreferredSize(new Dimension(100, 25));
    scanCompareStringsCB.addItemListener(this);
    longNumberValidator.setMin(new Long(0));
    // The double validator, with its floor of zero, is attached to the initial field below.
    doubleNumberValidator.setMin(new Double(0));
    // The invalid policy is set on the shared info object here, before that object is attached to
    // this field and to every later replacement field.
    valueInvalidInfo.setInvalidPolicy(4);
    // The field starts with a double model because the first entry of the initial systems policy
    // list is a space condition. For search panels, fillInfo replaces this field right away.
    compareValueField.setValueModel(new DoubleValueModel());
    compareValueField.setValidator(doubleNumberValidator);
    compareValueField.setInvalidInfo(valueInvalidInfo);
    compareValueField.setSize(new Dimension(100, 25));
    compareValueField.setMinimumSize(new Dimension(100, 25));
    compareValueField.setPreferredSize(new Dimension(100, 25));
    scanSpaceUnitCB.setSize(new Dimension(50, 25));
    scanSpaceUnitCB.setMinimumSize(new Dimension(50, 25));
    scanSpaceUnitCB.setPreferredSize(new Dimension(50, 25));
    platformCB.setSize(new Dimension(100, 25));
    platformCB.setMinimumSize(new Dimension(100, 25));
    platformCB.setPreferredSize(new Dimension(100, 25));
    // The field and the unit combo sit side by side; the percent and platform cases later change
    // what this holder contains.
    compareValuePanel.setLayout(new BoxLayout(compareValuePanel,
        BoxLayout.X_AXIS));
    compareValuePanel.add(compareValueField);
    compareValuePanel.add(scanSpaceUnitCB);

    // BOTH lets each control fill its grid cell.
    c.fill = GridBagConstraints.BOTH;
    // Concrete object types get a single row of condition, operator and value. scanForLabel,
    // whoseLabel and scanObjectTypeCB are never added in this layout.
    if (scanObjectType == SCAN_OBJECT_TYPE_SYSTEM
        || scanObjectType == SCAN_OBJECT_TYPE_VOLUME
        || scanObjectType == SCAN_OBJECT_TYPE_DRIVE
        || scanObjectType == SCAN_OBJECT_TYPE_DIRECTORY
        || scanObjectType == SCAN_OBJECT_TYPE_FILE) {
      c.gridx = 0;
      c.gridy = 0;
      // A 5-pixel left gap separates the three columns, and these insets stay in c for later
      // re-adds of compareValuePanel at column 2.
      c.insets = new Insets(0, 5, 0, 0);
      add(scanConditionCB, c);
      c.gridx = 1;
      add(scanCompareStringsCB, c);
      c.gridx = 2;
      add(compareValuePanel, c);
    } else {
      // Any other type, including NONE, stacks the label, object-type combo, label, condition,
      // operator and value in column 0, rows 0 to 5.
      c.gridx = 0;
      c.gridy = 0;
      add(scanForLabel, c);
      c.gridy = 1;
      // The 5-pixel top gap applies to rows 1 to 3. Rows 4 and 5 reset it to zero, and row 5 with
      // zero insets is what c keeps for compareValuePanel.
      c.insets = new Insets(5, 0, 0, 0);
      add(scanObjectTypeCB, c);
      c.gridy = 2;
      add(whoseLabel, c);
      c.gridy = 3;
      add(scanConditionCB, c);
      c.gridy = 4;
      c.insets = new Insets(0, 0, 0, 0);
      add(scanCompareStringsCB, c);
      c.gridy = 5;
      add(compareValuePanel, c);
    }

  }

  /**
   * Loads the search condition list for concrete object types and selects the first entry. Adding
   * the first item to the emptied combo selects it and fires itemStateChanged, which sets up the
   * value field and operators. removeAllItems fires an event with no selection first, which the
   * handler skips.
   */
  private void fillInfo() {
    switch (scanObjectType) {
    case SCAN_OBJECT_TYPE_SYSTEM:
      scanConditionCB.removeAllItems();
      for (int i = 0; i < scanConditionForSystemsForSearch.length; i++) {
        scanConditionCB.addItem(scanConditionForSystemsForSearch[i]);
      }
      // Each search list is non-empty, so index 0 is always valid; when the first add has already
      // selected that entry, this changes nothing.
      scanConditionCB.setSelectedIndex(0);
      break;
    case SCAN_OBJECT_TYPE_DRIVE:
      scanConditionCB.removeAllItems();
      for (int i = 0; i < scanConditionForDrivesForSearch.length; i++) {
        scanConditionCB.addItem(scanConditionForDrivesForSearch[i]);
      }
      scanConditionCB.setSelectedIndex(0);
      break;
    // Volume, directory and file panels share one search list.
    case SCAN_OBJECT_TYPE_VOLUME:
    case SCAN_OBJECT_TYPE_DIRECTORY:
    case SCAN_OBJECT_TYPE_FILE:
      scanConditionCB.removeAllItems();
      for (int i = 0; i < scanConditionForVolumesDirectoriesFilesForSearch.length; i++) {
        scanConditionCB.addItem(scanConditionForVolumesDirectoriesFilesForSearch[i]);
      }
      scanConditionCB.setSelectedIndex(0);
      break;
    // NONE, and any other type, keeps the initial systems policy list and the operators set at
    // construction.
    default:
      break;
    }
    // Lays the panel out again, since the value area may have changed.
    validate();
  }

  /**
   * Single handler for the three combos. It does not check getStateChange, so it runs for
   * deselection as well as selection events. Each step reads the combo's current selection, so
   * running it again gives an equivalent state. It ends with validate so the grid reflects added
   * or removed widgets.
   */
  public void itemStateChanged(ItemEvent event) {
    ItemSelectable itemSelectable = event.getItemSelectable();
    // The object-type case switches on the combo index, which follows scanObjectTypeList: 0
    // Systems, 1 Drives, 2 Volumes, 3 Directories, 4 Files.
    if (itemSelectable == scanObjectTypeCB) {
      switch (((JComboBox) event.getSource()).getSelectedIndex()) {
      // Each case empties the condition combo and loads that type's policy list. The first added
      // item becomes selected and fires this handler again for the condition combo, which rebuilds
      // the value field.
      case 0:
        scanConditionCB.removeAllItems();
        for (int i = 0; i < scanConditionForSystemsForPolicy.length; i++) {
          scanConditionCB.addItem(scanConditionForSystemsForPolicy[i]);
        }
        scanConditionCB.setSelectedIndex(0);
        break;
      case 1:
        scanConditionCB.removeAllItems();
        for (int i = 0; i < scanConditionForDrivesForPolicy.length; i++) {
          scanConditionCB.addItem(scanConditionForDrivesForPolicy[i]);
        }
        scanConditionCB.setSelectedIndex(0);
        break;
      case 2:
        scanConditionCB.removeAllItems();
        for (int i = 0; i < scanConditionForVolumesForPolicy.length; i++) {
          scanConditionCB.addItem(scanConditionForVolumesForPolicy[i]);
        }
        scanConditionCB.setSelectedIndex(0);
        break;
      case 3:
        scanConditionCB.removeAllItems();
        for (int i = 0; i < scanConditionForDirectoriesForPolicy.length; i++) {
          scanConditionCB.addItem(scanConditionForDirectoriesForPolicy[i]);
        }
        scanConditionCB.setSelectedIndex(0);
        break;
      case 4:
        scanConditionCB.removeAllItems();
        for (int i = 0; i < scanConditionForFilesForPolicy.length; i++) {
          scanConditionCB.addItem(scanConditionForFilesForPolicy[i]);
        }
        scanConditionCB.setSelectedIndex(0);
        break;
      // The combo holds exactly five fixed items, so the only other index is -1, when nothing is
      // selected; the condition list is then left as it is.
      default:
        break;
      }
    } else if (itemSelectable == scanConditionCB) {
      // Condition case: builds a value widget that fits the condition's type tag from
      // conditionTypeMap, refills compareValuePanel and, except in NONE panels, replaces the
      // operator list. Refilling that list fires this handler once more, this time for the
      // operator combo.
      String selectedItem = (String) ((JComboBox) event.getSource())
          .getSelectedItem();
      // removeAllItems fires an event with no selected item, which is skipped here.
      if (selectedItem != null) {
        if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_PERCENT)) {
          // Percent: a double field limited to the range 0 to 100, with the percent sign in place
          // of the unit combo. The unit is reset to its first entry so that a size unit left from
          // an earlier condition is not reported.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new DoubleValueModel());
          doubleNumberValidator = new JCDoubleValidator();
          // setRange sets both a floor and a ceiling, 0 and 100; the other numeric cases set only
          // a minimum.
          doubleNumberValidator.setRange(new Double(0), new Double(100));
          compareValueField.setValidator(doubleNumberValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          // The percent label stands where the unit combo would be. The combo is off screen but
          // keeps the index 0 set on the next line.
          compareValuePanel.add(percentSignLabel);
          scanSpaceUnitCB.setSelectedIndex(0);
          // NONE panels keep their greater-than and less-than operators whatever the condition.
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnNumber.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnNumber[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_NUMBER)) {
          // Counts: a long field with a floor of zero and no unit widget beside it.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new LongValueModel());
          longNumberValidator = new JCLongValidator();
          longNumberValidator.setMin(Long.valueOf("0").longValue());
          compareValueField.setValidator(longNumberValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          scanSpaceUnitCB.setSelectedIndex(0);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnNumber.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnNumber[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_SPACE_AND_SIZE)) {
          // Space and size: a double field with a floor of zero, followed by the unit combo. This
          // is the only case that leaves the unit selection as it was.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new DoubleValueModel());
          doubleNumberValidator = new JCDoubleValidator();
          doubleNumberValidator.setMin(Double.valueOf("0").doubleValue());
          compareValueField.setValidator(doubleNumberValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          compareValuePanel.add(scanSpaceUnitCB);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnNumber.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnNumber[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_SAN_DEVICE_TYPE)) {
          // Device type: free text, offered with only the any-value and exact-match operators.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new StringValueModel());
          compareValueField.setValidator(stringValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          scanSpaceUnitCB.setSelectedIndex(0);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnDeviceType.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnDeviceType[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_SAN_ADDRESS)) {
          // SAN address: free text, offered with the any-value, contains and exact-match
          // operators.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new StringValueModel());
          compareValueField.setValidator(stringValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          scanSpaceUnitCB.setSelectedIndex(0);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnSANAddress.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnSANAddress[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else if (((String) conditionTypeMap.get(selectedItem))
            .equals(SCAN_CONDITION_FOR_PLATFORM)) {
          // Platform: the platform combo replaces the text field and no new field is made, so
          // compareValueField keeps the instance from before and is only resized below.
          compareValuePanel.removeAll();
          // platformCB keeps its previous selection across condition changes, because nothing here
          // resets it.
          compareValuePanel.add(platformCB);
          scanSpaceUnitCB.setSelectedIndex(0);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnPlatform.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnPlatform[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        } else {
          // Every other tag, meaning a text condition, gets a string field and the full list of
          // text operators.
          compareValueField = new JCTextField();
          compareValueField.setValueModel(new StringValueModel());
          compareValueField.setValidator(stringValidator);
          compareValueField.setInvalidInfo(valueInvalidInfo);
          compareValuePanel.removeAll();
          compareValuePanel.add(compareValueField);
          scanSpaceUnitCB.setSelectedIndex(0);
          if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
            scanCompareStringsCB.removeAllItems();
            for (int i = 0; i < scanCompareStringsForSearchOnString.length; i++) {
              scanCompareStringsCB.addItem(scanCompareStringsForSearchOnString[i]);
            }
            scanCompareStringsCB.setSelectedIndex(0);
          }
        }

        // The new field needs the same fixed 100 by 25 size that jbInit gave the first one. In the
        // platform case this resizes a field that is no longer shown.
        compareValueField.setSize(new Dimension(100, 25));
        compareValueField.setMinimumSize(new Dimension(100, 25));
        compareValueField.setPreferredSize(new Dimension(100, 25));
      }
    } else if (itemSelectable == scanCompareStringsCB) {
      // Operator case: except in NONE panels, the chosen operator decides whether
      // compareValuePanel is part of the layout.
      String selectedItem = (String) ((JComboBox) event.getSource())
          .getSelectedItem();
      if (selectedItem != null) {
        // NONE panels never hide the value area; their operators are only greater-than and
        // less-than.
        if (scanObjectType != SCAN_OBJECT_TYPE_NONE) {
          // "is anything" needs no value, so the value panel is hidden
          if (selectedItem.equals(ResourceManager.getString(SCAN_OPERATOR_IS_ANYTHING))) {
            // Removing a component that is not present does nothing, so repeated events cause no
            // harm.
            remove(compareValuePanel);
          } else {
            // Re-adds the panel with the constraints kept in c since jbInit, which puts it back in
            // its original cell. Adding a component that is already a child detaches it first, so
            // no duplicate appears.
            add(compareValuePanel, c);
          }
        }
      }
    }
    // Runs for every event so the layout picks up replaced or removed widgets.
    validate();
  }

  /**
   * Disables every interactive control that exists now. Only the current value field is affected;
   * a later programmatic condition change builds a new field that starts enabled.
   */
  public void disableAllControls() {
    scanObjectTypeCB.setEnabled(false);
    scanConditionCB.setEnabled(false);
    scanCompareStringsCB.setEnabled(false);
    compareValueField.setEnabled(false);
    scanSpaceUnitCB.setEnabled(false);
    platformCB.setEnabled(false);
  }

  /**
   * Shows a modal error dialog over this panel, then writes the same message to the LogService
   * fetched from ServiceMgr by its class name, passing 2 as the level.
   */
  private void displayError(String message) {
    JOptionPane.showMessageDialog(this, message, ResourceManager
            .getString("Error"), JOptionPane.ERROR_MESSAGE);
    LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
    logSvc.logMessage(message, 2);
  }

  /**
   * Builds the forward maps used by getScanCompareString and getScanCondition. The keys are the
   * exact localized strings shown in the combos, so each operator or condition label added to a
   * list above needs a matching put here, or its getter returns null.
   */
  private static void createDisplayToXMLHashMap() {
    // Operator tokens are fixed literals rather than resource values, so they are the same in
    // every locale.
    operatorStringToXML = new HashMap();
    operatorStringToXML.put(ResourceManager
        .getString(SCAN_OPERATOR_IS_ANYTHING), "isAnything");
    operatorStringToXML.put(ResourceManager
        .getString(FILTER_TAB_OPTIONS_BEGINS_WITH), "beginsWith");
    operatorStringToXML.put(ResourceManager
        .getString(FILTER_TAB_OPTIONS_ENDS_WITH), "endsWith");
    operatorStringToXML.put(ResourceManager
        .getString(FILTER_TAB_OPTIONS_CONTAINS), "contains");
    // The bare "is" label, used by the text, device type, SAN address and platform lists, maps to
    // Is. The three numeric labels below repeat the prefix-and-space joining used in the operator
    // arrays.
    operatorStringToXML.put(ResourceManager.getString(FILTER_TAB_IS), "Is");
    operatorStringToXML.put(ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_GREATER_THAN), "greaterThan");
    operatorStringToXML.put(ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_LESS_THAN), "lessThan");
    operatorStringToXML.put(ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_EQUAL), "equal");

    // Condition tokens are themselves looked up through ResourceManager from the Scan_ConditionXML
    // keys. Because the keys are display labels, two conditions with identical labels in a locale
    // would share one entry, and the later put would win.
    conditionStringToXML = new HashMap();
    conditionStringToXML.put(ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME),
                             ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_NAME));
    conditionStringToXML.put(ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL),
                             ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_MODEL));
    conditionStringToXML.put(ResourceManager
							.getString(SCAN_CONDITION_SYSTEM_MANUFACTURER),
                             ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_MANUFACTURER));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_NAME),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_NAME));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_MANAGER),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_MANAGER));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_COMPOSITION),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_COMPOSITION));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_NAME),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_NAME));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_MODEL),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_MODEL));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DEVICE_TYPE),
        ResourceManager.getString(SCAN_CONDITION_XML_DEVICE_TYPE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SAN_ADDRESS),
        ResourceManager.getString(SCAN_CONDITION_XML_SAN_ADDRESS));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_CONTROLLER_TYPE),
        ResourceManager.getString(SCAN_CONDITION_XML_CONTROLLER_TYPE));
    // The drive-list manufacturer entry has its own resource key and maps to the plain
    // Manufacturer token, separate from the system manufacturer above.
    conditionStringToXML.put(ResourceManager
        .getString(SYSTEM_PROPERTIES_MANUFACTURER),
        ResourceManager.getString(SCAN_CONDITION_XML_MANUFACTURER));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_FILE_SYSTEM),
        ResourceManager.getString(SCAN_CONDITION_XML_FILE_SYSTEM));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_TOTAL_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_USED_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_FREE_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_USED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_FREE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_TOTAL_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_USED_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_FREE_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_USED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_FREE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_TOTAL_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_USED_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_FREE_SPACE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_USED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_FREE));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_DIRECTORIES));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_FILES));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_ARCHIVED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_NOT_ARCHIVED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_MODIFIED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_ACCESSED));

    // Directory-level counts map to their own Dir_ tokens, distinct from the general counts above.
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_DIRECTORIES),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_DIRECTORIES));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ARCHIVED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_NOT_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_NOT_ARCHIVED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_MODIFIED),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_MODIFIED));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ACCESSED),
        ResourceManager.getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ACCESSED));

    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_DRIVES),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_DRIVES));
    conditionStringToXML.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_VOLUMES),
        ResourceManager.getString(SCAN_CONDITION_XML_NUMBER_OF_VOLUMES));
    conditionStringToXML.put(ResourceManager.getString(SCAN_CONDITION_FILE_SIZE),
        ResourceManager.getString(SCAN_CONDITION_XML_FILE_SIZE));
    conditionStringToXML.put(ResourceManager.getString(SCAN_CONDITION_DIRECTORY_SIZE),
        ResourceManager.getString(SCAN_CONDITION_XML_DIRECTORY_SIZE));
    // The platform condition's label comes from the bare Platform key.
    conditionStringToXML.put(ResourceManager.getString(PLATFORM),
        ResourceManager.getString(SCAN_CONDITION_XML_PLATFORM));
  }

  /**
   * Builds the inverse maps, from token to display label, for operators and conditions. Each entry
   * mirrors one in createDisplayToXMLHashMap, so the two methods have to be changed together.
   */
  private static void createXMLToDisplayHashMap() {
    operatorXMLToString = new HashMap();
    operatorXMLToString.put("isAnything", ResourceManager
        .getString(SCAN_OPERATOR_IS_ANYTHING));
    operatorXMLToString.put("beginsWith", ResourceManager
        .getString(FILTER_TAB_OPTIONS_BEGINS_WITH));
    operatorXMLToString.put("endsWith", ResourceManager
        .getString(FILTER_TAB_OPTIONS_ENDS_WITH));
    operatorXMLToString.put("contains", ResourceManager
        .getString(FILTER_TAB_OPTIONS_CONTAINS));
    // Is maps back to the bare "is" label, while greaterThan, lessThan and equal map back to the
    // joined labels.
    operatorXMLToString.put("Is", ResourceManager.getString(FILTER_TAB_IS));
    operatorXMLToString.put("greaterThan", 
                            ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_GREATER_THAN));
    operatorXMLToString.put("lessThan",
			    ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_LESS_THAN));
    operatorXMLToString.put("equal",
			    ResourceManager.getString(FILTER_TAB_IS) + " " + ResourceManager
        .getString(FILTER_TAB_OPTIONS_EQUAL));

    // Condition entries swap key and value compared with conditionStringToXML.
    conditionXMLToString = new HashMap();
    conditionXMLToString.put(ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_NAME),
                             ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME));
    conditionXMLToString.put(ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_MODEL),
                             ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL));
    conditionXMLToString.put(ResourceManager.getString(SCAN_CONDITION_XML_SYSTEM_MANUFACTURER),
         ResourceManager.getString(SCAN_CONDITION_SYSTEM_MANUFACTURER));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_NAME),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_NAME));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_MANAGER),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_MANAGER));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_COMPOSITION),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_COMPOSITION));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_NAME),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_NAME));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_MODEL),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_MODEL));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DEVICE_TYPE),
        ResourceManager.getString(SCAN_CONDITION_DEVICE_TYPE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SAN_ADDRESS),
        ResourceManager.getString(SCAN_CONDITION_SAN_ADDRESS));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_CONTROLLER_TYPE),
        ResourceManager.getString(SCAN_CONDITION_CONTROLLER_TYPE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_MANUFACTURER),
        ResourceManager.getString(SYSTEM_PROPERTIES_MANUFACTURER));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_FILE_SYSTEM),
        ResourceManager.getString(SCAN_CONDITION_FILE_SYSTEM));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SYSTEM_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_SYSTEM_TOTAL_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SYSTEM_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_SYSTEM_USED_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SYSTEM_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_SYSTEM_FREE_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_SYSTEM_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_TOTAL_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_USED_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_FREE_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_VOLUME_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_TOTAL_SPACE),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_TOTAL_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_USED_SPACE),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_USED_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_FREE_SPACE),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_FREE_SPACE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_USED),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DRIVE_PERCENT_SPACE_FREE),
        ResourceManager.getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_DIRECTORIES),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_FILES),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_NOT_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_MODIFIED),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_FILES_ACCESSED),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_DIRECTORIES),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_DIRECTORIES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ARCHIVED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_NOT_ARCHIVED),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_NOT_ARCHIVED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_MODIFIED),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_MODIFIED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIR_NUMBER_OF_FILES_ACCESSED),
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ACCESSED));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_DRIVES),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_DRIVES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_NUMBER_OF_VOLUMES),
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_VOLUMES));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_FILE_SIZE),
        ResourceManager.getString(SCAN_CONDITION_FILE_SIZE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_DIRECTORY_SIZE),
        ResourceManager.getString(SCAN_CONDITION_DIRECTORY_SIZE));
    conditionXMLToString.put(ResourceManager
        .getString(SCAN_CONDITION_XML_PLATFORM),
        ResourceManager.getString(PLATFORM));
  }

  /**
   * Tags each condition label with a type. itemStateChanged uses the tag to pick the value widget
   * and operators, and getScanCompareValue uses it to pick the parse. Labels must match those in
   * the condition arrays exactly, since the lookup returns null for any label not listed.
   */
  private static void createconditionTypeMap() {
    conditionTypeMap = new HashMap();
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_SYSTEM_NAME),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_SYSTEM_MODEL),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(
			 ResourceManager.getString(SCAN_CONDITION_SYSTEM_MANUFACTURER),
			 SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_VOLUME_NAME),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap
        .put(ResourceManager.getString(SCAN_CONDITION_VOLUME_MANAGER),
            SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_VOLUME_COMPOSITION),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_DRIVE_NAME),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_DRIVE_MODEL),
        SCAN_CONDITION_FOR_STRING);
    // Device type and SAN address have tags of their own only so they get their narrower operator
    // lists; both still use a plain text field.
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_DEVICE_TYPE),
        SCAN_CONDITION_FOR_SAN_DEVICE_TYPE);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_SAN_ADDRESS),
        SCAN_CONDITION_FOR_SAN_ADDRESS);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_CONTROLLER_TYPE),
        SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager
        .getString(SYSTEM_PROPERTIES_MANUFACTURER), SCAN_CONDITION_FOR_STRING);
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_FILE_SYSTEM),
        SCAN_CONDITION_FOR_STRING);
    // Absolute space values take a non-negative double together with a unit.
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_TOTAL_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_USED_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_FREE_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    // Percent values take a double between 0 and 100, with no unit.
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED),
        SCAN_CONDITION_FOR_PERCENT);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_SYSTEM_PERCENT_SPACE_FREE),
        SCAN_CONDITION_FOR_PERCENT);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_TOTAL_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_USED_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_FREE_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_USED),
        SCAN_CONDITION_FOR_PERCENT);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_VOLUME_PERCENT_SPACE_FREE),
        SCAN_CONDITION_FOR_PERCENT);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_TOTAL_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_USED_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_FREE_SPACE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_USED),
        SCAN_CONDITION_FOR_PERCENT);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DRIVE_PERCENT_SPACE_FREE),
        SCAN_CONDITION_FOR_PERCENT);

    // All count conditions, general and Dir_, take a non-negative long.
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_DIRECTORIES),
        SCAN_CONDITION_FOR_NUMBER);

    conditionTypeMap.put(
        ResourceManager.getString(SCAN_CONDITION_NUMBER_OF_FILES),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_ARCHIVED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_NOT_ARCHIVED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_MODIFIED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_FILES_ACCESSED),
        SCAN_CONDITION_FOR_NUMBER);

    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_DIRECTORIES),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(
        ResourceManager.getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ARCHIVED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_NOT_ARCHIVED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_MODIFIED),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_DIR_NUMBER_OF_FILES_ACCESSED),
        SCAN_CONDITION_FOR_NUMBER);

    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_DRIVES),
        SCAN_CONDITION_FOR_NUMBER);
    conditionTypeMap.put(ResourceManager
        .getString(SCAN_CONDITION_NUMBER_OF_VOLUMES),
        SCAN_CONDITION_FOR_NUMBER);
    // File and directory sizes are handled like space values, with a unit.
    conditionTypeMap.put(ResourceManager.getString(SCAN_CONDITION_FILE_SIZE),
        SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    conditionTypeMap
        .put(ResourceManager.getString(SCAN_CONDITION_DIRECTORY_SIZE),
            SCAN_CONDITION_FOR_SPACE_AND_SIZE);
    // Only the platform condition uses platformCB as its value widget.
    conditionTypeMap.put(ResourceManager.getString(PLATFORM),
        SCAN_CONDITION_FOR_PLATFORM);

  }

  /**
   * Standalone check that shows a SYSTEM panel, which loads the system search list, in an 800 by
   * 400 dialog; the owning frame is never made visible.
   */
  public static void main(String args[]) {
    JFrame frame = new JFrame("Test SNScanConditionDlg");
    JDialog dialog = new JDialog(frame);
    dialog.setSize(new Dimension(800, 400));
    SNScanConditionPanel panel = new SNScanConditionPanel(SCAN_OBJECT_TYPE_SYSTEM);
    dialog.getContentPane().add(panel);
    dialog.show();
  }

}
