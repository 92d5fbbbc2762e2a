/*
 * Manages the popup menu on the account table, adding edit, delete and manage-system-access items
 * and routing each chosen command. Before routing, actionPerformed records in
 * isSuperUserCurrentSelectedAccount whether the first selected row's acc_super column is "Y", and
 * doZoom later hands that flag to its dispatcher. Edit, delete and manage all require the
 * logged-in user to be a super user, shown by an SNUserLoginDataNode whose account object says so.
 * Otherwise an information dialog reports insufficient privilege and nothing runs.
 * createPopupDialogDataObject turns one table row into an SNAccountObject by reading its columns
 * by name.
 */
package com.pelmelio.spacenet.dispatch.manager.account;

import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.account.SNAccountDeleteDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNAccountSystemZoomDispatcher;
import com.pelmelio.spacenet.dispatch.manager.SNPopupMenuHandlerBase;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.ui.SNAccountDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class SNAccountZoomPopupMenuHandler extends SNPopupMenuHandlerBase
        implements IZoomDispatchMgr {
    /**
     * Warning title shown when edit is chosen with more than one row selected.
     */
    private static final String EDIT_ONE_ONLY =
            ResourceManager.getString("ACCOUNT_ONE_ONLY");

    private static final String MANAGE_ACCOUNT_SYSTEM_ACCESS =
            ResourceManager.getString("POPUP_MENU.MANAGE_ACCOUNT_SYSTEM_ACCESS");

    /**
     * Set anew for each event from the selected row and read in doZoom. It is false unless that
     * row's acc_super cell reads exactly "Y".
     */
    private boolean isSuperUserCurrentSelectedAccount = false;

    private String primaryKeyValue;

    /**
     * A null table is logged at level 2 and rejected with IllegalArgumentException. Only edit is
     * added with true as its second argument, while delete and manage use false.
     */
    public void addPopUpMenu(TCTable tableToAddPopupMenu) {
        if (tableToAddPopupMenu == null) {
            LogService logService =
                    (LogService) ServiceMgr.getService(LogService.class.getName());
            logService.logMessage("Account Table can not be null",
                    2);
            throw new IllegalArgumentException("Account Table can not be NULL.");
        }

        this.tableToAddPopupMenu = tableToAddPopupMenu;
        this.tableToAddPopupMenu.addPopupMenu(EDIT, true);
        this.tableToAddPopupMenu.addPopupMenu(DELETE, false);
        this.tableToAddPopupMenu.addPopupMenu(MANAGE_ACCOUNT_SYSTEM_ACCESS, false);

        addActionListener();
    }

    public void actionPerformed(ActionEvent e) {
        // Reset first so that a flag from an earlier event cannot carry over when the source is
        // not a TCTable or nothing is selected.
        isSuperUserCurrentSelectedAccount = false;

        // Check whether the selected account is a super user
        Object obj = e.getSource();
        if (obj instanceof TCTable) {
            // Only the first selected row counts. String.valueOf turns a null cell into "null", so
            // "Y" sets the flag while "N" or an empty cell leaves it false.
            List value = getSelectedColumnValueForProcess(e, getColIndex((TCTable) obj, "acc_super"));
            if (!value.isEmpty()) {
                if (String.valueOf(value.get(0)).equals("Y")) {
                    isSuperUserCurrentSelectedAccount = true;
                }
            }
        }
        if (e.getActionCommand().equals(EDIT)) {
            doEdit(e);
        } else if (e.getActionCommand().equals(DELETE)) {
            // A null user, or one that is not an SNUserLoginDataNode, counts as not super, so the
            // delete is refused.
            UserLoginDataNode user = SpacedProperties.getCurrentUserLoginDataNode();
            boolean isSuper = false;
            if (null != user && user instanceof SNUserLoginDataNode) {
                isSuper = ((SNUserLoginDataNode)user).getSNAccountObject().isSuperUser();
            }

            if (!isSuper) {
                    JOptionPane.showMessageDialog(Context.getClientFrame(),
                            ResourceManager.getString("Error.Unable_To_Delete_Account"),
                            ResourceManager.getString("Error.Insufficient_Privilege"),
                            JOptionPane.INFORMATION_MESSAGE);

                return;
            }
            doDeleteBase(e);
        } else if (e.getActionCommand().equals(MANAGE_ACCOUNT_SYSTEM_ACCESS)) {
            //Checks role
            UserLoginDataNode user = SpacedProperties.getCurrentUserLoginDataNode();
            boolean isSuper = false;

            if (null != user && user instanceof SNUserLoginDataNode) {
                isSuper = ((SNUserLoginDataNode)user).getSNAccountObject().isSuperUser();
            }

            if (!isSuper) {
                    JOptionPane.showMessageDialog(Context.getClientFrame(),
                            ResourceManager.getString("Error.Unable_Manage_Account_System_Access"),
                            ResourceManager.getString("Error.Insufficient_Privilege"),
                            JOptionPane.INFORMATION_MESSAGE);

                return;
            }

            // doZoom reads primaryKeyValue, so it is saved from the clicked row before doZoomBase
            // runs.
            this.primaryKeyValue = super.getZoomRowPrimaryKeyValue(e);
            doZoomBase(e);
        } else {
            // Any other command falls through to the base class's default handling.
            doDefaultMenuPopupHandler(e);
        }
    }

    /**
     * Stores the given map itself as zoomHashKey, replacing the inherited one.
     */
    public void setZoomHashKey(HashMap hmap) {
        this.zoomHashKey = hmap;
    }

    private void doEdit(ActionEvent event) {
        createEditDialog(event);
    }

    protected void doDelete(Long selectedId) {
        SNAccountDeleteDispatcher ddmd = new SNAccountDeleteDispatcher(selectedId);
        ddmd.run();
    }

    protected void doZoom(Long selectedId) {
            // The dispatcher gets the account manager table name and the super flag computed in
            // actionPerformed for the same event.
            SNAccountSystemZoomDispatcher dt = new
                    SNAccountSystemZoomDispatcher(DispatcherFactory
                    .ACCOUNT_MANAGER_TABLE_NAME, isSuperUserCurrentSelectedAccount);

        setZoomDisplayKey(MANAGE_ACCOUNT_SYSTEM_ACCESS);
        setZoomKeyInfo(dt, "acc_id", selectedId.toString(),primaryKeyValue);

        // Context data is a one-element list holding the row key in brackets. A key "42" gives
        // "[42]", and a null key gives "[null]" because StringBuffer appends null as that text.
        List selectedPair = new ArrayList();
        selectedPair.add( new StringBuffer().append("[").append(primaryKeyValue).append("]").toString());
        dt.setContextData(selectedPair);

        dt.run();
    }

    private void createEditDialog(ActionEvent event) {
      // Checks run in order: some row selected, exactly one row, then super-user rights. Each
      // failure shows a message and returns before the dialog is built.
      if (!super.anyRecordsSelected(event))
      {
          super.showWarnMessageDialog(EDIT,
                                    SNPopupMenuHandlerBase.NO_ROW_SELECTED);
          return;
      }
      if (selectMoreThanOneRow(event))
      {
          super.showWarnMessageDialog(EDIT_ONE_ONLY, "");
          return;
      }

      boolean isSuper = false;
      UserLoginDataNode user = SpacedProperties.getCurrentUserLoginDataNode();
      if (null != user && user instanceof SNUserLoginDataNode) {
          isSuper = ((SNUserLoginDataNode)user).getSNAccountObject().isSuperUser();
      }

      if (!isSuper) {
          JOptionPane.showMessageDialog(Context.getClientFrame(),
                  ResourceManager.getString("Error.Unable_To_Edit_Account"),
                  ResourceManager.getString("Error.Insufficient_Privilege"),
                  JOptionPane.INFORMATION_MESSAGE);
          return;
      }

        List selectedAccList = getSelectedTableRows(event);
        List allAccountList = getAllCurrentTableRows(event);
        // The casts require both row lists to be ArrayList instances. The dialog receives the
        // chosen row along with every current row of the table.
        SNAccountDlg snads = new SNAccountDlg(Context.getClientFrame(),(ArrayList)
          selectedAccList,(ArrayList)allAccountList);
        snads.show();
      }

    protected Object createPopupDialogDataObject(TCTable gt, int r) {
      // Each column index is looked up by name on every call. The row's values are therefore found
      // wherever acc_id, acc_name, acc_email, acc_super and the privilege and notify columns sit
      // in the table.
      int accountIdColIndex = super.getColIndex(gt, "acc_id");

      // acc_id must hold a Long and the name and email cells must hold Strings, or the casts throw
      // ClassCastException. A null acc_id fails at longValue below.
      Long accId = (Long) (gt.getDataView().getDataSource().getTableDataItem(r,
              accountIdColIndex));
      int accountNameColIndex = super.getColIndex(gt, "acc_name");

      String accName = (String) (gt.getDataView().getDataSource().getTableDataItem(r,
              accountNameColIndex));
      int accountEmailColIndex = super.getColIndex(gt, "acc_email");

      String accEmail = (String) (gt.getDataView().getDataSource().getTableDataItem(r,
              accountEmailColIndex));
      int accountSuperColIndex = super.getColIndex(gt, "acc_super");

      // Each flag is true only for the exact text "Y". "y", "N" or a null cell (which
      // String.valueOf makes "null") all give false.
      String accSuperStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountSuperColIndex));

      boolean isSuper = false;
      if (accSuperStr.equals("Y")) {
          isSuper = true;
      }
      int accountPrivAgentColIndex = super.getColIndex(gt, "acc_priv_agt");

      String accPrivAgentStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountPrivAgentColIndex));

      boolean isPrivAgent = false;
      if (accPrivAgentStr.equals("Y")) {
          isPrivAgent = true;
      }
      int accountPrivGroupColIndex = super.getColIndex(gt, "acc_priv_grp");

      String accPrivGroupStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountPrivGroupColIndex));

      boolean isPrivGroup = false;
      if (accPrivGroupStr.equals("Y")) {
          isPrivGroup = true;
      }
      int accountPrivPolicyColIndex = super.getColIndex(gt, "acc_priv_pol");

      String accPrivPolicyStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountPrivPolicyColIndex));

      boolean isPrivPolicy = false;
      if (accPrivPolicyStr.equals("Y")) {
          isPrivPolicy = true;
      }
      int accountPrivProfileColIndex = super.getColIndex(gt, "acc_priv_pro");

      String accPrivProfileStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountPrivProfileColIndex));

      boolean isPrivProfile = false;
      if (accPrivProfileStr.equals("Y")) {
          isPrivProfile = true;
      }
      int accountPrivFilterColIndex = super.getColIndex(gt, "acc_priv_fil");

      String accPrivFilterStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountPrivFilterColIndex));

      boolean isPrivFilter = false;
      if (accPrivFilterStr.equals("Y")) {
          isPrivFilter = true;
      }
      int accountNotifyAgentColIndex = super.getColIndex(gt, "acc_notify_agent");

      String accNotifyAgentStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountNotifyAgentColIndex));

      boolean isNotifyAgent = false;
      if (accNotifyAgentStr.equals("Y")) {
          isNotifyAgent = true;
      }
      int accountNotifyDriveColIndex = super.getColIndex(gt, "acc_notify_drive");

      String accNotifyDriveStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountNotifyDriveColIndex));

      boolean isNotifyDrive = false;
      if (accNotifyDriveStr.equals("Y")) {
          isNotifyDrive = true;
      }
      int accountNotifyVolumeColIndex = super.getColIndex(gt, "acc_notify_volume");

      String accNotifyVolumeStr = String.valueOf(gt.getDataView().getDataSource().getTableDataItem(r, accountNotifyVolumeColIndex));

      boolean isNotifyVolume = false;
      if (accNotifyVolumeStr.equals("Y")) {
          isNotifyVolume = true;
      }

      // The third constructor argument is passed as null, and the remaining arguments follow the
      // order in which the columns were read above.
      SNAccountObject acc = new SNAccountObject(accId.longValue(), accName, null, accEmail, isSuper, isPrivAgent,
                                                                                                    isPrivGroup, isPrivPolicy, isPrivProfile, isPrivFilter, isNotifyAgent, isNotifyDrive, isNotifyVolume);

      return acc;
    }

}
