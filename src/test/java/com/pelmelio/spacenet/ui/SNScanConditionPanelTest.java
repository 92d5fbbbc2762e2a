/*
 * Drives the scan condition panel on the event thread, switching its condition between a system
 * percent and a file count and typing text into the compare value. Each read-back is stored, then
 * checked on the test thread. Refused text reads back as null. An accepted percent reads back as a
 * decimal string and an accepted count as a whole one.
 */
package com.pelmelio.spacenet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelmelio.ui.ResourceManager;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The value field of a scan condition takes only what its validator allows: a percent up to 100,
 * a count from 0 on, whole.
 */
public class SNScanConditionPanelTest {
	/**
	 * Carries results from the event thread to the test thread, one slot per entry in the order
	 * entered; the assertions run only after invokeAndWait returns, so all five slots are set by
	 * then.
	 */
	private final String[] values = new String[5];

	@Test
	public void theValueFieldRefusesValuesOutsideItsRange() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SNScanConditionPanel panel = new SNScanConditionPanel(SNScanConditionPanel.SCAN_OBJECT_TYPE_SYSTEM);
				panel.setScanCondition(ResourceManager.getString(SNScanConditionPanel.SCAN_CONDITION_SYSTEM_PERCENT_SPACE_USED));
				values[0] = enter(panel, "150");
				values[1] = enter(panel, "40");
				// Switching the condition changes the range checked on the same field: 150 fails
				// the percent's maximum while 40 passes, and under the count -3 fails the minimum
				// and 2.5 fails being whole.
				panel.setScanCondition(ResourceManager.getString(SNScanConditionPanel.SCAN_CONDITION_NUMBER_OF_FILES));
				values[2] = enter(panel, "-3");
				values[3] = enter(panel, "2.5");
				values[4] = enter(panel, "42");
			}
		});
		assertNull("a percent past its max", values[0]);
		assertEquals("40.0", values[1]);
		assertNull("a count below its min", values[2]);
		assertNull("a count that is not whole", values[3]);
		assertEquals("42", values[4]);
	}

	/**
	 * Sets the text, with the second argument empty, and returns what the panel then reports,
	 * which is null for refused text.
	 */
	private static String enter(SNScanConditionPanel panel, String text) {
		panel.setScanCompareValue(text, "");
		return panel.getScanCompareValue();
	}
}
