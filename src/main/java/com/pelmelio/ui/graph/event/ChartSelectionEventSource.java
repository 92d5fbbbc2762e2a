/*
 * Source type for chart selection events; it declares no members of its own.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventSource;

public interface ChartSelectionEventSource extends UpdateEventSource
{
}
