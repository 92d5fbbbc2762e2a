package com.pelmelio.security;

import com.pelmelio.service.AgentCredentialService;
import com.pelmelio.service.IService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserCredentialInfo;

import java.util.ArrayList;

import javax.swing.JFrame;

public class UserCredential implements IUserCredential
{
	/**
	 * This method retrieve and return the credential (user name and user's password) for
	 * the specified host system.  This is done by looking up the credential currently
	 * saved in the Agent credential.  If the credential is no longer available, it will
	 * return null.
	 * The returned UserCredentialInfo Object contains an additional state flag, that
	 * will indicate if this particular UserCredential is savable or not and this state
	 * flag can be queried via UserCredentialInfo.isSavableCredential().
	 * 
	 * Also, the returned credential, password blob, is encrypted.
	 * 
	 * @param systemUuid - host system's identifier 
	 * @return - return a credential (user name/encrypted password) for this host system.
	 */
	public UserCredentialInfo getAgentHostCredential(String systemUuid)
	{
		// The service is looked up on every call rather than cached, so a service registered after
		// this object was created is still found.
		IService svc = ServiceMgr.getService("com.pelmelio.service.AgentCredentialService");
		if (null == svc)
		{
			// Callers get an unchecked exception, not null, when the service is absent; null from
			// the service itself means no credential is saved for that host.
			throw new IllegalStateException("Credential server is down. ");
		}
		else
		{
			// The result is the live map entry, with the password still in its encrypted form.
			return ((AgentCredentialService) svc).getAgentHostCredential(systemUuid);
		}
	}

	/**
	 * This method remove and erase the saved user credential ( user name/password)for
	 * the specified host system.  Once the credential is removed, it is no longer recoverable.
	 * 
	 * @param systemUuid - host system's identifier 
	 */
	public void eraseUserCredential(String systemUuid)
	{
		IService svc = ServiceMgr.getService("com.pelmelio.service.AgentCredentialService");
		if (null == svc)
		{
			throw new IllegalStateException("Credential server is down. ");
		}
		else
		{
			((AgentCredentialService) svc).removeAgentHostCredential(systemUuid);
		}	
	}

	/**
	 * This method create and display a user interface credential dialog to capture 
	 * user name and password.
	 *  
	 * @param caller - calling window
	 * @param systemUuid - host system's identifier 
	 * @param isPasswordEditable - whether the password field is editable
	 * @param hostsAgentTuple - additional host/agent information necessary to create the credential dialog
	 */
	public void createUserCredential(JFrame caller, String systemUuid, boolean isPasswordEditable, ArrayList hostsAgentTuple)
	{
		// The dialog is created and shown here, and saving what it captures is left to the dialog.
		new AgentHostCredentialDlg(caller, systemUuid, isPasswordEditable, hostsAgentTuple).show();
	}		
}
