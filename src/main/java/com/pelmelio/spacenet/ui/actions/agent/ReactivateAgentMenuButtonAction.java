package com.pelmelio.spacenet.ui.actions.agent;

import com.pelmelio.service.Context;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.ui.reactivateagents.SNReactivateAgentsDialog;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The Reactivate Agent menu button action.
 */
public class ReactivateAgentMenuButtonAction extends CustomMenuButtonAction {
	/**
	 * The Serial Version ID.
	 */
	private static final long serialVersionUID = 1144366137192242741L;

	/**
	 * ReactivateAgentMenuButtonAction constructor.
	 */
	public ReactivateAgentMenuButtonAction() {
		super();
	}

	/**
	 * ReactivateAgentMenuButtonAction constructor.
	 *
	 * @param  name  The String value for the name of the action.
	 */
	public ReactivateAgentMenuButtonAction(String name) {
		super(name);
	}

	/**
	 * ReactivateAgentMenuButtonAction constructor.
	 *
	 * @param  name  The String value for the name of the action.
	 * @param  icon  The Icon object for the button icon.
	 */
	public ReactivateAgentMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	/*(non-Javadoc)
	 * @see com.pelmelio.ui.action.CustomMenuButtonAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// A null event is rejected before the privilege check.
		if (null == e) {
			// invalid action event, throw exception
			throw new IllegalStateException("action event is null!");
		}
		
		reactivateAnAgent(e);
	}

	/**
	 * This method pops up the reactivate agents dialog.
	 */
	private void reactivateAnAgent(ActionEvent e) {
		// we have to check to make sure that the current logged in account has the agents privilege
		UserLoginDataNode lDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		// Starts false so that a missing or non-SN login node counts as having no agents
		// privilege.
		boolean hasAgentPrivilege = false;
		if (null != lDataNode && lDataNode instanceof SNUserLoginDataNode) {
			SNAccountObject ownerAccObj = ((SNUserLoginDataNode)lDataNode).getSNAccountObject();
			// This action checks the agents privilege, not superuser status as creating an agent
			// does, so non-superusers holding that privilege may reactivate agents.
			hasAgentPrivilege = ownerAccObj.hasAgentsPrivilege();
		}
		// Without the agents privilege, an information message is shown and no dialog is opened.
		if (!hasAgentPrivilege) {
			JOptionPane.showMessageDialog(Context.getClientFrame(),
										  ResourceManager.getString("Error.Unable_To_Reactivate_Agent"),
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The dialog is sized with pack() before it is shown.
		SNReactivateAgentsDialog sna = new SNReactivateAgentsDialog(Context.getClientFrame());
		sna.pack();
		sna.setVisible(true);
	}

}
