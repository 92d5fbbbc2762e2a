/*
 * Menu action for searching policy group members whose handler only validates its event: a null
 * event raises IllegalStateException, and any other event returns without doing anything further.
 */
package com.pelmelio.spacenet.ui.actions.policy;

import com.pelmelio.ui.action.CustomMenuButtonAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SearchPolicyGroupMemberMenuButton extends CustomMenuButtonAction {

	private static final long serialVersionUID = 3281661410839051203L;

	public SearchPolicyGroupMemberMenuButton() {
		super();
	}

	public SearchPolicyGroupMemberMenuButton(String name) {
		super(name);
	}

	public SearchPolicyGroupMemberMenuButton(String name, Icon icon) {
		super(name, icon);
	}

	public void actionPerformed(ActionEvent event) {
		if (event == null) {
			throw new IllegalStateException("Action Event is null.");
		}
		return;
	}
}
