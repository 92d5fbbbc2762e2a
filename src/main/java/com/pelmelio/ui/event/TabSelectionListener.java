/*
 * Marker interface, adding no methods, that tags an update event listener for tab selection.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEventListener;

public interface TabSelectionListener extends UpdateEventListener {
  
}
