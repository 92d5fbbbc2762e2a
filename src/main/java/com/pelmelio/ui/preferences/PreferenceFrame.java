package com.pelmelio.ui.preferences;

import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

/**
 * A dialog that contains the panes for preference editing.
 */
public class PreferenceFrame extends javax.swing.JDialog {

	private javax.swing.JSplitPane splitPane;

	private PreferencesDlg preferencesDlg = null;
	private PreferenceSectionSelectionTreePanel preferenceSectionSelectionTreePanel = null;

	/**
	 * Creates a new instance of the receiver.
	 */
	public PreferenceFrame(javax.swing.JFrame parent, boolean modal) {
		// The dialog is only built here; callers decide when to show it.
		super(parent, modal);
		initGUI();
	}

	/**
	 *  initialize
	 */
	private void initGUI() {
		try {
			// Failing to set the system look and feel is logged and the dialog goes on with the
			// current one.
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logException(e);
		}
		// allow for very small sizes
		java.awt.Dimension minimumSize = new java.awt.Dimension(0, 0);

		// Both panes get a zero minimum size so the divider can shrink either side fully.
		this.preferencesDlg = new PreferencesDlg(this);
		this.preferencesDlg.setMinimumSize(minimumSize);
		this.preferenceSectionSelectionTreePanel = new PreferenceSectionSelectionTreePanel(this);
		this.preferenceSectionSelectionTreePanel.setMinimumSize(minimumSize);
		this.splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, true,
				this.preferenceSectionSelectionTreePanel, this.preferencesDlg);
		this.splitPane.setOneTouchExpandable(true);
		final double dividerProportion = 0.3D;
		// 0.3 puts the divider at 30% of the width, and the same weight gives the left pane 30% of
		// any extra space.
		this.splitPane.setDividerLocation(dividerProportion);
		this.splitPane.setResizeWeight(dividerProportion);

		getContentPane().add(this.splitPane);

		this.setTitle(ResourceManager.getString("Preferences"));
		this.setResizable(false);
		this.setSize(new java.awt.Dimension(750, 520));
		final java.awt.Dimension d1 = getSize();
		final java.awt.Dimension d2 = Context.getClientFrame()
				.getSize();
		final java.awt.Point p2 = Context.getClientFrame()
				.getLocation();
		// Centres the dialog on the client frame, e.g. a 1000x800 frame at (100,50) places the
		// 750x520 dialog at (225,190).
		this.setLocation((d2.width - d1.width) / 2 + p2.x, (d2.height - d1.height) / 2 + p2.y);
		// pack runs after setSize and may replace the 750x520 size with the preferred size.
		this.pack();
	}

	/**
	 * Display the pane that has this context and key.
	 * @param context context key of pane to display
	 * @param paneKey key of pane to display
	 * @param paneDisplayName display name of the pane
	 */
	public void displayPreferencePane(String context, String paneKey, String paneDisplayName) {
		this.preferencesDlg.displayPreferencePane(context, paneKey, paneDisplayName);
	}

} // end class
