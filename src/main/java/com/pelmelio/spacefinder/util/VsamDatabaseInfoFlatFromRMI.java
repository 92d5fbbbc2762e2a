/*
 * Mutable holder describing one database: location strings, a cluster flag kept as text, five
 * record counts and a list of header entries. The counts stay at -1 and the strings at null until
 * their setters run. addHeader builds a VsamDatabaseInfoHeader from four values and appends it to
 * the current list, and setHeaders swaps that list out. toString prints every field, including
 * each header.
 */
package com.pelmelio.spacefinder.util;

import java.util.ArrayList;
import java.util.Date;

public class VsamDatabaseInfoFlatFromRMI {
	private String parmlib=null;
	private String member=null;
	private String datasetName=null;
	private String formatDB=null;
	private String clusterDB=null;
	private String clusterGroup=null;
	/**
	 * Each count starts at -1, which the getter returns until the matching setter is called, so an
	 * unset count differs from a real count of zero.
	 */
	private int totalRecords=-1;
	private int totalPoolRecords=-1;
	private int totalVolumeRecords=-1;
	private int totalDatasetRecords=-1;
	private int totalTapeRecords=-1;
	/**
	 * Raw list that addHeader fills with VsamDatabaseInfoHeader objects; getHeaders hands out this
	 * same list object, so a caller's changes to it show up here.
	 */
	private ArrayList headers=new ArrayList();

	public VsamDatabaseInfoFlatFromRMI() {
	}

	public String getParmlib() {
		return parmlib;
	}

	public void setParmlib(String parmlib) {
		this.parmlib=parmlib;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member=member;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName=datasetName;
	}

	public String getFormatDB() {
		return formatDB;
	}

	public void setFormatDB(String formatDB) {
		this.formatDB=formatDB;
	}

	/**
	 * Only "true" or "yes", in any letter case, give true; null or any other text, such as "Y" or
	 * "1", gives false.
	 */
	public boolean getClusterDB() {
		if (clusterDB==null) return false;
		if ((clusterDB.equalsIgnoreCase("true"))||(clusterDB.equalsIgnoreCase("yes")))
			return true;
		return false;
	}

	public void setClusterDB(String clusterDB) {
		this.clusterDB=clusterDB;
	}

	public String getClusterGroup() {
		return clusterGroup;
	}

	public void setClusterGroup(String clusterGroup) {
		this.clusterGroup=clusterGroup;
	}

	public int getTotalDatasetRecords() {
		return totalDatasetRecords;
	}

	public void setTotalDatasetRecords(int totalDatasetRecords) {
		this.totalDatasetRecords=totalDatasetRecords;
	}

	public int getTotalPoolRecords() {
		return totalPoolRecords;
	}

	public void setTotalPoolRecords(int totalPoolRecords) {
		this.totalPoolRecords=totalPoolRecords;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public void setTotalRecords(int totalRecords) {
		this.totalRecords=totalRecords;
	}

	public int getTotalVolumeRecords() {
		return totalVolumeRecords;
	}

	public void setTotalVolumeRecords(int totalVolumeRecords) {
		this.totalVolumeRecords=totalVolumeRecords;
	}

	public int getTotalTapeRecords() {
		return totalTapeRecords;
	}

	public void setTotalTapeRecords(int totalTapeRecords) {
		this.totalTapeRecords=totalTapeRecords;
	}
	
	public ArrayList getHeaders() {
		return headers;
	}
	
	/**
	 * The given list becomes the target of later addHeader calls; a null argument makes those
	 * calls throw NullPointerException.
	 */
	public void setHeaders(ArrayList headers) {
		this.headers=headers;
	}
	
	/**
	 * Appends at the end, so headers keep the order they were added in, and duplicates are kept.
	 */
	public void addHeader(String buildno, Date recordDate, String relno, String version) {
		VsamDatabaseInfoHeader newHeader=new VsamDatabaseInfoHeader(buildno, recordDate, relno, version);
		headers.add(newHeader);
	}

	/**
	 * clusterDB is printed as its raw text rather than the boolean from getClusterDB; the header
	 * list prints through each header's own toString.
	 */
	public String toString() {
		return "VsamDatabaseInfo[parmlib="+parmlib+" member="+member+" datasetName="+datasetName+
			  " formatDB="+formatDB+" clusterDB="+clusterDB+" clusterGroup="+clusterGroup+
			  ", totalRecords="+totalRecords+
			  ", totalPoolRecords="+totalPoolRecords+
			  ", totalVolumeRecords="+totalVolumeRecords+
			  ", totalDatasetRecords="+totalDatasetRecords+
			  ", totalTapeRecords="+totalTapeRecords+
			  ", headers="+headers+
			  "]";
	}
}
