package com.pelmelio.ui.preferences;

import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.HelpService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * A panel that contains the panes for preference editing.
 */
public class PreferencesDlg extends javax.swing.JPanel {

	/**
	 *  Singleton objects
	 */
	private static final ResourceManager RM = ResourceManager.getInstance();

	private static final String OK_TEXT = RM.getString("OK");
	private static final String APPLY_TEXT = RM.getString("Apply");
	private static final String CANCEL_TEXT = RM.getString("Cancel");
	private static final String HELP_TEXT = RM.getString("Help");

	// Private instance variable
	private com.pelmelio.service.ServiceMgr mServiceMgr = null;

	/**
	 *  SpacedProperties for all of our internal use
	 */
	private com.pelmelio.service.SpacedProperties props = null;

	/**
	 *  The preference frame that holds this panel
	 */
	private PreferenceFrame preferenceFrame = null;

	private String originalSortViews;

	JPanel preferencePane = new javax.swing.JPanel();
	JPanel buttonPanel = new javax.swing.JPanel();
	javax.swing.JButton okButton = new javax.swing.JButton();
	javax.swing.JButton applyButton = new javax.swing.JButton();
	javax.swing.JButton cancelButton = new javax.swing.JButton();
	javax.swing.JButton helpButton = new javax.swing.JButton();
	private java.util.HashMap availablePanelsMap;

	/**
	 * Constructor
	 */
	public PreferencesDlg(PreferenceFrame thePreferenceFrame) {
		super();
		this.preferenceFrame = thePreferenceFrame;

		try {
			// Any error during setup is printed, and the panel is left partly built with no
			// preferences.
			this.mServiceMgr = ServiceMgr.getInstance();

			// allocate the SpacedProperties
			this.props = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");

			this.availablePanelsMap = new java.util.HashMap();

			jbInit();

			wireInJavaHelp();

			// Must run after props is set; resetViews compares against this value.
			saveOriginalValues();
		} catch (java.lang.Exception e) {
			// what more to do? this is the worst - no preferences available at all
			e.printStackTrace();
		}
	}

	/**
	 *  Component initialization.
	 * @exception java.lang.Exception Initializations threw exception
	 */
	private void jbInit() throws java.lang.Exception {
		this.setSize(new java.awt.Dimension(550, 520));

		this.preferencePane.setMinimumSize(new java.awt.Dimension(550, 440));
		this.preferencePane.setPreferredSize(new java.awt.Dimension(550, 440));

		this.okButton.setText(OK_TEXT);
		this.okButton.addActionListener(new PreferencesDlg_okButton_actionAdapter(this));

		this.applyButton.setText(APPLY_TEXT);
		// Apply stays off until a pane calls setButtons.
		this.applyButton.setEnabled(false);
		this.applyButton.addActionListener(new PreferencesDlg_applyButton_actionAdapter(this));

		this.cancelButton.setText(CANCEL_TEXT);
		this.cancelButton.addActionListener(new PreferencesDlg_cancelButton_actionAdapter(this));

		this.helpButton.setText(HELP_TEXT);
		this.helpButton.addActionListener(new PreferencesDlg_helpButton_actionAdapter(this));

		this.buttonPanel.add(this.okButton, null);
		this.buttonPanel.add(this.applyButton, null);
		this.buttonPanel.add(this.cancelButton, null);
		this.buttonPanel.add(this.helpButton, null);

		this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		add(this.preferencePane);
		add(javax.swing.Box.createVerticalGlue());
		add(this.buttonPanel);
	}

	/**
	 * Display the pane that has this type and name.
	 * @param context context key of pane to display
	 * @param paneKey key of pane to display
	 * @param paneDisplayName name value of key to display on "titled border"
	 */
	public void displayPreferencePane(String context, String paneKey, String paneDisplayName) {
		// get the section
		Object section = this.props.getSection(context, paneKey);

		// we are only interested in hash map sections
		if (section instanceof java.util.HashMap) {
			java.util.HashMap m1 = (java.util.HashMap) section;

			// check if we have already created this panel
			String contextPlusPaneKey = context + "-" + paneKey;
			PreferencesPane p1 = (PreferencesPane) this.availablePanelsMap.get(contextPlusPaneKey);

			// if not, create and save
			if (null == p1) {
				p1 = new PreferencesPane(context, paneKey, paneDisplayName, m1, this);
				this.availablePanelsMap.put(contextPlusPaneKey, p1);
			}

			/*
			 *  Wire this component in
			 */
			this.preferencePane.removeAll();
			this.preferencePane.add(p1);

			// determine that all siblings are visible
			this.preferencePane.repaint();
			this.preferencePane.invalidate();
			this.preferencePane.validate();

			// determine that the above panel shows
			repaint();
			invalidate();
			validate();
		}
	}

	private void wireInJavaHelp() {
		// wire in any helpbuttons
		HelpService javaHelp = (HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService");
		javaHelp.enableHelpButtonTrigger(this.helpButton, "preferences");
	}

	/**
	 * Remembers the sort views setting so a change can be detected on apply.
	 */
	private void saveOriginalValues() {
		// Read once at construction, so every apply after the first compares against the value
		// when the dialog opened.
		this.originalSortViews = this.props.getPreference("PreferencesDlg_Common_Module_Section",
				"PreferencesDlg_System_Section", "PreferencesDlg_Sort_Views");
	}

	/**
	 * Saves the filters and refreshes all module views if the sort views setting changed.
	 */
	private void resetViews() {
		String currentSortViews = this.props.getPreference("PreferencesDlg_Common_Module_Section",
				"PreferencesDlg_System_Section", "PreferencesDlg_Sort_Views");
		// Views are rebuilt only when the sort setting changed; originalSortViews must be non-null
		// here.
		if (this.originalSortViews.equals(currentSortViews)) {
			return;
		}
		((PersistenceService) ServiceMgr.getService("com.pelmelio.service.PersistenceService")).saveFilters();

		try {
			ArrayList moduleKeys = ModuleMgr.getModuleNames();
			// One failing module stops the loop, and later modules are not updated.
			for (int ii = 0; ii < moduleKeys.size(); ++ii) {
				ModuleMgr.getModuleFactory((String) moduleKeys.get(ii)).getModuleSystemDriver().updateAllViews();
			} // end for
		} catch (TCModuleException me) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(me);
		}
	}

	/**
	 *  Catch calls from sub panels
	 */
	public void setButtons() {
		this.applyButton.setEnabled(true);
	}

	// button actions

	/**
	 * @param event
	 * Save all preferences from all panes and closes. Note that all panes stop
	 * editing when you click OK, or any other button.
	 */
	void okButton_actionPerformed(ActionEvent event) {
		// OK applies first, so save errors still close the dialog afterwards.
		applyButton_actionPerformed(event);
		dispose();
	}

	void applyButton_actionPerformed(ActionEvent event) {

		// Every cached pane is written back, even ones the user opened but did not change.
		for (Iterator it = this.availablePanelsMap.values()
				.iterator(); it.hasNext();) {
			PreferencesPane pane = (PreferencesPane) it.next();
			// Editing is stopped first so values still in an open cell editor are saved.
			pane.stopEditing();
			this.props.putSection(pane.getSectionKey(), pane.getPreferences(pane.getSectionKey()), pane.getModuleKey());
		}

		PersistenceService persistence = (PersistenceService) ServiceMgr
				.getService("com.pelmelio.service.PersistenceService");

		persistence.savePreferences();
		resetViews();
		this.applyButton.setEnabled(false);
	}

	void cancelButton_actionPerformed(ActionEvent event) {
		dispose();
	}

	public void dispose() {
		((HelpService) ServiceMgr.getService("com.pelmelio.service.HelpService")).disableHelpButtonTrigger(this.helpButton);
		// Disposing the panel closes the whole frame after the help trigger is taken off.
		this.preferenceFrame.dispose();
	}

	void helpButton_actionPerformed(ActionEvent e) {
	}
} // end class
