package com.pelmelio.ui;

import com.pelmelio.ui.branding.BrandFactory;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * TCClientFramework_AboutBox class
 *
 */
public class TCClientFramework_AboutBox extends JDialog implements ActionListener
{
	// resource manager
	private static final ResourceManager RM = ResourceManager.getInstance();

	// text constants
	private static final String OK_TEXT = RM.getString("OK");
	/**
	 * Both labels get a colon appended inside a bold tag by getVersionHTML.
	 */
	private static final String BUILD_TEXT = RM.getString("Build");
	private static final String VERSION_TEXT = RM.getString("Version");

	// size constants
	private static final Dimension PREFERRED_AREA_SIZE = new Dimension( 400, 100 );

	// visual constants
	private static final Font COPYRIGHT_FONT = new Font( "SansSerif", Font.BOLD, 9 );

	// size constants
	private static final int TOP_BOTTOM_STRUT_HEIGHT = 15;
	private static final int INTERIOR_STRUT_HEIGHT = 8;
	private static final int SIDE_STRUT_WIDTH = 15;

	// components
	private final JPanel aboutPanel = new JPanel( );
	/**
	 * Horizontal wrapper that adds SIDE_STRUT_WIDTH margins on both sides of aboutPanel.
	 */
	private final JPanel paddedAboutPanel = new JPanel( );
	private final JButton okButton = new JButton();
	private final JLabel productLabel = new JLabel();
	private final JLabel vendorLabel = new JLabel();
	private final JEditorPane versionArea = new JEditorPane();
	private final JEditorPane supportArea = new JEditorPane();
	private final JEditorPane copyrightArea = new JEditorPane();
	private JScrollPane copyrightScrollPane;

	// member data
	private ImageIcon vendorImage  = new ImageIcon();
	private ImageIcon productImage = new ImageIcon();

	public TCClientFramework_AboutBox( Frame frame )
	{
		super( frame );

		// Enabling window events makes processWindowEvent receive closing events even though no
		// WindowListener is registered.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );

		try
		{
			// If populate throws, the stack trace is printed and setTitle and setResizable are
			// skipped, leaving a partly built dialog.
			populate();

			setTitle( getTitleText( ) );
			setResizable( false );
		}
		catch ( Exception exception )
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Components
	 */
	private void populate()
	{
		vendorImage = BrandFactory.getInstance( ).getVendorAboutBoxGraphic( );
		productImage = BrandFactory.getInstance( ).getProductAboutBoxGraphic( );

		productLabel.setIcon( productImage );
		productLabel.setAlignmentX( Component.CENTER_ALIGNMENT );
		vendorLabel.setIcon( vendorImage );
		vendorLabel.setAlignmentX( Component.CENTER_ALIGNMENT );

		// The content type is set before setText so the string is parsed as HTML instead of shown
		// with its tags.
		versionArea.setContentType( "text/html" );
		versionArea.setText( getVersionHTML( ) );
		versionArea.setAlignmentX( Component.CENTER_ALIGNMENT );
		versionArea.setPreferredSize( new Dimension( 400, 25 ) );
		versionArea.setBorder( BorderFactory.createLoweredBevelBorder( ) );
		versionArea.setEditable( false );


		supportArea.setContentType( "text/html" );
		supportArea.setFont( COPYRIGHT_FONT );
		supportArea.setText( getSupportHTML( ) );
		supportArea.setAlignmentX( Component.CENTER_ALIGNMENT );
		supportArea.setPreferredSize( PREFERRED_AREA_SIZE );
		supportArea.setBorder( BorderFactory.createLoweredBevelBorder( ) );
		supportArea.setEditable( false );


		copyrightArea.setContentType( "text/html" );
		copyrightArea.setFont( COPYRIGHT_FONT );
		copyrightArea.setText( getCopyrightHTML( ) );
		copyrightArea.setEditable( false );

		copyrightScrollPane = new JScrollPane( copyrightArea );
		copyrightScrollPane.setPreferredSize( PREFERRED_AREA_SIZE );
		copyrightScrollPane.setAlignmentX( Component.CENTER_ALIGNMENT );
		copyrightScrollPane.setBorder( BorderFactory.createLoweredBevelBorder( ) );

		okButton.setText( OK_TEXT );
		okButton.setAlignmentX( Component.CENTER_ALIGNMENT );
		// This dialog is the listener; actionPerformed reacts only when the source is okButton.
		okButton.addActionListener( this );

		aboutPanel.setLayout(new BoxLayout( aboutPanel, BoxLayout.Y_AXIS));
		aboutPanel.add( javax.swing.Box.createVerticalStrut(TOP_BOTTOM_STRUT_HEIGHT) );
		aboutPanel.add( productLabel );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT) );
		aboutPanel.add( versionArea );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT) );
		aboutPanel.add( vendorLabel );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT) );
		aboutPanel.add( supportArea );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT + 8) );
		aboutPanel.add( copyrightScrollPane );
		// These two 8-pixel struts together give a 16-pixel gap above the OK button.
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT) );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(INTERIOR_STRUT_HEIGHT) );
		aboutPanel.add( okButton );
		aboutPanel.add( javax.swing.Box.createVerticalStrut(TOP_BOTTOM_STRUT_HEIGHT) );

		paddedAboutPanel.setLayout(new BoxLayout( paddedAboutPanel, BoxLayout.X_AXIS));
		paddedAboutPanel.add( javax.swing.Box.createHorizontalStrut(SIDE_STRUT_WIDTH) );
		paddedAboutPanel.add( aboutPanel );
		paddedAboutPanel.add( javax.swing.Box.createHorizontalStrut(SIDE_STRUT_WIDTH) );

		// Added to the content pane's default BorderLayout, so it fills the center.
		this.getContentPane().add( paddedAboutPanel );
	}

	/**
	 * Disposes on a closing request first, then still passes the event to super so listeners and
	 * the default close operation see it.
	 */
	protected final void processWindowEvent( WindowEvent e )
	{
		if ( e.getID( ) == WindowEvent.WINDOW_CLOSING )
		{
			cancel( );
		}

		super.processWindowEvent(e);
	}

	/**
	 * Shared end point for the OK button and the close box.
	 */
	private void cancel( )
	{
		this.dispose( );
	}

	/**
	 *
	 * @param	actionEvent the event that occured
	 **/
	public final void actionPerformed( ActionEvent actionEvent )
	{
		if ( actionEvent.getSource( ) == okButton )
		{
			cancel( );
		}
	}

	/**
	 * With product name P and version V the result is the Version label, then "P V ", then the
	 * Build label and the fixed build string, all inside one HTML element.
	 */
	private String getVersionHTML( )
	{
		StringBuffer sb = new StringBuffer( );

		sb.append( "<HTML>" );

		sb.append( "<B>" + VERSION_TEXT + ":</B> " );
		sb.append( BrandFactory.getInstance( ).getProductName( ) + " " + BrandFactory.getInstance( ).getProductVersion( ) + " ");

		sb.append( "<B>" + BUILD_TEXT + ":</B> " );
		// The build string is a fixed literal, not taken from BrandFactory.
		sb.append( "421" );

		sb.append( "</HTML>" );

		return ( sb.toString( ) );
	}

	/**
	 * Puts vendor street and city in bold on one line, then telephone, email and web address on
	 * separate lines behind the t/, e/ and w/ prefixes.
	 */
	private String getSupportHTML( )
	{
		StringBuffer sb = new StringBuffer( );

		sb.append( "<HTML>" );

		sb.append( "<B>" + BrandFactory.getInstance( ).getVendorStreet( ) + "</B>, " );
		sb.append( "<B>" + BrandFactory.getInstance( ).getVendorCity( ) + "</B><BR>" );

		sb.append( "<B>t/</B> " + BrandFactory.getInstance( ).getVendorSupportTel( ) + "<BR>" );
		sb.append( "<B>e/</B> " + BrandFactory.getInstance( ).getVendorSupportEmail( ) + "<BR>" );
		sb.append( "<B>w/</B> " + BrandFactory.getInstance( ).getVendorWebURL( ) + "<BR>" );

		sb.append( "</HTML>" );

		return ( sb.toString( ) );
	}

	private String getCopyrightHTML( )
	{
		String copyright = MessageFormat.format( ResourceManager.getString( "AboutBox.Copyright" ), BrandFactory.getInstance( ).getCopyrightHolderName( ) );
		// The vendor name is passed twice so the pattern can use it as both {0} and {2}, with the
		// product name as {1}.
		String trademarks = MessageFormat.format( ResourceManager.getString( "AboutBox.Trademarks" ), BrandFactory.getInstance( ).getVendorName( ), BrandFactory.getInstance( ).getProductName( ), BrandFactory.getInstance( ).getVendorName( ) );
		String moreTrademarks = MessageFormat.format( ResourceManager.getString( "AboutBox.MoreTrademarks" ), BrandFactory.getInstance( ).getProductName(), BrandFactory.getInstance( ).getVendorName( ) );

		StringBuffer sb = new StringBuffer( );

		sb.append( "<HTML>" );

		sb.append( copyright + "<BR>" );
		sb.append( trademarks + "<BR>" );
		// The last segment has no <BR>, so no empty line follows it.
		sb.append( moreTrademarks );

		sb.append( "</HTML>" );

		return ( sb.toString( ) );
	}

	private String getTitleText( )
	{
		Object[] args = { BrandFactory.getInstance( ).getProductName( ) };

		// The title pattern receives the product name as {0}.
		return ( MessageFormat.format( ResourceManager.getString( "AboutBox.Title" ), args ) );
	}
}
