/*
 * Holds the strings that identify one volume: system, volume, agent, system id and file system. It
 * also holds a map of four of them keyed by request parameter names, which SNFBEventHandler passes
 * to the folder content dispatcher. getObjectName returns the volume name and getObjectID the
 * agent id.
 */
package com.pelmelio.spacenet.ui.filebrowser;

import com.pelmelio.ui.filebrowser.FBObjectReference;

import java.util.HashMap;

public class SNFBOjectReference extends FBObjectReference 
{
	private String systemName;
	private String volumeName;
	private String agentID;
	private String sysID;
	private String fileSysName;
	private HashMap snfbValues;
		
	
	public SNFBOjectReference (String systemName,String volumeName,String agentID,String sysID,String fileSysName)
	{
		this.systemName = systemName;
		this.volumeName = volumeName;
		this.agentID = agentID;
		this.sysID = sysID;
		this.fileSysName = fileSysName;
		
		// The map keys are the parameter names the dispatcher receives. systemName is the only
		// field left out of the map.
		snfbValues = new HashMap();		
		snfbValues.put("sys_id", sysID);
		snfbValues.put("agt_id", agentID);
		snfbValues.put("vol_name", volumeName);
		snfbValues.put("fs_name", fileSysName);
	}
	
	public String getSysName()
	{
		return systemName;
	}
	
	public String getObjectName() 
	{		
		return volumeName;
	}
	
	public String getObjectID()
	{
		return agentID;
	}
	
	public String getSysID() {
		return sysID;
	}
	
	public String getFileSysName() {
		return fileSysName;
	}
	
	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap getValues()
	{
		return snfbValues;
	}
}
