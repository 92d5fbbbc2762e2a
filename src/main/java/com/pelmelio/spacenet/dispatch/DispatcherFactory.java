/*
 * Maps a table or search name to the dispatcher object that loads and shows its data. The first
 * getDispatcher overload compares the name against the filter constants. Before it builds the
 * groups, policies, action records and SRM log dispatchers, it checks the license for each, and it
 * logs any name it does not know. The second overload handles the one system search that works on
 * selected objects, and the third builds group and policy membership dispatchers from an id and a
 * list. Account, agent, group and policy table names are derived from the filter names and
 * gathered into static lists that are handed to the zoom dispatchers.
 */
package com.pelmelio.spacenet.dispatch;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IDispatcherFactory;
import com.pelmelio.dispatch.ISimpleObjectDispatcher;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.account.SNAccountsZoomDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNSearchAccountSystemResultDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentsZoomDispatcher;
import com.pelmelio.spacenet.dispatch.group.SNAddToUserDispatcher;
import com.pelmelio.spacenet.dispatch.group.SNGroupsZoomDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNApplyPolicyToGroupDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyZoomDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNRemovePolicyFromGroupDispatcher;
import com.pelmelio.spacenet.dispatch.snmp.trap.SNTrapRecipientsZoomDispatcher;
import com.pelmelio.spacenet.ui.LicenseableFeaturesEnum;
import com.pelmelio.spacenet.ui.SNFeatureTeaserInfo;
import com.pelmelio.util.UIUtilities;

import java.util.ArrayList;
import java.util.List;

public class DispatcherFactory implements IDispatcherFactory{
    
    /**
     * Read only by the group detail names for volumes and drives below, so those names equal the
     * volume and drive detail table names exactly.
     */
    private final static String SPACE_NET_ENTERPRISE_VOLUMES_DETAIL = "SpaceNet_Enterprise_Volumes_Detail";
    private final static String SPACE_NET_ENTERPRISE_DRIVES_DETAIL = "SpaceNet_Enterprise_Drives_Detail";
    
    public final static String GROUP_EDITOR_CRITERIA = "Group_Editor_Criteria";
    
    /**
     * Message for the IllegalArgumentException thrown by the first two getDispatcher overloads;
     * the second also uses it when the selected-object list is null.
     */
    private final static String INVALID_ARGUMENT = "Dispatcher name cannot be null";
    
   
    /* block of constant for filter table name */
    private static final String ACCOUNT_FILTER = "Administration_Accounts_Filter";
    /**
     * These filter names, with ACCOUNT_FILTER above, are compared with equals in getDispatcher, so
     * callers must pass the exact string, case included.
     */
    private static final String AGENT_FILTER = "Administration_Agents_Filter";
    private static final String GROUP_FILTER = "Groups_Filter";
    private static final String POLICY_FILTER = "Policies_Filter";
    private static final String TRAP_FILTER = "Administration_TrapRecipients_Filter";
    public final static String SYSTEM_FILTER = "Enterprise_Systems_Filter";
    
    /* block of constant for search table name */
    public final static String ACCOUNT_SEARCH_SYSTEM = "Search_System_Filter";
    /**
     * Names matched by the three-argument getDispatcher; ACCOUNT_SEARCH_SYSTEM above is the only
     * name the two-argument overload accepts.
     */
    public final static String ADD_TO_ACCOUNTS = "Search_Accounts_To_Add";
    public final static String APPLY_POLICIES = "Search_Policy_To_Apply";
    public final static String REMOVE_POLICIES = "Search_Policy_To_Remove";
    public final static String APPLY_TO_GROUP = "Search_Group_To_Apply";
    public final static String REMOVE_FROM_GROUP = "Search_Group_To_Remove";
    
    public final static String VOLUME_FILTER = "Enterprise_Volumes_Filter";
    public final static String DRIVE_FILTER = "Enterprise_Drives_Filter";
    public final static String  FILE_SYSTEM_FILTER= "Enterprise_File-System_Filter";
    public final static String DRIVE_EXTENTS_FILTER         = "Enterprise_Drive-Extents_Filter";    
    public final static String EXTENT_POOLS_FILTER = "Enterprise_Extent-Pools_Filter";
    public final static String VOLUME_POOLS_FILTER = "Enterprise_Volume-Pools_Filter";
    
    public final static String  ACTION_RECORDS      = "Action-Records_Filter";
    public final static String  ACTION_RECORD_ITEM      = "Action-Records_Action-Record-Item";
    public final static String SRM_LOG = "SRMLog_Filter";
    
    public final static String SYSTEM_DETAIL="SpaceNet_Enterprise_Systems_Detail";
    public static String VOLUME_DETAIL = "SpaceNet_Enterprise_Volumes_Detail";
    public static String DRIVE_DETAIL = "SpaceNet_Enterprise_Drives_Detail";
    public final static String SEARH_DIRECTORY_AND_FILE = "Enterprise_File-And-Directory-Search_Filter";
    
    /**
     * lastIndexOf("_") finds the underscore before "Filter", and the substring up to and including
     * it is "Administration_TrapRecipients_", giving
     * "SpaceNet_Administration_TrapRecipients_Detail".
     */
    public final static String TRAP_RECIPIENT_TABLE_NAME = 
        "SpaceNet_" + TRAP_FILTER.substring(0,TRAP_FILTER.lastIndexOf("_") + 1) + "Detail";
    
   

    //Account Table Names
    private static final int accfilindex = ACCOUNT_FILTER.lastIndexOf("_");
    /**
     * accfilindex is the last underscore in "Administration_Accounts_Filter". Keeping it (+1)
     * gives "SpaceNet_Administration_Accounts_Detail" here and
     * "SpaceNet_Administration_Accounts_Manager" below. The summary name cuts just before it and
     * appends "_Detail_Summary", giving "SpaceNet_Administration_Accounts_Detail_Summary".
     */
    public static final String ACCOUNT_TABLE_NAME = "SpaceNet_" + ACCOUNT_FILTER.substring(0,accfilindex + 1) + "Detail";
    public static final String ACCOUNT_MANAGER_TABLE_NAME = "SpaceNet_" + ACCOUNT_FILTER.substring(0,accfilindex + 1) + "Manager";
    public static final String ACCOUNT_DETAIL_SUMMARY_TABLE_NAME =
        "SpaceNet_" + ACCOUNT_FILTER.substring(0,accfilindex) + "_Detail_Summary";
    
    //List of Account Table Names
    public static ArrayList ACCOUNT_TABLES_NAME_LIST  = new ArrayList();
    static {
	    // Static initializers run in textual order, so this block must stay below the name
	    // constants it reads. Every account zoom dispatcher built by getDispatcher receives this
	    // same list instance, with the detail name first and the summary name second.
	    ACCOUNT_TABLES_NAME_LIST.add(ACCOUNT_TABLE_NAME);
	    ACCOUNT_TABLES_NAME_LIST.add(ACCOUNT_DETAIL_SUMMARY_TABLE_NAME);
    }
    
    //Agent Table Names
    private static final int agtfilindex = AGENT_FILTER.lastIndexOf("_");
    /**
     * Same cut as for accounts: "SpaceNet_Administration_Agents_Detail" and
     * "SpaceNet_Administration_Agents_Detail_Summary".
     */
    public static final String AGENT_TABLE_NAME = "SpaceNet_" + AGENT_FILTER.substring(0,agtfilindex + 1) + "Detail";
    public static final String AGENT_DETAIL_SUMMARY_TABLE_NAME =
        "SpaceNet_" + AGENT_FILTER.substring(0,agtfilindex) + "_Detail_Summary";
    
    //List of Agent Table Names
    public static ArrayList AGENT_TABLES_NAME_LIST = null;
    static {
        // Runs after the agent names above are set; the resulting list is shared by every agent
        // zoom dispatcher.
        AGENT_TABLES_NAME_LIST = new ArrayList();
	    AGENT_TABLES_NAME_LIST.add(AGENT_TABLE_NAME);
	    AGENT_TABLES_NAME_LIST.add(AGENT_DETAIL_SUMMARY_TABLE_NAME);
    }
    
    //Group Table Names
    private static final int grpfilindex = GROUP_FILTER.lastIndexOf("_");
    /**
     * "Groups_Filter" has one underscore, so this is "SpaceNet_Groups_Detail", and the manager
     * name appends to it as "SpaceNet_Groups_Detail_Manager".
     */
    public static final String GROUP_TABLE_NAME = "SpaceNet_" + GROUP_FILTER.substring(0,grpfilindex + 1) + "Detail";
    public static final String GROUP_MANAGER_TABLE_NAME = GROUP_TABLE_NAME + "_Manager";
    
    public static final String GROUP_DETAIL_TABLE_NAME_VOLUME = SPACE_NET_ENTERPRISE_VOLUMES_DETAIL;
    public static final String GROUP_DETAIL_TABLE_NAME_DRIVE = SPACE_NET_ENTERPRISE_DRIVES_DETAIL;
    /**
     * The file and directory zoom names append to GROUP_TABLE_NAME, for example
     * "SpaceNet_Groups_Detail_Zoom_Files".
     */
    public static final String GROUP_DETAIL_TABLE_NAME_FILE = GROUP_TABLE_NAME + "_Zoom_Files";
    public static final String GROUP_DETAIL_TABLE_NAME_DIRECTORY = GROUP_TABLE_NAME + "_Zoom_Directories";
    public static final String GROUP_DETAIL_TABLE_NAME_SYSTEM = GROUP_TABLE_NAME + "Zoom_System";

    public static final String GROUP_DETAIL_SUMMARY_TABLE_NAME = "SpaceNet_Groups_Detail_Summary";
    
    //List of Group Table Names
    public static ArrayList GROUP_TABLES_NAME_LIST = null;
    
    static {
        GROUP_TABLES_NAME_LIST = new ArrayList();
        GROUP_TABLES_NAME_LIST.add(GROUP_TABLE_NAME);
	    GROUP_TABLES_NAME_LIST.add(GROUP_DETAIL_SUMMARY_TABLE_NAME);
    }
    
    //Policy Table Names
    private static final int polfilindex = POLICY_FILTER.lastIndexOf("_");
    /**
     * The cut before "Filter" gives "SpaceNet_Policies_Detail" and "SpaceNet_Policies_Manager".
     */
    public static final String POLICY_TABLE_NAME = "SpaceNet_" + POLICY_FILTER.substring(0,polfilindex + 1) + "Detail";
    public static final String POLICY_MANAGER_TABLE_NAME = "SpaceNet_" + POLICY_FILTER.substring(0,polfilindex + 1) + "Manager";

    public static final String POLICY_DETAIL_SUMMARY_TABLE_NAME = "SpaceNet_Policies_Detail_Summary";
    
    //List of Policy Table Names
    public static ArrayList POLICY_TABLES_NAME_LIST = null;
    static {
        POLICY_TABLES_NAME_LIST = new ArrayList();
	    POLICY_TABLES_NAME_LIST.add(POLICY_TABLE_NAME);
	    POLICY_TABLES_NAME_LIST.add(POLICY_DETAIL_SUMMARY_TABLE_NAME);
    }
    
    


    public final static String ACCOUNT_SYSTEM_SEARCH_TABLE_NAME = "SpaceNet_Administration_Accounts_Manager_Search_System";
    public final static String POLICY_VIOLATION_LOG_TABLE_NAME = "SpaceNet_Policy_Violation_Log";
    
    /**
     * Shared by the first two getDispatcher overloads: the branches that assign it return it at
     * the end of the method, and it keeps its value between calls.
     */
    private IDispatcher dispatcher;
    /**
     * Reset to null at the start of every three-argument getDispatcher call, so an unmatched name
     * yields null.
     */
    private ISimpleObjectDispatcher isDispatcher;

	public DispatcherFactory () {
	super();
    }
    
    /*
     * returns a dispatcher for the given name.
     */
    public IDispatcher getDispatcher (String name ) {
   	// Null is rejected before any equals call is made on it.
   	if (null == name) throw new IllegalArgumentException (INVALID_ARGUMENT);
		// The account, agent, group and policy branches return a new zoom dispatcher built on the
		// matching static list at once, without touching the dispatcher field.
		if (name.equals(ACCOUNT_FILTER)) {
		    return new SNAccountsZoomDispatcher(ACCOUNT_TABLES_NAME_LIST);
		} else if (name.equals(AGENT_FILTER)) {
		    return new SNAgentsZoomDispatcher(AGENT_TABLES_NAME_LIST);
		} else if (name.equals(GROUP_FILTER)) {
			//check license
			if(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.GROUPS,
		            "User not licensed for Groups Feature. Exiting Groups Event.",
		            SNFeatureTeaserInfo.GROUPS_INFO)) {
			    // Reached only when isLicensedFeature returns true; otherwise null is returned, so
			    // callers must expect null for groups, policies, action records and the SRM log.
			    return new SNGroupsZoomDispatcher(GROUP_TABLES_NAME_LIST);
			} else
			    return null;
		} else if (name.equals(POLICY_FILTER)) {
			//check license
			if(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.POLICIES,
		            "User not licensed for Policies Feature. Exiting Policies Event.",
		            SNFeatureTeaserInfo.POLICIES_INFO)) {
			    return new SNPolicyZoomDispatcher(POLICY_TABLES_NAME_LIST);
			} else
			    return null;
		} else if (name.equals(SYSTEM_FILTER)) {
		    // From here on, branches store the new dispatcher in the field and fall through to the
		    // single return at the end.
		    dispatcher = new SNSystemDispatcher();
        }else if (name.equals(VOLUME_FILTER)) {
            dispatcher = new SNVolumeDispatcher();
        }else if (name.equals(DRIVE_FILTER)) {
            dispatcher = new SNDriveDispatcher();
        }else if (name.equals(FILE_SYSTEM_FILTER)) {
                dispatcher = new SNFileSystemDispatcher();
        }else if (name.equals(DRIVE_EXTENTS_FILTER)) {
                dispatcher = new SNDriveExtentsDispatcher();
        }else if (name.equals(EXTENT_POOLS_FILTER)) {
                dispatcher = new SNExtentPoolsDispatcher();
        }else if (name.equals(VOLUME_POOLS_FILTER)) {
                dispatcher = new SNVolumePoolsDispatcher();
         }else if (name.equals(ACTION_RECORDS)) {
             //check license
        	 if(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.PRO_ACTIVITY,
        			 "User not licensed for Action Records Feature. Exiting Action Records Event.",
        			 SNFeatureTeaserInfo.ACTION_RECORDS_INFO)) {
        		 dispatcher = new SNActionRecordDispatcher();
        	 } else {
        		 return null;
        	 }
         }else if (name.equals(ACTION_RECORD_ITEM)) {
             dispatcher = new SNActionRecordItemDispatcher();
         }
         else if (name.equals(SRM_LOG)) {	
             //check license
        	 if(UIUtilities.isLicensedFeature(LicenseableFeaturesEnum.SRM_LOG,
        			 "User not licensed for SRM Log Feature. Exiting SRM Log Event.",
        			 SNFeatureTeaserInfo.SRM_LOG_INFO)) {
        		 dispatcher = new SNSRMLogDispatcher();
        	 } else {
        		 return null;
        	 }
    	}
         else if (name.equals(TRAP_FILTER)) {
    	    dispatcher = new SNTrapRecipientsZoomDispatcher();
    	}
     	else {
		    //log message
		    String text = "Unknown dispatcher: " + name;
		    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(text,1);
		}
    	// For an unknown name, only a level 1 message is written through LogService; no exception
    	// is thrown and the field is returned as it stands.
    	return dispatcher;
    }
    
    /**
     * Returns a dispatcher for the given name that works on a list of selected objects.
     * @param name
     * @param selectedObjects
     * @return
     */
    public IDispatcher getDispatcher (String name, List selectedObjects) {
    	
    	if (null == name || null==selectedObjects) {
    		throw new IllegalArgumentException (INVALID_ARGUMENT);
    	}
	    // Only the account system search is recognized; its dispatcher gets the system detail
	    // table name and the caller's selected objects.
	    if(name.equals(ACCOUNT_SEARCH_SYSTEM )){
	        dispatcher = new SNSearchAccountSystemResultDispatcher(SYSTEM_DETAIL,selectedObjects);
	    }else{
	    //log message
		    String text = "Unknown dispatcher: " + name;
		    ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(text,1);

		}
	    return dispatcher;
	}
    
    
  /**
   * Unlike the other overloads, this one has no null check, so a null name throws
   * NullPointerException at the first equals.
   */
  public ISimpleObjectDispatcher getDispatcher(String name, Object arg1, Object arg2){
        
        
      isDispatcher = null;
      // This name matches but builds nothing, so it returns null just as an unknown name does.
      if(name.equals(GROUP_EDITOR_CRITERIA)){
          

      }
      else if(name.equals(ADD_TO_ACCOUNTS)){

          // arg1 is turned into text and parsed as a Long, so Integer 42 gives "42" and then 42L.
          // String.valueOf turns a null arg1 into "null", which fails parsing with
          // NumberFormatException, as any non-numeric text does.
          Long id = new Long(String.valueOf(arg1));
          List userlist = new ArrayList();
          // Any arg2 that is not a List, null included, leaves the empty list in place, so the
          // dispatcher always receives a non-null list.
          if (arg2 instanceof List) {
              userlist = (List)arg2;
          }
          isDispatcher = new SNAddToUserDispatcher(id, userlist);
          
          
      }
      else if(name.equals(APPLY_POLICIES)){
          // Here arg1.toString() is called directly, so a null arg1 throws NullPointerException
          // rather than NumberFormatException.
          Long id = new Long(arg1.toString());
          List poldata = new ArrayList();
          if (arg2 instanceof List) {
              poldata = (List)arg2;
          }
          // The policy searches pass true as the last argument; the group searches below use the
          // same two dispatcher classes with false.
          isDispatcher = new SNApplyPolicyToGroupDispatcher(id, poldata, true);
          
      }
      else if(name.equals(REMOVE_POLICIES)){
          Long id = new Long(arg1.toString());
          List poldata = new ArrayList();
          if (arg2 instanceof List) {
              poldata = (List)arg2;
          }
          isDispatcher = new SNRemovePolicyFromGroupDispatcher(id, poldata, true);

      }
      else if(name.equals(APPLY_TO_GROUP)){
          Long id = new Long(arg1.toString());
          List data = new ArrayList();
          if (arg2 instanceof List) {
              data = (List)arg2;
          }
          isDispatcher = new SNApplyPolicyToGroupDispatcher(id, data, false);
      }
      else if(name.equals(REMOVE_FROM_GROUP)){
          Long id = new Long(arg1.toString());
          List data = new ArrayList();
          if (arg2 instanceof List) {
              data = (List)arg2;
          }
          isDispatcher = new SNRemovePolicyFromGroupDispatcher(id, data, false);

      }
      return isDispatcher;
  }
}
