/*
 * Shows the systems linked to one account as a table and makes that table work within the account.
 * The constructor takes the account id and a display list, and init packs an "associations"
 * request whose body carries acc_id and inclusion set to false. When the reply arrives,
 * grabAndDispatchRmiCallData sets the table title and fills the table. It then passes the account
 * id and display list to the search button built earlier by addCustomMenuButton, and swaps the
 * popup "Add" entry for an add-to-this-account entry. Set the zoom key and zoom hash map through
 * their setters before the reply is handled, because the table fill reads both.
 */
package com.pelmelio.spacenet.dispatch.account;

import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.actions.account.SearchSystemsForAccountMenuButtonAction;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

/**
 *  SNSearchAccountSystemResultDispatcher is a result dispatcher class
 *  used for displaying the systems associated with this account
 */

public class SNSearchAccountSystemResultDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher,IDispatcher{
    private String zoomDisplayKey;
    private Map zoomHashKeys;
    /**
     * Starts empty and is replaced in the constructor. It is sent as the long acc_id parameter and
     * later parsed with new Long, so it must hold a decimal number by the time a reply is handled.
     */
    private String accId = "";
    
    private SearchSystemsForAccountMenuButtonAction searchAction;
    
    private List menuButtonList = new ArrayList(); // there is only one menu 
                                                                          // button, but it is kept in a list
    public static final String SEARCH_TOOLTIP = ResourceManager.getString("Search_MenuButton_ToolTip");
    
    private static final String ACC_ID = "acc_id";
    
    private List displayInfo = new ArrayList();
    
    
    /**
     * displayInfoIn needs at least two entries: index 0 is the account id, turned into text with
     * String.valueOf, and index 1 is the display list. For example, [42L, ["Main Site"]] gives
     * accId "42" and displayInfo ["Main Site"]. Both fields are set before init because init reads
     * accId.
     */
    public SNSearchAccountSystemResultDispatcher(String TableName, List displayInfoIn)
    {
        super(TableName);
        accId = String.valueOf(displayInfoIn.get(0));
        displayInfo = (List)displayInfoIn.get(1);
        init();
    }
    
    private void init()
    {
        rmiInfo.addMethodAttribute("nameSpace", "associations");

        Map hashInfo = new HashMap();
        // acc_id
        hashInfo.put("name", ACC_ID);
        hashInfo.put("type", "long");
        hashInfo.put("value", accId);
        Element accIdParam = createMethodParameter(hashInfo);
        rmiInfo.addMethodBody(accIdParam);
        hashInfo.clear();
        
        // inclusion
        hashInfo.put("name", "inclusion");
        hashInfo.put("type", "boolean");
        hashInfo.put("value", "false");
        Element inclusionParam = createMethodParameter(hashInfo);
        rmiInfo.addMethodBody(inclusionParam);       
       
    }

    protected void grabAndDispatchRmiCallData(ITcRmiCall call){
        if (!verifyRmiCall(call)) {
            // not a valid RMI call, let the base handle the failure
            super.RmiCallFailed();
        }else
        {
            // now have a valid RMI call to parse and display
                 if ((displayInfo != null) && (!displayInfo.isEmpty()) && (displayInfo.get(0) != null))
                 {
                     // The title is the resource text, one space and the first display entry, e.g.
                     // "<resource text> Main Site". If the display list is null or empty, or its
                     // first entry is null, the title is not changed.
                     this.setCustomTableDisplayName(new StringBuffer().append(ResourceManager.getString("Search.Panel.Account.Info")).append(" ").append(String.valueOf(displayInfo.get(0))).toString()); 
                 }
                grabAndDispatchTable(call, spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);
        }
        
       // This block and the popup changes below run whether or not the call verified. searchAction
       // stays null until addCustomMenuButton has run, and until then the account context is not
       // passed on.
       if (searchAction != null)
           {
            searchAction.setContextId(new Long(accId)); // pass the account id to the search action
            searchAction.setContextData(displayInfo);   // set the display info
           }       
       table.removePopupMenu(ResourceManager.getString("PopupMenu.Add"));
       // take the add menu item and replace it with  add to this account
       table.addPopupMenu(ResourceManager.getString("PopupMenu.AddToThisAccount"), false);
       table.getContextIdList().add(accId);
    }
    
 
    public void setDisplayZoomKey(String s)
    {   
        zoomDisplayKey  = s;
    }
    public void setZoomHashKey(HashMap h)
    {
        zoomHashKeys = h;
    }
    protected String getRequestName()
    {
        return "GetRecords";
    }
    protected void grabAndDispatchRmiObjectData(ITcRmiCall call,int i){

    }

   protected void addCustomMenuButton(TCTable dbTable)
    {
    
       ImageIcon searchMenuImage = null;  
       if (dbTable == null)
       {
       throw new java.lang.IllegalArgumentException("Table can not be "
       + "null while adding a " + "menu button to it.");
       }
       
       try  
       {
           
           searchMenuImage = new ImageIcon
               (this.getClass().getResource("/com/pelmelio/spacenet/ui/image/SearchHistory20.gif"));  
       }
       catch (Exception e) 
       {
           logException(e);
           searchMenuImage = null;
       }

   
       searchAction = new SearchSystemsForAccountMenuButtonAction(SEARCH_TOOLTIP, searchMenuImage);
       menuButtonList.add(searchAction);
    
       dbTable.addCustomMenuButton(searchAction);
    }    
}
