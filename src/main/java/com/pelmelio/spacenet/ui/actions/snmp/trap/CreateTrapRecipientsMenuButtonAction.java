/*
 * Menu action for creating an SNMP trap recipient. After rejecting a null event, it constructs the
 * trap recipient configuration dialog over the client frame, seeded with a newly created
 * TrapRecipient.
 */
package com.pelmelio.spacenet.ui.actions.snmp.trap;

import com.pelmelio.service.Context;
import com.pelmelio.snmp.trap.TrapRecipient;
import com.pelmelio.spacenet.ui.SNTrapRecipientConfigDlg;
import com.pelmelio.ui.action.CustomMenuButtonAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CreateTrapRecipientsMenuButtonAction extends CustomMenuButtonAction {
	private static final int TRAP_NAME_COLUMN_NUM = 1;

	public CreateTrapRecipientsMenuButtonAction() {
		super();
	}

	public CreateTrapRecipientsMenuButtonAction(String name) {
		super(name);
	}

	public CreateTrapRecipientsMenuButtonAction(String name, Icon icon) {
		super(name, icon);
	}

	public void actionPerformed(ActionEvent event) {
		if (event == null) {
			throw new IllegalStateException("Action Event is null.");
		}
		createATrapRecipient(event);
	}
	
	private void createATrapRecipient(ActionEvent event) {
		
		// A new TrapRecipient is created on every invocation, so nothing is shared between
		// successive uses of this action.
		new SNTrapRecipientConfigDlg(Context.getClientFrame(), new TrapRecipient());
	}
}
