/*
 * Requests saved-search result rows for one search id or for a list of ids, and pushes each
 * returned row into the search panel. Each constructor fixes the search tab, runs the base setup,
 * then calls its init overload. That overload adds the searches namespace, a "search" list
 * parameter from createMethodParameter with one srch_id child per id, and an SNSearchFactory for
 * the result table. When the call returns, grabAndDispatchRmiCallData hands every row to
 * SNSearchPanel.updateSearchResult.
 */
package com.pelmelio.spacenet.dispatch.searches;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNSearchFactory;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.spacenet.ui.SNTabControl;

import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Dispatcher Class for <code>Result</code> panel in Search
 */
public class SNSearchGetRecordsDispatcher 
	extends SNTableViewDispatcherBase 
	implements IDispatcher {
	
	/**
	 * Meta Data method name retrieved from request
	 */
    private static String METHOD_NAME = "GetRecords";
	/**
	 * Corresponds to <code>Search Result</code> table name
	 */
    private static final String tableName = "SpaceNet_Enterprise_Search-Result";
	/**
	 * Corresponds to tab name for this service
	 */
    private String tabName;

    //for single search 
    public SNSearchGetRecordsDispatcher(String srchId){    	
    	// The two constructors differ only in which init overload they call, and that choice
    	// decides whether the search list holds one id or many.
    	tabName = SNTabControl.SEARCH_NAME;
        initBase();
        init(srchId);
    }
    
    //bulkSearch
    public SNSearchGetRecordsDispatcher(ArrayList srchIds){        
        // An empty list yields a search list with no srch_id children, because the loop in
        // createMethodParameter never runs.
        tabName = SNTabControl.SEARCH_NAME;
        initBase();
        init(srchIds);
    }    
    
    protected String getRequestName(){
        return METHOD_NAME;
    }
    
    protected void grabAndDispatchRmiCallData( ITcRmiCall call ){
        // Rows are read under the fixed result table name. A null or empty vector skips the panel
        // entirely, so nothing is updated.
        Vector tmp = (Vector) call.getRmiData( tableName );
        
        try {
	        if( tmp != null && tmp.size() > 0){
	            // The cast sits inside the try, so a tab holding another panel type is logged as
	            // unregistered instead of propagating. Each element of tmp is cast to a Vector and
	            // treated as one result row.
	            SNSearchPanel panel = (SNSearchPanel) fetchTableTabPanel( tabName );
	            for (int i = 0; i < tmp.size(); i++){
	            	panel.updateSearchResult((Vector)tmp.get(i));
	            }
	        }
	    } catch( ClassCastException e){
	    	LogService logger = (LogService) ServiceMgr.getService( LogService.class.getName() );
			logger.logMessage( "Unregister tab: " + this.tabName, 2 );
	    } catch( Exception e){
	    	// Any other exception is logged by passing the exception object itself to the logger.
	    	LogService logger = (LogService) ServiceMgr.getService( LogService.class.getName() );
			logger.logMessage( e );
	    }
    }
    
    protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int tableIndex ){
    }
    
    private void init( String srchId ) {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        
        // For example, srchId "42" produces a list element named search that holds one child named
        // srch_id, of type long, with text 42.
        Element expr = createMethodParameter("srch_id", "long", srchId);
        rmiInfo.addMethodBody(expr);
        
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a search factory for the rmi table
        TcStreamingTableFactory[] tableFactories = new TcStreamingTableFactory[] {
            	new SNSearchFactory(mds.getTable(tableName))
        };
        
        rmiInfo.setTableFactories(tableFactories);
    }    
    
    private void init( ArrayList srchIds ) {
        rmiInfo.addMethodAttribute("nameSpace", "searches");
        
        // Each list entry is cast to String, and the children are appended in list order. For
        // example, ["7","9"] gives two srch_id children with texts 7 and 9.
        Element expr = createMethodParameter("srch_id", "long", srchIds);
        rmiInfo.addMethodBody(expr);
        
        MetadataService mds = (MetadataService) ServiceMgr.getService(MetadataService.class.getName());
        
        // create a search factory for the rmi table
        TcStreamingTableFactory[] tableFactories = new TcStreamingTableFactory[] {
            	new SNSearchFactory(mds.getTable(tableName))
        };
        
        rmiInfo.setTableFactories(tableFactories);
    }       
    
    /**
	 * To set disable <code>SystemNodeTree</code>
	 */
    public void setDisableSystemNodeTree(boolean disable){
    	rmiInfo.setDisableSystemNodeTree(disable);
    }
    
   	/**
	 * Create Meta data request expression for RMI call
	 * @param astrName name of each search parameter
	 * @param astrType type of each search parameter
	 * @param inInfo a single String value or an ArrayList of String values
	 * @return the "search" list parameter element
	 */
    private Element createMethodParameter(String astrName, String astrType, Object inInfo)
	{
		// A fresh DOM document is built on every call. The returned element is created by that
		// document but never appended to it.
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
		exprElement.setAttribute("name", "search");
		exprElement.setAttribute("type", "list");
		
		// The type of inInfo decides the shape: a String gives one child, an ArrayList gives one
		// child per entry, and any other type leaves the search list element with no children.
		if(inInfo instanceof String){
			Element oneExprElement = doc.createElement("MethodParameter");
			oneExprElement.setAttribute("name", astrName);
			oneExprElement.setAttribute("type", astrType);
			oneExprElement.appendChild(doc.createTextNode((String) inInfo));
			
			
			exprElement.appendChild(oneExprElement);
		}else if( inInfo instanceof ArrayList ){
			ArrayList value = (ArrayList)inInfo;
			for(int i = 0; i < value.size(); i++){				
				Element oneExprElement = doc.createElement("MethodParameter");
				oneExprElement.setAttribute("name", astrName);
				oneExprElement.setAttribute("type", astrType);
				oneExprElement.appendChild(doc.createTextNode((String)value.get(i)));
				
				exprElement.appendChild(oneExprElement);
			}
		}
		
		return exprElement;
	}
}
