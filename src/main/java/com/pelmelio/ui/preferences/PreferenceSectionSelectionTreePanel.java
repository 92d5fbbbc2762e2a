package com.pelmelio.ui.preferences;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.ui.Konstants;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCWorkbenchClient;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JScrollPane;

/**
 * Tree of preference sections, grouped by module.
 */
public class PreferenceSectionSelectionTreePanel extends javax.swing.JScrollPane {
	// Singleton objects
	private static final ResourceManager RM = ResourceManager.getInstance();

	/**
	 *  The Java JTree of preference sections.
	 */
	private javax.swing.JTree preferenceSectionTree = null;
	/**
	 *  SpacedProperties for all of our internal use
	 * 
	 */
	private SpacedProperties props = null;

	/**
	 *  The preference frame that holds this panel
	 * 
	 */
	private PreferenceFrame preferenceFrame = null;

	/**
	 *  Mapping between display name for an object in the tree and the internal name.
	 * This allows the tree to display localization dependent names, but also access
	 * the context independent internal name
	 */
	protected java.util.HashMap displayToInternalNameMap = new java.util.HashMap();

	/**
	 * Constructor
	 * @param thePreferenceFrame PreferenceFrame containing this panel
	 */
	public PreferenceSectionSelectionTreePanel(PreferenceFrame thePreferenceFrame) {
		this.preferenceFrame = thePreferenceFrame;
		// The properties must be fetched before initGUI, which builds the tree from them.
		this.props = (SpacedProperties) ServiceMgr.getService("com.pelmelio.service.SpacedProperties");
		initGUI();
	}

	/**
	 * Initialize GUI widgets
	 */
	private void initGUI() {
		javax.swing.tree.DefaultMutableTreeNode defaultSelectedNode = null;
		java.util.HashMap p1;

		setPreferredSize(new java.awt.Dimension(200, 520));
		setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// build the tree
		final javax.swing.tree.DefaultMutableTreeNode tree = new javax.swing.tree.DefaultMutableTreeNode(
				RM.getString("Preferences"));
		// Tree levels are root, module, section; display names are mapped back to internal keys
		// through displayToInternalNameMap.
		for (Iterator sections = this.props.moduleSections(); sections.hasNext();) {
			// the context is basically one of the modules
			String context = (String) sections.next();

			// add an object for this module
			String contextDisplayName = Konstants.getString(context);
			final javax.swing.tree.DefaultMutableTreeNode contextNode =
					new javax.swing.tree.DefaultMutableTreeNode(contextDisplayName);
			tree.add(contextNode);
			// Keys are display names, so two modules or sections with the same translated name
			// share one entry and the later one wins.
			this.displayToInternalNameMap.put(contextDisplayName, context);

			p1 = this.props.getModuleSection(context);
			for (Iterator j = p1.keySet()
					.iterator(); j.hasNext();) {
				final String section = (String) j.next();
				final String sectionDisplayName = Konstants.getString(section);

				// the hidden section is only shown in debug mode
				if (((section.compareTo("PreferencesDlg_Hidden_Section") == 0)
						&& TCWorkbenchClient.isDebug()) || (section.compareTo("PreferencesDlg_Hidden_Section") != 0)) {
					final javax.swing.tree.DefaultMutableTreeNode sectionNode =
							new javax.swing.tree.DefaultMutableTreeNode(sectionDisplayName);
					contextNode.add(sectionNode);
					this.displayToInternalNameMap.put(sectionDisplayName, section);

					// check if we are system, if so setup
					if ((context.equals("PreferencesDlg_Common_Module_Section"))
							&& (section.equals("PreferencesDlg_System_Section"))) {
						// The common module's system section is the default pane when it is
						// present.
						defaultSelectedNode = sectionNode;
					}
				}
			}
		}

		// we have the tree, wire it in
		this.preferenceSectionTree = new javax.swing.JTree(tree);
		expandAll(this.preferenceSectionTree, true);
		if (null != defaultSelectedNode) {
			// set the selection to the default node found above
			javax.swing.tree.TreePath initialSelectionPath =
					new javax.swing.tree.TreePath(defaultSelectedNode.getPath());

			this.preferenceSectionTree.setSelectionPath(initialSelectionPath);
			// Components 1 and 2 of a three-level path are the module and section display names,
			// mapped back to keys.
			this.preferenceFrame
					.displayPreferencePane(
							(String) this.displayToInternalNameMap
									.get(initialSelectionPath.getPathComponent(1)
											.toString()), (String) this.displayToInternalNameMap
									.get(initialSelectionPath.getPathComponent(2)
											.toString()), initialSelectionPath.getPathComponent(2)
									.toString());
		}

		final PreferenceSectionSelectionTree_MouseListener m1 =
				new PreferenceSectionSelectionTree_MouseListener();
		// The adapter is kept only in a local variable; the mouse listener is tied to the tree
		// through its constructor.
		final com.pelmelio.event.MouseClickEventAdapter eventForwarder =
				new com.pelmelio.event.MouseClickEventAdapter(this.preferenceSectionTree, m1);

		setViewportView(this.preferenceSectionTree);
	}

	/**
	 * Expand or collapse the tree from the specified starting node.
	 * Ripple down to all child nodes.
	 * @param tree The tree to work on
	 * @param expand Expand the tree below specified node - 
	 * false indicates to collapse the tree below this node
	 */
	private void expandAll(javax.swing.JTree tree, boolean expand) {
		javax.swing.tree.TreeNode root = (javax.swing.tree.TreeNode) tree.getModel()
				.getRoot();
		expandAll(tree, new javax.swing.tree.TreePath(root), expand);
	}

	/**
	 * Expand or collapse the tree from the specified starting node.
	 * Ripple down to all child nodes.
	 * @param tree The tree to work on
	 * @param parent Start of influence point
	 * @param expand Expand the tree below specified node - 
	 * false indicates to collapse the tree below this node
	 */
	private void expandAll(javax.swing.JTree tree, javax.swing.tree.TreePath parent, boolean expand) {
		final javax.swing.tree.TreeNode node =
				(javax.swing.tree.TreeNode) parent.getLastPathComponent();
		// getChildCount is never negative, so the children are always walked, and a leaf just has
		// none.
		if (node.getChildCount() >= 0) {
			final Enumeration e = node.children();
			while (e.hasMoreElements()) {
				final javax.swing.tree.TreeNode childNode = (javax.swing.tree.TreeNode) e.nextElement();
				final javax.swing.tree.TreePath path = parent.pathByAddingChild(childNode);
				expandAll(tree, path, expand);
			}
		}
		// Children are handled before their parent, so collapsing works from the bottom up.
		if (expand) {
			tree.expandPath(parent);
		} else {
			tree.collapsePath(parent);
		}
	}

	/**
	 *  Shows the preference pane of the section clicked in the tree.
	 */
	final class PreferenceSectionSelectionTree_MouseListener extends java.awt.event.MouseAdapter {

		public PreferenceSectionSelectionTree_MouseListener() {
			super();
		}

		/**
		 * @param  event  Ignore Event from the Mouse
		 */
		public void mousePressed(java.awt.event.MouseEvent event) {
		}

		public void mouseClicked(java.awt.event.MouseEvent event) {
			int pathCount;

			// Right clicks are ignored.
			if (javax.swing.SwingUtilities.isRightMouseButton(event)) {
				// right click
			} else {
				try {
					final javax.swing.tree.TreePath selectionPath =
							PreferenceSectionSelectionTreePanel.this.preferenceSectionTree.getSelectionPath();

					// only process mouse clicks below the 2nd level (section by context)
					if (null == selectionPath) {
						pathCount = -1;
					} else {
						pathCount = selectionPath.getPathCount();
					}

					// we want to actually bypass all levels ABOVE grandchild
					if (pathCount < 3) {
						return;
					}

					PreferenceSectionSelectionTreePanel.this.preferenceFrame
							.displayPreferencePane(
									(String) PreferenceSectionSelectionTreePanel.this.displayToInternalNameMap
											.get(selectionPath.getPathComponent(1)
													.toString()),
									(String) PreferenceSectionSelectionTreePanel.this.displayToInternalNameMap
											.get(selectionPath.getPathComponent(2)
													.toString()), selectionPath.getPathComponent(2)
											.toString());
				} catch (Exception e) {
					((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
				}
			}
		}
	}
}
