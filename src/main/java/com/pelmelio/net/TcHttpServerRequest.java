/*
 * Reads an HTTP request from a stream lazily: the first call to any public getter runs parse(),
 * which splits the request line and header lines into a table and then reads Content-Length bytes
 * as the body. The parsed flag makes later calls reuse the stored results instead of reading the
 * stream again. Form-urlencoded bodies are URL-decoded as UTF-8, and getBody removes a leading
 * CommandBody= prefix.
 */
package com.pelmelio.net;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TcHttpServerRequest {
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String METHOD = "Method";
	public static final String HTTP_PROTOCOL = "Protocol";
	public static final String URI = "URI";
	private static final String URLENCODE_CONTENT_TYPE = "application/x-www-form-urlencoded";
	
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Holds header lines under their exact names, plus the Method, URI and Protocol entries taken
	 * from the request line; lookups are case-sensitive, so a lowercase content-length is not
	 * found under CONTENT_LENGTH.
	 */
	private Hashtable header = new Hashtable();
	private InputStream myis = null;
	private boolean parsed = false;
	
	public TcHttpServerRequest(InputStream is){
		myis = is;
	}
	
	private void addHeader(String key, String item){
		// Null keys or values are skipped, since Hashtable.put would throw NullPointerException on
		// them.
		if (null != key && null !=item){
			header.put(key, item);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		myis.close();
	}
 	
	public Date getDateHeader(String name) throws IllegalArgumentException{
		parse();
		// The value is read as milliseconds since the epoch; a missing header makes
		// parseLong(null) throw NumberFormatException.
		return new Date(Long.parseLong(this.getHeader(name)));
	}
	
	public String getHeader(String name){
		parse();
		return (String) header.get(name);
	}
	
	public Enumeration getHeaderNames(){
		parse();
		return header.keys();
	}
	
	public int getIntHeader(String name) throws NumberFormatException{
		parse();
		// -1 is returned when the header is absent; a present but non-numeric value throws
		// instead.
		int retCode = -1;
		String headerItem = this.getHeader(name);
		if (headerItem != null){
			headerItem = headerItem.trim();
			retCode = Integer.parseInt(headerItem);
		}
		return retCode;
	}

	private void parse(){
		if (parsed){
			return;
		}
		
		StringBuffer line = new StringBuffer();
		int i = 0;
		int counter = 0;
		int byteCount = 0;
		int recvCount = 0;
		try {
			i = myis.read();
			// Header ends after three consecutive CR/LF characters.
			while (i != -1 && counter < 3){
				// counter tracks consecutive CR or LF bytes: with CRLF line ends it reaches 2 at
				// each line end and 3 at the CR of the blank line that ends the headers.
				switch (i){
				case '\n':
					counter++;
					break;
				case '\r':
					counter++;
					break;
				default:
					counter = 0;
					break; 
				}
				switch (counter) {
				case 3:
					// This read consumes the LF of the blank line, so body reading starts at the
					// first body byte.
					i = myis.read();
					break;
				case 2:
					// The line now holds its CR and LF; the first complete line (byteCount 0) is
					// the request line, and every later one is a header.
					line.append((char)i);
					if (byteCount == 0){
						parseMethod(line.toString());
					} else {
						parseHeader(line.toString());
					}
					line = new StringBuffer();
					byteCount++;
					i = myis.read();
					break;
				case 1:
				case 0:
					line.append((char)i);
					i = myis.read();
					break;
				}
			}
			int contentLength = 0 ;
			try {
				// A missing header makes parseInt(null) throw NumberFormatException, which is
				// logged and leaves the length at 0.
				contentLength = Integer.parseInt((String) header.get(CONTENT_LENGTH));
			} catch (NumberFormatException nfe){
				logException(nfe);
			}
			if (contentLength < 0){
				contentLength = 0;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads in chunks of at most 4096 bytes: a length of 10000 is read as 4096, 4096 and
			// 1808, and a length of 0 skips the loop.
			byte[] buf = new byte[Math.min(contentLength, 4096)];
			int offset = 0;
			while(offset < contentLength){
				recvCount = myis.read(buf, 0, Math.min(buf.length, contentLength - offset));
				if (recvCount == -1){
					// Stream ended before the full body arrived.
					break;
				}
				body.write(buf, 0, recvCount);
				offset += recvCount;
			}
			// Set before parseBody because it calls getHeader, which calls parse; without this,
			// parse would run again and read further from the stream.
			parsed = true;
			parseBody(new String(body.toByteArray()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Also set after an IOException, so a failed read is not retried.
		parsed = true;
	}

	private void parseBody(String line) {
		String contentType = this.getHeader(CONTENT_TYPE);
		// endsWith means a content type with trailing parameters, such as a charset, is not
		// URL-decoded.
		if (contentType != null && contentType.endsWith(URLENCODE_CONTENT_TYPE)){
			try {
				buffer.append(URLDecoder.decode(line, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			buffer.append(line.trim());
		}
	}
	
	private void parseHeader(String line) {
		// trim drops the CR and LF: 'Content-Length: 12' splits into key Content-Length and value
		// 12, while a line without ': ', or with another ': ' in its value, gives other than two
		// parts and is dropped.
		String[] item = line.trim().split(": ");
		if (item.length == 2){
			addHeader(item[0], item[1]);
		}
	}
	
	private void parseMethod(String line) {
		// Needs exactly three space-separated parts, as in 'GET /x HTTP/1.1'; a URI containing a
		// space leaves all three entries unset.
		String[] item = line.trim().split(" ");
		if (item.length == 3){
			addHeader(METHOD, item[0]);
			addHeader(URI, item[1]);
			addHeader(HTTP_PROTOCOL, item[2]);
		}
	}
	
	public String getBody(){
		parse();
		String data = "";
		try {
			data = buffer.substring(0, "CommandBody=".length());
		} catch (StringIndexOutOfBoundsException e) {
			// Body shorter than the prefix.
			data = "";
		}
		if ("CommandBody=".equals(data)){
			// The prefix is deleted from the stored buffer itself, so 'CommandBody=abc' yields
			// 'abc' on this and later calls.
			buffer.delete(0, "CommandBody=".length());
		}
		return buffer.toString();
	}
	
	private void logException(Exception e){
		try {
			// Falls back to printing the stack trace when no LogService is registered or the
			// lookup throws.
			LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			if (null != logger){
				logger.logMessage(e);
			} else {
				e.printStackTrace();
			}
		} catch (Exception ex){
			e.printStackTrace();
		}
	}
}
