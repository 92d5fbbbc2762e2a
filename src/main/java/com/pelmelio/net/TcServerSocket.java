/*
 * Wraps a server socket created by the platform's SSL or plain socket factory, bound at
 * construction to the given address and port with a backlog of 50, and forwards ServerSocket
 * methods to it. When the inner socket is null, the guarded forwarding methods return fixed
 * defaults instead. A synchronized inUse flag and a last-used timestamp let callers claim the
 * socket exclusively with lockSocket and release it with unlockSocket.
 */
package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImplFactory;
import java.nio.channels.ServerSocketChannel;
import java.util.Calendar;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

public class TcServerSocket extends ServerSocket {
	public static void setSocketImplFactory(SocketImplFactory fac){
		// Ignored: the wrapped socket is created by the socket factories.
	}
	
	/**
	 * The SSL socket is limited to these suites; setEnabledCipherSuites throws
	 * IllegalArgumentException for a name the provider does not support.
	 */
	private static String[] ciphers = {
		"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"
	};
	
	private boolean inUse = false;
	/**
	 * Milliseconds since the epoch: the construction time at first, then updated by each
	 * successful lockSocket and by each unlockSocket.
	 */
	private long lastUsedDate = Calendar.getInstance().getTimeInMillis();
	/**
	 * Every constructor ends in the first one, which overwrites this default and the security
	 * flag.
	 */
	private int port = 8372;
	private boolean security = true;
	private ServerSocket socket = null;
	
	public TcServerSocket(InetAddress address, int port, boolean useSSL)throws IOException {
		this.port = port;
		security = useSSL;
		if (security){
			try {
				// The factory binds the socket here, so a port already in use fails with an
				// IOException that is logged and rethrown.
				socket = SSLServerSocketFactory.getDefault().createServerSocket(this.port, 50, address);
				((SSLServerSocket)socket).setEnabledCipherSuites(ciphers);
			} catch (NumberFormatException nfe){
				// A NumberFormatException is only logged, leaving socket null so the guarded
				// methods fall back to their defaults.
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(nfe);
			} catch (IOException ioe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(ioe);
				throw ioe;
			}
		} else {
			try {
				socket = ServerSocketFactory.getDefault().createServerSocket(this.port, 50, address);
			} catch (NumberFormatException nfe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(nfe);
			} catch (IOException ioe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(ioe);
				throw ioe;
			}
		}
	}
	public TcServerSocket(int port, boolean useSSL)throws IOException {
		this("0.0.0.0", port, useSSL);
	}
	public TcServerSocket(String host, int port, boolean useSSL)throws IOException {
		// An unknown host name makes getByName throw UnknownHostException, an IOException, before
		// any socket is made.
		this(InetAddress.getByName(host), port, useSSL);
	}
	
	public Socket accept() throws IOException {
		return socket.accept();
	}
	public void bind(SocketAddress endpoint) throws IOException {
		if (socket != null){
			socket.bind(endpoint);
		}
	}
	public void close() throws IOException {
		if (socket != null){
			socket.close();
		}
	}
	
	@Override
	public ServerSocketChannel getChannel() {
		if (socket != null){
			// Sockets made by these factories are not created through a channel, so this also
			// returns null.
			return socket.getChannel();
		}
		return null;
	}
	
	public synchronized long getDateLastUsed(){
		return lastUsedDate;
	}
	
	public InetAddress getInetAddress() {
		if (socket != null){
			return socket.getInetAddress();
		}
		return null;
	}
	
	public int getLocalPort() {
		if (socket != null){
			return socket.getLocalPort();
		}
		// -1 matches what ServerSocket reports for an unbound socket.
		return -1;
	}
	
	public SocketAddress getLocalSocketAddress() {
		if (socket != null){
			return socket.getLocalSocketAddress();
		}
		return null;
	}
	
	public int getReceiveBufferSize() throws SocketException {
		if (socket != null){
			return socket.getReceiveBufferSize();
		}
		return 0;
	}
	
	public boolean getReuseAddress() throws SocketException {
		if (socket != null){
			return socket.getReuseAddress();
		}
		return false;
	}
	
	public boolean isBound() {
		if (socket != null){
			return socket.isBound();
		}
		return false;
	}
	
	public boolean isClosed() {
		if (socket != null){
			return socket.isClosed();
		}
		// With no inner socket the wrapper reports itself closed.
		return true;
	}
	
	public synchronized boolean isInUse(){
		return inUse;
	}
	
	public boolean isSecure(){
		return security;
	}
	
	public synchronized boolean lockSocket(){
		// A call on a locked socket returns false without touching the timestamp; check and set
		// run under the instance lock, so only one of two racing callers gets true.
		if (inUse){
			return false;
		} else {
			lastUsedDate = Calendar.getInstance().getTimeInMillis();
			inUse = true;
			return true;
		}
	}
	
	public void setReceiveBufferSize(int size) throws SocketException {
		if (socket != null){
			socket.setReceiveBufferSize(size);
		}
	}
	
	public void setReuseAddress(boolean on) throws SocketException {
		if (socket != null){
			socket.setReuseAddress(on);
		}
	}
	
	public void setSoTimeout(int timeout) throws SocketException {
		if (socket != null){
			socket.setSoTimeout(timeout);
		}
	}
	
	public String toString() {
		if (socket != null){
			return socket.toString();
		}
		return "";
	}
	
	public synchronized void unlockSocket(){
		// Clears the flag and refreshes the timestamp even when the socket was not locked.
		lastUsedDate = Calendar.getInstance().getTimeInMillis();
		inUse = false;
	}
}
