/*
 * Builds and runs the main client window. On the left, a shield pane holds a vertical split with
 * the system list on top and the workbench tree below; on the right is a tabbed workspace; the
 * toolbar sits at the top. The constructor first lays out the components in jbInit, then builds
 * the menu bar and toolbar from a properties description loaded through TCMenuAndToolBarBuilder.
 * Only after both succeed does it publish the frame in the static theInstance. protect blocks the
 * left side while work is in progress. Closing the window stores persisted state and exits the
 * JVM.
 */
package com.pelmelio.ui;

import com.borland.jbcl.layout.PaneLayout;
import com.pelmelio.security.ChangePasswordDlg;
import com.pelmelio.security.EnterPasswordDlg;
import com.pelmelio.service.IHelpService;
import com.pelmelio.service.LogService;
import com.pelmelio.service.PersistenceService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.ui.tab.TCTabbedPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The client GUI framework.
 *
 */
public  class TCClientFramework extends JFrame implements ITCClientFramework {
	protected DefaultListModel sampleModel;

	private static final String HELP_TEXT = ResourceManager.getString( "Help" );
	private static final String SYSTEMS_TEXT = ResourceManager.getString( "Systems" );
	private static final String TRAFFIC_INDICATOR = ResourceManager.getString( "Traffic_Indicator" );
	private static final String FRAMEWORK_LOGIN = ResourceManager.getString( "System_Login" );
	private static final String ENTER_NEW_PASSWORD = ResourceManager.getString( "Password.Enter_New" );

	private JPanel contentPane;

	private TCToolBar jToolBar;

	//Declare private data variables
	private TCXMLTree workbenchToolTree = null;
	private BorderLayout borderLayout1 = new BorderLayout();
	private JSplitPane jSplitPane1 = new JSplitPane();
	private JSplitPane jSplitPane2 = new JSplitPane();
	private JScrollPane systemListScrollPane = new JScrollPane();
	private JScrollPane treeScrollPane = new JScrollPane();
	private TCShieldPane shieldPane = new TCShieldPane();
	private SystemJList systemJList;
	private BorderLayout borderLayout2 = new BorderLayout();
	private JPanel jPanel1 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JPanel jPanel2 = new JPanel();
	private PaneLayout paneLayout1 = new PaneLayout();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JTable jTable1 = new JTable();
	private JPanel jPanelBottomRight = new JPanel();
	private TCTabbedPane jTabbedPane1 = new TCTabbedPane();
	private JPanel initialPanel = new InitialPanel();
	private BorderLayout borderLayout4 = new BorderLayout();

	/**
	 * Resolved relative to TCMenuAndToolBarBuilder's package by Class.getResource, because the
	 * name has no leading slash.
	 */
	private static String menuAndToolBarDescriptionFilename = "TCFrameworkMenuAndToolBarUI.properties";

	/**
	 * Assigned only at the end of a constructor that did not throw.
	 */
	public static JFrame theInstance;
	private TrafficIndicatorPanel trafficIndicatorPanel;


	//Construct the frame
	public TCClientFramework() {

		// Without this mask, processWindowEvent would get no window events unless a listener were
		// registered, and closing the window would not reach the exit handler.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		try	{
			// The order matters: jbInit sets contentPane, and fillInToolBar then adds the toolbar
			// to it. Any exception is printed and not rethrown, so a frame that failed here still
			// exists but theInstance is left unchanged.
			jbInit();
			fillInMenuAndToolBar();

			theInstance = this;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}


	//Component initialization
	private void jbInit() {
		this.setIconImage(BrandFactory.getInstance().getDesktopIcon().getImage());
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(borderLayout1);
		this.setSize(new Dimension(1000, 775));
		this.setTitle( BrandFactory.getInstance().getProductName() );
		jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jSplitPane2.setMinimumSize(new Dimension(51, 39));
		jSplitPane2.setPreferredSize(new Dimension(180, 578));
		jPanel2.setLayout(paneLayout1);
		systemListScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		systemListScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		systemListScrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		jPanelBottomRight.setLayout(borderLayout4);
		jPanelBottomRight.setMinimumSize(new Dimension(444, 87));
		jPanelBottomRight.setPreferredSize(new Dimension(444, 87));

		jTabbedPane1.setBorder(BorderFactory.createLoweredBevelBorder());

		contentPane.add(jSplitPane1, BorderLayout.CENTER);
		// The whole left side sits inside shieldPane, so protect can cover it in one call.
		jSplitPane1.add(shieldPane, JSplitPane.LEFT);
		jPanel1.setLayout(borderLayout2);
		jLabel1.setText(SYSTEMS_TEXT + "  :");
		jPanel1.add(systemListScrollPane, BorderLayout.CENTER);
		jPanel1.add(jLabel1, BorderLayout.NORTH);
		jSplitPane2.add(treeScrollPane, JSplitPane.BOTTOM);
		jSplitPane2.add(jPanel1, JSplitPane.TOP);

		shieldPane.getContentPane().add(jSplitPane2);

		jSplitPane1.add(jPanelBottomRight, JSplitPane.RIGHT);
		jScrollPane2.getViewport().add(jTable1, null);
		contentPane.add(jPanel2, BorderLayout.SOUTH);
		// The split between the system list and the tree pane is placed 220 pixels from the top.
		jSplitPane2.setDividerLocation(220);

		systemJList = new SystemJList();
		systemListScrollPane.getViewport().add( systemJList, null );

		jPanelBottomRight.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(initialPanel, BrandFactory.getInstance().getProductName());
		// The first workspace tab is titled with the product name, and its panel starts hidden.
		initialPanel.setVisible( false );
	}

	public TCTabbedPane getWorkspaceTabPane()
	{
		return jTabbedPane1;
	}

	// protect GUI - shield the left pane and prevent System JList selection
	public void protect( boolean protect ) {
		// With protect true, the left pane is shielded and the system list and workbench tree are
		// disabled. False reverses this. The tree is changed only when one has been set.
		shieldPane.protect( protect );

		systemJList.setEnabled( !protect );

		// prevent workbench panel selection
		if( null != workbenchToolTree ) {
			workbenchToolTree.setEnabled( !protect );
		}
	}

	public SystemJList getSystemJList(){
		return systemJList;
	}

	public TCXMLTree getWorkbenchToolTree()
	{
		return workbenchToolTree;
	}

	public TCToolBar getToolBar() {
		return jToolBar;
	}

	public void addToolBarItem(String name, Component obj) {
		// New items go before the traffic panel, so the panel stays at the end of the toolbar.
		jToolBar.addToolBarItemBeforeTrafficPanel(name, obj);
	}

	public void addToolBarSeparator() {
		jToolBar.addSeparatorBeforeTrafficPanel();
	}

	public TCMenuBar getTCMenuBar() {
		// Assumes the installed menu bar is a TCMenuBar, and throws ClassCastException otherwise.
		return (TCMenuBar) getJMenuBar();
	}

	public void addMenuBar(JMenuBar menuBar) {
		((TCMenuBar) getJMenuBar()).addMenuBar(menuBar);
	}

	// obtain help component from toolbar and menu bar and trigger help
	public void setFrameContextHelp() {
		try {
			IHelpService helpService = ( IHelpService )ServiceMgr.getService( "com.pelmelio.service.HelpService" );

			if( helpService == null ) {
				// A missing help service becomes an exception that is caught below and printed, so
				// help is not wired up but no error reaches the caller.
				throw new java.lang.IllegalStateException( "HelpService not available!" );
			}

			JMenuItem menuItemHelp = ((TCMenuBar) getJMenuBar()).getHelpMenuItem();
			// The help button is found by its localized "Help" text. Renaming that resource
			// changes which component is found.
			JButton buttonHelp = (JButton)getToolBar().getComponent( HELP_TEXT );

			helpService.enableHelpTrigger( menuItemHelp );
			helpService.enableHelpTrigger( buttonHelp );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void login() {
		// password exists, prompt user
		SpacedProperties spacedProperties = ( SpacedProperties )ServiceMgr.getService( "com.pelmelio.service.SpacedProperties" );
		// A non-empty stored common password opens the password prompt. An empty one opens the
		// dialog that sets a new password instead.
		if( spacedProperties.getPreference(
				"PreferencesDlg_Common_Module_Section",
				"PreferencesDlg_Hidden_Section",
				"Common_Password").length() > 0 ) {

			new EnterPasswordDlg( this, FRAMEWORK_LOGIN, true ).show();
		}
		else {
			new ChangePasswordDlg( this, ENTER_NEW_PASSWORD, true, false ).show();
		}
	}

	private TCMenuAndToolBarBuilder clientFrameManager;
	private JMenuBar menuBar;
	private JMenuBar addedMenuBar;

   	public void fillInMenuAndToolBar() {
		// The builder is created once and reused, so fillInMenu can tell it apart from any other
		// builder it is given.
		if (clientFrameManager == null) {
			clientFrameManager = createManager();
		}

		fillInMenu( clientFrameManager );
		fillInToolBar();
	}

	public void fillInToolBar() {
		// Needs clientFrameManager, which fillInMenuAndToolBar creates first. Calling this
		// directly before that has happened fails.
		jToolBar = clientFrameManager.createToolbar();
		contentPane.add(jToolBar, BorderLayout.NORTH);

		//
		// Fill in panel indicating the traffic going on in workbench
		//

		trafficIndicatorPanel =  new TrafficIndicatorPanel(
			BrandFactory.getInstance().getProductNoTrafficStillGraphic(),
			BrandFactory.getInstance().getProductTrafficExistAnimatedGraphic());

		// The traffic panel connects the toolbar's refresh, display and stop buttons before it is
		// added to the toolbar.
		trafficIndicatorPanel.initRefreshDisplayAndStopButtons( jToolBar );

		jToolBar.addTrafficPanel(TRAFFIC_INDICATOR,trafficIndicatorPanel);
	}

   	public void fillInMenu(TCMenuAndToolBarBuilder clientFrameManager) {
		TCMenuBar menuBar = ((TCMenuBar) getJMenuBar());

		// combine builder menu bar with default menu bar
		if( menuBar != null ) {
			// When a menu bar already exists and a different builder is passed, the bar is rebuilt
			// with the framework's menus followed by that builder's menus. Passing the framework's
			// own builder changes nothing. With no menu bar yet, only the framework's menus are
			// installed and the argument is ignored.
			if (clientFrameManager != this.clientFrameManager) {
				menuBar.removeAll();

				menuBar.addMenuBar( this.clientFrameManager.createMenubar());
				menuBar.addMenuBar( clientFrameManager.createMenubar());

				setJMenuBar( menuBar );
			}
		}
		else
		{
			// TCMenuBars not initialized - no need to add client menu to default

			setJMenuBar( this.clientFrameManager.createMenubar() );
		}
	}

	private TCMenuAndToolBarBuilder createManager() {
		TCMenuAndToolBarBuilder manager = null;

		try {
			URL descriptionUrl = TCMenuAndToolBarBuilder.class.getResource( menuAndToolBarDescriptionFilename );

			// Any failure to load the description is printed, and null is returned.
			manager = new TCMenuAndToolBarBuilder( descriptionUrl, "", false );
		}
		catch( Exception e)	{
			e.printStackTrace();
		}

		return manager;
	}

	public TrafficIndicatorPanel getTrafficIndicatorPanel()	{
		return trafficIndicatorPanel;
	}

	public void addMenu(JMenu menu) {
		getJMenuBar().add(menu);
	}

	public void replaceWorkBenchPanel(JPanel newPanel) {
		// The viewport is emptied first, so only the new panel is shown.
		treeScrollPane.getViewport().removeAll();
		treeScrollPane.getViewport().add(newPanel);
	}

	public 	void fillInWorkBenchToolTreePanel(TCXMLTree toolPanel) {
		// Kept so that protect can enable or disable the tree.
		this.workbenchToolTree = toolPanel;
		treeScrollPane.getViewport().add(workbenchToolTree, null);
	}
	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		// The default handling runs first, then a close request goes through the same exit path as
		// the File, Exit menu item.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {

			jMenuFileExit_actionPerformed(null);
		}
	}

	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		LogService logService = ( LogService )( Object )ServiceMgr.getService( "com.pelmelio.service.LogService" );
		logService.logMessage( "leaving 2...............", 3 );

		PersistenceService persistenceService = (PersistenceService) ServiceMgr.getService( "com.pelmelio.service.PersistenceService" );
		// State is stored before System.exit, because exit ends the JVM and no later step runs.
		persistenceService.store();

		// force out
		System.exit( 0 );
	}
}
