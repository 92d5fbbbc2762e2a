/*
 * Turns the threshold response held in dataElement into the data for one key. It picks a table
 * factory by key, or counts the Pool elements when THRESHOLD_COUNT is asked for.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;
import com.pelmelio.spacefinder.rmi.factories.SfThresholdDetailsTableFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DfinderThresholdRmiObject extends SfRmiObject
{
   public DfinderThresholdRmiObject(TcRmiInfo rmiInfo)
      throws Exception
   {
      super(rmiInfo);
   }
   
   @Override
   public Object getRmiData()
   {
      // "DFinder_Detail" matches neither special key, so the no-argument form always goes through
      // SfTableFactory.
      return getRmiData("DFinder_Detail");
   }
  
   public Object getRmiData(String className)
   {

   
	   if (className.equals(DfinderThresholdRmi.GENERAL))
	      return new SfThresholdDetailsTableFactory(className).parse(dataElement);
	    else if (className.equals(DfinderThresholdRmi.THRESHOLD_COUNT)) {
	    	Integer count = new Integer(1);
	    	try{
	        // Counts Pool elements under the first LogicalPool. With no LogicalPool, item(0) is
	        // null, the exception is swallowed and count stays 1. Example: 2 pools give 3.
	        NodeList pools=(NodeList)((Element)dataElement.getElementsByTagName("LogicalPool").item(0)).getElementsByTagName("Pool");
	        count = new Integer(pools.getLength()+1); //to include the general 
	        
	    	}catch (Exception e){
	    		}
	    	return count;
	    }
	   else            
	      return new SfTableFactory(className).parse(dataElement); 
   }
}
