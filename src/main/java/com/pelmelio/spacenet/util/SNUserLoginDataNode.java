package com.pelmelio.spacenet.util;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.util.UserLoginDataNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
* The data structure contains the information about an existing SN connection
*/
public final class SNUserLoginDataNode extends UserLoginDataNode
{
	/* the spacenet account info for the stored user info */
	private SNAccountObject snAccountObject = new SNAccountObject();

	/* The port used for SSL communication */
	private int securePort;

	/**
	* The default c'tor
	*/
	public SNUserLoginDataNode()
	{
		super();
		// Without an explicit secure port, the default constructor uses 8081 for SSL.
		this.securePort = 8081;
	}

	/**
	* Constructor
	* @param systemName the hostname to connect to
	* @param port the port to connect to on the hostname
	* @param userName the username of the user
	* @param password the password of the user
	* @param securePort the TCP port used for SSL communication
	*/
	public SNUserLoginDataNode(String systemName, int port, String userName, String password, int securePort)
	{
		super(systemName, port, userName, password);
		this.securePort = securePort;
	}

	/**
	 * Every field is set on a new node before it is returned, so callers never see a half-filled
	 * node.
	 */
	private static SNUserLoginDataNode create(String systemName, int port, String userName, String password, String passPhrase,
		boolean userSelectedEncryptionSetting, int connectionStatus, SNAccountObject snAccountObject, int securePort)
	{
		SNUserLoginDataNode snuldn = new SNUserLoginDataNode(systemName, port, userName, password, securePort);
		snuldn.setUserSelectedEncryptionSetting(userSelectedEncryptionSetting);
		snuldn.setConnectionStatus(connectionStatus);
		snuldn.setPassPhrase(passPhrase);
		// The account object is stored as given, not copied, so a caller who changes it later also
		// changes this node.
		snuldn.setSNAccountObject(snAccountObject);

		return snuldn;
	}

	/**
	* Set the spacenet account info for this connection
	* @param snAccountObject the SNAccountObject
	*/
	public void setSNAccountObject(SNAccountObject snAccountObject)
	{
		this.snAccountObject = snAccountObject;
	}

	/**
	* Get the spacenet account that is associated with this connection
	* @return an SNAccountObject that contains the source account info for this connection
	*/
	public SNAccountObject getSNAccountObject()
	{
		return this.snAccountObject;
	}

	/**
	* Return the port used for SSL communication
	* @return the SSL port
	*/
	public int getSecurePort()
	{
		return this.securePort;
	}

    /**
     * Set the TCP port used for SSL communication
     * @param port the SSL port
     */
    public void setSecurePort(int port)
	{
		this.securePort = port;
	}

	/**
	 * Create a clone of the UserLoginDataNode
	 * @return the clone object
	 */
	public Object clone()
	{
		// The password is read back decrypted and handed to the constructor so the clone holds its
		// own credential object rather than sharing the original's.
		SNUserLoginDataNode clone = new SNUserLoginDataNode(systemName, port, userCredentialInfo.getUserName(),
			userCredentialInfo.getDecryptedPassword(), getSecurePort());

		clone.usesCredentials = this.usesCredentials;
		clone.securityToken = this.securityToken;
		clone.encryptionCommunication = this.encryptionCommunication;
		clone.globalSSLState = this.globalSSLState;
		// A new SNAccountObject is built from every field, so changing account info or privileges
		// on the clone leaves the original untouched. A new field added to SNAccountObject must
		// also be added here or the clone loses it.
		clone.setSNAccountObject(new SNAccountObject(this.snAccountObject.getAccountID(), this.snAccountObject.getUserName(),
			this.snAccountObject.getPassword(), this.snAccountObject.getEmailAddress(), this.snAccountObject.isSuperUser(),
			this.snAccountObject.hasAgentsPrivilege(), this.snAccountObject.hasGroupsPrivilege(),
			this.snAccountObject.hasPoliciesPrivilege(),
			this.snAccountObject.hasProActivityPrivilege(), this.snAccountObject.hasRealtimeFileBrowsingPrivilege(),
			this.snAccountObject.hasAgentNotification(), this.snAccountObject.hasDriveNotification(),
			this.snAccountObject.hasVolumeNotification()));
		// copy the persist level too
		clone.userCredentialInfo.setPersistLevel(this.userCredentialInfo.getPersistLevel());

		return clone;
	}

	/**
	* Add a "known connection" to the data stored
	* @param systemName the hostname to connect to
	* @param port the port to connect to on the hostname
	* @param userName the username of the user
	* @param password the password of the user
	* @param passPhrase the user's passPhrase
	* @param persistLevel where to store the user name
	* @param userSelectedEncryptionSetting the current selected SSL setting for this user
	* @param connectionStatus the operating status of the connection
	* @param snao the spacenet account info for this connection
	* @param securePort the TCP port used for SSL communication
	* @return the added UserLoginDataNode object
	*/
	public static SNUserLoginDataNode put(String systemName, int port, String userName, String password, String passPhrase,
		int persistLevel, boolean userSelectedEncryptionSetting, int connectionStatus, SNAccountObject snao, int securePort)
	{
		SNUserLoginDataNode snuldn = SNUserLoginDataNode.create(systemName, port, userName, password, passPhrase,
			userSelectedEncryptionSetting, connectionStatus, snao, securePort);
		// Persist level is set here and not in create(), so only nodes stored through put() carry
		// the caller's value.
		snuldn.setPersistLevel(persistLevel);

		// The node is handed to the shared SpacedProperties service, and whatever that service
		// returns is what callers get, which need not be the node built above.
		return (SNUserLoginDataNode)((SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties")).addUserLoginDataNode(snuldn);
	}

	/**
	* Return a more "beautiful" printout than Object's toString
	* @return the beautified printout
	*/
	public String toString()
	{
      // Lists only system name, port, user name and connection status, so password, pass phrase
      // and account details never reach logs through this method.
      return new StringBuffer().append("SNUserLoginDataNode[systemName=").append(systemName).append(", port=").append(port).
		  append(", userName=").append(userCredentialInfo.getUserName()).
		  append(", connectionStatus=").append(connectionStatus).append("]").toString();
	}

	/**
	* Remove all the userLoginDataNode objects.
	*/
	public static void removeAll()
	{
		// collect the matching keys first, then remove them,
		// so the map is not changed while iterating over it

		ArrayList al = new ArrayList();

		SpacedProperties npi = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		Map allUserLoginDataNodes = npi.getUserLoginDataNodeMap();
		Set keys = allUserLoginDataNodes.keySet();
		// Only SNUserLoginDataNode entries are picked out; other UserLoginDataNode kinds in the
		// same map are left in place.
		for (Iterator i = keys.iterator(); i.hasNext();)
		{
			String key = (String)i.next();
			Object o = allUserLoginDataNodes.get(key);
			if (o instanceof SNUserLoginDataNode)
				al.add(key);
		}

		// remove the collected keys
		for (int i=0; i<al.size(); i++)
            SpacedProperties.removeUserLoginDataNode((String)al.get(i));
	}
}
