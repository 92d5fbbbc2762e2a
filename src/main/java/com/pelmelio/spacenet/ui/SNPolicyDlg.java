/*
 * Modal dialog that edits one policy object or applies shared alert settings to several at once,
 * then sends each edited object to a create or update dispatcher. The constructor normalises the
 * list, builds the controls in jbInit, sizes the window and loads values in fillInfo. With one
 * policy, every field is editable. With several, only the alert interval and the To address are
 * written back. Changing the alert combo box shows or hides the whole e-mail panel. The account's
 * e-mail addresses are requested once on load and cached in accountEmailsSet for the address
 * picker.
 */
package com.pelmelio.spacenet.ui;

import com.pelmelio.dispatch.ISimpleObjectDispatchRequester;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.account.SNAccountEmailAddressListDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyCreateDispatcher;
import com.pelmelio.spacenet.dispatch.policy.SNPolicyUpdateDispatcher;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.EmailAddressSelectionDlg;
import com.pelmelio.ui.ITCEmailSelectionCaller;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.texteditor.MaxLengthDocument;
import com.pelmelio.util.EmailUtil;
import com.pelmelio.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class SNPolicyDlg extends JDialog implements ActionListener, ItemListener, ISimpleObjectDispatchRequester,
        ITCEmailSelectionCaller
{

    /**
     * The order of these labels is the stored alert interval value: index 0 is no alert, 1 is
     * every violation and 2 is every 24 hours, so the combo box index is saved to the policy as it
     * stands.
     */
    private String[] alertOptionList = { ResourceManager.getString("Policy_Dialog.No_Alert"),
            ResourceManager.getString("Policy_Dialog.Every_Violation"),
            ResourceManager.getString("Policy_Dialog.Every_24_Hours") };

    private JPanel policyInfoBasePanel = new JPanel();
    private JPanel policyConditionPanel = new JPanel();
    private JPanel emailInfoPanel = new JPanel();
    private JPanel emailToFieldPanel = new JPanel();

    /**
     * Character limits enforced by the MaxLengthDocument installed on the name, subject and
     * message fields.
     */
    private static final int MAX_POLICY_NAME_CHARACTER = 50;
    private static final int MAX_POLICY_EMAIL_SUBJECT_CHARACTER = 200;
    private static final int MAX_POLICY_EMAIL_CONTENT_CHARACTER = 3000;

    private JLabel policyNameLabel = new JLabel(ResourceManager.getString("Policy_Dialog.Policy_Name"));
    private JTextField policyNameField;
    private SNScanConditionPanel scanConditionPanel = new SNScanConditionPanel(-1);

    private JLabel alertIntervalLabel = new JLabel(ResourceManager.getString("Policy_Dialog.Alert_Interval"));
    /**
     * Later code looks up the no-alert option by its label text in itemStateChanged and by its
     * index 0 in validation, so both depend on alertOptionList keeping that entry first.
     */
    private JComboBox alertIntervalCB = new JComboBox(alertOptionList);

    private JLabel emailToLabel = new JLabel(ResourceManager.getString("Email.To"));
    private JTextField emailToField = new JTextField();

    private JLabel emailSubjectLabel = new JLabel(ResourceManager.getString("Email.Subject"));
    private JTextField emailSubjectField = new JTextField();
    private JLabel emailMessageLabel = new JLabel(ResourceManager.getString("Email.Message"));
    private JTextArea emailMessageArea = new JTextArea();
    private JScrollPane textScrollPane = null;

    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton emailToButton = new JButton();
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    /**
     * True only when exactly one policy is being edited and its name is blank; it chooses the
     * create dispatcher over the update dispatcher on OK.
     */
    private boolean isNewPolicy = false;

    /**
     * A LinkedHashSet keeps the order the server returned and drops repeated addresses;
     * actionPerformed casts it to LinkedHashSet, so it must keep that type.
     */
    private Set accountEmailsSet = new LinkedHashSet();

    /**
     * The caller's list is kept by reference and its policy objects are changed in place by
     * updatePolicy, so a non-null caller list sees the edits after OK.
     */
    private ArrayList selectedPolicyList;

    /**
     * Builds the dialog for the given policies; a null or empty list becomes a single blank
     * policy, which is then treated as a new policy.
     */
    public SNPolicyDlg(JFrame parent, ArrayList selectedPolicyList)
    {
        super(parent, true);
        setTitle(ResourceManager.getString("Policy_Dialog"));
        this.selectedPolicyList = selectedPolicyList;
        // A null list is replaced locally, so the caller keeps no reference to the policy created
        // here.
        if (this.selectedPolicyList == null)
        {
            this.selectedPolicyList = new ArrayList();
        }

        // An empty caller list is filled with a blank policy object in place, so the caller's own
        // list grows by one.
        if (this.selectedPolicyList.size() < 1)
        {
            this.selectedPolicyList.add(new SNPolicyObject());
        }

        // Example: one policy whose name is "  " trims to "", so isNewPolicy is true; two or more
        // policies are always updates, even if their names are blank.
        if (this.selectedPolicyList.size() == 1)
        {
            if (((SNPolicyObject) this.selectedPolicyList.get(0)).getPolicyName().trim().equals(""))
                isNewPolicy = true;
            else
                isNewPolicy = false;
        }
        else
        {
            isNewPolicy = false;
        }

        // The order matters: jbInit must create the fields before pack sizes the window, and
        // fillInfo needs those fields to exist; any exception is only printed and the dialog stays
        // partly built.
        try
        {
            jbInit();
            pack();
            fillInfo();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    } // End SNPolicyDlg() ...

    /**
     * Lays out two columns, scan conditions on the left and e-mail details on the right, with the
     * OK/Cancel row underneath.
     */
    private void jbInit() throws Exception
    {
        // Read before any setSize or pack, so the centring below uses the dialog's size at that
        // moment, not the 300x200 set a few lines later.
        Dimension dlgSize = getSize();

        // Centres on the client frame from Context rather than on the parent passed to the
        // constructor.
        Dimension frameSize = Context.getClientFrame().getSize();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setEnabled(true);
        this.setModal(true);
        this.setSize(new Dimension(300, 200));
        this.setResizable(false);

        // The offset is half the difference between frame and dialog sizes, added to the frame's
        // screen position.
        Point pt = Context.getClientFrame().getLocation();
        this.setLocation((frameSize.width - dlgSize.width) / 2 + pt.x, (frameSize.height - dlgSize.height) / 2 + pt.y);

        policyInfoBasePanel.setLayout(new BoxLayout(policyInfoBasePanel, BoxLayout.X_AXIS));
        policyConditionPanel.setLayout(new BoxLayout(policyConditionPanel, BoxLayout.Y_AXIS));
        policyConditionPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        policyNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        policyNameField = new JTextField();
        // Caps typed and pasted text at 50 characters, so a longer name loaded later may also be
        // cut by the document.
        MaxLengthDocument doc = new MaxLengthDocument(MAX_POLICY_NAME_CHARACTER);
        policyNameField.setDocument(doc);
        policyNameField.setSize(new Dimension(170, 25));
        policyNameField.setMinimumSize(new Dimension(170, 25));
        policyNameField.setPreferredSize(new Dimension(170, 25));
        policyNameField.setMaximumSize(new Dimension(170, 25));
        policyNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
        policyConditionPanel.add(policyNameLabel);
        policyConditionPanel.add(policyNameField);
        policyConditionPanel.add(Box.createVerticalGlue());

        scanConditionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        policyConditionPanel.add(scanConditionPanel);

        policyConditionPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        alertIntervalLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        alertIntervalCB.setSize(new Dimension(170, 25));
        alertIntervalCB.setMinimumSize(new Dimension(170, 25));
        alertIntervalCB.setPreferredSize(new Dimension(170, 25));
        // Defaults to every 24 hours before the listener is registered, so this first selection
        // raises no itemStateChanged call.
        alertIntervalCB.setSelectedIndex(2);
        alertIntervalCB.addItemListener(this);
        alertIntervalCB.setAlignmentX(Component.LEFT_ALIGNMENT);
        alertIntervalCB.addItemListener(this);

        policyConditionPanel.add(alertIntervalLabel);
        policyConditionPanel.add(alertIntervalCB);

        emailInfoPanel.setLayout(new BoxLayout(emailInfoPanel, BoxLayout.Y_AXIS));
        emailInfoPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

        emailToLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        emailToField.setSize(new Dimension(280, 20));
        emailToField.setMinimumSize(new Dimension(280, 20));
        emailToField.setPreferredSize(new Dimension(280, 20));
        emailToButton.setText(". . .");
        emailToButton.addActionListener(this);
        emailToFieldPanel.setLayout(new BoxLayout(emailToFieldPanel, BoxLayout.X_AXIS));
        emailToFieldPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        emailToFieldPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        emailToFieldPanel.add(emailToField);
        emailToFieldPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        emailToFieldPanel.add(emailToButton);
        emailInfoPanel.add(emailToLabel);
        emailInfoPanel.add(emailToFieldPanel);

        emailInfoPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        emailSubjectLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The subject is capped at 200 characters and the message below at 3000, through the same
        // document type as the name field.
        emailSubjectField.setDocument(new MaxLengthDocument(MAX_POLICY_EMAIL_SUBJECT_CHARACTER));
        emailSubjectField.setSize(new Dimension(300, 28));
        emailSubjectField.setMinimumSize(new Dimension(300, 28));
        emailSubjectField.setPreferredSize(new Dimension(300, 28));
        emailSubjectField.setAlignmentX(Component.LEFT_ALIGNMENT);
        emailInfoPanel.add(emailSubjectLabel);
        emailInfoPanel.add(emailSubjectField);

        emailInfoPanel.add(Box.createRigidArea(new Dimension(0, 10)));

        emailMessageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        emailMessageArea.setDocument(new MaxLengthDocument(MAX_POLICY_EMAIL_CONTENT_CHARACTER));
        emailMessageArea.setAutoscrolls(true);
        emailMessageArea.setAutoscrolls(true);
        emailInfoPanel.add(emailMessageLabel);

        // The message area scrolls in both directions as needed inside a fixed 300x150 preferred
        // area.
        textScrollPane = new JScrollPane(emailMessageArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textScrollPane.setVisible(true);
        textScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        textScrollPane.setSize(new Dimension(300, 150));
        textScrollPane.setMinimumSize(new Dimension(300, 150));
        textScrollPane.setPreferredSize(new Dimension(300, 150));
        emailInfoPanel.add(textScrollPane);

        policyInfoBasePanel.add(policyConditionPanel);
        policyInfoBasePanel.add(emailInfoPanel);

        // create ok and cancel button
        okButton.setText(ResourceManager.getString("OK"));
        okButton.addActionListener(this);
        cancelButton.setText(ResourceManager.getString("Cancel"));
        cancelButton.addActionListener(this);
        buttonPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        // This spacer is child 0 of buttonPanel; itemStateChanged removes index 0 and inserts a
        // new spacer there, so nothing may be added ahead of it.
        buttonPanel.add(Box.createRigidArea(new Dimension(250, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(policyInfoBasePanel);
        getContentPane().add(buttonPanel);
    } // End jbInit() ...

    /**
     * Copies policy values into the controls: full detail for a single policy, and for several
     * only the values they all share.
     */
    private void fillInfo()
    {
        if (selectedPolicyList.size() == 1)
        {
            SNPolicyObject policyObject = (SNPolicyObject) selectedPolicyList.get(0);
            policyNameField.setText(policyObject.getPolicyName());

            scanConditionPanel.setScanObjectType(policyObject.getPolicyObjectType(), isNewPolicy);
            String policyAttr = policyObject.getPolicyAttribute();
            scanConditionPanel.setScanCondition(policyAttr);
            scanConditionPanel.setScanCompareString(policyObject.getPolicyOperator());
            scanConditionPanel.setScanCompareValue(policyObject.getPolicyCompareValue(), policyObject
                    .getPolicyUnitType());

            // Stored intervals outside 0 to 2 fall back to no alert. Changing the selection here
            // fires itemStateChanged, so a policy with interval 0 hides the e-mail panel on open.
            long alertOpt = policyObject.getPolicyAlertInterval();
            if (alertOpt >= 0 && alertOpt <= 2)
                alertIntervalCB.setSelectedIndex((int) alertOpt);
            else
                alertIntervalCB.setSelectedIndex(0);

            // A To value that is non-null but blank is replaced by the logged-in account's own
            // address; a null value goes to the else branch and is set as it is.
            if (policyObject != null && policyObject.getPolicyEmailTo() != null && policyObject.getPolicyEmailTo().trim().equals(""))
            {
                SNUserLoginDataNode loginData = (SNUserLoginDataNode) SpacedProperties.getCurrentUserLoginDataNode();
                emailToField.setText(loginData.getSNAccountObject().getEmailAddress());
            }
            else
            {
                emailToField.setText(policyObject.getPolicyEmailTo());
            }
            // Starts the request whose result arrives in acceptDispatchedResult and fills
            // accountEmailsSet for the picker.
            getAccountEmailAddressList();
            emailSubjectField.setText(policyObject.getPolicyEmailSubject());
            emailMessageArea.setText(policyObject.getPolicyEmailMessage());
        }
        else if (selectedPolicyList.size() > 1)
        {
            // In multi-edit the name, scan condition, subject and message are read-only, because
            // updatePolicy writes only the interval and the To address to every policy.
            policyNameField.setEditable(false);
            scanConditionPanel.disableAllControls();
            scanConditionPanel.setEnabled(false);
            emailSubjectField.setEditable(false);
            emailMessageArea.setEditable(false);
            emailMessageArea.setEnabled(false);
            emailMessageArea.setBackground(emailSubjectField.getBackground());

            getAccountEmailAddressList();

            // Each counter counts the policies that match the first policy; a count equal to the
            // list size means every policy agrees.
            int alertIntervalCount = 0;
            int emailToCount = 0;

            SNPolicyObject policyObject = (SNPolicyObject) selectedPolicyList.get(0);
            // To addresses are compared after trimming, with null treated as "", so null and "  "
            // count as equal.
            for (int i = 0; i < selectedPolicyList.size(); i++)
            {
                SNPolicyObject spOptr = (SNPolicyObject) selectedPolicyList.get(i);
                if (policyObject.getPolicyAlertInterval() == spOptr.getPolicyAlertInterval())
                    alertIntervalCount++;

                if ((policyObject.getPolicyEmailTo() == null ? "" : policyObject.getPolicyEmailTo().trim())
                        .equals(spOptr.getPolicyEmailTo() == null ? "" : spOptr.getPolicyEmailTo().trim()))
                    emailToCount++;
            }

            // Example: intervals 1, 1, 2 give a count of 2, not 3, so the combo box is cleared to
            // index -1 and the user must choose a value.
            if (alertIntervalCount == selectedPolicyList.size())
            {
                long alertOpt = policyObject.getPolicyAlertInterval();
                if (alertOpt >= 0 && alertOpt <= 2)
                    alertIntervalCB.setSelectedIndex((int) alertOpt);
                else
                    alertIntervalCB.setSelectedIndex(0);
            }
            else
            {
                alertIntervalCB.setSelectedIndex(-1);
            }

            // Different To addresses leave the field empty; validation then demands an address
            // unless no alert is chosen.
            if (emailToCount == selectedPolicyList.size())
                emailToField.setText(policyObject.getPolicyEmailTo());
            else
                emailToField.setText("");

        }
        validate();
        repaint();
    } // End fillInfo() ...

    /**
     * Handles OK (validate, write the fields back, dispatch, close), Cancel (close with no change)
     * and the address picker button.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == okButton)
        {
            // On a validation failure the dialog stays open and no policy object is modified.
            if (containsImproperFieldValues())
                return;

            // Writes the control values into the policy objects before dispatch, so the
            // dispatchers receive the edited objects.
            createOrModifyPolicy();
            // Creates are only possible for a single new policy; otherwise each policy in the list
            // is sent to its own update dispatcher in list order.
            if (isNewPolicy)
            {
                SNPolicyObject policyObject = (SNPolicyObject) selectedPolicyList.get(0);
                SNPolicyCreateDispatcher dispatcher = new SNPolicyCreateDispatcher(policyObject);
                dispatcher.run();
            }
            else
            {
                for (int i = 0; i < selectedPolicyList.size(); i++)
                {
                    SNPolicyUpdateDispatcher dispatcher = new SNPolicyUpdateDispatcher(
                            (SNPolicyObject) selectedPolicyList.get(i));
                    dispatcher.run();
                }
            }
            dispose();
        }
        else if (e.getSource() == cancelButton)
        {
            dispose();
        }
        else if (e.getSource() == emailToButton)
        {
            // Opens the picker with the current To text and the cached account addresses, passing
            // this dialog, which implements setEmailAddress to take an address back into the To
            // field.
            EmailAddressSelectionDlg emailAddressSlectionDlg = new EmailAddressSelectionDlg(this, emailToField
                    .getText(), (LinkedHashSet) accountEmailsSet);
            emailAddressSlectionDlg.setVisible(true);
        }
    } // End actionPerformed() ...

    /**
     * Returns true and shows every problem in one error box when any field is invalid; otherwise
     * returns false and shows nothing.
     */
    private boolean containsImproperFieldValues()
    {
        StringBuffer errorInfo = new StringBuffer();

        if (selectedPolicyList.size() == 1)
        {
            // Each check appends its own line instead of returning early, so the user sees all
            // errors at once.
            if (policyNameField.getText().trim().equals(""))
                errorInfo.append(ResourceManager.getString("Error.Policy_Name_Can_Not_Be_Empty") + "\n");

            // Object type 0 counts as no type chosen.
            if (scanConditionPanel.getScanObjectType() == 0)
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_For_Type") + "\n");

            String scanCondition = scanConditionPanel.getScanCondition();
            if (scanCondition == null)
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_Condition") + "\n");

            if (scanConditionPanel.getScanCompareString() == null)
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_Operator") + "\n");

            if (scanConditionPanel.getScanCompareValue() == null)
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_Compare_Value") + "\n");

            // A byte unit is required only for space conditions given in absolute size; a
            // condition holding the percent or number sign needs none.
            if (scanCondition != null && scanCondition.indexOf("Space") != -1
                    && scanCondition.indexOf(ResourceManager.getString("Percent_Sign")) == -1
                    && scanCondition.indexOf(ResourceManager.getString("Number_Sign")) == -1)
            {
                if (scanConditionPanel.getScanSpaceUnit() == null)
                    errorInfo.append(ResourceManager.getString("Error.Please_Select_Byte_Unit") + "\n");
            }

            // Index -1 appears only after fillInfo finds mixed intervals among several policies,
            // or when nothing has been selected.
            if (alertIntervalCB.getSelectedIndex() == -1)
            {
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_Alert_Interval") + "\n");
            }

            // Any index but 0, including -1, means alerts are sent, so the recipient, subject and
            // message are checked too.
            if (alertIntervalCB.getSelectedIndex() != 0)
            {
                if (emailToField.getText() == null || emailToField.getText().trim().equals(""))
                {
                    errorInfo.append(ResourceManager.getString("Error.Please_Enter_Email_To_Information") + "\n");
                }
                else // validate email address
                {
                    String emailStr = emailToField.getText().trim();
                    StringTokenizer strToken = new StringTokenizer(emailStr, ",");
                    // Every address EmailUtil rejects gets its own message, formatted with that
                    // address.
                    while (strToken.hasMoreElements())
                    {
                        String email = (String) strToken.nextElement();
                        email = email.trim();
                        if (!EmailUtil.isValidEmailAddress(email))
                        {
                            errorInfo.append(MessageFormat.format(ResourceManager.getString("Error.Is_Not_Valid_Email_Address"), email)
                                    + "\n");
                        }
                    } // End while (strToken.hasMoreElements()) ...
                } // End else // validate email address

                // A subject or message made only of spaces counts as empty.
                if (emailSubjectField.getText() == null || emailSubjectField.getText().trim().equals(""))
                {
                    errorInfo.append(ResourceManager.getString("Error.Please_Enter_Email_Subject_Information") + "\n");
                }

                if (emailMessageArea.getText() == null || emailMessageArea.getText().trim().equals(""))
                {
                    errorInfo.append(ResourceManager.getString("Error.Please_Enter_Email_Message") + "\n");
                }
            }
        }
        else if (selectedPolicyList.size() > 1)
        {
            // Multi-edit checks only the interval and the recipients, since those are the only
            // values it writes.
            if (alertIntervalCB.getSelectedIndex() == -1)
            {
                errorInfo.append(ResourceManager.getString("Error.Please_Select_Policy_Scan_Alert_Interval") + "\n");
            }

            if (alertIntervalCB.getSelectedIndex() != 0)
            {
                if (emailToField.getText() == null || emailToField.getText().trim().equals(""))
                {
                    errorInfo.append(ResourceManager.getString("Error.Please_Enter_Email_To_Information") + "\n");
                }
                else // validate email address
                {
                    String emailStr = emailToField.getText().trim();
                    StringTokenizer strToken = new StringTokenizer(emailStr, ",");
                    while (strToken.hasMoreElements())
                    {
                        String email = (String) strToken.nextElement();
                        email = email.trim();
                        if (!EmailUtil.isValidEmailAddress(email))
                        {
                            errorInfo.append(MessageFormat.format(ResourceManager.getString("Error.Is_Not_Valid_Email_Address"), email)
                                    + "\n");
                        }
                    } // End while (strToken.hasMoreElements()) ...
                } // End else // validate email address
            }
        }
        // An empty buffer means every check passed.
        String errorInfoStr = errorInfo.toString();
        if (!errorInfoStr.equals(""))
        {
            // The error box has no parent component, so it is not placed over this dialog; the
            // same text is then logged at level 2.
            JOptionPane.showMessageDialog(null, errorInfoStr, ResourceManager.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            LogService logService = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(errorInfoStr, 2);
            return true;
        }
        return false;
    } // End containsImproperFieldValues() ...

    /**
     * Writes the edits into the policy objects and logs each resulting policy at level 3 when the
     * log service is available.
     */
    private void createOrModifyPolicy()
    {
        updatePolicy();
        LogService logservice = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
        if (logservice != null)
        {
            logservice.logMessage("Create/Modify Following Policy:", 3);

            for (int i = 0; i < selectedPolicyList.size(); i++)
            {
                logservice.logMessage(((SNPolicyObject) selectedPolicyList.get(i)).toString(), 3);
            }
        }
    } // End createOrModifyPolicy() ...

    /**
     * Copies control values into the policy objects; the list size chooses between a full copy and
     * the shared-field copy.
     */
    private void updatePolicy()
    {
        if (selectedPolicyList.size() == 1)
        {
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyName(policyNameField.getText());
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyObjectType(scanConditionPanel.getScanObjectType());

            String scanCondition = scanConditionPanel.getScanCondition();
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyAttribute(scanCondition);
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyOperator(scanConditionPanel.getScanCompareString());

            // The entered compare value and selected unit are turned into a raw byte string, and
            // the unit itself is stored as well so the dialog can show it again.
            String compareValue = scanConditionPanel.getScanCompareValue();
            String rawValueStr = Utilities.convertUnitTypeByteValueToRawByteString(scanConditionPanel
                    .getScanSpaceUnit(), compareValue);

            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyAlertInterval(alertIntervalCB.getSelectedIndex());

            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyCompareValue(rawValueStr);
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyUnitType(scanConditionPanel.getScanSpaceUnit());

            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyEmailTo(emailToField.getText());
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyEmailSubject(emailSubjectField.getText());
            ((SNPolicyObject) selectedPolicyList.get(0)).setPolicyEmailMessage(emailMessageArea.getText());
        }
        else if (selectedPolicyList.size() > 1)
        {
            // Every selected policy gets the same interval and To address; its name, subject and
            // message are left untouched.
            for (int i = 0; i < selectedPolicyList.size(); i++)
            {
                ((SNPolicyObject) selectedPolicyList.get(i)).setPolicyAlertInterval(alertIntervalCB
                        .getSelectedIndex());
                ((SNPolicyObject) selectedPolicyList.get(i)).setPolicyEmailTo(emailToField.getText());

                // Each policy's own scan settings are loaded into the disabled panel and read
                // back, so its compare value is recomputed through the same raw-byte conversion as
                // a single edit.
                scanConditionPanel.setScanObjectType(((SNPolicyObject) selectedPolicyList.get(i))
                        .getPolicyObjectType(), isNewPolicy);
                String policyAttr = ((SNPolicyObject) selectedPolicyList.get(i)).getPolicyAttribute();
                scanConditionPanel.setScanCondition(policyAttr);
                scanConditionPanel.setScanCompareString(((SNPolicyObject) selectedPolicyList.get(i))
                        .getPolicyOperator());
                scanConditionPanel.setScanCompareValue(((SNPolicyObject) selectedPolicyList.get(i))
                        .getPolicyCompareValue(), ((SNPolicyObject) selectedPolicyList.get(i)).getPolicyUnitType());

                ((SNPolicyObject) selectedPolicyList.get(i)).setPolicyAttribute(scanConditionPanel.getScanCondition());
                ((SNPolicyObject) selectedPolicyList.get(i))
                        .setPolicyOperator(scanConditionPanel.getScanCompareString());

                String compareValue = scanConditionPanel.getScanCompareValue();
                String rawValueStr = Utilities.convertUnitTypeByteValueToRawByteString(scanConditionPanel
                        .getScanSpaceUnit(), compareValue);
                ((SNPolicyObject) selectedPolicyList.get(i)).setPolicyCompareValue(rawValueStr);
            }
        }
    } // End updatePolicy() ...

    /**
     * Shows or hides the e-mail panel when the alert combo box selection changes; deselection
     * events only revalidate.
     */
    public void itemStateChanged(ItemEvent e)
    {
        ItemSelectable selectItem = e.getItemSelectable();
        if (e.getStateChange() == ItemEvent.SELECTED)
        {

            if (selectItem == alertIntervalCB)
            {
                // Matches on the localized label, so this works only while the first option's text
                // comes from this same resource key.
                if (((String) alertIntervalCB.getSelectedItem()).equals(ResourceManager.getString("Policy_Dialog.No_Alert")))
                {
                    // pack below resizes the window to its preferred size, so the width set here
                    // does not last.
                    this.setSize(new Dimension(2000, 200));
                    policyInfoBasePanel.remove(emailInfoPanel);
                    // Replaces the leading spacer at index 0 with a narrower one so the buttons
                    // stay centred under the narrower single-column layout.
                    buttonPanel.remove(0);
                    buttonPanel.add(Box.createRigidArea(new Dimension(50, 0)), 0);
                }
                else
                {
                    this.setSize(new Dimension(300, 200));
                    // Adds the panel back as the last child, to the right of the condition panel
                    // as in jbInit, with a wider spacer for the two-column width.
                    policyInfoBasePanel.add(emailInfoPanel);
                    buttonPanel.remove(0);
                    buttonPanel.add(Box.createRigidArea(new Dimension(200, 0)), 0);
                }
                // Recomputes the window size after the panel is added or removed.
                this.pack();
            }
        }
        this.validate();
    } // End itemStateChanged() ...

    // get account email address list
    private void getAccountEmailAddressList()
    {
        // The dispatcher hands its result back through acceptDispatchedResult on this dialog.
        SNAccountEmailAddressListDispatcher dispatcher = new SNAccountEmailAddressListDispatcher();
        dispatcher.issueRequest(this);
    } // End getAccountEmailAddressList() ...

    /**
     * accept the dispatcher result for dialog
     *
     * @param dispatcherResult
     *            result holding the account email address list
     */
    public void acceptDispatchedResult(SimpleObjectDispatchResult dispatcherResult)
    {
        // Replaces the cache instead of merging into it. Example: a result of "a", "b", "a" leaves
        // the set holding "a" then "b".
        Vector emailList = (Vector) dispatcherResult.getData();
        accountEmailsSet.clear();
        for (int nIndex = 0; nIndex < emailList.size(); nIndex++)
        {
            accountEmailsSet.add((String) emailList.get(nIndex));
        }
    } // End acceptDispatchedResult() ...

    /**
     * Overwrites the whole To field, replacing any addresses already typed.
     */
    public void setEmailAddress(String email)
    {
        emailToField.setText(email);
    } // End setEmailAddress() ...

    /**
     * Opens the dialog with a null list, so it edits one blank new policy; the frame it is given
     * is never shown.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("Test SNPolicyDlg");
        SNPolicyDlg dlg = new SNPolicyDlg(frame, null);
        dlg.show();
    } // End main() ...
} // End SNPolicyDlg ...
