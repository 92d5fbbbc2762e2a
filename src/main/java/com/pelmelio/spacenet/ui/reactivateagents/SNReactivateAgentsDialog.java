/*
 * Shows a modal dialog listing deactivated agents so the user can tick which ones to reactivate
 * against the current license. The constructor sends a request for "DeactivatedAgent" and
 * "LicenseInfo" objects and builds the UI. The answer comes back through acceptDispatchedResult,
 * which fills the table and the three header labels and writes the baseline license figures into
 * fields. Each checkbox change reaches tableChanged, which recomputes projected usage from those
 * baselines and enables OK only while the selection stays under the limit. OK runs one
 * reactivation dispatcher per ticked row and then disposes the dialog.
 */
package com.pelmelio.spacenet.ui.reactivateagents;

import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.service.Context;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.SNGetDeactivatedAgentsDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentReactivateDispatcher;
import com.pelmelio.spacenet.mgmt.SNDeactivateAgentsInfoObject;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class SNReactivateAgentsDialog
        extends JDialog
        implements ISimpleObjectDispatchRequester, TableModelListener {
    /**
     * Button captions and label prefixes are resolved once, when the class loads, through
     * ResourceManager.
     */
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
    private static final String ERROR_TEXT = ResourceManager.getString("Error");

    /**
     * Unit names are compared with unitsPreference and passed to the Utilities conversion helpers,
     * so they must match the strings those helpers expect.
     */
    private static final String UNITS_KB = ResourceManager.getString("Preferences.Units.KB");
    private static final String UNITS_MB = ResourceManager.getString("Preferences.Units.MB");
    private static final String UNITS_GB = ResourceManager.getString("Preferences.Units.GB");
    private static final String UNITS_TB = ResourceManager.getString("Preferences.Units.TB");

    /**
     * The license type read from the server is compared with these two strings with equals, so a
     * type matching neither leaves the labels and the OK button untouched.
     */
    private static final String AGENT_LICENSE_TYPE = ResourceManager.getString("Deactivate_Agent_Dialog.AgentLicenseType");
    private static final String STORAGE_LICENSE_TYPE = ResourceManager.getString("Deactivate_Agent_Dialog.StorageLicenseType");
    private static final String MANAGED_STORAGE = ResourceManager.getString("Deactivate_Agent_Dialog.ManagedStorage");
    private static final String LICENSED_STORAGE = ResourceManager.getString("Deactivate_Agent_Dialog.LicensedStorage");
    private static final String AVAILABLE_STORAGE = ResourceManager.getString("Deactivate_Agent_Dialog.AvailableStorage");
    private static final String MANAGED_AGENTS = ResourceManager.getString("Deactivate_Agent_Dialog.ManagedAgents");
    private static final String LICENSED_AGENTS = ResourceManager.getString("Deactivate_Agent_Dialog.LicensedAgents");
    private static final String AVAILABLE_AGENTS = ResourceManager.getString("Deactivate_Agent_Dialog.AvailableAgents");
    private static final String SYSTEM_PROP = ResourceManager.getString("Deactivate_Agent_Dialog.Re-Activate_Agents");
    private static final String PROJECTED_STORAGE_OVER_LICENSED_LIMIT = ResourceManager.getString("Error.Projected_Storage_Over_Licensed_Limit");
    private static final String PROJECTED_AGENT_OVER_LICENSED_LIMIT = ResourceManager.getString("Error.Projected_Agent_Over_Licensed_Limit");

    private JButton okButton;
    private JButton cancelButton;
    private JPanel mainPanel;
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 20));
    private JPanel headerPanel;
    private JPanel listPanel;
    private JScrollPane scrollPane;
    private JLabel managedStorageLabel;
    private JLabel licensedStorageLabel;
    private JLabel availableStorageLabel;
    private SNDeactivatedAgentsTable deactivatedAgentsTable;
    /**
     * Replaced in the constructor by the stored units preference and used by
     * calculateDisplayStorage for every displayed size.
     */
    private String unitsPreference = UNITS_GB;
    /**
     * Starts as the storage type and is overwritten by the type in the LicenseInfo object.
     */
    private String license_type = STORAGE_LICENSE_TYPE;
    /**
     * Licensed storage as the license reports it in terabytes; tableChanged repeats it in the
     * licensed label instead of converting bytes back.
     */
    private String currentLicensedStorageInTB = "20";
    /**
     * Baselines taken from the license result; tableChanged adds the ticked rows onto these values
     * on every event instead of accumulating changes between events.
     */
    private long currentLicensedStorageInByte = 0;
    private long currentManagedStorageInByte = 0;
    private int currentLicensedAgents = 0;
    private int currentManagedAgents = 0;
    /**
     * Saved so the available label can go back to its normal colour after being shown in red for
     * an over-limit selection.
     */
    private Color originalLabelForegroundColor;

    private Cursor originalCursor;

    /**
     * Creates this dialog's UI.
     */
    public SNReactivateAgentsDialog(JFrame frame) {
        super(frame, true);

        SpacedProperties propertyService = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
        unitsPreference = propertyService.getPreference("PreferencesDlg_Common_Module_Section", "PreferencesDlg_Hidden_Section", "PreferencesDlg_Units");
        setTitle(SYSTEM_PROP);
        setSize(new Dimension(900, 500));
        setResizable(false);

        Dimension dialogSize = getSize();
        Dimension frameSize = Context.getClientFrame().getSize();
        Point clientFrameLocation = Context.getClientFrame().getLocation();

        // Centres the dialog over the client frame; with a 1200x800 frame at (100,50) and this
        // 900x500 dialog it lands at (250,200).
        setLocation((frameSize.width - dialogSize.width) / 2 + clientFrameLocation.x,
                (frameSize.height - dialogSize.height) / 2 + clientFrameLocation.y);

        // Begin long running dispatcher to get original systems list
        List<String> classNameList = new ArrayList<String>();
        // These class names choose which object kinds the server returns, and
        // acceptDispatchedResult handles exactly these two kinds.
        classNameList.add("DeactivatedAgent");
        classNameList.add("LicenseInfo");
        SNGetDeactivatedAgentsDispatcher getAgentsDispatcher =
                new SNGetDeactivatedAgentsDispatcher("com.pelmelio.spacenet.dispatch.SNGetDeactivatedAgentsFactory", classNameList);
        // The result is delivered to acceptDispatchedResult, which writes into the labels and
        // table that jbInit creates below.
        getAgentsDispatcher.issueRequest(this);

        // Setup the GUI
        try {
            jbInit();
        } catch (Exception exp) {
            // A failure while building the UI is only printed, and the constructor carries on.
            exp.printStackTrace();
        }


        // Shows a wait cursor until acceptDispatchedResult restores originalCursor once the data
        // has arrived.
        originalCursor = this.getCursor();
        Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
        this.setCursor(waitCursor);
    }

    private void jbInit() throws Exception {
        mainPanel = new JPanel(new BorderLayout(10, 10));
        mainPanel.setPreferredSize(new Dimension(900, 500));
        listPanel = new JPanel(new BorderLayout(10, 10));
        listPanel.setPreferredSize(new Dimension(880, 450));

        // Setup the table
        deactivatedAgentsTable = new SNDeactivatedAgentsTable();
        // Registering the dialog as the model listener is what routes each checkbox change to
        // tableChanged.
        deactivatedAgentsTable.getModel().addTableModelListener(this);

        scrollPane = new JScrollPane(deactivatedAgentsTable);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setMinimumSize(new Dimension(800, 400));
        scrollPane.setPreferredSize(new Dimension(800, 400));
        scrollPane.setBorder(new TitledBorder("Select the checkbox to re-activate agents"));

        // Setup listeners
        ReactivateAgentsButtonListener myButtonListener = new ReactivateAgentsButtonListener();

        // Lay out the panel
        listPanel.add(new JLabel(" "), BorderLayout.WEST);
        listPanel.add(new JLabel(" "), BorderLayout.EAST);
        listPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(listPanel, BorderLayout.CENTER);

        headerPanel = new JPanel(new GridLayout(1, 3));
        headerPanel.setBorder(new EmptyBorder(10, 20, 0, 10));
        managedStorageLabel = new JLabel(MANAGED_STORAGE);
        licensedStorageLabel = new JLabel(LICENSED_STORAGE);
        availableStorageLabel = new JLabel(AVAILABLE_STORAGE);
        // The default foreground is read before any label can be recoloured red.
        originalLabelForegroundColor = availableStorageLabel.getForeground();
        headerPanel.add(licensedStorageLabel);
        headerPanel.add(managedStorageLabel);
        headerPanel.add(availableStorageLabel);
        mainPanel.add(headerPanel, BorderLayout.NORTH);

        okButton = new JButton(OK_TEXT);
        // OK stays disabled until tableChanged finds a selection that adds usage and still leaves
        // capacity.
        okButton.setEnabled(false);
        okButton.addActionListener(myButtonListener);
        cancelButton = new JButton(CANCEL_TEXT);
        cancelButton.addActionListener(myButtonListener);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(mainPanel);
    }

    /**
     * Commits any edit in progress first so the checks below see the table's current values, and
     * returns true only when both checks pass and configureSystems has run.
     */
    public boolean saveConfiguredSystems() {
        stopCellEditing();

        if (!containsImproperFieldValues()) {
            if (!containsDuplicateSystems()) {
                configureSystems();
                return true;
            }
        }
        return false;
    }

    public void discardConfiguredSystems() {
        restoreOriginalSystemList();
    }

    /**
     * Empties each panel and drops the references to it, then lets JDialog release its window
     * resources.
     */
    public void dispose() {
        deactivatedAgentsTable.removeAll();
        deactivatedAgentsTable = null;
        headerPanel.removeAll();
        headerPanel = null;
        scrollPane.removeAll();
        scrollPane = null;
        listPanel.removeAll();
        listPanel = null;
        buttonPanel.removeAll();
        buttonPanel = null;
        mainPanel.removeAll();
        mainPanel = null;
        super.dispose();
    }

    /**
     * Receives result from SNGetDeactivatedAgentsDispatcher
     */
    public void acceptDispatchedResult(SimpleObjectDispatchResult result) {
        // The result is a Vector that mixes per-agent rows and the license summary, so each
        // element is told apart by its type.
        Vector deactivateAgents = (Vector) result.getData();
        for (int i = 0; i < deactivateAgents.size(); i++) {
            Object obj = deactivateAgents.get(i);
            if (obj instanceof SNDeactivateAgentsInfoObject) {
                SNDeactivateAgentsInfoObject deactivateAgent = (SNDeactivateAgentsInfoObject) obj;
                // Replaces the agent's raw byte count with a formatted string in the preferred
                // unit, so the table shows the converted value.
                deactivateAgent.setManagedStorage(calculateDisplayStorage(deactivateAgent.getManagedStorage()));
            } else if (obj instanceof LicenseInfoObject) {
                LicenseInfoObject licenseInfo = (LicenseInfoObject) obj;
                license_type = licenseInfo.getType();
                if (license_type.equals(STORAGE_LICENSE_TYPE)) {
                    // The license gives storage in terabytes; it is turned into a raw byte string
                    // so it can be parsed as a long and compared with managed storage, which
                    // already arrives in bytes.
                    String licensedStorage = Utilities.convertUnitTypeByteValueToRawByteString(UNITS_TB, ((LicenseInfoObject) obj).getLicensedStorage());
                    currentLicensedStorageInByte = Long.valueOf(licensedStorage);
                    currentLicensedStorageInTB = licenseInfo.getLicensedStorage();
                    licensedStorage = calculateDisplayStorage(licensedStorage);
                    licensedStorageLabel.setText(LICENSED_STORAGE + ": " + licensedStorage + " (" + licenseInfo.getLicensedStorage() + " " + UNITS_TB + ")");
                    String managedStorage = licenseInfo.getManagedStorage();
                    currentManagedStorageInByte = Long.valueOf(managedStorage);
                    managedStorage = calculateDisplayStorage(managedStorage);
                    managedStorageLabel.setText(MANAGED_STORAGE + ": " + managedStorage);
                    // Negative headroom is shown as zero; for example 1000 licensed bytes against
                    // 1200 managed gives -200, displayed as 0.
                    long available = currentLicensedStorageInByte - currentManagedStorageInByte;
                    if (available < 0) {
                        available = 0;
                    }
                    String availableStorage = calculateDisplayStorage(String.valueOf(available));
                    availableStorageLabel.setText(AVAILABLE_STORAGE + ": " + availableStorage);
                } else if (license_type.equals(AGENT_LICENSE_TYPE)) {
                    // Agent counts arrive as strings and are parsed here, so a non-numeric value
                    // throws NumberFormatException.
                    currentLicensedAgents = Integer.valueOf(((LicenseInfoObject) obj).getLicensedAgents());
                    currentManagedAgents = Integer.valueOf(((LicenseInfoObject) obj).getManagedAgents());
                    int availableAgents = currentLicensedAgents - currentManagedAgents;
                    licensedStorageLabel.setText(LICENSED_AGENTS + ": " + currentLicensedAgents);
                    managedStorageLabel.setText(MANAGED_AGENTS + ": " + currentManagedAgents);
                    availableStorageLabel.setText(AVAILABLE_AGENTS + ": " + availableAgents);
                }
            }
        }
        // The whole vector, including the license object, is handed to the table.
        deactivatedAgentsTable.setDeactivatedAgentsList(deactivateAgents);
        deactivatedAgentsTable.revalidate();
        scrollPane.revalidate();
        this.setCursor(originalCursor);
    }

    private class ReactivateAgentsButtonListener implements ActionListener {
        // Button listener
        public final void actionPerformed(ActionEvent event) {
            // Only the two buttons built in jbInit are wired to this listener, and both end by
            // disposing the dialog.
            Object myMouseListener = null;
            if (event.getSource() == okButton) {
                SNDeactivatedAgentsTableModel deactivatedAgentsTableModel = (SNDeactivatedAgentsTableModel) deactivatedAgentsTable.getModel();
                for (int i = 0; i < deactivatedAgentsTableModel.getRowCount(); i++) {
                    // Every row whose reactivate checkbox is ticked is sent by its agent ID, one
                    // row at a time.
                    if (true == deactivatedAgentsTableModel.getReactivateSetting(i))
                        doDelete(deactivatedAgentsTableModel.getReactivateAgentID(i));
                }
                dispose();
            } else if (event.getSource() == cancelButton) {
                dispose();
            }
        }
    }

    private void restoreOriginalSystemList() {
    }

    private void configureSystems() {
    }

    private boolean containsImproperFieldValues() {
        return false;
    }

    private boolean containsDuplicateSystems() {
        return false;
    }

    /**
     * Ends editing on each column so a value still being typed reaches the model before it is
     * read.
     */
    private void stopCellEditing() {
        for (int i = 0; i < deactivatedAgentsTable.getColumnCount(); i++) {
            deactivatedAgentsTable.getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
        }
    }

    private void displayError(String message) {
    }

    /**
     * Calls the dispatcher's run() directly, not issueRequest with a callback as the constructor
     * does, so no result returns to this dialog.
     */
    private void doDelete(Long agentID) {
        SNAgentReactivateDispatcher agentReactivateDispatcher;

        agentReactivateDispatcher = new SNAgentReactivateDispatcher(agentID);
        agentReactivateDispatcher.run();
    }

    /**
     * Converts a raw byte count string to the user's preferred unit and appends that unit's name
     * with a space between.
     */
    private String calculateDisplayStorage(String storageInByteString) {
        String displayStorage = "";

        displayStorage = Utilities.convertRawByteStringToUnitTypeByteValue(unitsPreference, storageInByteString)
                + " " + unitsPreference;

        return displayStorage;
    }

    public void tableChanged(TableModelEvent event) {
        // Only the first row of the event is checked; the recount below walks every row anyway.
        int row = event.getFirstRow();
        int col = event.getColumn();
        long newManagedStorageInByte = currentManagedStorageInByte;
        int newManagedAgents = currentManagedAgents;

        SNDeactivatedAgentsTableModel deactivatedAgentsTableModel = (SNDeactivatedAgentsTableModel) event.getSource();
        // A negative first row, as Swing uses for header events, ends the handler with no change.
        if (row < 0 || row > deactivatedAgentsTableModel.getRowCount()) {
            return;
        }

        // Only changes in column 0, the reactivate checkbox, trigger a recount; edits in other
        // columns and events marked for all columns (column -1) leave the labels and OK button as
        // they were.
        if (col == 0) {
            for (int i = 0; i < deactivatedAgentsTableModel.getRowCount(); i++) {
                Object obj = deactivatedAgentsTableModel.getValueAt(i, col);
                // Each ticked row adds its managed bytes and one agent to the baselines; for
                // example with 8 managed agents and two rows ticked, newManagedAgents becomes 10.
                if ((obj instanceof Boolean) && ((Boolean) obj).booleanValue() == true) {
                    newManagedStorageInByte += deactivatedAgentsTableModel.getManagedStorageAmountInByte(i);
                    newManagedAgents++;
                }
            }
            if (this.license_type.equals(SNReactivateAgentsDialog.STORAGE_LICENSE_TYPE)) {
                String licensedStorage = calculateDisplayStorage(String.valueOf(currentLicensedStorageInByte));
                licensedStorageLabel.setText(LICENSED_STORAGE + ": " + licensedStorage + " (" + currentLicensedStorageInTB + " " + UNITS_TB + ")");
                String managedStorage = calculateDisplayStorage(String.valueOf(newManagedStorageInByte));
                managedStorageLabel.setText(MANAGED_STORAGE + ": " + managedStorage);
                // Projected headroom is licensed bytes minus managed bytes plus the ticked rows'
                // bytes.
                long available = currentLicensedStorageInByte - newManagedStorageInByte;
                if (available < 0) {
                    available = 0;
                    // An over-limit selection replaces the available figure with a warning in red
                    // instead of a number.
                    availableStorageLabel.setText(PROJECTED_STORAGE_OVER_LICENSED_LIMIT);
                    availableStorageLabel.setForeground(Color.RED);
                } else {
                    String availableStorage = calculateDisplayStorage(String.valueOf(available));
                    availableStorageLabel.setText(AVAILABLE_STORAGE + ": " + availableStorage);
                    availableStorageLabel.setForeground(originalLabelForegroundColor);
                }
                // OK needs the selection to add storage and to leave headroom strictly above zero;
                // ticking only agents with no managed storage, or filling the license exactly,
                // keeps it disabled.
                if (newManagedStorageInByte > currentManagedStorageInByte && available > 0) {
                    this.okButton.setEnabled(true);
                } else {
                    this.okButton.setEnabled(false);
                }
            } else if (this.license_type.equals(SNReactivateAgentsDialog.AGENT_LICENSE_TYPE)) {
                licensedStorageLabel.setText(LICENSED_AGENTS + ": " + currentLicensedAgents);
                managedStorageLabel.setText(MANAGED_AGENTS + ": " + newManagedAgents);
                // For example 10 licensed agents, 8 managed and 3 ticked gives -1, so the red
                // warning is shown.
                int availableAgents = currentLicensedAgents - newManagedAgents;
                if (availableAgents < 0) {
                    availableAgents = 0;
                    availableStorageLabel.setText(PROJECTED_AGENT_OVER_LICENSED_LIMIT);
                    availableStorageLabel.setForeground(Color.RED);
                } else {
                    availableStorageLabel.setText(AVAILABLE_AGENTS + ": " + availableAgents);
                    availableStorageLabel.setForeground(originalLabelForegroundColor);
                }
                // As with storage, exactly reaching the agent limit leaves zero available and
                // keeps OK disabled; with 10 licensed and 8 managed, only one ticked agent enables
                // it.
                if (newManagedAgents > currentManagedAgents && availableAgents > 0) {
                    this.okButton.setEnabled(true);
                } else {
                    this.okButton.setEnabled(false);
                }
            }
        }
    }
}
