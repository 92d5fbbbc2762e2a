package com.pelmelio.spacefinder.ui.actions;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.util.SFSelectedSystemInfo;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.TCBasicAction;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.BrowserLauncher;

import java.awt.event.ActionEvent;

/**
 * Opens the web message lookup for the error id in the selected table row, using a release derived
 * from the selected system's operating system name.
 */
public class ShowErrorDescriptionAction extends TCBasicAction 
{
	private static String ERROR_ID = "errorid";
	
	private static final int PRODUCT_CODE_GENERIC_ERROR 		= 9999;
	
	private static final int PRODUCT_CODE_GENERIC_RC 			= 1;
	
	/**
	 * Each pair holds a compact name used for matching and the release value sent in the URL.
	 * Matching stops at the first pair that fully matches, so the order of the list decides which
	 * one wins.
	 */
	private static final String [][] OPERATING_SYSTEMS = {
		{ "ZOSV1R6", "ZOS/V1R6" },
		{ "ZOSV1R5", "ZOS/V1R5" },
		{ "ZOSV1R4", "ZOS/V1R4" },
		{ "ZOSV1R3", "ZOS/V1R3" },
		{ "ZOSV1R2", "ZOS/V1R2" },
		{ "OS390V2R10", "OS390/V2R10" },
		{ "ZVMV5R1", "ZVM/V5R1" },
		{ "ZVMV4R4", "ZVM/V4R4" },
		{ "ZVMV4R3", "ZVM/V4R3" },
		{ "VSEV2R7", "VSE/V2R7" },
		{ "VSEV2R6", "VSE/V2R6" },
		{ "VSEV2R5", "VSE/V2R5" },
		{ "CLUSTERAIX_LINUX", "CLUSTER/AIX_LINUX" },
		{ "BOOKZIDOCMST", "BOOK/ZIDOCMST" }
	};
	
	/**
	 * IBM Absolute Web Address.  This is used to open to a fully qualified
	 * IBM LookAt address.
	 */
	public static final String IBM_WEB =
	    "http://publibz.boulder.ibm.com/cgi-bin/os390/lookat.cmd?required=msgid&missing_fields_redirect=/servers/s390/os390/bkserv/lookat/lookatidmiss.html";
	
	public static final String IBM_FROM_ERROR_CODE_TAG =
	    "&msgid=";
	
	public static final String IBM_FROM_OS_TAG =
	    "&release=";
	
	/**
	 * The '?' character, replaced by
	 * WILDCARD in the message id.
	 */
	
	public static final char QUESTION='?';
	
	/**
	 * The '*' character used
	 * as a wildcard in the lookup.
	 */
	
	public static final char WILDCARD='*';	

	private static final String LOOKUP_ERROR_DESCRIPTION =
		ResourceManager.getString("PopupMenu.Lookup_Error_Description");
	
	public void actionPerformed(ActionEvent evt) 
	{
		if (!evt.getActionCommand().equalsIgnoreCase(LOOKUP_ERROR_DESCRIPTION)) {
			return;
		}
		
		try {
		
			//Get the key from the selected row
			TCTableActionEvent tabAction = 
				(TCTableActionEvent)evt;
			// Used when no entry in the list matches the selected system name.
			String OS = "ZOS/V1R4"; // default
			String theSelectedOS =
				((SFSelectedSystemInfo) ModuleMgr.getModuleSystemDriver(
						Context.getSelectedSystemName()).getSelectedSystemInfo())
						.getOperatingSystemName().trim();
			int bestMatch;
			String stringMatch;
			String possibleOS;
			// Tests whether each candidate's characters appear in order, though not necessarily
			// next to each other, in the selected name, ignoring case. For example, "z/OS V1R4"
			// matches "ZOSV1R4". Earlier and newer releases are listed first so they are tried
			// before older ones.
			for (int i=0; i<OPERATING_SYSTEMS.length; i++) {
				possibleOS = OPERATING_SYSTEMS[i][0];
				bestMatch = 0;
				stringMatch = theSelectedOS;
				while ((stringMatch.length()>0) &&
						possibleOS.length()>bestMatch) {
					/* We have a non zero length string to match and
					 * have a best match that is less than the number of
					 * characters in the string. */
					if (stringMatch.substring(0,1).equalsIgnoreCase(
							possibleOS.substring(bestMatch,bestMatch+1))) {
						/* if the possible best match character is equal (case
						 * insensatively) to the first character in the string to be
						 * matched, we increment best match */
						bestMatch++;
					}
					stringMatch = stringMatch.substring(1);
				}
				if (bestMatch == possibleOS.length()) {
					/* the best match is exactly equal to the length of
					 * the possible operating system, we have found the
					 * best possible operating system (may not be the
					 * correct one if we have a better one in the list of
					 * possibilities). */
					OS = OPERATING_SYSTEMS[i][1];
					break;
				}
			}			
			
			int row = tabAction.getSelectedRow();
			
			TCTable table = (TCTable)evt.getSource();
			TCTableDataModel dataModel = (TCTableDataModel)table.getDataSource();
			
			String tableName = dataModel.getDescription().getTableInternalName();
			final MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
			int errorIndex = 
				metadataService.getTable(tableName).getIndexOfColumn(ERROR_ID);
			String errorCode =
				(String) table.getDataView().getTableDataItem(
						row, 
						errorIndex);

			// Keeps at most the first 8 characters of the error id.
			errorCode = errorCode.substring(0,Math.min(8,errorCode.length()));
			
			// A '?' in the id is turned into the lookup's '*' wildcard.
			errorCode = errorCode.replace(QUESTION,WILDCARD);
		
			BrowserLauncher.openURL(IBM_WEB+IBM_FROM_ERROR_CODE_TAG+errorCode+
					IBM_FROM_OS_TAG+OS);
			
		} catch (Exception e) {
			// Any failure, including a missing selection, is logged and the
			// browser is not opened.
			final LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
			logService.logMessage(
				"Error in ShowErrorDescriptionAction",
				4);
		}
	}
	
}
