/*
 * Responds to the backup-version zoom popup command on a table by reading the primary-key value of
 * the single selected row. getFilterElement wraps that value in an XML Condition whose single
 * Predicate matches "adsn" against it, and a TRecallBackupVersionDispatcher with this filter
 * starts on a named thread. The predicate namespace comes from a fixed metadata table, not from
 * the table that raised the event.
 */
package com.pelmelio.spacefinder.dispatch.manager;

import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacefinder.dispatch.TRecallBackupVersionDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Manager class for the backup version zoom.
 */
public class TRecallBackupDispatchMgr extends TRecallHSMDispatchMgrBase
{
  /**
   * The resource text is both the only popup entry and the command that process matches.
   */
  private static final String ZOOM_BACKUP_VERSION  = ResourceManager.getString("PopupMenu.HSM.Zoom.Backup.Version");
  private static String[] popUpMenuItem = { ZOOM_BACKUP_VERSION };

 public TRecallBackupDispatchMgr() 
 {
   super(popUpMenuItem);
 }
 
 /**
  * Not used by this manager.
  */
  public void setZoomHashKey(HashMap hashMap){}
  /**
  * processes actions.  This method has code that specifies what each mapped action item
  * is supposed to do.
  */
 public void process(ActionEvent event){
  	int selectedRow = -1;   	
    try { 
      if (!(event instanceof TCTableActionEvent)) return;
      if (!event.getActionCommand().equals(ZOOM_BACKUP_VERSION)) return;
      
      if (event instanceof TCTableActionEvent) {
        selectedRow = checkTheSingleRowSelection((TCTableActionEvent)event);
        if (selectedRow >= 0) {
        	MetadataService metadataService = (MetadataService)ServiceMgr.getService("com.pelmelio.service.MetadataService");
        	TCTable table = (TCTable)event.getSource();
          TCTableDataModel tm = (TCTableDataModel)table.getDataSource();
          //-- determine table source of metadata
          String tableName = tm.getDescription().getTableInternalName();  
          int internalKeyName = metadataService.getTable(tableName).getPrimaryKey();
          String zoomKeyNo = table.getDataSource().getTableDataItem(selectedRow, internalKeyName).toString();
        	// The namespace is looked up on the backup-version metadata table rather than on
        	// tableName.
        	String namespace = metadataService.getTable("TRecall_BCDS_Detail-Backup-Version").getNameSpace();

        	Hashtable termKeysAndValues = new Hashtable();
        	termKeysAndValues.put("adsn",zoomKeyNo);
        	// A null filter comes back only when the XML parser cannot be configured.
        	Element filterElement = getFilterElement(termKeysAndValues, namespace);
        	Object targetTableName = null;
    	    
        	TRecallBackupVersionDispatcher zoomDispatcher = new TRecallBackupVersionDispatcher();
        	zoomDispatcher.setDisplayZoomKey(ZOOM_BACKUP_VERSION + " [" + zoomKeyNo + "]");
        	zoomDispatcher.addFilterCondition(filterElement);
        	Thread zoomThread = new Thread(zoomDispatcher);
        	// The thread is named after the source table plus an underscore, so a table X gives
        	// "X_".
        	zoomThread.setName(tableName + "_");
        	zoomThread.start();
        }
      }
    }
    catch (Exception e) {
      ((LogService)ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage("Error on user's zoom command.", 1);
    }
  }
 
 /**
  * Builds a fresh DOM document whose root Condition holds one Predicate per entry of terms, each
  * an equality test of the key within nameSpace against its value; terms {adsn=ABC} yield a
  * Predicate with valueName adsn, operator equal, operand1 ABC. Predicates follow the Hashtable's
  * enumeration order, not insertion order. An empty table gives a bare Condition, and a
  * ParserConfigurationException is printed and yields null.
  */
 protected Element getFilterElement(Hashtable terms, String nameSpace)
 {
   Element elements = null;
   try {
 	  DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
 	  DocumentBuilder builder = factory.newDocumentBuilder();
 	  Document doc = builder.newDocument(); 
 	  Element condition = doc.createElement("Condition");
 	  doc.appendChild(condition);
 	  //Setting values to the elements of the document
 	  Enumeration keys = terms.keys();	  
 	  while(keys.hasMoreElements()){    
 	    // Keys and values are cast to String, so entries of other types throw ClassCastException
 	    // to the caller.
 	    String key = (String) keys.nextElement();
 	    String oper = (String)terms.get(key);
 	    Element predicate = doc.createElement("Predicate");
 	    predicate.setAttribute("valueNameSpace",nameSpace);
 	    predicate.setAttribute("valueName",key);
 	    predicate.setAttribute("operator","equal");
 	    predicate.setAttribute("operand1", oper);
 	    condition.appendChild(predicate);
 	  }
 	  elements = doc.getDocumentElement();
 	}
   catch (ParserConfigurationException pce) {
 	  pce.printStackTrace();
 	}
   return elements;
 }
 
}
