/*
 * A modal Swing dialog that shows and edits server-wide settings: the communication encryption
 * mode, the outgoing mail server, the policy sender address, and seven history and log lengths.
 * The constructor builds the layout and then issues a dispatcher request, with the dialog itself
 * as the requester. acceptDispatchedResult stores the returned settings object in
 * snServerSettingObject and copies it into the controls through fillInfo. Pressing OK validates
 * the fields, writes them back into that same object, and runs an update dispatcher before
 * closing. Until a result has arrived the object is null, and OK does nothing.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.util.value.LongValueModel;
import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.enterpriseconfig.SNEnterpriseConfigDispatcher;
import com.pelmelio.spacenet.dispatch.enterpriseconfig.SNEnterpriseConfigUpdateDispatcher;
import com.pelmelio.spacenet.mgmt.SNEnterpriseConfigObject;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.EmailUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is its own listener for the OK and Cancel buttons, and its own callback target for
 * the dispatcher that loads the settings.
 */
public class SNEnterpriseConfigDlg extends JDialog implements ActionListener,
		ISimpleObjectDispatchRequester {
	/**
	 * Every visible caption is looked up once, when the class loads, through ResourceManager;
	 * changing a caption means changing the resource key, not these fields.
	 */
	private static final String DISTRIBUTED_SETVER_SETTINGS_DIALOG_TEXT = ResourceManager
			.getString("Distributed_Server_Settings_Dialog");

	private static final String OK_TEXT = ResourceManager.getString("OK");

	private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");

	private static final String ERROR_TEXT = ResourceManager.getString("Error");

	private static final String SERVER_COMMUNICATION_SECUIRTY_TEXT = ResourceManager
			.getString("Server_Communication_Security");

	private static final String SERVER_EMAIL_SETTING_TEXT = ResourceManager
			.getString("Server_Email_Setting");

	private static final String HISTORY_AND_RECORD_LOG_LENGTH_TEXT = ResourceManager
			.getString("History_And_Record_Log_Length");

	private static final String FILE_SYSTEM_HISTORY_TEXT = ResourceManager
			.getString("File_System_History");

	private static final String VOLUME_HISTORY_TEXT = ResourceManager
			.getString("Volume_History");

	private static final String DRIVE_HISTORY_TEXT = ResourceManager
			.getString("Drive_History");

	private static final String GROUP_HISTORY_TEXT = ResourceManager
			.getString("Group_History");

	private static final String ACTION_RECORD_LOG_LENGTH_TEXT = ResourceManager
			.getString("Action_Record_Log_Length");

	private static final String ACTION_RECORD_PENDING_FAILURE_LOG_LENGTH_TEXT = ResourceManager
			.getString("Action_Record_Pening_Failure_Log_Length");

	private static final String SRMLOG_LOG_LENGTH_TEXT = ResourceManager
			.getString("SRMLog_Log_Length");

	private static final String ENCRYPT_ALL_TEXT = ResourceManager
			.getString("Communication.Encrypt.All");

	private static final String ENCRYPT_PASSWORD_ONLY_TEXT = ResourceManager
			.getString("Communication.Encrypt.Passwords");

	private static final String OUTGOING_MAIL_SERVER_TEXT = ResourceManager
			.getString("Outgoing_Mail_Server");

	private static final String POLICY_FROM_ADDRESS_TEXT = ResourceManager
			.getString("Policy_From_Address");

	private JPanel sslPanel = new JPanel();

	private JPanel emailSettingPanel = new JPanel();

	private JPanel historyLengthPanel = new JPanel();

	/**
	 * Grouping the two radio buttons lets only one be selected. A selected encryptAllRB maps to an
	 * SSL state of true in both fillInfo and createOrModifyServerSetting.
	 */
	ButtonGroup sslBG = new ButtonGroup();

	private JRadioButton encryptAllRB = new JRadioButton(ENCRYPT_ALL_TEXT);

	private JRadioButton encryptPasswordsOnlyRB = new JRadioButton(
			ENCRYPT_PASSWORD_ONLY_TEXT);

	private JLabel outgoingMailServerLabel = new JLabel(
			OUTGOING_MAIL_SERVER_TEXT);

	private JLabel policyFromAddressLabel = new JLabel(POLICY_FROM_ADDRESS_TEXT);

	private JLabel fileSystemHistoryLabel = new JLabel(FILE_SYSTEM_HISTORY_TEXT);

	private JLabel volumeHistoryLabel = new JLabel(VOLUME_HISTORY_TEXT);

	private JLabel driveHistoryLabel = new JLabel(DRIVE_HISTORY_TEXT);

	private JLabel groupHistoryLabel = new JLabel(GROUP_HISTORY_TEXT);

	private JLabel actionRecordLogLengthLabel = new JLabel(
			ACTION_RECORD_LOG_LENGTH_TEXT);

	private JLabel actionRecordPendingFailureLogLengthLabel = new JLabel(
			ACTION_RECORD_PENDING_FAILURE_LOG_LENGTH_TEXT);

	private JLabel srmlogLogLengthLabel = new JLabel(SRMLOG_LOG_LENGTH_TEXT);

	/**
	 * Each spin field holds a Long through a LongValueModel. getValue() is cast to Long both when
	 * validating and when saving, and an empty field yields null.
	 */
	private JCSpinField fileSystemHistoryField = new JCSpinField();

	private JCSpinField volumeHistoryField = new JCSpinField();

	private JCSpinField driveHistoryField = new JCSpinField();

	private JCSpinField groupHistoryField = new JCSpinField();

	private JCSpinField actionRecordLogLengthField = new JCSpinField();

	private JCSpinField actionRecordPendingFailureLogLengthField = new JCSpinField();

	private JCSpinField srmlogLogLengthField = new JCSpinField();

	private JTextField outgoingMailServerField = new JTextField();

	private JTextField policyFromAddressField = new JTextField();

	/**
	 * Null until acceptDispatchedResult runs; the OK handler checks for null so that clicks before
	 * the data arrives are ignored. The object is mutated in place by createOrModifyServerSetting
	 * and then handed to the update dispatcher.
	 */
	private SNEnterpriseConfigObject snServerSettingObject = null;

	private JButton okButton = new JButton(OK_TEXT);

	private JButton cancelButton = new JButton(CANCEL_TEXT);

	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	public SNEnterpriseConfigDlg(JFrame parent) {
		// The second argument makes the dialog modal, so show() blocks the caller until the dialog
		// is disposed.
		super(parent, true);

		// A failure while building the layout is only printed; the request below is still issued,
		// so a partly built dialog can still receive data.
		try {
			jbInit();
			pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The dispatcher gets the factory class name and a one-element list holding "Record"; the
		// result comes back through acceptDispatchedResult on this object.
		List lst = new ArrayList();
		lst.add("Record");
		SNEnterpriseConfigDispatcher obj = new SNEnterpriseConfigDispatcher(
				"com.pelmelio.spacenet.rmi.factories.SNEnterpriseConfigObjectFactory",
				lst);
		obj.issueRequest(this);
	}

	private void jbInit() throws Exception {
		// jbInit runs before pack(), so dim is the dialog's size before packing rather than its
		// final size. For example, with a client frame of 800x600 at (100,50) and an unpacked size
		// of 0x0, the dialog's top-left corner goes to (500,350).
		Dimension dim = this.getSize();
		Dimension userDim = Context.getClientFrame().getSize();

		this.setTitle(DISTRIBUTED_SETVER_SETTINGS_DIALOG_TEXT);
		this.getContentPane().setLayout(
				new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

		// Closing the window disposes it just as Cancel does, so no update is sent.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.setEnabled(true);
		this.setModal(true);
		this.setResizable(false);

		Point parentLocation = Context.getClientFrame().getLocation();
		this.setLocation((userDim.width - dim.width) / 2 + parentLocation.x,
				(userDim.height - dim.height) / 2 + parentLocation.y);

		// -1 is the lowest value accepted by the history length fields
		JCLongValidator valid = new JCLongValidator();
		// This one validator instance is shared by all seven spin fields, so changing its bounds
		// changes every field at once.
		valid.setMin(-1l);

		// One row of two cells places the radio buttons side by side. Each titled border is
		// wrapped in an outer 5-pixel empty border.
		sslPanel.setLayout(new GridLayout(1, 2, 5, 5));
		EmptyBorder sslEBDr = new EmptyBorder(5, 5, 5, 5);
		TitledBorder sslTBDr = BorderFactory
				.createTitledBorder(SERVER_COMMUNICATION_SECUIRTY_TEXT);
		sslTBDr.setTitleJustification(TitledBorder.LEFT);
		CompoundBorder sslCBDr = BorderFactory
				.createCompoundBorder(sslEBDr, sslTBDr);
		sslPanel.setBorder(sslCBDr);

		sslBG.add(encryptAllRB);
		sslBG.add(encryptPasswordsOnlyRB);

		// This is only a default shown while the data is loading; fillInfo replaces it with the
		// server's stored SSL state.
		encryptAllRB.setSelected(true);

		sslPanel.add(encryptAllRB);
		sslPanel.add(encryptPasswordsOnlyRB);

		emailSettingPanel.setLayout(new BoxLayout(emailSettingPanel,
				BoxLayout.Y_AXIS));
		EmptyBorder emailEBDr = new EmptyBorder(5, 5, 5, 5);
		TitledBorder emailTBDr = BorderFactory
				.createTitledBorder(SERVER_EMAIL_SETTING_TEXT);
		emailTBDr.setTitleJustification(TitledBorder.LEFT);
		CompoundBorder emailCBDr = BorderFactory.createCompoundBorder(emailEBDr,
				emailTBDr);
		emailSettingPanel.setBorder(emailCBDr);

		JPanel innerEmailPanel = new JPanel();
		innerEmailPanel.setBorder(emailEBDr);
		// The two-by-two grid fills row by row, so each label must be added directly before its
		// field.
		innerEmailPanel.setLayout(new GridLayout(2, 2, 5, 5));

		innerEmailPanel.add(outgoingMailServerLabel);
		innerEmailPanel.add(outgoingMailServerField);
		innerEmailPanel.add(policyFromAddressLabel);
		innerEmailPanel.add(policyFromAddressField);

		emailSettingPanel.add(innerEmailPanel);

		historyLengthPanel.setLayout(new BoxLayout(historyLengthPanel,
				BoxLayout.Y_AXIS));
		EmptyBorder historyLengthEBDr = new EmptyBorder(5, 5, 5, 5);
		TitledBorder historyLengthTBDr = BorderFactory
				.createTitledBorder(HISTORY_AND_RECORD_LOG_LENGTH_TEXT);
		historyLengthTBDr.setTitleJustification(TitledBorder.LEFT);
		CompoundBorder historyLengthCBDr = BorderFactory.createCompoundBorder(historyLengthEBDr,
				historyLengthTBDr);
		historyLengthPanel.setBorder(historyLengthCBDr);

		JPanel innerHistoryLengthPanel = new JPanel();
		innerHistoryLengthPanel.setBorder(historyLengthEBDr);
		// The seven rows match the seven label-and-field pairs added below in this order; adding
		// another pair requires raising the row count.
		innerHistoryLengthPanel.setLayout(new GridLayout(7, 2, 5, 5));

		innerHistoryLengthPanel.add(fileSystemHistoryLabel);
		// Every spin field follows the same steps: fetch its invalid-input info, set policy 4,
		// start the model at 0, attach the shared validator, and store the info back on the field.
		JCInvalidInfo invalid = fileSystemHistoryField.getInvalidInfo();
		invalid.setInvalidPolicy(4);
		fileSystemHistoryField.setValueModel(new LongValueModel(
				new Long(0)));
		fileSystemHistoryField.setValidator(valid);
		fileSystemHistoryField.setInvalidInfo(invalid);
		innerHistoryLengthPanel.add(fileSystemHistoryField);

		innerHistoryLengthPanel.add(volumeHistoryLabel);
		JCInvalidInfo invalid1 = volumeHistoryField.getInvalidInfo();
		invalid1.setInvalidPolicy(4);
		volumeHistoryField.setValueModel(new LongValueModel(
				new Long(0)));
		volumeHistoryField.setValidator(valid);
		volumeHistoryField.setInvalidInfo(invalid1);
		innerHistoryLengthPanel.add(volumeHistoryField);

		innerHistoryLengthPanel.add(driveHistoryLabel);
		JCInvalidInfo invalid2 = driveHistoryField.getInvalidInfo();
		invalid2.setInvalidPolicy(4);
		driveHistoryField.setValueModel(new LongValueModel(
				new Long(0)));
		driveHistoryField.setValidator(valid);
		driveHistoryField.setInvalidInfo(invalid2);
		innerHistoryLengthPanel.add(driveHistoryField);

		innerHistoryLengthPanel.add(groupHistoryLabel);
		JCInvalidInfo invalid3 = groupHistoryField.getInvalidInfo();
		invalid3.setInvalidPolicy(4);
		groupHistoryField.setValueModel(new LongValueModel(
				new Long(0)));
		groupHistoryField.setValidator(valid);
		groupHistoryField.setInvalidInfo(invalid3);
		innerHistoryLengthPanel.add(groupHistoryField);
		
		// Grid position follows the order of add() calls, so the SRM log row appears above the two
		// action record rows.
		innerHistoryLengthPanel.add(srmlogLogLengthLabel);
		JCInvalidInfo invalidSRMLog = srmlogLogLengthField.getInvalidInfo();
		invalidSRMLog.setInvalidPolicy(4);
		srmlogLogLengthField.setValueModel(new LongValueModel(
				new Long(0)));
		srmlogLogLengthField.setValidator(valid);
		srmlogLogLengthField.setInvalidInfo(invalidSRMLog);
		innerHistoryLengthPanel.add(srmlogLogLengthField);

		innerHistoryLengthPanel.add(actionRecordLogLengthLabel);
		JCInvalidInfo invalid4 = actionRecordLogLengthField.getInvalidInfo();
		invalid4.setInvalidPolicy(4);
		actionRecordLogLengthField.setValueModel(new LongValueModel(
				new Long(0)));
		actionRecordLogLengthField.setValidator(valid);
		actionRecordLogLengthField.setInvalidInfo(invalid4);
		
		innerHistoryLengthPanel.add(actionRecordLogLengthField);

		innerHistoryLengthPanel.add(actionRecordPendingFailureLogLengthLabel);
		JCInvalidInfo invalid5 = actionRecordPendingFailureLogLengthField
				.getInvalidInfo();
		invalid5.setInvalidPolicy(4);
		actionRecordPendingFailureLogLengthField.setValueModel(new LongValueModel(
				new Long(0)));
		actionRecordPendingFailureLogLengthField.setValidator(valid);
		actionRecordPendingFailureLogLengthField.setInvalidInfo(invalid5);
		innerHistoryLengthPanel.add(actionRecordPendingFailureLogLengthField);

		historyLengthPanel.add(innerHistoryLengthPanel);

		// On the vertical content pane the panels stack top to bottom: security, email, history
		// lengths, then the buttons.
		this.getContentPane().add(sslPanel);
		this.getContentPane().add(emailSettingPanel);
		this.getContentPane().add(historyLengthPanel);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// The 250x30 rigid area sets the height of the button row and pushes the buttons right;
		// the 20-pixel area separates OK from Cancel.
		buttonPanel.add(Box.createRigidArea(new Dimension(250, 30)));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		buttonPanel.add(cancelButton);

		this.getContentPane().add(buttonPanel);
	}

	/**
	 * Copies snServerSettingObject into the controls, so the object must already be set. Users who
	 * are not superusers get controls that are disabled or not editable, while the values are
	 * still shown.
	 */
	private void fillInfo() {
		// Relies on the current login data node being an SNUserLoginDataNode that has an account
		// object.
		if (!((SNUserLoginDataNode) SpacedProperties
				.getCurrentUserLoginDataNode()).getSNAccountObject()
				.isSuperUser()) {
			encryptAllRB.setEnabled(false);
			encryptPasswordsOnlyRB.setEnabled(false);
			outgoingMailServerField.setEditable(false);
			policyFromAddressField.setEditable(false);

			fileSystemHistoryField.setEditable(false);
			volumeHistoryField.setEditable(false);
			driveHistoryField.setEditable(false);
			groupHistoryField.setEditable(false);
			actionRecordLogLengthField.setEditable(false);
			actionRecordPendingFailureLogLengthField.setEditable(false);
			srmlogLogLengthField.setEditable(false);
		}

		// Maps the boolean SSL state onto the radio pair: true selects encrypt-all, false selects
		// passwords-only.
		if (snServerSettingObject.isSslState()) {
			encryptAllRB.setSelected(true);
		} else {
			encryptPasswordsOnlyRB.setSelected(true);
		}
		outgoingMailServerField.setText(snServerSettingObject
				.getOutgoingMailServer());
		policyFromAddressField.setText(snServerSettingObject
				.getPolicyFromAddress());

		// Values go through each field's value model so that the spin fields show them. validate()
		// and repaint() then refresh the already built dialog.
		fileSystemHistoryField.getValueModel().setValue(
				new Long(snServerSettingObject.getSystemHistoryDay()));
		volumeHistoryField.getValueModel().setValue(
				new Long(snServerSettingObject.getVolumeHistoryDay()));
		driveHistoryField.getValueModel().setValue(
				new Long(snServerSettingObject.getDriveHistoryDay()));
		groupHistoryField.getValueModel().setValue(
				new Long(snServerSettingObject.getGroupHistoryDay()));	
		actionRecordLogLengthField.getValueModel().setValue(
				new Long(snServerSettingObject.getActionRecordLogLengthDay()));
		actionRecordPendingFailureLogLengthField.getValueModel()
				.setValue(
						new Long(snServerSettingObject
								.getActionRecordFailurePendingLogLengthDay()));
		srmlogLogLengthField.getValueModel().setValue(
				new Long(snServerSettingObject.getSRMLogLogLengthDay()));
		
		validate();
		repaint();
	}

	/**
	 * Only the OK and Cancel buttons register this listener. The two branches either save and
	 * close, or just close.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Returning here leaves the dialog open. When validation fails,
			// containsImproperFieldValues has already shown the error.
			if (snServerSettingObject == null || containsImproperFieldValues()) {
				return;
			}

			// The field values must be copied into the object before the update dispatcher is
			// built, because that dispatcher is given the object itself.
			createOrModifyServerSetting();

			SNEnterpriseConfigUpdateDispatcher dispatcher = new SNEnterpriseConfigUpdateDispatcher(
					snServerSettingObject);
			// run() is called directly on the event thread, so dispose() only happens after it
			// returns.
			dispatcher.run();

			dispose();
		} else if (e.getSource() == cancelButton) {
			dispose();
		}
	}

	/**
	 * Gathers every problem into one message, one line per problem, and shows it once. It returns
	 * true when anything was found. For example, a blank mail server plus an empty sender address
	 * produce two lines in one error box.
	 */
	private boolean containsImproperFieldValues() {
		StringBuffer errorMessage = new StringBuffer();

		String outgoingMailServer = outgoingMailServerField.getText().trim();
		String policyFromAddress = policyFromAddressField.getText().trim();

		// An empty spin field gives null here, which is reported as a blank value below. A value
		// of -1 passes, since no upper or lower bound is checked in this method.
		Long systemHistoryDay = (Long) fileSystemHistoryField.getValue();
		Long volumeHistoryDay = (Long) volumeHistoryField.getValue();
		Long driveHistoryDay = (Long) driveHistoryField.getValue();
		Long groupHistoryDay = (Long) groupHistoryField.getValue();
		
		Long actionRecordLogLength = (Long) actionRecordLogLengthField.getValue();
		Long actionRecordFailurePendingLogLength = (Long) actionRecordPendingFailureLogLengthField.getValue();
		Long sRMLogLogLength = (Long) srmlogLogLengthField.getValue();

		// The text is trimmed first, so a mail server made only of spaces counts as blank.
		if (outgoingMailServer.equals("")) {
			errorMessage.append(ResourceManager
					.getString("Error.Outgoing_Mail_Server_Blank")
					+ "\n");
		}

		// An empty sender address gets the "please enter" message. A non-empty address that fails
		// EmailUtil's check gets a formatted message with the address substituted in.
		if (policyFromAddress != null && !policyFromAddress.equals("")) {
			if (!EmailUtil.isValidEmailAddress(policyFromAddress)) {
				errorMessage.append(MessageFormat.format(ResourceManager
						.getString("Error.Is_Not_Valid_Email_Address2"),
						new Object[] { policyFromAddress })
						+ "\n");
			}
		} else {
			errorMessage.append(ResourceManager
					.getString("Error.Please_Enter_Email_To_Information")
					+ "\n");
		}

		if (null == systemHistoryDay) {
			errorMessage.append(ResourceManager
					.getString("Error.File_System_History_Day_Blank")
					+ "\n");
		}

		if (null == volumeHistoryDay) {
			errorMessage.append(ResourceManager
					.getString("Error.Volume_History_Day_Blank")
					+ "\n");
		}

		if (null == driveHistoryDay) {
			errorMessage.append(ResourceManager
					.getString("Error.Drive_History_Day_Blank")
					+ "\n");
		}

		if (null == groupHistoryDay) {
			errorMessage.append(ResourceManager
					.getString("Error.Group_History_Day_Blank")
					+ "\n");
		}
		
		if (null == actionRecordLogLength) {
			errorMessage.append(ResourceManager
					.getString("Error.Action_Record_Log_Length_Blank")
					+ "\n");
		}
		
		if (null == actionRecordFailurePendingLogLength) {
			errorMessage.append(ResourceManager
					.getString("Error.Action_Record_Pending_Failure_Log_Length")
					+ "\n");
		}
		
		if (null == sRMLogLogLength) {
			errorMessage.append(ResourceManager
					.getString("Error.SRMLog_Log_Length_Blank")
					+ "\n");
		}

		// An empty buffer means no check failed.
		String message = errorMessage.toString();

		if (!message.equals("")) {
			displayError(message);
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Writes every control's value into the shared settings object in place. Strings are trimmed,
	 * and the Long values are passed as they are, having already been checked for null by
	 * containsImproperFieldValues.
	 */
	private void createOrModifyServerSetting() {
		snServerSettingObject.setSslState(encryptAllRB.isSelected());
		snServerSettingObject.setOutgoingMailServer(outgoingMailServerField
				.getText().trim());
		snServerSettingObject.setPolicyFromAddress(policyFromAddressField
				.getText().trim());
		snServerSettingObject
				.setSystemHistoryDay((Long) fileSystemHistoryField.getValue());
		snServerSettingObject
				.setVolumeHistoryDay((Long) volumeHistoryField.getValue());
		snServerSettingObject
				.setDriveHistoryDay((Long) driveHistoryField.getValue());
		snServerSettingObject
				.setGroupHistoryDay((Long) groupHistoryField.getValue());
		snServerSettingObject.setActionRecordLogLengthDay((Long)actionRecordLogLengthField.getValue());
		snServerSettingObject.setActionRecordFailurePendingLogLengthDay((Long)actionRecordPendingFailureLogLengthField.getValue());
		snServerSettingObject.setSRMLogLogLengthDay((Long)srmlogLogLengthField.getValue());

		// Logging at level 3 happens only when a LogService is registered; the object's toString()
		// is logged after the header line.
		LogService logService = (LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService");
		if (logService != null) {
			logService.logMessage("Create/Modify Following Agents:", 3);
			logService.logMessage(snServerSettingObject.toString(), 3);
		}
	}

	/**
	 * showMessageDialog blocks until the user closes the box, so the message is logged at level 2
	 * only after that.
	 */
	private void displayError(String errorMessage) {
		JOptionPane.showMessageDialog(this, errorMessage, ERROR_TEXT,
				JOptionPane.ERROR_MESSAGE);

		LogService logService = (LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService");
		logService.logMessage(errorMessage, 2);
	}

	/**
	 * Uses the first element of the result's data Vector. A null element is replaced by a
	 * default-constructed object, so the dialog can still be filled and saved.
	 */
	public void acceptDispatchedResult(SimpleObjectDispatchResult result) {
		snServerSettingObject = (SNEnterpriseConfigObject) ((Vector) result
				.getData()).get(0);

		if (null == snServerSettingObject) {
			snServerSettingObject = new SNEnterpriseConfigObject();
		}

		// An exception while filling the controls is printed, and the dialog stays open with
		// whatever values were set before it.
		try {
			fillInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		// Opens the dialog on a fresh frame; the constructor still reads the client frame from
		// Context and issues the dispatcher request.
		JFrame parent = new JFrame("Test SNServerSettingDlg");

		SNEnterpriseConfigObject sNServerSettingObject = new SNEnterpriseConfigObject(
				false, "smtp.example", "someone@smtp.example", 180l, 180l, 180l,
				180l, 30l,60l);

		// The constructor issues its request before show() is called, and show() then blocks
		// because the dialog is modal.
		new SNEnterpriseConfigDlg(parent).show();
	}
}
