/*
 * UpdateEvent subtype for chart selection that holds only the source object passed in.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEvent;

public class ChartSelectionEvent extends UpdateEvent {

	public ChartSelectionEvent(Object source) {
		super(source);
	}
}
