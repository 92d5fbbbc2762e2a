/*
 * Marker type that FBDisplayPanel routes to its folder-zoom event helper; FileBrowser implements
 * it.
 */
package com.pelmelio.ui.filebrowser;

import com.pelmelio.event.UpdateEventListener;

public interface FBFolderZoomEventListener
extends UpdateEventListener
{	
}
