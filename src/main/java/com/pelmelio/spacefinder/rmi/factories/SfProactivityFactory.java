package com.pelmelio.spacefinder.rmi.factories;

import com.pelmelio.mgmt.proactivity.ProActivityJobCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityObjectCardObject;
import com.pelmelio.mgmt.proactivity.ProActivityTemplate;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds ProActivityTemplate objects from the Platform elements of
 * the passed Element. Each Platform element carries an ostype attribute
 * and may contain JobControlScript and ObjectControlScript elements.
 */
public class SfProactivityFactory extends SfBaseTableFactory
{      
   /**
    * Parses the Proactivity document into ProActivityTemplate objects,
    * one per Platform element. If there is no Platform element, a single
    * empty template is returned.
    *
    * @param dataDoc Element which is the root of the Proactivity document
    * @return Vector of ProActivityTemplate objects
    */   
   public Vector parse(Element dataDoc)
   {



      Vector retVector = new Vector();

      NodeList platformList = dataDoc.getElementsByTagName("Platform");
      
      // A document with no Platform elements still yields exactly one empty template.
      if(platformList.getLength() == 0)
      {
         retVector.add(new ProActivityTemplate(new ArrayList(), new ArrayList()));
      }
      
      for(int i = 0; i < platformList.getLength(); i++)
      {
         Element platformElm = ((Element)platformList.item(i));

         String osType = platformElm.getAttribute("ostype");
         
         // getElementsByTagName searches all descendants, not only direct children of the
         // Platform.
         NodeList jobCards = platformElm.getElementsByTagName("JobControlScript");
         
         ArrayList proActivityJobCards = new ArrayList();

         for(int j = 0; j < jobCards.getLength(); j++)
         {
            Element jobCardElm = (Element)jobCards.item(j);
            
            ProActivityJobCardObject pajco = new ProActivityJobCardObject();
            
            pajco.setJobCardName(jobCardElm.getAttribute("name"));
            Node cNode = jobCardElm.getFirstChild();
            // Only the first child's value is taken; an empty element leaves the job card unset.
            if (null != cNode)
               pajco.setJobCard(cNode.getNodeValue());
            proActivityJobCards.add(pajco);            
         }
         
         NodeList objectCards = platformElm.getElementsByTagName("ObjectControlScript");         
         ArrayList objectJobCards = new ArrayList();
         for(int j = 0; j < objectCards.getLength(); j++)
         {
            Element jobCardElm = (Element)objectCards.item(j);
            
            // An empty ObjectControlScript passes null as its script text.
            String objectJobCard = null;
            Node cNode = jobCardElm.getFirstChild();
            if (null != cNode)
               objectJobCard = cNode.getNodeValue();

            ProActivityObjectCardObject paocObject = 
               new ProActivityObjectCardObject(jobCardElm.getAttribute("name"),
                  jobCardElm.getAttribute("type"), objectJobCard); 
            objectJobCards.add(paocObject);
         }
         
         ProActivityTemplate pat = new ProActivityTemplate(proActivityJobCards, 
            objectJobCards);
         
         pat.setOsType(osType);
         
         retVector.add(pat);
      }
       
      return retVector;
   }
}
