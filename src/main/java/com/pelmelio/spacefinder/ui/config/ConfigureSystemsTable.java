package com.pelmelio.spacefinder.ui.config;

import com.pelmelio.spacenet.ui.config.ConfigureSystemsCellRenderer;
import com.pelmelio.ui.ResourceManager;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Table of the SpaceFinder systems. Cells are drawn by the systems renderer shared with SpaceNet
 * (password column masked); each column has its own editor, a combo box for the communication.
 */
public class ConfigureSystemsTable extends JTable
{
    private ConfigureSystemsTableModel configSysTableModel;

    public ConfigureSystemsTable()
    {
        super();

        configSysTableModel = new ConfigureSystemsTableModel();
        // Replacing the default model creates one column for each entry in COLUMN_NAMES.
        setModel(configSysTableModel);
        setRowHeight(20);
        // Single selection means the Remove button deletes exactly one row.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // ConfigureSystems finds the columns by their header text, in model order
        getTableHeader().setReorderingAllowed(false);

        ConfigureSystemsCellRenderer systemRenderer = new ConfigureSystemsCellRenderer();
        String password = ResourceManager.getString("Password");
        String communication = ResourceManager.getString("Communication.Name");
        // The option texts must match SSL_TOKEN and ENCRYPT_ALL in ConfigureSystems.
        String[] securityOptions = {ResourceManager.getString("Communication.Encrypt.Passwords"),
            ResourceManager.getString("Communication.Encrypt.All")};

        for(int i = 0; i < getColumnCount(); i++)
        {
            TableColumn vc = getColumnModel().getColumn(i);
            vc.setCellRenderer(systemRenderer);
            // With no explicit identifier set, a column's identifier is its header value, so these
            // checks compare header text.
            if(password.equals(vc.getIdentifier()))
                vc.setCellEditor(new DefaultCellEditor(new JPasswordField()));
            else if(communication.equals(vc.getIdentifier()))
                vc.setCellEditor(new DefaultCellEditor(new JComboBox(securityOptions)));
            else
                vc.setCellEditor(new DefaultCellEditor(new JTextField()));
        }
    }

    public ConfigureSystemsTableModel getConfigureSystemsTableModel()
    {
        return configSysTableModel;
    }
}
