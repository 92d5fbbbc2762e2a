/*
 * Draws the nodes of a TCXMLTree. It first lets the default renderer apply selection and focus
 * styling. It then picks the node's icon from the tree's icon map, keyed by the node's path
 * string, and falls back to a shared saved-view icon. The label comes from the node's
 * TCXMLTreeNodeUserObject display name, and a missing user object or name is logged.
 */
package com.pelmelio.ui;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TCXMLTreeCellRenderer The class in charge of assigning the appropriate
 * icons/images and labels to various nodes in the tree.
 * 
 */
public class TCXMLTreeCellRenderer extends DefaultTreeCellRenderer
		implements TreeCellRenderer {
	
	/**
	 * Loaded once for all renderers; if loading throws, it stays null, and nodes without a mapped
	 * icon then show no icon.
	 */
	private static ImageIcon SAVED_FILTER_ICON = null;

	
	static{
		try {
			SAVED_FILTER_ICON = new ImageIcon(
					TCXMLTreeCellRenderer.class.getResource(
							"/com/pelmelio/ui/image/SavedView.png")); 
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public final Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		// The super call must come first, because the icon and text set below override what it
		// sets.
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// Get the icon from the map and display it.
		TreePath tp = getPathFromNode(node);
		// The key is built from the nodes' toString values. For example, a node "Reports" under
		// the root gives "[WorkBenchTools, Reports]", and an icon is found only if this equals the
		// key the tree stored.
		String path = tp.toString();

		Icon i = (Icon) ((TCXMLTree) tree).getIconMap().get(path);
		if (null != i) {
			this.setIcon(i);
			this.setDisabledIcon(i);
		}
		else {
			// Nevermind, show the default saved view icon
			this.setIcon(SAVED_FILTER_ICON);
			this.setDisabledIcon(SAVED_FILTER_ICON);
		}
		
		Object tnuo = node.getUserObject();
		if (null != tnuo) {

			// Any other kind of user object keeps the text set by the super call.
			if (tnuo instanceof TCXMLTreeNodeUserObject) {
				String nodeDisplayName = ((TCXMLTreeNodeUserObject) tnuo)
						.getNodeDisplayName();
				if (null != nodeDisplayName) {

					this.setText(nodeDisplayName);
				}
				else {

					logMessage("TCXMLTreeNodeUserObject display name was null.");
				}
			}
		}
		else {

			logMessage("TCXMLTreeNode User object was null.");
		}
		return this;
	}

	// Builds the node's tree path with the root replaced by "WorkBenchTools".
	private TreePath getPathFromNode(TreeNode node) {
		List list = new ArrayList();
		TreeNode temp = node;
		while (temp != null) {
			list.add(temp);
			temp = temp.getParent();
		}
		Collections.reverse(list);
		// The root entry is replaced, so the first path element is always "WorkBenchTools",
		// whatever the root node shows.
		list.set(0, new String("WorkBenchTools"));
		return new TreePath(list.toArray());
	}
	
	private void logMessage(String s) {

		// Falls back to stderr when the log service can't be found.
		LogService logService = (LogService) (Object) ServiceMgr
				.getService("com.pelmelio.service.LogService");
		if (null != logService) {
			logService.logMessage(s, 1);
		}
		else {
			System.err.println(s);
		}
	}
}
