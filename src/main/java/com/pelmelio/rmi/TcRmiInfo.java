package com.pelmelio.rmi;

import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.XMLUtilities;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * public class TcRmiInfo
 * <p>
 * A class for encapsulation of all of the
 * parts of a PelmeLioRMI request.
 */
public class TcRmiInfo
{
	/**
	 * Becomes the "name" attribute of the Method element each time the document is built.
	 */
	private String rmiCall = "";
	private boolean streaming = false;
	private boolean synchronous = false;
	private boolean disableSystemNodeTree = true; // default

	// The number of records to fill in a
	// streamed query response block.
	private int blockSize = 500;

	private String uuid = "";
	protected Document rmiDoc = null;

	// The provider's AMI, IP address, URL etc.
	private UserLoginDataNode uldn;
	private String defaultTableName = null;

	// A hash table containing the attributes
	// for the <Method> element.
	private Hashtable methodAttributesTable = null;

	// The collection of body elements for
	// the method element that are specified
	// by the filter, select, orderby,
	// projections, etc
	private Vector methodBodyElements = null;

	// A hash table containing the attributes
	// for the <Request> element.
	private Hashtable requestAtrributesTable = null;
	/**
	 * Held here for callers; nothing in this class reads these factories.
	 */
	private TcStreamingTableFactory[] tableFactories = null;

	/**
	 * public TcRmiInfo(String rmiCall, UserLoginDataNode uldn)
	 * <p>
	 * The constructor for the TcRmiInfo object
	 * 
	 * @param rmiCall
	 *            The name of the rmi call as a String
	 * @param uldn
	 *            The internal representation of the provider's authentication
	 *            data as a UserLoginDataNode.
	 */
	public TcRmiInfo(String rmiCall, UserLoginDataNode uldn)
	{
		// All three collections are created here, so the add methods on a new object find them
		// non-null unless setMethodBodyElements later stores null.
		this.rmiCall = rmiCall;
		this.uldn = uldn;
		methodAttributesTable = new Hashtable();
		requestAtrributesTable = new Hashtable();
		methodBodyElements = new Vector();
	}

	public void setDisableSystemNodeTree(boolean disableSystemNodeTree)
	{
		this.disableSystemNodeTree = disableSystemNodeTree;
	}

	public boolean isDisableSystemNodeTree()
	{
		return disableSystemNodeTree;
	}

	/**
	 * public void addMethodAttribute(String name, String value)
	 * <p>
	 * Allows the setting of attributes on the method element of a teracloudrmi
	 * RMI packet
	 * 
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 */
	public void addMethodAttribute(String name, String value)
	{
		// Hashtable rejects a null name or value with a NullPointerException, so both arguments
		// must be non-null. A second put with the same name replaces the earlier value.
		if (null != methodAttributesTable)
		{
			methodAttributesTable.put(name, value);
		} else
		{
			throw new NullPointerException("Method element is null");
		}
	}

	public void addMethodBody(Element methodElement)
	{
		// The element is stored as given, not copied. Changes the caller makes to it later still
		// appear in the next built document, because it is imported only when the document is
		// built.
		methodBodyElements.add(methodElement);
	}
	
	/**
	 * The parsed root element becomes one body element. If parsing fails, the error is logged and
	 * nothing is added, so the caller gets no signal.
	 */
	public void addMethodBody(String xmlString)
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			
			StringReader sr = new StringReader(xmlString);
			InputSource is = new InputSource(sr);
			
			Document d = builder.parse( is );
			
			methodBodyElements.add(d.getDocumentElement());
		}
		catch (ParserConfigurationException e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}
		catch (FactoryConfigurationError e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}
		catch (SAXException e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}
		catch (IOException e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}		
	}

	/**
	 * public boolean addMethodBody(String elementName, String attributeName, String attributeValue)
	 * <p>
	 * Adds or updates a node to the method body portion of the RMI. If the node
	 * exists, its attribute and value is set with the passed variables. If not,
	 * the node is created with the attribute and value specified and then added
	 * to the methodBodyElements vector.
	 * 
	 * @param elementName
	 *            The name of the body node to add or update
	 * @param attributeName
	 *            The name of the attribute to add
	 * @param attributeValue
	 *            The value of the attribute to add
	 * @return true if the node exists and is updated, false otherwise
	 */
	public boolean addMethodBody(String elementName, String attributeName, String attributeValue)
	{
		/**
		 * The standard, default case is to update the field in the body if it
		 * already exists.
		 */
		return (addMethodBody(elementName, attributeName, attributeValue, true));
	}

	/**
	 * public boolean addMethodBody(String elementName, String attributeName,
	 * String attributeValue, boolean updateFlag)
	 * <p>
	 * Adds or updates a node to the method body portion of the RMI. If the node
	 * exists, its attribute and value is set with the passed variables. If not,
	 * the node is created with the attribute and value specified and then added
	 * to the methodBodyElements vector.
	 * 
	 * @param elementName
	 *            The name of the body node to add or update
	 * @param attributeName
	 *            The name of the attribute to add
	 * @param attributeValue
	 *            The value of the attribute to add
	 * @param updateFlag
	 *            True is an existing node should be updated, false otherwise.
	 *            If this flag is false and the node to be built already exists
	 *            in the body, another occurrence will be added to the body.
	 * @return true if the node exists and is updated, false otherwise
	 */
	public boolean addMethodBody(String elementName, String attributeName, String attributeValue, boolean updateFlag)
	{
		// Only the first body element with a matching name is updated. When updateFlag is false
		// nothing matches, so a new element is always appended, even if one with the same name
		// exists.
		for (int i = 0; i < methodBodyElements.size(); i++)
		{
			Element tempBody = (Element) methodBodyElements.elementAt(i);

			if ((elementName.equals(tempBody.getNodeName())) && (updateFlag == true))
			{
				tempBody.setAttribute(attributeName, attributeValue);
				return (true);
			}
		}

		try
		{
			// Create a new body node and send it off to be added.
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Each new body element gets its own document; buildXmlDocument imports it into rmiDoc
			// later.
			Element newBody = doc.createElement(elementName);
			doc.appendChild(newBody);
			newBody.setAttribute(attributeName, attributeValue);

			methodBodyElements.add(doc.getDocumentElement());
		}
		catch (ParserConfigurationException e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}
		catch (FactoryConfigurationError e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}

		// False is also returned when creating the element failed and nothing was added.
		return (false);
	}

	/**
	 * public void addRequestAttribute(String name, String value)
	 * <p>
	 * Allows the setting of the attribute of the request element of the
	 * PelmeLioRMI.
	 * 
	 * @param name
	 *            The name of the attribute to add
	 * @param value
	 *            The value of the attribute to add
	 */
	public void addRequestAttribute(String name, String value)
	{
		if (null != requestAtrributesTable)
		{
			requestAtrributesTable.put(name, value);
		} else
		{
			throw new NullPointerException("Request element is null");
		}
	}

	/**
	 * private void buildXmlDocument()
	 * <p>
	 * Builds the document object model (DOM) object for the PelmeLioRMI. This
	 * includes inserting the vector collection of body elements into the rmiDoc
	 * tree, as well as all of the method and request attributes.
	 */
	private void buildXmlDocument()
	{
		try
		{
			// The document is rebuilt from scratch on every call, so it always reflects the
			// current attributes and body elements. The previous rmiDoc is discarded.
			rmiDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			Element root = rmiDoc.createElement("PelmeLioRMI");
			rmiDoc.appendChild(root);
			root.setAttribute("version", "1.2");
			root.setAttribute("schema", "2.1");

			Element requestElement = rmiDoc.createElement("Request");
			root.appendChild(requestElement);
			// A null or empty uuid leaves the attribute off entirely.
			if (null != uuid && uuid.length() > 0)
			{
				requestElement.setAttribute("uuid", uuid);
			}
			// Hashtable enumeration does not follow insertion order, so attribute order in the
			// output can vary. XML gives attribute order no meaning.
			for (Enumeration e = requestAtrributesTable.keys(); e.hasMoreElements();)
			{
				String key = (String) e.nextElement();
				String value = (String) requestAtrributesTable.get(key);
				requestElement.setAttribute(key, value);
			}

			Element methodElement = rmiDoc.createElement("Method");
			requestElement.appendChild(methodElement);
			// "name" is set before the table loop, so a method attribute called "name" overrides
			// rmiCall.
			methodElement.setAttribute("name", rmiCall);
			for (Enumeration e = methodAttributesTable.keys(); e.hasMoreElements();)
			{
				String key = (String) e.nextElement();
				String value = (String) methodAttributesTable.get(key);
				methodElement.setAttribute(key, value);
			}

			for (int i = 0; i < methodBodyElements.size(); i++)
			{
				// A deep import is required because each body element belongs to another document.
				// Appending it directly would raise a DOM WRONG_DOCUMENT_ERR.
				methodElement.appendChild((Element) rmiDoc.importNode((Node) methodBodyElements.elementAt(i), true));
			}

			// For logging
			StringBuffer logBuffer = new StringBuffer();
			String userString = sterilize(XMLUtilities.toXMLString(rmiDoc.getDocumentElement()));
			logBuffer.append("Using RMI XML: ").append(userString);
		}
		catch (Exception e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e.toString(), 1);
		}
	}

	/**
	 * public void clearFilter ()
	 * <p>
	 * Removes Condition elements from the method body elements.
	 */
	public void clearFilter()
	{
		// Only top-level Condition elements are removed; Conditions nested inside other body
		// elements stay.
		for (int i = 0; i < methodBodyElements.size(); i++)
		{
			if (((Element) methodBodyElements.elementAt(i)).getNodeName().equals("Condition"))
			{
				// Step back so the element shifted into this slot is checked too
				methodBodyElements.remove(i--);
			}
		}
	}

	/**
	 * public Object clone()
	 * <p>
	 * Returns a clone of this object.
	 * 
	 * @return A clone of the TcRmiInfo object
	 */
	public Object clone()
	{
		// uldn must be non-null here. Body elements are deep-cloned, so edits to the clone's
		// elements leave this object's elements unchanged. The attribute tables are copied as
		// Hashtables that share the same String values. defaultTableName, tableFactories and
		// disableSystemNodeTree are not copied and keep their defaults in the clone.
		TcRmiInfo info = new TcRmiInfo(getCall(), (UserLoginDataNode) uldn.clone());
		info.setUuid(uuid);
		// Clone the elements
		if (null != methodBodyElements)
		{
			for (int i = 0; i < methodBodyElements.size(); i++)
			{
				Element e = (Element) methodBodyElements.elementAt(i);
				info.addMethodBody((Element) e.cloneNode(true));
			}
		}
		if (null != methodAttributesTable)
		{
			info.methodAttributesTable = (Hashtable) methodAttributesTable.clone();

		}
		if (null != requestAtrributesTable)
		{
			info.requestAtrributesTable = (Hashtable) requestAtrributesTable.clone();

		}
		// Clone the primitive types
		info.setBlockSize(blockSize);
		info.setStreaming(isStreaming());
		info.setSynchronous(isSynchronous());

		return info;
	}

	public int getBlockSize()
	{
		return blockSize;
	}

	public String getCall()
	{
		return rmiCall;
	}

	public String getDefaultTableName()
	{
		return defaultTableName;
	}

	/**
	 * public Vector getMethodBodyElements()
	 * <p>
	 * Returns the method body of the RMI request.
	 * 
	 * @return The vector of method body elements.
	 */
	public Vector getMethodBodyElements()
	{
		// The live vector is returned, so changes made by the caller change this object's body.
		return methodBodyElements;
	}

	/**
	 * public Document getRmiDoc()
	 * <p>
	 * Returns the Document Object Model (DOM) document object for the current
	 * TcRmiInfo. This function first recalls that buildXmlDocument() method to
	 * make sure that all attributes and body elements are included in the
	 * return document tree.
	 * 
	 * @return The built Document.
	 * @see #buildXmlDocument()
	 */
	public Document getRmiDoc()
	{
		// Every call rebuilds the document, so callers always get the current state.
		buildXmlDocument();
		return (rmiDoc);
	}

	public TcStreamingTableFactory[] getTableFactories()
	{
		return tableFactories;
	}

	public UserLoginDataNode getUserData()
	{
		return uldn;
	}

	public String getUuid()
	{
		return uuid;
	}

	/**
	 * public boolean hasCondition()
	 * <p>
	 * Returns true if the method body elements contain a 'Condition' element.
	 * 
	 * @return True if there is a condition in the body, false if not
	 */
	public boolean hasCondition()
	{
		// Find condition element
		for (int i = 0; i < methodBodyElements.size(); i++)
		{
			if (((Element) methodBodyElements.elementAt(i)).getNodeName().equals("Condition"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * public void insert(Element newCondition)
	 * <p>
	 * Inserts a condition into a `filter'
	 * 
	 * @see #insertAnd
	 * @see #insertOr
	 */
	public void insert(Element newCondition)
	{
		insert(newCondition, "");
	}

	/**
	 * private void insert(Element newCondition, String logicOp)
	 * <p>
	 * Inserts a condition into a `filter'
	 * 
	 */
	private void insert(Element newCondition, String logicOp)
	{
		if (hasCondition())
		{
			for (int i = 0; i < methodBodyElements.size(); i++)
			{
				if (((Element) methodBodyElements.elementAt(i)).getNodeName().equals("Condition"))
				{
					Element tempCondition = ((Element) methodBodyElements.elementAt(i));

					Document doc = null;
					try
					{
						// The condition's string form is parsed into a standalone document, so new
						// elements can be created and appended there without touching the stored
						// element.
						ByteArrayInputStream bis = new ByteArrayInputStream(XMLUtilities.toXMLString(tempCondition).getBytes());
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bis);
					}
					catch (ParserConfigurationException e)
					{
						((LogService) (ServiceMgr.getService("com.pelmelio.service.LogService"))).logMessage(e);
					}
					catch (FactoryConfigurationError e)
					{
						LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
						logService.logMessage(e.toString(), 1);
					}
					catch (SAXException e)
					{
						((LogService) (ServiceMgr.getService("com.pelmelio.service.LogService"))).logMessage(e);
					}
					catch (IOException e)
					{
						((LogService) (ServiceMgr.getService("com.pelmelio.service.LogService"))).logMessage(e);
					}

					// Only the name and attributes of newCondition are copied. Its children and
					// text are not carried over.
					Element newElem = doc.createElement(newCondition.getNodeName());
					NamedNodeMap attributes = newCondition.getAttributes();
					for (int j = 0; j < attributes.getLength(); j++)
					{
						Node node = attributes.item(j);
						newElem.setAttribute(node.getNodeName(), node.getNodeValue());
					}

					// Without a compound expression, the new element goes directly under the root
					// of the first top-level Condition.
					if (isCompoundExpression() == false)
					{
						doc.getFirstChild().appendChild(newElem);
						// The body slot now holds the reparsed copy. Earlier references to the old
						// element are no longer part of the body.
						getMethodBodyElements().set(i, doc.getDocumentElement());
						return;
					} else
					{
						// The list holds the root Condition and its descendant Conditions in
						// document order, and the first match wins.
						NodeList list = doc.getElementsByTagName("Condition");
						for (int k = 0; k < list.getLength(); k++)
						{
							Node node = list.item(k);
							NamedNodeMap nodeList = node.getAttributes();
							for (int j = 0; j < nodeList.getLength(); j++)
							{
								// A plain insert targets the first Condition that carries a
								// compoundExpression attribute. insertAnd and insertOr target the
								// first Condition whose logicalOperator equals "and" or "or". If
								// nothing matches, nothing is inserted and the caller gets no
								// signal.
								if (logicOp.equals(""))
								{
									if (nodeList.item(j).getNodeName().equals("compoundExpression"))
									{
										node.appendChild(newElem);
										methodBodyElements.set(i, doc.getDocumentElement());
										return;
									}
								} else
								{
									if (nodeList.item(j).getNodeName().equals("logicalOperator")
											&& nodeList.item(j).getNodeValue().equals(logicOp))
									{
										node.appendChild(newElem);
										methodBodyElements.set(i, doc.getDocumentElement());
										return;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * public void insertAnd(Element newCondition)
	 * <p>
	 * Inserts a condition as an "AND" condition in a `filter'
	 * 
	 * @see #insert
	 * @see #insertOr
	 */
	public void insertAnd(Element newCondition)
	{
		insert(newCondition, "and");
	}

	/**
	 * public void insertOr(Element newCondition)
	 * <p>
	 * Inserts a condition as an "OR" condition in a `filter"
	 * 
	 * @see #insert
	 * @see #insertAnd
	 */
	public void insertOr(Element newCondition)
	{
		insert(newCondition, "or");
	}

	/**
	 * private boolean isCompoundExpression()
	 * <p>
	 * Checks a filter to see if there is a `compoundExpression' attribute in
	 * the filter.
	 * 
	 * @return True if there is a compound expression, false otherwise.
	 */
	private boolean isCompoundExpression()
	{
		// The search covers every top-level Condition, including the root Condition itself, since
		// it is part of its own tag list.
		Element root = null;
		for (int i = 0; i < methodBodyElements.size(); i++)
		{
			if (((Element) methodBodyElements.elementAt(i)).getNodeName().equals("Condition"))
			{
				root = (Element) methodBodyElements.elementAt(i);
				NodeList list = root.getElementsByTagName("Condition");
				for (int j = 0; j < list.getLength(); j++)
				{
					Node node = list.item(j);
					NamedNodeMap map = node.getAttributes();
					for (int k = 0; k < map.getLength(); k++)
					{
						if (map.item(k).getNodeName().equals("compoundExpression"))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public boolean isStreaming()
	{
		return streaming;
	}

	public boolean isSynchronous()
	{
		return synchronous;
	}

	public void setBlockSize(int blockSize)
	{
		this.blockSize = blockSize;
	}

	public void setDefaultTableName(String defaultTableName)
	{
		this.defaultTableName = defaultTableName;
	}

	public void setMethodBodyElements(Vector methodBodyElements)
	{
		this.methodBodyElements = methodBodyElements;
	}

	public void setRmiCall(String rmiCall)
	{
		this.rmiCall = rmiCall;
	}

	public void setStreaming(boolean streaming)
	{
		this.streaming = streaming;
	}

	public void setSynchronous(boolean synchronous)
	{
		this.synchronous = synchronous;
	}

	public void setTableFactories(TcStreamingTableFactory[] factories)
	{
		this.tableFactories = factories;
	}

	public void setUserData(UserLoginDataNode uld)
	{
		this.uldn = uld;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	// Returns the XML with the userPassword attribute of the Request masked
	private String sterilize(String original)
	{
		if (null == original)
		{
			return original;
		}

		if (original.length() == 0)
		{
			return original;
		}

		InputSource is = new InputSource(new StringReader(original));
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(is);
			// If there is no Request element, item(0) is null. The resulting exception is caught,
			// and the original string is returned.
			Element root = (Element) doc.getElementsByTagName("Request").item(0);
			String pass = root.getAttribute("userPassword");
			if (null == pass || pass.length() <= 0)
			{
				// No need to sterilize, no password field
				return original;
			}
			// The mask has at least 8 stars. Longer passwords get length + 3 stars: a 5-character
			// password gives 8 stars, and a 12-character password gives 15.
			int len = 8;
			if (pass.length() > len)
			{
				len = pass.length() + 3;
			}

			pass = "";
			for (int i = 0; i < len; i++)
			{
				pass += "*";
			}

			root.setAttribute("userPassword", pass);
		}
		catch (Exception e)
		{
			LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(e);
			return original;
		}

		return XMLUtilities.toXMLString(doc.getDocumentElement());
	}
}
