package com.pelmelio.ui.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.service.Context;
import com.pelmelio.ui.ResourceManager;

import javax.swing.AbstractCellEditor;
import javax.swing.border.EmptyBorder;

/**
 * Table cell editor for preference values: a combo box for multi-choice items, a text field otherwise.
 */
public class PreferenceCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor,
		java.awt.event.ItemListener, java.awt.event.ActionListener {

	private PreferenceItem item = null; // $JL-SER$
	private java.awt.Component editorComponent = null; // $JL-SER$

	private static final String ERROR_TEXT = ResourceManager.getString("Error");
	private static final Object FORMAT_ERROR = ResourceManager.getString("Preferences.Format_Error");

	/**
	 *  Gets the tableCellEditorComponent attribute of the PreferenceCellEditor object
	 * 
	 * @return           The tableCellEditorComponent value
	 */
	public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean bool, int r,
			int c) {

		// We want no insets...
		EmptyBorder b1 = new EmptyBorder(0, 0, 0, 0);

		// cell's object
		this.item = (PreferenceItem) value;

		// place it in the model
		table.getModel()
				.setValueAt(this.item, r, c);

		// create an editor
		if (this.item.getItemCount() > 1) {
			// Only items with more than one choice get a combo box; its listener is added before
			// the selection is set, so selecting the current value raises item events at once.
			this.editorComponent = new javax.swing.JComboBox(this.item.getItems());

			// grab changes
			((javax.swing.JComboBox) this.editorComponent).addItemListener(this);

			((javax.swing.JComboBox) this.editorComponent).setSelectedItem(this.item.getSelectedItem());

			b1.getBorderInsets(this.editorComponent);
			((javax.swing.JComboBox) this.editorComponent).setBorder(b1);
		} else {
			// A single-value item is edited as text; getItem(0) is cast to String, so a non-String
			// first item throws ClassCastException here.
			this.editorComponent = new javax.swing.JTextField((String) this.item.getItem(0));

			// grab changes
			((javax.swing.JTextField) this.editorComponent).addActionListener(this);

			b1.getBorderInsets(this.editorComponent);
			((javax.swing.JTextField) this.editorComponent).setBorder(b1);
		}

		// A new component is built on every call, so listeners never pile up on a reused field.
		return this.editorComponent;
	}

	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

	/**
	 *  PreferenceItem setter
	 * 
	 * @return    The cellEditorValue value
	 */
	public Object getCellEditorValue() {
		// The same item count test as the editor builder picks the branch, so the cast matches the
		// component made for this item.
		if (this.item.getItemCount() > 1) {
			this.item.setSelectedIndex(this.item.getItemIndex(((javax.swing.JComboBox) this.editorComponent)
					.getSelectedItem()));
		} else {
			// The old selection is kept so it can be put back if the typed text is rejected.
			Object b = this.item.getSelectedItem();

			try {
				// The item is cleared before the new text is set, so a failed setItem leaves it
				// empty until the old value is restored below.
				this.item.clear();
				this.item.setItem(((javax.swing.JTextField) this.editorComponent).getText());
			} catch (java.lang.NumberFormatException ne) {

				// first restore the old value
				try {
					// Restoring the old value is best effort; if it fails too, the item may stay
					// cleared.
					this.item.setItem(b);
				} catch (Exception e) {
				} // ignore this secondary exception for now

				// display error
				javax.swing.JOptionPane.showMessageDialog(Context.getClientFrame(), FORMAT_ERROR, ERROR_TEXT,
						javax.swing.JOptionPane.ERROR_MESSAGE);
			} catch (java.lang.Exception e) {

				// first restore the old value
				try {
					this.item.setItem(b);
				} catch (Exception f) {
				} // ignore this secondary exception for now

				// display the exception
				javax.swing.JOptionPane.showMessageDialog(Context.getClientFrame(), e.getMessage(), ERROR_TEXT,
						javax.swing.JOptionPane.ERROR_MESSAGE);
			}
		}

		// The item itself is returned on every path, even after a rejected edit, so the model
		// always gets a PreferenceItem back.
		return this.item;
	}

	public boolean isCellEditable(java.util.EventObject eventObject) {
		return true;
	}

	public boolean shouldSelectCell(java.util.EventObject eventObject) {
		return true;
	}

	/**
	 *  Listen for an ItemEvent
	 */
	public void itemStateChanged(java.awt.event.ItemEvent event) {
		switch (event.getStateChange()) {
			case java.awt.event.ItemEvent.SELECTED:
				break;
			// Ending edit on DESELECTED commits as soon as the combo box leaves its old choice.
			case java.awt.event.ItemEvent.DESELECTED:

				// stop editing
				this.stopCellEditing();
				break;
		}
	}

	// ActionListener methods

	/**
	 *  Listen for an ActionEvent
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		switch (e.getID()) {
			// Enter in the text field commits the edit.
			case java.awt.event.ActionEvent.ACTION_PERFORMED:

				// stop editing
				this.stopCellEditing();
				break;
		}
	}

	/**
	 *  Gets the item attribute of the PreferenceCellEditor object
	 * 
	 * @return    The item value
	 */
	public PreferenceItem getItem() {
		return this.item;
	}
}
