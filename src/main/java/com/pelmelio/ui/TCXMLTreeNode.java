package com.pelmelio.ui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * TCXMLTreeNode 
 * An extension of DefaultMutableTreeNode used for the nodes
 * of the XML tree.
 *
 */
public class TCXMLTreeNode
	extends DefaultMutableTreeNode
	implements MutableTreeNode {

	/**
	 * Holds a TCXMLTreeNodeUserObject in the shown code.
	 */
	public TCXMLTreeNode(Object userObject) {
		super(userObject);
	}
	
}
