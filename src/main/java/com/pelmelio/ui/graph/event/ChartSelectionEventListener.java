/*
 * Listener type for chart selection events, adding nothing to UpdateEventListener.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventListener;

public interface ChartSelectionEventListener extends UpdateEventListener
{
}
