/*
 * Builds an asynchronous VSAM record request for the user's stordata and splits it into pages of
 * 500 records, one DfinderZoomDatasetRmiObject per key from getKeyCount. With a condition and a
 * FilterToken fetched for countRmiId, the call becomes GetVsamFilteredResult and pages by start
 * index. Otherwise it stays GetVsamRecords, sorted ascending, and pages by start key from keys.
 * getRmiData merges the retrieved pages for DETAIL only.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.RequestHandler;
import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

public final class DfinderZoomDatasetRmi extends SfRmiCall
{
   public static final String DETAIL = "DFinder_Zoom_Dataset" ;
   
   /**
    * Constructs a DfinderZoomDatasetRmi call object.  This 
    * initializes the rmi call and parameters with values
    * set in the constructor.
    * 
    * @param info
    */
   public DfinderZoomDatasetRmi(TcRmiInfo info)
   {
      super(info);
      
      rmiInfo.setRmiCall("GetVsamRecords");
      rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
      rmiInfo.getUserData().setUsesCredentials(true);

      try
      {
         // The component names go into the shared rmiInfo before cloning, so every page inherits
         // them.
         rmiInfo.addMethodBody("Dataset","component", "Dataset");
         rmiInfo.addMethodBody("Dataset","subComponent", "");

         //vsam name passed in
         rmiInfo.addRequestAttribute("vsamName",  ((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName());
         
         init();
                
         getTotal();

         // rmiInfo could have a condition that is processable by 
         // a GetVsamFilteredResult call so add the FilterToken
         // and make the right RMI call based on if there is a condition
         
         String token = (String)RequestHandler.getInstance().
            getRmiData(countRmiId, "FilterToken");

         // The filter is used only when all three hold: a condition exists, the token is not null,
         // and the token is not empty.
         if ( rmiInfo.hasCondition() && 
              null != token &&
              token.length() > 0 )
         {
            usesFilter = true;
         }
         
         if ( usesFilter )
         {
            // The filtered call replaces the record call and carries the token instead of the
            // summary, total-only and sort settings.
            rmiInfo.setRmiCall("GetVsamFilteredResult");
            rmiInfo.addMethodBody("Dataset","filterToken", token);
         }
         else
         {
            rmiInfo.addMethodBody("Dataset","summaryRequest", "false");
            rmiInfo.addMethodBody("Dataset","numTotalRequestOnly", "false");
            rmiInfo.addMethodBody("SortOrder","ordering", "ascending");
         }                  
         // Page size 500 must match the 500*i start index below, or filtered pages would overlap
         // or leave gaps.
         rmiInfo.addMethodBody("Dataset","numRecordsRequest", Integer.toString(500));         

         for (int i=0;i<getKeyCount();i++) 
         {
            // Each page works on its own clone, so its startIndex or startKey is not added to the
            // shared rmiInfo or to later pages.
            TcRmiInfo clonedInfo = (TcRmiInfo)rmiInfo.clone();

            // Remove the condition from the cloned RMI call
            clonedInfo.clearFilter();

            if ( usesFilter )
               clonedInfo.addMethodBody("Dataset","startIndex", 
                  Integer.toString(500*i));
            else
               clonedInfo.addMethodBody("Dataset","startKey",(String)keys.elementAt(i));    

            DfinderZoomDatasetRmiObject dzdo = 
               new DfinderZoomDatasetRmiObject(clonedInfo);
            // The sequence id equals the page index; rmiObjects keeps the pages in this order, and
            // getRmiData concatenates them that way.
            dzdo.setSequenceId(i);
            dzdo.addUpdateListener(this,new Class[] {
               tcRmiObjectEventClass == null ?
               tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")
               : tcRmiObjectEventClass});

            rmiObjects.add(dzdo);
         }
      }
      catch (Exception e)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
         rmiObjects = null;
      }
   }

   public Object getRmiData(String rmiDataKey)
   {
      // Any other key returns null, as does a failed constructor, which leaves rmiObjects null.
      if (rmiObjects != null && rmiDataKey.equals(DETAIL))
      {
         // Collect the data of all retrieved objects into one Vector.

         Vector rmiData = new Vector();
         synchronized (rmiObjects)
         {
            for (int i=0;i<rmiObjects.size();i++)
            {
               // Pages not yet retrieved are skipped, so an early call returns only part of the
               // records.
               if(((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
               {               
                  Vector tempVector = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(rmiDataKey);
                  if (tempVector != null)
                     rmiData.addAll(tempVector);
               }
            }             
         }         
         return rmiData;
      }
      else
         return null;
   }

   public boolean isSynchronous()
   {
      return false;
   }

static Class classForName(String className) {
    try {
        return Class.forName(className);
    } catch(ClassNotFoundException cnfe) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
};
static Class tcRmiObjectEventClass;
}
