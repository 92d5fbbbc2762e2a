package com.pelmelio.ui.tab;

import static org.junit.Assert.assertTrue;

import com.klg.jclass.table.JCTable;
import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCMultiSelectList;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A column moved out of the column order tab's selected list is hidden in the view when applied.
 */
public class TCColumnOrderConfigPanelTest
{
	@Test
	public void aColumnTakenOutOfTheOrderLeavesTheView() throws Exception
	{
		Workbench.execute("Systems");
		Workbench.rows("4");
		final JCTable view = Workbench.table(Context.getClientFrame());
		assertTrue(!view.isColumnHidden(Workbench.column(view, "Domain")));
		final TCMultiSelectList[] lists = new TCMultiSelectList[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Workbench.filterTab();
				((JTabbedPane) Workbench.find(Context.getClientFrame().getWorkspaceTabPane(), JTabbedPane.class, null)).setSelectedIndex(2);
				java.util.List all = Workbench.all(Context.getClientFrame(), TCMultiSelectList.class, null);
				for (int i = 0; i < all.size(); i++)
					if (((Component) all.get(i)).isShowing())
						lists[0] = (TCMultiSelectList) all.get(i);
			}
		});
		JCTable columns = lists[0].getSelectedListTable();
		int domain = -1, label = -1;
		for (int r = 0; r < columns.getNumRows(); r++)
			for (int c = 0; c < columns.getNumColumns(); c++)
				if ("Domain".equals(String.valueOf(columns.getDataView().getTableDataItem(r, c))))
				{
					domain = r;
					label = c;
				}
		Workbench.clickCell(columns, domain, label, 1);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				java.util.List buttons = Workbench.all(lists[0], AbstractButton.class, null);
				for (int i = 0; i < buttons.size(); i++)
					if (ResourceManager.getString("MultiSelectList.Left_Button_ToolTip").equals(((AbstractButton) buttons.get(i)).getToolTipText()))
						((AbstractButton) buttons.get(i)).doClick();
				Workbench.click(Context.getClientFrame(), "Apply");
			}
		});
		assertTrue(view.isColumnHidden(Workbench.column(view, "Domain")));
		// every column back, as the other tests of the view expect
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Workbench.filterTab();
				((JTabbedPane) Workbench.find(Context.getClientFrame().getWorkspaceTabPane(), JTabbedPane.class, null)).setSelectedIndex(2);
				java.util.List buttons = Workbench.all(lists[0], AbstractButton.class, null);
				for (int i = 0; i < buttons.size(); i++)
					if (ResourceManager.getString("MultiSelectList.Right_All_Button_ToolTip").equals(((AbstractButton) buttons.get(i)).getToolTipText()))
						((AbstractButton) buttons.get(i)).doClick();
				Workbench.click(Context.getClientFrame(), "Apply");
			}
		});
		assertTrue(!view.isColumnHidden(Workbench.column(view, "Domain")));
	}
}
