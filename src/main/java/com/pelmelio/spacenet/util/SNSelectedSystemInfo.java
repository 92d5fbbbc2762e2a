/*
 * A plain value holder: ten string fields, each with one getter and setter that read or write it
 * directly, with no checks, conversion or copying.
 */
package com.pelmelio.spacenet.util;

import com.pelmelio.util.SelectedSystemInfo;

/**
 * Holds the server host summary of a selected SpaceNet system, as the "server" records report
 * it; every field starts null and is only set through its setter. The server time zone is a
 * TimeZone ID used for date display.
 */
public final class SNSelectedSystemInfo extends SelectedSystemInfo
{

	/**
	 * The fields below hold the text as passed to the setters; nothing here parses or trims it.
	 */
	private String version = null;
	private String hostname = null;
	private String javaVersion = null;
	private String operatingSystemArchitecture = null;
	/**
	 * Read and written through getOperatingSystemName and setOperatingSystemName, not through
	 * accessors that carry this field's name.
	 */
	private String operatingSystem = null;
	private String operatingSystemVersion = null;
	/**
	 * Stored as passed in; this class never checks that the value is a valid TimeZone ID.
	 */
	private String serverTimeZone = null;
	private String sqlDatabaseName = null;
	private String sqlDatabaseUser = null;
	private String sqlHostName = null;

	public String getVersion()
	{
		return version;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	public String getHostname()
	{
		return hostname;
	}

	public void setHostname(String hostname)
	{
		this.hostname = hostname;
	}

	public String getJavaVersion()
	{
		return javaVersion;
	}

	public void setJavaVersion(String javaVersion)
	{
		this.javaVersion = javaVersion;
	}

	public String getOperatingSystemArchitecture()
	{
		return operatingSystemArchitecture;
	}

	public void setOperatingSystemArchitecture(String operatingSystemArchitecture)
	{
		this.operatingSystemArchitecture = operatingSystemArchitecture;
	}

	public String getOperatingSystemName()
	{
		return operatingSystem;
	}

	/**
	 * Writes the operatingSystem field, the same one getOperatingSystemName returns.
	 */
	public void setOperatingSystemName(String operatingSystemName)
	{
		operatingSystem = operatingSystemName;
	}

	public String getOperatingSystemVersion()
	{
		return operatingSystemVersion;
	}

	public void setOperatingSystemVersion(String operatingSystemVersion)
	{
		this.operatingSystemVersion = operatingSystemVersion;
	}

	public String getServerTimeZone()
	{
		return serverTimeZone;
	}

	/**
	 * No check happens here, so an empty or unknown ID is kept and handed on unchanged.
	 */
	public void setServerTimeZone(String serverTimeZone)
	{
		this.serverTimeZone = serverTimeZone;
	}

	public String getSqlDatabaseName()
	{
		return sqlDatabaseName;
	}

	public void setSqlDatabaseName(String sqlDatabaseName)
	{
		this.sqlDatabaseName = sqlDatabaseName;
	}

	public String getSqlDatabaseUser()
	{
		return sqlDatabaseUser;
	}

	public void setSqlDatabaseUser(String sqlDatabaseUser)
	{
		this.sqlDatabaseUser = sqlDatabaseUser;
	}

	public String getSqlHostName()
	{
		return sqlHostName;
	}

	/**
	 * As with every setter here, a null argument puts the field back to its starting value.
	 */
	public void setSqlHostName(String sqlHostName)
	{
		this.sqlHostName = sqlHostName;
	}
}
