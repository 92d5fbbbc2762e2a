/*
 * Holds the default English UI text as a two-column table of string keys and display strings, and
 * passes it to the ListResourceBundle machinery through getContents. The first time a lookup needs
 * it, the bundle calls getContents, copies the rows into a hash map keyed by the first column, and
 * answers getString and getObject from that map from then on. The table is the class's only state
 * and is static, so every instance shares it. Some values are sentence fragments with leading or
 * trailing spaces, such as "The request will retrieve " and " records. ". Others carry
 * MessageFormat-style placeholders such as {0} and {1}. That spacing and those braces are part of
 * the text callers get back.
 */
package com.pelmelio.ui;

import java.util.ListResourceBundle;

/**
 * Default resource bundle for the UI. ResourceBundle.getBundle looks it up by the base name
 * com.pelmelio.ui.Res. Locale-specific variants follow the standard naming, such as Res_de. Any
 * key that a variant lacks falls back to this class, so every key used by the UI has to exist
 * here. A key found in no bundle makes getString throw MissingResourceException.
 */
public class Res
 extends ListResourceBundle
{

    /**
     * Each row is one entry, with the key at index 0 and the text at index 1, and the bundle reads
     * only those two cells. A row with fewer than two elements therefore makes the first lookup
     * fail with ArrayIndexOutOfBoundsException. The field is declared Object[][] but built as
     * String[][], so under Java array covariance storing a non-String into a row throws
     * ArrayStoreException, and getString's cast to String can always succeed. A null key or value
     * makes the bundle throw NullPointerException while it builds its map. Keys match exactly, so
     * "Yes" and "yes", or "Short_List" and "Short-List", are separate entries.
     */
    private static final Object[][] contents = new String[][]{

        {
            "spacefinder", "z/OS"
        },
        {
            "spacenet", "Distributed"
        },
        {
            "OK", "OK"
        },
        {
            "Cancel", "Cancel"
        },
        {
            "Confirm", "Confirm"
        },
        {
            "Apply", "Apply"
        },
        {
            "Help", "Help"
        },
        {
            "Info", "Info"
        },
		{
			"Execute", "Execute"
		},
		{
			"Add", "Add"
		},
		{
			"Remove", "Remove"
		},
		{
			"Reset", "Reset"
		},
		{
			"Save", "Save"
		},
		{
			"Login", "Login"
		},
		{
			"Build", "Build"
		},
		{
			"Abort", "Abort"
		},
		{
			"Notice", "Notice"
		},
		{
			"Copy", "Copy"
		},
		{
			"Error", "Error"
		},
		{
			"Warning","Warning"
		},
		{
			"Yes", "Yes"
		},
		{
			"No", "No"
		},
		{
			"Edit", "Edit"
		},
		{
			"Common_Password", "Password"
		},
		{
			"Old_Password", "Old password"
		},
		{
			"New_Password", "New password"
		},
		{
			"Retype_Password", "Retype password"
		},
		{
			"selected", "selected"
		},
		{
			"with", "with"
		},
		{
			"Online", "Online"
		},
		{
			"Offline", "Offline"
		},
		{
			"Create", "Create"
		},
		{
			"Delete", "Delete"
		},
		{
			"Open", "Open"
		},
		{
			"Exit", "Exit"
		},
		{
			"Error.Opening_Clipboard", "The clipboard is currently unavailable"
		},
		{
			"No_Records_Found", "No matching records were found."
		},
		{
			"No_Errors_Records_Found", "No Error Summary was found."
		},
		{
			"Error.Agent", "Agent Error"
		},
		{
			"Agent_Info", "Agent Info"
		},

        {
            "ConfigureSystemsDialog_System_Info", "System Information"
        },
        {
            "ConfigureSystemsDialog_Host_Name", "Host Name"
        },
        {
            "ConfigureSystemsDialog_Port_Number", "Port"
        },

        {
            "ConfigureSystemsDialog_Password", "Password"
        },
        {
            "ConfigureSystemsDialog_Password_Blank", "The Password cannot be blank."
        },
        {
            "ConfigureSystemsDialog_User_ID", "User ID"
        },
        {
            "ConfigureSystemsDialog_User_ID_Blank", "The User Name cannot be blank."
        },

        {
            "ConfigureSystemsDialog_System_Blank", "The Host Name cannot be blank."
        },
        {
            "ConfigureSystemsDialog_Port_Blank", "The Port cannot be blank."
        },
        {
            "ConfigureSystemsDialog_Port_Must_Be_A_Number", "The Port must be a number."
        },
        {
            "ConfigureSystemsDialog_Port_Range", "The Port must be a number between 1 and 65536."
        },
         {
            "ConfigureSystemsDialog_DatabaseName", "Database Name"
        },
         {
            "ConfigureSystemsDialog_Security", "Communications"
        },

         {
            "ConfigureSystemsDialog_Security_Blank", "The Communications setting cannot be blank."
        },

           {
            "ConfigureSystemsDialog_Security_SSL_Always", "Encrypt All"
        },

           {
               "ConfigureSystemsDialog_Security_SSL_Token_Only", "Encrypt Passwords Only"
        },

           {
            "ConfigureSystemsDialog_ParmlibPDSName", "PARMLIB PDS Name"
        },

           {
            "ConfigureSystemsDialog_BudgetName", "Budget Name"
        },

           {
			   "ConfigureSystemsDialog_DatabaseName_Blank", "The Database Name cannot be blank."
		   },

           {
			   "ConfigureSystemsDialog_ParmlibPDSName_Blank", "The PARMLIB PDS Name cannot be blank."
		   },

           {
			   "ConfigureSystemsDialog_BudgetName_Blank", "The Budget Name cannot be blank."
		   },

           {
			   "ConfigureSystemsDialog_Database_Name_Value", "SFWPRM00"
		   },

           {
			   "ConfigureSystemsDialog_Budget_Type_Value", "BUDGETAB"
		   },

           {
			   "ConfigureSystemsDialog_Pds_Value", "YOURID.SFWBR440.PARMLIB"
		   },

        {
            "ConfigureSystemsDialog_DuplicateSystem", "You have duplicate systems in the list. Remove the duplicate of <host:port> to continue."
        },
        {
            "ConfigureSystemsDialog_No_Databases_Found_For", "No databases found for"
        },

        {
            "ConfirmOptionsDialog_OverLimit", "The request will retrieve "
        },
        {
            "ConfirmOptionsDialog_Limit", "The limit is set at "
        },
        {
            "ConfirmOptionsDialog.Records", " records. "
        },
        {
            "ConfirmOptionsDialog_Question", "Would you like to continue retrieving the records requested?"
        },
        {
            "ConfirmOptionsDialog.Retrieve_All", "Yes, retrieve all records."
        },
        {
            "ConfirmOptionsDialog.Retrieve_Some", "Yes, but only retrieve the first "
        },
        {
            "ConfirmOptionsDialog.Cancel", "No, cancel the record retrieval."
        },

        {
            "SelectedDatabaseDialog_Stordata", "Stordata"
        },
        {
            "SelectedDatabaseDialog_HSM", "HSM Activity"
        },
        {
            "SelectedDatabaseDialog_BCDS", "BCDS"
        },
        {
            "SelectedDatabaseDialog_MCDS", "MCDS"
        },
        {
            "SelectedDatabaseDialog_Build_Number", "Build Number"
        },
         {
            "SelectedDatabaseDialog_Record_Date", "Record Date"
        },
        {
            "SelectedDatabaseDialog_Release_Number", "Release Number"
        },
        {
            "SelectedDatabaseDialog_Version_Number", "Version Number"
        },
        {
            "SelectedDatabaseDialog_Total_Volume_Records", "Total Volume Records"
        },
        {
            "SelectedDatabaseDialog_Total_Pool_Records", "Total Pool Records"
        },
        {
            "SelectedDatabaseDialog_Total_Dataset_Records", "Total Dataset Records"
        },
        {
            "SelectedDatabaseDialog_Total_Records", "Total Records"
        },
        {
            "SelectedDatabaseDialog_Total_Tape_Records", "Total Tape Records"
        },
        {
			"CountThread_Bad_Login", "Unable to connect to agent. Check username and password and try again."
		},
        {
			"Zoom_Unsupported_Pool_Type", "Zoom is not supported for Esoteric or Generic pool types."
		},
		{
            "Zoom_Unsupported_Pool_Type_Title", "Zoom - Unsupported Pool Type"
        },
        {
            "Zoom_Empty_Pool_Name", "_NONSMS_"
        },
        {
			"Error.User_ID_Blank", "The User ID cannot be blank."
		},
        {
			"Error.Password_Blank", "The Password cannot be blank."
		},


		{
			"SFinder", "Pool/Volume"
		},
		{
			"DFinder", "Datasets"
		},
		{
			"TFinder", "Tape"
		},
		{
			"TRecall", "DFSMShsm Mgmt "
		},
		{
			"Detail", "Detail"
		},

		{
			"Sort", "Sort"
		},
		{
			"TabbedPanes.Sort.ToolTip", "Configure the sort order"
		},
		{
			"Column", "Column"
		},

		{
			"TabbedPanes.Column.ToolTip", "Configure the column header order"
		},
		{
			"Print", "Print"
		},
		{
			"Printing_Tool_Tip", "Print options..."
		},
		{
			"Clear", "Clear"
		},
		{
			"Default", "Default"
		},
		{
			"Zoom", "Zoom"
		},
		{
			"Zoom_Tool_Tip", "View the zoom results"
		},
		{
			"Detail_Table", "Detail Table"
		},
		{
			"Summary", "Summary"
		},
		{
			"Summary_Table", "Summary Table"
		},
		{
			"TabbedPanes.Forecast.Name", "Forecast"
		},
		{
			"Forecast_Table", "Forecast Table"
		},

		{
			"Forecast_Table_Tip", "Forecast Table..."
		},
		{
			"History", "History"
		},
		{
			"History_Table", "History Table"
		},
		{
			"History_Table_Tip", "History Table..."
		},
		{
			"TabbedPanes.FilterName", "Filter"
		},
		{
			"View", "View"
		},
		{
			"Esoteric", "Esoteric"
		},
		{
			"Response", "Response"
		},
		{
			"Short_List", "Short List"
		},
		{
			"Short-List", "Short List"
		},
		{
			"Inventory", "Inventory"
		},
		{
			"Threshold", "Threshold"
		},
		{
			"Logical_Pool", "Logical Pool"
		},
		{
			"Logical-Pool", "Logical Pool"
		},
		{
			"Logical_Pools", "Logical Pools"
		},
		{
			"Logical-Pools", "Logical Pools"
		},
		{
			"Dataset-Pools", "Dataset Pools"
		},
		{
			"Activity-Zoom", "Activity Zoom"
		},
		{
			"Activity-Dataset-Job", "Activity Dataset/Job"
		},
		{
			"Detail-Backup-Version", "Backup Version Detail"
		},
		{
			"Summary-Backup", "Backup Summary"
		},
		{
			"Detail-Backup", "Backup Detail"
		},
		{
			"Summary-Migrate-Recall", "Migrate/Recall Summary"
		},
		{
			"Detail-Migrate-Recall", "Migrate/Recall Detail"
		},
		{
			"Candidate", "Candidate"
		},
		{
			"Pool_Utilization", "Pool Utilization"
		},
		{
			"CA-One", "CA-One"
		},
		{
			"TLMS", "TLMS"
		},
		{
			"RMM", "RMM"
		},
		{
			"Volumes", "Volumes"
		},
		{
			"Datasets", "Datasets"
		},
		{
			"HSM-OCDS", "HSM OCDS"
		},
		{
			"Logical_Tape_Pools", "Logical Tape Pools"
		},
		{
			"Pools", "Pool Utilization"
		},
		{
			"TFinder_No_Space", "TapeFinder(TFinder)"
		},
		{
			"Multi-Volume", "Multi Volume"
		},
		{
			"Summary_And_Detail", "Summary And Detail"
		},
		{
			"Summary_Only", "Summary Only"
		},
		{
			"Record_Number", "Record Number"
		},
		{
			"Tracks", "Tracks"
		},
		{
			"Private", "Private"
		},
		{
			"Public", "Public"
		},
		{
			"Storage", "Storage"
		},
		{
			"Total", "Total"
		},
		{
			"Pct", "Pct"
		},
		{
			"Dataset_Name", "Dataset Name"
		},
		{
			"Volume_Serial", "Volume Serial"
		},
		{
			"Amount", "Amount"
		},
		{
			"Pct_Total", "Pct Total"
		},
		{
			"Pct_Used", "Pct Used"
		},
		{
			"Pct_Free", "Pct Free"
		},
		{
			"TrkAloc", "TrkAloc"
		},
		{
			"TrkUsed", "TrkUsed"
		},
		{
			"Unused", "Unused"
		},
		{
			"Dsorg", "Dsorg"
		},
		{
			"Rfm", "Rfm"
		},
		{
			"Lreclp", "Lreclp"
		},
		{
			"Blkszp", "Blkszp"
		},
		{
			"Ext", "Ext"
		},
		{
			"SM", "S M"
		},
		{
			"Cat", "Cat"
		},
		{
			"Create_Date", "Create Date"
		},
		{
			"Last_Reference", "Last Reference"
		},
		{
			"Backup_Date", "Backup Date"
		},
		{
			"Storage_Class", "Storage Class"
		},
		{
			"Data_Class", "Data Class"
		},
		{
			"Management_Class", "Management Class"
		},
		{
			"Storage_Group", "Storage Group"
		},
		{
			"Volume_Pools", "Volume Pools"
		},
		{
			"Volume_Pool", "Volume Pool"
		},
		{
			"Volume-Pools", "Volume Pools"
		},
		{
			"Volume-Pool", "Volume Pool"
		},

		{
			"Model", "Model"
		},
		{
			"Cache", "Cache"
		},
		{
			"Rva", "Rva"
		},
		{
			"Address", "Address"
		},
		{
			"Can_Vol", "Can Vol"
		},
		{
			"Syid", "Syid"
				},
		{
			"G", "G"
		},
		{
			"DR", "DR"
		},
		{
			"GD", "GD"
		},
		{
			"Rel_Gen", "Rel Gen"
		},
		{
			"Ext_DS", "Ext DS"
		},
		{
			"Ext_Cmp", "Ext Cmp"
		},
		{
			"Cmp_Mtd", "Cmp Mtd"
		},
		{
			"Cmprs_Ration", "Cmprs Ration"
		},
		{
			"Expire_Date", "Expire Date"
		},
		{
			"Stripe_Count", "Stripe Count"
		},
		{
			"Opt_Blksz", "Opt Blksz"
		},
		{
			"Mult_Vol", "Mult Vol"
		},
		{
			"_All_", "(All)"
		},
		{
			"Read_Status_Only", "Read Status Only"
				},
		{
			"Read_and_Write_Status", "Read and Write Status"
		},
		{
			"Test", "Test"
		},
		{
			"Production", "Production"
		},
		{
			"Privileged", "Privileged"
		},
		{
			"Not_Privileged", "Not Privileged"
		},
		{
			"ECAM_Privileged_", "ECAM Privileged ? : "
		},
		{
			"Volume_Serial_", "Volume Serial :"
		},
		{
			"Address_", "Address :"
		},
		{
			"To", " To "
		},
		{
			"Subsystem_Name_", "Subsystem Name :"
		},
		{
			"Partition_", "Partition :"
		},
		{
			"Read_Write_", "Read-Write :"
		},
		{
			"Tracks_Mapped_", "Tracks Mapped :"
		},
		{
			"Mb_Used_", "Mb Used :"
		},
		{
			"Option_Q_Vol_List_", "Option Q Vol List :"
		},
		{
			"You_have_not_selected", "You have not selected a system. Select a system that is \"on-line\" first."
		},
		{
			"You_may_double_click", " You may double-click on a sytem to see if its \"on-line\"."
		},
		{
			"Table_Counting_Rows_", " Table (Rows ....)"
		},
		{
			"Row_Browser", "Row Browser"
		},
		{
			"Percent", "Percent"
		},
		{
			"Row_", "Row: "
		},
		{
			"Custom_Cell_Sorting", "Custom Cell Sorting"
		},
		{
			"Esoteric_Table", "Esoteric Table"
		},
		{
			"Response_Table", "Response Table"
		},
		{
			"Short_List_Table", "Short List Table"
		},
		{
			"Inventory_Table", "Inventory Table"
		},
		{
			"PoolUtilization_Table", "Pool Utilization Table"
		},
		{
			"Logical_Pool_Table", "Logical Pool Table"
		},
		{
			"Threshold_Table", "Threshold Table"
		},
		{
			"yes", "yes"
		},
		{
			"no", "no"
		},
		{
			"_Row", " (Row "
		},
		{
			"of", " of "
		},
		{
			"CandidateRmi_Dataset_Name", "Dataset Name"
		},
		{
			"CandidateRmi_Candidate_Volume", "Candidate Volume "
		},
		{
			"TriStateButton.Graph", "Show the graphs only"
		},
		{
			"TriStateButton.Table", "Show the table only"
		},
		{
			"TriStateButton.Mix", "Show the graphs and the table"
		},
		{
			"Error_DOM_builder", "Error DOM builder"
		},
		{
			"XML_response_error", "XML response = error.  Contact Northwind."
		},
		{
			"Error_Closing_Output", "Error Closing Output File : \n"
		},
		{
			"Error_Opening_Output", "Error Opening Output File : \n"
		},
		{
			"Error_Closing_Input", "Error Closing Input File : \n"
		},
		{
			"Error_Opening_Input", "Error Opening Input File : \n"
		},
		{
			"Systems_List_File_Not", "Systems List File Not Found.  New one will be created : \n"
		},
		{
			"Error_Creating_File_", "Error Creating File : \n"
		},
		{
			"Try_creating_this", "Try creating this file manually."
		},
		{
			"Error_Closing_Chart", "Error Closing Chart Data File : \n"
		},
		{
			"Error_Opening_Chart", "Error Opening Chart Data File : \n"
		},
		{
			"Summary_Info", "Summary Information"
		},
		{
			"FilterTab.Filter_Criteria", "Filter Criteria"
		},
		{
			"Set_Your_Filters","Set Your Filters"
		},
		{
			"Please_type_a_filter","Please type a filter name to be saved as."
		},
		{
			"FilterTab.Message.Filter_Exists","That filter name already exists.\\nDo you want to overwrite it?"
		},
		{
			"FilterTabs_Message3","The filter item is already being edited. Continuing will replace the unapplied values. Do you want to continue and edit the new filter item?"
		},
		{
			"FilterTabs_Message4","This filter has changed. If you do not save filter, it will reload the old version. Do you want to save the changes before you execute the filter?"
		},
		{
			"Refresh_Db","This task may take an hour(s).\nWould you like to begin refreshing the VSAM database anyway?"
		},
		{
			"Refresh_Db_Success","VSAM Database has been refreshed successfully."
		},
		{
			"ERROR_RefreshDB_Keyset_Dataset", "ERROR:Refresh DB - dataset master key request failed."
		},
		{
			"SUCCESS_RefreshDB_Keyset_Dataset", "SUCCESS:Refresh DB - dataset master key request successfull."
		},
		{
			"ERROR_RefreshDB_Keyset_Volume", "ERROR:Refresh DB - volume master key request failed."
		},


		{
			"SUCCESS_RefreshDB_Keyset_Volume", "SUCCESS:Refresh DB - volume master key request successfull."
		},
		{
			"Count_Exceeds_Threshold_Msg","Your query exceeds the threshold set\nin \"Fetch Warning\" in preferences.\nWould you like to see all the data anyway ?"
		},
		{
			"Would_you_like_to"," Would you like to overwrite it ?"
		},
		{
			"Select_An_Option","Select An Option"
		},
		{
			"Select_Color_","Select Color :"
		},
		{
			"FilterTab.Save_Filters_As","Save Filter As :"
		},
		{
			"Created_Days_Ago","Created Days Ago"
		},
		{
			"Last_Referenced_Days","Last Referenced Days Ago"
		},
		{
			"Expired_Days_Ago","Expired Days Ago"
		},
		{
			"Record_No_","Record No. "
		},
		{
		 "File", "File"
		 },
		 {
		 "Exit", "Exit"
		 },
		 {
			"Tools", "Tools"
		},
		{
		 "Preferences", "Preferences"
		 },
		 {
		 "SplashScreen.Loading", "Loading..."
		 },
		 {
		"About", "About"
		},
		{
		"Copyright (C) YEAR", "Copyright (C) 2004/2005"
		},
		{
		"All Rights Reserved.", "All Rights Reserved."
		},
		{
		"are registered trademarks of", "are registered trademarks of"},
		{
		"uses the following Open Source libraries:", "uses the following Open Source libraries:"

		},
		{"Icons Copyright (C) 1998 Sam T. Rivers",
	  "Icons Copyright (C) 1998 Sam T. Rivers"
		},{"Xerces Copyright (C) 2000 Apache Software Foundation", "Xerces Copyright (C) 2000 Apache Software Foundation"
		},{"OpenSSL Copyright (C) 1998-2003 The OpenSSL Project", "OpenSSL Copyright (C) 1998-2003 The OpenSSL Project"
		},{
			"Help_Table_of","Help Table of Contents"
		},
		{
			"Help_Table_of1","Help Table of Contents..."
		},
		{
		"intro", "intro"
		},
		{
		"Context_Help_", "Context Help..."
		},
		{
		"Context_Help_Menu", "Context Help Menu Item..."
		},
		{
		"Context_Help_Button_", "Context Help Button..."
		},
		{
			"Open_File", "Open File"
		},
		{
			"RefreshVSAMDb", "Refresh the VSAM database"
		},
		{
			"Close_File", "Close File"
		},
		{
			"Stop_Thread", "Stop All Active Requests"
		},
		{
		"Systems_", "Systems  :"
		},
		{
		"Wizards", "Wizards"
		},
		{
		"Systems.Configure", "Configure Systems"
		},
		{
			"Configure_SpaceFinder_Systems", "Configure SpaceFinder Systems"
		},
		{
			"Configure_SpaceNet_Systems", "Configure SpaceNet Systems"
		},
		{
			"View", "View"
		},
		{
		"Refresh_Systems", "Refresh Systems"
		},
		{
		"Welcome_", "Welcome ..."
		},
		{
		"Units_", "Units : "
		},
		{
		"Operating_System_", "Operating System :"
		},
		{
		"NA", "N/A"
		},
		{
		"CPU_Serial_", "CPU Serial :"
		},
		{
		"SMS_Controlled_", "SMS Controlled :"
		},
		{
		"CPU_ID_", "CPU ID :"},
		{
		"Model_", "Model :"},
		{
		"Manufacturer_", "Manufacturer :"},
		{
		"Domain_", "Domain :"},
		{
		"Type_", "Type :"},
		{
		"Print", "Print"},
		{
		"Save", "Save"},
		{
		"Traffic_Indicator", "Traffic Indicator"},
		{
		"Tri_State", "TriState"},
		{
		"Unit.Selection", "UnitSelection"},
		{
		"Unit.Selection.Label", "UnitSelectionLabel"},
		{
		"SaveTableToCsv","Export Tables"},
		{
		"Compress","Compress"},
		{
		"Refresh","Refresh/Execute"},
		{
		"LineNumber","LineNumber"},
		{
		"Go_To_Table_Record","Go To Table Record Number"},
		{
		"GoTo_Line_","GoTo Line :"},
		{
			"Systems.Connect","Connect to System"},
		{
			"Systems.Add_System","Add New System"},
		{
			"Save_Systems","Save Systems"},
		{
			"Delete_Selected","Delete Selected System"},
		{
			"Systems.Display_System_Info","Display System Properties"},
		{
			"SystemProperties","System Properties"},
		{
			"Select_Database","Select Database"},
		{
			"Database_Info","Database Information"},
		{
			"Update_Select_Database","Update DB List"},
		{
			"Update_Select_Database_With_Record_Counts","Update DB List with Record Counts"},
		{
			"System_Login", "Login to System"
		},
		{
			"Password.Enter_New", "Enter New Password"
        },
        {
            "TCClientFramework_ChangePwd", "Change Password"
        },
        {
            "Lock_TSF", "Lock TSF Session"
        },
        {
            "Unlock_TSF", "Unlock TSF Session"
        },
        // end TCClientFramework
        {
			"does_not_exist_in_the"," does not exist in the table."
		},
		{
			"No_exportable_data_on","No exportable data on this tab."
		},
        {
			"No_systems_selected","No systems selected or list is empty."
		},
        {
			"Select_To_Begin","Connect to a System and select a WorkBenchTool to begin."
		},
		{
			"Failed_Dom_Parser","Failed Dom Parser"
		},
		{
			"Invalid_Host_or_Port","Invalid Host or Port : Malformed URL."
		},
		{
		    "Post_Error_Wrong_Task","Post Error : Wrong Task. Contact Northwind Corp. for help."
		},
        {
		    "Is_Not_Responding","is not responding."
		},
        {
		    "Error.Not_Responding","Not Responding"
		},
		{
			"Unknown","Unknown"
		},
		{
			"LogicalPoolRMI_LogicalPool","Logical Pool"
		},
		{
			"Title","Title"
		},
		{
			"Information","Information"
		},
		{
			"locale","locale"
		},
		{
			"mainFrame","mainFrame"
		},
		{
			"configuration","configuration"
		},
        {
            "preferences","preferences"
		},
		{
			"single","single"
		},
		{
			"type","type"
		},
		{
			"version","version"
			},
        {
			"Version","Version"
		},
		{
			"signature","signature"
		},
		{
			"Available_Trks_or_MB_","Available Trks or MB :"
		},
		{
			"Cache_Controlled_","Cache Controlled :"
		},
		{
			"Channel_Path_ID_","Channel Path ID :"
		},
		{
			"Contiguous_Cylinders_","Contiguous Cylinders :"
		},
		{
			"Contiguous_Trks_or_MB","Contiguous Trks or MB : "
		},
		{
			"Control_Unit_Location","Control Unit:Location : "
		},
		{
			"Control_Unit_Model_","Control Unit:Model :"
		},
		{
			"Control_Unit_Serial_","Control Unit:Serial # :"
		},
		{
			"Control_Unit_Vendor_","Control Unit:Vendor :"
		},
		{
			"DASD_Serial_","DASD Serial # :"
		},
		{
			"DASD_Location_","DASD:Location :"
		},
		{
			"DASD_Vendor_","DASD:Vendor :"
		},
		{
			"Device_Response_","Device Response :"
		},
		{
			"Esoteric_Name_","Esoteric Name : "
		},
		{
			"Free_Extents_","Free Extents :"
		},
		{
			"Index_VTOC_","Index VTOC :"
		},
		{
			"Model_Type_","Model Type :"
		},
		{
			"Mount_Storage_Group_","Mount/Storage Group :"
		},
		{
			"Open_DCBs_","Open DCBs :"
		},
		{
			"Percent_Used_","Percent Used :"
		},
		{
			"SMS_Indicator_","SMS Indicator :"
		},
		{
			"UCB_Use_","UCB Use :"
		},
		{
			"Volume_Pool_","Volume Pool :"
		},
		{
			"Preferences","Preferences"
		},
		{
			"Values","Values"
		},
		{
			"Warning.File_Exist_Overwrite", "File exists. Overwrite?"
		},
		{
			"Error.Wiriting_File_Check_Log","An I/O error occurred while writing this file.\nVerify: File is not already open; Space exists; Path exists; User has permission."
		},
		{
			"Printing_Report_Description","Report Description:"
		},
		{
			"Password.Invalid","Password incorrect. Please retype password and try again."
		},
        {
			"Password.MisMatched","New passwords do not match."
		},
        {
			"Password.Old_MisMatched","Old password does not match."
		},
        {
			"Password.Short","The password is too short. Password must be at least 5 characters."
		},
        {
			"Error.Loading_System_Info","Critcal error occurred while loading system information. Removing system: {0}:{1}"
		},
        {
			"Find", "Find"
		},
        {
			"Find.First", "Find First"
        },
		{
			"Find.Next", "Find Next"
		},
		{
			"Find.Pattern_Type", "Pattern type"
		},
		{
			"Find.Contains_String","Contains string"
		},
		{
			"Find.String_With_Wildcards","String with wildcards"
		},
		{
			"Find.Regex", "UNIX regular expression"
		},
		{
			"Find.Match_Case", "Match case"
		},
		{
			"Find.Pattern", "Find pattern:"
		},
		{
			"Find.Message.Pattern_Cannot_Null", "pattern cannot be null."
		},
		{
			"is_illegal_pattern", " is an illegal pattern."
		},
		{
			"Locate", "Locate:"
		},
		{
            "Migrate_Preferences_Message", "Found previous version of SpaceFinder.\n\nDo you want to migrate your previous preferences and filters?"
        },
		// zoom popup menu variables
		{
			"PopupMenu.Update_Graph", "Update Graph"
		},
		{
			"PopupMenu.Show_History", "Show History"
		},
		{
			"PopupMenuItem_Lookup_Error_Description", "Lookup Error Description"
		},
		{
			"PopupMenuItem_HSMActivity_MigrateL0_L1", "Migrate L0->L1"
		},
		{
			"PopupMenuItem_HSMActivity_MigrateL1_L2", "Migrate L1->L2"
		},
		{
			"PopupMenuItem_HSMActivity_MigrateL0_L2", "Migrate L0->L2"
		},
		{
			"PopupMenuItem_HSMActivity_RecallL1_L0", "Recall L1->L0"
		},
		{
			"PopupMenuItem_HSMActivity_RecallL2_L0", "Recall L2->L0"
		},
		{
			"PopupMenuItem_HSMActivity_Delete_Mig_DS", "Delete Mig DS"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Backup", "Daily Backup"
		},
		{
			"PopupMenuItem_HSMActivity_Spill_Backup", "Spill Backup"
		},
		{
			"PopupMenuItem_HSMActivity_Recover", "Recover"
		},
		{
			"PopupMenuItem_HSMActivity_Recycle_Back_VI", "Recycle Back VI"
		},
		{
			"PopupMenuItem_HSMActivity_Delete_by_Age", "Delete by Age"
		},
		{
			"PopupMenuItem_HSMActivity_Recycle_Mig_Vol", "Recycle Mig Vol"
		},
		{
			"PopupMenuItem_HSMActivity_Full_Vol_Dmp", "Full Vol Dmp"
		},
		{
			"PopupMenuItem_HSMActivity_Vol_DS_Restore", "Vol DS Restore"
		},
		{
			"PopupMenuItem_HSMActivity_ABackup", "ABackup"
		},
		{
			"PopupMenuItem_HSMActivity_ARecover", "ARecover"
		},
		{
			"PopupMenuItem_HSMActivity_Expire_Prl_Mig", "Expire Pri Mig"
		},
		{
			"PopupMenuItem_HSMActivity_PartRel_Functn", "PartRel Functn"
		},
		{
			"PopupMenuItem_HSMActivity_Expire_IncrBack", "Expire IncrBack"
		},
		{
			"PopupMenuItem_HSMActivity_HBDELETE_IncrBack", "HBDELETE IncrBack"
		},
		{
			"PopupMenuItem_HSMActivity_Monthly_Zoom_Daily", "Zoom Daily"
		},
		{
			"PopupMenuItem_HSMActivity_Hour_Zoom_Detail", "Zoom Detail"
		},
		{
			"PopupMenuItem_HSMActivity_Hour_Zoom_Error", "Zoom Error"
		},
		{
			"PopupMenuItem_HSMActivity_Hour_Zoom_Job", "Zoom Job"
		},
		{
			"PopupMenuItem_HSMActivity_Zoom_Specific_Activity", "Zoom Specific Activity"
		},
		{
			"PopupMenuItem_HSM_Backup_Zoom_Backup_Version", "Zoom Backup Version"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_Dataset", "Zoom Dataset"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_Error", "Zoom Error"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_Activity_by_Hour", "Zoom Activity by Hour"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_Activity_by_Job", "Zoom Activity by Job"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_Activity_by_Logical_Pool", "Zoom Activity by Logical Pool"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_HSM_Volume_Statistics_Record", "Zoom HSM Volume Statistics Record"
		},
		{
			"PopupMenuItem_HSMActivity_Daily_Zoom_HSM_Daily_Statistics_Record", "Zoom HSM Daily Statistics Record"
		},
		{
			"PopupMenuItem_HSMActivity_Dataset_Zoom_Dataset_Detail", "Zoom Dataset Detail"
		},
		{
			"PopupMenuItem_HSMActivity_Error_Zoom_Error_Dataset_Detail", "Zoom Error Dataset Detail"
		},
		{
			"PopupMenuItem_HSMActivity_Job_Zoom_Detail", "Zoom Detail"
		},
		{
			"PopupMenuItem_HSMActivity_Job_Zoom_Error", "Zoom Error"
		},
		{
			"PopupMenuItem_HSMActivity_Logical_Pool_Zoom_Detail", "Zoom Detail"
		},
		{
			"PopupMenuItem_ThrashingDataset_Zoom_Dataset_Recall_Days", "Zoom Dataset Recall Days"
		},
		{
			"PopupMenuItem_ThrashingDays_Zoom_Recall_Activity", "Zoom Recall Activity"
		},
		// end of zoom popup menu variables

        // begin history items
        {
            "History.NeedsRows", "Select one or more rows for history information."
        },

        {
            "History.RowCountDialog.Title", "Rows Selected Exceeds Configured"
        },

        {
            "HistoryRowCountExceedsConfigured", "The number of rows selected exceeds the user preference 'Maxiumum rows for History'."
        },

        {
            "History.RowCountDialog.Prompt", "Do you want to continue with selection?"
        },

        {

            "History.Dialog.Title", "History Start / End Dates"
        },

        {
            "History.Previous.1_Week", "Previous week"
        },

        {
            "History.Previous.2_Weeks",  "Previous 2 weeks"
        },

        {
            "History.Previous.1_Month",  "Previous month"
        },

        {
            "History.User_Selected_Dates",  "Manually select dates"
        },

        {
            "History.Dialog.Title.Etched_Border",  "Select Start and End Dates"
        },

        {
            "History.Timestamp.Start", "Start timestamp"
        },

        {
            "History.Timestamp.End", "End timestamp"
        },

         {
            "History.Start_End_Warning", "Start timestamp must precede End timestamp."
        },

        // end history items

        {
			"PreferencesDlg_Title", "PreferencesDlg_Title"
        },
        {
			"PreferencesDlg_Common_Module_Section", "Common"
        },
        {
			"PreferencesDlg_SpaceFinder_Module_Section", "z/OS"
        },
        {
			"PreferencesDlg_SpaceNet_Module_Section", "Distributed"
        },
        {
			"PreferencesDlg_User_Section", "User"
        },
        {
			"PreferencesDlg_System_Section", "System"
        },
        {
			"PreferencesDlg_Tape_Capacity_Section", "Tape Capacity"
        },
        {
			"PreferencesDlg_Hidden_Section", "Hidden"
        },
        {
			"PreferencesDlg_Cost_Per_MB", "Cost per megabyte"
        },
        {
			"PreferencesDlg_Cost_Per_MB_Disk", "Cost per megabyte Disk"
        },
        {
			"PreferencesDlg_Cost_Per_MB_Tape", "Cost per megabyte Tape"
        },
        {
			"PreferencesDlg_Cost_Per_MB_HSM", "Cost per megabyte HSM"
        },
        {
			"PreferencesDlg_Cost_Per_MB_SAN", "Cost per megabyte SAN"
        },
        {
			"PreferencesDlg_Cost_Per_MB_NAS", "Cost per megabyte NAS"
        },
        {
			"PreferencesDlg_Cost_Per_MB_DASD", "Cost per megabyte DAS"
        },
        {
			"PreferencesDlg_Cost_Per_MB_Storage", "Cost per megabyte Storage"
        },


        {
			"PreferencesDlg_Fetch_Warning", "Fetch Warning"
        },
        {
			"PreferencesDlg_Max_Row_Count_History", "Maximum rows for History"
        },
        {
			"PreferencesDlg_Sort_Views", "Sort views"
        },
        {
			"PreferencesDlg_Sort_Views_None", "Do not sort views"
        },
        {
			"Preferences.Sort_Views.Ascend", "Sort views in ascending order"
        },
        {
			"Preferences.Sort_Views.Descend", "Sort views in descending order"
        },
        {
			"PreferencesDlg_Filter_Tab_Executed", "filterTabExecuted"
        },
        {
			"PreferencesDlg_Graph_Count", "Initial Graph Count"
        },
        {
			"PreferencesDlg_Graph_On_Off", "Graphing"
        },
        {
			"PreferencesDlg_Image_Report_Dir", "Image and Reports Path"
        },
        {
			"PreferencesDlg_Printed_Reports_Logo", "Printed Reports Logo Path"
        },
        {
			"PreferencesDlg_Last_Export_Dir", "Last exported to Path"
        },
        {
			"PreferencesDlg_Log_Level", "Log Level"
        },
        {
			"PreferencesDlg_Log_Type", "Log Type"
        },
        {
			"PreferencesDlg_Help_Set_Name", "Help Set Name"
        },
        {
			"PreferencesDlg_Byte_Calculation_Method", "Byte Calculation"
        },
        {
			"PreferencesDlg_Byte_Calculation_Method_IBM", "IBM - 1000 x 1000 x 1000 ..."
        },
        {
			"PreferencesDlg_Byte_Calculation_Method_Kibibyte", "Kibibyte Base 10 - 1024 x 1000 x 1000 ..."
        },
        {
			"PreferencesDlg_Byte_Calculation_Method_Standard", "Standard - 1024 x 1024 x 1000 ..."
        },
        {
			"PreferencesDlg_Byte_Calculation_Method_True_Byte", "True Byte - 1024 x 1024 x 1024 ..."
        },
        {
			"PreferencesDlg_Predicate_String", "predicateString"
        },
        {
			"PreferencesDlg_Tab_Split_State", "TabSplitState"
        },
        {
			"PreferencesDlg_Tab_Split_Percent", "TabSplitPercent"
        },
        {
			"PreferencesDlg_Thread_Count", "Concurrent Threads"
        },
        {
			"PreferencesDlg_User_Log_File", "Log Filename"
        },
        {
			"PreferencesDlg_User_Properties_File", "Properties Filename"
        },
        {
			"PreferencesDlg_Where_Am_I", "whereami"
        },
        {
			"Preferences.On", "On"
        },
        {
			"Preferences.Off", "Off"
        },
        {
			"Preferences.LogLevel.Info", "Info"
        },
        {
			"Preferences.LogLevel.Warning", "Warning"
        },
        {
			"Preferences.LogLevel.Severe", "Severe"
        },
        {
			"Preferences.LogLevel.Debug", "Debug"
        },
        {
			"PreferencesDlg_Text_File", "Text File"
        },
        {
			"PreferencesDlg_XML_File", "XML File"
        },
        {
			"PreferencesDlg_Both", "Both"
        },
        {
			"PreferencesDlg_Percentages", "Percentages"
        },
        {
			"PreferencesDlg_Tracks_Cylinders_Bytes", "Tracks/Cylinders/Bytes"
        },
        {
			"PreferencesDlg_Units", "Units"
        },
        {
			"Preferences.Units.MB", "MB"
        },
        {
			"Preferences.Units.GB", "GB"
        },
        {
			"Preferences.Units.Tracks", "Tracks"
        },
        {
			"Preferences.Units.Cost_Per_MB", "$(Cost/MB)"
        },
        {
			"PreferencesDlg_TapeTypeReel", "REEL (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3480", "3480 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3480X", "3480X (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3490", "3490 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3490E", "3490E (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590", "3590 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590E", "3590E (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590T128", "3590T128 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590T256", "3590T256 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590T384", "3590T384 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590E128", "3590E128 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590E256", "3590E256 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType3590E384", "3590E384 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeType9840", "9840 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeTypeCart", "CART (in megabyte)"
        },
        {
			"PreferencesDlg_TapeTypeUserDefined1", "User Define Type 1 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeTypeUserDefined2", "User Define Type 2 (in megabyte)"
        },
        {
			"PreferencesDlg_TapeTypeUserDefined3", "User Define Type 3 (in megabyte)"
        },
        {
			"Preferences.Format_Error", "Only numbers are permitted in this field."
        },

        {
			"Work_Bench_Tools", "Work Bench Tools                        "
		},
		{
			"Delete_Selected1", "Delete Selected"
		},
		{
			"Warning.Cannot_Remove", "You cannot remove workbench tools.  \nOnly filters may be removed"
		},
		{
			"You_saved_XML_configuration_file", "Successfully saved XML configuration file to "
		},

		{
			"You_can_not_save_your","You can not save your filter to the selected location \non the work bench tree.\n Select the appropriate parent and try again."
		},
		{
			"AddressFilled", "Both upper and lower limits of the range must\n be filled.  Ignoring filter "
		},

		{
			"FilterTab.Options.Greater_Than", "Greater Than"
		},
            {
			"FilterTab.Options.Greater_Than_Equal_To", "Greater Than Or Equal To"
		},
            {
			"FilterTab.Options.Less_Than", "Less Than"
		},
            {
			"FilterTab.Options.Less_Than_Equal_To", "Less Than Or Equal To"
		},
		{
		"FilterTab.Options.Equal", "Equal"
		},
            {
			"FilterTab.Options.Between", "Between"
		},
            {
			"FilterTab.Options.Regular_Expression", "Regular Expression"
		},
            {
			"FilterTab.Options.Begins_With", "Begins With"
		},
		{
			"FilterTab.Options.Ends_With", "Ends With"
		},
          {
			"FilterTab.Options.Contains", "Contains"
		},
            {
			"FilterTab.Message.Invalid.Bad_Number_Format", "Invalid filter options: Only numbers are allowed in this field."
		},
            {
			"FilterTab.Message.Invalid.Bad_Time_Format", "Invalid filter options: Time format \"hh:mm a\" required."
		},
            {
			"FilterTab.Message.Invalid.Bad_MultiVolume_Format", "Invalid filter options: Format allowed in this field is Y, N or Ynn where n is 0-9 or >."
		},
		{
			"FilterTabs_Time_Order", "Invalid filter options: The first time must be less than the second time."
		},
		{
			"FilterTab.Message.Invalid.Missing.Time", "Invalid filter options: Both times must be filled out."
		},
		{
			"FilterTab.Message.Invalid.Bad_Date_Format", "Invalid filter options: Date format YYYY-MM-DD required."
		},
		{
			"FilterTabs_Date_Order", "Invalid filter options: The first date must be less than the second date."
		},
              {
			"FilterTab.Message.Invalid.Order.String", "Invalid filter options: The first string must be less than the second string."
		},
		{
			"FilterTab.Message.Invalid.Missing.Date", "Missing filter options: Both dates must be filled out."
		},
                {
			"FilterTab.Message.Invalid.Missing.String", "Missing filter options: Both strings must be filled out."
		},
            {
			"FilterTab.Message.Invalid.Metacharacters_In_Range", "Invalid filter options: Metacharacters ,*<>%\u00ac are not allowed in a string range."
		},
              {
			"FilterTabs_Format", "Invalid filter options: Only numbers are allowed for the days ago option."
		},
                {
			"FilterTabs_Format_Error_Days_Ago_Negative_Number", "Invalid filter options: Only positive value are allowed for the days ago option."
		},

            {
			"FilterTab.Message.Invalid.Negative_Days_Back", "Invalid filter options: Only positive value are allowed for the Days Back for Error Record option."
		},
		{
			"FilterTab.Message.Warning.Extra_Processing_For_Error_Info", "Checking Error Summary Information will require additional processing time."
		},
		{
			"FilterTab.MCDS_BCDS.Error_Summary_Infomation", "Error Summary Infomation"
		},
		{
			"FilterTab.MCDS_BCDS.Days_Back_for_Error_Record", "Days Back for Error Record"
		},
		{
			"FilterTab.Date", "Date"
		},

		{
                	"FilterTab.Days_Ago", "Days Ago"
                },
		{
			"FilterTabs_Date_Attribute", "Date Attribute"
                },
                {
                        "FilterTabs_DS_Namespace", "Dataset"
                },
                {
                        "FilterTabs_VOL_Namespace", "Volume"
                },
                {
                        "FilterTab.Not_CheckBox", "Not "
                },

                {
                        "FilterTab.is", "is"
                },
                {
                        "FilterTab.and", "and"
                },
                {
                        "FilterTab.or", "or"
                },
                {
                        "FilterTabs_AND", "AND"
                },
                {
                        "FilterTabs_OR", "OR"
                },
                 {
                        "FilterTab.not", "not"
                },
                {
                        "FilterTab.Query_Option.Border_Title", "Query Option"
                },
                {
                        "FilterTab.Header_Filters", "Filters  :"
                },
                {
                        "FilterTab.ToolTip.Clear", "Clear pending changes to the current Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.Save", "Save the current view as a saved view"
                },
                {
                        "FilterTab.ToolTip.Execute", "Execute the current view"
                },
                {
                        "FilterTab.ToolTip.Apply", "Apply filter to the Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.And", "Apply logical operator AND to Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.And.Insert", "Insert filter to Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.And.Change", "Change selected logical operator to AND"
                },
                {
                        "FilterTab.ToolTip.Or", "Apply logical operator OR to Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.Or.Insert", "Insert filter to Filter Criteria"
                },
                {
                        "FilterTab.ToolTip.Or.Change", "Change selected logical operator to OR"
                },
                {
                        "FilterTab.ToolTip.Bracket", "Change the level of logical operator"
                },
                {
                        "FilterTab.ToolTip.Edit", "Edit the selected filter"
                },
                {
                        "FilterTab.ToolTip.Remove", "Remove the selected filter"
                },
                {
                        "FilterTab.ToolTip.Cancel", "Cancel"
                },
                {
                        "MultiSelectList_Column_Header_Ordering", "Column Header Ordering"
                },
                {
                        "MultiSelectList_From_Arrow_To", "( From -> To )"
                },
                {
                        "MultiSelectList.Left_Button_ToolTip", "Move selected item to data list"
                },
                {
                        "MultiSelectList.Right_Button_ToolTip", "Move selected item to selected list"
                },
                {
                        "MultiSelectList.Left_All_Button_ToolTip", "Move all items to data list"
                },
                {
                        "MultiSelectList.Right_All_Button_ToolTip", "Move all items to selected list"
                },
                {
                        "MultiSelectList.Up_Button_ToolTip", "Move selected item up one row"
                },
                {
                        "MultiSelectList.Down_Button_ToolTip", "Move selected item down one row"
                },
                {
                        "MultiSelectList_Load_default_settings", "Load default settings"
                },
                {
                        "lock", "lock"
                },
                {
                        "unlock", "unlock"
                },
                {
                        "Connection", "Connection "
                },
                {
                        "UserID_", "User ID:   "
                },
                {
                        "Password_", "Password:   "
                },
                {
                        "Session_is_Locked_by", "Session is Locked by "
                },
                {
                        "Welcome_back", "Welcome back"
                },
                {
                        "Connection_Login", "Connection Login"
                },
                {
                        "FilterTabExec","FilterTabExec"
                },
                 {
                        "ReferenceGreaterThan120","Files Not Referenced in 120 Days"
                },
                {
			"Reference0To30","Files Referenced 0 To 30 Days"},
                {
			"Reference31To60","Files Referenced 31 To 60 Days"},
                {
			"Reference61To90","Files Referenced 61 To 90 Days"},
                {
			"Reference91To120","Files Referenced 91 To 120 Days"},
		{
			"RefGreaterThan120","ReferenceGreaterThan120"},
                {
			"Ref0To30","Reference0To30"},
                {
			"Ref31To60","Reference31To60"},
                {
			"Ref61To90","Reference61To90"},
                {
			"Ref91To120","Reference91To120"},
                // graph wizard
		{
			"GraphWizard_Name", "Graph Wizard"
		},
		{
			"Graph_Name", "Graph Name:"
		},
		{
			"No_Graph_Data", "No Graphable Data"
		},
		{
			"Column_Label", "Column Label:"
		},
                {
			"Default_DS_Label_Column", "Dataset Name"
		},
                {
			"Default_TR_Migrate_Label_Column", "Size in 2K Blocks"
		},
                {
			"Default_Vol_Label_Column", "Volume Serial"
        },
        {
            "Graphable_Columns", "Graphable Columns:"
        },
        {
            "Customize_Graph", "Customize Graph"
        },
        {
            "Missing_Graph_Name", "The graph view must have a name."
        },
        {
            "Graph_Type", "Graph Type:"
        },
        {
            "Bar_Graph", "Bar Graph"
        },
        {
            "Pie_Graph", "Pie Graph"
        },
        {
            "Stacked_Bar_Graph", "Stacked Bar Graph"
        },
        {
            "Graph_Orientation", "Graph Orientation:"
        },
        {
            "XAxis_Label_Orientation", "Bar Graph X-Axis Label Orientation:"
        },
        // end graph wizard
          // summary table
         {
            "SFinderSummaryTableFactory_Pool_Type", "Pool Types"
        },
        {
            "SFinderSummaryTableFactory_Private_MB", "Private (MB)"
        },
        {
            "SFinderSummaryTableFactory_Public_MB", "Public (MB)"
        },
        {
            "SFinderSummaryTableFactory_Storage_MB", "Storage (MB)"
        },
        {
            "SFinderSummaryTableFactory_Total_MB", "Total (MB)"
        },
        {
            "SFinderSummaryTableFactory_Private_GB", "Private (GB)"
        },
        {
            "SFinderSummaryTableFactory_Public_GB", "Public (GB)"
        },
        {
            "SFinderSummaryTableFactory_Storage_GB", "Storage (GB)"
        },
        {
            "SFinderSummaryTableFactory_Total_GB", "Total (GB)"
        },
        {
            "SFinderSummaryTableFactory_Private_TRK", "Private (Tracks)"
        },
        {
            "SFinderSummaryTableFactory_Public_TRK", "Public (Tracks)"
        },
        {
            "SFinderSummaryTableFactory_Storage_TRK", "Storage (Tracks)"
        },
        {
            "SFinderSummaryTableFactory_Total_TRK", "Total (Tracks)"
        },
        {
            "SFinderSummaryTableFactory_Private_CPMB", "Private (Cost/MB)"
        },
        {
            "SFinderSummaryTableFactory_Public_CPMB", "Public (Cost/MB)"
        },
        {
            "SFinderSummaryTableFactory_Storage_CPMB", "Storage (Cost/MB)"
        },
        {
            "SFinderSummaryTableFactory_Total_CPMB", "Total (Cost/MB)"
        },
        {
            "SFinderSummaryTableFactory_Percentage", "Percentage"
        },
        {
            "SFinderSummaryTableFactory_Allocated", "Allocated"
        },
        {
            "SFinderSummaryTableFactory_Free", "Free"
        },
        {
            "SFinderSummaryTableFactory_Total", "Total"
        },
        {
            "SFinderSummaryTableFactory_DB_Private", "PRIV"
        },
        {
            "SFinderSummaryTableFactory_DB_Public", "PUB"
        },
        {
            "SFinderSummaryTableFactory_DB_Storage", "STRG"
        },
        {
            "SFinderSummaryTableFactory_DB_SMS", "SMS"
        },
          {
           "SFinderDasdSummaryTableFactory_Count", "Model Count"
        },

           {
           "SFinderModelingTableFactory_Name", "Name"
        },
           {
           "SFinderModelingTableFactory_Volumes", "Volumes"
        },
           {
           "SFinderModelingTableFactory_Total", "Total"
        },
           {
           "SFinderModelingTableFactory_Used", "Used"
        },
           {
           "SFinderModelingTableFactory_Free", "Free"
        },
           {
           "SFinderModelingTableFactory_Percentage", "Percentage"
        },
           {
           "SFinderModelingTableFactory_Totals", "Totals"
        },
           {
           "SFinderModelingTableFactory_Empty_SG", "Non SMS"
        },
           {
           "SFinderModelingTableFactory_Unassigned", "Unassigned"
        },
           {
           "DFinderModelingTableFactory_DS_Org", "Dataset Organization"
        },
           {
           "DFinderModelingTableFactory_Name", "Name"
        },
           {
           "DFinderModelingTableFactory_Volumes", "Volumes"
        },
           {
           "DFinderModelingTableFactory_Files", "Files"
        },
           {
           "DFinderModelingTableFactory_Amount", "Amount"
        },
           {
           "DFinderModelingTableFactory_Percent_Total", "Percent Total"
        },
           {
           "DFinderModelingTableFactory_Total", "Total"
        },
           {
           "DFinderModelingTableFactory_Total_MB", "Capacity Megabytes"
        },
           {
           "DFinderModelingTableFactory_Used_MB", "Used Megabytes"
        },
           {
           "DFinderModelingTableFactory_Free_MB", "Available Megabytes"
        },

           {
           "DFinderModelingTableFactory_Total_GB", "Capacity Gigabytes"
        },
           {
           "DFinderModelingTableFactory_Used_GB", "Used Gigabytes"
        },
           {
           "DFinderModelingTableFactory_Free_GB", "Available Gigabytes"
        },

           {
           "DFinderModelingTableFactory_Total_Tracks", "Capacity Tracks"
        },
           {
           "DFinderModelingTableFactory_Used_Tracks", "Used Tracks"
        },
           {
           "DFinderModelingTableFactory_Free_Tracks", "Available Tracks"
        },

           {
           "DFinderModelingTableFactory_Total_CPMB", "Capacity Cost/MB"
        },
           {
           "DFinderModelingTableFactory_Used_CPMB", "Used Cost/MB"
        },
           {
           "DFinderModelingTableFactory_Free_CPMB", "Available Cost/MB"
        },
           {
           "DFinderModelingTableFactory_Percent_Free", "Percent Free"
        },
           {
           "DFinderModelingTableFactory_Unassigned", "Unassigned"
        },

           {
             "DFinderModelingTableFactory_Largest_Extent_MB","Largest Extent (MB)"
        },
           {
             "DFinderModelingTableFactory_Largest_Extent_GB","Largest Extent (GB)"
        },
           {
             "DFinderModelingTableFactory_Largest_Extent_Tracks","Largest Extent (Tracks)"
        },
           {
             "DFinderModelingTableFactory_Largest_Extent_CPMB","Largest Extent (Cost/MB)"
        },
           {
             "DFinderModelingTableFactory_Single_Waste_MB","Single Waste (MB)"
        },
           {
             "DFinderModelingTableFactory_Single_Waste_GB","Single Waste (GB)"
        },
           {
             "DFinderModelingTableFactory_Single_Waste_Tracks","Single Waste (Tracks)"
        },
           {
             "DFinderModelingTableFactory_Single_Waste_CPMB","Single Waste (Cost/MB)"
        },
           {
             "DFinderModelingTableFactory_Logical_Pool","Logical Pool"
        },
           {
             "DFinderModelingTableFactory_Budgeted_Alloc","Budgeted Allocation"
        },
           {
             "DFinderModelingTableFactory_Pct_Bud","Percent of Budget"
        },
           {
             "DFinderModelingTableFactory_Days_Left","Days Left"
        },
           {
             "DFinderModelingTableFactory_DS_VSAM","VSAM"
        },
           {
             "DFinderModelingTableFactory_DS_PO","PO"
        },
           {
             "DFinderModelingTableFactory_DS_PS","PS"
        },
           {
             "DFinderModelingTableFactory_DS_DA","DA"
        },
           {
             "DFinderModelingTableFactory_DS_HFS","HFS"
        },
           {
             "DFinderModelingTableFactory_DS_ZFS","ZFS"
        },
           {
             "DFinderModelingTableFactory_DS_DB2","DB2"
        },
           {
             "DFinderModelingTableFactory_DS_POU","POU"
        },
           {
             "DFinderModelingTableFactory_DS_PSU","PSU"
        },
           {
             "DFinderModelingTableFactory_DS_PDSE","PDSE"
        },
           {
             "DFinderModelingTableFactory_DS_ERROR","ERROR"
        },
           {
             "DFinderModelingTableFactory_DS_OTHER","Other"
        },


           {
             "SFZoomPanel_Zoom_Volume","Zoom Volume"
        },

           {
             "SFZoomPanel_Zoom_Dataset","Zoom Dataset"
        },
         {
             "SummaryTabs_General", "General"
        },
         {
             "SummaryTabs_File_Reference", "File References"
        },
         {
             "SummaryTabs_Sms_Total", "SMS"
        },
         {
             "SummaryTabs_Storage_Group", "Storage Group"
        },
       {
             "SummaryTabs_Storage_Class", "Storage Class"
        },
       {
             "SummaryTabs_Data_Class", "Data Class"
        },
       {
             "SummaryTabs_Management_Class", "Management Class"
        },
       {
             "SummaryTabs_Volume_Pool", "Volume Pool"
        },
       {
           "SystemMonitorThread_Vsam_Last_Updated", "VSAM database last updated: "
        },


		{
			"VsamFields_DISPLAY__DS_ADDRES", "Address"
		},
		{
			"VsamFields_DISPLAY__DS_BCKDT", "Backup Date"
		},
		{
			"VsamFields_DISPLAY__DS_BCKDTJ", "Backup Date"
		},
		{
			"VsamFields_DISPLAY__DS_BCKDTS", "bckdts"
		},
		{
			"VsamFields_DISPLAY__DS_BLKSZP", "Block Size"
		},
		{
			"VsamFields_DISPLAY__DS_BLKSZ", "blksz"
		},
		{
			"VsamFields_DISPLAY__DS_CACHE", "Cache Indicator"
		},
		{
			"VsamFields_DISPLAY__DS_CANDVL", "Candidate Volume"
		},
		{
			"VsamFields_DISPLAY__DS_CASPL", " Control Area Splits"
		},
		{
			"VsamFields_DISPLAY__DS_CATLG", "Catalog"
		},
		{
			"VsamFields_DISPLAY__DS_CATNAM", "Catalog Name"
		},
		{
			"VsamFields_DISPLAY__DS_CISPL", " Control Interval Splits"
		},
		{
			"VsamFields_DISPLAY__DS_CMPRM", "Cmp Mtd"
		},
		{
			"VsamFields_DISPLAY__DS_CMPRR", "Cmprs Ratio"
		},
		{
			"VsamFields_DISPLAY__DS_CMPRRP", "cmprrp"
		},
		{
			"VsamFields_DISPLAY__DS_CREDT", "Creation Date"
		},
		{
			"VsamFields_DISPLAY__DS_CREDTJ", "credtj"
		},
		{
			"VsamFields_DISPLAY__DS_CURBPT", "curbpt"
		},
		{
			"VsamFields_DISPLAY__DS_DEVTYP", "devtyp"
		},
		{
			"VsamFields_DISPLAY__DS_DIRBKM", "dirbkm"
		},
		{
			"VsamFields_DISPLAY__DS_DIRBKU", "dirbku"
		},
		{
			"VsamFields_DISPLAY__DS_DTACL", "SMS: Data Class"
		},
		{
			"VsamFields_DISPLAY__DS_EXPDT", "Expiration Date"
		},
		{
			"VsamFields_DISPLAY__DS_EXPDTJ", "expdtj"
		},
		{
			"VsamFields_DISPLAY__DS_FILENO", "fileno"
		},
		{
			"VsamFields_DISPLAY__DS_FSTVOL", "fstvol"
		},
		{
			"VsamFields_DISPLAY__DS_GDG", "GDG"
		},
		{
			"VsamFields_DISPLAY__DS_GDGD", "Deferred GDG"
		},
		{
			"VsamFields_DISPLAY__DS_GDGR", "Rolled Off GDG"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL0", "Logical Pool"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL1", "Logical Pool 2"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL2", "Logical Pool 3"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL3", "Logical Pool 4"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL4", "Logical Pool 5"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL5", "Logical Pool 6"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL6", "Logical Pool 7"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL7", "Logical Pool 8"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL8", "Logical Pool 9"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOL9", "Logical Pool 10"
		},
		{
			"VsamFields_DISPLAY__DS_LPOOLV", "Volume Pool"
		},
		{
			"VsamFields_DISPLAY__DS_LRECLP", "Logical Record Length"
		},
		{
			"VsamFields_DISPLAY__DS_LRECL", "lrecl"
		},
		{
			"VsamFields_DISPLAY__DS_MDLEXT", "Device Type"
		},
		{
			"VsamFields_DISPLAY__DS_MEMNUM", "memnum"
		},
		{
			"VsamFields_DISPLAY__DS_MGTCL", "SMS: Management Class"
		},
		{
			"VsamFields_DISPLAY__DS_MODEL", "Model"
		},
		{
			"VsamFields_DISPLAY__DS_MVMBA", "mvmba"
		},
		{
			"VsamFields_DISPLAY__DS_MVMBF", "mvmbf"
		},
		{
			"VsamFields_DISPLAY__DS_MVMBU", "mvmbu"
		},
		{
			"VsamFields_DISPLAY__DS_MVPCTU", "mvpctu"
		},
		{
			"VsamFields_DISPLAY__DS_MVPCTF", "mvpctf"
		},
		{
			"VsamFields_DISPLAY__DS_MVTEXT", "mvtext"
		},
		{
			"VsamFields_DISPLAY__DS_MVVCNT", "mvvcnt"
		},
		{
			"VsamFields_DISPLAY__DS_MVTKA", "mvtka"
		},
		{
			"VsamFields_DISPLAY__DS_MVTKF", "mvtkf"
		},
		{
			"VsamFields_DISPLAY__DS_MVTKU", "mvtku"
		},
		{
			"VsamFields_DISPLAY__DS_NAME", "Dataset Name"
		},
		{
			"VsamFields_DISPLAY__DS_SIZE", "Dataset Size (MB)"
		},
		{
			"VsamFields_DISPLAY__DS_NOEPV", "Extents On Volser"
		},
		{
			"VsamFields_DISPLAY__DS_OPTBLK", "Opt Blksz"
		},
		{
			"VsamFields_DISPLAY__DS_OPTBLP", "optblp"
		},
		{
			"VsamFields_DISPLAY__DS_OPTBPT", "optbpt"
		},
		{
			"VsamFields_DISPLAY__DS_ORG", "Dataset Organization"
		},
		{
			"VsamFields_DISPLAY__DS_PALO", "Primary Allocation"
		},
		{
			"VsamFields_DISPLAY__DS_PCTF", "Percent Free"
		},
		{
			"VsamFields_DISPLAY__DS_PCTSVD", "Percent Saved"
		},
		{
			"VsamFields_DISPLAY__DS_PGDG", "Relative Generation Number"
		},
		{
			"VsamFields_DISPLAY__DS_PGSIZE", "pgsize"
		},
		{
			"VsamFields_DISPLAY__DS_PGTOT", "pgtot"
		},
		{
			"VsamFields_DISPLAY__DS_PGUSED", "pgused"
		},
		{
			"VsamFields_DISPLAY__DS_PCTU", "Percent Used"
		},
		{
			"VsamFields_DISPLAY__DS_PPOOL", "Physical Pool"
		},
		{
			"VsamFields_DISPLAY__DS_RECFM", "Record Format"
		},
		{
			"VsamFields_DISPLAY__DS_RECLEN", "reclen"
		},
		{
			"VsamFields_DISPLAY__DS_RECTYP", "rectyp"
		},
		{
			"VsamFields_DISPLAY__DS_RECDT", "recdt"
		},
		{
			"VsamFields_DISPLAY__DS_REFD", "Last Referenced Date"
		},
		{
			"VsamFields_DISPLAY__DS_REFDJ", "refdj"
		},
		{
			"VsamFields_DISPLAY__DS_RGDG", "Rel Gen"
		},
		{
			"VsamFields_DISPLAY__DS_RVACMC", "rvacmc"
		},
		{
			"VsamFields_DISPLAY__DS_RVACMP", "RVA Compression Ratio"
		},
		{
			"VsamFields_DISPLAY__DS_RVAFLG", "Rva"
		},
		{
			"VsamFields_DISPLAY__DS_RVAMBU", "rvambu"
		},
		{
			"VsamFields_DISPLAY__DS_SALO", "Secondary Allocation"
		},
		{
			"VsamFields_DISPLAY__DS_SCAL", "Allocation Type"
		},
		{
			"VsamFields_DISPLAY__DS_SHROPT", "Share Options"
		},
		{
			"VsamFields_DISPLAY__DS_SMS", "SMS: Controlled"
		},
		{
			"VsamFields_DISPLAY__DS_SMSCMP", "Ext Cmp"
		},
		{
			"VsamFields_DISPLAY__DS_SMSEXT", "Ext DS"
		},
		{
			"VsamFields_DISPLAY__DS_STRCL", "SMS: Storage Class"
		},
		{
			"VsamFields_DISPLAY__DS_STRGP", "SMS: Storage Group"
		},
		{
			"VsamFields_DISPLAY__DS_STRPC", "strpc"
		},
		{
			"VsamFields_DISPLAY__DS_STRPCP", "Stripe Count"
		},
		{
			"VsamFields_DISPLAY__DS_SYSID", "System ID"
		},
		{
			"VsamFields_DISPLAY__DS_AVALMB", "Available Megabytes"
		},
		{
			"VsamFields_DISPLAY__DS_USEDMB", "Used Megabytes"
		},
		{
			"VsamFields_DISPLAY__DS_CAPMB", "Capacity Megabytes"
		},
		{
			"VsamFields_DISPLAY__DS_AVALGB", "Available Gigabytes"
		},
		{
			"VsamFields_DISPLAY__DS_USEDGB", "Used Gigabytes"
		},
		{
			"VsamFields_DISPLAY__DS_CAPGB", "Capacity Gigabytes"
		},
		{
			"VsamFields_DISPLAY__DS_AVALTK", "Available Tracks"
		},
		{
			"VsamFields_DISPLAY__DS_USEDTK", "Used Tracks"
		},
		{
			"VsamFields_DISPLAY__DS_CAPTRK", "Capacity Tracks"
		},
                {
			"VsamFields_DISPLAY__DS_AVALCOSTPERMB", "Available Cost/MB"
		},
                 {
			"VsamFields_DISPLAY__DS_USEDCOSTPERMB", "Used Cost/MB"
		},
                  {
			"VsamFields_DISPLAY__DS_CAPCOSTPERMB",  "Capacity Cost/MB"
		},
		{
			"VsamFields_DISPLAY__DS_VER", "ver"
		},
		{
			"VsamFields_DISPLAY__DS_VOL", "Volume Serial"
		},
		{
			"VsamFields_DISPLAY__DS_VOLSEQ", "volseq"
		},
		{
			"VsamFields_DISPLAY__DS_VOLSQ", "Multivolume"
		},
		{
			"VsamFields_DISPLAY__DS_VSMTY", "VSAM: Type"
		},

		{
			"VsamFields_DISPLAY__DS_imbed", "Imbed"
		},
		{
			"VsamFields_DISPLAY__DS_spanned", "Spanned"
		},
		{
			"VsamFields_DISPLAY__DS_replicate", "Replicate"
		},
		{
			"VsamFields_DISPLAY__DS_writeCheck", "Write Check"
		},
		{
			"VsamFields_DISPLAY__DS_VVARKP", "vvarkp"
		},
		{
			"VsamFields_DISPLAY__DS_reuse", "Reuse"
		},
		{
			"VsamFields_DISPLAY__DS_erase", "Erase"
		},
		{
			"VsamFields_DISPLAY__DS_speed", "Speed"
		},
		{
			"VsamFields_DISPLAY__DS_VVATR2", "vvatr2"
		},
		{
			"VsamFields_DISPLAY__DS_VVATR3", "vvatr3"
		},
		{
			"VsamFields_DISPLAY__DS_altIndex", "Alternate Index"
		},
		{
			"VsamFields_DISPLAY__DS_VVBFSZ", "vvbfsz"
		},
		{
			"VsamFields_DISPLAY__DS_VVBYFR", "vvbyfr"
		},
		{
			"VsamFields_DISPLAY__DS_VVCICA", "Control Intervals per Control Area"
		},
		{
			"VsamFields_DISPLAY__DS_VVCISZ", "Control Interval Size"
		},
		{
			"VsamFields_DISPLAY__DS_verifyReq", "Verify Required"
		},
		{
			"VsamFields_DISPLAY__DS_VVCLNM", "Cluster Name"
		},
		{
			"VsamFields_DISPLAY__DS_VVCNAM", "Catalog/VVDS Compare"
		},
		{
			"VsamFields_DISPLAY__DS_VVDBRC", "vvdbrc"
		},
		{
			"VsamFields_DISPLAY__DS_VVDHAR", "vvdhar"
		},
		{
			"VsamFields_DISPLAY__DS_VVDHKR", "vvdhkr"
		},
		{
			"VsamFields_DISPLAY__DS_VVDHUR", "vvdhur"
		},
		{
			"VsamFields_DISPLAY__DS_VVENAM", "vvenam"
		},
		{
			"VsamFields_DISPLAY__DS_VVEXEX", "vvexex"
		},
		{
			"VsamFields_DISPLAY__DS_index", "Indexed VSAM"
		},
		{
			"VsamFields_DISPLAY__DS_VVFRCA", "vvfrca"
		},
		{
			"VsamFields_DISPLAY__DS_VVFRCI", "vvfrci"
		},
		{
			"VsamFields_DISPLAY__DS_VVKYLN", "vvkyln"
		},
		{
			"VsamFields_DISPLAY__DS_VVLREC", "Average Record Length"
		},
		{
			"VsamFields_DISPLAY__DS_VVMXLR", "Maximum Record Length"
		},
		{
			"VsamFields_DISPLAY__DS_VVNCUR", "vvncur"
		},
		{
			"VsamFields_DISPLAY__DS_VVNDLR", "Total Records Deleted"
		},
		{
			"VsamFields_DISPLAY__DS_VVNEXC", "Total Number of EXCP's"
		},
		{
			"VsamFields_DISPLAY__DS_VVNEXT", "vvnext"
		},
		{
			"VsamFields_DISPLAY__DS_VVNINR", "Total Records Inserted"
		},
		{
			"VsamFields_DISPLAY__DS_VVNIXL", "vvnixl"
		},
		{
			"VsamFields_DISPLAY__DS_VVNLOR", "Total Records"
		},
		{
			"VsamFields_DISPLAY__DS_VVNOFB", "vvnofb"
		},
		{
			"VsamFields_DISPLAY__DS_VVNRTR", "Number of Records Retrieved"
		},
		{
			"VsamFields_DISPLAY__DS_VVNUPR", "Number of Records Updated"
		},
		{
			"VsamFields_DISPLAY__DS_VVNVAT", "vvnvat"
		},
		{
			"VsamFields_DISPLAY__DS_openDBBuilt", "Open when DB Built "
		},
		{
			"VsamFields_DISPLAY__DS_VVPCAF", "Control Area Free Space"
		},
		{
			"VsamFields_DISPLAY__DS_VVPCIF", "Control Interval Free Space"
		},
		{
			"VsamFields_DISPLAY__DS_VVRKP", "vvrkp"
		},
		{
			"VsamFields_DISPLAY__DS_VVSPFG", "vvspfg"
		},
		{
			"VsamFields_DISPLAY__DS_VVSTMS", "vvstms"
		},
		{
			"VsamFields_DISPLAY__DS_VVVBAU", "vvvbau"
		},
		{
			"VsamFields_DISPLAY__DS_VVVBKS", "vvvbks"
		},
		{
			"VsamFields_DISPLAY__DS_VVVBKT", "vvvbkt"
		},
		{
			"VsamFields_DISPLAY__DS_VVVBYT", "vvvbyt"
		},
		{
			"VsamFields_DISPLAY__DS_VVVETY", "vvvety"
		},
		{
			"VsamFields_DISPLAY__DS_sync", "Synchronization Error"
		},
		{
			"VsamFields_DISPLAY__DS_VVVNEX", "vvvnex"
		},
		{
			"VsamFields_DISPLAY__DS_VVVHAR", "vvvhar"
		},
		{
			"VsamFields_DISPLAY__DS_VVVHKR", "vvvhkr"
		},
		{
			"VsamFields_DISPLAY__DS_VVVHUR", "vvvhur"
		},
		{
			"VsamFields_DISPLAY__DS_VVVTAU", "vvvtau"
		},
		{
			"VsamFields_DISPLAY__DS_VVVTKC", "vvvtkc"
		},
                {
			"VsamFields_DISPLAY__DS_WSTSPC", "Unused Space-Kilobytes"
		},
  		{
			"VsamFields_DISPLAY__TF_BYTP", "Tape Used Megabytes on 1st File"
		},


		{
			"VsamFields_DISPLAY__VS_RECTYP", "rectyp"
		},
		{
			"VsamFields_DISPLAY__VS_DEVTYP", "Pool Type"
		},
		{
			"VsamFields_DISPLAY__VS_VOLSER", "Volume Serial"
		},
		{
			"VsamFields_DISPLAY__VS_RECLEN", "reclen"
		},
		{
			"VsamFields_DISPLAY__VS_RECDT", "recdt"
		},
		{
			"VsamFields_DISPLAY__VS_VER", "ver"
		},
		{
			"VsamFields_DISPLAY__VS_UNIT", "Address"
		},
		{
			"VsamFields_DISPLAY__VS_PPOOL", "Physical Pool"
		},
		{
			"VsamFields_DISPLAY__VS_GNERIC", "gneric"
		},
		{
			"VsamFields_DISPLAY__VS_DEVNAM", "Model"
		},
		{
			"VsamFields_DISPLAY__VS_CUNAME", "cuname"
		},
		{
			"VsamFields_DISPLAY__VS_RESP", "Device Response"
		},
		{
			"VsamFields_DISPLAY__VS_SERV", "serv"
		},
		{
			"VsamFields_DISPLAY__VS_BLKSIZ", "blksiz"
		},
		{
			"VsamFields_DISPLAY__VS_TOTDSN", "totdsn"
		},
		{
			"VsamFields_DISPLAY__VS_AVALMB", "Available Megabytes"
		},
		{
			"VsamFields_DISPLAY__VS_USEDMB", "Used Megabytes"
		},
		{
			"VsamFields_DISPLAY__VS_CAPMB", "Capacity Megabytes"
		},
		{
			"VsamFields_DISPLAY__VS_AVALGB", "Available Gigabytes"
		},
		{
			"VsamFields_DISPLAY__VS_USEDGB", "Used Gigabytes"
		},
		{
			"VsamFields_DISPLAY__VS_CAPGB", "Capacity Gigabytes"
		},
		{
			"VsamFields_DISPLAY__VS_AVALTK", "Available Tracks"
		},
		{
			"VsamFields_DISPLAY__VS_USEDTK", "Used Tracks"
		},
		{
			"VsamFields_DISPLAY__VS_CAPTRK", "Capacity Tracks"
		},
                {
			"VsamFields_DISPLAY__VS_AVALCOSTPERMB", "Available Cost/MB"
		},
                 {
			"VsamFields_DISPLAY__VS_USEDCOSTPERMB", "Used Cost/MB"
		},
                  {
			"VsamFields_DISPLAY__VS_CAPCOSTPERMB",  "Capacity Cost/MB"
		},

                {
			"VsamFields_DISPLAY__HSM_ACTIVITY_DATASET",  "Dataset Name"
		},
                {
			"VsamFields_DISPLAY__HSM_ACTIVITY_DASH_READ",  "DASD Read (MB)"
		},
             {
			"VsamFields_DISPLAY_MIGRATE_2K_BLOCK_SIZE",  "Migration size in 2K Blocks"
		},

		{
			"VsamFields_DISPLAY__VS_CNTGTK", "Contiguous Tracks or MB"
		},
		{
			"VsamFields_DISPLAY__VS_CNTGBY", "cntgby"
		},
		{
			"VsamFields_DISPLAY__VS_SHRDASD", "Shared DASD"
		},
		{
			"VsamFields_DISPLAY__VS_CACHE", "Cache Controlled"
		},
		{
			"VsamFields_DISPLAY__VS_INDEX", "Index VTOC"
		},
		{
			"VsamFields_DISPLAY__VS_OPENS", "Open DCBs"
		},
		{
			"VsamFields_DISPLAY__VS_USERS", "users"
		},
		{
			"VsamFields_DISPLAY__VS_VTOCTK", "VTOC Tracks"
		},
		{
			"VsamFields_DISPLAY__VS_PCTUSD", "Percent Used"
		},
		{
			"VsamFields_DISPLAY__VS_VTOCPU", "VTOC Percent Used"
		},
		{
			"VsamFields_DISPLAY__VS_UCBUSE", "UCB Use"
		},
		{
			"VsamFields_DISPLAY__VS_SMSIND", "SMS Indicator"
		},
		{
			"VsamFields_DISPLAY__VS_SMSVST", "smsvst"
		},
		{
			"VsamFields_DISPLAY__VS_SMSGST", "smsgst"
		},
		{
			"VsamFields_DISPLAY__VS_GROUP", "Mount/Storage Group"
		},

		{
			"VsamFields_DISPLAY__CFG_CDR_TYPE", "cdrType"
				},
		{
			"VsamFields_DISPLAY__CFG_SNEQ_INFO", "info"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_DDTO", "ddto"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_INTID", "intid"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_MIHPT", "mihpt"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_MIHST", "mihst"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_RS", "rs"
		},
		{
			"VsamFields_DISPLAY__CFG_GNEQ_QFLDS", "qflds"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_CLASS", "class"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_MANUF", "DASD:Vendor Code"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_MODN", "modn"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_PMANU", "DASD:Vendor Location"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_SEQN", "DASD:Vendor Serial Number"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_TAG", "tag"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_TYPE", "type"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_TYPEN", "Control Unit:Model"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_MANUF3S", "Control Unit:Vendor Code"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_PMANU3S", "Control Unit:Vendor Location"
		},
		{
			"VsamFields_DISPLAY__CFG_NED_SEQN3S", "Control Unit:Serial Number"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_ACTFE", "actfe"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_ALCYL", "alcyl"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_CCA", "cca"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_CNTRS", "cntrs"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_CUID", "cuid"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_DPCT", "dpct"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FEAT1", "feat1"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FEAT2", "feat2"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG1", "flag1"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG2", "flag2"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG3", "flag3"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG4", "flag4"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG5", "flag5"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLAG7", "flag7"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_FLV0", "flv0"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_HICYL", "hicyl"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_LEN", "len"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_MDRDT", "mdrdt"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_MIHCT", "mihct"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_OBRDT", "obrdt"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_RCUID", "rcuid"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_RDVID", "rdvid"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_SSCTI", "sscti"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_SQC", "sqc"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_SYSFE", "sysfe"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_UDCYL", "udcyl"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_VIB", "vib"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_VSB", "vsb"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_VVDS", "vvds"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_XFEAT", "xfeat"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_RESV3", "resv3"
		},
		{
			"VsamFields_DISPLAY__DASD_EXT_RESV4", "resv4"
		},
		{
			"VsamFields_DISPLAY__DPCT_CACHE", "Cache"
		},
		{
			"VsamFields_DISPLAY__DPCT_DRNAT", "drnat"
		},
		{
			"VsamFields_DISPLAY__DPCT_DWNAT", "dwnat"
		},
		{
			"VsamFields_DISPLAY__DPCT_IART", "iart"
		},
		{
			"VsamFields_DISPLAY__DPCT_SRNAT", "srnat"
		},
		{
			"VsamFields_DISPLAY__DPCT_SWNAT", "swnat"
		},
		{
			"VsamFields_DISPLAY__ESOTERIC_NAME", "Esoteric Names"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_AMTIM", "amtim"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVAC", "devac"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVDB", "Directory Blocks Per Track"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVDT", "devdt"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVFG", "devfg"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVI", "devi"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVL", "devl"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVK", "devk"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVTK", "devtk"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DEVTL", "devtl"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DSCYL", "Capacity Cylinders"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DSREC", "dsrec"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_DSTRK", "Tracks Per Cylinder"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_EFPTR", "efptr"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_F6PTR", "f6ptr"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_EFLVL", "eflvl"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_HCCHH", "hcchh"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_HPCHR", "hpchr"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_IDFMT", "idfmt"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_MSFG", "msfg"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_NOATK", "noatk"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_NOEXT", "noext"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_R2TIM", "r2tim"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_VSIND", "vsind"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_VSCRA", "vscra"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_VTOCE", "vtoce"
		},
		{
			"VsamFields_DISPLAY__FORMAT4_DSCB_VTOCI", "vtoci"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDF0S", "Free DSCBs"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDFRAG", "Fragmentation Index"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDLCYL", "Contiguous Cylinders"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDLTRK", "pdltrk"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDNEXT", "Free Extents"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDRETN", "pdretn"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDSTAT", "pdstat"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDTCYL", "pdtcyl"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDTTRK", "pdttrk"
		},
		{
			"VsamFields_DISPLAY__LSPACE_PDVIRS", "Free VIRs"
		},
		{
			"VsamFields_DISPLAY__PAV_ACBSY", "acbsy"
		},
		{
			"VsamFields_DISPLAY__PAV_ACONN", "aconn"
		},
		{
			"VsamFields_DISPLAY__PAV_ACUQT", "acuqt"
		},
		{
			"VsamFields_DISPLAY__PAV_ADAO", "adao"
		},
		{
			"VsamFields_DISPLAY__PAV_ADBSY", "adbsy"
		},
		{
			"VsamFields_DISPLAY__PAV_ADEVN", "adevn"
		},
		{
			"VsamFields_DISPLAY__PAV_ADISC", "adisc"
		},
		{
			"VsamFields_DISPLAY__PAV_AID", "aid"
		},
		{
			"VsamFields_DISPLAY__PAV_AIOQC", "aioqc"
		},
		{
			"VsamFields_DISPLAY__PAV_AIOQS", "aioqs"
		},
		{
			"VsamFields_DISPLAY__PAV_ALNTH", "alnth"
		},
		{
			"VsamFields_DISPLAY__PAV_APEND", "apend"
		},
		{
			"VsamFields_DISPLAY__PAV_ARCNT", "arcnt"
		},
		{
			"VsamFields_DISPLAY__PAV_ASAMP", "asamp"
		},
		{
			"VsamFields_DISPLAY__PAV_ASBYS", "asbys"
		},
		{
			"VsamFields_DISPLAY__PAV_ASCHC", "aschc"
		},
		{
			"VsamFields_DISPLAY__PAV_ATCNT", "atcnt"
		},
		{
			"VsamFields_DISPLAY__PAV_ATOKN", "atokn"
		},
		{
			"VsamFields_DISPLAY__PAV_AVERS", "avers"
		},
		{
			"VsamFields_DISPLAY__PATH_CHPID", "Channel Path ID"
		},
		{
			"VsamFields_DISPLAY__PATH_CHPIDS", "chpids"
		},
		{
			"VsamFields_DISPLAY__PATH_INTTYPE", "inttype"
		},
		{
			"VsamFields_DISPLAY__PATH_LPUM", "lpum"
		},
		{
			"VsamFields_DISPLAY__PATH_MASK", "mask"
		},
		{
			"VsamFields_DISPLAY__PATH_UA", "ua"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DABSYS", "dabsys"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DADSYS", "dadsys"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DAMSYS", "damsys"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DCSMSS", "dcsmss"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DCYLST", "dcylst"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DCYLED", "dcyled"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DDMPCL", "ddmpcl"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DDRVST", "ddrvst"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DEXLEN", "dexlen"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DEXNAME", "dexname"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFDATETIME", "dfdatetime"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFDESC", "dfdesc"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFHTHR", "dfhthr"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFLAGS", "dflags"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFLAGS2", "dflags2"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFLTHR", "dflthr"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFNAME", "dfname"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFTYPE", "dftype"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFUSER", "dfuser"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFVMAX", "dfvmax"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DFVUNT", "dfvunt"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DGBKUF", "dgbkuf"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DNMLEN", "dnmlen"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DOAMFL", "doamfl"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DOLBNL", "dolbnl"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DOLBNM", "dolbnm"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DOSYSN", "dosysn"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DSSI1", "dssi1"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DSSI2", "dssi2"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DSTAT", "dstat"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DSYSLN", "dsysln"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DSYSOF", "dsysof"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DTBLGR", "dtblgr"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_DVOLFT", "dvolft"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_OFLOWS", "oflows"
		},
		{
			"VsamFields_DISPLAY__SMS_SG_VPNAME", "Volume"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_CSMSS", "csmss"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_DDATETIME", "ddatetime"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_DUSER", "duser"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_FLAGS", "flags"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_N0CNT", "n0cnt"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NFREE", "nfree"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NLEVL", "nlevl"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NLEXT", "nlext"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NSSI1", "nssi1"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NSSI2", "nssi2"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NTCPY", "ntcpy"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_NUCBA", "nucba"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_SGLEN", "sglen"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_SGST", "sgst"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_STGRP", "stgrp"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_SYSLN", "sysln"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_SYSOF", "sysof"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_TRKSZ", "trksz"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_VER", "ver"
		},
		{
			"VsamFields_DISPLAY__SMS_VOL_VSLEN", "vslen"
		},
		{
			"VsamFields_DISPLAY__UCB_BLOCK", "block"
		},
		{
			"VsamFields_DISPLAY__UCB_BIOQ", "bioq"
		},
		{
			"VsamFields_DISPLAY__UCB_CHAN", "chan"
		},
		{
			"VsamFields_DISPLAY__UCB_DMCT", "dmct"
		},
		{
			"VsamFields_DISPLAY__UCB_EXTP", "extp"
		},
		{
			"VsamFields_DISPLAY__UCB_FL4", "fl4"
		},
		{
			"VsamFields_DISPLAY__UCB_FL5", "fl5"
		},
		{
			"VsamFields_DISPLAY__UCB_FLA", "fla"
		},
		{
			"VsamFields_DISPLAY__UCB_FLB", "flb"
		},
		{
			"VsamFields_DISPLAY__UCB_FLC", "flc"
		},
		{
			"VsamFields_DISPLAY__UCB_ID", "id"
		},
		{
			"VsamFields_DISPLAY__UCB_JBNR", "jbnr"
		},
		{
			"VsamFields_DISPLAY__UCB_NAME", "name"
		},
		{
			"VsamFields_DISPLAY__UCB_NXUCB", "nxucb"
		},
		{
			"VsamFields_DISPLAY__UCB_SQC", "sqc"
		},
		{
			"VsamFields_DISPLAY__UCB_STAB", "stab"
		},
		{
			"VsamFields_DISPLAY__UCB_STAT", "Volume Status"
		},
		{
			"VsamFields_DISPLAY__UCB_VSTAT", "Volume Status"
		},
		{
			"VsamFields_DISPLAY__UCB_TBYT1", "tbyt1"
		},
		{
			"VsamFields_DISPLAY__UCB_TBYT2", "tbyt2"
		},
		{
			"VsamFields_DISPLAY__UCB_TBYT3", "tbyt3"
		},
		{
			"VsamFields_DISPLAY__UCB_TBYT4", "tbyt4"
		},
		{
			"VsamFields_DISPLAY__UCB_USER", "Number Users"
		},
		{
			"VsamFields_DISPLAY__UCB_VOLI", "voli"
		},
		{
			"VsamFields_DISPLAY__UCB_VTOC", "vtoc"
		},
		{
			"VsamFields_DISPLAY__UCB_WGT", "wgt"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_ASID", "asid"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_ATI", "ati"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_CHPRM", "chprm"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_CLEXT", "clext"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_CSFLG", "csflg"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_DCTOF", "dctof"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_DDTI", "ddti"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_DDTIR", "ddtir"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_ETI", "eti"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_FL6", "fl6"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_FL7", "fl7"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_FLP1", "flp1"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_IEXT", "iext"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_SATI", "sati"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_SNSCT", "snsct"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_STI", "sti"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_STLI", "stli"
		},
		{
			"VsamFields_DISPLAY__UCB_EXT_WTOID", "wtoid"
		},

        {
			"VsamFields_DISPLAY__POOL_NAME",  "Volume Pool"
		},

		// pool utilization items
                {
			"VsamFields_DISPLAY__POOL_UTIL_DEVTYP",  "Pool Type"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_KEY",  "Key"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_NAME",  "Pool Name"
		},
                {
			"VsamFields_DISPLAY__POOL_UTIL_DSNS",  "Count"
		},



                {
			"VsamFields_DISPLAY__POOL_UTIL_AVALMB", "Available Megabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_USEDMB", "Used Megabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_CAPMB", "Capacity Megabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_AVALGB", "Available Gigabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_USEDGB", "Used Gigabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_CAPGB", "Capacity Gigabytes"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_AVALTK", "Available Tracks"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_USEDTK", "Used Tracks"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_CAPTRK", "Capacity Tracks"
		},
                {
			"VsamFields_DISPLAY__POOL_UTIL_AVALCOSTPERMB", "Available Cost/MB"
		},
                 {
			"VsamFields_DISPLAY__POOL_UTIL_USEDCOSTPERMB", "Used Cost/MB"
		},
                  {
			"VsamFields_DISPLAY__POOL_UTIL_CAPCOSTPERMB",  "Capacity Cost/MB"
		},

		{
			"VsamFields_DISPLAY__POOL_UTIL_PCTU",  "Pct Used"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_PCTF",  "Pct Free"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_CISPL",  "CI Splits"
		},
		{
			"VsamFields_DISPLAY__POOL_UTIL_CASPL",  "CA Splits"
		},



		{
			"Previewer.Title", " Previewer"
		},

                {
			"SPACEFINDER_TITLE", "Space Finder 4.4"
		},
		{
			"No_Privilege_For_This_VSAM","User doesn't have privilege for the following vsam: "
		},

                {
			"No_Database_Available","No database available for the current user."
		},

		{
			"SpaceFinderRMI_RMI_Error", "SpaceFinder RMI Error"
		},

        // graph view
       {
            "GraphView.Title", "Title"
       },

        {
  			"GraphView.Type", "Type"
		},

        {
			"GraphView.X_Label_Column", "X-Label Column"
		},

      	{
			"GraphView.Graph.New", "New Graph"
		},

        {
			"GraphView.Graph.Properties", "Graph Properties"
		},

      	{
			"GraphView.Data_Series.Column", "Column Data Series"
		},

        {
            "GraphView.Message.Graph_Title_Exists.Warning", "Graph title already exists. Enter a unique graph title."
        },
	{
	    "GraphView.Graph.New.Title", "New Graph Title"
	},

	{
	    "GraphView.Message.Graph_Form_Not_Completed", "New graph form not completed."
	},

	{
	    "GraphView.Message.Form_Not_Completed", "Form Not Completed"
	},

	{
		    "Graph_View_Open_Graph_View", "Open Graph View"
	},

	{
		    "GraphView.Graph.Saved_View", "Saved Graph View"
    },

	{
		    "Graph_View_Selected_View", "Selected View"
    },

	{
		    "GraphView.Message.Delete_View", "Are you sure you want to delete graph view: {0}"
    },

	{
		    "GraphView.Graph.Delete.View", "Delete View"
	},
	{
		    "GraphView.Panel_Title_Graph_View", "Graph View - "
	},
	{
		    "GraphView.View", "View"
	},
	{
		    "New", "New"
	},
	{
		    "GraphView.Graph", "Graph"
    },
	{
		    "GraphView.Graph.Add", "Add Graph"
	},
	{
		    "GraphView.Graph.Delete.Selected", "Delete Selected Graph"
    },
	{
		    "GraphView.Save_and_Persist", "Save and Persist"
	},
	{
		    "GraphView.100_Percent", "100 Percent"
	},
	{
		    "GraphView.Visible", "Visible"
	},
	{
		    "GraphView.Graph.Orientation", "Graph Orientation"
	},
	{
		    "GraphView.Graph.Orientation.Label", "Label Orientation"
	},
	{
		    "GraphView.Display_Data_Value", "Display Data Value"
	},
	{
		    "GraphView.Transparent", "Transparent"
	},
	{
		    "GraphView.Series_Color", "Series Color"
	},
	{
		    "GraphView.Y_Max", "Y-Max"
	},
	{
		    "GraphView.Y_Min", "Y-Min"
	},
	{
		    "GraphView.Graphs__:", "Graphs  :"
	},
	{
		    "General", "General"
	},
	{
		    "GraphView.Data_Series", "Data Series"
	},
	{
		    "GraphView.Graph.Data_Properties", "Graph Data Properties"
	},
	{
		    "GraphView.Axis", "Axis"
	},
	{
		    "GraphView.Message.Delete_Graph", "Are you sure you want to delete graph: {0}"
	},
    {
		    "GraphView.Graph.Delete", "Delete Graph"
	},
    {
		    "GraphView.Message.Overview_View", "Do you wish to overwrite graph view: {0}"
	},
    {
		    "GraphView.Message.Graph_View_Exists", "Graph View Already Exists"
	},
    {
		    "GraphView.Graph.Duplicate", "Duplicate Graph Title"
	},
    {
		    "GraphView.Message.YMax_Greater_YMin", "Y-Max must be greater than Y-Min."
	},
    {
		    "GraphView.Message.YMin_Less_YMax", "Y-Min must be less than Y-Max."
	},
    {
		    "GraphView.Message.Graph_Title_Exists", "Graph title already exists."
	},
    {
		    "Series", "Series"
	},
    {
		    "Graph_View_Confirmation_Currently_Using_View", "Application currently using graph view: "
	},
    {
		    "Graph_View_Confirmation_Still_Wish_To_Delete_View", ". Do you still wish to delete the view?"
	},
    {
		    "GraphView.Message.Save_View", "Do you wish to save graph view: {0}"
	},
    {
		    "GraphView.Color_Chooser", "Color Chooser"
	},
    {
		    "GraphView.Graph.Delete.Current", "Delete Current View"
	},
    {
	    	"GraphView.Data_Source", "Data Source"
	},
	{
	    	"Source", "Source"
	},
	{
	    	"Target", "Target"
	},
    {
	    	"GraphView.Message.Invaild.Range", "Not a valid Range"
	},
    {
	    	"GraphView.Message.Invaild.View_Name", "Invalid graph view name. Enter graph view name."
	},
    {
	    	"GraphView.Update_All", "Update All"
	},
    {
	    	"GraphView.Graph.Select", "Select Graph"
	},
    {
	    	"GraphView.History_Entry", "History Entry"
	},
    {
	    	"GraphView.Message.Invaild.History_Graph_Data_Source", "Invalid History Graph Data Source"
	},
    {
	    	"GraphView.Message.Invaild.History_Graph_Data_Source.Warning", "Data Source with multiple History Entry only support a single Column Data Series."
	},
    {
	    	"GraphView.Forecast.Date_Time", "Forcast Date Time"
	},
    {
	    	"GraphView.Time_Interval", "Time Interval"
	},
    {
	    	"GraphView.Forecast.Trend_Graph", "Forecast Trend Graph"
	},
    {
	    	"GraphView.Trend_Graph", "Trend Graph"
	},

    {
	    	"GraphView.Graph.Editor", "Graph Editor"
	},
    {
	    	"GraphView.Tool", "Tool"
	},
    {
	    	"GraphView.Data_Point.Trend", "Trend Data Point"
	},
    {
	    	"GraphView.Data_Point", "Data Point"
	},
    {
	    	"GraphView.Form_Incomplete", "Form incomplete."
	},
    {
	    	"GraphView.Message.Invaild.Date_Format", "Invalid Date Format"
	},
    {
	    	"GraphView.Message.Invaild.Date_Format.Warning", "Invalid date format: yyyy-MM-dd HH:mm:ss"
    },
    {
	    	"GraphView.Message.Invaild.Forecast_Date_Time", "Invalid Forecast Date Time"
    },
    {
	    	"GraphView.Message.Invaild.Forecast_Date_Time.Warning", "Forecast Date Time must be more recent than selected record dates."
    },
	// end graph view

        {
			"Please_Enter_Credential_For", "Please enter credential for: "
		},
        {
			"Persist.To_File", "Persist to File"
		},
        {
			"Persist.During_Session", "Persist During Session"
		},
        {
			"Persist.Not", "Not Persist"
		},

        {
			"Enterprise", "Enterprise"
		},
        {
			"Drives", "Drives"
		},
        {
			"Drive-Extents", "Drive Extents"
		},
        {
			"Extent-Pools", "Extent Pools"
		},
        {
			"File-System", "File System"
		},
        {
			"Volume-Pools", "Volume Pools"
		},
        {
			"File-And-Directory-Search", "File & Directory Search"
		},
        {
			"Directory-Search", "Directory Search"
		},
        {
			"Action-Records", "Action Records"
		},
        {
			"Administration", "Administration"
		},
        {
			"Accounts", "Accounts"
		},
        {
			"Agents", "Agents"
		},
        {
			"TrapRecipients", "Trap Recipients"
		},
        {
			"Groups", "Groups"
		},
        {
			"Policies", "Policies"
		},
        {
			"File Search", "File Search"
		},
        {
			"Directory Search", "Directory Search"
		},
        {
			"Action Records", "Action Records"
		},

        {
			"PreferencesDlg_Time_Display_Format", "Time Display Format"
		},
        {
			"PreferencesDlg_Time_Display_Format_GMT_Server_Local_Time_Offset", "UTC/GMT with Server Local Time Offset"
		},
        {
			"PreferencesDlg_Time_Display_Format_Server_Local_Time", "Server Local Time"
		},
        {
			"PreferencesDlg_Time_Display_Format_Client_Local_Time", "Client Local Time"
		},

    };

    /**
     * ListResourceBundle calls this under its own lock, the first time a lookup or a key listing
     * needs the map, and later lookups read that map without calling it again. Lookups go by key,
     * not by position, so row order matters only when a key repeats, and then the last row wins.
     * The repeated keys here, such as Exit, View, Print, Save, Preferences and Volume-Pools, carry
     * the same text each time, so the result is the same either way. For a locale variant that
     * falls back here, getKeys and keySet list this table's keys together with the variant's own
     * keys.
     */
    public Object[][] getContents()
    {
        // Returns the static array itself, not a copy. A caller that writes into it therefore
        // changes the table shared by every instance. A bundle that has already built its map
        // keeps the text it loaded, and only a bundle that builds its map afterwards would see the
        // change.
        return contents;
    }
}
