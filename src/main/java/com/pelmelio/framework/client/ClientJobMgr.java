package com.pelmelio.framework.client;

import com.pelmelio.mgmt.jobs.JobMgrBase;

import org.quartz.SchedulerException;

/**
 * Singleton holder for the client-side job schedule; the only instance is created through
 * getInstance().
 */
public final class ClientJobMgr
    extends JobMgrBase
{
	/**
	 * JobName, JobTrigger, JobClass, followed by the scheduling arguments
	 */
	private Object[][] jobData = {{"LicenseRefreshJob", "LicenseRefreshJobTrigger",
											 (licenseRefreshJobClass != null) ? licenseRefreshJobClass : 
											  (licenseRefreshJobClass = classForName("com.pelmelio.mgmt.licenseaudit.LicenseRefreshJob")) , "2", 
											  "86400000"
		                                    }
	                								   };

	  /**
	   * By the time this body runs, the jobData field initializer has already resolved the job
	   * class, so every row is complete before it is scheduled.
	   */
	  protected ClientJobMgr() throws SchedulerException
	    {
	        scheduleJobs(jobData);
	    }

	    /**
	     * Lazily creates the singleton instance
	     * @return ClientJobMgr, or null if it could not be created
	     */
	    public static ClientJobMgr getInstance()
	    {
	        // No locking is done, so two threads arriving together can each build an instance and
	        // schedule the jobs twice.
	        try
	        {
	            if (null == theInstance)
	            {
	                theInstance = new ClientJobMgr();
	            }
	        }
	        catch (Exception e)
	        {
	            // A failed construction is logged rather than thrown; theInstance stays null, so
	            // the next call tries again.
	            logException(e);
	        }

	        return theInstance;
	    }

	    /**
	     * Loads a class by name, reporting a missing class as NoClassDefFoundError
	     */
	    static Class classForName(String className)
	    {
	        try
	        {
	            return Class.forName(className);
	        }
	        catch (ClassNotFoundException e)
	        {
	            // Turns the checked exception into an Error, so a missing job class can be thrown
	            // from the jobData field initializer, with the original exception kept as the
	            // cause.
	            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	        }
	    }

	    private static ClientJobMgr theInstance;
	    /**
	     * Filled in on first use by the jobData initializer, then reused by later instances.
	     */
	    static Class licenseRefreshJobClass;

}
