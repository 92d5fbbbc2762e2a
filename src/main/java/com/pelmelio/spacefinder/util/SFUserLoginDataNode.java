/*
 * Extends the generic login node with the database, parmlib and budget names a login targets, plus
 * a map from global database name to VsamDatabaseInfo. The data set name getters all resolve
 * through that map using the current databaseName, so setDatabaseName or a change to the map
 * changes what they return. put builds a node through create, sets its persist level and registers
 * it with the SpacedProperties service; removeAll later unregisters every registered node of this
 * type. The refresh flag is plain state that callers set and read; nothing here acts on it.
 */
package com.pelmelio.spacefinder.util;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.util.UserLoginDataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SFUserLoginDataNode extends UserLoginDataNode
{
	/**
	 * Serves as the key into vsamDBInfoHashMap for every data set name getter; it is not checked
	 * against the map when set.
	 */
	private String databaseName;

	private String parmlibPDSName;

	private String budgtName;
	
	/**
	 * Stored by reference and never copied, so the caller's list and this node's list are the same
	 * object.
	 */
	private ArrayList multiDBList;

	/**
	 * Keyed by global database name; it may be null, in which case every lookup finds nothing and
	 * the name getters return "".
	 */
	private HashMap vsamDBInfoHashMap;

	/**
	 * False after either construction path; changed only through putRefreshVsamInProgressFlag and
	 * carried over by clone.
	 */
	private boolean isRefreshVsamInProgress;

	public SFUserLoginDataNode()
	{
		super();
	}

	/**
	 * Creates a SFUserLoginDataNode object with the settings set to the values of the parameters.
	 * 
	 * @param systemName
	 *            the name of the system to login to.
	 * @param port
	 *            the port number to connect to.
	 * @param userName
	 *            the userName of the user who is logging in.
	 * @param password
	 *            the password of the user who is logging in.
	 * @param databaseName
	 *            the name of the database being logged in to.
	 * @param parmlibPDSName
	 *            the name of the parmlib PDS being logged in to.
	 * @param budgtName
	 *            the budget name.
	 * @param multiDBList
	 *            the multiDBList will contain the multiDB information.
	 * @param vsamDBInfoHashMap
	 *            the vsamDBInfoHashMap will contain the vsam databaseinfo.
	 */
	public SFUserLoginDataNode(String systemName, int port, String userName, String password, String databaseName,
			String parmlibPDSName, String budgtName, ArrayList multiDBList, HashMap vsamDBInfoHashMap)
	{
		super(systemName, port, userName, password);
		this.databaseName = databaseName;
		this.parmlibPDSName = parmlibPDSName;
		this.budgtName = budgtName;
		this.multiDBList = multiDBList;
		this.vsamDBInfoHashMap = vsamDBInfoHashMap;
		this.isRefreshVsamInProgress = false;
	}

	/**
	 * Sets the encryption choice, connection status and pass phrase, which the public constructor
	 * takes no parameters for; the persist level is left to put.
	 */
	private static SFUserLoginDataNode create(String systemName, int port, String userName, String password,
			String passPhrase, boolean userSelectedEncryption, String databaseName, String parmlibPDSName,
			String budgtName, ArrayList multiDBList, int connectionStatus, HashMap vsamDBInfoHashMap)
	{
		SFUserLoginDataNode loginNode = new SFUserLoginDataNode(systemName, port, userName, password, databaseName,
				parmlibPDSName, budgtName, multiDBList, vsamDBInfoHashMap);
		loginNode.setUserSelectedEncryptionSetting(userSelectedEncryption);
		loginNode.setConnectionStatus(connectionStatus);
		loginNode.setPassPhrase(passPhrase);
		loginNode.isRefreshVsamInProgress = false;
		return loginNode;
	}

	/**
	 * The copy shares the same multiDBList and VSAM map objects as this node, so an entry added
	 * through setVsamDatabaseInfo on one is seen by the other while both hold that map. The
	 * password is passed decrypted to the constructor, and the encrypted payload and persist level
	 * are then copied onto the new credential info.
	 */
	public Object clone()
	{
		SFUserLoginDataNode newNode = new SFUserLoginDataNode(this.systemName, this.port, this.userCredentialInfo
				.getUserName(), this.userCredentialInfo.getDecryptedPassword(), this.databaseName, this.parmlibPDSName,
				this.budgtName, this.multiDBList, this.vsamDBInfoHashMap);

		newNode.usesCredentials = this.usesCredentials;
		newNode.securityToken = this.securityToken;
		newNode.encryptionCommunication = this.encryptionCommunication;
		newNode.globalSSLState = this.globalSSLState;
		newNode.userCredentialInfo.setEncryptedDataPayload(userCredentialInfo.getEncryptedDataPayload());
		newNode.userCredentialInfo.setPersistLevel(userCredentialInfo.getPersistLevel());
		newNode.isRefreshVsamInProgress = this.isRefreshVsamInProgress;
		return newNode;
	}

	/**
	 * Returns the object that addUserLoginDataNode hands back, cast to this type; a value of
	 * another type would throw ClassCastException.
	 */
	public static SFUserLoginDataNode put(String systemName, int port, String userName, String password,
			String passPhrase, int persistLevel, boolean userSelectedEncryption, String databaseName,
			String parmlibPDSName, String budgtName, ArrayList multiDBList, int connectionStatus, HashMap vsamDBInfoHashMap)
	{
		SFUserLoginDataNode node = SFUserLoginDataNode.create(systemName, port, userName, password, passPhrase,
				userSelectedEncryption, databaseName, parmlibPDSName, budgtName, multiDBList, connectionStatus, vsamDBInfoHashMap);
		node.setPersistLevel(persistLevel);
		return (SFUserLoginDataNode) ((SpacedProperties) (ServiceMgr
				.getService(SpacedProperties.class.getName()))).addUserLoginDataNode(node);
	}

	public final boolean isRefreshVsamInProgress()
	{
		return isRefreshVsamInProgress;
	}

	public final String getDatabaseName()
	{
		return databaseName;
	}	

	/**
	 * Example: with databaseName "DB1" and a map entry for "DB1" whose stordata is "SD1", this
	 * returns "SD1"; after setDatabaseName("DB2") with no "DB2" entry it returns "". The getters
	 * that follow work the same way.
	 */
	public final String getStordataName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getStordata();
	}

	public final String getTapeStordataName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getTapeStordata();
	}	
	
	public final String getHistoryName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getHistory();
	}

	public final String getHsmName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getHsm();
	}

	public final String getBcdsName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getBcds();
	}

	public final String getMcdsName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getMcds();
	}

	public final ArrayList getMultiDBList()
	{
		return multiDBList;
	}

	/**
	 * Returns null when the map is null, has no key globalDbName, or maps that key to null;
	 * HashMap accepts a null key, so a null name is looked up like any other.
	 */
	public final VsamDatabaseInfo getVsamDatabaseInfo(String globalDbName)
	{
		VsamDatabaseInfo vsamDBInfo = null;
		if (null != vsamDBInfoHashMap)
		{
			if (null != vsamDBInfoHashMap.get(globalDbName))
			{
				vsamDBInfo = (VsamDatabaseInfo) vsamDBInfoHashMap.get(globalDbName);
			}
		}
		return vsamDBInfo;
	}
	
	public final HashMap getVsamDatabaseInfoHashMap()
	{
		return this.vsamDBInfoHashMap;
	}	
	
	/**
	 * Reads the parmlib from the current database's VSAM entry; the parmlibPDSName field set by
	 * the constructor and setParmlibPDSName is not read here and appears only in toString.
	 */
	public final String getParmlibPDSName()
	{
		if ( null == getVsamDatabaseInfo(databaseName) )
		{
			return "";
		}
		return getVsamDatabaseInfo(databaseName).getParmlib();
	}

	public final String getBudgtName()
	{
		return budgtName;
	}

	public final void setBudgetName(String budgtName)
	{
		this.budgtName = budgtName;
	}

	public final void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
	}

	public final void setMultiDBList(ArrayList multiDBList)
	{
		this.multiDBList = multiDBList;
	}

	public final void setParmlibPDSName(String parmlibPDSName)
	{
		this.parmlibPDSName = parmlibPDSName;
	}

	/**
	 * Creates the map on first use when none was supplied; a second call with the same name
	 * replaces the earlier entry.
	 */
	public final void setVsamDatabaseInfo(String globalDbName, VsamDatabaseInfo vsamDBInfo)
	{
		if (null == vsamDBInfoHashMap)
		{
			vsamDBInfoHashMap = new HashMap();
		}
		vsamDBInfoHashMap.put(globalDbName, vsamDBInfo);
	}
	
	/**
	 * Replaces the whole map reference; passing null makes every name getter return "" until
	 * setVsamDatabaseInfo creates a new map.
	 */
	public final void setVsamDatabaseInfoHashMap(HashMap vsamDBInfo)
	{
		vsamDBInfoHashMap = vsamDBInfo;
	}

	public final void putRefreshVsamInProgressFlag(boolean flag)
	{
		this.isRefreshVsamInProgress = flag;
	}

	/**
	 * Includes the user name but no password, and leaves out the VSAM map; multiDBList is printed
	 * through its own toString.
	 */
	public String toString()
	{
		return new StringBuffer().append("SFUserLoginDataNode[")
			.append("systemName=")
			.append(systemName)
			.append(", port=")
			.append(port)
			.append(", userName=")
			.append(userCredentialInfo.getUserName())
			.append(", databaseName=")
			.append(databaseName)
			.append(", parmlibPDSName=")
			.append(parmlibPDSName)
			.append(", budgetName=")
			.append(budgtName)
			.append(", multiDBList=")
			.append(multiDBList)
			.append(", connectionStatus=")
			.append(connectionStatus)			
			.append("]")
			.toString();
	}

	/**
	 * Removes only values that are SFUserLoginDataNode instances; other node types in the same map
	 * stay registered.
	 */
	public static void removeAll()
	{
		List propHashMapKeys = new ArrayList(); // To avoid concurrent modification
		// problems.
		SpacedProperties props = (SpacedProperties) (ServiceMgr.getService(SpacedProperties.class.getName()));
		Map propHashMap = props.getUserLoginDataNodeMap();
		Iterator it = propHashMap.keySet().iterator();
		while (it.hasNext())
		{
			// Each key is cast to String, so a key of another type in the map throws
			// ClassCastException here.
			String key = (String) it.next();
			if (propHashMap.get(key) instanceof SFUserLoginDataNode)
			{
				propHashMapKeys.add(key);
			}
		}
		// Removal goes by key through the static SpacedProperties.removeUserLoginDataNode, only
		// after the scan above has finished.
		for (int i = 0; i < propHashMapKeys.size(); i++)
		{
			SpacedProperties.removeUserLoginDataNode((String) propHashMapKeys.get(i));
		}
	}
}
