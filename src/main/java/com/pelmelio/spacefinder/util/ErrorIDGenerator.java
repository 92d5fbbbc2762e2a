/*
 * Turns an activity code and an error code into a message identifier and a message text. The
 * constructor fills activityType, which maps each listed activity code to a module number string.
 * getErrorID and getErrorDescription both read that table and both drop the first two characters
 * of the error code. getErrorID only builds text, while getErrorDescription parses both parts as
 * ints and asks the error message service, falling back to a generic module and return code when
 * anything fails.
 */
package com.pelmelio.spacefinder.util;

import com.pelmelio.service.ErrorMessageService;
import com.pelmelio.service.IErrorMessageService;
import com.pelmelio.service.ServiceMgr;

import java.util.Hashtable;

public class ErrorIDGenerator
{
	private static String prefix = "ARC";
	private static String suffix = "I";
	/**
	 * Activity codes grouped by the module number the constructor assigns: migrate codes get "12",
	 * recall codes "11" and backup codes "13"; any other code has no entry.
	 */
	private static String[] migrate = {"1", "2", "3"};
	private static String[] recall = {"4", "5"};
	private static String[] backup = {"7", "8"};

	/**
	 * Filled once in the constructor and only read afterwards; Hashtable rejects a null key, so
	 * looking up a null activity throws NullPointerException.
	 */
	private Hashtable activityType;

	private IErrorMessageService service;

	/**
	 * Module and return code sent to the message service when the activity or error code cannot be
	 * turned into ints.
	 */
	private static final int PRODUCT_CODE_GENERIC_ERROR = 9999;

	private static final int PRODUCT_CODE_GENERIC_RC = 1;

	/**
	 * Constructor for ErrorIDGenerator.
	 */
	public ErrorIDGenerator()
	{
		super();
		// Looked up once per instance, so every description call on this object uses the same
		// service.
		service = (ErrorMessageService)ServiceMgr.getService(ErrorMessageService.class.getName());
		activityType = new Hashtable();
		for (int i=0; i<migrate.length; i++) {
			activityType.put(migrate[i], "12");
		}
		for (int i=0; i<recall.length; i++) {
			activityType.put(recall[i], "11");
		}
		for (int i=0; i<backup.length; i++) {
			activityType.put(backup[i], "13");
		}
	}

	/**
	 * Example: activity "1" with errorCode "RC0042" gives "ARC" + "12" + "0042" + "I" =
	 * "ARC120042I"; an unlisted activity such as "9" gives "ARC??0042I".
	 */
	public String getErrorID(String activity, String errorCode)
	{
		try
		{
			StringBuffer returnID = new StringBuffer(prefix);
			String activityID = (String)activityType.get(activity);
			if (activityID != null) {
				returnID.append(activityID).append(errorCode.substring(2)).append(suffix);
				return returnID.toString();
			} else {
				returnID.append("??").append(errorCode.substring(2)).append(suffix);
				return returnID.toString();
			}
		}
		catch (Exception e)
		{
			// Reached when errorCode is null or shorter than two characters, or when activity is
			// null.
			return "ARCXXXXI";
		}
	}

	/**
	 * Example: activity "7" with errorCode "RC0015" asks the service for module 13, return code
	 * 15; an unlisted activity leaves moduleID null, parseInt throws, and the generic 9999/1
	 * message is returned.
	 */
	public String getErrorDescription(String activity, String errorCode)
	{
		String moduleID = (String)activityType.get(activity);
		String returnDesc = "";

		try {
			int module = Integer.parseInt(moduleID);
			int RC = Integer.parseInt(errorCode.substring(2));
			returnDesc = this.service.getErrorMessage(module, RC);
		} catch (Exception e) {
			// This fallback call sits outside any try, so an exception from it reaches the caller.
			returnDesc = this.service.getErrorMessage(PRODUCT_CODE_GENERIC_ERROR, PRODUCT_CODE_GENERIC_RC);
		}

		return returnDesc;
	}
}
