package com.pelmelio.spacenet.dispatch.searches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.spacenet.ui.SNSearchQueryDialog;
import com.pelmelio.ui.table.TCTable;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A search saved and executed from the search dialog is created on the server (SetRecords with
 * its name and criteria), runs (ExecSearch) and its row in the search tab turns to completed with
 * the number of files found; closing the tab stops the poller that follows the running searches.
 */
public class SNSearchDispatchersTest {

	@Test
	public void aSavedAndExecutedSearchRunsToCompletion() throws Exception {
		SpaceNetSystem.open(new String[] { "Enterprise", "File-And-Directory-Search" });
		final Element criteria = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Condition");
		Element predicate = criteria.getOwnerDocument().createElement("Predicate");
		predicate.setAttribute("valueNameSpace", "files");
		predicate.setAttribute("valueName", "fil_size_byt");
		predicate.setAttribute("operator", "greaterThan");
		predicate.setAttribute("operand1", "5000000000");
		criteria.appendChild(predicate);

		Thread dialog = new Thread() {
			public void run() { new SNSearchQueryDialog("Files over 5 GB", null, criteria, null); }
		};
		dialog.start();
		final JDialog shown = SpaceNetSystem.dialog("Edited Search");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { Workbench.click(shown, "Save And Execute"); }
		});
		dialog.join(10000);

		TCTable table = SpaceNetSystem.table("SpaceNet_Enterprise_Search-Result", new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) {
				int row = SpaceNetSystem.row(t, 2, "Files over 5 GB");
				return row >= 0 && SNSearchPanel.STATUS_COMPLETED.equals(t.getDataSource().getTableDataItem(row, 3));
			}
		});
		assertEquals(new Long(3), table.getDataSource().getTableDataItem(SpaceNetSystem.row(table, 2, "Files over 5 GB"), 5));

		// The results started the tab's poller; closing the tab stops it.
		assertTrue(pollers() > 0);
		((SNSearchPanel) SwingUtilities.getAncestorOfClass(SNSearchPanel.class, table)).destroy();
		Workbench.waitFor(() -> pollers() == 0);
	}

	private static int pollers() {
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().endsWith("SNSearchPanel$UpdateSearchThread"))
				count++;
		return count;
	}
}
