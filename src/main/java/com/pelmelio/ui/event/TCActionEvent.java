/*
 * Action event that also carries a double-click flag, a path and a tab set map key. All three are
 * set once in the constructor and only read back through the getters.
 */
package com.pelmelio.ui.event;

import java.awt.event.ActionEvent;

public class TCActionEvent extends ActionEvent {

  private boolean doubleClicked = false; 
  private String path    = null; 
  private String tabSetMapKey   = null; 
  
  public TCActionEvent
    (Object source, int id, String command, boolean doubleClicked, String path, String tabSetMapKey) 
  {
    super(source, id, command);
    this.doubleClicked = doubleClicked;
    this.path          = path;
    this.tabSetMapKey          = tabSetMapKey;
  }
  
  public boolean isDoubleClicked() {
    return doubleClicked;
  }

  public String getPath() {
    return path;
  }
  
  public String getTabSetMapKey() {
    return tabSetMapKey;
  }
  
}
