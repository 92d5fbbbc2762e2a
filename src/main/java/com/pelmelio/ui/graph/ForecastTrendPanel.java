/*
 * Non-modal dialog that asks for a forecast date-time and a summarize interval, then builds a
 * forecast table from the caller's data points. On Create it parses the interval and reads the
 * date and time from the date panel. It checks that the forecast time is not before the last data
 * point, then hands everything to TrendTableExtrapolator. The resulting table goes into the
 * Forecast tab, that tab is brought forward and a printable node is registered with the print
 * service. Then the calling view panel and this dialog are both disposed. Exceptions not handled
 * earlier show a form-incomplete message and leave the dialog open.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.lang.TCDateTime;
import com.pelmelio.printing.PrintDataNode;
import com.pelmelio.service.Context;
import com.pelmelio.service.PrintService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.graph.util.TrendTableExtrapolator;
import com.pelmelio.ui.graph.viewpanel.ui.TCTrendSummarizeOptionComboBox;
import com.pelmelio.ui.history.HistoryDatePanel;
import com.pelmelio.ui.tab.TCTabMaster;
import com.pelmelio.ui.tab.TCTableTabPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Element;

public class ForecastTrendPanel extends JDialog
	implements ActionListener
{

	private static final String CREATE_TEXT = ResourceManager.getString( "Create" );
	private static final String CANCEL_TEXT = ResourceManager.getString( "Cancel" );
	private static final String FORECAST_NAME = ResourceManager.getString( "TabbedPanes.Forecast.Name" );
	private static final String FORECAST_DATE_TIME = ResourceManager.getString( "GraphView.Forecast.Date_Time" );
	private static final String FORECAST_TREND_GRAPH = ResourceManager.getString( "GraphView.Forecast.Trend_Graph" );
	private static final String GRAPH_PROPS = ResourceManager.getString( "GraphView.Graph.Properties" );
	private static final String INVAILD_DATE_MESSAGE = ResourceManager.getString( "GraphView.Message.Invaild.Date_Format.Warning" );
	private static final String INVAILD_DATE = ResourceManager.getString( "GraphView.Message.Invaild.Date_Format" );
	private static final String INVALID_FORECAST_DATE_TIME_MESSAGE = ResourceManager.getString( "GraphView.Message.Invaild.Forecast_Date_Time.Warning" );
	private static final String INVALID_FORECAST_DATE_TIME = ResourceManager.getString( "GraphView.Message.Invaild.Forecast_Date_Time" );
	private static final String TIME_INTERVAL = ResourceManager.getString( "GraphView.Time_Interval" );

	private TCTable aTCTable;
	private TCGraphViewPanel viewPanel;
	private JLabel forecastTimeLabel = new JLabel( FORECAST_DATE_TIME );
	private HistoryDatePanel dateTime = new HistoryDatePanel();
	private JLabel summarizeOptionLabel = new JLabel( TIME_INTERVAL );
	private TCTrendSummarizeOptionComboBox summarizeCombo = new TCTrendSummarizeOptionComboBox();
	private JTextField summarizeField = new JTextField();
	private JButton cancel = new JButton( CANCEL_TEXT );
	private JButton createGraph = new JButton( CREATE_TEXT );
	/**
	 * Replaced by the constructor argument. The last element must be a DataRowObject whose row
	 * value is a TCDateTime, because the Create check casts it.
	 */
	private Vector dataPoint = new Vector(); //Store DataRowObject
	private Vector dataSource = new Vector(); //Store DataColumnObject
	/**
	 * Passed through unchanged to the extrapolator.
	 */
	private String historyEntry;

	/**
	 * Builds a titled properties box holding the date-time row and the interval row, above a
	 * bottom panel with Create and Cancel.
	 */
	private void init() 
	{
		getContentPane().setLayout( new GridBagLayout() );
		setSize( new Dimension( 500,200 ) );
		setResizable( false );
		setTitle( FORECAST_TREND_GRAPH );

		Dimension aDialogSize = getSize();
		Context.getInstance();
		Dimension aFrameSize = Context.getClientFrame().getSize();
		Context.getInstance();
		Point aFrameLoc = Context.getClientFrame().getLocation();
		// Centres the dialog over the client frame. For a 1000x800 frame at (100,50) and this
		// 500x200 dialog, x = (1000-500)/2+100 = 350 and y = (800-200)/2+50 = 350.
		setLocation ( ( ( aFrameSize.width - aDialogSize.width ) / 2 ) + aFrameLoc.x,
				( ( aFrameSize.height - aDialogSize.height ) / 2 ) + aFrameLoc.y );

		// One constraints object is reused for every add. GridBagLayout copies the constraints
		// when a component is added, so later changes to gbc do not move components already
		// placed.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets( 5, 5, 5, 5 );
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		Border etchedBorder = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140 ) );
		TitledBorder titledBorder = new TitledBorder( etchedBorder, GRAPH_PROPS );
		
		Border aBorder = new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140 ) );
		TitledBorder aTitle = new TitledBorder( aBorder, "" );
		
		// Define the panel that will hold the generic options
		JPanel genericInputPanel = new JPanel();
		
		JLabel filler = new JLabel ();
		genericInputPanel.setBorder( titledBorder );
		genericInputPanel.setLayout( new BorderLayout() );
		
		// Define a panel for the list of fields the use must enter
		JPanel fieldsPanel = new JPanel();
		genericInputPanel.add( fieldsPanel, BorderLayout.WEST );
		fieldsPanel.setLayout( new GridBagLayout() );
		
		JPanel aTimePanel = new JPanel( (new GridLayout( 1,3 )) );
		fieldsPanel.add( aTimePanel, gbc);
		aTimePanel.add( forecastTimeLabel );
		aTimePanel.add( dateTime );
		aTimePanel.add( filler );
		
		// Set up the calendar time picker.
		GregorianCalendar currDate = new GregorianCalendar();
		// Prepares the date panel and then sets it to the current date. The Create handler reads
		// this value back through toXml.
		dateTime.populate();
		dateTime.setupTitle();
		dateTime.setDefaults();
		dateTime.setEnabled( true );
		dateTime.setDateField( currDate );

		gbc.gridy++;
		JPanel aTimeIntervalPanel = new JPanel( (new GridLayout( 1, 3 )) );
		fieldsPanel.add( aTimeIntervalPanel, gbc );
		
		aTimeIntervalPanel.add ( summarizeOptionLabel );
		setJComponentSize( summarizeCombo );

		aTimeIntervalPanel.add( summarizeCombo );
		setJComponentSize( summarizeField );
		aTimeIntervalPanel.add( summarizeField );

		// gridx and gridy were advanced while filling fieldsPanel, so they are reset before the
		// outer box is placed on the content pane.
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add( genericInputPanel, gbc );

		// Define the bottom panel.
		gbc.gridy++;
		JPanel aBottomPanel = new JPanel();
		aBottomPanel.setBorder( aTitle );
		
		// Both buttons share this listener; actionPerformed tells them apart by event source.
		createGraph.addActionListener( this );
		aBottomPanel.add( createGraph );
		
		cancel.addActionListener( this );
		aBottomPanel.add( cancel );
		getContentPane().add( aBottomPanel, gbc );

	}
	
	/**
	 * Non-modal child of the client frame, so the rest of the application stays usable while it is
	 * open.
	 */
	public ForecastTrendPanel( TCGraphViewPanel viewPanel, TCTable aTCTable, String historyEntry, Vector dataPoint, Vector dataSource )
	{
		super( Context.getClientFrame(), false );
		
		this.dataPoint = dataPoint;
		this.viewPanel = viewPanel;
		this.dataSource = dataSource;
		this.historyEntry = historyEntry;
		this.aTCTable = aTCTable;
		init();
	}
	
	/**
	 * Gives the interval combo and field the same fixed 125x20 preferred size.
	 */
	private static void setJComponentSize( JComponent aJComponent )
	{
		aJComponent.setPreferredSize( new Dimension( 125, 20) );
	}

	public void dispose() 
	{
		super.dispose();
	}
	
	public void actionPerformed( ActionEvent e )
	{
		try
		{
			if ( e.getSource() == createGraph ) 
			{
				// Empty or non-numeric text throws NumberFormatException here. The outer catch
				// turns it into the form-incomplete message.
				int time_interval = Integer.parseInt( summarizeField.getText() );//Interval
				int time_interval_selected = summarizeCombo.setSelected();//Interval TYPE
				Element aElement = dateTime.toXml(); //Forecast time
				String tmp1 = aElement.getAttribute( "date" );
				String tmp2 = aElement.getAttribute( "time" );
				// Date and time attributes are joined with one space so the text can match the
				// "yyyy-MM-dd HH:mm:ss" pattern below.
				String info = tmp1 + " " + tmp2;
				
				//the forecast time must not precede the last data point
				
				TCDateTime aTCDateTime = ((TCDateTime)((DataRowObject) dataPoint.get(dataPoint.size()-1)).getRowValue());
				SimpleDateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				TCDateTime aStartTCDateTime = new TCDateTime( new Date() ); //Default value
				TCDateTime aEndTCDateTime = null;//Default value
				
				try
				{
					aEndTCDateTime = new TCDateTime( df.parse( info ) );
				}
				catch( Exception e1 )
				{
					JOptionPane.showMessageDialog( this, 
							INVAILD_DATE_MESSAGE,
							INVAILD_DATE, JOptionPane.ERROR_MESSAGE );
					// On a parse failure the dialog stays open so the user can correct the date.
					return;
				}

				// Rejects only a forecast time strictly earlier than the last data point. An equal
				// time passes because compareTo returns 0.
				if (aTCDateTime.compareTo(aEndTCDateTime) > 0) {
					
					JOptionPane.showMessageDialog( this,
							INVALID_FORECAST_DATE_TIME_MESSAGE,
							INVALID_FORECAST_DATE_TIME,
							JOptionPane.ERROR_MESSAGE );
					return;
				}
				
				
				TCTable aTCHistoryTable = null;
				
				// The extrapolator receives the raw interval count, the interval type from the
				// combo, and the joined date-time text.
				aTCHistoryTable = TrendTableExtrapolator.extrapolateHistoryHiLowAverageTable( 
						aTCTable, dataPoint, time_interval, time_interval_selected, info, dataSource, historyEntry);
		
				//Show the table in the forecast tab
				TCTableTabPanel aPanel = fetchTableTabPanel( FORECAST_NAME );
				// fetchTableTabPanel throws IllegalArgumentException if no Forecast tab is
				// registered or it is not a table tab. The outer catch handles that.
				aPanel.addTable( aTCHistoryTable );
				bringTabToFront( FORECAST_NAME );
		
				//Add node to print service
				String aHistoryNode = aTCHistoryTable.getViewDescription().getTableDisplayName();
				// Requires the new table's data source to be a TCTableDataModel, or the cast
				// throws.
				String displayName = ( ( TCTableDataModel )aTCHistoryTable.getDataSource() ).getDescription().getTableInternalName();
				addPrintableNode( aHistoryNode, displayName, aTCHistoryTable );
				// Runs only after the table and print node are in place. If any earlier step
				// throws, both windows stay open.
				viewPanel.dispose();
				dispose();
			} 
			else if ( e.getSource() == cancel ) 
			{
				dispose();
			}
		} 
		catch ( Exception ex )
		{
			// Catch-all for this handler: the trace is printed and a generic message is shown over
			// the client frame.
			ex.printStackTrace();
			JOptionPane.showMessageDialog( Context.getClientFrame(),
					ResourceManager.getString("GraphView.Form_Incomplete") );
		}
	}
	
	/**
	 * Builds the print label from the text before the first underscore of the internal name plus
	 * the display name. For example, internal name "SALES_Q1" with display name "Forecast" gives
	 * "SALES Forecast". A name with no tokens leaves the label empty.
	 */
	private void addPrintableNode( String aTableDisplayName, String aTableName, TCTable aTCTable ) 
	{
		StringTokenizer aStringTokenizer = new StringTokenizer( aTableName, "_" );
		StringBuffer aStringBuffer = new StringBuffer();
		if ( aStringTokenizer.hasMoreTokens() )
		{
			aStringBuffer.append( aStringTokenizer.nextToken() )
			.append( " " )
			.append( aTableDisplayName );
		}

		// The service is looked up by its class-name string and cast to PrintService.
		PrintService printService = (PrintService)
		ServiceMgr.getService( "com.pelmelio.service.PrintService" );
		printService.addPrintableNode( new PrintDataNode
				( aStringBuffer.toString(), aTableDisplayName, aTCTable ) );	
	}
	
	/**
	 * Throws IllegalArgumentException for a null name; otherwise asks the tab master to bring the
	 * named tab forward.
	 */
	private void bringTabToFront( String aTabName )
	{

		if( null==aTabName ) 
		{
			throw new IllegalArgumentException( "aTabName cannot be null" );
		}

		TCTabMaster aTabMaster = fetchTabMaster();
		Object aTabPanel = aTabMaster.bringTabToFront( aTabName );
		if ( null==aTabPanel )
		{
			StringBuffer aStringBuffer = new StringBuffer();
			aStringBuffer.append( "Unable to bring " )
			.append( aTabName )
			.append( " to front" );
			String aDebugMessage = aStringBuffer.toString();

		}
	}

	/**
	 * Returns the registered tab panel of that name. Wrong-typed or unregistered tabs are both
	 * reported as IllegalArgumentException.
	 */
	private TCTableTabPanel fetchTableTabPanel( String aTabName ) 
	{

		// Sanity check the parameters.
		if ( null==aTabName ) 
		{
			throw new IllegalArgumentException( "aTabName cannot be null" );
		}

		// Fetch the tab master.
		TCTabMaster aTabMaster = fetchTabMaster();
		TCTableTabPanel aTabPanel = null;
		try 
		{
			aTabPanel = (TCTableTabPanel)aTabMaster.getTabPanel( aTabName );
		} 
		catch( ClassCastException ex) 
		{
			throw new IllegalArgumentException( ex.getMessage() );
		}

		if ( null==aTabPanel )
		{
			StringBuffer aStringBuffer = new StringBuffer();
			aStringBuffer.append( "Requested an unregistered panel type " )
			.append( aTabName );
			String aMessage = aStringBuffer.toString();
			throw new IllegalArgumentException( aMessage );
		}
		return aTabPanel;
	}

	/**
	 * Reads the tab master from the client frame's workspace tab pane and throws
	 * IllegalStateException when there is none.
	 */
	private TCTabMaster fetchTabMaster()
	{
		//Fetch the tab master from the workspace tab pane.
		TCTabMaster aTabMaster =
			Context.getClientFrameInterface().getWorkspaceTabPane().getTabMaster();

		if( null==aTabMaster ) 
		{
			throw new IllegalStateException( "IllegalState " +
			"unable to find a TabMaster." );
		}

		return aTabMaster;
	}
	
	/**
	 * Starts the client framework and shows a modal TCNewChartPanel.
	 */
	public static void main( String args[] )
	{
		com.pelmelio.ui.TCWorkbenchClient.startFramework();
		TCNewChartPanel aTCNewChartPanel = new TCNewChartPanel();
		aTCNewChartPanel.setModal( true );
		aTCNewChartPanel.show();
	}	
}
