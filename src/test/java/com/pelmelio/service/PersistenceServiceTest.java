package com.pelmelio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Exit saves the session (File > Exit stores it before the program ends): the unit chosen in the
 * tool bar's Units box is in the user's prefs.xml for the next start.
 */
public class PersistenceServiceTest
{
	/**
	 * The common module section of the preferences, which holds the hidden Units preference.
	 */
	private static final String COMMON = "PreferencesDlg_Common_Module_Section";

	@Test
	public void theChosenUnitIsStoredForTheNextStart() throws Exception
	{
		Workbench.start();
		// With no text given, find returns the tool bar's Units box, the first JComboBox in it.
		JComboBox units = (JComboBox) Workbench.find(Context.getClientFrame().getToolBar(), JComboBox.class, null);
		int before = units.getSelectedIndex();
		// The box needs at least four units.
		choose(units, 3);
		try
		{
			PersistenceService persistence = (PersistenceService) ServiceMgr.getService("com.pelmelio.service.PersistenceService");
			assertTrue(persistence.store());

			// A new SpacedProperties, so the unit is read from the stored file and not from
			// memory.
			SpacedProperties readBack = new SpacedProperties();
			readBack.loadPreferences(persistence.loadPreferencesFile(persistence.getPropertyFileNameXml()), COMMON);
			// The unit is stored as the text of the chosen item, under the common section's hidden
			// section.
			assertEquals(units.getItemAt(3), readBack.getPreference(COMMON, "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units"));
		}
		finally
		{
			// the other tests read sizes in the unit they started with
			choose(units, before);
		}
	}

	/**
	 * Changes the selection on the event thread and waits until it has run, as a user's choice
	 * would.
	 */
	private static void choose(final JComboBox units, final int index) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				units.setSelectedIndex(index);
			}
		});
	}
}
