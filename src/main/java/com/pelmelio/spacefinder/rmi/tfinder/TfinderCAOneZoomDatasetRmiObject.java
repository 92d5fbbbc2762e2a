/*
 * Parses one zoom page's inherited response element into a table through SfTableFactory keyed by
 * TfinderCAOneZoomDatasetRmi.DETAIL. The no-argument getRmiData uses that name, and other names
 * return null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderCAOneZoomDatasetRmiObject extends SfRmiObject {
  public TfinderCAOneZoomDatasetRmiObject(TcRmiInfo rmiInfo) throws Exception {
    super(rmiInfo);
  }

  public Object getRmiData() {
    return getRmiData(TfinderCAOneZoomDatasetRmi.DETAIL);
  }

  public Object getRmiData(String dataName) {
    Object data = null;
    if (dataName.equals(TfinderCAOneZoomDatasetRmi.DETAIL)) {
      data =
          new SfTableFactory(TfinderCAOneZoomDatasetRmi.DETAIL)
              .parse(dataElement);
    }

    return data;
  }
}
