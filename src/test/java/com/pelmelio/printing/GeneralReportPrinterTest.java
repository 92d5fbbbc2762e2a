/*
 * Builds a 40-row, three-column data source and prints it twice through GeneralReportPrinter, once
 * as HTML and once as PDF. Before each call, a daemon thread is armed to answer the save dialog
 * with the target file. The HTML file is then read as UTF-8 and searched for header and cell text.
 * Text is extracted from every PDF page and searched for volume and pool names.
 */
package com.pelmelio.printing;

import static org.junit.Assert.assertTrue;

import com.klg.jclass.table.data.JCVectorDataSource;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pelmelio.Workbench;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * GeneralReportPrinter lays a printable table out over its page templates and writes it, through
 * the file the save dialog returns, as an HTML file and as a PDF file.
 */
public class GeneralReportPrinterTest
{
	/** Answers the next save dialog with the given file. */
	private static void answerSaveDialog(final File file)
	{
		// Polls every 100 ms, up to 300 times, for a showing JDialog whose first content component
		// is a JFileChooser. It returns after answering the first one it finds.
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 300; i++) {
					Window[] ws = Window.getWindows();
					for (int w = 0; w < ws.length; w++) {
						if (ws[w] instanceof JDialog && ws[w].isShowing()
								&& ((JDialog) ws[w]).getContentPane().getComponent(0) instanceof JFileChooser) {
							final JFileChooser fc = (JFileChooser) ((JDialog) ws[w]).getContentPane().getComponent(0);
							// The chooser is driven on the event thread, because Swing components
							// are changed there.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									fc.setSelectedFile(file);
									fc.approveSelection();
								}
							});
							return;
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}
		};
		// As a daemon, the thread does not keep the JVM alive when no dialog ever appears.
		t.setDaemon(true);
		t.start();
	}

	private static void report(int printType, File file, TCPrintTable table)
	{
		PrintReportOptions options = new PrintReportOptions();
		options.setBodyDescription("Volumes by pool");
		options.setPrintType(printType);
		// The watcher is started before generateReport, so it is already polling when the save
		// dialog opens.
		answerSaveDialog(file);
		new GeneralReportPrinter().generateReport(options,
				Collections.singletonList(new PrintDataNode("Volumes", "Volumes", table)).iterator());
	}

	@Test
	public void writesTheTableRowsAsHtmlAndPdf() throws Exception
	{
		Workbench.start();
		JCVectorDataSource data = new JCVectorDataSource();
		data.setColumnLabels(new String[] { "Volume", "Pool", "Free" });
		data.setNumColumns(3);
		data.setNumRows(40);
		// Row r holds volume VOL(100+r), pool PRIMARY for even r and BACKUP for odd r, and free
		// space r*7. The last row is therefore VOL139 with 39*7 = 273.
		for (int r = 0; r < 40; r++) {
			data.setCell(r, 0, "VOL" + (100 + r));
			data.setCell(r, 1, r % 2 == 0 ? "PRIMARY" : "BACKUP");
			data.setCell(r, 2, String.valueOf(r * 7));
		}
		TCPrintTable table = new TCPrintTable(data);
		File dir = Files.createTempDirectory("report").toFile();

		File html = new File(dir, "volumes.html");
		report(PrintReportOptions.HTML, html, table);
		String page = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		// The surrounding > and < require each value to be an element's whole text, not part of a
		// longer value.
		assertTrue(page.contains(">Volume<") && page.contains(">VOL100<") && page.contains(">VOL139<") && page.contains(">273<"));

		File pdf = new File(dir, "volumes.pdf");
		report(PrintReportOptions.PDF, pdf, table);
		PdfReader reader = new PdfReader(pdf.getPath());
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		StringBuffer text = new StringBuffer();
		// PDF pages are numbered from 1, and the text of all pages is joined because the 40 rows
		// may run onto more than one page.
		for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(extractor.getTextFromPage(p)).append('\n');
		assertTrue(text.toString(), text.indexOf("VOL100") >= 0 && text.indexOf("VOL139") >= 0 && text.indexOf("BACKUP") >= 0);
	}
}
