package com.pelmelio.lang;

/**
 * This marker like interface indicates that a variable can be destroyed (the variable is removed from teh sitmulation) at any point in the script
 *  The destroy method is optional to implement - ultimately all destroy means is the object's reference is set to "null"
 *
 */
public interface Destroyable {

	/**
	 * Method to indicate whether or not an objection implementing class can be "destroyed"
	 * @return boolean indicating whether or not an object should be destroyed
	 */
	boolean destroy();
}
