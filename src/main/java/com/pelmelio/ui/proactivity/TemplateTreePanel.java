package com.pelmelio.ui.proactivity;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Panel showing an editable tree of folder and file nodes.
 */
class TemplateTreePanel extends JPanel
{
	private DefaultMutableTreeNode rootNode;

	/**
	 * Node roles are held as sets of node objects, not as a property of the nodes. A node is a
	 * folder only if it is in folderSet, even when it has no children.
	 */
	private HashSet
		folderSet  = new HashSet(),
		fileSet    = new HashSet(),
		noAddSet    = new HashSet(),
		noRenameSet = new HashSet()
	;

	private DefaultTreeModel treeModel;
	private JTree tree;
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	public TemplateTreePanel(String rootName)
	{
		rootNode = new DefaultMutableTreeNode(rootName);
		// The root counts as a folder, so it draws with a folder icon and cannot be removed by
		// removeCurrentNode.
		folderSet.add(rootNode);
		
		treeModel = new DefaultTreeModel(rootNode);
		treeModel.addTreeModelListener(new MyTreeModelListener());

		tree = new JTree(treeModel)
		{
			// Only leaves can be renamed, so a folder that has children is never editable. An
			// empty folder is a leaf and stays editable unless it is in noRenameSet.
			public boolean isPathEditable(TreePath path)
			{
				if (isEditable())
				{
					return (
						getModel().isLeaf(path.getLastPathComponent())
						//nodes in noRenameSet cannot be renamed
						&&
						!noRenameSet.contains(path.getLastPathComponent())
					); //return end
				}
				return false;
			} //check end

		}; //tree end

		JTextField
			textField  = new JTextField()
			{
				// Selecting the whole text when editing starts means typing replaces the old name
				// instead of adding to it.
				public void setText(String s)
				{
					super.setText(s);
					setSelectionStart(0);
					setSelectionEnd(s.length());
				}
			},
			formattedTextField  = textField
			;
		formattedTextField.setPreferredSize(new Dimension(123, 123));
		formattedTextField.setBorder  (
			BorderFactory.createLineBorder(
				Color.red
			) //createLineBorder end
		); //setBorder end
			formattedTextField.addKeyListener(
				new RegexKeyListener(
					"\\s"
				) //RegexKeyListener constructor end
			); //addKeyListener end

		tree.setCellEditor(new MyTreeCellEditor(formattedTextField));
		tree.setEditable(true);
		// Single selection lets the editor and the add methods treat getSelectionPath() as the one
		// node being acted on.
		tree.getSelectionModel().setSelectionMode(
			TreeSelectionModel.SINGLE_TREE_SELECTION
		); //setSelectionMode end

		tree.setShowsRootHandles(true);

		JScrollPane scrollPane = new JScrollPane(tree);

		// A grid with zero rows and one column makes the scroll pane fill the whole panel.
		setLayout(new GridLayout(0,1));

		add(
			scrollPane
		); //add end

		DefaultTreeCellRenderer
			renderer = new DefaultTreeCellRenderer()
			{
				public Component getTreeCellRendererComponent(
					JTree tree,
					Object obj,
					boolean sel,
					boolean expanded,
					boolean leaf,
					int row,
					boolean hasFocus
				) //getTreeCellRendererComponent
				{
					// Folders keep the folder icon even when empty, where the tree would otherwise
					// draw them as leaves.
					leaf =
						isFolderNode(obj)
						? false
						: leaf;
					return super.getTreeCellRendererComponent(
						tree, obj, sel,
						expanded, leaf, row,
						hasFocus
					); //return end
				} //getTreeCellRendererComponent end

			}; //renderer end

		tree.setCellRenderer(renderer);
	} //TemplateTreePanel constructor end

	public DefaultMutableTreeNode addFolder(Object child)
	{
		DefaultMutableTreeNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		if (parentPath == null)
		{
			parentNode = rootNode;
		} //if end
		else
		{
			parentNode = (
				(DefaultMutableTreeNode)parentPath.getLastPathComponent()
			); //parentNode end
		} //else end
		// The selected node becomes the parent even if it is a file, and the new folder is
		// scrolled into view.
		return addObject(parentNode, child, true, true);
	} //addFolder (Object) end

	/**
	 * Unlike the selection-based overload, this one does not scroll the new node into view.
	 */
	public DefaultMutableTreeNode addFolder(DefaultMutableTreeNode parentNode, Object child)
	{
		return addObject(
			parentNode, child, false, true
		); //addObject end
	} //addFolder end

	public DefaultMutableTreeNode addObject(
		DefaultMutableTreeNode parentNode,
		Object child, boolean shouldBeVisible, boolean folder
	) //addObject end
	{
		DefaultMutableTreeNode childNode;
		// The node is recorded as a folder or file before the noAddSet check, so it stays in that
		// set even if the insert is refused.
		if (folder)
		{
			childNode = new DefaultMutableTreeNode(child);
			folderSet.add(childNode);
		} //if end
		else
		{
			childNode = new DefaultMutableTreeNode(child);
			fileSet.add(childNode);
		} //else end
		if (parentNode == null)
		{
			parentNode = rootNode;
		} //if end
		if (noAddSet.contains(parentNode))
		{
			throw new IllegalArgumentException(
				"this folder is on the no add set"
			); //IllegalArgumentException constructor end
		} //if end
		// Inserting through the model rather than the node fires the event that makes the JTree
		// repaint. Using the child count as the index appends the node as the last child.
		treeModel.insertNodeInto(
			childNode, parentNode, parentNode.getChildCount()
		); //insertNodeInto end
		if (shouldBeVisible)
		{
			tree.scrollPathToVisible(new TreePath(childNode.getPath()));
		} //if end
		return childNode;
	} //addObject end

	public DefaultMutableTreeNode addFile(Object child)
	{
		DefaultMutableTreeNode parentNode = null;
		TreePath parentPath = tree.getSelectionPath();
		if (parentPath == null)
		{
			parentNode = rootNode;
		} //if end
		else
		{
			parentNode = (
				(DefaultMutableTreeNode)parentPath.getLastPathComponent()
			); //parentNode end
			// When a file is selected, the new file goes into that file's parent folder instead.
			if (!isFolderNode(parentNode))
			{
				parentNode = ((DefaultMutableTreeNode)parentNode.getParent());
			} //if end
		} //else end
		return addFile(parentNode, child);
	} //addFile (Object) end

	public DefaultMutableTreeNode addFile(DefaultMutableTreeNode parentNode, Object child)
	{
		if (parentNode == null)
		{
			new IllegalArgumentException(
				"parent is null"
			); //IllegalArgumentException constructor end
		} //if end
		// The check is made on the child object itself, so passing a node that is already a folder
		// yields null and nothing is added.
		if (!isFolderNode(child))
		{
			DefaultMutableTreeNode toReturn = addObject(
				parentNode, child, true, false
			); //addObject end
			return toReturn;
		} //if end
		else
		{
			new IllegalArgumentException(
				"need to add to be a folder node"
			); //IllegalArgumentException constructor end
			return null;
		} //else end
	} //addFile end

	public void clear()
	{
		rootNode.removeAllChildren();
		treeModel.reload();
		// The sets are replaced rather than emptied. Sets obtained earlier from the getters keep
		// their old contents and no longer affect the tree.
		folderSet = new HashSet();
		fileSet = new HashSet();
		noAddSet = new HashSet();
		noRenameSet = new HashSet();
	} //clear end

	public void removeCurrentNode()
	{
		TreePath currentSelection = tree.getSelectionPath();
		if (currentSelection != null)
		{
			DefaultMutableTreeNode currentNode = (
				(DefaultMutableTreeNode)(currentSelection.getLastPathComponent())
			); //currentNode end
			MutableTreeNode parent = (
				(MutableTreeNode)(currentNode.getParent())
			); //parent end
			// Only a selected file with a parent is removed. With no selection, a folder or the
			// root, the panel beeps instead.
			if (
				!this.isFolderNode(currentNode)
				&&
				parent != null
			) //if condition end
			{
				treeModel.removeNodeFromParent(currentNode);
				return;
			} //if end
		} //if end
		toolkit.beep();
	} //removeCurrentNode end

	public TreePath getPath(TreeNode treeNode)
	{
		// Nodes are collected leaf to root and then reversed, because TreePath expects root first.
		ArrayList list = new ArrayList();
		while (treeNode != null)
		{
			list.add(treeNode);
			treeNode = treeNode.getParent();
		} //while end
		Collections.reverse(list);
		return new TreePath(list.toArray());
	} //getPath end

	public boolean isFolderNode(Object object)
	{
		return folderSet.contains(object);
	} //isFolderNode end

	protected boolean hasSiblingWithName(DefaultMutableTreeNode currNode, String sibVal)
	{
		Iterator
			iter  = this.getSiblings(currNode).iterator()
		;
		TreeNode tempNode;
		while (iter.hasNext())
		{
			tempNode = (TreeNode)iter.next();
			// Names are compared by toString() with equals, so the match is exact and
			// case-sensitive.
			if (tempNode.toString().equals(sibVal))
			{
				return true;
			} //if end
		} //while end
		return false;
	} //hasSiblingWithName end

	public Set getSiblings(DefaultMutableTreeNode currNode)
	{
		HashSet siblingSet = new HashSet();
		TreeNode parentNode = currNode.getParent();
		if (parentNode == null)
		{
			return siblingSet;
		} //if end

		Enumeration enum_ = parentNode.children();
		Object sibling;
		while (enum_.hasMoreElements())
		{
			sibling = enum_.nextElement();
			// The node is skipped by reference, so a sibling with the same name still counts.
			if (sibling != currNode)
			{
				siblingSet.add(sibling);
			} //if end
		} //while end
		return siblingSet;
	} //getSiblings end

	public HashSet getNoAddSet()
	{
		// This is the live set, so changes made through it take effect on the next add.
		return noAddSet;
	} //getNoAddSet end

	public boolean addToNoAdd(Object obj)
	{
		return noAddSet.add(obj);
	} //addToNoAdd end

	public boolean addToNoAdd(Collection c)
	{
		return noAddSet.addAll(c);
	} //addToNoAdd end

	public boolean addToNoRename(Object obj)
	{
		return noRenameSet.add(obj);
	} //addToNoRename end

	public boolean addToNoRename(Collection c)
	{
		return noRenameSet.addAll(c);
	} //addToNoRename end

	public JTree getTree()
	{
		return tree;
	} //getTree end

	public HashSet getFolderSet()
	{
		return folderSet;
	} //getFolderSet end

	public HashSet getNoRenameSet()
	{
		return noRenameSet;
	} //getNoRenameSet end

	public DefaultMutableTreeNode getRootNode()
	{
		return rootNode;
	} //getRootNode end

	/**
	 * Expand or collapse all of the nodes in the tree.
	 *
	 * @param expand if true
	 *      then expand all of them, otherwise collapse the tree.
	 */
	public void expandAll(boolean expand)
	{
		TreeNode rootNode = (
			(TreeNode)tree
				.getModel()
				.getRoot()
		); //rootNode end
		expandAll(this.tree, new TreePath(rootNode), expand);
	} //expandAll end

	/**
	 * If expand is true, expands all nodes in the tree.
	 * Otherwise, collapses all nodes in the tree.
	 */
	private void expandAll(JTree inTree, TreePath parentPath, boolean expand)
	{
		// Children are handled before the node itself, so expansion and collapse run bottom-up.
		// Recursion depth equals the tree depth.
		TreeNode
			node = (TreeNode) parentPath.getLastPathComponent(),
			child;
		Enumeration e;
		TreePath
			newPath;
		// Traverse children
		if (node.getChildCount() >= 0)
		{
			e = node.children();
			while (e.hasMoreElements())
			{
				child = (TreeNode)e.nextElement();
				newPath = parentPath.pathByAddingChild(child);
				expandAll(inTree, newPath, expand);
			} //while end
		} //if end

		// Expansion or collapse is done bottom-up
		if (expand)
		{
			inTree.expandPath(parentPath);
		} //if end
		else
		{
			inTree.collapsePath(parentPath);
		} //else end
	} //expandAll end

	private final class MyTreeCellEditor extends DefaultCellEditor
	{
		public MyTreeCellEditor(JTextField textField)
		{
			super(textField);
		} //constructor end

		public boolean stopCellEditing()
		{
			// The node being edited is taken to be the selected one. This relies on single
			// selection, and an editing session always has a selection.
			DefaultMutableTreeNode currNode = (
				(DefaultMutableTreeNode)tree
					.getSelectionPath()
					.getLastPathComponent()
			); //currNode end
			Object
				userObject  = delegate.getCellEditorValue()
			;
			String
				sibValue  = userObject.toString()
			;
			// An empty name or one already used by a sibling is refused. Returning false keeps the
			// editor open so the user can correct the name.
			if (
				hasSiblingWithName(currNode, sibValue)
				||
				sibValue.length() <= 0
			) //if condition end
			{
				toolkit.beep();
				return false;
			} //if end
			boolean retVal = super.stopCellEditing();

			if (retVal)
			{
				// The committed text is stored as a String user object once the base editor
				// accepts the edit.
				currNode.setUserObject(sibValue);
			} //if end
			return retVal;
		} //stopCellEditing end

	} //MyTreeCellEditor class end

	private final class MyTreeModelListener implements TreeModelListener
	{
		public void treeNodesChanged(TreeModelEvent e)
		{
			DefaultMutableTreeNode node = (
				(DefaultMutableTreeNode)e.getTreePath().getLastPathComponent()
			); //node end
			try
			{
				/*
				* If the event lists children, then the changed
				* node is the child of the node we have already
				* gotten. Otherwise, the changed node and the
				* specified node are the same.
				*/
				DefaultMutableTreeNode child = (
					(DefaultMutableTreeNode)node.getChildAt(e.getChildIndices()[0])
				); //child end
			} //try end
			catch (NullPointerException exc)
			{
			} //catch end
		} //treeNodesChanged end

		public void treeNodesInserted(TreeModelEvent e)
		{
		} //treeNodesInserted end

		public void treeNodesRemoved(TreeModelEvent e)
		{
		} //treeNodesRemoved end

		public void treeStructureChanged(TreeModelEvent e)
		{
		} //treeStructureChanged end

	} //MyTreeModelListener class end

} //TemplateTreePanel class end
