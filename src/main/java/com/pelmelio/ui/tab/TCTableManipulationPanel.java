/*
 * Abstract Swing panel that shows a multi-select list of a table's columns above a toolbar of
 * Apply, Save and Execute buttons; subclasses supply the list widget and the apply behaviour. The
 * constructors run init, which builds the layout through populate and then registers a
 * table-selection listener with the tab master. When a context is populated or a table is
 * selected, syncListToTable refills the list from the table's visible columns and then loads and
 * syncs the default and user-preference selections in that order. Selection events also enable
 * Save and Execute when the table is the view table mapped to theContext, and disable them
 * otherwise.
 */
package com.pelmelio.ui.tab;

import com.klg.jclass.table.JCTable;
import com.klg.jclass.util.swing.JCElasticLayout;
import com.pelmelio.dispatch.TCTableFromMetadataFactory;
import com.pelmelio.event.UnknownEventException;
import com.pelmelio.event.UpdateEvent;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;
import com.pelmelio.ui.TCMultiSelectList;
import com.pelmelio.ui.TCSortOrderEntry;
import com.pelmelio.ui.event.TableSelectionEvent;
import com.pelmelio.ui.event.TableSelectionListener;
import com.pelmelio.ui.table.TCTable;
import com.pelmelio.ui.table.TCTableDataModel;
import com.pelmelio.ui.table.TCTableViewDescription;
import com.pelmelio.util.ConvertContextKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Base class for Filter and Sort config panels. Consists of the
 * multi-select list in the NORTH pane and a toolbar in the SOUTH pane.
 * 
 */

public abstract class TCTableManipulationPanel extends TCViewTabPanelBase implements ActionListener {
    //////////////////
    //    Fields    //
    //////////////////
    
    protected static final String VIEW_INSTRUCTIONS_LINE2         = "( From -> To )";
    protected static final String EXISTING_SORT_BORDER_TITLE            = "Sort";
    
    /**
     * Labels and tool tips are resolved through ResourceManager once, when the class is
     * initialised, and are shared by every instance.
     */
    private static final String SAVE_TEXT                 = ResourceManager.getString("Save");
    private static final String APPLY_TEXT                = ResourceManager.getString("Apply");
    private static final String EXECUTE_TEXT              = ResourceManager.getString("Execute");
    
    protected static final String APPLY_BUTTON_TOOL_TIP_TEXT = ResourceManager.getString("FilterTab.ToolTip.Apply");
    protected static final String EXECUTE_BUTTON_TOOL_TIP_TEXT = ResourceManager.getString("FilterTab.ToolTip.Execute");
    protected static final String SAVE_BUTTON_TOOL_TIP_TEXT = ResourceManager.getString("FilterTab.ToolTip.Save");
    
    /**
     * Mutable statics shared by all instances: getToolBarPanel reads the width and height when it
     * builds the buttons, and populate reads the vertical spacing, so a change only affects panels
     * built afterwards.
     */
    public static int m_toolbarButtonHeight    = 25;
    public static int m_toolbarButtonWidth     = 85;
    public static int groupBoxSpacing_V         = 5;
    public static int groupBoxSpacing_H         = 5;
    
    /**
     * actionPerformed tells the buttons apart by reference, so these fields must keep the exact
     * instances that were registered with this listener.
     */
    protected JButton applyButton         = null;
    protected JButton executeButton       = null;
    protected JButton saveButton          = null;
    /**
     * Created in populate from the subclass's getMultiSelectListPanel and set to null by destroy;
     * most delegating methods check it for null before use.
     */
    protected TCMultiSelectList m_multiListPanel             = null;                   
    protected String m_filterName = null;
    /**
     * Makes destroy run its cleanup at most once.
     */
    protected boolean isDestroyed = false;
    /**
     * Node name stored by populateFromContext; it is the key into the view-table map and the input
     * to trecallActivityZoomHack.
     */
    protected String theContext;
    /**
     * Registered with the tab master in init and removed again in destroy.
     */
    private TableSelectionListener tableSelectionListener;
    
    
    abstract protected String getViewInstructions();
    public TCMultiSelectList getMultiSelectListWidget() {return m_multiListPanel;}
    /*
     * Set the list data to reflect the selected table by having the list widgit
     * build its list of default values.
     */
    public void setDefaultSelectedList(String tableName) {
        // A table already shown in the Detail or Zoom tab wins, whatever tableName says; only when
        // neither exists is an empty table built from metadata for tableName.
        TCTable tc = getALiveTable();
        if (null == tc) {
        	tc = buildAnEmptyTable(tableName);
        }
        // With no table at all, the list keeps its previous data.
        if (null == tc)
        	return;
        
        TCTableViewDescription viewDesc = tc.getViewDescription();
        String [] columnNames = viewDesc.getCardStackAwareColumnNames();

        // The loop reads displayNames at the same index as columnNames, so the two arrays are
        // taken to be parallel.
        String [] displayNames = viewDesc.getDisplayNamesFromColumnAndStackNames(columnNames);
        // Sized for every column, but hidden columns are skipped, so it may end up with fewer
        // entries.
        Vector tcStandardSortInfoVector = new Vector(columnNames.length);

        // hidden columns are left out of the list
        for(int i = 0; i < columnNames.length; i++){
            
        		// For example, if the hidden list holds an entry whose toString is "Size", the
        		// column "Size" gets no entry in the list.
        		if (isHiddenColumn(columnNames[i],tc)) {
        			continue;
        		} else {
        		tcStandardSortInfoVector.add(new TCSortOrderEntry(columnNames[i], displayNames[i]));
                }
        		
        }
        
        // Replaces the whole list data, not merging with earlier entries.
        m_multiListPanel.setDataList(tcStandardSortInfoVector);
    }
    
    /**
     * Linear scan comparing each hidden entry's toString to columnName with exact, case-sensitive
     * equality; a null or empty hidden list means no column is hidden.
     */
    private boolean isHiddenColumn(String columnName, TCTable tc) {
		List hideColumns = tc.getTableHiddenColumnList();
		if (hideColumns != null && !hideColumns.isEmpty()) {
			for (Object col: hideColumns) {
				if (col.toString().equals(columnName)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Detail is tried before Zoom; any failure is logged and null is returned, which
	 * setDefaultSelectedList treats as no live table.
	 */
	protected TCTable getALiveTable() {
    	TCTable tct = null;
    	
    	try {
    		tct = getTheCurrentDetailTable();
    		if (null==tct) {
    			tct = getTheCurrentZoomTable();
    		}
    	} catch (Exception e) {
    		logException(e);
    	}
    	
    	return(tct);
    }
    /**
     * A null tableName throws IllegalArgumentException out of setDefaultSelectedList;
     * syncListToTable catches and logs it.
     */
    protected TCTable buildAnEmptyTable(String tableName) {
    	TCTable tct = null;
    		
    	if (null==tableName)
    		throw new IllegalArgumentException("null tableName");
    	
    	System.out.println("Building a new table: " + tableName);
    	
    	tct = TCTableFromMetadataFactory.createEmptyTCTable(tableName);
    	
    	return(tct);
    }
    /**
     * Casts the Zoom tab panel to TCTableTabPanel and its table to TCTable; a panel or table of
     * another type raises ClassCastException, which is logged and turned into null.
     */
    protected TCTable getTheCurrentZoomTable() {
    	TCTable tct = null;
    	
    	try {
    		TCTabPanel tp = getTabMaster().getTabPanel("Zoom");
    		if (tp != null)
    			tct = (TCTable)((TCTableTabPanel)tp).getTable(null);
    	} catch (Exception e) {
    		logException(e);
    	}
    	
    	return(tct);
    }
    /**
     * Same lookup as getTheCurrentZoomTable but for the Detail tab, which getALiveTable and
     * bringTableTabToFront both prefer.
     */
    protected TCTable getTheCurrentDetailTable() {
    	TCTable tct = null;
    	
    	try {
    		TCTabPanel tp = getTabMaster().getTabPanel("Detail");
    		if (null!= tp) {
    			tct = (TCTable)((TCTableTabPanel)tp).getTable(null);
    		}
    	} catch (Exception e) {
    		logException(e);
    	}
    	
    	return(tct);
    }
    /**
     * Compares the table's internal name from its data-model description with the name the
     * view-table map holds for theContext: no mapping gives false, otherwise equality is passed
     * through trecallActivityZoomHack. For example, table "A" and mapping "A" give true unless the
     * one fixed context overrides it; any exception yields false.
     */
    protected boolean tableIsViewtableForContext(TCTable tct) {
    	boolean sameASViewtable = false;
    	
    	try {
    		String tableName = ((TCTableDataModel)tct.getDataSource()).getDescription().getTableInternalName();
    		System.out.println("Table name:#"+tableName+"#");
    		System.out.println("Current Context:#"+theContext+"#");
			String viewTableName = (String)Context.getClientFrameInterface().getWorkbenchToolTree().getViewtableMap().get(theContext);
			
			if (null==viewTableName)
				sameASViewtable=false;
			else
				sameASViewtable = trecallActivityZoomHack(tableName.equals(viewTableName), tableName);
    	} catch (Exception e) {
    		logException(e);
    		sameASViewtable = false;
    	}
    	
		System.out.println("Filter and table match? "+sameASViewtable);
		return(sameASViewtable);
    }
    /**
     * For the one fixed context string, the result is true exactly when tableName is one of the
     * two fixed names, whatever the equality said; for any other context the incoming value is
     * returned unchanged.
     */
    private boolean trecallActivityZoomHack(boolean sameASViewtable, String tableName) {
    	if (theContext.equals("[WorkBenchTools, DFSMShsm Mgmt (TRecall), Activity, Activity Zoom]")){
    		if (tableName.equals("TRecall_Activity_Activity_Daily") ||
    				tableName.equals("TRecall_Activity_Activity_Monthly")) 
    		{
    			sameASViewtable=true;
    		}
    		else
    		{
    			sameASViewtable=false;
    		}
    		
    	}
    	
    	return(sameASViewtable);
    }
    /*
     * Set the userPreferences selection list of the list widget from the
     * supplied Vector.
     */ 
    public void setUserPrefSelectedList(java.util.Vector userPrefSelections)
    {
        // Failures are logged at level 1 and printed, never rethrown, so callers such as
        // syncListToTable carry on.
        try{
            if(null != m_multiListPanel){
                m_multiListPanel.setUserPrefSelectedList(userPrefSelections);
            }
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " setUserPrefSelectedList() exception:\n" + ex.toString(),1);
            ex.printStackTrace();	
        }
    }
    /*
     * Supply the name of the table so the multiSelectList object can 
     * get its preferences list.
     */
    public abstract void setUserPrefSelectedList(String tableName);
    
    /*
     * Set the default selections of the list widget from the supplied Vector.
     */
    public void setDefaultSelectedList(java.util.Vector currentSelections)
    {
        try{
            if(null != m_multiListPanel){
                m_multiListPanel.setDefaultSelectedList(currentSelections);
            }
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " setDefaultSelectedList() exception:\n" + ex.toString(),1);
            ex.printStackTrace();	
        }
    }
    
    /*
     * Tell the multiSelectList to sync its default selections with the view.
     */
    public void syncDefaultSelectedListToView(){
        // syncListToTable calls this right after setDefaultSelectedList(String), so the widget
        // syncs against freshly loaded column data.
        try{
            if(null != m_multiListPanel){
                m_multiListPanel.syncDefaultSelectedListToView();
            }
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " syncDefaultSelectedListToView() exception:\n" + ex.toString(),1);
            ex.printStackTrace();	
        }
    }    

    /*
     * Tell the multiSelectList to sync its user preference selections with the view.
     */
    public void syncUserPrefSelectedListToView(){
        try{
            if(null != m_multiListPanel){
                m_multiListPanel.syncUserPrefSelectedListToView();
            }
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " syncUserPrefSelectedListToView() exception:\n" + ex.toString(),1);
            ex.printStackTrace();	
        }
    }

    
    /*
     * Get the sort criterion from the multiSelectList object.
     */
    public java.util.Vector getSelectedList()
    {
        // Returns null both when no widget exists and when the widget throws, so callers cannot
        // tell the two apart.
        try{
            if(null == m_multiListPanel)
                return null;
            
            return m_multiListPanel.getSelectedList();
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " getSelectedList() exception:\n" + ex.toString(),1);
            ex.printStackTrace();

        }
        
        return null;
    }
    
    /*
     * Get the selected indices in the selected-order entry list from the multiSelectList object.
     */
    public java.util.Vector getSelectedIndices()
    {
        // Same null-on-failure contract as getSelectedList.
        try{
            if(null == m_multiListPanel)
                return null;

        	return m_multiListPanel.getSelectedIndices();
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " getSelectedIndices() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * null out all references in self.
     */
    public synchronized boolean destroy() {

        // Removes the listener first so no selection event reaches a half-destroyed panel; returns
        // true on the first call and false on every later one.
        if(!isDestroyed){

            getTabMaster().removeUpdateListener(tableSelectionListener);
            tableSelectionListener = null;
            // Only direct children are visited; the list widget sits inside the center panel built
            // by populate, so it is not reached here.
            for(int i = 0; i < getComponentCount(); i++)
                if(getComponent(i) instanceof Destroyable)
                    ((Destroyable) getComponent(i)).destroy();

            // Destroyed explicitly because it is nested one level down in the center panel.
            m_multiListPanel.destroy();
            m_multiListPanel = null;
            
            isDestroyed = true;
            return true;
        }
        else{
            return false;
        }
    }



    /**
     * Default constructor.
     */
    public TCTableManipulationPanel(){

        // init failures are logged only, so a panel can be left partly built.
        try{
            init();
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " TCColumnOrderConfigPanel() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }
    }


    // constructor taking the filter name
    public TCTableManipulationPanel(String filterName){
        try{
            // Set before init so overridden methods called during construction, such as
            // getMultiSelectListPanel, can already read it.
            m_filterName = filterName;
            init();
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " TCColumnOrderConfigPanel() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }
    }



    /**
     * populate must come first because it creates the list widget that selection events will
     * refill; listener registration failures are logged and leave the layout intact.
     */
    private void init(){
        populate();
        try {
        	// Restricts delivery to TableSelectionEvent, the only type
        	// ManipulationSelectionListener accepts.
        	Class[] listenTo = {TableSelectionEvent.class};
        	tableSelectionListener = new ManipulationSelectionListener();
        	getTabMaster().addUpdateListener(tableSelectionListener, listenTo);
        } catch (Exception e) {
        	logException(e);
        }
    }



    /*
     * The multi-select list goes in the north pane and the toolbar
     * with the buttons in the south pane.
     */
    private void populate(){
        // Places the list between two vertical struts of groupBoxSpacing_V pixels and stretches it
        // horizontally through HORIZONTALLY_ELASTIC_CONSTRAINT; the list sits in NORTH and the
        // toolbar in SOUTH.
        try{
            // set the layout
            setLayout(new BorderLayout());

            JPanel center = new JPanel();
            center.setLayout(new JCElasticLayout(1, 0));
            center.add(Box.createVerticalStrut(groupBoxSpacing_V));
            
            
            // Calls the subclass factory while this constructor is still running, before the
            // subclass's own field initialisers have run.
            m_multiListPanel = getMultiSelectListPanel();
            center.add(m_multiListPanel,JCElasticLayout.HORIZONTALLY_ELASTIC_CONSTRAINT);

            center.add(Box.createVerticalStrut(groupBoxSpacing_V));
            
            add(center, BorderLayout.NORTH);

            // build the SOUTH pane
            add(getToolBarPanel(), BorderLayout.SOUTH);

            repaint();
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " populate() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }
    }



    protected abstract TCMultiSelectList getMultiSelectListPanel();
    /**
     * Construct a tool-bar with the Apply, Save and Execute buttons.
     * @return - JPanel object.
     */
    private JPanel getToolBarPanel(){
        // All three buttons share one preferred size, by default 85 by 25, and this panel as their
        // listener; they are shown as Apply, Save, Execute, which differs from the order they are
        // created in.
        JPanel toolPanel = new JPanel();
        Dimension btnSize = new Dimension(m_toolbarButtonWidth, m_toolbarButtonHeight);

        try{
            toolPanel.setBorder(
                BorderFactory.createCompoundBorder(
                    new TitledBorder(
                        new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140)),""),
                    BorderFactory.createEmptyBorder(0, 0, 0, 0)));

            applyButton = new JButton();
            applyButton.setText(APPLY_TEXT);
            applyButton.setPreferredSize(btnSize);
            applyButton.setToolTipText(APPLY_BUTTON_TOOL_TIP_TEXT);
            applyButton.addActionListener(this);

            executeButton = new JButton();
            executeButton.setText(EXECUTE_TEXT);
            executeButton.setPreferredSize(btnSize);
            executeButton.setToolTipText(EXECUTE_BUTTON_TOOL_TIP_TEXT);
            executeButton.addActionListener(this);

            saveButton = new JButton();
            saveButton.setText(SAVE_TEXT);
            saveButton.setPreferredSize(btnSize);
            saveButton.setToolTipText(SAVE_BUTTON_TOOL_TIP_TEXT);
            saveButton.addActionListener(this);

            toolPanel.add(applyButton);
            toolPanel.add(saveButton);
            toolPanel.add(executeButton);
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " getToolBarPanel() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }

        return toolPanel;
    }
    

    /**
     * Reinitializes the List to a neutral 
     * state so that old column info won't 
     * apply.
     */
    public void clearOldContext(){
  	  // Empties the list so columns from the previous context do not linger; a failure is logged
  	  // and the superclass reset still runs.
  	  try {
  		m_multiListPanel.setDataList(new java.util.Vector());
  	  } catch (Exception e) {
  		  logException(e);
  	  }
  	  super.clearOldContext();
    }
    
    /**
     * Put up this Filters Node's characteristics as specified by the name of the
     * Data Node.
     * @param nodeName
     */
    public void populateFromContext(java.lang.String nodeName)
    {
  	  // Records the context, resolves its table through the view-table map, refills the list, and
  	  // stores the mdsKey that the Execute button later passes on.
  	  try{
  		  theContext = nodeName;
    	  Map nodeNameToTableNameMap = Context.getClientFrameInterface().getWorkbenchToolTree().getViewtableMap();
    	  System.out.println("populateFromContext looking up context "+theContext);
    	  String tableName = (String)nodeNameToTableNameMap.get(theContext);
    	  // When the map has no entry, a level 2 message is logged and the table key is derived
    	  // from the context string through ConvertContextKey instead.
    	  if (null==tableName) {
    		  String errMsg = "Table name for context "+theContext+" not found in node to table map.";
    		  LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
    		  logService.logMessage(errMsg,2);
    		  tableName = ConvertContextKey.getMdsTableKey(theContext);
    	  }
    	  syncListToTable(tableName);
    	  // Set even when the fallback table key was used, and skipped if an earlier step threw.
    	  mdsKey = ConvertContextKey.getMdsTableFilterKey(theContext);
		  
  	  } catch (Exception e) {
  		  logException(e);
  	  }
    }
    /**
     * Order matters: the default list data must exist before it is synced, and user preferences
     * are loaded and synced on top of it; an exception stops the remaining steps.
     */
    private void syncListToTable(String tableName) {
  	  try {
  	  	setDefaultSelectedList(tableName);
  	  	syncDefaultSelectedListToView();
  	  	setUserPrefSelectedList(tableName);
  	  	syncUserPrefSelectedListToView();
  	  }catch (Exception e) {
  		  logException(e);
  	  }
    }
    /**
     * Handle any action performed on any of the 'owned' components.
     * 
     * @param event - ActionEvent object.
     */
    public void actionPerformed(ActionEvent event){
        // Apply passes true to bring the table tab forward; Execute and Save first apply with
        // false, then run their own action. Sources that are not JButtons are ignored.
        try{
            Object source = event.getSource();

            if(source instanceof JButton){
                if(source == applyButton){
                	applyButtonHandler(true);
                }
                else if(source == executeButton){
                	applyButtonHandler(false);
                	// Uses the mdsKey most recently stored by populateFromContext.
                	executeButton_actionPerformed(mdsKey);
                }
                else if(source == saveButton)
                {
                	applyButtonHandler(false);
                	saveView();
                }
            }
        }
        catch(Exception ex){
            LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
            logService.logMessage(this.getClass().getName() + " actionPerformed() exception:\n" + ex.toString(),1);
            ex.printStackTrace();
        }
    }

    abstract public void applyButtonHandler(boolean bringFront);

    
    /**
     * Uses the same Detail-before-Zoom preference as getALiveTable; if neither tab exists nothing
     * changes.
     */
    protected void bringTableTabToFront() {
    	String detailTabName = "Detail";
    	String zoomTabName = "Zoom";
    	try {
    		TCTabMaster tabMaster = getTabMaster();
    		if (null != tabMaster.getTabPanel(detailTabName)) {
    			tabMaster.bringTabToFront(detailTabName);
    		}else if (null != tabMaster.getTabPanel(zoomTabName)) {
    			tabMaster.bringTabToFront(zoomTabName);
    		}
    	}catch (Exception e) {
    		logException(e);
    	}
    }
    /**
     * Logs through the LogService overload that takes the exception itself, with no level
     * argument.
     */
    protected void logException(Exception e) {
    	LogService logService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
    	logService.logMessage(e);
    }
    
    /**
     * for the selected table, determine if the table is
     * the views zoom table and enable save button
     * accordingly.
     * @param tct
     */
    protected void setSaveExecuteButtonState(TCTable tct) {
    	// Save and Execute are always toggled together, following tableIsViewtableForContext.
    	if (tableIsViewtableForContext(tct)) {
    		saveButton.setEnabled(true);
    		executeButton.setEnabled(true);
    	} else {
    		saveButton.setEnabled(false);
    		executeButton.setEnabled(false);
    	}
    }
    
    /**
     * Inner class, so it works on the enclosing panel's list, buttons and theContext.
     */
    private class ManipulationSelectionListener implements TableSelectionListener
    {
        public void notify(UpdateEvent event) 
        throws Exception,
        UnknownEventException,
        IllegalArgumentException
        {
            // Null or wrong-type events raise exceptions that are caught and logged here, so
            // nothing propagates back to the tab master despite the throws clause.
            try{
                if(null == event)
                    throw new IllegalArgumentException("event cannot be null");

                if(!(event instanceof TableSelectionEvent)){
                    String msg = event.getClass().getName() + " is not a TableSelectionEvent";
                    throw new UnknownEventException(msg);
                }

                TableSelectionEvent evt = (TableSelectionEvent) event;
                handleTableSelectionEvent(evt);
            }
            catch(Exception e){
                logException(e);
            }
        }
        
        /**
         * The two steps have separate try blocks, so a failure refilling the list still lets the
         * buttons be updated, and a table that is not a TCTable only skips the button update.
         */
        private void handleTableSelectionEvent(TableSelectionEvent evt){
            String tableName = evt.getSelectedTableName();
            try {
            	syncListToTable(tableName);
            } catch (Exception e) {
            	logException(e);
            }
            try {
            	JCTable tct = evt.getSelectedTable();
            	setSaveExecuteButtonState((TCTable)tct);
            } catch (Exception e) {
            	logException(e);
            }
        }
    }
}
