/*
 * Checks that ProActivityScriptInterpolator builds one script block per table row, with the job
 * card and its filled date leading only the block it is asked to start with. The object card's
 * trailing "\r" must come out as the platform line separator, and its keywords must be filled from
 * the row. A template holding two object cards must be refused with an IllegalStateException.
 */
package com.pelmelio.framework.proactivity.mgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pelmelio.Workbench;
import com.pelmelio.lang.AbstractTable;
import com.pelmelio.lang.TCDate;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * A script block per selected row of the data sets table: the job control card (its date keywords
 * filled) only before the first block, the object control card with its line breaks made the
 * platform's and its keywords filled from the row; a template must hold exactly one object card.
 */
public class ProActivityScriptInterpolatorTest
{
	/**
	 * Each value is the column's prefix plus the row index: row 0 gives SYS1.DATA0 and VOL000, row
	 * 1 gives SYS1.DATA1 and VOL001. Any column other than "name" gets the VOL00 prefix.
	 */
	private static final AbstractTable DATASETS = new AbstractTable()
	{
		public Object getValueAt(int row, String column)
		{
			return (column.equals("name") ? "SYS1.DATA" : "VOL00") + row;
		}

		public String getTableName()
		{
			return "DFinder_Detail";
		}
	};

	/**
	 * Builds one job card holding the <&TODAY> keyword, and one object card per given string with
	 * ids C0, C1 and so on.
	 */
	private static ProActivityTemplate template(String[] objectCards)
	{
		ProActivityJobCardObject job = new ProActivityJobCardObject();
		job.setJobCard("//SFJOB JOB <&TODAY>\n");
		ArrayList cards = new ArrayList();
		for (int i = 0; i < objectCards.length; i++)
			cards.add(new ProActivityObjectCardObject("C" + i, "storage_object_dasd-vs", objectCards[i]));
		return new ProActivityTemplate(new ArrayList(Arrays.asList(new Object[] { job })), cards);
	}

	@Test
	public void theJobCardLeadsTheFirstRowsBlockOnly() throws Exception
	{
		Workbench.start();
		// The metadata is loaded only when DFinder_Detail is not yet known to the metadata
		// service.
		if (((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getTable("DFinder_Detail") == null)
			ModuleMgr.getInstance().loadXMLMetadata();
		ProActivityTemplate template = template(new String[] { "  LISTCAT ENTRIES('<&DSNAME>') VOLUME(<&VOLSER>)\r" });
		ProActivityScriptInterpolator interpolator = new ProActivityScriptInterpolator();
		// The card ends in "\r" but the expected block ends in this separator, so the test proves
		// the line break is converted.
		String lf = System.getProperty("line.separator");
		assertEquals("//SFJOB JOB " + new TCDate(new Date()).toScriptFormatString() + "\n  LISTCAT ENTRIES('SYS1.DATA0') VOLUME(VOL000)" + lf,
				interpolator.interpolate(DATASETS, 0, 1, template, true));
		// With the last argument false, only the row's block comes back, with no job card.
		assertEquals("  LISTCAT ENTRIES('SYS1.DATA1') VOLUME(VOL001)" + lf, interpolator.interpolate(DATASETS, 1, 2, template, false));

		try
		{
			// Two object cards are given, so the expected failure message is "No object card is
			// selected."
			interpolator.interpolate(DATASETS, 0, 1, template(new String[] { "A\n", "B\n" }), true);
			fail("two object cards interpolated");
		}
		catch (IllegalStateException e)
		{
			assertEquals("No object card is selected.", e.getMessage());
		}
	}
}
