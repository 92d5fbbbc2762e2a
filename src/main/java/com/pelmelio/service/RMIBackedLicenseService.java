package com.pelmelio.service;

import com.pelmelio.dispatch.ServerLicenseInfoDispatcher;
import com.pelmelio.dispatch.SimpleObjectDispatchResult;
import com.pelmelio.dispatch.SynchronousSimpleObjectDispatchHelper;
import com.pelmelio.mgmt.licenseaudit.LicenseInfoObject;
import com.pelmelio.modules.IModuleSystemDriver;
import com.pelmelio.modules.ModuleMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Caches licensed features fetched from the license server over a synchronous dispatch. A value of
 * 1 in the features map means licensed and 0 means unlicensed.
 */
public class RMIBackedLicenseService extends LicenseServiceBase implements ILicenseService
{
   /**
    * The dispatch waits at most 30 * 1000 = 30000 ms (30 seconds) for the license server to
    * answer.
    */
   private static final long TIMEOUT_MILLI_SEC = 30 * 1000;
	
	/**
	 * Returns true only when a module system driver is selected. Failures inside
	 * requestLicenseInfo are logged there and still count as a refresh.
	 */
	public boolean refreshCache()
	{
		boolean cacheRefreshOK = false;
		try
		{
         // nothing to refresh without a selected module system driver
         if(null != ModuleMgr.getInstance().getCurrentSelectedModuleSystemDriver())
         {
            // The map must be rebuilt before requesting, since the license answer only updates
            // keys that already exist.
            initFeaturesMap();
   			requestLicenseInfo();
   			cacheRefreshOK = true;
         }
		}
		catch (Exception e)
		{
			logException(e);
		}

		return cacheRefreshOK;
	}

   /**
    * Reinitializes the licensable features map from the currently
    * selected module system driver.
    *
    */
   protected void initFeaturesMap()
   {
      // Clearing first drops features of a previously selected driver. With no driver the map
      // stays empty.
      featuresMap.clear();

      // Get license-able features from the selected module system driver.
      IModuleSystemDriver driver = ModuleMgr.getInstance().getCurrentSelectedModuleSystemDriver();
      if(null != driver)
      {
      	populateFeaturesMapWithLicenseableFeatures(driver.getLicenseableFeatures());
      }
   }

	/**
	 * Gets the aggregated license info from the license server
	 */
	private void requestLicenseInfo()
	{
		try
		{
			// Both tags are handed to the dispatcher together with the factory class name.
			List tagList = new ArrayList();
			tagList.add("LicenseInfo");
			tagList.add("LicenseFeature");
			ServerLicenseInfoDispatcher dispatcher = new ServerLicenseInfoDispatcher("com.pelmelio.dispatch.ServerLicenseInfoFactory",tagList);
         SynchronousSimpleObjectDispatchHelper dispatchHelper = new SynchronousSimpleObjectDispatchHelper(dispatcher);

         dispatchHelper.setTimeOutMS(TIMEOUT_MILLI_SEC);
         SimpleObjectDispatchResult result = dispatchHelper.issueRequest();

         // The outcome is reported through the result code and the error message.
         int resultCode = result.getResultCode();
         String errorMessage = result.getErrorMessage();
         // A result code of 0 is success, and the data is then cast to LicenseInfoObject.
         if(resultCode == 0)
         {
   			licenseInfo = (LicenseInfoObject)(result.getData());
   			setLicensedFeaturesWithLicenseInfo(licenseInfo);
         }
         // An error reporting "no methods implemented" means every feature is licensed
         else if((resultCode == 1)
                 && (0 <= (errorMessage.indexOf("no methods implemented"))))
         {
            // A null licenseInfo together with a fully licensed map marks this outcome.
            licenseInfo = null;
            licenseAllFeatures();
         }
         else
         {
            String errorTxt = "Error getting license info from license server: " + result.getErrorMessage();

            // On any other failure every feature is dropped rather than left in its old state.
            featuresMap.clear();
            licenseInfo = null;
            logException( new Exception( errorTxt ) );
         }
		}
		catch (Exception e)
		{
			logException(e);
		}
	}

   /**
    * Sets the state for all features to be licensed
    *
    */
   private void licenseAllFeatures()
   {
      // The map is rebuilt first so that exactly the driver's current features are set to 1.
      initFeaturesMap();
      Set featuresSet = featuresMap.keySet();
      Iterator it = featuresSet.iterator();
      while(it.hasNext())
      {
	      String featureID = (String)it.next();

   		// Replacing the value of an existing key while iterating its key set is allowed, because
   		// it does not change the map's structure.
   		featuresMap.put(featureID, new Short((short)1));
      }
		printLicenseableFeatures();
   }
   
	/**
	 * Refreshes the licensed features using the passed in license info.
	 * Any licensable features that are not licensed in the license info will
	 * be set to unlicensed.
	 *
	 * @param aLicenseInfo
	 */
	private void setLicensedFeaturesWithLicenseInfo(LicenseInfoObject aLicenseInfo)
	{
		// A null argument is rejected. The only caller passes data from a successful dispatch.
		if(null != aLicenseInfo)
		{
			Set featuresSet = featuresMap.keySet();
	      Iterator it = featuresSet.iterator();
	      while(it.hasNext())
	      {
				String featureID = (String)it.next();

				// Every known feature is set explicitly, so a feature missing from the license
				// info becomes 0.
				if(aLicenseInfo.isThisFeatureLicensed(featureID))
				{
		         featuresMap.put(featureID, new Short((short)1));
				}
				else
				{
		         featuresMap.put(featureID, new Short((short)0));
				}
			}
		}
		else
		{
			throw new IllegalArgumentException("LicenseInfo cannot be null");
		}

		printLicenseableFeatures();
	}
}
