package com.pelmelio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class implements a replacement for Swing Timers that creates one
 * thread for every timer started rather than using the Swing-scoped Timer
 * facilities.
 * <p>
 * Use a starting initial delay of 'n' until the time callback triggers. The
 * start() method triggers the startup of the timing process. The stop() method
 * performs the inverse of the start() method. At any time, only one active
 * instance of the timer is in flight with the exception of some brief overlap
 * during restart(). Note that stop() is safe to call whether or not a timer is
 * active.
 */

public class NonRepeatingSwingTimerReplacement
{
    /**
     * Currently active timer thread.
     */
    private NonRepeatingTimerThread activeThread;

    /**
     * Configurable timer delay (msecs).
     */
    protected int delayInMillis;

    /**
     * Action listener callback target.
     */
    protected ActionListener callbackTarget;

    /**
     * Local event id.
     */
    protected int eventID;

    /**
     * Standard constructor requires an acceptable timer delay value and an
     * action listener target.
     */
    public NonRepeatingSwingTimerReplacement( int delayInMsecs, ActionListener target )
    {
        this.delayInMillis = delayInMsecs;
        this.callbackTarget = target;
        this.eventID = 0;
    }

    /**
     * Start a timer (that will expire if not stopped first).
     */
    synchronized public void start()
    {
        // A second start while a countdown runs is ignored; it does not restart the delay.
        if ( null == this.activeThread )
        {
            this.activeThread = new NonRepeatingTimerThread( this.delayInMillis );
            this.activeThread.start();
        }
    }

    /**
     * At any given time, only one timer thread is active. This routine
     * interrupts the current execution of any active timers and restarts a new
     * timer.
     */
    synchronized public void restart()
    {
        if ( null == this.activeThread )
        {
            start();
        }
        else
        {
            if ( !this.activeThread.isInterrupted())
            {
                // Interrupting wakes the thread from sleep into its catch, so its callback is
                // never issued.
                this.activeThread.interrupt();
            }
            // Clearing the field lets the start() below create a new thread; the old one may still
            // be finishing briefly.
            this.activeThread = null;
            start();
        }
    }

    /**
     * Stop an active timer, never started or previously expired.
     */
    synchronized public void stop()
    {
        if ( null != this.activeThread )
        {
            if ( !this.activeThread.isInterrupted())
            {
                this.activeThread.interrupt();
            }
            this.activeThread = null;
        }
    }

    /**
     * Issues an event to the action listener specified in the constructor and
     * clears the active thread. Exceptions from the listener are ignored.
     */
    protected void doCallbackAndReset()
    {
        // Cleared under the lock and before the callback, and only while this thread is still the
        // active timer, so a start() made by the listener or another thread is kept.
        synchronized ( this )
        {
            if ( this.activeThread == Thread.currentThread())
            {
                this.activeThread = null;
            }
        }
        try
        {
            // A new empty string is the action command; the id counts callbacks issued by this
            // timer.
            ActionEvent event = new ActionEvent( this, this.eventID++, new String());
            this.callbackTarget.actionPerformed( event );
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Ignored; the timer never repeats.
     */
    public void setRepeats( boolean proposedBoolean )
    {
    }

    /**
     * Ignored for now under this form.
     */
    public static void setLogTimers( boolean proposedBoolean )
    {
    }

    /**
     * Ignored for now under this form.
     */
    public void setDelay( int newDelay )
    {
    }

    /**
     * Ignored for now under this form.
     */
    public void setInitialDelay( int proposedDelay )
    {
    }

    /**
     * Thread that sleeps for the delay and then issues the callback unless it
     * is interrupted first.
     */
    class NonRepeatingTimerThread extends Thread
    {
        /**
         * Configurable timer delay (msecs).
         */
        private int threadDelayInMillis;

        /**
         * NonRepeatingTimerThread constructor.
         */
        public NonRepeatingTimerThread( int delayInMsecs )
        {
            super( "NonRepeatingTimerThread" );
            this.threadDelayInMillis = delayInMsecs;
        }

        /**
         * Sleep to timer expiration.
         */
        public void run()
        {
            try
            {
                // The delay is copied into the thread at creation, so later changes to
                // delayInMillis affect only timers started afterwards.
                sleep( this.threadDelayInMillis );
                doCallbackAndReset();
            }
            catch ( InterruptedException e )
            {
            }
        }
    }
}
