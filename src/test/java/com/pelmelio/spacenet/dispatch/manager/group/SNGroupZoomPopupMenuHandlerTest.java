package com.pelmelio.spacenet.dispatch.manager.group;

import static org.junit.Assert.assertEquals;

import com.pelmelio.Workbench;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.group.SNGroupCreateDispatcher;
import com.pelmelio.spacenet.mgmt.SNGroupObject;
import com.pelmelio.spacenet.ui.SNGroupEditorDlg;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Behind the licence check (the group dispatchers and editor used directly): a group created with
 * criteria is listed with them, rebuilt from the record's child elements; the group editor opens
 * on it and saves it under a new name with the same criteria.
 */
public class SNGroupZoomPopupMenuHandlerTest {
	private static final String GROUPS = DispatcherFactory.GROUP_TABLE_NAME;

	@Test
	public void aCreatedGroupKeepsItsCriteriaThroughTheEditor() throws Exception {
		SpaceNetSystem.open(new String[] { "Groups" });
		SpaceNetSystem.teaser();
		Element criteria = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("Condition");
		Element predicate = criteria.getOwnerDocument().createElement("Predicate");
		predicate.setAttribute("valueName", "os_name");
		predicate.setAttribute("operator", "equal");
		predicate.setAttribute("operand1", "Solaris");
		criteria.appendChild(predicate);
		new SNGroupCreateDispatcher(new SNGroupObject(new ArrayList(), new Long(-1), null, "Solaris systems",
				SNUtilities.getObjectTypeIdFromName(SNUtilities.SYSTEMS), criteria)).run();
		TCTable table = SpaceNetSystem.table(GROUPS, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "Solaris systems") >= 0; }
		});
		SNGroupObject group = (SNGroupObject) new SNGroupZoomPopupMenuHandler()
				.createPopupDialogDataObject(table, SpaceNetSystem.row(table, 1, "Solaris systems"));
		assertEquals(SNUtilities.SYSTEMS, group.getObjTypeDisplayName());
		assertEquals("os_name=Solaris", predicate(group.getCriteria()));

		final SNGroupObject edited = group;
		Thread editor = new Thread() {
			public void run() { new SNGroupEditorDlg(edited); }
		};
		editor.start();
		final JDialog dialog = SpaceNetSystem.dialog(ResourceManager.getString("GROUP_EDITOR"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JTextField) Workbench.find(dialog, JTextField.class, null)).setText("Solaris hosts");
				Workbench.click(dialog, ResourceManager.getString("OK"));
			}
		});
		editor.join(10000);
		table = SpaceNetSystem.table(GROUPS, new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) { return SpaceNetSystem.row(t, 1, "Solaris hosts") >= 0; }
		});
		assertEquals(-1, SpaceNetSystem.row(table, 1, "Solaris systems"));
		assertEquals("os_name=Solaris", predicate((Element) table.getDataSource().getTableDataItem(
				SpaceNetSystem.row(table, 1, "Solaris hosts"), 12)));
	}

	private static String predicate(Element criteria) {
		Element p = (Element) criteria.getElementsByTagName("Predicate").item(0);
		return p.getAttribute("valueName") + "=" + p.getAttribute("operand1");
	}
}
