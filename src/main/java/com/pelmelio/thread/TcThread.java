/*
 * Runs one HTTP request for a TcRmiObject on a socket taken from the shared pool. The constructor
 * blocks until the pool returns a socket for the object's login data, then builds the connector
 * from the object's host, port and document. run() performs the request and writes the returned
 * data, or the error message, back onto the object. stopThread() closes the connector from another
 * thread.
 */
package com.pelmelio.thread;

import com.pelmelio.net.HttpConnector;
import com.pelmelio.net.TcSocket;
import com.pelmelio.net.TcSocketPool;
import com.pelmelio.rmi.TcRmiObject;

import java.io.IOException;

public class TcThread extends Thread {

    private HttpConnector httpConnector = null;
    private TcRmiObject tcRmi = null;
    private boolean running = true;
    
    public TcThread(TcRmiObject rmiObj) throws IOException
    {
        // create a socket and then an http request:
        TcSocket socket = null;
        // A null socket is retried every 50 ms with no upper bound; an interrupt only ends the
        // current sleep.
        while (socket == null)
        {
            try 
            {
                socket = TcSocketPool.getInstance().getSocket(rmiObj.getUserLoginData());
            } catch (IOException e) 
            {
                throw new IOException("Unable to create socket");
            }
            if (socket == null)
            {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) 
                {
                }
            }
        }
        this.httpConnector = new HttpConnector(rmiObj.getHost(), rmiObj.getPort(), socket, rmiObj.getRmiDoc());
        this.tcRmi = rmiObj;
    }
    
	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() 
    {
        if (this.httpConnector.request() == true)
        {
            this.tcRmi.setReturnData(this.httpConnector.getReturnData());
        } else
        {
            this.tcRmi.setErrorMessage(this.httpConnector.getErrorMessage());
            this.tcRmi.setRetrieved();
        }
	}

    public TcRmiObject getRmiObject()
    {
        return this.tcRmi;
    }
    public void stopThread()
    {
        this.running = false;
        try
        {
            this.httpConnector.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
