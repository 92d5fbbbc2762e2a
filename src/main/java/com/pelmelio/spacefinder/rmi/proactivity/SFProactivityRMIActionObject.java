/*
 * Reads the id of a newly submitted action out of the reply element held in dataElement. Problems
 * are logged rather than thrown, and every failure path returns null.
 */
package com.pelmelio.spacefinder.rmi.proactivity;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class SFProactivityRMIActionObject extends SfRmiObject {
    public SFProactivityRMIActionObject(TcRmiInfo rmiInfo) throws Exception {
        super(rmiInfo);
    }

    // Returns the id of the newly submitted action
    public Object getRmiData() {
        String actionId = null;

        if (dataElement == null) {
            logException(new Exception("null data element"));

            return (null);
        }

        try {
            NodeList nodes = dataElement.getElementsByTagName("SubmittedAction");

            // Exactly one SubmittedAction element is accepted; zero or several are logged and give
            // null. An id attribute that is absent or empty also gives null, since DOM
            // getAttribute returns an empty string for an absent attribute.
            if (nodes.getLength() == 1) {
                Element element = (Element) nodes.item(0);
                String attribute = element.getAttribute("id");
                if (attribute.length() != 0) {
                    actionId = attribute;
                }
            } else {
                logException(new Exception("unexpected number of SubmittedActionNodes"));
            }
        } catch (Exception e) {
            logException(e);
        }

        return (actionId);
    }

    /**
     * The type argument is ignored.
     */
    public Object getRmiData(String type) {
        return (getRmiData());
    }
}
