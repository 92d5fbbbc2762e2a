/*
 * Holds one agent's settings as a mutable bean: host and port, a flag and name for a filer, SNMP
 * port, community string, UID and GID, a share type, and two scan schedules. Each schedule is kept
 * as a mode string plus an hour and a minute. The two isXAuditPeriodic methods turn each mode
 * string into a boolean, and toString prints those booleans rather than the raw strings. The raw
 * strings stay available through getSysAuditPeriodic and getFilAuditPeriodic.
 */
package com.pelmelio.spacenet.mgmt;

import java.util.Calendar;

public class SNAgentObject {
    private long            agtId;
    private String          hostName;
    private long            portNumber;
    private boolean         isNetApp;
    private String          filerName;
    private long            snmpPortNumber;
    private String          snmpCommunityString;
    private long            snmpUID;
    private long            snmpGID;
    private long            shareType;
    /**
     * Schedule mode for the system scan. Only the exact, case-sensitive text "Periodic" counts as
     * periodic; null, "Daily" or any other text reads as not periodic.
     */
    private String          sysAuditPeriodic = null;
    /**
     * Intended as the hour of day, but no range check is made here. The default constructor fills
     * it with the current local hour from 0 to 23.
     */
    private long            systemAuditHour;
    private long            systemAuditMinute;
    /**
     * Schedule mode for the file scan, read the same way as sysAuditPeriodic through
     * isFileAuditPeriodic.
     */
    private String          filAuditPeriodic = null;
    private long            fileAuditHour;
    private long            fileAuditMinute;

    /**
     * Defaults: agent id 1, port 8372, not a filer, empty host and filer names, SNMP port 161,
     * community "public", UID 0, GID 1, and share type 0. Both schedules are set to "Daily" at the
     * current local time; for example, built at 14:07, both scan times become hour 14 and minute
     * 7.
     */
    public SNAgentObject() {
        this(1, "", 8372, false, "", 161, "public", 0, 1, 0, "Daily"
             , Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
             , Calendar.getInstance().get(Calendar.MINUTE)
             , "Daily"
             , Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
             , Calendar.getInstance().get(Calendar.MINUTE)
            );
    }

    /**
     * Sixteen positional arguments, stored without validation or null checks. The numeric ones are
     * all long, so an int port or hour widens without a cast.
     */
    public SNAgentObject(long agtId
                            , String hostName
                            , long portNumber
                            , boolean isNetApp
                            , String filerName
                            , long snmpPortNumber
                            , String snmpCommunityString
                            , long snmpUID
                            , long snmpGID
                            , long shareType
                            , String sysAuditPeriodic
                            , long systemAuditHour
                            , long systemAuditMinute
                            , String filAuditPeriodic
                            , long fileAuditHour
                            , long fileAuditMinute) {
        this.agtId = agtId;
        this.hostName = hostName;
        this.portNumber = portNumber;
        this.isNetApp = isNetApp;
        this.filerName = filerName;
        this.snmpPortNumber = snmpPortNumber;
        this.snmpCommunityString = snmpCommunityString;
        this.snmpUID = snmpUID;
        this.snmpGID = snmpGID;
        this.shareType = shareType;
        this.sysAuditPeriodic = sysAuditPeriodic;
        this.systemAuditHour = systemAuditHour;
        this.systemAuditMinute = systemAuditMinute;
        this.filAuditPeriodic = filAuditPeriodic;
        this.fileAuditHour = fileAuditHour;
        this.fileAuditMinute = fileAuditMinute;
    }

    public long getFileAuditHour() {
        return fileAuditHour;
    }

    public void setFileAuditHour(long fileAuditHour) {
        this.fileAuditHour = fileAuditHour;
    }

    public long getFileAuditMinute() {
        return fileAuditMinute;
    }

    public void setFileAuditMinute(long fileAuditMinute) {
        this.fileAuditMinute = fileAuditMinute;
    }

    public String getFilerName() {
        return filerName;
    }

    public void setFilerName(String filerName) {
        this.filerName = filerName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * True only for a non-null "Periodic". For example, "periodic" or "Daily" give false, and null
     * gives false without throwing because of the short-circuit null test.
     */
    public boolean isFileAuditPeriodic() {
        if ((filAuditPeriodic != null) && filAuditPeriodic.equals("Periodic"))
            return true;
        return false;
    }

    public boolean isNetApp() {
        return isNetApp;
    }

    public void setNetApp(boolean isNetApp) {
        this.isNetApp = isNetApp;
    }

    public boolean isSystemAuditPeriodic() {
        if ((sysAuditPeriodic != null) && sysAuditPeriodic.equals("Periodic"))
            return true;
        return false;
    }

    public long getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(long portNumber) {
        this.portNumber = portNumber;
    }

    public long getShareType() {
        return shareType;
    }

    public void setShareType(long shareType) {
        this.shareType = shareType;
    }

    public String getSnmpCommunityString() {
        return snmpCommunityString;
    }

    public void setSnmpCommunityString(String snmpCommunityString) {
        this.snmpCommunityString = snmpCommunityString;
    }

    public long getSnmpGID() {
        return snmpGID;
    }

    public void setSnmpGID(long snmpGID) {
        this.snmpGID = snmpGID;
    }

    public long getSnmpPortNumber() {
        return snmpPortNumber;
    }

    public void setSnmpPortNumber(long snmpPortNumber) {
        this.snmpPortNumber = snmpPortNumber;
    }

    public long getSnmpUID() {
        return snmpUID;
    }

    public void setSnmpUID(long snmpUID) {
        this.snmpUID = snmpUID;
    }

    public long getSystemAuditHour() {
        return systemAuditHour;
    }

    public void setSystemAuditHour(long systemAuditHour) {
        this.systemAuditHour = systemAuditHour;
    }

    public long getSystemAuditMinute() {
        return systemAuditMinute;
    }

    public void setSystemAuditMinute(long systemAuditMinute) {
        this.systemAuditMinute = systemAuditMinute;
    }

    public long getAgentId() {
        return agtId;
    }

    public void setAgentId(long agtId) {
        this.agtId = agtId;
    }

    /**
     * The hour and minute are appended as plain numbers with a colon and no zero padding. For
     * example, hour 9 and minute 5 print as "9:5". The schedule modes appear as the derived
     * booleans.
     */
    public String toString() {
        return new StringBuffer().append("SNAgentObject[AgentID=").append(agtId)
                                    .append(", hostName=").append(hostName)
                                    .append(", portNumber=").append(portNumber)
                                    .append(", isNetApp=").append(isNetApp)
                                    .append(", filerName=").append(filerName)
                                    .append(", snmpPortNumber=").append(snmpPortNumber)
                                    .append(", snmpCommunityString=").append(snmpCommunityString)
                                    .append(", UID=").append(snmpUID)
                                    .append(", GID=").append(snmpGID)
                                    .append(", Share Type=").append(shareType)
                                    .append(", isSystemAuditPeriodic=").append(isSystemAuditPeriodic())
                                    .append(", System Scan Time=").append(systemAuditHour).append(":").append(systemAuditMinute)
                                    .append(", isFileAuditPeriodic=").append(isFileAuditPeriodic())
                                    .append(", File Scan Time=").append(fileAuditHour).append(":").append(fileAuditMinute)
                                    .append("]").toString();
    }

    /**
     * Returns the raw mode string, which may be null if the full constructor or the setter
     * received null.
     */
    public String getSysAuditPeriodic() {
        return sysAuditPeriodic;
    }

    public void setSysAuditPeriodic(String sysAuditPeriodic) {
        this.sysAuditPeriodic = sysAuditPeriodic;
    }

    public String getFilAuditPeriodic() {
        return filAuditPeriodic;
    }

    public void setFilAuditPeriodic(String filAuditPeriodic) {
        this.filAuditPeriodic = filAuditPeriodic;
    }
}
