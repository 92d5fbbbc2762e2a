/*
 * Adds Spacefinder popup behaviour to a detail panel's tables, based on the metadata kept for each
 * table's name.
 */
package com.pelmelio.spacefinder.ui;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.ui.actions.SFShowHistoryAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCDetailPanel;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableProActivitySupport;

/**
 * Spacefinder-specific detail panel.
 *
 */
public class SFDetailPanel extends TCDetailPanel {
  /** Show History submenu choice. */
  private static final String SHOW_HISTORY = ResourceManager.getString("PopupMenu.Show_History"); //$NON-NLS-1$

  /**
   * Constructor for SFDetailPanel.
   *
   * @param name
   *            String
   */

  public SFDetailPanel(String name) {
    super(name);
  }

  /**
   * @see com.pelmelio.ui.TCDetailPanel#addRightMouseMenuItems(com.klg.jclass.table.JCTable,
   *      java.lang.String)
   */
  protected void addRightMouseMenuItems(JCTable table, String tableName) {
    MetadataService metaService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService"); //$NON-NLS-1$
    // An empty history parameter string means no history view, so no Show History entry or
    // listener is added.
    String historyParm = metaService.getTable(tableName).getHistoryParms();
    if(!historyParm.equals("")) { //$NON-NLS-1$
      ((TCTable) table).addPopupMenu(SHOW_HISTORY, true);
      ((TCTable) table).addActionListener(new SFShowHistoryAction((TCTable) table));
    }
    metaService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService"); //$NON-NLS-1$
    // This check is independent of the history one, so a table may get both listeners, one, or
    // none.
    if (metaService.getTable(tableName).isLaunchProactivity()) {
      ((TCTable) table).addActionListener(new TCTableProActivitySupport((TCTable) table));  
    }
  }
}
