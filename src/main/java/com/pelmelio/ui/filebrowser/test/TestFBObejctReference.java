/*
 * A browser object reference whose name is the string given to the constructor and whose ID is
 * always null.
 */
package com.pelmelio.ui.filebrowser.test;

import com.pelmelio.ui.filebrowser.FBObjectReference;

public class TestFBObejctReference extends FBObjectReference {

	private String volume = "" ;
	
	/**
	 * Constructor for TestFBObejctReference.
	 */
	public TestFBObejctReference(String string) {
		super();
		volume = string ;
	}
	public String getObjectName() {
		return volume;
	}
	
	public String getObjectID() {
		return null;
	}
}
