package com.pelmelio.framework.proactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.mgmt.types.OSType;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.spacefinder.SpaceFinderSystem;
import com.pelmelio.spacefinder.dispatch.DFinderDetailDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.proactivity.ActionSelectionDialog;
import com.pelmelio.ui.proactivity.ScriptEditor;
import com.pelmelio.ui.table.TCTable;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * ProActivity on a SpaceFinder system (licensed, so started behind the check): rows of the data
 * sets view, a job control template and an object control card picked in the action selection,
 * the script editor showing the script made for those rows, submitted to the agent with the
 * ProActivity credential entered for the system; the agent's job number comes back.
 */
public class ProActivityMainframeSequenceTest
{
	@AfterClass
	public static void leave() throws Exception
	{
		SpaceFinderSystem.leave();
	}

	@Test
	public void aDataSetActionIsSubmittedToTheAgentWithTheRowsKeywords() throws Exception
	{
		SpaceFinderSystem.start();
		SpaceFinderSystem.open("DFinder", "Detail");
		new Thread(new DFinderDetailDispatcher()).start();
		final TCTable detail = SpaceFinderSystem.table("DFinder_Detail");
		SpaceFinderSystem.rows(detail, 2);

		// the system's ProActivity credential, as its popup menu's item edits it
		Workbench.whenShown(com.pelmelio.security.AgentHostCredentialDlg.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				((JTextField) Workbench.find(w, JTextField.class, null)).setText("sfuser");
				((JPasswordField) Workbench.find(w, JPasswordField.class, null)).setText("sfpass");
				Workbench.click(w, "OK");
			}
		});
		final IModuleSystemDriver driver = ModuleMgr.getCurrentSelectedModuleSystemDriver();
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				JPopupMenu menu = new JPopupMenu();
				driver.appendSystemPopupMenuItem(menu);
				((JMenuItem) Workbench.find(menu, JMenuItem.class, "Edit User Credential for ProActivity...")).doClick();
			}
		});

		Workbench.whenShown(ActionSelectionDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				java.util.List lists = Workbench.all(w, JList.class, null);
				((JList) lists.get(0)).setSelectedValue("DEFAULT", false);
				((JList) lists.get(1)).setSelectedValue("LISTCAT", false);
				Workbench.click(w, "Select");
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				detail.setRowSelection(0, 1);
			}
		});
		// the popup's Launch Action on the first row, as the table hands it to its listeners
		java.awt.Rectangle cell = detail.getCellBounds(0, 0);
		java.awt.Point origin = detail.getCellAreaHandler().getCellOrigin();
		new ProActivitySequenceController(new TCTableActionEvent(detail, ActionEvent.ACTION_PERFORMED, "Launch Action", 0, 0,
				cell.x + origin.x + 3, cell.y + origin.y + 3));

		final Window editor = Workbench.shown(ScriptEditor.class);
		String script = ((JTextComponent) Workbench.find(editor, com.pelmelio.ui.texteditor.TCEditorPane.class, null)).getText();
		for (int row = 0; row < 2; row++)
			assertTrue(script, script.contains("LISTCAT ENTRIES('" + detail.getDataSource().getTableDataItem(row, 0) + "') ALL"));
		assertTrue(script, script.startsWith("//SFJOB    JOB"));

		final String[] message = new String[1];
		Workbench.whenShown(JOptionPane.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				message[0] = String.valueOf(((JOptionPane) Workbench.find(w, JOptionPane.class, null)).getMessage());
				w.dispose();
			}
		});
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				item(editor, "Submit Current").doClick();
			}
		});
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return message[0] != null;
			}
		});
		assertEquals(ResourceManager.getString("ProActivity.Sequence_SubmitAction_Success", OSType.ZOS) + " 1", message[0]);
	}

	/** The menu item with the text in the window's menus. */
	static JMenuItem item(java.awt.Container c, String text)
	{
		java.awt.Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] instanceof JMenuItem && text.equals(((JMenuItem) children[i]).getText()))
				return (JMenuItem) children[i];
			JMenuItem found = children[i] instanceof java.awt.Container ? item((java.awt.Container) children[i], text) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
