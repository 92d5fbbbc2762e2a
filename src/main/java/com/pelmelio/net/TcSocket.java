/*
 * Wraps one plain or SSL client socket made by the JDK's default socket factories and forwards the
 * standard Socket calls to it. It also adds a lock flag and a last-used timestamp so that one
 * caller at a time can claim the socket. The constructors are package-private, so the socket is
 * built inside this package. When no wrapped socket exists, each forwarding method either does
 * nothing or returns a fixed fallback value.
 */
package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImplFactory;
import java.nio.channels.SocketChannel;
import java.util.Calendar;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Extends Socket only for its type, since every call is sent to the inner socket.
 */
public class TcSocket extends Socket {
	/**
	 * This static method hides Socket's method of the same name, so a call made through TcSocket
	 * never changes the JVM-wide factory.
	 */
	public static void setSocketImplFactory(SocketImplFactory fac){
		// Ignored: the wrapped socket is created by the socket factories.
	}
	
	/**
	 * Every SSL socket made here has its enabled suites replaced by this list. A suite that the
	 * provider does not support makes setEnabledCipherSuites throw IllegalArgumentException, which
	 * the constructors do not catch.
	 */
	private static String[] ciphers = {
		"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"
	};
	
	/**
	 * Read and written only inside synchronized methods, so checks and updates are atomic per
	 * instance.
	 */
	private boolean inUse = false;
	/**
	 * Milliseconds since the epoch, set at construction and refreshed by lockSocket and
	 * unlockSocket.
	 */
	private long lastUsedDate = Calendar.getInstance().getTimeInMillis();
	private boolean security = true;
	/**
	 * Stays null if the three-argument constructor could not create a socket, because that failure
	 * is only logged.
	 */
	private Socket socket = null;
	
	/**
	 * getHostName may do a reverse lookup, and the name is then resolved again when the socket
	 * connects.
	 */
	TcSocket(InetAddress address, int port, boolean useSSL)throws IOException {
		this(address.getHostName(), port, useSSL);
	}
	
	TcSocket(InetAddress address, int port, InetAddress localAddr, int localPort, boolean useSSL) throws IOException {
	    this(address.getHostName(), port, localAddr, localPort, useSSL);
	}
	
	/**
	 * Creates an unconnected socket, sets the suites, then connects with timeout 0, which waits
	 * with no limit. Creation errors are logged and not rethrown, so the socket stays null and no
	 * connect is tried. Errors from connect do reach the caller.
	 */
	TcSocket(String server, int port, boolean useSSL)throws IOException {
		security = useSSL;
		if (security){
			try {
				socket = SSLSocketFactory.getDefault().createSocket();
				((SSLSocket)socket).setEnabledCipherSuites(ciphers);
			} catch (NumberFormatException nfe){
				// The logger is fetched by service name at each failure, not cached.
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(nfe);
			} catch (IOException ioe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(ioe);
			}
		} else {
			try {
				socket = SocketFactory.getDefault().createSocket();
			} catch (NumberFormatException nfe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(nfe);
			} catch (IOException ioe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(ioe);
			}
		}
		if (null != socket){
			socket.connect(new InetSocketAddress(server, port), 0);
		}
	}
	
	/**
	 * The factory call creates, binds and connects in one step. The suites can still be set
	 * afterwards, because an SSLSocket starts its handshake only at first I/O or startHandshake.
	 * An IOException is logged and then rethrown, so, unlike the three-argument constructor, the
	 * caller sees the failure.
	 */
	TcSocket(String host, int port, InetAddress localAddr, int localPort, boolean useSSL) throws IOException {
		security = useSSL;
		if (security){
			try {
				socket = SSLSocketFactory.getDefault().createSocket(host, port, localAddr, localPort);
				((SSLSocket)socket).setEnabledCipherSuites(ciphers);
			} catch (NumberFormatException nfe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(nfe);
			} catch (IOException ioe){
				LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
				logger.logMessage(ioe);
				throw ioe;
			}
		} else {
			try {
				socket = SocketFactory.getDefault().createSocket(host, port, localAddr, localPort);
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
	
	/**
	 * This and the other void delegates below do nothing when no socket exists.
	 */
	public void bind(SocketAddress bindpoint) throws IOException {
		if (socket != null){
			socket.bind(bindpoint);
		}
	}
	
	public void close() throws IOException {
		if (socket != null){
			socket.close();
		}
	}
	
	public void connect(SocketAddress endpoint) throws IOException {
		if (socket != null){
			socket.connect(endpoint);
		}
	}
	
	public void connect(SocketAddress endpoint, int timeout) throws IOException {
		if (socket != null){
			socket.connect(endpoint, timeout);
		}
	}
	
	@Override
	public SocketChannel getChannel() {
		if (socket != null){
			return socket.getChannel();
		}
		return null;
	}
	
	/**
	 * Synchronized so it sees the latest value written by lockSocket or unlockSocket.
	 */
	public synchronized long getDateLastUsed(){
		return lastUsedDate;
	}
	
	public InetAddress getInetAddress() {
		if (socket != null){
			return socket.getInetAddress();
		}
		return null;
	}
	
	public InputStream getInputStream() throws IOException {
		if (socket != null){
			return socket.getInputStream();
		}
		return null;
	}
	
	public boolean getKeepAlive() throws SocketException {
	    if (socket != null){
			return socket.getKeepAlive();
		}
		return false;
	}
	
	public InetAddress getLocalAddress() {
		if (socket != null){
			return socket.getLocalAddress();
		}
		return null;
	}
	
	/**
	 * -1 matches what Socket reports for an unbound socket.
	 */
	public int getLocalPort() {
		if (socket != null){
			return socket.getLocalPort();
		}
		return -1;
	}
	
	public SocketAddress getLocalSocketAddress() {
		if (socket != null){
			return socket.getLocalSocketAddress();
		}
		return null;
	}
	
	public boolean getOOBInline() throws SocketException {
	    if (socket != null){
			return socket.getOOBInline();
		}
		return false;
	}
	
	public OutputStream getOutputStream() throws IOException {
		if (socket != null){
			return socket.getOutputStream();
		}
		return null;
	}
	
	/**
	 * 0 matches what Socket reports for an unconnected socket.
	 */
	public int getPort() {
		if (socket != null){
			return socket.getPort();
		}
		return 0;
	}
	
	public int getReceiveBufferSize() throws SocketException {
		if (socket != null){
			return socket.getReceiveBufferSize();
		}
		return 0;
	}
	
	public SocketAddress getRemoteSocketAddress() {
		if (socket != null){
			return socket.getRemoteSocketAddress();
		}
		return null;
	}
	
	public boolean getReuseAddress() throws SocketException {
		if (socket != null){
			return socket.getReuseAddress();
		}
		return false;
	}
	
	public int getSendBufferSize() throws SocketException {
		if (socket != null){
			return socket.getSendBufferSize();
		}
		return 0;
	}
	
	/**
	 * -1 is Socket's value for linger turned off.
	 */
	public int getSoLinger() throws SocketException {
		if (socket != null){
			return socket.getSoLinger();
		}
		return -1;
	}
	
	public int getSoTimeout() throws SocketException {
		if (socket != null){
			return socket.getSoTimeout();
		}
		return 0;
	}
	
	public boolean getTcpNoDelay() throws SocketException {
		if (socket != null){
			return socket.getTcpNoDelay();
		}
		return false;
	}
	
	public int getTrafficClass() throws SocketException {
		if (socket != null){
			return socket.getTrafficClass();
		}
		return 0;
	}
	
	
	public boolean isBound() {
		if (socket != null){
			return socket.isBound();
		}
		return false;
	}
	
	/**
	 * With no socket, this and both shutdown checks report true, so callers treat the instance as
	 * unusable.
	 */
	public boolean isClosed() {
		if (socket != null){
			return socket.isClosed();
		}
		return true;
	}
	
	public boolean isConnected() {
		if (socket != null){
			return socket.isConnected();
		}
		return false;
	}
	
	public boolean isInputShutdown() {
		if (socket != null){
			return socket.isInputShutdown();
		}
		return true;
	}
	
	public synchronized boolean isInUse(){
		return inUse;
	}
	
	public boolean isOutputShutdown() {
		if (socket != null){
			return socket.isOutputShutdown();
		}
		return true;
	}
	
	/**
	 * Reports the useSSL flag passed to the constructor, even if creating the SSL socket failed.
	 */
	public boolean isSecure(){
		return security;
	}
	
	/**
	 * Test-and-set under the monitor. If two threads call it on a free socket, one gets true and
	 * the other gets false until unlockSocket runs. The timestamp is updated only when the lock is
	 * taken.
	 */
	public synchronized boolean lockSocket(){
		if (inUse){
			return false;
		} else {
			lastUsedDate = Calendar.getInstance().getTimeInMillis();
			inUse = true;
			return true;
		}
	}
	
	public void sendUrgentData(int value) throws IOException {
	    if (socket != null){
			socket.sendUrgentData(value);
		}
	}
	
	public void setKeepAlive(boolean keepAlive) throws SocketException {
	    if (socket != null){
			socket.setKeepAlive(keepAlive);
		}
	}
	
	public void setOOBInline(boolean oobinline) throws SocketException {
	    if (socket != null){
			socket.setOOBInline(oobinline);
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
	
	public void setSendBufferSize(int size) throws SocketException {
		if (socket != null){
			socket.setSendBufferSize(size);
		}
	}
	
	public void setSoLinger(boolean on, int linger) throws SocketException {
		if (socket != null){
			socket.setSoLinger(on, linger);
		}
	}
	
	public void setSoTimeout(int timeout) throws SocketException {
		if (socket != null){
			socket.setSoTimeout(timeout);
		}
	}
	
	public void setTcpNoDelay(boolean on) throws SocketException {
		if (socket != null){
			socket.setTcpNoDelay(on);
		}
	}
	
	public void setTrafficClass(int value) throws SocketException {
		if (socket != null){
			socket.setTrafficClass(value);
		}
	}
	
	public void shutdownInput() throws IOException {
		if (socket != null){
			socket.shutdownInput();
		}
	}
	
	public void shutdownOutput() throws IOException {
		if (socket != null){
			socket.shutdownOutput();
		}
	}
	
	/**
	 * Returns an empty string, not null, when no socket exists.
	 */
	public String toString() {
		if (socket != null){
			return socket.toString();
		}
		return "";
	}
	
	/**
	 * Clears the flag whatever the caller, without checking that the caller holds the lock. It
	 * also stamps the time, so idle time counts from release.
	 */
	public synchronized void unlockSocket(){
		lastUsedDate = Calendar.getInstance().getTimeInMillis();
		inUse = false;
	}
}
