/*
 * Marker interface, adding no methods, that tags an update event source for tab selection.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventSource;

public interface TabSelectionEventSource extends UpdateEventSource {
  
}
