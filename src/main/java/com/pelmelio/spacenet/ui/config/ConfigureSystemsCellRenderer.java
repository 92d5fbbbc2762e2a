/*
 * Renders every cell of the systems table with one of two shared Swing text fields: a masked
 * password field for the column whose identifier equals the localized "Password" string, and a
 * plain text field for every other column. Both fields are static, so all renderer instances and
 * all tables share them. For that reason each call resets the text, opacity, focusability,
 * selection and colours before returning the field, and nothing from the previously painted cell
 * carries over.
 */
package com.pelmelio.spacenet.ui.config;

import com.pelmelio.ui.ResourceManager;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

public final class ConfigureSystemsCellRenderer implements TableCellRenderer
{
    /**
     * Shared by every instance. Each call reconfigures one of these fields and returns it to the
     * table for painting.
     */
    private static JTextField textField  = new JTextField();
    private static JPasswordField passwordField = new JPasswordField();
    
    /**
     * Borders are removed once, at class load, so the returned field draws flush inside the
     * table's cell grid.
     */
    static
    {
        passwordField.setBorder(BorderFactory.createEmptyBorder());
        textField.setBorder(BorderFactory.createEmptyBorder());
    }
    

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public final Component getTableCellRendererComponent(
                                            JTable table,
                                            Object value,
                                            boolean isSelected,
                                            boolean hasFocus,
                                            int row,
                                            int column)
    {
        // A null cell value paints as empty text rather than the string "null".
        String text = "";
        if (value != null) 
        {
            text = value.toString();
        }
        JTextField txtField = null;
        // Both sides are view indexes, so the test still finds the password column after columns
        // move. If no column has the localized "Password" identifier, the column model's
        // getColumnIndex throws IllegalArgumentException.
        if (column == table.getColumnModel().getColumnIndex(ResourceManager.getString("Password")))
        {
        	ConfigureSystemsCellRenderer.passwordField.setText(text);
            ConfigureSystemsCellRenderer.passwordField.setOpaque(true);
            ConfigureSystemsCellRenderer.passwordField.setFocusable(true);
            ConfigureSystemsCellRenderer.passwordField.selectAll();
            // Selected cells paint white on blue and unselected cells black on white, whatever the
            // table's own selection colours are.
            ConfigureSystemsCellRenderer.passwordField.setForeground(isSelected ? Color.white : Color.black);
            ConfigureSystemsCellRenderer.passwordField.setBackground(isSelected ? Color.blue : Color.white);
            txtField = ConfigureSystemsCellRenderer.passwordField;
        }
        else
        {
        	ConfigureSystemsCellRenderer.textField.setText(text);
            ConfigureSystemsCellRenderer.textField.setOpaque(true);
            ConfigureSystemsCellRenderer.textField.setFocusable(true);
            ConfigureSystemsCellRenderer.textField.selectAll();
            ConfigureSystemsCellRenderer.textField.setForeground(isSelected ? Color.white : Color.black);
            ConfigureSystemsCellRenderer.textField.setBackground(isSelected ? Color.blue : Color.white);
            txtField = textField;
        }
		return txtField; 
    }
}
