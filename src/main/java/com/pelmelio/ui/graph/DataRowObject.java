/*
 * Holds one row value together with its display index and table index, and defines equality and
 * hashing over all three. GVGDPDataPointTab uses the display index as the row's position in its
 * selection list.
 */
package com.pelmelio.ui.graph;

public class DataRowObject
{
   private Object rowValue = null;
   private int displayIndex;
   private int tableIndex;
   
   public DataRowObject( Object rowValue, int displayIndex, int tableIndex )
   {
      this.rowValue = rowValue;
      this.displayIndex = displayIndex;
      this.tableIndex = tableIndex;
   }
   
   public Object getRowValue()
   {
      return rowValue;
   }
   
   public int getDisplayIndex()
   {
      return displayIndex;
   }
   
   public int getTableIndex()
   {
      return tableIndex;
   }
   
   public boolean equals( Object o )
   {
      if ( o instanceof DataRowObject )
      {
         DataRowObject dro = (DataRowObject) o;
         // rowValue must be non-null here, in hashCode and in toString, or a NullPointerException
         // follows.
         if ( ( dro.getRowValue().equals( rowValue ) ) && ( dro.getDisplayIndex() == displayIndex ) && ( dro.getTableIndex() == tableIndex ) )
         {
            return true;
         }
      }
      return false;
   }
   
   public int hashCode()
   {
      // The hash is a plain sum and agrees with equals. For example, a row value hashing to 10
      // with display index 2 and table index 5 gives 17. Swapping the two indices gives the same
      // hash for objects that are not equal.
      return ( rowValue.hashCode() + displayIndex + tableIndex );
   }
   
   public String toString()
   {
      return rowValue.toString();
   }
}
