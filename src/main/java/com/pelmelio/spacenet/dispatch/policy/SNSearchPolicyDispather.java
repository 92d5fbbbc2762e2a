package com.pelmelio.spacenet.dispatch.policy;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.rmi.factories.SNPolicyDetailFactory;
import com.pelmelio.spacenet.ui.actions.policy.CreatePolicyMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * This class is used to create search policy dispatcher
 * <pre>
 * 	&lt;Request RequestName="GetRecords" ClientName="ClientGUI" Timestamp="2003/10/02 13:49:36 705"&gt;
 * 		&lt;MethodRequest Name="GetRecords" nameSpace="associations"&gt;
 *			&lt;parameter name="grp_id" value="6" type="long"/&gt;
 *		&lt;MethodRequest&gt;
 *	&lt;Request&gt;
 * </pre>
 */
public class SNSearchPolicyDispather extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {

	/**
	 * Defaults to -1 when no search key is given.
	 */
	private Long searchKey = new Long(-1);
	
	private String zoomDisplayKey;
	private HashMap zoomHashKeys;
	private String tableName;
	
	private static final String CREATE_TOOLTIP = ResourceManager.getString("Create_Policy_MenuButton_ToolTip");
	
	/**
	 * Private so a dispatcher is always built with a table name.
	 */
	private SNSearchPolicyDispather() {
	}

	/**
	 * Construct table dispatcher
	 * @param tableName - table name to display
	 */
	public SNSearchPolicyDispather(String tableName) {
		// This constructor does not call init, so no namespace, group parameter or table factories
		// are set up.
		super(tableName);
		this.tableName = tableName;				
	}

	/**
	 * Construct table dispatcher
	 * @param tableList - table names to display
	 */
	public SNSearchPolicyDispather(ArrayList tableList, Long searchKey) {
		super(tableList);
		// Only the first table name is used when dispatching results; an empty list throws
		// IndexOutOfBoundsException.
		this.tableName = tableList.get(0).toString();
		this.searchKey = searchKey;
		this.init();		
	}
	
	/**
	 * Construct table dispatcher
	 * @param tableName - table name to display
	 */
	public SNSearchPolicyDispather(String tableName, Long searchKey) {
		super(tableName);
		this.tableName = tableName;
		this.searchKey = searchKey;
		this.init();		
	}
    
    /**
     * Returns name of this dispatcher
     * <pre>
     * This name is the request name in api
     * For example, 
     *  &lt;Request Name="GetRecords" ClientName="ClientGUI" TimeStamp="02/12/01 16:24:15"&gt;
     * 		&lt;MethodRequest Name="GetRecords" nameSpace="agents" /&gt;
     *  &lt;/Request&gt;
     * </pre>
     * @return GetRecords - in example
     */
	protected String getRequestName() {
		return "GetRecords";
	}
	
	/**
     * Dispatch ITcRmiCall to table depatcher
     * @param ITcRmiCall to grab and dispatch
     */
	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
		// The call is not verified here before its table is dispatched.
		this.grabAndDispatchTable(call, tableName, this.zoomDisplayKey, this.zoomHashKeys);
		super.bringTabToFront( "Zoom" );
	}
	
	/**
	 * Grab and dispatch RMI object
	 * 
	 * @param ITcRmiCall to grab and dispatch
	 * @param rmiStatus	status of the call, from ITcRmiCall
	 */
	protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int rmiStatus ) {
		// do nothing just get data
	}
	
	/**
	 * Set the zoom key to display
	 * @param zoomKey key to display
	 */
	public void setDisplayZoomKey( String zoomKey ) {
		this.zoomDisplayKey = zoomKey;
	}

	/**
	 * Set the hash map values associated this table's primary field to seek out 
	 * @param zoomMap	Hash Map element to use as the primary filter
	 */
	public void setZoomHashKey( HashMap zoomMap ) {
		this.zoomHashKeys = zoomMap;	
	}
    
    /**
	 * Add custom menu button
	 * @param table to add button
	 */
    protected void addCustomMenuButton( TCTable table ) {
    	ImageIcon icon = null;
    	try {
    		icon = new ImageIcon(this.getClass().getResource("/com/pelmelio/ui/image/Policies_20.png"));
    	} catch ( Exception exp ) {
    		this.logException(exp);
    	}
    	table.addCustomMenuButton(new CreatePolicyMenuButtonAction(
    			SNSearchPolicyDispather.CREATE_TOOLTIP, icon));
    }

	/**
	 * Setup rmiInfo call object
	 */
	private void init() {
		setIsGetSummary(true);
		rmiInfo.addMethodAttribute( "nameSpace", "associations");
		Element element = null;
		Map map = new HashMap();
		map.put("name", "grp_id");
		// A null searchKey is sent as the text "null", since String.valueOf is used.
		map.put("value", String.valueOf(this.searchKey));
		map.put("type", "long");				
		element = createMethodParameter(map);
		if( element != null ) {
			rmiInfo.addMethodBody(element);
		}
		
		// detail table factory and summary table factory
		TcStreamingTableFactory[] factoryArray = new TcStreamingTableFactory[2];
		MetadataService mds = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		factoryArray[0] = new SNPolicyDetailFactory(mds.getTable(DispatcherFactory.POLICY_TABLE_NAME), true);
		factoryArray[1] = new SNPolicyDetailFactory(mds.getTable("SpaceNet_Policies_Detail_Summary"), false);
		rmiInfo.setTableFactories(factoryArray);
	}

	/**
	 * The descriptions are returned unchanged, with no post-processing.
	 */
	protected Vector postProcessTable(Vector descriptions, String folder) {	
		return descriptions;
	}

}
