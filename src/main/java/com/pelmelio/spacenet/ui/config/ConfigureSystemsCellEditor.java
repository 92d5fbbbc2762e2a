package com.pelmelio.spacenet.ui.config;

import com.pelmelio.ui.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * This class serves as a cell editor for the table
 * that reside within the configure systems panel. 
 * It uses a password field for the password column,
 * a combo box for the communication column and a
 * text field for all other columns.
 */
public final class ConfigureSystemsCellEditor extends AbstractCellEditor implements TableCellEditor, 
	ItemListener, ActionListener
{
	// constants
	private static final String[] SECURITY_OPTIONS=
		{
			ResourceManager.getString("Communication.Encrypt.Passwords"),
			ResourceManager.getString("Communication.Encrypt.All")
		};

	/**
	 * These header strings must match the column names in ConfigureSystems, because columns are
	 * found by their header text.
	 */
	private static final String PASSWORD = ResourceManager.getString("Password");
	private static final String COMMUNICATION_NAME = ResourceManager.getString("Client_Server_Communication_Security");


	// instance field
	private Component editorComponent=null;

	// static fields
	private static JPasswordField passField= new JPasswordField();
	/**
	 * The editor components are static and shared by every editor instance and every table, so
	 * only one cell can be edited at a time; the method below is synchronized for the same reason.
	 */
	private static JComboBox sslComboBox = new JComboBox(SECURITY_OPTIONS);
	private static JTextField textField = new JTextField();

	static
	{
		// Empty borders make the editors fit inside the table cell.
		passField.setBorder(BorderFactory.createEmptyBorder());
		sslComboBox.setBorder(BorderFactory.createEmptyBorder());
		textField.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * This method is called when a cell value is edited by
	 * the user.
	 * Returns the editor component for the column: the password
	 * field, the communication combo box or the text field.
	 * 
	 * @param table the <code>JTable</code> that is asking the
	 * editor to edit
	 * @param value the value of the cell to be edited; 
	 * can be null
	 * @param isSelected true if the cell is to be rendered with
	 * highlighting
	 * @param row the row of the cell being edited
	 * @param column the column of the cell being edited
	 * @return this method returns the appropriate component to be
	 * edited
	 */	
	public synchronized Component getTableCellEditorComponent(JTable table, 
		Object value, boolean isSelected, int row, int column)
	{
		// A null cell value is shown as an empty string.
		String val=(value!=null)?value.toString():"";

		// the password field
		if(column==this.getCol(table,PASSWORD))
		{
			// set the text and opaqueness
			ConfigureSystemsCellEditor.passField.setText(val);
			ConfigureSystemsCellEditor.passField.setOpaque(true);

			// set the focus
			ConfigureSystemsCellEditor.passField.setFocusable(true);
			ConfigureSystemsCellEditor.passField.selectAll();
			
			// set the foreground and background colors for the table
			ConfigureSystemsCellEditor.passField.setForeground((isSelected)?Color.white:Color.black);
			ConfigureSystemsCellEditor.passField.setBackground((isSelected)?Color.blue:Color.white);

			// set the editor component to the password field
			this.editorComponent = ConfigureSystemsCellEditor.passField;
		}
		// the communication combo box
		else if(column==this.getCol(table,COMMUNICATION_NAME))
		{
		    // If val is not one of the options, the combo box keeps its previous choice.
		    ConfigureSystemsCellEditor.sslComboBox.setSelectedItem(val);
			ConfigureSystemsCellEditor.sslComboBox.setOpaque(true);
			
			// set the focus
			ConfigureSystemsCellEditor.sslComboBox.setFocusable(true);
			
			// set the foreground and background colors for the table
			ConfigureSystemsCellEditor.sslComboBox.setForeground((isSelected)?Color.white:Color.black);
			ConfigureSystemsCellEditor.sslComboBox.setBackground((isSelected)?Color.blue:Color.white);

			// set the editor component to the combo box
			this.editorComponent = ConfigureSystemsCellEditor.sslComboBox;
		}
		// any other column uses the text field
		else
		{
			// set the text and opaqueness
			ConfigureSystemsCellEditor.textField.setText(val);
			ConfigureSystemsCellEditor.textField.setOpaque(true);
			
			// set the focus
			ConfigureSystemsCellEditor.textField.setFocusable(true);
			ConfigureSystemsCellEditor.textField.selectAll();
			
			// set the foreground and background colors for the table
			ConfigureSystemsCellEditor.textField.setForeground((isSelected)?Color.white:Color.black);
			ConfigureSystemsCellEditor.textField.setBackground((isSelected)?Color.blue:Color.white);

			// set the editor component to the text field
			this.editorComponent = ConfigureSystemsCellEditor.textField;
		}

		return this.editorComponent;
	}

	/**
	 * Returns the value of the current editor component:
	 * the selected item of a combo box, "true" or "false"
	 * for a check box, or the text of a text field.
	 * 
	 * @return the "logical" cell editor value
	 */
	public final Object getCellEditorValue()
	{
		String value="";

		if(this.editorComponent instanceof JComboBox)
		{
			JComboBox checkBox=(JComboBox)this.editorComponent;
			String temp=(String)checkBox.getSelectedItem();

			// A null selection becomes "", which the blank-communication check in ConfigureSystems
			// reports.
			value=(temp==null)?"":temp;
		}
		else if (this.editorComponent instanceof JCheckBox)
		{
			// No check box is ever assigned as the editor component, so this branch is not reached
			// by the code shown.
			JCheckBox checkBox=(JCheckBox)this.editorComponent;
			String valStr=(checkBox.isSelected())?"true":"false";

			value=(valStr==null)?"true":valStr;
		}
		else
		{
			// JPasswordField extends JTextField, so this cast also covers the password editor.
			JTextField textField=(JTextField)this.editorComponent;
			value=textField.getText();
		}

		return value;
	}

	/**
	 * This is the listener method for the combo box.
	 * If the item has been deselected, stop the editing
	 * immediately.
	 * 
	 * @param e the item event that has occurred 
	 */
	public final void itemStateChanged(ItemEvent e)
	{
		// A combo box change fires a deselect event and then a select event; stopping on the
		// deselect ends the edit once.
		if(e.getStateChange() == ItemEvent.DESELECTED)
		{
			ConfigureSystemsCellEditor.this.stopCellEditing();
		}
	}
	
	/**
	 * Stops the editing when an action has been performed.
	 * 
	 * @param e the action event that has occurred
	 */
	public final void actionPerformed(ActionEvent e)
	{
		if(e.getID() == ActionEvent.ACTION_PERFORMED)
		{
			ConfigureSystemsCellEditor.this.stopCellEditing();
		}
	}
	
	private int getCol(JTable table,String str)
	{
		return table.getColumnModel().getColumnIndex(str);
	}
}
