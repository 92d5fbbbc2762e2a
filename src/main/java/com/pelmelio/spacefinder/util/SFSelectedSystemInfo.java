/*
 * Holds descriptive attributes of one selected system as plain strings, adding them to
 * SelectedSystemInfo. Each value starts as null, and its setter and getter store and return it
 * unchanged, with no check or conversion; toString reads all of them back through the getters into
 * one line.
 */
package com.pelmelio.spacefinder.util;

import com.pelmelio.util.SelectedSystemInfo;

/**
 * Final, so the getters that toString calls cannot be overridden and always return the stored
 * fields.
 */
public final class SFSelectedSystemInfo extends SelectedSystemInfo
{

	/**
	 * Several accessors are named differently from their fields: operatingSystem backs
	 * getOperatingSystemName, type backs getSystemType, domain backs getSystemDomain and model
	 * backs getSystemModel.
	 */
	private String operatingSystem = null;
	private String cpuSerial = null;
	private String smsControlled = null;
	private String cpuId = null;
	private String type = null;
	private String domain = null;
	private String model = null;
	private String manufacturer = null;
	private String systemName = null;
	
	public String getOperatingSystemName()
	{
		return operatingSystem;
	}
	
	public void setOperatingSystemName(String operatingSystemName)
	{
		operatingSystem = operatingSystemName;
	}
	
	public String getCPUSerial()
	{
		return cpuSerial;
	}

	public void setCPUSerial(String cpuSerial)
	{
		this.cpuSerial = cpuSerial;
	}

	public String getSMSControlled()
	{
		return smsControlled;
	}

	public void setSMSControlled(String smsControlled)
	{
		this.smsControlled = smsControlled;
	}

	public String getCPUID()
	{
		return cpuId;
	}

	public void setCPUID(String cpuId)
	{
		this.cpuId = cpuId;
	}

	public String getSystemType()
	{
		return type;
	}

	public void setSystemType(String type)
	{
		this.type = type;
	}

	public String getSystemDomain()
	{
		return domain;
	}

	public void setSystemDomain(String domain)
	{
		this.domain = domain;
	}

	public String getSystemModel()
	{
		return model;
	}

	public void setSystemModel(String model)
	{
		this.model = model;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public void setManufacturer(String manufacturer)
	{
		this.manufacturer = manufacturer;
	}

	public String getSystemName()
	{
		return systemName;
	}

	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}

	/**
	 * Lists the attributes in a different order from the fields, and StringBuffer prints any unset
	 * one as "null", so a fresh object gives "SFSelectedSystemInfo[OperatingSystem=null,
	 * CPUID=null, ...]" with every value null.
	 */
	public String toString()
	{
		return new StringBuffer().append("SFSelectedSystemInfo[")
			.append("OperatingSystem=")
			.append(this.getOperatingSystemName())
			.append(", CPUID=")
			.append(this.getCPUID())
			.append(", Model=")
			.append(this.getSystemModel())
			.append(", Domain=")
			.append(this.getSystemDomain())
			.append(", CPUSerial=")
			.append(this.getCPUSerial())
			.append(", SMS Controlled=")
			.append(this.getSMSControlled())
			.append(", Manufacturer=")
			.append(this.getManufacturer())
			.append(", Type=")
			.append(this.getSystemType())
			.append(", SystemName=")
			.append(this.getSystemName())
			.append("]")
			.toString();
	}
}
