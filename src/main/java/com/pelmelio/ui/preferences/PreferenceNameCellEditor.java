package com.pelmelio.ui.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;

import javax.swing.AbstractCellEditor;
import javax.swing.border.EmptyBorder;

/**
 * Table cell editor for preference names.
 */
public class PreferenceNameCellEditor extends AbstractCellEditor implements javax.swing.table.TableCellEditor,
		java.awt.event.ItemListener, java.awt.event.ActionListener {

	/**
	 * The item comes from the cell to the right, so the value column must directly follow the name
	 * column.
	 */
	private PreferenceItem item = null; // $JL-SER$
	private java.awt.Component editorComponent = null; // $JL-SER$
	private String name = "";

	/**
	 *  Gets the tableCellEditorComponent attribute of the PreferenceNameCellEditor object
	 * 
	 * @return           The tableCellEditorComponent value
	 */
	public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean bool, int r,
			int c) {

		// We want no insets...
		EmptyBorder b1 = new EmptyBorder(0, 0, 0, 0);

		// the preference item is held in the next column
		this.item = (PreferenceItem) table.getModel()
				.getValueAt(r, c + 1);
		// The cell value must be a String or null, or this cast throws.
		this.name = (String) value;
		// create an editor
		this.editorComponent = new javax.swing.JTextField(this.name);

		// grab changes
		((javax.swing.JTextField) this.editorComponent).addActionListener(this);

		b1.getBorderInsets(this.editorComponent);
		((javax.swing.JTextField) this.editorComponent).setBorder(b1);

		return this.editorComponent;
	}

	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

	/**
	 * @return    The edited name
	 */
	public Object getCellEditorValue() {
		// The name is read from the field on each call, and getNewName returns the last text read.
		this.name = ((javax.swing.JTextField) this.editorComponent).getText();
		return this.name;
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
			// This editor only registers an ActionListener, so item events reach it only if it is
			// added elsewhere.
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
			case java.awt.event.ActionEvent.ACTION_PERFORMED:

				// stop editing
				this.stopCellEditing();
				break;
		}
	}

	/**
	 *  Gets the item attribute of the PreferenceNameCellEditor object
	 * 
	 * @return    The item value
	 */
	public PreferenceItem getItem() {
		return this.item;
	}

	/**
	 *  Gets the newName attribute of the PreferenceNameCellEditor object
	 * 
	 * @return    The newName value
	 */
	public String getNewName() {
		return this.name;
	}
}
