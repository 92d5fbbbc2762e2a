/*
 * Marker interface, adding no methods, that tags an update source for table download progress.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventSource;

public interface TableDownloadProgressSource extends UpdateEventSource {
  
}
