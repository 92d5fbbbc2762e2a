package com.pelmelio.util.metadata;

/**
 * This class is used for rows that needs to be added up from the previous.
 * The comparisonCol indicates the Column which the dynamic rows are base on. (i.e. Name)
 * The sumColumn indicates the Column where we have the values. (i.e. LeafTemp)
 */
public class SumColumn {
   
   /**
    * This variable holds the column key which will be used
    * as a comparison to the next whether it has the following values.
    */
    private String comparisonKey;
    
    /**
     * This variable holds the DbName which will be used
     * as a comparison to the next whether it has the following value.
     */
    private String comparisonDbName;
    
    /**
     * This variable holds the column Key which will be 
     * added up.
     */
    private int sumColumnIndex;
   
   /**
    * Argument order differs from the field comments: database name first, then the comparison key,
    * then the index of the column to sum.
    */
   public SumColumn (String dbName, String key, int column){
      
      this.comparisonDbName = dbName;
      this.comparisonKey = key;
      this.sumColumnIndex = column;
   }
   
   /**
    * This method returns the DbName of the Comparison Column.
    */
   public String getComparisonDbName (){
      
      return this.comparisonDbName;
   }
   
   /**
    * This method returns the key of the Comparison Column.
    */
   public String getComparisonKey (){
      
      return this.comparisonKey;
   }
   
   
   /**
    * This method returns the column of the column to be summed.
    */
   public int getSumColumnIndex(){
      
      // A plain int index with no range check against the table's columns.
      return this.sumColumnIndex;
   }

}
