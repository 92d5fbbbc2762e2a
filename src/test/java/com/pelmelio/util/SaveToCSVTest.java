/*
 * Builds a two-column JCTable whose second row has a null Free cell, answers the file chooser with
 * a file in a new temporary folder, exports the table and compares the file's bytes with the
 * expected CSV text.
 */
package com.pelmelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.Workbench;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * Exporting a table writes its column labels and rows to the file the user picks, as quoted
 * comma-separated fields with CRLF line ends; an empty cell is written as "".
 */
public class SaveToCSVTest
{
	@Test
	public void exportWritesTheRowsAsCSV() throws Exception
	{
		Workbench.start();
		JCVectorDataSource data = new JCVectorDataSource();
		data.setColumnLabels(new String[] { "Volume", "Free" });
		Vector rows = new Vector();
		rows.add(new Vector(Arrays.asList(new Object[] { "VOL001", new Long(12) })));
		rows.add(new Vector(Arrays.asList(new Object[] { "VOL002", null })));
		// The null in VOL002's row is the empty cell that must come out as "".
		data.setCells(rows);
		data.setNumColumns(2);
		JCTable table = new JCTable();
		table.setDataSource(data);
		final File file = new File(Files.createTempDirectory("export").toFile(), "volumes.csv");
		// Registered before the export so the handler is ready when the chooser opens; it picks
		// the file and approves it as a user would.
		Workbench.whenShown(JFileChooser.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				JFileChooser chooser = (JFileChooser) Workbench.find(w, JFileChooser.class, null);
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});

		assertTrue(SaveToCSV.helpUserSaveTablesToCSV(null, new JCTable[] { table }));
		// One line of labels, one line per row, and a final blank CRLF after the table's last row.
		assertEquals("\"Volume\",\"Free\"\r\n\"VOL001\",\"12\"\r\n\"VOL002\",\"\"\r\n\r\n", new String(Files.readAllBytes(file.toPath())));
	}
}
