/*
 * Handles the recall-days zoom on a thrashing-datasets table. It takes the primary key value of
 * the single selected row and stores it as vkey.operand1 in the zoom hash map. It then starts a
 * thrashing-days dispatcher on a new thread with a copy of that map. setZoomHashKey must run
 * before process, because process writes into the map it supplies. Errors inside process go to
 * logException.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.spacefinder.dispatch.TRecallThrashingDaysDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCVectorDataSource;

import java.awt.event.ActionEvent;
import java.util.HashMap;

public class TRecallThrashingDatasetsDispatchMgr extends
    TRecallHSMDispatchMgrBase {

  private static final String DATASET_RECALL_DAYS = 
      ResourceManager.getString("PopupMenu.HSM.Zoom.Dataset.Recall_Days");

  private static String[] popUpMenuItem = { DATASET_RECALL_DAYS };

  /**
   * Map of zoom filter values supplied from outside; each process call adds the selected key to
   * it, and other entries stay until the caller replaces the map.
   */
  private HashMap zoomHashKey;

  public TRecallThrashingDatasetsDispatchMgr() {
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
        && !aEvent.getActionCommand().equals(DATASET_RECALL_DAYS))
      return;

    try {
      String zoomLabel = ((TCTableActionEvent) aEvent).getActionCommand();
      int rowNum = checkTheSingleRowSelection((TCTableActionEvent) aEvent);
      if (rowNum < 0)
        return;

      TCTable table = (TCTable) aEvent.getSource();
      TCTableDataModel tableModel = (TCTableDataModel) table.getDataSource();
      String tableInternalName = tableModel.getDescription().getTableInternalName();

      // put the key of the selected row in the zoom hash key
      int keyColumnIndex = ((TCVectorDataSource) table.getDataSource()).getDescription()
          .getPrimaryKeyColumnIndex();
      // The key index comes from the data source description, and the value is read from the data
      // source at the selected row.
      String origkey = table.getDataSource().getTableDataItem(rowNum,
          keyColumnIndex).toString();
      zoomHashKey.put("vkey.operand1", origkey);

      // invoke the process depending on the event aEvent
      TRecallThrashingDaysDispatcher dispatcher = null;
      String aTem = null;

      // Any other command leaves dispatcher null, so the next call throws and the exception is
      // passed to logException.
      if (zoomLabel.equals(DATASET_RECALL_DAYS)) {
        dispatcher = new TRecallThrashingDaysDispatcher();
        aTem = DATASET_RECALL_DAYS;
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
