package com.pelmelio.ui.proactivity;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class JListWithTooltips extends JList {
	public JListWithTooltips() {
		super();
	}
	public JListWithTooltips(ListModel dataModel) {
		super(dataModel);
	}
	public JListWithTooltips(Object[] listData) {
		super(listData);
	}
	public JListWithTooltips(Vector listData) {
		super(listData);
	}
	/**
	 * Uses the full text of the row under the cursor as its tooltip, which shows entries too long
	 * to fit in the list's width.
	 */
	public String getToolTipText(MouseEvent event) {
		// Guard against a null event
		try {
			if (event != null) {
				// If we have an event, we are going to know its x/y
				//   and hence what list element got hit
				int eventLocationIndex = locationToIndex(event.getPoint());
				
					// A null element gives a NullPointerException here, which is caught and logged
					// before the default tooltip is used.
					return getModel().getElementAt(eventLocationIndex).toString();
			}
		}
		catch (Exception e) {
			logException(e);
		}
		return super.getToolTipText(event);
	}

	private static void logException(Exception e) {
		LogService log = ((LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService"));
		// Falls back to printing the stack trace when no LogService is registered.
		if (log != null)
			log.logMessage(e);
		else
			e.printStackTrace();
	}
}
