/*
 * Searches the "associations" namespace for accounts related to a given list of systems and lets
 * the user pick from the results in a dialog. The constructor stores the system IDs, and init adds
 * one sys_id parameter per system plus inclusion=false. When the response arrives, its "Record"
 * rows become a map from the first column, as a string, to the second column. That map and the
 * system IDs are then handed to an OK/Cancel dialog.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.GetRecordDispatcherBase;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.ui.SNQueryResultListDlg;
import com.pelmelio.ui.ResourceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.w3c.dom.Element;

/**
 * SNFindAccountListDispatcher class.
 * SNFindAccountListDispatcher implements IDispatcher interface for searching account 
 * to be added to a system   
 *
 */

public class SNFindAccountListDispatcher extends GetRecordDispatcherBase{
	
	private static final String RMI_FAC_NAME = "com.pelmelio.spacenet.rmi.factories.SNFindUserListFactory";
	private static final String ADD = ResourceManager.getString("PopupMenu.Add");
	private static final String WRONG_RMI_CALL="ITcRmiCall can not be null.";
	/**
	 * Only "Record" elements are taken from the response, and grabAndDispatchRmiCallData reads the
	 * first entry of this list.
	 */
	private static List eleNameList = new ArrayList();
	static {
		//list of elements to be processed
		eleNameList.add("Record");
	}
	
	List sysIdListForAddToAccount;
	private Map modelMap;
	
	/**
	 * Constructor of SNFindAccountListDispatcher
	 */
	public SNFindAccountListDispatcher(List sysIdList) {
		super(RMI_FAC_NAME,eleNameList);
		sysIdListForAddToAccount = sysIdList;
		init();
	}
	
	/**
	 * Create a dialog
	 */
	protected void grabAndDispatchRmiCallData( ITcRmiCall call ) {
		data = (Vector)call.getRmiDataByElementKey((String)listOfElements.get(0));
		processData(data);
		
		createDialogBox();
	}
	
	/**
	 * Create a model dialog to choose from a list of Account to add
	 */
	private void createDialogBox() {
		new SNQueryResultListDlg("Search_Accounts_To_Add",modelMap,sysIdListForAddToAccount,ADD).createDialog(JOptionPane.OK_CANCEL_OPTION);
	}
	
	private List processData(List vec){
		Object key = null;
		Object value = null;
		modelMap = new HashMap();
		// If the data is not a Vector, the map stays empty and the dialog opens with no entries.
		// Rows that are not Vectors are skipped, and a repeated first-column value keeps the last
		// row's value: rows [7,"a"] and [7,"b"] give {"7"="b"}.
		if(vec instanceof Vector) {
			for(Iterator i = vec.iterator();i.hasNext();) {
				Object o = i.next();
				if(o instanceof Vector){
					key = String.valueOf(((Vector)o).get(0));
					value = ((Vector)o).get(1);
					modelMap.put(key,value);
				}
			}
		}
		return vec;
	}
	
	private void init(){
		//init tem value which is te RMI parameter for this dispatcher
		rmiInfo.addMethodAttribute("nameSpace","associations");
		Object name = null;
		Map sysidMap = new HashMap();
		// Each system ID becomes its own top-level sys_id parameter in the body, unlike the nested
		// sys_id list built by the delete dispatcher.
		for(Iterator i = sysIdListForAddToAccount.iterator();i.hasNext();){
		  sysidMap.put("name","sys_id");
		  sysidMap.put("value",String.valueOf(i.next()));
		  sysidMap.put("type","long");
		  Element sysListEle = createMethodParameter(sysidMap);
		  rmiInfo.addMethodBody(sysListEle);
		  sysidMap.clear();
		}
		// The inclusion=false parameter is appended after all the sys_id entries, and only if
		// createMethodParameter returns an element.
		sysidMap.put("name","inclusion");
		sysidMap.put("type","boolean");
		sysidMap.put("value","false");
		Element sysListEle = createMethodParameter(sysidMap);
		if(sysListEle!=null){
			rmiInfo.addMethodBody(sysListEle);
		}
	}
}
