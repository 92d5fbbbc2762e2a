package com.pelmelio.framework.filters;

import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class uses DOM trees (XML)
 * to save many FilterDataNodes in one file
 * 
 * Basic file format has following XML tags:
 * 
 * <com.pelmelio.framework.filters.FilterDataNodeMap>
 * <objectVersion value="..."/>
 * <filterNodesTable length="n">
 *      <FilterDataNode key="key1|key2|key3">
 *         ...
 *      </FilterDataNode>
 * </filterNodesTable>
 * </com.pelmelio.framework.filters.FilterDataNodeMap>
 * 
 */

public class FilterDataNodeMap 
implements Serializable
{
	/**
	 * Object version
	 */
	private String objectVersion = BrandFactory.getInstance().getProductVersion();

	/**
	 * List for saved filters
	 * 		Entries will be
	 *      (level1, level[2,3])
	 *		(key1, key2)
	 *      keyed by the "|" separated view path, each value a table
	 *      of FilterDataNodes keyed by filter name
	 */
	private final String FILTER_SEPARATOR = "|";
	/**
	 * Two-level table: view path key such as "A|B" maps to a Hashtable of filter name to
	 * FilterDataNode.
	 */
	private Hashtable filterNodesTable = new Hashtable();

	/**
	* Pointer to selected node
	*/ 
	private transient FilterDataNode currentFilterNode = null;

	/**
	* Temporary string during objectification of persistence file
	*/ 
	private transient String tempFilterString = null;
	
	
	/**
	 * Method to retrieve View information for saved View Contexts
	 */
	public ArrayList getTreeViewContextList()
	{
		ArrayList filterList = new ArrayList();
		Vector viewNames;
		FilterDataNode fdn;
		ArrayList ee;
		String folder;
		String lvl1;
		String lvl2;
		String lvl3;
		String fltr;
		Hashtable filterNodesSubTable;
		String entry;

		// Retrieve lists of maps
		Enumeration e = filterNodesTable.keys();	
		// Groups come in Hashtable order; only the filter names inside each group are sorted.
		while (e.hasMoreElements()) {
			entry = (String) e.nextElement();
			filterNodesSubTable = (Hashtable) filterNodesTable.get(entry);

			// Sorted list
			viewNames = Utilities.sortViews(new Vector(filterNodesSubTable.keySet()));

			// Iterate and create list of filters 
			int viewSize = viewNames.size();
			for (int j = 0; j < viewSize; j++)
			{
				fdn = (FilterDataNode) filterNodesSubTable.get(viewNames.get(j));

				if (fdn.isTreeViewFilter)
				{
					// Add this entry to the list
					ee = fdn.getSavedFilterPath();
					// Each stored node needs a path of at least one entry; missing levels are
					// reported as "".
					lvl1 = (String) ee.get(0);
					lvl2 = "";
					if (ee.size() >= 2) 
					{
						lvl2 = (String) ee.get(1);
					}

					lvl3 = "";
					if (ee.size() >= 3) 
					{
						lvl3 = (String) ee.get(2);
					}

					folder = lvl1;
					fltr = fdn.getFilterName();
					filterList.add(new ViewContextNode(folder, lvl2, lvl3, fltr));
				}
			}
		}
		return filterList;
	}

	/**
	 * @param ee the view path
	 * @return the view path joined with "|"
	 */
	private String getSaveViewPathKey(ArrayList ee) {
			
		// Creates a "|" separated list of the values in the ArrayList
			StringBuffer sb = new StringBuffer();
			// ee must be non-empty, or get(-1) throws. For example, ["A","B","C"] gives "A|B|C"
			// and ["A"] gives "A".
			int size2 = ee.size();
			for (int k = 0; k < size2-1; k++) {
				sb.append((String) ee.get(k)).append(FILTER_SEPARATOR);
			}
			sb.append((String) ee.get(size2-1));

			// Use this concatenated string as a key
			return sb.toString();
	}
	
	/**
	 * Get all filter data nodes for specific path
	 * 
	 * @param al
	 * @return Hashtable of filter data nodes keyed by filter name
	 */
	public Hashtable getFilterDataNodes(ArrayList al)
	{
		String s = getSaveViewPathKey(al);
		return (Hashtable) filterNodesTable.get(s);
	}

	/**
	 * Get individual filter data node for specific path and filter name
	 * 
	 * @param al
	 * @param name
	 * @return FilterDataNode
	 */
	public FilterDataNode getFilterDataNode(ArrayList al, String name)
	{
		FilterDataNode fdn = null;
		Hashtable ht;
		String s = getSaveViewPathKey(al);
		ht = (Hashtable) filterNodesTable.get(s);		
		if (ht != null)
		{
			fdn = (FilterDataNode) ht.get(name);
		}	
		return fdn;
	}

	/**
	 * Add a filter node into the map
	 * This will create a clone to avoid reference problems
	 * 
	 * @param al The view path, Level1, Level2, Level3
	 * @param viewName The user selected view name
	 * @param filterToBeAdded The actual filter node
	 */
	public void addFilterNode(ArrayList al, String viewName, FilterDataNode filterToBeAdded)
	{
		// Update default values
		filterToBeAdded.setSavedFilterPath(al);
		filterToBeAdded.setFilterName(viewName);

		String s = getSaveViewPathKey(al);
		Hashtable ht = (Hashtable) filterNodesTable.get(s);
		if (ht == null)
		{
			// Table with same hierarchy was not found, lets create it
			ht = new Hashtable();
			filterNodesTable.put(s, ht);
		}

		// Now we have a handler to the table,
		// Add filter node to that table
		ht.put(viewName, filterToBeAdded.clone());  // Add clone to avoid reference problems
	}


	/**
	 * Method to check if filter name exists
	 * 
	 * @param viewPath The view path, Level1, Level2, Level3
	 * @param viewName The user selected view name
	 */
	public boolean containsNode(ArrayList viewPath, String viewName)
	{
		String s = getSaveViewPathKey(viewPath);
		Hashtable ht = (Hashtable) filterNodesTable.get(s);
		if (ht != null)
		{
			return ht.containsKey(viewName);
		}
		return false;
	}
	

	/**
	 * Remove a view filter node from the FilterNodeDataMap
	 * and update corresponding hash table
	 * 
	 * @param viewPath
	 * @param viewName
	 */
	public void removeFilterNode(ArrayList viewPath, String viewName)
	{
		String s = getSaveViewPathKey(viewPath);
		Hashtable ht = (Hashtable) filterNodesTable.get(s);
		if (ht != null)
		{
			// An emptied inner table is left in place, and writeObject then writes nothing for it.
			ht.remove(viewName);
		}
	}

	/**
	 * Method to retrieve the current FilterDataNode object
	 */
	public FilterDataNode getCurrentFilterNode() 
	{
		return currentFilterNode;
	}

	/**
	 * Method to set the current FilterDataNode object
	 */
	public void setCurrentFilterNode(final FilterDataNode tempFilterNode) 
	{
		currentFilterNode = tempFilterNode;
	}

	////////////////////////////////////////////////////////////
	// READER (file -> object := FilterDataNodeMap object)
	////////////////////////////////////////////////////////////

	/** 
	 * Rebuild a FilterDataNodeMap from a DOM document
	 */
	public static FilterDataNodeMap readObject(Document dom) 
	{		
		FilterDataNodeMap fm = new FilterDataNodeMap();
		int i = 0;

		// Get top most element and explore only its children
		Element topElement = dom.getDocumentElement();

		// Object version
		Element objectVersionEl = (Element) topElement.getElementsByTagName("objectVersion").item(0);
		fm.setObjectVersion(objectVersionEl.getAttribute("value"));

		// Get top element for filter nodes map
		Element filterNodesElement = (Element) topElement.getElementsByTagName("filterNodesTable").item(0);
		// Parsed but not used to limit the loop; every child node is read.
		int filterCount = Integer.parseInt(filterNodesElement.getAttribute("length"));
		Hashtable filterTable = new Hashtable();
		FilterDataNode filterNode;
		String orderedKey; // Key of the node's view path
		ArrayList filterEntries;
		String f;
		Hashtable innerFilterTable;

		// Now need to read all filter nodes and place into table based on their path
		NodeList nodes = filterNodesElement.getChildNodes();
		// Every child is cast to Element, so whitespace text nodes between entries would fail the
		// cast.
		for (i = 0; i< nodes.getLength();i++) {
			filterNode = (FilterDataNode) FilterDataNode.readObject((Element) nodes.item(i)).clone();

			// Based on view informatin update key for table
			filterEntries = filterNode.getSavedFilterPath();
			f = filterNode.getFilterName();

			// Use the same key as lookups, adds and removals
			orderedKey = fm.getSaveViewPathKey(filterEntries);

			// Datanode was read in
			innerFilterTable = (Hashtable) filterTable.get(orderedKey);
			if (innerFilterTable == null) 
			{
				innerFilterTable = new Hashtable();
				filterTable.put(orderedKey, innerFilterTable);
			}
			innerFilterTable.put(f,filterNode);
		}

		// Now complete update
		fm.setFilterNodesTable(filterTable);

		// Return reconstructed object
		return fm;
	}

	/////////////////////////////////////////////////////////////////////////////
	// WRITER
	/////////////////////////////////////////////////////////////////////////////
	public void writeObject(Document dom)
	{
		Hashtable ht;
		StringBuffer sb;

		Element rootEl = dom.createElement(this.getClass().getName());
		dom.appendChild(rootEl);

		// Object version
		Element objectVersionEl = dom.createElement("objectVersion");
		objectVersionEl.setAttribute("value", objectVersion);
		rootEl.appendChild(objectVersionEl);

		// Top element for filters
		Element operFiltersEl = dom.createElement("filterNodesTable");
		// This counts path groups, not filter nodes, so it can differ from the number of
		// FilterDataNode children written.
		operFiltersEl.setAttribute("length",Integer.toString(filterNodesTable.size()));
		rootEl.appendChild(operFiltersEl);
		String s;
		Vector currentView;

		// Iterate over all sub filter nodes and save them
		// using DOM XML persistence.
		Vector vv = Utilities.sortViews(new Vector(filterNodesTable.keySet()));
		for (int i = 0; i<vv.size();i++) {
			sb = new StringBuffer((String) vv.get(i));
			ht = (Hashtable) filterNodesTable.get(sb.toString());
			currentView = Utilities.sortViews(new Vector(ht.keySet())); 
			for (int j = 0; j < currentView.size(); j++) {
				s = "";
				// The key attribute is the path key plus "|" plus the filter name, for example
				// "A|B|View1". readObject rebuilds its keys from the node's contents instead of
				// this attribute.
				s = new StringBuffer(sb.toString()).append(FILTER_SEPARATOR).append((String) currentView.get(j)).toString();
				Element fdnEl = ((FilterDataNode) ht.get((String) currentView.get(j))).writeObject(dom);
				fdnEl.setAttribute("key", s);
				operFiltersEl.appendChild(fdnEl);
			}
		}
	}

	/**
	 * @return the filterNodesTable
	 */
	private Hashtable getFilterNodesTable() {
		return filterNodesTable;
	}

	/**
	 * @param filterNodesTable the filterNodesTable to set
	 */
	private void setFilterNodesTable(Hashtable filterNodesTable) {
		this.filterNodesTable = filterNodesTable;
	}


	public String getTempFilterString()
	{
		return tempFilterString;
	}


	/**
	 * @param tempFilterString the tempFilterString to set
	 */
	public void setTempFilterString(String tempFilterString) {
		this.tempFilterString = tempFilterString;
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// Getters and Setters 
	//
	////////////////////////////////////////////////////////////////////////////////
	public String getObjectVersion() { return objectVersion; }
	public void setObjectVersion(String s) { objectVersion = s; }

	
	/*
	 * The main method used for testing and debugging the XML and code
	 */
	public static void main(String [] args)
	{
		// Testing
		Hashtable ht;
		// the user's saved filters, where PersistenceService keeps them
		File file = new File(System.getProperty("user.home"), BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER").getProductLaunchName() + "/savedfilters.xml");
		if (file.exists()) {
			try {
				DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
				// Do not resolve external entities from the parsed file
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
				Document doc = docBuilder.parse(file);
				FilterDataNodeMap fm = FilterDataNodeMap.readObject(doc);
				
				ht = fm.getFilterNodesTable();
				System.out.println(ht.toString());
			}
			catch(SAXException x) {
				x.printStackTrace();
			}
			catch(IOException j) {j.printStackTrace();}
			catch(ParserConfigurationException z) {z.printStackTrace();}
			catch(FactoryConfigurationError y) {y.printStackTrace();}
		}
	}
}
