/*
 * Dispatches queued TcRmiObject jobs onto TcThread workers from a single background loop. add()
 * puts jobs on a private queue. run() wakes every 100 ms, drops finished workers from the worker
 * list, and starts at most one new worker per pass while the worker count is below the configured
 * maximum. shutdown() ends the loop, empties the queue and closes every listed worker, while
 * stop(parentId) does the same only for jobs and workers whose object carries that parent id.
 */
package com.pelmelio.thread;

import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;

import java.io.IOException;
import java.util.Vector;

public class TcThreadManager extends Thread {

    private Vector threads = null;
    private TcThreadQueue jobQueue = null;
    private static TcThreadManager instance = null;
    private boolean running = true;
    
    protected TcThreadManager()
    {
        this.threads = new Vector();
        this.jobQueue = new TcThreadQueue();
    }
    
    public synchronized void add(Object obj)
    {
        this.jobQueue.add(obj);
    }

    public static TcThreadManager getInstance()
    {
       if (TcThreadManager.instance == null)
       {
           TcThreadManager.instance = new TcThreadManager();
       }
       return TcThreadManager.instance;
    }
    
    /**
     * Read on every dispatch pass, so a changed preference applies on the next pass; a non-numeric
     * value makes parseInt throw NumberFormatException inside run().
     */
    private int getMaxThreadCount()
    {
        SpacedProperties props = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        int val = Integer.parseInt(props.getPreference("PreferencesDlg_Common_Module_Section",
                                    "PreferencesDlg_System_Section",
                                    "PreferencesDlg_Thread_Count"));

        return val;
    }
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
        // The flag is checked only once per pass, so after shutdown() the current pass may still
        // finish before the loop exits.
        while (this.running == true)
        {
            // first clean up some threads:
            for (int j=0; j < this.threads.size(); j++)
            {
                if (((Thread)this.threads.elementAt(j)).isAlive() == false)
                {
                    this.threads.removeElementAt(j);
                }
            }
            
            if (this.jobQueue.isEmpty() == false)
            {
                // Create threads, with a maximum of:
                if (this.threads.size() < getMaxThreadCount())
                {
                    // Every queued item must be a TcRmiObject, since this cast and the one in
                    // stop() fail otherwise.
                    TcRmiObject rmiObj = (TcRmiObject)this.jobQueue.pop();
                    TcThread aThread = null;
                    try
                    {
                        aThread = new TcThread(rmiObj);
                    } catch (IOException e)
                    {
                        // A job whose socket could not be obtained is not retried: it is marked
                        // retrieved with the error message and dropped.
                        rmiObj.setErrorMessage(e.getMessage());
                        rmiObj.setRetrieved();
                    }
                    if (null != aThread)
                    {
                        this.threads.add(aThread);
                        aThread.start();
                    }
                }
            }
            try
            {
                Thread.sleep(100);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
	}
    
    /**
     * Run this thread and dispatch requests
     */
    public void start()
    {
        super.start();
    }
    
    public void shutdown()
    {
        this.running = false;
        
        // Clear the queue;
        this.jobQueue.clear();
        
        // Now send a stop command to any threads that are running already:
        for (int i=0; i < this.threads.size(); i++)
        {
            TcThread thread = (TcThread) this.threads.elementAt(i);
            thread.stopThread();
        }
    }
    /**
     * Removes the queued jobs and stops the running threads that belong to
     * the given parent
     */
    public synchronized boolean stop(long parentId)
    {
        // look in the queue first:
        if (this.jobQueue.isEmpty() == false)
        {
            for (int i=0; i < this.jobQueue.size(); i++)
            {
                if (((TcRmiObject) this.jobQueue.peek(i)).getParentID() == parentId)
                {
                    this.jobQueue.removeItemAt(i);
                    // Stepping back keeps the item that shifted into slot i; for parent 7 and a
                    // queue of parents [7,7,3], both 7s go and the 3 stays.
                    i--;
                }
            }
        }

        // And the running threads as well:
        if (this.threads.isEmpty() == false)
        {
            for (int i=0; i < this.threads.size(); i++)
            {
                TcThread thread = (TcThread) this.threads.elementAt(i);
                if (thread.getRmiObject().getParentID() == parentId)
                {
                    thread.stopThread();
                }
            }
        }
        
        // The result is true whether or not anything matched.
        return true;
    }
}
