/*
 * Lists the members of one group as a zoom table, using a "GetRecords" request in the "groups"
 * namespace. The group is chosen through setZoomHashKey, which stores the key map and adds a
 * grp_id parameter taken from it. It must therefore be called before the request is sent and
 * before a response arrives, because the response handler reads the group type it records. On a
 * verified response the table is filled, its popup menu is adjusted by group type and the Zoom tab
 * is raised.
 */
package com.pelmelio.spacenet.dispatch.group;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class SNGroupMemberZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {
	
	private String zoomDisplayKey;
	private Map zoomHashKeys = new HashMap();
	private Map methodMap = new HashMap();
	public static final String SEARCH_TOOLTIP = ResourceManager
	.getString("Search_Group_Member_MenuButton_ToolTip");
	private String grpType;
		
	/**
	 * Unlike the other constructors, this one skips init, so no namespace attribute is set.
	 */
	public SNGroupMemberZoomDispatcher() {
	}
	
	public SNGroupMemberZoomDispatcher(String initTableName) {
		super(initTableName);
		init();
	}
	
	public SNGroupMemberZoomDispatcher(ArrayList tableNameList){
		super(tableNameList);
		init();
	}
	
	
	protected String getRequestName() {
		return "GetRecords";
	}
	
    /**
     * checks for exception. If exception occured call RmiCallFailed method, 
     * else process the results
     */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall) {
        if(!verifyRmiCall(rmiCall)){
        	RmiCallFailed();
        }else {
            grabAndDispatchTable(rmiCall, spaceNetTableName,zoomDisplayKey,(HashMap)zoomHashKeys);
            
            // Systems groups get an added popup entry, and files and directories groups get their
            // launch items gated by privilege. Other types keep the popup unchanged.
            if(grpType.equals(SNUtilities.SYSTEMS))
            	table.addPopupMenu(ResourceManager.getString("PopupMenu.Add"), true);
            else if(grpType.equals(SNUtilities.FILES) || grpType.equals(SNUtilities.DIRECTORIES))
            	checkProactivityPrivilege(table);
     
            Long.parseLong( String.valueOf(zoomHashKeys.get( "grp_id" )) );
              
            bringTabToFront("Zoom");
        }
    }
    
    /**
     * Enables or disables each popup item whose text matches the launch label, according to the
     * current user's proactivity privilege. Items with other text are left as they are.
     */
    private void checkProactivityPrivilege(TCTable table) {
    	SNUserLoginDataNode loginNode = (SNUserLoginDataNode)SpacedProperties.getCurrentUserLoginDataNode();
		boolean hasProactivityPrivilege = loginNode.getSNAccountObject().hasProActivityPrivilege();	

		JPopupMenu menu = table.getPopups();
		int menuCount = menu.getComponentCount();
		String launchStr = ResourceManager.getString("PopupMenu.Launch_Action");
		
		// enable the launch action items only for users with the proactivity privilege
		for(int i =0 ; i < menuCount; i++){
			Component c = menu.getComponent(i);
			if(c instanceof JMenuItem){
				String str = ((JMenuItem)c).getText();
				if(str.equals(launchStr)){
					
					if(!hasProactivityPrivilege){
						c.setEnabled(false);
					}
					else
						c.setEnabled(true);
				}
			}
		}
		
    }
    
    protected void addCustomMenuButton(TCTable table) {
    	// override to do nothing. zoom dispatcher does not
    	// do anything in this method
    }

    private void init() {

    	//define the method name spaces
        this.rmiInfo.addMethodAttribute( "nameSpace", "groups" );
        
    }
    
    private void initValue(){
    	
    	// String.valueOf turns a missing key into the text "null", so grpType is never null after
    	// this and the comparisons in the response handler can run.
    	grpType = String.valueOf(zoomHashKeys.get( "grp_type" ));
    	Element paramNode = null;
    	
    	// methodMap is a field that keeps its entries, and each call adds one more grp_id
    	// parameter to the body, so each setZoomHashKey call contributes its own parameter.
    	methodMap.put("name","grp_id");
        methodMap.put("value",String.valueOf(zoomHashKeys.get( "grp_id" )) );
        methodMap.put("type","long");
    	paramNode = createMethodParameter( methodMap );
    	
    	if(paramNode != null ){
    		rmiInfo.addMethodBody(paramNode);
    	}
    
}

	public void setDisplayZoomKey(String zoomDisplayKey) {
		this.zoomDisplayKey = zoomDisplayKey;
		
	}

	public void setZoomHashKey(HashMap zoomHashKeyMap) {
		zoomHashKeys = zoomHashKeyMap;
		initValue();
	}
	
	protected void grabAndDispatchRmiObjectData(
			ITcRmiCall rmiCall, int tableIndex){}
    
}
