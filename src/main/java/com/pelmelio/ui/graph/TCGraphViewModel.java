/*
 * Acts as the model behind the graph panels. It holds the selected TCChart and passes each edit to
 * that chart on to TCGraphController, naming the chart by its display name. The chart map and the
 * visible and invisible name vectors come from the controller once, in the constructor, and are
 * read from then on. When a chart is selected its settings are copied into the s* fields, and most
 * setters compare the new value with that copy to decide whether to raise the dirty flag. Three
 * event kinds (selection, view update, series colour) go to listeners through one
 * UpdateEventSourceHelper per listener interface, and the helper is chosen by the runtime type of
 * the listener or the event.
 */
package com.pelmelio.ui.graph;

import com.klg.jclass.chart.ChartDataViewSeries;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSourceHelper;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCSortOrderEntry;
import com.pelmelio.ui.graph.event.ChartSelectionEvent;
import com.pelmelio.ui.graph.event.ChartSelectionEventListener;
import com.pelmelio.ui.graph.event.ChartSelectionEventSource;
import com.pelmelio.ui.graph.event.SeriesChangeColorEvent;
import com.pelmelio.ui.graph.event.SeriesChangeColorEventListener;
import com.pelmelio.ui.graph.event.UpdateChartViewEvent;
import com.pelmelio.ui.graph.event.UpdateChartViewEventListener;
import com.pelmelio.ui.graph.event.UpdateChartViewEventSource;
import com.pelmelio.ui.table.TCTableDataModelDescription;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.Color;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TCGraphViewModel implements ChartSelectionEventSource, UpdateChartViewEventSource {

	/**
	 * Both messages are loaded once, when the class is initialised, and used only as dialog
	 * titles: INVAILD_RANGE for failed Y range and character length changes, DUPLICATE_GRAPH for a
	 * failed title change.
	 */
	private static final String INVAILD_RANGE = ResourceManager.getString("GraphView.Message.Invaild.Range"); //$NON-NLS-1$
	private static final String DUPLICATE_GRAPH = ResourceManager.getString("GraphView.Graph.Duplicate"); //$NON-NLS-1$

	/**
	 * Keyed by listener interface class, both when listeners register and when events are
	 * dispatched; filled by initEventSourceHelpers.
	 */
	private Map eventSourceHelpers;

	private TCGraphController aGraphController;

	/**
	 * Charts keyed by name; the names held in visibleChart and invisibleChart are looked up here.
	 */
	private Hashtable tcCharts;
	/**
	 * The order of these two vectors, visible names first, decides which chart
	 * setSelectedFirstChart picks and the order getChartNames returns.
	 */
	private Vector visibleChart;
	private Vector invisibleChart;

	/**
	 * Public, so other classes may also write it directly; edits set it, and loading a view or
	 * reselecting the first chart clears it.
	 */
	public boolean dirty = false;

	/**
	 * Null when nothing is selected; the getters below then return fixed fallback values instead
	 * of asking a chart.
	 */
	private TCChart selectedChart;

	/**
	 * Order matters: the fields must be set before setSelectedFirstChart reads them, and the
	 * helpers must exist before it fires its two events, though no listener can have been added
	 * through this object yet.
	 */
	public TCGraphViewModel(TCGraphController someGraphController) {
		super();

		aGraphController = someGraphController;

		tcCharts = aGraphController.getTCCharts();
		visibleChart = aGraphController.getVisibleChartName();
		invisibleChart = aGraphController.getInvisibleChartName();

		initEventSourceHelpers();
		setSelectedFirstChart();
	}

	public void changeGraphView(String graphViewName)
	{
		// The controller loads the view first, so the first chart chosen comes from the newly
		// loaded view.
		aGraphController.loadGraphView(graphViewName);
		setSelectedFirstChart();
		// Repeats the clear done inside setSelectedFirstChart, so a freshly loaded view never
		// counts as changed.
		dirty = false;
	}

	public String getCurrentView() {
		return aGraphController.getCurrentGraphView();
	}

	public void nullOutCurrentView()
	{
		aGraphController.nullOutCurrentGraphView();
		// Detaching from the saved view is counted as a change.
		dirty = true;
	}

	public void setDirty(boolean isDirty)
	{
		dirty = isDirty;
	}

	public boolean getDirty()
	{
		return dirty;
	}

	public void deleteChart(String deleteChartName)
	{
		aGraphController.deleteChart(deleteChartName);
		// setSelectedFirstChart resets dirty to false, so the flag must be set after it or the
		// deletion would not be recorded.
		setSelectedFirstChart();
		dirty = true;
	}

	// set selected chart to the first chart in the chart list
	public void setSelectedFirstChart()
	{
		// With an empty map the selection is cleared. If the map has entries but both name vectors
		// are empty, the previous selection is kept and its settings are copied again.
		if(!tcCharts.isEmpty())
		{
			if(visibleChart.size() > 0)
			{
				selectedChart = (TCChart) tcCharts.get(visibleChart.get(0).toString());
			}
			else if(invisibleChart.size() > 0)
			{
				selectedChart = (TCChart) tcCharts.get(invisibleChart.get(0).toString());
			}

			setSelectChartVariables();
		}
		else
		{
			selectedChart = null;
		}

		// Both events fire even when the selection was cleared, so listeners can redraw for the
		// empty state.
		fireChartSelectionEvent();
		fireUpdateChartView();
		// A freshly chosen first chart starts with no pending changes.
		dirty = false;
	}

	// settings of the selected chart at selection time, used to detect changes
	private String sTitle;
	private int sType;
	private boolean s100Percent;
	private boolean sOrient;
	private boolean sLabelOrient;
	private boolean sDisplayValue;
	private boolean sOpaque;
	private boolean sVisible;

	/**
	 * Called by setSelectedFirstChart and setSelectedChart but not by setNewChartSelected, so
	 * after addChart these fields still hold the settings of the chart selected before.
	 */
	private void setSelectChartVariables()
	{
		sTitle = selectedChart.getChartDisplayName();
		sType = selectedChart.getChartType();
		s100Percent = selectedChart.getChart100Percent();
		sOrient = selectedChart.getOrientation();
		sLabelOrient = selectedChart.getXaxisLabelHorizontalOrientation();
		sDisplayValue = selectedChart.getDataSeriesValueVisibility();
		// The value stored here is the transparency flag; setSelectedChartDataLabelTransparent
		// compares against it.
		sOpaque = selectedChart.getDataValueLableTransparent();
		sVisible = selectedChart.getChartVisibility();
	}

	// return selected chart
	public TCChart getSelectedChart()
	{
		return selectedChart;
	}

	// set selected chart by name
	public void setSelectedChart(String selectedChartName)
	{
		// A name not found in the map leaves the selection unchanged, yet focus is still requested
		// and an update event still fires. Unlike setNewChartSelected, no selection event is sent.
		if(tcCharts.containsKey(selectedChartName))
		{
			selectedChart = (TCChart) tcCharts.get(selectedChartName);
			setSelectChartVariables();
		}
		else if(selectedChartName == null)
		{
			selectedChart = null;
		}

		aGraphController.setGraphToFocus(selectedChartName);
		fireUpdateChartView();
	}

	public void setNewChartSelected(String selectedChartName)
	{
		// Focus is requested only when the name is found. Listeners get a selection event as well
		// as an update event, so chart lists can show the new entry.
		if(tcCharts.containsKey(selectedChartName))
		{
			selectedChart = (TCChart) tcCharts.get(selectedChartName);
			aGraphController.setGraphToFocus(selectedChartName);
		}
		else if(selectedChartName == null)
		{
			selectedChart = null;
		}

		fireChartSelectionEvent();
		fireUpdateChartView();
	}

	// is a chart selected
	public boolean isAChartSelected()
	{
		if(selectedChart == null)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	// select the first chart in the list, or clear the selection if there is none
	public void setChartToFirstOrClearViewPanel()
	{
		setSelectedFirstChart();
		dirty = false;
	}

	public void clearControlandModel()
	{
		// The view is detached and the controller cleared before reselecting, so
		// setSelectedFirstChart finds the state the controller leaves after clear and sends the
		// events for it.
		aGraphController.nullOutCurrentGraphView();
		aGraphController.clear();
		setSelectedFirstChart();
		dirty = false;
	}

	public void updateDataSource(int row, int[] columnIndices)
	{
		try
		{
			// The chart is identified to the controller by its display name. With no selection
			// nothing happens; if the controller throws, the trace is printed and no update event
			// fires.
			if(selectedChart != null)
			{
				aGraphController.updateGraphDataSource(selectedChart
						.getChartDisplayName(), row, columnIndices);
				fireUpdateChartView();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void updateHistoryDataSource(int selectedRow, int[] columnIndices, String[] historyData)
	{
		try
		{
			if(selectedChart != null)
			{
				aGraphController.updateHistoryGraphDataSource(
							selectedChart.getChartDisplayName(), selectedRow,
							columnIndices, historyData);
				fireUpdateChartView();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public Vector getSourceRowDataSource()
	{
		try
		{
			// Null is returned both when nothing is selected and when the chart's getter throws,
			// so callers cannot tell the two cases apart.
			if(selectedChart == null)
			{
				return null;
			}
			else
			{
				return selectedChart.getSourceRowDataPoint();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}


	public Vector getTargetRowDataSource() {

		try
		{
			if(selectedChart == null)
			{
				return null;
			}
			else
			{
				return selectedChart.getTargetRowDataPoint();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}


	public void updateGraphSelectedDataPoint(Vector dataPoint)
	{
		try
		{
			if(selectedChart != null)
			{
				// Listeners are told to redraw only after the controller has accepted the new data
				// point.
				aGraphController.updateGraphSelectedDataPoint(selectedChart.getChartDisplayName(), dataPoint);
				fireUpdateChartView();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public String[] getHistoryDataEntry()
	{
		try
		{
			if(selectedChart == null)
			{
				return null;
			}
			else
			{
				return selectedChart.getHistoryDataEntry();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	public void addChart(String chartName, int chartType, String labelColumn, Vector seriesColumnList)
	{
		// Each TCSortOrderEntry's short description is resolved to a column index of the table, in
		// list order. For example, entries named "Sales" and "Cost" give a two-element array
		// holding those two columns' indexes.
		int[] seriesIndex = new int[seriesColumnList.size()];
		TCVectorDataSource tableSource = (TCVectorDataSource)aGraphController.getTCTable().getDataSource();
		TCTableDataModelDescription tableDesc = tableSource.getDescription();


		for (int currentSeries = 0; currentSeries < seriesColumnList.size(); currentSeries++)
		{
			TCSortOrderEntry aTCSortOrderEntry = (TCSortOrderEntry)seriesColumnList.get(currentSeries);
			seriesIndex[currentSeries] = tableDesc.getIndexOfColumnNamed(aTCSortOrderEntry.getShortDescription());
		}
		// The label column is resolved by name in the same table description as the series
		// columns.
		int labelIndex = tableDesc.getIndexOfColumnNamed(labelColumn);
		aGraphController.createNewChartObject(seriesIndex, labelIndex, chartName, chartType, aGraphController.getDataModelGroup());

		// after new chart is created change it to selected chart
		setNewChartSelected(chartName);
		// setNewChartSelected leaves dirty alone, so the new chart is marked as a change here.
		dirty = true;
	}

	public boolean isValidNewChartName(String chartName)
	{
		return aGraphController.isValidNewChartName(chartName);
	}

	public String[] getChartNames()
	{
		int position = 0;

		// The size comes from the two name vectors, not the map, so the result can differ in
		// length from getChartCount. For example, visible A, B and invisible C give {A, B, C}.
		String chartNameList[] = new String[visibleChart.size() + invisibleChart.size()];

		for(int i = 0; i < visibleChart.size(); i++)
		{
			chartNameList[position++] = visibleChart.get(i).toString();
		}

		for(int i = 0; i < invisibleChart.size(); i++)
		{
			chartNameList[position++] = invisibleChart.get(i).toString();
		}

		return chartNameList;
	}

	public int getChartCount()
	{
		return tcCharts.size();
	}

	public String getSelectedChartTitle() {
		if(selectedChart != null)
		{
			return selectedChart.getChartDisplayName();
		}
		else
		{
			return null;
		}
	}

	public void setChartTitle(TCChart chartToChangeTitle, String chartNewTitle)
	{
		try {
			// Nothing happens when the chart already has this title. The guard checks
			// selectedChart, but the name is read from chartToChangeTitle.
			if(selectedChart != null && !chartToChangeTitle.getChartDisplayName().equals(chartNewTitle))
			{
				aGraphController.changeChartTitle(chartToChangeTitle.getChartDisplayName(), chartNewTitle);
				// Dirty is raised only when the title differs from the one recorded at selection;
				// renaming back to that title does not clear a flag set earlier.
				if(sTitle == null || !sTitle.equals(chartNewTitle))
				{
					dirty = true;
				}

				// A selection event, not an update event, is sent so that lists showing chart
				// names refresh.
				fireChartSelectionEvent();
			}
		}
		catch(ChangeErrorException e)
		{
			// A ChangeErrorException from the controller is shown to the user in a dialog titled
			// DUPLICATE_GRAPH instead of being printed.
			JOptionPane.showConfirmDialog(Context.getClientFrame(), e.getMessage(), DUPLICATE_GRAPH, JOptionPane.DEFAULT_OPTION);
		}
	}

	public void setSelectedChartTitle(String title) {

		setChartTitle(selectedChart, title);
	}

	public int getSelectedChartType()
	{
		if(selectedChart != null)
		{
			return selectedChart.getChartType();
		}
		else
		{
			// Returns the same code that setSelectedChartType sends to changeChartTypeToBar.
			return 9;
		}
	}

	public void setSelectedChartType(int chartType)
	{
		try
		{
			if(selectedChart != null)
			{

				if(chartType != selectedChart.getChartType())
				{
					// Codes 9, 11, 10 and 0 map to bar, pie, stacked bar and plot. Any other
					// differing code calls nothing on the controller but still fires the update
					// and may still set dirty.
					if(chartType == 9)
					{
						aGraphController.changeChartTypeToBar(selectedChart.getChartDisplayName());
					}
					else if(chartType == 11)
					{
						aGraphController.changeChartTypeToPie(selectedChart.getChartDisplayName());
					}
					else if(chartType == 10)
					{
						aGraphController.changeChartTypeToStackBar(selectedChart.getChartDisplayName());
					}
					else if(chartType == 0)
					{
						aGraphController.changeChartTypeToPlot(selectedChart.getChartDisplayName());
					}

					fireUpdateChartView();

					// Compared with the type recorded at selection, so switching away and back
					// only ever sets the flag and never clears it.
					if(sType != chartType)
					{
						dirty = true;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedChartOrientation()
	{
		if(selectedChart != null)
		{
			return selectedChart.getOrientation();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedChartOrientation(boolean orientation)
	{
		try
		{
			if(selectedChart != null)
			{
				// The controller is called even when the orientation is unchanged: true inverts,
				// false restores the normal orientation. No update event is fired here.
				if(orientation == true)
				{
					aGraphController.invertChartOrientation(selectedChart.getChartDisplayName());
				}
				else
				{
					aGraphController.normalChartOrientation(selectedChart.getChartDisplayName());
				}

				if(sOrient != orientation)
				{
					dirty = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedLabelOrientation()
	{
		if(selectedChart != null)
		{
			return selectedChart.getXaxisLabelHorizontalOrientation();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedLabelOrientation(boolean orientation)
	{
		try
		{
			if(selectedChart != null)
			{
				// Same pattern as chart orientation: true inverts the label orientation, false
				// restores it, and no event is fired.
				if(orientation == true)
				{
					aGraphController.invertLabelOrientation(selectedChart.getChartDisplayName());
				}
				else
				{
					aGraphController.normalLabelOrientation(selectedChart.getChartDisplayName());
				}

				if(sLabelOrient != orientation)
				{
					dirty = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedChartVisibility()
	{
		if(selectedChart != null)
		{
			return selectedChart.getChartVisibility();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedChartVisibility(boolean visibility)
	{
		// Not wrapped in try, so an exception from the controller reaches the caller.
		if(selectedChart != null)
		{
			aGraphController.setChartVisibility(selectedChart.getChartDisplayName(), visibility);

			// Focus moves to the chart only when it is being shown.
			if(visibility)
			{
				aGraphController.setGraphToFocus(selectedChart.getChartDisplayName());
			}

			if(sVisible != visibility)
			{
				dirty = true;
			}
		}
	}

	public boolean getSelectedChartDataLabelVisiblility() {
		if(selectedChart != null)
		{
			return selectedChart.getDataSeriesValueVisibility();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedChartDataLabelVisiblility(boolean labelVisibility)
	{
		try
		{
			if(selectedChart != null)
			{
				// The controller call happens even when the value is unchanged; only the dirty
				// check compares against the recorded setting.
				aGraphController.setChartDataValueLabelVisibility(selectedChart.getChartDisplayName(), labelVisibility);

				if(sDisplayValue != labelVisibility)
				{
					dirty = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedChartDataLabelTransparent()
	{
		if(selectedChart != null)
		{
			return selectedChart.getDataValueLableTransparent();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedChartDataLabelTransparent(boolean flagForTransparent) {
		try
		{
			if(selectedChart != null)
			{
				// sOpaque holds the transparency flag recorded at selection, so a value equal to
				// it leaves dirty untouched.
				aGraphController.setGraphValueLabelTransparent(selectedChart.getChartDisplayName(), flagForTransparent);

				if(sOpaque != flagForTransparent)
				{
					dirty = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedChart100PercentState()
	{
		if(selectedChart != null)
		{
			return selectedChart.getChart100Percent();
		}
		else
		{
			return false;
		}
	}

	public void setSelectedChart100PercentState(boolean flagForEnable) {
		try
		{
			// Skipped when the chart already has the requested state, so no controller call and no
			// event happen for a repeat value.
			if(selectedChart != null && flagForEnable != selectedChart.getChart100Percent())
			{
				aGraphController.setChart100Percent(selectedChart.getChartDisplayName(),
						flagForEnable);

				if(s100Percent != flagForEnable)
				{
					dirty = true;
				}

				fireUpdateChartView();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public double getSelectedChartYMin() {
		if(selectedChart != null)
		{
			return selectedChart.getYMin();
		}
		else
		{
			return 0.0;
		}
	}

	public void setChartYMin(TCChart affectedChart, Double newMin)
	{
		try
		{
			// A null chart is ignored. When the controller throws, its message is shown in a
			// dialog titled INVAILD_RANGE, and an update event then fires so listeners read the
			// chart again.
			if(affectedChart != null)
			{
				aGraphController.changeYMin(affectedChart.getChartDisplayName(), newMin);
			}
		}
		catch(Exception e)
		{
			JOptionPane.showConfirmDialog(Context.getClientFrame(), e.getMessage(), INVAILD_RANGE, JOptionPane.DEFAULT_OPTION);
			fireUpdateChartView();
		}
	}

	public void setSelectedChartYMin(Double newMin) {

		setChartYMin(selectedChart, newMin);
	}

	public double getSelectedChartYMax() {
		if(selectedChart != null)
		{
			return selectedChart.getYMax();
		}
		else
		{
			return 0.0;
		}
	}

	public void setChartYMax(TCChart affectedChart, Double newMax)
	{
		try
		{
			if(affectedChart != null)
			{
				aGraphController.changeYMax(affectedChart.getChartDisplayName(), newMax);
			}
		}
		catch(Exception e)
		{
			JOptionPane.showConfirmDialog(Context.getClientFrame(), e.getMessage(), INVAILD_RANGE, JOptionPane.DEFAULT_OPTION);
			fireUpdateChartView();
		}
	}

	public void setSelectedChartYMax(Double newMax) {

		setChartYMax(selectedChart, newMax);
	}

	public String[] getSelectedChartDataSeriesList()
	{
		if(selectedChart != null)
		{
			return selectedChart.getSeriesLabelsWithOutCharLimit();
		}
		else
		{
			return null;
		}
	}

	public Color getSelectedChartDataSeriesColor(String seriesName)
	{
		if(selectedChart != null)
		{
			// Only the first data view is searched, and names match without regard to case. White
			// is returned when nothing is selected or no series matches.
			List temp = selectedChart.getChart().getDataView(0).getSeries();
			for(int i = 0; i < temp.size(); i++)
			{
				ChartDataViewSeries next = (ChartDataViewSeries) temp.get(i);
				if(next.getName().equalsIgnoreCase(seriesName))
				{
					return next.getStyle().getFillColor();
				}
			}
		}

		return Color.WHITE;
	}

	public void setSelectedChartDataSeriesColor(String seriesName, Color newColor) {
		try
		{
			if(selectedChart != null)
			{
				// The colour event carries only the colour, not the chart or series name. Dirty is
				// set without comparing against any earlier colour.
				aGraphController.setDataSeriesColor(selectedChart.getChartDisplayName(),
						seriesName, newColor);
				fireSeriesColorChangeEvent(newColor);
				dirty = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean getSelectedChartDataSeriesVisibility(String seriesName)
	{
		if(selectedChart != null)
		{
			// Same lookup as the colour getter: first data view, case-insensitive name; false when
			// nothing is selected or no series matches.
			List temp = selectedChart.getChart().getDataView(0).getSeries();
			for(int i = 0; i < temp.size(); i++)
			{
				ChartDataViewSeries next = (ChartDataViewSeries) temp.get(i);
				if(next.getName().equalsIgnoreCase(seriesName))
				{
					return next.isVisible();
				}
			}
		}

		return false;
	}

	public void setSelectedChartDataSeriesVisibility(String seriesName, boolean visibility) {

		try
		{
			if(selectedChart != null)
			{
				// Dirty is raised on every call, even when the visibility does not change, and no
				// event is fired.
				aGraphController.setDataSeriesVisibility(selectedChart.getChartDisplayName(),
						seriesName, visibility);
				dirty = true;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public int[] getYDataSeries() {
		if(selectedChart != null)
		{
			return selectedChart.getYColSeries();
		}
		else
		{
			return null;
		}
	}

	public int getXLabelColumn() {
		if(selectedChart != null)
		{
			return selectedChart.getLabelColumnIndex();
		}
		else
		{
			// -2 is returned when nothing is selected.
			return -2;
		}
	}



	// **************************************************
	// Statements for event mechanism
	// **************************************************
	private void initEventSourceHelpers() {
		// One helper per listener interface, each accepting only its own event class.
		this.eventSourceHelpers = new HashMap();

		// Build a helper for each event and listener type
		UpdateEventSourceHelper helper;

		helper = new UpdateEventSourceHelper(ChartSelectionEventListener.class, new Class[] {ChartSelectionEvent.class}, 1);
		this.eventSourceHelpers.put(ChartSelectionEventListener.class, helper);

		helper = new UpdateEventSourceHelper(UpdateChartViewEventListener.class, new Class[] {UpdateChartViewEvent.class}, 1);
		this.eventSourceHelpers.put(UpdateChartViewEventListener.class, helper);

		helper = new UpdateEventSourceHelper(SeriesChangeColorEventListener.class, new Class[] {SeriesChangeColorEvent.class}, 1);
		this.eventSourceHelpers.put(SeriesChangeColorEventListener.class, helper);
	}

	/**
	 * Fails with UnknownListenerException when the listener implements none, or more than one, of
	 * the three listener interfaces.
	 */
	public UpdateEventRegistration addUpdateListener(UpdateEventListener listener, Class[] eventClasses) throws IllegalArgumentException, UnknownListenerException, UnknownEventException {
		UpdateEventSourceHelper documentChangedHelper;

		// Get the helper for this listener
		documentChangedHelper = this.getEventHelper(listener);

		// Register
		return documentChangedHelper.addUpdateListener(listener, eventClasses);
	}

	public UpdateEventRegistration removeUpdateListener(UpdateEventListener listener) throws IllegalArgumentException {
		UpdateEventSourceHelper helper;

		// Get help for this listener
		try {
			// An unknown listener is not an error here; null is returned and nothing is removed.
			helper = this.getEventHelper(listener);
		} catch (UnknownListenerException e) {
			// Ignore this
			return null;
		}

		// Unregister
		return helper.removeUpdateListener(listener);
	}

	private UpdateEventSourceHelper getEventHelper(UpdateEventListener listener) throws UnknownListenerException {
		UpdateEventSourceHelper helper = null;
		int count = 0;

		if(listener instanceof ChartSelectionEventListener)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(ChartSelectionEventListener.class);
			count += 1;
		}

		if(listener instanceof UpdateChartViewEventListener)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(UpdateChartViewEventListener.class);
			count += 1;
		}

		if(listener instanceof SeriesChangeColorEventListener)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(SeriesChangeColorEventListener.class);
			count += 1;
		}


		// Exactly one interface must match. A listener implementing both
		// ChartSelectionEventListener and UpdateChartViewEventListener gives count 2 and is
		// rejected.
		if(count != 1)
		{
			throw new UnknownListenerException("Illegal listener to TCGraphViewModel, either too many or not the right listener interfaces");
		}

		return helper;
	}

	public void fireUpdateChartView()
	{
		// Every failure is printed and swallowed, so firing never throws back into the setters
		// that call it.
		UpdateEvent event = new UpdateChartViewEvent(this);
		try {
			this.sendEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireSeriesColorChangeEvent(Color newColor)
	{
		// Unlike the other two events, this one is built from the colour and not from this model.
		UpdateEvent event = new SeriesChangeColorEvent(newColor);
		try {
			this.sendEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fireChartSelectionEvent()
	{
		UpdateEvent event = new ChartSelectionEvent(this);
		try {
			this.sendEvent(event);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (UnknownEventException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendEvent(UpdateEvent event) throws Exception, IllegalArgumentException, UnknownEventException {
		UpdateEventSourceHelper helper;

		// A null event is rejected before any helper lookup.
		if(null == event) {
			throw new IllegalArgumentException("Attempted to push a null event");
		}

		helper = this.getHelperForEvent(event);
		helper.sendEvent(event);
	}

	/**
	 * Mirrors getEventHelper, but chooses the helper from the event's runtime class, so an event
	 * must match exactly one of the three event classes.
	 */
	private UpdateEventSourceHelper getHelperForEvent(UpdateEvent event) throws UnknownEventException {
		UpdateEventSourceHelper helper = null;

		if(null == event)
		{
			throw new IllegalArgumentException("Attempted to find a channel for a null event");
		}

		int count = 0;

		if(event instanceof ChartSelectionEvent)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(ChartSelectionEventListener.class);
			count += 1;
		}

		if(event instanceof UpdateChartViewEvent)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(UpdateChartViewEventListener.class);
			count += 1;
		}

		if(event instanceof SeriesChangeColorEvent)
		{
			helper = (UpdateEventSourceHelper)this.eventSourceHelpers.get(SeriesChangeColorEventListener.class);
			count += 1;
		}


		if(count != 1)
		{
			throw new UnknownEventException("Illegal event for TCGraphViewModel.");
		}

		return helper;
	}

	public void setMaxSeriesAndLabelCharLength(TCChart affectedChart, int newSeriesMaxCharLength, int newLabelMaxCharLength)
	{
		try
		{
			// A null chart is ignored. Errors are shown under the INVAILD_RANGE title and then an
			// update event fires, the same as for the Y range setters.
			if(affectedChart != null)
			{
				aGraphController.setMaxSeriesAndLabelCharLength(affectedChart.getChartDisplayName(), newSeriesMaxCharLength, newLabelMaxCharLength);
			}
		}
		catch(Exception e)
		{
			JOptionPane.showConfirmDialog(Context.getClientFrame(), e.getMessage(), INVAILD_RANGE, JOptionPane.DEFAULT_OPTION);
			fireUpdateChartView();
		}
	}

	public int getMaxSeriesCharLength()
	{
		if(selectedChart != null)
		{
			return selectedChart.getMaxSeriesCharLength();
		}
		else
		{
			// 25 is returned when nothing is selected; the label getter below returns 20 in that
			// case.
			return 25;
		}
	}

	public int getMaxLabelCharLength()
	{
		if(selectedChart != null)
		{
			return selectedChart.getMaxLabelCharLength();
		}
		else
		{
			return 20;
		}
	}
}
