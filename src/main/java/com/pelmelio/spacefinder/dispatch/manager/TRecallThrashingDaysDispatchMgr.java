/*
 * Handles the recall-activity zoom on a thrashing-days table. The selected row's key value is
 * stored in the zoom hash map as an equality filter on vdate. A thrashing-activity dispatcher is
 * then started on a new thread with a copy of that map. The map must be supplied through
 * setZoomHashKey before process runs. Errors in process go to logException.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.spacefinder.dispatch.TRecallThrashingActivityDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TRecallThrashingDaysDispatchMgr extends TRecallHSMDispatchMgrBase {

  private static final String ZOOM_RECALL_ACTIVITY = 
    ResourceManager.getString("PopupMenu.HSM.Zoom.Recall_Activity");

  private static String[] popUpMenuItem = { ZOOM_RECALL_ACTIVITY };

  /**
   * Map supplied by the caller; each process call overwrites the three vdate entries and keeps any
   * other entries.
   */
  private HashMap zoomHashKey;

  public TRecallThrashingDaysDispatchMgr() {
    super(popUpMenuItem);
  }

  /**
   * Processes the event trigerred from the UI.
   * 
   * @param aEvent -
   *          action event
   */
  public void process(ActionEvent aEvent) {
    // Returns early only when the event is neither a table event nor carries this label; a table
    // event with another command goes on into the try block.
    if (!(aEvent instanceof TCTableActionEvent)
        && !aEvent.getActionCommand().equals(ZOOM_RECALL_ACTIVITY))
      return;

    try {
      String zoomLabel = ((TCTableActionEvent) aEvent).getActionCommand();
      int rowNum = checkTheSingleRowSelection((TCTableActionEvent) aEvent);
      if (rowNum < 0)
        return;

      TCTable table = (TCTable) aEvent.getSource();
      TCTableDataModel tableModel = (TCTableDataModel) table.getDataSource();
      String tableInternalName = tableModel.getDescription().getTableInternalName();

      // put the date of the selected row in the zoom hash key
      int keyColumnIndex = ((TCVectorDataSource) table.getDataSource()).getDescription()
          .getPrimaryKeyColumnIndex();
      // The column index comes from the data source description, but the value is read through the
      // table's data view at the selected row number.
      String origkey = table.getDataView().getTableDataItem(rowNum, keyColumnIndex).toString();
      zoomHashKey.put("vdate.operand1", origkey);
      // The filter is vdate equal to the selected value; operand2 is set to an empty string so any
      // operand2 already in the shared map is replaced.
      zoomHashKey.put("vdate.operator", "equal");
      zoomHashKey.put("vdate.operand2", "");

      // invoke the process depending on the event aEvent
      TRecallThrashingActivityDispatcher dispatcher = null;
      String aTem = null;

      // Any other command leaves dispatcher null, so the next call throws and the exception is
      // passed to logException.
      if (zoomLabel.equals(ZOOM_RECALL_ACTIVITY)) {
        dispatcher = new TRecallThrashingActivityDispatcher();
        aTem = ZOOM_RECALL_ACTIVITY;
      } 

      dispatcher.setDisplayZoomKey(aTem + ' ' + '[' + origkey + ']');
      // A shallow clone is handed over, so later puts into the shared map do not change the map
      // the running dispatcher holds.
      dispatcher.setZoomHashKey((HashMap) zoomHashKey.clone());
      dispatcher.addFilterCondition(null);
      Thread launchThread = new Thread(dispatcher);
      launchThread.setName(tableInternalName + "_");
      launchThread.start();

    } catch (Exception e) {
      logException(e);
    }

  }

  /**
   * Sets the zoom hash key.
   */
  public void setZoomHashKey(HashMap aZoomHashMap) {
    zoomHashKey = aZoomHashMap;
  }
}
