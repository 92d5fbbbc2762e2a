/*
 * Builds the Print tab around one PrintSelectionPanel shared by every instance, registering its
 * multi-select list with the print service the first time a tab is constructed.
 */
package com.pelmelio.ui;

import com.pelmelio.service.PrintService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.tab.TCTabPanel;
import com.pelmelio.ui.tab.TCTabPanelBase;

import java.awt.BorderLayout;

/**
 * User interface for the Print tab
 * 
 */
public class TCPrintPanel extends TCTabPanelBase implements TCTabPanel {

  private static PrintSelectionPanel printSelectionPanel = null;

  public TCPrintPanel(String theName) {
    super(theName);
    setLayout(new BorderLayout());
    // create printable list panel only once
    if (printSelectionPanel == null) {
      printSelectionPanel = new PrintSelectionPanel();
      ( (PrintService) ServiceMgr.getService(PrintService.class.getName())).setMultiListPanel(printSelectionPanel.getMultiSelectListWidget());
    }
    add(printSelectionPanel);
  }

  public void clearOldContext() {
    ( (PrintService) ServiceMgr.getService(PrintService.class.getName())).removeAllPrintableNode();
    // Adding the shared panel moves it from any other parent into this tab, after the print
    // service's printable nodes are cleared.
    this.add(printSelectionPanel);
  }

  public boolean destroy() {
    return true;
  }
}
