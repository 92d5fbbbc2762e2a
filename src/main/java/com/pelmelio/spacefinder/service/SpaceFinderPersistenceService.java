/*
 * Persists the module's settings as two XML files in a product folder under the user's home
 * directory: a preferences file and a systems file. load reads the preferences file into the
 * shared SpacedProperties service and applies module defaults. It then parses the systems file
 * into SFUserLoginDataNode objects keyed by "name:port", hands them to that service, and refreshes
 * the client frame's system list. The save methods go the other way: each takes a header document
 * from the same service, appends either the module section or one System element per stored login
 * node, and writes the result back to the same path. The writer and the parser share the tag-name
 * constants, so both sides must change together.
 */
package com.pelmelio.spacefinder.service;

import com.pelmelio.service.Context;
import com.pelmelio.service.IPersistenceService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.PropertyService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.framework.preferences.SpaceFinderDefaultPreferences;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoHeader;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.FileUtilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Relies on the inherited logException, loadPreferencesFile, writeXmlFile and
 * createPropertyFilePathIfNecessary, which this class calls without defining.
 */
public class SpaceFinderPersistenceService extends PersistenceService implements IPersistenceService 
{
	/**
	 * Joins user.home, the brand's launch name as a folder, and sfprefs.xml with the platform
	 * separator. It is computed once, when the instance is created, so a later change to user.home
	 * has no effect on it.
	 */
	private String sfPrefsFileNameXml        = System.getProperty("user.home") + System.getProperty("file.separator") + BrandFactory.getInstance().getProductLaunchName() + System.getProperty("file.separator") + PREFS_FILE_NAME;
	/**
	 * Same folder as the preferences file but ending in sfsystems.xml; loadSystems reads this
	 * exact path and saveSystems writes it.
	 */
	private String sfSystemsFileNameXml      = System.getProperty("user.home") + System.getProperty("file.separator") + BrandFactory.getInstance().getProductLaunchName() + System.getProperty("file.separator") + SYSTEMS_FILE_NAME;

	private static final String  PREFS_FILE_NAME                = "sfprefs.xml";
	private static final String  CONF_FILE_NAME                 = "conf";
	/**
	 * Looked up once at class load and used as a MessageFormat pattern, with the saved file path
	 * as argument 0, in both save methods.
	 */
	private static final String  XMLSAVED                       = ResourceManager.getString("PersistenceService.XMLSaved");
	private static final String  SYSTEMS_FILE_NAME              = "sfsystems.xml";

	/**
	 * Element names shared by createDomDocumentFromSystemList and loadSystemsFromDomDocument. The
	 * reader matches child tags by exact name, so renaming one makes files written before the
	 * change lose that field when read back.
	 */
	private static String SYSTEM  	= "System";
	private static String SYSTEM_NAME  	= "SystemName";
	private static String PORT = "Port";
	private static String USER_NAME  	= "UserName";
	private static String PASSWORD	= "Password";
	private static String DATABASE_NAME	= "DatabaseName";
	private static String BUDGE_NAME = "BudgeName";
	private static String SECURITY = "Security";
	private static String MULTIDB_LIST ="MultiDBList";
	private static String DATABASE = "Database";
	/**
	 * Used at two levels: a system's own parmlib name and each database info's parmlib. The reader
	 * tells them apart only by the enclosing element.
	 */
	private static String PARMLIB_PDS_NAME = "ParmlibPDSName";
	
	/**
	 * Each info entry is written as "<map key>_DatabaseInfo", so key "M1" gives M1_DatabaseInfo.
	 * The reader ignores that name and walks the children by position.
	 */
	private static String DATABASE_INFO_LIST = "DatabaseInfoList";
	private static String DATABASE_INFO ="DatabaseInfo";
	private static String STORDATA = "Stordata";
	private static String TAPESTORDATA = "TapeStordata";
	private static String MEMBER = "Member";
	private static String HSM = "HSM";
	private static String MCDS = "MCDS";
	private static String BCDS = "BCDS";
	private static String HISTORY = "History";
	private static String TOTAL_RECORDS = "TotalRecords";
	private static String TOTAL_VOLUME_RECORDS = "TotalVolumeRecords";
	private static String TOTAL_DATASET_RECORDS = "TotalDatasetRecords";
	private static String TOTAL_POOL_RECORDS = "TotalPoolRecords";
	private static String TOTAL_TAPE_RECORDS = "TotalTapeRecords";
	private static String HEADER_LIST = "HeaderList";

	/**
	 * Header elements are written with an index suffix, as in Header0 and Header1; the reader
	 * never looks at the suffix.
	 */
	private static String HEADER = "Header";
	private static String RELEASE_NUMBER = "ReleaseNumber";
	private static String VERSION_NUMBER = "VersionNumber";
	private static String RECORD_DATE = "RecordDate";
	private static String BUILD_NUMBER = "BuildNumber";
	


	/**
	 * Returns true only when the systems file was read into a document. A missing preferences file
	 * alone does not make it false, while any exception thrown on the way is logged and yields
	 * false.
	 */
	public boolean load()
	{
		boolean isLoaded = false;
		Document document = null;

		try 
		{	
			// load the user preferences
			SpacedProperties propertyService = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
			// A null document means the file was not found or not parsed; it skips only the
			// preference load, and defaults and systems still run.
			document = loadPreferencesFile( sfPrefsFileNameXml );
			if(null != document)
			{
				// Fills only this named module section of the shared property service;
				// savePreferences writes the same section name, so the two must match.
				propertyService.loadPreferences( document, "PreferencesDlg_SpaceFinder_Module_Section");
			}
			// Runs after the saved preferences are applied and hands the shared property service
			// to the module's default-preference object.
			initSpaceFinderPreferences();
			// Runs before the client frame's system list is refreshed from the property service's
			// ordered system list, so systems added here can appear in it.
			isLoaded = loadSystems();
			
			// housekeeping, set up the JList with the system names
			Context.getClientFrame().getSystemJList().refreshSystemInfo(propertyService.getOrderedSystemList());
		} 
		catch (Exception exception) 
		{
			// Logged through the inherited logException; the caller sees only false.
			logException(exception);
		}	
		return isLoaded;
	}
	/**
	 * Returns false when FileUtilities gives back no document or when reading throws.
	 * loadSystemsFromDomDocument catches its own errors, so a document that is read but only
	 * partly parsed still counts as loaded.
	 */
	private boolean loadSystems()
	{
		boolean isLoaded = false;
		Document document = null;
		try 
		{
			document = FileUtilities.readXMLFile(sfSystemsFileNameXml);
			if(null != document)
			{
				loadSystemsFromDomDocument(document);
				isLoaded = true;
			}
		} 
		catch (Exception exception) 
		{
			logException(exception);
		}	

		return isLoaded;
		
	}
	
	/**
	 * Exposes the preferences path only; the systems path has no getter here.
	 */
	public String getPropertyFileNameXml()
	{
		return sfPrefsFileNameXml;
	}

	/**
	 * Builds a fresh defaults object on each call. It gets the same service that load uses, looked
	 * up by the same name but cast to PropertyService.
	 */
	private void initSpaceFinderPreferences()
	{
		SpaceFinderDefaultPreferences SpaceFinderPreferences = new SpaceFinderDefaultPreferences();
		PropertyService propertyService = (PropertyService)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		SpaceFinderPreferences.initPreferences(propertyService);
	}
	
	/**
	 * Returns true without writing anything; preferences and systems are written by
	 * savePreferences and saveSystems.
	 */
	public boolean store()
	{
		return true;
	}

	/**
	 * Writes the preferences file from a header document supplied by the property service, with a
	 * deep copy of the module section added under the header's first child. Returns true after the
	 * write, or false if any step throws, in which case the error is logged.
	 */
	public boolean  savePreferences()
	{
		Document preferenceDocument;
		Document moduleDocument;

		try
		{
			// Makes sure the folder for the file exists before the write below.
			createPropertyFilePathIfNecessary( sfPrefsFileNameXml );
			SpacedProperties propertyService = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
			if(null == propertyService)
			{
				// unlikely, but we can recover from this
				return true;
			}
			
			preferenceDocument = null;
			preferenceDocument = propertyService.getPreferenceDocumentHeader();

	        // The header's first child is the node the module section is attached to.
	        Node configurationNode  = preferenceDocument.getFirstChild();
	        
	        moduleDocument = propertyService.createDomDocumentFromModuleSection( "PreferencesDlg_SpaceFinder_Module_Section" );
	        // importNode with deep set to true copies the section's whole subtree into the
	        // header's document, because a node owned by one DOM document cannot be appended
	        // directly to another.
	        configurationNode.appendChild( preferenceDocument.importNode( moduleDocument.getDocumentElement(), true ) );

			if  (preferenceDocument != null) 
			{
				 writeXmlFile( preferenceDocument, sfPrefsFileNameXml );
				 LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
				 if (null != logService ){
					logService.logMessage( MessageFormat.format( XMLSAVED, sfPrefsFileNameXml ), 3 );
				 }
				 return true;
			}
		}
		catch (Exception ex)
		{
			logException( ex );
			return false;           
		}
		return false;
	}
	
	/**
	 * Rebuilds the whole systems file from the property service's login-node map on every call,
	 * with one System element per node in the map's key-set order. Returns true after writing, or
	 * false if anything throws.
	 */
	public boolean  saveSystems()
	{
		Document systemsDocument;
		Document moduleDocument;
		
		try
		{
			createPropertyFilePathIfNecessary( sfSystemsFileNameXml );
			SpacedProperties propertyService = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
			if(null == propertyService){
				// unlikely, but we can recover from this
				return true;
			}
			
			systemsDocument = null;
			systemsDocument = propertyService.getSystemDocumentHeader();
			
	        Node configurationNode  = systemsDocument.getFirstChild();
	        // Raw map; values that are not SFUserLoginDataNode instances are passed over and not
	        // written.
	        Map map = propertyService.getUserLoginDataNodeMap();
	        Set sysKeys = map.keySet();
	        Iterator iterator = sysKeys.iterator();
	        int systemCount = 0;
	        while( iterator.hasNext()) {
	        	
	        	Object systemObject = map.get(iterator.next());
	        	systemCount++;
	        	if(systemObject instanceof SFUserLoginDataNode ){
	        		// Each system is built in its own document and then imported, for the same
	        		// cross-document reason as in savePreferences.
	        		moduleDocument = createDomDocumentFromSystemList((SFUserLoginDataNode) systemObject);
	        		Element docElement = moduleDocument.getDocumentElement();
	        		// A per-system document without a root element is skipped instead of appended.
	        		if (null != docElement ){
	        			configurationNode.appendChild( systemsDocument.importNode( moduleDocument.getDocumentElement(), true ) );
	        		}
	        	}
	        }

			if  (systemsDocument != null) 
			{
				// Written even when no system was added, which gives a file holding only the
				// header.
				writeXmlFile( systemsDocument, sfSystemsFileNameXml );
				LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
				if (null != logService ){
					logService.logMessage( MessageFormat.format( XMLSAVED, sfSystemsFileNameXml ), 3 );
				}
				return true;
			}
		}
		catch (Exception ex)
		{
			logException( ex );
			return false;           
		}
		return false;
	}
	
	/**
	 * Builds a standalone document whose root is one System element, with the node's fields as
	 * text children. If an exception occurs it is logged and whatever was built so far is
	 * returned, which is null when the builder itself could not be created.
	 */
	public Document createDomDocumentFromSystemList(SFUserLoginDataNode  systemNode)
	{
		Document document  = null;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.newDocument();
			
			Element systemElement = document.createElement(SYSTEM);
	        document.appendChild(systemElement);
	        
	        String systemNameString = systemNode.getSystemName();
	        Element  systemNameElement = document.createElement(SYSTEM_NAME);
	        Text systemNameText = document.createTextNode(systemNameString);
	        systemNameElement.appendChild(systemNameText);
	        systemElement.appendChild(systemNameElement);
	        
	        // The int port is written as decimal text and parsed back with Integer.parseInt on
	        // load, so 5000 becomes "5000".
	        String portString = String.valueOf(systemNode.getPort());
	        Element portElement = document.createElement(PORT);
	        Text portText = document.createTextNode(portString);
	        portElement.appendChild(portText);
	        systemElement.appendChild(portElement);
	        
	        // The user name and encrypted payload are written only when the node reports that its
	        // credential may be saved; otherwise the System element has neither child.
	        if(systemNode.isSavableCredential()){
	        	String userName = systemNode.getUserName();
	        	Element userNameElement = document.createElement(USER_NAME);
	        	Text userNameText = document.createTextNode(userName);
	        	userNameElement.appendChild(userNameText);
	        	systemElement.appendChild(userNameElement);
	        	
	        	// The payload is written exactly as getEncryptedDataPayload returns it; no
	        	// encryption is done here.
	        	String password =  systemNode.getEncryptedDataPayload();
	        	Element passwordElement =  document.createElement(PASSWORD);
	        	Text passwordText = document.createTextNode(password);
	        	passwordElement.appendChild(passwordText);
	        	systemElement.appendChild(passwordElement);
	        }

	        String databaseName = systemNode.getDatabaseName();
	        Element databaseNameElement = document.createElement(DATABASE_NAME);
	        Text databaseNameText = document.createTextNode(databaseName);
	        databaseNameElement.appendChild(databaseNameText);
	        systemElement.appendChild(databaseNameElement);
	        
	        // The list element is always written, even when empty. Its children are named by
	        // index, so a two-entry list gives Database0 and Database1 in list order.
	        Element mdbListElement = document.createElement(MULTIDB_LIST);
	        ArrayList lst = systemNode.getMultiDBList();
	        // Each entry is cast to String, so the list must hold only strings.
	        for(int i=0; i < lst.size(); i++){
	        	Element dbElement = document.createElement(DATABASE + i);
	        	Text dbText = document.createTextNode((String) lst.get(i));
	        	dbElement.appendChild(dbText);
	        	mdbListElement.appendChild(dbElement);
	        }
	        systemElement.appendChild(mdbListElement);
	        
	        // Stored under the BudgeName tag; the reader restores it through setBudgetName.
	        String budgetName = systemNode.getBudgtName();
	        Element budgetNameElement = document.createElement(BUDGE_NAME);
	        Text budgetNameText = document.createTextNode(budgetName);
	        budgetNameElement.appendChild(budgetNameText);
	        systemElement.appendChild(budgetNameElement);
	        
	        String parmlibPDSName = systemNode.getParmlibPDSName();
	        Element parmlibPDSNameElement = document.createElement(PARMLIB_PDS_NAME);
	        Text parmlibPDSNameText = document.createTextNode(parmlibPDSName);
	        parmlibPDSNameElement.appendChild(parmlibPDSNameText);
	        systemElement.appendChild(parmlibPDSNameElement);
	        
	        // The encryption choice is written as "true" or "false" and read back with
	        // Boolean.valueOf, where any other text gives false.
	        String securityString = Boolean.toString(systemNode.getUserSelectedEncryptionSetting());
	        Element securityElement = document.createElement(SECURITY);
	        Text securityText = document.createTextNode(securityString);
	        securityElement.appendChild(securityText);
	        systemElement.appendChild(securityElement);	        

	        Element databaseInfoElementList = document.createElement( DATABASE_INFO_LIST );
	        systemElement.appendChild(databaseInfoElementList);
	        // One info block per map entry, in key-set order. Each key must be a String and each
	        // value a VsamDatabaseInfo, or the casts throw and the rest of the document is left
	        // unbuilt.
	        Map databaseInfoMap = systemNode.getVsamDatabaseInfoHashMap();
	        Set databaseKeys = databaseInfoMap.keySet();
	        Iterator ite = databaseKeys.iterator();
	        while( ite.hasNext()){
	        	String key = (String)ite.next();
	        	VsamDatabaseInfo dbInfo = (VsamDatabaseInfo) databaseInfoMap.get(key);
		        // The map key goes into the element name, so the key must form a legal XML name or
		        // createElement throws.
		        Element databaseInfoElement = document.createElement( key + '_' +DATABASE_INFO);
		        databaseInfoElementList.appendChild(databaseInfoElement);
		        
		        String stordataString = dbInfo.getStordata();
		        Element stordataElement = document.createElement(STORDATA);
		        Text stordataText = document.createTextNode(stordataString);
		        stordataElement.appendChild(stordataText);
		        databaseInfoElement.appendChild(stordataElement);
		        
		        String tapeStordataString = dbInfo.getTapeStordata();
		        Element tapeStordataElement = document.createElement(TAPESTORDATA);
		        Text tapeStordataText = document.createTextNode(tapeStordataString);
		        tapeStordataElement.appendChild(tapeStordataText);
		        databaseInfoElement.appendChild(tapeStordataElement);
		        
		        String memberString = dbInfo.getMember();		        
		        Element memberElement = document.createElement(MEMBER);
		        Text memberText = document.createTextNode(memberString);
		        memberElement.appendChild(memberText);
		        databaseInfoElement.appendChild(memberElement);
		        
		        String parmlibPdsName = dbInfo.getParmlib();
		        Element parmlibPdsElement = document.createElement(PARMLIB_PDS_NAME);
		        Text parmlibPdsText = document.createTextNode(parmlibPdsName);
		        parmlibPdsElement.appendChild(parmlibPdsText);
		        databaseInfoElement.appendChild(parmlibPdsElement);
		        
		        String hsmString = dbInfo.getHsm();
		        Element hsmElement = document.createElement(HSM);
		        Text hsmText = document.createTextNode(hsmString);
		        hsmElement.appendChild(hsmText);
		        databaseInfoElement.appendChild(hsmElement);
		        
		        String mcdsString = dbInfo.getMcds();
		        Element mcdsElement = document.createElement(MCDS);
		        Text mcdsText = document.createTextNode(mcdsString);
		        mcdsElement.appendChild(mcdsText);
		        databaseInfoElement.appendChild(mcdsElement);
		        
		        String bcdsString = dbInfo.getBcds();
		        Element bcdsElement = document.createElement(BCDS);
		        Text bcdsText = document.createTextNode(bcdsString);
		        bcdsElement.appendChild(bcdsText);
		        databaseInfoElement.appendChild(bcdsElement);
		        
		        String historyString = dbInfo.getHistory();
		        Element historyElement = document.createElement(HISTORY);
		        Text historyText = document.createTextNode(historyString);
		        historyElement.appendChild(historyText);
		        databaseInfoElement.appendChild(historyElement);

		        // The five counts are written as decimal text and read back with Integer.parseInt.
		        String totalRecordsString = String.valueOf(dbInfo.getTotalRecords());
		        Element totalRecordsElement = document.createElement(TOTAL_RECORDS);
		        Text totalRecordsText = document.createTextNode(totalRecordsString);
		        totalRecordsElement.appendChild(totalRecordsText);
		        databaseInfoElement.appendChild(totalRecordsElement);

		        String totalVolumeRecordsString = String.valueOf(dbInfo.getTotalVolumeRecords());
		        Element totalVolumeRecordsElement = document.createElement(TOTAL_VOLUME_RECORDS);
		        Text totalVolumeRecordsText = document.createTextNode(totalVolumeRecordsString);
		        totalVolumeRecordsElement.appendChild(totalVolumeRecordsText);
		        databaseInfoElement.appendChild(totalVolumeRecordsElement);
		        
		        String totalDatasetRecordsString = String.valueOf(dbInfo.getTotalDatasetRecords());
		        Element totalDatasetRecordsElement = document.createElement(TOTAL_DATASET_RECORDS);
		        Text totalDatasetRecordsText = document.createTextNode(totalDatasetRecordsString);
		        totalDatasetRecordsElement.appendChild(totalDatasetRecordsText);
		        databaseInfoElement.appendChild(totalDatasetRecordsElement);
		        
		        String totalPoolRecordsString = String.valueOf(dbInfo.getTotalPoolRecords());
		        Element totalPoolRecordsElement = document.createElement(TOTAL_POOL_RECORDS);
		        Text totalPoolRecordsText = document.createTextNode(totalPoolRecordsString);
		        totalPoolRecordsElement.appendChild(totalPoolRecordsText);
		        databaseInfoElement.appendChild(totalPoolRecordsElement);
		        
		        String totalTapeRecordsString = String.valueOf(dbInfo.getTotalTapeRecords());
		        Element totalTapeRecordsElement = document.createElement(TOTAL_TAPE_RECORDS);
		        Text totalTapeRecordsText = document.createTextNode(totalTapeRecordsString);
		        totalTapeRecordsElement.appendChild(totalTapeRecordsText);
		        databaseInfoElement.appendChild(totalTapeRecordsElement);



		        // Placed after the counts in each info block and always present, even when the
		        // info has no headers.
		        Element headerListElement = document.createElement(HEADER_LIST);

		        ArrayList headerList = dbInfo.getHeaders();
				for(int i=0; i<headerList.size(); i++){
					Element headerElement = document.createElement(HEADER + i);

					VsamDatabaseInfoHeader header = (VsamDatabaseInfoHeader) headerList.get( i );
					
					String releaseNumberString = header.getReleaseNumber();
					Element releaseNumberElement = document.createElement(RELEASE_NUMBER);
					Text releaseNumberText = document.createTextNode(releaseNumberString);
					releaseNumberElement.appendChild(releaseNumberText);
					headerElement.appendChild(releaseNumberElement);
					
					String versionNumberString = header.getVersionNumber();
					Element versionNumberElement = document.createElement(VERSION_NUMBER);
					Text versionNumberText = document.createTextNode(versionNumberString);
					versionNumberElement.appendChild(versionNumberText);
					headerElement.appendChild(versionNumberElement);

					// The build number is written as text and read back as a string, so no number
					// parsing happens for it on load.
					String buildNumberString = String.valueOf(header.getBuildNumber());
					Element buildNumberElement = document.createElement(BUILD_NUMBER);
					Text buildNumberText = document.createTextNode(buildNumberString);
					buildNumberElement.appendChild(buildNumberText);
					headerElement.appendChild(buildNumberElement);
					
					// Stored as milliseconds since the epoch, so a date one second after the epoch
					// is written as "1000"; load rebuilds it with new Date(long).
					String recordDateString = Long.toString(header.getRecordDate().getTime());
					Element recordDateElement = document.createElement(RECORD_DATE);
					Text recordDateText = document.createTextNode(recordDateString);
					recordDateElement.appendChild(recordDateText);
					headerElement.appendChild(recordDateElement);
					
					headerListElement.appendChild(headerElement);
				}
		        databaseInfoElement.appendChild( headerListElement );
	        }
		}
		catch (Exception e){
			// The build stops at the failing field, and the caller receives the partial document.
			logException(e);
		}
			
		return document;
	}
	
	/**
	 * Parses a document written by saveSystems and registers all of its systems with the property
	 * service at once. Any exception is logged and skips that registration, so no system from the
	 * document is added.
	 */
	private void loadSystemsFromDomDocument(Document systemDoc)
    {
        try
        {
            SpacedProperties propertyService = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties" );
            
            Node systemsNode = null;
            NodeList systems = null;
            // Keyed by "systemName:port", so two entries with the same name and port collapse into
            // the last one read.
            Map<String, SFUserLoginDataNode > sfUserLoginDataNodeMap = new HashMap<String, SFUserLoginDataNode >();

            // The root's first child is treated as the systems container, matching where
            // saveSystems appended the System elements under the header.
            systemsNode = systemDoc.getFirstChild();
            systems = systemsNode.getChildNodes ();
            
            // Starts at index 1, so the container's first child node is not read as a system.
            for(int i=1; i < systems.getLength(); i++)
            {
            	// Child tags are matched by name below. Unknown tags and elements with no child
            	// node are skipped, which leaves the node's defaults in place.
            	NodeList items = systems.item(i).getChildNodes();
            	String dbname = "";
            	SFUserLoginDataNode  systemNode = new SFUserLoginDataNode();
            	// Created fresh for each system, so no two systems share an info map or a database
            	// list.
            	Map databaseInfo = new HashMap();
            	ArrayList multiDBList = new ArrayList();
            	// an empty MultiDBList element still leaves the node a list to fill
            	systemNode.setMultiDBList(multiDBList);
            	ArrayList headerList = new ArrayList();
                for(int j=0; j < items.getLength(); j++)
                {
                	Node item = items.item(j);
                	String tag = item.getNodeName();
                	if( item.hasChildNodes() )
                    {
                    	if(tag.equals( SYSTEM_NAME ))
                		{
                			// Each simple field takes the value of the element's first child node,
                			// which is its text.
                			String sysName = item.getFirstChild().getNodeValue();
                			systemNode.setSystemName(sysName);
                		}
                		else if(tag.equals( PORT ))
                		{
                			String portString = item.getFirstChild().getNodeValue();
                			// A non-numeric port throws NumberFormatException, which ends the
                			// whole parse in the outer catch.
                			systemNode.setPort(Integer.parseInt(portString));
                		}
                		else if(tag.equals( USER_NAME ))
                		{
                			String userName = item.getFirstChild().getNodeValue();
                			systemNode.setUserName(userName);
                		}
                		else if(tag.equals( PASSWORD ))
                		{
                			String password = item.getFirstChild().getNodeValue();
                			systemNode.setEncryptedDataPayload(password);
                		}
                		else if(tag.equals( DATABASE_NAME ))
                		{
                			String databaseName = item.getFirstChild().getNodeValue();
                			systemNode.setDatabaseName(databaseName);
                		}
                		else if(tag.equals( PARMLIB_PDS_NAME ))
                		{
                			String parmlibName = item.getFirstChild().getNodeValue();
                			systemNode.setParmlibPDSName(parmlibName);
                		}
                		else if(tag.equals( BUDGE_NAME ))
                		{
                			String budgetName = item.getFirstChild().getNodeValue();
                			systemNode.setBudgetName(budgetName);
                		}
                		else if(tag.equals( SECURITY ))
                		{
                			// Any text other than "true", ignoring case, gives false.
                			boolean security = Boolean.valueOf(item.getFirstChild().getNodeValue()).booleanValue();
                			systemNode.setUserSelectedEncryptionSetting(security);
                		}
                		else if(tag.equals( MULTIDB_LIST ))
                		{
                			// The database names are read by position; their Database0 and
                			// Database1 element names are not checked.
                			NodeList databaseList = item.getChildNodes();
                			multiDBList.clear();
                			for( int dbItem = 0; dbItem < databaseList.getLength(); dbItem++ ){
                				Node databaseItem = databaseList.item(dbItem);
                				if(null != databaseItem.getFirstChild()){
                					dbname = databaseItem.getFirstChild().getNodeValue();
                				}
                				multiDBList.add(dbname);
                			}
                			systemNode.setMultiDBList(multiDBList);
                		}
                		else if(tag.equals( DATABASE_INFO_LIST ) )
                		{
                			// Cleared so a second DatabaseInfoList element replaces the first
                			// instead of extending it.
                			databaseInfo.clear();
                			NodeList databaseList = item.getChildNodes();
                			for( int infoItem = 0; infoItem < databaseList.getLength(); infoItem++ ){
                				// Each child of the list becomes one VsamDatabaseInfo, whatever
                				// its element name.
                				NodeList databaseInfoList = databaseList.item(infoItem).getChildNodes();
                				VsamDatabaseInfo dbInfo = new VsamDatabaseInfo();
                				for( int infoNode = 0; infoNode < databaseInfoList.getLength(); infoNode++ ){
                					Node infoitem = databaseInfoList.item(infoNode);
                					tag = infoitem.getNodeName();
                					if(infoitem.hasChildNodes())
                					{
	                    				if(tag.equals(STORDATA )){
	                    					dbInfo.setStordata(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(TAPESTORDATA )){
	                    					dbInfo.setTapeStordata(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(MEMBER )){
	                    					dbInfo.setMember(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(HSM )){
	                    					dbInfo.setHsm(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(MCDS )){
	                    					dbInfo.setMcds(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(BCDS )){
	                    					dbInfo.setBcds(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(HISTORY )){
	                    					dbInfo.setHistory(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(PARMLIB_PDS_NAME )){
	                    					dbInfo.setParmlib(infoitem.getFirstChild().getNodeValue());
	                    				}
	                    				else if(tag.equals(TOTAL_RECORDS )){
	                    					// Same parse rule as the port: a malformed number
	                    					// aborts the parse of the whole document.
	                    					dbInfo.setTotalRecords(Integer.parseInt(infoitem.getFirstChild().getNodeValue()));
	                    				}
	                    				else if(tag.equals(TOTAL_VOLUME_RECORDS )){
	                    					dbInfo.setTotalVolumeRecords(Integer.parseInt(infoitem.getFirstChild().getNodeValue()));
	                    				}
	                    				else if(tag.equals(TOTAL_DATASET_RECORDS )){
	                    					dbInfo.setTotalDatasetRecords( Integer.parseInt(infoitem.getFirstChild().getNodeValue() ) );
	                    				}
	                    				else if(tag.equals(TOTAL_POOL_RECORDS )){
	                    					dbInfo.setTotalPoolRecords( Integer.parseInt(infoitem.getFirstChild().getNodeValue() ) );
	                    				}
	                    				else if(tag.equals(TOTAL_TAPE_RECORDS )){
	                    					dbInfo.setTotalTapeRecords( Integer.parseInt(infoitem.getFirstChild().getNodeValue() ) );
	                    				}
	                    				else if(tag.equals(HEADER_LIST )){
	                    					NodeList headerlist = infoitem.getChildNodes();
	                    					// A new list is made for each header list, so every
	                    					// info keeps its own headers.
	                    					headerList = new ArrayList();
	                    					for( int headerListItem = 0; headerListItem < headerlist.getLength(); headerListItem++ ){
	                    						NodeList headerInfoList = headerlist.item(headerListItem).getChildNodes();
	                    						// Starts from the constructor values of empty
	                    						// strings and the current time, so fields missing
	                    						// from the file keep those values.
	                    						VsamDatabaseInfoHeader dbHeader = new VsamDatabaseInfoHeader( "", new Date(), "", "" );
	                    						for( int header = 0; header < headerInfoList.getLength(); header++ ){
	                    							Node headeritem = headerInfoList.item(header);
	                    							tag = headeritem.getNodeName();
	                    							if(headeritem.hasChildNodes())
	                    							{
			                    						if(tag.equals(RELEASE_NUMBER)){
			                    							dbHeader.setReleaseNumber(headeritem.getFirstChild().getNodeValue());
			                    						}
			                    						else if(tag.equals(VERSION_NUMBER)){
			                    							dbHeader.setVersionNumber(headeritem.getFirstChild().getNodeValue());
			                    						}
			                    						else if(tag.equals(BUILD_NUMBER)){
			                    							dbHeader.setBuildNumber( headeritem.getFirstChild().getNodeValue() );
			                    						}
			                    						else if(tag.equals(RECORD_DATE)){
			                    							// Inverse of the writer: "1000" becomes a Date one
			                    							// second after the epoch.
			                    							long recordDate = Long.parseLong(headeritem.getFirstChild().getNodeValue());
			                    							dbHeader.setRecordDate(new Date(recordDate));	
			                    						}	                    					
	                    							}
	                    						}
	                    						headerList.add(dbHeader);
	                    					}
	                    					dbInfo.setHeaders(headerList);	                    					
	                    				}
                					}
                				}
                				// Infos are keyed by their Member value, not by the element name
                				// they were written under. Two infos with the same member keep
                				// only the last one.
                				databaseInfo.put( dbInfo.getMember(), dbInfo );
                			}
                			// The cast holds because databaseInfo is created as a HashMap above.
                			systemNode.setVsamDatabaseInfoHashMap((HashMap) databaseInfo);
                		}
                	}
                	
                }
                // Builds the map key, so name "SYSA" with port 5000 gives "SYSA:5000".
                String systemPortString = systemNode.getSystemName() + ":" + systemNode.getPort();

                // no saved credentials, so nothing to persist for this system
            	if( systemNode.getUserCredentialInfo().getUserName().trim().equals("") || systemNode.getUserCredentialInfo().getEncryptedDataPayload().trim().equals("") ){
            			// Because of the trim, whitespace-only values count as empty. The level is
            			// set on the credential info, and the node is still added below.
            			systemNode.getUserCredentialInfo().setPersistLevel(0);
            	}

                // A later system with the same key replaces an earlier one.
                sfUserLoginDataNodeMap.put(systemPortString, systemNode );

            }
            // Handed over once, after every system in the document has been parsed.
            propertyService.addUserLoginDataNodeList(sfUserLoginDataNodeMap );
        } catch (Exception e)
        {
            this.logException(e);
        }
    }

}
