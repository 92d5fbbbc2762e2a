/*
 * Tab panel listing a chart's source data rows in a multi-select list, with the model's target
 * rows shown as selected. updateView reloads both row sets from the model and selects the target
 * rows by their display index. Apply sends the selected rows to the model and reloads the view;
 * Cancel restores the selection from the last loaded target rows. Apply and Cancel are enabled
 * only while there are unapplied selection changes, and both are disabled again after any reload.
 */
package com.pelmelio.ui.graph;

import com.pelmelio.ui.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GVGDPDataPointTab extends JPanel implements GraphViewPanel, ActionListener, ListSelectionListener, ItemListener
{   
   private static final ResourceManager RM = ResourceManager.getInstance();
   private static final String CANCEL_TEXT = RM.getString( "Cancel" );
   private static final String APPLY_TEXT = RM.getString( "Apply" );
   
   private TCGraphViewModel aGraphViewModel = null;
   private JButton applyButton = new JButton( APPLY_TEXT );
   private JButton cancelButton = new JButton( CANCEL_TEXT );
   
   private GraphMultiSelectList list = new GraphMultiSelectList();
   
   /**
    * Rows offered in the list, as loaded from the model by updateView.
    */
   private Vector sourceRowData = null;
   /**
    * Rows the model reports as selected. Cancel restores the list selection from this vector, so
    * each element must be a DataRowObject.
    */
   private Vector targetRowData = null;

   public GVGDPDataPointTab( TCGraphViewModel aGraphViewModel, String title )
   {
      this.aGraphViewModel = aGraphViewModel;
      init( title );
   }

   
   /**
    * Both row vectors start empty, so the list is empty until updateView runs.
    */
   private void init( String title )
   {
      setLayout( new BorderLayout() );
      sourceRowData = new Vector();
      targetRowData = new Vector();
      
      JPanel listPanel = new JPanel();
      listPanel.setLayout( new GridLayout() );
      listPanel.setBorder( new TitledBorder( new EtchedBorder( EtchedBorder.RAISED, Color.white, new Color( 148, 145, 140) ),
                                             title ) );
      listPanel.add( list );
      
      list.setListData( sourceRowData.toArray() );
      list.addListSelectionListener( this );
      
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new FlowLayout() );
      add( buttonPanel, BorderLayout.SOUTH );
      
      applyButton.setPreferredSize( new Dimension( 85, 20 ) );
      applyButton.addActionListener( this );
      buttonPanel.add( applyButton );
      
      cancelButton.setPreferredSize( new Dimension( 85, 20 ) );
      buttonPanel.add( cancelButton );
      
      cancelButton.addActionListener( this );
      
      add( listPanel, BorderLayout.CENTER );
      add( buttonPanel, BorderLayout.SOUTH );
   }
   
   /**
    * Enables both buttons on any item change, whatever the new state.
    */
   public void itemStateChanged( ItemEvent e )
   {
      try
      {
         applyButton.setEnabled( true );
         cancelButton.setEnabled( true );
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * Apply is enabled only while at least one row is selected. Cancel is enabled on any selection
    * change, including one that clears the selection.
    */
   public void valueChanged( ListSelectionEvent e )
   {
      try
      {
         if ( list.getSelectedIndex() >= 0 )
         {
            applyButton.setEnabled( true );
         }
         else
         {
            applyButton.setEnabled( false );
         }         
         cancelButton.setEnabled( true );
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }      
   }
   
   public void actionPerformed( ActionEvent e )
   {     
      try
      {
         if ( e.getSource() == applyButton )
         {
            // The selected rows are copied into a new Vector in list order before being handed to
            // the model.
            Object[] objs = list.getSelectedValues();
            
            Vector selectedDataPoint = new Vector();
            for ( int i = 0; i < objs.length; i++ )
            {
               selectedDataPoint.add( objs[i] );
            }          
            aGraphViewModel.updateGraphSelectedDataPoint( selectedDataPoint );
            
            applyButton.setEnabled( false );
            cancelButton.setEnabled( false );
            // Reloads from the model so the list shows what the model actually accepted.
            updateView( aGraphViewModel );            
         }
         else if ( e.getSource() == cancelButton )
         {
            resetView();
         }
      }
      catch ( Exception ex )
      {
         ex.printStackTrace();
      }
   }
   
   /**
    * Selecting rows fires valueChanged, which may enable Apply. The buttons are therefore disabled
    * after the selection is restored, not before.
    */
   private void resetView()
   {
      setListSelectedValue( list, targetRowData );      
      applyButton.setEnabled( false );
      cancelButton.setEnabled( false );
   }
   
   /**
    * Returns a new Vector of the current selection and does not change the model.
    */
   public Vector getSelectedDataPoint()
   {
      Object[] objs = list.getSelectedValues();
      
      Vector selectedDataPoint = new Vector();
      for ( int i = 0; i < objs.length; i++ )
      {
         selectedDataPoint.add( objs[i] );
      }      
      return selectedDataPoint;
   }
   
   public void updateView( TCGraphViewModel aGraphViewModel)
   {
      int length = 0;
      if ( aGraphViewModel.isAChartSelected() )
      {
         // Called before the source and target row vectors are read from the model.
         aGraphViewModel.getYDataSeries();
         sourceRowData = aGraphViewModel.getSourceRowDataSource();
         targetRowData = aGraphViewModel.getTargetRowDataSource();
         list.setListData( sourceRowData );
         
         setListSelectedValue( list, targetRowData );
      }
      else
      {
         // length is 0 here, so the list is cleared when no chart is selected.
         String[] tempString = new String[length];
         list.setListData( tempString );
      }      
      // Comes after setListSelectedValue so that buttons enabled by the selection events it fires
      // end up disabled.
      applyButton.setEnabled( false );
      cancelButton.setEnabled( false );
   }
   
   /**
    * Maps each row to its display index and selects those positions. For example, target rows with
    * display indices 0 and 3 select list items 0 and 3. An empty vector selects nothing.
    */
   private void setListSelectedValue( GraphMultiSelectList list, Vector values )
   {
      int[] indexArravy = new int[ values.size() ];
      for ( int i = 0; i < values.size(); i++ )
      {
         indexArravy[i] = ( ( DataRowObject ) values.get( i ) ).getDisplayIndex();
      }      
      list.setSelectedIndices( indexArravy );
   }
}
