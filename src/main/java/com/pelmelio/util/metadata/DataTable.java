package com.pelmelio.util.metadata;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class will be intended to hold the entire data column names within a
 * table. Also, it will be holding the key name of the table, the name space
 * mapped to this table, the assigned primary key of the table, the label names
 * for each column and the label index for each column.
 * <p>
 * This class will also be responsible to know whether the table needs columns to
 * be filled as well as the rows that needs to be filled at the end.
 */
public class DataTable implements Cloneable {

   /**
    * This vector holds the DataColumn objects of this table.
    */
   private Vector dataColumns;

   /**
    * This string holds table name that the Data Table indicates. (i.e.
    * PROC_QUDARULESTATS)
    */
   private String tableName;

   /**
    * This string indicates the namespace that maps to this data table. (i.e. qtable)
    */
   private String nameSpace;

   /**
    * This hashtable will indicate which column needs to fill any null values in
    * column with a 0. The key this hashtable is the namespace mapped to column,
    * and the value to the key is the unique identifier Card/Stack to track the
    * processed entries of that column.
    */
   private Hashtable cardStackCol = new Hashtable();

   /**
    * This boolean variable indicates whether or not this table has an edge that is
    * necessarily to be filled.
    */
   private boolean raggedEdge;

   /**
    * This int variable indicates the column key to be filled for the key.
    */
   private int raggedEdgeColKey = -1;

   /**
    * This string array holds the dataColumn labels which will be displayed in the
    * column header in a FilterTreeTable view.
    */
   private String[] labels;

   /**
    * This hashtable holds the dataColumn labels. The keys in this hashtable are
    * Strings which point to Strings indicating the display name. As an example,
    * the key could be a symbol label (i.e. label1) and the display namesdepicting
    * common label (i.e Real Time).
    */
   private Hashtable labelsReference;

   /**
    * This vector holds the special rows which are automatically will be inserted
    * in instances such as database timeouts or those which need new information
    * inserted.
    */
   private Vector specialRows;

   /**
    * This array holds the columns which will be used to fill nodes that doesn't
    * necessarily were back from the backend.
    */
   private int[] columnNeedToFill;

   /**
    * This String variable holds the name which will be displayed as the Table Name
    * of the table.
    */
   private String tableDisplayName;

   /**
    * This array holds the nodes from the root node of the xml to where this table
    * exists.
    */
   private String[] elementPath;

   /**
    * This string holds the primary key of this table, either a column index or
    * a column name.
    */
   private String primaryKey;

   /**
    * This list holds the hidden column names
    */
   private List hiddenColumnNameList = new ArrayList();


   /**
    * This string holds the Unique primary key of this table, either a column
    * index or a column name.
    */
   private String uniquePrimaryKey;

   /**
    * This string holds the zoom key which will be used to many to one relationship
    * between tables which will be driving the zoom functions. This key must be a
    * subsidiary key or columns that get affected when a primary key is changed.
    */
   private String zoomKey;

   /**
    * This string holds the second zoom key which is used to reference back to a
    * secondary table to a table of primary keys, in other words if a table of
    * servers has disks attached to each server, this key will reference disks,
    * while the zoom key will be Server.
    */
   private String zoomSecondaryKey;

   /**
    * This string holds the value of the default graph column. If the number can be
    * parsed, the graphable defaults to that column index. Otherwise, it is
    * treated as the name of the column.
    */
   private String defaultGraphColumnIndex;

   /**
    * This boolean variable indicates whether that table is hyperlinkable, which
    * will allow the table to show different content on the list of enabled
    * columns.
    */
   private boolean isHyperlinkable = false;


   /**
    * This boolean variable indicates whether that table is launched from Proactivity,
    * which will allow to launch the proactivity data  within the sheet.
    */
   private boolean isLaunchProactivity = false;

   /**
    * This SumColumns contains the index k of the ValueColumn(SM_METADATA_value_k) that is
    * summed.
    */
   private SumColumn sumColumn;


   /**
    * This string represents the history parameters which will be used in the historic
    * feature to retrieve from the log tables.
    */
   private String historyParms;

   /**
    * This HyperlinkDescription object holds the columns which can generate
    * hyperlinks to other tables.
    */
   private HyperlinkDescription hyperlinkDes;

   /**
    * Flag stored for callers; it does not change how this class resolves keys or columns.
    */
   private boolean isTopologyEnabled = false;

   private ShowHistoryCommand[] showHistoryCommand;

   /**
    * Leaves display name, element path, keys and labels null, so the key lookups below need their
    * setters called first.
    */
   public DataTable(String tableName, String nameSpace) {

      this.tableName = tableName;
      this.nameSpace = nameSpace;
      // Starts with room for 25 columns; the Vector grows beyond that as columns are added.
      dataColumns = new Vector(25);
   }

   /**
    * Constructor
    *
    * @param tableName
    * @param tableDisplayName
    * @param nameSpace
    * @param elementPath
    * @param primaryKey
    * @param zoomKey
    * @param zoomSecondaryKey
    * @param defaultGraphColumnIndex
    * @param hyperlinkable
    */
   public DataTable(String tableName, String tableDisplayName, String nameSpace,
                    String[] elementPath, String primaryKey, String zoomKey, String zoomSecondaryKey, String defaultGraphColumnIndex,
                    String hyperlinkable) {

      this.tableName = tableName;
      this.tableDisplayName = tableDisplayName;
      this.nameSpace = nameSpace;
      this.elementPath = elementPath;
      this.primaryKey = primaryKey;
      this.zoomKey = zoomKey;
      this.zoomSecondaryKey = zoomSecondaryKey;
      this.defaultGraphColumnIndex = defaultGraphColumnIndex;

      // Throws NullPointerException if hyperlinkable is null; any value other than "true", in any
      // letter case, leaves the table not hyperlinkable.
      if (hyperlinkable.equalsIgnoreCase("true"))
         this.isHyperlinkable = true;
      else
         this.isHyperlinkable = false;

      dataColumns = new Vector(25);
   }


   /**
    * Constructor
    *
    * @param tableName
    * @param tableDisplayName
    * @param nameSpace
    * @param elementPath
    */
   public DataTable(String tableName, String tableDisplayName, String nameSpace,
                    String[] elementPath) {

      this.tableName = tableName;
      this.tableDisplayName = tableDisplayName;
      this.nameSpace = nameSpace;
      this.elementPath = elementPath;

      dataColumns = new Vector(25);
   }

   /**
    * Same as the two-argument constructor, but mSize sets the starting capacity of the column
    * Vector.
    */
   public DataTable(String tableName, String nameSpace, int mSize) {

      this.tableName = tableName;
      this.nameSpace = nameSpace;
      dataColumns = new Vector(mSize);
   }

   /**
    * This method sets the hyperlinkDescription object which holds the columns
    * which contains hyperlinks.
    */
   public void setHyperlinkDescription(HyperlinkDescription hyperlinkDes) {

      this.hyperlinkDes = hyperlinkDes;
   }

   /**
    * This method returns the hyperlinkDescription object which holds the columns
    * which contains hyperlinks.
    */
   public HyperlinkDescription getHyperlinkDescription() {

      return hyperlinkDes;
   }

   /**
    * This method returns the String which holds the Table Display Name or also
    * known as Tree Node.
    */
   public String getTableDisplayName() {

      return tableDisplayName;
   }

   /**
    * This variable sets the Table Display name or Tree Node name for this
    * corresponding Data Table.
    */
   public void setTableDisplayName(String tableDisplayName) {

      this.tableDisplayName = tableDisplayName;
   }

   /**
    * This method retrieves the element path (node path to this Data Table).
    */
   public String[] getElementTag() {

      return elementPath;
   }


   /**
    * This method sets the showHistory command object to the current table
    * @param showHistoryCommand
    */
   public void setShowHistoryCommand(ShowHistoryCommand[] showHistoryCommand) {

      this.showHistoryCommand = showHistoryCommand;

   }

   /**
    * This method retrieves the showHistoryCommand object which contains
    * all the command to invoke GFE for showing historical data.
    *
    * @return ShowHistoryCommand[]
    */
   public ShowHistoryCommand[] getShowHistoryCommand() {

      return this.showHistoryCommand;

   }


   /**
    * This method sets the element path tag via array of string.
    */
   public void setElementTag(String[] strElementPath) {

      this.elementPath = strElementPath;
   }


   /**
    * This method gets the Column Key to be filled for the DataTable
    */
   public int getRaggedEdgeColKey() {

      return raggedEdgeColKey;

   }

   /**
    * This method sets the Column Key which will be filled for the DataTable
    */
   public void setRaggedEdgeColKey(int colKey) {

      raggedEdgeColKey = colKey;
   }


   /**
    * This method asks the table if it has a list of columns which needs to be filled
    * as well as entire row to the end.
    *
    * @return boolean
    */
   public boolean hasColumnNeedToFill() {

      // Any non-null array counts, including an empty one.
      if (columnNeedToFill != null)
         return true;

      return false;
   }


   /**
    * @return the SumColumn
    */
   public SumColumn getSumColumn() {

      return sumColumn;
   }


   /**
    * This method should set the history parms that will be used to retrieve the historic
    * data from the log tables.
    */

   public void setEnableHistory(String value) {

      historyParms = value;
   }


   /**
    * This method should retrieve the history parms that will be used to retrieve the historic
    * data from the log tables.
    */
   public String getHistoryParms() {

      return historyParms;
   }


   /**
    * @param sumColumn The sumColumn to set.
    */
   public void setSumColumn(SumColumn sumColumn) {


      this.sumColumn = sumColumn;
   }


   /**
    * @param dataColumns The dataColumns to set.
    */
   public void setDataColumns(Vector dataColumns) {


      // Replaces the Vector itself, so later addColumn calls go into the caller's Vector.
      this.dataColumns = dataColumns;
   }


   /**
    * This method gets the default graph column if defined
    */
   public String getDefaultGraphColumnDisplayName() {

      // A numeric string is used directly as the column index; any other value is looked up as a
      // column name or namespace.
      int index = 0;

      try {
         try {
            index = Integer.parseInt(defaultGraphColumnIndex);
         } catch (NumberFormatException ex) {
            // A name that matches no column gives -1, and get(-1) throws; the outer catch then
            // turns this into "".
            index = getIndexOfColumn(defaultGraphColumnIndex);
            DataColumn dataCol = (DataColumn) dataColumns.get(index);
            return dataCol.getDispName();
         }
         DataColumn dataCol = (DataColumn) dataColumns.get(index);
         return dataCol.getDispName();

      } catch (Exception err) {

      }

      return "";
   }


   /**
    * Methoed to retrieve the DbName for Default Graph
    *
    * @return String
    */
   public String getDefaultGraphColumnDBName() {

      int index = 0;

      try {
         try {
            // Unlike the display-name lookup, a non-numeric key is returned as it is, with no
            // check that such a column exists.
            index = Integer.parseInt(defaultGraphColumnIndex);
         } catch (NumberFormatException ex) {
            return this.defaultGraphColumnIndex;
         }
         DataColumn dataCol = (DataColumn) dataColumns.get(index);
         return dataCol.getDbName();

      } catch (Exception err) {

      }

      return "";
   }


   /**
    * Sets the default graph column
    *
    * @param defaultGraphColumnIndex
    */
   public void setDefaultGraph(String defaultGraphColumnIndex) {

      this.defaultGraphColumnIndex = defaultGraphColumnIndex;
   }


   /**
    * This method retrieves the boolean variable indicating whether or not the
    * table is hyperlinkable (i.e it allows multiple types of list to be displayed
    * from columns)
    */
   public boolean isHyperlinkable() {

      return isHyperlinkable;

   }


   /**
    * This method sets the hyperlinkable status to a table. The string variable can have
    * the following values, [true|false]
    *
    * @param value
    */
   public void setHyperlinkable(String value) {

      // Case-sensitive, unlike the constructor: "TRUE" here sets false.
      if (value.equals("true"))
         isHyperlinkable = true;
      else
         isHyperlinkable = false;
   }


   /**
    * This method retrieves the DbName given the index of the column
    *
    * @param index
    * @return String
    */
   public String getDbNameFromIndex(int index) {

      if (index >= 0 && index < dataColumns.size()) {
         DataColumn dataCol = (DataColumn) dataColumns.get(index);
         // For card/stack columns the namespace stands in for the database name.
         if (dataCol.isCardStackColumn())
            return dataCol.getNameSpace();

         return dataCol.getDbName();
      }

      // An index out of range gives "", never an exception.
      return "";
   }


   /**
    * This method retrieves the index of column given the dbName
    *
    * @param name
    * @return int
    */
   public int getIndexOfColumn(String name) {

      // Stays -1 when no column matches.
      int index = -1;

      // determine if the name is dbName or index
      boolean isNameSpace = false;
      // A name with exactly three dot-separated parts, for example "a.b.c", is matched against
      // column namespaces; any other count is matched against database names.
      StringTokenizer tokens = new StringTokenizer(name, ".");

      // tokens == 3 then this name is a namespace
      if (tokens.countTokens() == 3)
         isNameSpace = true;

      try {
         Iterator iter = dataColumns.iterator();
         int i = 0;
         while (iter.hasNext()) {
            DataColumn dataCol = (DataColumn) iter.next();
            if (isNameSpace) {
               // Only the first matching column is returned, so duplicate names resolve to the
               // lowest index.
               if (dataCol.getNameSpace().equals(name))
                  return i;
            } else {
               if (dataCol.getDbName().equals(name))
                  return i;
            }
            i++;
         }

      } catch (Exception e) {
         LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
         logger.logMessage(e.toString(), 4);
      }
      return index;
   }


   /**
    * This method retrieves the index of the central tables's subsidiary key,
    * which actually holds the index of the namespace held in the table.
    */
   public int getZoomKey() {

      try {
         // As in the other key getters, a number is taken as the index.
         return Integer.parseInt(zoomKey);
      } catch (NumberFormatException ex) {
         return getIndexOfColumn(zoomKey);
      }

   }


   /**
    * This method retrieves the DbName of the central tables's subsidiary key,
    * which actually holds the index of the namespace held in the table.
    */
   public String getZoomKeyDbName() {

      return zoomKey;

   }


   /**
    * This method sets the central tables's subsidiary key.
    */
   public void setZoomKey(String namespaceOrIndex) {

      zoomKey = namespaceOrIndex;

   }


   /**
    * This method retrieves the subsidiary tables's subsidiary key,
    * which actually holds the index of the namespace held in the table.
    */
   public int getZoomSecondaryKey() {

      try {
         // A number is taken as the index with no range check; anything else is resolved as a
         // column name or namespace and gives -1 when not found.
         return Integer.parseInt(zoomSecondaryKey);
      } catch (NumberFormatException ex) {
         return getIndexOfColumn(zoomSecondaryKey);
      }
   }


   /**
    * This method sets the subsidiary tables's subsidiary key,
    *
    * @param namespaceOrIndex
    */
   public void setZoomSecondaryKey(String namespaceOrIndex) {

      zoomSecondaryKey = namespaceOrIndex;
   }


   /**
    * This method retrieves the index of the primary key or master key of this
    * sorted table.
    */
   public int getPrimaryKey() {

      try {
         // A numeric key is returned without checking it against the column count.
         return Integer.parseInt(primaryKey);

      } catch (NumberFormatException ex) {
         return getIndexOfColumn(primaryKey);
      }

   }

   /**
    * This method retrieves the DbName for the index of the primary key
    *
    * @return String
    */
   public String getPrimaryKeyDbName() {

      int index = -1;
      try {
         index = Integer.parseInt(primaryKey);
      } catch (NumberFormatException ex) {
         index = getIndexOfColumn(primaryKey);
      }

      // A numeric index past the column count still reaches get and throws
      // ArrayIndexOutOfBoundsException.
      if (index > -1)
         return ((DataColumn) dataColumns.get(index)).getDbName();
      return "";
   }


   /**
    * This method sets the primary key or master key of this sorted table.
    */
   public void setPrimaryKey(String dbNameOrIndex) {

      primaryKey = dbNameOrIndex;
   }


   /**
    * This array holds the columns which will be used to fill nodes that doesn't
    * necessarily were back from the backend.
    */
   public void setColumnNeedToFill(int[] colKeyArray) {

      columnNeedToFill = colKeyArray;
   }


   /**
    * This array holds the columns which will be used to fill nodes that doesn't
    * necessarily were back from the backend.
    */
   public int[] getColumnNeedToFill() {

      return columnNeedToFill;
   }


   /**
    * This method sets the vector holding the set of special rows to be filled to
    * this table if any new or faked rows exists during a merge.
    */
   public void setSpecialRows(Vector specialRows) {

      this.specialRows = specialRows;
   }


   /**
    * This method asks the table if it has a vector of special rows which needs to
    * inserted.
    *
    * @return boolean
    */
   public boolean hasSpecialRows() {

      // Answers false until setSpecialRows has been called with a non-empty vector.
      return specialRows != null && !specialRows.isEmpty();
   }


   /**
    * This method retrieves the vector holding the set of special rows to be filled
    * to this table if any new or faked rows exists during a merge.
    */
   public Vector getSpecialRows() {

      return specialRows;
   }


   /**
    * This method sets the hashtable which holds the labels, and the label symbols
    * which are used as DataColumn column headers.
    */
   public void setLabelsReference(Hashtable labels) {

      labelsReference = labels;
   }


   /**
    * This hashtable holds the dataColumn labels. The keys in this hashtable are
    * Strings which point to Strings indicating the display name. As an example,
    * the key could be a symbol label (i.e. label1) and the display namesdepicting
    * common label (i.e Real Time).
    */
   public Hashtable getLabelsReference() {

      return labelsReference;
   }


   /**
    * This method sets the string array as column header. This string array will be
    * set as column header in the DataColumn view.
    */
   public void setLabels(String[] labelsArray) {

      labels = labelsArray;
   }


   /**
    * This method is set to check whether the table has labels associated with its
    * columns.
    */
   public boolean hasLabels() {

      // Both a null array and an empty array count as having no labels.
      return (labels != null && labels.length > 0);
   }


   /**
    * This method retrieves the array contianing the column labels
    */
   public String[] getLabels() {

      return labels;
   }


   /**
    * This method should add the DataColumn to the dataColumns vector.
    *
    * @param dataCol
    */
   public void addColumn(DataColumn dataCol) {

      dataColumns.add(dataCol);
   }


   /**
    * This method retrieves the data columns of this table.
    *
    * @return Vector
    */
   public Vector getDataColumns() {

      return dataColumns;
   }


   /**
    * This method retrieves the table name.
    *
    * @return String
    */
   public String getTableName() {

      return tableName;

   }


   /**
    * This method sets the table name.
    *
    * @param tblName
    */
   public void setTableName(String tblName) {

      tableName = tblName;
   }


   /**
    * This method retrieves the hashtable of cardStack columns keyed by
    * nameSpace.
    */
   public Hashtable getCardStackCol() {

      return cardStackCol;
   }


   /**
    * This method sets the hashtable of cardStack columns keyed by nameSpace.
    *
    * @param cardStackCol
    */
   public void setCardStackCol(Hashtable cardStackCol) {

      this.cardStackCol = cardStackCol;
   }


   /**
    * This method should retrieve the namespace of this Table. (i.e. qtable)
    *
    * @return String
    */
   public String getNameSpace() {

      return nameSpace;
   }


   /**
    * Set the RaggedEdge indicator
    */
   public void setRaggedEdge(boolean b) {

      raggedEdge = b;
   }


   /**
    * This method retrieves the RaggedEdge indicator.
    *
    * @return boolean
    */
   public boolean isRaggedEdge() {

      return raggedEdge;
   }

   public Object clone()
           throws CloneNotSupportedException {

      // Shallow copy: the clone shares the column, special-row and label collections with this
      // table.
      Object obj = super.clone();
      return obj;
   }


   public Object deepClone()
           throws CloneNotSupportedException {
      // The Hashtables and Vectors are copied, but the DataColumn and row objects inside them are
      // shared, and so are the arrays and the description objects.
      DataTable dataTable = (DataTable) super.clone();
      if (cardStackCol != null)
         dataTable.setCardStackCol((Hashtable) cardStackCol.clone());
      if (labelsReference != null)
         dataTable.setLabelsReference((Hashtable) labelsReference.clone());
      if (specialRows != null)
         dataTable.setSpecialRows((Vector) specialRows.clone());
      // Throws NullPointerException if setDataColumns was given null.
      dataTable.setDataColumns((Vector) dataColumns.clone());

      return dataTable;

   }


   /**
    * ToString method
    */
   public String toString() {

      StringBuffer buf = new StringBuffer();
      buf.append("The table Name: ");
      buf.append(tableName);
      buf.append(", namespace of table: ");
      buf.append(nameSpace);
      buf.append(", ");
      buf.append("the table has the following columns: ");
      buf.append(dataColumns.toString());

      if (columnNeedToFill != null) {
         buf.append("\nThe Columns to fill are: ");

         for (int i = 0; i < columnNeedToFill.length; i++) {

            buf.append(columnNeedToFill[i]);
            buf.append(", ");
         }
      }

      // The check is on labels, but labelsReference is what gets read, so labelsReference must not
      // be null whenever labels is set.
      if (labels != null && !labelsReference.isEmpty()) {
         buf.append("\nThe Labels are: ");

         Enumeration keys = labelsReference.keys();

         while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Only the display names are printed, in Hashtable order rather than column order.
            String value = (String) labelsReference.get(key);
            buf.append(value);
            buf.append(", ");
         }
      }

      // Prints "null" when no special rows have been set.
      buf.append("\nThe Special Row dataColumn are: ").append(specialRows);
      return buf.toString();
   }


   /**
    * This method retrieves the unique primary key of this sorted table.
    */
   public int getUniquePrimaryKeyIndex() {

      int index = -1;
      try {
         // Stays -1 when the unique key names no column; a numeric key is not range-checked.
         index = Integer.parseInt(uniquePrimaryKey);

      } catch (NumberFormatException ex) {
         index = getIndexOfColumn(uniquePrimaryKey);
      }
      return index;
   }


   /**
    * This method retrieves the unique primary key of this sorted table.
    */
   public String getUniquePrimaryKeyDbName() {

      int index = -1;
      try {
         index = Integer.parseInt(uniquePrimaryKey);

      } catch (NumberFormatException ex) {
         index = getIndexOfColumn(uniquePrimaryKey);
      }

      // A numeric index past the column count throws ArrayIndexOutOfBoundsException.
      if (index > -1)
         return ((DataColumn) dataColumns.get(index)).getDbName();

      return "";
   }


   /**
    * This method sets the Unique Primary key for the table
    *
    * @param primaryKey
    */
   public void setUniquePrimaryKey(String primaryKey) {

      this.uniquePrimaryKey = primaryKey;
   }

   public List getHiddenColumnNameList() {
      // Returns the live list; callers add hidden column names to it directly.
      return hiddenColumnNameList;
   }

   public boolean isLaunchProactivity() {
      return isLaunchProactivity;
   }

   public void setLaunchProactivity(boolean isLaunchProactivity) {
      this.isLaunchProactivity = isLaunchProactivity;
   }

   public boolean isTopologyEnabled() {
      return isTopologyEnabled;
   }

   public void setTopologyEnabled(boolean isTopologyEnabled) {
      this.isTopologyEnabled = isTopologyEnabled;
   }
}
