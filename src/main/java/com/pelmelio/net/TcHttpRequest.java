package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.TcXmlWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Writes an HTTP request with an XML formatted body to a specified output stream.
 *
 */
public class TcHttpRequest {
	
	// HTTP Fields
	
	private static final String POST = "POST /SpaceNetServer HTTP/1.1\r\n";
	private static final String USER_AGENT = "User-Agent: PelmeLio Storage FrameWork Client version 4.4\r\n";
	private static final String ACCEPT = "Accept: text/xml,application/xml,text/html\r\n";
	private static final String CONNECTION = "Connection: Keep-Alive\r\n";
	private static final String CONTENT_LENGTH = "Content-Length";
	private static final String CONTENT_TYPE = "Content-Type: application/xml\r\n";
	private static final String CONTENT_TYPE_NAME = "Content-Type";
	private static final String KEEP_ALIVE = "Keep-Alive: 300\r\n";	
	/**
	 * Ends one custom header line; HEADER_SEPARATOR ends the whole header block.
	 */
	private static final String HEADER_RETURN = "\r\n";
	private static final String HEADER_SEPARATOR = "\r\n\r\n";
	private static final String HEADER_VALUE_SEPARATOR = ": ";
	
	// Host is mandatory in payload for HTTP Protocol
	public final static String HOST = "Host";	
	
	// Buffer used for keeping the body of the message
	private StringBuffer buffer = new StringBuffer();
	// output stream used for writing message on the network
	private OutputStream myos = null;
	// xml writer which escapes the xml, before adding it to the body in the buffer
	private TcXmlWriter writer = null;
	// Hash table used for keeping payload (http header)
	private Hashtable header = null;
	
	private boolean closed = false;
	
	private boolean headerWritten = false;

	/**
	 * Construct the HTTP Request object with the output stream to write data to
	 * @param os the output stream
	 */
	public TcHttpRequest(OutputStream os) {
		myos = os;
		// What the writer writes joins the buffer, so Content-Length counts it.
		writer = new TcXmlWriter(new OutputStream() {
			public void write(int b) { buffer.append((char) b); }
			public void write(byte[] b, int off, int len) { buffer.append(new String(b, off, len)); }
		});
		header = new Hashtable();
	}
	
	/**
	 * add the Date based header to the request
	 * @param name
	 * @param date
	 */
	public void addHeader(String name, Date date) {
		addHeader(name,date.toString());
	}
	
	/**
	 * Add an Integer based header to the request
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, int value) {
		addHeader(name, Integer.toString(value));
	}
	
	/**
	 * add a String based header to the request
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
		// Hashtable keys are unique, so adding the same name again replaces the earlier value.
		header.put(name, value);
	}
	
	/**
	 * Close the stream and write the data in the buffer to the output stream;
	 */
	public synchronized void close() throws IOException {
		// The closed flag makes close idempotent, so finalize calling it after an explicit close
		// writes nothing twice.
		if(!closed) {
			writer.closeAllElements();
			if(!headerWritten) {
				writeHeader();
			}
			writeBody();

            try {
                // A SocketException on close is ignored, since the peer may already have dropped
                // the connection.
                myos.close();
            }
            catch (SocketException e) {
                // asume socket has died
            }
            closed = true;
		}
	}
	
	/**
	 * Write the contents of the buffer to the output stream
	 */
	private void writeBody() {
		try {
			myos.write(buffer.toString().getBytes());
			buffer.setLength(0);
		} catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
			.logMessage(e);
		}
	}
	
	/**
	 * return an xml writer where we can add the payload of the message to;
	 * the header, with the length of all of it, is written on flush() or close()
	 * @return the xml writer
	 */
	public TcXmlWriter getXmlWriter(){
		return writer;
	}

	/**
	 * call close if necessary.
	 */
	protected void finalize() {
		try {
			close();
		} catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
			.logMessage(e);
		}
	}

	/**
	 * Force writing the contents of the buffer to the stream
	 */
	public void flush() {
		try {
			writer.closeAllElements();
			if(!headerWritten) {
				writeHeader();
			}
			// Each flush writes the buffered contents and clears the buffer, so a later flush or
			// close sends only what was added since.
			writeBody();
			myos.flush();
        } catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
			.logMessage(e);
		}
	}
	
	/**
	 * Add a String based content type to the request     
	 * @param type
	 */
	public void setContentType(String type) {
		// This value replaces the default CONTENT_TYPE line when the header is written.
		addHeader(CONTENT_TYPE_NAME, type);
	}
	
	/**
	 * write the header to the stream - done before the body is written, on close()
	 * or flush().
	 */
	private void writeHeader() {
		StringBuffer head = new StringBuffer();
		
		// Add default HTTP Header payload
		head.append(POST);
		head.append(USER_AGENT);
		head.append(ACCEPT);
		head.append(CONNECTION);
		if(!header.containsKey(CONTENT_TYPE_NAME)) {
			head.append(CONTENT_TYPE);
		}
		head.append(KEEP_ALIVE);
		
		// now add the header payload
		for(Enumeration e = header.keys(); e.hasMoreElements(); ) {
			String name = (String)e.nextElement();
			
			head.append(name);
			head.append(HEADER_VALUE_SEPARATOR);
			head.append((String)header.get(name));
			head.append(HEADER_RETURN);
		}
		
		head.append(CONTENT_LENGTH);
		head.append(HEADER_VALUE_SEPARATOR);
		// The length counts the bytes from getBytes, as written by writeBody.
		head.append(buffer.toString().getBytes().length);
		head.append(HEADER_SEPARATOR);

		try {
			myos.write(head.toString().getBytes());
			// headerWritten is set only after a successful write; after an IOException a later
			// call tries to write the header again.
			headerWritten=true;
			
        } catch (IOException e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService"))
			.logMessage(e);
		}
	}
	
	/**
	 * write string data (not necessarily xml) to the stream
	 * this method is normally used to write the already formatted output of
	 * another application (JSP) to this stream.  (JSP renders the page into this stream)
	 * @param databuffer
	 */
	public void writeString(String databuffer) {
		buffer.append(databuffer);
	}
}
