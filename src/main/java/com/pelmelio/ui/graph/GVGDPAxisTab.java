/*
 * Tab panel that shows and edits the Y-axis minimum and maximum of the chart selected in a
 * TCGraphViewModel. updateView copies the model's limits into the two text fields and enables or
 * disables them by chart type. Edits reach the model in two ways. Pressing Enter applies the value
 * to the currently selected chart. Losing focus applies it to the chart that was selected when the
 * field gained focus. Text that does not parse as a double is replaced by the limit already held
 * by the model or the chart.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class GVGDPAxisTab extends JPanel implements GraphViewPanel
{	
	/**
	 * Shared by the Enter handlers and focus handlers. The focus listeners also receive it through
	 * their constructors.
	 */
	private TCGraphViewModel aGraphViewModel = null;
   /**
    * Every instance of this tab has its own two JLabel objects.
    */
   private JLabel yMaxLabel = new JLabel( ResourceManager.getString( "GraphView.Y_Max" ) );   
   private JTextField yMaxField = new JTextField();
   
   private JLabel yMinLabel = new JLabel( ResourceManager.getString( "GraphView.Y_Min" ) );
   private JTextField yMinField = new JTextField();

   public GVGDPAxisTab( TCGraphViewModel aGraphViewModel )
   {
      this.aGraphViewModel = aGraphViewModel;
      init();
   }
   
   /**
    * Ignores the tab's own model field and reads everything from the model passed in. The field
    * text is refreshed even when the fields are disabled.
    */
   public void updateView(TCGraphViewModel aGraphViewModel)
   {		
		// Axis limits are not editable for chart type 11 or for chart type 10 at 100 percent
		if ( ( aGraphViewModel.getSelectedChartType() == 11 ) ||
		        ( ( aGraphViewModel.getSelectedChartType() == 10 ) &&
			        aGraphViewModel.getSelectedChart100PercentState() ) )
	   {
	        yMinField.setEnabled( false );
	        yMaxField.setEnabled( false );
	    }
	    else
	    {
	        yMinField.setEnabled( true );
	        yMaxField.setEnabled( true );
	    }		
	    // Double.toString shows whole values with a trailing ".0"; for example, 50 appears as
	    // "50.0".
	    yMinField.setText( Double.toString( aGraphViewModel.getSelectedChartYMin() ) );
	    yMaxField.setText( Double.toString( aGraphViewModel.getSelectedChartYMax() ) );		
	}

   private static void setupBorderAndPanel( JTabbedPane aTab, String name, JPanel pane )

   {
      JPanel mainPanel = new JPanel();
      JPanel subPanel = new JPanel();
      aTab.addTab( name, mainPanel );
      mainPanel.setLayout( new BorderLayout() );
      subPanel.setLayout( new BorderLayout() );
      mainPanel.add( subPanel, BorderLayout.NORTH );
      subPanel.add( pane, BorderLayout.WEST );
      pane.setBorder( new EmptyBorder( 15, 15, 15, 15 ) );
   }

   /**
    * Lays out the labels in column 0 and the fields in column 1 of a two-row grid. The grid is
    * pinned to the top-left with a 15-pixel margin.
    */
   private void init()
   {
      JPanel tabPanel = new JPanel();
      tabPanel.setLayout( new GridBagLayout() );
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.insets = new Insets( 3, 3, 3, 3 );
      constraints.fill = GridBagConstraints.HORIZONTAL;
      constraints.anchor = GridBagConstraints.NORTHWEST;
      tabPanel.add( yMinLabel, constraints );
      constraints.gridx++;
      // Uses the shared sizing helper in TCGraphViewPanel so these fields match the sizes used in
      // the other graph tabs.
      TCGraphViewPanel.setJComponentSize( yMinField );
      tabPanel.add( yMinField, constraints );
      constraints.gridy++;
      constraints.gridx = 0;
      tabPanel.add( yMaxLabel, constraints );
      constraints.gridx++;
      TCGraphViewPanel.setJComponentSize( yMaxField );
      tabPanel.add( yMaxField, constraints );
      
      // Each field gets both an Enter handler and a focus handler. Pressing Enter and then leaving
      // the field applies the value twice: first to the selected chart, then to the chart captured
      // at focus gain.
      yMinField.addKeyListener( new YMinKeyAdapter() );
      yMinField.addFocusListener( new YMinFocusListener( aGraphViewModel, yMinField ) );
      yMaxField.addKeyListener( new YMaxKeyAdapter() );
      yMaxField.addFocusListener( new YMaxFocusListener( aGraphViewModel, yMaxField ) );
      
      JPanel startPanel = new JPanel();
      setLayout( new BorderLayout() );
      startPanel.setLayout( new BorderLayout() );
      add( startPanel, BorderLayout.NORTH );
      startPanel.add( tabPanel, BorderLayout.WEST );
      tabPanel.setBorder( new EmptyBorder( 15, 15, 15, 15 ) );
   }
   
   private class YMinKeyAdapter extends KeyAdapter 
   {
	    /**
	     * Acts only on key release of Enter, so typing updates nothing until Enter is pressed.
	     */
	    public void keyReleased( KeyEvent e )
	    {
	    	try
	        {      
		        if ( e.getKeyCode() == KeyEvent.VK_ENTER )
		        {
		        	try
			        {      	
		                // Applies the parsed value to whichever chart the model currently has
		                // selected.
		                Double yMin = new Double( Double.parseDouble( yMinField.getText() ) );
		                aGraphViewModel.setSelectedChartYMin( yMin );
			        }
			        catch ( NumberFormatException ex )
			        {
			            // Bad input is discarded and replaced by the model's current minimum.
			            yMinField.setText( Double.toString( aGraphViewModel.getSelectedChartYMin() ) );
			        }
		        }
	        }
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
        }
	   }
   
   
   private class YMaxKeyAdapter extends KeyAdapter
   {
	   public void keyReleased( KeyEvent e )
	    {
	    	try
	        {      
	        	if ( e.getKeyCode() == KeyEvent.VK_ENTER )
                {
	        		try
	        		{
                        // Applies the parsed value to whichever chart the model currently has
                        // selected.
                        Double yMax = new Double( Double.parseDouble( yMaxField.getText() ) );
                        aGraphViewModel.setSelectedChartYMax( yMax );
	        		}
	        		catch ( NumberFormatException ex )
	        		{
	        			// Bad input is discarded and replaced by the model's current maximum.
	        			yMaxField.setText( Double.toString( aGraphViewModel.getSelectedChartYMax() ) );
	        		}
                }
	        }
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
        }
   }
   
   /**
    * Captures the selected chart on focus gain and writes the edited minimum to that chart on
    * focus loss.
    */
   private class YMinFocusListener
   implements FocusListener
	{
		private TCGraphViewModel model;
		private JTextField view;
		/**
		 * Set only when a chart is selected at focus gain. Otherwise it keeps the chart captured
		 * on an earlier focus gain.
		 */
		TCChart aTCChart;
		
		public YMinFocusListener( TCGraphViewModel model, JTextField view )
		{
			this.model = model;
			this.view = view;
		}
		
		public void focusGained(FocusEvent evt) 
		{	
			try
	    	{
				if( model.isAChartSelected())
				{
					aTCChart = model.getSelectedChart();
				}
	    	}
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
		}
		
	   public void focusLost( FocusEvent evt )
	   {
		   try
	    	{
			   try
		       {      	
				   Double yMin = new Double( Double.parseDouble( yMinField.getText() ) );
				   // Writes to the captured chart through the model rather than to the model's
				   // current selection.
				   aGraphViewModel.setChartYMin( aTCChart, yMin );
		       }
		       catch ( NumberFormatException ex )
		       {
		    	   // Restores the text from the captured chart's own minimum, not from the model's
		    	   // selection.
		    	   yMinField.setText( Double.toString( aTCChart.getYMin() ) );
		       }
	    	}
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
       }

	}
   
   /**
    * Same capture-then-apply scheme as YMinFocusListener, for the maximum.
    */
   private class YMaxFocusListener
   implements FocusListener
	{
		private TCGraphViewModel model;
		private JTextField view;
		TCChart aTCChart;
		
		public YMaxFocusListener( TCGraphViewModel model, JTextField view )
		{
			this.model = model;
			this.view = view;
		}
		
		public void focusGained(FocusEvent evt) 
		{	
			try
	    	{
				if( model.isAChartSelected())
				{
					aTCChart = model.getSelectedChart();
				}
	    	}
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
		}
		
	   public void focusLost( FocusEvent evt )
	   {
	    	try
	    	{
	        	try
	        	{
                    Double yMax = new Double( Double.parseDouble( yMaxField.getText() ) );
                    // Writes to the captured chart through the model rather than to the model's
                    // current selection.
                    aGraphViewModel.setChartYMax( aTCChart, yMax );
	        	}
	        	catch ( NumberFormatException ex )
	        	{
	        		// Restores the text from the captured chart's own maximum, not from the
	        		// model's selection.
	        		yMaxField.setText( Double.toString( aTCChart.getYMax() ) );
	        	}
	    	}
	    	catch (Exception aException)
	    	{
	    		aException.printStackTrace();
	    	}
       }
   }
}
