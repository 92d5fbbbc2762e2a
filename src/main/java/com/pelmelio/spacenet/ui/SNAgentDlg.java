/*
 * Shows a modal Swing dialog that edits one or more SNAgentObject entries: the host and port,
 * whether the platform is NetApp with its filer and SNMP settings, and a system and a file audit
 * schedule, each either periodic or daily with an HH:mm time. The constructor normalises the agent
 * list, jbInit builds every component, pack sizes the window, and fillInfo copies agent values
 * into the fields or, for several agents, shows only values they all share. On OK,
 * containsImproperFieldValues checks the input, updateSelectedAgentList writes the fields back
 * into the same agent objects, and a create or update dispatcher is run per agent. Radio buttons
 * and the platform combo swap child panels in and out while the dialog is open.
 */
package com.pelmelio.spacenet.ui;

import com.klg.jclass.field.JCInvalidInfo;
import com.klg.jclass.field.JCSpinField;
import com.klg.jclass.field.JCTextField;
import com.klg.jclass.field.validate.JCLongValidator;
import com.klg.jclass.field.validate.JCTimeValidator;
import com.klg.jclass.util.value.DateValueModel;
import com.klg.jclass.util.value.LongValueModel;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.agent.SNAgentCreateDispatcher;
import com.pelmelio.spacenet.dispatch.agent.SNAgentUpdateDispatcher;
import com.pelmelio.spacenet.mgmt.SNAgentObject;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.texteditor.MaxLengthDocument;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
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
 * Acts as its own listener: actionPerformed handles the OK and Cancel buttons and the four
 * schedule radio buttons, and itemStateChanged handles the platform combo.
 */
public class SNAgentDlg extends JDialog implements ActionListener, ItemListener{

	/**
	 * Labels and messages come from ResourceManager, so their text is localized; PERIODIC_TEXT,
	 * DAILY_TEXT, NETAPP_TEXT, OTHER_TEXT, NFS_TEXT and CIFS_TEXT are also compared against
	 * selected items and button labels, so a label and the value the code tests are the same
	 * string.
	 */
	private static final String AGENT_DIALOG_TEXT = ResourceManager.getString("Agent_Dialog");
	private static final String OK_TEXT = ResourceManager.getString("OK");
	private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
	private static final String HOST_TEXT = ResourceManager.getString("Host");
	private static final String PORT_TEXT = ResourceManager.getString("Port_Number");
	private static final String PLATFORM_TEXT = ResourceManager.getString("Platform");
	private static final String ERROR_TEXT = ResourceManager.getString("Error");
	private static final String AGENT_INFO_TEXT = ResourceManager.getString("Agent_Info");
	private static final String NETAPP_FILER_CONNECTION_DETAILS_TEXT = ResourceManager.getString("NetApp_Filer_Connection_Details");
	private static final String FILER_NAME_TEXT = ResourceManager.getString("Filer_Name");
	private static final String SNMP_COMMUNITY_TEXT = ResourceManager.getString("SNMP_Community");
	private static final String SNMP_PORT_TEXT = ResourceManager.getString("SNMP_Port");
	private static final String UID_TEXT = ResourceManager.getString("SNMP_UID");
	private static final String GID_TEXT = ResourceManager.getString("SNMP_GID");
	private static final String SHARE_TYPES_TEXT = ResourceManager.getString("SHARE_TYPES");
	private static final String NFS_TEXT = ResourceManager.getString("NFS");
	private static final String CIFS_TEXT = ResourceManager.getString("CIFS");
	private static final String OTHER_TEXT = ResourceManager.getString("Other");
	private static final String NETAPP_TEXT = ResourceManager.getString("NetApp");

	private static final String AGENT_AUDIT_SCHEDULER_TEXT = ResourceManager.getString("Agent_Audit_Scheduler");
	private static final String SYSTEM_AUDIT_SCHEDULE_TEXT = ResourceManager.getString("System_Audit_Schedule");
	private static final String FILE_AUDIT_SCHEDULE_TEXT = ResourceManager.getString("File_Audit_Schedule");
	private static final String PERIODIC_TEXT = ResourceManager.getString("Periodic");
	private static final String DAILY_TEXT = ResourceManager.getString("Daily");
	private static final String SCANS_DAILY_AT_TEXT = ResourceManager.getString("Scans_Daily_At");
	private static final String SCANS_PERIODIC_TEXT = ResourceManager.getString("Scans_Periodic");

	/**
	 * Passed to MaxLengthDocument as the length limit of the host name field.
	 */
	private static final int MAX_HOST_NAME_CHARACTER = 50;
	private static final String TIME_FORMAT = "HH:mm";
	/**
	 * Text the masked time editors show when they hold no time; fillInfo writes it to show a value
	 * that differs between agents, and validation and saving treat it as "no time given".
	 */
	private static final String BLANK_TIME_FIELD = "  :  ";
	/**
	 * Default times are used twice: as the time validators' default values in jbInit and, in
	 * fillInfo, as the starting time for a new agent, so both places stay in step by changing
	 * these constants.
	 */
	private static final int DEFAULT_SYSTEM_AUDIT_PERIODIC_HOUR = 8;
	private static final int DEFAULT_SYSTEM_AUDIT_PERIODIC_MINUTE = 0;
	private static final int DEFAULT_FILE_AUDIT_PERIODIC_HOUR = 8;
	private static final int DEFAULT_FILE_AUDIT_PERIODIC_MINUTE = 0;
	private static final int DEFAULT_SYSTEM_AUDIT_DAILY_HOUR = 2;
	private static final int DEFAULT_SYSTEM_AUDIT_DAILY_MINUTE = 30;
	private static final int DEFAULT_FILE_AUDIT_DAILY_HOUR = 3;
	private static final int DEFAULT_FILE_AUDIT_DAILY_MINUTE = 30;

	private JPanel agentInfoPanel = new JPanel();
	private JPanel hostInfoPanel = new JPanel();
	private JPanel netAppFilerConnectionDetailsPanel = new JPanel();
	private JPanel agentAuditSchedulerPanel = new JPanel();
	private JPanel agentSystemAuditSchedulerPanel = new JPanel();
	private JPanel agentFileAuditSchedulerPanel  = new JPanel();
	/**
	 * Each schedule panel holds either its periodic or its daily spin panel at one time; these
	 * four panels are removed and added as the schedule type changes.
	 */
	private JPanel agentSystemAuditPeriodicTimeSpinPanel = new JPanel();
	private JPanel agentSystemAuditDailyTimeSpinPanel = new JPanel();
	private JPanel agentFileAuditPeriodicTimeSpinPanel = new JPanel();
	private JPanel agentFileAuditDailyTimeSpinPanel = new JPanel();

	private JLabel hostNameLabel = new JLabel(HOST_TEXT);
	private JTextField hostNameField = new JTextField();

	private JLabel portLabel = new JLabel(PORT_TEXT);
	private JCTextField portField = new JCTextField();

	private JLabel platformLabel = new JLabel(PLATFORM_TEXT);
	/**
	 * Index 0 is Other and index 1 is NetApp; fillInfo selects by these indexes and the rest of
	 * the code compares the selected text.
	 */
	private JComboBox platformCB = new JComboBox(new String[]{OTHER_TEXT, NETAPP_TEXT});

	private JLabel filerNameLabel = new JLabel(FILER_NAME_TEXT);
	private JTextField filerNameField = new JTextField();

	private JLabel snmpCommunityLabel = new JLabel(SNMP_COMMUNITY_TEXT);
	private JTextField snmpCommunityField = new JTextField("public");

	private JLabel snmpPortLabel = new JLabel(SNMP_PORT_TEXT);
	private JCTextField snmpPortField = new JCTextField();

	private JLabel snmpUIDLabel = new JLabel(UID_TEXT);
	private JCTextField snmpUIDField = new JCTextField();

	private JLabel snmpGIDLabel = new JLabel(GID_TEXT);
	private JCTextField snmpGIDField = new JCTextField();

	private JLabel shareTypesLabel = new JLabel(SHARE_TYPES_TEXT);
	/**
	 * Index 0 is NFS and index 1 is CIFS; the index is stored directly as the agent's share type
	 * and read back as the combo index.
	 */
	private JComboBox shareTypesCB = new JComboBox(new String[]{NFS_TEXT, CIFS_TEXT});


	/**
	 * Package-private groups; fillInfo temporarily takes buttons out of them so both buttons can
	 * be shown unselected.
	 */
	ButtonGroup systemAuditScheduleBG = new ButtonGroup();
	private JRadioButton systemAuditPeriodicRB = new JRadioButton(PERIODIC_TEXT);
	private JRadioButton systemAuditDailyRB = new JRadioButton(DAILY_TEXT);

	ButtonGroup fileAuditScheduleBG = new ButtonGroup();
	private JRadioButton fileAuditPeriodicRB = new JRadioButton(PERIODIC_TEXT);
	private JRadioButton fileAuditDailyRB = new JRadioButton(DAILY_TEXT);

	private JLabel systemScansPeriodicLabel = new JLabel(SCANS_PERIODIC_TEXT);
	private JLabel systemScansDailyAtLabel = new JLabel(SCANS_DAILY_AT_TEXT);
	private JLabel fileScansPeriodicLabel = new JLabel(SCANS_PERIODIC_TEXT);
	private JLabel fileScansDailyAtLabel = new JLabel(SCANS_DAILY_AT_TEXT);

	/**
	 * The editors of these spin fields are read as JTextField text, and that text, not the value
	 * model, is what validation and saving parse.
	 */
	private JCSpinField systemAuditPeriodicSpinField = new JCSpinField();
	private JCSpinField systemAuditDailySpinField = new JCSpinField();
	private JCSpinField fileAuditPeriodicSpinField = new JCSpinField();
	private JCSpinField fileAuditDailySpinField = new JCSpinField();

	private JButton okButton = new JButton(OK_TEXT);
	private JButton cancelButton = new JButton(CANCEL_TEXT);

	private JPanel persistDuringSessionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

	/**
	 * The agents being edited; updateSelectedAgentList changes these objects in place and the
	 * dispatchers are handed the same objects.
	 */
	private ArrayList selectedAgentList;

	/**
	 * True only when exactly one agent is edited and its host name is blank after trimming; it
	 * chooses the create dispatcher over the update dispatcher and lets the host name be edited.
	 */
	boolean isNewAgent = false;

	/**
	 * Opens modal on the given frame; a null or empty list becomes a list holding one new
	 * SNAgentObject, so every later method may assume the list has at least one element.
	 */
	public SNAgentDlg(JFrame frame, ArrayList selectedAgentList){

		super(frame, true);

		setTitle(AGENT_DIALOG_TEXT);

		this.selectedAgentList = selectedAgentList;

		if (null == this.selectedAgentList) {

			this.selectedAgentList = new ArrayList();

		}

		if (this.selectedAgentList.size() < 1) {

			this.selectedAgentList.add(new SNAgentObject());

		}

		// With several agents the dialog never creates, even when a host name is blank; a single
		// agent counts as new only when its host name is blank.
		if (this.selectedAgentList.size() == 1) {

			if (((SNAgentObject)this.selectedAgentList.get(0)).getHostName().trim().equals("")){

				this.isNewAgent = true;

			} else {

				this.isNewAgent = false;

			}

		} else {

			this.isNewAgent = false;

		}

		// jbInit must run before fillInfo because fillInfo writes into the components and swaps
		// the panels jbInit creates; any exception in these steps is only printed, and the dialog
		// is still constructed.
		try  {

			jbInit();

			pack();

			fillInfo();

		} catch(Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Builds the component tree: the agent info panel with the host row, the NetApp details panel
	 * (kept detached here), and the scheduler panel with two radio groups and four time spin
	 * panels; the daily spin panels are attached by default.
	 */
	private void jbInit() throws Exception{

		// dSize is read at this point, before setSize below, and sSize is the client frame's size;
		// both feed the centring arithmetic in setLocation.
		Dimension dSize   = getSize();
		Dimension sSize   = Context.getClientFrame().getSize();


		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setEnabled(true);

		setModal(true);

		// The constructor calls pack() after this method, which replaces this size with the
		// preferred size; fillInfo may later set a fixed size for multi-agent editing.
		setSize(new Dimension(400, 600));

		setResizable(false);

		Point p=Context.getClientFrame().getLocation();

		// Each default Date is today's date with its hour and minute replaced, so only the
		// time-of-day part matters once the HH:mm format is applied.
		Date systemAuditDailyDate = new Date();

		systemAuditDailyDate.setHours(DEFAULT_SYSTEM_AUDIT_DAILY_HOUR);

		systemAuditDailyDate.setMinutes(DEFAULT_SYSTEM_AUDIT_DAILY_MINUTE);

		Date fileAuditDailyDate = new Date();

		fileAuditDailyDate.setHours(DEFAULT_FILE_AUDIT_DAILY_HOUR);

		fileAuditDailyDate.setMinutes(DEFAULT_FILE_AUDIT_DAILY_MINUTE);

		Date systemAuditPeriodicDate = new Date();

		systemAuditPeriodicDate.setHours(DEFAULT_SYSTEM_AUDIT_PERIODIC_HOUR);

		systemAuditPeriodicDate.setMinutes(DEFAULT_SYSTEM_AUDIT_PERIODIC_MINUTE);

		Date fileAuditPeriodicDate = new Date();

		fileAuditPeriodicDate.setHours(DEFAULT_FILE_AUDIT_PERIODIC_HOUR);

		fileAuditPeriodicDate.setMinutes(DEFAULT_FILE_AUDIT_PERIODIC_MINUTE);

		// Centres on the client frame: for a frame of 1000x800 at (100,50) and a size of 400x600,
		// x is (1000-400)/2+100 = 400 and y is (800-600)/2+50 = 150.
		setLocation((sSize.width-dSize.width)/2+p.x, (sSize.height-dSize.height)/2+p.y);

		agentInfoPanel.setLayout(new BoxLayout(agentInfoPanel, BoxLayout.Y_AXIS));

		TitledBorder border1 = BorderFactory.createTitledBorder(AGENT_INFO_TEXT);
		border1.setTitleJustification(TitledBorder.LEFT);

		agentInfoPanel.setBorder(border1);

		// One validator instance is shared by the agent port and SNMP port fields: whole numbers
		// shown with pattern "0", range 1 to 65536, default 161.
		JCLongValidator validator = new JCLongValidator();
		validator.setDisplayPattern("0");
		validator.setRange(new Long(1), new Long(65536));
		validator.setDefaultValue(new Long(161));

		// UID and GID share a validator that only sets a minimum of 0.
		JCLongValidator uidGidValidator = new JCLongValidator();
		uidGidValidator.setMin(0L);

		// The document replaces the field's default one, so the character limit holds for typed
		// and pasted text alike.
		MaxLengthDocument name = new MaxLengthDocument(MAX_HOST_NAME_CHARACTER);
		this.hostNameField.setDocument(name);

		this.hostNameField.setSize(new Dimension(120, 20));
		this.hostNameField.setMinimumSize(new Dimension(80, 20));
		this.hostNameField.setPreferredSize(new Dimension(120, 20));

		hostInfoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		hostInfoPanel.add(this.hostNameLabel);
		hostInfoPanel.add(this.hostNameField);

		this.portField.setSize(new Dimension(80, 20));
		this.portField.setMinimumSize(new Dimension(80, 20));
		this.portField.setPreferredSize(new Dimension(80, 20));
		JCInvalidInfo invalidInfo = this.portField.getInvalidInfo();
		invalidInfo.setInvalidPolicy(4);
		// The port model starts at 161 so the field is never empty before fillInfo runs; fillInfo
		// then writes the agent's own port or a blank.
		this.portField.setValueModel(new LongValueModel(new Long(161)));
		this.portField.setValidator(validator);
		this.portField.setInvalidInfo(invalidInfo);
		hostInfoPanel.add(this.portLabel);
		hostInfoPanel.add(this.portField);

		this.platformCB.setSize(new Dimension(80, 20));
		this.platformCB.setMinimumSize(new Dimension(80, 20));
		this.platformCB.setPreferredSize(new Dimension(80, 20));

		// Six label/field pairs fill the 3x4 grid row by row, so the order of the add calls below
		// fixes which label sits next to which field.
		this.netAppFilerConnectionDetailsPanel.setLayout(new GridLayout(3, 4, 5 ,5));
		EmptyBorder eb = new EmptyBorder(0, 48, 0, 0);
		TitledBorder border3 = BorderFactory.createTitledBorder(NETAPP_FILER_CONNECTION_DETAILS_TEXT);
		border3.setTitleJustification(TitledBorder.LEFT);
		CompoundBorder cb = BorderFactory.createCompoundBorder(eb, border3);
		this.netAppFilerConnectionDetailsPanel.setBorder(cb);
		this.netAppFilerConnectionDetailsPanel.add(this.filerNameLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.filerNameField);

		JCInvalidInfo invalidInfo6 = this.snmpUIDField.getInvalidInfo();
		invalidInfo6.setInvalidPolicy(4);
		this.snmpUIDField.setValueModel(new LongValueModel(new Long(0)));
		this.snmpUIDField.setValidator(uidGidValidator);
		this.snmpUIDField.setInvalidInfo(invalidInfo6);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpUIDLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpUIDField);

		this.netAppFilerConnectionDetailsPanel.add(this.snmpCommunityLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpCommunityField);

		JCInvalidInfo invalidInfo7 = this.snmpGIDField.getInvalidInfo();
		invalidInfo7.setInvalidPolicy(4);
		// GID starts at 1 and UID at 0; for an existing agent fillInfo overwrites both.
		this.snmpGIDField.setValueModel(new LongValueModel(new Long(1)));
		this.snmpGIDField.setValidator(uidGidValidator);
		this.snmpGIDField.setInvalidInfo(invalidInfo7);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpGIDLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpGIDField);

		JCInvalidInfo invalidInfo5 = this.snmpPortField.getInvalidInfo();
		invalidInfo5.setInvalidPolicy(4);
		this.snmpPortField.setValueModel(new LongValueModel(new Long(161)));
		this.snmpPortField.setValidator(validator);
		this.snmpPortField.setInvalidInfo(invalidInfo5);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpPortLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.snmpPortField);

		this.netAppFilerConnectionDetailsPanel.add(this.shareTypesLabel);
		this.netAppFilerConnectionDetailsPanel.add(this.shareTypesCB);

		// The NetApp details panel is left out here; fillInfo (for several agents) and
		// itemStateChanged add it only when the platform calls for it.
		this.agentInfoPanel.add(this.hostInfoPanel);

		this.agentAuditSchedulerPanel.setLayout(new BoxLayout(agentAuditSchedulerPanel, BoxLayout.Y_AXIS));
		TitledBorder border2 = BorderFactory.createTitledBorder(AGENT_AUDIT_SCHEDULER_TEXT);
		border2.setTitleJustification(TitledBorder.LEFT);

		this.agentAuditSchedulerPanel.setBorder(border2);

		this.agentSystemAuditSchedulerPanel.setLayout(new BoxLayout(agentSystemAuditSchedulerPanel, BoxLayout.X_AXIS));
		TitledBorder border21 = BorderFactory.createTitledBorder(SYSTEM_AUDIT_SCHEDULE_TEXT);
		border21.setTitleJustification(TitledBorder.LEFT);

		this.agentSystemAuditSchedulerPanel.setBorder(border21);

		this.agentFileAuditSchedulerPanel.setLayout(new BoxLayout(agentFileAuditSchedulerPanel, BoxLayout.X_AXIS));
		TitledBorder border22 = BorderFactory.createTitledBorder(FILE_AUDIT_SCHEDULE_TEXT);
		border22.setTitleJustification(TitledBorder.LEFT);

		this.agentFileAuditSchedulerPanel.setBorder(border22);

		// Daily is preselected in both groups, matching the daily spin panels attached at the end
		// of this method.
		this.systemAuditScheduleBG.add(this.systemAuditPeriodicRB);
		this.systemAuditScheduleBG.add(this.systemAuditDailyRB);

		this.systemAuditDailyRB.setSelected(true);

		JPanel systemAuditRadioPanel = new JPanel();

		systemAuditRadioPanel.setLayout(new BoxLayout(systemAuditRadioPanel, BoxLayout.Y_AXIS));

		this.systemAuditPeriodicRB.addActionListener(this);
		this.systemAuditDailyRB.addActionListener(this);

		systemAuditRadioPanel.add(this.systemAuditPeriodicRB);
		systemAuditRadioPanel.add(this.systemAuditDailyRB);

		this.fileAuditScheduleBG.add(this.fileAuditPeriodicRB);
		this.fileAuditScheduleBG.add(this.fileAuditDailyRB);
		this.fileAuditDailyRB.setSelected(true);

		JPanel fileAuditRadioPanel = new JPanel();
		fileAuditRadioPanel.setLayout(new BoxLayout(fileAuditRadioPanel, BoxLayout.Y_AXIS));

		this.fileAuditPeriodicRB.addActionListener(this);
		this.fileAuditDailyRB.addActionListener(this);

		fileAuditRadioPanel.add(this.fileAuditPeriodicRB);
		fileAuditRadioPanel.add(this.fileAuditDailyRB);

		// Each spin field gets its own time validator with input masking and the HH:mm format,
		// differing only in its default date.
		JCTimeValidator timeValidatorSystemAuditPeriodic = new JCTimeValidator();
		timeValidatorSystemAuditPeriodic.setMaskInput(true);
		timeValidatorSystemAuditPeriodic.setFormat(TIME_FORMAT);
		timeValidatorSystemAuditPeriodic.setDefaultValue(systemAuditPeriodicDate);

		JCTimeValidator timeValidatorFileAuditPeriodic = new JCTimeValidator();
		timeValidatorFileAuditPeriodic.setMaskInput(true);
		timeValidatorFileAuditPeriodic.setFormat(TIME_FORMAT);
		timeValidatorFileAuditPeriodic.setDefaultValue(fileAuditPeriodicDate);

		JCTimeValidator timeValidatorSystemAuditDaily = new JCTimeValidator();
		timeValidatorSystemAuditDaily.setMaskInput(true);
		timeValidatorSystemAuditDaily.setFormat(TIME_FORMAT);
		timeValidatorSystemAuditDaily.setDefaultValue(systemAuditDailyDate);

		JCTimeValidator timeValidatorFileAuditDaily = new JCTimeValidator();
		timeValidatorFileAuditDaily.setMaskInput(true);
		timeValidatorFileAuditDaily.setFormat(TIME_FORMAT);
		timeValidatorFileAuditDaily.setDefaultValue(fileAuditDailyDate);

		this.agentSystemAuditPeriodicTimeSpinPanel.setLayout(new BoxLayout(agentSystemAuditPeriodicTimeSpinPanel, BoxLayout.Y_AXIS));
		this.agentSystemAuditPeriodicTimeSpinPanel.add(this.systemScansPeriodicLabel);
		this.agentSystemAuditPeriodicTimeSpinPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		JCInvalidInfo invalidInfo2 = this.systemAuditPeriodicSpinField.getInvalidInfo();
		invalidInfo2.setInvalidPolicy(4);
		// The value model is set before the validator and before the value is written, so the time
		// is shown through the HH:mm validator.
		this.systemAuditPeriodicSpinField.setValueModel(new DateValueModel());
		this.systemAuditPeriodicSpinField.setValidator(timeValidatorSystemAuditPeriodic);
		this.systemAuditPeriodicSpinField.setInvalidInfo(invalidInfo2);
		this.systemAuditPeriodicSpinField.getValueModel().setValue(systemAuditPeriodicDate);

		this.agentSystemAuditPeriodicTimeSpinPanel.add(this.systemAuditPeriodicSpinField);

		this.agentSystemAuditDailyTimeSpinPanel.setLayout(new BoxLayout(agentSystemAuditDailyTimeSpinPanel, BoxLayout.Y_AXIS));
		this.agentSystemAuditDailyTimeSpinPanel.add(this.systemScansDailyAtLabel);
		this.agentSystemAuditDailyTimeSpinPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		JCInvalidInfo invalidInfo3 = this.systemAuditDailySpinField.getInvalidInfo();
		invalidInfo3.setInvalidPolicy(4);
		this.systemAuditDailySpinField.setValueModel(new DateValueModel());
		this.systemAuditDailySpinField.setValidator(timeValidatorSystemAuditDaily);
		this.systemAuditDailySpinField.setInvalidInfo(invalidInfo3);
		this.systemAuditDailySpinField.getValueModel().setValue(systemAuditDailyDate);

		this.agentSystemAuditDailyTimeSpinPanel.add(this.systemAuditDailySpinField);

		this.agentFileAuditPeriodicTimeSpinPanel.setLayout(new BoxLayout(agentFileAuditPeriodicTimeSpinPanel, BoxLayout.Y_AXIS));
		this.agentFileAuditPeriodicTimeSpinPanel.add(this.fileScansPeriodicLabel);
		this.agentFileAuditPeriodicTimeSpinPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		JCInvalidInfo invalidInfo4 = this.fileAuditPeriodicSpinField.getInvalidInfo();
		invalidInfo4.setInvalidPolicy(4);
		this.fileAuditPeriodicSpinField.setValueModel(new DateValueModel());
		this.fileAuditPeriodicSpinField.setValidator(timeValidatorFileAuditPeriodic);
		this.fileAuditPeriodicSpinField.setInvalidInfo(invalidInfo4);
		this.fileAuditPeriodicSpinField.getValueModel().setValue(fileAuditPeriodicDate);

		this.agentFileAuditPeriodicTimeSpinPanel.add(this.fileAuditPeriodicSpinField);

		this.agentFileAuditDailyTimeSpinPanel.setLayout(new BoxLayout(agentFileAuditDailyTimeSpinPanel, BoxLayout.Y_AXIS));
		this.agentFileAuditDailyTimeSpinPanel.add(this.fileScansDailyAtLabel);
		this.agentFileAuditDailyTimeSpinPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		JCInvalidInfo invalidInfo1 = this.fileAuditDailySpinField.getInvalidInfo();
		invalidInfo1.setInvalidPolicy(4);
		this.fileAuditDailySpinField.setValueModel(new DateValueModel());
		this.fileAuditDailySpinField.setValidator(timeValidatorFileAuditDaily);
		this.fileAuditDailySpinField.setInvalidInfo(invalidInfo1);
		this.fileAuditDailySpinField.getValueModel().setValue(fileAuditDailyDate);

		this.agentFileAuditDailyTimeSpinPanel.add(this.fileAuditDailySpinField);

		// Only the daily time panels are attached to start with; the periodic ones are swapped in
		// by fillInfo or by the radio buttons.
		this.agentSystemAuditSchedulerPanel.add(systemAuditRadioPanel);
		this.agentSystemAuditSchedulerPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditDailyTimeSpinPanel);

		this.agentFileAuditSchedulerPanel.add(fileAuditRadioPanel);
		this.agentFileAuditSchedulerPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		this.agentFileAuditSchedulerPanel.add(this.agentFileAuditDailyTimeSpinPanel);

		this.agentAuditSchedulerPanel.add(this.agentSystemAuditSchedulerPanel);
		this.agentAuditSchedulerPanel.add(this.agentFileAuditSchedulerPanel);

		getContentPane().add(this.agentInfoPanel);
		getContentPane().add(this.agentAuditSchedulerPanel);

		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		// The 250x30 rigid area pushes the buttons right inside the centred flow layout and keeps
		// the row at least 30 pixels tall.
		this.buttonPanel.add(Box.createRigidArea(new Dimension(250, 30)));
		this.buttonPanel.add(this.okButton);
		this.buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		this.buttonPanel.add(this.cancelButton);

		getContentPane().add(this.buttonPanel);

	}

	/**
	 * Copies agent data into the components. One agent: every field is filled from it, with
	 * default times for a new agent. Several agents: a field shows a value only when every
	 * relevant agent has the same value, otherwise it is left blank or unselected so that saving
	 * keeps each agent's own value.
	 */
	private void fillInfo(){

		Calendar systemAuditCalendar = Calendar.getInstance();
		Calendar fileAuditCalendar = Calendar.getInstance();

		// The constructor guarantees the list is non-empty, so this and the branch for more than
		// one agent cover every case.
		if (this.selectedAgentList.size() == 1) {

			SNAgentObject snAgentObject = (SNAgentObject)this.selectedAgentList.get(0);

			this.hostNameField.setText(snAgentObject.getHostName());

			// An existing agent's host name is shown but cannot be changed, because saving writes
			// it back and the update dispatcher is sent the same object.
			this.hostNameField.setEditable(this.isNewAgent);
			this.hostNameField.setEnabled(this.isNewAgent);

			this.portField.getValueModel().setValue(new Long(snAgentObject.getPortNumber()));

			if (snAgentObject.isNetApp() == true) {

				this.platformCB.setSelectedIndex(1);

			} else {

				this.platformCB.setSelectedIndex(0);

			}

			// The listener is attached after the initial selection, so setting the index above
			// fires no itemStateChanged.
			this.platformCB.addItemListener(this);

			this.filerNameField.setText(snAgentObject.getFilerName());

			this.snmpCommunityField.setText(snAgentObject.getSnmpCommunityString());

			this.snmpPortField.getValueModel().setValue(new Long(snAgentObject.getSnmpPortNumber()));

			this.snmpUIDField.getValueModel().setValue(new Long(snAgentObject.getSnmpUID()));

			this.snmpGIDField.getValueModel().setValue(new Long(snAgentObject.getSnmpGID()));

			// The stored share type is used directly as the combo index, 0 for NFS and 1 for CIFS.
			this.shareTypesCB.setSelectedIndex((int)snAgentObject.getShareType());

			// Calendar.getInstance is now; only hour and minute are replaced, and the result is
			// pushed into whichever spin field the schedule type selects.
			systemAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getSystemAuditHour());
			systemAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getSystemAuditMinute());

			fileAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getFileAuditHour());
			fileAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getFileAuditMinute());

			if (snAgentObject.isSystemAuditPeriodic() == true) {

				this.systemAuditPeriodicRB.setSelected(true);

				// A new agent gets the default periodic time instead of its stored hour and
				// minute; the daily branch below does the same with the daily defaults.
				if (this.isNewAgent == true) {

					systemAuditCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_SYSTEM_AUDIT_PERIODIC_HOUR);
					systemAuditCalendar.set(Calendar.MINUTE, DEFAULT_SYSTEM_AUDIT_PERIODIC_MINUTE);

				}

				this.systemAuditPeriodicSpinField.getValueModel().setValue(systemAuditCalendar.getTime());

				// Removing the other panel before adding keeps exactly one time panel in the
				// schedule panel.
				this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditDailyTimeSpinPanel);
				this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditPeriodicTimeSpinPanel);

			} else {

				this.systemAuditDailyRB.setSelected(true);

				if (this.isNewAgent == true) {

					systemAuditCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_SYSTEM_AUDIT_DAILY_HOUR);
					systemAuditCalendar.set(Calendar.MINUTE, DEFAULT_SYSTEM_AUDIT_DAILY_MINUTE);

				}

				this.systemAuditDailySpinField.getValueModel().setValue(systemAuditCalendar.getTime());

				this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditPeriodicTimeSpinPanel);
				this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditDailyTimeSpinPanel);
			}

			if (snAgentObject.isFileAuditPeriodic() == true) {

				this.fileAuditPeriodicRB.setSelected(true);

				if (this.isNewAgent == true) {

					fileAuditCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_FILE_AUDIT_PERIODIC_HOUR);
					fileAuditCalendar.set(Calendar.MINUTE, DEFAULT_FILE_AUDIT_PERIODIC_MINUTE);

				}

				this.fileAuditPeriodicSpinField.getValueModel().setValue(fileAuditCalendar.getTime());

				this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditDailyTimeSpinPanel);
				this.agentFileAuditSchedulerPanel.add(this.agentFileAuditPeriodicTimeSpinPanel);

			} else {

				this.fileAuditDailyRB.setSelected(true);

				if (this.isNewAgent == true) {

					fileAuditCalendar.set(Calendar.HOUR_OF_DAY, DEFAULT_FILE_AUDIT_DAILY_HOUR);
					fileAuditCalendar.set(Calendar.MINUTE, DEFAULT_FILE_AUDIT_DAILY_MINUTE);

				}

				this.fileAuditDailySpinField.getValueModel().setValue(fileAuditCalendar.getTime());

				this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditPeriodicTimeSpinPanel);
				this.agentFileAuditSchedulerPanel.add(this.agentFileAuditDailyTimeSpinPanel);

			}

		} else if (this.selectedAgentList.size() > 1) {

			// The host name is locked when several agents are edited, since
			// updateSelectedAgentList writes the host name back only for a single agent.
			this.hostNameField.setEditable(false);
			this.hostNameField.setEnabled(false);

			// Each counter is compared to a total afterwards; a count equal to the total means
			// every compared agent agrees on that value.
			int samePortNumberCount = 0;
			int netAppCount = 0;
			int sameFilerNameCount = 0;
			int sameSnmpCommunityStringCount = 0;
			int sameSnmpPortNumberCount = 0;
			int sameSnmpUIDCount = 0;
			int sameSnmpGIDCount = 0;
			int shareTypeIsNFSCount = 0;
			int shareTypeIsCIFSCount = 0;
			int systemAuditPeriodicCount = 0;
			int systemAuditDailyCount = 0;
			int fileAuditPeriodicCount = 0;
			int fileAuditDailyCount = 0;
			int systemAuditHourCount = 0;
			int systemAuditMinuteCount = 0;
			int fileAuditHourCount = 0;
			int fileAuditMinuteCount = 0;

			// Port and audit times are compared against the first agent; the loops start at index
			// 0, so the first agent counts itself and a full match gives count == size.
			SNAgentObject snAgentObject = (SNAgentObject)this.selectedAgentList.get(0);

			// Holds the first NetApp agent, which is the reference for the NetApp-only fields; it
			// stays null when no agent is NetApp.
			SNAgentObject tempSnAgentObject = null;

			int index = 0;

			for (; index < this.selectedAgentList.size(); index++) {

				SNAgentObject tempSnAgentObject1 = (SNAgentObject)this.selectedAgentList.get(index);

				if (snAgentObject.getPortNumber() == tempSnAgentObject1.getPortNumber()) {

					samePortNumberCount++;

				}

				if (tempSnAgentObject1.isNetApp() == true) {

					netAppCount++;

				}

			}

			// NetApp fields are counted only over NetApp agents, so their counts are compared with
			// netAppCount, not with the list size.
			for (index = 0; index < this.selectedAgentList.size(); index++) {

				SNAgentObject tempSnAgentObject1 = (SNAgentObject)this.selectedAgentList.get(index);

				if (tempSnAgentObject1.isNetApp() == true) {

					// The first NetApp agent met becomes the reference and then matches itself, so
					// it is always counted in its own comparisons.
					if (null == tempSnAgentObject) {

						tempSnAgentObject = tempSnAgentObject1;

					}

					if (tempSnAgentObject.getFilerName().equals(tempSnAgentObject1.getFilerName())) {

						sameFilerNameCount++;

					}

					if (tempSnAgentObject.getSnmpCommunityString().equals(tempSnAgentObject1.getSnmpCommunityString())) {

						sameSnmpCommunityStringCount++;

					}

					if (tempSnAgentObject.getSnmpPortNumber() == tempSnAgentObject1.getSnmpPortNumber()) {

						sameSnmpPortNumberCount++;

					}

					if (tempSnAgentObject.getSnmpUID() == tempSnAgentObject1.getSnmpUID()) {

						sameSnmpUIDCount++;

					}

					if (tempSnAgentObject.getSnmpGID() == tempSnAgentObject1.getSnmpGID()) {

						sameSnmpGIDCount++;

					}

					// Share types other than 0 and 1 add to neither counter, so such a value
					// always leaves the share combo unselected.
					if (tempSnAgentObject1.getShareType() == 0) {

						shareTypeIsNFSCount++;

					}

					if (tempSnAgentObject1.getShareType() == 1) {

						shareTypeIsCIFSCount++;

					}

				}

				if (tempSnAgentObject1.isSystemAuditPeriodic() == true) {

					systemAuditPeriodicCount++;

				} else {

					systemAuditDailyCount++;

				}

				// Hour and minute are counted separately; a time is shown only when both counts
				// equal the list size.
				if (snAgentObject.getSystemAuditHour() == tempSnAgentObject1.getSystemAuditHour()) {

					systemAuditHourCount++;

				}

				if (snAgentObject.getSystemAuditMinute() == tempSnAgentObject1.getSystemAuditMinute()) {

					systemAuditMinuteCount++;

				}

				if (tempSnAgentObject1.isFileAuditPeriodic() == true) {

					fileAuditPeriodicCount++;

				} else {

					fileAuditDailyCount++;

				}

				if (snAgentObject.getFileAuditHour() == tempSnAgentObject1.getFileAuditHour()) {

					fileAuditHourCount++;

				}

				if (snAgentObject.getFileAuditMinute() == tempSnAgentObject1.getFileAuditMinute()) {

					fileAuditMinuteCount++;

				}

			}

			// Example: ports 8440, 8440 and 8441 give a count of 2 against a size of 3, so the
			// port field is blanked and saving keeps each agent's own port.
			if (samePortNumberCount == this.selectedAgentList.size()) {

				this.portField.setValue(new Long(snAgentObject.getPortNumber()));

			} else {

				this.portField.setValue("");

			}

			// None NetApp gives a 310-pixel-tall dialog without the details panel; all NetApp, or
			// a mix, gives 420 pixels with the panel; a mix also clears the platform selection so
			// saving leaves each agent's platform unchanged.
			if (netAppCount == 0) {

				this.platformCB.setSelectedIndex(0);

				this.setSize(new Dimension(450, 310));

				this.agentInfoPanel.remove(this.netAppFilerConnectionDetailsPanel);

			} else if (netAppCount == this.selectedAgentList.size()) {

				this.platformCB.setSelectedIndex(1);

				this.setSize(new Dimension(450, 420));

				this.agentInfoPanel.add(this.netAppFilerConnectionDetailsPanel);

			} else {

				// Index -1 clears the combo's selection; any exception here is caught and ignored.
				try {

					this.platformCB.setSelectedIndex(-1);

				} catch (Exception e) {


				}

				this.setSize(new Dimension(450, 420));

				this.agentInfoPanel.add(this.netAppFilerConnectionDetailsPanel);

			}

			// Attached only after the initial selection so setting it above fires no
			// itemStateChanged.
			this.platformCB.addItemListener(this);

			// NetApp fields are filled from the first NetApp agent only when all NetApp agents
			// agree; a blank or unselected field means "keep each agent's value" when saving.
			if (netAppCount != 0) {

				if (sameFilerNameCount == netAppCount) {

					this.filerNameField.setText(tempSnAgentObject.getFilerName());

				} else {

					this.filerNameField.setText("");

				}

				if (sameSnmpCommunityStringCount == netAppCount) {

					this.snmpCommunityField.setText(tempSnAgentObject.getSnmpCommunityString());

				} else {

					this.snmpCommunityField.setText("");

				}

				if (sameSnmpPortNumberCount == netAppCount) {

					this.snmpPortField.setValue(new Long(tempSnAgentObject.getSnmpPortNumber()));

				} else {

					this.snmpPortField.setValue("");

				}

				if (sameSnmpUIDCount == netAppCount) {

					this.snmpUIDField.setValue(new Long(tempSnAgentObject.getSnmpUID()));

				} else {

					this.snmpUIDField.setValue("");

				}

				if (sameSnmpGIDCount == netAppCount) {

					this.snmpGIDField.setValue(new Long(tempSnAgentObject.getSnmpGID()));

				} else {

					this.snmpGIDField.setValue("");

				}

				// Example: two NetApp agents with share types 0 and 1 match neither count, so the
				// combo is cleared to index -1 and each keeps its share type.
				if (shareTypeIsNFSCount == netAppCount) {

					this.shareTypesCB.setSelectedItem(NFS_TEXT);

				} else if (shareTypeIsCIFSCount == netAppCount) {

					this.shareTypesCB.setSelectedItem(CIFS_TEXT);

				} else {

					try {

						this.shareTypesCB.setSelectedIndex(-1);

					} catch (Exception e) {


					}

				}

			}

			// When every agent uses the same schedule type that radio button is selected; a time
			// shown is shared only when hour and minute both agree, otherwise the editor gets the
			// blank mask.
			if (systemAuditPeriodicCount == this.selectedAgentList.size()) {

				this.systemAuditPeriodicRB.setSelected(true);

				if ((systemAuditHourCount == this.selectedAgentList.size()) && (systemAuditMinuteCount == this.selectedAgentList.size())) {

					systemAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getSystemAuditHour());
					systemAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getSystemAuditMinute());

					this.systemAuditPeriodicSpinField.getValueModel().setValue(systemAuditCalendar.getTime());

				} else {

					((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				}

				this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditDailyTimeSpinPanel);
				this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditPeriodicTimeSpinPanel);

			} else if (systemAuditDailyCount == this.selectedAgentList.size()) {

				this.systemAuditDailyRB.setSelected(true);

				if ((systemAuditHourCount == this.selectedAgentList.size()) && (systemAuditMinuteCount == this.selectedAgentList.size())) {

					systemAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getSystemAuditHour());
					systemAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getSystemAuditMinute());
					this.systemAuditDailySpinField.getValueModel().setValue(systemAuditCalendar.getTime());

				} else {

					((JTextField)this.systemAuditDailySpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				}

				this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditPeriodicTimeSpinPanel);
				this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditDailyTimeSpinPanel);

			} else {

				// A ButtonGroup does not let its selected button be turned off, so both buttons
				// leave the group, are deselected, and rejoin with no selection, which marks the
				// schedule type as mixed.
				this.systemAuditScheduleBG.remove(this.systemAuditPeriodicRB);
				this.systemAuditScheduleBG.remove(this.systemAuditDailyRB);

				this.systemAuditPeriodicRB.setSelected(false);
				this.systemAuditDailyRB.setSelected(false);

				this.systemAuditScheduleBG.add(this.systemAuditPeriodicRB);
				this.systemAuditScheduleBG.add(this.systemAuditDailyRB);

				((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				((JTextField)this.systemAuditDailySpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				// With a mixed type both spin fields are blank and the periodic panel is shown by
				// default.
				this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditDailyTimeSpinPanel);
				this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditPeriodicTimeSpinPanel);

			}

			// Same rules as the system audit block above, applied to the file audit schedule.
			if (fileAuditPeriodicCount == this.selectedAgentList.size()) {

				this.fileAuditPeriodicRB.setSelected(true);

				if ((fileAuditHourCount == this.selectedAgentList.size()) && (fileAuditMinuteCount == this.selectedAgentList.size())) {

					fileAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getFileAuditHour());
					fileAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getFileAuditMinute());
					this.fileAuditPeriodicSpinField.getValueModel().setValue(fileAuditCalendar.getTime());

				} else {

					((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				}

				this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditDailyTimeSpinPanel);
				this.agentFileAuditSchedulerPanel.add(this.agentFileAuditPeriodicTimeSpinPanel);

			} else if (fileAuditDailyCount == this.selectedAgentList.size()) {

				this.fileAuditDailyRB.setSelected(true);

				if ((fileAuditHourCount == this.selectedAgentList.size()) && (fileAuditMinuteCount == this.selectedAgentList.size())) {

					fileAuditCalendar.set(Calendar.HOUR_OF_DAY, (int)snAgentObject.getFileAuditHour());
					fileAuditCalendar.set(Calendar.MINUTE, (int)snAgentObject.getFileAuditMinute());
					this.fileAuditDailySpinField.getValueModel().setValue(fileAuditCalendar.getTime());

				} else {

					((JTextField)this.fileAuditDailySpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				}

				this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditPeriodicTimeSpinPanel);
				this.agentFileAuditSchedulerPanel.add(this.agentFileAuditDailyTimeSpinPanel);

			} else {

				this.fileAuditScheduleBG.remove(this.fileAuditPeriodicRB);
				this.fileAuditScheduleBG.remove(this.fileAuditDailyRB);

				this.fileAuditPeriodicRB.setSelected(false);
				this.fileAuditDailyRB.setSelected(false);

				this.fileAuditScheduleBG.add(this.fileAuditPeriodicRB);
				this.fileAuditScheduleBG.add(this.fileAuditDailyRB);

				((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				((JTextField)this.fileAuditDailySpinField.getEditor().getEditorComponent()).setText(BLANK_TIME_FIELD);

				this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditDailyTimeSpinPanel);
				this.agentFileAuditSchedulerPanel.add(this.agentFileAuditPeriodicTimeSpinPanel);

			}

		}

		// Components were added and removed above, so the layout is validated and the dialog
		// repainted before it appears.
		validate();

		repaint();

	}


	/**
	 * OK validates, saves and dispatches, then closes; Cancel closes without changing the agents;
	 * the radio buttons swap the matching time panel.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == this.okButton){

			// When validation fails the error dialog has already been shown, and the dialog stays
			// open with the agents untouched.
			if (this.containsImproperFieldValues() == true) {

				return;

			}

			// Writes the fields into the agent objects before the dispatchers are built, so they
			// are sent the edited values.
			this.createOrModifyAgent();

			// A new agent is always alone in the list, so only index 0 is dispatched for creation;
			// otherwise one update dispatcher runs per agent, one after another, on this thread.
			if (isNewAgent){

				SNAgentObject agent = (SNAgentObject)this.selectedAgentList.get(0);

				SNAgentCreateDispatcher dispatcher = new SNAgentCreateDispatcher(agent);

				dispatcher.run();

			} else {

				for (int i=0; i<this.selectedAgentList.size(); i++){

					SNAgentUpdateDispatcher dispatcher = new SNAgentUpdateDispatcher((SNAgentObject)this.selectedAgentList.get(i));

					dispatcher.run();

				}

			}

			dispose();

		} else if (e.getSource() == this.cancelButton) {

			dispose();

		} else if (e.getSource() == this.systemAuditPeriodicRB) {

			// The panel is already showing, so revalidate and repaint are needed for the swapped
			// child to be laid out and drawn.
			this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditDailyTimeSpinPanel);
			this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditPeriodicTimeSpinPanel);

			this.agentSystemAuditSchedulerPanel.revalidate();
			this.agentSystemAuditSchedulerPanel.repaint();

		} else if (e.getSource() == this.systemAuditDailyRB) {

			this.agentSystemAuditSchedulerPanel.remove(this.agentSystemAuditPeriodicTimeSpinPanel);
			this.agentSystemAuditSchedulerPanel.add(this.agentSystemAuditDailyTimeSpinPanel);

			this.agentSystemAuditSchedulerPanel.revalidate();
			this.agentSystemAuditSchedulerPanel.repaint();

		} else if (e.getSource() == this.fileAuditPeriodicRB) {

			this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditDailyTimeSpinPanel);
			this.agentFileAuditSchedulerPanel.add(this.agentFileAuditPeriodicTimeSpinPanel);

			this.agentFileAuditSchedulerPanel.revalidate();
			this.agentFileAuditSchedulerPanel.repaint();


		} else if (e.getSource() == this.fileAuditDailyRB) {

			this.agentFileAuditSchedulerPanel.remove(this.agentFileAuditPeriodicTimeSpinPanel);
			this.agentFileAuditSchedulerPanel.add(this.agentFileAuditDailyTimeSpinPanel);

			this.agentFileAuditSchedulerPanel.revalidate();
			this.agentFileAuditSchedulerPanel.repaint();

		}

	}

	/**
	 * Shows the NetApp details panel and grows the dialog to 420 pixels tall when NetApp is
	 * selected, otherwise removes it and shrinks to 310 pixels.
	 */
	public void itemStateChanged(ItemEvent e) {

		if (e.getItemSelectable() == this.platformCB) {

			// The combo's current selection is read rather than the event's item, so the deselect
			// and select events of one change both take the same branch.
			if (((String)((JComboBox)e.getSource()).getSelectedItem()).equals(NETAPP_TEXT)) {

				this.setSize(new Dimension(450, 420));

				this.agentInfoPanel.add(this.netAppFilerConnectionDetailsPanel);

			} else {

				this.setSize(new Dimension(450, 310));

				this.agentInfoPanel.remove(this.netAppFilerConnectionDetailsPanel);

			}

		}

		// Validated on every item event so the added or removed panel is laid out at once.
		this.validate();

	}

	/**
	 * Returns true, after showing all problems in one error dialog, when the input cannot be
	 * saved; each message ends with a newline so several collect in one string. For several agents
	 * only the periodic interval rule is checked, because blank fields there mean "keep each
	 * value".
	 */
	private boolean containsImproperFieldValues() {

		StringBuffer sb = new StringBuffer();

		// The constructor ensures at least one agent, so this branch handles exactly one agent and
		// requires every visible field to be filled.
		if (this.selectedAgentList.size() <= 1) {

			String _hostName = this.hostNameField.getText();
			Long _portNumber = (Long)this.portField.getValue();

			String _filerName = "";
			String _snmpCommunityString = "";
			Long _snmpPortNumber = null;
			Long _snmpUID = null;
			Long _snmpGID = null;
			String _shareType = "";

			// For a single agent the platform combo always has a selection from fillInfo, so the
			// text is compared directly.
			String _platform = (String)this.platformCB.getSelectedItem();

			if (_platform.equals(NETAPP_TEXT)) {

				_filerName = this.filerNameField.getText();
				_snmpCommunityString = this.snmpCommunityField.getText();
				_snmpPortNumber = (Long)this.snmpPortField.getValue();
				_snmpUID = (Long)this.snmpUIDField.getValue();
				_snmpGID = (Long)this.snmpGIDField.getValue();
				_shareType = (String)this.shareTypesCB.getSelectedItem();

			} else {

				// The non-NetApp filer value is not checked; the filer checks below run only for
				// NetApp.
				_filerName = "other";

			}

			// The returned label decides which spin field's text is validated; with no selection
			// the text stays BLANK_TIME_FIELD, so the blank-time message is added too.
			String systemAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.systemAuditScheduleBG);

			String systemAuditTimeText = BLANK_TIME_FIELD;

			if (null == systemAuditSelectedScheduleType) {

				sb.append(ResourceManager.getString("Error.Please_Select_System_Audit_Schedule_Type") + "\n");

			} else if (systemAuditSelectedScheduleType.equals(PERIODIC_TEXT)) {

				systemAuditTimeText = ((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

			} else {

				systemAuditTimeText = ((JTextField)this.systemAuditDailySpinField.getEditor().getEditorComponent()).getText();

			}

			String fileAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.fileAuditScheduleBG);

			String fileAuditTimeText = BLANK_TIME_FIELD;

			if (null == fileAuditSelectedScheduleType) {

				sb.append(ResourceManager.getString("Error.Please_Select_File_Audit_Schedule_Type") + "\n");

			} else if (fileAuditSelectedScheduleType.equals(PERIODIC_TEXT)) {

				fileAuditTimeText = ((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

			} else {

				fileAuditTimeText = ((JTextField)this.fileAuditDailySpinField.getEditor().getEditorComponent()).getText();

			}

			// The host name is not trimmed here, so a name of spaces passes this check.
			if (_hostName.equals("")) {

				sb.append(ResourceManager.getString("Error.System_Blank") + "\n");

			}

			if (null == _portNumber) {

				sb.append(ResourceManager.getString("Error.Port_Blank") + "\n");

			}

			if (_platform.equals(NETAPP_TEXT)) {

				if (_filerName.equals("")) {

					sb.append(ResourceManager.getString("Error.Filer_Name_Blank") + "\n");

				}

				if (_snmpCommunityString.equals("")) {

					sb.append(ResourceManager.getString("Error.SNMP_Community_Blank") + "\n");

				}

				if (null == _snmpPortNumber) {

					sb.append(ResourceManager.getString("Error.SNMP_Port_Blank") + "\n");

				}

				if (null == _snmpUID) {

					sb.append(ResourceManager.getString("Error.SNMP_UID_Blank") + "\n");

				}

				if (null == _snmpGID) {

					sb.append(ResourceManager.getString("Error.SNMP_GID_Blank") + "\n");

				}

			}

			// The equals call on the selected type in the else-if is reached only when a type was
			// selected, because a null type leaves the text at BLANK_TIME_FIELD; only periodic
			// times must be at least 00:15, and daily times are not range-checked.
			if (systemAuditTimeText.equals(BLANK_TIME_FIELD)) {

				sb.append(ResourceManager.getString("Error.System_Audit_Scan_Time_Blank") + "\n");

			} else if (systemAuditSelectedScheduleType.equals(PERIODIC_TEXT)) {

				// Example: a periodic "00:10" has hour 0 and minute 10, below 15, so the check
				// fails and the message is added; "01:05" passes because the hour is not 0.
				if (checkIfTimeGreaterThanSpecifyTime(systemAuditTimeText, 0, 15) == false) {

					sb.append(ResourceManager.getString("Error.System_Scan_Must_Be_15_Minutes_Apart") + "\n");

				}

			}

			if (fileAuditTimeText.equals(BLANK_TIME_FIELD)) {

				sb.append(ResourceManager.getString("Error.File_Audit_Scan_Time_Blank") + "\n");

			} else if (fileAuditSelectedScheduleType.equals(PERIODIC_TEXT)) {

				if (checkIfTimeGreaterThanSpecifyTime(fileAuditTimeText, 0, 15) == false) {

					sb.append(ResourceManager.getString("Error.File_Scan_Must_Be_15_Minutes_Apart") + "\n");

				}

			}

		} else {

			// When the schedule type is mixed (null) or periodic, only the periodic editor text is
			// checked, and a blank text is allowed because it keeps each agent's own time.
			String systemAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.systemAuditScheduleBG);

			if ((null == systemAuditSelectedScheduleType) || (systemAuditSelectedScheduleType.equals(PERIODIC_TEXT))) {

				String systemAuditTimeText = ((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				if (systemAuditTimeText.equals(BLANK_TIME_FIELD) == false) {

					if (checkIfTimeGreaterThanSpecifyTime(systemAuditTimeText, 0, 15) == false) {

						sb.append(ResourceManager.getString("Error.System_Scan_Must_Be_15_Minutes_Apart") + "\n");

					}

				}

			}

			String fileAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.fileAuditScheduleBG);

			if ((null == fileAuditSelectedScheduleType) || (fileAuditSelectedScheduleType.equals(PERIODIC_TEXT))) {

				String fileAuditTimeText = ((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				if (fileAuditTimeText.equals(BLANK_TIME_FIELD) == false) {

					if (checkIfTimeGreaterThanSpecifyTime(fileAuditTimeText, 0, 15) == false) {

						sb.append(ResourceManager.getString("Error.File_Scan_Must_Be_15_Minutes_Apart") + "\n");

					}

				}

			}

		}

		// An empty buffer means no problems were found.
		String errorString = sb.toString();

		if (errorString.equals("") == false) {

			displayError(errorString);

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Writes the dialog's values into the agents and, when the log service is found, logs each
	 * resulting agent's toString at level 3.
	 */
	private void createOrModifyAgent(){

		updateSelectedAgentList();

		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");

		if (log != null){

			log.logMessage("Create/Modify Following Agents:", 3);

			for (int i=0; i<this.selectedAgentList.size(); i++){

				log.logMessage(((SNAgentObject)this.selectedAgentList.get(i)).toString(), 3);

			}

		}

	}

	/**
	 * Applies the form to every agent in the list; a field left blank, unselected or null keeps
	 * each agent's existing value, which is how the blanks fillInfo writes for differing values
	 * avoid overwriting them.
	 */
	private void updateSelectedAgentList(){

		// The host name is written only when one agent is edited, matching the locked host field
		// for several agents.
		if (this.selectedAgentList.size() == 1) {

			String _hostName = this.hostNameField.getText();

			((SNAgentObject)this.selectedAgentList.get(0)).setHostName(_hostName);

		}

		// getValue returns null for a cleared field, which below means "leave the port unchanged".
		Long _portNumber = (Long)this.portField.getValue();
		String _platform = (String)this.platformCB.getSelectedItem();
		String _filerName = this.filerNameField.getText();
		String _snmpCommunityString = this.snmpCommunityField.getText();
		Long _snmpPortNumber = (Long)this.snmpPortField.getValue();
		Long _snmpUID = (Long)this.snmpUIDField.getValue();
		Long _snmpGID = (Long)this.snmpGIDField.getValue();
		// -1 here means the share combo was left unselected for differing values.
		int _shareType = this.shareTypesCB.getSelectedIndex();


		// A null type means the group was left with no selection for a mixed schedule; each agent
		// then keeps its own type.
		String systemAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.systemAuditScheduleBG);
		String systemAuditTimeText = BLANK_TIME_FIELD;

		String fileAuditSelectedScheduleType = SNAgentDlg.getSelectedRadioButtonInGroupName(this.fileAuditScheduleBG);
		String fileAuditTimeText = BLANK_TIME_FIELD;

		for (int i=0; i<this.selectedAgentList.size(); i++){

			SNAgentObject item = (SNAgentObject)this.selectedAgentList.get(i);

			if (null != _portNumber) {

				item.setPortNumber(_portNumber.intValue());

			}

			// A null platform (mixed selection) leaves isNetApp unchanged, so the NetApp fields
			// below reach only agents that are NetApp after this step.
			if ((null != _platform) && (_platform.equals(NETAPP_TEXT))) {

				item.setNetApp(true);

			} else if ((null != _platform) && (_platform.equals(OTHER_TEXT))) {

				item.setNetApp(false);

			}

			if (item.isNetApp() == true) {

				// Blank text, even just spaces, keeps the agent's current filer name and community
				// string instead of clearing them.
				if (_filerName.trim().equals("") == false) {

					item.setFilerName(_filerName);

				}

				if (_snmpCommunityString.trim().equals("") == false) {

					item.setSnmpCommunityString(_snmpCommunityString);

				}

				if (_shareType != -1) {

					item.setShareType(_shareType);

				}

				if (null != _snmpPortNumber) {

					item.setSnmpPortNumber(_snmpPortNumber);

				}

				if (null != _snmpUID) {

					item.setSnmpUID(_snmpUID);

				}

				if (null != _snmpGID) {

					item.setSnmpGID(_snmpGID.intValue());

				}

			}

			// The chosen type's label is stored with setSysAuditPeriodic and its spin field's text
			// is read; the text variable lives outside the loop but each branch sets it again for
			// every agent.
			if ((null != systemAuditSelectedScheduleType) && (systemAuditSelectedScheduleType.equals(PERIODIC_TEXT))) {

				systemAuditTimeText = ((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				item.setSysAuditPeriodic(PERIODIC_TEXT);

			} else if ((null != systemAuditSelectedScheduleType) && (systemAuditSelectedScheduleType.equals(DAILY_TEXT))) {

				systemAuditTimeText = ((JTextField)this.systemAuditDailySpinField.getEditor().getEditorComponent()).getText();

				item.setSysAuditPeriodic(DAILY_TEXT);

			} else if (null == systemAuditSelectedScheduleType){

				// With a mixed type each agent reads the spin field of its own current type, which
				// fillInfo left blank, so its time is kept unless the user typed one.
				if (item.isSystemAuditPeriodic() == true) {

					systemAuditTimeText = ((JTextField)this.systemAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				} else {

					systemAuditTimeText = ((JTextField)this.systemAuditDailySpinField.getEditor().getEditorComponent()).getText();

				}

			}

			// BLANK_TIME_FIELD keeps the stored hour and minute; otherwise the text is split at
			// the colon, e.g. "02:30" gives 2 and 30.
			if (systemAuditTimeText.equals(BLANK_TIME_FIELD) == false) {

				item.setSystemAuditHour(getHourFromTimeString(systemAuditTimeText));
				item.setSystemAuditMinute(getMinuteFromTimeString(systemAuditTimeText));

			}

			if ((null != fileAuditSelectedScheduleType) && (fileAuditSelectedScheduleType.equals(PERIODIC_TEXT))) {

				fileAuditTimeText = ((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				item.setFilAuditPeriodic(PERIODIC_TEXT);

			} else if ((null != fileAuditSelectedScheduleType) && (fileAuditSelectedScheduleType.equals(DAILY_TEXT))) {

				fileAuditTimeText = ((JTextField)this.fileAuditDailySpinField.getEditor().getEditorComponent()).getText();

				item.setFilAuditPeriodic(DAILY_TEXT);

			} else if (null == fileAuditSelectedScheduleType){

				if (item.isFileAuditPeriodic() == true) {

					fileAuditTimeText = ((JTextField)this.fileAuditPeriodicSpinField.getEditor().getEditorComponent()).getText();

				} else {

					fileAuditTimeText = ((JTextField)this.fileAuditDailySpinField.getEditor().getEditorComponent()).getText();

				}

			}

			if (fileAuditTimeText.equals(BLANK_TIME_FIELD) == false) {

				item.setFileAuditHour(getHourFromTimeString(fileAuditTimeText));
				item.setFileAuditMinute(getMinuteFromTimeString(fileAuditTimeText));

			}

		}

	}

	/**
	 * Shows the message in a modal error box, then logs it at level 2 through the log service.
	 */
	private void displayError(String info){

		JOptionPane.showMessageDialog(this, info, ERROR_TEXT, JOptionPane.ERROR_MESSAGE);

		LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");

		log.logMessage(info, 2);

	}

	/**
	 * Returns the label text of the selected button, or null when the group has no selection;
	 * callers compare it with PERIODIC_TEXT and DAILY_TEXT.
	 */
	public static String getSelectedRadioButtonInGroupName(ButtonGroup group) {

		for (Enumeration e=group.getElements(); e.hasMoreElements() ;) {

			JRadioButton b = (JRadioButton)e.nextElement();

			if (b.getModel() == group.getSelection()) {

				return b.getText();

			}

		}

		return null;

	}

	/**
	 * Zero-pads hour and minute to two digits each; for example 8 and 5 give "08:05".
	 */
	private String getTimeString(int hour, int minute) {

		StringBuffer sb = new StringBuffer();

		if (hour < 10) {

			sb.append("0");

		}

		sb.append(hour);

		sb.append(":");

		if (minute < 10) {

			sb.append("0");

		}

		sb.append(minute);

		return sb.toString();

	}

	//time should be in "HH:mm" format
	private boolean checkIfTimeGreaterThanSpecifyTime(String _time, int _hour, int _minute) {

		// Parses the hour and minute from the text and returns true unless the hour equals _hour
		// and the minute is below _minute; any parse failure falls back to 00:00.
		int hour = 0;

		int minute = 0;

		try{

			StringTokenizer st = new StringTokenizer(_time, ":");

			String hourString = st.nextToken();

			hour = (new Integer(hourString)).intValue();

			String minuteString = st.nextToken();

			minute = (new Integer(minuteString)).intValue();

		} catch (Exception numberFormatException) {

			hour = 0;

			minute = 0;

		}

		// With _hour 0 and _minute 15: "00:20" gives true, "00:14" gives false, "03:00" gives
		// true, and an unparsable text becomes 00:00 and gives false.
		if ((hour != _hour) || (minute >= _minute)) {

			return true;

		} else {

			return false;

		}

	}

	/**
	 * Returns the integer before the colon, for example 3 for "03:30"; an empty or non-numeric
	 * text yields 0.
	 */
	private int getHourFromTimeString(String _time) {

		int hour = 0;

		try{

			StringTokenizer st = new StringTokenizer(_time, ":");

			String hourString = st.nextToken();

			hour = (new Integer(hourString)).intValue();

		} catch (Exception numberFormatException) {

			hour = 0;

		}

		return hour;

	}

	/**
	 * Skips the hour token and returns the one after the colon, for example 30 for "03:30"; a
	 * missing or non-numeric minute yields 0.
	 */
	private int getMinuteFromTimeString(String _time) {

		int minute = 0;

		try{

			StringTokenizer st = new StringTokenizer(_time, ":");

			String hourString = st.nextToken();

			String minuteString = st.nextToken();

			minute = (new Integer(minuteString)).intValue();

		} catch (Exception numberFormatException) {

			minute = 0;

		}

		return minute;

	}

	/**
	 * Looks up the column's index through MetadataService for the given table and column names.
	 */
	protected int getColIndex( String tableName, String columnName ) {

		MetadataService metaDataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
		int colIndex = metaDataService.getTable(tableName).getIndexOfColumn(columnName);
		return colIndex;

	}


	/**
	 * Builds several sample agents and opens the dialog on a new frame with two of them, so the
	 * dialog starts in its multi-agent mode.
	 */
	public static void main(String[] args){

		JFrame frame = new JFrame( "Test SNAccountDlg" );

		ArrayList al = new ArrayList();

		ArrayList directoryList = new ArrayList();

		SNAgentObject snAgentObject1 = new SNAgentObject(1,
			"agent1",
			8440,
			true,
			"NetApp1",
			7440,
			"public",
			0,
			1,
			0,
			"Periodic",
			6,
			0,
			"Periodic",
			8,
			0);

		SNAgentObject snAgentObject2 = new SNAgentObject(2,
			"agent2",
			8440,
			false,
			"NetApp2",
			7440,
			"public",
			0,
			1,
			0,
			"Daily",
			6,
			0,
			"Daily",
			8,
			0);

		SNAgentObject snAgentObject3 = new SNAgentObject(3,
			"agent3",
			8441,
			false,
			"NetApp3",
			7440,
			"public",
			0,
			1,
			0,
			"Periodic",
			6,
			0,
			"Periodic",
			8,
			0);

		SNAgentObject snAgentObject4 = new SNAgentObject(4,
			"agent4",
			8440,
			true,
			"NetApp4",
			7440,
			"public",
			0,
			1,
			1,
			"Periodic",
			6,
			0,
			"Daily",
			8,
			0);

		SNAgentObject snAgentObject5 = new SNAgentObject();

		// Two agents in the list make the constructor set isNewAgent to false and fillInfo take
		// its multi-agent branch.
		al.add(snAgentObject3);

		al.add(snAgentObject4);

		SNAgentDlg dialog = new SNAgentDlg(frame, al);

		dialog.show();

	}

}
