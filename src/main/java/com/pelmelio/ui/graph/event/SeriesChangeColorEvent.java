/*
 * UpdateEvent subtype for series colour changes that holds only its source.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEvent;

public class SeriesChangeColorEvent extends UpdateEvent
{
	public SeriesChangeColorEvent(Object source)
	{
		super(source);
	}
}
