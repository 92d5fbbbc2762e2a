/*
 * Update event for tab selection that carries only its source.
 */
package com.pelmelio.ui.event;

import com.pelmelio.event.UpdateEvent;

public class TabSelectionEvent extends UpdateEvent {
  
  public TabSelectionEvent(Object source) {
    super(source);
  }
  
}
