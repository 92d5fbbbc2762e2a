/*
 * Builds a six-column table model with one row for each known system entry that resolves to an
 * SNUserLoginDataNode. For each of those rows it also keeps a clone of the node in
 * originalSystemList, so later code can compare edits against the state at load time. A row and
 * its clone are added in the same branch, so they line up unless cloning fails after the row was
 * added. Entries that cannot be parsed or loaded are printed and skipped. Entries that resolve to
 * anything other than an SNUserLoginDataNode add nothing.
 */
package com.pelmelio.spacenet.ui.config;

import com.pelmelio.service.Context;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * The Class ConfigureSystemsTableModel.
 */
public class ConfigureSystemsTableModel extends DefaultTableModel
{
    private static final String HOST_NAME = ResourceManager.getString("Host_Name");
	
	private static final String PORT_NUMBER = ResourceManager.getString("Clear_Text_Port");
	
	private static final String SECURE_PORT_NUMBER = ResourceManager.getString("Secure_Port");
	
	private static final String USER_ID = ResourceManager.getString("User_ID");
	
    private static final String PASSWORD = ResourceManager.getString("Password");
	
	private static final String COMMUNICATION_NAME = ResourceManager.getString("Client_Server_Communication_Security");

    /**
     * This array order sets the model's column indexes: host 0, clear port 1, secure port 2, user
     * 3, password 4, security 5.
     */
    private static final String[] COLUMN_NAMES = new String[] {HOST_NAME, PORT_NUMBER, SECURE_PORT_NUMBER, USER_ID, PASSWORD, COMMUNICATION_NAME} ;

    /**
     * Holds cloned nodes in the order their rows were added. getOriginalSystemList hands this same
     * list out.
     */
    ArrayList originalSystemList;
    
    /**
     * Instantiates a new configure systems table model.
     */
    public ConfigureSystemsTableModel()
    {
        // Gives the DefaultTableModel these column identifiers and zero rows, so rows come only
        // from the loop below.
        super(COLUMN_NAMES,0);
        
        originalSystemList = new ArrayList();
        
        SpacedProperties clientProperties = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");        

        /*=========================================================
         * Get the System list sorted by the System names
         *=========================================================*/
        String[] knownSysList = clientProperties.getOrderedSystemList();        
        
        // One array is reused for every row. DefaultTableModel.addRow converts it into a new
        // Vector, so later writes to it do not change rows already added.
        String[] columnValues = new String[COLUMN_NAMES.length];         
        
        // findColumn returns the first match. If two localized names were identical, both lookups
        // would give the same index and one column would never be filled.
        int hostNameColNum = findColumn(HOST_NAME);
        int portNumberColNum = findColumn(PORT_NUMBER);
        int securePortColNum = findColumn(SECURE_PORT_NUMBER);
        int userIDColNum = findColumn(USER_ID);
        int passwordColNum = findColumn(PASSWORD);
        int communicationColNum = findColumn(COMMUNICATION_NAME);
        

        /*===================================================================
         * Initialize the values in the table for all the known systems 
         *===================================================================*/
        for(int ndx=0; ndx < knownSysList.length; ndx++)
        {
            // Each entry is expected as name and port separated by a colon, for example
            // "hostA:8080" giving ["hostA", "8080"]. A missing port throws
            // ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException.
            // Both are caught below and the entry is skipped.
            String sysNamePort[] = knownSysList[ndx].split(":");

            try
            {
                // A result that is not an SNUserLoginDataNode, including null, adds no row and no
                // clone.
                Object currentSys = SpacedProperties.getUserLoginDataNode(sysNamePort[0],Integer.parseInt(sysNamePort[1]));
            
                if(currentSys instanceof SNUserLoginDataNode)
                {
                    SNUserLoginDataNode userNode = (SNUserLoginDataNode)currentSys;    
    
                    columnValues[hostNameColNum] = userNode.getSystemName();
                    columnValues[portNumberColNum] = Integer.toString(userNode.getPort());
                    columnValues[securePortColNum] = Integer.toString(userNode.getSecurePort());
                    
                    // Other levels write empty strings explicitly. Because columnValues is reused,
                    // skipping this would leave the previous row's user and password in the array.
                    int presistLevel = userNode.getPersistLevel();
                    // user name and password are only shown when persisted across instances
                    if (presistLevel == 2) 
                    {
                        columnValues[userIDColNum] = userNode.getUserName();
                        // The stored password is decrypted with the session pass phrase from
                        // Context, and the plain text is placed in the cell.
                        columnValues[passwordColNum] = userNode.getDecryptedPassword(Context.getPassPhrase());
                    }
                    else
                    {
                        columnValues[userIDColNum] = "";
                        columnValues[passwordColNum] = "";    
                    }
                    // True shows the "encrypt all" label. False shows the "encrypt passwords"
                    // label.
                    if(userNode.getUserSelectedEncryptionSetting())
                    {
                        columnValues[communicationColNum] = ResourceManager.getString("Communication.Encrypt.All");
                    }
                    else
                    {
                        columnValues[communicationColNum] = ResourceManager.getString("Communication.Encrypt.Passwords");
                    }

                    addRow(columnValues);
                    
                    /*==========================================================
                     * Create a clone of the LoginDataNode so that it can be used
                     * for comparision later.
                     *==========================================================*/                    
                    SNUserLoginDataNode orignalNode = (SNUserLoginDataNode)userNode.clone();
                    // The live node's connection status is copied onto the clone, so the
                    // comparison copy carries the status at load time.
                    orignalNode.setConnectionStatus(userNode.getConnectionStatus());
                    originalSystemList.add(orignalNode);
                }
            }
            catch(Exception e)
            {
                // Reports the entry that could not be loaded and skips it.
                System.out.println(knownSysList[ndx]);
            }
        }
    }
    
    /**
     * Gets the original system list.
     * 
     * @return original systems list as the config screen is initially loaded.
     */
    public ArrayList getOriginalSystemList()
    {
        // Returns the model's own list, not a copy, so changes made by callers are seen by the
        // model.
        return originalSystemList;
    }
}
