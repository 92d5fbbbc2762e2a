package com.pelmelio.mgmt.proactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelmelio.Workbench;
import com.pelmelio.lang.AbstractTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The keywords of a script are those the table's TableKeywords metadata names: each is replaced by
 * its column's value in the row (through its transform when it has one), the counter keywords by
 * the row's position; values go in literally; a keyword the table does not name stays as written,
 * and a table without keywords is refused.
 */
public class ProActivityKeywordInterpolatorTest
{
	private static final AbstractTable FILES = new AbstractTable()
	{
		public Object getValueAt(int row, String column)
		{
			// The backslashes and "$1" check that values go in literally, not as replacement
			// patterns.
			String[][] rows = { { "a.txt", "C:\\temp\\$1", "1048576" }, { "b.txt", "/tmp", "2097152" } };
			// indexOf divided by 5 maps name to 0, path to 5/5=1 and size to 10/5=2.
			return rows[row]["name path size".indexOf(column) / 5];
		}

		public String getTableName()
		{
			return "Files";
		}
	};

	@BeforeClass
	public static void metadata() throws Exception
	{
		Workbench.start();
		// The jar is built in a fresh temp directory: collection.xml points to files.xml, which
		// holds the Files keywords.
		File jarFile = new File(Files.createTempDirectory("module").toFile(), "module.jar");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		jar.putNextEntry(new ZipEntry("meta/collection.xml"));
		jar.write("<Metadata><File value=\"meta/files.xml\"/></Metadata>".getBytes("UTF-8"));
		jar.putNextEntry(new ZipEntry("meta/files.xml"));
		// SIZE_MB goes through convertToMB: 1048576 gives 1.0, 2097152 gives 2.0.
		jar.write(("<Metadata><TableKeywords tableName=\"Files\"><Keyword name=\"NAME\" columnName=\"name\"/>"
				+ "<Keyword name=\"PATH\" columnName=\"path\"/><Keyword name=\"SIZE_MB\" columnName=\"size\""
				+ " transformClass=\"com.pelmelio.util.Utilities\" transformMethod=\"convertToMB\"/></TableKeywords></Metadata>")
				.getBytes("UTF-8"));
		jar.close();
		((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).loadMetadataFileCollection("meta/collection.xml",
				jarFile.getPath());
	}

	@Test
	public void theRowsValuesReplaceTheTablesKeywords()
	{
		// AUTO_INCREMENT and DDI both take the counter argument; OWNER is not a Files keyword, so
		// it stays as written.
		String script = "copy <&PATH>\\<&NAME> <&SIZE_MB> #<&AUTO_INCREMENT> <&DDI> <&OWNER>";
		assertEquals("copy C:\\temp\\$1\\a.txt 1.0 #1 1 <&OWNER>",
				ProActivityKeywordInterpolator.interpolateKeywordsForTableRow(script, "Files", FILES, 0, 1));
		assertEquals("copy /tmp\\b.txt 2.0 #2 2 <&OWNER>",
				ProActivityKeywordInterpolator.interpolateKeywordsForTableRow(script, "Files", FILES, 1, 2));
	}

	@Test
	public void aTableWithoutKeywordsIsRefused()
	{
		try
		{
			// Unknown has no TableKeywords, so the call throws instead of returning the script
			// unchanged.
			ProActivityKeywordInterpolator.interpolateKeywordsForTableRow("rm <&NAME>", "Unknown", FILES, 0, 1);
			fail("interpolated");
		}
		catch (IllegalArgumentException e)
		{
			assertEquals("Unknown does not support ProActivity Interpolation", e.getMessage());
		}
	}
}
