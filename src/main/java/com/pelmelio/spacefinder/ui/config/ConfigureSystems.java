package com.pelmelio.spacefinder.ui.config;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacefinder.service.SpaceFinderPersistenceService;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;
import com.pelmelio.spacefinder.util.VsamDatabaseInfo;
import com.pelmelio.spacefinder.util.VsamDatabaseInfoHeader;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.config.IConfigureSystemsDialog;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Main panel for the Configure Systems dialog
 */

public final class ConfigureSystems extends JPanel implements
		IConfigureSystemsDialog {

	private JButton addButton;
	private JButton removeButton;
	private JPanel mainPanel, listPanel, listButtonPanel;
	private JScrollPane scrollPane;
	private ConfigureSystemsTable systemsTable;
	/**
	 * Port prefilled in every row the Add button creates.
	 */
	private static final String DEFAULT_AGENT_PORT = "8372";

	// Defining static final strings for various fields
	private static final String HOST_NAME_TEXT = ResourceManager
			.getString("Host_Name");

	private static final String PORT_NUMBER = ResourceManager
			.getString("Port_Number");

	private static final String USER_ID = ResourceManager.getString("User_ID");

	private static final String DATABASE = ResourceManager
			.getString("Database.Name");

	private static final String BUDGET_NAME = ResourceManager
			.getString("Budget.Name");

	private static final String COMMUNICATION_NAME = ResourceManager
			.getString("Communication.Name");

	private static final String PASSWORD_TEXT = ResourceManager
			.getString("Password");

	private static final String SSL_TOKEN = ResourceManager
			.getString("Communication.Encrypt.Passwords");

	private static final String ENCRYPT_ALL = ResourceManager
			.getString("Communication.Encrypt.All");

	private static final String BUDGET_NAME_VALUE = ResourceManager
			.getString("Budget.Type.Value");

	private static final String DUPLICATE_SYSTEM = ResourceManager
			.getString("Error.Duplicate_System");

	private static final String ERROR_TEXT = ResourceManager.getString("Error");

	/**
	 * Builds the user interface
	 */
	public ConfigureSystems() {

		try {

			// Any exception during layout is only printed, so the panel may be left partly built
			// rather than failing construction.
			jbInit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the user interface
	 */

	private void jbInit() {

		addButton = new JButton();
		removeButton = new JButton();

		mainPanel = new JPanel(new BorderLayout(5, 0));

		listPanel = new JPanel(new BorderLayout(5, 0));
		listButtonPanel = new JPanel(new GridBagLayout());
		systemsTable = new ConfigureSystemsTable();
		scrollPane = new JScrollPane(systemsTable);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setMinimumSize(new Dimension(500, 200));
		scrollPane.setPreferredSize(new Dimension(680, 330));

		// An empty title gives the scroll pane a framed border without a caption.
		scrollPane.setBorder(new TitledBorder(""));

		// Assign an ActionListener to the buttons that perform operations on our list.
		ConfigureSystemsButtonListener buttonListener = new ConfigureSystemsButtonListener();

		// Set the text on the Add button. Assign it an action listener.
		addButton.setText(ResourceManager.getString("Add"));
		addButton.addActionListener(buttonListener);

		// Set the text on the Remove button. Assign it an action listener.
		removeButton.setText(ResourceManager.getString("Remove"));
		removeButton.addActionListener(buttonListener);
		// Rows are added only through the Add button, which re-enables this.
		removeButton.setEnabled(false); // Can't remove by default since nothing is selected

		// If the selection of data in the table changes, enable or disable the Remove button appropriately.
		systemsTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Wait for the final selection event so the button is not toggled
						// repeatedly during a drag.
						if (e.getValueIsAdjusting())
							return; // No need to respond while the user is making changes

						ListSelectionModel lsm = (ListSelectionModel) e.getSource();
						if (lsm.isSelectionEmpty()) {
							removeButton.setEnabled(false);
						} else {
							removeButton.setEnabled(true);
						}
					}
				});

		// Layout the buttons
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(5, 3, 5, 3);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;

		listButtonPanel.add(addButton, constraints);
		constraints.gridy++;
		listButtonPanel.add(removeButton, constraints);

		// Layout the panel that holds the list
		listPanel.add(new JLabel(" "), BorderLayout.WEST);
		listPanel.add(new JLabel(" "), BorderLayout.SOUTH);
		listPanel.add(scrollPane, BorderLayout.CENTER);
		listPanel.add(listButtonPanel, BorderLayout.EAST);

		// Layout the main panel.
		mainPanel.add(new JLabel(" "), BorderLayout.EAST);
		mainPanel.add(listPanel, BorderLayout.CENTER);

		add(mainPanel);
	}

	/**
	 * Save any changed systems, then refresh them in the main UI
	 *
	 * @return boolean indicating whether or not the date was written
	 */

	public boolean saveConfiguredSystems() {
		// Commit any cell still being edited first; otherwise validation and saving would read the
		// value from before the edit.
		stopCellEditing();

		// Field checks must run before anything parses the port: both the duplicate check and
		// configureSystems depend on the values being present and numeric.
		if (containsImproperFieldValues()) {
			return false;
		}

		if (containsDuplicateSystems()) {
			return false;
		}

		// Nothing is written unless every row passed both checks, so a rejected save leaves the
		// stored systems untouched.
		configureSystems();

		updateStatusField();
		return true;
	}

	/** Reset the internal list of systems but doesn't refresh the UI menu/refresh the list model */

	public void discardConfiguredSystems() {

		restoreOriginalSystemList();

	}

	/**
	 * Disposes the table since we aren't recycling the panel.
	 *
	 */

	public void dispose() {
		// The panel is not reused, so the table is dropped here and the panel must not be used
		// afterwards.
		systemsTable.removeAll();
		systemsTable = null;
	}

	/** Restore the original list of SFUserLoginDataNodes */
	private void restoreOriginalSystemList() {

		ConfigureSystemsTableModel model = systemsTable.getConfigureSystemsTableModel();

		ArrayList originalSystemList = model.getOriginalSystemList();

		// A null list means no snapshot was taken, so the current nodes are left as they are.
		if (originalSystemList == null) {
			return;
		}

		// All nodes are cleared and then rebuilt from the snapshot. A node that fails to re-add is
		// logged and skipped, so the rest are still restored.
		SFUserLoginDataNode.removeAll();

		for (int i = 0; i < originalSystemList.size(); i++) {

			SFUserLoginDataNode node = (SFUserLoginDataNode) originalSystemList
					.get(i);

			try {

				SFUserLoginDataNode.put(node.getSystemName(), node.getPort(),
						node.getUserName(), node
								.getDecryptedPassword(Context.getPassPhrase()),
						Context.getPassPhrase(), node.getPersistLevel(), node
								.getUserSelectedEncryptionSetting(), node
								.getDatabaseName(), node.getParmlibPDSName(),
						node.getBudgtName(), node.getMultiDBList(), node
								.getConnectionStatus(), node
								.getVsamDatabaseInfoHashMap());

			} catch (Exception exception) {

				((LogService) (ServiceMgr
						.getService("com.pelmelio.service.LogService")))
						.logMessage(exception);
			}
		}
	}

	/** Create new SFUserLoginDataNode(s) from the data in our configure table */
	private void configureSystems() {

		// Nodes are built into this list first and the global set is cleared only afterwards. The
		// lookups below therefore still find the existing node for each host and port.
		ArrayList newSystemList = new ArrayList();

		int hostColumn = systemsTable.getColumnModel().getColumnIndex(
				HOST_NAME_TEXT);

		int portColumn = systemsTable.getColumnModel().getColumnIndex(
				PORT_NUMBER);

		int userColumn = systemsTable.getColumnModel().getColumnIndex(USER_ID);

		int passwordColumn = systemsTable.getColumnModel().getColumnIndex(
				PASSWORD_TEXT);

		int databaseColumn = systemsTable.getColumnModel().getColumnIndex(
				DATABASE);

		int budgetNameColumn = systemsTable.getColumnModel().getColumnIndex(
				BUDGET_NAME);

		int encryptionColumn = systemsTable.getColumnModel().getColumnIndex(
				COMMUNICATION_NAME);

		// Process each row from the table
		for (int i = 0; i < systemsTable.getRowCount(); i++) {

			String hostName = (String) systemsTable.getValueAt(i, hostColumn);

			String portString = (String) systemsTable.getValueAt(i, portColumn);

			String userName = (String) systemsTable.getValueAt(i, userColumn);

			String password = (String) systemsTable.getValueAt(i, passwordColumn);

			String databaseName = (String) systemsTable.getValueAt(i, databaseColumn);

			String budgetName = (String) systemsTable.getValueAt(i, budgetNameColumn);

			String communicationName = (String) systemsTable.getValueAt(i, encryptionColumn);

			// This cannot throw here because containsImproperFieldValues has already rejected
			// blank or non-numeric ports.
			int port = Integer.parseInt(portString.trim());

			// Get any preexisting SFUserLoginDataNode for this system because we might need some of its contents
			SFUserLoginDataNode existingNode = (SFUserLoginDataNode) SpacedProperties.getUserLoginDataNode(hostName, port);

			Object obj1 = null;
			Object obj2 = null;
			int vsamSuffixNotApplicable = -1;

			// Default persist level, lowered below when no credentials were entered
			int persistLevel = 2;

			ArrayList multiDBList;
			int connectionStatus;
			HashMap vsamDatabaseInfoHashMap;

			// Update existing entry
			if (existingNode != null) {

				multiDBList = existingNode.getMultiDBList();
				connectionStatus = existingNode.getConnectionStatus();
				vsamDatabaseInfoHashMap = existingNode
						.getVsamDatabaseInfoHashMap();

				// A row with either credential blank is saved with persist level 0. The exception
				// is an existing node whose credentials were held only in memory (level 1), which
				// keeps those credentials and level 1.
				if (userName.trim().equals("") || password.trim().equals("")) {

					persistLevel = 0;

					// Reuse credentials that are only held in memory
					if (existingNode.getPersistLevel() == 1) {

						userName = existingNode.getUserName();
						password = existingNode.getDecryptedPassword();

						persistLevel = 1;

					}
				}
			} else {
				// Create a new entry
				multiDBList = new ArrayList();
				// Status 3 is used only for hosts that had no existing node.
				connectionStatus = 3;
				vsamDatabaseInfoHashMap = new HashMap();
			}

			// Construct a new SFUserLoginDataNode and add it to the list

			SFUserLoginDataNode node = new SFUserLoginDataNode(hostName, port,
					userName, password, databaseName, "", budgetName,
					multiDBList, vsamDatabaseInfoHashMap);

			node.setPassPhrase(Context.getPassPhrase());

			// Status 0 is carried over as 1, so a re-saved system is never marked with status 0 by
			// this method. updateStatusField acts only on status 0.
			if (connectionStatus == 0) {
				connectionStatus = 1;
			}

			node.setConnectionStatus(connectionStatus);

			node.setPersistLevel(persistLevel);

			// Only the Encrypt All choice turns the setting on; any other value, including the
			// default, turns it off.
			if (communicationName.equals(ENCRYPT_ALL)) {
				node.setUserSelectedEncryptionSetting(true);
			} else {
				node.setUserSelectedEncryptionSetting(false);
			}

			newSystemList.add(node);
		}
		// Now process the list of new SFUserLoginDataNodes created from the data in the configure table

		// Remove all entries since we are re-initializing
		SFUserLoginDataNode.removeAll();
		((LogService) (ServiceMgr
				.getService("com.pelmelio.service.LogService")))
				.logMessage("SFUserLoginDataNodes cleared", 3);

		// Now for each entry in the list add it to the internal list of preferences

		for (int i = 0; i < newSystemList.size(); i++) {

			// Add to our property list
			SFUserLoginDataNode node = (SFUserLoginDataNode) newSystemList.get(i);

			((SpacedProperties) (ServiceMgr
					.getService("com.pelmelio.service.SpacedProperties")))
					.addUserLoginDataNode(node);

			String logMessage = ("Added SFUserLoginDataNode for " + node.getSystemName() + ":" + node.getPort());
			((LogService) (ServiceMgr
					.getService("com.pelmelio.service.LogService")))
					.logMessage(logMessage, 3);

		}

		((SpaceFinderPersistenceService) (ServiceMgr
				.getService("com.pelmelio.spacefinder.service.SpaceFinderPersistenceService")))
				.saveSystems();

		// Now refresh the system list and restore the selection
		String systemName = Context.getSelectedSystemName();

		Context.getClientFrame().getSystemJList().refreshSystemInfo();

		Context.getClientFrame().getSystemJList().setSelectedValue(systemName, true);
	}

	/** Do some existence tests on data in all fields */
	private boolean containsImproperFieldValues() {

		// Get column index for each field so we know which part of the row to consult when getting the value for that row
		int hostColumn = systemsTable.getColumnModel().getColumnIndex(
				HOST_NAME_TEXT);

		int portColumn = systemsTable.getColumnModel().getColumnIndex(
				PORT_NUMBER);

		int userColumn = systemsTable.getColumnModel().getColumnIndex(USER_ID);

		int passwordColumn = systemsTable.getColumnModel().getColumnIndex(
				PASSWORD_TEXT);

		int databaseColumn = systemsTable.getColumnModel().getColumnIndex(
				DATABASE);

		int budgetNameColumn = systemsTable.getColumnModel().getColumnIndex(
				BUDGET_NAME);

		int communicationColumn = systemsTable.getColumnModel().getColumnIndex(
				COMMUNICATION_NAME);

		// Process each row from the table

		for (int i = 0; i < systemsTable.getRowCount(); i++) {

			// Get values for the data in the current row for each column

			String hostName = (String) systemsTable.getValueAt(i, hostColumn);

			String port = (String) systemsTable.getValueAt(i, portColumn);

			String userId = (String) systemsTable.getValueAt(i, userColumn);

			String password = (String) systemsTable.getValueAt(i,
					passwordColumn);

			String database = (String) systemsTable.getValueAt(i,
					databaseColumn);

			String budgetName = (String) systemsTable.getValueAt(i,
					budgetNameColumn);

			String encryption = (String) systemsTable.getValueAt(i,
					communicationColumn);

			// Errors for one row are collected so the user sees all of that row's problems in a
			// single dialog.
			StringBuffer errorBuffer = new StringBuffer();

			// Verify system name

			if (hostName.equals("")) {

				errorBuffer.append(ResourceManager
						.getString("Error.System_Blank")
						+ "\n");

			}

			// Verify port name

			if (port.equals("")) {

				errorBuffer.append(ResourceManager
						.getString("Error.Port_Blank")
						+ "\n");
			}

			// Verify user name or password

			if ((userId.trim().equals("") && !password.trim().equals(""))
					|| (!userId.trim().equals("") && password.trim().equals(""))) {

				// Credentials must be both blank or both filled. For example, user "abc" with a
				// blank password is rejected.
				errorBuffer
						.append(ResourceManager
								.getString("Error.User_And_Password_Must_Be_Both_Empty_Or_Filled")
								+ "\n");
			}

			// Verify the port range

			try {
				// The -1 starting value means a null port also fails the range test below, in
				// addition to its own message.
				int portInt = -1;
				if(port == null) {
					errorBuffer
						.append(ResourceManager.getString("Error.Port_Range")
								+ "\n");
				} else {
					portInt = Integer.parseInt(port.trim());
				}
				// Accepted values are 1 through 65536. For example, "0" or "70000" are rejected,
				// while " 8372 " passes after trimming.
				if ((portInt < 1) || (portInt > 65536)) {
					errorBuffer
							.append(ResourceManager.getString("Error.Port_Range")
									+ "\n");
				}

			} catch (NumberFormatException nfe) {

				errorBuffer
						.append(ResourceManager
								.getString("Error.Port_Not_Number")
								+ "\n");

			}

			// Verify the database name

			if (database == null || database.equals("")) {

				errorBuffer.append(ResourceManager
						.getString("Error.Database_Blank")
						+ "\n");
			}

			// Verify the encryption field

			if (encryption.equals("")) {

				errorBuffer.append(ResourceManager
						.getString("Error.Communication_Blank")
						+ "\n");
			}

		String errors = errorBuffer.toString();

			// Checking stops at the first row that has errors, so later rows are reported only
			// after this one is corrected.
			if (!errors.equals("")) {
				displayError(errors);
				return true;
			}

		}
		return false;
	}

	/** Check if any SFUserLoginDataNodes already exist for the systems that are being configured */

	private boolean containsDuplicateSystems() {

		for (int i = 0; i < systemsTable.getRowCount(); i++) {

			int hostColumn = systemsTable.getColumnModel().getColumnIndex(
					HOST_NAME_TEXT);

			int portColumn = systemsTable.getColumnModel().getColumnIndex(
					PORT_NUMBER);

			String hostName = (String) systemsTable.getValueAt(i, hostColumn);

			String port = (String) systemsTable.getValueAt(i, portColumn);

			// Systems are compared as trimmed "host:port" text, for example "mvs1:8372". Hosts
			// that differ only in case or padding inside the string count as different systems.
			String system = new StringBuffer().append(hostName).append(":")
					.append(port).toString().trim();

			// See if this system matches an existing system in the tree

			Map existingNames = ((SpacedProperties) (ServiceMgr
					.getService("com.pelmelio.service.SpacedProperties")))
					.getUserLoginDataNodeMap();

			Set set = existingNames.keySet();

			Iterator iterator = set.iterator();

			while (iterator.hasNext()) {

				String key = (String) iterator.next();

				Object obj = existingNames.get(key);
				// Existing SFUserLoginDataNode entries are skipped because the save replaces them
				// all. Only other kinds of nodes can clash with a table row.
				if (!(obj instanceof SFUserLoginDataNode)) {

					String existingHostName = ((UserLoginDataNode) obj)
							.getSystemName();

					String existingPort = Integer
							.toString(((UserLoginDataNode) obj).getPort());

					String existingSystem = new StringBuffer().append(
							existingHostName).append(":").append(existingPort)
							.toString().trim();

					if (system.equals(existingSystem)) {
						// The first "<host:port>" placeholder in the message is replaced with the
						// clashing system.
						displayError(DUPLICATE_SYSTEM.replaceFirst(
								"<host:port>", system));
						return true;
					}
				}
			}
			// Now check for duplicates within the list of new systems

			for (int k = i + 1; k < systemsTable.getRowCount(); k++) {

				String hostName2 = (String) systemsTable.getValueAt(k,
						hostColumn);

				String port2 = (String) systemsTable.getValueAt(k, portColumn);

				String system2 = new StringBuffer().append(hostName2).append(
						":").append(port2).toString().trim();

				if (i != k && system.equals(system2)) {

					displayError(DUPLICATE_SYSTEM.replaceFirst("<host:port>",
							system));
					return true;

				}
			}
		}

		return false;
	}

	/** Tell all the cell editors to stop editing */

	private void stopCellEditing() {

		for (int i = 0; i < systemsTable.getColumnCount(); i++) {
			// Every column is assumed to have a cell editor set.
			systemsTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
		}
	}

	/**

	 * Obtain the creation date embedded in the first VSAM database found after the
	 * user chooses to Apply the changes
	 */

	private void updateStatusField() {

		UserLoginDataNode newCurrentNode = SpacedProperties
				.getCurrentUserLoginDataNode();

		// Threads are asynchronous so we can't guarantee that the new current node has been set when we arrive here 

		if (newCurrentNode != null
				&& newCurrentNode instanceof SFUserLoginDataNode
				&& newCurrentNode.getConnectionStatus() == 0) {

			// Don't try and fetch the database date unless we consider it ready to fetch

			VsamDatabaseInfo vsamDatabaseInfo = ((SFUserLoginDataNode) newCurrentNode)
					.getVsamDatabaseInfo(((SFUserLoginDataNode) newCurrentNode)
							.getDatabaseName());

			String databaseDate = "";

			if (null != vsamDatabaseInfo) {

				ArrayList shortVsamDatabaseInfoHeaders = vsamDatabaseInfo
						.getHeaders();

				if (null != shortVsamDatabaseInfoHeaders
						&& shortVsamDatabaseInfoHeaders.size() > 0) {

					// Only the first header's record date is used.
					VsamDatabaseInfoHeader header = (VsamDatabaseInfoHeader) shortVsamDatabaseInfoHeaders
							.get(0);

					Date date = header.getRecordDate();

					databaseDate = date.toString();

				}
			}
		}
	}

	/**
	 * Displays an error message dialog and logs the error message
	 *
	 * @param message an error message
	 */

	private void displayError(String message) {

		JOptionPane.showMessageDialog(this, message, ERROR_TEXT,
				JOptionPane.ERROR_MESSAGE);

		((LogService) (ServiceMgr
				.getService("com.pelmelio.service.LogService")))
				.logMessage(message, 2);

	}



	private class ConfigureSystemsButtonListener implements ActionListener {

		/**
		 * Either add or remove a row based on which button was pressed
		 *
		 * @param event
		 *            The button press event
		 */

		public final void actionPerformed(ActionEvent event) {

			// Add a row with default port specified

			if (event.getSource() == addButton) {

				// The order must match the table columns: host, port, user, password, database,
				// budget and communication. The budget and communication columns are prefilled
				// with their defaults.
				String[] defaultValues = { "", DEFAULT_AGENT_PORT, "", "", "",
						BUDGET_NAME_VALUE, SSL_TOKEN };

				ConfigureSystemsTableModel model = (ConfigureSystemsTableModel) systemsTable
						.getModel();

				model.addRow(defaultValues);
				// A newly added row is something the user can remove, so the button is enabled
				// even without a selection.
				removeButton.setEnabled(true);
			} else if (event.getSource() == removeButton) {

				int row = systemsTable.getSelectedRow();

				if (row != -1) {

					// Editing is stopped before the row goes, so an open editor does not write
					// into a row that no longer exists.
					stopCellEditing();

					((ConfigureSystemsTableModel) systemsTable.getModel())
							.removeRow(row);

					// The button is disabled when no rows remain, because there is nothing left to
					// remove.
					if (systemsTable.getModel().getRowCount() == 0) {
						removeButton.setEnabled(false);
					}
				}
			}
		}
	}
}
