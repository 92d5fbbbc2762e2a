/*
 * Lists the systems associated with one account in the "associations" namespace and shows them in
 * the Zoom tab. Each constructor except the no-arg one calls init, which sets the namespace and
 * the acc_id parameter's name and type. setZoomHashKey must then supply the account ID; it runs
 * initValue, which adds the acc_id parameter and, when inclusion is false, an inclusion=false
 * parameter. For non-superusers, addCustomMenuButton installs a search action, and once results
 * arrive that action receives the account ID and the context data given through setContextData.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.actions.account.SearchSystemsForAccountMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

public class SNAccountSystemZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {

	private final static String ACC_ID = "acc_id";
	private String zoomDisplayKey = "";
	private Map zoomHashKeys = new HashMap();	
	private Map parameterMap = new HashMap();
	// the menu button on the tool bar
	public static final String SEARCH_TOOLTIP = ResourceManager.getString("Search_MenuButton_ToolTip");
	private List menuButtonList = new ArrayList();
	SearchSystemsForAccountMenuButtonAction searchAction;
	private boolean isSuperUser = false;
	private boolean inclusion=true;
	private List contextDataList = new ArrayList();

	public SNAccountSystemZoomDispatcher() {
		super();
	}
	
	/**
	 * Constructor of this class. It needs a table name
	 *
	 */
	public SNAccountSystemZoomDispatcher(String tableName,boolean isSuperAdmin) {
		super(tableName);
		isSuperUser = isSuperAdmin;
		init();
	}

	public SNAccountSystemZoomDispatcher(String tableName,boolean isSuperAdmin,boolean inclus) {
		super(tableName);
		isSuperUser = isSuperAdmin;
		init();
		// It is safe to assign inclusion after init because only initValue reads it, and initValue
		// runs later from setZoomHashKey.
		inclusion = inclus;
	}
	
	public SNAccountSystemZoomDispatcher(ArrayList spaceNetTableNames,boolean isSuperAdmin) {
		super(spaceNetTableNames);
		init();	
		isSuperUser = isSuperAdmin;	
	}	

	/**
	 * It returns the resquest name.
	 * 
	 */
	protected String getRequestName() {
		return "GetRecords";
	}

	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		
		// Are we bound & connected to the remote server?
		if (!verifyRmiCall(call)) {
			super.RmiCallFailed();
		}
		else {
            grabAndDispatchTable(call, spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);
            
            if (searchAction!=null){
               // The account ID is read back from the zoom keys and parsed as a Long, so acc_id
               // must be present by now. searchAction is only non-null if addCustomMenuButton ran
               // for a non-superuser.
               searchAction.setContextId(new Long(((HashMap)zoomHashKeys).get(ACC_ID).toString()));
	             searchAction.setContextData(contextDataList);
            }
			
			Iterator i = rmiResultData.iterator();
			List mb = new Vector();
			//Collect Systems
			while(i.hasNext()){
				Object o = ((Vector)i.next()).get(0);
				mb.add(o);
			}
			bringTabToFront("Zoom");
		}
	}
	
	protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int nListIndex) {
		// do nothing
	}
	
	protected void addCustomMenuButton( TCTable table ) {
		// Superusers get neither the remove-access popup entry nor the search button, and
		// searchAction stays null for them.
		if(!isSuperUser){
		    table.addPopupMenu(ResourceManager.getString("PopupMenu.RemoveAccess"), true );
		    ImageIcon icon = null;
			if ( table == null ) {
				throw new IllegalArgumentException( "Table can not be null while adding a menu button to it." );
			} else {  				
				try {
					String resName = "/com/pelmelio/spacenet/ui/image/" + "SearchHistory20.gif";
					icon = new ImageIcon( getClass().getResource(resName) );
				} catch ( Exception e ) {
					logException(e);
				}
				searchAction = new SearchSystemsForAccountMenuButtonAction(SEARCH_TOOLTIP, icon);
				menuButtonList.add(searchAction);
				table.addCustomMenuButton( searchAction );
			}
		}
	}
	
	public List getCustomMenuButton(){
		return menuButtonList;
	}

	private void init(){
		rmiInfo.addMethodAttribute("nameSpace","associations");
		parameterMap.put("name",ACC_ID);
		parameterMap.put("type","long");
	}
	
	private void initValue(){
		// String.valueOf turns a missing acc_id into the text "null" instead of throwing.
		parameterMap.put("value",String.valueOf(zoomHashKeys.get(ACC_ID)));
  		Element acc_idEle=createMethodParameter(parameterMap);		
 		rmiInfo.addMethodBody(acc_idEle);
 		// The map is cleared so that the optional inclusion parameter is built from an empty map
 		// and does not inherit the acc_id entries.
 		parameterMap.clear();
 		
 		if(!inclusion){
 			parameterMap.put("name","inclusion");
 			parameterMap.put("type","boolean");
 			parameterMap.put("value","false");
 			Element inclusionEle=createMethodParameter(parameterMap);		
 			rmiInfo.addMethodBody(inclusionEle);
 		}
 		parameterMap.clear();
	}


	public void setDisplayZoomKey(String key) {
		zoomDisplayKey = key;
	}

	public void setZoomHashKey(HashMap hash) {
		// An empty map is refused. A non-empty map replaces the keys and at once appends
		// parameters to the request body, so each call adds another set.
		if(!hash.isEmpty()){
			zoomHashKeys = hash;
			initValue();
		}else{
			throw new IllegalStateException("Zoom key should not be empty.It should contain account id for this operation.");
		}
	}

	public void setContextData(List dataList) {
		this.contextDataList = dataList;
		
	}
}
