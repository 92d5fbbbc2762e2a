/*
 * Parses one page of zoom dataset records from dataElement into a table with SfTableFactory. It
 * answers only the DETAIL key and returns null for any other.
 */
package com.pelmelio.spacefinder.rmi.dfinder;

import com.pelmelio.rmi.TcRmiInfo;
import com.pelmelio.spacefinder.rmi.SfRmiObject;
import com.pelmelio.spacefinder.rmi.factories.SfTableFactory;

public class DfinderZoomDatasetRmiObject extends SfRmiObject
{
   public DfinderZoomDatasetRmiObject(TcRmiInfo rmiInfo)
      throws Exception
   {
      super(rmiInfo);
   }
   
   @Override
   public Object getRmiData()
   {
      return getRmiData(DfinderZoomDatasetRmi.DETAIL);
   }
  
   public Object getRmiData(String className)
   {
      if (className.equals(DfinderZoomDatasetRmi.DETAIL))
         return new SfTableFactory(className).parse(dataElement); 
		else             
         return null;
   }

}
