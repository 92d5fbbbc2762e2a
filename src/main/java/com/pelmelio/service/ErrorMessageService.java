/*
 * Loads error messages from an XML resource on the classpath and looks them up by a product code
 * and an error code. The constructor parses every NameSpace element into one map whose key is the
 * product code text joined to the error code text, and it also fills a second map from product
 * names to numeric codes. The name-based lookup turns a product name into its code and calls the
 * code-based lookup. Any key that is not found falls back to the generic message under product
 * 9999, error 1.
 */
package com.pelmelio.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ErrorMessageService extends Service implements IErrorMessageService
{
	/**
	 * Constants
	 */
	/* product code */
	private static final int PRODUCT_CODE_TOTAL_RECALL = 11;
	private static final int PRODUCT_CODE_MIGRATE = 12;
	private static final int PRODUCT_CODE_BACKUP = 13;
	private static final int PRODUCT_CODE_GENERIC_ERROR = 9999;
	private static final int GENERIC_DFHSM_DOCS_ERR_CODE = 1;

	/* product name */	
	private static final String PRODUCT_NAME_TRECALL = "TotalRecall";
	private static final String PRODUCT_NAME_MIGRATE = "Detail_Migrate_Recall";
	private static final String PRODUCT_NAME_BACKUP = "Detail_Backup";


	/**
	 * Product name to Integer code, used only by getErrorMessage(String, int); names outside its
	 * three entries go to the generic message.
	 */
	private HashMap prodNameMap = new HashMap();

	/**
	 * Constants
	 */
	private static final String SF_ERR_MSG_FILENAME = "/com/pelmelio/spacefinder/ui/sferrormessage.xml";


	/** error messages keyed by product code followed by error code */
	private HashMap errorMessages = new HashMap();


	/**
	 * ctor
	 */
	public ErrorMessageService()
	{

		InputStream is = null;

		// The path starts with a slash, so the resource is found from the classpath root and not
		// from this class's package.
		Class cls = this.getClass();    

		is = cls.getResourceAsStream(SF_ERR_MSG_FILENAME);

		Document doc = null; 	
		try {
			DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			doc = docBuilder.parse(is);
		}
		catch (ParserConfigurationException e)
		{
			// oops need the log service to log this message. 
			LogService logSvc = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");			
			logSvc.logMessage(e);
		}
		catch (FactoryConfigurationError error)
		{
			// oops need the log service to log this message. 
			LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
			logSvc.logMessage(error.getMessage(), 1);
		}
		catch (SAXException e)
		{
			// oops need the log service to log this message. 
			LogService logSvc = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");			
			logSvc.logMessage(e);
		}
		catch (IOException e)
		{
			// oops need the log service to log this message. 
			LogService logSvc = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");			
			logSvc.logMessage(e);
		}

		// Each NameSpace element is one product; its value attribute is the product code used as
		// the key prefix.
		NodeList nsList = doc.getElementsByTagName("NameSpace");
		int i = 0;
		int j = 0;

		// for each product
		for(i = 0; i < nsList.getLength(); i++)
		{
			Node node = nsList.item(i);

			NamedNodeMap attrs = node.getAttributes();
			Node namenode = attrs.getNamedItem("name");
			Node valnode  = attrs.getNamedItem("value");
			namenode.getNodeValue();
			String sproductCode = valnode.getNodeValue();

			NodeList childlist = node.getChildNodes();

			// for each error
			for(j = 0; j < childlist.getLength(); j++)
			{
				Node childnode = childlist.item(j);
				if(childnode == null) continue;
				NamedNodeMap cattrs = childnode.getAttributes();

				// Text nodes such as whitespace between elements return null attributes, so only
				// element children are read.
				if(cattrs == null) continue;

				Node cvaluenode = cattrs.getNamedItem("value");
				Node cmessagenode = cattrs.getNamedItem("message");

				if(cvaluenode != null)
				{
					// Parsing and printing again normalizes the code, so value "007" becomes key
					// suffix "7". Text that is not a number throws NumberFormatException out of
					// the constructor.
					int ierrcode = Integer.parseInt(cvaluenode.getNodeValue());
					String serrcode = Integer.toString(ierrcode);
					String msg  = cmessagenode.getNodeValue();

					// the key is the product code followed by the error code.
					this.errorMessages.put((sproductCode + serrcode), msg);
				}
			}
		}
		// to support old product/error code scheme.
		this.prodNameMap.put(PRODUCT_NAME_TRECALL, new Integer(PRODUCT_CODE_TOTAL_RECALL));
		this.prodNameMap.put(PRODUCT_NAME_MIGRATE, new Integer(PRODUCT_CODE_MIGRATE));
		this.prodNameMap.put(PRODUCT_NAME_BACKUP, new Integer(PRODUCT_CODE_BACKUP));
	}


	public String getErrorMessage(String productName, int errorCode)
	{	
		if (prodNameMap.containsKey(productName))
		{
			// For example, "Detail_Backup" maps to 13, so error 7 is looked up as key "137".
			return getErrorMessage(Integer.parseInt(((Integer)prodNameMap.get(productName)).toString()), errorCode);
		}
		else
		{
			// unknown error message.
			return getErrorMessage(PRODUCT_CODE_GENERIC_ERROR, GENERIC_DFHSM_DOCS_ERR_CODE);
		}
	}

	public String getErrorMessage(int productCode, int errorCode)
	{
		// The key is built the same way as in the constructor, so product 12 and error 5 give
		// "125".
		String key = Integer.toString(productCode) + Integer.toString(errorCode);

		if(errorMessages.containsKey(key))
		{
			return (String)errorMessages.get(key);
		}
		else
		{
			// unknown error message.
			String errMsgKeyGeneric = Integer.toString(PRODUCT_CODE_GENERIC_ERROR) + Integer.toString(GENERIC_DFHSM_DOCS_ERR_CODE);
			// Looks up "99991"; if that key is also missing, HashMap.get returns null.
			return (String)errorMessages.get(errMsgKeyGeneric);
			
		}

	}

	/**
	 * Prints key and message for product 12 with error codes 0 through 99, one line each, to
	 * standard output.
	 */
	public void testErrorMessage()
	{
		int pc = PRODUCT_CODE_MIGRATE;
		for(int i = 0; i < 100; i++)
		{
			System.out.print(Integer.toString(pc) + Integer.toString(i) + ", ");
			System.out.println(this.getErrorMessage(pc, i));
		}
	}
}
