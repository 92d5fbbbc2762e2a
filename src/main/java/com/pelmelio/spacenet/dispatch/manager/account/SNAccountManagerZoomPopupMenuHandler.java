/*
 * Handles popup-menu commands on the table of an account's systems. addPopUpMenu registers only
 * the zoom-to-system-detail item, yet actionPerformed routes three commands by their
 * action-command text: revoke, zoom and add. doDeleteList builds a delete dispatcher from the
 * account id in zoomHashKey, plus context data taken from one of the table's custom menu buttons.
 * doZoom opens system detail using primaryKeyValue, which actionPerformed saves from the clicked
 * row first.
 */
package com.pelmelio.spacenet.dispatch.manager.account;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.account.SNAccountManagerSystemDetailZoomDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNAccountSystemDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNFindAccountListDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.ui.actions.account.SearchSystemsForAccountMenuButtonAction;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SNAccountManagerZoomPopupMenuHandler extends SNPopupMenuHandlerBase
  implements IZoomDispatchMgr {
  Long delAccId;
  private String primaryKeyValue;


  /**
   * A null table is logged at level 2 and then rejected with IllegalArgumentException. Otherwise
   * the table goes into the inherited field, which doDeleteList later reads for its custom menu
   * buttons.
   */
  public void addPopUpMenu(TCTable tableToAddPopupMenu) {
    if (tableToAddPopupMenu == null)
    {
      LogService logService =
        (LogService) ServiceMgr.getService(LogService.class.getName());
      logService.logMessage("Account Table can not be null",
                            2);
      throw new IllegalArgumentException("Account Table can not be NULL.");
    }

    this.tableToAddPopupMenu = tableToAddPopupMenu;

    this.tableToAddPopupMenu.addPopupMenu(ZOOM_SYSTEM_DETAIL,
                                          false);
    addActionListener();
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals(
        REVOKEACCESS))
    {
      doDeleteListBase(e);
    }
    else if (e.getActionCommand().equals(ZOOM_SYSTEM_DETAIL))
    {
      // doZoom reads primaryKeyValue, so it is saved from the clicked row before doZoomBase runs.
      this.primaryKeyValue = super.getZoomRowPrimaryKeyValue(e);
      doZoomBase(e);
    }
    else if (e.getActionCommand().equals(ADD))
    {
      doAddSystemToAccounts(e);
    }
  }


  private void doAddSystemToAccounts(ActionEvent e) {
    this.tableName = getTableName(e);
    // tableName is set even when the selection check fails and the method returns without opening
    // the list dialog.
    if (!super.checkUISelection(e))
    {
      return;
    }

    List listSelectedRecord = super.getSelectedRowIdForProcess(e);
    String listType = "ACCOUNT";
    createListDialogBox(listSelectedRecord, listType);
  }

  private void createListDialogBox(List listSelectedRecordId, String type) {
    new SNFindAccountListDispatcher(listSelectedRecordId).run();
  }


  /**
   * SNPopupMenuHandlerBase override, list operation.
   * Removes the selected systems from the account.
   */
  protected void doDeleteList(List selectedIds) {
    // The account id comes from the acc_id entry of zoomHashKey via toString. A missing entry
    // fails with NullPointerException and a non-numeric one with NumberFormatException.
    this.delAccId = new Long(this.zoomHashKey.get("acc_id").toString());
    SNAccountSystemDeleteDispatcher ddmd = new SNAccountSystemDeleteDispatcher(selectedIds,
      delAccId);
    // Context data comes from the first SearchSystemsForAccountMenuButtonAction among the table's
    // custom buttons. If there is none, or its data is null or empty, the dispatcher runs without
    // context data.
    Iterator iter = tableToAddPopupMenu.getCustomMenuButtonList().iterator();
    List selectedPair = new ArrayList();
    while (iter.hasNext())
    {
      Object menuObject = iter.next();
      if (menuObject instanceof SearchSystemsForAccountMenuButtonAction)
      {
        SearchSystemsForAccountMenuButtonAction cma = (SearchSystemsForAccountMenuButtonAction) menuObject;
        selectedPair = cma.getContextData();
        break;
      }
    }
    if ( (selectedPair != null) && !selectedPair.isEmpty())
    {
      ddmd.setContextData(selectedPair);
    }
    ddmd.run();
  }

  /**
   * Opens the system detail display for the selected system.
   *
   * @param selectedId Long, id of the selected system
   */
  protected void doZoom(Long selectedId) {
    SNAccountManagerSystemDetailZoomDispatcher dt = new
      SNAccountManagerSystemDetailZoomDispatcher("SpaceNet_Enterprise_Systems_Detail");
    setZoomDisplayKey(ZOOM_SYSTEM);
    setZoomKeyInfo(dt, "sys_id", selectedId.toString(), primaryKeyValue);
    dt.run();
  }

  public static void main(String[] args) {

  }

  protected Object createPopupDialogDataObject(TCTable gt, int r) {
    return null;
  }
}
