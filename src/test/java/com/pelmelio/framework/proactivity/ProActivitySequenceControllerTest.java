package com.pelmelio.framework.proactivity;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.security.AgentHostCredentialDlg;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.dispatch.SNActionRecordDispatcher;
import com.pelmelio.spacenet.dispatch.searches.SNSearchGetDetailDispatcher;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.filebrowser.SNFBEventHandler;
import com.pelmelio.spacenet.ui.filebrowser.SNFBOjectReference;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.filebrowser.FileBrowser;
import com.pelmelio.ui.proactivity.ActionSelectionDialog;
import com.pelmelio.ui.proactivity.ScriptEditor;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.texteditor.TCEditorPane;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * ProActivity on a Distributed system (licensed, so started behind the check): a file picked in
 * the real-time file browser, the agent of its system asked for, the action selection listing the
 * scripts of that agent's platform and object type, the script editor showing the script made for
 * the row; saved (with the agent credential the user is asked for) and submitted, the action comes
 * back twice in the action records, on the file's system.
 */
public class ProActivitySequenceControllerTest
{
	/**
	 * The action record must name fileserv1, the system of the volume opened here.
	 */
	@Test
	public void aFileActionIsSavedAndSubmittedToTheFilesAgentAndListedInTheActionRecords() throws Exception
	{
		// the action records' view (its own records need the licence: behind the check, below)
		SpaceNetSystem.open(new String[] { "Action-Records" });
		SpaceNetSystem.teaser();
		SNFBOjectReference volume = new SNFBOjectReference("fileserv1", "/data", "6", "6", "xfs");
		final FileBrowser browser = new FileBrowser(new SNFBEventHandler(), volume);
		// shown as the zoom tab shows it
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame();
				frame.getContentPane().add(browser);
				frame.setSize(900, 600);
				frame.setVisible(true);
			}
		});
		new SNFBEventHandler().getFolderContent("/data/app", volume, browser);
		// The table shows only once the folder content has come in; validate() lays it out so its
		// width turns positive, and launch needs a laid-out table for its cell bounds.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				browser.validate();
				return Workbench.find(browser, TCTable.class, null) != null && Workbench.find(browser, TCTable.class, null).getWidth() > 0;
			}
		});
		final TCTable files = (TCTable) Workbench.find(browser, TCTable.class, null);
		// A file that is not listed gives -1 here, which launch would then select.
		final int row = SpaceNetSystem.row(files, 0, "orders.db");

		final Window editor = launch(files, row, "LIST");
		// The script is the LIST card filled with the volume's mount point, the folder and the
		// file name.
		assertEquals("#!/bin/sh\nls -l /data/app/orders.db\n", ((TCEditorPane) Workbench.find(editor, TCEditorPane.class, null)).getText());

		// no credential for the agent yet: the user is asked for one
		Workbench.whenShown(AgentHostCredentialDlg.class, new Workbench.Act()
		{
			// The second radio button keeps the credential for the session only, as
			// AgentHostCredentialDlgTest shows.
			public void run(Window w)
			{
				((JTextField) Workbench.find(w, JTextField.class, null)).setText("ops");
				((JPasswordField) Workbench.find(w, JPasswordField.class, null)).setText("s3cret");
				((JRadioButton) Workbench.all(w, JRadioButton.class, null).get(1)).setSelected(true);
				Workbench.click(w, "OK");
			}
		});
		// invokeLater, not invokeAndWait, so this thread is not held while Save's credential
		// dialog is up and can go on waiting.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Save comes before Submit; each leaves its own action record.
				ProActivityMainframeSequenceTest.item(editor, "Save Current").doClick();
				ProActivityMainframeSequenceTest.item(editor, "Submit Current").doClick();
			}
		});

		// The editor closes once the action has been submitted; only then are the records polled.
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return !editor.isDisplayable();
			}
		});
		TCTable actions = null;
		// A TreeSet sorts the states and drops duplicates, so the result reads "[Saved,
		// Submitted]" whatever the row order.
		java.util.Set states = new java.util.TreeSet();
		// At most 20 refreshes 250 ms apart, about 5 s, ending early once both states are seen.
		for (int attempt = 0; attempt < 20 && states.size() < 2; attempt++)
		{
			new SNActionRecordDispatcher().run();
			Thread.sleep(250);
			actions = SpaceNetSystem.table(SNActionRecordDispatcher.ACTION_RECORD, new SpaceNetSystem.Rows()
			{
				public boolean ok(TCTable t)
				{
					// Any table will do, even an empty one; the loop retries until the rows are
					// there.
					return true;
				}
			});
			// Only the latest refresh counts.
			states.clear();
			for (int r = 0; r < actions.getDataSource().getNumRows(); r++)
				if ("DEFAULT and LIST".equals(actions.getDataSource().getTableDataItem(r, 1)))
				{
					states.add(actions.getDataSource().getTableDataItem(r, 2));
					assertEquals("fileserv1", actions.getDataSource().getTableDataItem(r, 4));
				}
		}
		assertEquals("[Saved, Submitted]", states.toString());
	}

	/** A file found by a search: the action's script is made from the row's fil_name and fil_path. */
	@Test
	public void anActionOnASearchResultRowNamesTheFoundFile() throws Exception
	{
		SpaceNetSystem.open(new String[] { "Enterprise", "File-And-Directory-Search" });
		// as a click on a volume of the search's volume summary does: search 1 ("Oracle files") on /data of fileserv1
		SNSearchGetDetailDispatcher detail = new SNSearchGetDetailDispatcher(SNSearchGetDetailDispatcher.SEARCH_DETAIL_TABLE,
				SNTabControl.SEARCH_NAME, "Zoom Volume Result[/data]", false);
		// Both values are sent as long MethodParameter elements, one per pair.
		String[][] parameters = { { "srch_id", "1" }, { "vol_id", "2" } };
		for (int p = 0; p < parameters.length; p++)
		{
			Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("MethodParameter");
			e.setAttribute("name", parameters[p][0]);
			e.setAttribute("type", "long");
			e.setTextContent(parameters[p][1]);
			detail.addFilterCondition(e);
		}
		detail.run();
		final TCTable found = SpaceNetSystem.table(SNSearchGetDetailDispatcher.SEARCH_DETAIL_TABLE, new SpaceNetSystem.Rows()
		{
			public boolean ok(TCTable t)
			{
				// Column 3 holds the file name; the width check is there for the same reason as in
				// the first test.
				return SpaceNetSystem.row(t, 3, "orders.db") >= 0 && t.getWidth() > 0;
			}
		});
		final int row = SpaceNetSystem.row(found, 3, "orders.db");
		final Window editor = launch(found, row, "REMOVE");
		// REMOVE's script takes the path from the row's fil_path and fil_name.
		assertEquals("#!/bin/sh\nrm -f /data/app/orders.db\n", ((TCEditorPane) Workbench.find(editor, TCEditorPane.class, null)).getText());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// Nothing is saved, so the editor is closed here, on the event thread.
				editor.dispose();
			}
		});
	}

	/**
	 * Launch Action on the table's row, as its popup menu hands it to the controller, with the
	 * DEFAULT job card and the object card chosen in the action selection: the script editor.
	 */
	private static Window launch(final TCTable table, final int row, final String objectCard) throws Exception
	{
		// The handler is set up before the controller opens the dialog; the first list holds job
		// cards, the second object cards.
		Workbench.whenShown(ActionSelectionDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				List lists = Workbench.all(w, JList.class, null);
				((JList) lists.get(0)).setSelectedValue("DEFAULT", false);
				((JList) lists.get(1)).setSelectedValue(objectCard, false);
				Workbench.click(w, "Select");
			}
		});
		// One-element array, so the event built inside the Runnable can be read outside it.
		final TCTableActionEvent[] launch = new TCTableActionEvent[1];
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The row is selected first, so the controller acts on it.
				table.setRowSelection(row, row);
				Rectangle cell = table.getCellBounds(row, 0);
				Point origin = table.getCellAreaHandler().getCellOrigin();
				// The point lies 3 pixels inside the cell's top-left corner, shifted by the cell
				// area origin, so it falls on the chosen row.
				launch[0] = new TCTableActionEvent(table, ActionEvent.ACTION_PERFORMED, "Launch Action", 0, 0,
						cell.x + origin.x + 3, cell.y + origin.y + 3);
			}
		});
		// The constructor runs the whole sequence; the editor it ends with is returned once shown.
		new ProActivitySequenceController(launch[0]);
		return Workbench.shown(ScriptEditor.class);
	}
}
