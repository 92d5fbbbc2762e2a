package com.pelmelio.ui.table;

import com.klg.jclass.table.JCPrintTable;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.data.AbstractDataSource;
import com.pelmelio.framework.find.LocateComponent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.ui.FeatureTeaserInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.ui.find.FindDialog;
import com.pelmelio.util.SaveToCSV;
import com.pelmelio.util.UIUtilities;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JToolBar;

/**
 * A tool bar that appears above a TCTable in the UI. It contains tool bar 
 * icons as well as labels showing descriptive cummulative stats for 
 * a table. For instance: Rows: [number of rows in the table] is an 
 * example. The view updated label also appears on this toolbar. 
 */
public class TCTableToolBar extends JToolBar
{
   protected static final String COMPRESS_TOOL_TIP = 
      ResourceManager.getString("Compress");
   protected static final String SAVE_TOOL_TIP = 
      ResourceManager.getString("SaveTableToCsv");
   protected static final String FIND_TOOL_TIP =
      ResourceManager.getString("Find");
   protected static final String SELECT_ALL_TOOL_TIP = 
      ResourceManager.getString("Select_All");
   protected static final String LAST_UPDATED_STR = "View Updated:";
   protected static final String ROWS_STR = "Rows:";
   protected static final String EMPTY_VALUE = "-";

   protected TCTable myTable;

   protected JButton compressButton;
   protected JButton saveButton;
   protected JButton findButton;
   protected JButton selectAllButton;
   protected LocateComponent locateWidget = null;

   protected JLabel titleLabel;
   protected JLabel rowsValueLabel;
   protected JLabel lastUpdatedValueLabel;
   protected JProgressBar progressBar = null;
   protected TableFillInListener fillInListener = null;

   /**
    * Constructor takes a reference to a TCTable.
    * @param aTable The TCTable that the toolbar will act on.
    * @exception IllegalArgumentException If the input is null;
    */
   public TCTableToolBar(TCTable aTable)
   {
      if ( null == aTable )
         throw new IllegalArgumentException("aTable cannot be null");

      myTable = aTable;
      // populate must run before syncProgressBar, which reads progressBar and the rows label
      // created here.
      populate();
      setFloatable( false );
      // Failures while wiring the fill-in listener or syncing the bar are logged so the toolbar is
      // still built.
      try
      {
         listenForFillInIfNecessary();
         syncProgressBar();
      }
      catch(Exception stupidAllExceptionsChecked)
      {
         logException( stupidAllExceptionsChecked );
      }
   }

   /**
    * If we are filling the table or displaying data
    * that is not finalized at the time of the constructor, 
    * we should hook up the progress bar as a listener. 
    */
   protected void listenForFillInIfNecessary()
   {
      TCTableDataModel model = (TCTableDataModel) myTable.getDataSource();
      // The listener is attached only when the final row count is known, that is, not -1; with -1
      // the table is taken as already complete.
      if (-1 != model.getDescription().getFinalRowCount())
      {
         fillInListener = new TableFillInListener( (AbstractDataSource) model );
         fillInListener.listenForTableFillIn();
      }
   }

   /**
    * Populates the toolbar initially with buttons and such. 
    */
   protected void populate()
   {
      setLayout( new FlowLayout( FlowLayout.LEFT ) );

      ImageIcon icon = null;

      try
      {
         // A missing image leaves icon null and the button is added without an icon.
         icon = new ImageIcon(
            this.getClass().getResource("/com/pelmelio/ui/image/AutoFitCol_20.png") ); 
      }
      catch( Exception stupidExcept )
      {
         logException( stupidExcept );
      }
      compressButton = add(
         new CompressTableHorizontallyAction(COMPRESS_TOOL_TIP, icon ) );

      // Reset so a failed load below does not reuse the previous button's icon.
      icon = null;

      try
      {
         icon = new ImageIcon(
            this.getClass().getResource("/com/pelmelio/ui/image/Save.gif") ); 
      }
      catch( Exception stupidExcept )
      {
         logException( stupidExcept );
      }
      saveButton = add(
         new SaveTableAction(SAVE_TOOL_TIP, icon ) );

      icon = null;

      try
      {
         icon = new ImageIcon(
            this.getClass().getResource("/com/pelmelio/ui/image/SelectAll_20.png") ); 
      }
      catch( Exception stupidExcept )
      {
         logException( stupidExcept );
      }
      selectAllButton = add( new SelectAllTableAction(SELECT_ALL_TOOL_TIP, icon) );

      icon = null;

      try
      {
         icon = new ImageIcon(
            this.getClass().getResource("/com/pelmelio/ui/image/Binocular_20.png") );
      }
      catch( Exception stupidExcept )
      {
         logException( stupidExcept );
      }
      findButton = add( new FindInTableAction( FIND_TOOL_TIP, icon ) );

      // Extra entries that are neither an AbstractAction nor a JButton are ignored; custom buttons
      // appear after the standard four, in list order.
      if( myTable.isCustomToolBar()) {
         Iterator itr = myTable.getCustomMenuButtonList().iterator();
         while( itr.hasNext() ){
            Object obj = itr.next();
            if( obj instanceof AbstractAction ){
               AbstractAction action = (AbstractAction) obj;
               addCustomizedMenuButton( action );
            } else if( obj instanceof JButton ) {
               add( (JButton) obj ); 
            }
         }
      } 

      compressButton.setToolTipText( COMPRESS_TOOL_TIP );
      saveButton.setToolTipText( SAVE_TOOL_TIP );
      findButton.setToolTipText( FIND_TOOL_TIP );
      selectAllButton.setToolTipText( SELECT_ALL_TOOL_TIP );

      compressButton.setEnabled( true );
      saveButton.setEnabled( true );
      findButton.setEnabled( true );
      selectAllButton.setEnabled( true );

      // The locate widget is optional: an IllegalArgumentException from the iterator or component
      // leaves locateWidget null and adds no separator for it.
      try
      {
         LocateableTablePrimaryKeyIterator tableLocateable =
            new LocateableTablePrimaryKeyIterator( myTable );
         locateWidget = new LocateComponent( tableLocateable );
         addSeparator();
         add( locateWidget );
      }
      catch( IllegalArgumentException ex )
      {
         ex = null;
         locateWidget = null;
      }

      titleLabel = new JLabel();
      try 
      {
         String tableName = myTable.getTableDisplayName();
         if ( null != tableName )
            setTitle( tableName );
      }
      catch( Exception stupidAllExceptionsChecked )
      {
         logException( stupidAllExceptionsChecked );
      }

      rowsValueLabel = new JLabel( EMPTY_VALUE );

      // Stamps the time the toolbar was built, for example "03/07/24 14:05:09 PM"; HH is the
      // 24-hour field, so the am/pm marker repeats information.
      SimpleDateFormat today = new SimpleDateFormat( "MM/dd/yy HH:mm:ss aa" );
      String lastUpdatedStr = today.format( new Date() );
      lastUpdatedValueLabel = new JLabel( lastUpdatedStr );

      progressBar = new JProgressBar( );

      addSeparator();
      add( titleLabel );
      addSeparator();
      add( new JLabel( TCTableToolBar.LAST_UPDATED_STR ) );
      add( lastUpdatedValueLabel );
      addSeparator();
      add( new JLabel( TCTableToolBar.ROWS_STR ) );
      add( rowsValueLabel );
      // The progress bar goes last so removing it later does not shift the other labels.
      add( progressBar );
   }
   
   //Add a button to the Tool Bar that is tied to a customized action.
   public JButton addCustomizedMenuButton( AbstractAction aAction ){
      
      // The cast holds because JToolBar.add(Action) returns a JButton.
      JButton customizedToolBar = (JButton)add( aAction );
      
      // Only CustomMenuButtonAction supplies its own tooltip; other actions keep the default
      // button setup.
      if( aAction instanceof CustomMenuButtonAction ){
         customizedToolBar.setToolTipText( ((CustomMenuButtonAction)aAction).getToolTip());
         customizedToolBar.setEnabled( true );        
      }
      
      return customizedToolBar;
   }      

   /**
    * Set the table name in the title label on the tool bar.
    * @param aTitle The table name.
    * @exception IllegalArgumentException if the input is null.
    */
   public void setTitle( String aTitle )
   {
      if ( null == aTitle )
         throw new IllegalArgumentException("Title cannot be null.");
      titleLabel.setText( aTitle );
   }

   /**
    * Set the rows number label in the toolbar.
    * @param aNumRows the number of rows in the table.
    */
   public void setNumRows( int aNumRows )
   {
      rowsValueLabel.setText( Integer.toString( aNumRows ) );
   }

   /**
    * Set the last updated time in the toolbar.
    * @param aLastUpdated the string time when
    * the data was updated.
    * @exception IllegalArgumentException if the input is null.
    */
   public void setLastUpdated( String aLastUpdated )
   {
      if ( null == aLastUpdated )
         throw new IllegalArgumentException("Last Updated cannot be null.");
      lastUpdatedValueLabel.setText( aLastUpdated );
   }

   /**
    * Synchronizes the progress bar with the number of rows in the table.
    */
   protected void syncProgressBar()
   {
      if ( null == progressBar )
         return;

      try
      {
         TCTableDataModel model = (TCTableDataModel) myTable.getDataSource();
         int finalNumRows = model.getDescription().getFinalRowCount();
         // The rows label shows the final expected count, not the rows loaded so far; it can show
         // -1 when the count is unknown.
         setNumRows( finalNumRows );
         int currentNumRows = model.getNumRows();

         // Skipping -1 and 0 avoids a division by zero and an unknown total.
         if ( -1 != finalNumRows && 0 != finalNumRows )
         {
            // Example: 250 of 1000 rows gives 25.0, so the bar shows 25; 1000 of 1000 gives 100.0
            // and retires the bar.
            double currentPct = 100.0 * ( (double) currentNumRows / (double) finalNumRows );
            int currentMetricPct = (int) currentPct;
            // The bar stays from 0 percent up to but not including 100 percent; at 100 percent
            // or above, or with no known total it is removed for good.
            if ( 0.0 <= currentPct && 100.0 > currentPct )
            {
               progressBar.setValue( currentMetricPct );
               return;
            }
         }
         retireTheProgressBar();
      }
      catch( Exception stupidAllExceptionsChecked )
      {
         logException( stupidAllExceptionsChecked );
      }
   }

    /**
     * Used to get rid of the progress bar when
     * it is no longer needed.
     */
    protected void retireTheProgressBar()
    {
      if ( null != progressBar )
      { 
         // Removal is one-way: progressBar becomes null and later syncs return at once.
         remove( progressBar );
         if ( null != fillInListener )
         {
            // Detaching here stops further data events from calling syncProgressBar on a retired
            // bar.
            fillInListener.stopListeningForTableFillIn();
            fillInListener = null;
         }
         // validate and repaint are needed because a component was removed from a visible
         // container.
         validate();
         repaint();
         progressBar = null;
      }
    }

   /**
    * logs an exception
    * @param anExc The exception.
    */
   protected void logException( Exception anExc )
   {
      LogService logService = 
         (LogService) ServiceMgr.getService(
               "com.pelmelio.service.LogService" );
      logService.logMessage( anExc );
   }

    /**
     * Used to capture the rows being filled into the table 
     * so we can update our progress bar.
     */
    protected class TableFillInListener implements JCTableDataListener
    {
        private AbstractDataSource dataSource;

        public TableFillInListener( AbstractDataSource aTableModel )
        {
            dataSource = aTableModel;
        }

        /**
         * The method that gets called when rows are added to the model.
         *
         * @param aTableDataEvent the table data event sent by the source.
         */
        public void dataChanged( JCTableDataEvent aTableDataEvent )
        {
            try
            {
               // Update the progress bar.
               syncProgressBar(); 
            }
            catch( Exception allExceptionsAreChecked )
            {
               logException( allExceptionsAreChecked );
            }
        }

        /**
         * Listen for table fill in using this listener.
         */
        protected void listenForTableFillIn()
        {
            try
            {
                dataSource.addTableDataListener( this );
            }
            catch( Exception allExceptionsAreChecked )
            {
               logException( allExceptionsAreChecked );
            }
        }

        /**
         * Stop listening for table fill in using this listener.
         */
        protected void stopListeningForTableFillIn()
        {
            try
            {
                dataSource.removeTableDataListener( this );
            }
            catch( Exception allExceptionsAreChecked )
            {
               logException( allExceptionsAreChecked );
            }
        }
    }

   /**
    * An action that prints the table.
    */
    class PrintTableAction extends AbstractAction
    {
       public PrintTableAction(String aTooltip, Icon anIcon)
       {
	     super(aTooltip, anIcon);
       }

       public void actionPerformed(ActionEvent anEvent)
       {
          try
          {
             JCPrintTable printTableManager = new JCPrintTable(myTable);
             printTableManager.print();
          }
          catch( Exception e )
          {
             logException( e );
          }
       }
    }

   /**
    * The action associated with the compress
    * horizontally button.
    */
    class CompressTableHorizontallyAction extends AbstractAction
    {
       public CompressTableHorizontallyAction(String aTooltip, Icon anIcon)
       {
	  super(aTooltip, anIcon);
       }

       public void actionPerformed(ActionEvent anEvent)
       {
	  try
	  {
	     myTable.compressColumnWidths();
	  }
	  catch(Exception allExceptionsChecked)
	  {
	     logException( allExceptionsChecked );
	  }
       }
    }

   /**
    * The action associated with the "save" button.
    */
    class SaveTableAction extends AbstractAction
    {
       public SaveTableAction(String aTooltip, Icon anIcon)
       {
	     super(aTooltip, anIcon);
       }

       public void actionPerformed(ActionEvent anEvent)
       {
          try 
          {
             //check if the user has a lisence for file export feature 
             if (!UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.EXPORT,
                                            "User not licensed for File Export Feature. Exiting File Export Action.",
                                            FeatureTeaserInfo.FILE_EXPORT_INFO)) {
                  return;
             }
             // SaveToCSV takes an array of tables; this toolbar always saves just its own one.
             JCTable[] theTables = new JCTable[1];
             theTables[0] = myTable;
             SaveToCSV.helpUserSaveTablesToCSV( TCTableToolBar.this, theTables );
          }
          catch( Exception anExc ) 
          {
              logException(anExc);
          }
       }
    }

   /**
    * The action associated with the "select all" button.
    */
    class SelectAllTableAction extends AbstractAction
    {
       public SelectAllTableAction(String aTooltip, Icon anIcon)
       {
	     super(aTooltip, anIcon);
       }

       public void actionPerformed(ActionEvent anEvent)
       {
          myTable.selectAll();
          // Focus moves back to the table so the selection is visible and keyboard actions apply
          // to it.
          myTable.grabFocus();
       }
    }

   /**
    * The action associated with the "find" button.
    */
    class FindInTableAction extends AbstractAction
    {
       /**
        * Created on first use and reused so later finds keep the same iterator over this table.
        */
       public FindableTableIterator tableFindable;
       public FindInTableAction(String aTooltip, Icon anIcon)
       {
	     super(aTooltip, anIcon);
       }

       public void actionPerformed(ActionEvent anEvent)
       {
          try
          {
             if ( null == tableFindable )
             {
                tableFindable = new FindableTableIterator( myTable );
             }
             // The dialog comes from FindDialog.getInstance, which is given the client framework
             // instance as owner.
             FindDialog findDialog = FindDialog.getInstance(TCClientFramework.theInstance, tableFindable);
             findDialog.setVisible( true );
          }
          catch( Exception anExc )
          {
             logException( anExc );
          }
       }
    }
}
