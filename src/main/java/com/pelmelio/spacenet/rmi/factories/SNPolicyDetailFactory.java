/*
 * Turns SAX attribute sets into rows for the policy detail and policy summary tables, chosen by
 * table name. Each record appends one row Vector to data, and records of other tables add nothing.
 * Summary rows map pol_obj_type ids to names, except for "Total". Detail rows walk the columns in
 * order. A column present as an attribute is converted by its type. The pol_criteria column also
 * parses its filter string and keeps the first Predicate's attributes, which the later columns
 * atr_str, op_name, val_threadhold and pol_units read when they have no attribute of their own.
 */
package com.pelmelio.spacenet.rmi.factories;

import com.pelmelio.rmi.factories.TcMetaDataFactory;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.mgmt.SNPolicyObject;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.util.Utilities;
import com.pelmelio.util.XMLUtilities;
import com.pelmelio.util.metadata.DataColumn;
import com.pelmelio.util.metadata.DataTable;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

public class SNPolicyDetailFactory extends TcMetaDataFactory {

	public SNPolicyDetailFactory(Object passedInObject) {
		super(passedInObject);
	}

	public SNPolicyDetailFactory(Object passedInObject,
			boolean addDataBaseIDAttribute) {
		super(passedInObject, addDataBaseIDAttribute);
	}

	public void parse(Attributes atts) throws Exception {
		DataTable table = (DataTable) parserObject;
		String tableName = table.getTableName();

		if (tableName.equals(DispatcherFactory.POLICY_TABLE_NAME)) {
			processDetailTable(atts, table);
		} else if (tableName.equals("SpaceNet_Policies_Detail_Summary")) {
			processSummaryTable(atts, table);
		}

	}

	private void processSummaryTable(Attributes atts, DataTable table)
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

			// A "Total" row keeps its text; any other value is converted by the column type and
			// its numeric id is mapped to an object type name.
			if (valueKey.equals("pol_obj_type")) {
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

	private void processDetailTable(Attributes atts, DataTable table)
			throws ClassNotFoundException, IllegalAccessException,
			InvocationTargetException, ParseException {

		Vector columns = table.getDataColumns();

		Vector tempVector = new Vector();

		Object duration = null;
		Object opName = null;
		Object atrStr = null;
		Object valThreadhold = null;
		// Filled when the pol_criteria column is processed. Computed columns that come before it
		// in the column list see null and get a null value.
		NamedNodeMap filterConditionAttributes = null;

		String noneUnit = ResourceManager.getString("Preferences.Units.-");

		for (int j = 0; j < columns.size(); j++) {
			DataColumn dataColumn = (DataColumn) columns.elementAt(j);
			String valueKey = dataColumn.getDbName();
			Object tempObject = atts.getValue(valueKey);
			Object tempValue = null;

			// A column with no attribute of its own is computed here; a column that has one goes
			// to the else branch below.
			if (tempObject == null) {
				String[] derivedNames = dataColumn.getDeriveDbName();
				if (derivedNames != null && derivedNames.length > 0) {

					// The first derived name supplies the value, and an obj_type source is mapped
					// to its type name.
					String originalValueKey = dataColumn.getDeriveDbName()[0];
					String originalValue = atts.getValue(originalValueKey);
					tempValue = getValueObject((String) originalValue,
							dataColumn);

					/* lets correct obj_type */
					if (originalValueKey
							.equals("obj_type")) {
						String type = null;
						type = SNUtilities.getObjectTypeNameFromId(new Long(
								(tempValue.toString())));
						tempValue = type;
					}

				} else if (valueKey.equals("pol_last_violated")) {

					/* lets find the latest time */
					String originalValue1 = atts
							.getValue("pol_last_violated_su");
					String originalValue2 = atts
							.getValue("pol_last_violated_lu");

					// compareTo compares the raw strings lexicographically, and on a tie the _lu
					// value is used. Both attributes must be present, or compareTo throws.
					if (originalValue1.compareTo(originalValue2) > 0) {
						tempValue = getValueObject((String) originalValue1,
								dataColumn);
					} else {
						tempValue = getValueObject((String) originalValue2,
								dataColumn);
					}
				} else if (valueKey.equals("atr_str")) {

					if (filterConditionAttributes != null) {
						// The Predicate's valueName becomes display text for this record's object
						// type, which is parsed from obj_type.
						String monitorName = filterConditionAttributes
								.getNamedItem("valueName").getNodeValue();

						String objType_str = atts
								.getValue("obj_type");

						String displayMonitorName = SNUtilities
								.getDisplayMonitorValue(monitorName,
										SNUtilities
												.getObjectTypeNameFromId(new Long(
														objType_str)));

						tempValue = displayMonitorName;
					}
				} else if (valueKey.equals("op_name")) {
					if (filterConditionAttributes != null) {
						// The Predicate's operator attribute is mapped to its display text.
						String operatorName = filterConditionAttributes
								.getNamedItem("operator").getNodeValue();
						String displayMonitorOperator = SNUtilities
								.getDisplayOperatorValue(operatorName);

						tempValue = displayMonitorOperator;
					}
				} else if (valueKey.equals("val_threadhold")) {
					if (filterConditionAttributes != null) {
						String originalValue = (filterConditionAttributes
								.getNamedItem("operand1").getNodeValue());
						// Without an operand1Unit attribute the unit falls back to the localized
						// Preferences.Units.- string; operand1 is then converted to a byte value
						// in that unit.
						Node nodeOperandUnit = filterConditionAttributes
								.getNamedItem("operand1Unit");
						String operandUnit = null;

						if (nodeOperandUnit != null) {
							operandUnit = (nodeOperandUnit.getNodeValue())
									.toString();
						} else {
							operandUnit = ResourceManager
									.getString("Preferences.Units.-");
						}

						tempValue = Utilities
								.convertRawByteStringToUnitTypeByteValue(
										operandUnit, originalValue);

					}
				} else if (valueKey.equals("pol_units")) {
					// pol_units shows the same unit chosen for the threshold, with the same
					// fallback.
					if (filterConditionAttributes != null) {
						Node nodeOperandUnit = filterConditionAttributes
								.getNamedItem("operand1Unit");
						String operandUnit = null;
						if (nodeOperandUnit != null) {
							operandUnit = (nodeOperandUnit.getNodeValue())
									.toString();
						} else {
							operandUnit = ResourceManager
									.getString("Preferences.Units.-");
						}

						tempValue = operandUnit;
					}
				}

			} else {
				tempValue = getValueObject((String) tempObject, dataColumn);

				// The criteria string is parsed into a filter element and only its first Predicate
				// is kept, so it must contain at least one. The row stores the raw string, not the
				// converted value.
				if (valueKey.equals("pol_criteria")) {
					String aFilterConditionString = (String) atts
							.getValue("pol_criteria");
					XMLUtilities xmlUtilities = new XMLUtilities();
					Element filterConditionNode = xmlUtilities
							.createXMLFilterConditionElementFromString(aFilterConditionString);
					NodeList nodeList = filterConditionNode
							.getElementsByTagName("Predicate");
					filterConditionAttributes = nodeList.item(0)
							.getAttributes();
					tempValue = aFilterConditionString;
				} else if (valueKey
						.equals("pol_mail_interval")) {
					String mail_interval_str = atts
							.getValue("pol_mail_interval");
					// The interval id is replaced by its display text; the id must parse as a
					// long.
					String dspl_mail_interval = SNPolicyObject
							.getEmailIntervalTextWithId(new Long(mail_interval_str.toString()));
					tempValue = dspl_mail_interval;
				}
			}

			// One entry per column; it is null when no branch applies.
			tempVector.add(tempValue);
		}

		((Vector) data).add(tempVector);
	}
}
