package com.pelmelio.spacenet.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelio.Workbench;
import com.pelmelio.service.Context;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.ui.table.TCTable;

import org.junit.Test;

/**
 * A licensed view (Groups) stays behind the licence check: the licence server refuses, so the
 * view shows the feature teaser and no rows.
 */
public class DispatcherFactoryTest {

	@Test
	public void licensedViewShowsTheTeaserAndNoRows() throws Exception {
		SpaceNetSystem.open(new String[] { "Groups" });
		String message = SpaceNetSystem.teaser();
		// The teaser's message is HTML that starts with the feature's name.
		assertTrue(message, message.startsWith("<html>Groups"));
		// The test waits a fixed half second for a table that might still appear. The workspace
		// tabs must then hold none.
		Thread.sleep(500);
		assertEquals(0, Workbench.all(Context.getClientFrameInterface().getWorkspaceTabPane(), TCTable.class, null).size());
	}
}
