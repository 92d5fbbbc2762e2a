package com.pelmelio.service;

/**
 * Logging by level: 1 severe, 2 warning, 3 info, 4 debug.
 */
public interface ILogService extends IService
{
	/**
	 * level uses the scale above; LogService drops messages above its configured level.
	 */
	public void logMessage(String message, int level);

	public void logMessage(Exception e);
}
