/*
 * Source type for series colour change events; it declares no members of its own.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventSource;

public interface SeriesChangeColorEventSource extends UpdateEventSource
{
}
