package com.pelmelio.framework.proactivity.mgmt;

import com.pelmelio.lang.AbstractTable;
import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityKeywordInterpolator;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;
import com.pelmelio.service.ILogService;
import com.pelmelio.service.ServiceMgr;

import java.util.List;

public class ProActivityScriptInterpolator {

	private StringBuffer jobScript = new StringBuffer();

	/**
	 * Interpolates the given proActivity template in job context for the selected table
	 */
	public String interpolate(AbstractTable aTable, int startingRow,int totalNoOfRows,ProActivityTemplate proActTemplate, boolean appendJobCard) {
		
		// The buffer is replaced on every call, so getJobScript afterwards holds only this call's
		// job card, and is empty when appendJobCard is false.
		jobScript = new StringBuffer();
		StringBuffer objCardScript = new StringBuffer();
		String objectCard = null;
		String jobCard = null;
		// first form Job Card
		if (appendJobCard == true) {
			// Only the first job card in the template is used; an empty job card list fails here
			// before any object card is checked.
			jobCard = ((ProActivityJobCardObject) proActTemplate
					.getJobCardList().get(0)).getJobCard();
			if (jobCard != null) {

				//  Step 1 : Interpolate Data Independent Job Card Keywords.
				jobCard = ProActivityKeywordInterpolator.interpolateDataIndependentKeywords(jobCard);
				jobScript.append(jobCard);
			}
		}

		// create Object card Section.

		List objList = proActTemplate.getObjectCardObjList();
		// Exactly one object card must be present; both an empty list and more than one card are
		// rejected with the same exception.
		if (objList.size() > 1 || objList.isEmpty())
			throw new IllegalStateException("No object card is selected.");

		objectCard = ((ProActivityObjectCardObject) objList.get(0))
				.getObjectCard();
		// if the script has no line.separator, replace all occurrences of \n
		// (or, failing that, of \r) with line.separator.
		String lineBreak = System.getProperty("line.separator");
		// Line breaks are normalised only when the platform separator is absent, and \n is
		// preferred over \r; a text with only \r\n on a \n platform is left unchanged.
		if (objectCard.indexOf(lineBreak) < 0) {
			if (objectCard.indexOf("\n") < 0) {
				if (objectCard.indexOf("\r") < 0) {
					// A script with no line break at all is still interpolated; it only produces a
					// log message when a log service is registered.
					ILogService logger = ((ILogService) ServiceMgr
							.getService("com.pelmelio.service.LogService"));
					if (null != logger)
						logger
								.logMessage(
										"No Line break found in the scripts returned.",
										2);
				} else {
					objectCard = objectCard.replaceAll("\r", lineBreak);
				}
			} else {
				objectCard = objectCard.replaceAll("\n", lineBreak);
			}
		}

		// 1 : Interpolate Data Dependent Keywords for the table rows.
		objectCard = ProActivityKeywordInterpolator.interpolateKeywordsForTableRow(objectCard, aTable.getTableName(),aTable,startingRow,totalNoOfRows);
		
		//  2 : Interpolate Data Independent Object Control Script Keywords.
		objectCard = ProActivityKeywordInterpolator.interpolateDataIndependentKeywords(objectCard);

		objCardScript.append(objectCard);

		// now create the final Object-Control Script

		if (appendJobCard == true) {
			return (jobScript.toString() + objCardScript.toString());
		}
		
		return objCardScript.toString();
	}

	

	public StringBuffer getJobScript() {
		return jobScript;
	}

	public void setJobScript(StringBuffer jobScript) {
		this.jobScript = jobScript;
	}
}
