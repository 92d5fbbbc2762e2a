/*
 * Menu action that opens the policy dialog only when the current login holds the policies
 * privilege. actionPerformed rejects a null event and hands off to createAPolicy. That method
 * reads the current user's login node, shows an insufficient-privilege message and stops when
 * access is lacking, and otherwise builds and shows the dialog over the client frame.
 */
package com.pelmelio.spacenet.ui.actions.policy;

import com.pelmelio.service.Context;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.ui.SNPolicyDlg;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.util.UserLoginDataNode;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class CreatePolicyMenuButtonAction extends CustomMenuButtonAction {

	private static final long serialVersionUID = -2502517423587615901L;

	public CreatePolicyMenuButtonAction() {
		super();
	}

	public CreatePolicyMenuButtonAction(String name) {
		super(name);
	}

	public CreatePolicyMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	public void actionPerformed(ActionEvent event) {
		if (event == null) {
			throw new IllegalStateException("Action Event is null");
		}
		createAPolicy(event);
	}
	
	private void createAPolicy(ActionEvent event) {
		
		// Access starts denied, so a missing user or a login node that is not an
		// SNUserLoginDataNode ends at the error message.
		boolean hasPolicyAccess = false;
		UserLoginDataNode userNode = SpacedProperties.getCurrentUserLoginDataNode();
		if (null != userNode && userNode instanceof SNUserLoginDataNode) {
			SNUserLoginDataNode snuserNode = (SNUserLoginDataNode)userNode;
			hasPolicyAccess = snuserNode.getSNAccountObject().hasPoliciesPrivilege();
		}
		
		if (!hasPolicyAccess) { // no privilege to access policy
			String msg = ResourceManager.getString("Error.Unable_To_Create_Policy");
			String title = ResourceManager.getString("Error.Insufficient_Privilege");
			// The return after the message means no dialog is built for a user without the
			// privilege.
			JOptionPane.showMessageDialog(Context.getClientFrame(),msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		
		// The dialog uses the same client frame as its parent as the error message does.
		SNPolicyDlg policyDlg = new SNPolicyDlg(Context.getClientFrame(), null);
		policyDlg.show();
		
	}
}
