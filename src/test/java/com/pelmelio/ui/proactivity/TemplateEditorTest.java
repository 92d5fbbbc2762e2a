package com.pelmelio.ui.proactivity;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.ui.branding.BrandFactory;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * A template the editor saves in the user's local template folder is listed by the chooser under
 * its OS type and card folder, and choosing it there loads its text into the editor; one saved on
 * the server (SaveActionScripts, into the stand-in's script list) is listed and opened the same way.
 */
public class TemplateEditorTest
{
	@Test
	public void aTemplateSavedLocallyIsListedAndOpensAgain() throws Exception
	{
		Workbench.start();
		File folder = new File(System.getProperty("user.home"), BrandFactory.getInstance().getProductLaunchName()
				+ "/ProActivity/Templates/linux/" + TemplateChooser.HEADERS);
		folder.mkdirs();
		TemplateEditor editor = new TemplateEditor("", null);
		editor.getEditor().getEditorPane().setText("rm -f <&OBJECT>\n");
		editor.saveTemplate(new TreePath(new Object[] { "Templates", "linux", TemplateChooser.HEADERS, "cleanup" }), false);
		assertEquals("rm -f <&OBJECT>\n", new String(Files.readAllBytes(new File(folder, "cleanup").toPath())));

		editor.getEditor().getEditorPane().setText("");
		final String[] listed = new String[1];
		Workbench.whenShown(TemplateChooser.class, new Workbench.Act()
		{
			public void run(Window chooser)
			{
				JTree tree = (JTree) Workbench.find(chooser, JTree.class, null);
				tree.setSelectionRow(3);
				listed[0] = tree.getSelectionPath().toString();
				Workbench.click(chooser, "OK");
			}
		});
		new TemplateChooser(editor, 3, 1, false);

		assertEquals("[Templates, linux, headers, cleanup]", listed[0]);
		assertEquals("rm -f <&OBJECT>\n", editor.getEditor().getEditorPane().getText());
	}

	@Test
	public void aTemplateSavedOnTheServerIsListedAndOpens() throws Exception
	{
		Workbench.spaceNet();
		final TemplateEditor editor = new TemplateEditor("", null);
		editor.getEditor().getEditorPane().setText("touch <&PATH>\n");
		editor.saveTemplate(new TreePath(new Object[] { "Templates", "linux", TemplateChooser.FILES, "TOUCH" }), true);
		editor.getEditor().getEditorPane().setText("");
		Thread.sleep(1000); // the save is answered before the chooser asks for the list
		Workbench.whenShown(TemplateChooser.class, new Workbench.Act()
		{
			public void run(final Window chooser)
			{
				new Thread()
				{
					public void run()
					{
						final JTree tree = (JTree) Workbench.find(chooser, JTree.class, null);
						try
						{
							Workbench.waitFor(new Workbench.Condition()
							{
								public boolean met()
								{
									return tree.getRowCount() > 5;
								}
							});
							SwingUtilities.invokeAndWait(new Runnable()
							{
								public void run()
								{
									for (int i = 0; i < tree.getRowCount(); i++)
										if (tree.getPathForRow(i).toString().equals("[Templates, linux, files, TOUCH]"))
											tree.setSelectionRow(i);
									Workbench.click(chooser, "OK");
								}
							});
						}
						catch (Exception e)
						{
							chooser.dispose();
						}
					}
				}.start();
			}
		});
		new TemplateChooser(editor, 3, 1, true);
		Workbench.waitFor(new Workbench.Condition()
		{
			public boolean met()
			{
				return "touch <&PATH>\n".equals(editor.getEditor().getEditorPane().getText());
			}
		});
	}
}
