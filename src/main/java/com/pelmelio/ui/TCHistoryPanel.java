/*
 * Shows the History tab as a split pane with the data table below and, optionally, a graph above.
 * addTable wraps the first TCTable in an InstrumentedTCTablePanel and later just swaps each new
 * table into that same panel. It then drops any old graph controller and builds a new one when the
 * graph preference is on and the table's metadata allows it. clearOldContext empties the table
 * panel, drops graphs and unhooks units selection, and getSavableTables hands the shown table out
 * for saving.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.graph.TCGraphController;
import com.pelmelio.ui.tab.SplittableTabPanel;
import com.pelmelio.ui.tab.TCGraphTabPanel;
import com.pelmelio.ui.tab.TCSavableTableTabPanel;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.table.InstrumentedTCTablePanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;
import com.pelmelio.util.TableOperations;
import com.pelmelio.util.metadata.DataColumn;

import java.awt.Component;
import java.util.HashMap;
import java.util.Vector;

/**
 * User interface for the History tab
 * 
 */
public class TCHistoryPanel extends SplitPanePanel implements TCTabPanel, TCGraphTabPanel, SplittableTabPanel, TCSavableTableTabPanel {

  private static final String HISTORY_NAME = ResourceManager.getString("TabbedPanes.History.Name");
  private static final String OFF          = ResourceManager.getString("Preferences.Off");

  private InstrumentedTCTablePanel instrumentedPanel = null;

  private TCGraphController aGraphController;

  protected String theContext;

  public TCHistoryPanel(String theName) {
    super(theName);
    aGraphController = null;
  }

  public boolean destroy() {
    return true;
  }

  /**
   * Adds the table to the panel
   */
  public void addTable(JCTable aTable) {
    if (aTable instanceof TCTable) {
      // The instrumented panel is created once and kept for the life of this panel, so later
      // tables replace its contents instead of adding a second panel at position 1.
      if (instrumentedPanel == null) {
        instrumentedPanel = new InstrumentedTCTablePanel((TCTable) aTable);
        add(instrumentedPanel, 1);
      } else {
        instrumentedPanel.updateTable((TCTable) aTable);
      }
      instrumentedPanel.setTitle(HISTORY_NAME);
      String tableInternalName = ((TCTableDataModel) ((TCTable) aTable).getDataSource()).getDescription().getTableInternalName();

      SpacedProperties props = (SpacedProperties) ServiceMgr.getService(SpacedProperties.class.getName());
      // Any stored value other than the localized Off text leaves the graph enabled.
      String graphOn = props.getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_User_Section", "PreferencesDlg_Graph_On_Off");
      boolean bShowGraph = true;
      if (graphOn.equals(OFF)) {
        bShowGraph = false;
      }
      // if a graph panel exists, get rid of it
      if (aGraphController != null) {
        aGraphController.removeGraphs();
        aGraphController = null;
      }
      if (bShowGraph) {
        if (aGraphController == null) {
          // This can yield null when the table has no default graph column or no primary key, and
          // then the graph is hidden as if the preference were off.
          aGraphController = createHistoryGraphController(tableInternalName, (TCTable) aTable);
        }
        bShowGraph = aGraphController != null;
      }
      // An even split gives the graph and the table equal height; with no graph the divider moves
      // to 0.0 so the table fills the whole pane.
      if (bShowGraph) {
        add(aGraphController, 0);
        setDividerLocation(0.5);
      } else {
        aGraphController = null;
        removeTopComponent();
        setDividerLocation(0.0);
      }

      // Every TCTable added is hooked to units selection, and clearOldContext releases all of them
      // at once through unHookAllTableToUnitsSelection.
      hookUpTableToUnitsSelection((TCTable) aTable);
    } else {
      // TODO - handle tables other than TCTable
      add(aTable, 1);
    }
  }

  /**
   * Clear the panel
   */
  public void clearOldContext() {
    // The instrumented panel stays in place with no table, so the next addTable reuses it through
    // updateTable.
    if (instrumentedPanel != null) {
      instrumentedPanel.removeTable();
    }
    if (aGraphController != null) {
      aGraphController.removeGraphs();
      aGraphController = null;
    }
    unHookAllTableToUnitsSelection();
  }

  public void populateFromContext(String newTempContext) {
    theContext = newTempContext;
  }

  /**
   * Returns null when the table cannot be graphed, which addTable treats the same as the graph
   * preference being off.
   */
  private TCGraphController createHistoryGraphController(String tableInternalName, TCTable aTable) {
    if (canInitGmdColumns(tableInternalName)) {
      return new TCGraphController(aTable, HISTORY_NAME, tableInternalName, 1, false);
    }
    return null;
  }

  /**
   * A table can be graphed only if it has a non-empty default graph column and a primary key; for
   * example, a table whose metadata reports primary key -1 gets no graph even when it names a
   * graph column.
   */
  private boolean canInitGmdColumns(String aTableInternalName) {
    String aColumn = ((MetadataService) ServiceMgr.getService(MetadataService.class.getName())).getTable(aTableInternalName).getDefaultGraphColumnDisplayName();
    if (aColumn == null || aColumn.equals(""))
      return false;

    int primaryKeyIndex = ((MetadataService) ServiceMgr.getService(MetadataService.class.getName())).getTable(aTableInternalName).getPrimaryKey();
    // Prevent use of a null primary key
    if (primaryKeyIndex == -1)
      return false;
    String primaryKeyName = ((DataColumn) ((MetadataService) ServiceMgr.getService(MetadataService.class.getName())).getTable(aTableInternalName).getDataColumns()
        .elementAt(primaryKeyIndex)).getDispName();
    Vector aTempVector = new Vector(1);
    aTempVector.add(aColumn);
    return true;
  }

  /**
   * Never returns null: the array stays empty when the bottom component is neither of the two
   * kinds addTable adds, when the table is empty or all nulls, or when an exception is logged.
   */
  public JCTable[] getSavableTables() {
    JCTable[] tableArray = new JCTable[0];
    JCTable aTable = null;
    try {
      Component aComponent = splitPane.getBottomComponent();
      if (aComponent instanceof JCTable) {
        aTable = (JCTable) aComponent;
      } else if (aComponent instanceof InstrumentedTCTablePanel) {
        aTable = ((InstrumentedTCTablePanel) aComponent).getTable();
      } else {
        return tableArray;
      }
      if (!TableOperations.tableIsEmptyOrFilledWithAllNulls(aTable)) {
        tableArray = new JCTable[1];
        tableArray[0] = aTable;
      }
    } catch (Exception e) {
      ((LogService) ServiceMgr.getService(LogService.class.getName())).logMessage(e);
    }
    return tableArray;
  }

  /**
   * Graph updates pushed to this tab are ignored; the graph is only replaced when a new table
   * arrives through addTable.
   */
  public void updateGraph(TCVectorDataSource vectorDataSource) {}

  public void updateGraph(int[] dataRow) {}

  public void addTable(JCTable aTable, String tableContext) {
    addTable(aTable); // TODO - this class should handle null context
  }

  /**
   * Both the context string and the graphCols map are ignored, so graph columns come only from
   * table metadata.
   */
  public void addTable(JCTable aTable, String string, HashMap graphCols) {
    addTable(aTable); // TODO - this class should handle graphCols hashtable and null context
  }
}
