package com.pelmelio.util;

import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Unit conversions (1 KB = 1024 bytes), date formatting for display and for
 * the servers, and other helpers shared by the modules.
 */
public class Utilities
{
    /**
     * KB is a double, so every conversion divides in floating point. KB*KB*KB*KB is 1099511627776.
     */
    private static final double KB = 1024d;
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Unit name keys, each one step of 1024 above the one before it.
     */
    private static final String[] UNIT_KEYS = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };

    /**
     * Sorts the view names in the order of the "Sort views" preference,
     * ascending unless it says descending.
     */
    public static Vector sortViews(Vector views)
    {
        // The caller's Vector is copied, so its order is left unchanged. A null argument throws.
        Vector sorted = new Vector(views);
        // The list is sorted case-insensitively first, so reversing it gives descending order with
        // the same ties.
        Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        SpacedProperties props = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        // When there is no property service or no preference, the order stays ascending.
        String order = (null == props) ? null : props.getPreference("PreferencesDlg_Common_Module_Section",
                "PreferencesDlg_System_Section", "PreferencesDlg_Sort_Views");
        if (null != order && order.equals(ResourceManager.getString("Preferences.Sort_Views.Descend")))
        {
            Collections.reverse(sorted);
        }
        return sorted;
    }

    /**
     * The key under which the credential for a system, as seen from the
     * defining host ("name:port"), is kept.
     */
    public static String createAgentUserCredentialKey(String host, String system, String port)
    {
        // Example: ("hostA", "SYS1", "5000") gives "hostA:SYS1:5000".
        return host + ":" + system + ":" + port;
    }

    public static Double convertToKB(Double bytes)
    {
        return new Double(bytes.doubleValue() / KB);
    }

    public static Double convertToKB(String bytes)
    {
        // Double.valueOf trims surrounding blanks and accepts forms such as "1e3". Non-numeric
        // text throws NumberFormatException, and null throws NullPointerException.
        return convertToKB(Double.valueOf(bytes));
    }

    public static Double convertToMB(Double bytes)
    {
        // Example: 1048576 bytes give 1.0.
        return new Double(bytes.doubleValue() / (KB * KB));
    }

    public static Double convertToMB(String bytes)
    {
        return convertToMB(Double.valueOf(bytes));
    }

    public static Double convertToGB(Double bytes)
    {
        return new Double(bytes.doubleValue() / (KB * KB * KB));
    }

    public static Double convertToTB(Double bytes)
    {
        return new Double(bytes.doubleValue() / (KB * KB * KB * KB));
    }

    public static Double convertToGB(String bytes)
    {
        return convertToGB(Double.valueOf(bytes));
    }

    public static Double converToTB(String bytes)
    {
        return convertToTB(Double.valueOf(bytes));
    }

    /**
     * The MB-based forms, for values that arrive in MB (the mainframe agent's
     * space columns).
     */
    public static Double convertMBToKB(Double mb)
    {
        // The only MB form that multiplies: 2 MB gives 2048.0 KB.
        return new Double(mb.doubleValue() * KB);
    }

    public static Double convertMBToGB(Double mb)
    {
        return new Double(mb.doubleValue() / KB);
    }

    public static Double convertMBToTB(Double mb)
    {
        return new Double(mb.doubleValue() / (KB * KB));
    }

    public static Long convertKBToByte(String value)
    {
        // Rounds to the nearest byte, with halves going up: "1.5" gives 1536 and "0.0005" (0.512
        // bytes) gives 1.
        return new Long(Math.round(Double.parseDouble(value) * KB));
    }

    public static Long convertMBToByte(String value)
    {
        return new Long(Math.round(Double.parseDouble(value) * KB * KB));
    }

    public static Long convertGBToByte(String value)
    {
        return new Long(Math.round(Double.parseDouble(value) * KB * KB * KB));
    }

    public static Long convertTBToByte(String value)
    {
        // Math.round caps a result that is too large at Long.MAX_VALUE. For example, "8388608" TB
        // is 2^63 bytes.
        return new Long(Math.round(Double.parseDouble(value) * KB * KB * KB * KB));
    }

    /**
     * The power of 1024 of a unit name (its display text or its key, such as
     * "KB"), or -1 when it is no byte unit.
     */
    private static int unitPower(String unitType)
    {
        // A null unit fails the loop test at once and gives -1.
        for (int i = 0; null != unitType && i < UNIT_KEYS.length; i++)
        {
            // A key matches ignoring case, but the localized display text must match exactly.
            if (unitType.equalsIgnoreCase(UNIT_KEYS[i])
                    || unitType.equals(ResourceManager.getString("Preferences.Units." + UNIT_KEYS[i])))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * A value in the given unit as a whole number of bytes; the value is
     * returned as it is when the unit is no byte unit (such as "" or "-").
     */
    public static String convertUnitTypeByteValueToRawByteString(String unitType, String value)
    {
        int power = unitPower(unitType);
        if (power < 0)
        {
            return value;
        }
        // BigDecimal keeps the product exact even at EB, which is 1024^6. Example: "1.5" with "KB"
        // gives 1536. A null value throws NullPointerException, and non-numeric text throws
        // NumberFormatException.
        BigDecimal bytes = new BigDecimal(value.trim()).multiply(new BigDecimal(1024).pow(power));
        // Halves round up: 0.5 byte becomes "1".
        return bytes.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * A whole number of bytes in the given unit, with at most two decimals;
     * the value is returned as it is when the unit is no byte unit.
     */
    public static String convertRawByteStringToUnitTypeByteValue(String unitType, String rawBytes)
    {
        int power = unitPower(unitType);
        if (power < 0)
        {
            return rawBytes;
        }
        // Example: "1536" with "KB" gives "1.5", and "1000" with "KB" gives 0.9765625, shown as
        // "0.98". The decimal separator follows the default locale.
        return new DecimalFormat("0.##").format(Double.parseDouble(rawBytes.trim()) / Math.pow(KB, power));
    }

    /**
     * The display formats follow the selected module's system driver, or the
     * defaults when no system is selected.
     */
    public static String convertToDisplayDateFormat(Date date)
    {
        // The driver is looked up on every call, so the format follows whichever system is
        // selected at that moment.
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        return (null == driver) ? defaultConvertToDisplayDateFormat(date) : driver.convertToDisplayDateFormat(date);
    }

    public static String convertToDisplayDateTimeFormat(Date date)
    {
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        return (null == driver) ? defaultConvertToDisplayDateTimeFormat(date) : driver.convertToDisplayDateTimeFormat(date);
    }

    public static String convertDisplayDateTimeFormatToGMTFormat(Date date)
    {
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        return (null == driver) ? defaultConvertDisplayDateTimeFormatToGMTFormat(date)
                : driver.convertDisplayDateTimeFormatToGMTFormat(date);
    }

    public static String convertDisplayDateFormatToGMTFormat(Date date)
    {
        IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
        return (null == driver) ? defaultConvertDisplayDateFormatToGMTFormat(date)
                : driver.convertDisplayDateFormatToGMTFormat(date);
    }

    /**
     * "yyyy-MM-dd" in the client's time zone.
     */
    public static String defaultConvertToDisplayDateFormat(Date date)
    {
        // SimpleDateFormat holds mutable state, so a new one is made on each call rather than
        // shared.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in the client's time zone.
     */
    public static String defaultConvertToDisplayDateTimeFormat(Date date)
    {
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(date);
    }

    /**
     * A date shown in the client's time zone as "yyyy-MM-dd HH:mm:ss" in GMT.
     */
    public static String defaultConvertDisplayDateTimeFormatToGMTFormat(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_FORMAT);
        // Only the printed zone changes, not the instant. Example: 12:00 on a client at UTC+2
        // prints as 10:00:00.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /**
     * A date shown in the client's time zone as "yyyy-MM-dd" in GMT.
     */
    public static String defaultConvertDisplayDateFormatToGMTFormat(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        // The GMT date can differ from the local one: 01:00 at UTC+2 prints as the day before.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
