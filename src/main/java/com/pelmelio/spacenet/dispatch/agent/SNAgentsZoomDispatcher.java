/*
 * Fetches agent records from the "agents" namespace and turns them into the zoom table and, when
 * the summary flag is set, a per-platform summary table. postProcessTable rewrites each agent row
 * into display text: it drops rows flagged deleted, names the schedule types, maps Y/N status to
 * Online/Offline and turns platform codes into names. It also records the status column index and
 * whether any deleted agent was seen. addCustomMenuButton later reads that shared state to add
 * buttons and colour each status cell. So row processing must run before the table's menu buttons
 * are added, and setDisplayZoomKey and setZoomHashKey must be called before the RMI result
 * arrives.
 */
package com.pelmelio.spacenet.dispatch.agent;

import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.TableDataView;
import com.pelmelio.dispatch.IDispatcher;
import com.pelmelio.dispatch.IZoomDispatcher;
import com.pelmelio.rmi.ITcRmiCall;
import com.pelmelio.spacenet.dispatch.DispatcherFactory;
import com.pelmelio.spacenet.dispatch.SNTableViewDispatcherBase;
import com.pelmelio.spacenet.ui.SNTabControl;
import com.pelmelio.spacenet.ui.actions.agent.CreateAgentMenuButtonAction;
import com.pelmelio.spacenet.ui.actions.agent.ReactivateAgentMenuButtonAction;
import com.pelmelio.spacenet.util.SNUtilities;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.table.TCDataCellRenderer;
import com.pelmelio.ui.table.TCTable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *      This is the dispatcher that populates the zoom and details view for agents.
 */
public class SNAgentsZoomDispatcher extends SNTableViewDispatcherBase implements IZoomDispatcher, IDispatcher {

    /**
     * These labels replace the raw Y/N status values, and setCustomCellStyle compares each status
     * cell against ONLINE to pick green or red.
     */
    private static final String OFFLINE = "Offline";
    private static final String ONLINE  = "Online";

    private String zoomDisplayKey;
    private Map zoomHashKeys;
    private static final String CREATE_TOOLTIP = ResourceManager.getString("Create_Agent_MenuButton_ToolTip");
    private static final String REACTIVATE_AGENT_TOOLTIP = ResourceManager.getString("Reactivate_Agent_MenuButton_ToolTip");
    private TCTable agentTable;
    /**
     * Column index of "agt_active" in the agent table, recorded by postProcessTable and read by
     * setCustomCellStyle; it stays 0 until an agent row has been processed.
     */
    private int agtStatusIndex;
    /**
     * Set to true when any row has agt_isdel "Y"; nothing in this class sets it back to false.
     */
    private boolean hasDeactivateAgents = false;

    /**
     * Unlike the other constructors, this one does not call init, so neither the summary flag nor
     * the agents namespace is set.
     */
    public SNAgentsZoomDispatcher()
    {
    }

    public SNAgentsZoomDispatcher(String in_Name)
    {
        super(in_Name);
        init();
    }

    public SNAgentsZoomDispatcher(ArrayList in_listOfElements)
    {
        super(in_listOfElements);
        init();
    }

    /**
     * The summary flag makes grabAndDispatchRmiCallData also dispatch the summary table, and the
     * namespace attribute makes the request read agent records.
     */
    private void init()
    {
      setIsGetSummary(true);
      rmiInfo.addMethodAttribute("nameSpace", "agents");
    }

    protected String getRequestName()
    {
        return "GetRecords";
    }

    protected Vector postProcessTable(Vector in_data ,String in_table)
    {
        Iterator iter = in_data.iterator();
        if(in_table.equals(DispatcherFactory.AGENT_TABLE_NAME))
        {
            int index = 0;

            while(iter.hasNext())
            {
                Object obj = iter.next();
                index++;
                Vector vect = null;
                if(obj instanceof Vector)
                {
                	vect = (Vector) obj;
                    // Deleted rows are removed through the iterator, which avoids a
                    // ConcurrentModificationException while looping; the rest of this iteration
                    // still rewrites columns on the removed row's vector.
                    if(String.valueOf(vect.get(getColIndex(in_table, "agt_isdel"))).equals("Y"))
                    {
                      iter.remove();
                      hasDeactivateAgents = true;
                    }
                    // A raw value of "true" becomes "Periodic"; anything else, including "false"
                    // or a null cell (read as "null"), becomes "Daily".
                    int colIndex = getColIndex(in_table, "agt_filaudit_schedtype");
                    if(String.valueOf(vect.get(colIndex)).equals("true"))
                      vect.set(colIndex, "Periodic");
                    else
                      vect.set(colIndex, "Daily");
                    colIndex = getColIndex(in_table, "agt_sysaudit_schedtype");
                    if(String.valueOf(vect.get(colIndex)).equals("true"))
                       vect.set(colIndex, "Periodic");
                     else
                        vect.set(colIndex, "Daily");
                    agtStatusIndex = getColIndex(in_table, "agt_active");
                    Object agtActive = vect.get(agtStatusIndex);
                   // Only "Y" and "N" are translated; any other status value is left as it is and
                   // will be coloured red later.
                   if(String.valueOf(agtActive).equals("Y"))
                        vect.set(agtStatusIndex, ONLINE);
                    else if(String.valueOf(agtActive).equals("N"))
                        vect.set(agtStatusIndex, OFFLINE);

                    colIndex = getColIndex(in_table, "agt_type");
                    // The platform code must be a numeric string or parseInt throws
                    // NumberFormatException; for example "2" becomes "Linux".
                    vect.set(colIndex, getPlatformName(Integer.parseInt(String.valueOf(vect.get(colIndex)))));

               }
            }
         }
            else if(in_table.equals("SpaceNet_Administration_Agents_Detail_Summary"))
            {

              while(iter.hasNext())
              {
            	  Object obj = iter.next();
            	  Vector vect = null;
                  if(obj instanceof Vector)
                  {
                	 vect = (Vector) obj;
                    Object colVal = vect.get(0);
                    // The "Total" row keeps its label; every other row's first column is parsed as
                    // a long type id and replaced by its platform name.
                    if(!String.valueOf(colVal).equals("Total"))
                    {
                      vect.set(0, SNUtilities.getPlatfromWithAgentTypeId(Long.parseLong(String.valueOf(colVal))));
                    }
                  }
              }
           }
          return in_data;
     }

    /**
     * The style is copied from the table default, so only this cell changes colour; agentTable
     * must already be set by setCustomCellStyle.
     */
    private void setCellStyleForAgent(int in_row, int in_col, Color in_color)
    {
        JCCellStyle cs = new JCCellStyle(agentTable.getDefaultCellStyle());
        cs.setBackground(in_color);
        cs.setCellRenderer(new TCDataCellRenderer());
        agentTable.setCellStyleTable(in_row, in_col, cs);
    }

    /**
     * Codes 1 to 6 and 9999 have names; any other code returns null.
     */
    private String getPlatformName(int in_platformType)
    {
        String platformName = null;
        if(in_platformType == 1)
            platformName =  "Microsoft Windows";
        else if(in_platformType == 2)
            platformName =  "Linux";
        else if(in_platformType == 3)
            platformName =  "Sun Solaris";
        else if(in_platformType == 4)
            platformName =  "IBM AIX";
        else if(in_platformType == 5)
            platformName =  "NetApp Filer";
        else if(in_platformType == 6)
          platformName =  "Hewlett Packard HP-UX";
        else if(in_platformType == 9999)
            platformName =  "Unknown";

        return platformName;
    }
    protected void grabAndDispatchRmiCallData(ITcRmiCall in_rmiCall)
    {
    	// A failed call is reported and no table is dispatched, so the zoom tab is not brought
    	// forward.
    	if(!verifyRmiCall(in_rmiCall))
        {
        	super.RmiCallFailed();
            return;
        }
    	// Uses the display key and hash keys from the setters; zoomHashKeys must hold a HashMap or
    	// this cast throws ClassCastException.
    	grabAndDispatchTable(in_rmiCall,spaceNetTableName, zoomDisplayKey, (HashMap)zoomHashKeys);
        bringTabToFront("Zoom");
        if(getIsGetSummary())
        {
        	grabAndDispatchTable(in_rmiCall,"SpaceNet_Administration_Agents_Detail_Summary", SNTabControl.SUMMARY_NAME);
        }
        
    }
    
    protected void grabAndDispatchRmiObjectData(ITcRmiCall call, int rmiObjectHashKey)
    {
    }

    /**
     * Overwriting the <code>addCustomMenuButton</code> method of the superclass.
     * Adds a custom menu button to the passed <code>TCTable</code> for creating an Agent,
     * one for reactivating agents if deactivated agents were found, and colours the status cells.
     * @param in_table
     */
    protected void addCustomMenuButton(TCTable in_table)
    {
        if(in_table == null)
        {
            throw new IllegalArgumentException("Table can not be null while adding a menu button to it.");
        }

        ImageIcon icon1 = null;
        ImageIcon icon2 = null;

        // A missing resource makes getResource return null; any exception here is logged and both
        // buttons are then added without icons.
        try
        {
            icon1 = new ImageIcon(this.getClass().getResource("/com/pelmelio/ui/image/Agents_20.png"));
            icon2 = new ImageIcon(this.getClass().getResource("/com/pelmelio/ui/image/ReactivateAgents.gif"));
        }
        catch(Exception xcp1)
        {
        	logException(xcp1);
        	icon1 = null;
        	icon2 = null;
        }

        in_table.addCustomMenuButton(new CreateAgentMenuButtonAction(CREATE_TOOLTIP, icon1));
        
        // The reactivate button appears only if postProcessTable removed at least one deleted
        // agent.
        if(hasDeactivateAgents)
        	in_table.addCustomMenuButton(new ReactivateAgentMenuButtonAction(REACTIVATE_AGENT_TOOLTIP, icon2));
            
        setCustomCellStyle(in_table);
    }

    /**
     * Walks the rows in view order, but reads the status from the underlying data row. For
     * example, if view row 0 shows data row 3, the status comes from data row 3 and the colour
     * goes on view row 0.
     */
    private void setCustomCellStyle(TCTable in_agentTable)
    {
        agentTable = in_agentTable;
        int rowCount = agentTable.getDataView().getNumRows();
        for(int i = 0; i < rowCount; i++)
        {
            int actualRow = ((TableDataView)agentTable.getDataView()).getDataRow(i);
            if(String.valueOf(agentTable.getDataView().getDataSource().getTableDataItem(actualRow, agtStatusIndex)).equals(ONLINE))
                   setCellStyleForAgent(i, agtStatusIndex, Color.green);
                else
                   setCellStyleForAgent(i, agtStatusIndex, Color.red);
         }
    }

    public void setDisplayZoomKey(String in_zoomDisplayKey)
    {
        zoomDisplayKey = in_zoomDisplayKey;
    }

    public void setZoomHashKey(HashMap in_zoomObjectHashKeys)
    {
        zoomHashKeys = in_zoomObjectHashKeys;
    }
}
