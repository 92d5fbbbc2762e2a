/*
 * Modal Swing dialog that edits either one account or several accounts at once, then sends the
 * result on through dispatchers. The constructor first normalises the two lists and decides
 * whether a single entry with a blank user name means a new account. It then builds the widgets in
 * jbInit, sizes them with pack and loads their values in fillInfo. With one account the check
 * boxes act as plain two-state boxes and the text fields can be edited; with several, the text
 * fields are disabled and each box shows checked, unchecked or DONT_CARE according to how many
 * accounts carry that flag. On OK the input is validated, the widget state is written back into
 * the selected SNAccountObject instances, and either one create dispatcher or one update
 * dispatcher per account is run; itemStateChanged keeps dependent boxes and panels consistent
 * while the user edits.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.dispatch.account.SNAccountCreateDispatcher;
import com.pelmelio.spacenet.dispatch.account.SNAccountUpdateDispatcher;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TristateCheckBox;
import com.pelmelio.ui.texteditor.MaxLengthDocument;
import com.pelmelio.util.EmailUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * The dialog is its own listener: jbInit registers it on both buttons for actionPerformed, and on
 * every check box and the existing-user combo box for itemStateChanged, so both methods have to
 * tell events apart by comparing the source against the fields.
 */
public class SNAccountDlg
    extends JDialog
    implements ActionListener, ItemListener
{
    /**
     * The captions are looked up once, when the class is initialised, so changing resources after
     * that does not change the text of dialogs built later.
     */
    private static final String             ACCOUNT_DIALOG_TEXT             = ResourceManager.getString("Account_Dialog");

    private static final String             OK_TEXT                         = ResourceManager.getString("OK");

    private static final String             CANCEL_TEXT                     = ResourceManager.getString("Cancel");

    private static final String             USERNAME_TEXT                   = ResourceManager.getString("User_ID");

    private static final String             PASSWORD_TEXT                   = ResourceManager.getString("Password");

    private static final String             RETYPE_PASSWORD_TEXT            = ResourceManager.getString("Retype_Password");

    private static final String             CREATE_ACCOUNT_TEXT             = ResourceManager.getString("Create_Account");

    private static final String             FROM_EXISTING_USER_TEXT         = ResourceManager.getString("From_Existing_User");

    private static final String             SUPERUSER_TEXT                  = ResourceManager.getString("SuperUser");

    private static final String             ASSIGN_PRIVILEGES_TEXT          = ResourceManager.getString("Assign_Privileges");

    private static final String             REALTIME_FILE_BROWSING_TEXT     = ResourceManager.getString("Realtime_File_Browsing");

    private static final String             GROUPS_TEXT                     = ResourceManager.getString("Groups");

    private static final String             AGENTS_TEXT                     = ResourceManager.getString("Agents");

    private static final String             POLICIES_TEXT                   = ResourceManager.getString("Policies");

    private static final String             PROACTIVITY_TEXT                = ResourceManager.getString("ProActivity");

    private static final String             EMAIL_NOTIFICATION_TEXT         = ResourceManager.getString("Email_Notification");

    private static final String             AGENT_NOTIFICATION_TEXT         = ResourceManager.getString("Agent_Notification");

    private static final String             DRIVE_NOTIFICATION_TEXT         = ResourceManager.getString("Drive_Notification");

    private static final String             VOLUME_NOTIFICATION_TEXT        = ResourceManager.getString("Volume_Notification");

    private static final String             ERROR_TEXT                      = ResourceManager.getString("Error");

    // GUI Components
    private JPanel                          userNamePasswordPanel           = new JPanel();

    private JPanel                          accountPrivilegesPanel          = new JPanel();

    private JLabel                          userNameLabel                   = new JLabel();

    private JTextField                      userNameField                   = new JTextField();

    private JLabel                          passwordLabel                   = new JLabel();

    private JPasswordField                  passwordTextField               = new JPasswordField();

    private JLabel                          retypePasswordLabel             = new JLabel();

    private JPasswordField                  retypePasswordTextField         = new JPasswordField();

    private JLabel                          emailAddressLabel               = new JLabel(ResourceManager.getString("Email.Address"));

    private JTextField                      emailAddressField               = new JTextField();

    private JPanel                          createAccountCBGroupPanel       = new JPanel();

    /**
     * When checked, the superuser flag and the privileges come from the account picked in
     * existingUserCB instead of from the privilege boxes; while it is checked, itemStateChanged
     * shows existingUserCBPanel in place of superUserCB.
     */
    private TristateCheckBox                fromExistingUserCB              = new TristateCheckBox();

    /**
     * setAccountPrivilegesFromGUI grants all five privileges to an account marked superuser, which
     * is why itemStateChanged hides the privilege panel while this box is checked.
     */
    private TristateCheckBox                superUserCB                     = new TristateCheckBox();

    private JPanel                          existingUserCBPanel             = new JPanel();

    /**
     * Created in jbInit rather than here. fillInfo fills it with the user names of
     * currentAccountList in list order, and getSelectedExistingAccount relies on that order to map
     * a combo index back to an account.
     */
    private JComboBox                       existingUserCB;

    /**
     * Hidden by itemStateChanged while the superuser box or the from-existing-user box is checked,
     * and shown again when that box is unchecked.
     */
    private JPanel                          privilegeCBGroupPanel           = new JPanel();

    private TristateCheckBox                realtimeFileBrowsingPrivilegeCB = new TristateCheckBox();

    private TristateCheckBox                groupsPrivilegeCB               = new TristateCheckBox();

    private TristateCheckBox                agentsPrivilegeCB               = new TristateCheckBox();

    private TristateCheckBox                policiesPrivilegeCB             = new TristateCheckBox();

    private TristateCheckBox                proActivityPrivilegeCB          = new TristateCheckBox();

    private JPanel                          emailNotificationCBGroupPanel   = new JPanel();

    private TristateCheckBox                agentNotificationCB             = new TristateCheckBox();

    private TristateCheckBox                driveNotificationCB             = new TristateCheckBox();

    private TristateCheckBox                volumeNotificationCB            = new TristateCheckBox();

    private JButton                         okButton                        = new JButton();

    private JButton                         cancelButton                    = new JButton();

    private JPanel                          persistDuringSessionPanel       = new JPanel(new FlowLayout(FlowLayout.CENTER));

    private JPanel                          buttonPanel                     = new JPanel(new FlowLayout(FlowLayout.CENTER));

    // Other member variables
    private ArrayList                       selectedAccountList;

    /**
     * The list of all known accounts. It is only read: fillInfo takes the combo box names from it
     * and getSelectedExistingAccount takes the copy source from it.
     */
    private ArrayList                       currentAccountList;

    /**
     * True only when exactly one account is selected and its user name is blank after trimming. It
     * keeps the user name editable, adds the uniqueness check and the mandatory password check,
     * and makes OK use the create dispatcher instead of the update one.
     */
    boolean                                 isNewAccount                    = false;

    /**
     * These limits are passed to the MaxLengthDocument that jbInit installs on the user ID, both
     * password fields and the email field.
     */
    private static final int MAX_USER_ID_CHARACTER = 50;
    private static final int MAX_PASSWORD_CHARACTER = 50;
    private static final int MAX_EMAIL_ADDRESS_CHARACTER = 50;
    
    /**
     * Either list may be null. selectedAccountList is kept by reference and its SNAccountObject
     * entries are changed in place through their setters on OK, so a caller that passed a non-null
     * list sees the edits in its own objects.
     */
    public SNAccountDlg(JFrame parentFrame, 
                        ArrayList selectedAccountList,
                        ArrayList currentAccountList)
    {
        super(parentFrame, true);
        setTitle(ACCOUNT_DIALOG_TEXT);
        
        this.selectedAccountList = selectedAccountList;
        this.currentAccountList = currentAccountList;
        
        if (this.selectedAccountList == null) {
            this.selectedAccountList = new ArrayList();
        }
        
        // An empty selection becomes a single new SNAccountObject, which the check below then
        // treats as a new account if its user name is blank.
        if (this.selectedAccountList.size() < 1) {
            this.selectedAccountList.add(new SNAccountObject());
        }
        
        if (this.currentAccountList == null) {
            this.currentAccountList = new ArrayList();
        }
        
        if (this.selectedAccountList.size() == 1) {
            // The name is trimmed before the comparison, so a user name made only of spaces also
            // counts as a new account.
            if (((SNAccountObject)this.selectedAccountList.get(0)).getUserName().trim().equals("")) {
                this.isNewAccount = true;
            } else {
                this.isNewAccount = false;
            }
        } else {
            this.isNewAccount = false;
        }
        
        // The order matters: jbInit creates and lays out the components, pack then sizes the
        // dialog to them, and fillInfo can only load values once the widgets exist. An exception
        // thrown here is only printed, which can leave a dialog that is only partly built.
        try {
            jbInit();
            
            // Resize the dialog
            pack();
            
            // Fill in the information
            fillInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the layout. The left column holds the user ID, password, retype-password and email
     * labels and fields in an eight-row grid. The right column stacks the create-account,
     * privilege and email-notification groups. The buttons sit at the bottom.
     */
    private void jbInit() throws Exception {
        // The size is read before setSize below, so the centring uses the size the dialog had when
        // jbInit was entered, not 300x200. The frame it centres on is Context.getClientFrame(),
        // not the parentFrame passed to the constructor.
        Dimension selfSize = getSize();
        Dimension clientFrameSize = Context.getClientFrame().getSize();
        
        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setEnabled(true);
        setModal(true);
        // This size does not last, because the constructor calls pack right after jbInit returns.
        setSize(new Dimension(300, 200));
        setResizable(false);
        
        // center the dialog relative to the client frame
        Point client = Context.getClientFrame().getLocation();
        // Worked example: a client frame of 800x600 at (100,50) and an entry size of 0x0 give the
        // location ((800-0)/2+100, (600-0)/2+50) = (500,350).
        setLocation((clientFrameSize.width - selfSize.width)/2 + client.x,
                (clientFrameSize.height - selfSize.height)/2 + client.y);
        
        // UserName/Password panel
        userNamePasswordPanel.setLayout(new GridLayout(8, 1, 0, 5));
        userNamePasswordPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        userNameLabel.setText(USERNAME_TEXT);
        
        // setDocument replaces the field's default document, so each limit has to be installed
        // before fillInfo calls setText on these fields.
        MaxLengthDocument maxDocLenUserId = new MaxLengthDocument(MAX_USER_ID_CHARACTER);
        userNameField.setDocument(maxDocLenUserId);
        userNameField.setSize(new Dimension(150, 20));
        userNameField.setMinimumSize(new Dimension(150, 20));
        userNameField.setPreferredSize(new Dimension(150, 20));
        
        userNamePasswordPanel.add(userNameLabel);
        userNamePasswordPanel.add(userNameField);

        passwordLabel.setText(PASSWORD_TEXT);
        passwordTextField.setDocument(new MaxLengthDocument(MAX_PASSWORD_CHARACTER));
        
        passwordTextField.setSize(new Dimension(150, 20));
        passwordTextField.setMinimumSize(new Dimension(150, 20));
        passwordTextField.setPreferredSize(new Dimension(150, 20));
        
        userNamePasswordPanel.add(passwordLabel);
        userNamePasswordPanel.add(passwordTextField);

        retypePasswordLabel.setText(RETYPE_PASSWORD_TEXT);

        retypePasswordTextField.setDocument(new MaxLengthDocument(MAX_PASSWORD_CHARACTER));
        
        retypePasswordTextField.setSize(new Dimension(150, 20));
        retypePasswordTextField.setMinimumSize(new Dimension(150, 20));
        retypePasswordTextField.setPreferredSize(new Dimension(150, 20));
        
        userNamePasswordPanel.add(retypePasswordLabel);
        userNamePasswordPanel.add(retypePasswordTextField);

        emailAddressLabel.setAlignmentX(0f);

        emailAddressField.setDocument(new MaxLengthDocument(MAX_EMAIL_ADDRESS_CHARACTER));
        
        emailAddressField.setSize(new Dimension(150, 20));
        emailAddressField.setMinimumSize(new Dimension(150, 20));
        emailAddressField.setPreferredSize(new Dimension(150, 20));
        emailAddressField.setAlignmentX(0f);
        
        userNamePasswordPanel.add(emailAddressLabel);
        userNamePasswordPanel.add(emailAddressField);
        
        
        // Account privileges panel
        accountPrivilegesPanel.setLayout(new BoxLayout(accountPrivilegesPanel, BoxLayout.Y_AXIS));
        accountPrivilegesPanel.setBorder(new EmptyBorder(5, 5, 0, 0));

        // Email notification panel
        emailNotificationCBGroupPanel.setLayout(new GridLayout(2, 2, 0, 5));
        TitledBorder emailNotificationBorder = BorderFactory.createTitledBorder(EMAIL_NOTIFICATION_TEXT);
        emailNotificationBorder.setTitleJustification(TitledBorder.LEFT);
        emailNotificationCBGroupPanel.setBorder(emailNotificationBorder);

        agentNotificationCB.setText(AGENT_NOTIFICATION_TEXT);
        // The three notification boxes start checked. They are set before addItemListener, so
        // these initial values do not reach itemStateChanged. fillInfo later overwrites them with
        // the stored or summarised values.
        agentNotificationCB.setSelected(true);
        agentNotificationCB.addItemListener(this);

        driveNotificationCB.setText(DRIVE_NOTIFICATION_TEXT);
        driveNotificationCB.setSelected(true);
        driveNotificationCB.addItemListener(this);

        volumeNotificationCB.setText(VOLUME_NOTIFICATION_TEXT);
        volumeNotificationCB.setSelected(true);
        volumeNotificationCB.addItemListener(this);
        
        emailNotificationCBGroupPanel.add(agentNotificationCB);
        emailNotificationCBGroupPanel.add(driveNotificationCB);
        emailNotificationCBGroupPanel.add(volumeNotificationCB);

        // Create Account check boxes
        createAccountCBGroupPanel.setLayout(new GridLayout(2, 1, 0, 5));
        TitledBorder createAccountTitleBorder = BorderFactory.createTitledBorder(CREATE_ACCOUNT_TEXT);
        createAccountTitleBorder.setTitleJustification(TitledBorder.LEFT);
        createAccountCBGroupPanel.setBorder(createAccountTitleBorder);
        
        fromExistingUserCB.setText(FROM_EXISTING_USER_TEXT);
        // Both create-account boxes start unchecked and are set before the listener is added, so
        // no item event runs while the dialog is being built.
        fromExistingUserCB.setSelected(false);
        fromExistingUserCB.addItemListener(this);

        superUserCB.setText(SUPERUSER_TEXT);
        superUserCB.setSelected(false);
        superUserCB.addItemListener(this);
        
        // The combo box sits in existingUserCBPanel, which is not yet added to any container;
        // itemStateChanged adds it to createAccountCBGroupPanel only while fromExistingUserCB is
        // checked.
        existingUserCB = new JComboBox();
        existingUserCBPanel.add(existingUserCB);
        // When the selection changes, itemStateChanged copies the chosen account's notification
        // flags into the notification boxes.
        existingUserCB.addItemListener(this);
        
        createAccountCBGroupPanel.add(fromExistingUserCB);
        createAccountCBGroupPanel.add(superUserCB);
		
        // Assign Privileges check boxes
        privilegeCBGroupPanel.setLayout(new GridBagLayout());
        // A single GridBagConstraints is reused for every add that follows, including the adds to
        // the content pane, so any field not reset keeps its last value. For example, the
        // gridwidth of 2 set for the real-time box is still in effect for the three content-pane
        // adds.
        GridBagConstraints privilegeCBGBC = new GridBagConstraints();
        privilegeCBGBC.fill = GridBagConstraints.HORIZONTAL;
        
        privilegeCBGroupPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        TitledBorder privilegeTitleBorder = BorderFactory.createTitledBorder(ASSIGN_PRIVILEGES_TEXT);
        privilegeTitleBorder.setTitleJustification(TitledBorder.LEFT);
        privilegeCBGroupPanel.setBorder(privilegeTitleBorder);
        
        agentsPrivilegeCB.setText(AGENTS_TEXT);
        agentsPrivilegeCB.setSelected(false);
        agentsPrivilegeCB.addItemListener(this);
        // The four main privilege boxes form a two-by-two grid, with agents and groups in row 0
        // and proactivity and policies in row 1; weightx 0.5 splits any extra width evenly between
        // the two columns.
        privilegeCBGBC.weightx = 0.5;
        privilegeCBGBC.gridx = 0;
        privilegeCBGBC.gridy = 0;
        privilegeCBGroupPanel.add(agentsPrivilegeCB, privilegeCBGBC);
        
        groupsPrivilegeCB.setText(GROUPS_TEXT);
        groupsPrivilegeCB.setSelected(false);
        groupsPrivilegeCB.addItemListener(this);
        privilegeCBGBC.weightx = 0.5;
        privilegeCBGBC.gridx = 1;
        privilegeCBGBC.gridy = 0;
        privilegeCBGroupPanel.add(groupsPrivilegeCB, privilegeCBGBC);
        
        proActivityPrivilegeCB.setText(PROACTIVITY_TEXT);
        proActivityPrivilegeCB.setSelected(false);
        proActivityPrivilegeCB.addItemListener(this);
        privilegeCBGBC.weightx = 0.5;
        privilegeCBGBC.gridx = 0;
        privilegeCBGBC.gridy = 1;
        privilegeCBGroupPanel.add(proActivityPrivilegeCB, privilegeCBGBC);

        policiesPrivilegeCB.setText(POLICIES_TEXT);
        policiesPrivilegeCB.setSelected(false);
        policiesPrivilegeCB.addItemListener(this);
        privilegeCBGBC.weightx = 0.5;
        privilegeCBGBC.gridx = 1;
        privilegeCBGBC.gridy = 1;
        privilegeCBGroupPanel.add(policiesPrivilegeCB, privilegeCBGBC);
        
        realtimeFileBrowsingPrivilegeCB.setText(REALTIME_FILE_BROWSING_TEXT);
        realtimeFileBrowsingPrivilegeCB.setSelected(false);
        realtimeFileBrowsingPrivilegeCB.addItemListener(this);
        // The real-time browsing box takes row 2 across both columns, with no extra width weight.
        privilegeCBGBC.weightx = 0.0;
        privilegeCBGBC.gridx = 0;
        privilegeCBGBC.gridy = 2;
        privilegeCBGBC.gridwidth = 2;
        privilegeCBGroupPanel.add(realtimeFileBrowsingPrivilegeCB, privilegeCBGBC);

        accountPrivilegesPanel.add(createAccountCBGroupPanel);
        // The rigid areas put a fixed 10-pixel vertical gap between the three stacked groups in
        // the BoxLayout column.
        accountPrivilegesPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        accountPrivilegesPanel.add(privilegeCBGroupPanel);
        accountPrivilegesPanel.add(Box.createRigidArea(new Dimension(0, 10)));
        accountPrivilegesPanel.add(emailNotificationCBGroupPanel);
        
        // OK and Cancel buttons
        okButton.setText(OK_TEXT);
        okButton.addActionListener(this);
        
        cancelButton.setText(CANCEL_TEXT);
        cancelButton.addActionListener(this);
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        // The name and password panel starts at column 0, row 0, and spans four rows.
        privilegeCBGBC.weightx = 0.5;
        privilegeCBGBC.gridx = 0;
        privilegeCBGBC.gridy = 0;
        privilegeCBGBC.gridheight = 4;
        getContentPane().add(userNamePasswordPanel, privilegeCBGBC);
        
        privilegeCBGBC.weightx = 0.5;
        // GridBagLayout gives empty columns no width, so gridx 7 only places the privileges panel
        // to the right of the name and password panel, beginning one row lower and spanning six
        // rows.
        privilegeCBGBC.gridx = 7;
        privilegeCBGBC.gridy = 1;
        privilegeCBGBC.gridheight = 6;
        getContentPane().add(accountPrivilegesPanel, privilegeCBGBC);
        
        privilegeCBGBC.weightx = 0.0;
        privilegeCBGBC.gridx = 0;
        privilegeCBGBC.gridy = 6;
        // The button row goes to row 6 at the lower-left corner of its cell, with a 10-pixel inset
        // on every side.
        privilegeCBGBC.anchor = GridBagConstraints.LAST_LINE_START;
        privilegeCBGBC.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(buttonPanel, privilegeCBGBC);
    }
    
    /**
     * Fills the combo box with every current user name, then either copies the single selected
     * account into the widgets or summarises several selected accounts into tri-state boxes.
     */
    private void fillInfo() {
        // existingUserCB
        ArrayList userNameList = new ArrayList();
        
        for (int i = 0; i < this.currentAccountList.size(); i++) {
            userNameList.add(((SNAccountObject)this.currentAccountList.get(i)).getUserName());
        }
        
        // The combo box model gets the names in the same order as currentAccountList, which
        // getSelectedExistingAccount depends on.
        String[] userNameArray = (String[])userNameList.toArray(new String[userNameList.size()]);
        existingUserCB.setModel(new DefaultComboBoxModel(userNameArray));
        
        // CheckBoxes and text fields
        if (this.selectedAccountList.size() == 1) {
            // In two-state mode, isSelected gives a plain yes or no, and that is what the
            // single-account branches of updateSelectedAccountList and the setters read.
            fromExistingUserCB.setActAsTriState(false);
            superUserCB.setActAsTriState(false);
            realtimeFileBrowsingPrivilegeCB.setActAsTriState(false);
            groupsPrivilegeCB.setActAsTriState(false);
            agentsPrivilegeCB.setActAsTriState(false);
            policiesPrivilegeCB.setActAsTriState(false);
            proActivityPrivilegeCB.setActAsTriState(false);
            agentNotificationCB.setActAsTriState(false);
            driveNotificationCB.setActAsTriState(false);
            volumeNotificationCB.setActAsTriState(false);
            
            SNAccountObject currentAccount = (SNAccountObject)this.selectedAccountList.get(0);
            userNameField.setText(currentAccount.getUserName());
            
            // For an existing account the user name stays read-only, because it names the account
            // being updated; only a new account lets the user type it.
            if (!isNewAccount) {
                userNameField.setEditable(false);
            }
            
            // Both password fields are filled with the stored password, so saving an existing
            // account without touching the password passes the identical-passwords check.
            passwordTextField.setText(currentAccount.getPassword());
            retypePasswordTextField.setText(currentAccount.getPassword());
            emailAddressField.setText(currentAccount.getEmailAddress());
            
            // The listeners are already registered, so these calls run itemStateChanged and its
            // rules apply while loading. A stored policies flag also checks groups, a stored
            // proactivity flag keeps real-time browsing checked, and a superuser flag hides the
            // privilege panel.
            agentsPrivilegeCB.setSelected(currentAccount.hasAgentsPrivilege());
            groupsPrivilegeCB.setSelected(currentAccount.hasGroupsPrivilege());
            policiesPrivilegeCB.setSelected(currentAccount.hasPoliciesPrivilege());
            proActivityPrivilegeCB.setSelected(currentAccount.hasProActivityPrivilege());
            realtimeFileBrowsingPrivilegeCB.setSelected(currentAccount.hasRealtimeFileBrowsingPrivilege());
            superUserCB.setSelected(currentAccount.isSuperUser());
            
            agentNotificationCB.setSelected(currentAccount.hasAgentNotification());
            driveNotificationCB.setSelected(currentAccount.hasDriveNotification());
            volumeNotificationCB.setSelected(currentAccount.hasVolumeNotification());
        } else if (this.selectedAccountList.size() > 1) {
            // The text fields belong to individual accounts, so they are disabled for several
            // accounts; updateSelectedAccountList never writes them back in that case.
            userNameField.setEditable(false);
            userNameField.setEnabled(false);
            
            passwordTextField.setEditable(false);
            passwordTextField.setEnabled(false);
            
            retypePasswordTextField.setEditable(false);
            retypePasswordTextField.setEnabled(false);
            
            emailAddressField.setEditable(false);
            emailAddressField.setEnabled(false);
            
            // Each counter holds how many of the selected accounts have that flag. Comparing it
            // with the list size picks the box state below.
            int superUserCount = 0;
            int agentsPrivilegeCount = 0;
            int groupsPrivilegeCount = 0;
            int policiesPrivilegeCount = 0;
            int proActivityPrivilegeCount = 0;
            int realtimeFileBrowsingCount = 0;
            int hasAgentNotificationCount = 0;
            int hasDriveNotificationCount = 0;
            int hasVolumeNotificationCount = 0;
            
            // go through all selected accounts
            for (int i = 0; i < this.selectedAccountList.size(); i++) {
                SNAccountObject currentAccount = (SNAccountObject)this.selectedAccountList.get(i);
                
                if (currentAccount.isSuperUser()) {
                    superUserCount++;
                }
                
                if (currentAccount.hasAgentsPrivilege()) {
                    agentsPrivilegeCount++;
                }
                
                if (currentAccount.hasGroupsPrivilege()) {
                    groupsPrivilegeCount++;
                }

                if (currentAccount.hasPoliciesPrivilege()) {
                    policiesPrivilegeCount++;
                }

                if (currentAccount.hasProActivityPrivilege()) {
                    proActivityPrivilegeCount++;
                }
                
                if (currentAccount.hasRealtimeFileBrowsingPrivilege()) {
                    realtimeFileBrowsingCount++;
                }
                
                if (currentAccount.hasAgentNotification()) {
                    hasAgentNotificationCount++;
                }
                
                if (currentAccount.hasDriveNotification()) {
                    hasDriveNotificationCount++;
                }
                
                if (currentAccount.hasVolumeNotification()) {
                    hasVolumeNotificationCount++;
                }
            }
            
            // for superUserCB
            if (superUserCount == 0) {
                // Worked example with three selected accounts: 0 superusers gives NOT_SELECTED, 3
                // gives SELECTED, and 1 or 2 gives DONT_CARE.
                superUserCB.setState(TristateCheckBox.NOT_SELECTED);
            } else if (superUserCount == this.selectedAccountList.size()) {
                superUserCB.setState(TristateCheckBox.SELECTED);
            } else {
                superUserCB.setState(TristateCheckBox.DONT_CARE);
            }
            
            // for privileges check boxes
            if (superUserCount != this.selectedAccountList.size()) {
                if (agentsPrivilegeCount == 0) {
                    agentsPrivilegeCB.setState(TristateCheckBox.NOT_SELECTED);
                } else if (agentsPrivilegeCount == this.selectedAccountList.size()) {
                    agentsPrivilegeCB.setState(TristateCheckBox.SELECTED);
                } else {
                    agentsPrivilegeCB.setState(TristateCheckBox.DONT_CARE);
                }

                if (policiesPrivilegeCount == 0) {
                    policiesPrivilegeCB.setState(TristateCheckBox.NOT_SELECTED);
                } else if (policiesPrivilegeCount == this.selectedAccountList.size()) {
                    policiesPrivilegeCB.setState(TristateCheckBox.SELECTED);
                } else {
                    policiesPrivilegeCB.setState(TristateCheckBox.DONT_CARE);
                }

                if (groupsPrivilegeCount == 0) {
                    groupsPrivilegeCB.setState(TristateCheckBox.NOT_SELECTED);
                } else if (groupsPrivilegeCount == this.selectedAccountList.size()) {
                    groupsPrivilegeCB.setState(TristateCheckBox.SELECTED);
                } else {
                    groupsPrivilegeCB.setState(TristateCheckBox.DONT_CARE);
                }

                if (proActivityPrivilegeCount == 0) {
                    proActivityPrivilegeCB.setState(TristateCheckBox.NOT_SELECTED);
                } else if (proActivityPrivilegeCount == this.selectedAccountList.size()) {
                    proActivityPrivilegeCB.setState(TristateCheckBox.SELECTED);
                } else {
                    proActivityPrivilegeCB.setState(TristateCheckBox.DONT_CARE);
                }

                if (realtimeFileBrowsingCount == 0) {
                    realtimeFileBrowsingPrivilegeCB.setState(TristateCheckBox.NOT_SELECTED);
                } else if (realtimeFileBrowsingCount == this.selectedAccountList.size()) {
                    realtimeFileBrowsingPrivilegeCB.setState(TristateCheckBox.SELECTED);
                } else {
                    realtimeFileBrowsingPrivilegeCB.setState(TristateCheckBox.DONT_CARE);
                }
            }
            
            // for email notification check boxes
            if (hasAgentNotificationCount == 0) {
                // The notification boxes are summarised whatever the superuser state is, because
                // superuser status does not affect notifications.
                agentNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
            } else if (hasAgentNotificationCount == this.selectedAccountList.size()) {
                agentNotificationCB.setState(TristateCheckBox.SELECTED);
            } else {
                agentNotificationCB.setState(TristateCheckBox.DONT_CARE);
            }
            
            if (hasDriveNotificationCount == 0) {
                driveNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
            } else if (hasDriveNotificationCount == this.selectedAccountList.size()) {
                driveNotificationCB.setState(TristateCheckBox.SELECTED);
            } else {
                driveNotificationCB.setState(TristateCheckBox.DONT_CARE);
            }

            if (hasVolumeNotificationCount == 0) {
                volumeNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
            } else if (hasVolumeNotificationCount == this.selectedAccountList.size()) {
                volumeNotificationCB.setState(TristateCheckBox.SELECTED);
            } else {
                volumeNotificationCB.setState(TristateCheckBox.DONT_CARE);
            }
        }
    }
    
    /**
     * On OK, validation runs first, and a failure returns with the dialog still open so the user
     * can correct the input. Otherwise the accounts are written, dispatched and the dialog is
     * closed. Each dispatcher's run is called directly on the event thread, so the dialog only
     * closes after every run call has returned.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            if (containsImproperFieldValues()) {
                return;
            }
            
            createOrModifyAccount();
            
            if (this.isNewAccount) {
                // A new account is always the single entry at index 0, so exactly one create
                // dispatch is sent.
                SNAccountObject newAccount = (SNAccountObject)this.selectedAccountList.get(0);
                SNAccountCreateDispatcher dispatcher = new SNAccountCreateDispatcher(newAccount);
                dispatcher.run();
            } else {
                // Edits send one update dispatch per selected account, in list order.
                for (int i = 0; i < this.selectedAccountList.size(); i++) {
                    SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(i);
                    SNAccountUpdateDispatcher dispatcher = new SNAccountUpdateDispatcher(account);
                    dispatcher.run();
                }
            }
            
            dispose();
        } else if (e.getSource() == cancelButton) {
            dispose();
        }
    }

    /**
     * Gathers every failing rule into one message, shows it in an error dialog, logs it, and
     * returns true; it returns false when nothing failed. With several accounts it checks nothing,
     * since the text fields are disabled and not written back.
     */
    private boolean containsImproperFieldValues() {
        if (this.selectedAccountList.size() > 1) {
            return false;
        }
        
        StringBuffer errBuffer = new StringBuffer();
        
        String userID = userNameField.getText();
        String password = new String(passwordTextField.getPassword());
        String retypedPassword = new String(retypePasswordTextField.getPassword());
        
        if (isNewAccount) {
            // The uniqueness test compares, ignoring case, against the combo box items, which are
            // all the names in currentAccountList; for example "Admin" clashes with an existing
            // "admin".
            int userCount = existingUserCB.getItemCount();
            
            for (int i = 0; i < userCount; i++) {
                if (userID.equalsIgnoreCase((String)existingUserCB.getItemAt(i))) {
                    errBuffer.append(ResourceManager.getString("Error.User_ID_Must_Be_Unique") + "\n");
                    break;
                }
            }
        }
        
        // The length rule uses the trimmed name: " abc " trims to 3 and fails, while " abcd "
        // passes. The untrimmed text is what updateSelectedAccountList stores.
        if (userID.trim().equals("") || userID.trim().length() < 4) {
            errBuffer.append(ResourceManager.getString("Error.User_ID_Must_Be_At_Least_4_Characters") + "\n");
        }
        
        if (isNewAccount) {
            // A new account needs both passwords at least 6 characters long after trimming and
            // exactly equal without trimming; "secret" and "secret " pass the length test but fail
            // the equality test.
            if (password.trim().equals("") || retypedPassword.trim().equals("") || password.trim().length() < 6 || retypedPassword.trim().length() < 6 || !password.equals(retypedPassword)) {
                errBuffer.append(ResourceManager.getString("Error.Password_Fields_Must_Be_Identical_And_At_Least_6_Characters") + "\n");
            }
        } else {
            // An existing account may leave both password fields empty. Any non-blank entry must
            // be at least 6 characters after trimming, and the two fields must still match
            // exactly; for example "abc" in both fields fails.
            if ((password.trim().length() > 0 && password.trim().length() < 6) || (retypedPassword.trim().length() > 0 && retypedPassword.trim().length() < 6) || !password.equals(retypedPassword)) {
                errBuffer.append(ResourceManager.getString("Error.Password_Fields_Must_Be_Identical_And_At_Least_6_Characters") + "\n");
            }
        }
        
        // email address
        if (emailAddressField.getText() != null && !emailAddressField.getText().trim().equals("")) {
            String emailAddress = emailAddressField.getText().trim();
            
            if (!EmailUtil.isValidEmailAddress(emailAddress)) {
                errBuffer.append(MessageFormat.format(ResourceManager.getString("Error.Is_Not_Valid_Email_Address"), new Object[] { emailAddress } ) + "\n");
            }
        } else {
            errBuffer.append(ResourceManager.getString("Error.Please_Enter_Email_To_Information") + "\n");
        }
        
        String errMsg = errBuffer.toString();
        
        if (!errMsg.equals("")) {
            // The error dialog has no parent component, and the same text goes to LogService at
            // level 2.
            JOptionPane.showMessageDialog(null, errMsg, ERROR_TEXT, JOptionPane.ERROR_MESSAGE);
            LogService log = (LogService)ServiceMgr
                    .getService(LogService.class.getName());
            log.logMessage(errMsg, 2);
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Writes the widget state into the selected accounts first, so the log lines that follow show
     * the values that are about to be dispatched.
     */
    private void createOrModifyAccount() {
        updateSelectedAccountList();
        
        LogService log = (LogService)ServiceMgr
                .getService(LogService.class.getName());
        
        // The LogService lookup can yield null here, in which case the account values are written
        // but nothing is logged; otherwise each account's toString goes to the log at level 3.
        if (log != null) {
            log.logMessage("Create/Modify Following Accounts:", 3);
            
            for (int i = 0; i < this.selectedAccountList.size(); i++) {
                log.logMessage(((SNAccountObject)this.selectedAccountList.get(i)).toString(),
                        3);
            }
        }
    }

    /**
     * Picks how the widgets are written back. With one account, either the account is copied from
     * the chosen existing one, or the fields and boxes are written directly. With several
     * accounts, the path depends on the copy box and on the superuser box's tri-state value.
     */
    private void updateSelectedAccountList() {
        if (this.selectedAccountList.size() == 1) {
            // In copy mode the superuser flag and the privileges come from the chosen account;
            // only the typed fields and the notification boxes come from this dialog.
            if (this.fromExistingUserCB.isSelected()) {
                copyFromExistingAccount();
            } else {
                SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(0);
                // The raw field texts are stored, so surrounding spaces in the user name or email
                // are kept, even though the checks trimmed them.
                account.setUserName(userNameField.getText());
                account.setPassword(new String(passwordTextField.getPassword()));
                account.setEmailAddress(emailAddressField.getText());
                // The superuser flag is set before setAccountPrivilegesFromGUI runs, because that
                // method reads it from the account to decide whether to grant every privilege.
                account.setSuperUser(this.superUserCB.isSelected());
                
                // Set privileges
                setAccountPrivilegesFromGUI(account);
                
                // Set email notifications
                setEmailNotificationsFromGUI(account);
            }
        } else if (this.selectedAccountList.size() > 1) {
            // Copy mode applies the chosen account's superuser flag and privileges to every
            // selected account and ignores the privilege boxes.
            if (this.fromExistingUserCB.isSelected()) {
                // copy privileges and email notifications from an existing user
                copyFromExistingAccount();
            } else if (this.superUserCB.getState() == TristateCheckBox.SELECTED) {
                // superUser check box is checked: make every selected account a superUser
                for (int i = 0; i < this.selectedAccountList.size(); i++) {
                    // Every account becomes a superuser first, so the call that follows grants all
                    // five privileges no matter what the privilege boxes show.
                    SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(i);
                    account.setSuperUser(true);
                    
                    // Set privileges
                    setAccountPrivilegesFromGUI(account);
                    
                    // Set email notifications
                    setEmailNotificationsFromGUI(account);
                }
            } else if (superUserCB.getState() == TristateCheckBox.NOT_SELECTED) {
                // superUser check box is unchecked: no selected account is a superUser
                for (int i = 0; i < this.selectedAccountList.size(); i++) {
                    // Superuser is cleared on every account before the privileges are applied, so
                    // each privilege then follows its tri-state box, and a DONT_CARE box leaves
                    // that privilege as it was.
                    SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(i);
                    account.setSuperUser(false);
                    
                    // Set privileges
                    setAccountPrivilegesFromGUI(account);
                    
                    // Set email notifications
                    setEmailNotificationsFromGUI(account);
                }
            } else {
                // go through all selected accounts (superUser checkboxes does not matter)
                for (int i = 0; i < this.selectedAccountList.size(); i++) {
                    // With a DONT_CARE superuser box each account keeps its own superuser flag;
                    // accounts that are superusers still get all privileges, and the others follow
                    // the privilege boxes.
                    SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(i);
                    
                    // Set privileges
                    setAccountPrivilegesFromGUI(account);
                    
                    // Set email notifications
                    setEmailNotificationsFromGUI(account);
                }
            }
        } else {
            // this.selectedAccountList.size() <= 0
            // Manually add one account
            this.selectedAccountList = new ArrayList();
            this.selectedAccountList.add(new SNAccountObject());
        }
    }
    
    /**
     * Expects the account's superuser flag to be final already. A superuser gets every privilege.
     * With several accounts, a SELECTED box sets its privilege, a NOT_SELECTED box clears it, and
     * a DONT_CARE box leaves the account's own value. With one account, isSelected decides each
     * privilege.
     */
    private void setAccountPrivilegesFromGUI(SNAccountObject account) {
        // Set privileges
        if (account.isSuperUser()) {
            // If superUser privileges is checked, superUser has all privileges
            account.setHasAgentsPrivilege(true);
            account.setHasGroupsPrivilege(true);
            account.setHasPoliciesPrivilege(true);
            account.setHasProActivityPrivilege(true);
            account.setHasRealtimeFileBrowsingPrivilege(true);
        } else if (this.selectedAccountList.size() > 1) {
            // Example with several accounts: agents SELECTED and groups DONT_CARE sets agents on
            // every account and leaves each account's groups privilege as it was.
            if (agentsPrivilegeCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasAgentsPrivilege(true);
            } else if (agentsPrivilegeCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasAgentsPrivilege(false);
            }
            
            if (groupsPrivilegeCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasGroupsPrivilege(true);
            } else if (groupsPrivilegeCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasGroupsPrivilege(false);
            }
            
            if (policiesPrivilegeCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasPoliciesPrivilege(true);
            } else if (policiesPrivilegeCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasPoliciesPrivilege(false);
            }

            if (proActivityPrivilegeCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasProActivityPrivilege(true);
            } else if (proActivityPrivilegeCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasProActivityPrivilege(false);
            }

            if (realtimeFileBrowsingPrivilegeCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasRealtimeFileBrowsingPrivilege(true);
            } else if (realtimeFileBrowsingPrivilegeCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasRealtimeFileBrowsingPrivilege(false);
            }
        } else if (this.selectedAccountList.size() == 1) {
            account.setHasAgentsPrivilege(this.agentsPrivilegeCB.isSelected());
            account.setHasGroupsPrivilege(this.groupsPrivilegeCB.isSelected());
            account.setHasPoliciesPrivilege(this.policiesPrivilegeCB.isSelected());
            account.setHasProActivityPrivilege(this.proActivityPrivilegeCB.isSelected());
            account.setHasRealtimeFileBrowsingPrivilege(this.realtimeFileBrowsingPrivilegeCB.isSelected());
        }
    }
    
    /**
     * Same superuser rule as the GUI version, but a non-superuser takes the five privilege flags
     * one to one from existingAccount.
     */
    private void setAccountPrivilegesFromExistingAccount(SNAccountObject account,
                                                         SNAccountObject existingAccount) {
        // Set privileges
        if (account.isSuperUser()) {
            // If superUser privileges is checked, superUser has all privileges
            account.setHasAgentsPrivilege(true);
            account.setHasGroupsPrivilege(true);
            account.setHasPoliciesPrivilege(true);
            account.setHasProActivityPrivilege(true);
            account.setHasRealtimeFileBrowsingPrivilege(true);
        } else {
            account.setHasAgentsPrivilege(existingAccount.hasAgentsPrivilege());
            account.setHasGroupsPrivilege(existingAccount.hasGroupsPrivilege());
            account.setHasPoliciesPrivilege(existingAccount.hasPoliciesPrivilege());
            account.setHasProActivityPrivilege(existingAccount.hasProActivityPrivilege());
            account.setHasRealtimeFileBrowsingPrivilege(existingAccount.hasRealtimeFileBrowsingPrivilege());
        }
    }

    /**
     * Uses the same tri-state rule as the privileges but has no superuser override. With several
     * accounts, a DONT_CARE notification box keeps each account's current value; with one account,
     * isSelected decides.
     */
    private void setEmailNotificationsFromGUI(SNAccountObject account) {
        if (this.selectedAccountList.size() > 1) {
            if (agentNotificationCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasAgentNotification(true);
            } else if (agentNotificationCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasAgentNotification(false);
            }
            
            if (driveNotificationCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasDriveNotification(true);
            } else if (driveNotificationCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasDriveNotification(false);
            }
            
            if (volumeNotificationCB.getState() == TristateCheckBox.SELECTED) {
                account.setHasVolumeNotification(true);
            } else if (volumeNotificationCB.getState() == TristateCheckBox.NOT_SELECTED) {
                account.setHasVolumeNotification(false);
            }
        } else if (this.selectedAccountList.size() == 1) {
            account.setHasAgentNotification(this.agentNotificationCB.isSelected());
            account.setHasDriveNotification(this.driveNotificationCB.isSelected());
            account.setHasVolumeNotification(this.volumeNotificationCB.isSelected());
        }
    }
    
    private void setEmailNotificationsFromExistingAccount(SNAccountObject account,
                                                          SNAccountObject existingAccount) {
        // Set email notifications
        account.setHasAgentNotification(existingAccount.hasAgentNotification());
        account.setHasDriveNotification(existingAccount.hasDriveNotification());
        account.setHasVolumeNotification(existingAccount.hasVolumeNotification());
    }
    
    /**
     * Notifications still come from the boxes, not from the existing account. They agree with the
     * chosen account because the combo box listener loads its flags into the boxes, unless the
     * user changes them afterwards. When no account matches the selection, nothing is written, not
     * even the typed name or password.
     */
    private void copyFromExistingAccount() {
        // copy privileges and email notifications from an existing user
        SNAccountObject existingAccount = getSelectedExistingAccount();
        
        if (null != existingAccount) {
            if (this.selectedAccountList.size() == 1) {
                SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(0);
                account.setUserName(userNameField.getText());
                account.setPassword(new String(passwordTextField.getPassword()));
                account.setEmailAddress(emailAddressField.getText());
                // The superuser flag is copied before setAccountPrivilegesFromExistingAccount
                // runs, so a superuser source gives the account all privileges.
                account.setSuperUser(existingAccount.isSuperUser());
                
                // Set privileges
                setAccountPrivilegesFromExistingAccount(account, existingAccount);
                
                // Set email notifications
                setEmailNotificationsFromGUI(account);
            } else {
                for (int i = 0; i < this.selectedAccountList.size(); i++) {
                    SNAccountObject account = (SNAccountObject)this.selectedAccountList.get(i);
                    account.setSuperUser(existingAccount.isSuperUser());
                    
                    // Set privileges
                    setAccountPrivilegesFromExistingAccount(account, existingAccount);
                    
                    // Set email notifications
                    setEmailNotificationsFromGUI(account);
                }
            }
        }
    }
    
    /**
     * Scans from the start and returns the first index where both the combo box item and the
     * currentAccountList entry match the selected name, ignoring case; this works because fillInfo
     * built the combo box from currentAccountList in the same order. Returns null when nothing
     * matches.
     */
    private SNAccountObject getSelectedExistingAccount() {
        SNAccountObject existingAccount = null;
        
        // Match SNAccountObject by userName
        String selectedUserName = (String)existingUserCB.getSelectedItem();
        int userCount = existingUserCB.getItemCount();
        
        // Go through user name list in existingUserCB to find index
        for (int i = 0; i < userCount; i++) {
            if (selectedUserName.equalsIgnoreCase((String)existingUserCB.getItemAt(i)) && selectedUserName.equalsIgnoreCase((
                    (SNAccountObject)this.currentAccountList.get(i)).getUserName())) {
                existingAccount = (SNAccountObject)this.currentAccountList.get(i);
                
                break;
            }
        }
        
        return existingAccount;
    }
    
    public void itemStateChanged(ItemEvent e) {
    	
        // Every registered box and the combo box report here, so the source decides which rule
        // applies.
        ItemSelectable selectedItem = e.getItemSelectable();
        
        if (e.getStateChange() == ItemEvent.SELECTED) {
            // The from-existing-user and superuser options exclude each other: checking one clears
            // the other. Copy mode also swaps the superuser box for the combo box panel and hides
            // the privileges, because they will be copied.
            if (selectedItem == fromExistingUserCB) {
                this.superUserCB.setSelected(false);
                this.createAccountCBGroupPanel.remove(this.superUserCB);
                this.createAccountCBGroupPanel.add(this.existingUserCBPanel);
                this.privilegeCBGroupPanel.setVisible(false);
            } else if (selectedItem == superUserCB) {
                this.fromExistingUserCB.setSelected(false);
                this.privilegeCBGroupPanel.setVisible(false);
            } else if (selectedItem == existingUserCB) {
                // Loads the chosen account's notification flags into the three boxes as plain
                // checked or unchecked states, so the user can still adjust them before pressing
                // OK.
                SNAccountObject existingAccount = getSelectedExistingAccount();
                
                // Agent notification
                if (existingAccount.hasAgentNotification()) {
                    this.agentNotificationCB.setState(TristateCheckBox.SELECTED);
                } else {
                    this.agentNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
                }
                
                // Drive notification
                if (existingAccount.hasDriveNotification()) {
                    this.driveNotificationCB.setState(TristateCheckBox.SELECTED);
                } else {
                    this.driveNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
                }
                
                // Volume notification
                if (existingAccount.hasVolumeNotification()) {
                    this.volumeNotificationCB.setState(TristateCheckBox.SELECTED);
                } else {
                    this.volumeNotificationCB.setState(TristateCheckBox.NOT_SELECTED);
                }
            } else if (selectedItem == policiesPrivilegeCB) {
                // Policies implies groups: checking policies also checks groups.
                this.groupsPrivilegeCB.setSelected(true);
            }
            
            // This test is not part of the chain above, so it runs for any selected item, but it
            // only acts on proactivity: checking proactivity also checks real-time file browsing.
            if (selectedItem == proActivityPrivilegeCB) {
                this.realtimeFileBrowsingPrivilegeCB.setSelected(true);
            }
        } else if (e.getStateChange() == ItemEvent.DESELECTED) {
            // Leaving copy mode swaps the combo box panel back out for the superuser box and shows
            // the privilege boxes again.
            if (selectedItem == fromExistingUserCB) {
                this.createAccountCBGroupPanel.remove(this.existingUserCBPanel);
                this.createAccountCBGroupPanel.add(this.superUserCB);
                this.privilegeCBGroupPanel.setVisible(true);
            } else if (selectedItem == superUserCB) {
                this.privilegeCBGroupPanel.setVisible(true);
            } else if (selectedItem == groupsPrivilegeCB) {
                // Groups cannot be unchecked while policies is checked; the box is checked again
                // at once, which raises a SELECTED event that needs no further action.
                if (policiesPrivilegeCB.isSelected()) {
                    this.groupsPrivilegeCB.setSelected(true);
                }
            } else if (selectedItem == realtimeFileBrowsingPrivilegeCB) {
                // Likewise, real-time browsing is checked again at once if someone unchecks it
                // while proactivity is checked.
                if (proActivityPrivilegeCB.isSelected()) {
                    this.realtimeFileBrowsingPrivilegeCB.setSelected(true);
                }
            }
        }
        
        // The component tree may have changed through the remove and add calls above, so validate
        // lays the dialog out again.
        validate();
    }

    /**
     * Standalone entry point that opens the dialog over a list of four sample accounts. The
     * centring in jbInit reads Context.getClientFrame() rather than this frame. Because the dialog
     * is modal, show blocks until it is closed.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("Test SNAccountDlg");
        ArrayList selectedAccountList = new ArrayList();
        ArrayList existingAccountList = new ArrayList();
        
        // set up a fake account list
        SNAccountObject account1 = new SNAccountObject(1, "account1", "password1", "foo1@mail.example",
                                                       false, false, false, false, false, false,
                                                       false, false, false);
        SNAccountObject account2 = new SNAccountObject(2, "account2", "password2", "foo2@mail.example",
                                                       true, false, true, false, false, true,
                                                       true, false, true);
        SNAccountObject account3 = new SNAccountObject(3, "account3", "password3", "foo3@mail.example",
                                                       false, true, false, false, false, true,
                                                       false, true, false);
        SNAccountObject account4 = new SNAccountObject(4, "account4", "password4", "foo4@mail.example",
                                                       true, true, true, true, true, true,
                                                       true, true, true);
        
        // Only account3 is selected, and its user name is not blank, so the dialog opens in
        // single-account edit mode, with the same object also listed among the existing accounts.
        selectedAccountList.add(account3);
        
        existingAccountList.add(account1 );
        existingAccountList.add(account2);
        existingAccountList.add(account3);
        existingAccountList.add(account4);
    
        SNAccountDlg test = new SNAccountDlg(frame, selectedAccountList, existingAccountList);
        test.show();
    }
}
