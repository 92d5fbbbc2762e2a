/*
 * Seeds missing SpaceNet preferences with defaults and range-checks values edited for the SpaceNet
 * module section. initPreferences reads six items from the SpaceNet module section's system
 * section: the byte calculation choice, four cost-per-MB values and the time display format. For
 * each one that is absent, it stores a new PreferenceItem with default options or a default value.
 * checkItem looks up a name in the parallel minRange/maxRange tables and parses the value as the
 * type code asks, throwing an Exception whose message gives the range when the value falls outside
 * it. The option labels are resolved from ResourceManager once, at class load.
 */
package com.pelmelio.spacenet.framework.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.PropertyService;
import com.pelmelio.ui.ResourceManager;

/**
 * Provides the capability to initialize various preferences 
 * 
 */
public class SpaceNetDefaultPreferences
{

    /**
     * Byte Calculation Methods
     */
    private static final String BYTE_CALCULATION_METHOD_IBM =
        ResourceManager.getString("Preferences.Byte_Calculation_Method."
                               + "IBM");
    /**
     * These localized labels become, in this order, the four options of the byte calculation item
     * that initPreferences creates.
     */
    private static final String BYTE_CALCULATION_METHOD_KIBIBYTE =
        ResourceManager.getString("Preferences.Byte_Calculation_Method."
                               + "Kibibyte");
    private static final String BYTE_CALCULATION_METHOD_STANDARD =
        ResourceManager.getString("Preferences.Byte_Calculation_Method."
                               + "Standard");
    private static final String BYTE_CALCULATION_METHOD_TRUE_BYTE =
        ResourceManager.getString("Preferences.Byte_Calculation_Method."
                               + "True_Byte");

    /**
     * String constants.
     */
    public static final String SpaceNetModuleSection = "PreferencesDlg"
                                    + "_SpaceNet_Module_Section";
    /**
     * SpaceNetModuleSection and SystemSection together address every default written by
     * initPreferences.
     */
    public static final String UserSection = "PreferencesDlg_User_Section";
    public static final String SystemSection = "PreferencesDlg_System_Section";
    public static final String HiddenSection = "PreferencesDlg_Hidden_Section";

    /**
     * These four cost keys also form the first column of minRange and maxRange, which is how
     * checkItem finds their bounds.
     */
    public static final String CostPerMbSAN =
                               "PreferencesDlg_Cost_Per_MB_SAN";
    public static final String CostPerMbNAS =
                               "PreferencesDlg_Cost_Per_MB_NAS";
    public static final String CostPerMbDASD =
                               "PreferencesDlg_Cost_Per_MB_DASD";
    public static final String CostPerMbStorage =
                               "PreferencesDlg_Cost_Per_MB_Storage";
    public static final String ByteCalculation =
                               "PreferencesDlg_Byte_Calculation_Method";
    public static final String TimeDisplayFormat =
                               "PreferencesDlg_Time_Display_Format";
    

    /**
     * Time Display Methods
     */
    private static final String SERVER_LOCAL_TIME =
        ResourceManager.getString("Preferences.Time_Display_Format_Server_Local_Time", "spacenet");
    /**
     * Unlike the byte calculation labels, the time format labels are looked up with a second
     * "spacenet" argument to getString.
     */
    private static final String CLIENT_LOCAL_TIME =
        ResourceManager.getString("Preferences.Time_Display_Format_Client_Local_Time", "spacenet");
    private static final Object SERVER_LOCAL_TIME_OFFSET =
        ResourceManager.getString("Preferences.Time_Display_Format_GMT_Server_Local_Time_Offset", "spacenet");

    /**
     * minRange and maxRange must list the same names in the same row order. checkItem finds the
     * row index in minRange and reads the maximum from maxRange at that same index; for example,
     * CostPerMbNAS is row 1 in both, giving 0.0001 to 1000.00.
     */
    private static final String[][] minRange =
        {
        {CostPerMbSAN, "0.0001"}, 
        {CostPerMbNAS, "0.0001"},
        {CostPerMbDASD, "0.0001"},
        {CostPerMbStorage, "0.0001"}
        };

    private static final String[][] maxRange =
        {
        {CostPerMbSAN, "1000.00"}, 
        {CostPerMbNAS, "1000.00"},
        {CostPerMbDASD, "1000.00"},
        {CostPerMbStorage, "1000.00"}
        };

    /**
     * Initializes the Preferences.
     * 
     * @param propertyService the service holding the preferences
     */
    public void initPreferences(PropertyService propertyService)
    {
        // One variable is reused for each of the six blocks; each block overwrites it before
        // storing.
        PreferenceItem preferenceItem = null; 
        Object preference = null;

        /**
         * Preferences specific to the SpaceNet application
         */
        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection,
                                                   SpaceNetDefaultPreferences.ByteCalculation);
        // Only a missing preference is created. A stored value is left untouched, even when it
        // differs from the default.
        if (preference == null)
        {
            // if the preference has not been set set the default one.
            preferenceItem = new PreferenceItem(SpaceNetDefaultPreferences.ByteCalculation,
                                                0, false);
            // If adding options throws, the trace is printed and the item is still stored,
            // possibly holding fewer than four options.
            try
            {
                preferenceItem.setItem(BYTE_CALCULATION_METHOD_IBM);
                preferenceItem.setItem(BYTE_CALCULATION_METHOD_KIBIBYTE);
                preferenceItem.setItem(BYTE_CALCULATION_METHOD_STANDARD);
                preferenceItem.setItem(BYTE_CALCULATION_METHOD_TRUE_BYTE);
                // Index 3 refers to the fourth of the options added just above, counting from 0.
                preferenceItem.setSelectedIndex(3);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          SpaceNetDefaultPreferences.ByteCalculation,
                                          preferenceItem);
        }

        // The cost defaults 0.05, 0.02, 0.03 and 0.03 all lie inside the 0.0001 to 1000.00 bounds
        // that checkItem applies to these names.
        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection, CostPerMbSAN);
        if (preference == null)
        {
            preferenceItem = new PreferenceItem(CostPerMbSAN,
                                                4, false);
            try
            {
                preferenceItem.setItem("0.05");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          CostPerMbSAN, preferenceItem);
        }

        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection, CostPerMbNAS);
        if (preference == null)
        {
            preferenceItem = new PreferenceItem(CostPerMbNAS,
                                                4, false);
            try
            {
                preferenceItem.setItem("0.02");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          CostPerMbNAS, preferenceItem);
        }

        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection, CostPerMbDASD);
        if (preference == null)
        {
            preferenceItem = new PreferenceItem(CostPerMbDASD,
                                                4, false);
            try
            {
                preferenceItem.setItem("0.03");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          CostPerMbDASD, preferenceItem);
        }

        // Storage uses the same 0.03 default as DASD.
        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection, CostPerMbStorage);
        if (preference == null)
        {
            preferenceItem = new PreferenceItem(CostPerMbStorage,
                                                4, false);
            try
            {
                preferenceItem.setItem("0.03");
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          CostPerMbStorage, preferenceItem);
        }

        // Time Display
        preference = propertyService.getPreference(SpaceNetModuleSection, SystemSection,
                                                   SpaceNetDefaultPreferences.TimeDisplayFormat);
        if (preference == null)
        {
            // if the preference has not been set set the default one.
            preferenceItem = new PreferenceItem(SpaceNetDefaultPreferences.TimeDisplayFormat,
                                                0, false);
            try
            {
                // Three options are added, so index 2 below refers to the last of them,
                // CLIENT_LOCAL_TIME.
                preferenceItem.setItem(SERVER_LOCAL_TIME_OFFSET);
                preferenceItem.setItem(SERVER_LOCAL_TIME);
                preferenceItem.setItem(CLIENT_LOCAL_TIME);
                preferenceItem.setSelectedIndex(2);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            propertyService.setPreference(SpaceNetModuleSection, SystemSection,
                                          SpaceNetDefaultPreferences.TimeDisplayFormat,
                                          preferenceItem);
        }
    }

    /**
     * Checks a preference item editing preferences. 
     * @param sectionName the name of the preference section of the item.
     * @param value - the value of the preference item to check.
     * @param name - the name of the preference item.
     * @param type - integer identifying the preference item type.
     * @throws exception if the value fails the test for range.
     */
    public static final void checkItem(String sectionName, String value,
                                       String name, int type)
        throws Exception
    {
        String min = "";
        String max = "";

        // Values from any other section are accepted without checks. A null sectionName throws
        // NullPointerException here.
        if (sectionName.equals(SpaceNetModuleSection) == false)
        {
            // if the preference is not a SpaceNet preference return.
            return;
        }

        // The loop stops at the first matching row. For an unlisted name, min and max stay empty,
        // and the following test returns early for every type other than 0.
        for (int i = 0; i < minRange.length; i++)
        {
            if (minRange[i][0].equals(name) == true)
            {
                min = minRange[i][1];
                max = maxRange[i][1];
                break;
            }
        }

        // does not have any range to check
        if (type != 0 && min.length() == 0)
            return;

        // Type 0 is not returned early even for an unlisted name. Its case queries
        // FrameworkServiceMgr, but the branch body is empty, so type 0 values always pass.
        switch (type)
        {
            case 0:
                if (FrameworkServiceMgr.isFrameworkServicesStarted() == true)
                {
                }
                break;

            // Integer.parseInt throws NumberFormatException for any value or bound containing a
            // decimal point, such as "0.0001". That exception leaves checkItem unwrapped.
            case 1:
                {
                    int i = Integer.parseInt(value);
                    int Min = Integer.parseInt(min);
                    int Max = Integer.parseInt(max);

                    // Both bounds are inclusive, and break leaves the switch without throwing.
                    if (i >= Min && i <= Max)
                    {
                        break;
                    }
                    else
                    {
                        throw new Exception(
                            "Preference item out of range." + " The range is "
                                + Min + " - "
                                + Max 
                                + ". The preference item will be restored to its previous value.");
                    }
                }

            case 2:
                {
                    long l = Long.parseLong(value);
                    long Min = Long.parseLong(min);
                    long Max = Long.parseLong(max);

                    if (l >= Min && l <= Max)
                    {
                        break;
                    }
                    else
                    {
                        throw new Exception(
                            "Preference item out of range." + " The range is "
                                + Min + " - "
                                + Max
                                + ". The preference item will be restored to its previous value.");
                    }
                }

            // Example: checkItem(SpaceNetModuleSection, "2000", CostPerMbSAN, 3) parses bounds
            // 1.0E-4 and 1000.0. Since 2000 > 1000.0, it throws, and the message reads "The range
            // is 1.0E-4 - 1000.0" because the parsed doubles are printed.
            case 3:
                {
                    double d = Double.parseDouble(value);
                    double Min = Double.parseDouble(min);
                    double Max = Double.parseDouble(max);

                    if (d < Min || d > Max)
                    {
                        throw new Exception(
                            "Preference item out of range." + " The range is "
                                + Min + " - "
                                + Max
                                + ". The preference item will be restored to its previous value.");
                    }
                    break;
                }

            // Unlike the double case, the message uses the original min and max strings, so it
            // shows "0.0001 - 1000.00". For example, "0.00005" for CostPerMbNAS is below 0.0001
            // and throws.
            case 4:
                {
                    float f = Float.parseFloat(value);
                    float Min = Float.parseFloat(min);
                    float Max = Float.parseFloat(max);

                    if (f < Min || f > Max)
                    {
                        throw new Exception(
                            "Preference item out of range." + " The range is "
                                + min + " - "
                                + max
                                + ". The preference item will be restored to its previous value.");
                    }
                    break;
                }

            // Any other type code passes without a check.
            default:
                break;
        }
    }

}
