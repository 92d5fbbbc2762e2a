/*
 * UpdateEvent subtype for chart view updates that holds only its source.
 */
package com.pelmelio.ui.graph.event;

import com.pelmelio.event.UpdateEvent;

public class UpdateChartViewEvent extends UpdateEvent
{
	public UpdateChartViewEvent(Object source)
	{
		super(source);
	}
}
