package com.pelmelio.ui.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pelmelio.Workbench;
import com.pelmelio.ui.filebrowser.test.TestFBDisplayPanel;
import com.pelmelio.ui.filebrowser.test.TestFBEventHandler;
import com.pelmelio.ui.filebrowser.test.TestFBObejctReference;

import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Test;

/**
 * The file browser asks its event handler for a folder's sub-folders when the folder opens, and
 * for its content when it is selected; the content panel shows beside the tree with the folder's
 * address in the address field.
 */
public class FileBrowserTest
{
	@Test
	public void foldersOpenAndShowTheirContent()
	{
		FileBrowser browser = new FileBrowser(new TestFBEventHandler(), new TestFBObejctReference("C:"));
		JTree tree = (JTree) Workbench.find(browser, JTree.class, null);
		// Expanding the root asks the handler for its sub-folders. The root plus three children
		// gives 4 rows, and the last is His.
		tree.expandRow(0);
		assertEquals(4, tree.getRowCount());
		assertEquals("His", tree.getPathForRow(3).getLastPathComponent().toString());

		// Row 1 is the first sub-folder. Selecting it asks the handler for its content.
		tree.setSelectionRow(1);
		TestFBDisplayPanel shown = (TestFBDisplayPanel) Workbench.find(browser, TestFBDisplayPanel.class, null);
		assertNotNull(shown);
		// The address field must show the address that the display panel gives.
		assertEquals(shown.getAddressField(), ((JTextField) Workbench.find(browser, JTextField.class, null)).getText());
	}
}
