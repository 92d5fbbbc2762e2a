/*
 * Update event for table download progress. It holds the JClass vector data source given at
 * construction and returns it unchanged from its getter.
 */
package com.pelmelio.ui.event;

import com.klg.jclass.table.data.JCVectorDataSource;
import com.pelmelio.event.UpdateEvent;

public class TableDownloadProgressEvent extends UpdateEvent {
  
  private JCVectorDataSource dataSource = null;
  
  public TableDownloadProgressEvent(Object source, JCVectorDataSource dataSource) {
    super(source);
    this.dataSource = dataSource;
  }
  
  public JCVectorDataSource getDataSource() {
    return dataSource;
  }

}
