package com.pelmelio.ui.preferences;

import com.pelmelio.framework.preferences.PreferenceItem;
import com.pelmelio.framework.preferences.PreferencesTableModel;
import com.pelmelio.ui.ResourceManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * This class displays a panel with one of the components 
 * of PreferencesDlg dialog.
 */
public class PreferencesPane
	extends JPanel
	implements CellEditorListener
{
	private static final String TAPE_CAPACITY = ResourceManager.getString("Preferences.Tape_Capacity");
	private HashMap propertyObj = null;
	private String moduleKey = null;
	private String sectionKey = null;
	private String sectionName = null;
	private PreferencesDlg parentFrame = null;
	Vector rowData = null;
	Vector propertiesVector = new Vector(20);
	JScrollPane scrollPane = null;
	JTable propTable = null;
	JPanel tablePanel = new JPanel();
	FlowLayout paneFlowLayout = new FlowLayout();

	/**
	 * Class constructor. Creates a new PreferencesPane object.
	 * @param moduleKey key of the module for which we display preferences
	 * @param sectionKey key of the section of the module we display
	 * @param sectionName name of the section we display
	 * @param valHash Hash of preferences we display
	 * @param frameForm PreferencesDlg object to notify when preference items are changed
	 */
	public PreferencesPane(String moduleKey,
									String sectionKey,
									String sectionName,
									HashMap valHash,
									PreferencesDlg frameForm) 
	{
		try 
		{
			this.moduleKey = moduleKey;
			this.sectionKey = sectionKey;
			this.sectionName = sectionName;
			this.propertyObj = valHash;
			this.parentFrame = frameForm;

			// Build layout
			jbInit();
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the module key of this pane
	 * @return module key
	 */
	public String getModuleKey()
	{
		return moduleKey;
	}

	/**
	 * Returns the name of this pane
	 * @return section name
	 */
	public String getSectionName()
	{
		return sectionName;
	}

	/**
	 * Returns the key of this panels section
	 * @return Section Key
	 */
	public String getSectionKey()
	{
		return sectionKey;
	}

	/**
	 * Returns the pane's preferences. The table holds copies of the
	 * PreferenceItems made when the pane was built, so edits in the
	 * table do not modify the original preference object.
	 * @param sectionKey key of the section
	 * @return map of preference keys to the table's preference items
	 */
	public HashMap getPreferences(String sectionKey)
	{
		HashMap ret = new HashMap();

		// If this panel is the tape capacity selections panel, each item's
		// display name is taken from the table model.
		if ( sectionKey.equals("PreferencesDlg_Tape_Capacity_Section") )
		{
			for (int i = 0; i < propTable.getRowCount(); i++)
			{
				// Column 1 holds the copied PreferenceItem, so setting its display name here does
				// not touch the original map entry.
				PreferenceItem item = (PreferenceItem)propTable.getModel().getValueAt(i, 1);
				item.setDisplayName( ((PreferencesTableModel)propTable.getModel()).getPreferenceDisplayNameAt(i) );
				// The map key comes from the model, not the item, so a renamed row is returned
				// under the model's current key.
				ret.put( 
							((PreferencesTableModel)propTable.getModel()).getPreferenceKeyAt(i),
							item
					);
			}
		}
		else
		{
			for (int i = 0; i < propTable.getRowCount(); i++)
			{
				ret.put( 
							((PreferencesTableModel)propTable.getModel()).getPreferenceKeyAt(i),
							(PreferenceItem)propTable.getModel().getValueAt(i, 1)
					);
			}
		}

		return ret;
	}

	/**
	 * Builds the panel by adding the GUI components and managing the layout
	 * @exception Exception Exception is thrown if the layout process fails.
	 */
	private void jbInit() throws Exception 
	{
		paneFlowLayout.setAlignment(FlowLayout.CENTER);
		this.setLayout(paneFlowLayout);

		// Build table data vector
		Iterator propIt = (new TreeMap( propertyObj )).keySet().iterator();
		while ( propIt.hasNext() ) 
		{
			String key = (String)propIt.next();

			// Make a copy of the value, so only edited components will change in the map
			PreferenceItem curVal = new PreferenceItem( (PreferenceItem)propertyObj.get(key) );

			// Each row is a fresh two-element vector of key then item; the model reads column 1 as
			// the PreferenceItem.
			rowData = new Vector(2);
			rowData.addElement(key);
			rowData.addElement(curVal);

			propertiesVector.addElement(rowData);
		}

		PreferencesTableModel propModel = new PreferencesTableModel(propertiesVector, sectionName);

		// Build the table
		propTable = new JTable(propModel);
		propTable.getTableHeader().setReorderingAllowed(false);
		propTable.setCellSelectionEnabled(true);

		// Setup the table's columns
		propTable.getColumnModel().getColumn(0).setMinWidth(200);
		propTable.getColumnModel().getColumn(0).setMaxWidth(200);

		propTable.getColumnModel().getColumn(1).setCellRenderer( new PreferenceCellRenderer() );
		PreferenceCellEditor prefValueEditor = new PreferenceCellEditor();
		prefValueEditor.addCellEditorListener(this);
		propTable.getColumnModel().getColumn(1).setCellEditor( prefValueEditor );


		// If this panel is the tape capacity selection panel, then special handling
		// is required here, since the preference name can be edited live in a table cell.
		if (sectionName.equals(TAPE_CAPACITY))
		{
			propTable.getColumnModel().getColumn(0).setCellRenderer( new PreferenceNameCellRenderer() );

			PreferenceNameCellEditor nameEditor = new PreferenceNameCellEditor();
			nameEditor.addCellEditorListener(this);
			propTable.getColumnModel().getColumn(0).setCellEditor( nameEditor );
		}

		scrollPane = new JScrollPane(propTable);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Set the dimensions of the result panel
		scrollPane.setMinimumSize(new Dimension(500, 370));
		scrollPane.setPreferredSize(new Dimension(500, 370));

		tablePanel.add(scrollPane);
		this.add(tablePanel);
	}

	/**
	 * This method is called to alert the pane when editing has
	 * been canceled in the properties table.
	 * @param ce Thrown ChangeEvent
	 */
	public void editingCanceled(ChangeEvent ce){}

	/**
	 * This method is called by the cell editor when editing has
	 * been stopped.
	 * @param ce Thrown ChangeEvent
	 */
	public void editingStopped(ChangeEvent ce)
	{
		// If the editor was editing the value item.....

		if ( ce.getSource() instanceof PreferenceCellEditor )
		{
			PreferenceItem newVal = ((PreferenceCellEditor)ce.getSource()).getItem();
			if (newVal != null)
			{
				// Looks up by the edited item's key in the original map; a null result means the
				// key is new or renamed, which also counts as a change.
				PreferenceItem curVal = (PreferenceItem)propertyObj.get( newVal.getKey() );

				//	 If the item was changed, update the dialog's buttons
				if ( (curVal == null) || (! newVal.equals(curVal) ) )
				{
					parentFrame.setButtons();
				}
			}
		}
		else
		// else if the editor was editing the name item.....
		{
			if ( ce.getSource() instanceof PreferenceNameCellEditor )
			{
				PreferenceItem curVal = ((PreferenceNameCellEditor)ce.getSource()).getItem();
				String newName = ((PreferenceNameCellEditor)ce.getSource()).getNewName();
				if (curVal != null)
				{
					// Update the preference item name
					curVal.setKey(newName);
				}
			}
		}

		// Update the preferences form to be valid.
		parentFrame.invalidate();
		parentFrame.repaint();
	}

	/**
	 * This method should be called to stop the editing process occurring in any of the
	 * preference table cells.
	 */
	public void stopEditing()
	{
		// If this panel is the tape capacity selection panel, then special handling
		// is required here, since the preference name can be edited live in a table cell.
		if ( propTable.getColumnModel().getColumn(0).getCellEditor() instanceof PreferenceNameCellEditor )
		{
			propTable.getColumnModel().getColumn(0).getCellEditor().stopCellEditing();
		}

		// Assumes column 1 always has the PreferenceCellEditor set in jbInit.
		propTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing();
	}

}
