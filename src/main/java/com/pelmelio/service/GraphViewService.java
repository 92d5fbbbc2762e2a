/*
 * Holds an XML document of saved chart views per table and converts between its elements and chart
 * node objects. loadViews stores the document, takes the first GraphView element as root and
 * indexes every TableGraphView element by its value attribute in listOfTableWithViews. Every
 * lookup, removal and save goes through that index. Reads walk View, Chart and Series elements
 * under a table entry. Writes change the DOM in place and then ask the persistence service to save
 * it. Only getViewList tries to load a missing document itself; the other methods rely on
 * loadViews having run first.
 */
package com.pelmelio.service;

import com.pelmelio.ui.graph.GraphViewChartNode;
import com.pelmelio.ui.graph.GraphViewChartNodeVector;
import com.pelmelio.ui.graph.GraphViewSeriesNode;
import com.pelmelio.util.metadata.DataTable;

import java.io.IOException;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GraphViewService extends Service implements IDefaultService {

	/**
	 * Null until loadViews receives a non-null document; getViewList treats null as the signal to
	 * request a load.
	 */
	private Document graphViewDoc;

	/**
	 * New TableGraphView elements for unknown tables are appended under this element in
	 * saveGraphView.
	 */
	private Element root;

	/**
	 * Maps a table's value attribute to its TableGraphView element. A later element with the same
	 * value replaces the earlier one. The map is never cleared, so a second loadViews call adds to
	 * the entries already held.
	 */
	private Hashtable listOfTableWithViews = new Hashtable();
	
	
	//XML Tags 
	public static final String TABLE_GRAPH_VIEW = "TableGraphView";
	
	public static final String GRAPH_VIEW = "GraphView";
	
	public static final String VALUE = "value";
	
	public static final String VIEW = "View";
	
	public static final String CHART = "Chart";
	
	public static final String TITLE = "title";
	
	public static final String TYPE = "type";
	
	public static final String CHART_ORIEN = "chartOrientationInverted";
	
	public static final String LABEL_ORIEN = "labelOrientationInverted";
	
	/**
	 * Chart elements are read and written with this exact attribute name; changing the string
	 * would stop stored display-value flags from being read back.
	 */
	public static final String DISPLAY_VALUE = "diaplayValue";
	
	public static final String TRANSPARENT = "transparent";
	
	public static final String VISIBLE = "visible";
	
	public static final String PERCENT100 = "percent100";
	
	public static final String LABEL_COLUMN = "labelColumn";
	
	public static final String MAX_SERIES_LENGTH = "maxSeriesLength";
	
	public static final String MAX_LABEL_LENGTH = "maxLabelLength";
	
	public static final String SERIES = "Series";
	
	public static final String DATA_SERIES = "DataSeries";
	
	public static final String SERIES_INTERNAL_NAME = "internalName";
	
	public static final String SERIES_DISPLAY_NAME = "displayName";
	
	/**
	 * Same text as VISIBLE, but this one is applied to Series elements while VISIBLE is applied to
	 * Chart elements.
	 */
	public static final String SERIES_VISIBILITY = "visible";
	
	public static final String SERIES_COLOR = "color";

	public static final String DEFAULT_TABLE_VIEW = "defaultTableView";


	public GraphViewService()
	{
		
	}



	/**
	 * A null document only logs at level 4 and leaves any previously loaded document and index in
	 * place.
	 */
	public void loadViews(Document graphViewFile)
	{
		if (graphViewFile != null)
		{
			graphViewDoc = graphViewFile;
			// Only the first GraphView element becomes the root, even if the document holds
			// several.
			root = (Element) graphViewDoc.getElementsByTagName(GRAPH_VIEW)
					.item(0);
			// The index is built from the whole document, so TableGraphView elements anywhere in
			// it are registered, not only those under root.
			populateTableWithViews();
		}
		else
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("GraphView.xml file not loaded.",4);
	}

	private void populateTableWithViews()
	{
		NodeList tableListofViews = graphViewDoc.getElementsByTagName(TABLE_GRAPH_VIEW);

		for (int counter = 0; counter < tableListofViews.getLength(); counter++)
		{
			Element tableElement = (Element) tableListofViews.item(counter);
			String value = tableElement.getAttribute(VALUE);
			listOfTableWithViews.put(value, tableElement);
		}
	}

	private void logError(String s)
	{
		((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(s,4);
	}

	/**
	 * Returns the view titles for one table, sorted and without duplicates. For example, views
	 * titled "Sales", "Costs" and "Sales" give {"Costs", "Sales"}. An unknown table gives an empty
	 * set.
	 */
	public TreeSet getViewList(String value)
	{
		//Make Sure if we have the file
		if(graphViewDoc==null)
		{
			// All four failure types only log the same message and print the trace. The method
			// then continues and returns whatever the index holds, possibly an empty set.
			try
			{
				((PersistenceService)ServiceMgr.getService("com.pelmelio.service.PersistenceService")).loadGraphViews();
			}
			catch (SAXException e)
			{
				logError("Error Loading graphview.xml file");
				e.printStackTrace();
			}
			catch (IOException e)
			{
				logError("Error Loading graphview.xml file");
				e.printStackTrace();
			}
			catch (ParserConfigurationException e)
			{
				logError("Error Loading graphview.xml file");
				e.printStackTrace();
			}
			catch (FactoryConfigurationError e)
			{
				logError("Error Loading graphview.xml file");
				e.printStackTrace();
			}
		}
		
		TreeSet viewList = new TreeSet();

		if (listOfTableWithViews.containsKey(value))
		{
			Element viewElement = (Element) listOfTableWithViews.get(value);
			// This is a descendant search, so View elements at any depth under the table element
			// are listed.
			NodeList viewListofViews = viewElement.getElementsByTagName(VIEW);

			for (int i = 0; i < viewListofViews.getLength(); i++)
			{
				Element tempElement = (Element) viewListofViews.item(i);
				viewList.add(tempElement.getAttribute(TITLE));
			}
		}

		return viewList;
	}

	/**
	 * Records the default view name as an attribute on the table element and saves. An unknown
	 * table is ignored, and no entry is created for it.
	 */
	public void saveGraphViewToToolComponent(String table, String graphView)
	{
		if (listOfTableWithViews.containsKey(table))
		{
			Element tableTag = (Element) listOfTableWithViews.get(table);
			tableTag.setAttribute(DEFAULT_TABLE_VIEW, graphView);
			updateDocument();
		}
	}

	/**
	 * Returns null for an unknown table. A known table without the attribute gives the DOM's empty
	 * string instead.
	 */
	public String getGraphViewForToolComponent(String table)
	{
		if (listOfTableWithViews.containsKey(table))
		{
			Element tableTag = (Element) listOfTableWithViews.get(table);
			return tableTag.getAttribute(DEFAULT_TABLE_VIEW);
		}
		else
			return null;
	}

	/**
	 * Removes View elements whose title equals viewName and reports whether any were removed.
	 * Passing false for updateAndSave lets saveGraphView defer the save until the replacement view
	 * is appended.
	 */
	public boolean removeGraphView(String table, String viewName,
			boolean updateAndSave)
	{
		boolean found = false;
		boolean currentfound = false;

		if (listOfTableWithViews.containsKey(table))
		{

			Element viewElement = (Element) listOfTableWithViews.get(table);
			NodeList viewListofViews = viewElement.getElementsByTagName(VIEW);

			for (int i = 0; i < viewListofViews.getLength(); i++)
			{
				Element tempElement = (Element) viewListofViews.item(i);
				currentfound = tempElement.getAttribute(TITLE).equals(viewName);
				
				
				if (currentfound)
				{
					found = true;
					viewElement.removeChild(viewListofViews.item(i));
				}

			}
		}
		
		// Nothing is saved when no view matched.
		if (found && updateAndSave)
			updateDocument();

		return found;
	}
	
	/**
	 * Saves immediately after a successful removal.
	 */
	public boolean removeGraphView(String table, String viewName)
	{
		 return removeGraphView(table, viewName, true);
	}

	
	/** Builds the chart nodes of the view identified by viewName.
	 * @param internalTableName - The internal table name
	 * @param viewName -  The view to build the nodes for
	 * @param table - The Table name
	 * @return A GraphViewChartNodeVector with all the chart nodes, or null if the view is not found
	 */
	public GraphViewChartNodeVector getViewChartNodeMap(String internalTableName, String viewName,
			String table)
	{
		// The first View whose title matches wins. The method returns null if the table is unknown
		// or no title matches. viewName must be non-null, because equals is called on it.
		if (listOfTableWithViews.containsKey(table))
		{
			Element viewElement = (Element) listOfTableWithViews.get(table);
			NodeList viewListofViews = viewElement.getElementsByTagName(VIEW);

			for (int i = 0; i < viewListofViews.getLength(); i++)
			{
				Element viewChart = (Element) viewListofViews.item(i);

				if (viewName.equals(viewChart.getAttribute(TITLE)))
				{
					return getGraphViewNodes(viewChart,viewName,internalTableName,table);
				}
			}

		}

		return null;
	}
	

	
	/**
	 * Builds one GraphViewChartNode per Chart element under viewChart. A chart whose attributes
	 * fail to parse is logged and skipped, so the result may be empty but is never null.
	 */
	public GraphViewChartNodeVector getGraphViewNodes(Element viewChart, String viewName, String internalTableName, String table)
	{
		GraphViewChartNodeVector viewMap = new GraphViewChartNodeVector(viewName,internalTableName,table);
			
		// Column names stored in the XML are turned into indexes through this table's metadata.
		DataTable tempdataTable = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(internalTableName);

		NodeList viewListofCharts = viewChart.getElementsByTagName(CHART);

		
			for (int counter = 0; counter < viewListofCharts.getLength(); counter++)
			{
				Element tempElement = (Element) viewListofCharts.item(counter);

			String chartTitle = tempElement.getAttribute(TITLE);

			//Default Values
			int chartType = 9;
			boolean chartOrienRaw = false;
			boolean labelOrienRaw = false;
			boolean displayValueRaw = false;
			boolean transparentRaw = false;
			boolean visibilityRaw = true;
			boolean chart100RawInput = false;
			// Only these two length defaults can reach a node. A missing or bad type attribute
			// throws, and the whole chart is skipped, so the other defaults are overwritten or
			// discarded.
			int maxSeriesLength = 25;
			int maxLabelLength = 20;

			int chartLabelColumnIndex = 0;

			tempdataTable.getPrimaryKey();
			Vector dataSeriesNode = null;
			int[] seriesKey = null;

			//Read and Load from XML File
			try
			{
				/**
				 * Chart Row
				 * 
				 * 		- Chart Type - Raw Value
				 * 		- Orientation Inverted - Raw Value
				 * 		- Visibilty
				 * 		- Label Orienation - Raw Value
				 * 		- 100 Percent Chart
				 * 		- Display Number Value
				 * 		- Display Number Transparent 
				 * 		- Label Column
				 */
				chartType = Integer.parseInt(tempElement.getAttribute(TYPE));
				chartOrienRaw = Boolean.valueOf(
						tempElement.getAttribute(CHART_ORIEN)).booleanValue();
				// Boolean.valueOf yields true only for "true" (any case). A missing visible
				// attribute therefore gives false, not the default true.
				visibilityRaw = Boolean.valueOf(
						tempElement.getAttribute(VISIBLE)).booleanValue();
				labelOrienRaw = Boolean.valueOf(
						tempElement.getAttribute(LABEL_ORIEN))
						.booleanValue();
				displayValueRaw = Boolean.valueOf(
						tempElement.getAttribute(DISPLAY_VALUE))
						.booleanValue();
				transparentRaw = Boolean.valueOf(
						tempElement.getAttribute(TRANSPARENT))
						.booleanValue();
				chart100RawInput = Boolean.valueOf(
						tempElement.getAttribute(PERCENT100))
						.booleanValue();
				
				// Obtain the column from the table name.
				chartLabelColumnIndex = tempdataTable.getIndexOfColumn(tempElement.getAttribute(LABEL_COLUMN));

				
				//Check for the max series and label lengths
				try
				{
					// An absent attribute reads as an empty string, which throws
					// NumberFormatException, so the value stays 25.
					maxSeriesLength = Integer.parseInt(tempElement.getAttribute(MAX_SERIES_LENGTH));
				}
				catch(NumberFormatException ne)
				{
					//Most Likely the attribute dont exsist
				}
				
				try
				{
					maxLabelLength = Integer.parseInt(tempElement.getAttribute(MAX_LABEL_LENGTH));
				}
				catch(NumberFormatException me)
				{
					//Most Likely the attribute dont exsist
				}
				

				/**
				 * Get the array of selected columns
				 */
				dataSeriesNode = new Vector();

				// Descendant search, so it finds the Series elements that saveGraphView nests
				// inside a DataSeries element.
				NodeList dateSeriesNodes = tempElement.getElementsByTagName(SERIES);
				// Parallel to dataSeriesNode: seriesKey[k] holds the column index for the k-th
				// series node.
				seriesKey = new int[dateSeriesNodes.getLength()];

				//Loops Through all the data Series Nodes
				for (int counter2 = 0; counter2 < dateSeriesNodes.getLength(); counter2++)
				{
					Element seriesElement = (Element) dateSeriesNodes.item(counter2);
					
					// Looks up the same table as tempdataTable to map the series' internal name to
					// a column index.
					seriesKey[counter2] = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(internalTableName).getIndexOfColumn(seriesElement.getAttribute(SERIES_INTERNAL_NAME));

					boolean visible = Boolean.valueOf(
							seriesElement.getAttribute(SERIES_VISIBILITY))
							.booleanValue();

					String color = seriesElement.getAttribute(SERIES_COLOR);
					String displayName = seriesElement.getAttribute(SERIES_DISPLAY_NAME);
					
					
					dataSeriesNode.add(new GraphViewSeriesNode(displayName,seriesElement.getAttribute(SERIES_INTERNAL_NAME),visible,color));

				}
			}
			catch (Exception e)
			{
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("GraphView.xml file for chart: " + chartTitle + " is corrupted.",4);
				// Any exception, including one from absent table metadata, drops only this chart.
				// The remaining charts are still built.
				continue;
			}

		
			/**
			 * Adds all the valid Chart Nodes to the view Map
			 */
			viewMap.addChartNode(new GraphViewChartNode(internalTableName,
					viewName, chartTitle, chartType, chartOrienRaw,
					labelOrienRaw, displayValueRaw, transparentRaw,
					visibilityRaw, chart100RawInput, 
					chartLabelColumnIndex,
					dataSeriesNode, seriesKey,maxSeriesLength,maxLabelLength));
			
		}
		
		return viewMap;
	}
	
	

	/** 
	 * Saves the view to the document, replacing any existing view with the same name for the table.
	 * 
	 * @param viewChartNodeVector
	 */
	public void saveGraphView(GraphViewChartNodeVector viewChartNodeVector)
	{
		// Replaces any view with the same name for the table, or creates the table entry if it is
		// missing.
		String table = viewChartNodeVector.getGraphViewTableName();

		if (listOfTableWithViews.containsKey(table))
		{
			Element tableElement = (Element) listOfTableWithViews.get(table);
			// The old view is removed without saving; the private overload below appends the new
			// one and saves once.
			removeGraphView(table,viewChartNodeVector.getViewName(),false);
			saveGraphView(tableElement,viewChartNodeVector);
		}
		else
		{
			// Writes the new table element under root first and only then registers it, so later
			// calls find it in the index.
			Element tableElement = graphViewDoc.createElement(TABLE_GRAPH_VIEW);
			tableElement.setAttribute(VALUE, table);
			root.appendChild(tableElement);
			saveGraphView(tableElement,viewChartNodeVector);
			listOfTableWithViews.put(table, tableElement);
		}
	}

	
	/*
	 *  Appends a View element with one Chart element per chart node, each holding
	 *  a DataSeries element with its Series elements.
	 */
	private void saveGraphView(Element tableElement,GraphViewChartNodeVector viewChartVector)
	{
	  	
	  	// The metadata turns each chart's label column index back into a column name.
	  	String internalTableName = viewChartVector.getInternalTableName();	  
		DataTable dataTable = ((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(internalTableName);
	  	
		String viewName = viewChartVector.getViewName() ;
		
		Vector ChartNodeVector = viewChartVector.getChartNode();
		
		Element viewTag = graphViewDoc.createElement(VIEW);
		viewTag.setAttribute(TITLE, viewName);
		// The View element is attached before its charts are built. Charts are appended in vector
		// order, which is the order getGraphViewNodes returns them later.
		tableElement.appendChild(viewTag);

		GraphViewSeriesNode viewMapNodeSeries = null;
	
		for (int chartVectorCounter = 0; chartVectorCounter < ChartNodeVector.size() ; chartVectorCounter++)
		{
			GraphViewChartNode viewMapNode = (GraphViewChartNode)ChartNodeVector.get(chartVectorCounter);

			
			/**
			 * Creates Chart Row
			 */
			Element chartTag = graphViewDoc.createElement(CHART);

			chartTag.setAttribute(TITLE, viewMapNode.getChartTitle());

			/**
			 * Fills the Chart Row
			 */
			chartTag.setAttribute(TYPE, Integer.toString(viewMapNode.getChartType()));
			chartTag.setAttribute(CHART_ORIEN, Boolean.toString(viewMapNode.getChartOrien()));
			chartTag.setAttribute(LABEL_ORIEN, Boolean.toString(viewMapNode.getLabelOrien()));
			chartTag.setAttribute(DISPLAY_VALUE, Boolean.toString(viewMapNode.getDisplayValueVisibility()));
			chartTag.setAttribute(TRANSPARENT, Boolean.toString(viewMapNode.getDispalyValueTransparent()));
			chartTag.setAttribute(VISIBLE, Boolean.toString(viewMapNode.getChartVisibility()));
			chartTag.setAttribute(PERCENT100, Boolean.toString(viewMapNode.getChart100Percent()));
			
			// Obtain the column name from the table index.
			chartTag.setAttribute(LABEL_COLUMN, dataTable.getDbNameFromIndex(viewMapNode.getChartLabelColumnIndex()));

			// Both lengths are always written, so a reloaded chart gets these values rather than
			// the defaults of 25 and 20.
			chartTag.setAttribute(MAX_SERIES_LENGTH, Integer.toString(viewMapNode.getMaxSeriesLength()));
			chartTag.setAttribute(MAX_LABEL_LENGTH, Integer.toString(viewMapNode.getMaxLabelLength()));


			/**
			 * Creates Series Collection
			 */
			Vector dataSeriesVector = viewMapNode.getDataSeriesNode();
			
			// A DataSeries wrapper holds the Series elements; the reader skips the wrapper and
			// searches for Series directly.
			Element dataSeriesTag = graphViewDoc.createElement(DATA_SERIES);
			chartTag.appendChild(dataSeriesTag);
					
			for (int dataSeriesCounter = 0 ; dataSeriesCounter < dataSeriesVector.size() ; dataSeriesCounter++)
			{
				viewMapNodeSeries = (GraphViewSeriesNode)dataSeriesVector.get(dataSeriesCounter);
				Element dataSeries = graphViewDoc.createElement(SERIES);
				dataSeries.setAttribute(SERIES_INTERNAL_NAME, viewMapNodeSeries.getSeriesInternalName());
				dataSeries.setAttribute(SERIES_DISPLAY_NAME, viewMapNodeSeries.getSeriesDisplayName());
				dataSeries.setAttribute(SERIES_VISIBILITY, Boolean.toString(viewMapNodeSeries.getSeriesVisibility()));
				dataSeries.setAttribute(SERIES_COLOR, viewMapNodeSeries.getSeriesColor());
				
				dataSeriesTag.appendChild(dataSeries);
			}

			/**
			 * Finallly appends the chart to the view
			 */
			viewTag.appendChild(chartTag);
		}

		
		/**
		 * Persist the updated document
		 */
		updateDocument();
	}

	/**
	 * Returns the live document, so a caller's changes to it become part of the next save.
	 */
	public Document getGraphViewDocument()
	{
		 return graphViewDoc;
	}
	
	/**
	 * Each mutating method ends here. Writing the document out is left to the persistence service.
	 */
	private void updateDocument()
	{
			((PersistenceService)ServiceMgr.getService("com.pelmelio.service.PersistenceService")).saveGraphViews();
	}
}
