/*
 * Marks sources of folder-zoom events, such as FBDisplayPanel, and adds no methods of its own.
 */
package com.pelmelio.ui.filebrowser;

import com.pelmelio.event.UpdateEventSource;

public interface FBFolderZoomEventSource
extends UpdateEventSource
{
		 
}
