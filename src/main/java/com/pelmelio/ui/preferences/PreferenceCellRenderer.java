package com.pelmelio.ui.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import javax.swing.border.EmptyBorder;

/**
 * Table cell renderer for preference values: a combo box for multi-choice items, a text field otherwise.
 */
public class PreferenceCellRenderer implements javax.swing.table.TableCellRenderer {
	private static final String ERROR_TEXT = ResourceManager.getString("Error");
	private static final Object FORMAT_ERROR = ResourceManager.getString("Preferences.Format_Error");

	/**
	 *  Gets the tableCellRendererComponent attribute of the PreferenceCellRenderer object
	 * 
	 * @return            The tableCellRendererComponent value
	 */
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean bool1, boolean bool2, int r,
			int c) {
		javax.swing.JComponent editorComponent = null;

		PreferenceItem item = null;

		// We want no insets...
		EmptyBorder b1 = new EmptyBorder(0, 0, 0, 0);

		// cell's object
		if (value instanceof PreferenceItem) {
			// A PreferenceItem value is drawn as it is, with no write to the item.
			item = (PreferenceItem) value;
		} else {
			// Otherwise the model cell must hold a PreferenceItem, and the raw value is written
			// into it before drawing.
			item = (PreferenceItem) table.getModel()
					.getValueAt(r, c);

			// put the value in the object
			if (item.getItemCount() > 1) {
				item.setSelectedIndex(item.getItemIndex(value));
			} else {
				try {
					// This first setItem comes before clear, so a value that setItem rejects fails
					// while the old contents are still in place.
					item.setItem(value);

					// set the item
					item.clear();
					item.setItem(value);
				} catch (java.lang.NumberFormatException ne) {
					// display the error
					javax.swing.JOptionPane.showMessageDialog(Context.getClientFrame(), FORMAT_ERROR, ERROR_TEXT,
							javax.swing.JOptionPane.ERROR_MESSAGE);
				} catch (java.lang.Exception e) {
					// display the exception
					javax.swing.JOptionPane.showMessageDialog(Context.getClientFrame(), e.getMessage(), ERROR_TEXT,
							javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			}
		}

		// create an editor
		if (item.getItemCount() > 1) {
			// The choice between combo box and text field matches PreferenceCellEditor, so a cell
			// keeps the same look when editing starts.
			editorComponent = new javax.swing.JComboBox(item.getItems());

			((javax.swing.JComboBox) editorComponent).setSelectedItem(item.getSelectedItem());

			b1.getBorderInsets(editorComponent);
			((javax.swing.JComboBox) editorComponent).setBorder(b1);
		} else {
			editorComponent = new javax.swing.JTextField((String) item.getItem(0));

			((javax.swing.JTextField) editorComponent).selectAll();

			b1.getBorderInsets(editorComponent);
			((javax.swing.JTextField) editorComponent).setBorder(b1);
		}

		// A new component is built for each paint call.
		return editorComponent;
	}
}
