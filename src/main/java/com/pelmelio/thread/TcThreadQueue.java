/*
 * Holds pending jobs in first-in, first-out order on a Vector: add() appends at the tail, pop()
 * removes from the head, and peek(i) with removeItemAt(i) let callers filter by index.
 */
package com.pelmelio.thread;

import java.util.Vector;

public class TcThreadQueue {

    private Vector queue = null;
    private static TcThreadQueue instance = null;
    
    protected TcThreadQueue()
    {
        this.queue = new Vector();
    }
    protected TcThreadQueue(int i)
    {
        this.queue = new Vector(i);
    }

    public TcThreadQueue getInstance()
    {
        if (instance == null)
        {
            instance = new TcThreadQueue();
        }
        return instance;
    }
    /**
     * Creates the shared instance on the first call only; once it exists, the capacity argument
     * here has no effect.
     */
    public TcThreadQueue getInstance(int i)
    {
        if (instance == null)
        {
            instance = new TcThreadQueue(i);
        }
        return instance;
    }
    
    public boolean add(Object obj)
    {
        // Null is refused and reported as false, so pop() returning null always means the queue
        // was empty.
        if (obj != null)
        {
            return this.queue.add(obj);
        }
        return false;
    }
    public void clear()
    {
        this.queue.clear();
    }
    public synchronized boolean isEmpty()
    {
        return this.queue.isEmpty();
    }
    public synchronized Object peek(int i)
    {
        return this.queue.elementAt(i);
    }

    public synchronized Object pop()
    {
        if (this.isEmpty() == false)
        {
            return this.queue.remove(0);
        } 
        else
        {
            return null;
        }
    }
    public synchronized void removeItemAt(int i)
    {
        this.queue.removeElementAt(i);
    }
    /**
     * Returns then number of elements in the current queue.
     * 
     * @return an integer representing the size of the queue
     */
    public synchronized int size()
    {
        return this.queue.size();
    }
}
