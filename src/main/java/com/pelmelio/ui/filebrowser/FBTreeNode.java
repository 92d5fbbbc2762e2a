package com.pelmelio.ui.filebrowser;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class define the nodes of the folders and subfolders for use in the tree hierarchy structure of 
 * the file browser.
 */

public class FBTreeNode extends DefaultMutableTreeNode
{
 
	/**
	 * This boolean value defines whether this node has been expanded with subchildren.
	 */     
    private boolean isExpanded = false;
    
    /**
     * This variable maintains the current tree path of this TreeNode in the 
     * file browser tree hierarchy.
     */
    private TreePath treePath; 
    
    /** 
     * This variable maintains the value based on toString of its object.
     */
    private String nodeValue;
    
	public FBTreeNode(Object userObject)
	{
		super(userObject);
		// The text is captured once at construction, so later changes to the user object do not
		// change the value used for matching children. A null user object throws here.
		nodeValue = userObject.toString();
	}
	
	/**
	 * 
	 * @param expanded - true when this node has been expanded,
	 * 		false otherwise.
	 */
	public void setExpanded(boolean expanded)
	{
		isExpanded = expanded;
	}
	
	/**
	 * 
	 * @return true when this node has been expanded, 
	 * 		false otherwise.
	 */
	public boolean isExpanded()
	{
		return isExpanded;
	}
	
	/**
	 * 
	 * @return String - value based on toString of its object
	 */
	public String getTreeNodeValue()
	{
		return nodeValue;
	}
	
	/**
	 * 
	 * @param path - set the current tree path of this node of the file 
	 * 			browser.
	 */
    public void setNodeTreePath(TreePath path)
    {
    	treePath = path;
    }

    /**
     * This function returns the current tree path of this node in the file 
     * browser. If a tree path has already been set, it is returned, otherwise 
     * a new tree path is generated from the node's path and returned.
     * @return the tree path of this node
     */
	public TreePath getNodeTreePath()
	{
		// The cached path is returned as is, so a node moved in the tree keeps its old path until
		// setNodeTreePath is called.
		if (null != treePath)
        {
            return treePath;
        }
        else
        {
        	TreePath path = null;
            path = new TreePath(getPath());
        	treePath = path;
            return treePath;
        }
	}
	
	/**
	 * 
	 * @return String the folder path all the way up to the root path.
	 */
	public String getNodePath()
	{
		// Joins the names from root to this node with "/", then drops the trailing slash and
		// collapses doubles; a root named "data" with child "docs" gives "data/docs". This string
		// is the key into the browser's folder table.
		TreeNode[] path = this.getPath();
		StringBuffer sbPath = new StringBuffer();
		for(int i=0; i<path.length; i++)
		{
			sbPath.append(path[i].toString()).append("/");
		}
		// Only one pass of "//" replacement, so a run of three slashes leaves two behind.
		return sbPath.substring(0,sbPath.length()-1).replaceAll("//","/");
	}
}
