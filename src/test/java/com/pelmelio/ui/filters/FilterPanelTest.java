/*
 * Opens the Systems view on the space net. On the event thread it then goes to the filter tab,
 * clears any filter, selects the Operating System field, types Lin and adds the filter. The
 * panel's query element, written as XML, must carry Lin as operand1, and executing the view must
 * then give 2 rows.
 */
package com.pelmelio.ui.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.util.XMLUtilities;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A filter built in the filter tab becomes the request's Condition: executed against the
 * stand-in, the zoom view holds only the rows that pass it.
 */
public class FilterPanelTest
{
	@Test
	public void aFilterBecomesTheRequestsCondition() throws Exception
	{
		Workbench.open(Workbench.spaceNet(), "Systems");
		final FilterPanel panel = (FilterPanel) Workbench.find(Context.getClientFrame(), FilterPanel.class, null);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				Workbench.filterTab();
				// Cleared first so that filters left from earlier work do not add to the
				// condition.
				Workbench.click(Context.getClientFrame(), "Clear");
				JList fields = (JList) Workbench.find(panel, JList.class, null);
				// The field is matched by its shown text, so the list's order does not matter.
				for (int i = 0; i < fields.getModel().getSize(); i++)
					if ("Operating System".equals(fields.getModel().getElementAt(i).toString()))
						fields.setSelectedIndex(i);
				((JTextField) Workbench.find(panel, JTextField.class, null)).setText("Lin");
				Workbench.click(Context.getClientFrame(), "Add");
			}
		});
		String condition = XMLUtilities.toXMLString(panel.getFilterQueryElement());
		assertTrue(condition, condition.indexOf("operand1=\"Lin\"") > 0);

		// Executing applies the condition, and the row count falls to 2.
		Workbench.click(Context.getClientFrame(), "Execute");
		Workbench.rows("2");
	}
}
