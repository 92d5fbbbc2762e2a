package com.pelmelio.framework.filters;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.SortOrderNode;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.graph.GraphViewElement;
import com.pelmelio.ui.graph.GraphViewElementCollection;
import com.pelmelio.util.metadata.FilterFieldCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Data node holding all info relevant to filter
 *
 */
public final class FilterDataNode 
implements Serializable, Cloneable
{

	/**
	 * Keep this value fixed while the serialized field layout stays compatible, or existing
	 * serialized nodes will fail to load.
	 */
	private static final long serialVersionUID = 7980150506558631526L;

	/**
	 * Version of this object (needed for file read)
	 */
	private String objectVersion = BrandFactory.getInstance().getProductVersion();

	/**
	 *	Fields from the table and their relations 
	 */
	private FilterFieldCollection filterFields;

	/**
	 * Tree view filter
	 */
	public boolean isTreeViewFilter = true;
	
	/**
	 * Defines if DB schemas field names used
	 * are with "... namespace"
	 */
	public static final int VOLUMENAMESPACE = 0XCAFE;
	/**
	 * Only VOLUMENAMESPACE, DATASETNAMESPACE and POOL_UTILIZATION_NAMESPACE are accepted by
	 * setDbSchemaFieldNameType; NULL_NAMESPACE is rejected there too.
	 */
	public static final int DATASETNAMESPACE = 0XDADA;
	public static final int POOL_UTILIZATION_NAMESPACE = 0XCCCC;
	public static final int NULL_NAMESPACE = 0XEEEE;

	/**
	 * Stays 0 until a valid namespace constant is set, and 0 is what gets written if none ever
	 * was.
	 */
	private int dbSchemaFieldNameType = 0;

	/**
	 * Where this view was saved in the tree
	 */
	private ArrayList savedFilterPath; // ArrayList per below
	// Path to where this view is saved in the tree in order to persist the filters
	// application
	// Index0 = fully qualified product class name            (Level1)
	// Index1 = fully qualified product category name         (Level2)
	// Index2 = fully qualified product sub-category name     (optional, Level3)

	/**
	 * Friendly name for this filter
	 */
	private String filterName = "";

	/**
	 * Filter description
	 */
	private String filterDescription = "";

	/**
	 * Condition of the filter
	 * initialized here just in case of null pointer issues
	 */
	private TCFilterCondition filterCondition = new TCFilterCondition();

	/**
	 * Display columns and their order
	 */
	private String[] columnOrder = null;

	/**
	 * Sort Order columns 
	 */
	private Vector sortOrder = null;

	/**
	 * Selected graph view charts
	 */
	private GraphViewElementCollection graphView;

	/**
	 * Need to update saved filter and its preferences
	 * whenever some change happens to data in this node
	 */
	private transient boolean dirty = true;
	/**
	 * Transient flags are not restored by Java deserialization, so they come back false rather
	 * than true.
	 */
	private transient boolean needUpdateGraphViewCollection = true;


	/**
	 * Constructor 
	 */
	public FilterDataNode() {

		// This constructor leaves savedFilterPath and filterFields null; callers must set a path
		// before writeObject.
		graphView = new GraphViewElementCollection();
	}

	/**
	 * Constructor
	 */
	public FilterDataNode(FilterFieldCollection ff) {

		filterFields = ff;
		// ff must be non-null; the tree-view flag is taken from the field collection.
		isTreeViewFilter = filterFields.isTreeViewFilter();
		graphView = new GraphViewElementCollection();

		// Room for the three path levels: tool, container and subcontainer.
		savedFilterPath = new ArrayList(3); // Instantiate arraylist with enough entires needed (3)
	}

	/**
	 *	Set GraphViewElement boolean to signal that it needs to be updated
	 */
	public final void setNeedUpdateGraphViewCollection(boolean b) {

		needUpdateGraphViewCollection = b;
	}


	/**
	 *	Add single GraphView Element
	 */
	public final void addGraphView(GraphViewElement gve) {

		graphView.add(gve);
	}

	/**
	 * Set graphviews selected by user
	 */
	public final void setGraphViewCollection(GraphViewElementCollection gvec) { 

		graphView = gvec;
	}

	/**
	 * Return the selected graph views
	 */
	public final GraphViewElementCollection getGraphViewCollection() {

		return graphView;
	}

	/**
	 * Set column display order
	 */
	public final void setColumnOrder(String[] arrayColumnOrder) { 

		columnOrder = arrayColumnOrder;
	}

	/** 
	 * Set sort order
	 */
	public final void setSortOrder(Vector arrayColumnOrder) { 

		sortOrder = arrayColumnOrder;
	}

	/** 
	 * Set filter criteria
	 */
	public final void setFilterCondition(TCFilterCondition fc) { 

		filterCondition = fc;
	}

	/** 
	 * Set filter name
	 */
	public void setFilterName(String fc) { 

		filterName = fc;
	}

	/**
	 * @return the columnOrder
	 */
	public final String[] getColumnOrder() {
		return columnOrder;
	}

	/**
	 * @return the DB names of the sort order columns
	 */
	public String[] getSortOrderColumns() {

		// A missing sort order gives an empty array, never null.
		if (null == sortOrder)
		{
			return new String[0];
		}
		
		// Every element of sortOrder must be a SortOrderNode, or the cast below throws. The result
		// keeps the same indexes as getSortOrderDirections.
		String[] temp = new String[sortOrder.size()];
		Iterator it = sortOrder.iterator();
		int countRes = 0;
		while (it.hasNext())
		{
			temp[countRes++] = ((SortOrderNode)it.next()).getDbName();
		}
		return temp;
	}


	/**
	 * @return the sort direction associated with each sort order column
	 * (same index as sort order columns)
	 */
	public int[] getSortOrderDirections() {

		// Same null and empty rule as getSortOrderColumns, so the two arrays always have equal
		// length.
		if (null == sortOrder)
		{
			return new int[0];
		}
		
		int[] temp = new int[sortOrder.size()];
		Iterator it = sortOrder.iterator();
		int countRes = 0;
		while (it.hasNext())
		{
			temp[countRes++] = ((SortOrderNode)it.next()).getSortDirection();
		}
		return temp;
	}

	/**
	 * @return the sortOrder
	 */
	public final Vector getSortOrder() {
		return sortOrder;
	}

	/**
	 *  Get filter criteria 
	 * @return the filter condition
	 */
	public final TCFilterCondition getFilterCondition() {
		return filterCondition;
	}

	/**
	 * Get filter name
	 * @return the filterName
	 */
	public String getFilterName() {
		return filterName;
	}

	/**
	 * Logs the filter parts at level 3 and always returns an empty string.
	 */
	public final String display() {
		// Display criteria for all fields 
		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Filter: " +
				getFilterCondition(),3);
		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("sortOrder: " +
				getSortOrder(),3);
		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("description: " +
				getFilterDescription(),3);
		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("getColumnOrder: " +
				getColumnOrder(),3);
		return "";
	}

	/*********************************************************************************************
	 * 
	 * Methods to prepare File content for persistence
	 * 
	 * ********************************************************************************************/

	/** 
	 * Write this node as a DOM element of the given document
	 */

	public Element writeObject(Document dom) {	

		// The element is created but not attached; the caller adds it to its own parent node.
		Element dfnEl = dom.createElement("FilterDataNode");

		// Object version
		Element objectVersionEl = dom.createElement("objectVersion");
		objectVersionEl.setAttribute("value", objectVersion);
		dfnEl.appendChild(objectVersionEl);
		
		// DB schema used 
		Element dbSchemaTypeEl = dom.createElement("dbSchemaFieldNameType");
		dbSchemaTypeEl.setAttribute("value",Integer.toString(dbSchemaFieldNameType));
		dfnEl.appendChild(dbSchemaTypeEl);

		// Tree view or simple view filter
		Element treeFilterEl = dom.createElement("isTreeViewFilter");
		treeFilterEl.setAttribute("value",new Boolean(isTreeViewFilter).toString());
		dfnEl.appendChild(treeFilterEl);

		// Save view path
		Element toolEl = dom.createElement("tool");
		// Requires a non-null savedFilterPath with at least one entry. Entries at index 1 and 2
		// are written only when the path is that long.
		toolEl.setAttribute("value",(String)savedFilterPath.get(0));
		dfnEl.appendChild(toolEl);

		// Container
		if (savedFilterPath.size()>= 2) {
			Element containerEl = dom.createElement("container");
			containerEl.setAttribute("value",(String)savedFilterPath.get(1));
			dfnEl.appendChild(containerEl);
		}
		// Subcontainer
		if (savedFilterPath.size() == 3) {
			Element subContainerEl = dom.createElement("subcontainer");
			subContainerEl.setAttribute("value",(String)savedFilterPath.get(2));
			dfnEl.appendChild(subContainerEl);
		}

		// Filter name
		Element filterNameEl = dom.createElement("filterName");
		filterNameEl.setAttribute("value",filterName);
		dfnEl.appendChild(filterNameEl);

		// Filter description
		Element fdEl = dom.createElement("filterDescription");
		fdEl.setAttribute("value",filterDescription);
		dfnEl.appendChild(fdEl);

		// Filter condition
		Element fcEl = filterCondition.getSaveFilterElement();
		// The condition builds its element separately, so it is imported into dom before being
		// appended.
		dfnEl.appendChild(dom.importNode(fcEl,true));

		// Column Order
		if (columnOrder != null) {
			Element colOrderEl = dom.createElement("columnOrder");
			// readObject trusts this length to size the array, so it must match the number of item
			// children.
			colOrderEl.setAttribute("length",Integer.toString(columnOrder.length));
			dfnEl.appendChild(colOrderEl);
			for (int i = 0; i<columnOrder.length; i++) {
				Element itemEl = dom.createElement("item");
				itemEl.setAttribute("value",columnOrder[i]);
				colOrderEl.appendChild(itemEl);
			}
		}

		// Sort Order
		if (sortOrder != null) {
			Element sortOrderEl = dom.createElement("sortOrder");
			sortOrderEl.setAttribute("length",Integer.toString(sortOrder.size()));
			dfnEl.appendChild(sortOrderEl);
			for (int i = 0; i<sortOrder.size(); i++) {
				Element itemEl = dom.createElement("item");
				itemEl.setAttribute("name",((SortOrderNode) sortOrder.elementAt(i)).getDbName());
				itemEl.setAttribute("direction",Integer.toString(((SortOrderNode)sortOrder.elementAt(i)).getSortDirection()));
				sortOrderEl.appendChild(itemEl);
			}
		}

		// Graph views
		Element graphViewEl = dom.createElement("graphView");
		// Always writes a graphView element, even when it is empty, so readObject finds it for any
		// node written here.
		Iterator i = graphView.iterator();
		while (i.hasNext()) {
			GraphViewElement gve = (GraphViewElement) i.next();
			Element gveEl = dom.createElement("aView");
			gveEl.setAttribute("tableName", gve.getTableName());
			gveEl.setAttribute("viewName", gve.getViewName());
			graphViewEl.appendChild(gveEl);
		}
		dfnEl.appendChild(graphViewEl);

		return dfnEl;
	}

	/**
	 * Read object from Dom  Element and return as FilterNodeData object
	 * @param topElement Element
	 * @return FilterDataNode
	 */
	public static FilterDataNode readObject(Element topElement) {		

		// getElementsByTagName searches all descendants, so the first match is used.
		// objectVersion, dbSchemaFieldNameType, tool, filterName, filterDescription and SaveFilter
		// must be present. Container, subcontainer, isTreeViewFilter, columnOrder, sortOrder and
		// graphView are optional.
		FilterDataNode fdn = new FilterDataNode();

		// Object version
		Element objectVersionEl = (Element) topElement.getElementsByTagName(
		"objectVersion").item(0);
		fdn.setObjectVersion(objectVersionEl.getAttribute("value"));

		// DB schema field names used 
		Element dbSchemaTypeEl = (Element) topElement.getElementsByTagName(
		"dbSchemaFieldNameType").item(0);
		// An unknown value is dropped by the setter, leaving the type at 0.
		fdn.setDbSchemaFieldNameType(Integer.parseInt(dbSchemaTypeEl.getAttribute("value")));
				
		int i = 0, j = 0;

		// Save view path
		Element toolEl = (Element) topElement.getElementsByTagName("tool").item(0);
		String toolString = toolEl.getAttribute("value");

		// Container
		Element containerEl = (Element) topElement.getElementsByTagName("container").item(0);
		String containerString = (null != containerEl) ? containerEl.getAttribute("value") : null;		

		// Is Tree view filter 
		Element isTreeViewFilterEl = (Element) topElement.getElementsByTagName("isTreeViewFilter").item(0);
		if (null != isTreeViewFilterEl)
		{
			// This updates the flag on the default condition, which is replaced below. That is why
			// line 507 sets the flag again on the loaded condition.
			fdn.setIsTreeViewFilter(new Boolean(isTreeViewFilterEl.getAttribute("value")).booleanValue());
		}
		ArrayList al = new ArrayList(3); 
		al.add(toolString);
		// The path grows only with the levels present, so one, two or three entries produce
		// matching keys in FilterDataNodeMap.
		if (null !=containerString)
		{
			al.add(containerString);
		}

		// Subcontainer
		Element subContainerEl = (Element) topElement.getElementsByTagName("subcontainer").item(0);
		if (null != subContainerEl)
		{
			String subContainerString = subContainerEl.getAttribute("value");
			al.add(subContainerString);
		}
		fdn.setSavedFilterPath(al); 

		// Filter name
		Element filterNameEl = (Element) topElement.getElementsByTagName("filterName").item(0);
		String filterNameString = filterNameEl.getAttribute("value");
		fdn.setFilterName(filterNameString);

		// Filter description
		Element fdEl = (Element) topElement.getElementsByTagName("filterDescription").item(0);
		String fd = fdEl.getAttribute("value");
		fdn.setFilterDescription(fd);

		// Filter condition
		Element fcEl = (Element) topElement.getElementsByTagName("SaveFilter").item(0);
		TCFilterCondition fc = new TCFilterCondition(fcEl); 
		fdn.setFilterCondition(fc);
		fc.setFilterWithTreeView(fdn.isTreeViewFilter());

		// Column Order
		Element colOrderEl = (Element) topElement.getElementsByTagName("columnOrder").item(0);
		if (colOrderEl != null) {
			int columnOrderCount = Integer.parseInt(colOrderEl.getAttribute("length"));
			String[] columnOrder = new String[columnOrderCount]; 
			for (i = 0; i<columnOrderCount; i++) {
				// Items are taken by position. If there are fewer items than the length says,
				// item(i) is null and the read fails.
				Element itemEl = (Element) colOrderEl.getElementsByTagName("item").item(i);
				columnOrder[i] = itemEl.getAttribute("value");
			}
			fdn.setColumnOrder(columnOrder);
		}

		// Sort Order
		Element sortOrderEl = (Element) topElement.getElementsByTagName("sortOrder").item(0);
		if (sortOrderEl != null) {
			int sortOrderCount = Integer.parseInt(sortOrderEl.getAttribute("length"));
			Vector sortOrder = new Vector(); 
			for (i = 0; i<sortOrderCount; i++) {
				Element itemEl = (Element) sortOrderEl.getElementsByTagName("item").item(i);
				String itemTableName = itemEl.getAttribute("name");
				int itemSortDirection = Integer.parseInt(itemEl.getAttribute("direction"));
				sortOrder.add(
						new SortOrderNode(itemTableName,itemSortDirection));
			}
			fdn.setSortOrder(sortOrder);
		}

		// Graph Views (based on table)
		Element viewEl = (Element) topElement.getElementsByTagName("graphView").item(0);
		if (viewEl != null) {
			NodeList viewList = viewEl.getElementsByTagName("aView");
			int viewCount = viewList.getLength();
			for (j = 0; j<viewCount; j++) {
				Element gveEl = (Element) viewList.item(j);
				fdn.addGraphView(new GraphViewElement(gveEl.getAttribute("tableName"),gveEl.getAttribute("viewName")));
			}
		}

		// Setters never touch dirty, and it starts out true. It is cleared here so a freshly
		// loaded node counts as unchanged.
		fdn.setDirty(false);
		return fdn;
	}

	////////////////////////////////////////////////////////////////////////////////
	//
	// Getters and Setters 
	//
	////////////////////////////////////////////////////////////////////////////////
	public String getObjectVersion() { return objectVersion; }
	public void setObjectVersion(String s) { objectVersion = s; }

	public boolean isDirty() { return dirty; }
	public void setDirty(boolean b) { dirty = b; }

	public final int getDbSchemaFieldNameType() {
		return dbSchemaFieldNameType;
	}

	public final void setDbSchemaFieldNameType(
			int dbSchemaFieldNameType) {
		
		// Any other value is silently ignored, and the previous type is kept.
		if (dbSchemaFieldNameType == VOLUMENAMESPACE ||
				dbSchemaFieldNameType == DATASETNAMESPACE ||
				dbSchemaFieldNameType == POOL_UTILIZATION_NAMESPACE)
		{
			this.dbSchemaFieldNameType = dbSchemaFieldNameType;
		}
	}

	/**
	 * Clone
	 * @return Object
	 */
	public Object clone() 
	{
		// First create object 
		FilterDataNode fdn = new FilterDataNode();

		// Clone parts of objects
		Vector vectorSortOrder = null;
		String[] stringArrayColumnOrder = null;
		ArrayList savedFilterPath = null;
		GraphViewElementCollection gvec = new GraphViewElementCollection();

		// Sort order
		int i = 0;
		if (getSortOrder() != null) {
			// Only the containers are new. The SortOrderNode and GraphViewElement objects inside
			// them, and the path strings, are shared with this node.
			vectorSortOrder = new Vector();
			for (i = 0; i < getSortOrder().size(); i++) {
				vectorSortOrder.add(getSortOrder().elementAt(i));
			}
		}

		// Column order
		if (getColumnOrder() !=  null) {
			stringArrayColumnOrder = new String[getColumnOrder().length];
			for (i = 0; i < getColumnOrder().length; i++) {
				stringArrayColumnOrder[i] = getColumnOrder()[i];
			}
		}
		
		// Filter path 
		if (getSavedFilterPath() != null)
		{
			savedFilterPath = new ArrayList(3);
			for (i=0; i< getSavedFilterPath().size(); i++)
			{
				savedFilterPath.add(getSavedFilterPath().get(i));
			}
		}

		// Graph view
		Iterator j = getGraphViewCollection().iterator();
		while (j.hasNext()) {
			GraphViewElement gve = (GraphViewElement) j.next();
			gvec.add(gve);
		}

		// Set values on new object 
		fdn.setObjectVersion(getObjectVersion());
		// A node whose type is still 0 is rejected by the setter, which leaves the copy at its
		// default 0 as well.
		fdn.setDbSchemaFieldNameType(getDbSchemaFieldNameType());
		fdn.setFilterName(getFilterName());
		fdn.setSavedFilterPath(savedFilterPath);
		// The condition must be set before setIsTreeViewFilter, because that setter pushes the
		// flag into the current condition.
		fdn.setFilterCondition((TCFilterCondition) getFilterCondition().clone());
		fdn.setIsTreeViewFilter(isTreeViewFilter);
		fdn.setFilterDescription(getFilterDescription());
		fdn.setColumnOrder(stringArrayColumnOrder);
		fdn.setSortOrder(vectorSortOrder);
		fdn.setGraphViewCollection(gvec);
		// Copied last, since none of the setters above change dirty.
		fdn.setDirty(isDirty());

		// Return cloned object
		return fdn;
	}

	/**
	 * Get the savedFilterPath
	 * @return the savedFilterPath
	 */
	public ArrayList getSavedFilterPath() {
		return savedFilterPath;
	}

	/**
	 * @param savedFilterPath the savedFilterPath to set
	 */
	public void setSavedFilterPath(ArrayList savedFilterPath) {
		this.savedFilterPath = savedFilterPath;
	}

	/**
	 * @return the filterDesription
	 */
	public String getFilterDescription() {
		return filterDescription;
	}

	/**
	 * @param filterDesription the filterDesription to set
	 */
	public void setFilterDescription(String filterDesription) {
		this.filterDescription = filterDesription;
	}

	/**
	 * @return the isTreeViewFilter
	 */
	public boolean isTreeViewFilter() {
		return isTreeViewFilter;
	}

	/**
	 * @param isTreeViewFilter the isTreeViewFilter to set
	 */
	public void setIsTreeViewFilter(boolean isTreeViewFilter) {
		this.isTreeViewFilter = isTreeViewFilter;
		// Keeps the condition's tree-view setting in step with this flag; filterCondition must be
		// non-null.
		filterCondition.setFilterWithTreeView(isTreeViewFilter);
	}

}
