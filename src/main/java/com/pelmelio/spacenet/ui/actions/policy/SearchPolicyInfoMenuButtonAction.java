/*
 * Menu action that starts a policy search by running a search dispatcher built for the policy
 * table name from DispatcherFactory.
 */
package com.pelmelio.spacenet.ui.actions.policy;

import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.policy.SNSearchPolicyDispather;
import com.pelmelio.ui.action.CustomMenuButtonAction;
import com.pelmelio.ui.table.TCTable;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SearchPolicyInfoMenuButtonAction extends CustomMenuButtonAction {

	private static final long serialVersionUID = -8778736773647304324L;

	private SearchPolicyInfoMenuButtonAction() {
		super();
	}

	public SearchPolicyInfoMenuButtonAction(String name) {
		super(name);
	}

	public SearchPolicyInfoMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	public void actionPerformed(ActionEvent event) {
		// The event source must be a TCTable, or the cast throws ClassCastException before the
		// search runs; a null event throws NullPointerException here.
		TCTable pTable = (TCTable)event.getSource();
		new SNSearchPolicyDispather(DispatcherFactory.POLICY_TABLE_NAME).run();
		return;
	}
}
