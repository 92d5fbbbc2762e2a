package com.pelmelio.lang;

/**
 * This class defines modelts a file.  However, it only contains a string name of the file instead of having a structure 
 * containing records of data.
 *
 */
public class TCFile {
	
	/**
	 * Package-private and never checked for null. toString then returns null.
	 */
	String name;

	/**
	 * 
	 * @param aName - file name
	 */
	public TCFile(String aName) {
		super();
		name = aName;
	}
	
	/**
	 * Method to return the file name string
	 */
	public String toString() {
		return name;
	}

}
