/*
 * Listener type for chart view update events, adding nothing to UpdateEventListener.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventListener;

public interface UpdateChartViewEventListener extends UpdateEventListener
{
}
