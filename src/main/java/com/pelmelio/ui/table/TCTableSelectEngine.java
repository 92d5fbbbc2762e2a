package com.pelmelio.ui.table;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.HashSet;
import java.util.Vector;

/**
 * Static helpers that build a new TCVectorDataSource from a subset of rows.
 */
public class TCTableSelectEngine {
  /**
   * Private Helper class
   */

  private TCTableSelectEngine() {
    // no public ctor
  }

  /**
   * Calls the {@link #selectDataSource(TCVectorDataSource, HashSet,HashSet)} without filtering
   * @param source
   * @param selectedIndexes
   * @return
   */

  public final static TCVectorDataSource selectDataSource(TCVectorDataSource source, HashSet selectedIndexes) {

    return selectDataSource(source, selectedIndexes,null);
  }
  /** 
   * Returns a copy of the selected rows of the data source
   * @param source TCVectorDataSource
   * @param selectedIndexes HashSet
   * @param filterEntries HashSet with filters strings. All rows containing a the strings are filtered out.
   * @return TCVectorDataSource
   */
  public final static TCVectorDataSource selectDataSource(TCVectorDataSource source, HashSet selectedIndexes, HashSet filterEntries) {
    int   maxRows = -1;
    TCVectorDataSource vds=(TCVectorDataSource)source;
    Vector columnHeadings = source.getColumnLabels();
    Vector newData = new Vector();
    TCTableDataModelDescription dataModelDescription = null;
    String[] columnNames = null;
    String[] columnDisplayNames = null;
    columnNames = vds.getDescription().getColumnNames();
    columnDisplayNames = vds.getDescription().getColumnDisplayNames();
    Vector oldData = vds.getCells();
    int rows = oldData.size();
    boolean selected = false; 
    //make simple copy, no reference.
    String[] newColumnNames = new String[columnNames.length];
    String[] newColumnDisplayNames = new String[columnNames.length];
    for (int i = 0; i < newColumnNames.length; i++) {
      newColumnNames[i] = new String(columnNames[i]);
      newColumnDisplayNames[i] = new String(columnDisplayNames[i]);
    }
    String tableInternalName = vds.getDescription().getTableInternalName();
    if (null != tableInternalName){
         tableInternalName = new String(tableInternalName);     
    }

    // loop through and process
    for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
      selected = false;
      Vector vOld = (Vector) oldData.elementAt(rowIndex);
      Vector vNew = null;
         
      // Indexes must be Integer objects; a set holding other number types matches nothing.
      if (selectedIndexes.contains(new Integer(rowIndex))) {
           selected=true;
      }
        
      //check for filter
      if (selected && (filterEntries!=null)){
              
              for (int entry = 0; entry < vOld.size(); entry++) {

                try {
                      Object obj = vOld.elementAt(entry);
                      if (obj!=null){
                         String data = obj.toString();
                         if (filterEntries.contains(data)){
                           //matches filter entry, stop entire search
                           selected=false;
                           break;
                         }
                      } //end if obj != null
                }
                catch (Exception ex) {
                      logException(ex);
                }
             }//end inner for each column in the row
      } 
        
       if (selected) {
              // The row vector is new, but the cell objects are shared with the source.
              vNew = new Vector(vOld.size());
              for (int i = 0; i < vOld.size(); i++) {
                try {
                  vNew.add(vOld.elementAt(i));
                }
                catch (Exception ex) {
                  logException(ex);
                }
              }
              newData.add(vNew);
         } // end if the row is selected        
      }//end loop on rows
      
      // create the new data model description
      dataModelDescription = new TCTableDataModelDescription(newColumnNames, newColumnDisplayNames, newData.size());

      // use the new data model description to create a TCVectorDataSource.
      TCVectorDataSource newLDS = new TCVectorDataSource(dataModelDescription);

      // An empty result still gets an empty cell vector, so getCells stays non-null.
      if (newData.size() > 0) {
        newLDS.setCells(newData);
      }
      else {
        newLDS.setCells(new Vector());
      }

      return newLDS;
    }

  private static void logException(Exception e) {
    ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
  }
}
