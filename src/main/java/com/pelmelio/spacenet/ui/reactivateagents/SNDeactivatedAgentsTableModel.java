/*
 * Holds the rows shown by SNDeactivatedAgentsTable: one row per SNDeactivateAgentsInfoObject, with
 * a Boolean reactivate flag in column 0 followed by eight text columns whose headers come from
 * resource strings. setDeactivatedAgents fills the rows and records where the reactivate and agent
 * ID columns are, and the row readers later use those indexes. getReactivateSetting and
 * getReactivateAgentID let the caller read back which agents were ticked and their IDs.
 * getManagedStorageAmountInByte turns a row's managed storage text into bytes using the units
 * preference read when the model is built.
 */
package com.pelmelio.spacenet.ui.reactivateagents;

import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.mgmt.SNDeactivateAgentsInfoObject;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class SNDeactivatedAgentsTableModel extends DefaultTableModel {

    // column names
    private static final String REACTIVATE_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.Re-Activate");
    private static final String AGENT_ID_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.Agent_ID");
    private static final String HOST_IP_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.IP");
    private static final String HOST_NAME_COL_NAME = ResourceManager.getString("Host_Name");
    private static final String PORT_COL_NAME = ResourceManager.getString(
            "Port_Number");
    private static final String OS_NAME_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.Operating_System");
    private static final String DOMAIN_NAME_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.Domain");
    private static final String MANAGED_STORAGE_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.ManagedStorage");
    private static final String SYSTEM_AUDIT_LAST_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.System_Audit_Last");
    /**
     * The order here fixes the model column indexes (0 reactivate, 1 agent ID, 2 IP and so on),
     * and longValues follows the same order, so the two arrays must change together.
     */
    private static final String COLUMN_NAMES[] = {
        REACTIVATE_COL_NAME,
        AGENT_ID_COL_NAME,
        HOST_IP_COL_NAME,
        HOST_NAME_COL_NAME,
        PORT_COL_NAME,
        OS_NAME_COL_NAME,
        DOMAIN_NAME_COL_NAME,
        MANAGED_STORAGE_COL_NAME,
        SYSTEM_AUDIT_LAST_COL_NAME
    };

    // The longValues are sample values used to
    // help the table size its columns appropriately.
    public final Object[] longValues = {
        Boolean.FALSE,
        "100",
        "000.000.00.000",
        "Long Host Name",
        "00000", // Port
        "Microsoft Windows 2003 Advanced Server", // Operating System
        "microsoft.com", // Domain Name
        "100099511627776", // Managed Storage
        "2000-01-01 00:00:00.00"
    };

    // deactivated agents - contains SNDeactivateAgentsInfoObject objects
    private Vector deactivatedAgentsListVector;

    // byte unit type preference -- used for ManagedStorage column
    private String unitsPreference;

    /**
     * These defaults match the positions in COLUMN_NAMES; setDeactivatedAgents looks both up again
     * by header name.
     */
    private int reactivateCol = 0;
    private int agentIDCol = 1;

    public SNDeactivatedAgentsTableModel() {

        // Starts with the nine named columns and no rows.
        super(COLUMN_NAMES, 0);

        // The preference is read once here, so a later change to the units preference does not
        // reach a model that already exists.
        SpacedProperties props = (SpacedProperties) ServiceMgr.getService(
                "com.pelmelio.service.SpacedProperties");

        unitsPreference = props.getPreference("PreferencesDlg_Common_Module_Section",
                "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units");
    }

    // this method should be called before this object is used
    public void setDeactivatedAgents(Vector deactivateAgentsListVector) {

        // The vector is kept as given, and its rows are appended after any rows already in the
        // model rather than replacing them.
        deactivatedAgentsListVector = deactivateAgentsListVector;

        // One array is reused for every row; DefaultTableModel.addRow copies the values into a new
        // row vector, so later rows do not overwrite earlier ones.
        Object[] rowItems = new Object[COLUMN_NAMES.length];
        Object newdSNDeactivatedAgentsInfoObj = null;

        // initialize columns
        reactivateCol = findColumn(REACTIVATE_COL_NAME);
        agentIDCol = findColumn(AGENT_ID_COL_NAME);
        int hostIPCol = findColumn(HOST_IP_COL_NAME);
        int hostNameCol = findColumn(HOST_NAME_COL_NAME);
        int portCol = findColumn(PORT_COL_NAME);
        int osNameCol = findColumn(OS_NAME_COL_NAME);
        int domainNameCol = findColumn(DOMAIN_NAME_COL_NAME);
        int managedStorageCol = findColumn(MANAGED_STORAGE_COL_NAME);

        int SystemAuditLastcol = findColumn(SYSTEM_AUDIT_LAST_COL_NAME);

        // add one row per deactivated agent

        for (int i = 0; i < deactivatedAgentsListVector.size(); i++) {

            newdSNDeactivatedAgentsInfoObj = deactivatedAgentsListVector.get(i);

            // Entries of any other type are skipped without adding a row.
            if (newdSNDeactivatedAgentsInfoObj instanceof SNDeactivateAgentsInfoObject) {

                SNDeactivateAgentsInfoObject processdSNDeactivateAgentsInfoObj = (SNDeactivateAgentsInfoObject) newdSNDeactivatedAgentsInfoObj;

                // Every row starts unticked, so nothing is marked for reactivation until the user
                // ticks it.
                rowItems[reactivateCol] = new Boolean(false);
                rowItems[agentIDCol] = processdSNDeactivateAgentsInfoObj.getAgentID();
                rowItems[hostIPCol] = processdSNDeactivateAgentsInfoObj.getHostIP();
                rowItems[hostNameCol] = processdSNDeactivateAgentsInfoObj.getSystemName();
                rowItems[portCol] = processdSNDeactivateAgentsInfoObj.getHostPort();
                rowItems[osNameCol] =
                        processdSNDeactivateAgentsInfoObj.getOsName();

                rowItems[domainNameCol] = processdSNDeactivateAgentsInfoObj.getDomainName();
                rowItems[managedStorageCol] = processdSNDeactivateAgentsInfoObj.getManagedStorage();

                rowItems[SystemAuditLastcol] = processdSNDeactivateAgentsInfoObj.getAgentSystemLastAuditDate();

                addRow(rowItems);
            }
        }
    }

    // sets each column appropriately editable... only first column is editable
    public boolean isCellEditable(int row, int col) {
        // Column 0 is the reactivate flag; all agent data columns are read-only.
        if (col == 0) {
            return true;
        } else {
            return false;
        }
    }

    public Class getColumnClass(int c) {
        // The class comes from the value in row 0, so this needs at least one row and a non-null
        // value in that cell; column 0 reports Boolean, which makes JTable draw it as a check box.
        return getValueAt(0, c).getClass();
    }

    // converts the managed storage amount of the row to raw bytes using the units preference
    public long getManagedStorageAmountInByte(int row) {
        long managedStorageInBytes = 0L;
        Object originalObject = getValueAt(row, findColumn(MANAGED_STORAGE_COL_NAME));
        // A null or non-String value yields 0 bytes.
        if (null != originalObject && originalObject instanceof String) {
            String managedStorageStr = (String) originalObject;
            // Only the first whitespace-separated token is kept, so for text such as "250 GB" the
            // amount "250" is converted and the trailing text is ignored; the conversion is driven
            // by unitsPreference instead.
            String amountStr = (String) new StringTokenizer(managedStorageStr).nextElement();
            // Long.valueOf throws NumberFormatException if the converted string is not a whole
            // number.
            managedStorageInBytes = Long.valueOf(Utilities.convertUnitTypeByteValueToRawByteString(unitsPreference, amountStr));
        }
        return managedStorageInBytes;
    }

    /**
     * Reads the column index found by setDeactivatedAgents, or column 0 before any load.
     */
    public boolean getReactivateSetting(int row) {
        boolean reactivateSelectionValue = false;
        Object originalObject = getValueAt(row, reactivateCol);
        // Anything other than a Boolean true, including null, reads as not selected.
        if (originalObject instanceof Boolean) {
            if (((Boolean) originalObject).booleanValue()) {
                reactivateSelectionValue = true;
            }
        }
        return reactivateSelectionValue;
    }

    /**
     * Returns 0 when the agent ID cell is not a String or does not parse as a long.
     */
    public Long getReactivateAgentID(int row) {

        Long agentIDAsLong = new Long(0);
        Object originalObject = getValueAt(row, agentIDCol);
        if (originalObject instanceof String) {

            String agentIDAsStr = (String) originalObject;
            try {
                // For example "42" gives 42, while "abc" throws, is caught, and leaves the default
                // 0.
                agentIDAsLong = Long.valueOf(agentIDAsStr);
            } catch (Exception e) {
                // ignore exception - use value 0 for default
            }
        }
        return agentIDAsLong;
    }
}
