/*
 * Opens the Systems view, shows the third tab of the workspace's inner tab pane and takes the
 * showing multi-select list. It clicks row 3 of the target table and waits until the selection
 * starts there. Then it presses Up twice and compares the selected list before and after: the
 * entry at 3 ends at 1, and the entries at 1 and 2 each move down one place.
 */
package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;

import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;

import java.awt.Component;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The column order tab's Up button, pressed twice on a selected column, moves it two places up:
 * the selection follows the column it moved.
 */
public class TCMultiSelectListTest
{
	@Test
	public void upTwiceMovesTheColumnTwoPlacesUp() throws Exception
	{
		Workbench.open(Workbench.spaceNet(), "Systems");
		final TCMultiSelectList[] list = new TCMultiSelectList[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The filter tab is opened first; index 2 of the first tabbed pane found in the
				// workspace is the tab this test works on.
				Workbench.filterTab();
				((JTabbedPane) Workbench.find(Context.getClientFrame().getWorkspaceTabPane(), JTabbedPane.class, null)).setSelectedIndex(2);
				List lists = Workbench.all(Context.getClientFrame(), TCMultiSelectList.class, null);
				// Several lists may exist, so the last one that is showing is used.
				for (int i = 0; i < lists.size(); i++)
					if (((Component) lists.get(i)).isShowing())
						list[0] = (TCMultiSelectList) lists.get(i);
			}
		});
		// The copy keeps the order as it was before the moves.
		final Vector before = new Vector(list[0].getSelectedList());
		final JCTable target = list[0].getSelectedListTable();
		// One click on row 3, column 2; the wait below makes sure the selection is in place before
		// Up is pressed.
		Workbench.clickCell(target, 3, 2, 1);
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return target.getSelectedCells() != null && ((JCCellRange) target.getSelectedCells().iterator().next()).start_row == 3;
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				List buttons = Workbench.all(list[0], AbstractButton.class, null);
				// Buttons are matched by their tooltip; each pass clicks every button with the Up
				// tooltip, so two passes move the selected column from 3 to 2 to 1, with the
				// selection following it.
				for (int press = 0; press < 2; press++)
					for (int i = 0; i < buttons.size(); i++)
						if (ResourceManager.getString("MultiSelectList.Up_Button_ToolTip").equals(((AbstractButton) buttons.get(i)).getToolTipText()))
							((AbstractButton) buttons.get(i)).doClick();
			}
		});
		Vector after = list[0].getSelectedList();
		// Worked example: before as [a, b, c, d] at 0 to 3 becomes [a, d, b, c] after the two
		// moves.
		assertEquals(before.get(3).toString(), after.get(1).toString());
		assertEquals(before.get(1).toString(), after.get(2).toString());
		assertEquals(before.get(2).toString(), after.get(3).toString());
	}
}
