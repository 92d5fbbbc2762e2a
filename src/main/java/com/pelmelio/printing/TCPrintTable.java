package com.pelmelio.printing;

import com.klg.jclass.table.CellLayoutModel;
import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.ui.SortLabelCellRenderer;
import com.pelmelio.ui.table.TCSortLabel;
import com.pelmelio.util.TableOperations;

import java.awt.Color;
import java.util.Vector;

/**
 * TCPrintTable : a table built for printing from another table or data source.
 *
 */
public class TCPrintTable extends JCTable 
{
	/**
	 * Builds a print table copying the layout and filtered data of the given table.
	 * 
	 * @param filteredTable 
	 */
	public TCPrintTable( JCTable filteredTable )
	{
		// Row heights and column widths are copied before the data is set, using the indices of
		// the source table's data view.
		super();

		setCellLayoutManager( filteredTable );

		JCVectorDataSource dataSource = getFilteredColumnDataSource( filteredTable );

		// Without filtered data the table stays empty and uninitialized.
		if( null != dataSource )
			init( dataSource );
	}// constructor (1)
	
	/**
	 * TCPrintTable
	 *
	 */
	public TCPrintTable( JCVectorDataSource dataSource )
	{
		
		// This constructor copies no cell layout, unlike the table-based one.
		dataSource = ( null != dataSource )
							? getFilteredColumnDataSource( dataSource ) 
							: null;
		
		if( null != dataSource )
		  init( dataSource );
	}// constructor (2)
	
	/**
	 * init
	 *
	 * @param dataSource 
	 */
	private void init( JCVectorDataSource dataSource)
	{
		setBackground( Color.white );
    	setForeground( Color.black );
    	
    	CellStyleModel style = getDefaultLabelStyle();
    	style.setBackground(new Color(212,218,240));
    	style.setCellRenderer( new SortLabelCellRenderer() );
		setRowLabelDisplay( false );
		setDataSource( dataSource );
		// Re-setting the row and column counts makes the source sync its size with its cells and
		// labels.
		dataSource.setNumRows( dataSource.getNumRows() );
		dataSource.setNumColumns( dataSource.getColumnLabels().size() );
		// Every row and column is made visible so nothing is cut off when printed.
		setVisibleColumns( dataSource.getColumnLabels().size() );
		setVisibleRows( dataSource.getNumRows() ); 	
	}// init

  /**
   * Builds the filtered column data source of the given table.
   */
  private final JCVectorDataSource getFilteredColumnDataSource( JCTable filteredTable )
  {
	  return TableOperations.buildFilteredColunmDataSource( filteredTable );
  }// getFilteredColumnDataSource

  /**
   * Setup layout. Setups the CellLayoutManager for the this print table, 
   * using the cell layout of the original table.
   * 
   * @param filteredTable 
   */
  private final void setCellLayoutManager( JCTable filteredTable )
  {		
	  int cols = filteredTable.getDataView().getNumColumns();
	  int rows = filteredTable.getDataView().getNumRows();
	  CellLayoutModel src_layout = filteredTable.getCellLayout();
	  CellLayoutModel dest_layout = getCellLayout();
	  					
	  for(int i = 0; i < cols; ++i)
	  {
		  dest_layout.setWidth(i, src_layout.getWidth(i));
	  }
	  
	  for(int i = 0; i < rows; ++i)
	  {
		  dest_layout.setHeight(i, src_layout.getHeight(i));
	  }	  
  }// setCellLayoutManager
  
  /**
   * Filter columns, ignore columns which don't appears in the columnLabels.
   * 
   * @param regularDataSource 
   * 
   * @return JCVectorDataSource 
   */
  private final JCVectorDataSource getFilteredColumnDataSource( JCVectorDataSource regularDataSource )
  {
    Vector colsDS = regularDataSource.getColumnLabels();
    Vector cells = regularDataSource.getCells();
    JCVectorDataSource filteredDataSource = new JCVectorDataSource();
    Vector cellsVector = new Vector();
	
    String[] labelsToDraw = new String[colsDS.size()];
    
    // We can extract more labels which we would see, 
    // if inserted labels have same start.
    // But this code gives the filtered column matching
    // their whole descriptor
    
    // mm, we assume that column labels of a JCTable
    // is not only Strings but SortLabel-s
    for( int i=0; i < colsDS.size(); i++ )
    {
      // Labels may be SortLabel objects or plain Strings; anything else fails the cast here.
      if( colsDS.get(i) instanceof TCSortLabel )
      {
    	labelsToDraw[i] = ((TCSortLabel)colsDS.get(i)).getLabel();
      }
      else
      {
    	labelsToDraw[i] = (String)colsDS.get(i);
      }
    }

    for( int i = 0; i < cells.size(); i++ )
    {
      cellsVector.add(new Vector());
    }
    for( int i = 0; i < labelsToDraw.length; i++ )
    {
      for( int j = 0; j < colsDS.size(); j++ )
      {

        // Matches the whole label and takes the first column whose label equals the wanted text, so
        // labels such as "Size" and "Size Used" each pick their own column.
        if( labelsToDraw[i].equals( labelsToDraw[j] ) )
        {
          for( int z = 0; z < cells.size(); z++ )
          {
            try
            {
              // A row shorter than the matched column index is skipped for that column only, so
              // rows can end up with different lengths.
              Object cell = ((Vector)cells.elementAt(z)).elementAt(j);
              ((Vector)cellsVector.elementAt(z)).add( cell ); 
            }
            catch( Exception clx )
            {
              clx.printStackTrace();
            }
          }
          break;
        }
      }
    }
    // With no rows the result is null even when column labels exist.
    if( cellsVector.size() > 0 )
    {
      filteredDataSource.setColumnLabels( labelsToDraw );
      filteredDataSource.setCells( cellsVector );
      // The column count is taken from the first row alone.
      filteredDataSource.setNumColumns( ((Vector)cellsVector.elementAt(0)).size() );
      filteredDataSource.setNumRows( cellsVector.size() );
      return filteredDataSource;
    }
    return null;
  }// getFilteredColumnDataSource (1)
  
}// end of class TCPrintTable
