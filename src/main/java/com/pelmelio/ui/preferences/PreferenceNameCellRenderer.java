package com.pelmelio.ui.preferences;

import javax.swing.border.EmptyBorder;

/**
 * Table cell renderer for preference names.
 */
public class PreferenceNameCellRenderer implements javax.swing.table.TableCellRenderer {

	/**
	 *  Gets the tableCellRendererComponent attribute of the PreferenceNameCellRenderer object
	 * 
	 * @return            The tableCellRendererComponent value
	 */
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean bool1,
			boolean bool2, int r, int c) {

		javax.swing.JComponent editorComponent = null; // $JL-SER$

		String name = "";

		// We want no insets...
		EmptyBorder b1 = new EmptyBorder(0, 0, 0, 0);

		// cell's object
		if (value instanceof String) {
			// Any value that is not a String, null included, is drawn as an empty field.
			name = (String) value;
		} else {
			name = "";
		}

		// create our component
		editorComponent = new javax.swing.JTextField(name);
		((javax.swing.JTextField) editorComponent).selectAll();
		b1.getBorderInsets(editorComponent);
		((javax.swing.JTextField) editorComponent).setBorder(b1);

		return editorComponent;
	}
}
