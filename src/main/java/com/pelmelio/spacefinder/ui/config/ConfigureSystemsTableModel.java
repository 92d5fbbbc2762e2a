package com.pelmelio.spacefinder.ui.config;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of the SpaceFinder systems table: one per known SFUserLoginDataNode, in the column order
 * ConfigureSystems adds rows in (host, port, user, password, database, budget, communication).
 */
public class ConfigureSystemsTableModel extends DefaultTableModel
{
    private static final String[] COLUMN_NAMES = new String[] {ResourceManager.getString("Host_Name"),
        ResourceManager.getString("Port_Number"), ResourceManager.getString("User_ID"),
        ResourceManager.getString("Password"), ResourceManager.getString("Database.Name"),
        ResourceManager.getString("Budget.Name"), ResourceManager.getString("Communication.Name")};

    /**
     * One clone per row, taken as the table was loaded, so Cancel can put the systems back.
     */
    ArrayList originalSystemList;

    public ConfigureSystemsTableModel()
    {
        super(COLUMN_NAMES, 0);

        originalSystemList = new ArrayList();

        SpacedProperties clientProperties = (SpacedProperties)ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        String[] knownSysList = clientProperties.getOrderedSystemList();

        for(int ndx=0; ndx < knownSysList.length; ndx++)
        {
            // entries are "name:port"
            String sysNamePort[] = knownSysList[ndx].split(":");
            try
            {
                Object currentSys = SpacedProperties.getUserLoginDataNode(sysNamePort[0],Integer.parseInt(sysNamePort[1]));

                if(currentSys instanceof SFUserLoginDataNode)
                {
                    SFUserLoginDataNode userNode = (SFUserLoginDataNode)currentSys;
                    // user name and password are only shown when persisted across instances
                    boolean persisted = userNode.getPersistLevel() == 2;

                    addRow(new String[] {userNode.getSystemName(), Integer.toString(userNode.getPort()),
                        persisted ? userNode.getUserName() : "",
                        persisted ? userNode.getDecryptedPassword(Context.getPassPhrase()) : "",
                        userNode.getDatabaseName(), userNode.getBudgtName(),
                        ResourceManager.getString(userNode.getUserSelectedEncryptionSetting()
                            ? "Communication.Encrypt.All" : "Communication.Encrypt.Passwords")});

                    SFUserLoginDataNode originalNode = (SFUserLoginDataNode)userNode.clone();
                    originalNode.setConnectionStatus(userNode.getConnectionStatus());
                    originalSystemList.add(originalNode);
                }
            }
            catch(Exception e)
            {
                ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
            }
        }
    }

    /**
     * @return the systems as they were when the table was loaded
     */
    public ArrayList getOriginalSystemList()
    {
        return originalSystemList;
    }
}
