/*
 * Reads an HTTP response from an input stream. The first line is checked for a 200 OK status, and
 * later lines become name/value headers. Parsing runs once, either in the two-argument constructor
 * or on the first getter call. Only in synchronous mode is the body read into the buffer;
 * otherwise it stays in the stream for getInputStream. A status other than OK makes getBody and
 * getInputStream return empty content.
 */
package com.pelmelio.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class TcHttpResponse   {

	public static final String AUTHORIZATION = "Authorization";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String REMOTE_HOST = "Host";
	public static final String URLENCODE_CONTENT_TYPE = "application/x-www-form-urlencoded";
	public static final String RETURN_HTTP_CODE_OK = "HTTP/1.1 200 OK";
	
	private static final int READ_BUFFER_SIZE = 8192;
	
	// Buffer used for keeping the body of the message
	private StringBuffer buffer = new StringBuffer();
	// Hash table used for keeping payload (http header)
	private Hashtable header = new Hashtable();
	// input stream used for reading the message from the network
	private InputStream myis = null;
	
	private boolean synchronous = false;
	
	private boolean parsed = false;
	
	// false once the status line is other than RETURN_HTTP_CODE_OK
	private boolean statusOk = true;

	/**
	 * Defers parsing until the first getter, so setSynchronous can still take effect before then.
	 */
	public TcHttpResponse (InputStream is) {
		
		myis = is;	

	}	
	

		
	/**
	 * Parses straight away, and with synchronous true the body is read as well.
	 */
	public TcHttpResponse (InputStream is, boolean synchronous) {
		myis = is;
		this.synchronous = synchronous;
		parse();
	}
	
	/**
	 * add a String based header to the response
	 * @param name
	 * @param value
	 */
	private void addHeader(String name, String value) {
		if(name!=null && value!=null)
			header.put(name, value);
	}

	private boolean checkResponse(String httpReturnCode)
	{
		if ((httpReturnCode.equals("")) || (httpReturnCode.indexOf(RETURN_HTTP_CODE_OK) == -1))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	protected void finalize() throws Throwable {
		myis.close();
	}

	public String getBody() {
		parse();
		return statusOk ? buffer.toString() : "";
	}
	
	public Date getDateHeader(String name) throws IllegalArgumentException {
		parse();
		// The header is read as milliseconds. A missing header passes null to parseLong, which
		// throws NumberFormatException, a subclass of IllegalArgumentException.
		return new Date(Long.parseLong(getHeader(name)));
	}

	public String getHeader(String name) {
		parse();
		return (String)header.get(name);
	}
	
	public Enumeration getHeaderNames() {
		parse();
		return header.keys();
	}
	
	public InputStream getInputStream() {
		parse();
		return statusOk ? myis : new ByteArrayInputStream(new byte[0]);
	}
	
	public int getIntHeader(String name) throws NumberFormatException {
		parse();
		String s;    
		s= getHeader(name);
		// An absent header gives -1, and a present value is trimmed before parsing.
		if (s!=null)
			return Integer.parseInt(s.trim());
		else
			return -1;
	}

	private void parse() {
		
		if(parsed)
			return;
		
		StringBuffer bfr = new StringBuffer();
		
		int val, crLfCount=0, i=0;
		
		try {
			val = myis.read ();

			// read header lines until an empty line (three consecutive CR/LF characters)
			while (val!=-1 && crLfCount<3 ) {
				switch(val) {
				case '\n': crLfCount++; break;
				case '\r': crLfCount++; break; 
				default: crLfCount=0;
				}
				
				// Trace for "HTTP/1.1 200 OK\r\n": ordinary characters keep the count at 0, '\r'
				// makes it 1, and '\n' makes it 2, so the line with its CRLF is handed on. The
				// blank line's '\r' then makes 3, and case 3 consumes its '\n', so the loop ends
				// with the body next in the stream.
				switch (crLfCount) {
				case 0: 
				case 1: bfr.append((char)val);
						val = myis.read ();
						break;
				case 2: bfr.append((char)val);
						
						// Only the first line is checked as the status line, and every later one
						// is parsed as a header.
						if(i++==0)
					      statusOk = checkResponse(bfr.toString());
						else
						  parseHeader(bfr.toString());
						
						bfr = new StringBuffer();
						val = myis.read ();
						break;
			
				case 3: val = myis.read ();
				}
			}	
			
		 if(synchronous){
			 // Set before parseBody because parseBody calls getHeader, which calls parse, so
			 // without this flag parsing would start again.
			 parsed = true;
		     parseBody();
		 }
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		parsed = true;
	}
	
	private void parseBody() {
		
		int val = 0;
		
		byte[] value = null;
		
		StringBuffer sb = new StringBuffer();
		
		String clen = (String)header.get(CONTENT_LENGTH);
		
		// read Content-Length bytes from the socket
		
		if (null != clen)
		{
			int remaining = Integer.parseInt(clen.trim());
			// The buffer holds at most 8192 bytes, so a Content-Length of 10000 reads 8192 and
			// then 1808. A negative length gives a zero-size buffer and skips the loop.
			value = new byte[Math.min(Math.max(remaining, 0), READ_BUFFER_SIZE)];
			
			try {
				while (remaining > 0) {
					int count = myis.read(value, 0, Math.min(remaining, value.length));
					if (count == -1) {
						break;
					}
					for (int j = 0; j < count; j++) {
						// Each byte becomes the char of the same value, 0 to 255, without charset
						// decoding.
						sb.append((char) (value[j] & 0xff));
					}
					remaining -= count;
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		// content length not set in header, read till we encounter an EOF from socket
		else
		{

			try {
				val= myis.read ();
				
				while(val!=-1 ) {
					sb.append((char)val);
				
					val = myis.read();
				} 
			} catch (IOException e) {

				e.printStackTrace();
			}	
		}
		
		String contentType = getHeader(CONTENT_TYPE);
		// Only a Content-Type ending in the form-encoding type makes the trimmed body URL-decoded
		// as UTF-8.
		if(contentType != null && contentType.endsWith(URLENCODE_CONTENT_TYPE)) {
			try {
				buffer.append(URLDecoder.decode(sb.toString().trim(),"UTF-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			buffer.append(sb.toString().trim());
		}
	} 
	
	private void parseHeader(String head) {
		String[] s;
		// "Content-Length: 42" splits into two parts and is stored. A value that itself contains
		// ": " splits into more parts and is not stored.
		s=head.trim().split(": ");
		if(s.length==2)
			addHeader(s[0],s[1]);
		
	}

	public boolean isSynchronous() {
		return synchronous;
	}

	public void setSynchronous(boolean synchronous) {
		// This only matters before the first parse, since parse returns at once afterwards.
		this.synchronous = synchronous;
	}

}
