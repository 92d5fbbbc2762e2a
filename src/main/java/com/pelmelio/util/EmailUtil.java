package com.pelmelio.util;

import java.util.regex.Pattern;

/**
 * Checks of e-mail addresses entered by the user.
 */
public class EmailUtil
{
    /**
     * Each domain label starts and ends with a letter or digit, and at least two labels are
     * required, so "jo@localhost" fails.
     */
    private static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+");

    /**
     * True for a single address of the form name@domain.top, such as
     * "jo.smith@example.com"; false for null or anything else.
     */
    public static boolean isValidEmailAddress(String address)
    {
        return null != address && ADDRESS.matcher(address.trim()).matches();
    }
}
