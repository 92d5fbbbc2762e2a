/*
 * Builds a paged, asynchronous request for the tape dataset records behind a zoom view and joins
 * the returned pages. The constructor configures rmiInfo and runs init() and getTotal(). It then
 * uses the count request's FilterToken to pick a filtered call paged by start index or a sorted
 * call paged by start key. Each page is a TfinderCAOneZoomDatasetRmiObject of 500 records
 * listening back to this call, and getRmiData concatenates the retrieved ones.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

/**
 * RMI call to retrieve zoom listing for a dataset
 */
public final class TfinderCAOneZoomDatasetRmi extends SfRmiCall {
  /**
   * The only name getRmiData serves; the page objects parse their responses under the same name.
   */
  public final static String DETAIL = "TFinder_CAOne_Datasets";

  public TfinderCAOneZoomDatasetRmi(TcRmiInfo info) {
    super(info);

    rmiInfo.setRmiCall("GetVsamRecords");
    rmiInfo.getUserData().setEncryptedCommunication(
        info.getUserData().getUserSelectedEncryptionSetting());
    rmiInfo.getUserData().setUsesCredentials(true);

    try {
      // add the rmiinfo for building actual request
      rmiInfo.addMethodBody("Dataset", "component", "TapeDataset");
      rmiInfo.addMethodBody("Dataset", "subComponent", "");
      rmiInfo
          .addRequestAttribute("vsamName",
              ((SFUserLoginDataNode) rmiInfo.getUserData())
                  .getTapeStordataName());

      init();
      // Must run before the FilterToken lookup and the loop, which depend on countRmiId,
      // getKeyCount() and keys.
      getTotal();

      String countFilterToken =
          (String) RequestHandler.getInstance().getRmiData(countRmiId,
              "FilterToken");
      // A condition alone is not enough: a null or empty token keeps the unfiltered, key-ordered
      // request.
      if (rmiInfo.hasCondition() && null != countFilterToken &&
          countFilterToken.length() > 0)
        usesFilter = true;

      if (usesFilter) {
        rmiInfo.setRmiCall("GetVsamFilteredResult");
        rmiInfo.addMethodBody("Dataset", "filterToken", countFilterToken);
      }
      else {
        rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
        rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
        rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
      }

      // The page size, also used as the offset step for filtered pages.
      rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer
          .toString(500));

      // setup data object to contain the data
      for (int i = 0; i < getKeyCount(); i++) {
        TcRmiInfo newRmiInfo = (TcRmiInfo) rmiInfo.clone();
        newRmiInfo.clearFilter();
        if (usesFilter)
          newRmiInfo.addMethodBody("Dataset", "startIndex",
              Integer.toString(
                  500 * i));
        else
          newRmiInfo.addMethodBody("Dataset", "startKey", (String) keys
              .elementAt(i));
        TfinderCAOneZoomDatasetRmiObject rmiObject =
            new TfinderCAOneZoomDatasetRmiObject(newRmiInfo);
        rmiObject.setSequenceId(i);
        rmiObject.addUpdateListener(this,
            new Class[] {tcRmiObjectEventClass == null
                ? (tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent"))
                : tcRmiObjectEventClass});
        rmiObjects.add(rmiObject);
      }
    }
    catch (Exception e) {
      ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
          .logMessage(e);
      // Any exception here leaves no pages, so getRmiData returns null even for DETAIL.
      rmiObjects = null;
    }
  }

  public boolean isSynchronous() {
    return false;
  }

  /**
   * Only pages already marked retrieved contribute, in list order, so results grow as asynchronous
   * pages arrive.
   */
  public Object getRmiData(String dataName) {
    Vector rtnData = new Vector();

    if (null != rmiObjects && dataName.equals(DETAIL)) {
      synchronized (rmiObjects) {
        for (int i = 0; i < rmiObjects.size(); i++) {
          if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
            Vector data =
                (Vector) ((TcRmiObject) rmiObjects.elementAt(i))
                    .getRmiData(dataName);
            if (null != data) {
              rtnData.addAll(data);
            }
          }
        }
      }
      return rtnData;
    }
    else {
      // Any name other than DETAIL, or a failed constructor, yields null.
      return null;
    }
  }

  static java.lang.Class tcRmiObjectEventClass;

  static java.lang.Class classForName(String name) {
    // Turns ClassNotFoundException into a NoClassDefFoundError that keeps the cause, letting the
    // cached lookup run inside an expression.
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
