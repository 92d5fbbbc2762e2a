/*
 * Wraps a Quartz scheduler as a service. start obtains a scheduler from a StdSchedulerFactory that
 * is reused across restarts and starts it, and stop shuts it down. addJob and deleteJob forward to
 * that scheduler, so they need start to have run first.
 */
package com.pelmelio.service;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class SchedulerService extends Service implements IService {

    private StdSchedulerFactory schedFactory = null;
    /**
     * Static, so every instance shares the scheduler set by the most recent start.
     */
    private static Scheduler scheduler = null;

    /**
     * Hides the inherited status: status(), start and stop in this class read and write this
     * field.
     */
    private int status = 0;

    public void addJob(JobDetail triggerJob, Trigger trigger) throws SchedulerException {
        scheduler.scheduleJob(triggerJob, trigger);
    }

    public boolean deleteJob(String jobName, String group) throws SchedulerException {
        return scheduler.deleteJob(jobName, group);
    }

    public boolean restart() {
        boolean value = false;
        // start runs only if the shutdown succeeded.
        if (stop() && start()) {
            value = true;
        }
        return value;
    }

    public boolean start() {
        try {
            if (null == schedFactory) {
                schedFactory = new StdSchedulerFactory();
            }
            scheduler = schedFactory.getScheduler();
            scheduler.start();
            status = 1;
            return true;
        } catch (Exception e) {
            ((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE))
                    .logMessage(e);
            return false;
        }
    }

    public int status() {
        return status;
    }

    public boolean stop() {
        try {
            scheduler.shutdown();
            status = 0;
            return true;
        } catch (SchedulerException e) {
            ((LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE))
                    .logMessage(e);
            return false;
        }
    }
}
