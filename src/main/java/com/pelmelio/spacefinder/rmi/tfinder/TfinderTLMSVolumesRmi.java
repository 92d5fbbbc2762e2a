/*
 * Builds a paged read of tape volume records, with one request object per page of 500 and their
 * rows merged under TFinder_TLMS_Volumes. Construction fills rmiInfo, runs init and getTotal, and
 * then chooses between two calls. The filtered call is used when conditions exist and a filter
 * token is stored under countRmiId, and the sorted plain call otherwise. Each page clone gets a
 * start index or start key and reports back to this call as update listener. customizeFilter
 * prefixes creation-time operands in condition predicates, and getRmiData either concatenates
 * retrieved pages or delegates to RequestHandler.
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

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class TfinderTLMSVolumesRmi extends SfRmiCall
{
    /**
     * Only name assembled from pages; VOLUMES_SUMMARY and VOLUMES_POOL_SUMMARY fall through to
     * RequestHandler in getRmiData.
     */
    public static final String VOLUMES
        = "TFinder_TLMS_Volumes";
    public static final String VOLUMES_SUMMARY
        = "TFinder_Volumes_Summary_General";
    public static final String VOLUMES_POOL_SUMMARY
        = "TFinder_Volumes_Summary_VolumePool";

    public TfinderTLMSVolumesRmi(TcRmiInfo rmiInfo)
    {
        super(rmiInfo);
        this.rmiInfo.setRmiCall("GetVsamRecords");
        this.rmiInfo.getUserData().setEncryptedCommunication(rmiInfo.getUserData().getUserSelectedEncryptionSetting());
        this.rmiInfo.getUserData().setUsesCredentials(true);
        
        try
        {
            this.rmiInfo.addMethodBody("Dataset", "component", "TapeVolume");
            this.rmiInfo.addMethodBody("Dataset", "subComponent", "");
            // The cast assumes the user data is an SFUserLoginDataNode; any other type throws
            // ClassCastException, logged by the catch block below.
            this.rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)this.rmiInfo.getUserData()).getTapeStordataName());
            this.init();
            this.getTotal();
            
            String lstrFilterToken = 
                (String)RequestHandler.getInstance().getRmiData(countRmiId, "FilterToken");
                
            // A null or empty token keeps the unfiltered path even when conditions exist;
            // usesFilter is never reset here.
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
            // Page size for both branches, also the step of the start index below.
            this.rmiInfo.addMethodBody("Dataset", "numRecordsRequest", Integer.toString(500));

            int vintMax = (int)getKeyCount();
            
            for (int lintIndex = 0; lintIndex < vintMax; lintIndex++)
            {
                TcRmiInfo lrmiInfo = (TcRmiInfo)this.rmiInfo.clone();

                lrmiInfo.clearFilter();
                if (usesFilter)
                {
                    // Example: page 2 starts at index 1000.
                    lrmiInfo.addMethodBody("Dataset", "startIndex", Integer.toString(500*lintIndex));
                }
                else
                {
                    // keys needs at least getKeyCount entries, or elementAt throws and the catch
                    // block logs it.
                    lrmiInfo.addMethodBody("Dataset", "startKey", (String)keys.elementAt(lintIndex));
                }
                
//                using new TcRmiObject, so, creation of proper instance and requester handling is seeded
                TfinderTLMSVolumesRmiObject lrmiObject = new TfinderTLMSVolumesRmiObject(lrmiInfo);
                // The sequence id follows the loop index, which is also the order getRmiData
                // merges pages in.
                lrmiObject.setSequenceId(lintIndex);
                // The event class is loaded once and cached in the static field.
                lrmiObject.addUpdateListener(this, new Class[]{tcRmiObjectEventClass == null ? (tcRmiObjectEventClass = loadClass("com.pelmelio.rmi.event.TcRmiObjectEvent")) : tcRmiObjectEventClass});
                this.rmiObjects.add(lrmiObject);
            }
        }
        catch (Exception e)
        {
            // After a failure rmiObjects is null, so getRmiData answers every name from
            // RequestHandler.
            LogService lphLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            lphLogService.logMessage(e);
            this.rmiObjects = null;
        }
    }

    protected void customizeFilter()
    {
        try
        {
            // The new document is discarded; this only checks that a parser can be configured, and
            // a failure is logged without stopping the edit below.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch(ParserConfigurationException e)
        {
            LogService lphLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            lphLogService.logMessage(e);
        }
        catch(FactoryConfigurationError e)
        {
            LogService lphLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            lphLogService.logMessage(e.toString(), 1);
        }
        if(rmiInfo.hasCondition())
        {
            Vector rootMethodBodyElementsVector = rmiInfo.getMethodBodyElements();
            for(int i = 0; i < rootMethodBodyElementsVector.size(); i++)
            {
                // This matches top-level elements whose tag is exactly Condition;
                // getElementsByTagName then finds Predicate elements at any depth below it.
                if( ((Element)rootMethodBodyElementsVector.elementAt(i)).getTagName().equals("Condition"))
                {
//                    put a placeholder date in front of the creation time
                    Element lphConditionElement = (Element) rootMethodBodyElementsVector.elementAt(i);
                    NodeList lphPredicateNodeList = lphConditionElement.getElementsByTagName("Predicate");
                    for(int j = 0; j < lphPredicateNodeList.getLength(); j++)
                    {
                        Element lphPredicate = (Element)lphPredicateNodeList.item(j);
                        String lstrValueName = lphPredicate.getAttribute("valueName");
                        // Only predicates on crtm are changed; all others keep their operand1.
                        if(lstrValueName.equals("crtm"))
                        {
                            String lstrOriginalCreationTime = lphPredicate.getAttribute("operand1");

                            // Example: operand1 "12:30:00" becomes "0000-00-00 12:30:00".
                            lphPredicate.setAttribute("operand1", "0000-00-00 " + lstrOriginalCreationTime);
                        }
                    }
                }
            } 
        }
    }

    public Object getRmiData(String rstrName)
    {
        Vector vrmiresult = new Vector();
        
        // Any name other than VOLUMES, or any name after failed construction, is answered by
        // RequestHandler for countRmiId.
        if ((null == this.rmiObjects) || (!rstrName.equals(VOLUMES)))
        {
            return RequestHandler.getInstance().getRmiData(countRmiId, rstrName);
        }
        else                                         
//            add the requested objects returned
        {
            // The page list is locked while walked; unretrieved pages are skipped, so the result
            // can be partial or an empty Vector.
            synchronized (rmiObjects)
            {
                int vintMax = rmiObjects.size();
                for (int lintIndex = 0; lintIndex < vintMax; lintIndex++)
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
        // Always false; getRmiData skips pages not yet retrieved instead of waiting.
        return false;
    }
//------------------------------------------------------------------------------
    static Class tcRmiObjectEventClass;

    /**
     * A ClassNotFoundException becomes NoClassDefFoundError with its cause kept, an Error that the
     * constructor's catch (Exception) does not catch.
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
