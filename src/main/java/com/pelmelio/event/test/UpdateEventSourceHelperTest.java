package com.pelmelio.event.test;

import com.pelmelio.event.StringMessageEvent;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventSourceHelper;

import junit.framework.TestCase;

/**
 * JUnit 3 test of UpdateEventSourceHelper covering argument checks, registration, filtering,
 * synchronous and asynchronous delivery, and concurrent add, remove and send. Every test body
 * catches Exception and only prints it, so an unexpected exception from the helper does not fail
 * the test, while a failed assertion still does.
 */
public class UpdateEventSourceHelperTest extends TestCase
{
	UpdateEventSourceHelper stringSourceHelper;
	UpdateEventSourceHelper asyncStringSourceHelper;
	UpdateEventListener stringListener;
	/**
	 * Number of events SendThread is expected to fire; the stress test's three count checks are
	 * all scaled from it, so changing it changes their thresholds too.
	 */
	public static int MULTITHREAD_EVENTS_TO_SEND = 10000;
	
	public UpdateEventSourceHelperTest()
	{
	}

	/**
	 * Runs before every test, so each test starts with fresh helpers that have no listeners, which
	 * the initial getListenerListLength checks of zero depend on.
	 */
	public void setUp()
	{
		stringSourceHelper = new UpdateEventSourceHelper(
			class$("com.pelmelio.event.StringMessageListener"),
			new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
		// The extra argument 1 is what distinguishes this helper from the synchronous one;
		// testOneAsynchronousCycle relies on it delivering off the calling thread.
		asyncStringSourceHelper = new UpdateEventSourceHelper(
			class$("com.pelmelio.event.StringMessageListener"),
			new Class[] {class$("com.pelmelio.event.StringMessageEvent")},
			1);
		stringListener = new StringMessageListenerTestImpl();
	}

	public void tearDown()
	{
	}

	/**
	 * UpdateEventSourceHelper constructor should throw an exception when it is
	 * called with illegal arguments
	 */
	public void testConstructorArguments()
	{
		// Each of the three constructor calls below must throw IllegalArgumentException; any other
		// exception type escapes the test and fails it.
		final int expectedErrorCount = 3;
		int errorCount = 0;

		// if passed null for all parameters, the constructor will fail
		try
		{
			new UpdateEventSourceHelper(null, null);
		}
		catch (IllegalArgumentException e)
		{
			errorCount++;
		}

		// a null list of event classes is not allowed
		try
		{
			new UpdateEventSourceHelper(class$("com.pelmelio.event.StringMessageListener"), null);
		}
		catch (IllegalArgumentException e)
		{
			errorCount++;
		}

		// a listener class passed as an event class is rejected
		try
		{
			new UpdateEventSourceHelper(
				class$("com.pelmelio.event.StringMessageListener"),
				new Class[] {class$("com.pelmelio.event.StringMessageListener")});
		}
		catch (IllegalArgumentException e)
		{
			errorCount++;
		}
		assertEquals(expectedErrorCount, errorCount);
	}

	/**
	 * These test registering listeners in various bad states, such as listeners
	 * that aren't of the 'kind' that the source fires to, 'bad' kinds of
	 * listeners, and bad event Classes. There should be 2 errors.
	 */
	public void testRegistrationArguments()
	{
		// A wrong exception type is only printed, so it leaves the count at 1 and the final
		// assertion reports the failure.
		final int expectedErrorCount = 2;
		int errorCount = 0;

		// registration with a non-UpdateEventListener
		try
		{
			stringSourceHelper.addUpdateListener(
				new RawListenerTestImpl(),
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
		}
		catch (UnknownListenerException ui)
		{
			errorCount++;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// registration with a bogus UpdateEventListener. This one wants an event
		// that the StringMessageListener can't handle.
		try
		{
			stringSourceHelper.addUpdateListener(
				stringListener,
				new Class[] {class$("com.pelmelio.event.test.UnwantedEvent")});
		}
		catch (UnknownEventException ue)
		{
			errorCount++;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		assertEquals(expectedErrorCount, errorCount);
	}

	/**
	 * sendEvent should throw an error if bad data is sent to it
	 */
	public void testSendEventArguments()
	{
		final int expectedErrorCount = 2;
		int errorCount = 0;

		// send a null event on the StringMessageSource. This is bad
		try
		{
			stringSourceHelper.sendEvent(null);
		}
		catch (IllegalArgumentException iae)
		{
			errorCount++;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// even though we send a non-null event, the sourcehelper should be
		// configured not to handle unwanted events.
		try
		{
			stringSourceHelper.sendEvent(new UnwantedEvent(this));
		}
		catch (UnknownEventException ue)
		{
			errorCount++;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		assertEquals(expectedErrorCount, errorCount);
	}

	/**
	 * Fire one event, synchronously, and check its receipt by a counting
	 * listener.
	 */
	public void testOneSynchronousCycle()
	{
		final StringMessageCountingTestImpl countingListener =
			new StringMessageCountingTestImpl();
		assertEquals(0, countingListener.getEventCount());
		try
		{
			assertEquals(0, stringSourceHelper.getListenerListLength());
			// Passing null for the event classes is expected to subscribe the listener to the
			// helper's events, since the later send must reach it.
			stringSourceHelper.addUpdateListener(countingListener, null);
			assertEquals(1, stringSourceHelper.getListenerListLength());
			stringSourceHelper.sendEvent(new StringMessageEvent(this, "Hello"));
			assertEquals(1, countingListener.getEventCount());
			stringSourceHelper.removeUpdateListener(countingListener);
			assertEquals(0, stringSourceHelper.getListenerListLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fire one event, asynchronously, and check its receipt by a counting
	 * listener.
	 */
	public void testOneAsynchronousCycle()
	{
		final StringMessageCountingTestImpl countingListener =
			new StringMessageCountingTestImpl();
		assertEquals(0, countingListener.getEventCount());
		try
		{
			assertEquals(0, asyncStringSourceHelper.getListenerListLength());
			asyncStringSourceHelper.addUpdateListener(
				countingListener,
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
			assertEquals(1, asyncStringSourceHelper.getListenerListLength());
			asyncStringSourceHelper.sendEvent(new StringMessageEvent(this, "Hello"));
			// The asynchronous helper returns before delivery, so the test waits one second before
			// counting; a slower delivery makes the assertion fail.
			Thread.sleep(1 * 1000);
			assertEquals(1, countingListener.getEventCount());
			asyncStringSourceHelper.removeUpdateListener(countingListener);
			assertEquals(0, asyncStringSourceHelper.getListenerListLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Can we have a listener that only listens for some events all of the time?
	 * This test checks that ability.
	 */
	public void testEventFiltering()
	{
		final StringMessageCountingTestImpl countingListener =
			new StringMessageCountingTestImpl();
		try
		{
			// This helper accepts both event types, while the listener subscribes only to
			// StringMessageEvent, so of the two sends below exactly one must be counted.
			UpdateEventSourceHelper bothEventsSourceHelper =
				new UpdateEventSourceHelper(
					class$("com.pelmelio.event.StringMessageListener"),
					new Class[] {class$("com.pelmelio.event.StringMessageEvent"), class$("com.pelmelio.event.test.UnwantedEvent")});
			bothEventsSourceHelper.addUpdateListener(
				countingListener,
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
			assertEquals(0, countingListener.getEventCount());
			bothEventsSourceHelper.sendEvent(new StringMessageEvent(this, "Hello"));
			bothEventsSourceHelper.sendEvent(new UnwantedEvent(this));
			assertEquals(1, countingListener.getEventCount());
			bothEventsSourceHelper.removeUpdateListener(countingListener);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Cause a listener to be registered twice with 'plain' Add/Remove calls,
	 * and verify behavior
	 */
	public void testListenerRegistersTwice()
	{
		final StringMessageCountingTestImpl countingListener =
			new StringMessageCountingTestImpl();
		assertEquals(0, countingListener.getEventCount());
		try
		{
			assertEquals(0, stringSourceHelper.getListenerListLength());
			stringSourceHelper.addUpdateListener(
				countingListener,
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
			// Registering the same listener a second time must not add an entry or double
			// delivery: length stays 1 and one send gives one count.
			stringSourceHelper.addUpdateListener(
				countingListener,
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});
			assertEquals(1, stringSourceHelper.getListenerListLength());
			stringSourceHelper.sendEvent(new StringMessageEvent(this, "Hello"));
			assertEquals(1, countingListener.getEventCount());
			// The first removal returns a non-null value and the second returns null, which tells
			// whether the listener was still registered.
			assertNotNull(stringSourceHelper.removeUpdateListener(countingListener));
			assertNull(stringSourceHelper.removeUpdateListener(countingListener));
			assertEquals(0, stringSourceHelper.getListenerListLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sometimes, listeners throw exceptions in their callbacks. These
	 * exceptions do not affect the normal operation of the UpdateEventSourceHelper
	 * and UpdateEventSource. UpdateEventSourceHelper will stop notifying any listener
	 * that throws an exception.
	 */
	public void testExceptionThrowingListener()
	{
		final StringMessageCountingTestImpl countingListener =
			new StringMessageCountingTestImpl();
		final ExceptionThrowingListenerTestImpl exListener =
			new ExceptionThrowingListenerTestImpl();
		assertEquals(0, countingListener.getEventCount());
		try
		{
			assertEquals(0, stringSourceHelper.getListenerListLength());
			// The throwing listener is added first, so the counting listener after it must still
			// receive the event despite the exception.
			stringSourceHelper.addUpdateListener(exListener, null);
			stringSourceHelper.addUpdateListener(countingListener, null);
			assertEquals(2, stringSourceHelper.getListenerListLength());
			stringSourceHelper.sendEvent(new StringMessageEvent(this, "Hello"));
			assertEquals(1, countingListener.getEventCount());
			// Dropping the throwing listener may happen after sendEvent returns, so the test waits
			// before checking that only one listener remains.
			Thread.sleep(1 * 1000);
			// the source helper should have dropped the exceptional listener
			assertEquals(1, stringSourceHelper.getListenerListLength());
			stringSourceHelper.sendEvent(new StringMessageEvent(this, "Hello2"));
			assertEquals(2, countingListener.getEventCount());
			stringSourceHelper.removeUpdateListener(countingListener);
			assertEquals(0, stringSourceHelper.getListenerListLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The base listener stays registered for the whole send, so it must see every event; the
	 * come-and-go listener is absent for part of it, so only more than a third is required, e.g.
	 * over 3333 of 10000.
	 */
	public void testMulithreadedStress()
	{
		try
		{
			final StringMessageCountingTestImpl baseListener =
				new StringMessageCountingTestImpl();
			final StringMessageCountingTestImpl comeAndGoListener =
				new StringMessageCountingTestImpl();
			assertEquals(0, stringSourceHelper.getListenerListLength());
			assertEquals(0, baseListener.getEventCount());
			assertEquals(0, comeAndGoListener.getEventCount());
			stringSourceHelper.addUpdateListener(
				baseListener,
				new Class[] {class$("com.pelmelio.event.StringMessageEvent")});

			// make two threads that will add/remove listeners on the
			// source helper: one repeatedly registers and removes a listener,
			// the other registers junk listeners.
			ComeAndGoThread comeAndGoThread =
				new ComeAndGoThread(stringSourceHelper, comeAndGoListener);
			RegisterJunkThread registerJunkThread =
				new RegisterJunkThread(stringSourceHelper);

			// now send a bunch of messages from a third thread.
			Thread sendThread = new SendThread(stringSourceHelper);

			comeAndGoThread.start();
			sendThread.start();
			registerJunkThread.start();
			// The sender is joined first; the other two threads are stopped by flag afterwards and
			// joined before the final count of listeners is checked.
			sendThread.join();

			comeAndGoThread.setShouldStop();
			registerJunkThread.setShouldStop();
			stringSourceHelper.removeUpdateListener(baseListener);

			// wait for the worker threads to finish
			comeAndGoThread.join();
			registerJunkThread.join();

			// the persistent listener should have caught all the messages
			assertEquals(
				MULTITHREAD_EVENTS_TO_SEND,
				baseListener.getEventCount());

			// the 'ComeAndGo' listener should have caught more than a third
			// of the messages.
			assertTrue(
				(comeAndGoListener.getEventCount() >
				(MULTITHREAD_EVENTS_TO_SEND / 3)));

			// the junk registrations should exceed a hundredth of the events sent,
			// but the bound can't be too big, b/c if the machine executing
			// this test is slow, we won't get a lot of RegisterJunk done.
			assertTrue(
				registerJunkThread.getJunkRegistrationCount()
					> MULTITHREAD_EVENTS_TO_SEND / 100);

			// there should be no listeners in the source helper anymore
			assertEquals(0, stringSourceHelper.getListenerListLength());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
	 * cause kept, so callers need no checked-exception handling.
	 */
	static Class class$(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException cnfe)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}

}
