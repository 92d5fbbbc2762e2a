/*
 * Opens the Logical-Pools card of SFinder, executes it and records the pool utilisation table's
 * visible headers. It then sets GB in the Units box and checks that the same headers appear in the
 * same order, with each (MB) turned into (GB).
 */
package com.pelmelio.ui.table;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.ui.ResourceManager;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A unit picked in the tool bar's Units box shows each space column's card of that unit in the
 * place of the column it replaces.
 */
public class TCTableUnitsStackControllerTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	/**
	 * Joins the labels of visible columns with '|' in column order; hidden columns are skipped, so
	 * only what the user sees is compared.
	 */
	private static String headers(TCTable table)
	{
		StringBuffer shown = new StringBuffer();
		for (int c = 0; c < table.getNumColumns(); c++)
			if (!table.isColumnHidden(c))
				shown.append(table.getDataView().getTableColumnLabel(c)).append('|');
		return shown.toString();
	}

	@Test
	public void aUnitChangeLeavesEveryColumnInItsPlace() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("SFinder", "Logical-Pools");
		SpaceFinderSystem.execute();
		final TCTable pools = SpaceFinderSystem.table("SFinder_Pool-Utilization");
		String before = headers(pools);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				List boxes = Workbench.all(Context.getClientFrame(), JComboBox.class, null);
				// The Units box is recognised as a combo box with exactly six items, and every
				// such box is set to GB.
				for (int i = 0; i < boxes.size(); i++)
					if (((JComboBox) boxes.get(i)).getItemCount() == 6)
						((JComboBox) boxes.get(i)).setSelectedItem(ResourceManager.getString("Preferences.Units.GB"));
			}
		});
		// Any column that moved, vanished or changed in some other way makes the strings differ.
		assertEquals(before.replaceAll("\\(MB\\)", "(GB)"), headers(pools));
	}
}
