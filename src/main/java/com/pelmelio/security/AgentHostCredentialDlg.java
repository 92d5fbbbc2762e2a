/*
 * Modal dialog that asks for one user ID and password and applies them to one or more agent host
 * credential keys. It also asks how long to keep them: to file (level 2), for the session (1) or
 * not at all (0). Construction lays out the widgets, then prefills from credentials the
 * AgentCredentialService already holds, then packs. OK checks that both fields are non-blank. It
 * then writes the same name, password and level under every key and calls store once before
 * closing. Cancel just disposes.
 */
package com.pelmelio.security;

import com.pelmelio.service.AgentCredentialService;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.UserCredentialInfo;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AgentHostCredentialDlg extends JDialog implements ActionListener, KeyListener {
    private static final String OK_TEXT = ResourceManager.getString("OK");
    private static final String CANCEL_TEXT = ResourceManager.getString("Cancel");
    private static final String ERROR_TEXT = ResourceManager.getString("Error");
    private static final String PASSWORD_TEXT = ResourceManager.getString("Password_");
    private static final String PERSIST_TO_FILE = ResourceManager.getString("Persist.To_File");
    private static final String PERSIST_DURING_SESSION = ResourceManager.getString("Persist.During_Session");
    private static final String NOT_PERSIST = ResourceManager.getString("Persist.Not");

    private JLabel userNameLabel = new JLabel();
    private JTextField userNameField = new JTextField();
    private JLabel passwordLabel = new JLabel();
    private JPasswordField passwordTextField = new JPasswordField();
    private JRadioButton persistToFileRB = new JRadioButton();
    private JRadioButton persistDuringSessionRB = new JRadioButton();
    private JRadioButton notPersistRB = new JRadioButton();
    private ButtonGroup persistChoiceBG = new ButtonGroup();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JPanel userNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER,22,10));
    private JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    private JPanel persistDuringSessionPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    private JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 5));
    /**
     * When false, the window's close button does nothing, so only Cancel or OK with valid input
     * closes the dialog.
     */
    private boolean allowClose = false;
    /**
     * Keys the entered credential is read for and saved under; the constructor replaces this empty
     * list with the caller's list itself, so later changes by the caller are seen here.
     */
    private ArrayList agentUserCredentialKeys = new ArrayList();

    /**
     * Layout must run before fillInfo, which writes into the fields and buttons it sets up; any
     * exception from either is only printed and the dialog is still returned.
     */
    public AgentHostCredentialDlg(JFrame parent, String title, boolean allowClose, ArrayList agentUserCredentialKeys) {
        super(parent, title, true);
        this.allowClose = allowClose;
        this.agentUserCredentialKeys = agentUserCredentialKeys;
        try {
            jbInit();
            fillInfo();
            pack();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // The dialog's own size is taken before setSize and pack below, and the frame's size and
        // location come from the client frame in Context.
        Dimension dlgSize = this.getSize();
        Dimension frmSize = Context.getClientFrame().getSize();

        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setEnabled(true);
        this.setModal(true);
        this.setSize(new Dimension(300, 100));
        this.setResizable(false);
        Point loc = Context.getClientFrame().getLocation();
        // Centres on the frame: a frame of 800x600 at (100,50) with a 300x100 dialog gives
        // (800-300)/2+100 = 350 and (600-100)/2+50 = 300.
        this.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        this.addKeyListener(this);

        if (!allowClose) {
            // Overrides the DISPOSE_ON_CLOSE set above when closing by the window button is not
            // allowed.
            this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }

        userNameLabel.setText(ResourceManager.getString("UserID_"));
        // Index 0 puts the label ahead of the field that is added next.
        userNamePanel.add(userNameLabel, 0 /* insert into container at index 0 */);

        userNameField.setSize(new Dimension(200, 20));
        userNameField.setMinimumSize(new Dimension(200, 20));
        userNameField.setPreferredSize(new Dimension(200, 20));
        userNameField.addKeyListener(this);
        userNamePanel.add(userNameField);

        passwordLabel.setText(PASSWORD_TEXT);
        passwordPanel.add(passwordLabel, 0 /* insert into container at index 0 */);

        passwordTextField.setSize(new Dimension(200, 20));
        passwordTextField.setMinimumSize(new Dimension(200, 20));
        passwordTextField.setPreferredSize(new Dimension(200, 20));
        passwordTextField.addKeyListener(this);
        passwordPanel.add(passwordTextField);

        persistToFileRB.setText(PERSIST_TO_FILE);
        persistToFileRB.setSelected(false);
        persistDuringSessionRB.setText(PERSIST_DURING_SESSION);
        // Session persistence is the default; the ButtonGroup below keeps exactly one of the three
        // choices selected.
        persistDuringSessionRB.setSelected(true);
        notPersistRB.setText(NOT_PERSIST);
        notPersistRB.setSelected(false);
        persistChoiceBG.add(persistToFileRB);
        persistChoiceBG.add(persistDuringSessionRB);
        persistChoiceBG.add(notPersistRB);
        persistDuringSessionPanel.add(persistToFileRB);
        persistDuringSessionPanel.add(persistDuringSessionRB);
        persistDuringSessionPanel.add(notPersistRB);

        okButton.setText(OK_TEXT);
        okButton.addActionListener(this);
        cancelButton.setText(CANCEL_TEXT);
        cancelButton.addActionListener(this);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        this.getContentPane().add(userNamePanel);
        this.getContentPane().add(passwordPanel);
        this.getContentPane().add(persistDuringSessionPanel);
        this.getContentPane().add(buttonPanel);
    }

    /**
     * Prefills from stored credentials. A missing credential, or a single key stored at level 0,
     * leaves the fields blank with the session choice selected. For one key, levels 2 and 1 fill
     * both fields and select the matching button. The password is decrypted with the context pass
     * phrase, and a failed decryption leaves it blank. For several keys, a field is filled only if
     * every key agrees with the first stored credential. The multi-key path uses the no-argument
     * getDecryptedPassword.
     */
    private void fillInfo() {
        AgentCredentialService service = (AgentCredentialService)ServiceMgr.getService("com.pelmelio.service.AgentCredentialService");
        int noMatchesUserName = 0, noMatchesPassword = 0, noMatchesPersist = 0;
        boolean notPersist = false, noMatches = true;

        // persist levels: 2 = to file, 1 = during session, 0 = not persisted
        if (agentUserCredentialKeys.size() == 1) {
            UserCredentialInfo con = service.getAgentHostCredential((String)agentUserCredentialKeys.get(0));

            if (null == con) {
                // We have nothing stored yet.
                return;
            }

            int persist = con.getPersistLevel();
            if (2 == persist) {
                this.userNameField.setText(con.getUserName());
                try {
                    passwordTextField.setText(con.getDecryptedPassword(Context.getPassPhrase()));
                } catch(Exception ex) {
                    passwordTextField.setText("");
                }
                persistToFileRB.setSelected(true);
                persistDuringSessionRB.setSelected(false);
                notPersistRB.setSelected(false);
            } else if (1 == persist) {
                this.userNameField.setText(con.getUserName());
                try {
                    passwordTextField.setText(con.getDecryptedPassword(Context.getPassPhrase()));
                } catch(Exception ex) {
                    passwordTextField.setText("");
                }
                persistToFileRB.setSelected(false);
                persistDuringSessionRB.setSelected(true);
                notPersistRB.setSelected(false);
            }
        } else if (agentUserCredentialKeys.size() > 1) {
            String name = "", password = "";
            int persist = -1;
            UserCredentialInfo con = null, tmpCon = null;

            // The first key that has a stored credential becomes the reference every key is
            // compared with; with none stored nothing is filled.
            for (int i = 0; i < agentUserCredentialKeys.size(); i++) {
                con = service.getAgentHostCredential((String)agentUserCredentialKeys.get(i));
                if (null != con) {
                    break;
                }
            }

            if (null == con) {
                return;
            }

            // A key with no stored credential counts as matching on name, password and level, so
            // missing keys never block a prefill. Example: keys A, B and C, with A at level 1 user
            // x, B missing and C at level 1 user y. That gives three level matches but only two
            // name matches, so session is selected and the name stays blank.
            for (int i = 0; i < agentUserCredentialKeys.size(); i++) {
                tmpCon = service.getAgentHostCredential((String)agentUserCredentialKeys.get(i));
                if (null == tmpCon) {
                    noMatchesUserName++;
                    noMatchesPassword++;
                    noMatchesPersist++;
                    continue;
                }

                if (con.getUserName().equals(tmpCon.getUserName())) {
                    noMatchesUserName++;
                }
                if (con.getDecryptedPassword().equals(tmpCon.getDecryptedPassword())) {
                    noMatchesPassword++;
                }
                if (con.getPersistLevel() == tmpCon.getPersistLevel()) {
                    noMatchesPersist++;
                }
                if (0 == tmpCon.getPersistLevel()) {
                    notPersist = true;
                }
            }

            // Counts equal to the key count mean every key agreed, the reference key included,
            // since it matches itself.
            if (noMatchesPersist == agentUserCredentialKeys.size()) {
                // All of the persist levels were the same
                persist = con.getPersistLevel();
                // A shared level of 0 reaches neither branch, so the fields stay blank and the
                // default session choice remains.
                if (2 == persist) {
                    persistToFileRB.setSelected(true);
                    persistDuringSessionRB.setSelected(false);
                    notPersistRB.setSelected(false);
                    if (noMatchesUserName == agentUserCredentialKeys.size()) {
                        this.userNameField.setText(con.getUserName());
                    }
                    if (noMatchesPassword == agentUserCredentialKeys.size()) {
                        passwordTextField.setText(con.getDecryptedPassword());
                    }
                } else if (1 == persist) {
                    persistToFileRB.setSelected(false);
                    persistDuringSessionRB.setSelected(true);
                    notPersistRB.setSelected(false);
                    if (noMatchesUserName == agentUserCredentialKeys.size()) {
                        this.userNameField.setText(con.getUserName());
                    }
                    if (noMatchesPassword == agentUserCredentialKeys.size()) {
                        passwordTextField.setText(con.getDecryptedPassword());
                    }
                }
            } else {
                // Not all of them were the same.
                if (notPersist) {
                    return;
                }

                if (noMatchesUserName == agentUserCredentialKeys.size()) {
                    this.userNameField.setText(con.getUserName());
                }
                if (noMatchesPassword == agentUserCredentialKeys.size()) {
                    passwordTextField.setText(con.getDecryptedPassword());
                }
            }
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {
            // Invalid input leaves the dialog open after the error box so the user can correct it.
            if (isUserNameAndPasswordOK()) {
                processUserNameAndPasswords();
            }
        } else if (evt.getSource() == cancelButton) {
            dispose();
        }
    }

    private boolean isUserNameAndPasswordOK() {
        StringBuffer errors = new StringBuffer();
        String userName = userNameField.getText();
        String password = new String(passwordTextField.getPassword());

        // Values are trimmed before the check, so a field of only spaces counts as blank; both
        // problems are reported together in one message.
        if (userName.trim().equals("")) {
            errors.append(ResourceManager.getString("Error.User_ID_Blank") + "\n");
        }
        if (password.trim().equals("")) {
            errors.append(ResourceManager.getString("Error.Password_Blank") + "\n");
        }

        String errorsString = errors.toString();
        if (!errorsString.equals("")) {
            JOptionPane.showMessageDialog((JFrame)null, errorsString, ERROR_TEXT, JOptionPane.ERROR_MESSAGE);

            LogService log = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            // The same error text is also logged at level 2.
            log.logMessage(errorsString, 2);

            return false;
        }

        return true;
    }

    /**
     * The one entered name and password are added under each key with the level of the selected
     * button. store is called once after all keys, then the dialog closes.
     */
    private void processUserNameAndPasswords() {
        AgentCredentialService service = (AgentCredentialService)ServiceMgr.getService("com.pelmelio.service.AgentCredentialService");

        String agentHost;
        for (int i = 0; i < agentUserCredentialKeys.size(); i++) {
            agentHost = (String)agentUserCredentialKeys.get(i);

            if (persistToFileRB.isSelected()) {
                service.addAgentHostCredential(agentHost, 
                                               userNameField.getText(), 
                                               new String(passwordTextField.getPassword()), 
                                               2);
            } else if (persistDuringSessionRB.isSelected()) {
                service.addAgentHostCredential(agentHost, 
                                               userNameField.getText(), 
                                               new String(passwordTextField.getPassword()), 
                                               1);
            } else {
                service.addAgentHostCredential(agentHost, 
                                               userNameField.getText(), 
                                               new String(passwordTextField.getPassword()), 
                                               0);
            }
        }
        service.store();
        dispose();
    }

    /**
     * The key handlers registered in jbInit are empty, so key events cause no action of their own.
     */
    public void keyPressed(KeyEvent ke) {
    }

    public void keyReleased(KeyEvent ke) {
    }

    public void keyTyped(KeyEvent ke) {
    }

    // quick main for testing
    public static void main(String args[]) {
        // Builds a one-key list and a title with the host name filled into the resource text;
        // allowClose is true, so the window button disposes the dialog.
        com.pelmelio.ui.TCWorkbenchClient.startFramework();
        String theAgentHost = "agenthost.example";
        String agentHostCredKey = "credhost.example-8080";
        ArrayList agentUserCredentialKeys = new ArrayList();
        agentUserCredentialKeys.add(agentHostCredKey);

        JFrame frame = new JFrame("Test EnterpriseAgentHostCredentialDlg");
        String msg = MessageFormat.format(ResourceManager.getString("Please_Enter_Credential_For"), theAgentHost);
        new AgentHostCredentialDlg(frame, msg, true, agentUserCredentialKeys).show();
    }

}
