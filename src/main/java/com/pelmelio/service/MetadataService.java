/*
 * Loads metadata XML from a jar and serves table, filter, keyword and lookup definitions built
 * from it. loadMetadataFileCollection reads an index document whose File elements name further
 * resources. Each resource is parsed, and its elements, grouped by tag, are stored as raw DOM
 * elements in static hashtables through MetadataXMLLoader. Getters later turn those elements into
 * objects with MetadataObjectLoader. Tables and filters are cached per context until
 * clearMetadataObjectAccordingToConext switches context, so loading must finish before lookups can
 * see any definition.
 */
package com.pelmelio.service;

import com.pelmelio.util.JarResources;
import com.pelmelio.util.metadata.DataTable;
import com.pelmelio.util.metadata.FilterFieldCollection;
import com.pelmelio.util.metadata.MetadataObjectLoader;
import com.pelmelio.util.metadata.MetadataXMLLoader;
import com.pelmelio.util.metadata.ReferenceBrokenException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MetadataService extends Service implements IMetadataService,
		Serializable {
	/**
	 * Raw elements keyed by name from Table tags; the Filter pass also stores into this map, so
	 * table and filter lookups share it. Static like every field here, so all instances see one
	 * copy.
	 */
	private static Hashtable dataTables;

	private static Hashtable extensionTables;

	private static Hashtable dataColumns;

	private static Hashtable filterItemValues;

	private static Hashtable filterComparisonFields;

	private static Hashtable cardStackGroups;

	private static Hashtable proActivityKeyWords;

	/**
	 * Built DataTable objects for the current context, keyed by the requested name and cleared
	 * only when the context changes.
	 */
	private static Hashtable currentContextTables;

	private static Hashtable currentContextFilters;

	private static String currentContext;

	/**
	 * Because the fields are static, each construction discards whatever any earlier instance
	 * loaded and resets the context to empty.
	 */
	public MetadataService() {
		dataTables = new Hashtable();
		dataColumns = new Hashtable();
		filterItemValues = new Hashtable();
		extensionTables = new Hashtable();
		cardStackGroups = new Hashtable();
		filterComparisonFields = new Hashtable();
		currentContextTables = new Hashtable();
		currentContextFilters = new Hashtable();
		proActivityKeyWords = new Hashtable();
		currentContext = "";
	}

	/**
	 * Returns every key of dataTables in the hashtable's enumeration order, which is undefined.
	 * The array is sized before iterating, so each key fills one slot.
	 */
	public String[] getTableNames() {
		String[] names;
		Enumeration enu = dataTables.keys();
		names = new String[dataTables.size()];
		int i = 0;
		while (enu.hasMoreElements()) {
			names[i++] = (String) enu.nextElement();
		}
		return names;
	}

	/**
	 * The index and each file it lists are read from the same resourcePath; a File element with
	 * value "a.xml" leads to loadMetadataFile("a.xml", resourcePath). Files are processed in
	 * document order, and each adds to the maps built from the earlier ones.
	 */
	public void loadMetadataFileCollection(String url, String resourcePath) {
		Element rootStart = loadXMLFileFromJar(url, resourcePath);
		NodeList fileList = rootStart.getElementsByTagName("File");
		for (int i = 0; i < fileList.getLength(); i++) {
			Element fileValueSrc = (Element) fileList.item(i);
			String fileName = fileValueSrc.getAttribute("value");
			loadMetadataFile(fileName, resourcePath);
		}
	}

	/**
	 * getElementsByTagName matches at any depth, so a tag is collected wherever it sits in the
	 * file. Each loader receives the current map and returns the one to keep, which is stored
	 * back.
	 */
	private void loadMetadataFile(String url, String resourcePath) {
		Element rootStart = loadXMLFileFromJar(url, resourcePath);
		String xPath = "Table";
		NodeList nl = rootStart.getElementsByTagName(xPath);
		dataTables = MetadataXMLLoader.loadDataTableDefinition(dataTables, nl);

		xPath = "Column";
		nl = rootStart.getElementsByTagName(xPath);
		dataColumns = MetadataXMLLoader
				.loadDataColumnDefinition(dataColumns, nl);

		xPath = "Filter";
		nl = rootStart.getElementsByTagName(xPath);
		// Runs after the Table pass and stores filters into dataTables, so both kinds of element
		// share one map.
		dataTables = MetadataXMLLoader.loadFilterDefinition(dataTables, nl);

		xPath = "ItemValueID";
		nl = rootStart.getElementsByTagName(xPath);
		filterItemValues = MetadataXMLLoader.loadFilterItemDefinition(
				filterItemValues, nl);

		xPath = "ExtensionTable";
		nl = rootStart.getElementsByTagName(xPath);
		extensionTables = MetadataXMLLoader.loadExtentionTableDefinition(
				extensionTables, nl);

		xPath = "Enum";
		nl = rootStart.getElementsByTagName(xPath);
		cardStackGroups = MetadataXMLLoader.loadCardStackGroupDefinition(
				cardStackGroups, nl);

		xPath = "CardStack";
		nl = rootStart.getElementsByTagName(xPath);
		// CardStack elements are merged into dataColumns after the Column pass rather than into a
		// map of their own.
		dataColumns = MetadataXMLLoader.loadCardStackColumnDefinition(
				dataColumns, nl);

		xPath = "ComparisonFieldID";
		nl = rootStart.getElementsByTagName(xPath);
		filterComparisonFields = MetadataXMLLoader
				.loadComparisonFieldDefinition(filterComparisonFields, nl);
		
		
		xPath = "TableKeywords";
		nl = rootStart.getElementsByTagName(xPath);
		proActivityKeyWords = MetadataXMLLoader
				.loadProActivityKeyWordTables(proActivityKeyWords, nl);
		
	}

	/**
	 * Opens the jar at resourcePath anew on each call, reads the entry url fully into memory and
	 * parses it. Returns the root element, or null after logging at level 4 when reading, parser
	 * setup or parsing fails.
	 */
	private Element loadXMLFileFromJar(String url, String resourcePath) {
		DocumentBuilder db = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			dbf.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			dbf.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
			db = dbf.newDocumentBuilder();

			JarResources jar = new JarResources(resourcePath);

			byte[] buff = jar.getResource(url);
			ByteArrayInputStream eis = new ByteArrayInputStream(buff);

			Document doc = db.parse(eis);
			Element rootStart = doc.getDocumentElement();
			return rootStart;
		} catch (SAXException se) {
			Exception t = se;
			// A SAXException may wrap the exception that caused it; when it does, the inner
			// exception's stack trace is printed instead.
			if (se.getException() != null) {
				t = se.getException();
			}
			((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(
					"Error loading metadata file: " + url, 4);
			t.printStackTrace();
		} catch (ParserConfigurationException e) {
			((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(
					"Error loading metadata file: " + url, 4);
			e.printStackTrace();
		} catch (IOException e) {
			((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(
					"Error loading metadata file: " + url, 4);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Calling with the current context, including the initial empty string, keeps the caches.
	 * Calling with "B" after "A" empties both caches, and the next lookups rebuild their entries.
	 */
	public void clearMetadataObjectAccordingToConext(String context) {
		if (currentContext.equals(context))
			return;

		currentContext = context;
		currentContextTables.clear();
		currentContextFilters.clear();
	}

	/**
	 * Results are cached in currentContextFilters under the filter name, apart from the tables
	 * cached by getTable. Falls back to extension tables when the name is not a plain table;
	 * returns null when undefined or on any load error.
	 */
	public FilterFieldCollection getFilterFields(String filterName) {
		try {
			FilterFieldCollection result = (FilterFieldCollection) currentContextFilters
					.get(filterName);
			if (result != null)
				return result;

			Element b = (Element) dataTables.get(filterName);
			if (b == null) {
				b = (Element) extensionTables.get(filterName);
				if (b == null) {
					((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE))
							.logMessage("Error Filter Defintion not Defined: "
									+ filterName, 3);
					return null;
				} else {
					result = MetadataObjectLoader
							.loadExtensionFilterFieldCollection(b, dataColumns,
									dataTables);
					currentContextFilters.put(filterName, result);
					return result;
				}
			}

			result = MetadataObjectLoader.loadFilterDefinition(dataColumns, b);
			currentContextFilters.put(filterName, result);
			return result;
		} catch (Exception e) {
			((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(e
					.getMessage(), 4);
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * True only when a TableKeywords entry was loaded under this exact name.
	 */
	public boolean tableSupportsKeywordInterpolation(String tableName){
		return proActivityKeyWords.containsKey(tableName);
	}
	
	/**
	 * Rebuilds the keyword list from its element on every call and returns null for names without
	 * TableKeywords.
	 */
	public ArrayList getKeywordListForTable(String tableName){
		if(proActivityKeyWords.containsKey(tableName)){
			Element b = (Element) proActivityKeyWords.get(tableName);
			return MetadataObjectLoader.loadProActivityKeyWordObject(b);
		}
		return null;
	}
	
	/**
	 * Looks in the context cache, then dataTables, then extensionTables, so a name found in both
	 * maps resolves to the plain table. A missing name is logged at level 3 and a build exception
	 * at level 4; both return null. Neither outcome is cached, so the next call tries again.
	 */
	public DataTable getTable(String tableName) {
		try {
			DataTable result = (DataTable) currentContextTables.get(tableName);
			if (result != null)
				return result;

			Element b = (Element) dataTables.get(tableName);
			if (b == null) {
				b = (Element) extensionTables.get(tableName);
				if (b == null) {
					((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE))
							.logMessage("Metadata not Defined: " + tableName,
									3);
					return null;
				} else {
					result = MetadataObjectLoader.loadExtensionDataTable(b,
							dataColumns, cardStackGroups, dataTables);
					currentContextTables.put(tableName, result);
					return result;
				}
			}

			result = MetadataObjectLoader.loadDataTable(b, dataColumns,
					cardStackGroups);
			currentContextTables.put(tableName, result);
			return result;
		} catch (Exception e) {
			((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(e
					.getMessage(), 4);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Not cached: each call rebuilds the values from the element. A null id returns null without
	 * logging, and an unknown id logs at level 4 before returning null.
	 */
	public Vector getItemValue(String id) {
		if (id != null) {
			Element b = (Element) filterItemValues.get(id);

			if (b != null) {
				return MetadataObjectLoader.loadFilterItemValues(b);
			} else {
				((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(
						"Loading filter item vlaue not defined in metadata"
								+ id, 4);
			}
		}
		return null;
	}

	/**
	 * Uses the same lookup as getItemValue, but building can throw ReferenceBrokenException, which
	 * is logged and printed before null is returned.
	 */
	public Vector getComparisonFields(String id) {
		if (id != null) {
			Element b = (Element) filterComparisonFields.get(id);
			if (b != null) {
				try {
					return MetadataObjectLoader.loadComparisonFields(b,
							dataColumns);
				} catch (ReferenceBrokenException e) {
					((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE))
							.logMessage(e.getMessage(), 4);
					e.printStackTrace();
				}
			} else {
				((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE)).logMessage(
						"Loading Comparion Field not defined in metadata" + id,
						4);
			}
		}
		return null;
	}

	public static void main(String[] args) {

	}
}
