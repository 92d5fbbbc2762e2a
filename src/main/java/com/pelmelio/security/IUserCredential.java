package com.pelmelio.security;

import com.pelmelio.util.UserCredentialInfo;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * The credentials (user name and password) kept for the systems the user
 * works with.
 */
public interface IUserCredential
{
	public UserCredentialInfo getAgentHostCredential(String systemUuid);

	public void eraseUserCredential(String systemUuid);

	/**
	 * The hosts list is raw, so the compiler checks nothing about its elements.
	 */
	public void createUserCredential(JFrame caller, String systemUuid, boolean isPasswordEditable, ArrayList hostsAgentTuple);
}
