/*
 * Extends the zoom panel so that its table's right-click menu also offers a show-history item,
 * handled by SFShowHistoryAction, when the table's metadata has history parameters. SFTabControl
 * uses one of these as the zoom tab's panel.
 */
package com.pelmelio.spacefinder.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.actions.SFShowHistoryAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCZoomPanel;
import com.pelmelio.ui.table.TCTable;

public class SFZoomPanel extends TCZoomPanel
{
  private static final String SHOW_HISTORY = ResourceManager.getString("PopupMenu.Show_History");
 
  public SFZoomPanel(String applicationName) 
  {
    super(applicationName);
  }

  protected void addRightMouseMenuItems(JCTable t, String metadataName)
  {
    // The base items are added first, so the history item is appended after them.
    super.addRightMouseMenuItems(t, metadataName);

    // The service is looked up by its class-name string and cast to MetadataService.
    MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
    if (!metadataService.getTable(metadataName).getHistoryParms().equals("")) {
      // Only offer the history item when the table has history parameters.
      ((TCTable)t).addPopupMenu(SHOW_HISTORY, true);
      ((TCTable)t).addActionListener(new SFShowHistoryAction((TCTable)t));
    }
  }
}
