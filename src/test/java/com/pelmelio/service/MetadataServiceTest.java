/*
 * Writes a small module jar to a temporary directory, loads its metadata collection through
 * MetadataService, and checks the DataTable that results. The collection file lists pools.xml by
 * its path inside the jar. Each TableColumn dbName is matched to a Column dataBaseName, and the
 * table's columns follow the TableColumn order.
 */
package com.pelmelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmelio.Workbench;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * The program's MetadataService reads a module jar's metadata collection and builds, from its
 * Table and Column elements, the DataTable that TCTableFromMetadataFactory lays a table out from.
 */
public class MetadataServiceTest
{
	/**
	 * Each entry is written as UTF-8 and closed before the next one is opened.
	 */
	private static void put(JarOutputStream jar, String name, String text) throws Exception
	{
		jar.putNextEntry(new ZipEntry(name));
		jar.write(text.getBytes("UTF-8"));
		jar.closeEntry();
	}

	@Test
	public void loadsATableFromAModuleJar() throws Exception
	{
		Workbench.start();
		File jarFile = new File(Files.createTempDirectory("module").toFile(), "module.jar");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		put(jar, "meta/collection.xml", "<Metadata><File value=\"meta/pools.xml\"/></Metadata>");
		// The second Column and its TableColumn have no nameSpace, yet the table still lists it
		// (see 300 and 303).
		put(jar, "meta/pools.xml", "<Metadata>"
				+ "<Column nameSpace=\"pool\" dataBaseName=\"pool_name\" displayName=\"Pool\" dataType=\"String\"/>"
				+ "<Column dataBaseName=\"pool_free\" displayName=\"Free\" dataType=\"long\"/>"
				+ "<Table name=\"Pools\" displayName=\"Pools\" nameSpace=\"pool\" elementPath=\"Pool\" primaryKey=\"pool_name\" zoomKey=\"1\">"
				+ "<TableColumn dbName=\"pool_name\" nameSpace=\"pool\"/><TableColumn dbName=\"pool_free\"/></Table>"
				+ "</Metadata>");
		// Closing writes the jar's central directory; without it, the file cannot be read back as
		// a zip.
		jar.close();

		MetadataService metadata = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
		// The first argument is a path inside the jar; the second is the jar file on disk.
		metadata.loadMetadataFileCollection("meta/collection.xml", jarFile.getPath());
		DataTable table = metadata.getTable("Pools");

		assertEquals("Pools", table.getTableName());
		assertEquals(2, table.getDataColumns().size());
		assertEquals("pool_name", ((DataColumn) table.getDataColumns().get(0)).getDbName());
		assertEquals("Free", ((DataColumn) table.getDataColumns().get(1)).getDispName());
		// The index follows TableColumn order: pool_name is 0 and pool_free is 1.
		assertEquals(1, table.getIndexOfColumn("pool_free"));
		// The zoomKey attribute "1" comes back as the int 1.
		assertEquals(1, table.getZoomKey());
		// An unknown table name yields null rather than an exception.
		assertNull(metadata.getTable("Missing"));
	}
}
