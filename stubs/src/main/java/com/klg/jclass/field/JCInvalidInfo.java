/*
 * Replacement of a commercial field component, written from the calls this project makes on it.
 */
package com.klg.jclass.field;

import java.awt.Color;

/** What a field does with text its validator refuses. */
public class JCInvalidInfo implements Cloneable {
	/** Keep the text and draw it in the invalid colours. */
	public static final int SHOW_INVALID = 0;
	/** Empty the field. */
	public static final int CLEAR_FIELD = 1;
	/** Put back the last valid value. */
	public static final int RESTORE_PREVIOUS = 2;
	/** Put in the default value of the validator, or the last valid value when it has none. */
	public static final int RESTORE_DEFAULT = 4;

	private boolean beep;
	private int policy;
	private Color invalidForeground, invalidBackground;

	public JCInvalidInfo() {
		this(true, SHOW_INVALID, Color.red, Color.white);
	}

	public JCInvalidInfo(boolean beep, int policy, Color invalidForeground, Color invalidBackground) {
		this.beep = beep;
		this.policy = policy;
		this.invalidForeground = invalidForeground;
		this.invalidBackground = invalidBackground;
	}

	public boolean isBeepOnInvalid() { return beep; }
	public int getInvalidPolicy() { return policy; }
	public void setInvalidPolicy(int policy) { this.policy = policy; }
	public Color getInvalidForeground() { return invalidForeground; }
	public Color getInvalidBackground() { return invalidBackground; }
}
