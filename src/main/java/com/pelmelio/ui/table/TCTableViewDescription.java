package com.pelmelio.ui.table;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Used to define a view upon a table.
 */
public class TCTableViewDescription
{
   private TCTableDataModelDescription tableModelDescription;
   private ArrayList cardStacks;
   private String tableDisplayName;

   /**
    * Constructor takes a TCTableDataModelDescription.
    * @param aTableModelDescription See above.
    * @exception IllegalArgumentException if the input is null.
    */
   public TCTableViewDescription(TCTableDataModelDescription aTableModelDescription)
   {
      if ( null == aTableModelDescription )
         throw new IllegalArgumentException(
            "TCTableDataModelDescription cannot be null");
      tableModelDescription = aTableModelDescription;
      cardStacks = new ArrayList();
   }

   /**
    * Set the table's display name.
    * @param aName The table display name.
    */
   public void setTableDisplayName( String aName )
   {
      tableDisplayName = aName;
   }

   /**
    * Get the table's display name.
    * @return The table display name.
    */
   public String getTableDisplayName()
   {   
      return tableDisplayName;
   }

   /**
    * Add a table stack. 
    * @param aCardStack The TCTableColumnCardStack
    * for the table.
    * @exception IllegalArgumentException if the 
    * input is null.
    */
   public void addCardStack(TCTableColumnCardStack aCardStack)
   {
      if ( null == aCardStack )
      {
         throw new IllegalArgumentException("Attempting to add a null card stack?");
      }
      cardStacks.add(aCardStack);
   }

   /**
    * Get an iterator over the table's card stacks.
    * @return A java.util.Iterator of the card stacks
    * for the table.
    */
   public Iterator getCardStackIterator()
   {
      return cardStacks.iterator();
   }

   /**
    * Get the card stack for a given name. 
    * @param aName The name of the card stack.
    * @returns The TCTableColumnCardStack.
    */
   public TCTableColumnCardStack getCardStackByName(String aName)
   {
      // Look for a card stack with this name.
      Iterator stackIter = getCardStackIterator();
      while (stackIter.hasNext())
      {
         TCTableColumnCardStack currentStack = (TCTableColumnCardStack)stackIter.next();
         // aName must not be null; the first stack with a matching name wins if names repeat.
         if (aName.equals(currentStack.getName()))
         {
            return currentStack;
         }
      }
      return null;
   }

   /**
    * Get the TCTableColumnCardStack that a
    * column is on.
    * @param aColumnName The internal, unique name of
    * the column.
    * @return TCTableColumnCardStack for the column.
    */
   public TCTableColumnCardStack getCardStackForColumn( String aColumnName )
   {
      TCTableColumnCardStack containingStack = null;
      Iterator cardStackIterator = getCardStackIterator();
      while ( cardStackIterator.hasNext() )
      {
         TCTableColumnCardStack currentStack =
            (TCTableColumnCardStack) cardStackIterator.next();
         // Returns the first stack containing the column, or null if the column is on no stack.
         if ( currentStack.containsColumn( aColumnName ))
         {
            containingStack = currentStack;
            break;
         }
      }
      return containingStack;
   }

   /**
    * Get the display names for the columns and card stacks of a table.
    * Where a card stack exists for a column we just use the card stack
    * name instead of the column name.
    * @return The array of names of the card stacks and columns they must appear in
    * their table.
    */
   public String[] getCardStackAwareColumnNames()
   {
      String[] defaultColumnOrder = getDefaultColumnOrder();

      Vector vCardStackAwareColumnNames = new Vector();
      Set includedCardStacks = new HashSet();

      // Each card stack appears once, at the position of its first column in default order.
      // Example: columns a, b, c with b and c on stack S give a, S.
      for ( int i = 0; i < defaultColumnOrder.length; i++ ) 
      {
         TCTableColumnCardStack cardStack = 
            getCardStackForColumn( defaultColumnOrder[i] );
         if ( null == cardStack )
         {
            //The column does not have a card stack
            vCardStackAwareColumnNames.add( defaultColumnOrder[i] );
         }
         else if ( ! includedCardStacks.contains(cardStack) )
         {
            //Put the card stack in there instead of the column name.
            includedCardStacks.add( cardStack );
            vCardStackAwareColumnNames.add( cardStack.getName() );
         }
      }

      // Convert the Vector of display names to an array.
      String[] cardAwareColumnNames = new String[vCardStackAwareColumnNames.size()];
      cardAwareColumnNames = (String[]) vCardStackAwareColumnNames.
            toArray( cardAwareColumnNames );
      return cardAwareColumnNames;
   }

   /**
    * Get the display names from a list of unique column names.
    * We call getDisplayNameFromColumnOrStackName so that card stacks
    * are handled properly.
    * @param aUniqueColumnNameArray Internal, unique column names.
    * @return translation of internal column names to user-displayed values.
    * @exception IllegalArgumentException If the input is null.
    */
   public String[] getDisplayNamesFromColumnAndStackNames( 
                                          String[] aUniqueColumnNameArray )
   {
      if ( null == aUniqueColumnNameArray )
         throw new IllegalArgumentException("Column or stack name cannot be null.");

      // Create an array to hold the column display names.
      String[] columnDisplayNameArray = new String[ aUniqueColumnNameArray.length ];

      for ( int i = 0; i < aUniqueColumnNameArray.length; i++ )
      {
         columnDisplayNameArray[i] = 
            getDisplayNameFromColumnOrStackName( aUniqueColumnNameArray[i] );
      }

      return columnDisplayNameArray;
   }

   /**
    * Get the internal table name for this TCTable view decription.
    * @return The internal table name.
    */
    public String getTableInternalName()
    {
       return tableModelDescription.getTableInternalName();
    }

   /**
    * Get the display name for an internal column name or display name.
    * @param aUniqueColumnName The name for internal processing.
    * @exception IllegalArgumentException If the input is null.
    * @return It's display name equivalent.
    * @pre aUniqueColumnName cannot be null.
    * @post The display name for the column or card stack is returned back.
    */
   public String getDisplayNameFromColumnOrStackName( String aUniqueColumnName )
   {
      // A stack name is tried first, so a stack named like a column hides that column's display
      // name.
      if ( null == aUniqueColumnName )
         throw new IllegalArgumentException("Column or stack name cannot be null.");

      String displayName = null;
      TCTableColumnCardStack stack = getCardStackByName( aUniqueColumnName );

      if ( null != stack )
      {
         displayName = stack.getDisplayName();
      }
      else 
      {
         // Look in the table's metadata.
         displayName = tableModelDescription.getDisplayNameForColumnNamed( aUniqueColumnName );
      }
      // A missing name is logged and null is returned, not thrown.
      if ( null == displayName )
      {
         String errorMsg = "Unable to find a display name for column or stack " + aUniqueColumnName;
         logException(  new Exception(errorMsg) );
      }
      return displayName;
   }

   /**
    * Return an array with the default column ordering for this table.
    * @return Column names in default order.
    */
   public String[] getDefaultColumnOrder()
   {
      String[] defaultOrder = new String[0];
      try
      {
         // The clone keeps callers from changing the description's own array; on failure an empty
         // array is returned.
         defaultOrder = (String[]) tableModelDescription.getColumnNames().clone();
      }
      catch( Exception e )
      {
         logException(e);
      }
      return defaultOrder;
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
}
