package com.pelmelio.ui.graph;

import com.pelmelio.event.MouseClickEventAdapter;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.service.Context;
import com.pelmelio.service.GraphViewService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.SavedViewsService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.graph.event.ChartSelectionEventListener;
import com.pelmelio.ui.graph.event.UpdateChartViewEventListener;
import com.pelmelio.util.ConvertContextKey;
import com.pelmelio.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for editing a graph view: the list of its charts and the property
 * tabs of the selected chart.
 */

public class TCGraphViewPanel extends JDialog implements ActionListener,
														 ListSelectionListener,
														 GraphViewPanel {


	public static final int COMMON_GRAPH_PANEL = 0;
	public static final int HISTORY_GRAPH_PANEL = 1;
	public static final int TREND_GRAPH_PANEL = 2;

	private int graphPanelType = COMMON_GRAPH_PANEL;

		private final static String DATA_SOURCE = ResourceManager.getString("GraphView.Data_Source");
		private final static String EXIT_TEXT = ResourceManager.getString("Exit");
		private final static String VIEW_TEXT = ResourceManager.getString("GraphView.View");
		private final static String SAVE_TEXT = ResourceManager.getString("Save");
		private final static String OPEN_TEXT = ResourceManager.getString("Open");
		private final static String TOOL_TEXT = ResourceManager.getString("GraphView.Tool");
		private final static String ADD_GRAPH = ResourceManager.getString("GraphView.Graph.Add");
		private final static String AXIS = ResourceManager.getString("GraphView.Axis");
		private final static String SAVE_VIEW = ResourceManager.getString("GraphView.Message.Save_View");
		private final static String DELETE_GRAPH_MESSAGE = ResourceManager.getString("GraphView.Message.Delete_Graph");
		private final static String OVERWRITE_VIEW = ResourceManager.getString("GraphView.Message.Overview_View");
		private final static String DELETE_VIEW  = ResourceManager.getString("GraphView.Message.Delete_View");
		private final static String DATA_POINT = ResourceManager.getString("GraphView.Data_Point");
		private final static String DATA_SERIES = ResourceManager.getString("GraphView.Data_Series");
		private final static String DELETE_CURRENT_VIEW = ResourceManager.getString("GraphView.Graph.Delete.Current");
		private final static String DELETE_GRAPH = ResourceManager.getString("GraphView.Graph.Delete");
		private final static String DELETE_SELECTED = ResourceManager.getString("GraphView.Graph.Delete.Selected");
		private final static String DELETE_VIEW_TITLE = ResourceManager.getString("GraphView.Graph.Delete.View");
		private final static String FORECAST_TREND_GRAPH = ResourceManager.getString("GraphView.Forecast.Trend_Graph");
		private final static String GENERAL_TITLE = ResourceManager.getString("General");
		private final static String DATA_PROPERTIES = ResourceManager.getString("GraphView.Graph.Data_Properties");
		private final static String GRAPH_PROPS = ResourceManager.getString("GraphView.Graph.Properties");
		private final static String PANEL_TITLE = ResourceManager.getString("GraphView.Panel_Title_Graph_View");
		private final static String PANEL_TITLE_GRAPH_EDITOR  = ResourceManager.getString("GraphView.Graph.Editor");
		private final static String GVIEW_EXISTS = ResourceManager.getString("GraphView.Message.Graph_View_Exists");
		private final static String NEW_TEXT = ResourceManager.getString("New");
		private final static String SAVED_GRAPH_VIEW = ResourceManager.getString("GraphView.Graph.Saved_View");
		private final static String TREND_DATA_POINT = ResourceManager.getString("GraphView.Data_Point.Trend");

	/**
	 * The model from which all the tabs are updated.
	 */
	private TCGraphViewModel aGraphViewModel;

	private TCGraphController aGraphController;

	/**
	 * TCGraphView pull down menu bar
	 */
    private JMenuBar graphViewMenuBar;

		/**
		 * Graph view bar's View sub menu item
		 */
		private JMenu viewMenu;
			/**
			 * Graph view bar's View sub menu - New menu item
			 */
			private JMenuItem newViewMenuItem;

			/**
			 * Graph view bar's View sub menu - Open menu item
			 */
			private JMenuItem loadViewMenuItem;

			/**
			 * Graph view bar's View sub menu -  Save menu item
			 */
			private JMenuItem saveViewMenuItem;

			/**
			 * Graph view bar's View sub menu -  Delete menu item
			 */
			private JMenuItem deleteViewMenuItem;

			/**
			 * Graph view bar's View sub menu -  Exit menu item
			 */
			private JMenuItem exitViewMenuItem;

		/**
		 * Graph view bar's Graph menu item
		 */
		private JMenu chartMenu;


			private JMenuItem addChartMenuItem;


			private JMenuItem deleteChartMenuItem;

		/**
		 * Graph view bar's Tool menu item
		 */
		private JMenu toolMenu;
			/**
			 * Tool menu - forecast trend graph item
			 */
			private JMenuItem forecastTrendGraph;

			/**
			 * View menu - save and persist graph view item
			 */
			private JMenuItem persistViewMenuItem;

  private JPanel general;

  private JList graphList;

  private JScrollPane graphListScrollPane;

  /**
   * Graph view tab pane showing different views on the graph.
   */
  private JTabbedPane graphTab;
  private JSplitPane jSplitPane1;
  private JPanel dataViewPanel;
  private JTabbedPane dataViewTab;
  private JPanel chartPropertiesPanel;
  private JTabbedPane chartPropertiesTab;

	  private GVGPGeneralTab generalTab;
	  private GVGPDataSourceTab dataSourceTab;
	  private GVGPDataSeriesTab dataSeriesTab;
	  private GVGDPHistoryEntryTab historyEntryTab;
	  private GVGDPDataPointTab dataPointTab;
	  private GVGDPAxisTab axisTab;

  public TCGraphViewPanel(){
    super();
	getContentPane().setLayout(new BorderLayout());
	setSize(new Dimension(650, 350));
	setResizable(false);
	init();
  }

  /**
   * Graph view is the view of one or more chart.
   * @param aGraphController controller of the graph view being edited.
   * @param panelType one of COMMON_GRAPH_PANEL, HISTORY_GRAPH_PANEL, TREND_GRAPH_PANEL.
   */
  public TCGraphViewPanel(TCGraphController aGraphController, int panelType){
    // The dialog is non-modal and owned by the client frame, so the frame stays usable while the
    // view is edited.
    super(Context.getClientFrame(),false);
	this.graphPanelType = panelType;
	getContentPane().setLayout(new BorderLayout());
	setSize(new Dimension(650, 350));
	setResizable(false);
	Dimension size = getSize();
	Dimension frameSize = Context.getInstance().getClientFrame().getSize();
	Point frameLocation = Context.getInstance().getClientFrame().getLocation();
	// center the dialog over the client frame
	setLocation((frameSize.width-size.width)/2+frameLocation.x,(frameSize.height-size.height)/2+frameLocation.y );
	this.aGraphController = aGraphController;
	this.aGraphViewModel = new TCGraphViewModel(aGraphController);
	init();
	//add the adapters and attach the event listeners to table graph view view
	addAdaptersAndActionEventToAllViews();

	setTitle(PANEL_TITLE+aGraphViewModel.getCurrentView());

  }

  public void dispose(){
	// The dirty flag is reset before disposing, so closing the dialog never leaves the model
	// marked as changed. Closing does not save.
	aGraphViewModel.setDirty(false);
	super.dispose();
  }

	/**
	 * Delete a graph with the graphTitle from this view.
	 */
	public void deleteChart(String graphTitle){
		aGraphViewModel.deleteChart(graphTitle);
	}


	/**
	 * Builds the menus and the property tabs.
	 */
	  private void init(){
	  	//create the menu items
		graphViewMenuBar = new JMenuBar();

			viewMenu = new JMenu(VIEW_TEXT);
			newViewMenuItem= new JMenuItem(NEW_TEXT);
			loadViewMenuItem = new JMenuItem(OPEN_TEXT);
			saveViewMenuItem = new JMenuItem(SAVE_TEXT);
			deleteViewMenuItem = new JMenuItem(DELETE_CURRENT_VIEW);
			exitViewMenuItem = new JMenuItem(EXIT_TEXT);

			toolMenu  = new JMenu(TOOL_TEXT);
			forecastTrendGraph  = new JMenuItem(FORECAST_TREND_GRAPH);
			toolMenu.add(forecastTrendGraph);

			chartMenu = new JMenu(ResourceManager.getString("GraphView.Graph"));
			addChartMenuItem = new JMenuItem(ADD_GRAPH);
			deleteChartMenuItem = new JMenuItem(DELETE_SELECTED);
			persistViewMenuItem = new JMenuItem(ResourceManager.getString("GraphView.Save_and_Persist"));

		//Trend graph panels get no menu bar

		if (graphPanelType != TREND_GRAPH_PANEL){
			viewMenu.add(newViewMenuItem);
			viewMenu.add(loadViewMenuItem);
			viewMenu.addSeparator();
			viewMenu.add(saveViewMenuItem);
			//Add a persist option to save temp graph view to a saved graph view
			viewMenu.add(persistViewMenuItem);
			viewMenu.addSeparator();
			viewMenu.add(deleteViewMenuItem);

			// The view name is empty until the view is saved, and a view without a name cannot be
			// deleted. updateView keeps this state current afterwards.
			if(aGraphViewModel.getCurrentView().equals("")) {
				deleteViewMenuItem.setEnabled(false);
			}
				viewMenu.addSeparator();
				viewMenu.add(exitViewMenuItem);
			chartMenu.add(addChartMenuItem);
			chartMenu.add(deleteChartMenuItem);

			graphViewMenuBar.add(viewMenu);
			graphViewMenuBar.add(chartMenu);
			//if history graph panel type, add Tool menu item
			if(graphPanelType == HISTORY_GRAPH_PANEL){
				graphViewMenuBar.add(toolMenu);
			}

			setJMenuBar(graphViewMenuBar);
		}

    general = new JPanel();
    graphList = new JList();
    graphListScrollPane = new JScrollPane();
    graphTab = new JTabbedPane();
    jSplitPane1 = new JSplitPane();
    dataViewPanel = new JPanel();
    dataViewTab = new JTabbedPane();
    chartPropertiesPanel = new JPanel();
    chartPropertiesTab = new JTabbedPane();
    
    graphListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    graphListScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    JLabel jLabel1 = new JLabel( ResourceManager.getString("GraphView.Graphs__:") );

    JPanel jPanel4 = new JPanel();
    jPanel4.setLayout(new BorderLayout());
    jPanel4.add(jLabel1, BorderLayout.NORTH);
    jPanel4.add(graphListScrollPane, BorderLayout.CENTER);
    graphListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    // The list is replaced here, so the JList created earlier is unused. Only this instance gets
    // the selection listener and sits in the scroll pane.
    graphList = new JList();
    graphList.addListSelectionListener(this);
    graphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    graphListScrollPane.setPreferredSize(new Dimension(100, 260));
    graphListScrollPane.getViewport().add(graphList, null);

    jSplitPane1.add(jPanel4, JSplitPane.LEFT);
jSplitPane1.setPreferredSize(new Dimension(595, 320));
getContentPane().add(jSplitPane1, BorderLayout.CENTER);
jSplitPane1.add(graphTab, JSplitPane.RIGHT);
graphTab.setMinimumSize(new Dimension(435, 297));
graphTab.addTab(GRAPH_PROPS,null,chartPropertiesPanel);
chartPropertiesPanel.setBorder(BorderFactory.createLoweredBevelBorder());
chartPropertiesPanel.setLayout(new GridLayout());
chartPropertiesPanel.add(chartPropertiesTab, null);

	// The tabs receive aGraphViewModel, which is null when the no-argument constructor is used.
	generalTab = new GVGPGeneralTab(aGraphViewModel, graphPanelType);
	setupBorderAndPanel(chartPropertiesTab, GENERAL_TITLE,
						generalTab) ;
	if (graphPanelType != TREND_GRAPH_PANEL){
		dataSourceTab = new GVGPDataSourceTab(aGraphViewModel,
										aGraphController.getTCTable(),
										graphPanelType);
		chartPropertiesTab.addTab(DATA_SOURCE,null,dataSourceTab);
	}
	dataSeriesTab = new GVGPDataSeriesTab(aGraphViewModel);
	chartPropertiesTab.addTab(DATA_SERIES,null,dataSeriesTab);

	dataViewPanel.setBorder(BorderFactory.createLoweredBevelBorder());
	dataViewPanel.setLayout(new GridLayout());
	dataViewPanel.add(dataViewTab, null);
	graphTab.addTab(DATA_PROPERTIES,null,dataViewPanel);

	//create the History Entry Panel
	if (graphPanelType == HISTORY_GRAPH_PANEL){
		historyEntryTab = new GVGDPHistoryEntryTab(aGraphViewModel, aGraphController.getTCTable());
		dataViewTab.addTab(ResourceManager.getString("GraphView.History_Entry"),null,historyEntryTab);
	}

	//create the Data Point Panel
	if (graphPanelType == TREND_GRAPH_PANEL){
		dataPointTab = new GVGDPDataPointTab(aGraphViewModel, TREND_DATA_POINT);
		dataViewTab.addTab(TREND_DATA_POINT,null,dataPointTab);
	}else{
		dataPointTab = new GVGDPDataPointTab(aGraphViewModel, DATA_POINT);
		dataViewTab.addTab(DATA_POINT,null,dataPointTab);
	}
	axisTab = new GVGDPAxisTab(aGraphViewModel);
	dataViewTab.addTab(AXIS,null,axisTab);
  }

  public static void main(String args[]) {
	com.pelmelio.ui.TCWorkbenchClient.startFramework();
	// the view edits the graphs of a table: here a pool utilization table of the mainframe module with one pool
	com.pelmelio.ui.table.TCTable table = com.pelmelio.dispatch.TCTableFromMetadataFactory.createEmptyTCTable("SFinder_Pool-Utilization");
	java.util.Vector rows = new java.util.Vector();
	rows.add(new java.util.Vector(java.util.Arrays.asList(new Object[] { "POOLA", "3390", Long.valueOf(4),
			Double.valueOf(34000), Double.valueOf(21000), Double.valueOf(13000), Float.valueOf(38.2f) })));
	((com.pelmelio.ui.table.TCVectorDataSource) table.getDataSource()).addRows(rows);
	TCGraphViewPanel view = new TCGraphViewPanel(new TCGraphController(table, "Detail", "SFinder_Pool-Utilization"), COMMON_GRAPH_PANEL);
	view.setModal(true);
	view.show();
  }

  /**
   * Called in constructor to register the model listeners and, except for
   * trend graph panels, the chart list mouse listener and the menu actions.
   */
  private void addAdaptersAndActionEventToAllViews() {
 		JList chartNameList= graphList;
		//Add the listener agent that keeps the chart list in sync with the model
		 ChartSelectionEventListener chartListSelectionEventListener =
		 	new ChartListSelectionEventListener(chartNameList);
		  //Add the listener agent that refreshes this panel when the chart view changes
		 UpdateChartViewEventListener ucvEventListener =
  				 new UCVEventListener(this);
  		 try {
    			// Each listener is registered for exactly one event class, so the panel refresh
    			// and the chart list sync run only for their own event type. If registration
    			// fails, the exception is only printed and the dialog stays open without that
    			// listener, so it never refreshes.
    			aGraphViewModel.addUpdateListener(ucvEventListener,
    							  new Class[]{
									  	((UpdateChartViewEventClass == null) ?
										(UpdateChartViewEventClass = loadClass("com.pelmelio.ui.graph.event.UpdateChartViewEvent")) :
									   	UpdateChartViewEventClass )});
    			aGraphViewModel.addUpdateListener(chartListSelectionEventListener,
    							  new Class[]{
									  	((ChartSelectionEventClass == null) ?
										(ChartSelectionEventClass = loadClass("com.pelmelio.ui.graph.event.ChartSelectionEvent")) :
									   	ChartSelectionEventClass )});

  		 }catch(IllegalArgumentException e){
  			 e.printStackTrace();
  		 } catch (UnknownListenerException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		//not used for trend graph panels
		if(graphPanelType != TREND_GRAPH_PANEL){
			// JListMouseListener for selecting the chart in its list
			TCGraphJListMouseListener aGraphJListMouseListener =
	            new TCGraphJListMouseListener(aGraphViewModel,
	            							  graphList,
	            							  aGraphController.getTCTable());

			// The adapter is not stored in a field. It is assumed to attach itself to graphList
			// when it is constructed.
			MouseClickEventAdapter graphListMouseEventAdapter=
				new MouseClickEventAdapter(graphList,aGraphJListMouseListener);

			//Add the listener for the menu
			//View menu - new
			newViewMenuItem.addActionListener(this);
			//View menu - load
			loadViewMenuItem.addActionListener(this);
		//View menu - Save
			saveViewMenuItem.addActionListener(this);
		//View menu - Delete
			deleteViewMenuItem.addActionListener(this);
		//View menu - Exit
			exitViewMenuItem.addActionListener(this);
		//Graph menu - add
			addChartMenuItem.addActionListener(this);
		//Graph menu - delete
			deleteChartMenuItem.addActionListener(this);
			//View menu - Persist graph view
			persistViewMenuItem.addActionListener(this);
			//Tool menu - Forecast and trend
			forecastTrendGraph.addActionListener(this);
		}
 }

  private static void setupBorderAndPanel(
		JTabbedPane tabbedPane,
        String tabTitle,
        JPanel aPanel)
  {
	//create a border and add a panel to the border
    JPanel borderPanel = new JPanel();
	JPanel emptyPanel = new JPanel();

    tabbedPane.addTab(tabTitle,borderPanel);
	borderPanel.setLayout(new BorderLayout());
	emptyPanel.setLayout(new BorderLayout());
	borderPanel.add(emptyPanel,BorderLayout.NORTH);

	// The panel sits in the NORTH and WEST slots, so it keeps its preferred size in the top-left
	// corner instead of stretching across the tab.
	emptyPanel.add(aPanel,BorderLayout.WEST);
	aPanel.setBorder(new EmptyBorder(15,15,15,15));
  }

 /**
  * Utility method to set the preferred size of a component to the standard
  * field size.
  *
  * @param comp The <code>JComponent</code> to set the size for.
  */
 public static void setJComponentSize(JComponent comp)
 {
     // Every field gets the same 175x20 preferred size so the tabs line up.
     comp.setPreferredSize(new Dimension(175,20));
 }


  public void valueChanged(ListSelectionEvent e)
  {
  	try{
  		JList source= (JList)(e.getSource());
  		Object selectedChartTitle = source.getSelectedValue();
  		// A null selected value happens while setListData replaces the contents or when the list
  		// is empty, and it is ignored.
  		if(selectedChartTitle!= null){
  			String selectedChartString = selectedChartTitle.toString();
  			// The list is refilled and reselected from the model when a ChartSelectionEvent
  			// arrives. Skipping an equal title stops that reselection from being pushed back to
  			// the model as a fresh selection.
  			if (!selectedChartString.equals(this.aGraphViewModel.getSelectedChartTitle())){
  				this.aGraphViewModel.setSelectedChart(selectedChartString);
  			}
  		}
  	}catch(Exception ee){
  		ee.printStackTrace();
  	}

  }

  public TCGraphViewModel getGraphViewModel(){
  	return this.aGraphViewModel;
  }

  /**
   * Refreshes the title, the menu states and all tabs from the model.
   * @param aGraphViewModel the model to show
   */
  public void updateView(TCGraphViewModel aGraphViewModel){
  	if ( graphPanelType == TREND_GRAPH_PANEL){
  		setTitle(PANEL_TITLE_GRAPH_EDITOR);
  	} else {
		setTitle(PANEL_TITLE+aGraphViewModel.getCurrentView());
	}

  	if(aGraphViewModel.getCurrentView().equals("")) {
		deleteViewMenuItem.setEnabled(false);
	}else{
		deleteViewMenuItem.setEnabled(true);
	}

	//if no history data entry array or more than one entry is set, or there is at most one target row,
	if((aGraphViewModel.getHistoryDataEntry() == null || aGraphViewModel.getHistoryDataEntry().length > 1) ||
		aGraphViewModel.getTargetRowDataSource().size() <= 1){
	//disable the trend and forecast graph on the tool menu, otherwise enable it
		forecastTrendGraph.setEnabled(false);
	}else{
		forecastTrendGraph.setEnabled(true);
	}


	if (aGraphViewModel.isAChartSelected()){
		deleteChartMenuItem.setEnabled(true);
	}else{
		deleteChartMenuItem.setEnabled(false);
	}
  	//updateView General Tab
	generalTab.updateView(aGraphViewModel);

	//updateView Source Tab
	if ( graphPanelType != TREND_GRAPH_PANEL){
		dataSourceTab.updateView(aGraphViewModel);
	}
	//updateView Series Tab.
  	dataSeriesTab.updateView(aGraphViewModel);

	//data tabs: axis, history entry, data point
  	axisTab.updateView(aGraphViewModel);
	if (graphPanelType == HISTORY_GRAPH_PANEL){
		historyEntryTab.updateView(aGraphViewModel);
	}
  		dataPointTab.updateView(aGraphViewModel);
  }

  public void actionPerformed(ActionEvent e)
  {


 	try{

		 int confirm;
		 if (e.getSource() == exitViewMenuItem){
			dispose();
		 }else if (e.getSource() == loadViewMenuItem){
			TCGraphViewSelectionPanel graphViewSelection = new TCGraphViewSelectionPanel(this.aGraphViewModel,
																						 this.aGraphController.getTableName(),
																						 this.aGraphController.getGraphViewTableName());
			graphViewSelection.setModal(true);
			graphViewSelection.show();

		 }else if (e.getSource() == saveViewMenuItem){
			saveGraphViewRequestUserViewName();
		 }else if (e.getSource() == newViewMenuItem){
			// The user is offered a save before the controller is cleared. Clearing first would
			// discard the unsaved charts.
			this.saveGraphViewBeforeClearOrExit();
			this.aGraphController.clear();
			this.aGraphViewModel.setChartToFirstOrClearViewPanel();
			// The title drops the view name because the cleared view has none yet.
			setTitle(PANEL_TITLE);

		}else if (e.getSource() == deleteViewMenuItem){
			// An empty current view name means the view was never saved, so there is nothing to
			// remove from the service.
			if(! aGraphViewModel.getCurrentView().equals("")) {
				Object[] arguments = {aGraphViewModel.getCurrentView()};
				confirm = JOptionPane.showConfirmDialog( this,
														 MessageFormat.format(DELETE_VIEW, arguments),
														 DELETE_VIEW_TITLE,
														 JOptionPane.YES_NO_OPTION );
				if (confirm == JOptionPane.YES_OPTION ) {
					((GraphViewService)ServiceMgr.getService(
						"com.pelmelio.service.GraphViewService")).removeGraphView(aGraphController.getGraphViewTableName(),
																				 aGraphViewModel.getCurrentView());
					aGraphController.clear();
					aGraphViewModel.setChartToFirstOrClearViewPanel();
				}
			}
		}else if (e.getSource() == addChartMenuItem){
			TCNewChartPanel createChartFrame = new TCNewChartPanel(aGraphViewModel, aGraphController.getTCTable());
			createChartFrame.setModal(true);
			createChartFrame.show();
		}else if (e.getSource() == deleteChartMenuItem){
			if( graphList.getSelectedValue() != null){
				 Object[] arguments = {graphList.getSelectedValue()};
				 confirm = JOptionPane.showConfirmDialog( this,
														  MessageFormat.format(DELETE_GRAPH_MESSAGE, arguments),
														  DELETE_GRAPH,
														  JOptionPane.YES_NO_OPTION );
				 if (confirm == JOptionPane.YES_OPTION ) {
				 	deleteChart(graphList.getSelectedValue().toString());
				 }
			}
		}else if (e.getSource() == persistViewMenuItem){
			// Persisting runs only after the view has been saved under a name the user confirmed.
			// A cancelled prompt skips all persistence.
			if(saveGraphViewRequestUserViewName()){
				//Persist temp graph view to permanent graph view under its metrics
				//trend Panel's model does not have a MDSKey defined,
				//use current MDSKey instead
				SavedViewsService sviews = (SavedViewsService)ServiceMgr.getService("com.pelmelio.service.SavedViewsService");
				String currentMetricName = sviews.getCurrentView().getFilterName();
				GraphViewElement graphViewElement=
				 	new GraphViewElement(aGraphController.getGraphViewTableName(), aGraphViewModel.getCurrentView());
				// The graph view element is added to the current saved view and also to the filter
				// node found for the current MDS key and metric name. saveFilters then writes
				// both.
				sviews.getCurrentView().addGraphView(graphViewElement);

				FilterDataNode filterElement =
							sviews.getView(ConvertContextKey.getCurrentMdsKey(),
												currentMetricName);
				if (filterElement != null && filterElement instanceof FilterDataNode){
					filterElement.addGraphView(graphViewElement);

				}
				((PersistenceService)ServiceMgr.getService(
					  "com.pelmelio.service.PersistenceService")).saveFilters();
				//with the default (unnamed) filter, also save the graph view to the tool component
				if ("".equals(currentMetricName)){
					((GraphViewService)ServiceMgr.getService(
						"com.pelmelio.service.GraphViewService")).saveGraphViewToToolComponent(aGraphController.getGraphViewTableName(),
						  																				 aGraphViewModel.getCurrentView());
				}
			}
		}else if (e.getSource() == forecastTrendGraph){
			//if the user is not licensed for the Trending feature, return
			if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.TRENDING,
								    			"User not licensed for Trending Feature. Exiting Trending Action Event.",
											FeatureTeaserInfo.TRENDING_INFO))
			return ;
			// Only element 0 of the history data entry is used. updateView enables this item only
			// when a history entry array with at most one entry is set and there is more than one
			// target row.
			String [] historyDataEntryArray = aGraphViewModel.getHistoryDataEntry();
			ForecastTrendPanel trendingPanel = new ForecastTrendPanel(this,
					aGraphController.getTCTable(),
					historyDataEntryArray[0],
					dataPointTab.getSelectedDataPoint(),
					dataSourceTab.getSelectedDataColumnSeries() );
			trendingPanel.setModal(true);
			trendingPanel.show();
		}

	}catch (Exception ee){
		ee.printStackTrace();
	}
  }


  private void saveGraphViewBeforeClearOrExit(){
	int confirm;
	// A prompt appears only when the model is dirty and the view has a name. Unnamed dirty views
	// are cleared without asking.
	if(aGraphViewModel.dirty){
		if(! aGraphViewModel.getCurrentView().equals("")) {
			Object[] arguments = {aGraphViewModel.getCurrentView()};
			confirm = JOptionPane.showConfirmDialog( this,
												MessageFormat.format(SAVE_VIEW, arguments),
												SAVED_GRAPH_VIEW,
												JOptionPane.YES_NO_OPTION );
			if (confirm == JOptionPane.YES_OPTION ) {
				aGraphController.saveGraphView(aGraphViewModel.getCurrentView());
				aGraphViewModel.setDirty(false);

			}
		}
	}
  }

  private boolean saveGraphViewRequestUserViewName(){
	 	String message = SAVED_GRAPH_VIEW;
		String defaultValue = aGraphViewModel.getCurrentView();

		int confirm;

		// The loop ends only by saving under a nonempty name, returning true, or by cancelling,
		// returning false. An empty name reprompts with an invalid-name message, and declining an
		// overwrite reprompts with an empty default.
		while(true){
			message = JOptionPane.showInputDialog(this, message,defaultValue);
			// JOptionPane.showInputDialog returns null on cancel and may return an empty string on
			// OK. Only a nonempty name is checked against the saved views.
			if (message != null && !message.toString().equals("")){
				if (((GraphViewService)ServiceMgr.getService(
						"com.pelmelio.service.GraphViewService")).getViewList(this.aGraphController.getGraphViewTableName()).contains(message)){
					Object[] arguments = {message.toString()};
					confirm = JOptionPane.showConfirmDialog( this,
														 MessageFormat.format(OVERWRITE_VIEW, arguments),
														 GVIEW_EXISTS,
														 JOptionPane.YES_NO_OPTION );
					if (confirm == JOptionPane.YES_OPTION ) {
						this.aGraphController.saveGraphView(message.toString());
						setTitle(PANEL_TITLE+message.toString());
						return true;
					}else{
						message = SAVED_GRAPH_VIEW;
						defaultValue = "";
					}

				}else{
					this.aGraphController.saveGraphView(message.toString());
					setTitle(PANEL_TITLE+message.toString());
					return true;
				}
			}else{
				if (message == null)
					return false;

				message = ResourceManager.getString("GraphView.Message.Invaild.View_Name");
				defaultValue = "";
			}

		}
  }

private static class UCVEventListener implements UpdateChartViewEventListener {
		private GraphViewPanel aGraphViewTab ;

		UCVEventListener(GraphViewPanel aGraphViewTab){
			this.aGraphViewTab = aGraphViewTab;
		}

	   /**
		* notification
		* @param event
		* @exception Exception
		*/
	   public synchronized void notify(UpdateEvent event)
			throws Exception, UnknownEventException, IllegalArgumentException{

		try{
			// The event source is cast to TCGraphViewModel, so only that model may fire these
			// events. Any other source is caught and logged at level 3 instead of being thrown
			// back to the model.
			TCGraphViewModel source = (TCGraphViewModel)event.getSource();
			aGraphViewTab.updateView(source);
		}catch(Exception e){
			((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
				"Updating Graph View Tab." + e.toString() ,
			3);
			e.printStackTrace();
		}

	   }

}

private static class ChartListSelectionEventListener implements ChartSelectionEventListener

    {
		private JList chartList;

		ChartListSelectionEventListener(JList chartList){
			this.chartList = chartList;
		}
       /**
        * notification
        * @param event
        * @exception Exception
        */
       public synchronized void notify(UpdateEvent event)
            throws Exception, UnknownEventException, IllegalArgumentException{

			try{
				TCGraphViewModel source = (TCGraphViewModel)event.getSource();
				chartList.setListData(source.getChartNames());
				// The list is reloaded first so the selected title exists in it before it is
				// selected. The true argument scrolls the list so the selection is visible.
				chartList.setSelectedValue(source.getSelectedChartTitle(), true);
			}catch(Exception e){
				((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(
					"Change Chart Selection" + e.toString() ,
				3);
				e.printStackTrace();
			}

           }
    }

// Loads a class by name, reporting a missing class as NoClassDefFoundError
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// A class name that cannot be resolved surfaces as an Error carrying the original
		// ClassNotFoundException as its cause, so callers that catch only Exception do not swallow
		// it.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
}

/**
 * Both fields are filled lazily by the first listener registration and then reused. They are
 * static, so every instance of this dialog shares the loaded event classes.
 */
static Class UpdateChartViewEventClass;
static Class ChartSelectionEventClass;

}
