/*
 * Holds server-wide settings as a mutable bean: an SSL flag, an outgoing mail server, a policy
 * sender address, four history lengths and three log lengths, all measured in days. Defaults come
 * from field initializers, and the nine-argument constructor overrides all of them except the SRM
 * log length. That one is changed only through setSRMLogLogLengthDay.
 */
package com.pelmelio.spacenet.mgmt;

public final class SNEnterpriseConfigObject {
    /**
     * Every default is set here rather than in the no-argument constructor, so both constructors
     * start from these values before any assignment.
     */
    private boolean         sslState = false;
    private String          outgoingMailServer = "";
    private String          policyFromAddress = "";
    /**
     * Each of the four history lengths defaults to 180 days. No lower or upper bound is enforced,
     * so 0 or a negative value is stored as given.
     */
    private long            systemHistoryDay = 180;
    private long            volumeHistoryDay = 180;
    private long            driveHistoryDay = 180;
    private long            groupHistoryDay = 180;
    /**
     * The action-record log defaults to 30 days, and the failure/pending log to 60 days.
     */
    private long            actionRecordLogLengthDay = 30;
    private long            actionRecordFailurePendingLogLengthDay = 60;
    /**
     * Defaults to 180 days. Neither constructor takes this value, so only the setter changes it.
     */
    private long            srmlogLogLengthDay = 180;

    public SNEnterpriseConfigObject() {
    }

    /**
     * Takes nine values in field order and stores each as given, null strings included. The SRM
     * log length is not a parameter, so it keeps its initializer value of 180.
     */
    public SNEnterpriseConfigObject(boolean sslState
                                , String outgoingMailServer
                                , String policyFromAddress
                                , long systemHistoryDay
                                , long volumeHistoryDay
                                , long driveHistoryDay
                                , long groupHistoryDay
                                , long actionRecordLogLengthDay
                                , long actionRecordFailurePendingLogLengthDay) {
        this.sslState = sslState;
        this.outgoingMailServer = outgoingMailServer;
        this.policyFromAddress = policyFromAddress;
        this.systemHistoryDay = systemHistoryDay;
        this.volumeHistoryDay = volumeHistoryDay;
        this.driveHistoryDay = driveHistoryDay;
        this.groupHistoryDay = groupHistoryDay;
        this.actionRecordLogLengthDay = actionRecordLogLengthDay;
        this.actionRecordFailurePendingLogLengthDay = actionRecordFailurePendingLogLengthDay;
    }

    public long getActionRecordFailurePendingLogLengthDay() {
        return actionRecordFailurePendingLogLengthDay;
    }

    public void setActionRecordFailurePendingLogLengthDay(long actionRecordFailurePendingLogLengthDay) {
        this.actionRecordFailurePendingLogLengthDay = actionRecordFailurePendingLogLengthDay;
    }

    public long getActionRecordLogLengthDay() {
        return actionRecordLogLengthDay;
    }

    public void setActionRecordLogLengthDay(long actionRecordLogLengthDay) {
        this.actionRecordLogLengthDay = actionRecordLogLengthDay;
    }

    public long getDriveHistoryDay() {
        return driveHistoryDay;
    }

    public void setDriveHistoryDay(long driveHistoryDay) {
        this.driveHistoryDay = driveHistoryDay;
    }

    public long getGroupHistoryDay() {
        return groupHistoryDay;
    }

    public void setGroupHistoryDay(long groupHistoryDay) {
        this.groupHistoryDay = groupHistoryDay;
    }

    public String getOutgoingMailServer() {
        return outgoingMailServer;
    }

    public void setOutgoingMailServer(String outgoingMailServer) {
        this.outgoingMailServer = outgoingMailServer;
    }

    public String getPolicyFromAddress() {
        return policyFromAddress;
    }

    public void setPolicyFromAddress(String policyFromAddress) {
        this.policyFromAddress = policyFromAddress;
    }

    public boolean isSslState() {
        return sslState;
    }

    public void setSslState(boolean sslState) {
        this.sslState = sslState;
    }

    public long getSystemHistoryDay() {
        return systemHistoryDay;
    }

    public void setSystemHistoryDay(long systemHistoryDay) {
        this.systemHistoryDay = systemHistoryDay;
    }

    public long getVolumeHistoryDay() {
        return volumeHistoryDay;
    }

    public void setVolumeHistoryDay(long volumeHistoryDay) {
        this.volumeHistoryDay = volumeHistoryDay;
    }

    /**
     * The accessor names differ from the field name in case (SRMLog versus srmlog).
     */
    public long getSRMLogLogLengthDay() {
        return srmlogLogLengthDay;
    }

    public void setSRMLogLogLengthDay(long srmlogLogLengthDay) {
        this.srmlogLogLengthDay = srmlogLogLengthDay;
    }

    /**
     * Builds the text from the getters, one name=value pair per setting, enclosed in square
     * brackets.
     */
    public String toString() {
        return new StringBuffer().append("SNServerSettingObject[SSL Stae=").append(isSslState())
                                    .append(", Outgoing Mail Server=").append(getOutgoingMailServer())
                                    .append(", Policy From Address=").append(getPolicyFromAddress())
                                    .append(", System History Day=").append(getSystemHistoryDay())
                                    .append(", Volume History Day=").append(getVolumeHistoryDay())
                                    .append(", Drive History Day=").append(getDriveHistoryDay())
                                    .append(", Group History Day=").append(getGroupHistoryDay())
                                    .append(", Action Record Log Length=").append(getActionRecordLogLengthDay())
                                    .append(", Action Record Failure/Pending Record Log Length=").append(getActionRecordFailurePendingLogLengthDay())
                                    .append("]").toString();
    }
}
