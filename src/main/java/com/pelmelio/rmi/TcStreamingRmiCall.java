/*
 * Sends one XML RMI request over a pooled socket on its own daemon thread and parses the reply
 * with SAX, acting as its own content and error handler. The constructor indexes the table
 * factories of the TcRmiInfo by element name and by table name. startElement, characters and
 * endElement then route each element either to the factory registered for its name or, as a child
 * element, to the factory whose element is still open. run calls init, which waits for a socket
 * and adds credentials or a security token (possibly through a nested GetSecurityToken call),
 * writes the request and parses the reply. endDocument or any error path sets status 2 and sends a
 * TcRmiCallEvent to listeners; stop and finalize both go through cleanup.
 */
package com.pelmelio.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSource;
import com.pelmelio.event.UpdateEventSourceHelper;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.net.TcHttpRequest;
import com.pelmelio.net.TcHttpResponse;
import com.pelmelio.net.TcSocket;
import com.pelmelio.net.TcSocketPool;
import com.pelmelio.rmi.event.TcRmiCallEvent;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.rmi.factories.ITcChildElementFactory;
import com.pelmelio.rmi.factories.ITcSimpleFactory;
import com.pelmelio.rmi.factories.TcSecurityTokenFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.security.EnterUserNamePasswordDlg;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.thread.TcThreadManager;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TrafficIndicatorPanel;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
*	Handles the actual calls on the socket
*/
public class TcStreamingRmiCall implements UpdateEventSource, ITcRmiCall, ContentHandler, ErrorHandler, Runnable {

	/**
	 * Starts at 500 but the constructor replaces it with the block size of the TcRmiInfo; in this
	 * class it is only read back by getBlockSize.
	 */
	protected int blockSize = 500;
	/**
	 * Call state as read by isNew, isRunning and isDone: 0 new, 1 running, 2 done. It is written
	 * by execute, run, endDocument, stop, setDone, and by the constructor when no factories are
	 * given.
	 */
	protected int status = 0;
	/**
	 * Chosen in the constructor from the TcRmiInfo. In run it selects whether the whole body is
	 * read into a string before parsing; in characters it selects whether each text chunk
	 * overwrites rawResponse.
	 */
	private boolean synchronous = false;
	/**
	 * Maps each element name to its factory, and one factory may own several names. If two
	 * factories list the same name, Hashtable.put keeps the later one.
	 */
	protected Hashtable tableFactoriesByElementName = null;
	/**
	 * Holds only factories whose table name is non-null; the getRmiData lookups use it.
	 */
	protected Hashtable tableFactoriesByTableName = null;
	/**
	 * Latch for getAgentProcessingTime(long): once another call's time has been returned, later
	 * calls return 0.
	 */
	private boolean timeCounted = false;
	
	/**
	 * Delivers TcRmiCallEvent and TcRmiObjectEvent to TcRmiEventListener registrations; stop and
	 * cleanup both destroy it.
	 */
	protected UpdateEventSourceHelper eventSourceHelper = null;
	/**
	 * Stays -1 until setRmiId; stop only removes the call from RequestHandler when it has been
	 * assigned.
	 */
	protected long rmiId = -1;
	protected TcRmiInfo rmiInfo = null;
	/**
	 * Id of the nested GetSecurityToken call created by getSecurityToken, or -1 when there is
	 * none; cleanup removes that call from RequestHandler.
	 */
	protected long securityRmiId = -1;

	/**
	 * Set by checkReturnValue; errMessage keeps only the latest message, so an earlier error text
	 * is overwritten by a later one.
	 */
	protected boolean hasErrors = false;
	protected String errMessage = "";
	
	protected boolean rootFound = false;
	/**
	 * Becomes true once a Response element carrying a name attribute is seen, whether or not that
	 * response reports success.
	 */
	protected boolean responseFound = false;
	
	// metrics
	protected long agentProcessingTime = 0;
	/**
	 * Grows only through updateMetrics.
	 */
	protected long byteCount = 0;
	/**
	 * Latch for getByteCount(long), the same way timeCounted latches the processing time.
	 */
	private boolean bytesCounted = false;
	/**
	 * Set only by finalize; it makes cleanup skip the indicator, the frame protection and the
	 * shared credential.
	 */
	private boolean finalizing = false;
	/**
	 * Number of TcRmiObjectEvents that notify has forwarded.
	 */
	protected int count = 0;
	/**
	 * startDate is set at construction, so the logged duration includes the wait for a socket;
	 * endDate is set by updateMetrics.
	 */
	protected Date startDate = null;
	protected Date endDate = null;
	
	/**
	 * Taken from TcSocketPool in init; run wraps its streams in httpRequest and httpResponse.
	 */
	private TcSocket socket = null;
	private TcHttpRequest httpRequest = null;
	private TcHttpResponse httpResponse = null;
	/**
	 * Found in the client frame toolbar under the TRAFFIC_INDICATOR name; run starts it and
	 * cleanup stops it.
	 */
	private TrafficIndicatorPanel trafficIndicator;
	/**
	 * Resource strings are looked up once, when the class loads.
	 */
	private static final String TRAFFIC_INDICATOR =
		ResourceManager.getString("Traffic_Indicator");
	private static final String ERROR_TEXT =
		ResourceManager.getString("Error");
	private static final String FRAMEWORK_LOGIN =
		ResourceManager.getString("System_Login");
	private static final String INFO =
		ResourceManager.getString("Info");
	/**
	 * Null until set. In synchronous mode it holds the whole body; in asynchronous mode it holds
	 * only the last text chunk the parser delivered.
	 */
	private String rawResponse;
	
	/**
	 * Reset by startElement, appended to by characters and read by endElement. Because only a
	 * start tag resets it, for <a>x<b>y</b>z</a> endElement sees "y" at </b> and "yz" at </a>.
	 */
	private StringBuffer currentElementValue = new StringBuffer();
	/**
	 * Factory whose element is still open. Nested elements that have no factory of their own are
	 * passed to it as child elements if it is an ITcChildElementFactory.
	 */
	private TcStreamingTableFactory currentFactory;
	
	/**
	 * Name of the element that made currentFactory current; when an end tag with this name
	 * arrives, both fields are cleared.
	 */
	private String currentElementTag;
////////////////////Constructor////////////////////////////////////////////
	public TcStreamingRmiCall(TcRmiInfo rmiInfo) {
		this.startDate = new Date();
		this.rmiInfo = rmiInfo;
		// Copies the block size and sync mode of the TcRmiInfo so that setBlockSize and
		// setSynchronous can later override them per call.
		setBlockSize(this.rmiInfo.getBlockSize());
		setSynchronous(this.rmiInfo.isSynchronous());

		// create the UpdateEventSourceHelper
		eventSourceHelper =
			new UpdateEventSourceHelper(
				TcRmiEventListener.class,
				new Class[] {
					TcRmiCallEvent.class,
					TcRmiObjectEvent.class },
				1);
		
		// Both maps are created before the null check, so with no factories the getRmiData lookups
		// return null rather than failing.
		tableFactoriesByElementName = new Hashtable();
		tableFactoriesByTableName = new Hashtable();
	
		// Casts the toolbar component registered under the indicator name; run and cleanup both
		// rely on this lookup finding an indicator.
		trafficIndicator = (TrafficIndicatorPanel) 
			Context.getClientFrame().getToolBar().getComponent(TRAFFIC_INDICATOR);
		TcStreamingTableFactory[] tableFactories = this.rmiInfo.getTableFactories();
		// With no factories the call is marked done at once (status 2) and both maps stay empty.
		if (null == tableFactories){
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage("No table factories provided for RMI parsing", 1);
			status = 2;
			return;
		}
	
		for (int i = 0; i < tableFactories.length; i++)	{
			if (tableFactories[i].getTableName() != null)	{
				tableFactoriesByTableName.put(tableFactories[i].getTableName(), tableFactories[i]);
			}
			// Each entry of getAllElementName is keyed by its toString, so startElement can find
			// the factory from the qName alone.
			Iterator allElementsIterator = (tableFactories[i].getAllElementName()).iterator();
			while (allElementsIterator.hasNext()){
				tableFactoriesByElementName.put(allElementsIterator.next().toString(), tableFactories[i]);
			}
		}
		return;
	}

	/**
     * Adds an <code>UpdateEventListener</code>.
     * @param listener an object that implements <code>UpdateEventListener</code>
     * @param eventTypes the classes of update events which <code>listener</code> wants to receive
     * @throws IllegalArgumentException if an unrecognized update event type appears in <code>eventTypes</code>
     * @throws UnknownListenerException thrown if implementation has problems recognizing an update listener
     * @throws UnknownEventException thrown if implementation doesn't recognize an event type in <code>eventTypes</code>
     * @return an <code>UpdateEventRegistration</code> object which the client may eventually use to remove the registration
     */
     public UpdateEventRegistration addUpdateListener(UpdateEventListener listener, Class[] eventTypes) throws IllegalArgumentException, UnknownListenerException, UnknownEventException {
     	return this.eventSourceHelper.addUpdateListener(listener, eventTypes);
     }
     
     /**
	 * Implementation required by ContentHandler interface
	 */
	 public void characters(char[] ch, int start, int length) throws SAXException {
	 	// In asynchronous mode the raw response is set to the chunk between start and start+length.
	 	String segment = new String(ch, start, length);
		// In asynchronous mode every chunk overwrites rawResponse, so only the last chunk
		// survives. Synchronous mode sets rawResponse once, in run, before parsing.
		if (!isSynchronous()) {
			setRawResponse(segment);
		}
				
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("Characters received :  Start: " + start + " Length: " + length + segment, 3);
	 	// SAX may split one text node across several calls; appending joins the pieces until
	 	// endElement reads them.
	 	currentElementValue.append(segment);
	 	
	}

	public void checkStatus() {
	}
	
	/**
	 * commonly used routine to check return values of the rmi and if an error is warranted,
	 * set the appropriate status
	 * @param key
	 * @param attribs
	 * @return isValidReturnStatus
	 */
	private boolean checkReturnValue(String key, Attributes attribs){
		// Example: <PelmeLioRMI version="1.2" schema="2.1"> passes with no error, while version
		// "1.1" gives "Wrong PelmeLioRMI version" and false. A missing schema, or a Response
		// without success, records an error but still returns true. Any other element name changes
		// nothing and returns true.
		boolean isValidReturnStatus = true;
		String callName = "";
		// A null or empty element name is treated as an error: "Invalid Element Name" is recorded
		// and false is returned.
		if (key != null && key.length() != 0) {
	 		if (key.compareTo ("PelmeLioRMI") == 0) {
	 			String version = attribs.getValue("version");
	 			String schema = attribs.getValue("schema");
	 			// The version is checked before the schema, so when both are wrong only the
	 			// version message is recorded.
	 			if (version == null || version.equals("")) {
					errMessage = "PelmeLioRMI version not specified";
					hasErrors = true;
					isValidReturnStatus = false;
				} else if (!version.equals("1.2")) {
					errMessage = "Wrong PelmeLioRMI version";
					hasErrors = true;
					isValidReturnStatus = false;
				} else if (schema == null || schema.equals("")) {
					errMessage = "PelmeLioRMI schema not specified";
					hasErrors = true;
					isValidReturnStatus = true;
				} else if (!schema.equals("2.1")) {
					errMessage = "Wrong PelmeLioRMI schema";
					hasErrors = true;
					isValidReturnStatus = false;
				}
				rootFound = false;
			} else if (key.compareTo("Response") == 0) {
				callName = attribs.getValue("name");
				if (callName == null || callName.equals("")) {
					errMessage = "Response's name attribute missing";
					hasErrors = true;
					isValidReturnStatus = false;
				} else {
					String responseName = attribs.getValue("response");
					String reason = attribs.getValue("reason");
					// A missing response attribute still records an error, but the method returns
					// true.
					if (responseName == null || responseName.equals("")) {
						errMessage = "Poorly formed RMI. No response string.";
						hasErrors = true;
						isValidReturnStatus = true;
					} else if (!responseName.equals("success")) {
						errMessage = "RMI call \"" + callName + "\" returned response: " + responseName
								+ ". Reason: " + reason;
						hasErrors = true;
						isValidReturnStatus = true;
					}
					responseFound = true;
				}
			}
		} else{
			errMessage = "Invalid Element Name";
			hasErrors = true;
			isValidReturnStatus = false;
		}
	  	return isValidReturnStatus;
	}
	
	/**
	 * Releases what a call holds: the traffic indicator, the client frame protection, the cached
	 * login credential and any nested token call. It runs from stop and again from finalize;
	 * finalize leaves the shared indicator, frame and credential alone, as another call may hold
	 * them by then.
	 */
	public void cleanup() {
		// Logs at level 3 before releasing anything, so the RMI id can be matched with later log
		// lines.
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("Removing RMI ID: " + getRmiId(), 3);
		if (!finalizing) {
			trafficIndicator.stop();
			Context.getClientFrameInterface().protect(false);
			// The shared login node is looked up by system name and port, and the credential
			// cached for the duration of the RMI is erased there.
			UserLoginDataNode userData = (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(rmiInfo.getUserData().getSystemName(), rmiInfo.getUserData().getPort());
			userData.eraseRMIDurationCachedUserCredential();
		}
		
		// if there is a securityRmiId list entry, remove it from the list
		if (securityRmiId != -1){
			// Only a nested token call needs removing here; the call's own rmiId is removed by
			// stop.
			RequestHandler.getInstance().remove(securityRmiId);
		}
		//notify the event source helper that its entourage of listeners, etc can be removed
		eventSourceHelper.destroy();
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void endDocument() throws SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("EndDocument message received" + getRmiId(), 3);
		// printMetricsSummary runs updateMetrics first, so endDate is set before the duration is
		// computed.
		printMetricsSummary();
		// Status is set to 2 before the event is sent, so listeners already see isDone true.
		status = 2;
		try {
			this.eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (UnknownEventException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Implementation required by ContentHandler interface
	 */
	public void endElement(String uri, java.lang.String localName,
			java.lang.String qName) throws org.xml.sax.SAXException {
				
		try {
			// When the tag that opened currentFactory closes, a child-element factory is told its
			// record is complete and the current pair is cleared. Any other end tag is passed on
			// as a child end.
			if (qName.equals(currentElementTag)){
				if (currentFactory != null && currentFactory instanceof ITcChildElementFactory){
					((ITcChildElementFactory)currentFactory).recordProcessComplete();
				}
				currentElementTag = null;
				currentFactory = null;
			}
			else if (currentFactory != null && currentFactory instanceof ITcChildElementFactory){
				((ITcChildElementFactory)currentFactory).endChildElement(qName);
			}
		} catch (Exception e) {
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage(e);
		}
		//add this data if allowed
		if (currentElementValue != null && currentElementValue.length() != 0){
			TcStreamingTableFactory factory = (TcStreamingTableFactory)tableFactoriesByElementName.get(qName);
			if (null != factory){
				try {
					if (factory instanceof ITcSimpleFactory){
						((ITcSimpleFactory)factory).parse(qName, currentElementValue.toString());
					}
				} catch (Exception e){
					LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
					log.logMessage(e);
				}
			}	
		}
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void endPrefixMapping(String prefix) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("EndPrefixMapping message received: " + prefix, 3);
	}
	
	/**
	 * Implementation required by ErrorHandler interface
	 */
	public void error(SAXParseException exception) throws org.xml.sax.SAXException {
		// Logs the exception without rethrowing it, so parsing goes on after a recoverable error.
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage(exception);
	}
	
	/**
	 * Starts the call on a daemon thread named after the call, so it cannot keep the JVM alive.
	 * The threadManager argument is not used. status becomes 1 before start, so a status the
	 * worker sets later is kept.
	 */
	public void execute(TcThreadManager threadManager) {
		Thread worker = new Thread(this);
		worker.setName(rmiInfo.getCall());
		worker.setDaemon(true);
		status = 1;
		worker.start();
	}
		
	/**
	 * Implementation required by ErrorHandler interface
	 */
	public void fatalError(SAXParseException exception) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		// Logs only the message, at level 3, and does not rethrow.
		log.logMessage(exception.getMessage(), 3);
	}
	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		// The flag must be set before cleanup so that cleanup leaves the shared indicator, frame
		// and credential alone.
		finalizing = true;
		cleanup();
	}
	
	public long getAgentProcessingTime() {
		return this.agentProcessingTime;
	}
	
	/**
	 * Looks up another call through RequestHandler. The first successful lookup returns that
	 * call's time and sets the latch; after that it returns 0. A failed lookup returns 0 and
	 * leaves the latch open for another try.
	 */
	public long getAgentProcessingTime(long callId) {
		long processingTime = 0;
		if (!timeCounted)	{
			ITcRmiCall rmiCall = RequestHandler.getInstance().getCall(callId);
			if (rmiCall != null)	{
				processingTime = processingTime + rmiCall.getAgentProcessingTime();
				timeCounted = true;
			}
		}
		return processingTime;
	}

	public int getBlockSize() {
		return this.blockSize;
	}
	
	public long getByteCount() {
		return this.byteCount;
	}

	/**
	 * Works the same way as getAgentProcessingTime(long), but for the other call's byte count and
	 * with its own latch.
	 */
	public long getByteCount(long callId) {
		long byteCount = 0;
		if (!bytesCounted)	{
			ITcRmiCall rmiCall = RequestHandler.getInstance().getCall(callId);
			if (rmiCall != null)	{
				byteCount = byteCount + rmiCall.getByteCount();
				bytesCounted = true;
			}
		}
		return byteCount;
	}

	public int getCount() {
		return 0;
	}
	
	/**
	 * @return Returns the errMessage.
	 */
	public String getErrorMessage() {
		return errMessage;
	}
	
	/**
	 * Returns the data of a factory flagged as default, in Hashtable enumeration order, so if
	 * several are default, which one is returned is not fixed. Returns null when none is default.
	 */
	public Object getRmiData()	{
		Enumeration i = tableFactoriesByTableName.keys();
		while (i.hasMoreElements())	{
			String tableName = (String)i.nextElement();
			if (((TcStreamingTableFactory)tableFactoriesByTableName.get(tableName)).isDefault())	{
				return ((TcStreamingTableFactory)tableFactoriesByTableName.get(tableName)).getData();
			}
		}
		return null;
	}
	
	/**
	 * Looks the factory up by element name instead of by table name.
	 */
	public Object getRmiDataByElementKey(String key)	{
		TcStreamingTableFactory factory = (TcStreamingTableFactory)tableFactoriesByElementName.get(key);
		if (null != factory){
			return factory.getData();
		}
		return null;
	}
	
	public Object getRmiData(String key)	{
		TcStreamingTableFactory factory = (TcStreamingTableFactory)tableFactoriesByTableName.get(key);
		if (null != factory){
			return factory.getData();
		}
		return null;
	}

	/**
	 * Uses testCriteria as a table name and does not read testStatus, so it returns the same as
	 * getRmiData(String).
	 */
	public Object getRmiData(String testCriteria, int testStatus)	{
		TcStreamingTableFactory factory = (TcStreamingTableFactory)tableFactoriesByTableName.get(testCriteria);
		if (null != factory){
			return factory.getData();
		}
		return null;
	}

	public long getRmiId() {
		return this.rmiId;
	}

	/**
	 * send in for a security token if necessary
	 */
	public void getSecurityToken(){
		// Does nothing unless the user data needs credentials.
		if (rmiInfo.getUserData().needsUsesCredentials()){
			// Works on a clone, so the encryption, token and credential settings made for the
			// nested call leave this call's user node unchanged.
			UserLoginDataNode newNode = (UserLoginDataNode)rmiInfo.getUserData().clone();
			newNode.setEncryptedCommunication(true);
			newNode.putSecurityToken(-1);
			newNode.setUsesCredentials(false);
			
			try {
				// Because the nested call is named GetSecurityToken, its init takes the user name
				// and password branch rather than trying to fetch a token again.
				TcRmiInfo tokenRmiInfo = new TcRmiInfo("GetSecurityToken", newNode);
				tokenRmiInfo.addMethodAttribute("nameSpace", "accounts");
				tokenRmiInfo.addRequestAttribute("userName", newNode.getUserName());
				tokenRmiInfo.addRequestAttribute(
						"userPassword", newNode.getDecryptedPassword(Context.getPassPhrase()));
				tokenRmiInfo.setTableFactories(new TcStreamingTableFactory[] {
						new TcSecurityTokenFactory("SecurityToken", "Security")
				});
				tokenRmiInfo.setSynchronous(true);
				tokenRmiInfo.setStreaming(true);
				tokenRmiInfo.setDisableSystemNodeTree(false);
				// The returned id is kept so the token can be read below and cleanup can remove
				// the nested call later.
				securityRmiId = RequestHandler.getInstance().create(tokenRmiInfo);
			} catch (ClassNotFoundException e3) {
				System.out.println("GetSecurityToken failed: " + e3.getMessage());
				return;
			} catch (IllegalArgumentException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (UnknownListenerException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (UnknownEventException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (IllegalStateException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (IllegalBlockSizeException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (BadPaddingException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			} catch (IOException e) {
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
			}
			Integer securityToken;
			// If no token comes back, the token on the user data is left as it was, and init then
			// reports that the host is not responding. A token that is found is stored on the user
			// data and sent as the securityToken request attribute.
			if ((securityToken = (Integer)RequestHandler.getInstance().getRmiData(securityRmiId, "SecurityToken")) != null){
				rmiInfo.getUserData().putSecurityToken(securityToken);
				rmiInfo.addRequestAttribute("securityToken", Integer.toString(rmiInfo.getUserData().getSecurityToken()));
			}
		}
	}

	public int getStatus() {
		return this.status;
	}

	public int getTotal() {
		return 0;
	}
	
	/**
	 * @return Returns the hasErrors.
	 */
	public boolean hasErrors() {
		return hasErrors;
	}
	
	/**
	 * Implementation required by ContentHandler interface
	 */
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	 	LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("IgnorableWhitespace: " + new String(ch) + " Start: " + start + " Length: " + length, 3);
	}
	
	/**
	 * obtains a socket and prepares the credentials of the call
	 */
	protected void init() throws Exception{
		//wait for a free socket
		while (socket == null){

			// Polls the pool every 50 ms; the loop ends only when the pool returns a socket, and
			// interrupts are swallowed.
			if ((socket = TcSocketPool.getInstance().getSocket(rmiInfo.getUserData())) == null){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e1) {
				}
			}
		}
	
		//if it is GetSecurityToken, prompt the user for userName and password if necessary
		//otherwise, use persisted data
		if (rmiInfo.getCall().equals("GetSecurityToken")){
			// A blank user name or password opens a modal login dialog, after which the node
			// stored for that system and port is read again.
			if (rmiInfo.getUserData().getUserName().trim().equals("") || 
				rmiInfo.getUserData().getDecryptedPassword(Context.getPassPhrase()).trim().equals("")){
				String systemName = rmiInfo.getUserData().getSystemName();
				int port = rmiInfo.getUserData().getPort();
				EnterUserNamePasswordDlg dialog = new EnterUserNamePasswordDlg
											(Context.getClientFrame(), FRAMEWORK_LOGIN, true, systemName, port);
				dialog.show();
				UserLoginDataNode node = (UserLoginDataNode)SpacedProperties.getUserLoginDataNode(systemName, port);
				// If the dialog leaves no credential on the node, the exception ends init and run
				// shows the host error.
				if (!node.isCredentialAvailable()){
					throw new Exception("User Name and Password are required.  No user name or password found!");
				}
				rmiInfo.addRequestAttribute("userName", node.getUserName());
				rmiInfo.addRequestAttribute("userPassword", node.getDecryptedPassword(Context.getPassPhrase()));
				// A clone becomes this call's user data before the shared node's RMI-duration
				// credential is erased, so this call keeps its own copy.
				rmiInfo.setUserData((UserLoginDataNode)node.clone());
				node.eraseRMIDurationCachedUserCredential();
			} else {
				rmiInfo.addRequestAttribute("userName", rmiInfo.getUserData().getUserName());
				rmiInfo.addRequestAttribute("userPassword",
						rmiInfo.getUserData().getDecryptedPassword(Context.getPassPhrase()));
			}
		} else{
	
			//verify that we are running "Agent Aware" RMIs meaning, at a minimum,
			//that we've got a security token and we will send the token with each request
			//Determine if we already have a security token
			if (rmiInfo.getUserData().needsUsesCredentials()){
				if (rmiInfo.getUserData().getSecurityToken() == -1){
					getSecurityToken();
					if (rmiInfo.getUserData().getSecurityToken() == -1){ 
					
						// The port is turned into a string, so MessageFormat does not format it as
						// a number; in many locales 8080 would otherwise appear as "8,080".
						Object[] messageArguments = {rmiInfo.getUserData().getSystemName(),
													rmiInfo.getUserData().getPort()+""};
						MessageFormat formatter = new MessageFormat(ResourceManager.getString("Error.Host_Not_Responding"));
						String errorMessage = formatter.format(messageArguments);
						LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
						log.logMessage(errorMessage, 1);
						URL url = this.getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
						ImageIcon errIcon = new ImageIcon(url);
		 				JOptionPane.showMessageDialog
						   (Context.getClientFrame(), errorMessage, 
						    ERROR_TEXT, JOptionPane.ERROR_MESSAGE, errIcon);
						// The error dialog appears here, and run's catch shows the host error
						// dialog again.
						throw new Exception("Unable to get security token. Agent is not responding");
					}
					UserLoginDataNode currentNode = SpacedProperties.getCurrentUserLoginDataNode();
					if (null != currentNode){
						// After a token is obtained, the connection status is set to 0 on both the
						// current node and this call's node.
						currentNode.setConnectionStatus(0);
					}
					rmiInfo.getUserData().setConnectionStatus(0);
				} else{
					rmiInfo.addRequestAttribute("securityToken", Integer.toString(rmiInfo.getUserData().getSecurityToken()));
				}
			}
		}
	}

	public boolean isDone() {
		return this.status == 2;
	}

	public boolean isNew() {
		return this.status == 0;
	}

	public boolean isRunning() {
		return this.status == 1;
	}

	public boolean isSynchronous() {
		return this.synchronous;
	}

	public void notify(UpdateEvent updateEvent)
		throws Exception, UnknownEventException, IllegalArgumentException	{
		// Only TcRmiObjectEvents are counted and passed on to this call's listeners; other events
		// are dropped silently.
		if (updateEvent instanceof TcRmiObjectEvent) {
			count++;
			this.eventSourceHelper.sendEvent(updateEvent);
		}
	}

	
	/**
	 * prints the metrics summary for this rmi in to the log file
	 */
	private void printMetricsSummary() {
		// update the metrics
		updateMetrics();

		// calculate the total duration of the call
		long clientRmiDuration = endDate.getTime() - startDate.getTime();

		// output metrics to log
		String summaryReport = "------ Rmi Metrics Summary ------";
		summaryReport += "\nRmi Call: " + rmiInfo.getCall();
		summaryReport += "\nRmi start time: " + startDate.toString();
		summaryReport += "\nRmi end time: " + endDate.toString();
		summaryReport += "\nRmi duration (millisecs): " + clientRmiDuration;
		summaryReport += "\nAgent Rmi duration (millisecs): " + agentProcessingTime;
		// Client time is the total duration minus the agent processing time.
		summaryReport += "\nClient Rmi duration (millisecs): " + (clientRmiDuration - agentProcessingTime);
		summaryReport += "\nBytes transfered: " + byteCount;
		// Divides by whole seconds. Example: 10000 bytes in 2500 ms gives 2500/1000 = 2, so 5000
		// B/s. Durations under 1000 ms report 0 instead of dividing by zero.
		if (clientRmiDuration / 1000 > 0){
			summaryReport += "\nTransfer rate (bytes/sec): " + byteCount / (clientRmiDuration / 1000) + " B/s";
		}
		else{
			summaryReport += "\nTransfer rate (bytes/sec): 0" + " B/s";
		}
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage(summaryReport, 4);
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void processingInstruction(String target, String data) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("ProcessingInstruction - Target: " + target + " Data: " + data, 3);
	}

	public UpdateEventRegistration removeUpdateListener(UpdateEventListener listener)  
	throws IllegalArgumentException {
		return this.eventSourceHelper.removeUpdateListener(listener);
	}
	
	/////////////////////////Runnable Implementation////////////////////////////////////	
	public void run()	{
			
		// The frame is protected only when the flag is set, but cleanup unprotects it in every
		// case unless it runs from finalize.
		if (rmiInfo.isDisableSystemNodeTree()){
			Context.getClientFrameInterface().protect(true);
		}
		trafficIndicator.start();
		try {
			// On failure, stop destroys the event helper and runs cleanup, so no TcRmiCallEvent is
			// sent on this path. Instead the current node is marked with connection status 2, the
			// module selection is rebuilt and a dialog is shown.
			init();
		} catch (Exception e2) {
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage(e2);
			stop();
			status = 2;
			UserLoginDataNode currentNode = SpacedProperties.getCurrentUserLoginDataNode();
			if (currentNode != null){
				currentNode.setConnectionStatus(2);
				ModuleMgr.getCurrentSelectedModuleSystemDriver().initSelection();
			}
			URL url = this.getClass().getResource("/com/pelmelio/ui/image/WorkstationDisabled20.gif");
			ImageIcon errIcon = new ImageIcon(url);
			Object[] messageArguments = {rmiInfo.getUserData().getSystemName(),
											rmiInfo.getUserData().getPort()+""};
			MessageFormat formatter = new MessageFormat(ResourceManager.getString("Error.Host_Not_Responding"));
			String errorMessage = formatter.format(messageArguments);
 			JOptionPane.showMessageDialog
			   (Context.getClientFrame(), errorMessage, 
			    ERROR_TEXT, JOptionPane.ERROR_MESSAGE, errIcon);
			return;
		}
		if (getTotal() != 0) {
			JOptionPane.showMessageDialog(Context.getClientFrame(),
				ResourceManager.getString("No_Records_Found"), INFO,
				JOptionPane.INFORMATION_MESSAGE);
			status = 2;
			sendCallEvent();
		} else	if (socket != null) {
			try {
				// Both streams are buffered, so flush is what actually sends the request.
				httpRequest = 
					new TcHttpRequest(new BufferedOutputStream(socket.getOutputStream()));
				 
				httpResponse =  
					new TcHttpResponse(new BufferedInputStream(socket.getInputStream()));
				// Serialises the request document's root element as the request body.
				httpRequest.writeString(XMLUtilities.toXMLString(rmiInfo.getRmiDoc().getDocumentElement()));
				httpRequest.flush();
				
				// pass this instance as the SAX handler
				if (isSynchronous()) {
					httpResponse.setSynchronous(true);
					// Turning off external general and parameter entities stops the parser from
					// fetching resources named inside the reply.
					XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					// external entities of the response are not resolved
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					xmlReader.setContentHandler(this);
					xmlReader.setErrorHandler(this);
					String response = httpResponse.getBody();
					setRawResponse(response);
					xmlReader.parse(new InputSource(new StringReader(response)));
				} else {
					// In asynchronous mode the parser reads straight from the response stream, so
					// handler callbacks run while data is still arriving.
					XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
					// external entities of the response are not resolved
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					xmlReader.setContentHandler(this);
					xmlReader.setErrorHandler(this);
					xmlReader.parse(new InputSource(httpResponse.getInputStream()));
				}
		
			} catch (IOException e) {
				//log error
				status = 2;
				sendCallEvent();
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e.getMessage(), 1);
				
			} catch (org.xml.sax.SAXException e1) {
				status = 2;
				e1.printStackTrace();
				//log error
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e1.getMessage(), 1);
				sendCallEvent();
			} catch (ParserConfigurationException e2) {
				status = 2;
				//log error
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e2.getMessage(), 1);
				sendCallEvent();
			} catch (FactoryConfigurationError e3) {
				status = 2;
				//log error
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(e3.getMessage(), 1);
				sendCallEvent();
			}
			catch (NullPointerException npe)	{
				status = 2;
				LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
				log.logMessage(npe);
				sendCallEvent();
			}
		} else {
			status = 2;
			sendCallEvent();
		}		

	}

	/**
	 * Failures are logged and not propagated, so the error paths in run finish normally.
	 */
	private void sendCallEvent() {
		try {
			this.eventSourceHelper.sendEvent(new TcRmiCallEvent(this));
		} catch (Exception e) {
			LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			log.logMessage(e.getMessage(), 1);
		}
	}

	private void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	/**
	 * Returns null if nothing has been stored yet.
	 */
	public String getRawResponse() {
		return rawResponse;
	}

	public void setBlockSize(int blockSize) {
		this.blockSize = blockSize;
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void setDocumentLocator(org.xml.sax.Locator locator) {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("SetDocumentLocator: " + locator.toString(), 3);
	}
	
	/**
	 * Marks the call done and logs its metrics, but sends no call event.
	 */
	public void setDone(){
		this.status = 2;
		printMetricsSummary();
	}

	public void setRmiId(long id) {
		this.rmiId = id;
	}

	public void setSynchronous(boolean synchronous) {
		this.synchronous = synchronous;
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void skippedEntity(java.lang.String name) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("SkippedEntity: " + name, 3);
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void startDocument() throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("StartDocument message received", 3);
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName, Attributes attribs) throws org.xml.sax.SAXException {
		
		StringBuffer msg = new StringBuffer();		
		//reset the current element value
		currentElementValue = new StringBuffer();
		msg.append("StartElement message received: ");
		msg.append(qName);
		for (int idx = 0; idx < attribs.getLength(); idx++)  
			msg.append(" attribute: " + attribs.getQName(idx) + " = " + attribs.getValue(idx));
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		// Logged at level 4, with every attribute name and value of the element.
		log.logMessage(msg.toString(), 4);
		
		//process the start tag info
		checkReturnValue(qName, attribs);
		// A matching factory becomes current, replacing any factory still open. Simple factories
		// receive the name and attributes; others receive the attributes only.
		TcStreamingTableFactory factory = (TcStreamingTableFactory)tableFactoriesByElementName.get(qName);

		try {
			if (factory != null){
				currentElementTag = qName;
				currentFactory = factory;
				
				if (factory instanceof ITcSimpleFactory){
					((ITcSimpleFactory)factory).parse(qName, attribs);
				}else{
					factory.parse(attribs);
				}
			}
			else if (currentFactory != null && currentFactory instanceof ITcChildElementFactory){
				((ITcChildElementFactory)currentFactory).startChildElement(qName, attribs);
			}
		}
		catch (Exception e){
			// Exceptions are logged rather than rethrown, so one bad element does not stop the
			// parse.
			LogService logser = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logser.logMessage(e);
		}
	}

	/**
	 * Implementation required by ContentHandler interface
	 */
	public void startPrefixMapping(java.lang.String prefix, java.lang.String uri) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		log.logMessage("StartPrefixMapping message received: " + prefix + " URI: " + uri, 3);
	}
	
	public boolean stop() {
		//notify the event source helper that its entourage of listeners, etc can be removed
		this.eventSourceHelper.destroy();
		
		// Status is set to 2 before the call is removed, so anyone still holding the call sees it
		// as done. cleanup then destroys the helper a second time.
		status = 2;
		if (getRmiId() != -1)	{
			RequestHandler.getInstance().remove(getRmiId());
		}
		cleanup();
		// Always returns true.
		return true;
	}

	/**
	 * sets the end date and accumulates the agent processing time and the byte count
	 */
	public synchronized void updateMetrics() {
		// Synchronized because endDocument and setDone may call it from different threads.
		// getAgentProcessingTime() and getByteCount() return these same fields, so each call adds
		// a field to itself: from 0 they stay 0, and 100 would become 200.
		endDate = new Date();
		agentProcessingTime += getAgentProcessingTime();
		byteCount += getByteCount();
		return;
	}
	
	/**
	 * Implementation required by ErrorHandler interface
	 */
	public void warning(SAXParseException exception) throws org.xml.sax.SAXException {
		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		// Warnings are logged and parsing continues.
		log.logMessage(exception);
	}
}
