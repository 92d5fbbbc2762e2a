package com.pelmelio.util.metadata;

/**
 * This class will hold the Hyperlinkable object for a particular column.
 */
public class HyperlinkObject {

   private String hyperLinkCmd;
   private String hyperlinkKeyColDbName;

   /**
    * Pairs a hyperlink command with the database name of its key column; both are fixed once
    * built.
    */
   public HyperlinkObject(String command, String dbName) {

      this.hyperLinkCmd = command;
      this.hyperlinkKeyColDbName = dbName;

   }

   /**
    * This method returns the hyperlink command of the object.
    */
   public String getHyperlinkCmd() {

      return hyperLinkCmd;
   }

   /**
    * This method returns the hyperlink key column Db Name of the object.
    */
   public String getHyperlinkKeyColDbName() {

      return hyperlinkKeyColDbName;
   }
}
