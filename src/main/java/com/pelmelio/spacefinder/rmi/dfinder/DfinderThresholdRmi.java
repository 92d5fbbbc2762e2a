/*
 * Builds an asynchronous GetVsamPoolThreshold request for the logged-in user's stordata name and
 * parmlib member, and collects the threshold tables that come back. The constructor configures
 * rmiInfo, fixes count at 1 and adds one DfinderThresholdRmiObject as the only entry in
 * rmiObjects, with this call as its update listener. getRmiData merges the Vector data of each
 * object that reports isRetrieved. When DETAIL is requested, it first refreshes count from that
 * object's THRESHOLD_COUNT. If any constructor step throws, the exception is logged and rmiObjects
 * is set to null.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.rmi.TcRmiObject;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.rmi.SfRmiCall;
import com.pelmelio.spacefinder.util.SFUserLoginDataNode;

import java.util.Vector;

/**
 * This is the rmi call class for getting the threshold objects
 */
public final class DfinderThresholdRmi extends SfRmiCall
{
   public static final String DATA_CLASS = "DFinder_Threshold_Summary_Data-Class";
   /**
    * Key that makes DfinderThresholdRmiObject return an Integer pool count instead of a table;
    * getRmiData reads it whenever DETAIL is requested.
    */
   public static final String   THRESHOLD_COUNT="Threshold_Count";
   public static final String DETAIL = "DFinder_Threshold" ;
   
   /**
    * Table keys passed through getRmiData to DfinderThresholdRmiObject, where GENERAL is parsed by
    * SfThresholdDetailsTableFactory and every other key by SfTableFactory.
    */
   public static final String GENERAL = "DFinder_Threshold_Summary_General" ;
   public static final String MANAGEMENT_CLASS = "DFinder_Threshold_Summary_Management-Class" ;
   public static final String SMS = "DFinder_Threshold_Summary_SMS" ;
   public static final String STORAGE_CLASS = "DFinder_Threshold_Summary_Storage-Class" ;
   public static final String STORAGE_GROUP = "DFinder_Threshold_Summary_Storage-Group" ;
   public static final String VOLUME_POOL= "DFinder_Threshold_Summary_Volume-Pool" ;
   
 
   /**
    * Constructs a DfinderThresholdRmi call object.  This 
    * initializes the rmi call and parameters with values
    * set in the constructor.
    * 
    * @param info
    */
   public DfinderThresholdRmi(TcRmiInfo info)
   {
      super(info);
     
      rmiInfo.setRmiCall("GetVsamPoolThreshold");  
      // Encryption follows the setting the user selected in the passed info, and the request is
      // marked as needing credentials.
      rmiInfo.getUserData().setEncryptedCommunication(info.getUserData().getUserSelectedEncryptionSetting());
      rmiInfo.getUserData().setUsesCredentials(true);

      try
      {
      // The casts assume the user data is an SFUserLoginDataNode; a ClassCastException falls into
      // the catch below and leaves rmiObjects null.
      rmiInfo.addRequestAttribute("vsamName", ((SFUserLoginDataNode)rmiInfo.getUserData()).getStordataName());
         
         init();
         // Fixed at 1 so getTotal reports the single object until getRmiData(DETAIL) replaces it
         // with the pool count.
         count=1;  //for this rmi call there is just one total count
        
         getTotal();
         
         rmiInfo.addMethodBody("PDS","name", ((SFUserLoginDataNode)rmiInfo.getUserData()).getParmlibPDSName());
         rmiInfo.addMethodBody("PDS","member", 
                                      ((SFUserLoginDataNode)rmiInfo.getUserData()).getBudgtName());
         // Sequence id 0 marks this as the first and only part of the call.
         DfinderThresholdRmiObject tro =
            new DfinderThresholdRmiObject(rmiInfo);
         tro.setSequenceId(0);
         // The event class is loaded on first use and cached in the static field, so later
         // constructions reuse it.
         tro.addUpdateListener(this,new Class[] {
            tcRmiObjectEventClass == null ?
            tcRmiObjectEventClass = classForName("com.pelmelio.rmi.event.TcRmiObjectEvent")
               : tcRmiObjectEventClass});

         rmiObjects.add(tro);
      }
      catch (Exception e)
      {
         ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
         rmiObjects = null;
      }
   }

   public Object getRmiData(String rmiDataKey)
   {
      // Collect the data of all retrieved objects into one Vector.

      Vector rmiData = new Vector();
      synchronized (rmiObjects)
      {
         for (int i=0;i<rmiObjects.size();i++)
         {
            if(((TcRmiObject)rmiObjects.elementAt(i)).isRetrieved())
            {
            	if(rmiDataKey.equals(DETAIL))
            	{
            		// Example: a response with 3 Pool elements gives count 4, one more for the
            		// general row.
            		count= ((Integer)(((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(THRESHOLD_COUNT))).intValue();;
            	}
            
               Vector tempVector = (Vector)((TcRmiObject)rmiObjects.elementAt(i)).getRmiData(rmiDataKey);
               // A null table for this key adds nothing, so the result is an empty Vector when
               // nothing has been retrieved yet.
               if (tempVector != null)
                  rmiData.addAll(tempVector);
            }
         }      
      }
      return rmiData;
   
   }

   public int getTotal(){
   	return count;
   }
   
   public boolean isSynchronous()
   {
      // False marks the call as asynchronous; results are read later through getRmiData, once
      // objects report isRetrieved.
      return false;
   }

/**
 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the original
 * cause, so it can be used inside the listener-registration expression.
 */
static Class classForName(String className) {
    try {
        return Class.forName(className);
    } catch(ClassNotFoundException cnfe) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
    }
};
static Class tcRmiObjectEventClass;
}
