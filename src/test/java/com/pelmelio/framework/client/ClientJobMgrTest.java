/*
 * Starting the workbench must leave a licence refresh job scheduled daily at 2 o'clock on a Quartz
 * scheduler; the test then fires that job at once and waits for a global job listener to report
 * that it finished without a JobExecutionException.
 */
package com.pelmelio.framework.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SimpleTrigger;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.listeners.JobListenerSupport;

/**
 * At the start the client's job manager schedules the licence refresh daily at 2 o'clock through
 * the scheduler service's Quartz scheduler; run, the job refreshes the licence cache.
 */
public class ClientJobMgrTest
{
	@Test
	public void theLicenceRefreshIsScheduledAndRuns() throws Exception
	{
		Workbench.start();
		Scheduler scheduler = new StdSchedulerFactory().getScheduler();
		SimpleTrigger trigger = (SimpleTrigger) scheduler.getTrigger("LicenseRefreshJobTrigger", "DEFAULT");
		// 86400000 ms is 24 × 60 × 60 × 1000, one day.
		assertEquals(86400000L, trigger.getRepeatInterval());
		Calendar next = Calendar.getInstance();
		next.setTime(trigger.getNextFireTime());
		assertEquals(2, next.get(Calendar.HOUR_OF_DAY));

		final CountDownLatch ran = new CountDownLatch(1);
		// A one-element array lets the anonymous listener hand the job's exception back; it stays
		// null if the job succeeded.
		final JobExecutionException[] failure = new JobExecutionException[1];
		scheduler.addGlobalJobListener(new JobListenerSupport()
		{
			public String getName()
			{
				return "test";
			}

			public void jobWasExecuted(JobExecutionContext context, JobExecutionException e)
			{
				failure[0] = e;
				ran.countDown();
			}
		});
		// Fires the job now, outside its 2 o'clock schedule.
		scheduler.triggerJob("LicenseRefreshJob", "DEFAULT");
		// await returns false after ten seconds without a run, failing the test.
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		assertNull(failure[0]);
	}
}
