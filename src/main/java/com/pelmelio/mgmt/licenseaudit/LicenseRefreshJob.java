/*
 * A Quartz job that asks the license service to refresh its cache and logs when the refresh starts
 * and finishes.
 */
package com.pelmelio.mgmt.licenseaudit;

import com.pelmelio.service.ILicenseService;
import com.pelmelio.service.ILogService;
import com.pelmelio.service.ServiceMgr;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Trigger cache refresh from license service
 *
 */
public class LicenseRefreshJob implements Job
{
	public  LicenseRefreshJob()
	{
	}
	
	public void execute(JobExecutionContext context) throws JobExecutionException
	{
		
		
		ILogService logger = null;
		
		try
		{
			// If this lookup fails, logger is still null and the catch block prints the stack
			// trace instead.
			ILicenseService licenseService = (ILicenseService) ServiceMgr.getService("com.pelmelio.service.RMIBackedLicenseService");
			
			// get the logger
			logger = (ILogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logger.logMessage("Executing LicenseRefreshJob", 4);
			
			licenseService.refreshCache();
			
			logger.logMessage("Completed LicenseJob", 4);
			
		}
		catch(Exception e)
		{
			if(null != logger)
			{
				logger.logMessage(e);
			}
			else
			{
				e.printStackTrace();
			}
			// Any failure is rethrown as JobExecutionException with refire-immediately set to
			// false, so Quartz does not rerun the job at once.
			throw new JobExecutionException("License Refresh Job Failed", e, false);
		}
	}
}
