package com.pelmelio.ui.topo.fivelayer;

import com.pelmelio.net.TcHttpRequest;
import com.pelmelio.net.TcHttpResponse;
import com.pelmelio.net.TcSocket;
import com.pelmelio.net.TcSocketPool;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.topo.logging.RuntimeLogger;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Asks a system's server for the topology of one object and hands on the FiveLayerModel element of
 * the reply as the topology XML:
 * <pre>
 *   &lt;Method name="GetTopology" nameSpace="topology"&gt;
 *     &lt;MethodParameter name="obj_type" type="long"&gt;3 (a system) or 5 (a volume)&lt;/MethodParameter&gt;
 *     &lt;MethodParameter name="obj_id" type="string"&gt;the object's id&lt;/MethodParameter&gt;
 *   &lt;/Method&gt;
 * </pre>
 * The server is the system selected in the client; where no client runs (the applet, or
 * TopologyGraphMain on its own), the system property SYSTEM_PROPERTY names it as host:port.
 */
public class DataRequester
{
	public static final String REQUEST_NAME = "GetTopology";
	public static final String NAME_SPACE = "topology";
	public static final String SYSTEM_PROPERTY = "topology.system";

	private TopologyGraphMain main;

	public DataRequester(TopologyGraphMain main)
	{
		this.main = main;
	}

	// Asks on a thread of its own; the topology XML (null when the request fails) goes to the
	// frame's processRmiData on the event thread.
	public void requestRmiGraphData(final GraphContext context)
	{
		// The request waits on a socket, so it runs off the event thread. The thread is named
		// after the request.
		new Thread(new Runnable()
		{
			public void run()
			{
				final InputStream xml = requestGraphData(context);
				// The result, possibly null, is handed back on the event thread through
				// invokeLater.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						main.processRmiData(xml);
					}
				});
			}
		}, REQUEST_NAME).start();
	}

	// Asks and waits for the reply; null when there is no server to ask or the request fails.
	public static InputStream requestGraphData(GraphContext context)
	{
		UserLoginDataNode system = getSystem();
		if (null == system)
		{
			RuntimeLogger.logError(1, "No system to ask for the topology: select one, or set "
				+ SYSTEM_PROPERTY + "=host:port");
			return null;
		}
		TcRmiInfo rmiInfo = new TcRmiInfo(REQUEST_NAME, system);
		rmiInfo.addMethodAttribute("nameSpace", NAME_SPACE);
		rmiInfo.addMethodBody(XMLUtilities.createMethodParameter("obj_type", "long", context.getObjectType()));
		rmiInfo.addMethodBody(XMLUtilities.createMethodParameter("obj_id", "string", context.getObjectId()));
		// A token of -1 means none is sent; any other value goes out as the securityToken request
		// attribute.
		if (-1 != system.getSecurityToken())
		{
			rmiInfo.addRequestAttribute("securityToken", Integer.toString(system.getSecurityToken()));
		}
		TcSocket socket = null;
		try
		{
			// If getSocket throws, socket stays null and the finally block does not unlock it.
			socket = TcSocketPool.getInstance().getSocket(system);
			TcHttpRequest request = new TcHttpRequest(new BufferedOutputStream(socket.getOutputStream()));
			request.writeString(XMLUtilities.toXMLString(rmiInfo.getRmiDoc().getDocumentElement()));
			request.flush();
			String reply = new TcHttpResponse(new BufferedInputStream(socket.getInputStream()), true).getBody();
			return modelOf(reply);
		}
		catch (Exception e)
		{
			RuntimeLogger.logError(1, e);
			return null;
		}
		finally
		{
			if (null != socket)
			{
				// The pooled socket is unlocked on every path, including a failed write, read or
				// parse.
				socket.unlockSocket();
			}
		}
	}

	// The system selected in the running client, else the one the system property names.
	private static UserLoginDataNode getSystem()
	{
		// The client's selection is used only when the SpacedProperties service is registered and
		// something is selected; otherwise the system property is read.
		if (null != ServiceMgr.getService("com.pelmelio.service.SpacedProperties"))
		{
			UserLoginDataNode selected = SpacedProperties.getCurrentUserLoginDataNode();
			if (null != selected)
			{
				return (UserLoginDataNode)selected.clone();
			}
		}
		String setting = System.getProperty(SYSTEM_PROPERTY);
		// lastIndexOf splits at the last colon, so "sys1:4000" gives host "sys1" and port 4000. A
		// missing property, or one without a colon, gives null; Integer.parseInt throws
		// NumberFormatException for a port such as "x".
		int colon = null == setting ? -1 : setting.lastIndexOf(':');
		if (colon < 0)
		{
			return null;
		}
		return new UserLoginDataNode(setting.substring(0, colon),
			Integer.parseInt(setting.substring(colon + 1).trim()), "", "");
	}

	// The FiveLayerModel element of a successful reply; null (the reason logged) otherwise.
	private static InputStream modelOf(String reply) throws Exception
	{
		// A reply that is not well-formed XML throws; requestGraphData logs it and returns null.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(reply))).getDocumentElement();
		NodeList responses = root.getElementsByTagName("Response");
		NodeList models = root.getElementsByTagName("FiveLayerModel");
		// getElementsByTagName searches the whole tree. Only the first Response is checked, and
		// only the first FiveLayerModel is returned.
		if (0 == responses.getLength()
			|| !"success".equals(((Element)responses.item(0)).getAttribute("response"))
			|| 0 == models.getLength())
		{
			RuntimeLogger.logError(1, "No topology in the reply: " + reply);
			return null;
		}
		// The model element alone is serialised again and handed on as UTF-8 bytes.
		return new ByteArrayInputStream(XMLUtilities.toXMLString(models.item(0)).getBytes("UTF-8"));
	}
}
