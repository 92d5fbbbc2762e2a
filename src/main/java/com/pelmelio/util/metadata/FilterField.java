package com.pelmelio.util.metadata;

import java.util.Hashtable;

/**
 * This class holds a single filter field: its namespace, names, renderer and
 * the related filter options.
 */
public class FilterField {

   protected String nameSpace;

   protected String dispName;

   protected String dbName;

   /**
    * Fully qualified renderer class name; this class only stores it.
    */
   protected String renderer;  // renderer class name

   protected String rendererID;

   private boolean singleSelection;

   /**
    * Defaults to "", not null, so callers can compare it without a null check.
    */
   private String valueNamespace = ""; // namespace used to pull the value for the right side of the clause

   private String filterSetPanelConverionMethod;

   private String filterToXmlConversionMethod;

   /**
    * Keyed by the caller's key; adding again with the same key replaces the earlier field.
    */
   private Hashtable appendFieldTable = new Hashtable();

   /**
    * These four default to "" so an unset value reads as empty rather than null.
    */
   private String methodToValidateEntry = "";

   private String altOperand1 = "";

   private String altOperator = "";

   private String altDisplay = "";

   public FilterField(String nameSpace, String dbName, String dispName, String renderer) {

      this.nameSpace = nameSpace;
      this.dbName = dbName;
      this.dispName = dispName;
      this.renderer = renderer;
   }


   /**
    * This Method sets the singleSelection boolean variable. This variable will
    * indicate whether or not there exists multiple filter options which can be
    * set at the same time.
    */
   public void setSingleSelection(boolean includeAll) {

      // The parameter name does not match the field: the value passed in is stored as
      // singleSelection.
      singleSelection = includeAll;
   }


   /**
    * This method returns boolean variable which indicates a single selection
    * filter option or multiple selection.
    *
    * @return boolean
    */
   public boolean getSingleSelection() {

      return singleSelection;
   }


   /**
    * This method sets the name space used on the value on the right side of the
    * clause in the where
    */
   public void setValueNameSpace(String value) {

      valueNamespace = value;
   }


   /**
    * This method retrieves the value name space for the clause in the where
    * statement
    */
   public String getValueNameSpace() {

      return valueNamespace;
   }

   /**
    * This method should retrieve the namespace.
    */
   public String getNameSpace() {

      return nameSpace;
   }


   /**
    * This method should retrive the display name of the filter.
    */
   public String getDispName() {

      return dispName;
   }


   /**
    * This method should retrieve the Database column name of the filter.
    */
   public String getDbName() {

      return dbName;
   }

   public void setNameSpace(String nameSpace) {

      this.nameSpace = nameSpace;
   }

   public void setDbName(String dbName) {

      this.dbName = dbName;
   }

   public void setDispName(String dispName) {

      this.dispName = dispName;
   }

   /**
    * This method sets the FilterSetPanelConverionMethod object.
    */
   public void setFilterSetPanelConversionMethod(String method) {

      filterSetPanelConverionMethod = method;
   }

   /**
    * This method retrieves the FilterSetPanelConverionMethod object.
    */
   public String getFilterSetPanelConversionMethod() {

      return filterSetPanelConverionMethod;
   }

   /**
    * This method sets the FilterToXmlConversionMethod object.
    */
   public void setFilterToXmlConversionMethod(String method) {

      filterToXmlConversionMethod = method;
   }

   /**
    * This method retrieves the FilterToXmlConversionMethod object.
    */
   public String getFilterToXmlConversionMethod() {

      return filterToXmlConversionMethod;
   }

   /**
    * This method returns the name of the renderer
    */
   public String getRenderer() {

      return renderer;
   }

   /**
    * This method returns the rendererID.
    */
   public String getRendererID() {

      return rendererID;
   }

   /**
    * This method sets the rendererID.
    */
   public void setRendererID(String id) {

      rendererID = id;
   }


   /**
    * This method adds a ColumnAppendField to the appendfieldTable with this FilterField.
    */
   public void addAppendField(String key, ColumnAppendField field) {

      // Hashtable rejects a null key or null field with NullPointerException.
      this.appendFieldTable.put(key, field);
   }

   /**
    * This method gets a hashtable of all the columnAppendField from this FilterField.
    */
   public Hashtable getAppendFieldTable() {

      return appendFieldTable;
   }

   /**
    * This method sets a method to validate entry of the jtextfield.
    * @param methodName
    */
   public void setMethodToValidateEntry(String methodName) {

      methodToValidateEntry = methodName;
   }

   /**
    * This method returns a method to validate entry of the jtextfield.
    * @return String
    */
   public String getMethodToValidateEntry() {

      return methodToValidateEntry;
   }

   /**
    * This method sets the alternative operand 1
    * @param anOperand1
    */
   public void setAltOperand1(String anOperand1) {

      altOperand1 = anOperand1;
   }


   /**
    * This method retrieves the alternative operand 1
    * @return String
    */
   public String getAltOperand1() {

      return altOperand1;
   }


   /**
    * This method sets the alternative operator
    * @param anOperator
    */
   public void setAltOperator(String anOperator) {

      altOperator = anOperator;
   }


   /**
    * This method retrieves the alternative operator
    * @return String
    */
   public String getAltOperator() {

      return altOperator;
   }


   /**
    * This method sets the alternative display
    * @param display
    */
   public void setAltDisplay(String display) {

      altDisplay = display;
   }


   /**
    * This method retrieves the alternative display
    * @return String
    */
   public String getAltDisplay() {

      return altDisplay;
   }

   public String toString() {

      // Used as the list text, so a null display name prints as null.
      return dispName;
   }
}
