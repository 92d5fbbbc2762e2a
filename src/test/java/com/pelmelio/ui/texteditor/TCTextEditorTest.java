package com.pelmelio.ui.texteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.texteditor.view.TCDefaultEditorKit;
import com.pelmelio.ui.texteditor.view.sh.TCShEditorKit;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.Test;

/**
 * The text editor draws a script in the colours of its syntax kit: with the shell kit a comment
 * is green and the shell line red; the plain kit draws everything in the text colour. A file
 * loaded into it, edited and saved back through getLoadedFile holds the edit.
 */
public class TCTextEditorTest
{
	private static int pixels(TCTextEditor editor, String text, Color color)
	{
		editor.setEditorPaneText(text);
		TCEditorPane pane = editor.getEditorPane();
		pane.setSize(400, 60);
		BufferedImage image = new BufferedImage(400, 60, BufferedImage.TYPE_INT_RGB);
		pane.paint(image.getGraphics());
		int count = 0;
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 60; y++)
				if (image.getRGB(x, y) == color.getRGB())
					count++;
		return count;
	}

	@Test
	public void aKitColoursTheSyntax()
	{
		TCTextEditor editor = new TCTextEditor("");
		editor.initEditor(new TCShEditorKit());
		assertTrue(pixels(editor, "ls # list\n", Color.GREEN) > 0);
		assertTrue(pixels(editor, "#!/bin/sh\n", Color.RED) > 0);
		assertEquals(0, pixels(editor, "ls -l\n", Color.GREEN));

		editor.initEditor(new TCDefaultEditorKit());
		assertEquals(0, pixels(editor, "ls # list\n", Color.GREEN));
	}

	@Test
	public void aLoadedFileSavesTheEditBack() throws Exception
	{
		File file = File.createTempFile("editor", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "first line\n".getBytes(StandardCharsets.UTF_8));
		TCTextEditor editor = new TCTextEditor();
		editor.loadFile(file.getPath());
		Document document = editor.getEditorPane().getDocument();
		document.insertString(document.getLength(), "added line\n", null);
		editor.saveFile(editor.getLoadedFile());
		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("first line") && saved.contains("added line"));
		ServiceMgr.putService(ServiceMgr.LOG_SERVICE, new LogService(null, "Off"));
		try {
			editor.loadFile(new File(file.getPath() + ".missing"));
			fail("a missing file loaded");
		} catch (FileNotFoundException expected) {
		}
	}
}
