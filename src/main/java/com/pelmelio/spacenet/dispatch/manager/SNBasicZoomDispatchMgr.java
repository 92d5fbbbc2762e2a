/*
 * Adds a zoom command to a table's popup menu and, when the user picks it for a single row, starts
 * a background dispatch filtered on that row's zoom key. actionPerformed ignores other commands
 * and shows a message when zero or several rows are selected. For one row, it reads the table
 * metadata to find the zoom key and primary key columns, and gets the dispatcher for the selected
 * system's module. It then attaches an XML Condition built by getFilterCriteria and runs the
 * dispatcher on a new thread. Errors during the zoom are logged, not shown to the user.
 */
package com.pelmelio.spacenet.dispatch.manager;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatchMgr;
import com.pelmelio.modules.ModuleMgr;
import com.pelmelio.modules.TCModuleException;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.spacenet.hyperlink.actions.IHyperlinkDispatcher;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.event.TCTableActionEvent;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.util.metadata.DataTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SNBasicZoomDispatchMgr implements IZoomDispatchMgr {
    
    /**
     * Both messages are looked up once, when the class loads, and shared by every instance.
     */
    protected final static String ZOOM_ONE_ROW_ONLY = ResourceManager.getString("ZOOM_ONE_ROW_ONLY");   
    protected final static String NO_RECORD_SELECTED = ResourceManager.getString("NO_RECORD_SELECTED");
    
    /**
     * Used both as the popup menu command to match and as the prefix of the hyperlink label.
     */
    private String zoomCmd;
    /**
     * Passed to the module's dispatcher factory on every zoom, so each zoom gets its dispatcher
     * afresh.
     */
    private String dispatcherKey;
   
    
    public SNBasicZoomDispatchMgr(String zoomCmd, String dispatcherKey) {
        this.zoomCmd = zoomCmd;
        this.dispatcherKey = dispatcherKey;
    }
    
    public void addPopUpMenu(TCTable popupTable){     
        popupTable.addPopupMenu(zoomCmd, false);
        // The table's actions all reach actionPerformed, which filters them by command name.
        popupTable.addActionListener(this);
    }
    
    public void actionPerformed(ActionEvent e) {
        // Matching ignores case, and other popup commands on the same table pass through
        // untouched.
        if (!e.getActionCommand().equalsIgnoreCase(zoomCmd)){
            return;
        }
        
        try{
            ArrayList selArray;
            // The cast requires a table action event; any other event type throws here and ends in
            // the log below.
            selArray = ((TCTableActionEvent)e).getSelectedDataModelRows();
            // Exactly one row must be selected: with three rows the one-row message shows, with
            // none the no-record message shows, and in both cases nothing is dispatched.
            if(selArray.size() > 1) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY );
                return;
            }else if(selArray.size() == 0) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);
                return;
            }
            
            /* get table name, selected row, zoom key name and zoom key value */
            TCTable tab = (TCTable)e.getSource();
            String tbName = ((TCTableDataModel)tab.getDataSource()).getDescription().getTableInternalName();
            // The row index is parsed from the element's string form and then used to read that
            // row's cells.
            int selRow = Integer.parseInt(selArray.get(0).toString());
            MetadataService mdService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
            // The metadata gives the zoom key column, the primary key column and the zoom key's
            // database name.
            DataTable dTb = mdService.getTable(tbName);
            // The zoom key value becomes the filter operand, while the primary key value only
            // labels the hyperlink.
            String zoomKeyValue = tab.getDataSource().getTableDataItem(selRow, dTb.getZoomKey()).toString();
            String primaryKeyValue = tab.getDataSource().getTableDataItem(selRow, dTb.getPrimaryKey()).toString();
            IDispatcher dispatcherObject = getDispatcher(dispatcherKey);    
           
            // Only hyperlink dispatchers get a label: zoomCmd "Details" with primary key 42 gives
            // "Details [42]", and summary fetching is turned off.
            if(dispatcherObject instanceof IHyperlinkDispatcher) {
               ((IHyperlinkDispatcher) dispatcherObject).setHyperlinkKey(zoomCmd + " [" + primaryKeyValue + "]");
               ((IHyperlinkDispatcher) dispatcherObject).setGetSummary(false);
            }
            // The filter names the zoom key's database column, not the table column the value was
            // read from.
            dispatcherObject.addFilterCondition(getFilterCriteria(dTb.getZoomKeyDbName(), zoomKeyValue));
            // The dispatcher runs on its own thread, so actionPerformed returns without waiting
            // for the dispatch.
            Thread t = new Thread(dispatcherObject); 
            t.start();
        }catch(Exception ex){   
            // Any exception raised by the steps above is logged with one fixed message, and the
            // user gets no dialog.
            LogService clientLog = (LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
            clientLog.logMessage("Error on user's zoom command.", 1);                  
        }
    }
    
    
    /**
     * Looks up the dispatcher for the given key in the module of the currently selected system.
     * @param dispatcherKey
     * @return the dispatcher, or null if the module could not be resolved
     */
    protected IDispatcher getDispatcher(String dispatcherKey){
         try {
         
            // Resolved at call time: the selected system gives the module driver, the driver gives
            // the module name, and that name gives the module factory, whose dispatcher factory
            // looks up the key. Changing the selected system therefore changes which dispatcher is
            // used.
            return ModuleMgr.getModuleFactory(ModuleMgr
                    .getModuleSystemDriver(Context.getClientFrame().getSystemJList().
                    getSelectedSystem()).getModuleName()).getDispatcherFactory().getDispatcher(dispatcherKey);
        }catch (TCModuleException ex) {
            // The module lookup failure is logged with its own message, and the method then falls
            // through to return null.
            LogService disp = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            disp.logMessage(ex.getMessage(), 4);        
        }
        return null;
    }
    
    /**
     * Builds a Condition element holding an "equal" Predicate on the given value name.
     * @param valueName
     * @param equalOperand
     * @return
     */
    protected Element getFilterCriteria(String valueName, String equalOperand){
        
        DocumentBuilder builder = null;
        Document xmlDoc = null;
        Element ret = null;
        try {
            // A new factory and builder are made on every call, so each condition belongs to its
            // own fresh document.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();  
        } catch (ParserConfigurationException pce){
    }
    xmlDoc = builder.newDocument();
        // For valueName "CUST_ID" and operand "17" the result is <Condition><Predicate
        // valueName="CUST_ID" operator="equal" operand1="17"/></Condition>.
        Element cond = xmlDoc.createElement("Condition");
        Element pred = xmlDoc.createElement("Predicate");
        pred.setAttribute("valueName", valueName);
        pred.setAttribute("operator", "equal");
        pred.setAttribute("operand1", equalOperand);
        cond.appendChild(pred);
        // The condition is never appended to its document, so the caller gets a detached element
        // owned by that document.
        ret = cond;
   
        return ret;
    }
    
    public void setZoomHashKey(HashMap hash){
       
    }
}
