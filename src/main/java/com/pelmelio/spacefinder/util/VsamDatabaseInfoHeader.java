/*
 * Mutable value for one header entry, holding a build number, a record date, a release number and
 * a version. The four-argument constructor fills all of them at once, while the no-argument one
 * leaves them null for the setters to fill.
 */
package com.pelmelio.spacefinder.util;

import java.util.Date;

public class VsamDatabaseInfoHeader {
	private String buildno;
	private Date recordDate;
	private String relno;
	private String version;
		
	public VsamDatabaseInfoHeader() {
	}

	/**
	 * The Date reference is stored as given, so later changes to that Date object show in this
	 * header.
	 */
	public VsamDatabaseInfoHeader(String buildno, Date recordDate, String relno, String version) {
		this.buildno=buildno;
		this.recordDate=recordDate;
		this.relno=relno;
		this.version=version;
	}
	
	public String getBuildNumber() {
		return buildno;
	}

	public Date getRecordDate() {
		return recordDate;
	}

	public String getReleaseNumber() {
		return relno;
	}

	public String getVersionNumber() {
		return version;
	}

	public void setBuildNumber(String buildno) {
		this.buildno=buildno;
	}

	public void setRecordDate(Date recordDate) {
		this.recordDate=recordDate;
	}
	
	public void setReleaseNumber(String relno) {
		this.relno=relno;
	}
	
	public void setVersionNumber(String version) {
		this.version=version;
	}
		
	public String toString() {
		return "Header[buildno="+buildno+", recordDate="+recordDate+", relno="+relno+", version="+version+"]";
	}
}
