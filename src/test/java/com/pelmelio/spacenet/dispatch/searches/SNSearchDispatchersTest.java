package com.pelmelio.spacenet.dispatch.searches;

import static org.junit.Assert.assertEquals;

import com.pelmelio.framework.lang.SRMClientDateTime;
import com.pelmelio.spacenet.SpaceNetSystem;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.ui.table.TCTable;

import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A new search saved with its criteria runs on the server (ExecSearch) and its row in the search
 * tab turns to completed with the number of files found.
 */
public class SNSearchDispatchersTest {

	@Test
	public void aNewSearchRunsToCompletion() throws Exception {
		SpaceNetSystem.open(new String[] { "Enterprise", "File-And-Directory-Search" });
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element condition = doc.createElement("Condition");
		Element predicate = doc.createElement("Predicate");
		predicate.setAttribute("valueName", "file_owner");
		predicate.setAttribute("operator", "equal");
		predicate.setAttribute("operand1", "oracle");
		condition.appendChild(predicate);

		new SNSearchSetRecordsDispatcher(SNSearchSetRecordsDispatcher.SETRECORDS, null, true, "Oracle files",
				condition, new SRMClientDateTime(new Date())).run();
		TCTable table = SpaceNetSystem.table("SpaceNet_Enterprise_Search-Result", new SpaceNetSystem.Rows() {
			public boolean ok(TCTable t) {
				int row = SpaceNetSystem.row(t, 2, "Oracle files");
				return row >= 0 && SNSearchPanel.STATUS_COMPLETED.equals(t.getDataSource().getTableDataItem(row, 3));
			}
		});
		assertEquals(new Long(2), table.getDataSource().getTableDataItem(SpaceNetSystem.row(table, 2, "Oracle files"), 5));
	}
}
