package com.pelmelio.service;

/**
 * Service for getting error messages
 */
public interface IErrorMessageService extends IDefaultService
{
	/**
	 * Get the error message for the given key
	 * @param messageKey 
	 * @param constantOffset 
	 * 
	 */
	public String getErrorMessage(String messageKey , int constantOffset);
	
	/**
	 * Get the error message for the given key
	 * @param messageKey 
	 * @param constantOffset 
	 * 
	 */
	public String getErrorMessage(int messageKey , int constantOffset);
	
}
