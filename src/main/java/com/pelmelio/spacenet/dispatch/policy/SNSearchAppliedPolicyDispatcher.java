package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.ui.action.CustomMenuButtonAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * This class is used to create applied policy dispatcher
 * Service API
 * 	<ul>
 * 	<li>Search : 
 * 	<pre>
 * 		&lt;Request RequestName="GetRecords" ClientName="ClientGUI" Timestamp="2003/10/02 13:50:30 413"&gt;
 *			&lt;MethodRequest Name="GetRecords" nameSpace="associations"&gt;
 *			&lt;parameter name="grp_id" value="6" type="long"/&gt;
 *			&lt;MethodRequest&gt;
 *		&lt;Request&gt;
      </pre>
 *  </li>
 * 	</ul>
 */
public class SNSearchAppliedPolicyDispatcher extends SNTableViewDispatcherBase implements IDispatcher, IZoomDispatcher {
	
	private String zoomDisplayKey;
	private Map zoomHashKeys;	
	
	private CustomMenuButtonAction searchPolMenuButtonAction;
	
	/**
	 * Default constructor
	 */
	public SNSearchAppliedPolicyDispatcher() {
	}
	
	/**
	 * Construct table dispatcher
	 * 
	 * @param tableName - table name to display
	 */
	public SNSearchAppliedPolicyDispatcher( String tableName ) { 
		// These constructors call init, so the namespace attribute and summary flag are set by them.
		super(tableName);
		this.init();
	}

	/**
	 * Construct table dispatcher
	 * 
	 * @param tableList - table names to display
	 */
	public SNSearchAppliedPolicyDispatcher( ArrayList tableList ) {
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
		// do nothing, dispatch table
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
		this.zoomHashKeys = zoomMap;
		// The map is stored before the empty check, so a rejected empty map still replaces the
		// earlier keys.
		if ( zoomMap.isEmpty() ) {
			throw new IllegalArgumentException("Zoom key can not be empty.");
		}
		this.initValue();
	}
	

	/**
	 * Init Value
	 */
	private void initValue() {
		HashMap map = new HashMap();
		map.put("name", "grp_id");
		map.put("type", "long");
		Object oGrpID = this.zoomHashKeys.get("grp_id");
		// A missing grp_id makes toString throw NullPointerException; an id of zero or less is
		// rejected.
		if( new Long(oGrpID.toString()).longValue() <= 0L ) {
			throw new IllegalStateException("Group ID is invalid.");
		}
		map.put("value", oGrpID.toString());
		Element element = this.createMethodParameter(map);
		// Each call adds another grp_id parameter to the request body.
		rmiInfo.addMethodBody(element);		
	}	

	/**
	 * Setup rmiInfo call object
	 */
	private void init() {
		setIsGetSummary(true);
		rmiInfo.addMethodAttribute( "nameSpace", "associations");
	}
}
