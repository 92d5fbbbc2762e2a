/*
 * Keeps per-user XML files in a folder named by the product launch name under the user's home
 * directory: preferences, saved filters, graph views and system searches. On start, load copies in
 * default filter and graph-view files from the installation's conf folder when the user has none.
 * It parses them and hands the documents to SavedViewsService and GraphViewService, then reads the
 * preferences document. Saving runs the other way: each save method makes sure the parent folder
 * exists, gets a DOM document from the owning service and passes it to writeXmlFile. writeXmlFile
 * backs up the old file, writes the new one, parses it back and restores the backup when the write
 * fails. store chains preference saving, credential saving and each module driver's store,
 * returning false as soon as a step fails.
 */
package com.pelmelio.service;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.FileUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilePermission;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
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
import org.xml.sax.SAXException;

/**
 * The path fields are fixed in the constructor, while the Document fields are filled only by load,
 * loadViews and loadGraphViews, so the accessors return null until start or load has run.
 */
public class PersistenceService extends Service implements IPersistenceService
{
	// Properties file name (with path)
	private static final String PREFS_FILE_NAME   = "prefs.xml"; // $NON-NLS-N$
	private static final String FILTERS_FILE_NAME = "savedfilters.xml"; // $NON-NLS-N$
	/**
	 * Name of the folder under the installation directory that holds the default copies of the
	 * filter and graph-view files; copyDefaultPrefs joins it between the installation path and the
	 * file name.
	 */
	private static final String CONF_FILE_NAME    = "conf"; // $NON-NLS-N$
	// Saved system search xml file
	private static final String SYSTEM_SEARCH_FILE_NAME = "syssearch.xml"; // $NON-NLS-N$
	/**
	 * MessageFormat pattern whose {0} receives the preferences path in saveCommonPreferences; it
	 * is resolved once, when the class is initialised.
	 */
	private static final String XMLSAVED = ResourceManager.getString("PersistenceService.XMLSaved"); //$NON-NLS-1$

	private static final String GRAPH_VIEW_FILE_NAME = "graphviews.xml"; // $NON-NLS-N$

	// ---------------------------------------------------------------------------------------------------------
	// Private Class (instance) Data Members
	// ---------------------------------------------------------------------------------------------------------
	private String sPrefsFileNameXml;				// Common Preference XML fully qualified path/name
	private String sFiltersFileNameXml;				// Saved Filters (Views) XML fully qualified path/name
	private String graphViewFileNameXml;            // Saved Graph Views (Graphs)
	private String sysSearchFileNameXml;			// Saved Searches XML fully qualified path/name

	/**
	 * Last document read from the filters file; it stays null when loadViews has not run or the
	 * read returned null.
	 */
	private Document savedViewsDoc;					// saved view definitions

	/**
	 * Kept only after reading; saveGraphViews writes the document held by GraphViewService, not
	 * this one.
	 */
	private Document graphViewDoc;                  // saved graph view definitions

	private Document preferenceDoc = null;			// Common PreferenceDlg document

	// ---------------------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------------------
	// Default, no-argument constructor
	public PersistenceService()
	{
      // Saved Filters
		sFiltersFileNameXml = new StringBuffer().append( System.getProperty( "user.home" ) ) //$NON-NLS-N$
		                                                  .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
		                                                  .append( BrandFactory.getInstance().getProductLaunchName() )
		                                                  .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
		                                                   .append( FILTERS_FILE_NAME ).toString();

        // Saved Graph Views
		graphViewFileNameXml = new StringBuffer().append( System.getProperty( "user.home" ) ) //$NON-NLS-N$
				.append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
				.append( BrandFactory.getInstance().getProductLaunchName() )
				.append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
				.append( GRAPH_VIEW_FILE_NAME ).toString();

		// Preference
		sPrefsFileNameXml = new StringBuffer().append( System.getProperty( "user.home" ) ) //$NON-NLS-N$
		                                                  .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
		                                                  .append( BrandFactory.getInstance().getProductLaunchName() )
		                                                  .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
		                                                  .append( PREFS_FILE_NAME ).toString();
		
		// System Search
		sysSearchFileNameXml = new StringBuffer().append( System.getProperty( "user.home" ) ) //$NON-NLS-N$
				.append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
				.append( BrandFactory.getInstance().getProductLaunchName() )
				.append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
				.append( SYSTEM_SEARCH_FILE_NAME ).toString();
	}

	// ---------------------------------------------------------------------------------------------------------
	// Internal Interface (to ServiceMgr)
	// ---------------------------------------------------------------------------------------------------------
	public boolean start()
	{
	   try
	   {
	      // load catches its own exceptions and reports failure only through its return value,
	      // which is ignored here, so status becomes 1 even when the preferences document could
	      // not be read.
	      load();

	      status = 1;

          return true;
	   }
       catch( Exception e )
       {
          logException( e );
       }

	   return false;
	}

	// ---------------------------------------------------------------------------------------------------------
	// IPersistenceService Implementation
	// ---------------------------------------------------------------------------------------------------------
	public boolean load()
	{
	   boolean bLoaded = false;
	   // A blank preferences path makes load return false at once, and filters and graph views are
	   // then skipped as well.
	   if( sPrefsFileNameXml == null || sPrefsFileNameXml.trim().equals( "" ) ) //$NON-NLS-N$
	   {
		   return bLoaded;
	   }
	   try
      {
		   // filters
		   copyDefaultFiltersIfNoneExist( sFiltersFileNameXml );
		   // graph views
           copyDefaultGraphViewIfNoneExist(graphViewFileNameXml);

           // Seeding runs before reading so that on a first launch the default files are in place
           // by the time they are parsed; a failed copy is logged inside the helper and loading
           // goes on.
           loadViews();

           loadGraphViews();

		   preferenceDoc = loadPreferencesFile( sPrefsFileNameXml );

		   // The result reflects only the preferences document; an exception in the views or
		   // graph-views step jumps to the catch, skips the preference read and leaves
		   // preferenceDoc unchanged.
		   bLoaded = (null == preferenceDoc ? false : true);
		}
	   catch( Exception e )
	   {
		   logException( e );
	   }

	   return bLoaded;
	}

	public void loadViews() throws SAXException, IOException,
      ParserConfigurationException, FactoryConfigurationError
	{
		// When the read yields null the saved views service is not called, so whatever views it
		// already holds stay as they are.
		savedViewsDoc = FileUtilities.readXMLFile( sFiltersFileNameXml );
        if ( null != savedViewsDoc )
        {
              SavedViewsService savedViewsService = (SavedViewsService)ServiceMgr.getService( "com.pelmelio.service.SavedViewsService" );
	          savedViewsService.loadViews( savedViewsDoc );
	    }
	}

    public void loadGraphViews() throws SAXException, IOException,
            ParserConfigurationException, FactoryConfigurationError
    {
        // Same flow as loadViews, but the parsed document goes to GraphViewService.
        graphViewDoc = FileUtilities.readXMLFile( graphViewFileNameXml );
        if ( null != graphViewDoc )
        {
        	GraphViewService graphViewService = (GraphViewService)ServiceMgr.getService( "com.pelmelio.service.GraphViewService" );
	        graphViewService.loadViews( graphViewDoc );
        }
    }

    public Document loadSavedSystemSearch() throws SAXException, IOException,
      ParserConfigurationException, FactoryConfigurationError
    {
   	 // Unlike the other files, the system search file is neither seeded from defaults nor cached;
   	 // each call reads it again from disk.
   	 return FileUtilities.readXMLFile( sysSearchFileNameXml );
    }

	// ---------------------------------------------------------------------------------------------------------
	// Private Helpers
	// ---------------------------------------------------------------------------------------------------------
    private void copyDefaultFiltersIfNoneExist( String sFilePathName )
    {
	   try
	   {
	      File file = new File( sFilePathName );
	      // Seeding happens only when the user file is missing, so an existing user file is never
	      // overwritten; any failure, including a missing installation property, is logged and
	      // swallowed.
	      if( file.exists() )
	      {
		     return;
	      }

	      copyDefaultPrefs( sFilePathName, FILTERS_FILE_NAME );
       }
       catch( Exception e )
       {
          logException( e );
       }
    }

    private void copyDefaultGraphViewIfNoneExist( String sFilePathName )
    {
        try
        {
            File file = new File( sFilePathName );
            // Same rule as for filters: an existing graph-view file is left untouched and copy
            // errors are only logged.
            if( file.exists() )
            {
               return;
            }
            copyDefaultPrefs( sFilePathName, GRAPH_VIEW_FILE_NAME );
        }
        catch( Exception e )
        {
           logException( e );
        }
    }

    /**
     * Copies a file from the installation configurations folder to a user's personal configurations folder
     * @param  sUserFileName - fully qualified path and name of the user parameter file
     * @param  sDefaultFileName - just the file name of the installation default parameter file
     */
    private void copyDefaultPrefs( String sUserFileName, String sDefaultFileName ) throws IllegalStateException, IOException
    {
	  FileChannel in = null;
	  FileChannel out = null;

	  // The installation directory must be supplied as a JVM system property; without it there is
	  // no source to copy from, and the IllegalStateException ends up logged by the calling
	  // helper.
	  String sInstallationProperty = System.getProperty( "sf.installation.dir" ); //$NON-NLS-N$
	  if( null == sInstallationProperty )
	  {
		 String errorMsg = "Unable to read sf.installation.dir System property that should have been specified through a -D on the command line" ; //$NON-NLS-N$
		 throw new IllegalStateException( errorMsg );
	  }

	  // For example, with sf.installation.dir set to /opt/app and "/" as the separator, the
	  // filters default resolves to /opt/app/conf/savedfilters.xml.
	  String sDistributionFileName = new StringBuffer().append( sInstallationProperty )
      .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
      .append( CONF_FILE_NAME )
      .append( System.getProperty( "file.separator" ) ) //$NON-NLS-N$
      .append( sDefaultFileName )
      .toString(); //$NON-NLS-N$

	  // if the distribution file doesn't exist, we have problems
	  if( !( new File( sDistributionFileName ).exists() ) )
	  {
		  String errorMsg = "Distribution Filter File " + sDistributionFileName + " does not exist.  Corrupt installation?" ; //$NON-NLS-N$ //$NON-NLS-N$
		  throw new IllegalStateException( errorMsg );
	  }

      // The per-user folder is created first because FileOutputStream cannot open a file whose
      // parent directory does not exist.
      createPropertyFilePathIfNecessary( sUserFileName );

      try
	  {
		 in = new FileInputStream(sDistributionFileName).getChannel();
		 out = new FileOutputStream(sUserFileName).getChannel();
		 // The whole default file is copied by starting at position 0 and asking for the full
		 // source size; FileOutputStream has already created or truncated the user file.
		 out.transferFrom(in, 0, in.size());
      }
	  finally
      {
    	  // Closing happens in finally so both file handles are released even when the copy
    	  // throws; either channel may still be null if opening its stream failed.
    	  if( null != in )
    		  in.close();
    	  if( null != out )
    	    out.close();
	  }
    }

    public boolean saveFilters()
	{
	   try
	   {
	      // if it doesn't exist yet, the platform dependent path must be created
	      createPropertyFilePathIfNecessary( sFiltersFileNameXml );

	      // An empty document is built here for SavedViewsService to fill, whereas saveGraphViews
	      // takes a document already held by GraphViewService.
	      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	      Document doc = docBuilder.newDocument();

	      SavedViewsService savedViewsService = (SavedViewsService)ServiceMgr.getService( "com.pelmelio.service.SavedViewsService" );
          savedViewsService.saveViews( doc );

          writeXmlFile( doc, sFiltersFileNameXml );

          return true;
	   }
       catch(Exception e)
       {
	      logException( e );
	   }

	   return false;
	}

    public boolean saveGraphViews()
    {
        try
        {
            // if it doesn't exist yet, the platform dependent path must be created
            createPropertyFilePathIfNecessary( graphViewFileNameXml );

            GraphViewService graphViewService = (GraphViewService)ServiceMgr.getService( "com.pelmelio.service.GraphViewService" );
            // A TransformerException inside writeXmlFile comes back as a RuntimeException and is
            // caught below, so the method returns false.
            writeXmlFile( graphViewService.getGraphViewDocument(), graphViewFileNameXml );

           return true;
        }
        catch(Exception e)
        {
           logException( e );
        }

        return false;
    }

	public boolean savePreferences()
	{
	   // saveCommonPreferences catches its own exceptions and its result is ignored, so a failed
	   // common save does not stop module saving; an exception from any module driver ends the
	   // loop, so later modules are not saved and false is returned.
	   try
	   {
		   // save common preferences
		   this.saveCommonPreferences();

		   // save preferences for each system
		   ArrayList moduleNames = ModuleMgr.getModuleNames();
		   for (int i=0; i<moduleNames.size(); i++) {
			   ModuleMgr.getModuleFactory((String) moduleNames.get(i)).getModuleSystemDriver().savePreferences();
		   }
		   return true;
	    }
	    catch( Exception e )
	    {
	    	logException( e );
	    }
	    return( false );
	}

	public boolean saveCommonPreferences()
	{
	   try
	   {
	      // if it doesn't exist yet, the platform dependent path must be created
	      createPropertyFilePathIfNecessary( sPrefsFileNameXml );

	      // When the SpacedProperties service is absent nothing is written, yet the method still
	      // returns true.
	      SpacedProperties prop = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
	      if( prop != null )
	      {
              Document commonDoc = prop.getCommonPreferenceDocument();
              writeXmlFile( commonDoc, sPrefsFileNameXml );

              // The confirmation goes to LogService at level 3 and only after writeXmlFile has
              // returned.
              LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
              if( null != logService ) {
                 // Displays "XML file saved at ---
                 logService.logMessage( MessageFormat.format(XMLSAVED, new Object[] {sPrefsFileNameXml}), 3 );
              }
	      }
           return true;
	    }
	    catch( Exception e )
	    {
	    	logException( e );
	    }
	    return( false );
	}

    public boolean saveSystems()
	{
    	try
    	{
			// save systems for each module
			ArrayList moduleNames = ModuleMgr.getModuleNames();
			// Modules are saved in the order getModuleNames returns them; the first driver that
			// throws stops the rest.
			for (int i=0; i<moduleNames.size(); i++) {
				ModuleMgr.getModuleFactory((String) moduleNames.get(i)).getModuleSystemDriver().saveSystems();
			}
           
           return true;
        }
        catch( Exception e )
        {
           logException( e );
        }

        return false;
	}

    public boolean saveUserCredential()
    {
    	try
    	{
    		final String serviceName = "com.pelmelio.service.AgentCredentialService";
    		IService service = ServiceMgr.getService(serviceName);
    		
    		// A missing credential service counts as failure, which makes store return before any
    		// module driver's store runs.
    		if(null == service)
    		{
    			return false;
    		}
    		
    		((AgentCredentialService)service).store();
    		
    		return true;
    	}
    	catch( Exception e )
        {
           logException( e );
        }

        return false;
    }

    public boolean store()
    {
    	try
    	{
    		// The order is preferences, then credentials, then each module's store; an earlier
    		// failure skips all later steps.
    		if(!savePreferences())
    		{
    			return false;
    		}
    		
    		if(!saveUserCredential())
    		{
    			return false;
    		}
    		
    		ArrayList moduleNames = ModuleMgr.getModuleNames();
            for (int i=0; i<moduleNames.size(); i++) 
            {
			   ModuleMgr.getModuleFactory((String) moduleNames.get(i)).getModuleSystemDriver().store();
            }
    		
    		return true;
    	}
    	catch ( Exception e )
    	{
    		// Failures here go straight to LogService instead of through logException.
    		LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );
    		logService.logMessage( e );
    	}
    	
    	return false;
    }
    
     /**
     * If this is the first time we've tried to create a property file, we should try
     * to create the directory leading up to the file.  The platform dependent path is based
     * on the user's home directory.
     */
    public void createPropertyFilePathIfNecessary( String sPathName ) throws SecurityException
    {
       // An existing file means its folder exists too, so nothing more is checked.
       File file = new File( sPathName );
	   if( file.exists() )
	   {
		 return;
	   }

	   File dir = file.getParentFile();
	   if( null != dir && !dir.exists() )
	   {
		 // mkdir creates only the last directory level, so for /home/u/App/prefs.xml it makes
		 // /home/u/App only; its boolean result is ignored, and a failure shows up later when the
		 // file is opened.
		 dir.mkdir();
	   }
    }

    public String getPropertyFileNameXml()
    {
    	return( sPrefsFileNameXml );
    }


    /**
     * This method writes a DOM document to a file,
     *
     * @param doc document to be written
     * @param filename name of the destination file
     */
    public void writeXmlFile(Document doc, String filename)
    {
       try
       {
    	  LogService logService = (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" );

          // Back up the existing file so it can be restored if the write fails
    	  FileUtilities.backupFile(filename);

          // Prepare the DOM document for writing
          File file = new File( filename );

          // Check whether read/write/delete access to the file is permitted
          FilePermission filePermission = new FilePermission(filename, "read,write,execute,delete"); //$NON-NLS-1$
          // checkGuard consults the installed SecurityManager, if there is one; a denial is only
          // logged and the write continues.
          try {
        	  logService.logMessage(filePermission.toString(), 3);
              filePermission.checkGuard(filePermission);
          } catch (SecurityException se) {
        	  logService.logMessage(se.toString(), 3);
          }
          // When the file is absent, delete returns false, so this message is logged and
          // createNewFile is skipped by short-circuiting; the transform below still creates the
          // file through StreamResult.
          if ( !file.delete() || !file.createNewFile())
          {
        	  logService.logMessage( new StringBuffer().append("Cannot either delete or create a new file: ").append(filename).toString(),
    			  3 );
          }

          Result result = new StreamResult(file);
          Source source = new DOMSource(doc);

          //Write the DOM document to the file
          try {
          Transformer xformer = TransformerFactory.newInstance().newTransformer();
          // Only the standalone declaration is set; no indentation or encoding property is
          // requested, so the transformer's defaults apply.
          xformer.setOutputProperty(OutputKeys.STANDALONE, "yes"); //$NON-NLS-N$
          xformer.transform(source, result);
          } catch (TransformerException te) {
        	  // A failed transform restores the backup before rethrowing, and the outer handler
        	  // then wraps the exception in a RuntimeException.
        	  FileUtilities.restoreBackupFile(filename);
        	  throw te;
          }

          // Try to read back the result file
          try {
        	  DocumentBuilderFactory itemFactory = DocumentBuilderFactory.newInstance();
        	  DocumentBuilder itemBuilder = itemFactory.newDocumentBuilder();
        	  // The parsed document is discarded; parsing serves only to prove the written file is
        	  // well-formed XML, and the backup is restored when it is not.
        	  Document testDoc = itemBuilder.parse(file);
          } catch (Exception e) {
        	  logService.logMessage( new StringBuffer().append("Error in saving file: ").append(filename).append(". ")
        			  .append("Restore the backup.").toString(), 3 );
        	  FileUtilities.restoreBackupFile(filename);
          }
       }
       catch(TransformerConfigurationException e)
       {
    	   // Transformer errors escape as unchecked exceptions so that calling save methods reach
    	   // their own catch and return false, while any other exception, such as an I/O error, is
    	   // only printed and the caller still reports success.
    	   logException( e );
    	   throw new RuntimeException( e );
       }
       catch(TransformerException e)
       {
    	   logException( e );
    	   throw new RuntimeException( e );
       }
       catch(Exception e)
       {
    	   e.printStackTrace();
       }
    }

	// ---------------------------------------------------------------------------------------------------------
	// Public Interface
	// ---------------------------------------------------------------------------------------------------------
	public Document loadPreferencesFile(String fileNameXml)
	{
      // Used by load for the preferences file; it neither caches nor passes the document to
      // another service.
      return FileUtilities.readXMLFile( fileNameXml );
	}

	// accessors

	public Document getSavedViewsDoc()
	{
		return savedViewsDoc;
	}

	public Document getSavedSystemsDoc()
	{
		// Returns the same document as getSavedViewsDoc, the one read from the filters file.
		return savedViewsDoc;
	}

	public Document getPreferenceDoc()
	{
		return preferenceDoc;
	}
}
