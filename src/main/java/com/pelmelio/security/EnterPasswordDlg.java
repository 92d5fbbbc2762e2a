/*
 * Modal dialog that unlocks the application with its passphrase. Submitting, by OK or a pressed
 * Enter key, hashes the entry with "SHA", Base64-encodes it and compares it with the digest stored
 * in the common preferences. A match sets the Context passphrase, and a mismatch warns and clears
 * the field. After a match the parent frame is shown and each UserLoginDataNode is test-decrypted
 * with that passphrase. A node that fails is logged and reported with its system name and port,
 * then removed, and the system list is refreshed and the systems saved. The allowClose flag
 * decides whether closing stores state and quits or is ignored.
 */
package com.pelmelio.security;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCClientFramework;
import com.pelmelio.util.Base64;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class EnterPasswordDlg extends 
  JDialog 
  implements 
    ActionListener,
    KeyListener
{
  private static final String OK_TEXT =
    ResourceManager.getString( "OK" );
  private static final String PASSWORD_TEXT =
    ResourceManager.getString( "Password_" );
  private static final String ERROR_TEXT =
    ResourceManager.getString( "Error" );
  private static final String NOTICE_TEXT =
    ResourceManager.getString( "Notice" );
  private static final String CRITICAL_ERROR_MESSAGE =
    ResourceManager.getString( "Error.Loading_System_Info" );
  private static final String INVALID_PASSWORD =
    ResourceManager.getString( "Password.Invalid" );
  /**
   * Kept so processPasswords can show the main frame and parent its error dialogs; it is cast to
   * TCClientFramework there, so the parent passed in must be one.
   */
  private JFrame parentFrame = null;
  private JLabel passwordLabel = new JLabel();
  private JPasswordField passwordTextField = new JPasswordField();
  private JButton okButton = new JButton();
  private JPanel passwordPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  private JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
  private boolean allowClose = false;

  public EnterPasswordDlg( JFrame parent, String title, boolean allowClose )
  {
    super( parent, title );
    this.parentFrame = parent;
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
    // DISPOSE_ON_CLOSE is replaced by DO_NOTHING_ON_CLOSE below when allowClose is false, leaving
    // a correct passphrase as the only way past the dialog.
    this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    this.setEnabled( true );
    // Modal: the caller blocks in setVisible until dispose runs after a successful check.
    this.setModal( true );
    this.setSize( new Dimension( 300, 100 ) );
    this.setResizable( false );
    Point frameP = Context.getClientFrame().getLocation();
    this.setLocation( ( ( int )cliSize.getWidth() - ( int )size.getWidth()) / 2 + frameP.x,
                      ( ( int )cliSize.getHeight() - ( int )size.getHeight() ) / 2 + frameP.y);
    this.addWindowListener( new EnterPasswordDlgWindowAdapter( this ) );
    this.addKeyListener( this );
    if (!allowClose)
    {
      this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    passwordLabel.setText( PASSWORD_TEXT );
    passwordPanel.add( passwordLabel, 0 );
    passwordTextField.setSize( new Dimension( 200, 20 ) );
    passwordTextField.setMinimumSize( new Dimension( 200, 20 ) );
    passwordTextField.setPreferredSize( new Dimension( 200, 20 ) );
    // Enter in the field or on the dialog submits through keyPressed.
    passwordTextField.addKeyListener( this );
    passwordPanel.add( passwordTextField );
    okButton.setText( OK_TEXT );
    okButton.addActionListener( this );
    buttonPanel.add( okButton );
    this.getContentPane().add( new JPanel(), BorderLayout.EAST );
    this.getContentPane().add( new JPanel(), BorderLayout.WEST );
    this.getContentPane().add( passwordPanel, BorderLayout.NORTH );
    this.getContentPane().add( buttonPanel, BorderLayout.SOUTH );
  }

  public void actionPerformed( ActionEvent e )
  {
    if( e.getSource() == okButton )
    {
      processPasswords();
    }
  }

  /**
   * processPasswords - decrypts the stored login data with the entered passphrase;
   *      entries that fail are reported and removed
   */
  private void processPasswords()
  {
    // On success checkPassword has already put the passphrase into Context, which the loop below
    // reads.
    if( this.checkPassword() )
    {
      ( ( TCClientFramework )this.parentFrame ).setVisible( true );

      SpacedProperties props =
        ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
      Collection c = props.getUserLoginDataNodeMap().values();
      Iterator it = c.iterator();
      while( it.hasNext() )
      {
        UserLoginDataNode uldn = null;
        try
        {
          uldn = ( UserLoginDataNode )it.next();
          // The result is discarded; the call is made so that any node whose decryption throws is
          // handled in the catch block.
          uldn.getDecryptedPassword( Context.getPassPhrase() );
        }
        catch( Exception e )
        {
          ( ( LogService )ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( e.getMessage(), 1 ); //log the exception
          ( ( LogService )ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( uldn.toString(), 1 );
          // The system name and port become arguments 0 and 1 of the localized message pattern.
          Object[] args = { uldn.getSystemName(), new Integer( uldn.getPort() ) };
          JOptionPane.showMessageDialog( parentFrame,
                                         MessageFormat.format( CRITICAL_ERROR_MESSAGE, args ),
                                         ERROR_TEXT,
                                         JOptionPane.ERROR_MESSAGE );
          // The removal key is system name, colon, port: system "alpha" on port 23 is removed as
          // "alpha:23".
          SpacedProperties.removeUserLoginDataNode( uldn.getSystemName() + ":" + uldn.getPort() );
          Context.getClientFrame().getSystemJList().refreshSystemInfo();
          PersistenceService persist =
            ( PersistenceService ) ServiceMgr.getService( "com.pelmelio.service.PersistenceService" );
          // Saves after each removal, so a later failure leaves earlier removals already
          // persisted.
          persist.saveSystems();
        }
      }
      ( ( LogService )ServiceMgr.getService( "com.pelmelio.service.LogService" )).logMessage( "Passphrase entered; passwords for this user's UserLoginDataNodes now decrypted.", 3 );
      // Runs after the loop whatever each node's outcome; a failed check instead keeps the dialog
      // open for another try.
      this.dispose();
    }
  }

  private final boolean checkPassword()
  {
    SpacedProperties props =
      ( SpacedProperties ) ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
    String savedPassword =
      props.getPreference( "PreferencesDlg_Common_Module_Section",
                           "PreferencesDlg_Hidden_Section",
                           "Common_Password" );
    String newPassword = new String( this.passwordTextField.getPassword() );
    MessageDigest digest = null;
    try
    {
      digest = MessageDigest.getInstance( "SHA" );
    }
    catch (NoSuchAlgorithmException nsae){}
    digest.update( newPassword.getBytes() );
    Base64 encoder = new Base64();
    if ( encoder.encode( digest.digest() ).equals( savedPassword ) )
    {
      // The passphrase reaches Context only on a match.
      Context.setPassPhrase( newPassword );
      return true;
    }
    else
    {
      JOptionPane.showMessageDialog( this,
                                     INVALID_PASSWORD,
                                     NOTICE_TEXT,
                                     JOptionPane.WARNING_MESSAGE );
      // Clearing the field after the warning lets the user retype without first deleting the wrong
      // entry.
      passwordTextField.setText(null);
      return false;
    }
  }

  public void keyPressed(KeyEvent k)
  {
    // Enter submits on key press here, whereas ChangePasswordDlg reacts on release.
    if (k.getKeyCode() == KeyEvent.VK_ENTER)
    {
      processPasswords();
    }
  }

  public void keyReleased(KeyEvent k)
  {
  }

  public void keyTyped(KeyEvent k)
  {
  }
 
  private class EnterPasswordDlgWindowAdapter 
    extends WindowAdapter
  {
    EnterPasswordDlg adaptee;

    EnterPasswordDlgWindowAdapter( EnterPasswordDlg adaptee )
    {
      this.adaptee = adaptee;
    }

    public void windowClosing( WindowEvent e )
    {
      // Reads the outer dialog's allowClose flag; with it set, state is stored through
      // PersistenceService before the JVM exits, otherwise closing is ignored.
      if (allowClose)
      {
        // stores state and exits the entire program
        ((PersistenceService)
          ServiceMgr.getService( "com.pelmelio.service.PersistenceService" )).store() ;
        System.exit(0);
      }
    }
  }  
}
