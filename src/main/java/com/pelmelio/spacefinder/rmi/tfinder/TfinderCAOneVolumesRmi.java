/*
 * Builds a paged, asynchronous request for tape volume records and gathers the pages back into one
 * list. The constructor sets up the shared rmiInfo, then runs init() and getTotal(). It then reads
 * the count request's FilterToken to choose between a filtered call addressed by start index and a
 * plain sorted call addressed by start key. Next it clones the configured rmiInfo once per key
 * count into TfinderCAOneVolumesRmiObject pages of 500 records, each reporting back to this call.
 * getRmiData joins the retrieved pages for VOLUMES and passes every other name to the count
 * request.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * RMI call to retrieve the tape volume listing
 */
public final class TfinderCAOneVolumesRmi extends SfRmiCall {
  /**
   * Data name shared with TfinderCAOneVolumesRmiObject; it is the only name getRmiData gathers
   * from the pages.
   */
  public final static String VOLUMES = "TFinder_CAOne_Volumes";

  public final static String VOLUMES_SUMMARY =
      "TFinder_Volumes_Summary_General";

  public final static String VOLUMES_POOL_SUMMARY =
      "TFinder_Volumes_Summary_VolumePool";

  public TfinderCAOneVolumesRmi(TcRmiInfo info) {
    super(info);

    // Starts as the unfiltered record call; it is replaced below only when a usable filter token
    // comes back.
    rmiInfo.setRmiCall("GetVsamRecords");
    rmiInfo.getUserData().setEncryptedCommunication(
        info.getUserData().getUserSelectedEncryptionSetting());
    rmiInfo.getUserData().setUsesCredentials(true);

    try {
      // add the rmiinfo for building actual request
      rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
      rmiInfo.addMethodBody("Dataset", "subComponent", "");
      rmiInfo
          .addRequestAttribute("vsamName",
              ((SFUserLoginDataNode) rmiInfo.getUserData())
                  .getTapeStordataName());

      // get the record count for this dataset
      init();
      // Must run before the FilterToken lookup and the page loop, which read countRmiId,
      // getKeyCount() and keys.
      getTotal();

      String countFilterToken =
          (String) RequestHandler.getInstance().getRmiData(countRmiId,
              "FilterToken");
      // The filtered path needs both a condition on the request and a non-empty token. A null or
      // empty token keeps the sorted, key-based path even when conditions exist.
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

      // Every page asks for 500 records, and the same 500 spaces the start index of each filtered
      // page.
      rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer
          .toString(500));

      // setup data object to contain the data
      for (int i = 0; i < getKeyCount(); i++) {
        // Each page is built from a clone of the fully configured request and then given its own
        // start index or start key.
        TcRmiInfo newRmiInfo = (TcRmiInfo) rmiInfo.clone();
        newRmiInfo.clearFilter();
        if (usesFilter)
          newRmiInfo.addMethodBody("Dataset", "startIndex",
              Integer.toString(
                  500 * i));
        else
          newRmiInfo.addMethodBody("Dataset", "startKey", (String) keys
              .elementAt(i));
        TfinderCAOneVolumesRmiObject rmiObject =
            new TfinderCAOneVolumesRmiObject(newRmiInfo);
        rmiObject.setSequenceId(i);
        // The event class is looked up on the first page only and cached in the static field for
        // later pages and instances.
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
      // Any failure while building leaves no pages; getRmiData then answers every name, VOLUMES
      // included, from the count request.
      rmiObjects = null;
    }
  }

  protected void customizeFilter() {
    Object customizedFilterDoc = null;

    try {
      customizedFilterDoc =
          DocumentBuilderFactory.newInstance().newDocumentBuilder()
              .newDocument();
    }
    catch (ParserConfigurationException pe) {
      ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
          .logMessage(pe);
    }
    catch (FactoryConfigurationError fcne) {
      ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
          .logMessage(fcne.toString(), 1);
    }

    // Edits every crtm predicate in place, at any depth under each Condition element of the body,
    // by putting a prefix before its operand1: a value v becomes "0000-00-00 v".
    if (rmiInfo.hasCondition()) {
      Vector body = rmiInfo.getMethodBodyElements();
      for (int i = 0; i < body.size(); i++) {
        if (((Element) body.elementAt(i)).getTagName().equals("Condition")) {
          Element firstCondition = (Element) body.elementAt(i);
          NodeList predicates = firstCondition.getElementsByTagName("Predicate");
          for (int j = 0; j < predicates.getLength(); j++) {
            Element predicate = (Element) predicates.item(j);
            if (predicate.getAttribute("valueName").equals("crtm")) {
              String date = predicate.getAttribute("operand1");
              date = "0000-00-00 " + date;
              predicate.setAttribute("operand1", date);
            }
          }

        }

      }
    }
  }

  public boolean isSynchronous() {
    return false;
  }

  /**
   * Walks the pages under the Vector's lock and appends rows only from pages already retrieved, in
   * list order. A call made before the pages arrive can therefore return a partial or empty list.
   */
  public Object getRmiData(String dataName) {
    Vector rtnData = new Vector();

    if (null != rmiObjects && dataName.equals(VOLUMES)) {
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
      // Reached for any other name, and also for VOLUMES when the constructor failed and
      // rmiObjects is null.
      return RequestHandler.getInstance().getRmiData(countRmiId, dataName);
    }
  }

  static java.lang.Class tcRmiObjectEventClass;

  /**
   * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the original as cause,
   * so the lazy lookup can sit inside an expression.
   */
  static java.lang.Class classForName(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
