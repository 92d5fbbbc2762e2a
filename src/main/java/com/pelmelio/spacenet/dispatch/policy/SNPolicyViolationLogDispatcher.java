package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This class is used to create readonly policy violation log dispatcher
 * Service API :
 * 	<ul>
 * 	<li>Read : 
 *  <pre>
 *	&lt;Request RequestName="GetRecords" ClientName="ClientGUI" Timestamp="2004/09/02 20:56:02 654"&gt; 
 *		&lt;MethodRequest Name="GetRecords" nameSpace="policylog"&gt; 
 *			&lt;parameter name="pol_id" value="-1" type="long"/&gt;
 *		&lt;/MethodRequest&gt; 
 *	&lt;/Request&gt;
 *  </pre>
 *  	</li>
 *  </ul>
 */
public class SNPolicyViolationLogDispatcher extends SNTableViewDispatcherBase implements IDispatcher, IZoomDispatcher {
	private String zoomDisplayKey;
	private Map zoomHashKeys = new HashMap();
	/**
	 * Holds the name and type of the pol_id parameter between init and initValue; the value is
	 * added once the zoom keys arrive.
	 */
	private Map parameterMap = new HashMap();
	

	/**
	 * Default constructor 
	 */
	public SNPolicyViolationLogDispatcher() {		
	}
	
	/**
	 * Construct table dispatcher
	 * 
	 * @param tableName - table name to display
	 */
	public SNPolicyViolationLogDispatcher(String tableName) {
		super(tableName);
		// init must run after the base constructor so rmiInfo exists.
		this.init();
	}

	/**
	 * Construct table dispatcher
	 * 
	 * @param tableList - table names to display
	 */
	public SNPolicyViolationLogDispatcher(ArrayList tableList) {
		super(tableList);
		this.init();		
	}

	/**
	 * Returns the request name of this table dispatcher
	 * 			
	 * @return request name
	 */
	protected String getRequestName() {
		return "GetRecords";
	}
	
	/**
	 * Grab and dispatch RMI call
	 * 
	 * @param ITcRmiCall to grab and dispatch
	 */
	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
		if ( !this.verifyRmiCall(call) ) {
			super.RmiCallFailed();
			return;
		}	
		// The zoom keys set through setZoomHashKey filter the table that is shown.
		this.grabAndDispatchTable(call, super.spaceNetTableName, this.zoomDisplayKey, (HashMap)this.zoomHashKeys);
		super.bringTabToFront( "Zoom" );
	}
	
    /**
	 * Grab and dispatch RMI object
	 * 
	 * @param ITcRmiCall to grab and dispatch
	 * @param rmiStatus	status of the call, from ITcRmiCall
	 */
	protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int rmiStatus ) {
		// do nothing, table dispatch
	}
	
	/**
	 * Initialize rmiInfo call object
	 */
	private void init() {
		rmiInfo.addMethodAttribute( "nameSpace", "policylog");
		
		parameterMap.put("name", "pol_id");
		parameterMap.put("type", "long");
	}	
	
	/**
	 * Set the zoom key to display
	 * 
	 * @param zoomKey key to display
	 */
	public void setDisplayZoomKey( String zoomKey ) {
		this.zoomDisplayKey = zoomKey;
	}
	
	/**
	 * Set the hash map values associated this table's primary field to seek out 
	 * 
	 * @param zoomMap	Hash Map element to use as the primary filter
	 */
	public void setZoomHashKey( HashMap zoomMap ) {
		// An empty map is rejected because the policy id is read from it.
		if( zoomMap.isEmpty() ) {
			throw new IllegalArgumentException("Zoom Keys can not be empty.");
		}
		this.zoomHashKeys = zoomMap;
		this.initValue();
	}
	
	/**
	 * Init Value for policy id
	 */
	private void initValue() {
		Object polObj = this.zoomHashKeys.get("pol_id");
		// A missing id, or one of zero or less, is rejected; a value that is not a number makes
		// the Long constructor throw NumberFormatException.
		if( polObj == null || new Long(polObj.toString()).longValue() <= 0L ) {
			throw new IllegalStateException("Policy ID is invalid.");
		}
		parameterMap.put("value", polObj.toString());
		Element tmpElement = this.createMethodParameter(parameterMap);
		if( tmpElement != null ) {
			rmiInfo.addMethodBody(tmpElement);
		}
		// Clearing drops name and type too, so a second call sends a parameter without them.
		parameterMap.clear();		
	}
	

	/**
	 * Main is used to test functionality
	 * 
	 * @param args - optional arguments
	 */
	public static void main( String [] args ) {
		
	}
}
