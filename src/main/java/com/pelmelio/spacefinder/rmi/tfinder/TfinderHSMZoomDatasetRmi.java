/*
 * Builds a paged, asynchronous request for HSM dataset records behind a zoom view and joins the
 * pages that come back. The constructor configures rmiInfo and runs init() and getTotal(). It then
 * reads the count request's FilterToken to choose offset-paged filtered calls or key-paged sorted
 * calls, and creates one TfinderHSMZoomDatasetRmiObject of 500 records per key count.
 * customizeFilter rewrites the request body so that the caller's Condition elements are grouped
 * under one new Condition root together with a fixed htyp test. getRmiData concatenates the pages
 * already retrieved.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * RMI call to retrieve zoom listing for a dataset
 */
public final class TfinderHSMZoomDatasetRmi extends SfRmiCall {
  /**
   * The only name getRmiData serves; the page objects parse under the same name.
   */
  public final static String DETAIL = "TFinder_HSM-OCDS_Datasets";

  public TfinderHSMZoomDatasetRmi(TcRmiInfo info) {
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
      // Must run before the FilterToken lookup and the loop, which use countRmiId, getKeyCount()
      // and keys.
      getTotal();

      String countFilterToken =
          (String) RequestHandler.getInstance().getRmiData(countRmiId,
              "FilterToken");
      // Filtering needs both a condition and a non-empty token; otherwise the sorted, key-based
      // request is kept.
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

      rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer
          .toString(500));

      // setup data object to contain the data
      for (int i = 0; i < getKeyCount(); i++) {
        // Each page starts from a clone of the configured request and adds only its own start
        // position.
        TcRmiInfo newRmiInfo = (TcRmiInfo) rmiInfo.clone();
        if (usesFilter)
          newRmiInfo.addMethodBody("Dataset", "startIndex",
              Integer.toString(
                  500 * i));
        else
          newRmiInfo.addMethodBody("Dataset", "startKey", (String) keys
              .elementAt(i));
        TfinderHSMZoomDatasetRmiObject rmiObject =
            new TfinderHSMZoomDatasetRmiObject(newRmiInfo);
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
      // On any failure no pages exist and getRmiData returns null for every name.
      rmiObjects = null;
    }
  }

  /**
   * Replaces the body's top-level Condition elements with a single new Condition root. That root
   * holds copies of those conditions followed by the htyp "or" group, and the method then stores
   * the updated body back on rmiInfo. Without caller conditions, the root holds only the htyp
   * group.
   */
  protected void customizeFilter() {
    Vector queryBodyElements = rmiInfo.getMethodBodyElements();

    try {
      DocumentBuilder parser =
          DocumentBuilderFactory.newInstance().newDocumentBuilder();
      Document doc = parser.newDocument();
      // Root of the rebuilt condition tree, added to the body at the end.
      Element queryRoot = doc.createElement("Condition");
      doc.appendChild(queryRoot);
      Element workingElement = null;

      if (rmiInfo.hasCondition()) {
        // Collects indices of the moved conditions so that the body is changed only after the
        // scan, which keeps the loop's indices valid.
        ArrayList removeThese = new ArrayList(1);
        for (int i = 0; i < queryBodyElements.size(); i++) {
          // Matches any body element whose name begins with Condition, not only the exact name.
          if (((Element) queryBodyElements.elementAt(i)).getNodeName()
              .startsWith("Condition")) {
            // import node to this document to avoid node removal
            Element importedNode =
                (Element) doc.importNode((Element) queryBodyElements
                    .elementAt(i), true);
            queryRoot.appendChild(importedNode);
            removeThese.add(new Integer(i));
          }
        }

        // remove from the end so earlier removals don't shift later indices
        for (int i = removeThese.size() - 1; i >= 0; i--) {
          // For matches at indices 1 and 3, index 3 is removed first and index 1 still points at
          // its element.
          queryBodyElements.remove(((Integer) removeThese.get(i)).intValue());
        }
      }

      // restrict to datasets whose htyp is B, D, M or X
      workingElement = doc.createElement("Condition");
      // Each of the four children below wraps one equality predicate in its own Condition, and
      // this element joins them with "or".
      workingElement.setAttribute("logicalOperator", "or");
      queryRoot.appendChild(workingElement);

      Element multiElement1 = doc.createElement("Condition");
      workingElement.appendChild(multiElement1);
      Element workingElement1 = doc.createElement("Predicate");
      multiElement1.appendChild(workingElement1);
      workingElement1.setAttribute("valueNameSpace", "TapeDataset");
      workingElement1.setAttribute("valueName", "htyp");
      workingElement1.setAttribute("operator", "equal");
      workingElement1.setAttribute("operand1", "B");

      Element multiElement2 = doc.createElement("Condition");
      workingElement.appendChild(multiElement2);
      Element workingElement2 = doc.createElement("Predicate");
      multiElement2.appendChild(workingElement2);
      workingElement2.setAttribute("valueNameSpace", "TapeDataset");
      workingElement2.setAttribute("valueName", "htyp");
      workingElement2.setAttribute("operator", "equal");
      workingElement2.setAttribute("operand1", "D");

      Element multiElement3 = doc.createElement("Condition");
      workingElement.appendChild(multiElement3);
      Element workingElement3 = doc.createElement("Predicate");
      multiElement3.appendChild(workingElement3);
      workingElement3.setAttribute("valueNameSpace", "TapeDataset");
      workingElement3.setAttribute("valueName", "htyp");
      workingElement3.setAttribute("operator", "equal");
      workingElement3.setAttribute("operand1", "M");

      Element multiElement4 = doc.createElement("Condition");
      workingElement.appendChild(multiElement4);
      Element workingElement4 = doc.createElement("Predicate");
      multiElement4.appendChild(workingElement4);
      workingElement4.setAttribute("valueNameSpace", "TapeDataset");
      workingElement4.setAttribute("valueName", "htyp");
      workingElement4.setAttribute("operator", "equal");
      workingElement4.setAttribute("operand1", "X");

      // The root carries both the moved caller conditions and the htyp group, so the body ends
      // with one combined condition.
      queryBodyElements.add(doc.getDocumentElement());
      // Stores the changed Vector back, so the new body reaches the request even if
      // getMethodBodyElements handed out a copy.
      rmiInfo.setMethodBodyElements(queryBodyElements);
    }
    catch (ParserConfigurationException pe) {
      // A parser setup failure is only printed; it happens before any change, so the body stays as
      // it was.
      pe.printStackTrace();
    }
    catch (FactoryConfigurationError fcne) {
      fcne.printStackTrace();
    }
  }

  public boolean isSynchronous() {
    return false;
  }

  /**
   * Appends rows only from pages already marked retrieved, in list order, under the Vector's lock.
   * An early call can therefore return a partial or empty list.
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
      // Returned for any name but DETAIL, and when construction failed.
      return null;
    }
  }

  static java.lang.Class tcRmiObjectEventClass;

  static java.lang.Class classForName(String name) {
    // Turns ClassNotFoundException into a NoClassDefFoundError that keeps the cause, so the cached
    // event class lookup can sit in an expression.
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
}
