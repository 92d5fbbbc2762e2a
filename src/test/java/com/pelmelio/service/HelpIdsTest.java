package com.pelmelio.service;

import static org.junit.Assert.assertTrue;

import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.branding.BrandFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpSet;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The help id SpacedProperties makes of the selected tree node (its path below the root, joined by
 * "_") and of the tab brought to the front is one the help set maps, for every node of both modules'
 * trees and every tab it opens; and so are the ids the dialogs ask for.
 */
public class HelpIdsTest
{
	/**
	 * Missing ids are collected, so one run reports all of them.
	 */
	private final List missing = new ArrayList();

	@Test
	public void everyTreeNodeAndTabHasItsHelpPage() throws Exception
	{
		// The brand comes first; its product name is one of the tab ids checked.
		BrandFactory.getFirstInstance("pelmelio", "SPACEFINDER");
		// The help set is read from the source tree, relative to the working directory.
		HelpSet help = new HelpSet(null, new File("install/doc-src/sfHelp/sfHelp.hs").toURI().toURL());
		SpacedProperties properties = new SpacedProperties();
		String[] dialogs = { "intro", "configsystems", "preferences", "selectdatabase", "history" };
		for (int i = 0; i < dialogs.length; i++)
			check(help, dialogs[i]);
		walk(help, properties, tree("/com/pelmelio/spacefinder/ui/sftree.xml"), "");
		walk(help, properties, tree("/com/pelmelio/spacenet/ui/sntree.xml"), "");
		assertTrue("not in the help map: " + missing, missing.isEmpty());
	}

	private static Element tree(String resource) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(HelpIdsTest.class.getResourceAsStream(resource)).getDocumentElement();
	}

	private void walk(HelpSet help, SpacedProperties properties, Element parent, String path)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (!(n instanceof Element))
				continue;
			Element node = (Element) n;
			// Tag names along the path are joined by "_", e.g. Storage then Reports gives
			// "Storage_Reports".
			String context = path.length() == 0 ? node.getTagName() : path + "_" + node.getTagName();
			properties.setHelpContextId(context);
			// The id SpacedProperties hands back is checked, not the path given to it.
			check(help, properties.getHelpContextId());
			// the tabs the node opens, its view tab's own tabs, and the first tab (the product's) that
			// a change of system puts back
			String tabs = node.getAttribute("tab") + "," + node.getAttribute("subtab-View") + ","
					+ ResourceManager.getString("TabbedPanes.Forecast.Name") + ","
					+ BrandFactory.getInstance().getProductName();
			// A missing attribute gives "", which leaves empty entries; these are skipped.
			String[] titles = tabs.split(",");
			for (int i = 0; i < titles.length; i++)
				if (titles[i].length() > 0)
				{
					// Spaces are dropped: "Volume Summary" becomes "VolumeSummary".
					properties.setHelpContextTabId(titles[i].replaceAll(" ", ""));
					check(help, properties.getHelpContextTabId());
				}
			// Children are checked with this node's path as their prefix.
			walk(help, properties, node, context);
		}
	}

	private void check(HelpSet help, String id)
	{
		if (!help.getCombinedMap().isValidID(id, help))
			missing.add(id);
	}
}
