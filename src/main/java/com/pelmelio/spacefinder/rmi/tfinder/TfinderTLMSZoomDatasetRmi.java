/*
 * Builds a paged read of tape dataset records, with one request object per page of 500 and their
 * rows merged under DETAIL. Construction configures rmiInfo and runs init and getTotal. It then
 * uses the filtered call with start indexes when conditions exist and a filter token is stored,
 * and the sorted plain call with start keys otherwise. Unlike the volume calls, getRmiData returns
 * null instead of consulting RequestHandler for other names.
 */
package com.pelmelio.spacefinder.rmi.tfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public final class TfinderTLMSZoomDatasetRmi extends SfRmiCall
{
    public static final String DETAIL
        = "TFinder_TLMS_Datasets";

    public TfinderTLMSZoomDatasetRmi(TcRmiInfo rmiInfo)
    {
        super(rmiInfo);
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        
        try
        {
            // This reads the TapeDataset component, while the volume calls read TapeVolume; the
            // rest of the request is built the same way.
            this.rmiInfo.addMethodBody("Dataset", "component", "TapeDataset");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getTapeStordataName());
            this.init();
            this.getTotal();
            
            String lstrFilterToken = 
                (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
            
            // A null or empty token keeps the unfiltered path even when conditions exist.
            if (this.rmiInfo.hasCondition() && (null != lstrFilterToken) && (lstrFilterToken.length() > 0))
            {
                usesFilter = true;
            }

            if (usesFilter)
            {
                this.rmiInfo.setRmiCall("GetVsamFilteredResult");
                this.rmiInfo.addMethodBody("Dataset", "filterToken", lstrFilterToken);
            }
            else
            {
               this.rmiInfo.addMethodBody("Dataset", "summaryRequest", "false");
               this.rmiInfo.addMethodBody("Dataset", "numTotalRequestOnly", "false");
               this.rmiInfo.addMethodBody("SortOrder", "ordering", "ascending");
            }            
            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));
            
            int vintMax = (int)getKeyCount();
            
            for (int lintIndex = 0; lintIndex < vintMax; lintIndex++)
            {
                TcRmiInfo lrmiInfo = (TcRmiInfo)this.rmiInfo.clone();

                lrmiInfo.clearFilter();
                if (usesFilter)
                {
                    // Example: page 1 starts at index 500 and page 4 at 2000.
                    lrmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*lintIndex));
                }
                else
                {
                    // keys needs at least getKeyCount entries, or elementAt throws and the catch
                    // block logs it.
                    lrmiInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(lintIndex));
                }
                
//                using new TcRmiObject, so, creation of proper instance and requester handling is seeded
                TfinderTLMSZoomDatasetRmiObject lrmiObject = new TfinderTLMSZoomDatasetRmiObject(lrmiInfo);
                lrmiObject.setSequenceId(lintIndex);
                // The event class is loaded once and cached in the static field.
                lrmiObject.addUpdateListener(this, new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
                this.rmiObjects.add(lrmiObject);
            }
        }
        catch (Exception e)
        {
            // After a failure rmiObjects is null, and getRmiData then returns null for every name.
            LogService lphLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            lphLogService.logMessage(e);
            this.rmiObjects = null;
        }
    }

    public Object getRmiData(String rstrName)
    {
        Vector vrmiresult = new Vector();
        
        // Null is returned for every other name and after failed construction, so callers must
        // handle null.
        if ((null == this.rmiObjects) || (!rstrName.equals(DETAIL)))
        {
            return null;
        }
        else
//            add the requested objects returned
        {
            synchronized (rmiObjects)
            {
                // The list is locked while walked; only retrieved pages contribute rows, in list
                // order, and with none retrieved the result is an empty Vector.
                for (int lintIndex = 0; lintIndex < rmiObjects.size(); lintIndex++)
                {
                    if (((TcRmiObject)rmiObjects.elementAt(lintIndex)).isRetrieved())
                    {
                        Vector lvecObjectRmiData =
                            (Vector)((TcRmiObject)rmiObjects.elementAt(lintIndex)).getRmiData(rstrName);
                        
                        if (lvecObjectRmiData != null)
                            vrmiresult.addAll(lvecObjectRmiData);
                    }
                }
            }
            return vrmiresult;
        }
    }

//------------------------------------------------------------------------------
    public boolean isSynchronous()
    {
        // Always false; getRmiData skips pages not yet retrieved.
        return false;
    }
//------------------------------------------------------------------------------
    static Class tcRmiObjectEventClass;

    /**
     * A ClassNotFoundException becomes NoClassDefFoundError with its cause kept, which bypasses
     * the constructor's catch (Exception).
     */
    static Class loadClass(String rstrClassName)
    {
        try {
            return Class.forName(rstrClassName);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
