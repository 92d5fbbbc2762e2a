/*
 * Turns the inherited response element into a table through SfTableFactory under the name
 * TFinder_CAOne_HSM-OCDS. The no-argument getRmiData asks for that name, and any other name yields
 * null.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class TfinderCAOneHSMRmiObject extends SfRmiObject {
  public TfinderCAOneHSMRmiObject(TcRmiInfo rmiInfo) throws Exception {
    super(rmiInfo);
  }

  public Object getRmiData() {
    return getRmiData("TFinder_CAOne_HSM-OCDS");
  }

  public Object getRmiData(String dataName) {
    Object data = null;
    if (dataName.equals("TFinder_CAOne_HSM-OCDS")) {
      data =
          new SfTableFactory("TFinder_CAOne_HSM-OCDS").parse(dataElement);
    }

    return data;
  }
}
