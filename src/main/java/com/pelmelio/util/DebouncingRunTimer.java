package com.pelmelio.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Given a relaxation time and a target (of interface java.lang.Runnable), calls
 * the target's run() method on its leading or trailing edge depending on the
 * mode in effect. If the DebouncingRunTimer is in Trailing Edge mode (default),
 * the target is run at the <I>END</I> of the time interval starting with
 * however many events occur in that time interval. If the DebouncingRunTimer is
 * in Leading Edge mode, the target is run at the <I>BEGINNING</I> of the time
 * interval starting with however many events occur in that time interval. Events
 * are pushed by calls to the trigger() method.
 */
public class DebouncingRunTimer
{
    public static final int RUN_ON_LEADING_EDGE = 0;

    public static final int RUN_ON_TRAILING_EDGE = 1;

    /**
     * State variables.
     */
    protected static final int WAITING = 0;
    protected static final int COUNTING_DOWN = 1;

    protected int mode;
    protected int state;

    protected int relaxationTime;

    protected Runnable target;

    protected NonRepeatingSwingTimerReplacement timer;

    /**
     * Accessor: Mode.
     */
    public synchronized void setMode( int newMode )
    {
        this.mode = newMode;
    }

    /**
     * Accessor: Mode.
     */
    public int getMode()
    {
        return this.mode;
    }

    /**
     * Accessor: RelaxationTime.
     */
    public int getRelaxationTime()
    {
        return this.relaxationTime;
    }

    /**
     * Accessor: RelaxationTime.
     */
    public void setRelaxationTime( int newRelaxationTime )
    {
        this.relaxationTime = newRelaxationTime;
        // The timer ignores setDelay, so a new relaxation time only changes the value
        // getRelaxationTime reports.
        this.timer.setDelay( this.relaxationTime );
    }

    /**
     * Accessor: State.
     */
    public int getState()
    {
        return this.state;
    }

    public Runnable getTarget()
    {
        return this.target;
    }

    public void setTarget( Runnable aTarget )
    {
        this.target = aTarget;
    }

    /**
     * Constructor.
     */
    public DebouncingRunTimer( Runnable aTarget, int initialRelaxationTime )
    {
        this.target = aTarget;
        this.relaxationTime = initialRelaxationTime;
        this.mode = RUN_ON_TRAILING_EDGE;
        this.state = WAITING;
        // The timer only goes through start and stop, so its delay is fixed here; setDelay and
        // setInitialDelay on it have no effect.
        this.timer = new NonRepeatingSwingTimerReplacement( this.relaxationTime, new TimerListener());
        this.timer.setRepeats( false );
        this.timer.setInitialDelay( 0 );
    }

    /**
     * State transitions.
     */
    protected void transitionToCounting()
    {
        // The state is set before the leading-edge run, so a trigger() from inside the target
        // during that run is ignored rather than recursing.
        this.state = COUNTING_DOWN;
        this.timer.start();
        switch ( this.mode )
        {
            case RUN_ON_LEADING_EDGE:
                if ( target != null )
                {
                    this.target.run();
                }
                break;

            case RUN_ON_TRAILING_EDGE:
                break;

            default:
                logMessage( "DebouncingRunTimer illegal mode detected" );
        }
    }

    /**
     * Runs on the timer thread under the object's lock, so the state change and trailing run do
     * not interleave with a concurrent trigger() or destroy().
     */
    protected synchronized void transitionToWaiting()
    {
        if ( this.timer == null )
        {
            return;
        }
        this.state = WAITING;
        // The stop clears the finished thread's slot so the next trigger can start a fresh
        // countdown.
        this.timer.stop();
        switch ( this.mode )
        {
            case RUN_ON_LEADING_EDGE:
                break;

            case RUN_ON_TRAILING_EDGE:
                // destroy() nulls the target, so an expiry already in flight after destroy does
                // nothing.
                if ( target != null )
                {
                    target.run();
                }
                break;

            default:
                logMessage( "DebouncingRunTimer illegal mode detected" );
        }
    }

    /*
     * Registers an event; further events while counting down are ignored.
     */
    public synchronized void trigger()
    {
        switch ( this.state )
        {
            case WAITING:
                this.transitionToCounting();
                break;

            // Events during the countdown are dropped; they neither extend the interval nor run
            // the target again.
            case COUNTING_DOWN:
                break;

            default:
                logMessage( "DebouncingRunTimer illegal state detected." );
        }
    }

    public synchronized void destroy()
    {
        this.timer.stop();
        this.target = null;
        // After destroy, any further trigger or setRelaxationTime throws
        // NullPointerException because the timer is gone; an expiry does nothing.
        this.timer = null;
    }

    class TimerListener implements ActionListener
    {
        public void actionPerformed( ActionEvent e )
        {
            transitionToWaiting();
        }
    }

    private void logMessage( String msg )
    {
        System.err.println( msg );
    }

}
