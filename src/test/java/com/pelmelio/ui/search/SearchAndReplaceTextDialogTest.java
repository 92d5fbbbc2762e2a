package com.pelmelio.ui.search;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.ui.texteditor.TCTextEditor;

import java.awt.Window;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The text editor's search and replace dialog replaces, once confirmed, every match of the
 * pattern (after the dialog's own event); with Match Case on, a match differing in case is left.
 */
public class SearchAndReplaceTextDialogTest
{
	@Test
	public void replaceAllReplacesEachMatch() throws Exception
	{
		TCTextEditor editor = new TCTextEditor("rm -f &OBJECT\nls &object &OBJECT\n");
		Workbench.whenShown(SearchAndReplaceTextDialog.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				// The first text field holds the pattern and the second holds the replacement.
				List fields = Workbench.all(w, JTextField.class, null);
				((JTextField) fields.get(0)).setText("&OBJECT");
				Workbench.click(w, SearchAndReplaceTextDialog.MATCH_CASE_TEXT);
				Workbench.click(w, SearchAndReplaceTextDialog.REPLACE_TEXT);
				((JTextField) fields.get(1)).setText("/tmp/x");
				// This is registered before Replace All, since that button brings up the
				// confirmation this handler answers.
				Workbench.whenShown(JOptionPane.class, new Workbench.Act()
				{
					public void run(Window confirm)
					{
						Workbench.click(confirm, "Yes");
					}
				});
				Workbench.click(w, SearchAndReplaceTextDialog.REPLACE_ALL_TEXT);
				Workbench.click(w, "Cancel");
			}
		});
		editor.find(Workbench.start());
		// This empty task runs only after the events the dialog has queued, so the text is final
		// by then.
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
			}
		});

		// The lower-case &object is left alone because Match Case is on.
		assertEquals("rm -f /tmp/x\nls &object /tmp/x\n", editor.getEditorPane().getText());
	}
}
