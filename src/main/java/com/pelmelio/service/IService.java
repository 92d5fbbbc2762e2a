package com.pelmelio.service;

/**
 * A service that ServiceMgr starts and keeps by name. Status 1 means running,
 * 0 stopped and -1 failed.
 */
public interface IService
{
	/**
	 * Returns false when the service failed to start.
	 */
	public boolean start();

	public boolean stop();

	public boolean restart();

	public int status();
}
