/*
 * Forwards the window-closing event of a ChangePasswordDlg to its this_windowClosing method, which
 * decides whether closing exits.
 */
package com.pelmelio.security;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ChangePasswordDlg_this_windowAdapter extends WindowAdapter
{
  ChangePasswordDlg adaptee;
 
  ChangePasswordDlg_this_windowAdapter( ChangePasswordDlg adaptee)
  {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e)
  {
    adaptee.this_windowClosing(e);
  }
	
}
