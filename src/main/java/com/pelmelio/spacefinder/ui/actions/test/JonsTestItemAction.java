package com.pelmelio.spacefinder.ui.actions.test;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.test.GetHistoryResultTest;
import com.pelmelio.ui.action.TCBasicAction;

import java.awt.event.ActionEvent;

/**
 * Test menu action that runs the GetHistoryResultTest
 */

public class JonsTestItemAction extends TCBasicAction {

	/** Executes the action for this item when it is selected by the user */
	public void actionPerformed(ActionEvent args) {

		// Output goes to the console before the test starts, so a hang or failure can be tied to
		// this menu item.
		try {

			System.out.println("Executing GetHistoryResultTest");
			// Constructing the test object is what runs it. Any exception is sent to the log
			// service instead of the caller, so a failing test never breaks the menu.
			new GetHistoryResultTest();
		} catch (Exception e) {
			((LogService) (ServiceMgr
					.getService("com.pelmelio.service.LogService")))
					.logMessage(e);
		}
	}
}
