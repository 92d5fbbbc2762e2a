/*
 * Holds one management account as a mutable bean: a numeric id, user name, password, e-mail
 * address, a super-user flag, five privilege flags and three notification flags. The
 * thirteen-argument constructor is the single place where every field is set at once, and the
 * no-argument constructor delegates to it with defaults. After that, each field is read and
 * written on its own through its accessor pair, with no checks that tie the flags together, so a
 * super-user can still carry any mix of privilege flags.
 */
package com.pelmelio.spacenet.mgmt;

public class SNAccountObject {
    /**
     * Holds 0 when built by the no-argument constructor. Nothing here checks that the id is unique
     * or positive.
     */
    private long            accountID;
    private String          userName;
    private String          password;
    private String          emailAddress;
    private boolean         isSuperUser;
    private boolean         hasAgentsPrivilege;
    private boolean         hasGroupsPrivilege;
    private boolean         hasPoliciesPrivilege;
    private boolean         hasProActivityPrivilege;
    private boolean         hasRealtimeFileBrowsingPrivilege;
    private boolean         hasAgentNotification;
    private boolean         hasDriveNotification;
    private boolean         hasVolumeNotification;

    /**
     * Delegates to the full constructor: id 0, empty user name, password and e-mail, not a
     * super-user, all five privileges off, and all three notifications (agent, drive, volume) on.
     * A fresh account therefore receives notifications but has no privileges.
     */
    public SNAccountObject() {
        this(0L, "", "", "", false, false, false, false, false, false, true, true, true);
    }

    /**
     * Arguments are positional and follow the field order, so swapping two adjacent booleans
     * compiles silently. Each value is stored as given, apart from the password rule below.
     */
    public SNAccountObject(long accountID
                            , String userName
                            , String password
                            , String emailAddress
                            , boolean isSuperUser
                            , boolean hasAgentsPrivilege
                            , boolean hasGroupsPrivilege
                            , boolean hasPoliciesPrivilege
                            , boolean hasProActivityPrivilege
                            , boolean hasRealtimeFileBrowsingPrivilege
                            , boolean hasAgentNotification
                            , boolean hasDriveNotification
                            , boolean hasVolumeNotification) {
        this.accountID = accountID;
        this.userName = userName;
        this.password = password;
        this.emailAddress = emailAddress;
        // A null password is replaced by the empty string, so getPassword returns non-null right
        // after construction. The user name and e-mail address get no such treatment and may stay
        // null.
        if (null == this.password)
            this.password = "";
        this.isSuperUser = isSuperUser;
        this.hasAgentsPrivilege = hasAgentsPrivilege;
        this.hasGroupsPrivilege = hasGroupsPrivilege;
        this.hasPoliciesPrivilege = hasPoliciesPrivilege;
        this.hasProActivityPrivilege = hasProActivityPrivilege;
        this.hasRealtimeFileBrowsingPrivilege = hasRealtimeFileBrowsingPrivilege;
        this.hasAgentNotification = hasAgentNotification;
        this.hasDriveNotification = hasDriveNotification;
        this.hasVolumeNotification = hasVolumeNotification;
    }

    public long getAccountID() {
        return accountID;
    }

    public void setAccountID(long accountID) {
        this.accountID = accountID;
    }

    public boolean hasAgentsPrivilege() {
        return hasAgentsPrivilege;
    }

    public void setHasAgentsPrivilege(boolean hasAgentsPrivilege) {
        this.hasAgentsPrivilege = hasAgentsPrivilege;
    }

    public boolean hasGroupsPrivilege() {
        return hasGroupsPrivilege;
    }

    public void setHasGroupsPrivilege(boolean hasGroupsPrivilege) {
        this.hasGroupsPrivilege = hasGroupsPrivilege;
    }

    public boolean hasPoliciesPrivilege() {
        return hasPoliciesPrivilege;
    }

    public void setHasPoliciesPrivilege(boolean hasPoliciesPrivilege) {
        this.hasPoliciesPrivilege = hasPoliciesPrivilege;
    }

    public boolean hasProActivityPrivilege() {
        return hasProActivityPrivilege;
    }

    public void setHasProActivityPrivilege(boolean hasProActivityPrivilege) {
        this.hasProActivityPrivilege = hasProActivityPrivilege;
    }

    public boolean hasRealtimeFileBrowsingPrivilege() {
        return hasRealtimeFileBrowsingPrivilege;
    }

    public void setHasRealtimeFileBrowsingPrivilege(boolean hasRealtimeFileBrowsingPrivilege) {
        this.hasRealtimeFileBrowsingPrivilege = hasRealtimeFileBrowsingPrivilege;
    }

    public boolean isSuperUser() {
        return isSuperUser;
    }

    public void setSuperUser(boolean isSuperUser) {
        this.isSuperUser = isSuperUser;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Stores the value as given, null included, so the constructor's null-to-empty rule does not
     * hold after this call.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * The three notification flags default to true, unlike the privilege flags. Callers that build
     * an account with the no-argument constructor must turn them off explicitly if they are
     * unwanted.
     */
    public boolean hasAgentNotification() {
        return hasAgentNotification;
    }

    public void setHasAgentNotification(boolean hasAgentNotification) {
        this.hasAgentNotification = hasAgentNotification;
    }

    public boolean hasDriveNotification() {
        return hasDriveNotification;
    }

    public void setHasDriveNotification(boolean hasDriveNotification) {
        this.hasDriveNotification = hasDriveNotification;
    }

    public boolean hasVolumeNotification() {
        return hasVolumeNotification;
    }

    public void setHasVolumeNotification(boolean hasVolumeNotification) {
        this.hasVolumeNotification = hasVolumeNotification;
    }

    /**
     * Lists the user name and all ten flags. The account id, password and e-mail address are not
     * included. A null user name is appended as the text "null".
     */
    public String toString() {
        return new StringBuffer().append("SNAccountObject[userName=").append(userName)
                                    .append(", isSuperUser=").append(isSuperUser)
                                    .append(", hasAgentsPrivilege=").append(hasAgentsPrivilege)
                                    .append(", hasGroupsPrivilege=").append(hasGroupsPrivilege)
                                    .append(", hasPoliciesPrivilege=").append(hasPoliciesPrivilege)
                                    .append(", hasProActivityPrivilege=").append(hasProActivityPrivilege)
                                    .append(", hasRealtimeFileBrowsingPrivilege=").append(hasRealtimeFileBrowsingPrivilege)
                                    .append(", hasAgentNotification=").append(hasAgentNotification)
                                    .append(", hasDriveNotification=").append(hasDriveNotification)
                                    .append(", hasVolumeNotification=").append(hasVolumeNotification)
                                    .append("]").toString();
    }
}
