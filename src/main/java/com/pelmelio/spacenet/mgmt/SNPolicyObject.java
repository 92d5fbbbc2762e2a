/*
 * Holds one storage policy as plain mutable state: an ID and name, a condition made of attribute,
 * operator, compare value and unit, and the alert settings of interval and email recipient,
 * subject and message. The no-argument constructor fills the condition and unit with localized
 * defaults from ResourceManager. The two static helpers translate the alert interval between its
 * numeric ID (0, 1 or 2) and the localized label shown to users. This lets a label picked from a
 * list be stored as an ID and shown again later.
 */
package com.pelmelio.spacenet.mgmt;

import com.pelmelio.ui.ResourceManager;

public class SNPolicyObject {

    private long policyID;
    private String policyName;
    private long policyObjectType;
    private String policyAttribute; // setup by default (must be i18n)
    private String policyOperator; // setup by default: is greater than, etc.
    /**
     * Kept as text; no parsing or range check is done on it here.
     */
    private String policyCompareValue;
    private String policyUnitType; // setup by default (MB, GB, etc)
    /**
     * Holds an interval ID that getEmailIntervalTextWithId understands: 0, 1 or 2; any other value
     * has no label.
     */
    private long policyAlertInterval;
    private String policyEmailTo;
    private String policyEmailSubject;
    private String policyEmailMessage;

    public SNPolicyObject() {

        // Defaults are ID 0, an empty name, object type 3 and the localized total-space attribute.
        // The operator label joins the localized "is" and "greater than" with one space, the
        // compare value is empty and the unit is GB. Alert interval 2 maps to the every-24-hours
        // label in getEmailIntervalTextWithId, and the email fields start empty rather than null.
        this(0, "", 3, ResourceManager.getString("Scan_Condition.Total_Space"),
                ResourceManager.getString("FilterTab.is") + " " + ResourceManager.getString("FilterTab.Options.Greater_Than"), "", "GB",
                2, "", "", "");

    }

    public SNPolicyObject(long policyID, String policyName,
            long policyObjectType,
            String policyAttribute,
            String policyOperator,
            String policyCompareValue,
            String policyUnitType,
            long policyAlertInterval,
            String policyEmailTo,
            String policyEmailSubject,
            String policyEmailMessage) {

        this.policyID = policyID;
        this.policyName = policyName;
        this.policyObjectType = policyObjectType;
        this.policyAttribute = policyAttribute;
        this.policyOperator = policyOperator;
        this.policyCompareValue = policyCompareValue;
        this.policyUnitType = policyUnitType;
        this.policyAlertInterval = policyAlertInterval;
        this.policyEmailTo = policyEmailTo;
        this.policyEmailSubject = policyEmailSubject;
        this.policyEmailMessage = policyEmailMessage;

    }

    public long getPolicyID() {

        return policyID;
    }

    public void setPolicyID(long policyID) {

        this.policyID = policyID;
    }

    public String getPolicyAttribute() {

        return policyAttribute;
    }

    public void setPolicyAttribute(String policyAttribute) {

        this.policyAttribute = policyAttribute;
    }

    public String getPolicyEmailMessage() {

        return policyEmailMessage;
    }

    public void setPolicyEmailMessage(String policyEmailMessage) {

        this.policyEmailMessage = policyEmailMessage;
    }

    public String getPolicyEmailSubject() {

        return policyEmailSubject;
    }

    public void setPolicyEmailSubject(String policyEmailSubject) {

        this.policyEmailSubject = policyEmailSubject;
    }

    public String getPolicyEmailTo() {

        return policyEmailTo;
    }

    public void setPolicyEmailTo(String policyEmailTo) {

        this.policyEmailTo = policyEmailTo;
    }

    public String getPolicyName() {

        return policyName;
    }

    public void setPolicyName(String policyName) {

        this.policyName = policyName;
    }

    public long getPolicyObjectType() {

        return policyObjectType;
    }

    public void setPolicyObjectType(long policyObjectType) {

        this.policyObjectType = policyObjectType;
    }

    public String getPolicyOperator() {

        return policyOperator;
    }

    public void setPolicyOperator(String policyOperator) {

        this.policyOperator = policyOperator;
    }

    public long getPolicyAlertInterval() {

        return policyAlertInterval;
    }

    public void setPolicyAlertInterval(long policyAlertInterval) {

        this.policyAlertInterval = policyAlertInterval;
    }

    public String getPolicyCompareValue() {

        return policyCompareValue;
    }

    public void setPolicyCompareValue(String policyCompareValue) {

        this.policyCompareValue = policyCompareValue;
    }

    /**
     * Lists every field except policyID, so two objects that differ only by ID print the same
     * text.
     */
    public String toString() {

        return "SNPolicyObject["
                + "policyName=" + policyName
                + ", policyObjectType=" + policyObjectType
                + ", policyAttribute=" + policyAttribute
                + ", policyOperator=" + policyOperator
                + ", policyCompareValue=" + policyCompareValue
                + ",policyUnitType=" + policyUnitType
                + ",policyAlertInterval=" + policyAlertInterval
                + ", policyEmailTo=" + policyEmailTo
                + ", policyEmailSubject=" + policyEmailSubject
                + ", policyEmailMessage=" + policyEmailMessage + "]";

    }

    public String getPolicyUnitType() {

        return policyUnitType;
    }

    public void setPolicyUnitType(String policyUnitType) {

        this.policyUnitType = policyUnitType;
    }

    /**
     * retrieves the text associated with an email interval id.
     *
     * @param id the ID
     * @return email interval for the ID, or null if the ID is unknown
     */
    public static String getEmailIntervalTextWithId(long id) {

        // get the text associated with this email interval
        String text = null;
        // Labels are fetched at call time, so they follow whatever locale ResourceManager is using
        // at that moment.
        if (id == 0L) {

            text = ResourceManager.getString("Policy_Dialog.No_Alert");

        } else if (id == 1L) {

            text = ResourceManager.getString("Policy_Dialog.Every_Violation");

        } else if (id == 2L) {

            text = ResourceManager.getString("Policy_Dialog.Every_24_Hours");

        }

        return text;

    }

    /**
     * Reverse of getEmailIntervalTextWithId: it compares text with the same three localized labels
     * and returns 0, 1 or 2, or -1 when none match, as with a label from another locale. text must
     * not be null, because equals is called on it.
     */
    public static long getEmailIntervalIdWithText(String text) {

        Long id = new Long(-1);

        if (text.equals(ResourceManager.getString("Policy_Dialog.No_Alert"))) {

            id = new Long(0);

        } else if (text.equals(ResourceManager.getString("Policy_Dialog.Every_Violation"))) {

            id = new Long(1);

        } else if (text.equals(ResourceManager.getString("Policy_Dialog.Every_24_Hours"))) {

            id = new Long(2);

        }

        // The boxed Long is unboxed to the primitive return type here, so -1 is returned when no
        // branch matched.
        return id;

    }
}
