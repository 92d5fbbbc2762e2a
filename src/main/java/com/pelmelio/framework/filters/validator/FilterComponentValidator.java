/*
 * Validates a string entered for a filter field. dispatch finds, by name, a private static method
 * whose name starts with is and compares the Integer it returns to SUCCESS. The table is built
 * once from the declared methods on the first call. An unknown name, or a reflective failure that
 * is only logged, counts as valid. The validation methods show the user a modal dialog over the
 * client frame themselves before returning FAILED, so dispatch only turns the code into a boolean.
 */
package com.pelmelio.framework.filters.validator;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JOptionPane;

public class FilterComponentValidator {
	/**
	 * Both messages are looked up once, when the class is loaded.
	 */
	private static final String ERROR_TEXT = ResourceManager.getString("Error");

	private static final String BAD_NUMBER_FORMAT = ResourceManager
			.getString("FilterTab.Message.Invalid.Bad_Number_Format");

	private static HashMap dispatchTable = new HashMap();

	private static boolean isInitialized = false;

	/**
	 * Compared with equals in dispatch, so any Integer 0 counts as success.
	 */
	private static final Integer SUCCESS = new Integer(0);

	private static final Integer FAILED = new Integer(1);

	private static final String SIGNATURE = "is";

	private static final String BAD_MULTIVOLUME_FORMAT = ResourceManager
			.getString("FilterTab.Message.Invalid.Bad_MultiVolume_Format");

	/**
	 * A value that is set in a VOLSQR JComponent must be validated.
	 * 
	 * @param methodID
	 *            A String containing the validation method to use.
	 * @param fcv
	 *            The value to be validated.
	 * @return false if the validation method reports a failure, true
	 *         otherwise.
	 */
	public static boolean dispatch(String methodID, String fcv) {
		boolean retValue = true;
		initDispatchTable();

		if (dispatchTable.containsKey(methodID)) {
			Method method = (Method) dispatchTable.get(methodID);

			Object[] arglist = new Object[1];
			// new String on a null fcv throws NullPointerException here, outside the try.
			arglist[0] = new String(fcv);

			try {
				Integer intRetValue = (Integer) method.invoke(
						filterComponentValidatorClass == null ? filterComponentValidatorClass = loadClass("com.pelmelio.framework.filters.validator.FilterComponentValidator")
								: filterComponentValidatorClass, arglist);

				// Any result other than 0, such as FAILED, makes the value invalid.
				if (!intRetValue.equals(SUCCESS)) {
					retValue = false;
				}
			} catch (IllegalArgumentException e) {
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			} catch (IllegalAccessException e) {
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			} catch (InvocationTargetException e) {
				// An exception thrown inside the validator arrives wrapped here. It is logged and
				// the value still counts as valid.
				LogService log = (LogService) ServiceMgr
						.getService("com.pelmelio.service.LogService");
				log.logMessage(e);
			}
		}
		return retValue;
	}

	/**
	 * Init the dispatch table with the correct sub-validation for each field.
	 */
	private static void initDispatchTable() {
		if (!isInitialized) {
			Method[] methods = (filterComponentValidatorClass == null ? filterComponentValidatorClass = loadClass("com.pelmelio.framework.filters.validator.FilterComponentValidator")
					: filterComponentValidatorClass).getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				// Matches by prefix only, so helpers such as isValidVolsqChar are registered too.
				if (methods[i].getName().startsWith(SIGNATURE)) {
					dispatchTable.put(methods[i].getName(), methods[i]);
				}
			}
			isInitialized = true;
		}
	}

	/**
	 * Validates the string passed VOLSQR.
	 * 
	 * @param fcv
	 */
	private static Integer isVolsqValid(String fcv) {
		// An empty entry passes without a dialog.
		if (fcv.equals("")) {
			return SUCCESS;
		}

		// Accepted forms are a single Y or N in any case, or three characters starting with Y
		// whose other two are digits or '>'. Traced: y12 becomes Y12 and passes; n01 is three long
		// but starts with N, so it fails; Y>1 passes.
		String fcv2 = fcv.toUpperCase();
		if (fcv2.length() == 1) {
			if (fcv2.charAt(0) == 'Y' || fcv2.charAt(0) == 'N') {
				return SUCCESS;
			}
			// Each failing path shows the dialog once and then returns FAILED.
			showVolsqErrorMsg();
			return FAILED;
		} else if (fcv2.length() == 3) {
			if (fcv2.charAt(0) == 'Y') {
				if (isValidVolsqChar(fcv2.charAt(1))
						&& isValidVolsqChar(fcv2.charAt(2))) {
					return SUCCESS;
				}
				showVolsqErrorMsg();
				return FAILED;
			}
			showVolsqErrorMsg();
			return FAILED;
		}
		showVolsqErrorMsg();
		return FAILED;
	}

	private static boolean isValidVolsqChar(char c) {
		if (c == '>') {
			return true;
		}

		try {
			// Accepts any single character that Long.parseLong reads as a decimal digit; a lone
			// sign such as '-' fails.
			Long.parseLong(new Character(c).toString());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static void showVolsqErrorMsg() {
		// showMessageDialog is modal, so the validator returns only after the user closes it.
		JOptionPane.showMessageDialog(Context.getInstance().getClientFrame(),
				BAD_MULTIVOLUME_FORMAT, ERROR_TEXT,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Any value Long.parseLong accepts passes, for example -12. Empty, 1.5 or a value beyond the
	 * long range fail after the number-format dialog.
	 */
	private static Integer isValidFilterNumber(String fcv) {
		try {
			Long.parseLong(fcv);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(Context.getInstance()
					.getClientFrame(), BAD_NUMBER_FORMAT, ERROR_TEXT,
					JOptionPane.INFORMATION_MESSAGE);
			return FAILED;
		}

		return SUCCESS;
	}

	public static void main(String[] args) {
		// Of these four samples only n01 fails, and it shows the dialog; the other three pass.
		dispatch("isVolsqValid", "Y01");
		dispatch("isVolsqValid", "y12");
		dispatch("isVolsqValid", "n01");
		dispatch("isVolsqValid", "y>1");
	}

	static Class filterComponentValidatorClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an Error carrying the original exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
