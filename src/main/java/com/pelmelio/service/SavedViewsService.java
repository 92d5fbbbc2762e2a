/*
 * Keeps the saved filter views in a FilterDataNodeMap and tracks which view is current. Each
 * public call first turns an underscore-separated filter path into a short key list with
 * getToolAndContainer, then looks up, adds or removes a view under that key list and a view name.
 * Adding or removing a view saves all filters through the PersistenceService. The savedViewPath
 * field is overwritten by several calls, so it only holds the key list of the last such call.
 */
package com.pelmelio.service;

import com.pelmelio.framework.filters.FilterDataNode;
import com.pelmelio.framework.filters.FilterDataNodeMap;
import com.pelmelio.framework.filters.TCFilterCondition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class SavedViewsService extends Service implements IDefaultService
{
   /**
    * Holds every saved view and the current view; loadViews swaps in a new map read from a
    * document.
    */
   private FilterDataNodeMap  views;
   /**
    * Last key list computed by useSelectedView, createEmptyView, isViewAvailable, addTreeView or
    * removeView; each of them overwrites it before using it.
    */
   private ArrayList          savedViewPath;

   public SavedViewsService()
   {
      views = new FilterDataNodeMap();
      savedViewPath = new ArrayList(3);
   }

   public void loadViews(Document theDoc)
   {
      // A null document leaves the existing views in place rather than clearing them.
      if (theDoc != null)
         this.views = FilterDataNodeMap.readObject(theDoc);
   }
   
   public ArrayList getTreeViewContextList()
   {
   	return views.getTreeViewContextList();
   }

   public void saveViews(Document theDoc)
   {
      views.writeObject(theDoc);
   }

   public FilterDataNode getCurrentView()
   {
      return views.getCurrentFilterNode();
   }

   public Hashtable getFilterDataNodes(String theFilterPath)
   {
      ArrayList tempSavedViewPath = getToolAndContainer(theFilterPath);

      return views.getFilterDataNodes(tempSavedViewPath);
   }

   public FilterDataNode getView(String theFilterPath, String theViewName)
   {
      ArrayList tempSavedViewPath = getToolAndContainer(theFilterPath);

      return views.getFilterDataNode(tempSavedViewPath, theViewName);
   }

   public void useSelectedView(String theFilterPath, String theViewName)
   {
      Document   tempDoc         = null;
      FilterDataNode tempViewSource  = null;

      // Create saved view path from theFilterPath
      savedViewPath = getToolAndContainer(theFilterPath);

      // Find the tree view
      tempViewSource = views.getFilterDataNode(savedViewPath, theViewName);

      // When no view matches, a blank view is made current instead; the path " _ " splits into two
      // single-space tokens, so its key list is just [" "].
      if (tempViewSource != null)
      {
         // copy the view
         try
         {
            // The stored view is written into a fresh DOM document and read back, so the current
            // view is built from that serialized form rather than being the stored object itself.
            tempDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

            // Make a copy of the view
            views.setCurrentFilterNode(FilterDataNode.readObject(tempViewSource.writeObject(tempDoc)));
         }
         catch (ParserConfigurationException e)
         {
            // On a parser setup failure only the stack trace is printed and the previous current
            // view stays as it was.
            e.printStackTrace();
         }
         catch (FactoryConfigurationError e)
         {
            e.printStackTrace();
         }
      }
      else
      {
         // Create a new empty view
         createEmptyView(" _ ");
      }
   }

   public void createEmptyView(String theFilterPath)
   {
      FilterDataNode tempCurrentFilterNode      = null;

      // Create saved view path from theFilterPath
      savedViewPath = getToolAndContainer(theFilterPath);

      tempCurrentFilterNode      = new FilterDataNode();
      // The new node gets the key list as its saved filter path and becomes the current view; it
      // is not added to the saved views.
      tempCurrentFilterNode.setSavedFilterPath(savedViewPath);

      views.setCurrentFilterNode(tempCurrentFilterNode);
   }

   public boolean isViewAvailable(String theFilterPath, String theViewName)
   {
      // Create saved view path from theFilterPath
      savedViewPath = getToolAndContainer(theFilterPath);

      return views.containsNode(savedViewPath, theViewName);
   }

   public void addTreeView(String theFilterPath, String theViewName, TCFilterCondition theFilterCondition)
   {
   	// Create saved view path from theFilterPath
      savedViewPath = getToolAndContainer(theFilterPath);
      
      // Create a backing store of representation.
      FilterDataNode tempTreeViewDataNode = new FilterDataNode(((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getFilterFields(theFilterPath));
      tempTreeViewDataNode.setFilterCondition(theFilterCondition);
      
      // Column order, sort order and graph views are taken from the current view, so a current
      // view must already exist or these calls throw a NullPointerException.
      tempTreeViewDataNode.setColumnOrder(getCurrentView().getColumnOrder());
      tempTreeViewDataNode.setSortOrder(getCurrentView().getSortOrder());
      
      tempTreeViewDataNode.setGraphViewCollection(getCurrentView().getGraphViewCollection());
      tempTreeViewDataNode.setGraphViewCollection(getCurrentView().getGraphViewCollection());
      
      // The new node is stored first, then a copy made by the same document round trip as
      // useSelectedView becomes current, and finally all filters are saved.
      views.addFilterNode(savedViewPath,theViewName,tempTreeViewDataNode);
      
      // Update the Current view with this
      Document   tempDoc         = null;
      
      try
      {
         tempDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

         // Make a copy of the view
         views.setCurrentFilterNode(FilterDataNode.readObject(tempTreeViewDataNode.writeObject(tempDoc)));
      }
      catch (ParserConfigurationException e)
      {
         e.printStackTrace();
      }
      catch (FactoryConfigurationError e)
      {
         e.printStackTrace();
      }

      updateViewsStore();
   }

   public void addView(String theFilterPath, String theViewName, TCFilterCondition theFilterCondition)
   {
   	// Create view path from theFilterPath
      ArrayList tempSavedViewPath = getToolAndContainer(theFilterPath);
      
      // Create a backing store of representation.
      FilterDataNode tempTreeViewDataNode = new FilterDataNode(((MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService")).getFilterFields(theFilterPath));
      // Unlike addTreeView, only the filter condition is set and both the current view and
      // savedViewPath are left alone.
      tempTreeViewDataNode.setFilterCondition(theFilterCondition);      
      views.addFilterNode(tempSavedViewPath, theViewName, tempTreeViewDataNode);

      updateViewsStore();
   }

   public void removeView(String theFilterPath, String theViewName)
   {
      // Create saved view path from theFilterPath
      savedViewPath = getToolAndContainer(theFilterPath);

      views.removeFilterNode(savedViewPath,theViewName);
      
      updateViewsStore();
   }

   private void updateViewsStore()
   {
      // Every add or remove ends here; if ServiceMgr returns null for the PersistenceService, the
      // saveFilters call throws a NullPointerException.
      PersistenceService tempPersistenceService = (PersistenceService) ServiceMgr.getService("com.pelmelio.service.PersistenceService");

      tempPersistenceService.saveFilters();
   }

   private ArrayList getToolAndContainer(String theFilterPath)
   {
      // StringTokenizer drops empty tokens, so "a__b" yields the same two tokens as "a_b".
      StringTokenizer tempTokenizer       = new StringTokenizer(theFilterPath, "_");
      ArrayList tempPaths              = new ArrayList();
      ArrayList tempReturnToolAndContainer  = new ArrayList();

      while (tempTokenizer.hasMoreTokens())
      {
         tempPaths.add(tempTokenizer.nextToken());
      }

      // The first token is always kept; a path with no tokens, such as "" or "_", throws
      // IndexOutOfBoundsException here.
      tempReturnToolAndContainer.add((String)tempPaths.get(0));

      // One or two tokens give [a]; three tokens "a_b_c" give [a, b]; exactly four "a_b_c_d" give
      // [a, b, c]; five or more give only [a, b].
      if (tempPaths.size() >= 3)
      {
         tempReturnToolAndContainer.add((String)tempPaths.get(1));
      }

      if (tempPaths.size() == 4)
      {
         tempReturnToolAndContainer.add((String)tempPaths.get(2));
      }

      return tempReturnToolAndContainer;
   }
}
