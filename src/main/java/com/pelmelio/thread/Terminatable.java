package com.pelmelio.thread;

/**
 * Work that can be asked to stop while it runs.
 */
public interface Terminatable
{
    /**
     * Asks the work to stop; true when the request was taken.
     */
    public boolean setToTerminate();

    public boolean isTerminateSet();

    /**
     * Kept apart from isTerminateSet, since a requested stop and ended work are separate states.
     */
    public boolean isRunning();
}
