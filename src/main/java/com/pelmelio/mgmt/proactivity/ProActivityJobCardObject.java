/*
 * Mutable holder pairing a job card's name with its text; both start null and change only through
 * the setters.
 */
package com.pelmelio.mgmt.proactivity;

public class ProActivityJobCardObject {

    String jobCardName;
    String jobCard;
    public String getJobCard() {
        return jobCard;
    }

    public void setJobCard(String jobCard) {
        this.jobCard = jobCard;




    }

     public String getJobCardName() {
        return jobCardName;
    }

    public void setJobCardName(String jobCardName) {
        this.jobCardName = jobCardName;
    }
}
