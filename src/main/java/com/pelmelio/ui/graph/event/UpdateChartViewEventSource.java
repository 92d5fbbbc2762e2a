/*
 * Source type for chart view update events; it declares no members of its own.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventSource;

public interface UpdateChartViewEventSource extends UpdateEventSource
{
}
