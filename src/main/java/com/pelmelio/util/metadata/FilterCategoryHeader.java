package com.pelmelio.util.metadata;

/**
 * This class will hold the information of filter headers along with the
 * implementation of filter headers.
 */
public class FilterCategoryHeader {

   /**
    * The default "" is overwritten even when the constructor is given null, and toString then
    * returns null.
    */
   private String header = "";

   public FilterCategoryHeader(String header) {

      this.header = header;
   }

   public String toString() {
      
      return header;
   }
}
