/*
 * Declares two ways to refresh a graph: from a vector data source or from an int array.
 */
package com.pelmelio.ui.tab;

import com.pelmelio.ui.table.TCVectorDataSource;

public interface TCGraphTabPanel
{
  void updateGraph(TCVectorDataSource dataSrc);
  void updateGraph(int nRecords_total[]);
}
