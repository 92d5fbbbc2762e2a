package com.pelmelio.spacenet.ui.actions.group;

import com.pelmelio.service.Context;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.mgmt.SNGroupObject;
import com.pelmelio.spacenet.ui.SNGroupEditorDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The Create Group menu button action.
 */
public class CreateGroupMenuButtonAction extends CustomMenuButtonAction {
	/**
	 * Every group created from this action gets this type.
	 */
	private static final Long SYSTEM_GRP_TYPE = new Long("1");
	/**
	 * Zero-based column index of the group name in the source table.
	 */
	private static final int GRP_NAME_COLUME_NUM = 1;
	/**
	 * The Serial Version ID.
	 */
	private static final long serialVersionUID = -2391941946624120378L;

	/**
	 * CreateGroupMenuButtonAction constructor.
	 */
	public CreateGroupMenuButtonAction() {
		super();
	}

	/**
	 * CreateGroupMenuButtonAction constructor.
	 * @param name The string value for the action name.
	 */
	public CreateGroupMenuButtonAction(String name) {
		super(name);
	}

	/**
	 * CreateGroupMenuButtonAction constructor.
	 *
	 * @param  name  The string value for the action name.
	 * @param  icon  The Icon object for the button icon.
	 */
	public CreateGroupMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}
	
	/*(non-Javadoc)
	 * @see com.pelmelio.ui.action.CustomMenuButtonAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (null == e) {
			// action event is not valid. throw an exception
			throw new IllegalStateException("Action Event is null.");
		}
		createAGroup(e);
	}
	
	/**
	 * This method pops up the create group dialog.
	 */
	private void createAGroup(ActionEvent e) {
		// we have to check to make sure that the current logged in account has the groups privilege
		UserLoginDataNode lDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		// Starts false so that a missing or non-SN login node counts as having no groups
		// privilege.
		boolean hasGroupPrivilege = false;
		if (null != lDataNode && lDataNode instanceof SNUserLoginDataNode) {
			SNAccountObject ownerAccObj = ((SNUserLoginDataNode)lDataNode).getSNAccountObject();
			hasGroupPrivilege = ownerAccObj.hasGroupsPrivilege();
		}
		if (!hasGroupPrivilege) {
			JOptionPane.showMessageDialog(Context.getClientFrame(),
										  ResourceManager.getString("Error.Unable_To_Create_Group"),
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// get all shown group names in the client, 
		// and pass them into the group object for duplicate name validation
		List grpNameList = new ArrayList();
		// Names are collected only when the event comes from a table; otherwise the list stays
		// empty and the duplicate-name check has nothing to compare against.
		if (e.getSource() instanceof TCTable) {
			grpNameList = getAllGrpNames((TCTable)e.getSource());
		}
		// An id of -1 marks the group as new; the name list is handed over for the duplicate-name
		// check.
		SNGroupObject sngrpObj = new SNGroupObject(grpNameList, new Long(-1), null, null, SYSTEM_GRP_TYPE, null);
		new SNGroupEditorDlg(sngrpObj);
	}
		
	/**
	 * This method gets all shown group names from the table and returns them.
	 */
	protected List getAllGrpNames(TCTable table) {
		// The row count comes from the data view, while items are read from its data source, so
		// both must list the same rows in the same order.
		int rowCount = table.getDataView().getNumRows();
		List nameList = new ArrayList();
		for (int i = 0; i<rowCount; i++) {
			// Items are added as returned, so the list may hold non-String or null values.
			nameList.add(table.getDataView().getDataSource().getTableDataItem(i,GRP_NAME_COLUME_NUM));
		}
		return nameList;
	}
}
