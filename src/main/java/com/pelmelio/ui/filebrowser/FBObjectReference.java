package com.pelmelio.ui.filebrowser;

/**
 * The implementing class of this abstract class must define a reference to an object.
 * This can be a normal object, unique id, etc. 
 */
public abstract class FBObjectReference
{
	
	/**
	 * 
	 * @return String the name of the object referenced.
	 */
	public abstract String getObjectName();
	
	/**
	 * 
	 * @return String the internal ID of the object referenced.
	 */
	public abstract String getObjectID();
}
