/*
 * Callback through which the address dialog returns its final recipient string.
 */
package com.pelmelio.ui;

public interface ITCEmailSelectionCaller {
	
	void setEmailAddress(String emailAddress);
	
}
