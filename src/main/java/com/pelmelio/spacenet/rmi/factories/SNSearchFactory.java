/*
 * Builds one row per SAX search record and appends it to data in parse. It turns the numeric
 * srch_status into SNSearchPanel status text and keeps perc_complete below 100 while a search
 * still runs. Child elements that follow a record are assembled by elementFactory.
 * recordProcessComplete then puts the result into the srch_criteria column of the row just added
 * and resets the factory for the next record.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.ElementFactory;
import com.pelmelio.rmi.factories.ITcChildElementFactory;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.spacenet.ui.SNSearchPanel;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNSearchFactory extends TcMetaDataFactory implements
		ITcChildElementFactory {

	private static final String SEARCH_STATUS = "srch_status";
	private static final String PERCENT_COMPLETED = "perc_complete";

	/**
	 * Numeric status codes read from srch_status; codes 5 and 6 have no constant and fall to the
	 * error text.
	 */
	public final static int STATUS_SEARCHING = 0;
	public final static int STATUS_DONE = 1;
	public final static int STATUS_AGENT_OFFLINE = 2;
	public final static int STATUS_AGENT_BUSY = 3;
	public final static int STATUS_ERROR = 4;

	public final static int STATUS_DONE_WTIH_NO_VOLUMES = 7;
	public final static int STATUS_NOT_EXECUTED = 8;

	private ElementFactory elementFactory = new ElementFactory();

	private Vector currentRow;
	/**
	 * Position of srch_criteria; while it is -1, the criteria slot is left unchanged.
	 */
	private int filterConditionIndex = -1;

	public SNSearchFactory(Object passedInObject) {
		super(passedInObject, true);
		filterConditionIndex = ((DataTable) parserObject)
				.getIndexOfColumn("srch_criteria");
	}

	public void parse(Attributes atts) throws Exception {
		Vector columns = ((DataTable) parserObject).getDataColumns();
		currentRow = new Vector();

		for (int j = 0; j < columns.size(); j++) {
			DataColumn dataColumn = (DataColumn) columns.elementAt(j);
			String valueKey = "";

			if (dataColumn.getDbName().equals(SEARCH_STATUS)) {
				// A missing or non-numeric status keeps the value 4 and is shown as the error
				// text.
				int status = 4;
				try {
					status = Integer
							.parseInt((atts.getValue(SEARCH_STATUS)));
				} catch (NumberFormatException nfe) {
				}
				switch (status) {
				case (SNSearchFactory.STATUS_SEARCHING):
					valueKey = SNSearchPanel.STATUS_SEARCHING;
					break;
				// Codes 1 and 7 both display as completed.
				case (SNSearchFactory.STATUS_DONE):
					valueKey = SNSearchPanel.STATUS_COMPLETED;
					break;
				case (SNSearchFactory.STATUS_DONE_WTIH_NO_VOLUMES):
					valueKey = SNSearchPanel.STATUS_COMPLETED;
					break;
				case (SNSearchFactory.STATUS_AGENT_OFFLINE):
					valueKey = SNSearchPanel.STATUS_AGENT_OFFLINE;
					break;
				case (SNSearchFactory.STATUS_AGENT_BUSY):
					valueKey = SNSearchPanel.STATUS_AGENT_BUSY;
					break;
				case (SNSearchFactory.STATUS_ERROR):
					valueKey = SNSearchPanel.STATUS_ERROR;
					break;
				case (SNSearchFactory.STATUS_NOT_EXECUTED):
					valueKey = SNSearchPanel.STATUS_NOT_EXECUTED;
					break;
				default:
					valueKey = SNSearchPanel.STATUS_ERROR;
					break;
				}
			}
			else if (dataColumn.getDbName().equals(PERCENT_COMPLETED)) {
				// The percent text is passed on unchanged when either the status or the percent
				// cannot be parsed. For example, status 0 with "100" becomes "99.9", while status
				// 1 with "100" stays "100".
				valueKey =  atts.getValue(dataColumn.getDbName());
				float percent = 0.0f;
				try {
					// A search that is still running never shows 100 percent;
					// it is capped at 99.9 until the status changes.
					int status = Integer
							.parseInt((atts.getValue(SEARCH_STATUS)));
						percent = Float.parseFloat(valueKey);
						if (percent >= 100.0f) {
							if (status == STATUS_SEARCHING) {
								valueKey = "99.9";
								}
						
						}
				} catch (NumberFormatException nfe) {
				}
				
			} else {
				valueKey = atts.getValue( dataColumn.getDbName());
			}

			currentRow.addElement(getValueObject(valueKey, dataColumn));
		}

		((Vector) data).add(currentRow);
	}

	public void startChildElement(String name, Attributes atts) throws Exception {
		elementFactory.startElement(name, atts);

	}

	public void endChildElement(String name) throws Exception {
		elementFactory.endElemnt();

	}

	public void recordProcessComplete() throws Exception {
    	
		// The row already sits in data, so setting its element here updates the stored row. The
		// null check covers a call made before any parse.
		if (filterConditionIndex != -1 && currentRow != null) {
			currentRow.setElementAt(elementFactory.getElement(),
					filterConditionIndex);
		}
		elementFactory.newInstance();
	}
}
