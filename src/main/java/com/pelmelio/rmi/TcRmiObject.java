package com.pelmelio.rmi;

import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UnknownListenerException;
import com.pelmelio.event.UpdateEventListener;
import com.pelmelio.event.UpdateEventRegistration;
import com.pelmelio.event.UpdateEventSource;
import com.pelmelio.event.UpdateEventSourceHelper;
import com.pelmelio.rmi.event.TcRmiEventListener;
import com.pelmelio.rmi.event.TcRmiObjectEvent;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * public abstract class TcRmiObject implements UpdateEventSource
 * <p>
 * The base class for encapsulating a PelmeLio RMI and the expected return
 * data. Extending classes provide the two getRmiData() methods.
 */
public abstract class TcRmiObject implements UpdateEventSource
{
	protected TcRmiInfo rmiInfo = null;
	protected UpdateEventSourceHelper eventSourceHelper = null;
	
	protected int sequenceId = 0;
	/**
	 * -1 means no parent has been set.
	 */
	protected long parentID = -1l;
	
	protected Element dataElement = null;
	protected String errorMessage = "";

	private boolean isRetrieved = false;
	
	private Date startDate = null;
	private Date endDate = null;
	
	private long byteCount = 0;

	/**
	 * public TcRmiObject(TcRmiInfo rmiInfo)
	 * <p>
	 * The inititializing constructor. Stores the request info and sets up the
	 * helper that sends TcRmiObjectEvents to registered listeners.
	 */
	public TcRmiObject(TcRmiInfo rmiInfo)
	{
		this.rmiInfo = rmiInfo;
		// The helper accepts only TcRmiEventListener listeners and TcRmiObjectEvent events.
		eventSourceHelper = new UpdateEventSourceHelper(
											TcRmiEventListener.class,
											new Class[] { TcRmiObjectEvent.class },
											1);
	}
	
	public UpdateEventRegistration addUpdateListener(UpdateEventListener listener, Class[] eventTypes)
	throws IllegalArgumentException, UnknownListenerException, UnknownEventException
	{
		return (eventSourceHelper.addUpdateListener(listener, eventTypes));
	}

	public String getHost()
	{
		return (rmiInfo.getUserData().getSystemName());
	}

	public long getParentID()
	{
		return (this.parentID);
	}

	// Marks the start of the call and returns the request XML
	public String getRmiDoc()
	{
		// startDate is recorded here. printMetricsSummary reads it, so setReturnData must not run
		// before this method.
		startDate = new Date();
		return toString();
	}

	public int getPort()
	{
		return (rmiInfo.getUserData().getPort());
	}

	public boolean getSecurityState()
	{
		return (rmiInfo.getUserData().isEncryptedCommunication());
	}

	public int getSequenceId()
	{
		return (this.sequenceId);
	}

	public UserLoginDataNode getUserLoginData()
	{
		return (rmiInfo.getUserData());
	}

	/**
	 * public boolean isRetrieved()
	 * <p>
	 * A public method that tells if this RMI object has completed.
	 * 
	 * @return A boolean flag indicating that the data behind the getData method has been
	 *         properly retrieved or an error has stopped its retrieval.
	 */
	public boolean isRetrieved()
	{
		return (this.isRetrieved);
	}

	private void printMetricsSummary()
	{
		// Integer arithmetic. For example, with delta = 2500 ms, delta / 1000 = 2, so 10000 bytes
		// gives 5000 B/s. Calls shorter than 1000 ms report 0 B/s.
		final long delta = endDate.getTime() - startDate.getTime();
		
		String output = "------ Rmi Object Metrics Summary ------";
		output += "\nRmi Object: " + rmiInfo.getCall();
		output += "\nRmi start time: " + startDate.toString();
		output += "\nRmi end time: " + endDate.toString();
		output += "\nRmi duration (millisecs): " + delta;
		output += "\nBytes transfered: " + getByteCount();
		if(( delta / 1000) > 0)
		{
			output += "\nTransfer rate (bytes/sec): " + getByteCount() / (delta / 1000) + " B/s";
		}
		else
		{
			output += "\nTransfer rate (bytes/sec): 0 B/s";
		}
		
		LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		logger.logMessage(output, 4);	
	}

	public UpdateEventRegistration removeUpdateListener(UpdateEventListener listener)
	throws IllegalArgumentException
	{
		return (eventSourceHelper.removeUpdateListener(listener));
	}

	public void setRetrieved()
	{
		this.isRetrieved = true;
		try
		{
			// Send failures are only printed. isRetrieved is already true, so the object counts as
			// finished even if listeners were not told.
			eventSourceHelper.sendEvent(new TcRmiObjectEvent(this));
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (UnknownEventException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setParentID(long id)
	{
		this.parentID = id;
	}

	public void setErrorMessage(String message)
	{
		this.errorMessage = message;
	}

	/**
	 * endDate must be set before the metrics are printed. checkReturnValue runs before
	 * setRetrieved so that listeners see the new dataElement or errorMessage. byteCount is the
	 * number of chars, not encoded bytes. A null returnString throws here.
	 */
	public void setReturnData(String returnString)
	{
		endDate = new Date();
		byteCount = returnString.length();
		checkReturnValue(returnString);
		setRetrieved();
		printMetricsSummary();
	}

	public void setSequenceId(int sequenceId)
	{
		this.sequenceId = sequenceId;
	}

	public String toString()
	{
		return (XMLUtilities.toXMLString(rmiInfo.getRmiDoc().getDocumentElement()));
	}

	private boolean checkReturnValue(String returnString)
	{
		try
		{
			// The empty response is rejected before parsing.
			if (returnString.length() == 0)
				throw new Exception("Agent returned no response");

			InputSource is = new InputSource(new StringReader(returnString));

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The response comes from the agent; external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.parse(is);

			Element root = doc.getDocumentElement();

			if (!"PelmeLioRMI".equals(root.getNodeName()))
				throw new Exception("The root element is not PelmeLioRMI");

			String version = root.getAttribute("version");
			if (version.equals(""))
				throw new Exception("PelmeLioRMI version not specified");
			else if (!version.equals("1.2") && !version.equals("1.0"))
				throw new Exception("Wrong PelmeLioRMI version");

			String schema = root.getAttribute("schema");
			// A schema is required only for version 1.2; version 1.0 accepts any schema value,
			// including none.
			if (schema.equals("") && version.equals("1.2"))
				throw new Exception("PelmeLioRMI version not specified");
			else if (version.equals("1.2") && !schema.equals("2.1"))
				throw new Exception("Wrong PelmeLioRMI schema");

			// Only the first Response element is examined.
			NodeList list = root.getElementsByTagName("Response");
			if (list == null || list.getLength() < 1)
				throw new Exception("There is no Response element");

			Element responseElement = (Element) list.item(0);
			String type = responseElement.getAttribute("type");
			if (type.equals(""))
				throw new Exception("Response's type attribute missing");
			else if (!type.equals("method"))
				throw new Exception("Unsupported Response type");

			String response = responseElement.getAttribute("response");
			String reason = responseElement.getAttribute("reason");

			if (response.equals("")) // Error
				throw new Exception("Poorly formed RMI. No response code.");
			else if (response.equals("error")) // Error
				throw new Exception("RMI returned response: " + response + ". Reason: " + reason);
			else if (response.equals("success")) // Success
			{
				String name = responseElement.getAttribute("name");
				if (name.equals(""))
					throw new Exception("Method name not specified");
				// dataElement is set only on success, so after a failure it keeps any earlier
				// value.
				this.dataElement = responseElement;
				return true;
			} else
			{
				// An unknown response code with no reason returns false and leaves errorMessage
				// unchanged.
				if (reason.length() > 0)
					throw new Exception("RMI returned response: " + response + ". Reason: " + reason);
				// unknown response code without a reason
				return false;
			}
		}
		catch (Exception e)// Any exception implies an error
		{
			// The exception text becomes errorMessage. setReturnData ignores the boolean result,
			// so callers must check errorMessage or dataElement.
			this.errorMessage = e.getMessage();
			return false;
		}
	}
	
	public void cleanup()
	{
		eventSourceHelper.destroy();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable
	{
		// cleanup can also be called directly, so destroy may run twice on the helper.
		cleanup();
	}
	
	public long getAgentProcessingTime()
	{
		if(null != endDate)
		{
			// startDate is assumed to be set whenever endDate is, which holds only if getRmiDoc
			// ran before setReturnData.
			return (endDate.getTime() - startDate.getTime());
		}
		
		return 0;
	}
	
	public Element getDataElement()
	{
		return (dataElement);
	}
	
	public long getByteCount()
	{
		return byteCount;
	}

	public String getErrorMessage()
	{
		return (errorMessage);
	}

	/**
	 * public Object getRmiData()
	 * <p>
	 * Returns the default data associated with the current query.
	 * 
	 * @return Returns the data or NULL, if there was an error, for an
	 *         rmi request.
	 */
	public abstract Object getRmiData();

	public abstract Object getRmiData(String partialXMLPath);

	/**
	 * protected void logException(Exception exception)
	 * <p>
	 * A simple utility method to log exceptions. Exceptions are logged using
	 * the logging service. If the logging service is unavailable, then the
	 * stack trace is printed.
	 * 
	 * @param exception
	 *            The Exception to be logged.
	 */
	protected void logException(Exception exception)
	{
		LogService logger = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		// With no log service registered, the stack trace goes to standard error instead.
		if (null != logger)
		{
			logger.logMessage(exception);
		} else
		{
			exception.printStackTrace();
		}
	}
}
