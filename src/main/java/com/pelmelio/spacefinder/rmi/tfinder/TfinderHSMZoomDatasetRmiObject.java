/*
 * Parses one HSM zoom page's inherited response element into a table via SfTableFactory keyed by
 * TfinderHSMZoomDatasetRmi.DETAIL. The no-argument getRmiData requests that name, and any other
 * name yields null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderHSMZoomDatasetRmiObject extends SfRmiObject {
  public TfinderHSMZoomDatasetRmiObject(TcRmiInfo rmiInfo) throws Exception {
    super(rmiInfo);
  }

  public Object getRmiData() {
    return getRmiData(TfinderHSMZoomDatasetRmi.DETAIL);
  }

  public Object getRmiData(String dataName) {
    Object data = null;
    if (dataName.equals(TfinderHSMZoomDatasetRmi.DETAIL)) {
      data =
          new SfTableFactory(TfinderHSMZoomDatasetRmi.DETAIL)
              .parse(dataElement);
    }

    return data;
  }
}
