/*
 * Holds the data behind each tree node: an internal name, a display name and two flags. toString
 * returns the display name, so the tree shows that name, and TreePath strings built from these
 * nodes use it as well.
 */
package com.pelmelio.ui;

public class TCXMLTreeNodeUserObject {

	public static final String UNINITIALIZED = "uninitialized";

	private String nodeInternalName = UNINITIALIZED;
	private String nodeDisplayName = UNINITIALIZED;

	private boolean isFilterNode = false;
	private boolean isExecutable = false;

	public TCXMLTreeNodeUserObject(String nodeInternalName,
			String nodeDisplayName, boolean isExecutable, boolean isFilterNode) {

		this.nodeInternalName = nodeInternalName;
		this.nodeDisplayName = nodeDisplayName;

		this.isExecutable = isExecutable;
		this.isFilterNode = isFilterNode;

	}

	public String getNodeDisplayName() {

		return this.nodeDisplayName;
	}

	public void setNodeDisplayName(String nodeDisplayName) {

		this.nodeDisplayName = nodeDisplayName;
	}

	public String getNodeInternalName() {

		return this.nodeInternalName;
	}

	public void setNodeInternalName(String nodeInternalName) {

		this.nodeInternalName = nodeInternalName;
	}

	public boolean isFilterNode() {

		return isFilterNode;
	}

	public void setFilterNode(boolean isFilterNode) {

		this.isFilterNode = isFilterNode;
	}

	public boolean isExecutable() {

		return isExecutable;
	}

	public void setExecutable(boolean isExecutable) {

		this.isExecutable = isExecutable;
	}

	/**
	 * This value becomes part of path strings, so a null display name appears as "null" in them.
	 */
	public String toString() {
		return getNodeDisplayName();
	}

}
