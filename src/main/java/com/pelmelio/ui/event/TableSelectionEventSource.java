/*
 * Marker interface, adding no methods, that tags an update event source for table selection.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventSource;

public interface TableSelectionEventSource extends UpdateEventSource {

}
