/*
 * Turns SAX attribute sets into table rows for two group tables, choosing the branch by the
 * DataTable's table name. Summary records become one row each, added to data directly in parse.
 * Detail records are built in parse, filtered by account, and held in currentRow. Child elements
 * that arrive between parse and recordProcessComplete are assembled by elementFactory, and
 * recordProcessComplete puts that element into the grp_criteria slot and appends the row to data.
 * Size, member-count and percentage columns read the _su attribute for a superuser and the _lu
 * attribute otherwise.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.ElementFactory;
import com.pelmelio.rmi.factories.ITcChildElementFactory;
import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.service.SpacedProperties;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.util.SNUserLoginDataNode;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.util.UserLoginDataNode;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Vector;

import org.xml.sax.Attributes;

public class SNGroupDetailFactory extends TcMetaDataFactory implements
		ITcChildElementFactory {

	/**
	 * Set only by the two-argument constructor. With the one-argument constructor these stay false
	 * and 0, so a detail row passes the account check only when acc_id is "0", the hex form of 0.
	 */
	private boolean isSuperUser = false;
	private long userID = 0;

	private ElementFactory elementFactory = new ElementFactory();

	/**
	 * Row under construction for the detail table, shared between parse and recordProcessComplete;
	 * it stays empty when the account check fails.
	 */
	private Vector currentRow;
	/**
	 * Column position of grp_criteria, whose value is replaced with the child element in
	 * recordProcessComplete.
	 */
	private int filterConditionIndex = 0;
	private String tableName;

	public SNGroupDetailFactory(Object passedInObject) {
		super(passedInObject);
		filterConditionIndex = ((DataTable) parserObject)
				.getIndexOfColumn("grp_criteria");
		tableName = ((DataTable) parserObject).getTableName();
	}

	public SNGroupDetailFactory(Object passedInObject,
			boolean addDataBaseIDAttribute) {
		super(passedInObject, addDataBaseIDAttribute);
		filterConditionIndex = ((DataTable) parserObject)
				.getIndexOfColumn("grp_criteria");
		tableName = ((DataTable) parserObject).getTableName();

		// The account data comes from the current login; any other node type leaves the superuser
		// flag false and userID at 0.
		UserLoginDataNode userLoginDataNode = SpacedProperties
				.getCurrentUserLoginDataNode();
		if (userLoginDataNode instanceof SNUserLoginDataNode == true) {
			this.isSuperUser = ((SNUserLoginDataNode) userLoginDataNode)
					.getSNAccountObject().isSuperUser();
			this.userID = ((SNUserLoginDataNode) userLoginDataNode)
					.getSNAccountObject().getAccountID();
		}

	}

	/**
	 * Records of any other table are ignored and add nothing to data.
	 */
	public void parse(Attributes atts) throws Exception {
		if (tableName.equals(DispatcherFactory.GROUP_TABLE_NAME)) {
			processGroupDetailTable(atts);

		} else if (tableName.equals("SpaceNet_Groups_Detail_Summary")) {
			processGroupSummaryTable(atts);
		}

	}

	private void processGroupSummaryTable(Attributes atts)
			throws NumberFormatException, IllegalArgumentException,
			ClassNotFoundException, IllegalAccessException,
			InvocationTargetException, ParseException {
		Vector columns = ((DataTable) parserObject).getDataColumns();

		Vector tempVector = new Vector();

		for (int j = 0; j < columns.size(); j++) {
			DataColumn dataColumn = (DataColumn) columns.elementAt(j);
			String valueKey = dataColumn.getDbName();
			Object tempValue = atts.getValue(valueKey);
			Object tempObject = null;

			// A "Total" row keeps its text. Any other grp_obj_type is converted by the column type
			// and its numeric id is mapped to an object type name, so a non-numeric value fails in
			// new Long.
			if (valueKey.equals("grp_obj_type")) {
				if (String.valueOf(tempValue).equals("Total")) {
					tempObject = tempValue;
				} else {

					tempObject = getValueObject((String) tempValue, dataColumn);

					String type = null;
					type = SNUtilities.getObjectTypeNameFromId(new Long(
							(tempObject.toString())));
					tempObject = type;
				}
			} else {

				tempObject = getValueObject((String) tempValue, dataColumn);
			}

			tempVector.add(tempObject);
		}

		((Vector) data).add(tempVector);

	}

	private void processGroupDetailTable(Attributes atts)
			throws ClassNotFoundException, IllegalAccessException,
			InvocationTargetException, ParseException {
		Vector columns = ((DataTable) parserObject).getDataColumns();

		// A fresh row is made for each record, so a record that fails the account check leaves it
		// empty and recordProcessComplete skips it.
		currentRow = new Vector();

		// The account id is compared as lowercase hex text: userID 255 matches only an acc_id of
		// "ff".
		if ((isSuperUser == true)
				|| ((Long.toHexString(userID)).equals(atts
						.getValue("acc_id")) == true)) {

			// obj_type is parsed before the loop and only steers the tot_byt column, but a missing
			// or non-numeric value still throws NumberFormatException for every row.
			int objectType = Integer.parseInt(String.valueOf(atts
					.getValue("obj_type")));

			for (int j = 0; j < columns.size(); j++) {
				DataColumn dataColumn = (DataColumn) columns.elementAt(j);
				String valueKey = dataColumn.getDbName();
				Object defaultObject = atts.getValue(valueKey);
				Object tempValue = null;

				String[] derivedNames = dataColumn.getDeriveDbName();
				// A derived column takes its value from its first derived attribute name instead
				// of its own dbName, and this check runs before the tot_byt and other special
				// cases below.
				if (derivedNames != null && derivedNames.length > 0) {

					String originalValueKey = dataColumn.getDeriveDbName()[0];
					String originalValue = atts.getValue(originalValueKey);
					tempValue = getValueObject((String) originalValue,
							dataColumn);

					/* lets correct obj_type */
					if (originalValueKey.equals("obj_type")) {
						// An obj_type id is replaced by the object type name.
						String type = null;
						type = SNUtilities.getObjectTypeNameFromId(new Long(
								(tempValue.toString())));
						tempValue = type;
					}

				} else if (valueKey.equals("tot_byt") && isSuperUser == true) {

					// Object types 6 and 7 take their total from obj_size_su; every other type
					// uses obj_tot_byt_su.
					if (objectType == 7 || objectType == 6) {
						String originalValue = atts.getValue("obj_size_su");
						tempValue = getValueObject((String) originalValue,
								dataColumn);
					} else {
						String originalValue = atts
								.getValue("obj_tot_byt_su");
						tempValue = getValueObject((String) originalValue,
								dataColumn);
					}

				} else if (valueKey.equals("tot_byt") && isSuperUser != true) {
					// The same split applies for other users, with obj_size_lu for types 6 and 7
					// and obj_tot_byt_lu otherwise.
					if (objectType == 7 || objectType == 6) {
						String originalValue = atts.getValue("obj_size_lu");
						tempValue = getValueObject((String) originalValue,
								dataColumn);
					} else {
						String originalValue = atts
								.getValue("obj_tot_byt_lu");
						tempValue = getValueObject((String) originalValue,
								dataColumn);
					}
				} else if (valueKey.equals("num_grp_member")
						&& isSuperUser == true) {
					// The remaining pairs map one column to its _su or _lu attribute by the
					// isSuperUser flag; for example, num_grp_member reads num_mem_su or
					// num_mem_lu.
					String originalValue = atts
							.getValue("num_mem_su");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("num_grp_member")
						&& isSuperUser != true) {
					String originalValue = atts
							.getValue("num_mem_lu");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("used_byt") && isSuperUser == true) {
					String originalValue = atts
							.getValue("obj_used_byt_su");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("used_byt") && isSuperUser != true) {
					String originalValue = atts
							.getValue("obj_used_byt_lu");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("free_byt") && isSuperUser == true) {
					String originalValue = atts
							.getValue("obj_free_byt_su");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("free_byt") && isSuperUser != true) {
					String originalValue = atts
							.getValue("obj_free_byt_lu");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("perc_used") && isSuperUser == true) {
					String originalValue = atts
							.getValue("obj_perc_used_su");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("perc_used") && isSuperUser != true) {
					String originalValue = atts
							.getValue("obj_perc_used_lu");
					tempValue = getValueObject((String) originalValue,
							dataColumn);

				} else if (valueKey.equals("perc_free") && isSuperUser == true) {
					String originalValue = atts
							.getValue("obj_perc_free_su");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else if (valueKey.equals("perc_free") && isSuperUser != true) {
					String originalValue = atts
							.getValue("obj_perc_free_lu");
					tempValue = getValueObject((String) originalValue,
							dataColumn);
				} else {
					// Any other column reads the attribute named by its own dbName.
					tempValue = getValueObject((String) defaultObject,
							dataColumn);
				}

				// Each column adds exactly one entry, so row positions line up with the column
				// list and with filterConditionIndex.
				currentRow.add(tempValue);
			}
		}
	}

	/**
	 * Child elements are collected only for the detail table; for the summary table they are
	 * ignored.
	 */
	public void startChildElement(String name, Attributes atts) throws Exception {
		if (tableName.equals(DispatcherFactory.GROUP_TABLE_NAME))
			elementFactory.startElement(name, atts);

	}

	public void endChildElement(String name) throws Exception {
		if (tableName.equals(DispatcherFactory.GROUP_TABLE_NAME))
			elementFactory.endElemnt();

	}

	/**
	 * Puts the child filter element at the grp_criteria index; an empty row from a skipped
	 * record is not added.
	 */
	public void recordProcessComplete() throws Exception {
		// The placeholder at grp_criteria is replaced by the element that elementFactory built
		// from this record's children.
		if (tableName.equals(DispatcherFactory.GROUP_TABLE_NAME)) {
			if (!currentRow.isEmpty()) {
				currentRow.setElementAt(elementFactory.getElement(),
						filterConditionIndex);
				((Vector) data).add(currentRow);
			}
			// elementFactory is reset for the next record even when the row was skipped, so no
			// child elements carry over.
			elementFactory.newInstance();
		}
	}

}
