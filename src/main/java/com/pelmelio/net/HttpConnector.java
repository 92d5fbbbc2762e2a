package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.text.MessageFormat;

public class HttpConnector implements Connector {

	private static final String ACCEPT = "Accept: text/xml,application/xml,text/html\r\n";
	/**
	 * Chunk size for reading the body; a larger response is read across several chunks.
	 */
	private static final int BUFFER_SIZE = 65536;
	private static final String COMMAND_BODY = "CommandBody=";

	private static final String CONNECTION = "Connection: Keep-Alive\r\n";

	private static final String CONTENT_LENGTH = "Content-Length: ";
	private static final String CONTENT_TYPE = "Content-Type: application/xml\r\n";
	private static final String HEADER_RETURN = "\r\n\r\n";
	private static final String HOST = "Host: {0}:{1}\r\n";
	private static final String KEEP_ALIVE = "Keep-Alive: 300\r\n";
	private static final String POST = "POST /tcCommand HTTP/1.1\r\n";
	private static final String RETURN_HTTP_CODE_OK = "HTTP/1.1 200 OK";

	private static final String SERVER_CONTENT_LENGTH ="Content-Length:";

	private static final String USER_AGENT = "User-Agent: PelmeLio Storage FrameWork Client version 4.4\r\n";

	/** Error buffer */
	private String errorBuffer = "";
	/** Host to connect to */
	private String host = "";
	/** Request body */
	private String httpBody = "";
	/** Server's HTTP content length */
	private int httpContentLength = -1;
	/** Server's HTTP Return code */
	private String httpReturnCode="";
	/** Port to use */
	private int port = 8372;
	/** Request buffer */
	private String request = "";
	/** Buffer for return data */
	private String returnBuffer = "";
	/** The Socket */
	private TcSocket socket = null;

	/**
	 * Constructor that builds up an empty HTTPParser
	 */
	public HttpConnector() {
		httpBody = "";
	}

	/**
	 * Constructor that builds up a default HTTPParser
	 * 
	 * @param host
	 *            Hostname for socket connection
	 * @param port
	 *            Port for socket connection
	 * @param socket
	 *            the socket connection to link to
	 * @param httpRequestBody
	 *            the HTTP request body (what you really want to send)
	 */
	public HttpConnector(final String host, final int port, final TcSocket socket,
			final String httpRequestBody) {

		this.host = host;
		this.port = port;
		this.socket = socket;
		httpBody = httpRequestBody;
		buildRequest();

	}

	/**
	 * Method that builds the HTTP header from the body
	 */
	private void buildRequest() {
		request = POST;
		// The port is formatted with Integer.toString so MessageFormat does not insert grouping
		// separators, e.g. "8,372".
		request += MessageFormat.format(HOST, new Object[] { host, Integer.toString(port) });
		request += USER_AGENT;
		request += ACCEPT;
		request += KEEP_ALIVE;
		request += CONNECTION;
		request += CONTENT_TYPE;
		request += CONTENT_LENGTH;
		// The length covers the "CommandBody=" prefix plus the body, e.g. a 10-character body
		// gives 22. It counts bytes encoded in the default charset, as the writer uses.
		request += Integer.toString((COMMAND_BODY + httpBody).getBytes().length);
		request += HEADER_RETURN;
		request += COMMAND_BODY + httpBody;

	} // buildRequest

	/**
	 * Method that checks if HTTP header has return code OK
	 * 
	 * @return boolean <br>
	 *         true - if returncode OK<br>
	 *         false - if returncode not OK
	 */
	private boolean checkResponse() {
		// httpReturnCode is set only when a header line starts with the 200 OK status, so any
		// other status leaves it empty and fails here.
		if ((httpReturnCode.equals("")) || (httpReturnCode.indexOf(RETURN_HTTP_CODE_OK) == -1)) {
			errorBuffer = httpReturnCode;
			return false;
		} else {
			return true;
		}
	} // checkResponse


	/**
	 * Closes this http parser
	 * 
	 * @exception IOException
	 *                if an I/O error occurs during the operation or this object is already closed
	 */
	public void close() throws IOException {
		if (socket != null) {
			socket.close();
		}
	}

	/**
	 * Returns the text of the last Error raised
	 * 
	 * @return Error buffer
	 */
	public String getErrorMessage() {
		return errorBuffer;
	}

	/**
	 * Returns the Request data to be sent to the server
	 * 
	 * @return Request data
	 */
	public String getRequestBody() {
		return request;
	}

	/**
	 * Returns the data returned after a call to request()
	 * 
	 * @return if successful, the data returned from the XML server
	 */
	public String getReturnData() {
		return returnBuffer;
	}

	/**
	 * Method that parses an HTTP Header, finds response code and returns length
	 * 
	 * @param httpHeader
	 *            Header to be parsed
	 */
	private void parseHttpHeader(final String httpHeader) {
		if(httpHeader.startsWith(SERVER_CONTENT_LENGTH)) {
			// The value is taken after the last space; a malformed value throws
			// NumberFormatException, which is not caught here.
			httpContentLength = Integer.parseInt(httpHeader.substring(httpHeader.lastIndexOf(" ")+1));
		} else if(httpHeader.startsWith(RETURN_HTTP_CODE_OK)) {
			httpReturnCode = httpHeader;
		}
	}


	/**
	 * Sends a basic HTTP request to a socket and parse the response
	 * 
	 * @return boolean <br>
	 *         true: http request is acknowledged<br>
	 *         false: an error occurred<br>
	 */
	public boolean request() {
		StringBuffer responseBuffer = new StringBuffer();
		BufferedReader in = null;
		BufferedWriter out = null;
		String str = null;
		httpContentLength = -1;
		httpReturnCode = "";

		if (socket == null) {
			errorBuffer = "Could not create socket";
			return false;
		} else {
			if (socket.isConnected() == false) {
				errorBuffer = "Socket could not connect to specified host/port";
				return false;
			} else {
				if (socket.isBound() == false) {
					errorBuffer = "Socket is not bound to the specified host/port";
					return false;
				} else {

					try {
						out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
						in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

						out.write(request);
						out.flush();

						str = "";
						// Header lines are read up to the first empty line, which ends the
						// headers.
						while ((str = in.readLine()) != null) {
							if (str.length() > 0) {
								parseHttpHeader(str);
							} else {
								break;
							}
						}

						// Without a Content-Length header no body is read, so returnBuffer stays
						// empty.
						if(httpContentLength!=-1) {
							str = "";
							int toRead = httpContentLength;
							char[] cbuf = new char[BUFFER_SIZE];
							int bufLen = 0;
							while (toRead > 0) {
								if ((bufLen = in.read(cbuf,0,BUFFER_SIZE)) == -1) {
									toRead = 0;
								} else {
									// readLine may already have buffered body characters; each
									// chunk is counted in bytes of the default charset, matching
									// the reader, so toRead follows Content-Length.
									toRead = toRead - new String(cbuf, 0, bufLen).getBytes().length;
									responseBuffer.append(cbuf,0,bufLen);
								}
							}
						}

						// The socket reference is dropped after a successful exchange, so calling
						// request() again without a new socket fails with "Could not create
						// socket".
						socket.unlockSocket();
						in = null;
						out = null;
						socket = null;

					} catch (SocketException e) {
						errorBuffer = "RMI call terminated by the user.";
						((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
								.logMessage(e);
						return false;
					}

					catch (IOException e) {
						((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
								.logMessage("Buffer contains: " + responseBuffer.toString(), 4);
						((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
								.logMessage(e);
						return false;
					}
				}
			}
		}
		returnBuffer = responseBuffer.toString();

		if (!checkResponse()) {
			return false;
		} else {
			return true;
		}
	} // request

	/**
	 * Calls the main request method to process the main request
	 * 
	 * @param httpRequestBody
	 *            the HTTP request body (what you really want to send)
	 * 
	 * @return boolean <br>
	 *         true - request was a success<br>
	 *         false - request was not a success
	 */
	public boolean request(String httpRequestBody) {
		// The request is rebuilt so that Content-Length matches the new body.
		this.httpBody = httpRequestBody;
		buildRequest();
		return request();
	}

	/**
	 * Calls the main request method to process the main request
	 * 
	 * @param host
	 *            Hostname for socket connection
	 * @param port
	 *            Port for socket connection
	 * @param socket
	 *            the socket connection to link to
	 * @param httpRequestBody
	 *            the HTTP request body (what you really want to send)
	 * 
	 * @return boolean <br>
	 *         true - request was a success<br>
	 *         false - request was not a success
	 */
	public boolean request(final String host, final int port, final TcSocket socket,
			final String httpRequestBody) {
		this.host = host;
		this.port = port;
		this.socket = socket;
		httpBody = httpRequestBody;
		buildRequest();
		return request();
	}

}
