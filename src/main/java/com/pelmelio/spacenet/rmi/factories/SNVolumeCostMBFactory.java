/*
 * Builds one row per SAX volume record and appends it to data, replacing the total, used and free
 * byte columns, matched by namespace, with cost-per-MB values. Each of those three uses
 * convertToCpMBStorage by default. It uses convertToCpMBNAS instead when the table is the volume
 * detail or volume detail history table and vol_isnet is "true". Every other column is converted
 * from the attribute named by its dbName.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.spacenet.dispatch.SNGetVolumeHistoryDispatcher;
import com.pelmelio.spacenet.dispatch.SNVolumeDispatcher;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.util.Vector;

import org.xml.sax.Attributes;

public class SNVolumeCostMBFactory extends TcMetaDataFactory {

	private static final String VOLUME_TOTAL_COSTMB = "volumes.$(Cost/MB).vol_tot_byt";
	private static final String VOLUME_USED_COSTMB = "volumes.$(Cost/MB).vol_used_byt";
	private static final String VOLUME_FREE_COSTMB = "volumes.$(Cost/MB).vol_free_byt";

	private static final String VOLUME_IS_NETWORK = "vol_isnet";

	private static final String VOLUME_TOTAL_ATTRIBUTE = "vol_tot_byt";
	private static final String VOLUME_USED_ATTRIBUTE = "vol_used_byt";
	private static final String VOLUME_FREE_ATTRIBUTE = "vol_free_byt";

	private static final String NOT_APPLIABLE = "";

	public SNVolumeCostMBFactory(Object passedInObject,
			boolean addDataBaseIDAttribute) {
		super(passedInObject, addDataBaseIDAttribute);
	}

	public void parse(Attributes atts) throws Exception {
		Vector columns = ((DataTable) parserObject).getDataColumns();
		Vector currentRow = new Vector();

		String tableName = ((DataTable) parserObject).getTableName();

		// Stays empty for any other table, so only the two detail tables can take the NAS
		// conversion.
		String isNetwork = NOT_APPLIABLE;

		if (tableName.equals(SNVolumeDispatcher.VOLUME_DETAIL)
				|| tableName
						.equals(SNGetVolumeHistoryDispatcher.VOLUME_DETAIL_HISTORY)) {

			isNetwork = atts.getValue(VOLUME_IS_NETWORK);

		}

		for (int j = 0; j < columns.size(); j++) {
			// Every branch below overwrites this default, so no column keeps the 0.
			Object valueKey = new Double(0);

			DataColumn dataColumn = (DataColumn) columns.elementAt(j);

			// Cost columns are picked by namespace rather than dbName, and each reads its fixed
			// byte attribute.
			if (dataColumn.getNameSpace().equals(VOLUME_TOTAL_COSTMB)) {

				valueKey = SNUtilities.convertToCpMBStorage(atts
						.getValue(VOLUME_TOTAL_ATTRIBUTE));

				// vol_isnet must equal "true" exactly: "TRUE" or a missing attribute keeps the
				// storage conversion.
				if ((tableName.equals(SNVolumeDispatcher.VOLUME_DETAIL) || tableName
						.equals(SNGetVolumeHistoryDispatcher.VOLUME_DETAIL_HISTORY))
						&& (isNetwork != null && isNetwork.equals("true"))) {
					valueKey = SNUtilities.convertToCpMBNAS(atts
							.getValue(VOLUME_TOTAL_ATTRIBUTE));
				}

			} else if (dataColumn.getNameSpace().equals(VOLUME_USED_COSTMB)) {
				valueKey = SNUtilities.convertToCpMBStorage(atts
						.getValue(VOLUME_USED_ATTRIBUTE));

				if ((tableName.equals(SNVolumeDispatcher.VOLUME_DETAIL) || tableName
						.equals(SNGetVolumeHistoryDispatcher.VOLUME_DETAIL_HISTORY))
						&& (isNetwork != null && isNetwork.equals("true"))) {
					valueKey = SNUtilities.convertToCpMBNAS(atts
							.getValue(VOLUME_USED_ATTRIBUTE));
				}

			} else if (dataColumn.getNameSpace().equals(VOLUME_FREE_COSTMB)) {

				valueKey = SNUtilities.convertToCpMBStorage(atts
						.getValue(VOLUME_FREE_ATTRIBUTE));

				if ((tableName.equals(SNVolumeDispatcher.VOLUME_DETAIL) || tableName
						.equals(SNGetVolumeHistoryDispatcher.VOLUME_DETAIL_HISTORY))
						&& (isNetwork != null && isNetwork.equals("true"))) {
					valueKey = SNUtilities.convertToCpMBNAS(atts
							.getValue(VOLUME_FREE_ATTRIBUTE));
				}

			} else {
				// All other columns read the attribute named by their dbName and are converted by
				// the column type.
				valueKey = getValueObject(atts.getValue(dataColumn.getDbName()),
						dataColumn);

			}

			// One entry per column, in column order.
			currentRow.addElement(valueKey);
		}

		((Vector) data).add(currentRow);
	}

}
