/*
 * Holds the data set names tied to one member (parmlib, stordata, tape stordata, history, HSM,
 * BCDS and MCDS), several record counts and a list of header entries. Both constructors give the
 * same starting state apart from member: every name is "", every count is -1 and the header list
 * is new and empty. The accessors store and return values unchanged, and addHeader wraps its
 * arguments in a VsamDatabaseInfoHeader that it appends to the list.
 */
package com.pelmelio.spacefinder.util;

import java.util.ArrayList;
import java.util.Date;

public class VsamDatabaseInfo
{
	private String member;

	private String parmlib;

	private String stordata;

	private String history;

	private String hsm;

	private String bcds;

	private String mcds;

	private String tapeStordata;

	/**
	 * The counts start at -1 rather than 0, so a stored count of 0 can be told apart from one
	 * never set; the setters accept any int, negatives included.
	 */
	private int totalRecords;

	private int totalPoolRecords;

	private int totalVolumeRecords;

	private int totalDatasetRecords;
	
	private int totalTapeRecords;

	/**
	 * Created by each constructor; getHeaders returns this live list, so callers that add to it
	 * change this object, and setHeaders replaces it, where a null makes addHeader throw
	 * NullPointerException.
	 */
	private ArrayList headers;

	public VsamDatabaseInfo()
	{
		// Names start as "" rather than null, so the name getters of SFUserLoginDataNode return ""
		// for a name never set; a setter given null still stores null.
		this.member = "";
		this.parmlib = "";
		this.stordata = "";
		this.tapeStordata = "";
		this.history = "";
		this.hsm = "";
		this.bcds = "";
		this.mcds = "";
		totalRecords = -1;
		totalPoolRecords = -1;
		totalVolumeRecords = -1;
		totalDatasetRecords = -1;
		totalTapeRecords = -1;		
		headers = new ArrayList();
	}

	public VsamDatabaseInfo(String member)
	{
		this.member = member;
		this.parmlib = "";
		this.stordata = "";
		this.tapeStordata = "";
		this.history = "";
		this.hsm = "";
		this.bcds = "";
		this.mcds = "";
		totalRecords = -1;
		totalPoolRecords = -1;
		totalVolumeRecords = -1;
		totalDatasetRecords = -1;
		totalTapeRecords = -1;
		headers = new ArrayList();
	}

	public String getMember()
	{
		return member;
	}

	public void setMember(String member)
	{
		this.member = member;
	}

	public String getParmlib()
	{
		return this.parmlib;
	}

	public void setParmlib(String parmlib)
	{
		this.parmlib = parmlib;
	}

	public String getStordata()
	{
		return this.stordata;
	}

	public void setStordata(String stordata)
	{
		this.stordata = stordata;
	}

	public String getTapeStordata()
	{
		return this.tapeStordata;
	}

	public void setTapeStordata(String tapeStordata)
	{
		this.tapeStordata = tapeStordata;
	}

	public String getHistory()
	{
		return this.history;
	}

	public void setHistory(String history)
	{
		this.history = history;
	}

	public String getHsm()
	{
		return this.hsm;
	}

	public void setHsm(String hsm)
	{
		this.hsm = hsm;
	}

	public String getBcds()
	{
		return this.bcds;
	}

	public void setBcds(String bcds)
	{
		this.bcds = bcds;
	}

	public String getMcds()
	{
		return this.mcds;
	}

	public void setMcds(String mcds)
	{
		this.mcds = mcds;
	}

	public int getTotalDatasetRecords()
	{
		return this.totalDatasetRecords;
	}

	public void setTotalDatasetRecords(int totalDatasetRecords)
	{
		this.totalDatasetRecords = totalDatasetRecords;
	}

	public int getTotalPoolRecords()
	{
		return this.totalPoolRecords;
	}

	public void setTotalPoolRecords(int totalPoolRecords)
	{
		this.totalPoolRecords = totalPoolRecords;
	}

	public int getTotalRecords()
	{
		return this.totalRecords;
	}

	public void setTotalRecords(int totalRecords)
	{
		this.totalRecords = totalRecords;
	}

	public int getTotalVolumeRecords()
	{
		return this.totalVolumeRecords;
	}
	public void setTotalVolumeRecords(int totalVolumeRecords)
	{
		this.totalVolumeRecords = totalVolumeRecords;
	}
	
	public int getTotalTapeRecords()
	{
		return this.totalTapeRecords;
	}
	
	public void setTotalTapeRecords(int totalTapeRecords)
	{
		this.totalTapeRecords = totalTapeRecords;
	}
	
	public ArrayList getHeaders()
	{
		return this.headers;
	}
	
	public void setHeaders(ArrayList headers)
	{
		this.headers = headers;
	}
	
	/**
	 * Headers are appended in call order with no duplicate check, so the same key may appear more
	 * than once.
	 */
	public void addHeader(String key, Date date, String timeUnit, String weekdays)
	{
		VsamDatabaseInfoHeader header = new VsamDatabaseInfoHeader(key, date, timeUnit, weekdays);
		headers.add(header);
	}

	/**
	 * Prints under the label "VsamDatabaseInfoConverted" and leaves out member, tapeStordata and
	 * history; each header appears through its own toString.
	 */
	public String toString()
	{
		return new StringBuffer().append("VsamDatabaseInfoConverted[")
			.append("parmlib=").append(parmlib)
			.append(" stordata=").append(stordata)
			.append(" hsm=").append(hsm)
			.append(" bcds=").append(bcds)
		    .append(" mcds=").append(mcds)
			.append(", totalRecords=").append(totalRecords)
			.append(", totalPoolRecords=").append(totalPoolRecords)
			.append(", totalVolumeRecords=").append(totalVolumeRecords)
			.append(", totalDatasetRecords=").append(totalDatasetRecords)
			.append(", totalTapeRecords=").append(totalTapeRecords)
			.append(", headers=").append(headers)
			.append("]")
			.toString();
	}
}
