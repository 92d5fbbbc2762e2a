/*
 * Seeds SpaceFinder's default preference items into a PropertyService and checks edited values
 * against fixed bounds. initPreferences looks up each key under the SpaceFinder module section, in
 * either the system or the tape capacity subsection. It stores a new PreferenceItem with a default
 * value only when that lookup returns null, so stored values are kept and repeated calls add
 * nothing. checkItem is static and uses only the two bound tables, which pair each key with a
 * minimum and a maximum held as text; it parses the value and the bounds in the numeric form
 * chosen by its type argument. The public key constants are shared by both methods, so a renamed
 * key must change in the defaults, the bound tables and callers together.
 */
package com.pelmelio.spacefinder.framework.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.FrameworkServiceMgr;
import com.pelmelio.service.PropertyService;
import com.pelmelio.ui.ResourceManager;

/**
 * SpaceFinderDefaultPreferences<br>
 * Creates the default preferences for SpaceFinder module and checks if the value
 * of the preference is within the acceptable range.
 */
public class SpaceFinderDefaultPreferences {

    // Byte Calculation
    private static final String BYTE_CALCULATION_METHOD_IBM = ResourceManager
            .getString("Preferences.Byte_Calculation_Method.IBM");
    /**
     * Like the IBM label above, this text is loaded through ResourceManager once, at class
     * initialization; initPreferences adds the four labels as choices of the byte calculation item
     * in field order: IBM, Kibibyte, Standard, True Byte.
     */
    private static final String BYTE_CALCULATION_METHOD_KIBIBYTE = ResourceManager
            .getString("Preferences.Byte_Calculation_Method.Kibibyte"); //$NON-NLS-1$
    private static final String BYTE_CALCULATION_METHOD_STANDARD = ResourceManager
            .getString("Preferences.Byte_Calculation_Method.Standard"); //$NON-NLS-1$
    private static final String BYTE_CALCULATION_METHOD_TRUE_BYTE = ResourceManager
            .getString("Preferences.Byte_Calculation_Method.True_Byte"); //$NON-NLS-1$
    /** SpaceFinder module section */
    public static final String SpaceFinderModuleSection = "PreferencesDlg_SpaceFinder_Module_Section";
    /** User section */
    public static final String UserSection = "PreferencesDlg_User_Section";
    /** System section */
    public static final String SystemSection = "PreferencesDlg_System_Section";
    /** Tape capacity section */
    public static final String TapeCapacitySection = "PreferencesDlg_Tape_Capacity_Section";
    /** Hidden section */
    public static final String HiddenSection = "PreferencesDlg_Hidden_Section";
    /** Fetch warning threshold */
    public static final String FetchWarning = "PreferencesDlg_Fetch_Warning";
    /** Cost per MB of disk space */
    public static final String CostPerMbDisk = "PreferencesDlg_Cost_Per_MB_Disk";
    /** Cost per MB of tape space */
    public static final String CostPerMbTape = "PreferencesDlg_Cost_Per_MB_Tape";
    /** Cost per MB of HSM space */
    public static final String CostPerMbHSM = "PreferencesDlg_Cost_Per_MB_HSM";
    /** SpaceFinder Byte Calculation **/
    public static final String ByteCalculation = "PreferencesDlg_Byte_Calculation_Method";
    /** Tape capacity - Reel */
    public static final String TapeTypeReel = "PreferencesDlg_TapeTypeReel";
    /** Tape capacity - 3480 */
    public static final String TapeType3480 = "PreferencesDlg_TapeType3480";
    /** Tape capacity - 3480X */
    public static final String TapeType3480X = "PreferencesDlg_TapeType3480X";
    /** Tape capacity - 3490 */
    public static final String TapeType3490 = "PreferencesDlg_TapeType3490";
    /** Tape capacity - 3490E */
    public static final String TapeType3490E = "PreferencesDlg_TapeType3490E";
    /** Tape capacity - 3590 */
    public static final String TapeType3590 = "PreferencesDlg_TapeType3590";
    /** Tape capacity - 3590E */
    public static final String TapeType3590E = "PreferencesDlg_TapeType3590E";
    /** Tape capacity - 3590T128 */
    public static final String TapeType3590T128 = "PreferencesDlg_TapeType3590T128";
    /** Tape capacity - 3590T256 */
    public static final String TapeType3590T256 = "PreferencesDlg_TapeType3590T256";
    /** Tape capacity - 3590T384 */
    public static final String TapeType3590T384 = "PreferencesDlg_TapeType3590T384";
    /** Tape capacity - 3590E128 */
    public static final String TapeType3590E128 = "PreferencesDlg_TapeType3590E128";
    /** Tape capacity - 3590E256 */
    public static final String TapeType3590E256 = "PreferencesDlg_TapeType3590E256";
    /** Tape capacity - 3590E384 */
    public static final String TapeType3590E384 = "PreferencesDlg_TapeType3590E384";
    /** Tape capacity - 9840 */
    public static final String TapeType9840 = "PreferencesDlg_TapeType9840";
    /** Tape capacity - Cartridge */
    public static final String TapeTypeCart = "PreferencesDlg_TapeTypeCart";

    /** Range of SpaceFinder preference items - Min */
    private static final String[][] minRange = { { FetchWarning, "1" },
            { CostPerMbDisk, "0.01" }, //$NON-NLS-1$
            { CostPerMbTape, "0.01" }, //$NON-NLS-1$
            { CostPerMbHSM, "0.01" },
            { TapeType3480, "1" }, { TapeType3480X, "1" },
            { TapeType3490, "1" }, { TapeType3490E, "1" },
            { TapeType3590, "1" }, { TapeType3590E, "1" },
            { TapeType3590E128, "1" }, { TapeType3590E256, "1" },
            { TapeType3590E384, "1" }, { TapeType3590T128, "1" },
            { TapeType3590T256, "1" }, { TapeType3590T384, "1" },
            { TapeType9840, "1" }, { TapeTypeCart, "1" },
            { TapeTypeReel, "1" },
            { ResourceManager.getString("Preferences.UserDefined.Type1"), "1" }, { ResourceManager.getString("Preferences.UserDefined.Type2"), "1" }, { ResourceManager.getString("Preferences.UserDefined.Type3"), "1" } };

    /** Range of SpaceFinder preference items - Max */
    private static final String[][] maxRange = {
            { FetchWarning, "10000" },
            { CostPerMbDisk, "1000.00" }, //$NON-NLS-1$
            { CostPerMbTape, "1000.00" }, //$NON-NLS-1$
            { CostPerMbHSM, "1000.00" },
            { TapeType3480, "1000000" }, { TapeType3480X, "1000000" },
            { TapeType3490, "1000000" }, { TapeType3490E, "1000000" },
            { TapeType3590, "1000000" }, { TapeType3590E, "1000000" },
            { TapeType3590E128, "1000000" }, { TapeType3590E256, "1000000" },
            { TapeType3590E384, "1000000" }, { TapeType3590T128, "1000000" },
            { TapeType3590T256, "1000000" }, { TapeType3590T384, "1000000" },
            { TapeType9840, "1000000" }, { TapeTypeCart, "1000000" },
            { TapeTypeReel, "1000000" },
            { ResourceManager.getString("Preferences.UserDefined.Type1"), "1000000" },
            { ResourceManager.getString("Preferences.UserDefined.Type2"), "1000000" },
            { ResourceManager.getString("Preferences.UserDefined.Type3"), "1000000" } };

    /**
     * Create the default preference items
     *
     * @param pms The property management service
     */
    public void initPreferences(final PropertyService pms) {

        // Byte calculation is a choice item, not a number: it gets all four labels as entries and
        // one preselected entry, and only when nothing is stored yet.
        if (pms.getPreference(SpaceFinderModuleSection, SystemSection, ByteCalculation) == null) {
            // The 0 here differs from the 1, 4 and 3 passed for the other items; its meaning lies
            // in PreferenceItem, so when adding a preference copy the number from a similar item.
            final PreferenceItem item = new PreferenceItem(ByteCalculation,
                    0, false);
            try {
                item.setItem(BYTE_CALCULATION_METHOD_IBM);
                item.setItem(BYTE_CALCULATION_METHOD_KIBIBYTE);
                item.setItem(BYTE_CALCULATION_METHOD_STANDARD);
                item.setItem(BYTE_CALCULATION_METHOD_TRUE_BYTE);
                // Index 2 counts from zero in the order of the setItem calls above, so it selects
                // the third label, Standard; reordering those calls changes the default.
                item.setSelectedIndex(2);
            } catch (final Exception e) {
                // A failure while filling the item is only printed, and the next statement still
                // stores the item with whatever entries were set before the failure.
                e.printStackTrace();
            }
            // ByteCalculation has no row in the bound tables, so checkItem never rejects a value
            // for this key.
            pms.setPreference(SpaceFinderModuleSection, SystemSection, ByteCalculation, item);
        }

        // Fetch warning
        if (pms.getPreference(SpaceFinderModuleSection, SystemSection, FetchWarning) == null) {
            // The default of 1000 lies inside the fetch warning bounds of 1 to 10000 in the
            // tables.
            final PreferenceItem item = new PreferenceItem(FetchWarning,
                    1, false);
            try {
                item.setItem("1000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            // As with every item here, the store runs after the try block, so it happens even if
            // setItem threw.
            pms.setPreference(SpaceFinderModuleSection, SystemSection, FetchWarning, item);
        }

        // Cost per MB - Disk
        if (pms.getPreference(SpaceFinderModuleSection, SystemSection, CostPerMbDisk) == null) {
            // The three cost defaults, 0.05, 0.02 and 0.03, all lie inside the 0.01 to 1000.00
            // cost bounds; they are kept as text and parsed only when checkItem runs.
            final PreferenceItem item = new PreferenceItem(CostPerMbDisk,
                    4, false);
            try {
                item.setItem("0.05");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, SystemSection, CostPerMbDisk, item);
        }
        // Cost per MB - Tape
        if (pms.getPreference(SpaceFinderModuleSection, SystemSection, CostPerMbTape) == null) {
            final PreferenceItem item = new PreferenceItem(CostPerMbTape,
                    4, false);
            try {
                item.setItem("0.02");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, SystemSection, CostPerMbTape, item);
        }
        // Cost per MB - HSM
        if (pms.getPreference(SpaceFinderModuleSection, SystemSection, CostPerMbHSM) == null) {
            final PreferenceItem item = new PreferenceItem(CostPerMbHSM,
                    4, false);
            try {
                item.setItem("0.03");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, SystemSection, CostPerMbHSM, item);
        }

        // Tape capacities go to TapeCapacitySection, not SystemSection; checkItem compares only
        // the module section and then matches by key, so the same bounds apply to these keys
        // whatever the subsection.
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeTypeReel) == null) {
            final PreferenceItem item = new PreferenceItem(TapeTypeReel,
                    3, false);
            try {
                // Every tape default here, from 400 for reel up to 200000 for 9840, lies inside
                // the 1 to 1000000 bounds.
                item.setItem("400");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeTypeReel, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3480) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3480,
                    3, false);
            try {
                item.setItem("1200");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3480, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3480X) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3480X,
                    3, false);
            try {
                item.setItem("2400");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3480X, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3490) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3490,
                    3, false);
            try {
                item.setItem("2400");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3490, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3490E) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3490E,
                    3, false);
            try {
                item.setItem("4800");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3490E, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590,
                    3, false);
            try {
                item.setItem("20000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590E,
                    3, false);
            try {
                item.setItem("40000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T128) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590T128,
                    3, false);
            try {
                item.setItem("30000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T128, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T256) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590T256,
                    3, false);
            try {
                item.setItem("60000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T256, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T384) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590T384,
                    3, false);
            try {
                item.setItem("90000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590T384, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E128) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590E128,
                    3, false);
            try {
                item.setItem("60000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E128, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E256) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590E256,
                    3, false);
            try {
                item.setItem("120000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E256, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E384) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType3590E384,
                    3, false);
            try {
                item.setItem("180000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType3590E384, item);
        }
        // 200000 is the largest tape default and still below the 1000000 maximum.
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType9840) == null) {
            final PreferenceItem item = new PreferenceItem(TapeType9840,
                    3, false);
            try {
                item.setItem("200000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeType9840, item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeTypeCart) == null) {
            final PreferenceItem item = new PreferenceItem(TapeTypeCart,
                    3, false);
            try {
                item.setItem("2400");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection, TapeTypeCart, item);
        }
        // The three user-defined tape keys are literal strings here, while the bound tables key
        // their rows by text loaded through ResourceManager; checkItem applies those bounds only
        // when the itemText it receives equals that loaded text.
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, "PreferencesDlg_TapeTypeUserDefined1") == null) {
            final PreferenceItem item = new PreferenceItem(
                    "PreferencesDlg_TapeTypeUserDefined1", 3, false);
            try {
                // Each of the three user-defined tape types starts at 1000.
                item.setItem("1000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection,
                    "PreferencesDlg_TapeTypeUserDefined1", item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, "PreferencesDlg_TapeTypeUserDefined2") == null) {
            final PreferenceItem item = new PreferenceItem(
                    "PreferencesDlg_TapeTypeUserDefined2", 3, false);
            try {
                item.setItem("1000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection,
                    "PreferencesDlg_TapeTypeUserDefined2", item);
        }
        if (pms.getPreference(SpaceFinderModuleSection, TapeCapacitySection, "PreferencesDlg_TapeTypeUserDefined3") == null) {
            final PreferenceItem item = new PreferenceItem(
                    "PreferencesDlg_TapeTypeUserDefined3", 3, false);
            try {
                item.setItem("1000");
            } catch (final Exception e) {
                e.printStackTrace();
            }
            pms.setPreference(SpaceFinderModuleSection, TapeCapacitySection,
                    "PreferencesDlg_TapeTypeUserDefined3", item);
        }

    }

    /**
     * Check to see if the value of a preference item is within a certain range.<br>
     *
     * @param section Section of the preference item
     * @param value Value of the preference item
     * @param itemText Label for the preference item
     * @param type Indicates the type of validation needed
     * @throws Exception Thrown if preference item is out of valid range
     */
    public static final void checkItem(final String section, final String value,
            final String itemText, final int type) throws Exception {
        // Both bounds start empty so that, after the search, a zero-length min shows the key had
        // no row in the tables.
        String min = "";
        String max = "";

        // section must not be null, since equals is called on it; values for any other module
        // return here without a check.
        if (!section.equals(SpaceFinderModuleSection)) {
            return;
        }
        // Linear search by key, first match wins; the same index is then read from maxRange, so
        // both tables must list the same keys in the same order. Example: FetchWarning is row 0,
        // giving min "1" and max "10000".
        for (int i = 0; i < minRange.length; i++) {
            if (minRange[i][0].equals(itemText)) {
                min = minRange[i][1];
                max = maxRange[i][1];
                break;
            }
        }

        // For any type other than 0, a key without bounds returns unchecked; type 0 goes on to the
        // switch even when no bounds were found.
        if (type != 0) {
            if (min.length() == 0) {
                return;
            }
        }

        // type picks the parse: 1 int, 2 long, 3 double, 4 float. A value or bound that does not
        // parse throws NumberFormatException out of the method; for example, type 1 on
        // CostPerMbDisk fails while parsing the bound "0.01", even for a value of "5".
        switch (type) {
        // Type 0 makes no range test, and whatever the framework check returns, nothing in this
        // case rejects the value.
        case 0:
            if (FrameworkServiceMgr.isFrameworkServicesStarted()) {
            }
            break;
        case 1: // integer value
            // Example: FetchWarning with value "20000" parses to 20000, which is above the maximum
            // of 10000, so the exception reports the range 1 - 10000.
            final int intValue = Integer.parseInt(value);
            final int intMinValue = Integer.parseInt(min);
            final int intMaxValue = Integer.parseInt(max);
            // Both bounds are inclusive: a value equal to the minimum or the maximum passes.
            if (intValue < intMinValue || intValue > intMaxValue) {
                // The message says the previous value will be restored, but this method only
                // throws; any restore is left to the caller that catches the exception.
                throw new Exception("Preference item out of range. The range is " + intMinValue
                        + " - " + intMaxValue + ". The preference item will be restored to its "
                        + "previous value.");
            }
            break;
        case 2: // long value
            // The long parse takes the same whole-number bounds as case 1, but a value past int
            // range such as "3000000000" parses here and then fails the 1000000 maximum instead of
            // failing the parse.
            final long longValue = Long.parseLong(value);
            final long longMinValue = Long.parseLong(min);
            final long longMaxValue = Long.parseLong(max);
            if (longValue < longMinValue || longValue > longMaxValue) {
                throw new Exception("Preference item out of range. The range is " + longMinValue
                        + " - " + longMaxValue + ". The preference item will be restored to its "
                        + "previous value.");
            }
            break;
        case 3: // double value
            // Example: CostPerMbDisk with "0.005" is below 0.01 and is rejected, and the message
            // shows the bounds as doubles, "0.01 - 1000.0"; a value of "NaN" parses and passes,
            // since both comparisons with NaN are false.
            final double doubleValue = Double.parseDouble(value);
            final double doubleMinValue = Double.parseDouble(min);
            final double doubleMaxValue = Double.parseDouble(max);
            if (doubleValue < doubleMinValue || doubleValue > doubleMaxValue) {
                throw new Exception("Preference item out of range. The range is " + doubleMinValue
                        + " - " + doubleMaxValue + ". The preference item will be restored to its "
                        + "previous value.");
            }
            break;
        case 4: // float value
            // Value and bounds are compared at float precision, so "1000.00" becomes 1000.0 and
            // 0.01 becomes its nearest float before the comparison.
            final float floatValue = Float.parseFloat(value);
            final float floatMinValue = Float.parseFloat(min);
            final float floatMaxValue = Float.parseFloat(max);
            if (floatValue < floatMinValue || floatValue > floatMaxValue) {
                throw new Exception("Preference item out of range. The range is " + floatMinValue
                        + " - " + floatMaxValue + ". The preference item will be restored to its "
                        + "previous value.");
            }
            break;
        // Any type outside 0 to 4 is accepted without a check.
        default:
            break;
        }
    }
}
