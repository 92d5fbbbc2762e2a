/*
 * Shows deactivated agents in a JTable backed by SNDeactivatedAgentsTableModel, with a check box
 * in the first column that the user ticks to mark an agent for reactivation. Callers pass the
 * agent list to setDeactivatedAgentsList, which fills the model and then sizes each column from
 * its header and the model's longValues samples. setUpReactivateColumn installs a check box editor
 * on the column passed in. Clicking a cell replaces the selection with that one cell and at once
 * tries to edit it, so ticking a reactivate box takes a single click while every other column
 * stays read-only.
 */
package com.pelmelio.spacenet.ui.reactivateagents;

import com.pelmelio.ui.ResourceManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/*
 * Description: Deactivated agents table
 */

public class SNDeactivatedAgentsTable extends JTable {

    // String resources
    private static final String REACTIVATE_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.Re-Activate");
    private static final String AGENT_ID_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.Agent_ID");
    private static final String HOST_IP_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.IP");
    private static final String PORT_COL_NAME = ResourceManager.getString(
            "Port_Number");
    private static final String HOST_NAME_COL_NAME = ResourceManager.getString("Host_Name");
    private static final String OS_NAME_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.Operating_System");
    private static final String DOMAIN_NAME_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.Domain");
    private static final String MANAGED_STORAGE_COL_NAME = ResourceManager.getString(
            "Deactivate_Agent_Dialog.ManagedStorage");
    private static final String SYSTEM_AUDIT_LAST_COL_NAME = ResourceManager.getString("Deactivate_Agent_Dialog.System_Audit_Last");
    
    // Row height and column widths
    private static int ROW_HEIGHT = 20;
    private static int REACTIVATE_COLUMN_WIDTH = 30;
    private static int AGENT_ID_COLUMN_WIDTH = 30;
    private static int HOST_IP_COLUMN_WIDTH = 60;
    private static int PORT_COLUMN_WIDTH = 45;
    private static int HOST_NAME_COLUMN_WIDTH = 60;
    private static int OS_COLUMN_WIDTH = 100;
    private static int DOMAIN_NAME_COLUMN_WIDTH = 60;
    private static int MANAGED_STORAGE_COLUMN_WIDTH = 130;
    private static int SYSTEM_AUDIT_LAST_COLUMN_WIDTH = 120;

    // table model
    private SNDeactivatedAgentsTableModel deactivateAgentsTableModel;

    /**
     * Cell selection combined with single selection mode means exactly one cell is selected at a
     * time.
     */
    public SNDeactivatedAgentsTable() {

        setRowHeight(ROW_HEIGHT);
        setCellSelectionEnabled(true);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Columns cannot be dragged, so view column indexes stay equal to model indexes, which
        // initColumnSizes relies on when it reads longValues by view index.
        getTableHeader().setReorderingAllowed(false);

        deactivateAgentsTableModel = new SNDeactivatedAgentsTableModel();
        setModel(deactivateAgentsTableModel);
    }

    /**
     * New rows are added to whatever the model already holds, and widths are recomputed after each
     * load because initColumnSizes does nothing until rows exist.
     */
    public void setDeactivatedAgentsList(Vector agentInfoVector) {
        deactivateAgentsTableModel.setDeactivatedAgents(agentInfoVector);
        initColumnSizes();
    }

    /**
     * The editor reads and returns Boolean values, which matches the Boolean reactivate column.
     */
    public void setUpReactivateColumn(TableColumn reactivateColumn) {
        reactivateColumn.setCellEditor(new ReactivateCellEditor());
    }

    // This method picks good column sizes: the wider of the header
    // and the model's sample long value for each column.
    private void initColumnSizes() {
        // The model's getColumnClass reads the value in row 0, so the renderer lookup below cannot
        // run without rows; widths keep their defaults in that case.
        if (getRowCount() <= 0) {
            return;
        }

        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        Object[] longValues = deactivateAgentsTableModel.longValues;
        TableCellRenderer headerRenderer =
                getTableHeader().getDefaultRenderer();

        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            column = getColumnModel().getColumn(i);

            // The header renderer is asked for its component with a null table, which gives the
            // width the header text alone needs.
            comp = headerRenderer.getTableCellRendererComponent(
                    null, column.getHeaderValue(),
                    false, false, 0, 0);
            headerWidth = comp.getPreferredSize().width;

            // The renderer for the column's class measures the sample value; for the Boolean first
            // column JTable's default renderer is a check box.
            comp = getDefaultRenderer(deactivateAgentsTableModel.getColumnClass(i)).
                    getTableCellRendererComponent(
                    this, longValues[i],
                    false, false, 0, i);
            cellWidth = comp.getPreferredSize().width;

            // For example, a 70-pixel header over a 210-pixel operating system sample gives a
            // preferred width of 210.
            column.setPreferredWidth(Math.max(headerWidth, cellWidth));
        }
    }

    //Implement table cell tool tips.
    public String getToolTipText(MouseEvent e) {
        String tip = null;
        java.awt.Point p = e.getPoint();
        int colIndex = columnAtPoint(p);
        // columnAtPoint gives -1 outside any column, and convertColumnIndexToModel returns
        // negative indexes unchanged, so that case falls through to the default tip.
        int modelIndex = convertColumnIndexToModel(colIndex);

        if (modelIndex == 0) {
            tip = "Click to re-activate";
        } else {
            tip = super.getToolTipText(e);
        }

        return tip;
    }

    // Method is overridden so that clicking a cell never extends the selection
    // and immediately starts editing the clicked cell.
    @Override
    public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
            boolean extend) {
        // Passing extend as false turns a shift-click into a plain single-cell selection; the
        // toggle flag is kept.
        super.changeSelection(rowIndex, columnIndex, toggle, false);

        // editCellAt succeeds only for cells the model marks editable, which is column 0, so
        // clicks elsewhere only select; focusing the editor lets the check box take keyboard input
        // at once.
        if (editCellAt(rowIndex, columnIndex)) {
            Component editor = getEditorComponent();
            editor.requestFocusInWindow();
        }
    }

    /**
     * Keeps its own table reference, so it acts on whichever JTable it was built with rather than
     * on the outer table.
     */
    private class ConfigSystemTableAction extends AbstractAction {

        JTable table;

        public ConfigSystemTableAction(JTable table) {
            this.table = table;
        }

        /**
         * This method selects the next cell in the table, wrapping to the next row
         * @param e ActionEvent
         */
        public void actionPerformed(ActionEvent e) {
            // An open edit is stopped first so its value is committed before the selection moves
            // away.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            int curColumn = table.getSelectedColumn();

            // With no selection the walk starts from cell (0, 0), so the first action selects row
            // 0, column 1.
            if (curColumn < 0)
                curColumn = 0;

            int curRow = table.getSelectedRow();

            if (curRow < 0)
                curRow = 0;

            int maxColumn = table.getColumnCount();
            int maxRow = table.getRowCount();

            if (curColumn < maxColumn - 1)
                curColumn++;
            else {
                curColumn = 0;

                // With 3 rows and 9 columns, row 1 column 8 moves to row 2 column 0, and row 2
                // column 8 wraps back to row 0 column 0.
                if (curRow == maxRow - 1)
                    curRow = 0;
                else
                    curRow++;
            }
            // Both intervals span a single index, so exactly one cell ends up selected.
            table.setColumnSelectionInterval(curColumn, curColumn);
            table.setRowSelectionInterval(curRow, curRow);
        }
    }

    /**
     * Edits the reactivate cells with one check box that is reused for every row it edits.
     */
    private class ReactivateCellEditor extends AbstractCellEditor
            implements TableCellEditor {

        JComponent component = new JCheckBox();

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row, int column) {
            // A value that is not a Boolean leaves the box in whatever state the previous edit
            // left it.
            if (value instanceof Boolean) {
                ((JCheckBox) component).setSelected(((Boolean) value).booleanValue());
            }

            //Return the configured component.
            return component;
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            // The box's ticked state becomes the new cell value when editing stops.
            return Boolean.valueOf(((JCheckBox) component).isSelected());
        }
    }
}
