/*
 * Maps a method name to one of this class's static methods whose name starts with alt. It calls
 * that method reflectively on one string and returns its string result. The table is filled once,
 * by scanning the declared methods on the first dispatch. An unknown name yields an empty string,
 * and so does a failing call, after it is logged. The three alt methods turn a VOLSQR entry into
 * an operator name, an operand and a display value.
 */
package com.pelmelio.framework.filters.validator;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class FilterComponentAltValues {
	/**
	 * Raw map from method name to Method, shared by all callers and never cleared.
	 */
	private static HashMap dispatchTable = new HashMap();

	private static boolean isInitialized = false;

	private static final String SIGNATURE = "alt";

	private static final String RMI_MFREGEX = "mfRegEx";

	private static final String RMI_BEGINSWITH = "beginsWith";

	private static final String RMI_EQUAL = "equal";

	/**
	 * Computes an alternate value for a JComponent value using the named
	 * "alt" method.
	 * 
	 * @param methodID
	 *            A String containing the method to use.
	 * @param fcv
	 *            The value to be converted.
	 * @return The alternate value, or an empty String if the method is
	 *         unknown or fails.
	 */
	public static String dispatch(String methodID, String fcv) {
		String retValue = "";
		initDispatchTable();

		if (dispatchTable.containsKey(methodID)) {
			Method method = (Method) dispatchTable.get(methodID);

			Object[] arglist = new Object[1];
			// new String on a null fcv throws NullPointerException here, outside the try.
			arglist[0] = new String(fcv);

			try {
				// The methods are static, so invoke ignores the Class passed as receiver. Private
				// methods can be invoked without setAccessible because the caller is this same
				// class.
				retValue = (String) method.invoke(
						filterComponentAltValuesClass == null ? filterComponentAltValuesClass = loadClass("com.pelmelio.framework.filters.validator.FilterComponentAltValues")
								: filterComponentAltValuesClass, arglist);
			} catch (IllegalArgumentException e) {
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			} catch (IllegalAccessException e) {
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			} catch (InvocationTargetException e) {
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			}
		}
		return retValue;
	}

	/**
	 * Init the dispatch table with the "alt" methods of this class.
	 */
	private static void initDispatchTable() {
		if (!isInitialized) {
			Method[] methods = (filterComponentAltValuesClass == null ? filterComponentAltValuesClass = loadClass("com.pelmelio.framework.filters.validator.FilterComponentAltValues")
					: filterComponentAltValuesClass).getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				// getDeclaredMethods includes private methods. Any method whose name starts with
				// alt is registered, whatever its parameters, while dispatch always passes one
				// String.
				if (methods[i].getName().startsWith(SIGNATURE)) {
					dispatchTable.put(methods[i].getName(), methods[i]);
				}
			}
			isInitialized = true;
		}
	}

	/**
	 * Returns the operator to use for the VOLSQR value.
	 * 
	 * @param fcv
	 */
	private static String altVolsqOperator(String fcv) {
		if (fcv.equals("")) {
			return RMI_EQUAL;
		}

		// For example: empty gives equal; Y or y gives beginsWith and any other single character
		// gives equal. A three-character entry containing '>' such as Y>1 gives mfRegEx, while Y01
		// gives equal. All other lengths give equal.
		String fcv2 = fcv.toUpperCase();
		if (fcv2.length() == 1) {
			if (fcv2.charAt(0) == 'Y') {
				return RMI_BEGINSWITH;
			} else {
				return RMI_EQUAL;
			}
		} else if (fcv2.length() == 3) {
			if (fcv2.indexOf('>') != -1) {
				return RMI_MFREGEX;
			} else {
				return RMI_EQUAL;
			}
		} else {
			return RMI_EQUAL;
		}
	}

	/**
	 * Upper-cases the entry and returns empty when it starts with N. For example, n01 gives empty,
	 * y>1 gives Y>1, and empty stays empty.
	 */
	private static String altVolsqOperand(String fcv) {
		String fcv2 = fcv.toUpperCase();
		if (fcv2.length() > 0) {
			if (fcv2.charAt(0) == 'N') {
				return "";
			}
		}
		return fcv2;
	}

	/**
	 * Shows an empty entry as N; any other entry is returned unchanged, without upper-casing.
	 */
	private static String altVolsqDisplay(String fcv) {
		if (fcv.equals("")) {
			return "N";
		}

		return fcv;
	}

	public static void main(String[] args) {
	}

	/**
	 * Cached Class of this class, filled on first use by either reflective path.
	 */
	static Class filterComponentAltValuesClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error with the original exception as its cause, so
			// callers need not handle a checked exception.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
