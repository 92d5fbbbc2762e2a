package com.pelmelio.ui.filebrowser;

/**
 * This abstract class registered with the FileBrowser class and implemented by 
 * extending functions defines the methods needed to populate entries and subentries
 * of the file browser.
 */

public abstract class FBEventHandler
{
	/**
	 * Requests the content of a folder so that it can be displayed by the file browser.
	 * 
	 * @param folderPath folder path involved in the event
	 * @param reference reference to the object being browsed
	 * @param fileBrowser the FileBrowser class to update with the content of the folder.
	 */
	public abstract void getFolderContent(String folderPath, Object reference, FileBrowser fileBrowser);
	
	/**
	 * Updates the tree structure of the file browser with the subfolders found in the folderPath. 
	 * @param folderPath - the path of the parent folder for populating its subentries.
	 * @param reference - reference to the object being browsed.
	 * @param fileBrowser - the fileBrowser to update with the subentries of the folder.
	 */
	public abstract void getFolderSubElements(String folderPath, Object reference, FileBrowser fileBrowser);
	
}
