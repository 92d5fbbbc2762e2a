/*
 * Reads and writes two XML files in a folder named after the product launch name under the user's
 * home directory: one holds the module's preferences and one lists systems with their ports, an
 * optional user name and an encrypted password. load fills the shared SpacedProperties service
 * from the preferences file, applies defaults, turns each System element into an
 * SNUserLoginDataNode keyed by name and port, then refreshes the client frame's system list.
 * savePreferences and saveSystems go the other way, importing a module section or one System
 * element per login node under the root of a header document before writing it.
 */
package com.pelmelio.spacenet.service;

import com.pelmelio.service.Context;
import com.pelmelio.service.IPersistenceService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.PropertyService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.framework.preferences.SpaceNetDefaultPreferences;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.FileUtilities;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SpaceNetPersistenceService extends PersistenceService implements IPersistenceService {

  private static final String PREFS_FILE_NAME = "snprefs.xml";
  private static final String CONF_FILE_NAME = "conf";
  private static final String SYSTEMS_FILE_NAME = "snsystems.xml";

  private static final String XMLSAVED = ResourceManager.getString("PersistenceService.XMLSaved");

  private static String SYSTEM = "System";
  private static String SYSTEM_NAME = "SystemName";
  private static String PORT = "Port";
  private static String SECURE_PORT = "SecurePort";
  private static String USER_NAME = "UserName";
  private static String PASSWORD = "Password";
  private static String SECURITY = "Security";

  private static String AGENT_NOTIFICATION = "AgentNotification";
  private static String DRIVE_NOTIFICATION = "driveNotification";
  private static String VOLUME_NOTIFICATION = "volumeNotification";

  private String snPrefsFileNameXml = null;
  private String snSystemsFileNameXml = null;

  public SpaceNetPersistenceService() {
    super();

    // Path is user.home, separator, launch name, separator, file name; with home /home/u and
    // launch name App this gives /home/u/App/snprefs.xml.
    snPrefsFileNameXml = new StringBuffer(System.getProperty("user.home")).append(System.getProperty("file.separator")).append(BrandFactory.getInstance().getProductLaunchName()).append(System.getProperty("file.separator")).append(PREFS_FILE_NAME).toString();
    snSystemsFileNameXml = new StringBuffer(System.getProperty("user.home")).append(System.getProperty("file.separator")).append(BrandFactory.getInstance().getProductLaunchName()).append(System.getProperty("file.separator")).append(SYSTEMS_FILE_NAME).toString();
  }

  public boolean load() {
    boolean success = false;

    try {
      SpacedProperties props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

      /* Load the stored SpaceNet module preferences */

      Document doc = loadPreferencesFile(snPrefsFileNameXml);

      // When no preferences document is returned, stored values are skipped but defaults are still
      // applied and systems still loaded.
      if (null != doc) {
        props.loadPreferences(doc, "PreferencesDlg_SpaceNet_Module_Section");
      }

      // Runs after the stored section is loaded into the properties service, so the defaults are
      // set up with the stored values already present.
      initSpaceNetPreferences();

      // The result reflects only the systems file; a missing preferences file does not make load
      // return false.
      success = loadSystems();

      // Runs even when no systems were read, showing whatever ordered list the properties service
      // holds; the client frame must exist when load is called, and an exception here is logged
      // while the success already set by loadSystems is still returned.
      Context.getClientFrame().getSystemJList().refreshSystemInfo(props.getOrderedSystemList());
    } catch (Exception e) {
      logException(e);
    }

    return success;
  }

  /**
   * SNT:  This routine loads previously saved system data from disk
   *       and adds it to the environment.
   */
  private boolean loadSystems() {
    boolean success = false;

    try {
      Document doc;

      doc = FileUtilities.readXMLFile(snSystemsFileNameXml);

      if (null != doc) {
        /* Hey we loaded up some ones */
        loadSystemsFromDomDocument(doc);
        // True once the file is read, even if parsing the systems then failed, since that step
        // logs its own exceptions.
        success = true;
      }

    } catch (Exception e) {
      logException(e);
    }

    return success;
  }

  public String getPropertyFileNameXml() {
    return snPrefsFileNameXml;
  }

  private void initSpaceNetPreferences() {
    SpaceNetDefaultPreferences def = new SpaceNetDefaultPreferences();
    PropertyService props = (PropertyService)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

    def.initPreferences(props);
  }

  public boolean store() {
    return true;
  }

  public boolean savePreferences() {
    boolean success = false;

    try {

      // Done first so the folder exists before the file is written, which matters on the first
      // save.
      createPropertyFilePathIfNecessary(snPrefsFileNameXml);

      SpacedProperties props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

      if (props == null)
        return true;
  
      Document doc = null;
  
      /* Write out the SpaceNet module section */
  
      Document masterDoc = props.getPreferenceDocumentHeader();
      Node masterRoot = masterDoc.getFirstChild();

      doc = props.createDomDocumentFromModuleSection("PreferencesDlg_SpaceNet_Module_Section");
      // importNode makes a deep copy owned by masterDoc, since a DOM node from another document
      // cannot be appended directly.
      Node e = masterDoc.importNode(doc.getDocumentElement(), true);
      masterRoot.appendChild(e);
      doc = masterDoc;

      if (doc != null) {
        writeXmlFile(doc, snPrefsFileNameXml);
  
        LogService logger = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
        if (null != logger) {
          logger.logMessage(MessageFormat.format(XMLSAVED, new Object[] {snPrefsFileNameXml}), 3);
        }

        success = true;
      }
    } catch (Exception e) {
      logException(e);
    }

    return success;
  }

  /**
   * SNT:  This routine saves the contents of the system table to disk in xml format.
   */
  public boolean saveSystems() {
    boolean success = false;

    try {
      createPropertyFilePathIfNecessary(snSystemsFileNameXml);

      SpacedProperties props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

      if (props == null)
        return true;

      Document doc = null;

      Document masterDoc = props.getSystemDocumentHeader();
      Node masterRoot = masterDoc.getFirstChild();

      Map userLoginDataNodeMap = props.getUserLoginDataNodeMap();
      Iterator iter = userLoginDataNodeMap.keySet().iterator();
      int l = 0;
      while (iter.hasNext()) {
        Object key = iter.next();
        Object dataNode = props.getUserLoginDataNodeMap().get(key);
        l++;
        // Each key is looked up again in the map, and entries that are not SNUserLoginDataNode are
        // left out of the file.
        if (dataNode instanceof SNUserLoginDataNode) {
          // Each node is built into its own one-element document, then deep-copied into masterDoc;
          // System elements follow the map's key iteration order.
          doc = createDomDocumentFromSystemList((SNUserLoginDataNode)dataNode);
          Element systemElement = doc.getDocumentElement();
          // A document whose build failed after it was created but before the System element was
          // attached has no document element and is skipped.
          if (systemElement != null) {
                masterRoot.appendChild(masterDoc.importNode(systemElement, true));
          }
        }
      }

      if (masterDoc != null) {
        writeXmlFile(masterDoc, snSystemsFileNameXml);

        LogService logger = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
        if (null != logger) {
          logger.logMessage(MessageFormat.format(XMLSAVED, new Object[] {snSystemsFileNameXml}), 3);
        }

        success = true;
      }
    } catch (Exception e) {
      logException(e);
    }

    return success;
  }

  /**
   * SNT:  This routine is used to create a new Document element from a given SNUserLoginDataNode.
   * @param systemData  The systemData to be used in constructing the Document
   */
  public Document createDomDocumentFromSystemList(SNUserLoginDataNode systemData) {
    Document doc = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      // A fresh document per call; if creating the builder fails, the method returns null.
      doc = builder.newDocument();

      /* Construct the system element */

      Node systemNode = doc.createElement(SYSTEM);
      // System is the document element; for system alpha on ports 80 and 443 with no savable
      // credential this builds System with SystemName alpha, Port 80, SecurePort 443 and Security
      // true or false.
      doc.appendChild(systemNode);

      String systemName = systemData.getSystemName();
      Node systemNameNode = doc.createElement(SYSTEM_NAME);
      systemNameNode.appendChild(doc.createTextNode(systemName));
      systemNode.appendChild(systemNameNode);

      String port = String.valueOf(systemData.getPort());
      Node portNode = doc.createElement(PORT);
      portNode.appendChild(doc.createTextNode(port));
      systemNode.appendChild(portNode);

      String secure_port = String.valueOf(systemData.getSecurePort());
      Node secureNode = doc.createElement(SECURE_PORT);
      secureNode.appendChild(doc.createTextNode(secure_port));
      systemNode.appendChild(secureNode);

      // When the credential is not savable, the UserName and Password elements are left out
      // altogether.
      if (systemData.isSavableCredential()) {
        String userName = systemData.getUserName();
        Node userNameNode = doc.createElement(USER_NAME);
        userNameNode.appendChild(doc.createTextNode(userName));
        systemNode.appendChild(userNameNode);
    
        /* Give the login data node the current passphrase so that the
           password is written out in encrypted form.
        */
        systemData.setPassPhrase(Context.getPassPhrase());
    
        // Must follow setPassPhrase; the written Password text is this payload, which
        // loadSystemsFromDomDocument stores back unchanged with setEncryptedDataPayload.
        String userPassword = systemData.getEncryptedDataPayload(); 
        Node userPasswordNode = doc.createElement(PASSWORD);
        userPasswordNode.appendChild(doc.createTextNode(userPassword));
        systemNode.appendChild(userPasswordNode);
      }

      String security = Boolean.toString(systemData.getUserSelectedEncryptionSetting());
      Node securityNode = doc.createElement(SECURITY);
      securityNode.appendChild(doc.createTextNode(security));
      systemNode.appendChild(securityNode);

    } catch (Exception e) {
      logException(e);
    }

    // On an exception this is null or a partly built document; in saveSystems a null ends the
    // whole save through its catch.
    return doc;
  }

  /**
   * Context:  This routine is used to construct a Map of SNUserLoginDataNode objects
   *           based on XML content found in a Document.
   * @param doc The XML representation of the systems to be loaded.
   */
  private void loadSystemsFromDomDocument(Document doc) {
    try {
      SpacedProperties props = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

      /* Extract the systems from the doc and put them into a Map */

      Map list = new HashMap();
      String objKey = "";

      // The document's first child is taken as the container whose children are the System
      // elements.
      Node masterNode = doc.getFirstChild();
      NodeList masterNodeList = masterNode.getChildNodes();

      // Index starts at 1, so the container's first child is never read as a system.
      for (int i = 1; i < masterNodeList.getLength(); i++ ) {
        Node beanNode = masterNodeList.item(i);
        NodeList beanNodeList = beanNode.getChildNodes();
  
        objKey = ""; 
  
        SNUserLoginDataNode returnObj = new SNUserLoginDataNode();
  
        for (int j = 0; j < beanNodeList.getLength(); j++ ) {
          Node node = beanNodeList.item(j);
          String nName = node.getNodeName();

          // Elements with no content, such as an empty UserName, are skipped, as are text nodes
          // between elements, which have no children.
          if(node.hasChildNodes()) {	
            if (nName.equals(SYSTEM_NAME)) {
                returnObj.setSystemName(node.getFirstChild().getNodeValue());
            } else if (nName.equals(PORT)) {
                // Non-numeric text throws NumberFormatException, ending the whole load in the
                // catch below so no systems reach the properties service.
                returnObj.setPort(Integer.parseInt(node.getFirstChild().getNodeValue()));
            } else if (nName.equals(SECURE_PORT)) {
                returnObj.setSecurePort(Integer.parseInt(node.getFirstChild().getNodeValue()));
            } else if (nName.equals(USER_NAME)) {
                returnObj.setUserName(node.getFirstChild().getNodeValue());
            } else if (nName.equals(PASSWORD)) {
                returnObj.setEncryptedDataPayload(node.getFirstChild().getNodeValue());
            } else if (nName.equals(SECURITY)) {
                returnObj.setUserSelectedEncryptionSetting(Boolean.valueOf(node.getFirstChild().getNodeValue()));
            }
          }
        }

        // Key is name and port, such as alpha:80; two systems with the same pair collapse to one,
        // the later replacing the earlier.
        objKey = returnObj.getSystemName() + ":" + returnObj.getPort();

        /* Credentials lacking a user name or password get persist level 0. */
        if (returnObj.getUserCredentialInfo().getUserName().trim().equals("") ||
            returnObj.getUserCredentialInfo().getEncryptedDataPayload().trim().equals("")) {
          // Reached when the user name or payload is empty after trimming, so a value of only
          // spaces counts as missing.
          returnObj.getUserCredentialInfo().setPersistLevel(0);
        }

        // Entries go into a local map first and reach the properties service only after every
        // system is parsed, so a failure partway adds none.
        list.put(objKey, (Object)returnObj);
      }

      /* Hand the collected systems to the properties service */

      props.addUserLoginDataNodeList(list);

    } catch (Exception e) {
      logException(e);
    }
  }
}
