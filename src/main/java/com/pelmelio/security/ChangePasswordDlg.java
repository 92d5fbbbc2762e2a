/*
 * Modal dialog that replaces the application passphrase. The OK button or a released Enter key
 * runs processPasswords. It first checks the old passphrase against a stored Base64 "SHA" digest,
 * unless that check is switched off. It then requires the new entry to be at least five characters
 * and equal to the retyped one. On success the new passphrase goes to Context and is pushed to
 * every UserLoginDataNode before the systems are saved, and its digest replaces the stored one in
 * the common preferences before the dialog is disposed. The allowClose flag decides whether
 * closing the window quits the program or is ignored.
 */
package com.pelmelio.security;

import com.pelmelio.service.Context;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Base64;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDlg extends 
  JDialog 
  implements 
    ActionListener,
    KeyListener
{
  private static final String OK_TEXT =
    ResourceManager.getString( "OK" );
  private static final String RETYPE_PASSWORD_TEXT =
    ResourceManager.getString( "Retype_Password" );
  private static final String OLD_PASSWORD_TEXT =
    ResourceManager.getString( "Old_Password" );
  private static final String NEW_PASSWORD_TEXT =
    ResourceManager.getString( "New_Password" );
  private static final String NOTICE_TEXT =
    ResourceManager.getString( "Notice" );
  private static final String SHORT_PASSWORD =
    ResourceManager.getString( "Password.Short" );
  private static final String MISMATCH_PASSWORD =
    ResourceManager.getString( "Password.MisMatched" );
  private static final String OLD_MISMATCH_PASSWORD =
    ResourceManager.getString( "Password.Old_MisMatched" );
  private JLabel oldPasswordLabel = new JLabel();
  private JLabel newPasswordLabel = new JLabel();
  private JLabel retypePasswordLabel = new JLabel();
  private JPasswordField oldPasswordTextField = new JPasswordField();
  private JPasswordField newPasswordTextField = new JPasswordField();
  private JPasswordField retypePasswordTextField = new JPasswordField();
  private JButton okButton = new JButton();
  private JPanel oldPasswordPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  private JPanel newPasswordPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  private JPanel retypePasswordPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  /**
   * Three rows, top to bottom: old, new and retyped passphrase, each a centered label plus field.
   */
  private JPanel textPanel = new JPanel( new GridLayout( 3, 1 ) );
  private JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  
  /**
   * When false, the old-passphrase label and field are disabled and checkPassword accepts without
   * hashing, so only the new entries are validated.
   */
  private boolean checkOld = true;
  /**
   * When false the window's close button does nothing; when true, closing the dialog ends the
   * whole program through this_windowClosing.
   */
  private boolean allowClose = false;

  /**
   * Both flags are stored before jbInit because jbInit reads them to enable the old field and
   * choose the close behaviour; an exception while building is only printed, so the constructor
   * still returns.
   */
  public ChangePasswordDlg( JFrame parent, String title, boolean allowClose, boolean check )
  {
    super( parent, title );
    this.checkOld = check;
    this.allowClose = allowClose;
    try
    {
      jbInit();
    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    Dimension size;
    Dimension cliSize;
    size = this.getSize();
    cliSize = Context.getClientFrame().getSize();
    this.getContentPane().setLayout( new BorderLayout() );
    // Modal, so the caller's setVisible(true) blocks until the dialog is disposed or the program
    // exits.
    this.setModal( true );
    this.setSize( new Dimension( 350, 160 ) );
    this.setResizable( false );
    Point frameP = Context.getClientFrame().getLocation();
    this.setLocation( ( ( int )cliSize.getWidth() - ( int )size.getWidth()) / 2 + frameP.x,
                      ( ( int )cliSize.getHeight() - ( int )size.getHeight() ) / 2 + frameP.y);
    // The key listener goes on the dialog and on each of the three fields, so Enter submits from
    // whichever one has focus.
    this.addKeyListener( this );
    this.addWindowListener(new ChangePasswordDlg_this_windowAdapter(this));
    if (!allowClose)
    {
      // Replaces the JDialog default of hiding on close, so without allowClose a successful submit
      // is the only way out.
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    oldPasswordLabel.setMinimumSize( new Dimension( 100, 15 ) );
    oldPasswordLabel.setPreferredSize( new Dimension( 100, 15 ) );
    oldPasswordLabel.setText( OLD_PASSWORD_TEXT );
    // The old row is greyed out and uneditable when checkOld is false.
    oldPasswordLabel.setEnabled( checkOld );
    oldPasswordPanel.add( oldPasswordLabel, 0 );
    oldPasswordTextField.setSize( new Dimension( 200, 20 ) );
    oldPasswordTextField.setMinimumSize( new Dimension( 200, 20 ) );
    oldPasswordTextField.setPreferredSize( new Dimension( 200, 20 ) );
    oldPasswordTextField.setEnabled( checkOld );
    oldPasswordTextField.addKeyListener( this );
    oldPasswordPanel.add( oldPasswordTextField );
    newPasswordLabel.setMinimumSize( new Dimension( 100, 15 ) );
    newPasswordLabel.setPreferredSize( new Dimension( 100, 15 ) );
    newPasswordLabel.setText( NEW_PASSWORD_TEXT );
    newPasswordPanel.add( newPasswordLabel, 0 );
    newPasswordTextField.setSize( new Dimension( 200, 20 ) );
    newPasswordTextField.setMinimumSize( new Dimension( 200, 20 ) );
    newPasswordTextField.setPreferredSize( new Dimension( 200, 20 ) );
    newPasswordTextField.addKeyListener( this );
    newPasswordPanel.add( newPasswordTextField );
    retypePasswordLabel.setMinimumSize( new Dimension( 100, 15 ) );
    retypePasswordLabel.setPreferredSize( new Dimension( 100, 15 ) );
    retypePasswordLabel.setText( RETYPE_PASSWORD_TEXT );
    retypePasswordPanel.add( retypePasswordLabel, 0 );
    retypePasswordTextField.setSize( new Dimension( 200, 20 ) );
    retypePasswordTextField.setMinimumSize( new Dimension( 200, 20 ) );
    retypePasswordTextField.setPreferredSize( new Dimension( 200, 20 ) );
    retypePasswordTextField.addKeyListener( this );
    retypePasswordPanel.add( retypePasswordTextField );
    textPanel.add( oldPasswordPanel );
    textPanel.add( newPasswordPanel );
    textPanel.add( retypePasswordPanel );
    okButton.setText( OK_TEXT );
    okButton.addActionListener( this );
    buttonPanel.add( okButton );
    // Empty panels in EAST and WEST act as side margins; the rows sit in NORTH and the button in
    // SOUTH.
    this.getContentPane().add( new JPanel(), BorderLayout.EAST );
    this.getContentPane().add( new JPanel(), BorderLayout.WEST );
    this.getContentPane().add( textPanel, BorderLayout.NORTH );
    this.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
  }

  public void actionPerformed( ActionEvent e )
  {
    if( e.getSource() == okButton )
    {
      processPasswords();
    }
  }

  private void processPasswords()
  {
    // The && short-circuits: with a wrong old passphrase compareNew does not run, so only one
    // warning appears; on any failure the dialog stays open with the fields as typed.
    if ( this.checkPassword() && this.compareNew() )
    {
      // Context gets the new passphrase before the nodes are re-keyed and the digest is saved; all
      // three read newPasswordTextField, which both checks have just validated.
      Context.setPassPhrase( new String( this.newPasswordTextField.getPassword() ) );
      reEncryptUserData();
      this.savePassword();
      this.dispose();
    }
  }
  
  /**
   * reEncryptUserData -  after successfully changing the passphrase, each of the
   *      UserLoginDataNodes needs to be sent the new passphrase to re-encrypt
   *      their passwords with the new passphrase
   */
  private void reEncryptUserData() 
  {
    // Re-reads the new field rather than Context, so the value equals what processPasswords just
    // stored.
    String strPassphrase = new String( this.newPasswordTextField.getPassword() );
    SpacedProperties props = (SpacedProperties)ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
    // Every node in the map gets the new passphrase; an empty map skips the loop, but the systems
    // are still saved.
    Collection uldnC = props.getUserLoginDataNodeMap().values();
    Iterator it = uldnC.iterator();
    UserLoginDataNode uldn;
    while ( it.hasNext() ) 
    {
      uldn = (UserLoginDataNode)it.next();
      uldn.setPassPhrase( strPassphrase );
    }
    //save all the data entries
    PersistenceService persist = (PersistenceService)ServiceMgr.getService( "com.pelmelio.service.PersistenceService" );
    // One save after the loop writes all re-keyed entries together.
    persist.saveSystems();
  }

  private boolean compareNew()
  {
    String s1 = new String( this.newPasswordTextField.getPassword() );
    String s2 = new String( this.retypePasswordTextField.getPassword() );
    // Length is checked before equality and only on the new entry: "abcd" is rejected as short
    // even if retyped the same, while "abcde" against "abcdx" passes this test and then fails as a
    // mismatch.
    if( s1.length() < 5 )
    {
      JOptionPane.showMessageDialog( Context.getClientFrame(),
                                     SHORT_PASSWORD,
                                     NOTICE_TEXT,
                                     JOptionPane.WARNING_MESSAGE );
      return false;
    }
    if( s1.equals( s2 ) )
    {
      return true;
    }
    else
    {
      JOptionPane.showMessageDialog( Context.getClientFrame(),
                                     MISMATCH_PASSWORD,
                                     NOTICE_TEXT,
                                     JOptionPane.WARNING_MESSAGE );
      return false;
    }
  }

  /**
   * checkPassword - compares the hash of the old password with the stored one
   */
  private final boolean checkPassword()
  {
    // Skipped entirely when the dialog was opened without the old-password check.
    if( !checkOld )
    {
      return true;
    }
    SpacedProperties props =
      ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
    // The stored value is the Base64 text of the digest that savePassword writes under the same
    // section, subsection and key names.
    String savedPassword =
      props.getPreference( "PreferencesDlg_Common_Module_Section",
                           "PreferencesDlg_Hidden_Section",
                           "Common_Password" );
    String newPassword = new String( this.oldPasswordTextField.getPassword() );
    MessageDigest digest = null;
    try
    {
      digest = MessageDigest.getInstance( "SHA" );
    }
    catch (NoSuchAlgorithmException nsae){}
    // getBytes uses the platform default charset, so the digest matches only if the text was
    // encoded the same way when it was saved.
    digest.update( newPassword.getBytes() );
    Base64 encoder = new Base64();
    // Comparison is on the encoded digests, not on passphrase text.
    if ( encoder.encode( digest.digest() ).equals( savedPassword ) )
    {
      return true;
    }
    else
    {
      JOptionPane.showMessageDialog( Context.getClientFrame(),
                                     OLD_MISMATCH_PASSWORD,
                                     NOTICE_TEXT,
                                     JOptionPane.WARNING_MESSAGE );
      return false;
    }
  }

  /**
   * savePassword - stores the hash of the new password in the preferences
   */
  private void savePassword()
  {
    // Hashes the new passphrase exactly as checkPassword does, so a later check of the same text
    // yields the same Base64 string.
    String password = new String( this.newPasswordTextField.getPassword() );
    MessageDigest digest = null;
    try
    {
      digest = MessageDigest.getInstance( "SHA" );
    }
    catch (NoSuchAlgorithmException nsae){}
    digest.update( password.getBytes() );
    Base64 encoder = new Base64();
    password = encoder.encode( digest.digest() );

    SpacedProperties props =
      ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
    // Overwrites the digest that checkPassword and EnterPasswordDlg read from these same keys.
    props.setPreference( "PreferencesDlg_Common_Module_Section",
                         "PreferencesDlg_Hidden_Section",
                         "Common_Password",
                         password );
    PersistenceService persist =
      ( PersistenceService ) ServiceMgr.getService( "com.pelmelio.service.PersistenceService" );
    // Writes only the common preferences; the node data was already saved by reEncryptUserData.
    persist.saveCommonPreferences();
  }

  /**
   * Reached through ChangePasswordDlg_this_windowAdapter. With allowClose, closing quits the
   * program; otherwise the event is ignored and DO_NOTHING_ON_CLOSE keeps the dialog up.
   */
  void this_windowClosing(WindowEvent e)
  {
    if (allowClose)
    {
      System.exit(0);
    }
  }

  public void keyPressed(KeyEvent k)
  {
  }

  public void keyReleased(KeyEvent k)
  {
    // Submits when Enter is released in any field or on the dialog; keyPressed and keyTyped stay
    // empty, so the submit runs once per keystroke.
    if (k.getKeyCode() == KeyEvent.VK_ENTER)
    {
      processPasswords();
    }
  }

  public void keyTyped(KeyEvent k)
  {
  }
}
