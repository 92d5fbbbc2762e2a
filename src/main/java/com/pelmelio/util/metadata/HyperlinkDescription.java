package com.pelmelio.util.metadata;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class should only have a hashtable which will store the columns that will
 * have the hyperlinkable objects.
 */
public class HyperlinkDescription {

   private Hashtable hyperColumn = new Hashtable();

   public HyperlinkDescription() {

   }

   /**
    * This method should put in the hashtable the object key for the specific
    * column.
    */
   public void addColumn(int col, HyperlinkObject obj) {

      // Column index is the key, so adding a second object for the same column replaces the first.
      hyperColumn.put(new Integer(col), obj);
   }

   /**
    * This method returns whether the column is hyperlinkable or not.
    */
   public boolean isHyperlinkable(int col) {

      return hyperColumn.containsKey(new Integer(col));
   }

   /**
    * This method shifts by one every column key greater than the given index.
    */
   public void incrementKey(int index) {

      // Builds a new table instead of changing keys while the old one is being enumerated.
      Enumeration keys = hyperColumn.keys();
      Hashtable newHashStore = new Hashtable();
      while (keys.hasMoreElements()) {

         Integer key = (Integer) keys.nextElement();
         Object value = hyperColumn.get(key);
         int newKey = key.intValue();
         // Only keys strictly greater than index move; for index 2, keys 1, 2 and 4 become 1, 2
         // and 5.
         if (newKey > index) {

            newKey++;
            newHashStore.put(new Integer(newKey), value);
         }
         else
            newHashStore.put(key, value);
      }
      hyperColumn = newHashStore;
   }

   /**
    * This method returns the array of indices which have the Hyperlink Command
    * attached to them.
    */
   public int[] getHyperlinkColumnIndices() {

      Enumeration keys = hyperColumn.keys();
      // Indices come back in Hashtable order, not sorted.
      int[] hyp = new int[hyperColumn.size()];
      int i = 0;
      while (keys.hasMoreElements()) {

         Integer obj = (Integer) keys.nextElement();
         hyp[i++] = obj.intValue();
      }
      return hyp;
   }

   /**
    * This method should retrieve the Hyperlink command from the hashtable.
    */
   public String getHyperlinkCommand(int column) {

      HyperlinkObject obj = (HyperlinkObject) hyperColumn.get(new Integer(column));
      // Returns null when the column has no hyperlink.
      if (obj != null)
         return obj.getHyperlinkCmd();
      else
         return null;
   }

   /**
    * This method retrieves the hyperlink object corresponding to the specific
    * column index.
    */
   public HyperlinkObject getHyperlinkObject(int col) {

      return (HyperlinkObject) hyperColumn.get(new Integer(col));
   }


   /**
    * This method should return the HyperlinkObject corresponding to the given
    * hyperlink cmd.
    */
   public HyperlinkObject getHyperlinkObject(String hyperCmd) {

      Enumeration values = hyperColumn.elements();
      while (values.hasMoreElements()) {

         HyperlinkObject obj = (HyperlinkObject) values.nextElement();
         // Returns the first match in table order; an object with a null command throws here.
         if (obj.getHyperlinkCmd().equals(hyperCmd))
            return obj;
      }
      return null;
   }

}
