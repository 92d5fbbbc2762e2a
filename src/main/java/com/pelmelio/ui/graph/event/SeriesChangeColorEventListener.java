/*
 * Listener type for series colour change events, adding nothing to UpdateEventListener.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEventListener;

public interface SeriesChangeColorEventListener extends UpdateEventListener
{
}
