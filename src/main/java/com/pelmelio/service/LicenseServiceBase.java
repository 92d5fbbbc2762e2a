package com.pelmelio.service;

import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.modules.ILicenseableFeatures;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the licenseable features by id, each with Short 1 when licensed and
 * 0 when not. Subclasses fill the map from a license source.
 */
public abstract class LicenseServiceBase extends Service implements ILicenseService
{
	protected Map featuresMap = new HashMap();

	protected LicenseInfoObject licenseInfo = null;

	public LicenseInfoObject getLicenseInfo()
	{
		return licenseInfo;
	}

	/**
	 * 1 only for a feature of the map that is licensed; 0 for one that is not
	 * and -1 for an id that is not a licenseable feature.
	 */
	public int isLicensed(String featureId)
	{
		// Values must be Short; any other type throws ClassCastException here.
		Short value = (Short) featuresMap.get(featureId);
		if (null == value)
		{
			return -1;
		}
		// Any stored value other than 1, such as 2, counts as not licensed.
		return value.shortValue() == 1 ? 1 : 0;
	}

	/**
	 * Adds each feature of the list as not licensed.
	 */
	protected void populateFeaturesMapWithLicenseableFeatures(ILicenseableFeatures features)
	{
		if (null == features)
		{
			return;
		}
		Iterator it = features.getSortedFeatureList().iterator();
		while (it.hasNext())
		{
			// put replaces earlier values, so a feature already marked licensed is reset to 0.
			featuresMap.put(it.next(), new Short((short) 0));
		}
	}

	/**
	 * Writes each feature and its state to the log at the debug level.
	 */
	protected void printLicenseableFeatures()
	{
		// The log service may not exist yet, so lines fall back to standard output.
		LogService log = (LogService) ServiceMgr.getService(ServiceMgr.LOG_SERVICE);
		Iterator it = featuresMap.keySet().iterator();
		while (it.hasNext())
		{
			Object featureId = it.next();
			String line = "License feature " + featureId + " = " + featuresMap.get(featureId);
			if (null != log)
			{
				log.logMessage(line, 4);
			}
			else
			{
				System.out.println(line);
			}
		}
	}
}
