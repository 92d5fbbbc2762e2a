package com.pelmelio.mgmt.jobs;

import com.pelmelio.service.LogService;
import com.pelmelio.service.SchedulerService;
import com.pelmelio.service.ServiceMgr;

import java.util.Calendar;
import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;

public abstract class JobMgrBase 
{
    /**
     * Column indexes into each row of the jobs array passed to scheduleJobs.
     */
    protected static final int JOBNAME=0;
    protected static final int JOBTRIGGERNAME=1;
    protected static final int JOBCLASS=2;
    protected static final int STARTTIME=3;
    /**
     * Every column is a String except JOBCLASS, which must be a Class.
     */
    protected static final int INTERVAL_MS=4;
    
    protected void scheduleJobs(Object [][] jobs) throws SchedulerException
    {
        // Only the last failure is remembered; earlier ones are only logged.
        Exception scheduleExceptionInstance=null; // here we store only the last exception for now

        long startTime; // number of milliseconds representing start time
        SchedulerService scheduler = (SchedulerService) ServiceMgr.getService("com.pelmelio.service.SchedulerService");
        // A missing scheduler is logged and no job is scheduled, and nothing is thrown.
        if (null==scheduler)
        {
            LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            log.logMessage("Could not find SchedulerService",1);
            return;
        }
        for (int i=0; i<jobs.length; i++)
        {
            try
            {
                // register job and trigger
                JobDetail job=new JobDetail((String)jobs[i][this.JOBNAME],"DEFAULT",(Class)jobs[i][this.JOBCLASS]);

                // A start time outside 0-23 means start now; a non-number throws and skips only
                // this row.
                int jobStartTime=Integer.parseInt((String)jobs[i][this.STARTTIME]);
                startTime=this.getStartTime(jobStartTime); // this returns a value in milliseconds

                // trigger description
                SimpleTrigger trigger=new SimpleTrigger((String)jobs[i][this.JOBTRIGGERNAME],"DEFAULT",new Date(startTime),null,SimpleTrigger.REPEAT_INDEFINITELY, Long.parseLong((String)jobs[i][this.INTERVAL_MS]));

                // now schedule job
                scheduler.addJob(job,trigger);
            }
            catch(Exception e)
            {
                // A bad row is logged and the loop goes on, so one bad job does not block the
                // rest.
                this.logException(e);
                scheduleExceptionInstance=e;
            }
        } // end for

        // only scheduler exceptions are rethrown, others are just logged
        if (null!=scheduleExceptionInstance && scheduleExceptionInstance instanceof SchedulerException)
        {
            // Thrown only if the last failure was a SchedulerException; an earlier scheduler error
            // followed by a parse error is not rethrown.
            throw (SchedulerException)scheduleExceptionInstance;
        } // end if
    } // end of method
        
    /**
     * For an hour of 9 at 10:30, gives 09:00:00 on the next day; at 08:30, 09:00:00 today.
     */
    private long getStartTime(int hourOfDay)
    {
        // start job at the given hour of day
        Calendar currentTime,dailyTime;
        
        if (hourOfDay<0 || hourOfDay>23)
        {
            // return current time as start time
            return Calendar.getInstance().getTimeInMillis();
        }
        
        currentTime=Calendar.getInstance();
        dailyTime=Calendar.getInstance();

        // set start time
        dailyTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dailyTime.set(Calendar.MINUTE, 0);
        // Milliseconds are not cleared, so the start time keeps the current millisecond offset.
        dailyTime.set(Calendar.SECOND, 0);
        // An equal time also counts as passed, so a job never starts at the exact current instant.
        if (currentTime.getTimeInMillis()>=dailyTime.getTimeInMillis())
            // then don't start job until tomorrow
            dailyTime.add(Calendar.DATE,1);
        return dailyTime.getTimeInMillis();
    } // end method
    
    /**
     * Static, yet the loop calls it through this.
     */
    protected static void logException(Exception e)
    {
        LogService log = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        // log the exception
        if (null!=log) 
        {
            log.logMessage(e);    
        }
        else
        {
            // log to default err
            e.printStackTrace();
        }
    } // end method
} // end of class
