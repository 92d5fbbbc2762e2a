package com.pelmelio.spacenet.ui.actions.agent;

import com.pelmelio.service.Context;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.mgmt.SNAccountObject;
import com.pelmelio.spacenet.ui.SNAgentDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The Create Agent menu button action.
 */
public class CreateAgentMenuButtonAction extends CustomMenuButtonAction {
	/**
	 * The Serial Version ID.
	 */
	private static final long serialVersionUID = 1144366137192242741L;

	/**
	 * CreateAgentMenuButtonAction constructor.
	 */
	public CreateAgentMenuButtonAction() {
		super();
	}

	/**
	 * CreateAgentMenuButtonAction constructor.
	 *
	 * @param  name  The String value for the name of the action.
	 */
	public CreateAgentMenuButtonAction(String name) {
		super(name);
	}

	/**
	 * CreateAgentMenuButtonAction constructor.
	 *
	 * @param  name  The String value for the name of the action.
	 * @param  icon  The Icon object for the button icon.
	 */
	public CreateAgentMenuButtonAction(String name, Icon icon) {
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
		
		createAnAgent(e);
	}

	/**
	 * This method pops up the create agent dialog.
	 */
	private void createAnAgent(ActionEvent e) {
		// we have to check to make sure that the current logged in account is a superuser
		UserLoginDataNode lDataNode = SpacedProperties.getCurrentUserLoginDataNode();
		// Starts false so that a missing or non-SN login node is refused like a non-superuser.
		boolean isSuperUser = false;
		if (null != lDataNode && lDataNode instanceof SNUserLoginDataNode) {
			SNAccountObject ownerAccObj = ((SNUserLoginDataNode)lDataNode).getSNAccountObject();
			isSuperUser = ownerAccObj.isSuperUser();
		}
		// Only superusers may create agents; others get an information message and the method
		// returns without opening a dialog.
		if (!isSuperUser) {
			JOptionPane.showMessageDialog(Context.getClientFrame(),
										  ResourceManager.getString("Error.Unable_To_Create_Agent"),
										  ResourceManager.getString("Error.Insufficient_Privilege"),
										  JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The null second argument opens the dialog with no existing agent, for creating a new
		// one.
		SNAgentDlg sna = new SNAgentDlg(Context.getClientFrame(), null);
		sna.pack();
		sna.setVisible(true);
	}

}
