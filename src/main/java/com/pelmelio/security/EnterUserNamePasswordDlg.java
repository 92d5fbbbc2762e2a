/*
 * Modal dialog that collects a user ID and password for one system and port and writes them into
 * that system's UserLoginDataNode. OK first checks that neither entry is blank after trimming,
 * reporting and logging both problems at once. Only then does it store the user name, the
 * untrimmed password as the decrypted password, and a persist level taken from the checkbox,
 * before disposing. Cancel disposes without touching the node. The allowClose flag decides only
 * whether the window's close button disposes the dialog or does nothing.
 */
package com.pelmelio.security;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Base64;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class EnterUserNamePasswordDlg extends JDialog implements 
  ActionListener, KeyListener {
  
  private static final String OK_TEXT =
    ResourceManager.getString("OK");
  private static final String CANCEL_TEXT =
    ResourceManager.getString("Cancel");
  private static final String PASSWORD_TEXT =
    ResourceManager.getString("Password_");
  private static final String NOTICE_TEXT =
    ResourceManager.getString("Notice");
  private static final String ERROR_TEXT =
    ResourceManager.getString("Error");
  private static final String INVALID_PASSWORD =
    ResourceManager.getString("Password.Invalid");
  /**
   * Looked up with a second argument, unlike the other labels here, which pass only a key.
   */
  private static final String PERSIST_DURING_SESSION = 
    ResourceManager.getString("Persist.During_Session","spacenet");    
  private JLabel userNameLabel = new JLabel();
  private JTextField userNameField = new JTextField();
  private JLabel passwordLabel = new JLabel();
  private JPasswordField passwordTextField = new JPasswordField();
  private JCheckBox persistDuringSessionCB = new JCheckBox();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  /**
   * Wider gaps, 22 horizontal and 10 vertical, than the default FlowLayout gaps of the password
   * row.
   */
  private JPanel userNamePanel = new JPanel(
    new FlowLayout(FlowLayout.CENTER, 22, 10));
  private JPanel passwordPanel = new JPanel(
    new FlowLayout(FlowLayout.CENTER));
  private JPanel persistDuringSessionPanel = new JPanel(
    new FlowLayout(FlowLayout.CENTER));    
  private JPanel buttonPanel = new JPanel(
    new FlowLayout(FlowLayout.CENTER, 30, 5));
  private boolean allowClose = false;
  /**
   * Set by the constructor together with portNumber and used only to look up the node to fill in.
   */
  private String systemName = "";
  private int portNumber = 0;

  /**
   * EnterUserNamePasswordDlg
   * 
   * @param title The title for the JDialog
   */
  public EnterUserNamePasswordDlg(JFrame parent, String title, boolean allowClose,
                             String system, int port) {
    // The true argument makes the dialog modal from construction; jbInit sets it again.
    super(parent, title, true);
    this.allowClose = allowClose;
    this.systemName = system;
    this.portNumber = port;
    try {
      jbInit();
      // pack runs after all panels are added and resizes the dialog to their preferred sizes,
      // replacing the 300 by 100 size set in jbInit.
      this.pack();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * jbInit() - build the JDialog and add all the components to it
     * 
     * @throws Exception
     */
    private void jbInit() 
      throws Exception 
    {
        Dimension size;
        Dimension cliSize;
        size = this.getSize();
        cliSize = Context.getClientFrame().getSize();
        // BoxLayout on the Y axis stacks the panels in the order they are added at the end: user
        // ID, password, checkbox, buttons.
        this.getContentPane().setLayout(new BoxLayout(this.getContentPane(),BoxLayout.Y_AXIS));
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setEnabled(true);
        this.setModal(true);
        this.setSize(new Dimension(300, 100));
        this.setResizable(false);
        Point frameP = Context.getClientFrame().getLocation();
        this.setLocation(
            ((int) cliSize.getWidth() - (int) size.getWidth()) / 2 +
            frameP.x,
            ((int) cliSize.getHeight() - (int) size.getHeight()) / 2 +
            frameP.y);
        this.addKeyListener(this);
        // Without allowClose the close button does nothing, leaving Cancel, or OK with valid
        // input, as the only exits.
        if (!allowClose) {
            this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        }
        userNameLabel.setText(ResourceManager.getString("UserID_"));
        userNamePanel.add(userNameLabel, 0);
        userNameField.setSize(new Dimension(200, 20));
        userNameField.setMinimumSize(new Dimension(200, 20));
        userNameField.setPreferredSize(new Dimension(200, 20));
        userNameField.addKeyListener(this);
        userNamePanel.add(userNameField);
        passwordLabel.setText(PASSWORD_TEXT);
        passwordPanel.add(passwordLabel, 0);
        passwordTextField.setSize(new Dimension(200, 20));
        passwordTextField.setMinimumSize(new Dimension(200, 20));
        passwordTextField.setPreferredSize(new Dimension(200, 20));
        passwordTextField.addKeyListener(this);
        passwordPanel.add(passwordTextField);
        persistDuringSessionCB.setText(PERSIST_DURING_SESSION);
        // The checkbox starts cleared, so the persist level is 0 unless the user ticks it.
        persistDuringSessionCB.setSelected(false);
        persistDuringSessionPanel.add(persistDuringSessionCB);
        okButton.setText(OK_TEXT);
        okButton.addActionListener(this);
        buttonPanel.add(okButton);
        cancelButton.setText(CANCEL_TEXT);
        cancelButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        this.getContentPane().add(userNamePanel);
        this.getContentPane().add(passwordPanel);
        this.getContentPane().add(persistDuringSessionPanel);
        this.getContentPane().add(buttonPanel);
    }

    /**
     * actionPerformed() - action event triggered for the OK and CANCEL buttons
     * 
     * @param e
     */
    public void actionPerformed( ActionEvent e ) {
        if ( e.getSource() == okButton ) {
            // Validation runs first; on blank input the dialog stays open with the entries kept.
            if ( isUserNameAndPasswordOK() )  {
                processUserNameAndPasswords();
            }
        } else if ( e.getSource() == cancelButton ) {
            // Cancel closes without changing the node.
            this.dispose();
        }
    }

    /**
     * isUserNameAndPasswordOK() - reports an error if the user name or the password is blank
     * 
     * @return boolean
     */
    private boolean isUserNameAndPasswordOK()
    {
        StringBuffer error = new StringBuffer();
        String strUserName = this.userNameField.getText();
        String strPassword = new String( this.passwordTextField.getPassword() );
        
        // Both checks always run, so a blank user ID and a blank password give two lines in one
        // message; trim makes an entry of only spaces count as blank.
        if ( strUserName.trim().equals("") ) {
                error.append( ResourceManager.getString("Error.User_ID_Blank") + "\n" );
        }
        
        if ( strPassword.trim().equals("") ) {
                error.append( ResourceManager.getString("Error.Password_Blank") + "\n" );
        }
        
            String errorMessage = error.toString();
            if ( !errorMessage.equals("") ) {
                // A null parent places the message relative to a default frame rather than this
                // dialog; the same text is logged at level 2.
                JOptionPane.showMessageDialog(null, 
                 errorMessage,
                ERROR_TEXT,
                JOptionPane.ERROR_MESSAGE);        
                ( (LogService)ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( errorMessage, 2 );
                return false;
            }
            else {
             return true;
            }
    }
    
    
    private void processUserNameAndPasswords()
    { 
        //retrieve the UserLoginDataNode based on the system name and port
       
        UserLoginDataNode uldn = (UserLoginDataNode) SpacedProperties.getUserLoginDataNode( this.systemName, this.portNumber );
        // The node comes from SpacedProperties by system name and port; its user name is set to
        // the field text exactly as typed, spaces included.
        uldn.setUserName( this.userNameField.getText() );
        // The password is stored untrimmed as the node's decrypted password; validation rejected
        // only an all-blank entry.
        uldn.setDecryptedPassword( new String( this.passwordTextField.getPassword() ) );
        // Persist level is 1 with the checkbox ticked and 0 otherwise.
        if ( this.persistDuringSessionCB.isSelected() ) {
            uldn.setPersistLevel( 1 );  
        }
        else {
            uldn.setPersistLevel( 0 );  
        }
        this.dispose();
    }
    

    /**
     * checkPassword
     * 
     * @return boolean
     */
    private final boolean checkPassword() {
        SpacedProperties props = (SpacedProperties) ServiceMgr.getService(
            "com.pelmelio.service.SpacedProperties");
        String savedPassword = props.getPreference(
            "PreferencesDlg_Common_Module_Section",
            "PreferencesDlg_Hidden_Section",
            "Common_Password");
        String newPassword = new String(this.passwordTextField.getPassword());
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException nsae) {}
        digest.update(newPassword.getBytes());
        Base64 encoder = new Base64();
        if (encoder.encode(digest.digest()).equals(savedPassword)) {
            Context.setPassPhrase(newPassword);
            return true;
        } else {
            JOptionPane.showMessageDialog(this,
                INVALID_PASSWORD,
                NOTICE_TEXT,
                JOptionPane.WARNING_MESSAGE);
            passwordTextField.setText(null);
            return false;
        }
    }

    public void keyPressed( KeyEvent kevt ) {
    }
    public void keyReleased( KeyEvent kevt ) {
    }
    public void keyTyped( KeyEvent kevt ) {
    }
    
}
