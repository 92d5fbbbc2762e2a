/*
 * Extends the table tab contract with a method that returns an array of JCTable instances.
 */
package com.pelmelio.ui.tab;

import com.klg.jclass.table.JCTable;

public interface TCSavableTableTabPanel extends TCTableTabPanel
{
  public JCTable[] getSavableTables();
}
