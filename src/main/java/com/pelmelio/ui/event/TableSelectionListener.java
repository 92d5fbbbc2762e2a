/*
 * Marker interface, adding no methods, that tags an update listener for table selection.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventListener;

public interface TableSelectionListener extends UpdateEventListener {

}
