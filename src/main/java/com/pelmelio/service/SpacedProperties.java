/*
 * Holds client-wide settings as a service: the per-user home directory, the log level, the help
 * context ids, and a map of login records keyed "systemName:port". start loads the common
 * preference section from the PersistenceService document, applies defaults through
 * initPreferences, then pushes the sorted system keys to the client frame's system list.
 * Preferences move between DOM documents and the module, section and item structures reached
 * through getModuleSection and setPreference, with createDomDocumentFromModuleSection writing and
 * loadPreferenceItemsFromDomModuleSection reading the same element layout. The static helpers
 * reach the login map through the instance registered with ServiceMgr.
 */
package com.pelmelio.service;

import com.pelmelio.framework.preferences.DefaultPreferences;
import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.UserLoginDataNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public final class SpacedProperties extends PropertyService
{
   /**
    * Localized tab names, lowercased once when the class loads, that generalizeHelpTopic matches
    * against the end of a lowercased tab id.
    */
   private static final String   VIEW_LOWERCASE       = ResourceManager.getString("TabbedPanes.View.Name").toLowerCase();
   private static final String   SUMMARY_LOWERCASE    = ResourceManager.getString("TabbedPanes.Summary.Name").toLowerCase();
   private static final String   SORT_LOWERCASE       = ResourceManager.getString("Sort").toLowerCase();
   private static final String   COLUMN_LOWERCASE     = ResourceManager.getString("TabbedPanes.Column.Name").toLowerCase();
   private static final String   PRINT_LOWERCASE      = ResourceManager.getString("Print").toLowerCase();
   private static final String   FORECAST_LOWERCASE   = ResourceManager.getString("TabbedPanes.Forecast.Name").toLowerCase();
   private static final String   HISTORY_LOWERCASE    = ResourceManager.getString("TabbedPanes.History.Name").toLowerCase();

   String         logMessageLevel;
   /**
    * LinkedHashMap keyed "systemName:port"; it keeps insertion order, while getOrderedSystemList
    * hands out the keys sorted.
    */
   private Map            userLoginDataNodeMap;
   private String         objectVersion     = "";
   private String         userHomeDirectory = "";

   /**
    * Help context id, stored lowercased and trimmed when set through setHelpContextId.
    */
   String         helpContextId     = "";
   /**
    * Generalized topic computed for the last tab id; transient, so Java serialization leaves it
    * out.
    */
   private transient String      helpContextTabId;

   /**
    * Child element names of one preference item; the writer and the reader below both rely on
    * these exact names to match.
    */
   private static String   PREFERENCE_ITEM_SELECT_INDEX    = "Select_Index";
   private static String      PREFERENCE_ITEM_ITEMS_LIST    = "Item_List";
   private static String   PREFERENCE_ITEM_ITEM       = "Item";
   private static String   PREFERENCE_ITEM_TYPE       = "Type";
   private static String   PREFERENCE_ITEM_EDITABLE    = "Editable";
   private static String   PREFERENCE_ITEM_DISPLAY_NAME   = "DisplayName";

   //   XML tag names.
   public static String   XML_OBJECT_VERSION_ELEMENT_NAME   = "ObjectVersion";
   public static String   PREFERENCE_XML_ROOT_ELEMENT_NAME  = "Preference";
   public static String   SYSTEM_XML_ROOT_ELEMENT_NAME   = "SystemList";

   public SpacedProperties()
   {
      userLoginDataNodeMap = new LinkedHashMap();
      initFileNames();
   }

   private void initFileNames()
   {
      // Builds user.home + separator + product launch name + separator, so the result ends with a
      // separator, e.g. "/home/u/App/" on a Unix-like system.
      StringBuffer tempUserHomeTarget = new StringBuffer();

      tempUserHomeTarget.append(System.getProperty("user.home"));
      tempUserHomeTarget.append(System.getProperty("file.separator"));
      tempUserHomeTarget.append(BrandFactory.getInstance().getProductLaunchName());
      tempUserHomeTarget.append(System.getProperty("file.separator"));
      userHomeDirectory = tempUserHomeTarget.toString();
   }

   final public void setLogMessageLevel(String theMessageLevel)
   {
      logMessageLevel = theMessageLevel;
   }

   final public void setMContext(Context theContext)
   {
      mContext = theContext;
   }

   public Map getUserLoginDataNodeMap()
   {
      return userLoginDataNodeMap;
   }

   public void addUserLoginDataNodeList( Map theUserLoginDataNodeMap )
   {
      // Entries whose keys are already present are replaced, so the given map should use the same
      // "systemName:port" keys.
      getUserLoginDataNodeMap().putAll( theUserLoginDataNodeMap );
   }

   public UserLoginDataNode addUserLoginDataNode(UserLoginDataNode theUserLoginDataNode)
   {
      // System "hostA" on port 8080 gives key "hostA:8080"; adding again under that key replaces
      // the entry and returns the one it replaced, or null if there was none.
      String key = theUserLoginDataNode.getSystemName()
                    + ":"
                    + theUserLoginDataNode.getPort();

      UserLoginDataNode tempNode = (UserLoginDataNode) userLoginDataNodeMap.put( key, theUserLoginDataNode );

      return tempNode;
   }

   final public String getLogMessageLevel()
   {
      return logMessageLevel;
   }

   final public Context getMContext()
   {
      return mContext;
   }

   public String getHomeDirectory()
   {
      return userHomeDirectory;
   }

   public static String getInstallDirectory()
   {
      // Returns null when the sf.installation.dir system property is not set.
      return System.getProperty("sf.installation.dir");
   }

   public String getOSName()
   {
      return System.getProperty("os.name");
   }

   public String getHelpContextId()
   {
      return helpContextId;
   }

   public void setHelpContextId(String theHelpContextId)
   {
      // A null id throws NullPointerException; the value is lowercased and trimmed before it is
      // logged or sent to the HelpService.
      helpContextId = theHelpContextId.toLowerCase().trim();

      // Log the change if there is a need
      LogService tempLogService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");

      // Logged at level 4 only when the LogService is registered and Context.Debug is on.
      if (tempLogService != null)
      {
         if (Context.Debug)
         {
            tempLogService.logMessage("Help Context ID changed to :-- tree --->" + helpContextId, 4);
         }
      }

      HelpService tempHelpService = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");

      // Without a registered HelpService the id is stored but not forwarded.
      if (null != tempHelpService)
      {
         tempHelpService.setHelpId(helpContextId);
      }
   }

   /**
    * Checks run in order and the first suffix match wins: with current id "tree" and a tab id
    * ending in the lowercased View name the result is "tree_filter", while tab ids ending in the
    * Sort, Column, Print, Forecast or History names map to fixed topics whatever the current id
    * is. An unmatched tab id gives current + "_" + tab, e.g. "tree_details", and only a blank
    * current id falls back to "workbenchtools".
    */
   private static String generalizeHelpTopic(String theCurrentHelpContextId, String theHelpContextTabId)
   {
      // Convert the tab id into a general help id context and
      // combine it with current help context id

      if (theHelpContextTabId.endsWith(VIEW_LOWERCASE))
      { return theCurrentHelpContextId + "_filter"; }
      else if (theHelpContextTabId.endsWith(SUMMARY_LOWERCASE))
      { return theCurrentHelpContextId + "_summary"; }
      else if (theHelpContextTabId.endsWith(SORT_LOWERCASE))
      { return "sort"; }
      else if (theHelpContextTabId.endsWith(COLUMN_LOWERCASE))
      { return "columns"; }
      else if (theHelpContextTabId.endsWith(PRINT_LOWERCASE))
      { return "printing"; }
      else if (theHelpContextTabId.endsWith(FORECAST_LOWERCASE))
      { return "forecast"; }
      else if (theHelpContextTabId.endsWith(HISTORY_LOWERCASE))
      { return "history"; }
      else if (theCurrentHelpContextId.trim().length() > 0)
      { return theCurrentHelpContextId + "_" + theHelpContextTabId; }

      // Default help topic
      return "workbenchtools";
   }

   public String getHelpContextTabId()
   {
      return helpContextTabId;
   }

   public void setHelpContextTabId(String theHelpContextTabId)
   {
      // Both inputs are lowercased and the tab id trimmed, so suffix matching is case-insensitive;
      // a null tab id throws NullPointerException, and the generalized topic rather than the raw
      // tab id is stored and sent to the HelpService.
      helpContextTabId = generalizeHelpTopic(getHelpContextId().toLowerCase(), theHelpContextTabId.toLowerCase().trim());

      // Log the change if there is a need
      LogService tempLogService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");

      if (tempLogService != null)
      {
         if (Context.Debug)
         {
            tempLogService.logMessage("Help Context ID changed to :-- tab --->" + helpContextTabId, 4);
         }
      }

      HelpService tempHelpService = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");

      if (null != tempHelpService)
      {
         tempHelpService.setHelpId(helpContextTabId);
      }
   }

   public String[] getOrderedSystemList()
   {
      // Keys sort as strings, so "host:10" comes before "host:9"; the array is newly built from
      // the key set on each call.
      String[] systemList = (String[])userLoginDataNodeMap.keySet().toArray(new String[0]);
      Arrays.sort(systemList);
      return systemList;
   }

   private void initPreferences()
   {
      // Initialize with current build version
      setObjectVersion(BrandFactory.getInstance().getProductVersion());
      // The object version has just been set to the running build's version, overwriting any
      // earlier value, before DefaultPreferences is applied to this service.
      DefaultPreferences tempDefaultPreferences = new DefaultPreferences();
      tempDefaultPreferences.initPreferences(this);
   }

   public String getObjectVersion()
   {
      return objectVersion;
   }

   public void setObjectVersion(String theObjectVersion)
   {
      objectVersion = theObjectVersion;
   }

   public boolean start()
   {
      boolean tempReturnValue = false;

      // Any exception, including a missing PersistenceService or client frame, is logged and start
      // returns false with status left unchanged.
      try
      {
         // Load from disk
         PersistenceService tempPersistenceService = (PersistenceService)ServiceMgr.getService("com.pelmelio.service.PersistenceService");
         Document tempPreferenceDoc = tempPersistenceService.getPreferenceDoc();

         if (null != tempPreferenceDoc)
         {
            // Only the common module section is read here; with no preference document loading is
            // skipped but defaults are still applied.
            loadPreferences(tempPreferenceDoc,"PreferencesDlg_Common_Module_Section");
         }
         initPreferences();
         // The client frame's system list receives the sorted "systemName:port" keys.
         Context.getClientFrame().getSystemJList().refreshSystemInfo(getOrderedSystemList());

         // Indicate that we have started...
         status            = 1;
         tempReturnValue   = true;
      }
      catch (Exception e)
      {
         logException(e);
      }

      return tempReturnValue;
   }

   public void loadPreferences(Document theDom, String theModuleName)
   {
      if(theDom != null)
      {
         // item(0) yields null when no element has the module name, which skips loading; only the
         // first matching element is used.
         Element moduleSectionElement = (Element)theDom.getElementsByTagName(theModuleName).item(0);
         if(moduleSectionElement != null)
         {
            loadPreferenceItemsFromDomModuleSection(theModuleName, moduleSectionElement);
         }
      }
   }

   /**
    * This method is used to put the current common preference to a DOM document.
    * @return org.w3c.dom.Document
    */
   public Document getCommonPreferenceDocument()
   {
      Document returnDoc = null;
      try
      {
         // The header document's only child is the Preference root, so getFirstChild below returns
         // that root.
         returnDoc = getPreferenceDocumentHeader();
         Document docFromSection = createDomDocumentFromModuleSection("PreferencesDlg_Common_Module_Section");
         Element sectionElement = docFromSection.getDocumentElement();
         // importNode with a deep copy is needed because DOM refuses to append a node owned by
         // another document.
         Node importedNode = returnDoc.importNode(sectionElement, true);
         Node docElement = returnDoc.getFirstChild();
         docElement.appendChild(importedNode);
      }
      catch (Exception ex)
      {
         // On failure the partly built header document is returned, or null if the header itself
         // could not be made.
         logException(ex);
      }
      return returnDoc;
   }

   /**
    * Creates a preference DOM document whose root "Preference" element
    * holds the object version.
    * @return org.w3c.dom.Document
    */
   public Document getPreferenceDocumentHeader()
   {
      // Layout produced: <Preference><ObjectVersion>version</ObjectVersion></Preference>; on
      // failure the exception is logged and the document built so far, or null, is returned.
      Document returnDoc = null;

      try
      {
         // Create a DOM document.
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         DocumentBuilder builder = factory.newDocumentBuilder();
         returnDoc = builder.newDocument();

         // Create root Preference element.
         Element root = returnDoc.createElement(PREFERENCE_XML_ROOT_ELEMENT_NAME);
         Text t = returnDoc.createTextNode("\n");
         returnDoc.appendChild(root);
         // Build the DOM Tree.
         Element ObjVersionElement = returnDoc.createElement(XML_OBJECT_VERSION_ELEMENT_NAME);
         Text text = returnDoc.createTextNode(getObjectVersion());
         ObjVersionElement.appendChild(text);
         root.appendChild(ObjVersionElement);
      }
      catch (Exception ex)
      {
         logException(ex);
      }
      return returnDoc;
   }

   /**
    * This method is used to convert a preference module section with all sections to a document
    * @param theModuleName
    * @return org.w3c.dom.Document
    */
   public Document createDomDocumentFromModuleSection(String theModuleName)
   {
      Document returnDocument = null;

      try
      {
          // Create a DOM document.
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
          DocumentBuilder builder = factory.newDocumentBuilder();
          Document document = builder.newDocument();
          returnDocument = document;

          // Create module section root element.
          Element moduleNode = document.createElement(theModuleName);
          document.appendChild(moduleNode);

          HashMap moduleMap = getModuleSection(theModuleName);
          // When getModuleSection returns null the document holds only the empty module element.
          if(moduleMap != null)
          {
            String sectionName;
            Set sectionKeySet = moduleMap.keySet();
            Iterator sectionIterator = sectionKeySet.iterator();

            // Sections and items come out in HashMap iteration order, not in any order they were
            // added.
            while(sectionIterator.hasNext())
            {
               // Get section name.
               sectionName = (String)(sectionIterator.next());
               // Get the section name node.
               Element sectionNode = document.createElement(sectionName);
               // Add to module nodes.
               moduleNode.appendChild(sectionNode);
               HashMap itemHashMap = (HashMap)(moduleMap.get(sectionName));
               if(itemHashMap != null)
               {
                  String itemName;
                  Set itemKeySet = itemHashMap.keySet();
                  Iterator itemIterator = itemKeySet.iterator();

                  PreferenceItem prefrenceItem;
                  // Each item becomes
                  // <item><Select_Index/><DisplayName/><Type/><Editable/><Item_List><Item0/><Item1/>...</Item_List></item>,
                  // the layout loadPreferenceItemsFromDomModuleSection reads back; a null
                  // PreferenceItem still yields an empty item element.
                  while(itemIterator.hasNext())
                  {
                     // Get item name.
                     itemName = (String)(itemIterator.next());
                     // Get item name node.
                     Element itemNode = document.createElement(itemName);
                     // Get atom properties of the current section
                     prefrenceItem = (PreferenceItem)(itemHashMap.get(itemName));
                     // Convert item class to XML nodes
                     if(prefrenceItem != null)
                     {
                        // Create select index node.
                        Element selectIndexElement = document.createElement(PREFERENCE_ITEM_SELECT_INDEX);
                        // Create text nodes for select index element.
                        Text selectIndexText = document.createTextNode(String.valueOf(prefrenceItem.getSelectedIndex()));
                        // Add create text node to select index element.
                        selectIndexElement.appendChild(selectIndexText);
                        // Add select index element to item element.
                        itemNode.appendChild(selectIndexElement);

                        // Create display name node.
                        Element displayNameElement = document.createElement(PREFERENCE_ITEM_DISPLAY_NAME);
                        // Create text nodes for display name element.
                        Text displayNameText = document.createTextNode(prefrenceItem.getDisplayName());
                        // Add create text node to display name element.
                        displayNameElement.appendChild(displayNameText);
                        // Add display name element to item element.
                        itemNode.appendChild(displayNameElement);

                        // Create item type node.
                        Element selectItemTypeElement = document.createElement(PREFERENCE_ITEM_TYPE);
                        // Create text nodes for type element.
                        Text selectItemTypeText = document.createTextNode(String.valueOf(prefrenceItem.getType()));
                        // Add create text node to type element.
                        selectItemTypeElement.appendChild(selectItemTypeText);
                        //  Add type element to item element.
                        itemNode.appendChild(selectItemTypeElement);

                        // Create editable node.
                        Element selectItemEditableElement = document.createElement(PREFERENCE_ITEM_EDITABLE);
                        // Create text nodes for editable element.
                        Text selectItemEditableText = document.createTextNode(String.valueOf(prefrenceItem.getEditable()));
                        // Add create text node to editable element.
                        selectItemEditableElement.appendChild(selectItemEditableText);
                        //  Add editable element to item element.
                        itemNode.appendChild(selectItemEditableElement);

                        // Create item list node.
                        Element selectItemItemsElement = document.createElement(PREFERENCE_ITEM_ITEMS_LIST);
                        //  Add item list element to item element.
                        itemNode.appendChild(selectItemItemsElement);

                        // Append all elements of the Vector.
                        Vector items = prefrenceItem.getItems();
                        // List entries are named Item0, Item1 and so on by index; each entry is
                        // cast to String, so a non-String entry throws ClassCastException and
                        // stops the export.
                        for(int i = 0; i < items.size(); i++)
                        {
                          Element selectItemItemElement = document.createElement(PREFERENCE_ITEM_ITEM + i);
                          //  Add item element to item list element.
                          selectItemItemsElement.appendChild(selectItemItemElement);
                          Text selectIndexItemText = document.createTextNode((String)(items.get(i)));
                          selectItemItemElement.appendChild(selectIndexItemText);
                        }
                     }
                     // Add item name node to section node.
                     sectionNode.appendChild(itemNode);
                  }
               }
            }
          }
      }
      catch(Exception exc)
      {
         logException(exc);
      }

      return returnDocument;
  }

   /**
    * This method is used to convert XML module tree to the module section
    * @param theModuleName
    * @param theModuleNode
    */
   private void loadPreferenceItemsFromDomModuleSection(String theModuleName, Node theModuleNode)
   {
      // Every child of the module node is taken as a section and every child of a section as an
      // item, by node name; text nodes have no children, so whitespace directly under the module
      // adds nothing.
      NodeList sectionList = theModuleNode.getChildNodes();
      for(int i = 0; i < sectionList.getLength(); i++)
      {
         Node currentSectionNode = sectionList.item(i);
         String currentSectionTagName = currentSectionNode.getNodeName();
         NodeList itemList = currentSectionNode.getChildNodes();
         for(int j = 0; j < itemList.getLength(); j++)
         {
            Node currentItemNode = itemList.item(j);
            String currentItemTagName = currentItemNode.getNodeName();
            NodeList itemAtributeList =  currentItemNode.getChildNodes();

            // Defaults used when an item lacks a child element: index 0, type 0, not editable, no
            // list entries, empty display name.
            int selectedIndex = 0;
            int type = 0;
            boolean editable = false;
            Vector items = new Vector();
            String displayName = "";
            for(int k = 0; k < itemAtributeList.getLength(); k++)
            {
               Node atomNode = itemAtributeList.item(k);
               String atomNodeTagName = atomNode.getNodeName();

               if(atomNodeTagName.equals(PREFERENCE_ITEM_SELECT_INDEX))
               {
                  // Select_Index and Type must hold integer text; an empty element throws
                  // NullPointerException and other text NumberFormatException, and neither is
                  // caught in this method.
                  selectedIndex = Integer.parseInt(atomNode.getFirstChild().getNodeValue());
               }
               else if(atomNodeTagName.equals(PREFERENCE_ITEM_DISPLAY_NAME))
               {
                  displayName = (null != atomNode.getFirstChild()) ? atomNode.getFirstChild().getNodeValue() : "";
               }
               else if(atomNodeTagName.equals(PREFERENCE_ITEM_TYPE))
               {
                  type = Integer.parseInt(atomNode.getFirstChild().getNodeValue());
               }
               else if(atomNodeTagName.equals(PREFERENCE_ITEM_EDITABLE))
               {
                  // Boolean.valueOf gives true only for "true" in any letter case; any other text
                  // gives false.
                  editable = Boolean.valueOf(atomNode.getFirstChild().getNodeValue()).booleanValue();
               }
               else if(atomNodeTagName.equals(PREFERENCE_ITEM_ITEMS_LIST))
               {
                  // Every child of Item_List is read in document order whatever its name, so the
                  // list keeps the Item0, Item1 order written above; an empty entry becomes "".
                  NodeList srItemsList = atomNode.getChildNodes();
                  for(int l = 0; l < srItemsList.getLength(); l++)
                  {
                     Node itemNode = srItemsList.item(l);
                     String itemVal = "";
                     if(null != itemNode.getFirstChild())
                     {
                       itemVal = itemNode.getFirstChild().getNodeValue();
                     }
                     items.add(itemVal);
                  }
               }
            }
            // Each parsed item is handed to setPreference with its module, section and item names
            // and its display name.
            setPreference(theModuleName, currentSectionTagName, currentItemTagName, new PreferenceItem(theModuleName, currentItemTagName, selectedIndex, items, type, editable, displayName), displayName);
         }
      }
   }

   public Document getSystemDocumentHeader()
   {
      Document returnDoc = null;

      try
      {
         // Create a DOM document.
         DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
         DocumentBuilder builder = factory.newDocumentBuilder();
         returnDoc = builder.newDocument();

         // Create root SystemList element.
         Element root = returnDoc.createElement(SYSTEM_XML_ROOT_ELEMENT_NAME);
         // Same layout as the preference header, but rooted at SystemList.
         returnDoc.appendChild(root);
         // Build the DOM Tree.
         Element ObjVersionElement = returnDoc.createElement(XML_OBJECT_VERSION_ELEMENT_NAME);
         Text text = returnDoc.createTextNode(getObjectVersion());
         ObjVersionElement.appendChild(text);
         root.appendChild(ObjVersionElement);
      }
      catch (Exception ex)
      {
         logException(ex);
      }
      return returnDoc;
   }

   public static UserLoginDataNode getCurrentUserLoginDataNode()
   {
      // The selected system key from the client frame is expected in "systemName:port" form.
      String          currentSystemKey  = Context.getClientFrame().getSystemJList().getSelectedSystem();
      UserLoginDataNode   returnValue     = null;
   
      if (currentSystemKey != null)
      {
         String[] keyParts = currentSystemKey.split(":");
         // Only a key with exactly one colon is looked up, e.g. "hostA:8080" gives hostA and port
         // 8080; a non-numeric port throws NumberFormatException.
         if (keyParts.length == 2)
         {
            returnValue = (UserLoginDataNode)getUserLoginDataNode(keyParts[0], Integer.parseInt(keyParts[1]));
         }
      }
      
      return returnValue;
   }
   
   public static Object getUserLoginDataNode( String theSystemName, int thePortNumber )
   {
      Object returnValue = null;

      // The static helpers use the map of the instance registered with ServiceMgr; if none is
      // registered they throw NullPointerException.
      SpacedProperties sp = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

      // Same key format as addUserLoginDataNode, so an unknown name and port pair returns null.
      String key = theSystemName + ":" + thePortNumber;

      returnValue = sp.getUserLoginDataNodeMap().get(key);

      return returnValue;
   }

   public static UserLoginDataNode removeUserLoginDataNode( String theSystemName, int thePortNumber )
   {
      UserLoginDataNode returnValue = null;

      SpacedProperties sp = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );

      String key = theSystemName + ":" + thePortNumber;

      // Returns the removed node, or null when no entry had that key.
      returnValue = (UserLoginDataNode)sp.getUserLoginDataNodeMap().remove( key );

      return returnValue;
   }

   public static UserLoginDataNode removeUserLoginDataNode( String theSystemPortKey )
   {
      UserLoginDataNode returnValue = null;

      SpacedProperties sp = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );

      // Expects the full "systemName:port" key; returns null when no entry matches it.
      returnValue = (UserLoginDataNode)sp.getUserLoginDataNodeMap().remove( theSystemPortKey );

      return returnValue;
   }

   public static void removeAllUserLoginDataNodes()
   {
      SpacedProperties sp = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );

      sp.getUserLoginDataNodeMap().clear();
   }
}
