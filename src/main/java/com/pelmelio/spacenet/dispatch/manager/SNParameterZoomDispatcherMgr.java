/*
 * Adds a zoom command to a table's popup menu and, when the user picks it for one row, starts a
 * background dispatch that receives that row's zoom key value as a method parameter.
 * actionPerformed ignores other commands and shows a message for zero or several selected rows.
 * For one row, it reads the table metadata for the zoom and primary key columns and gets the
 * dispatcher for the selected system's module. It then adds a MethodParameter element from
 * getMethodParameter to the dispatcher's method body and starts it on a new thread. Errors are
 * logged, not shown.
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

public class SNParameterZoomDispatcherMgr implements IZoomDispatchMgr {
    
    /**
     * Both messages are read once, when the class loads, and shared by every instance.
     */
    protected final static String ZOOM_ONE_ROW_ONLY = ResourceManager.getString("ZOOM_ONE_ROW_ONLY");    
    protected final static String NO_RECORD_SELECTED = ResourceManager.getString("NO_RECORD_SELECTED");
    
    /**
     * Serves as the command name to match and as the prefix of the hyperlink label.
     */
    private String zoomCmd;
    /**
     * Passed to the module's dispatcher factory each time a zoom runs.
     */
    private String dispatcherKey;
   
    /**
     * 
     * @param zoomCmd
     * @param dispatcherKey
     */
    public SNParameterZoomDispatcherMgr(String zoomCmd, String dispatcherKey) {
        this.zoomCmd = zoomCmd;
        this.dispatcherKey = dispatcherKey;
    }
    
    /**
     * Add the zoom menu command to the table's popup menu.
     * @param popupTable
     */
    public void addPopUpMenu(TCTable popupTable){     
        popupTable.addPopupMenu(zoomCmd, false);
        // All of the table's actions arrive in actionPerformed, where the command name filters
        // them.
        popupTable.addActionListener(this);
    }
    
    /**
     * Based on the command selected by the popup menu, it makes a request to
     * fetch details related to the selected object.
     */
    public void actionPerformed(ActionEvent e) {
        if (!e.getActionCommand().equalsIgnoreCase(zoomCmd)){
            return;
        }        
        try{
            ArrayList selArray;
            // The cast requires a table action event; any other type throws and ends in the log
            // below.
            selArray = ((TCTableActionEvent)e).getSelectedDataModelRows();
            // Only one row may be zoomed: two or more rows show the one-row message, none shows
            // the no-record message, and no dispatch follows either way.
            if(selArray.size() > 1) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), ZOOM_ONE_ROW_ONLY );
                return;
            }else if(selArray.size() == 0) {
                JOptionPane.showMessageDialog(Context.getClientFrame(), NO_RECORD_SELECTED);
                return;
            }
            
            TCTable tab = (TCTable)e.getSource();
            String tbName = ((TCTableDataModel)tab.getDataSource()).getDescription().getTableInternalName();
            // The selected row index is parsed from the element's text and then used to read cells
            // from the data source.
            int selRow = Integer.parseInt(selArray.get(0).toString());
            MetadataService mdService = (MetadataService) ServiceMgr.getService("com.pelmelio.service.MetadataService");
            // The table's metadata supplies the zoom key column, the primary key column and the
            // zoom key's database name.
            DataTable dTb = mdService.getTable(tbName);
            String zoomKeyValue = tab.getDataSource().getTableDataItem(selRow, dTb.getZoomKey()).toString();
            // The primary key value is used only for the hyperlink label, while the zoom key value
            // is sent to the dispatcher.
            String primaryKeyValue = tab.getDataSource().getTableDataItem(selRow, dTb.getPrimaryKey()).toString();
            IDispatcher dispatcherObject = getDispatcher(dispatcherKey);    
           
            // Only a hyperlink dispatcher is labelled, e.g. zoomCmd "Open" and key 7 give "Open
            // [7]", and its summary fetch is turned off.
            if(dispatcherObject instanceof IHyperlinkDispatcher) {
               ((IHyperlinkDispatcher) dispatcherObject).setHyperlinkKey(zoomCmd + " [" + primaryKeyValue + "]");
               ((IHyperlinkDispatcher) dispatcherObject).setGetSummary(false);
            }
            // The value goes into the dispatcher's method body, named by the zoom key's database
            // column.
            dispatcherObject.addMethodBody(getMethodParameter(dTb.getZoomKeyDbName(), zoomKeyValue));
            // Running the dispatcher on a separate thread lets actionPerformed return at once.
            Thread t = new Thread(dispatcherObject); 
            t.start();
        }catch(Exception ex){   
            // Any exception from the zoom steps is logged with one fixed message and no dialog.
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
         
            // Each call resolves the chain anew: selected system, then module driver, then module
            // name, then module factory, then dispatcher factory, then the keyed dispatcher.
            return ModuleMgr.getModuleFactory(ModuleMgr
                    .getModuleSystemDriver(Context.getClientFrame().getSystemJList().
                    getSelectedSystem()).getModuleName()).getDispatcherFactory().getDispatcher(dispatcherKey);
        }catch (TCModuleException ex) {
            // The module failure is logged with its exception message, and null is returned after
            // the catch.
            LogService disp = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            disp.logMessage(ex.getMessage(), 4);        
        }
        return null;
    }
    /**
     * Builds a string-typed MethodParameter element with the given name and value.
     * @param name
     * @param methodParameter
     * @return
     */
    protected Element getMethodParameter(String name, String methodParameter){                
        DocumentBuilder builder = null;
        Document xmlDoc = null;
        Element ret = null;
        try {
            // Each call builds its own factory, builder and document.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();  
        } catch (ParserConfigurationException pce){
    }
    xmlDoc = builder.newDocument();
        // For name "ORDER_NO" and value "A-9" the result is <MethodParameter name="ORDER_NO"
        // type="string">A-9</MethodParameter>, whatever the column's real type.
        Element p = xmlDoc.createElement("MethodParameter");
        p.setAttribute("name", name);
        p.setAttribute("type", "string");  
        // The value is stored as a text node, so the DOM escapes XML special characters when the
        // element is serialized.
        p.appendChild(xmlDoc.createTextNode(methodParameter));
        // The element stays detached from its document and is handed to the caller as is.
        ret = p;
    
        return ret;
    }
    
    public void setZoomHashKey(HashMap hash){
       
    }
}
