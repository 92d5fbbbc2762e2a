package com.pelmelio.ui.graph;

import com.pelmelio.ui.table.TCTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Shows the chart that the user clicks in the graph view's list of charts.
 */
public class TCGraphJListMouseListener extends MouseAdapter
{
	private TCGraphViewModel aGraphViewModel;
	private JList graphList;

	/**
	 * The table is the one whose rows the charts draw; picking a chart does not change it.
	 */
	public TCGraphJListMouseListener(TCGraphViewModel aGraphViewModel, JList graphList, TCTable aTCTable)
	{
		this.aGraphViewModel = aGraphViewModel;
		this.graphList = graphList;
	}

	public void mouseClicked(MouseEvent e)
	{
		// The list's selection is read rather than the point clicked, so any click in the list
		// reselects the current entry, whose text must be a chart name.
		Object selected = graphList.getSelectedValue();
		if (selected != null)
		{
			aGraphViewModel.setSelectedChart(selected.toString());
		}
	}
}
