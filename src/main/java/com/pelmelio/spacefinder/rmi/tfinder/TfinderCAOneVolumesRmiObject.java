package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderCAOneVolumesRmiObject extends SfRmiObject {
  public TfinderCAOneVolumesRmiObject(TcRmiInfo rmiInfo) throws Exception {
    super(rmiInfo);
  }

  /**
   * Defaults to the volumes data set name shared with TfinderCAOneVolumesRmi.
   */
  public Object getRmiData() {
    return getRmiData(TfinderCAOneVolumesRmi.VOLUMES);
  }

  /**
   * Only the VOLUMES name yields data; any other name gives null. The table is parsed anew from
   * dataElement on each call.
   */
  public Object getRmiData(String dataName) {
    Object data = null;
    if (dataName.equals(TfinderCAOneVolumesRmi.VOLUMES)) {
      data =
          new SfTableFactory(TfinderCAOneVolumesRmi.VOLUMES).parse(dataElement);
    }

    return data;
  }
}
