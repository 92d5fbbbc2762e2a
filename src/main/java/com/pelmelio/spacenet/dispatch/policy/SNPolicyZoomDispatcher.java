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
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.actions.policy.CreatePolicyMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 * This class is used to create readonly policy dispatcher
 */
public class SNPolicyZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {
    
    private String zoomDisplayKey;
    private HashMap zoomHashKeys;
        
    private static final String CREATE_TOOLTIP = ResourceManager.getString("Create_Policy_MenuButton_ToolTip");
    
    
    /**
	 * Constructor
	 */
    public SNPolicyZoomDispatcher() {
    }
    
    /**
	 * Construct table dispatcher
	 * @param tableName - table name to display
	 */
    public SNPolicyZoomDispatcher(String tableName) {
        super(tableName);
        this.init();
    }
    
    /**
	 * Construct table dispatcher
	 * @param tableList - table names to display
	 */
    public SNPolicyZoomDispatcher(ArrayList tableList) {
        super(tableList);
        this.init();
    }
    
    /**
	 * Setup rmiInfo call object
	 */
    private void init() {
    	// Summary retrieval is on, so the response also fills the summary tab.
    	setIsGetSummary(true);
        
        rmiInfo.addMethodAttribute( "nameSpace", "policies");
        HashMap map = new HashMap();
        map.put("name", "pol_id");
        map.put("type", "long");
        // A pol_id of -1 requests all policies rather than one.
        map.put("value", "-1");
        Element element = createMethodParameter(map);
        rmiInfo.addMethodBody(element);
        
        // detail table factory and summary table factory
        TcStreamingTableFactory[] factoryArray = new TcStreamingTableFactory[2];
        MetadataService mds = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        factoryArray[0] = new SNPolicyDetailFactory(mds.getTable(DispatcherFactory.POLICY_TABLE_NAME), true);
        factoryArray[1] = new SNPolicyDetailFactory(mds.getTable("SpaceNet_Policies_Detail_Summary"), false);
        rmiInfo.setTableFactories(factoryArray);
    }
    
    /**
	 * Returns the request name of this table dispatcher
	 * @return request name
	 */
    protected String getRequestName() {
        return "GetRecords";
    }
    
    /**
	 * Grab and dispatch RMI call
	 * @param ITcRmiCall to grab and dispatch
	 */
    protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
       if ( !this.verifyRmiCall(call) ) {
            super.RmiCallFailed();
            return;
        }
        // This map is never used.
        HashMap hash = new HashMap();
        
        // The detail table is shown in the zoom tab first, then the summary tab is filled if
        // requested.
        this.grabAndDispatchTable(call, super.spaceNetTableName, this.zoomDisplayKey, this.zoomHashKeys);
        super.bringTabToFront( "Zoom" );
        
        if( getIsGetSummary() ) {
        	this.grabAndDispatchTable(call, "SpaceNet_Policies_Detail_Summary", SNTabControl.SUMMARY_NAME);
        }
    }
    
    /**
	 * Add custom menu button
	 * @param table to add button
	 */
    protected void addCustomMenuButton( TCTable table ) {
    	ImageIcon icon = null;
    	try {
    		// A missing icon is only logged; the button is still added, with a null icon.
    		icon = new ImageIcon(this.getClass().getResource("/com/pelmelio/ui/image/Policies_20.png"));
    	} catch ( Exception exp ) {
    		this.logException(exp);
    	}
    	table.addCustomMenuButton(new CreatePolicyMenuButtonAction(
    			SNPolicyZoomDispatcher.CREATE_TOOLTIP, icon));
    }
    
    /**
	 * Grab and dispatch RMI object
	 * @param ITcRmiCall to grab and dispatch
	 * @param rmiStatus	status of the call, from ITcRmiCall
	 */
    protected void grabAndDispatchRmiObjectData( ITcRmiCall call, int rmiStatus ) {}
    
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
}
