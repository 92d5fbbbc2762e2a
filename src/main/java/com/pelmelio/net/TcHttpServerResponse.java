/*
 * Builds an HTTP response on an output stream: the status line and headers are written once,
 * either when getXmlWriter is first called or at close, while text passed to writeString stays in
 * memory until close. close writes any unwritten header, then the buffered text, then closes the
 * XML writer's open elements and flushes. The closed flag makes repeat calls, including the one
 * from finalize, do nothing.
 */
package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.TcXmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TcHttpServerResponse {
	private static final String USER_AGENT = "Server: PelmeLio Storage FrameWork Server version 2.1\r\n";
	private static final String CONNECTION = "Connection: close\r\n";
	private static final String CONTENT_LENGTH = "Content-Length";
	private static final String CONTENT_TYPE = "Content-Type: text/xml\r\n";
	private static final String DATE = "Date";

	private static final String HEADER_RETURN = "\r\n";
	private static final String HEADER_SEPARATOR = HEADER_RETURN
			+ HEADER_RETURN;
	private static final String HEADER_VALUE_SEPARATOR = ": ";

	private static final String RETURN_HTTP_CODE_OK_STR = "HTTP/1.1 200 OK";
	private static final String RETURN_HTTP_CODE_404_STR = "HTTP/1.1 404 Requested URL not found.";
	public static final int RETURN_HTTP_CODE_OK = 200;
	public static final int RETURN_HTTP_CODE_404 = 404;

	private StringBuffer buffer = new StringBuffer();
	private OutputStream myos = null;
	private TcXmlWriter writer = null;
	/**
	 * Headers added by callers reach the stream only if added before the header block is written.
	 */
	private Hashtable header = null;

	private boolean closed = false;
	private boolean returnLength = false;
	private boolean headerWritten = false;
	private int returnCode = 0;

	public TcHttpServerResponse(OutputStream os) {
		myos = os;
		writer = new TcXmlWriter(myos);
		header = new Hashtable();
	}

	public void addHeader(String key, Date date) {
		this.addHeader(key, date.toString());
	}

	public void addHeader(String key, int intVal) {
		this.addHeader(key, Integer.toString(intVal));
	}

	public void addHeader(String key, String data) {
		header.put(key, data);
	}

	public synchronized void close() throws IOException {
		if (!closed) {
			if (!headerWritten) {
				writeHeader();
			}
			writeBody();

			writer.closeAllElements();

			myos.flush();
			closed = true;
		}
	}

	private String getReturnCode() {
		String returnCodeStr = null;

		// Any code other than 200, including the default 0 when setReturnCode is never called,
		// yields the 404 status line.
		switch (returnCode) {
		case RETURN_HTTP_CODE_OK:
			returnCodeStr = RETURN_HTTP_CODE_OK_STR;
			break;
		case RETURN_HTTP_CODE_404:
		default:
			returnCodeStr = RETURN_HTTP_CODE_404_STR;
			break;
		}
		return returnCodeStr;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public void setReturnLength(boolean setLength) {
		this.returnLength = setLength;
	}

	private void writeBody() {
		try {
			// Uses the platform default charset, the same one writeHeader uses to compute
			// Content-Length.
			myos.write(buffer.toString().getBytes());
		} catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
					.logMessage(e);
		}
	}

	/**
	 * Forces the header out first, so headers, return code and Content-Length must be set before
	 * this call; the writer wraps the same stream.
	 */
	public TcXmlWriter getXmlWriter() {
		if (!headerWritten) {
			writeHeader();
		}
		return writer;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		try {
			this.close();
		} catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
					.logMessage(e);
		}
	}

	private void writeHeader() {
		StringBuffer buf = new StringBuffer();
		buf.append(getReturnCode());
		buf.append(HEADER_RETURN);
		buf.append(USER_AGENT);
		buf.append(CONNECTION);
		buf.append(CONTENT_TYPE);
		buf.append(DATE).append(HEADER_VALUE_SEPARATOR).append(
				new Date().toString()).append(HEADER_RETURN);

		String key = null;
		String item = null;

		Enumeration enu = header.keys();

		// Hashtable enumeration order is unspecified, so custom headers may appear in any order.
		while (enu.hasMoreElements()) {
			key = (String) enu.nextElement();
			item = (String) header.get(key);
			buf.append(key).append(HEADER_VALUE_SEPARATOR).append(item)
					.append(HEADER_RETURN);
		}
		if (returnLength) {
			// Counts only the bytes buffered when the header is written, so text added by
			// writeString after getXmlWriter is not included; the separator below supplies this
			// line's end.
			buf.append(CONTENT_LENGTH).append(HEADER_VALUE_SEPARATOR).append(
					buffer.toString().getBytes().length);
		}
		buf.append(HEADER_SEPARATOR);

		try {
			myos.write(buf.toString().getBytes());
			// Set only after a successful write, so after an IOException a later getXmlWriter or
			// close tries the header again.
			headerWritten = true;
		} catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
					.logMessage(e);
		}
	}

	public void writeString(String data) {
		buffer.append(data);
	}
}
