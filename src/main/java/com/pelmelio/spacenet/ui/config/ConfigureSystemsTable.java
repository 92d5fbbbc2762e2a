package com.pelmelio.spacenet.ui.config;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCMultiLineHeaderRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The Class ConfigureSystemsTable.
 */
public class ConfigureSystemsTable extends JTable 
{

    /** The host name. */
    private static final String HOST_NAME = ResourceManager.getString("Host_Name");
    
    /** The port number. */
    private static final Object PORT_NUMBER = ResourceManager.getString("Clear_Text_Port");
    
    /** The secure port number. */
    private static final Object SECURE_PORT_NUMBER = ResourceManager.getString("Secure_Port");

    /** The user id. */
    private static final Object USER_ID = ResourceManager.getString("User_ID");
    
    /** The communication name. */
    private static final String COMMUNICATION_NAME = ResourceManager.getString("Client_Server_Communication_Security"); 
    
    /** The row height. */
    private static int ROW_HEIGHT = 20;
    
    /** The host column width. */
    private static int HOST_COLUMN_WIDTH = 100;
    
    /** The port column width. */
    private static int PORT_COLUMN_WIDTH = 60;
    
    /** The secure port column width. */
    private static int SECURE_PORT_COLUMN_WIDTH = 45;
    
    /** The user id column width. */
    private static int USERID_COLUMN_WIDTH = 75;
    
    /** The password column width. */
    private static int PASSWORD_COLUMN_WIDTH = 60;
    
    /** The security column width. */
    private static int SECURITY_COLUMN_WIDTH = 130;
    
    /** The config sys table model. */
    private ConfigureSystemsTableModel configSysTableModel;
    
    /**
     * Instantiates a new configure systems table.
     */
    public ConfigureSystemsTable()
    {
        // The model is built here and adds one row per known system, so the columns exist before
        // the renderers and widths are set.
        super();
        
        configSysTableModel = new ConfigureSystemsTableModel();
        setModel(configSysTableModel);
        TCMultiLineHeaderRenderer multiLineHeaderRenderer = new TCMultiLineHeaderRenderer();
        // Every column gets the multi-line header renderer, so long localized titles can wrap.
        Enumeration e = (getColumnModel()).getColumns();
        while(e.hasMoreElements())
        {
            ((TableColumn)e.nextElement()).setHeaderRenderer(multiLineHeaderRenderer);
        }

        setRowHeight(ROW_HEIGHT);
        setCellSelectionEnabled(true);
        // With cell selection and single selection, only one cell can be selected at a time, which
        // the TAB action relies on.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Columns must stay in model order, because the renderer finds the password column by its
        // position in the column model.
        getTableHeader().setReorderingAllowed(false);

        ConfigureSystemsCellEditor systemEditor = new ConfigureSystemsCellEditor();
        // The table is registered as the editor's listener, so it gets editingStopped and
        // editingCanceled from the shared editor.
        systemEditor.addCellEditorListener(this);
        ConfigureSystemsCellRenderer systemRenderer = new ConfigureSystemsCellRenderer();
        
        // One renderer and one editor instance are shared by all columns.
        for(int i = 0; i < getColumnCount(); i++)
        {
            TableColumn vc = getColumnModel().getColumn(i);
            vc.setCellRenderer(systemRenderer);
            vc.setCellEditor(systemEditor);
        }
        
        // getColumn looks columns up by header text and throws IllegalArgumentException when no
        // header matches, so these keys must match the model's column names.
        getColumn(HOST_NAME).setPreferredWidth(HOST_COLUMN_WIDTH);
        getColumn(PORT_NUMBER).setPreferredWidth(PORT_COLUMN_WIDTH);
        getColumn(SECURE_PORT_NUMBER).setPreferredWidth(SECURE_PORT_COLUMN_WIDTH);
        getColumn(USER_ID).setPreferredWidth(USERID_COLUMN_WIDTH);
        getColumn(ResourceManager.getString("Password")).setPreferredWidth(PASSWORD_COLUMN_WIDTH);
        getColumn(COMMUNICATION_NAME).setPreferredWidth(SECURITY_COLUMN_WIDTH);
        
        /*================================================================
         * Keyboard listener for TAB key, editor works on KeyPressed event
         *=================================================================*/
        final ConfigSystemTableAction action = new ConfigSystemTableAction(this);
        // TAB is bound on key press (released = false) to move to the next cell instead of using
        // the default focus traversal.
        this.getInputMap().put(KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, 0, false), "TAB");
        this.getActionMap().put("TAB", action);
    }
    
    
    public ConfigureSystemsTableModel getConfigureSystemsTableModel(){
    	return configSysTableModel;
    }


    /** 
     * Row and Column selection. (non-Javadoc)
     * @param row the row
     * @param column the column
     * @param toggle the toggle
     * @param extend the extend
     * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend)
    {
        // extend is always forced to false, so shift-click or shift-arrow never selects a range.
        super.changeSelection(row, column, toggle, false);

        // Selecting a cell starts editing it at once and gives the editor focus, so typing goes
        // straight into the cell.
        if (editCellAt(row, column)) 
        {
            getEditorComponent().requestFocusInWindow();
        }
    }
    
    /** 
     * when TAB key is pressed on a cell select the cell in next column. If the last
     * column is reached then select the first column of the next row
     */

    private class ConfigSystemTableAction extends AbstractAction
    {

        JTable table;

        public ConfigSystemTableAction(JTable myTable)
        {
            table = myTable;
        }

        public void actionPerformed(ActionEvent e)
        {
            /*=======================================
             * if the table is in editing stop editing
             *========================================*/
            if(table.isEditing())
            {
                // A pending edit is committed first, so the typed value is stored before the
                // selection moves.
                table.getCellEditor().stopCellEditing();
            }

            int colIndex,rowIndex;
            
            /*===========================================================================
             * get the current selected column and row number. If no cell is selected
             * then start from the first row and first column
             *===========================================================================*/
            
            colIndex=table.getSelectedColumn()>=0?table.getSelectedColumn():0;
            rowIndex=table.getSelectedRow()>=0?table.getSelectedRow():0;
            
            int colCount = table.getColumnCount();
            int rowCount = table.getRowCount();

            /*===================================================================
             * if the selected cell is not the last column then select the next 
             * column in the same row. If the last column is reached then select 
             * the first column of the next row
             *===================================================================*/ 
            
            if(colIndex < (colCount-1))
            {
                /*===================================================================
                 * increment to select the cell in next column of the same row
                 *===================================================================*/ 
                colIndex++;
            }
            else
            {
                /*=============================================================
                 * if the current row is the last row go to the first row, else
                 * increment to next row and select first column in that row
                 *=============================================================*/ 
                colIndex = 0;                
                // Example with 6 columns and 3 rows: from (2, 5) the selection wraps to (0, 0);
                // from (0, 5) it moves to (1, 0).
                if(rowIndex == (rowCount-1))
                {
                    rowIndex = 0;
                }
                else
                {
                    rowIndex++;
                }
            }
            
            // Setting the column and row intervals goes through changeSelection, so the newly
            // selected cell also starts editing.
            table.setColumnSelectionInterval(colIndex,colIndex);
            table.setRowSelectionInterval(rowIndex,rowIndex);
              
        }
    }
}
