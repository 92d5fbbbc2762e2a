/*
 * Marker interface, adding no methods, that tags an update listener for table download progress.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventListener;

public interface TableDownloadProgressListener extends UpdateEventListener {
  
}
