/*
 * Packs a one-table metadata collection into a temporary jar and loads it. It fills a three-row
 * data source for Volumes with a name, Free and Used; VOL2's Used is n/a. A bar chart of all rows
 * over columns 1 and 2 must give two series, Free first, and five value labels. Its y range must
 * span 0 to 300. In a 600 by 300 snapshot, the red and blue pixel counts must come near the ratio
 * of the Free and Used totals. A clone must keep both series.
 */
package com.pelmelio.ui.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.pelmelio.Workbench;
import com.pelmelio.printing.PrintableChart;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCTableViewDescription;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * A TCChart charts the selected columns of a table's selected rows through TCMultiColumnDataModel:
 * one series per column, named by its label, one bar per row; a cell that is not a number is a
 * hole and is not drawn.
 */
public class TCChartTest
{
	/**
	 * Counts pixels of colour c. The mask 0xffffff drops alpha, so only red, green and blue are
	 * compared.
	 */
	private static int count(BufferedImage img, Color c)
	{
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) n++;
		return n;
	}

	@Test
	public void aBarChartDrawsEachColumnOfTheSelectedRows() throws Exception
	{
		Workbench.start();
		// The collection lists volumes.xml, which defines the volser column and the Volumes table
		// named as internal name below.
		File jarFile = new File(Files.createTempDirectory("module").toFile(), "module.jar");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		jar.putNextEntry(new ZipEntry("meta/collection.xml"));
		jar.write("<Metadata><File value=\"meta/volumes.xml\"/></Metadata>".getBytes("UTF-8"));
		jar.putNextEntry(new ZipEntry("meta/volumes.xml"));
		jar.write(("<Metadata><Column dataBaseName=\"volser\" displayName=\"Volume\" dataType=\"String\"/>"
				+ "<Table name=\"Volumes\" displayName=\"Volumes\" elementPath=\"Volume\" primaryKey=\"volser\">"
				+ "<TableColumn dbName=\"volser\"/></Table></Metadata>").getBytes("UTF-8"));
		jar.close();
		((MetadataService) ServiceMgr.getService(ServiceMgr.METADATA_SERVICE))
				.loadMetadataFileCollection("meta/collection.xml", jarFile.getPath());

		// Three database names with display labels. Of these, only volser has a column in the
		// loaded metadata.
		TCTableDataModelDescription description = new TCTableDataModelDescription(
				new String[] { "volser", "free", "used" }, new String[] { "Volume", "Free", "Used" });
		description.setTableInternalName("Volumes");
		TCVectorDataSource data = new TCVectorDataSource(description);
		data.setColumnLabels(new String[] { "Volume", "Free", "Used" });
		data.setNumColumns(3);
		data.setNumRows(3);
		// Every cell is a string. n/a is not a number, so it is the one hole: 6 cells minus 1
		// gives the 5 labels.
		String[][] rows = { { "VOL1", "120", "80" }, { "VOL2", "300", "n/a" }, { "VOL3", "40", "160" } };
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 3; c++)
				data.setCell(r, c, rows[r][c]);
		TCTable table = new TCTable(new TCTableViewDescription(description));
		table.setDataSource(data);

		// Rows {0, 1, 2} and columns {1, 2} are charted, which gives the 2 series of 3 points
		// checked below.
		TCChart chart = new TCChart(table, "Volumes", new int[] { 0, 1, 2 }, new int[] { 1, 2 }, 0, "Space",
				TCChart.COMMON_DATA_MODEL);
		chart.setChartType(TCChart.BAR_CHART);
		PrintableChart printable = chart.createChart();

		List series = printable.getDataView(0).getSeries();
		assertEquals(2, series.size());
		assertEquals("Free", ((ChartDataViewSeries) series.get(0)).getName());
		((ChartDataViewSeries) series.get(0)).getStyle().setFillColor(Color.red);
		((ChartDataViewSeries) series.get(1)).getStyle().setFillColor(Color.blue);
		// five values and one hole: the hole gets no value label
		assertEquals(5, printable.getChartLabelManager().getChartLabels().size());
		// 300 is VOL2's Free, the largest value.
		assertTrue(chart.getYMax() >= 300 && chart.getYMin() <= 0);

		// Sized before the snapshot so the bars are drawn into a known 600 by 300 area.
		printable.setSize(600, 300);
		BufferedImage image = (BufferedImage) printable.snapshot();
		// The fill colours set above make red pixels Free bars and blue pixels Used bars. Free
		// totals 460 and Used 240, a ratio of about 1.92, allowed within 0.2.
		int red = count(image, Color.red), blue = count(image, Color.blue);
		assertTrue(red > 0 && blue > 0);
		// Free bars 120+300+40, Used bars 80+160: drawn heights follow the values
		assertEquals(460.0 / 240, (double) red / blue, 0.2);

		// The clone must carry the same two series.
		PrintableChart copy = (PrintableChart) printable.clone();
		assertEquals(2, copy.getDataView(0).getSeries().size());
	}
}
