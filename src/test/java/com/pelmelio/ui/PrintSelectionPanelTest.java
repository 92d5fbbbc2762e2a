/*
 * Builds the Print tab once for the class with two printable nodes, of which only the first is put
 * in the target list, and prints it three ways. The PDF test answers the save dialog with a
 * temporary file and reads its text back. The screen test registers a PostScript stream printer as
 * the only print service, prints from the preview and counts the pages written. The licence test
 * presses Print for HTML output, closes the licence teaser and checks that no preview or save
 * dialog appeared.
 */
package com.pelmelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.pelmelio.Workbench;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.printing.PrintReportOptions;
import com.pelmelio.printing.TcPrintPreviewer;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.sfinder.SfinderPoolUtilizationRmi;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.Window;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.attribute.AttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Print tab: the items moved to its target list are laid out in a report, written to a PDF
 * file or previewed on screen, and from the preview printed through a printer job (here a
 * PostScript stream printer). Printing itself stays behind the PRINTING licence.
 */
public class PrintSelectionPanelTest
{
	/**
	 * Set once by showPrintTab and read by every test, both on the event thread and on the test
	 * thread.
	 */
	private static PrintSelectionPanel panel;
	/**
	 * The only node put in the target list; the other node added is left out, so its row must not
	 * reach any report.
	 */
	private static PrintDataNode pools;

	/**
	 * Builds one row per name: the name, a fixed type and the row index, then 18 numbers and a
	 * float. For names[i] the first six numbers are 1000*i and the other twelve 500*i, so POOLB at
	 * index 1 gets six 1000.0 and twelve 500.0, while POOLA at index 0 gets all zeros.
	 */
	private static TCTable table(String[] names)
	{
		// Starts from the empty table whose columns the metadata defines for the detail request,
		// so each row built below must match that column layout.
		TCTable t = TCTableFromMetadataFactory.createEmptyTCTable(SfinderPoolUtilizationRmi.DETAIL);
		Vector rows = new Vector();
		for (int i = 0; i < names.length; i++)
		{
			Vector row = new Vector(Arrays.asList(new Object[] { names[i], "3390", Long.valueOf(i) }));
			// capacity, allocated and free are each a stack of six unit cards
			for (int j = 0; j < 18; j++)
				row.add(Double.valueOf((j < 6 ? 1000 : 500) * i));
			row.add(Float.valueOf(50));
			rows.add(row);
		}
		((TCVectorDataSource) t.getDataSource()).addRows(rows);
		return t;
	}

	@BeforeClass
	public static void showPrintTab() throws Exception
	{
		Workbench.start();
		// the modules' tables, which a test making a new MetadataService (its tables are static) wipes
		ModuleMgr.getInstance().loadXMLMetadata();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The new panel is not kept; the test reaches the selection panel afterwards as an
				// ancestor of the print service's multi-list panel.
				new TCPrintPanel("Print");
				PrintService service = (PrintService) ServiceMgr.getService("com.pelmelio.service.PrintService");
				panel = (PrintSelectionPanel) SwingUtilities.getAncestorOfClass(PrintSelectionPanel.class, service.getMultiListPanel());
				pools = new PrintDataNode("Logical Pools", "Logical Pools", table(new String[] { "POOLA", "POOLB", "POOLC" }));
				service.addPrintableNode(pools);
				service.addPrintableNode(new PrintDataNode("Other Pools", "Other Pools", table(new String[] { "OTHERX" })));
				// Only pools is set as the default target and then synced into the view, which
				// keeps OTHERX out of every report.
				panel.getMultiSelectListWidget().setDefaultSelectedList(new Vector(Arrays.asList(new Object[] { pools })));
				panel.getMultiSelectListWidget().syncDefaultSelectedListToView();
				((JTextField) Workbench.find(panel, JTextField.class, null)).setText("Pools of the test system");
			}
		});
	}

	/** Chooses the output and page layout, then prints as the Print button does once the licence allows it. */
	private static void print(final int output, final String layout) throws Exception
	{
		// previewButtonHandler is private, so it is reached by reflection; setAccessible must come
		// before invoke or invoke throws IllegalAccessException.
		final Method handler = PrintSelectionPanel.class.getDeclaredMethod("previewButtonHandler");
		handler.setAccessible(true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) Workbench.find(panel, JComboBox.class, null)).setSelectedIndex(output);
				((AbstractButton) Workbench.find(panel, AbstractButton.class, layout)).setSelected(true);
				try {
					// Reflection wraps any failure of the handler; rethrowing it unchecked lets
					// invokeAndWait report it to the test thread as an InvocationTargetException.
					handler.invoke(panel);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Test
	public void theSelectedTableIsPrintedToAPdfFile() throws Exception
	{
		final File pdf = new File(Files.createTempDirectory("print").toFile(), "pools.pdf");
		// Registered before print, because the handler opens the chooser during the event call;
		// the act sets the temporary file and approves it.
		Workbench.whenShown(JFileChooser.class, new Workbench.Act() {
			public void run(Window w) {
				JFileChooser chooser = (JFileChooser) Workbench.find(w, JFileChooser.class, null);
				chooser.setSelectedFile(pdf);
				chooser.approveSelection();
			}
		});
		print(PrintReportOptions.PDF, "Portrait");
		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuffer text = new StringBuffer();
		// PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
		for (int p = 1; p <= reader.getNumberOfPages(); p++)
			text.append(new PdfTextExtractor(reader).getTextFromPage(p));
		assertTrue(text.toString(), text.indexOf("Pools of the test system") >= 0 && text.indexOf("Logical Pools") >= 0
				&& text.indexOf("POOLA") >= 0 && text.indexOf("POOLC") >= 0);
		// The unselected node's row must not appear anywhere in the report.
		assertEquals(-1, text.indexOf("OTHERX"));
	}

	@Test
	public void thePreviewOnScreenPrintsItsPagesThroughAPrinterJob() throws Exception
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final StreamPrintService printer = PrinterJob.lookupStreamPrintServices("application/postscript")[0].getPrintService(out);
		// A lookup offering only this service makes it both the default and the only printer
		// listed in the print dialog.
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup() {
			public javax.print.PrintService getDefaultPrintService() { return printer; }
			public javax.print.PrintService[] getPrintServices() { return new javax.print.PrintService[] { printer }; }
			public javax.print.PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return getPrintServices(); }
			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) { return new MultiDocPrintService[0]; }
		});
		print(PrintReportOptions.SCREEN, "Landscape");
		final Window preview = Workbench.shown(TcPrintPreviewer.class);
		// The preview's first label reads "Page 1 of N"; N is kept to compare with the pages
		// written to the stream.
		String pages = ((JLabel) Workbench.find(preview, JLabel.class, null)).getText().trim();
		assertTrue(pages, pages.startsWith("Page 1 of "));
		// invokeLater, because pressing Print opens the print service dialog, which would block an
		// invokeAndWait; the dialog is found by polling instead.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Workbench.click(preview, "Print");
			}
		});
		final Window dialog = dialog("sun.print.ServiceDialog");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Every combo box in the dialog is set to the registered printer's name, so the
				// job goes to out whichever box holds the printer choice.
				for (Object box : Workbench.all(dialog, JComboBox.class, null))
					((JComboBox) box).setSelectedItem(printer.getName());
				Workbench.click(dialog, "Print");
			}
		});
		// Waits up to 100 tries of 50 ms, five seconds, for the preview to close before the stream
		// is read.
		for (int i = 0; i < 100 && preview.isShowing(); i++)
			Thread.sleep(50);
		// ISO-8859-1 maps each byte to one char, so the stream converts to text whatever bytes it
		// holds.
		String postScript = out.toString("ISO-8859-1");
		// Each page starts with a %%Page: comment, so the split yields one more piece than there
		// are pages: for "Page 1 of 3" it must give 4 pieces.
		assertEquals(Integer.parseInt(pages.substring("Page 1 of ".length())), postScript.split("%%Page:").length - 1);
	}

	/** The showing window of that class, once it shows. */
	private static Window dialog(String type) throws InterruptedException
	{
		// Polls up to 200 times with a 50 ms sleep after each pass, about ten seconds; the class
		// is matched by name because the JDK's dialog class is internal.
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getClass().getName().equals(type))
					return w;
		throw new AssertionError(type + " not shown");
	}

	/** The preview windows and save dialogs showing. */
	private static int printWindows()
	{
		int n = 0;
		// Counts previews and any window holding a file chooser, so the licence test can compare
		// the count before and after the click.
		for (Window w : Window.getWindows())
			if (w.isShowing() && (w instanceof TcPrintPreviewer || Workbench.find(w, JFileChooser.class, null) != null)) n++;
		return n;
	}

	/**
	 * The Print button prints nothing without the licence (the teaser a selected system's module
	 * shows is closed); files take no page orientation.
	 */
	@Test(timeout = 30000)
	public void printingStaysLicensedAndFileOutputHasNoOrientation() throws Exception
	{
		// Counted first, because windows from earlier tests may still be showing.
		int before = printWindows();
		// invokeLater, because the click may open a modal teaser that would block an
		// invokeAndWait.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				((JComboBox) Workbench.find(panel, JComboBox.class, null)).setSelectedIndex(PrintReportOptions.HTML);
				((AbstractButton) Workbench.find(panel, AbstractButton.class, "Print...")).doClick();
			}
		});
		// Queued after the click on the event thread, this finds the teaser by its licence info
		// button text and disposes it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				String teaser = ResourceManager.getString("License.Restriction.Dialog_Button.View_License_Info");
				for (Window w : Window.getWindows())
					if (w.isShowing() && Workbench.find(w, AbstractButton.class, teaser) != null) w.dispose();
			}
		});
		// A pause for any window that the click might open late, before the count is compared.
		Thread.sleep(500);
		assertEquals(before, printWindows());
		AbstractButton portrait = (AbstractButton) Workbench.find(panel, AbstractButton.class, "Portrait");
		AbstractButton landscape = (AbstractButton) Workbench.find(panel, AbstractButton.class, "Landscape");
		// With HTML output both orientation buttons are disabled and Portrait stays selected.
		assertTrue(portrait.isSelected() && !portrait.isEnabled() && !landscape.isEnabled());
		// Switching the output to the printer must enable both orientation buttons again.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JComboBox) Workbench.find(panel, JComboBox.class, null)).setSelectedIndex(PrintReportOptions.PRINTER);
			}
		});
		assertTrue(portrait.isEnabled() && landscape.isEnabled());
	}
}
