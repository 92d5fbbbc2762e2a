package com.pelmelio.ui.filebrowser;

import com.pelmelio.event.UpdateEvent;

/**
 * Asks the browser to show the contents of another folder; FileBrowser handles it by requesting
 * that folder's content from its event handler.
 */
public class FBFolderZoomEvent extends UpdateEvent{

	/**
	 * Passed on unchanged; FileBrowser normalises separators only when it looks the path up.
	 */
	private String folderPath;

    /**
     * Constructor FBFolderZoomEvent
     * @param source
     * @param folderPath
     */
    public FBFolderZoomEvent(Object source, String folderPath)
    {
        super(source);
        this.folderPath = folderPath;    
	}
    
    /*
     * ----------------------------------------------------------------------------
     * Specific Methods within the FBFolderZoomEvent Class
     * ----------------------------------------------------------------------------
     */
    
    /**
     * 
     * Returns the path name of the folder that is being zoomed into.
     * 
     * @return String -- representing the folder path location of the folder being zoomed into.
     */
    public String getFolderPath()
    {
    	return folderPath;
    }
}
