package com.pelmelio.spacenet.dispatch.policy;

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

import org.w3c.dom.Element;

/**
 * SNFindGroupListDispatcher handles dispatching find group list and show it out in dialog.
 */

public class SNFindGroupListDispatcher extends GetRecordDispatcherBase 
{
	
	/**
	 * Shared by all instances; only the "Record" element is requested from the response.
	 */
	private static List eleNameList = new ArrayList();
     
    static {
    	eleNameList.add("Record");
	}
    
    public static final String RMI_FAC_NAME_GRP = 
  		"com.pelmelio.spacenet.rmi.factories.SNFindGroupListFactory";
    
    public static final String RMI_FAC_NAME_POL = 
  		"com.pelmelio.spacenet.rmi.factories.SNFindPolicyListFactory";
    
    private List polIdListForToApplyToGroup;
    
   	private HashMap modelMap;
   	
   	/**
     * Boolean to indicate if the source is from group tab or policy tab.
     * if it is true, the source is a group.
     * else the source is a policy.
     */
   	private boolean isFromGroup = false;
	
	/**
	 * Boolean to indicate if this action is inclusion or exclusion.
	 * if it is true, this is inclusion.
	 * else this is exclusion.  
	 */
   	private boolean isInclusion = true;
   	
	public SNFindGroupListDispatcher(String findGroupKey, 
		List polIdlist, boolean isFromGroup, boolean isInclusion)
	{
		super(findGroupKey, eleNameList);
					
		// A null list throws NullPointerException here; an empty list is rejected with
		// IllegalArgumentException.
		if(polIdlist.isEmpty()){
			throw new IllegalArgumentException("Current account id is invalid.");		
		}
		else{
			polIdListForToApplyToGroup = polIdlist;
		}
        
		this.isFromGroup = isFromGroup;
		this.isInclusion = isInclusion;
		// init() must run after the list and both flags are set, because the request parameters
		// depend on them.
		init();
	}
	
	/**
	 * Once the response has been received for this data, the data is 
	 * shown in a query result list dialog.  
	 */
    protected void grabAndDispatchRmiCallData(ITcRmiCall rmiCall)
    {
        // Only the first requested element key, "Record", is read from the response.
        data = (Vector)rmiCall.getRmiDataByElementKey((String)listOfElements.get(0));
        // processData must run before createDialogBox because it builds the modelMap the dialog
        // uses.
        processData(data);
       	createDialogBox();
    }
    
    private void createDialogBox(){
    	
    	String searchCriName = null;
    	String acceptButtonName = null;

		//this action is EXCLUSION
   		if(!isInclusion){
		
			//the source is FROM GROUP
			if(isFromGroup){
			   	searchCriName = "Search_Policy_To_Apply";
		   		acceptButtonName = ResourceManager.getString("PopupMenu.ApplyPolicy");
		   		SNQueryResultListDlg dlg =
		   			new SNQueryResultListDlg(searchCriName, modelMap,polIdListForToApplyToGroup, acceptButtonName);
		   		dlg.createDialog(1);  		
			}
			else{
				searchCriName = "Search_Group_To_Apply";
			   	acceptButtonName = ResourceManager.getString("PopupMenu.AddGroupToPolicy");
			   	SNQueryResultListDlg dlg =
			   		new SNQueryResultListDlg(searchCriName, modelMap,polIdListForToApplyToGroup, acceptButtonName);
			   	dlg.createDialog(0);
			}
		}

   		//this action is INCLUSION
   		else{
		
			//the source is FROM GROUP
			if(isFromGroup){
			   	searchCriName = "Search_Policy_To_Remove";
		   		acceptButtonName = ResourceManager.getString("PopupMenu.RemoveFromPolicy");
		   		SNQueryResultListDlg dlg =
		   			new SNQueryResultListDlg(searchCriName, modelMap,polIdListForToApplyToGroup, acceptButtonName);
		   		dlg.createDialog(1);  		
			}
			else{
				searchCriName = "Search_Group_To_Remove";
			   	acceptButtonName = ResourceManager.getString("PopupMenu.RemoveFromGroup");
			   	SNQueryResultListDlg dlg =
			   		new SNQueryResultListDlg(searchCriName, modelMap,polIdListForToApplyToGroup, acceptButtonName);
			   	dlg.createDialog(0);
			}
   		}

    }
   
    private List processData(List data){   	
       	
    	Vector v = null;
		Object id = null;
		Object name = null;
		
    	// A new map is made on each call, so the dialog shows only the current response.
    	modelMap = new HashMap();
    	
		if(data instanceof Vector){
			Iterator dataIterator = data.iterator();
			while(dataIterator.hasNext())
			{
				Object unknownObject = dataIterator.next();
				
				// Each record is read as [id, name]; for example, [12, "Sales"] becomes the entry
				// "12" -> "Sales". Records that are not Vectors are skipped, and a later duplicate
				// id replaces the earlier name.
				if(unknownObject instanceof Vector){
					
					v = (Vector)unknownObject;
					
					id = v.get(0);
					name = v.get(1);
					modelMap.put(String.valueOf(id), name);		
				}
			}// end of while loop	
		}// end of processing vector		
		return data;
    }
    
   	private void init()
	{
		String idName = null;
		
		if(isFromGroup){
			idName = "grp_id";
		}
		else{
			idName = "pol_id";
		}
		//setup the namespace
		rmiInfo.addMethodAttribute("nameSpace", "associations");			

	     
		//add method body
		Map map = new HashMap();
		// One long parameter is sent per id, all under the same name, grp_id or pol_id depending
		// on the source.
		Iterator iterator = polIdListForToApplyToGroup.iterator();
		while(iterator.hasNext()){
			map.put("name", idName);
			map.put("value", String.valueOf(iterator.next()));
			map.put("type", "long");
			Element ele = createMethodParameter(map);
			rmiInfo.addMethodBody(ele);
			map.clear();
		}
		
		//add inclusion param
		if(!isInclusion){
			map.put("name", "inclusion");
			map.put("type", "boolean");
			map.put("value", "false");
			Element inclusionEle = createMethodParameter(map);
			if (inclusionEle != null)
			{
				rmiInfo.addMethodBody(inclusionEle);
			}
		}			

	}
}
