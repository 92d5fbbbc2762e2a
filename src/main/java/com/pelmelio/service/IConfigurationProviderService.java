package com.pelmelio.service;

/**
 * Hands out configuration values by name, such as "SSLState".
 */
public interface IConfigurationProviderService extends IService
{
	/**
	 * Every value is returned as a String, whatever it represents.
	 */
	public String getProperty(String name);
}
