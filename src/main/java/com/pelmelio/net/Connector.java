/*
 * Sends an HTTP request body over a socket, reporting success as a boolean, then exposes the
 * returned data.
 */
package com.pelmelio.net;

import java.io.IOException;

public interface Connector {

	public boolean request();
	
	public boolean request(String httpBody);
	
	public boolean request(String host, int port, TcSocket socket, String httpRequestBody);
	
	public String getReturnData();

	public void close() throws IOException;
}
