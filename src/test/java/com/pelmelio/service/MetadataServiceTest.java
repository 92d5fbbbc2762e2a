package com.pelmelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Test;

/**
 * MetadataService reads a module jar's metadata collection and builds, from its Table and Column
 * elements, the DataTable that TCTableFromMetadataFactory lays a table out from.
 */
public class MetadataServiceTest
{
	private static void put(JarOutputStream jar, String name, String text) throws Exception
	{
		jar.putNextEntry(new ZipEntry(name));
		jar.write(text.getBytes("UTF-8"));
		jar.closeEntry();
	}

	@Test
	public void loadsATableFromAModuleJar() throws Exception
	{
		ServiceMgr.putService(ServiceMgr.LOG_SERVICE, new LogService(null, "Off"));
		File jarFile = new File(Files.createTempDirectory("module").toFile(), "module.jar");
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(jarFile));
		put(jar, "meta/collection.xml", "<Metadata><File value=\"meta/volumes.xml\"/></Metadata>");
		put(jar, "meta/volumes.xml", "<Metadata>"
				+ "<Column nameSpace=\"vol\" dataBaseName=\"volser\" displayName=\"Volume\" dataType=\"String\"/>"
				+ "<Column dataBaseName=\"free\" displayName=\"Free\" dataType=\"long\"/>"
				+ "<Table name=\"Volumes\" displayName=\"Volumes\" nameSpace=\"vol\" elementPath=\"Volume\" primaryKey=\"volser\">"
				+ "<TableColumn dbName=\"volser\" nameSpace=\"vol\"/><TableColumn dbName=\"free\"/></Table>"
				+ "</Metadata>");
		jar.close();

		MetadataService metadata = new MetadataService();
		metadata.loadMetadataFileCollection("meta/collection.xml", jarFile.getPath());
		DataTable table = metadata.getTable("Volumes");

		assertEquals("Volumes", table.getTableName());
		assertEquals(2, table.getDataColumns().size());
		assertEquals("volser", ((DataColumn) table.getDataColumns().get(0)).getDbName());
		assertEquals("Free", ((DataColumn) table.getDataColumns().get(1)).getDispName());
		assertEquals(1, table.getIndexOfColumn("free"));
		assertNull(metadata.getTable("Missing"));
	}
}
