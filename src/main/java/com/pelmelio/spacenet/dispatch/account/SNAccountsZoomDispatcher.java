/*
 * Loads the accounts list in the "accounts" namespace and shows it in the Zoom tab, along with a
 * second summary table taken from the same response. init turns on summary retrieval and registers
 * two metadata-backed table factories, the account table first and the summary table second. When
 * results arrive, the account table is shown, the create-account button receives the result data,
 * and the summary table is rendered into the summary tab. postProcessTable rewrites the summary's
 * first column from true/false into the superuser and user labels.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.rmi.factories.TcStreamingTableFactory;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.actions.account.CreateAccountMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * SNAccountsZoomDispatcher class.
 * SNAccountsZoomDispatcher implements IDispatcher interface 
 * for account part.   
 *
 */
public class SNAccountsZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {
	/**
	 * These display labels replace the true/false values in the summary table's first column in
	 * postProcessTable.
	 */
	private static final String USERS = ResourceManager.getString("ACCOUNT_USER");
	private static final String SUPER_USERS = ResourceManager.getString("ACCOUNT_SUPER");
	// the menu button on the tool bar
	private static final String CREATE_ACCOUNT_MENU_BUTTON_TOOL_TIP = "Create_Account_MenuButton_ToolTip";
	private static final String CREATE_TOOLTIP = ResourceManager.getString(CREATE_ACCOUNT_MENU_BUTTON_TOOL_TIP);

	
	private String zoomDisplayKey;
	private Map zoomHashKeys;
	
	private CustomMenuButtonAction createAction;
	

	public SNAccountsZoomDispatcher() {
		super();
	}
	
	/**
	 * Constructor of this class. It needs a table name
	 *
	 */
	public SNAccountsZoomDispatcher(String spaceNetTableName) {
		super(spaceNetTableName);
		init();
	}
	
	public SNAccountsZoomDispatcher(ArrayList spaceNetTableNames) {
		super(spaceNetTableNames);
		init();		
	}	

	/**
	 * It returns the resquest name.
	 * 
	 */
	protected String getRequestName() {
		return "GetRecords";
	}
	
	/**
	 * Make the standard remote method call and populate
	 * the display with the returned data.
	 */
	protected void grabAndDispatchRmiCallData(ITcRmiCall call) {
		
		// Are we bound & connected to the remote server?
		if (!verifyRmiCall(call)) {
			super.RmiCallFailed();
		}
		else{
			grabAndDispatchTable(call, spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);			
			// createAction exists only after addCustomMenuButton has run on the table. When it
			// does exist, it receives rmiResultData as its context data.
			if (createAction!=null)createAction.setContextData(rmiResultData);			
			bringTabToFront("Zoom");
			// Summary retrieval is on for both table-name constructors because init sets it; the
			// no-arg constructor skips init.
			if (getIsGetSummary()){
				grabAndDispatchTable(call,"SpaceNet_Administration_Accounts_Detail_Summary",SNTabControl.SUMMARY_NAME );
			}
		}
	}

	//Default Method do nothing.
	protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int nListIndex) {
		// do nothing
	}
	
	//Override in order to add menu button on to the table
	protected void addCustomMenuButton( TCTable table ) {
        if ( table == null ) {
            throw new IllegalArgumentException( "Table can not be null while adding a menu button to it." );
        } else {        	
			ImageIcon icon=null;
        	try {
            	String resName = "/com/pelmelio/ui/image/" + "Account_20.png";
				// If loading the icon throws, the exception is logged and the create action is
				// built with a null icon.
				icon = new ImageIcon( getClass().getResource(resName) );
            } catch ( Exception e ) {
					logException(e);
            }
			createAction = new CreateAccountMenuButtonAction(CREATE_TOOLTIP,icon);
			table.addCustomMenuButton( createAction );
        }
	}
	
	private void init(){
		setIsGetSummary(true);		
		rmiInfo.addMethodAttribute("nameSpace","accounts");
		// Each factory wraps table metadata looked up from the metadata service. The account table
		// is registered first with flag true, and the summary table second with flag false.
		rmiInfo.setTableFactories(new TcStreamingTableFactory[]{
			new TcMetaDataFactory(
		 	((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable(DispatcherFactory.ACCOUNT_TABLE_NAME),true),
		 	 new TcMetaDataFactory(((MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable("SpaceNet_Administration_Accounts_Detail_Summary"),false)});
	}

	public void setDisplayZoomKey(String nKey) {
		zoomDisplayKey = nKey;
	}

	public void setZoomHashKey(HashMap nHash) {
		// The map is stored as given, with no emptiness check, unlike the other zoom dispatchers.
		zoomHashKeys = nHash;
	}
	
	protected Vector postProcessTable(Vector input, String tableName) {		
		// Only the summary table is rewritten; every other table is returned untouched.
		if(tableName.equals("SpaceNet_Administration_Accounts_Detail_Summary")){
			Vector vec = input;
			int index = 0;
			Object ret = null;
			for(Iterator i=vec.iterator();i.hasNext();){
				index++;
				ret = i.next();
				if(ret instanceof Vector){
					Vector element = (Vector)ret;
					Object newVal = element.get(0);
					// The first cell is compared by its string form, so Boolean true and the text
					// "true" both become the superuser label, and any other value is left as is.
					// For example, a row ["false", 3] becomes [USERS, 3].
					if(String.valueOf(newVal).equals("true")){
						element.set(0,SUPER_USERS);
					}else if(String.valueOf(newVal).equals("false")){
						element.set(0,USERS);
					}
				}
			}
		}
		// Rows are changed in place, and the same Vector that was passed in is returned.
		return input;
	}

}
