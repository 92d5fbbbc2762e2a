/*
 * Saves or updates a search, then either runs it or reloads its results. The response is read with
 * the search ID table's metadata, and its first cell supplies the id when none was given. With
 * executeSearch set, an SNSearchRunDispatcher for that id starts on its own thread, and a
 * placeholder row marked as searching goes to the search panel at once. Otherwise an
 * SNSearchGetRecordsDispatcher runs on the current thread. The constructors differ only in which
 * of the id, name, criteria and creation date they fill.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.spacenet.ui.SNTabControl;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Dispatcher Class for <code>Result</code> panel in Search
 */
public class SNSearchSetRecordsDispatcher 
	extends SNTableViewDispatcherBase 
	implements IDispatcher {
	
	/**
	 * Corresponds to tab name for this service
	 */
    private String tabName;
	/**
	 * Meta Data method name retrieved from request
	 */
    public static String SETRECORDS = "SetRecords";
    /**
     * An alternative request name that callers can pass as mName; this class handles every method
     * name the same way.
     */
    public static String UPDATERECORDS = "UpdateRecords";
    
    /**
     * Chooses the branch in grabAndDispatchRmiCallData. Because it is public, it can be changed
     * after construction, as long as that happens before the response is handled.
     */
    public boolean executeSearch = true;
    
    private String methodName = SETRECORDS;
    /**
     * Stays null until a constructor supplies it or the response provides it.
     */
    private String srch_id = null;
    private String srch_name;
    private Element srch_criteria;
    private SRMClientDateTime srch_create_date;
	
	
	/**
	 * Without an id argument, the search id can come only from the response.
	 */
	public SNSearchSetRecordsDispatcher(String mName, boolean executeSearch){
		methodName = mName;
		this.executeSearch = executeSearch;
		tabName = SNTabControl.SEARCH_NAME;
        initBase();
        init();
	}
	
	public SNSearchSetRecordsDispatcher(String mName, String id, boolean executeSearch){
		methodName = mName;
		srch_id = id;
		this.executeSearch = executeSearch;
		tabName = SNTabControl.SEARCH_NAME;
        initBase();
        init();		
	}	
	
	/**
	 * The name, criteria and date given here fill the placeholder row added in loadTempData; the
	 * other constructors leave them null.
	 */
	public SNSearchSetRecordsDispatcher(String mName, String searchId, boolean executeSearch, String name, Element searchCriteria, SRMClientDateTime time){
		methodName = mName;
		srch_id = searchId;
		srch_name = name;
		srch_criteria = searchCriteria;
		srch_create_date = time;
		this.executeSearch = executeSearch;
		tabName = SNTabControl.SEARCH_NAME;
        initBase();
        init();		
	}	

	protected String getRequestName() {
		return methodName;
	}

	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {	
		if(executeSearch){
			//SET RECORD successfully call RUN search
			Vector tmp = (Vector) call.getRmiData( );
			if (tmp.size() >0){
				Vector data = (Vector)tmp.get(0);//should have single row
				if (data.size() >0){
					srch_id = data.get(0).toString();
				}
			}
			// If neither the constructor nor the response provided an id, nothing is run and no
			// placeholder row is added.
			if(srch_id != null){
		        SNSearchRunDispatcher d = new SNSearchRunDispatcher(srch_id);	
		        // The run request carries the id as one flat srch_id parameter of type long, added
		        // on top of whatever the run dispatcher's own init set.
		        Element expr = createMethodParameter("srch_id", "long", srch_id);
		        d.addMethodBody(expr);
		        
		        // The run request starts on a separate named thread, so the placeholder row below
		        // is added without waiting for it.
		        Thread sThread = new Thread( d );
				sThread.setName( "Get Search Result" );
				
				sThread.start();
				
				loadTempData(srch_id, srch_criteria, srch_name, srch_create_date);
			}
		}else{
			// The response is read only when no id was given, so a supplied id is kept even if the
			// response carries a different one.
			if (srch_id == null ){
				Vector tmp = (Vector) call.getRmiData( );
				if (tmp.size() >0){
					Vector data = (Vector)tmp.get(0);//should have single row
					if (data.size() >0){
						srch_id = data.get(0).toString();
					}
				}				
			}
			
			// This request runs on the calling thread, unlike the threaded run request in the
			// other branch.
			SNSearchGetRecordsDispatcher d = new SNSearchGetRecordsDispatcher(srch_id);
			d.run();
			
		}
	}
	
	/**
	 * Builds a 15-slot row: the id as a Long at index 0, the criteria at 1, the name at 2, the
	 * searching status at 3 and the creation date at 6. Every other slot is null.
	 */
	private void loadTempData(String srch_id, Element searchCriteria, String name, SRMClientDateTime time){
		try {
			Vector tempVector = new Vector();
			
			// A non-numeric id makes new Long throw NumberFormatException, which the generic
			// handler below logs.
			tempVector.add(new Long(srch_id));//srch_id
			tempVector.add(searchCriteria);
			tempVector.add(name);//srch_name
			tempVector.add(SNSearchPanel.STATUS_SEARCHING);//srch_status
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(time);//srch_create_date
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			tempVector.add(null);
			
		    SNSearchPanel panel = (SNSearchPanel)fetchTableTabPanel( tabName );
			panel.updateSearchResult(tempVector);
		} catch( ClassCastException e){
			LogService logger = (LogService) ServiceMgr.getService( LogService.class.getName() );
			logger.logMessage( "Unregister tab: " + this.tabName, 2 );
		} catch( Exception e){
			LogService logger = (LogService) ServiceMgr.getService( LogService.class.getName() );
			logger.logMessage( e );
		}		
	}
	
   	/**
	 * Create Meta data request expression for RMI call
	 * @param astrName parameter name
	 * @param astrType parameter type
	 * @param inInfo parameter value
	 * @return the parameter element
	 */
    private Element createMethodParameter(String astrName, String astrType, String inInfo)
	{
		// Unlike the list form in the GetRecords dispatcher, this builds one flat parameter
		// element, for example name srch_id, type long, text 57.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try
		{
			docBuilder = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException pce)
		{
		}
		
		Document doc = docBuilder.newDocument();
		
		//METHOD Parameter
		Element exprElement = doc.createElement("MethodParameter");	
		exprElement.setAttribute("name", astrName);
		exprElement.setAttribute("type", astrType);
		exprElement.appendChild(doc.createTextNode(inInfo));
		
		return exprElement;
	}

	protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ) {
	}
	
	/**
	 * The response is read with the search ID table's metadata, and the id lookup in
	 * grabAndDispatchRmiCallData takes the first cell of that table.
	 */
	private void init() {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a metadata factory for the rmi table
        TcStreamingTableFactory[] tableFactories = new TcStreamingTableFactory[] {
        	new TcMetaDataFactory(mds.getTable("SpaceNet_Enterprise_Search-ID"),true)
        };
        
        rmiInfo.setTableFactories(tableFactories);
    }    
}
