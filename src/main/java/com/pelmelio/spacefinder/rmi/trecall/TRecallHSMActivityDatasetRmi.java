/*
 * Builds a paged, asynchronous request for HSM summary dataset records and joins the pages into
 * one table. The constructor fills in the shared request, runs the inherited init() and
 * getTotal(), and chooses filtered or key-ordered paging. It then clones the request once per key
 * into a TRecallHSMActivityDatasetRmiObject that reports to this object as update listener.
 * customizeFilter rewrites the request's Condition into fixed vkey and vtype predicates plus vhour
 * and vdate predicates the caller may override. getRmiData concatenates the tables of retrieved
 * pages, and hands other keys, or all keys after a failed setup, to RequestHandler under
 * countRmiId.
 */
package com.pelmelio.spacefinder.rmi.trecall;

import com.pelmelio.lang.TCDate;
import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This is a derived class from SfRmiCall. This class creates the TRecallHSMActivityDatasetRmi
 * service instances and helps in invoking them.
 * This class create the RMI connection and does the RMI call
 * 
 * @see com.pelmelio.spacefinder.rmi.SfRmiCall
 */

public class TRecallHSMActivityDatasetRmi extends SfRmiCall {

    /**
     * Key that getRmiData merges and that TRecallHSMActivityDatasetRmiObject uses for its
     * SfTableFactory; any other key bypasses the merge.
     */
    public static final String DATASET = "TRecall_Activity_Activity_Daily_Dataset";

    /**
     * This constructs a new TRecallHSMActivityDatasetRmi object
     * @param rmiInfo This is The RMI request related to this object.
     */

    public TRecallHSMActivityDatasetRmi(TcRmiInfo rmiInfo) {
        super(rmiInfo);
        // Starts as an unfiltered record fetch and becomes GetVsamFilteredResult below when a
        // usable filter token exists.
        this.rmiInfo.setRmiCall("GetVsamRecords");
        // Carries the user's chosen encryption setting onto the request, and the next line marks
        // it as sending credentials.
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);

        try {
            // Summary component with an empty subComponent, set before init() runs.
            this.rmiInfo.addMethodBody("Dataset", "component", "HSMSummaryDataset");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            // The cast assumes SFUserLoginDataNode user data; a ClassCastException lands in the
            // catch below and leaves rmiObjects null.
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) this.rmiInfo.getUserData()).getHsmName());

            // init() and getTotal() must run before the FilterToken lookup under countRmiId and
            // before getKeyCount() and keys are read.
            init();

            getTotal();

            String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

            // Both a condition and a non-empty token are required; otherwise paging goes by key
            // even when a condition exists.
            if (this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0) {
                this.usesFilter = true;
            }

            // The filtered call pages through the token's result, while the unfiltered call
            // requests full records in ascending order.
            if (this.usesFilter) {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
            } else {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }

            // 500 records per page, matching the i * 500 offset below.
            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

            // Each clone copies the finished shared request, and clearFilter affects only that
            // clone.
            for (int i = 0; i < getKeyCount(); i++) {
                TcRmiInfo req = (TcRmiInfo) this.rmiInfo.clone();

                req.clearFilter();

                // Offsets step by the page size: page 0 starts at 0, page 1 at 500, page 3 at
                // 1500. Otherwise the page starts at the i-th entry of keys.
                if (this.usesFilter)
                    req.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
                else
                    req.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));

                TRecallHSMActivityDatasetRmiObject rmiObject = new TRecallHSMActivityDatasetRmiObject(req);
                // The page index becomes the sequence id and the object's slot in rmiObjects.
                rmiObject.setSequenceId(i);
                // Listens for TcRmiObjectEvent updates, loading and caching the event Class on
                // first use.
                rmiObject.addUpdateListener(this, new Class[] { tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent"))
                        : tcRmiObjectEventClass });

                rmiObjects.addElement(rmiObject);
            }
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            // A failure drops every page, and getRmiData then forwards all keys to RequestHandler.
            rmiObjects = null;
        }
    }
    
    /**
     * Rebuilds the Condition from four defaults in the order vkey, vhour, vdate, vtype. Only
     * incoming vdate and vhour operands override them, and every other incoming predicate is
     * discarded.
     */
    protected void customizeFilter() {
        // <Condition>
        // <Predicate valueNameSpace="HSMSummaryDataset" valueName="vkey"
        // operator="equal" operatorModifier="not" operand1="" />
        // <Predicate valueNameSpace="HSMSummaryDataset" valueName="vhour"
        // operator="equal" operand1="25" />
        // <Predicate valueNameSpace="HSMSummaryDataset" valueName="vdate"
        // operator="equal" operand1="a" />
        // <Predicate valueNameSpace="HSMSummaryDataset" valueName="vtype"
        // operator="equal" operand1="1" />
        // </Condition>
        Vector methodBodyElements = this.rmiInfo.getMethodBodyElements();
        // Non-Condition body elements are kept here so the rebuilt Condition replaces the
        // caller's.
        Vector methodBodyElementsNoCondition = new Vector();
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document filterDocument = builder.newDocument();

            Element methodsConditionElem = filterDocument.createElement("Condition");
            filterDocument.appendChild(methodsConditionElem);

            Element methodsConditionPredicateElemVdate = filterDocument.createElement("Predicate");
            Element methodsConditionPredicateElemVkey = filterDocument.createElement("Predicate");
            Element methodsConditionPredicateElemVhour = filterDocument.createElement("Predicate");
            Element methodsConditionPredicateElemVtype = filterDocument.createElement("Predicate");

            methodsConditionElem.appendChild(methodsConditionPredicateElemVkey);
            methodsConditionElem.appendChild(methodsConditionPredicateElemVhour);
            methodsConditionElem.appendChild(methodsConditionPredicateElemVdate);
            methodsConditionElem.appendChild(methodsConditionPredicateElemVtype);

            methodsConditionPredicateElemVkey.setAttribute("valueNameSpace", "HSMSummaryDataset");
            methodsConditionPredicateElemVkey.setAttribute("valueName", "vkey");
            methodsConditionPredicateElemVkey.setAttribute("operator", "equal");
            // vkey alone carries operatorModifier "not", and no incoming predicate can change it.
            methodsConditionPredicateElemVkey.setAttribute("operatorModifier", "not");
            methodsConditionPredicateElemVkey.setAttribute("operand1", "");

            methodsConditionPredicateElemVdate.setAttribute("valueNameSpace", "HSMSummaryDataset");
            methodsConditionPredicateElemVdate.setAttribute("valueName", "vdate");
            methodsConditionPredicateElemVdate.setAttribute("operator", "equal");
            // Default date range is for today
            GregorianCalendar calendar = new GregorianCalendar();
            Date date = calendar.getTime();
            // Default vdate is today's date in TCDate form, replaced if the caller supplies a
            // vdate.
            methodsConditionPredicateElemVdate.setAttribute("operand1", new TCDate(date).toString());

            methodsConditionPredicateElemVhour.setAttribute("valueNameSpace", "HSMSummaryDataset");
            methodsConditionPredicateElemVhour.setAttribute("valueName", "vhour");
            methodsConditionPredicateElemVhour.setAttribute("operator", "equal");
            // vhour defaults to "25" and vtype is fixed at "1"; only vhour can be overridden
            // below.
            methodsConditionPredicateElemVhour.setAttribute("operand1", "25");

            methodsConditionPredicateElemVtype.setAttribute("valueNameSpace", "HSMSummaryDataset");
            methodsConditionPredicateElemVtype.setAttribute("valueName", "vtype");
            methodsConditionPredicateElemVtype.setAttribute("operator", "equal");
            methodsConditionPredicateElemVtype.setAttribute("operand1", "1");

            // With no condition, the defaults are appended to the body as they stand.
            if (!this.rmiInfo.hasCondition()) {
                methodBodyElements.add(filterDocument.getDocumentElement());
                this.rmiInfo.setMethodBodyElements(methodBodyElements);
                return; // no more to do
            }

            // All Condition elements merge into one. Example: an incoming vdate X and vhour 3 give
            // vkey not equal, vhour 3, vdate X, vtype 1. Repeated predicates leave the last
            // operand.
            for (int i = 0; i < methodBodyElements.size(); i++) {
                if (((Element) (methodBodyElements.elementAt(i))).getTagName().equals("Condition")) {
                    NodeList nodeList = ((Element) (methodBodyElements.get(i))).getElementsByTagName("Predicate");
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        Element currentPredicate = (Element) nodeList.item(j);
                        String valueName = currentPredicate.getAttribute("valueName");
                        if (valueName.equals("vdate")) {
                            methodsConditionPredicateElemVdate.setAttribute("operand1", currentPredicate.getAttribute("operand1"));
                        } else if (valueName.equals("vhour")) {
                            methodsConditionPredicateElemVhour.setAttribute("operand1", currentPredicate.getAttribute("operand1"));
                        }
                    }
                } else {
                    methodBodyElementsNoCondition.add(methodBodyElements.get(i));
                }
            }
            methodBodyElementsNoCondition.add(filterDocument.getDocumentElement());
            this.rmiInfo.setMethodBodyElements(methodBodyElementsNoCondition);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (FactoryConfigurationError fce) {
            fce.printStackTrace();
        }
    }

    /**
     * Returns the required RMI data.
     * @param dataKey This is the key to the server side RMI object which shall be returned.
     * @return <code>Object</code> Returns the required RMI data related to this object.
     */

    public Object getRmiData(String dataKey) {

        Vector result = new Vector();
        // A null rmiObjects after a failed constructor, or any key but DATASET, is answered by
        // RequestHandler for countRmiId.
        if ((null == (Object) rmiObjects) || !dataKey.equals(DATASET)) {
            return RequestHandler.getInstance().getRmiData(countRmiId, dataKey);
        }

        // Walks the pages under the rmiObjects lock, skipping those not yet retrieved, so early
        // calls return partial tables in page order.
        synchronized (rmiObjects) {
            for (int i = 0; i < rmiObjects.size(); i++) {
                if (((TcRmiObject) rmiObjects.elementAt(i)).isRetrieved()) {
                    Object rv = ((TcRmiObject) rmiObjects.elementAt(i)).getRmiData(dataKey);
                    if (rv != null) {
                        result.addAll((Vector) rv);
                    }
                }
            }
        }
        return result;

    }

    /**
     * Returns true if the RMI call is made synchronously, false for asynchronous RMI calls.
     */

    public boolean isSynchronous() {
        // Always false; pages report through the listeners registered in the constructor.
        return false;
    }

     /**
      * Holds the TcRmiObjectEvent Class after its first load, so later instances reuse it.
      */
     static Class tcRmiObjectEventClass;

    /**
     * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError carrying
     * the original as its cause.
     */
    static Class loadClass(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
}
