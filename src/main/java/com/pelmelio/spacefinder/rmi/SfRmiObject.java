/*
 * Shared abstract base for the dfinder result objects, adding nothing to TcRmiObject.
 */
package com.pelmelio.spacefinder.rmi;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;

public abstract class SfRmiObject extends TcRmiObject
{
	/**
	 * Because this declares Exception, subclass constructors must declare or handle it too.
	 */
	public SfRmiObject( TcRmiInfo rmiInfo ) throws Exception
	{

		super( rmiInfo );
	}
}
