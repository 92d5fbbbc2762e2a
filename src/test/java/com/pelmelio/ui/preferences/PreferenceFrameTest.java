/*
 * Sets up a handler for the preferences frame: it opens the System section of the Common module,
 * edits the first row's value to 3, commits the edit and presses OK. The Tools Preferences action
 * is then run. The persistence service loads the prefs file into a new SpacedProperties, and the
 * Thread Count preference must read 3.
 */
package com.pelmelio.ui.preferences;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.action.ToolsPreferencesAction;

import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * A value changed in the preferences dialog is saved to the user's prefs.xml on OK and read back
 * from it.
 */
public class PreferenceFrameTest
{
	private static final String COMMON = "PreferencesDlg_Common_Module_Section";

	@Test
	public void aPreferenceIsSavedAndReadBack() throws Exception
	{
		Workbench.start();
		Workbench.whenShown(PreferenceFrame.class, new Workbench.Act()
		{
			public void run(Window w)
			{
				((PreferenceFrame) w).displayPreferencePane(COMMON, "PreferencesDlg_System_Section", "System");
				JTable table = (JTable) Workbench.find(w, JTable.class, null);
				// Row 0, column 1 is edited. stopCellEditing commits the typed 3 to the table
				// model before OK is pressed.
				table.editCellAt(0, 1);
				((JTextField) table.getEditorComponent()).setText("3");
				table.getCellEditor().stopCellEditing();
				Workbench.click(w, "OK");
			}
		});
		new ToolsPreferencesAction().actionPerformed(null);

		PersistenceService persistence = (PersistenceService) ServiceMgr.getService("com.pelmelio.service.PersistenceService");
		// A new SpacedProperties loads from the file, so the value must have been written there.
		SpacedProperties readBack = new SpacedProperties();
		readBack.loadPreferences(persistence.loadPreferencesFile(persistence.getPropertyFileNameXml()), COMMON);
		assertEquals("3", readBack.getPreference(COMMON, "PreferencesDlg_System_Section", "PreferencesDlg_Thread_Count"));
	}
}
