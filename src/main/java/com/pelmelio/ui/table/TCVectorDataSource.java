package com.pelmelio.ui.table;

import com.klg.jclass.table.data.JCVectorDataSource;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * A customized JCVectorDataSource that holds table description 
 * information. This is where all the column label definitions 
 * to be put in the table come from.
 */
public class TCVectorDataSource
   extends JCVectorDataSource implements TCTableDataModel
{
   protected TCTableDataModelDescription tableModelDescription;

   public TCVectorDataSource( TCTableDataModelDescription aTableDescription )
   {
      if ( null == aTableDescription )
         throw new IllegalArgumentException("TCTableDataModelDescription cannot be null.");
      tableModelDescription = aTableDescription;
      initFixedColumnLabels( aTableDescription );
   }

   /**
    * Sets the column labels for the table.
    * @param aTableDescription The table metadata.
    */
   private void initFixedColumnLabels( TCTableDataModelDescription aTableDescription ){
      // Make a vector of the column labels used.  
      Vector vcolumns = new Vector();

      // Add the column labels used.
      String[] columnDisplayNames = tableModelDescription.getColumnDisplayNames();
      for ( int i = 0; i < columnDisplayNames.length; i++ )
      {
         vcolumns.add( new TCSortLabel( columnDisplayNames[i], SwingConstants.CENTER) );
      }
      
      // Labels come from every display name, but the column count is the fixed count; ragged-edge
      // columns are added later in setCells.
      this.setColumnLabels( vcolumns );
      setNumColumns( aTableDescription.getFixedColumnCount() );
   }

   public TCTableDataModelDescription getDescription()
   {
      return tableModelDescription;
   }

   /**
    * Appends rows onto the end of the existing vector
    * of cells.
    * @param aRowVector Rows to add to the table.
    * @return success or failure of the operation.
    */
   public synchronized boolean addRows( Vector aRowVector )
   {
      if ( null == aRowVector )
         return false;

      // Add the rows to the vector.
      Vector cellVector = getCells();
      // startRow is read before the append so fireRowsAdded gets the index of the first new row.
      int startRow = cellVector.size();
      int numRows = aRowVector.size();
      cellVector.addAll( aRowVector );
      // Going through setCells recounts rows and, for ragged-edge tables, adds columns for longer
      // rows.
      setCells( cellVector );
      fireRowsAdded(startRow, numRows);
      return true;
   }

   /**
    * Over-ridden to update the table model description.
    * @param aVectorOfCells Rows to update on the table.
    * @pre If the table is supposed to have a ragged egde
    * gotta recount the columns.
    */
   public void setCells( Vector aVectorOfCells )
   {
      if ( null == aVectorOfCells )
         throw new IllegalArgumentException("cells vector can be empty but not null.");

      // Ragged-edge labels are built before the row count and cells are set so the column count
      // already fits the widest row.
      if (tableModelDescription.getRaggedEdge())
      {
         setRaggedEdgeColumnLabels(aVectorOfCells);
      }

      int numRows = aVectorOfCells.size();
      setNumRows(numRows);
      super.setCells(aVectorOfCells);
   }

   /**
    * Sets the columnLabels for a table with a ragged edge.
    * @param cellvector used to set the ragged edge column labels.
    */
   protected void setRaggedEdgeColumnLabels(Vector cellvector)
   {
      Vector columnLabels = getColumnLabels();
      int deColumnCount = tableModelDescription.getColumnCount();
      int fixedCols = tableModelDescription.getFixedColumnCount();


      // Labels and description must stay the same length, since new columns are added to both
      // together.
      if (deColumnCount != columnLabels.size())
      {
         String errormsg = "Table description column count != columnLabels.size() " +
            Integer.toString(deColumnCount) + " != " + Integer.toString(columnLabels.size());
         throw new IllegalStateException(errormsg);
      }

      int maxSize = 0;
      int size = 0;

      Iterator cellIterator = cellvector.iterator();
      while (cellIterator.hasNext())
      {
         Vector tempVector = (Vector)cellIterator.next();
         // Each row must be a Vector; the widest row sets the column count.
         if ((size = tempVector.size()) > maxSize)
            maxSize = size;
      }
      //If maxSize is > the currently defined column count then
      //we get new labels.
      if (deColumnCount < maxSize)
      {
         // Add columns to the data source.  First to the 
         // column labels and then to the table model description.

         // Retrieve the display and name arrays once here.
         String[] displayNames = tableModelDescription.getColumnDisplayNames();
         String[] colNames = tableModelDescription.getColumnNames();

         for (int i = deColumnCount; i < maxSize; i++)
         {
            // The last fixed column counts as index 1, so extra columns start at 2.
            int rcIndex = (i + 1) - tableModelDescription.getFixedColumnCount() + 1;
            String name = colNames[fixedCols - 1] + "." + Integer.toString(rcIndex);
            String dispName = displayNames[fixedCols - 1] + " (" + Integer.toString(rcIndex) + ")";
            columnLabels.add(new TCSortLabel(dispName, SwingConstants.CENTER));
            tableModelDescription.addRaggedEdgeColumn(name, dispName);
         }
      }
      // Called even when no columns are added, so the count can shrink to the widest row, down to
      // 0 for an empty cell vector.
      setNumColumns(maxSize);
   }
}
