/*
 * Runs the Systems view and waits for its 4 rows. It arranges that the Find dialog, once shown,
 * gets the pattern lab* in glob mode, runs Find First and hides. The test clears the table
 * selection, clicks every showing button whose tooltip is Find, and waits until cells are selected
 * and the dialog is gone. The first selected cell must hold labnas4.
 */
package com.pelmelio.ui.find;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Find in a view's table selects the first cell that matches the pattern, here one with
 * wildcards.
 */
public class FindDialogTest
{
	@Test
	public void findSelectsTheMatchingCell() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		final JCTable systems = Workbench.table(Context.getClientFrame());
		Workbench.whenShown(FindDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				((JTextField) Workbench.find(w, JTextField.class, null)).setText("lab*");
				Workbench.click(w, FindDialog.FIND_MODE_GLOB_TEXT);
				Workbench.click(w, FindDialog.FIND_FIRST_TEXT);
				// Hidden rather than disposed. The wait below only needs the dialog to be no
				// longer showing.
				w.setVisible(false);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Cleared so that a selection left from before cannot satisfy the wait below.
				systems.clearSelection();
				List buttons = Workbench.all(Context.getClientFrame(), AbstractButton.class, null);
				// Only buttons on screen count, since other panels in the frame can hold a button
				// with the same tooltip.
				for (int i = 0; i < buttons.size(); i++)
					if (((AbstractButton) buttons.get(i)).isShowing() && "Find".equals(((AbstractButton) buttons.get(i)).getToolTipText()))
						((AbstractButton) buttons.get(i)).doClick();
			}
		});
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return systems.getSelectedCells() != null && Workbench.showing(FindDialog.class) == null;
			}
		});
		// Only the top-left cell of the first selected range is checked.
		JCCellRange found = (JCCellRange) systems.getSelectedCells().iterator().next();
		assertEquals("labnas4", String.valueOf(systems.getDataView().getTableDataItem(found.start_row, found.start_column)));
	}
}
