package com.pelmelio.net;

/**
 * The Interface Remoteable should be implemented for all objects observed by a distributed observer.
 * The classes implements the interface must provide a system name and a port number to listen socket.
 *
 */
public interface Remoteable {

	/**
	 * Get the name of the system going where the object is located.
	 * 
	 * @return the name of the system
	 */
	public String getSystem();

	/**
	 * Set a name of the system going where the object is located.
	 * 
	 * @param system
	 *            the name of the system
	 */
	public void setSystem(final String system);

	/**
	 * Get the port of the system going where the listener has connected.
	 * 
	 * @return the number of port on the system
	 */
	public int getPort();

	/**
	 * Set the port number on the system that listener has to connect.
	 * 
	 * @param port
	 *            the number of port on the system
	 */
	public void setPort(int port);
}
