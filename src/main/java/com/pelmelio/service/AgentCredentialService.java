package com.pelmelio.service;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.FileUtilities;
import com.pelmelio.util.UserCredentialInfo;

import java.io.File;
import java.io.FilePermission;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * AgentCredentialService saves and retrieve credential for the Agent.  Each Agent 
 * that has been specified via a Host System will have credential associated with it,
 * keyed by the host system's UUID.
 */
public class AgentCredentialService extends Service implements IDefaultService
{
	/**
	 * local file for saving and retrieving user credential to be used by different agent hosts
	 */
	private static final String AGENT_CREDENTIAL_XML_ROOT_ELEMENT_NAME = "AgentCredentials";
	/**
	 * The current file name; every save writes to this name.
	 */
	private static final String CREDENTIAL_FILE_NAME = "agentcredentials.xml";
	/**
	 * A file under this older name takes priority on load and is deleted after the next successful
	 * save.
	 */
	private static final String OLD_CREDENTIAL_FILE_NAME = "snagentcredentials.xml";
	private static final String CONF_FILE_NAME = "conf";
	/**
	 * Message pattern whose {0} receives the full path of the saved file.
	 */
	private static final String XMLSAVED = ResourceManager.getString("PersistenceService.XMLSaved");

	/**
	 * XML tags of the credential document
	 */
	private static final String HOST_AGENT = "HostAgent";
	private static final String SYSTEM_UUID = "SystemUUID";
	private static final String USER_NAME  = "UserName";
	private static final String PASSWORD  = "Password";
	

	/** 
	 * Full path of the credential file.
	 */
	private String agentCredentialFileNameXml = System.getProperty("user.home")
				+ System.getProperty("file.separator")
				+ BrandFactory.getInstance().getProductLaunchName()
				+ System.getProperty("file.separator")
				+ CREDENTIAL_FILE_NAME;
	
	
	/* try to read the old file name.	*/
	private String oldAgentCredentialFileNameXml = System.getProperty("user.home")
				+ System.getProperty("file.separator")
				+ BrandFactory.getInstance().getProductLaunchName()
				+ System.getProperty("file.separator")
				+ OLD_CREDENTIAL_FILE_NAME;


	/** key = hostSystemUUID/ value = UserCredentialObject */
	private Map agentCredentialMap = new LinkedHashMap();

	/** true when the last writeXmlFile call wrote a file that parsed back */
	private boolean lastWriteSucceeded = false;
	

	/**
	 * Initiate the credential service
	 */
	public boolean start()
	{
		try
		{
			load();
			// The status is set only after load() returns without throwing; a false return from
			// load() still counts as started.
			status = 1;
			return true;
		}
		catch (Exception e)
		{
			logException(e);
		}

		return false;
	}

	/**
	 * Initialize and load information from xml file.
	 */
	public boolean load()
	{
		boolean success = false;

		try
		{
			Document document = null;			
			File oldFile = new File(oldAgentCredentialFileNameXml); 
			 
			// When both files exist, the old file wins, so data in the new file is not read until
			// the old one is gone.
			if (oldFile.exists() && oldFile.isFile())
			{
				document = FileUtilities.readXMLFile(oldAgentCredentialFileNameXml);
			}
			else
			{
				document = FileUtilities.readXMLFile(agentCredentialFileNameXml);
			}
			
			// A null document leaves the map empty and load() returns false.
			if (null != document)
				success = loadAgentCredential(document);
		}
		catch (Exception e)
		{
			logException(e);
		}

		return success;
	}

	
	/**
	 * Load Agent credential that will be stored for each host specified information
	 * @param document  document to be loaded
	 */
	private boolean loadAgentCredential(Document document)
	{
		boolean success = true;
		try
		{
			// The root element's children are expected as the version element followed by one
			// HostAgent element per host.
			NodeList nl_HostsAgentEntry = document.getFirstChild().getChildNodes();
			// index 0 holds the version element
			for (int index = 1; index < nl_HostsAgentEntry.getLength(); index++)
			{
				Node node_HostsAgentEntry = nl_HostsAgentEntry.item(index);
				NodeList nl_Arguments = node_HostsAgentEntry.getChildNodes();
				
				UserCredentialInfo userCred = new UserCredentialInfo();
				// Stays empty until a SystemUUID child carrying text is seen.
				String uuid = "";
				for (int i = 0; i < nl_Arguments.getLength(); i++)
				{
					Node current = nl_Arguments.item(i);
					String name = current.getNodeName();
					// Empty elements such as <UserName/> are skipped, leaving that field unset.
					if (current.hasChildNodes())
					{
						if (name.equals(SYSTEM_UUID)){
							uuid = current.getFirstChild().getNodeValue();
						}else if (name.equals(USER_NAME)){
							userCred.setUserName(current.getFirstChild().getNodeValue());
						}else if (name.equals(PASSWORD)){
							userCred.setEncryptedDataPayload(current.getFirstChild().getNodeValue());
						}
					}
					
					agentCredentialMap.put(uuid, userCred);
					
				}
					
			}
		}
		catch (Exception e)
		{
			success = false;
			logException(e);
		}

		return success;
	}


	/**
	 * Store credentials to local file (CREDENTIAL_FILE_NAME)
	 */
	public boolean store()
	{
		return saveAgentCredentials();
	}
	
	
	/**
	 * Save the savable agent credentials 
	 */
	private boolean saveAgentCredentials()
	{
		try
		{
			Document document = null;			
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
			document = builder.newDocument();
			
			Node node_HostsAgent = document.createElement(AGENT_CREDENTIAL_XML_ROOT_ELEMENT_NAME);
			Node endOfLine = document.createTextNode("\n");
				
			// Layout: AgentCredentials, then Version, then one HostAgent per savable entry, each
			// holding SystemUUID, UserName and Password.
			document.appendChild(node_HostsAgent);			
			
			//
			// Version section
			//
			Node node_Version      = document.createElement(SpacedProperties.XML_OBJECT_VERSION_ELEMENT_NAME);   // add version info
			Node node_VersionValue = document.createTextNode(BrandFactory.getInstance().getProductVersion());
			node_Version.appendChild(node_VersionValue);
			node_HostsAgent.appendChild(node_Version);
			
			Set sKeys = this.agentCredentialMap.keySet();
			Iterator iKeys = sKeys.iterator();
			String key;
			while (iKeys.hasNext()) 
			{
				key =  (String) iKeys.next();
				UserCredentialInfo userCredInfo = (UserCredentialInfo)  this.agentCredentialMap.get(key);
				
				// Entries that are not savable stay in memory but are dropped from the file, so
				// they are lost once a later load replaces the map.
				if (userCredInfo.isSavableCredential())
				{
					Node node_HostAgentChild = document.createElement(HOST_AGENT);
		
					Node node_ChildName      = document.createElement(SYSTEM_UUID);
					Node node_ChildNameValue = document.createTextNode(key);
					node_ChildName.appendChild(node_ChildNameValue);
					node_HostAgentChild.appendChild(node_ChildName);
						
					// User Name is not encrypted and can be viewed via xml tools, etc... 
					// So it a little insecure
					String userName = userCredInfo.getUserName(); 
					node_ChildName      = document.createElement(USER_NAME);
					node_ChildNameValue = document.createTextNode(userName);
					node_ChildName.appendChild(node_ChildNameValue);
					node_HostAgentChild.appendChild(node_ChildName);
					
					// On the other hand, the password here is an encrypted version of the password.
					String encryPwrd =  userCredInfo.getEncryptedDataPayload();
					node_ChildName      = document.createElement(PASSWORD);
					node_ChildNameValue = document.createTextNode(encryPwrd);
					node_ChildName.appendChild(node_ChildNameValue);
					node_HostAgentChild.appendChild(node_ChildName);					
		
					node_HostsAgent.appendChild(node_HostAgentChild);
				}
			}
			
			
			// backup the old one and save the new one.
			writeXmlFile(document, agentCredentialFileNameXml);	
			
			// delete the old XML file only after the new one got saved
			//
			File oldFile = new File(oldAgentCredentialFileNameXml); 
			// The old file is deleted only after writeXmlFile has written a file that parses
			// back, so a failed save leaves the old file in place for the next load.
			if (lastWriteSucceeded && oldFile.exists() && oldFile.isFile())
			{
				oldFile.delete();
			}

			
			
			LogService logSvc = (LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService");
			if (null != logSvc) 
			{
				// xml saved message
				logSvc.logMessage(MessageFormat.format(XMLSAVED, agentCredentialFileNameXml), 3);
			}
			// writeXmlFile handles its own errors, so true is returned even if the write failed
			// and the backup was restored.
			return true;
		}
		catch (Exception e)
		{
			logException(e);
		}

		return false;		
	}
	
	
	/**
	 * Write out DOM document to xml
	 * @param document
	 * @param strFullFileName
	 */
	private void writeXmlFile(Document document, String strFullFileName)
	{
		lastWriteSucceeded = false;
		try
		{
			//
			// Get the log service
			//
			LogService logSvc = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService"); 
				
				
			//
			FileUtilities.backupFile(strFullFileName);
			
			// The backup is taken before the file is deleted and rewritten, so it can be restored
			// if the new content does not parse.
			File file = new File(strFullFileName);
			FilePermission p = new FilePermission(strFullFileName,
					   "read,write,execute,delete");
			/** 
			 * A denied permission is only logged.
			 */
			try
			{
				logSvc.logMessage(p.toString(), 3);
				// A denied permission is only logged, and the write goes ahead anyway.
				p.checkGuard(p);			
			}
			catch (SecurityException se)
			{
				logSvc.logMessage(se.toString(), 3);
							
			}
			
			
			// A failed delete or create is only logged; the transform below still writes to the
			// same path.
			if (!file.delete() || !file.createNewFile())
			{
				logSvc.logMessage("Cannot either delete or create a new file: " +
									strFullFileName, 3);				
			}
						
			Result result = new StreamResult(file);
			Source source = new DOMSource(document);
			Transformer transformer = TransformerFactory.newInstance()
													.newTransformer();
			// Declares the output standalone, because the document has no external DTD.
			transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
	
			transformer.transform(source, result);
			try
			{
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
																	.newInstance();
				DocumentBuilder builder;
				builder = documentBuilderFactory.newDocumentBuilder();
				// The new file is parsed again to check the write; any parse failure puts the
				// backup back.
				builder.parse(file);
				lastWriteSucceeded = true;
			}
			catch (Exception e)
			{
				logSvc.logMessage("Error in saving file: " + strFullFileName
						+ ". " +
						"Restore the backup.", 3);
				FileUtilities.restoreBackupFile(strFullFileName);
			}
		}
		catch (TransformerConfigurationException te)
		{
			logException(te);
		}
		catch (TransformerException te)
		{
			logException(te);
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	
	/**
	 * @param String agentHostUuid  Host system's Id or UUID ID
	 * @param String userName       The userName that authorized to access the specific
	 * 								  Agent on the specified Host. (Host/Agent name-tuple)
	 * @param String Password       Actual password in clear Ascii text
	 * @param int aclMechanism      access control mechanism of the credential
	 */
	public void addAgentHostCredential(String agentHostUuid, String userName, String password, int aclMechanism)
	{
		try
		{
			// The entry replaces any earlier credential for the same host.
			UserCredentialInfo userCredInfo = new UserCredentialInfo(userName, password, aclMechanism);
			// encrypted the password here.	
			userCredInfo.setDecryptedPassword(password,Context.getPassPhrase());
			
			this.agentCredentialMap.put(agentHostUuid, userCredInfo);
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

	
	/**
	 * @param String agentHostUuid  Host system's Id or UUID ID
	 */
	public UserCredentialInfo getAgentHostCredential(String agentHostUuid)
	{
		// Returns null for a host with no entry, which includes entries never loaded because they
		// were not savable.
		return (UserCredentialInfo)  this.agentCredentialMap.get(agentHostUuid);
	}


	/**
	 * @param String agentHostUuidKey  Host system's Id or UUID ID
	 */
	public Object removeAgentHostCredential(String agentHostUuidKey)
		throws  ClassCastException,
				NullPointerException,
				UnsupportedOperationException
	{
		// Removes the entry from memory only; the file changes on the next store().
		return  this.agentCredentialMap.remove(agentHostUuidKey);
	}	
	
	
	
	
}
