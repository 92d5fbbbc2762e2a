/*
 * Detail panel whose right-click menu setup adds a Show History item and its action to a table
 * only when the metadata service gives that table non-empty history parameters.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.ui.actions.SNShowHistoryAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCDetailPanel;
import com.pelmelio.ui.table.TCTable;

public class SNDetailPanel extends TCDetailPanel {

  private static final String SHOW_HISTORY = ResourceManager.getString("PopupMenu.Show_History");

  public SNDetailPanel(String t) {
    super(t);
  }

  protected void addRightMouseMenuItems(JCTable table, String tableFullName) {
    MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");

    // The table must be a TCTable for the casts below, and the metadata service must know
    // tableFullName.
    if (!metadataService.getTable(tableFullName).getHistoryParms().equals("")) {
      ((TCTable)table).addPopupMenu(SHOW_HISTORY, true);
      ((TCTable)table).addActionListener(new SNShowHistoryAction((TCTable)table));
    }
  }
}
