package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the open connections to each system (host, port and whether the
 * system's security setting asks for SSL) for reuse by later requests. A
 * socket is handed out locked; the request unlocks it when its reply is read.
 * The pool's thread closes the sockets left unused for longer than the
 * keep-alive time.
 */
public class TcSocketPool extends Thread {
	/**
	 * 300 seconds, the same figure the request sends in its Keep-Alive header.
	 */
	private static final long KEEP_ALIVE_MS = 300 * 1000;
	/**
	 * With checks every 5 s, an idle socket can stay open up to about 305 s.
	 */
	private static final long CHECK_INTERVAL_MS = 5 * 1000;

	private static TcSocketPool _instance = null;

	private Hashtable socketsBySystem = new Hashtable();
	private boolean running = true;

	private TcSocketPool() {
	}

	public static synchronized TcSocketPool getInstance() {
		if (_instance == null){
			_instance = new TcSocketPool();
		}
		return _instance;
	}

	/**
	 * Returns a free open socket to the system, or a new one, locked for the
	 * caller.
	 *
	 * @throws IOException when no connection to the system can be made
	 */
	public TcSocket getSocket(UserLoginDataNode uldn) throws IOException {
		boolean useSSL = uldn.getUserSelectedEncryptionSetting();
		// For example "srv:8372:true"; the same host and port with and without SSL get separate
		// lists.
		String key = uldn.getSystemName() + ":" + uldn.getPort() + ":" + useSSL;
		synchronized (this){
			Vector sockets = (Vector) socketsBySystem.get(key);
			if (sockets == null){
				sockets = new Vector();
				socketsBySystem.put(key, sockets);
			}
			// Walks backwards so removeElementAt does not shift elements not yet visited.
			for (int i = sockets.size() - 1; i >= 0; i--){
				TcSocket socket = (TcSocket) sockets.elementAt(i);
				if (socket.isClosed()){
					sockets.removeElementAt(i);
				} else if (socket.lockSocket()){
					if (isOpen(socket)){
						return socket;
					}
					// The socket is still locked here, so no other caller can take it before it is
					// closed.
					sockets.removeElementAt(i);
					close(socket);
				}
			}
		}
		// Connecting happens outside the pool lock so a slow connect does not block other callers.
		TcSocket socket = new TcSocket(uldn.getSystemName(), uldn.getPort(), useSSL);
		// Locked before it joins the list, so no other caller can take it.
		socket.lockSocket();
		synchronized (this){
			((Vector) socketsBySystem.get(key)).addElement(socket);
		}
		return socket;
	}

	/**
	 * False when the server has closed an idle connection (or sent data that no
	 * request asked for).
	 */
	private boolean isOpen(TcSocket socket) {
		try {
			int timeout = socket.getSoTimeout();
			// With a 1 ms timeout, a timeout means nothing is pending on a live connection; end of
			// stream or a stray byte both mark the socket as not reusable.
			socket.setSoTimeout(1);
			try {
				socket.getInputStream().read();
				return false;
			} catch (SocketTimeoutException e){
				return true;
			} finally {
				// Restores the caller's timeout whichever way the read ends.
				socket.setSoTimeout(timeout);
			}
		} catch (IOException e){
			return false;
		}
	}

	private void close(TcSocket socket) {
		try {
			socket.close();
		} catch (IOException e){
			LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			if (logger != null){
				logger.logMessage(e.getMessage(), 3);
			}
		}
	}

	/**
	 * Closes the sockets that have been free for longer than the keep-alive
	 * time, until shutdown.
	 */
	public void run() {
		while (running){
			try {
				Thread.sleep(CHECK_INTERVAL_MS);
			} catch (InterruptedException e){
			}
			long now = Calendar.getInstance().getTimeInMillis();
			synchronized (this){
				for (Enumeration e = socketsBySystem.elements(); e.hasMoreElements();){
					Vector sockets = (Vector) e.nextElement();
					for (int i = sockets.size() - 1; i >= 0; i--){
						TcSocket socket = (TcSocket) sockets.elementAt(i);
						if (socket.isClosed()){
							sockets.removeElementAt(i);
						} else if (!socket.isInUse() && now - socket.getDateLastUsed() > KEEP_ALIVE_MS){
							sockets.removeElementAt(i);
							close(socket);
						}
					}
				}
			}
		}
	}

	/**
	 * Stops the pool's thread and closes every socket.
	 */
	public synchronized void shutdown() {
		running = false;
		// Wakes the sleep so the thread ends without waiting out the 5 s interval.
		interrupt();
		for (Enumeration e = socketsBySystem.elements(); e.hasMoreElements();){
			Vector sockets = (Vector) e.nextElement();
			for (int i = 0; i < sockets.size(); i++){
				close((TcSocket) sockets.elementAt(i));
			}
		}
		socketsBySystem.clear();
		// The next getInstance builds a new pool.
		_instance = null;
	}
}
