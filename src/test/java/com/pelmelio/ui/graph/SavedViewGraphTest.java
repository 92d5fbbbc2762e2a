/*
 * Starts the space-finder system, opens and executes the Logical-Pools view, and waits for a graph
 * on screen. It saves a graph view named PoolGraph and then saves the view itself from the filter
 * tab, answering the name prompt with Pools with graph. Once the tool tree selects the new entry,
 * it is opened from the tree under Logical Pools and executed. The test then waits until the graph
 * on screen has PoolGraph as its current view.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.TCXMLTree;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A view saved (Save on the filter tab) while its graph shows a saved graph view opens again with
 * that graph view.
 */
public class SavedViewGraphTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		// Runs once after every test of the class, leaving the system the test started.
		SpaceFinderSystem.leave();
	}

	/** The graph controller that shows in the workspace, or null. */
	private static TCGraphController graph()
	{
		// The frame can hold several graph controllers; the first one on screen is returned, or
		// null if none is.
		List graphs = Workbench.all(Context.getClientFrame(), TCGraphController.class, null);
		for (int i = 0; i < graphs.size(); i++)
			if (((Component) graphs.get(i)).isShowing())
				return (TCGraphController) graphs.get(i);
		return null;
	}

	@Test
	public void aSavedViewOpensAgainWithItsGraphView() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("SFinder", "Logical-Pools");
		SpaceFinderSystem.execute();
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return graph() != null;
			}
		});
		// Set up before Save is clicked, so the name prompt is filled with the view's title and
		// confirmed.
		Workbench.whenShown(JOptionPane.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				((JTextField) Workbench.find(w, JTextField.class, null)).setText("Pools with graph");
				Workbench.click(w, "OK");
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// the graph editor's View > Save, then the filter tab's Save
				graph().saveGraphView("PoolGraph");
				Workbench.filterTab();
			}
		});
		// Save goes through invokeLater because it raises the name prompt. invokeAndWait would
		// hold this thread while the prompt is up.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				Workbench.click(Context.getClientFrame(), "Save");
			}
		});
		final TCXMLTree tree = Context.getClientFrameInterface().getWorkbenchToolTree();
		// The tree selecting a node named Pools with graph shows that the save is done.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return tree.getSelectionPath() != null && "Pools with graph".equals(tree.getSelectionPath().getLastPathComponent().toString());
			}
		});
		Workbench.open(tree, "Logical Pools");
		Workbench.open(tree, "Pools with graph");
		SpaceFinderSystem.execute();
		// A graph on screen is not enough: its current graph view must also be PoolGraph.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return graph() != null && "PoolGraph".equals(graph().getCurrentGraphView());
			}
		});
	}
}
