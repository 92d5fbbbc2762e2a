/*
 * Builds a paged, asynchronous request for HSM dataset detail records and merges the pages back
 * into one table. The constructor fills in the shared request, runs the inherited init() and
 * getTotal(), and chooses filtered or key-ordered paging. It then clones the request once per key
 * into a TRecallHSMActivityDatasetDetailRmiObject, with this object registered as its update
 * listener. customizeFilter rewrites any Condition in the request body into one holding fixed
 * defaults plus the vdate, dsn and time predicates the caller sent. getRmiData joins the tables of
 * every page already retrieved, and sends any other key, or every key after setup failed, to
 * RequestHandler under countRmiId.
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
 * This is a derived class from SfRmiCall. This class creates the TRecallHSMActivityDatasetDetailRmi
 * service instances and helps in invoking them.
 * This class create the RMI connection and does the RMI call
 * 
 * @see com.pelmelio.spacefinder.rmi.SfRmiCall
 */
public class TRecallHSMActivityDatasetDetailRmi extends SfRmiCall {

    /**
     * Key under which getRmiData merges page tables; TRecallHSMActivityDatasetDetailRmiObject also
     * uses it for its SfTableFactory, and a request for any other key bypasses the merge.
     */
    public static final String DATASET_DETAIL = "TRecall_Activity_Activity_Daily_Dataset_Detail";

    /**
     * This constructs a new TRecallHSMActivityDatasetDetailRmi object
     * @param rmiInfo This is The RMI request related to this object.
     */

    public TRecallHSMActivityDatasetDetailRmi(TcRmiInfo rmiInfo) {
        super(rmiInfo);
        // Starts as an unfiltered record fetch and is switched to GetVsamFilteredResult below when
        // a usable filter token exists.
        this.rmiInfo.setRmiCall("GetVsamRecords");
        // Copies the user's chosen encryption setting onto the request's user data, and the next
        // line marks the call as one that sends credentials.
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);

        try {
            this.rmiInfo.addMethodBody("Dataset", "component", "HSMDetailDataset");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "Dataset");
            // The cast assumes the user data is an SFUserLoginDataNode; any other type throws
            // ClassCastException, which the catch below logs and turns into rmiObjects = null.
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode) this.rmiInfo.getUserData()).getHsmName());

            // init() and getTotal() run after component, subComponent and vsamName are set and
            // before the FilterToken lookup, getKeyCount() and keys are read below, so those reads
            // see whatever the two calls leave behind.
            init();

            getTotal();

            String filterToken = (String) RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");

            // Filtering needs both a condition on the request and a non-empty token, so a null or
            // empty token keeps key-ordered paging even when a condition exists. This line only
            // ever sets usesFilter and never clears it.
            if (this.rmiInfo.hasCondition() && null != filterToken && filterToken.length() > 0) {
                this.usesFilter = true;
            }

            // Filtered mode pages by the server-side token; unfiltered mode asks for full
            // (non-summary, non-count-only) records in ascending order.
            if (this.usesFilter) {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", filterToken);
            } else {
                this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
                this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
                this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }

            // Page size of 500 records, shared by every cloned request and by the startIndex
            // arithmetic in the loop.
            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

            // One page request per key. Each clone is taken after all shared entries above are
            // added, so it carries them, and clearFilter runs on the clone only, leaving
            // this.rmiInfo's filter in place.
            for (int i = 0; i < getKeyCount(); i++) {
                TcRmiInfo req = (TcRmiInfo) this.rmiInfo.clone();

                req.clearFilter();

                // Filtered pages are addressed by offset: i = 2 gives startIndex 1000, covering
                // records 1000 to 1499. Unfiltered pages start at keys.elementAt(i), so keys must
                // hold at least getKeyCount() entries.
                if (this.usesFilter)
                    req.addMethodBody("Dataset", "startIndex", Integer.toString(i * 500));
                else
                    req.addMethodBody("Dataset", "startKey", (String) keys.elementAt(i));

                TRecallHSMActivityDatasetDetailRmiObject rmiObject = new TRecallHSMActivityDatasetDetailRmiObject(req);
                // The sequence id is the page index, which matches the object's position in
                // rmiObjects, the order getRmiData walks.
                rmiObject.setSequenceId(i);
                // Registers this call for TcRmiObjectEvent updates from the page; the event Class
                // is loaded on first use and cached in tcRmiObjectEventClass.
                rmiObject.addUpdateListener(this, new Class[] { tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent"))
                        : tcRmiObjectEventClass });
                rmiObjects.addElement(rmiObject);

            }
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            // Any failure while building pages discards all of them, and getRmiData then forwards
            // every key to RequestHandler.
            rmiObjects = null;
        }
    }
    
    /**
     * Replaces the request's Condition with one built here. It always holds vdate (defaulting to
     * today's TCDate), rc equal 0 and reas equal 0, and adds dsn and time only when the caller
     * sent them. Incoming predicates with other names are dropped, so rc and reas cannot be
     * overridden.
     */
    protected void customizeFilter() {
        // <Condition>
        // <Predicate valueNameSpace="HSMDetailDataset" valueName="vdate"
        // operator="equal" operand1="a" />
        // <Predicate valueNameSpace="HSMDetailDataset" valueName="dsn"
        // operator="mfRegEx" operand1="c" />
        // <Predicate valueNameSpace="HSMDetailDataset" valueName="rc"
        // operator="equal" operand1="0" />
        // <Predicate valueNameSpace="HSMDetailDataset" valueName="reas"
        // operator="equal" operand1="0" />
        // </Condition>
        Vector methodBodyElements = this.rmiInfo.getMethodBodyElements();
        // Collects every non-Condition body element, so the rebuilt Condition replaces the
        // caller's rather than joining it.
        Vector methodBodyElementsNoCondition = new Vector();
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            Document filterDocument = builder.newDocument();

            Element methodsConditionElem = filterDocument.createElement("Condition");
            filterDocument.appendChild(methodsConditionElem);

            // Children are appended now and filled in later. Their order vdate, rc, reas stays the
            // order in the output, and any dsn or time predicates follow them.
            Element methodsConditionPredicateElemVdate = filterDocument.createElement("Predicate");
            Element methodsConditionPredicateElemRc = filterDocument.createElement("Predicate");
            Element methodsConditionPredicateElemReas = filterDocument.createElement("Predicate");

            methodsConditionElem.appendChild(methodsConditionPredicateElemVdate);
            methodsConditionElem.appendChild(methodsConditionPredicateElemRc);
            methodsConditionElem.appendChild(methodsConditionPredicateElemReas);

            methodsConditionPredicateElemReas.setAttribute("valueNameSpace", "HSMDetailDataset");
            methodsConditionPredicateElemReas.setAttribute("valueName", "reas");
            methodsConditionPredicateElemReas.setAttribute("operator", "equal");
            methodsConditionPredicateElemReas.setAttribute("operand1", "0");

            methodsConditionPredicateElemRc.setAttribute("valueNameSpace", "HSMDetailDataset");
            methodsConditionPredicateElemRc.setAttribute("valueName", "rc");
            methodsConditionPredicateElemRc.setAttribute("operator", "equal");
            methodsConditionPredicateElemRc.setAttribute("operand1", "0");

            methodsConditionPredicateElemVdate.setAttribute("valueNameSpace", "HSMDetailDataset");
            methodsConditionPredicateElemVdate.setAttribute("valueName", "vdate");
            methodsConditionPredicateElemVdate.setAttribute("operator", "equal");
            // default date range is for today only
            GregorianCalendar calendar = new GregorianCalendar();
            // Default vdate is the current date as formatted by TCDate; an incoming vdate
            // predicate replaces it below.
            methodsConditionPredicateElemVdate.setAttribute("operand1", new TCDate(calendar.getTime()).toString());

            // the dsn predicate is only added when the incoming condition has one
            Element methodsConditionPredicateElemSpace = filterDocument.createElement("Predicate");
            methodsConditionPredicateElemSpace.setAttribute("valueNameSpace", "HSMDetailDataset");
            methodsConditionPredicateElemSpace.setAttribute("valueName", "dsn");
            methodsConditionPredicateElemSpace.setAttribute("operator", "mfRegEx");
            methodsConditionPredicateElemSpace.setAttribute("operand1", "");

            // Without a condition, the default Condition is added to the existing body elements
            // and everything else is left as it was.
            if (!this.rmiInfo.hasCondition()) {
                methodBodyElements.add(filterDocument.getDocumentElement());
                this.rmiInfo.setMethodBodyElements(methodBodyElements);
                return; // no more to do
            }

            // Every Condition element in the body is merged into the single new one. Example: an
            // incoming vdate X, dsn Y and time between A and B gives vdate X, rc 0, reas 0, dsn Y,
            // time between A and B.
            for (int i = 0; i < methodBodyElements.size(); i++) {
                if (((Element) (methodBodyElements.elementAt(i))).getTagName().equals("Condition")) {
                    NodeList nodeList = ((Element) (methodBodyElements.get(i))).getElementsByTagName("Predicate");
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        Element currentPredicate = (Element) nodeList.item(j);
                        String valueName = currentPredicate.getAttribute("valueName");
                        if (valueName.equals("vdate")) {
                            methodsConditionPredicateElemVdate.setAttribute("operand1", currentPredicate.getAttribute("operand1"));
                        } else if (valueName.equals("dsn")) {
                            // Appending the same node again moves it rather than copying it, so
                            // repeated dsn predicates leave one dsn entry holding the last
                            // operand.
                            methodsConditionElem.appendChild(methodsConditionPredicateElemSpace);
                            methodsConditionPredicateElemSpace.setAttribute("operand1", currentPredicate.getAttribute("operand1"));
                        } else if (valueName.equals("time")) {
                            // Each incoming time predicate adds a fresh between predicate, so
                            // duplicates are all kept.
                            Element methodsConditionPredicateElemTime = filterDocument.createElement("Predicate");
                            methodsConditionElem.appendChild(methodsConditionPredicateElemTime);
                            methodsConditionPredicateElemTime.setAttribute("valueNameSpace", "HSMDetailDataset");
                            methodsConditionPredicateElemTime.setAttribute("valueName", "time");
                            methodsConditionPredicateElemTime.setAttribute("operator", "between");
                            methodsConditionPredicateElemTime.setAttribute("operand1", currentPredicate.getAttribute("operand1"));
                            methodsConditionPredicateElemTime.setAttribute("operand2", currentPredicate.getAttribute("operand2"));
                        }
                    }
                } else {
                    methodBodyElementsNoCondition.add(methodBodyElements.get(i));
                }
            }
            // The rebuilt Condition goes last, after the kept elements.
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
        // The null test covers a failed constructor; any key other than DATASET_DETAIL is answered
        // by RequestHandler for countRmiId.
        if ((null == (Object) rmiObjects) || !dataKey.equals(DATASET_DETAIL)) {
            return RequestHandler.getInstance().getRmiData(countRmiId, dataKey);
        }

        // Locks rmiObjects while walking it. Pages not yet retrieved are skipped, so an early call
        // returns a partial table. Retrieved pages are appended in page order, and each non-null
        // result must be a Vector.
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
     * Return true if the RMI call is made synchronously, false for asynchronous RMI calls.
     */

    public boolean isSynchronous() {
        // Always false; page results come through the update listeners registered in the
        // constructor, and getRmiData tolerates pages not yet retrieved.
        return false;
    }

     /**
      * Holds the TcRmiObjectEvent Class once the constructor has loaded it, so later instances
      * reuse it.
      */
     static Class tcRmiObjectEventClass;

    /**
     * Looks up a class by name and rethrows ClassNotFoundException as NoClassDefFoundError with
     * the original as its cause, so callers handle no checked exception.
     */
    static Class loadClass(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException x1) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x1);
        }
    }
}
