/*
 * Forwards the workbench popup menu's delete action to TreeIconWorkBench_PopUpMenu_actionPerformed
 * on the workbench given at construction.
 */
package com.pelmelio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TreeIconWorkBench_PopUpMenu_ActionAdapter implements ActionListener {
  private final TreeIconWorkBench adaptee;

  TreeIconWorkBench_PopUpMenu_ActionAdapter(TreeIconWorkBench adaptee) {
    this.adaptee = adaptee;
  }

  public final void actionPerformed(ActionEvent e) {
    adaptee.TreeIconWorkBench_PopUpMenu_actionPerformed(e);
  }
}
