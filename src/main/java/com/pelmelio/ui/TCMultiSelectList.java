/*
 * Builds a Swing picker of two JClass tables: entries in the source grid are moved to an ordered
 * target grid by arrow buttons or a double click, reordered with up/down buttons, and optionally
 * switched between sort directions by double click. Each TCSortOrderEntry's visibleInDataList flag
 * decides which grid shows it. m_selectedLinkList keeps the target order, and m_hmapDataList maps
 * description text to the entry. Handlers read the highlighted cell's text, look the entry up,
 * change its flag and the list, then rebuild both grids. Call setDataList before
 * setDefaultSelectedList or setUserPrefSelectedList, because it clears those stored Vectors.
 */
package com.pelmelio.ui;

import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCCellBorder;
import com.klg.jclass.table.JCSelectEvent;
import com.klg.jclass.table.JCSelectListener;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.util.swing.JCExitFrame;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.branding.BrandFactory;
import com.pelmelio.util.TCDoublyLinkedList;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

/**
 * Acts as its own listener for the six buttons (ActionListener), for both tables' select events
 * (JCSelectListener) and for double clicks (MouseListener); the focus callbacks are empty. Child
 * components are laid out by the inherited JPanel layout in the order populate adds them: source
 * panel, transfer toolbar, then target panel.
 */
public class TCMultiSelectList extends JPanel  
          implements 
			ActionListener, 
			FocusListener, 
			MouseListener, 
		  	JCSelectListener, 
			Destroyable
{ // static constants
	/**
	 * Captions of the titled borders around the source and target panels, looked up once when the
	 * class loads.
	 */
	private static final String  SOURCE_BORDER_TITLE = 
		ResourceManager.getString("Source")  ;
	private static final String TARGET_BORDER_TITLE = 
		ResourceManager.getString("Target")  ;

	/**
	 * Every button carries an icon and an empty label, so only the localized tool tips describe
	 * what it does.
	 */
	private static final String MOVE_LEFT_BUTTON_LABEL = "" ;
	private static final String MOVE_LEFT_BUTTON_TOOL_TIP_TEXT = 
		ResourceManager.getString("MultiSelectList.Left_Button_ToolTip");  	

	private static final String MOVE_RIGHT_BUTTON_LABEL = "" ;
	private static final String MOVE_RIGHT_BUTTON_TOOL_TIP_TEXT =  
		ResourceManager.getString("MultiSelectList.Right_Button_ToolTip");  	

	private static final String MOVE_ALL_LEFT_BUTTON_LABEL = "" ;
	private static final String MOVE_ALL_LEFT_BUTTON_TOOL_TIP_TEXT = 
		ResourceManager.getString("MultiSelectList.Left_All_Button_ToolTip");  	

	private static final String MOVE_ALL_RIGHT_BUTTON_LABEL = "" ;
	private static final String MOVE_ALL_RIGHT_BUTTON_TOOL_TIP_TEXT = 
		ResourceManager.getString("MultiSelectList.Right_All_Button_ToolTip");  	

	private static final String MOVE_UP_BUTTON_LABEL = "" ;
	private static final String MOVE_UP_BUTTON_TOOL_TIP_TEXT = 
		ResourceManager.getString("MultiSelectList.Up_Button_ToolTip");  	

	private static final String MOVE_DOWN_BUTTON_LABEL = "" ;
	private static final String MOVE_DOWN_BUTTON_TOOL_TIP_TEXT = 
		ResourceManager.getString("MultiSelectList.Down_Button_ToolTip");  	

	/**
	 * Table ids passed to updateMaxNumberOfRows, resetTableCurrent and resetTableAll; any value
	 * other than SELECTED_LIST_TABLE_ID selects the source table.
	 */
	private static final int    DATA_LIST_TABLE_ID  = 0;
	private static final int    SELECTED_LIST_TABLE_ID   = 1;

	/**
	 * The target table has three columns: 0 for the sort-direction icon, 1 for the entry icon and
	 * 2 for the description. The source table has two: 0 for the entry icon and 1 for the
	 * description. DATA_LIST_DESCRIPTION_COLUMN and SELECT_LIST_ENTRY_ICON_COLUMN share the value
	 * 1 but address different tables.
	 */
	private static final int	SORT_DIRECTION_COLUMN =	0;	
	private static final int	DATA_LIST_DESCRIPTION_COLUMN =	1;
	private static final int	SELECTED_LIST_DESCRIPTION_COLUMN =	2;

	private static final int	SELECT_LIST_ENTRY_ICON_COLUMN =	1;	

	private static final int	DATA_LIST_ENTRY_ICON_COLUMN =	0;	
	/**
	 * Pixel width of each table's description column; the icon columns are sized in characters
	 * instead.
	 */
	private static final int	LONG_DESCRIPTION_COL_WIDTH = 225;

	/**
	 * Pixel height applied to every row of both tables.
	 */
	private static final int  ROW_HEIGHT = 25;
   
   // non-static storage
   private ImageIcon MOVE_LEFT_BUTTON_ICON   = null; 
   private ImageIcon MOVE_RIGHT_BUTTON_ICON = null; 
   private ImageIcon MOVE_ALL_LEFT_BUTTON_ICON   = null; 
   private ImageIcon MOVE_ALL_RIGHT_BUTTON_ICON = null; 
   private ImageIcon MOVE_UP_BUTTON_ICON   = null; 
   private ImageIcon MOVE_DOWN_BUTTON_ICON = null; 
   /**
    * Sort-direction icons drawn in column 0 of the target table: the ascending one for direction 0
    * and the descending one for any other value.
    */
   private ImageIcon SORT_ASCENDING_ICON = null; 
   private ImageIcon SORT_DESCENDING_ICON = null; 

	/**
	 * Set by the toolbar builders during populate. The methods that enable or hide these buttons
	 * run only after that, and several of them test for null first.
	 */
	private JButton			moveLeftButton = null;
	private JButton			moveRightButton = null;
	private JButton			moveAllLeftButton = null;
	private JButton			moveAllRightButton = null;
	private JButton			moveUpButton = null;
	private JButton			moveDownButton = null;	

	/**
	 * When false, the up and down buttons are still created but are never added to a panel.
	 */
	private boolean showMoveButton = true;
	private JPanel 			   m_selectedListPanel = null;
	private JPanel 			   m_dataListPanel 		= null;
	private String 			   m_borderCaption = null;

	
	
	protected static final String[]			column_test_data = {
						/*  0 */				      "Column 1", 
						/*  1 */			      	"Column 2",
						/*  2 */	      			"Column 3",
						/*  3 */	      			"Column 4",
						/*  4 */						"Column 5",
						/*  5 */						"Column 6"
	} ; 
	/**
	 * Size in pixels of every toolbar button, read when the toolbars are built. Because these
	 * fields are public and static, a change affects only widgets built after it.
	 */
	public static int 		 m_toolbarButtonHeight  = 	30;
	public static int 		 m_toolbarButtonWidth  = 	30;

	/**
	 * Inner empty-border padding of the outer and target panels; the source panel adds 5 pixels to
	 * each side.
	 */
	public static int 		 groupBoxSpacing_V  = 	5;
	public static int 		 groupBoxSpacing_H  = 	5;


	public static final int MAXIndex = 100;
	/**
	 * Minimum row count of both grids. The grids are padded with blank rows up to this number and
	 * grow past it only when there are more entries. setVisibleRows changes it.
	 */
	private int                 NumberOfVisibleEntry =  12;
	public static final int     NumberOfVisibleCols = 5;
	public static final int     NumberOfSelectedListColumns = 3;
	public static final int     NumberOfDataListColumns = 2;
	public static final int		MaxNumberOfRows = 1024;


	String [][] cells = {
						   {"   ", "   "}, 
							{"   ", "   "}, 
							{"   ", "   "}, 
							{"   ", "   "}, 
							{"   ", "   "} };

	/**
	 * Counters used by resetTableCurrent and resetTableAll. updateMaxNumberOfRows keeps the
	 * max-rows pair equal to each data source's row count.
	 */
	protected int               currentSelectedListIndex = 0;
	protected int               currentSelectedListMaxRows = 0;
	protected int               currentDataListIndex = 0;
	protected int               currentDataListMaxRows = 0;

	/**
	 * Cell stores behind the two tables. Each sync clears and refills them from the entries, so
	 * they hold display text and images, not the entries.
	 */
	protected JCVectorDataSource    m_selectedListDS = null;
	protected JCVectorDataSource	 m_dataListDS = null;	

	/**
	 * Last selection that select() reported for the target table. The flag becomes true at the
	 * first selection and is never reset. The handlers therefore also look up the start row's
	 * description and return when no entry matches.
	 */
	protected boolean fRowHighlighted_SelectedList = false;
	protected int	m_startRow_SelectedList = 0;
	protected int	m_startColumn_SelectedList = 0;
	protected int	m_endRow_SelectedList = 0;
	protected int	m_endColumn_SelectedList = 0;

	/**
	 * The same record for the source table; moveRightButtonHandler reads m_startRow_DataList from
	 * it.
	 */
	protected boolean fRowHighlighted_DataList = false;
	protected int	m_startRow_DataList = 0;
	protected int	m_startColumn_DataList = 0;
	protected int	m_endRow_DataList = 0;
	protected int	m_endColumn_DataList = 0;
    
    protected  JCTable		selectedListTable;
	protected  JCTable		dataListTable;	

	/**
	 * Reused output Vector. getSelectedList and getSelectedListNoClone clear and refill this one
	 * object, so a Vector returned earlier changes on the next call.
	 */
	private  Vector 	       m_vSelectedList = null;
	private  Vector			  m_vDataList = null;
	/**
	 * Both hold the caller's own Vector objects. clearUserPrefSelectedList and
	 * clearDefaultSelectedList therefore empty the caller's Vectors themselves.
	 */
	private  Vector           m_vUserPrefSelectedList = null;
	private  Vector   		   m_vDefaultSelectedList = null;

	/**
	 * Target order. Entries are inserted with addHead and read with elementsTailToHead, so the
	 * first one added shows in row 0 and later ones appear below it.
	 */
	private TCDoublyLinkedList  m_selectedLinkList = new TCDoublyLinkedList();	
	/**
	 * Maps description text to the entry, using short or long text according to
	 * m_shortDescriptionSupported. Every lookup from a table cell goes through this map, so two
	 * entries with the same text cannot both be reached.
	 */
	private HashMap			   m_hmapDataList = new HashMap();
	
	/**
	 * When false, updateVisiblePropOfColumns hides the sort column. When true, the move-all
	 * buttons stay disabled and double clicks on the target table toggle an entry's direction.
	 */
	private boolean m_sortDirectionSupport = false;
	private boolean m_shortDescriptionSupported = false;
	private boolean m_showEntryIcon = false;


	public JCVectorDataSource getSelectedListDS() {
		return m_selectedListDS;
	}
	public JCVectorDataSource getDataListDS() {
		return m_dataListDS;
	}

	/**
	 * Ignores values of 0 or less. Only the tables' visible heights change now. The new
	 * NumberOfVisibleEntry sets the data sources' padding at the next sync. The tables must
	 * already exist, which every constructor ensures by calling populate.
	 */
	public void setVisibleRows(int rows) {
		if (rows > 0) {
			dataListTable.setVisibleRows(rows);
			selectedListTable.setVisibleRows(rows);

			NumberOfVisibleEntry = rows;
		}
	}

	public void  setCurrentSelectedListIndex(int index) {
		currentSelectedListIndex = index;
	}
	public int  getCurrentSelectedListIndex() {
		return currentSelectedListIndex;
	}
	public void  setCurrentSelectedListMaxRows(int maxRows) {
		currentSelectedListMaxRows = maxRows;
	}
	public int  getCurrentSelectedListMaxRows() {
		return currentSelectedListMaxRows;
	}
	public void  setCurrentDataListIndex(int index) {
		currentDataListIndex = index;
	}
	public int  getCurrentDataListIndex() {
		return currentDataListIndex;
	}
	public void  setCurrentDataListMaxRows(int maxRows) {
		currentDataListMaxRows = maxRows;
	}
	public int  getCurrentDataListMaxRows() {
		return currentDataListMaxRows;
	}
	public JCTable getSelectedListTable( ) {
		return selectedListTable;
	}
	public JCTable getDataListTable( ) {
		return dataListTable;
	}

	/**
	 * Rebuilds m_vSelectedList from the linked list in target-grid order, adding each entry's
	 * clone() result rather than the entry itself.
	 */
	public Vector getSelectedList() {
		syncLinkedListToSelectedList();
		return m_vSelectedList;
	}

	/**
	 * Same as getSelectedList, but returns the live entries held in m_hmapDataList. Changing one
	 * of them changes what the widget shows after the next sync.
	 */
	public Vector getSelectedListNoClone() {
		syncLinkedListToSelectedListNoClone();
		return m_vSelectedList;
	}
	
	public boolean destroy(){

        return true;
	}
	
	/**
	 * Returns the Vector given to setDataList, or the one addItemToDataList created, not a copy.
	 */
	public Vector getDataList() {
		return m_vDataList;
	}

	/**
	 * Returns the position in m_vDataList of the first entry that is hidden from the source grid
	 * and whose description equals selEntry's, ignoring case, or null when none does. Unlike the
	 * map lookups, this comparison ignores case. A null selEntry throws inside the try, is logged,
	 * and the method returns null.
	 */
	private Integer getSelectedIndexAt(TCSortOrderEntry selEntry)
	{
		Integer rtnVale = null;	
		try {
			String toBeCmpStr = null;	
			TCSortOrderEntry theEntry = selEntry;

			if (isShortDescriptionSupported())
				toBeCmpStr = theEntry.getShortDescription();
			else
				toBeCmpStr = theEntry.getLongDescription();

			for (int i = 0; i < m_vDataList.size(); i++) {
					TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

					if (!entry.getVisibleInDataList()) {
						String tmpStr = null;
		
						if (isShortDescriptionSupported())
							tmpStr = entry.getShortDescription();
						else
							tmpStr = entry.getLongDescription();

						if (toBeCmpStr.equalsIgnoreCase(tmpStr))
						{
							rtnVale = new Integer(i);
							break;
						}	
					}
			}

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getSelectedIndexAt() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return rtnVale;
	}

	/**
	 * Replaces the source entries and rebuilds the description map from them, so the key mode must
	 * already be fixed. It then empties the target list and the stored default and user-preference
	 * Vectors, redraws the source grid and highlights its first row. Entries keep whatever
	 * visibleInDataList flag they arrive with.
	 */
	public  void setDataList( Vector vDataList) {
		try {
			m_vDataList = vDataList;
			m_hmapDataList.clear();	
 			
			// Entries that share a description overwrite each other here; lookups find the last
			// one in the Vector.
			for (int i = 0; i < m_vDataList.size(); i++) {
				TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

				if (isShortDescriptionSupported())
					m_hmapDataList.put(entry.getShortDescription(), entry);
				else
					m_hmapDataList.put(entry.getLongDescription(), entry);
			}

			// The linked list is emptied before syncDataListToView, so the button update at the
			// end of that sync sees an empty target.
			clearSelectionList();
			clearDefaultSelectedList();
			clearUserPrefSelectedList();
			
			syncDataListToView();
			dataListTable.setRowSelection(0, 0);
			this.repaint();
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " setDataList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Appends one entry when its description key is new. A null entry, a null key or an existing
	 * key leaves everything unchanged. The entry's own visibleInDataList flag decides whether the
	 * source grid shows it, and the entry is not put into the target list here.
	 */
	public void addItemToDataList(TCSortOrderEntry entry) {
		try {
			TCSortOrderEntry tmp = null;
			String data =  null;
			
			if (null == entry) 
				return;

			if (isShortDescriptionSupported())
				data = entry.getShortDescription();
			else
				data = entry.getLongDescription();

			if (null == data)
				return;

			tmp= (TCSortOrderEntry)m_hmapDataList.get(data);

			if (null == tmp) {// this entry is new one
				// Creates the Vector when setDataList was never called.
				if (m_vDataList == null) {
					m_vDataList = new Vector();
				}
				m_vDataList.add(entry);
				m_hmapDataList.put(data, entry);
				
				syncDataListToView();
				syncLinkedListToView();
				this.repaint();
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " addItemToDataList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

    /**
     * Returns the live description map. Changes made through it are not reflected in m_vDataList
     * or in the grids.
     */
    public HashMap getDataItem() {
        return m_hmapDataList;
    }

	/**
	 * Removes the entry stored under the argument's description key, which need not be the
	 * argument object itself, from the map, the source Vector and the target list, then redraws
	 * both grids. An unknown key returns quietly. A null argument throws inside the try and is
	 * logged.
	 */
	public void removeItemFromDataList(TCSortOrderEntry entry) {
		try {
			Object     tmp = null;
			String     data =  null;

			if (isShortDescriptionSupported())
				data = entry.getShortDescription();
			else
				data = entry.getLongDescription();

			if (null == data)
				return;

			tmp= (TCSortOrderEntry)m_hmapDataList.get(data);

			if (null == tmp) {// this entry is not existed
				return;
			} else {// remove data from m_vDataList
				 m_hmapDataList.remove(data);
				 m_vDataList.remove(tmp);

				 // The entry is also taken out of the target list, so it leaves the target grid
				 // when it was selected.
				 m_selectedLinkList.removeNode((TCSortOrderEntry)tmp);
				
				 syncDataListToView();
				 syncLinkedListToView();
				 this.repaint();			
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " removeItemFromDataList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Redraws both grids from the current entries. Call it after changing entries' flags or
	 * descriptions from outside.
	 */
	public void syncAll() {
		try {			
			syncDataListToView();
			syncLinkedListToView();
			this.repaint();
	    } catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncAll() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Counts the entries whose flag puts them in the source grid, or returns 0 when no data list
	 * is set. This count decides the source grid's row count and whether the right-arrow buttons
	 * are enabled.
	 */
	public  int getDataListVisibleCount() {
		int count = 0;
		try {
			if ( m_vDataList != null) {
				for (int i = 0; i < m_vDataList.size(); i++) {
					if ( ((TCSortOrderEntry)m_vDataList.get(i)).getVisibleInDataList())
						count++;
				}
			}
	    } catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getDataListVisibleCount() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return count;
	}

	/**
	 * Stores the mode. Once the buttons exist, it disables both move-all buttons in sort-direction
	 * mode and enables them otherwise. updateButtonEnableProps later recomputes the same buttons
	 * from the list contents.
	 */
	private void setSortDirectionMode(boolean support) {
		try {

			m_sortDirectionSupport = support;

			if (support) {
				if(null != moveAllLeftButton){
					moveAllLeftButton.setEnabled(false) ;
					moveAllRightButton.setEnabled(false) ;
				}
			} else {
				if(null != moveAllLeftButton){
					moveAllLeftButton.setEnabled(true) ;
					moveAllRightButton.setEnabled(true) ;
				}
			}
			this.repaint() ;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " setSortOrderMode() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Hides the sort column when sort-direction mode is off, and hides both icon columns when
	 * entry icons are off. A table that does not exist yet is skipped.
	 */
	private void updateVisiblePropOfColumns()
	{
		try {
			if (null != selectedListTable) {
				selectedListTable.setColumnHidden(SORT_DIRECTION_COLUMN,  !m_sortDirectionSupport);
				selectedListTable.setColumnHidden(SELECT_LIST_ENTRY_ICON_COLUMN,  !m_showEntryIcon);
			}

			if (null != dataListTable) {
				dataListTable.setColumnHidden(DATA_LIST_ENTRY_ICON_COLUMN,  !m_showEntryIcon);
			}
			this.repaint() ;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " updateVisiblePropOfColumns() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Shows or hides the up and down buttons. If moveButtonVisible was false at construction, they
	 * were never added to a panel and stay off screen either way.
	 */
	public void setMoveUpDownVisible(boolean visible) {
		try {
			if (null != moveUpButton) {
				moveUpButton.setVisible(visible);
				moveDownButton.setVisible(visible);
			}
	
			this.repaint() ;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " setMoveUpDownVisible() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Stores the caller's Vector without copying it and without redrawing;
	 * syncDefaultSelectedListToView applies it.
	 */
	public void setDefaultSelectedList(Vector defaultSelectedList) {
		try {
			m_vDefaultSelectedList = defaultSelectedList;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " setDefaultSelectedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}
	
	/**
	 * Stores the caller's Vector as is; nothing changes on screen until
	 * syncUserPrefSelectedListToView runs.
	 */
	public void setUserPrefSelectedList(Vector userPrefSelectedList) {
		try {
			m_vUserPrefSelectedList = userPrefSelectedList;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " setUserPrefSelectedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Returns the positions in m_vDataList of entries hidden from the source grid, in data-list
	 * order rather than target order. With ten entries of which 1 and 2 are selected, the result
	 * is [1, 2]. Returns null if the scan throws, for example when no data list is set.
	 */
	public Vector getSelectedIndices(){
		Vector vIndices =  new Vector();
		try {
			for (int i = 0; i < m_vDataList.size(); i++) {
					TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

					if ( !entry.getVisibleInDataList())
						vIndices.add(new Integer(i));
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getSelectedIndices() exception:\n" + e.toString(),  1);
				e.printStackTrace();
				return null;
		}
		return vIndices;
	}

	/**
	 * True when the target list has at least one node; entry flags are not consulted.
	 */
	public  boolean  hasSelected(){
		boolean hasMember=false;
		try {
			if (!m_selectedLinkList.isEmpty())
				hasMember = true;
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " hasSelected() exception:\n" + e.toString(),  1);
				e.printStackTrace();
				return false;
		}
		return hasMember;
	}

	/**
	 * Looks the argument up by its description key, so any entry with the same text counts.
	 * Returns true only when the stored entry is hidden from the source grid.
	 */
	public  boolean  isSelected(TCSortOrderEntry entry){
		boolean isSelected=false;
		try {

			TCSortOrderEntry foundEntry = getEntryFromHashMap(entry);

			if ( (null != foundEntry) && (!foundEntry.getVisibleInDataList()))
				isSelected = true;

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " isSelected() exception:\n" + e.toString(),  1);
				e.printStackTrace();
				return false;
		}
		return isSelected;
	}

	 public boolean isSortDirectionSupported() {
		 return m_sortDirectionSupport;
	 }

	 public boolean isEntryIconSupported() {
		 return m_showEntryIcon;
	 }

	 public boolean isShortDescriptionSupported() {
		 return m_shortDescriptionSupported;
	 }

	/**
	 * Moves every entry back to the source grid with its default sort direction, by the same path
	 * as the move-all-left button. Nothing happens when no data list is set.
	 */
	public void deselectAll(){
		try {
			moveAllLeftButtonHandler();
			this.repaint();
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " deselectAll() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Empties the target list and grid and highlights the first row. Entry flags are left as they
	 * are.
	 */
	private void clearSelectionList() {
		try {
			if (null != m_selectedLinkList) {
				m_selectedLinkList.removeAll();
				syncLinkedListToView();
				selectedListTable.setRowSelection(0,0);
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " clearSelectionList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Clears the source cells and refills them, packed from row 0 in data-list order, with the
	 * entries whose flag is true. The row count is the larger of NumberOfVisibleEntry and that
	 * number: with 12 visible rows, 15 entries give 15 rows and 3 entries give 12 rows, the last 9
	 * blank. Does nothing when no data list is set; otherwise it ends by updating every button's
	 * enabled state.
	 */
	public void syncDataListToView() {
		int numRows = 	NumberOfVisibleEntry;

		try {
			if ( m_vDataList != null) {
				m_dataListDS.clearCells();

				// find out the max numbers of visible-in-datalist items
				int visibleCount = getDataListVisibleCount();	

				if (visibleCount > NumberOfVisibleEntry)
					numRows = visibleCount;

				updateMaxNumberOfRows(DATA_LIST_TABLE_ID, numRows);

				int count = 0;
				for (int i = 0; i < m_vDataList.size(); i++) {
					TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

					if (entry.getVisibleInDataList()) {			
						if (isShortDescriptionSupported())
							m_dataListDS.setCell(count, DATA_LIST_DESCRIPTION_COLUMN, entry.getShortDescription()) ;
						else
							m_dataListDS.setCell(count, DATA_LIST_DESCRIPTION_COLUMN, entry.getLongDescription()) ;

						// The row counter advances in both branches, so an entry without an icon
						// still takes its own row.
						ImageIcon icon = entry.getIcon();

						if (null != icon) {
							m_dataListDS.setCell(count++, DATA_LIST_ENTRY_ICON_COLUMN, icon.getImage()) ;
						} else {
							count++;
						}
					}
				}		

				// update enable props of buttons
				updateButtonEnableProps();
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncDataListToView() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Enables the right-arrow buttons only when the source grid has entries, and the left-arrow
	 * buttons only when the target list has entries. In sort-direction mode both move-all buttons
	 * stay disabled. This relies on the linked list already being current.
	 */
	private void updateButtonEnableProps() {

		try {
			if (getDataListVisibleCount() == 0) {
				moveRightButton.setEnabled(false);
				moveAllRightButton.setEnabled(false);
			} else {
				moveRightButton.setEnabled(true);
				moveAllRightButton.setEnabled(!m_sortDirectionSupport);
			}

			if (m_selectedLinkList.size() == 0) {
				moveLeftButton.setEnabled(false);
				moveAllLeftButton.setEnabled(false);			
			} else {
				moveLeftButton.setEnabled(true);
				moveAllLeftButton.setEnabled(!m_sortDirectionSupport);
			}

			updateUpDownButtonEnableProps();

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " updateButtonEnableProps() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Enables up when the last highlighted target row is from 1 to size - 1, and down when it is
	 * below size - 1. Both are disabled with fewer than two entries. With 3 entries, row 0 enables
	 * only down, row 1 enables both and row 2 enables only up. The row is the one the last select
	 * event recorded.
	 */
	private void updateUpDownButtonEnableProps() {

		int size;

		try {
			if (null != m_selectedLinkList) {
				size = m_selectedLinkList.size();

				if (size > 1) {
					if (m_startRow_SelectedList < (size - 1))
						moveDownButton.setEnabled(true); 
					else
						moveDownButton.setEnabled(false);

					if ( (m_startRow_SelectedList >= 1) && (m_startRow_SelectedList <= (size - 1)) ) {
						moveUpButton.setEnabled(true); 
					} else
						moveUpButton.setEnabled(false);

				} else {
					moveUpButton.setEnabled(false);
					moveDownButton.setEnabled(false);
				}
			}

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " updateUpDownButtonEnableProps() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Redraws the target grid from the linked list, tail to head, one row per entry: sort icon in
	 * column 0, entry icon in column 1 when there is one, description in column 2. Rows are padded
	 * to NumberOfVisibleEntry, so 3 entries keep 12 rows while 20 entries get 20. Button states
	 * are not updated here.
	 */
	public void syncLinkedListToView() {
		try {
			if ( m_selectedLinkList != null) {
				m_selectedListDS.clearCells();

				int count = 0;

				int size = m_selectedLinkList.size();

				if (size <= NumberOfVisibleEntry)
					size = NumberOfVisibleEntry;

				updateMaxNumberOfRows(SELECTED_LIST_TABLE_ID, size);

				Enumeration	 enumeration = m_selectedLinkList.elementsTailToHead();

				while ( enumeration.hasMoreElements()) {
					
					TCSortOrderEntry entry = (TCSortOrderEntry)enumeration.nextElement() ;

					ImageIcon icon = null;

					// 0 means ascending
					if (entry.getSortDirection() == 0)
						icon = SORT_ASCENDING_ICON;
					else
						icon = SORT_DESCENDING_ICON;

					// save the sort direction info to datasource
					m_selectedListDS.setCell(count, 0, icon.getImage());

					// save the icon info to datasource
					icon = entry.getIcon();

					if (null != icon) {
						m_selectedListDS.setCell(count, SELECT_LIST_ENTRY_ICON_COLUMN , icon.getImage()) ;
					}

					if (isShortDescriptionSupported())
						m_selectedListDS.setCell(count++, SELECTED_LIST_DESCRIPTION_COLUMN, entry.getShortDescription()) ;
					else
						m_selectedListDS.setCell(count++, SELECTED_LIST_DESCRIPTION_COLUMN, entry.getLongDescription()) ;
				}		
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncLinkedListToView() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the linked list from m_vSelectedList, replacing each element with the map's entry
	 * of the same description and marking that entry hidden. addHead per element, followed by
	 * reading tail to head, keeps the Vector's order: [A, B, C] is drawn as rows A, B, C. Elements
	 * whose key is not in the map are dropped.
	 */
	public void syncSelectedListToLinkedList() {
		try {
			if(null != m_vSelectedList) {
				m_selectedLinkList.removeAll();
	
				for (int i = 0; i < m_vSelectedList.size(); i++)				{
					TCSortOrderEntry entry = getEntryFromHashMap((TCSortOrderEntry)m_vSelectedList.get(i));

					if (null != entry) {
						entry.setVisibleInDataList(false);	

						m_selectedLinkList.addHead(entry);
					}
				}			
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncSelectedListToLinkedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Applies the stored default list. Every entry first returns to the source grid with its
	 * default direction. Then each default element's matching entry is marked hidden and given
	 * that element's sort direction. An entry is added to m_vSelectedList only while it is still
	 * visible, so a key repeated in the defaults is added once. Unknown keys are skipped. The
	 * linked list is rebuilt before the grids, so the button states see the new selection.
	 */
	public void syncDefaultSelectedListToView() {
		try {
			if(null != m_vDefaultSelectedList)
			{
				if (null != m_vSelectedList) {
					m_vSelectedList.clear();
				} else {
					m_vSelectedList  = new Vector();
				}

				TCSortOrderEntry entry = null;
				// Runs before the loop because it resets every sort direction; the directions
				// copied below are therefore not overwritten.
				deselectAll();

				for (int i = 0; i < m_vDefaultSelectedList.size(); i++) 
				{
					entry = 	(TCSortOrderEntry)m_vDefaultSelectedList.get(i);

					TCSortOrderEntry tmpEntry = getEntryFromHashMap(entry);

					if (null != tmpEntry) {
						if (tmpEntry.getVisibleInDataList()) {
							m_vSelectedList.add(tmpEntry);
						}
						tmpEntry.setVisibleInDataList(false);	
						// The direction comes from the caller's element, not from the stored
						// entry, which deselectAll has just reset.
						tmpEntry.setSortDirection(entry.getSortDirection());
					}
				}

				syncSelectedListToLinkedList();
				syncLinkedListToView();
				syncDataListToView();
				this.repaint();
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncDefaultSelectedListToView() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Same steps as syncDefaultSelectedListToView, using the stored user-preference list. With
	 * preferences for entries 2 and 3, only those two end up selected, in that order.
	 */
	public void syncUserPrefSelectedListToView() {
		try {
			if(null != m_vUserPrefSelectedList)
			{
				if (null != m_vSelectedList) {
					m_vSelectedList.clear();
				} else {
					m_vSelectedList  = new Vector();
				}

				TCSortOrderEntry entry = null;
				deselectAll();

				for (int i = 0; i < m_vUserPrefSelectedList.size(); i++) 
				{
					entry = (TCSortOrderEntry)m_vUserPrefSelectedList.get(i);

					TCSortOrderEntry tmpEntry = getEntryFromHashMap(entry);

					if (null != tmpEntry) {
						if (tmpEntry.getVisibleInDataList()) {
							m_vSelectedList.add(tmpEntry);
						}
						tmpEntry.setVisibleInDataList(false);	
						tmpEntry.setSortDirection(entry.getSortDirection());
					}
				}

				syncSelectedListToLinkedList();
				syncLinkedListToView();
				syncDataListToView();
				this.repaint();
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncUserPrefSelectedListToView() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}


	/**
	 * Finds the stored entry with the same description key as the argument, or returns null. The
	 * key mode picks short or long text, and the map compares the text exactly, case included. A
	 * null argument throws inside the try, is logged, and the method returns null.
	 */
	private TCSortOrderEntry getEntryFromHashMap(TCSortOrderEntry entry) {
		TCSortOrderEntry rtn = null;

		try {
			String toBeCmpStr = null;	

			if (isShortDescriptionSupported())
				toBeCmpStr = entry.getShortDescription();
			else
				toBeCmpStr =  entry.getLongDescription();

			rtn =  (TCSortOrderEntry)m_hmapDataList.get(toBeCmpStr);
      	} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getEntryFromHashMap() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}

		return rtn;
	}

	/**
	 * Empties the caller's Vector itself, since the field holds that same object.
	 */
	public void clearUserPrefSelectedList() {
		try {
			if(null != m_vUserPrefSelectedList)
				m_vUserPrefSelectedList.clear();
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " clearUserPrefSelectedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Same as clearUserPrefSelectedList for the default list; setDataList calls both.
	 */
	public void clearDefaultSelectedList() {
		try {
			if(null != m_vDefaultSelectedList)
				m_vDefaultSelectedList.clear();
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " clearDefaultSelectedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Clears or creates m_vSelectedList and fills it in target-grid order, tail to head, with each
	 * entry's clone() result.
	 */
	public void syncLinkedListToSelectedList() {
		try {
			if(null != m_vSelectedList) {
				m_vSelectedList.clear();
			} else {
				m_vSelectedList =  new Vector();
			}

			if ( (null != m_selectedLinkList) && (m_selectedLinkList.size() > 0)) {
				Enumeration	 myEnumr = m_selectedLinkList.elementsTailToHead();

				while ( myEnumr.hasMoreElements()) {
					TCSortOrderEntry entry = (TCSortOrderEntry)myEnumr.nextElement();
					m_vSelectedList.add(entry.clone());
				}		
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncLinkedListToSelectedList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Uses the same order as syncLinkedListToSelectedList but adds the entry objects themselves.
	 */
	public void syncLinkedListToSelectedListNoClone() {
		try {
			if(null != m_vSelectedList) {
				m_vSelectedList.clear();
			} else {
				m_vSelectedList =  new Vector();
			}

			if ( (null != m_selectedLinkList) && (m_selectedLinkList.size() > 0)) {
				Enumeration	 myEnumr = m_selectedLinkList.elementsTailToHead();

				while ( myEnumr.hasMoreElements()) {
					TCSortOrderEntry entry = (TCSortOrderEntry)myEnumr.nextElement();
					m_vSelectedList.add(entry);
				}		
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " syncLinkedListToSelectedListNoClone() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Builds the widget with every feature flag false and the move buttons shown; the caption
	 * field is still null when populate builds the outer border. setSortDirectionMode and
	 * updateVisiblePropOfColumns are not called, so the sort and icon columns keep the table
	 * defaults.
	 */
	public TCMultiSelectList() {
		try {
			populate();
	    } catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " tcMultiSelectList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}


	/**
	 * Chains to the four-argument form with entry icons off.
	 */
	public TCMultiSelectList(boolean shortDescriptionSupported, boolean sortDirectionSupported, String borderCaption)
	{
		this(shortDescriptionSupported, sortDirectionSupported, borderCaption, false);
	}


	/**
	 * Chains to the five-argument form with the up and down buttons shown.
	 */
	public TCMultiSelectList(boolean shortDescriptionSupported, boolean sortDirectionSupported, String borderCaption, boolean showEntryIcon)	  
	{
		this(shortDescriptionSupported, sortDirectionSupported, borderCaption, showEntryIcon, true);
	}


	/**
	 * The flags and caption are stored before populate because building the panels reads them: the
	 * border reads the caption and the up/down toolbar reads showMoveButton. A null caption
	 * becomes an empty title. setSortDirectionMode needs the buttons that populate creates, and
	 * updateVisiblePropOfColumns then hides the sort and icon columns that are turned off.
	 */
	public TCMultiSelectList(boolean shortDescriptionSupported, boolean sortDirectionSupported, String borderCaption, boolean showEntryIcon, boolean moveButtonVisible)
	{
		try {
				showMoveButton = moveButtonVisible;
				m_showEntryIcon = showEntryIcon;
				m_shortDescriptionSupported  = shortDescriptionSupported;
				m_sortDirectionSupport = sortDirectionSupported;

				if (null != borderCaption)
					m_borderCaption = borderCaption;
				else
					m_borderCaption = new String("");

				populate() ;
				setSortDirectionMode(sortDirectionSupported) ;
				updateVisiblePropOfColumns();
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " tcMultiSelectList() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Builds the component tree in a fixed order: outer border, icons, source panel, transfer
	 * toolbar, then the target panel with its up/down toolbar. initIcons must run first because
	 * each button reads its icon field when it is created.
	 */
	private void populate(){		
		try {
				setBorder( 
					BorderFactory.createCompoundBorder(
					new TitledBorder(
							new EtchedBorder( EtchedBorder.RAISED,
									Color.white, 
									new Color(148, 145, 140)),
									m_borderCaption		),
						BorderFactory.createEmptyBorder(groupBoxSpacing_V,groupBoxSpacing_H,groupBoxSpacing_V,groupBoxSpacing_H))); 
				initIcons() ;
				m_dataListPanel = getDataListPanel();
				add(m_dataListPanel);
				add(getDataListToolBarPanel());
				m_selectedListPanel = getSelectedListPanel();
				add( m_selectedListPanel) ;							
				this.repaint();				
			 } catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " populate() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Loads the eight images as class-path resources through TCClientFramework's class, using
	 * absolute paths. The method is public, but calling it after construction only replaces the
	 * fields: buttons already built keep their old icons, while the sort icons are read again on
	 * each redraw of the target grid.
	 */
	public void initIcons() {
		try {
			MOVE_LEFT_BUTTON_ICON   = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/Left20.gif"));
			MOVE_RIGHT_BUTTON_ICON = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/Right20.gif"));
			MOVE_ALL_LEFT_BUTTON_ICON   = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/Begin20.gif"));
			MOVE_ALL_RIGHT_BUTTON_ICON   = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/End20.gif"));
			MOVE_UP_BUTTON_ICON   = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/MoveRowUp20.gif"));
			MOVE_DOWN_BUTTON_ICON   = new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/MoveRowDown20.gif"));
			SORT_ASCENDING_ICON  =  new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/sortAscendingSmall.gif"));
			SORT_DESCENDING_ICON  =  new ImageIcon(TCClientFramework.class.getResource("/com/pelmelio/ui/image/sortDescendingSmall.gif"));

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " initIcons() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}
	
	/**
	 * Flips the sort direction of the entry on the highlighted target row and redraws only that
	 * row's direction icon. It returns without change when the list is empty, when nothing is
	 * highlighted, or when the row's text matches no entry.
	 */
	private void toggleSortDirection( ) {
		try {
			if ( (null == m_selectedLinkList) || (m_selectedLinkList.isEmpty()) || (!fRowHighlighted_SelectedList) ) {
				return ;
			}

			Object cmpStr = null;
			Object cmpEntry = null;
			Object key = null;

			// The cell's description text is the lookup key, so it must be the same short or long
			// text that setDataList used as the key.
			key = m_selectedListDS.getTableDataItem(m_startRow_SelectedList , SELECTED_LIST_DESCRIPTION_COLUMN);
			cmpStr =  (String)key;

			cmpEntry = m_hmapDataList.get(cmpStr);
			if (null != cmpEntry) {
				TCSortOrderEntry cmpEnt = (TCSortOrderEntry)cmpEntry;		

				cmpEnt.toggleSortDirection();
				ImageIcon icon = null;

				// 0 means ascending
				if (cmpEnt.getSortDirection() == 0)
					icon = SORT_ASCENDING_ICON;
				else
					icon = SORT_DESCENDING_ICON;

				m_selectedListDS.setCell(m_startRow_SelectedList, 0, icon.getImage());
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " toggleSortDirection() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Builds the target panel: a three-column table on a new data source that starts with
	 * NumberOfVisibleEntry blank rows, hidden labels, a fixed row height and a fixed-width
	 * description column, followed by the up/down toolbar. Registering this object as select and
	 * mouse listener feeds the highlight fields and the double-click handling.
	 */
	private  JPanel getSelectedListPanel(){
		JPanel panel = new JPanel();

		try {
			panel.setBorder( 
					  BorderFactory.createCompoundBorder(
					  new TitledBorder(
							  new EtchedBorder( Color.blue,
								   Color.black) ,
								   TARGET_BORDER_TITLE		),
								   BorderFactory.createEmptyBorder(groupBoxSpacing_V,groupBoxSpacing_H,groupBoxSpacing_V,groupBoxSpacing_H)));
					selectedListTable = new JCTable();
					m_selectedListDS = new JCVectorDataSource();
					selectedListTable.setColumnLabelDisplay(false); 
	
					selectedListTable.setRowLabelDisplay(false); // hide the row labels
    
					// setup the FONTS, COLORS, etc.
					CellStyleModel cs = selectedListTable.getDefaultLabelStyle(); 
	
					cs.setBackground(new Color(140,140,200)); 
					cs.setForeground(Color.white) ; 
					cs.setHorizontalAlignment(0) ; 
					cs.setVerticalAlignment(1) ; 
					cs.setFont(new Font("TimesRoman",Font.BOLD + Font.ITALIC, 14)) ; 
   
               		cs = selectedListTable.getDefaultCellStyle(); 
					cs.setCellBorder(new JCCellBorder(4)); 
					cs.setCellBorderColor(new Color (230,230,250)); 
					selectedListTable.setCellBorderWidth(1); 
			
					cs.setFont(com.pelmelio.util.TCFontManager.createMicroFont()) ; 

   					cs.setVerticalAlignment(0); 
					selectedListTable.setCellStyle(-997, -997, cs);

					// set the height for all rows
					selectedListTable.setPixelHeight(-997, ROW_HEIGHT); 

					// set the width of the sort direction and icon columns
					selectedListTable.setCharWidth(SORT_DIRECTION_COLUMN, 2); 
					selectedListTable.setCharWidth(SELECT_LIST_ENTRY_ICON_COLUMN, 2); 

					selectedListTable.setFrameBorder(new JCCellBorder(4)); 
					selectedListTable.setFrameBorderWidth(1); 
			
					selectedListTable.setSelectionPolicy   (2);
			
					selectedListTable.setHorizSBDisplay(2);
					selectedListTable.setVertSBDisplay(1);
					selectedListTable.setSelectIncludeLabels(false);

					selectedListTable.setAllowResizeBy(2);

					selectedListTable.setDataSource(m_selectedListDS);	
					m_selectedListDS.setNumRows(NumberOfVisibleEntry);
					m_selectedListDS.setNumColumns(NumberOfSelectedListColumns);

					// fixed width for the description column
					selectedListTable.setPixelWidth(2, LONG_DESCRIPTION_COL_WIDTH); 

					selectedListTable.setVisibleColumns(NumberOfSelectedListColumns);
					selectedListTable.setVisibleRows(NumberOfVisibleEntry);

					panel.add( selectedListTable );	
					
					panel.add( getSelectedListToolBarPanel() );

					// add  listener.
					selectedListTable.addSelectListener(this);
					selectedListTable.addMouseListener(this);
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getTablePanel() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return panel;
    }

	/**
	 * Builds the source panel the same way, with two columns and no toolbar. Its padding is 5
	 * pixels wider on each side than the target panel's.
	 */
	private  JPanel getDataListPanel(){
		JPanel panel = new JPanel();

		try {
			panel.setLayout( new com.klg.jclass.util.swing.JCColumnLayout(2) );

			panel.setBorder( 
					  BorderFactory.createCompoundBorder(
					  new TitledBorder(
							  new EtchedBorder( Color.blue,
						 Color.black),
						 SOURCE_BORDER_TITLE				),
						 BorderFactory.createEmptyBorder(groupBoxSpacing_V+5,groupBoxSpacing_H+5,groupBoxSpacing_V+5,groupBoxSpacing_H+5)));

					dataListTable = new JCTable();
					m_dataListDS = new JCVectorDataSource();
    
               		dataListTable.setColumnLabelDisplay(false); 
					dataListTable.setRowLabelDisplay(false); // hide the row labels

					// setup the FONTS, COLORS, etc.
					CellStyleModel cs = dataListTable.getDefaultLabelStyle(); 
	
					cs.setBackground(new Color(140,140,200)); 
					cs.setForeground(Color.white) ; 
					cs.setHorizontalAlignment(0) ; 
					cs.setVerticalAlignment(1) ; 
					cs.setFont(new Font("TimesRoman",Font.BOLD + Font.ITALIC, 14)) ; 

					cs = dataListTable.getDefaultCellStyle(); 
					cs.setCellBorder(new JCCellBorder(4)); 
					cs.setCellBorderColor(new Color (230,230,250)); 
					dataListTable.setCellBorderWidth(1); 
			
					cs.setFont(com.pelmelio.util.TCFontManager.createMicroFont()) ; 
					cs.setVerticalAlignment(0); 

					dataListTable.setCellStyle(-997, -997, cs);

					// set the height for all rows
					dataListTable.setPixelHeight(-997, ROW_HEIGHT); 

					// set the width of the icon and description columns
					dataListTable.setCharWidth(DATA_LIST_ENTRY_ICON_COLUMN, 2); 
					dataListTable.setPixelWidth(DATA_LIST_DESCRIPTION_COLUMN, LONG_DESCRIPTION_COL_WIDTH); 

					dataListTable.setFrameBorder(new JCCellBorder(4)); 
					dataListTable.setFrameBorderWidth(1); 

					dataListTable.setSelectionPolicy   (2);
		
					dataListTable.setHorizSBDisplay(2);

					dataListTable.setVertSBDisplay(1);


					dataListTable.setSelectIncludeLabels(false);
					dataListTable.setAllowResizeBy  (2);

					dataListTable.setDataSource(m_dataListDS);	
					m_dataListDS.setNumRows(NumberOfVisibleEntry);
					m_dataListDS.setNumColumns(NumberOfDataListColumns);

					dataListTable.setVisibleColumns(NumberOfDataListColumns);
					dataListTable.setVisibleRows(NumberOfVisibleEntry);

					panel.add(dataListTable );	

					// add  listener.
					dataListTable.addSelectListener(this);
					dataListTable.addMouseListener(this);
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getDataListPanel() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return panel;
    }

    /**
     * Deletes rows from the chosen data source using the recorded current index as the count, then
     * sets that index to zero. Any id other than SELECTED_LIST_TABLE_ID means the source table.
     */
    private void   resetTableCurrent(int whichTable){
	  if (whichTable == SELECTED_LIST_TABLE_ID) {
		m_selectedListDS.deleteRows(0, getCurrentSelectedListIndex());
		setCurrentSelectedListIndex(0);
	  } else {
		m_dataListDS.deleteRows(0, getCurrentDataListIndex());
		setCurrentDataListIndex(0);
	  }
    }

	/**
	 * Same as resetTableCurrent but counts by the recorded max rows, then sets that value to zero.
	 */
	private void    resetTableAll(int whichTable){

	  if (whichTable == SELECTED_LIST_TABLE_ID) {
		m_selectedListDS.deleteRows(0, getCurrentSelectedListMaxRows());
		setCurrentSelectedListMaxRows(0);
	  } else {
		m_dataListDS.deleteRows(0, getCurrentDataListMaxRows());
		setCurrentDataListMaxRows(0);
	  }
    }

    /**
     * Resizes the chosen data source and records the new count, so getCurrentSelectedListMaxRows
     * and getCurrentDataListMaxRows match the grids after each sync.
     */
    private void   updateMaxNumberOfRows(int whichTable, int numRows){
		try {
			if (whichTable == SELECTED_LIST_TABLE_ID) {
				m_selectedListDS.setNumRows(numRows);
				setCurrentSelectedListMaxRows(numRows);
			} else {
				m_dataListDS.setNumRows(numRows);
				setCurrentDataListMaxRows(numRows);
			}
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " updateMaxNumberOfRows() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
    }


	/**
	 * Adds numberToAdd fixed-height gaps of rowHeight pixels; a count of zero or less adds none.
	 */
	private void addPanelVerticalRowStrut(JPanel panel, int numberToAdd, int rowHeight )
	{
		try {
			for (int i = 0 ; i < numberToAdd; i++) { 
					panel.add( Box.createVerticalStrut(rowHeight) );
			} 
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " addPanelVerticalRowStrut() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Horizontal counterpart: adds numberToAdd fixed-width gaps of rowHeight pixels.
	 */
	private void addPanelHorizontalRowStrut(JPanel panel, int numberToAdd, int rowHeight )
	{
		try {
			for (int i = 0 ; i < numberToAdd; i++) { 
					panel.add( Box.createHorizontalStrut(rowHeight) );
			} 
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " addPanelHorizontalRowStrut() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}


	/**
	 * Creates the four transfer buttons, each fixed at m_toolbarButtonWidth by
	 * m_toolbarButtonHeight with a raised bevel and this object as listener. It stacks them as
	 * right, all right, left, all left, with 5-pixel gaps between them. The button fields are set
	 * here, so every later enable or disable call depends on this having run.
	 */
	private  JPanel getDataListToolBarPanel(){
		JPanel panel = new JPanel();
		int  toolbarButtonHeight = m_toolbarButtonHeight;
		int  toolbarButtonWidth =  m_toolbarButtonWidth;

		try {
			panel.setLayout( new com.klg.jclass.util.swing.JCColumnLayout(0) );
			moveLeftButton = new JButton(MOVE_LEFT_BUTTON_LABEL);
			moveLeftButton.setIcon( MOVE_LEFT_BUTTON_ICON );
			moveLeftButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveLeftButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveLeftButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveLeftButton.setBorder(BorderFactory.createRaisedBevelBorder());
			moveLeftButton.setToolTipText( MOVE_LEFT_BUTTON_TOOL_TIP_TEXT );
			moveLeftButton.setVerticalTextPosition(AbstractButton.BOTTOM);
			moveLeftButton.setHorizontalTextPosition(AbstractButton.CENTER);
			moveLeftButton.addActionListener(this);

			moveAllLeftButton = new JButton(MOVE_ALL_LEFT_BUTTON_LABEL);
			moveAllLeftButton.setIcon( MOVE_ALL_LEFT_BUTTON_ICON );
			moveAllLeftButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllLeftButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllLeftButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllLeftButton.setBorder(BorderFactory.createRaisedBevelBorder());
			moveAllLeftButton.setToolTipText( MOVE_ALL_LEFT_BUTTON_TOOL_TIP_TEXT );
			moveAllLeftButton.setVerticalTextPosition(AbstractButton.BOTTOM);
			moveAllLeftButton.setHorizontalTextPosition(AbstractButton.CENTER);
			moveAllLeftButton.addActionListener(this);
	
			moveRightButton = new JButton(MOVE_RIGHT_BUTTON_LABEL);
			moveRightButton.setIcon( MOVE_RIGHT_BUTTON_ICON );
			moveRightButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveRightButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveRightButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveRightButton.setBorder(BorderFactory.createRaisedBevelBorder());
			moveRightButton.setToolTipText( MOVE_RIGHT_BUTTON_TOOL_TIP_TEXT );
			moveRightButton.setVerticalTextPosition(AbstractButton.BOTTOM);
			moveRightButton.setHorizontalTextPosition(AbstractButton.CENTER);
			moveRightButton.addActionListener(this);

			moveAllRightButton = new JButton(MOVE_ALL_RIGHT_BUTTON_LABEL);
			moveAllRightButton.setIcon( MOVE_ALL_RIGHT_BUTTON_ICON );
			moveAllRightButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllRightButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllRightButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
			moveAllRightButton.setBorder(BorderFactory.createRaisedBevelBorder());
			moveAllRightButton.setToolTipText( MOVE_ALL_RIGHT_BUTTON_TOOL_TIP_TEXT );
			moveAllRightButton.setVerticalTextPosition(AbstractButton.BOTTOM);
			moveAllRightButton.setHorizontalTextPosition(AbstractButton.CENTER);
			moveAllRightButton.addActionListener(this);

			if( isSortDirectionSupported() ) {
				panel.add( moveRightButton );
				panel.add( Box.createVerticalStrut(5) );

				panel.add( moveAllRightButton );

				panel.add( Box.createVerticalStrut(5) );
 
				panel.add( moveLeftButton );
				panel.add( Box.createVerticalStrut(5) );
				panel.add( moveAllLeftButton);
			} else {
				panel.add( moveRightButton );
				panel.add( Box.createVerticalStrut(5) );

				panel.add( moveAllRightButton );
				panel.add( Box.createVerticalStrut(5) );
				
				panel.add( moveLeftButton );
				panel.add( Box.createVerticalStrut(5) );
				panel.add( moveAllLeftButton );
			}

			} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getDataListToolBarPanel() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return panel;
    }

	/**
	 * Creates the up and down buttons whatever showMoveButton says, because the enable-state code
	 * calls them without a null check. Only adding them to the panel depends on that flag.
	 */
	private  JPanel getSelectedListToolBarPanel(){
		JPanel panel = new JPanel();
		int  toolbarButtonHeight = m_toolbarButtonHeight;
		int  toolbarButtonWidth =  m_toolbarButtonWidth;

		try {
				panel.setLayout( new com.klg.jclass.util.swing.JCColumnLayout(0) );
				moveUpButton = new JButton(MOVE_UP_BUTTON_LABEL);
				moveUpButton.setIcon( MOVE_UP_BUTTON_ICON );
				moveUpButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveUpButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveUpButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveUpButton.setBorder(BorderFactory.createRaisedBevelBorder());
				moveUpButton.setToolTipText( MOVE_UP_BUTTON_TOOL_TIP_TEXT );
				moveUpButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				moveUpButton.setHorizontalTextPosition(AbstractButton.CENTER);
				moveUpButton.addActionListener(this);

				moveDownButton = new JButton(MOVE_DOWN_BUTTON_LABEL);
				moveDownButton.setIcon( MOVE_DOWN_BUTTON_ICON );
				moveDownButton.setMaximumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveDownButton.setMinimumSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveDownButton.setPreferredSize(new Dimension(toolbarButtonWidth, toolbarButtonHeight));	
				moveDownButton.setBorder(BorderFactory.createRaisedBevelBorder());
				moveDownButton.setToolTipText( MOVE_DOWN_BUTTON_TOOL_TIP_TEXT );
				moveDownButton.setVerticalTextPosition(AbstractButton.BOTTOM);
				moveDownButton.setHorizontalTextPosition(AbstractButton.CENTER);
				moveDownButton.addActionListener(this);

				if (showMoveButton) {
					panel.add( moveUpButton );
					panel.add( Box.createVerticalStrut(5) );	
					panel.add( moveDownButton );
				}
			} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " getDataListToolBarPanel() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
		return panel;
    }



  /**
   * Dispatches by comparing the event source with each button field by identity; events from any
   * other source are ignored.
   */
  public void actionPerformed(ActionEvent e) {

		try {
			Object object = e.getSource() ;				
			
			if (object instanceof JButton) 
			{				
				if (object == moveLeftButton)
				{
					moveLeftButtonHandler() ;				
				} 
				else if (object == moveAllLeftButton) 
				{
					moveAllLeftButtonHandler() ;				
				} 
				else if (object == moveRightButton) 
				{
					moveRightButtonHandler() ;				
				} 
				else if (object == moveAllRightButton) 
				{
					moveAllRightButtonHandler() ;				
				} 
				else if (object == moveUpButton) 
				{				
					moveUpButtonHandler() ;				
				} 
				else if (object == moveDownButton) 
				{
					moveDownButtonHandler() ;				
				}
			}
	    } catch (Exception e2) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " actionPerformed() exception:\n" + e2.toString(),  1);
				e2.printStackTrace();
		}
	}

	/**
	 * Moves the entry on the highlighted target row back to the source grid with its default sort
	 * direction. The entry is found by the row's description text, and without a highlight or a
	 * match nothing happens. After both grids are redrawn, a highlight left past the new end moves
	 * up one row: with 3 entries and row 2 highlighted, the list shrinks to 2 and row 1 is
	 * selected.
	 */
	private void moveLeftButtonHandler() {
		try {
			Object tableDataItem = null;
			Object cmpEntry = null;
			String toBeCmpStr = null;
			
			if(null == m_selectedLinkList) 
				return;

			if(null == m_vDataList) 
				return;

			if(null == m_hmapDataList) 
				return;

			if (!fRowHighlighted_SelectedList) 
				return;

			tableDataItem = 	m_selectedListDS.getTableDataItem(m_startRow_SelectedList, SELECTED_LIST_DESCRIPTION_COLUMN);

			toBeCmpStr = (String)tableDataItem;
			// lookup from hashmap
			cmpEntry =  m_hmapDataList.get(toBeCmpStr); 
				
			if(null == cmpEntry) 
				return;

			((TCSortOrderEntry)cmpEntry).setVisibleInDataList(true);
			((TCSortOrderEntry)cmpEntry).setDefaultSortDirection();

			m_selectedLinkList.removeNode((TCSortOrderEntry)cmpEntry);

			syncDataListToView();
			syncLinkedListToView();

			int selectedListSize = m_selectedLinkList.size();

			if (m_startRow_SelectedList >= selectedListSize) {				
				if (m_startRow_SelectedList != 0)
					selectedListTable.setRowSelection(m_startRow_SelectedList - 1, m_startRow_SelectedList - 1);
				else
					selectedListTable.setRowSelection(0, 0);
			}		
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveLeftButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Empties the target list and marks every entry visible with its default direction, then
	 * redraws both grids and highlights row 0 of each. Null elements in the data Vector are
	 * skipped.
	 */
	private void moveAllLeftButtonHandler() {
		try {
			if(null == m_selectedLinkList) 
				return;

			if(null == m_vDataList) 
				return;

			m_selectedLinkList.removeAll();		

			for (int i = 0; i < m_vDataList.size(); i++) {
				TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

				if(null != entry) {
					entry.setVisibleInDataList(true);
					entry.setDefaultSortDirection();
				}
			}
			syncDataListToView();
			syncLinkedListToView();
			dataListTable.setRowSelection(0,0);
			selectedListTable.setRowSelection(0,0);
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveAllLeftButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Moves the entry on the highlighted source row to the end of the target list and grid. When
	 * the target list was empty, row 0 of the target table is selected. Afterwards a source
	 * highlight past the new end moves up one row: with 4 visible entries and row 3 moved, row 2
	 * is selected.
	 */
	private void moveRightButtonHandler() {

		try {
			Object tableDataItem = null;
			Object cmpEntry = null;
			String toBeCmpStr = null;
			
			if(null == m_selectedLinkList) 
				return;

			if (!fRowHighlighted_DataList) 
				return;

			tableDataItem = 	m_dataListDS.getTableDataItem(m_startRow_DataList, DATA_LIST_DESCRIPTION_COLUMN);

			toBeCmpStr = (String)tableDataItem;
			// lookup from hashmap
			cmpEntry =  m_hmapDataList.get(toBeCmpStr); 
				
			if(null == cmpEntry) 
				return;

			((TCSortOrderEntry)cmpEntry).setVisibleInDataList(false);

			boolean needToSyncSelectedList = false;

			if (m_selectedLinkList.size() == 0)
				needToSyncSelectedList = true;

			// addHead puts the entry in the last target row, because rows are read from tail to
			// head.
			m_selectedLinkList.addHead((TCSortOrderEntry)cmpEntry);	

			if (needToSyncSelectedList)
				selectedListTable.setRowSelection(0,0);

			syncDataListToView();
			syncLinkedListToView();

			int visibleWhichMean = getDataListVisibleCount();
			
			if (m_startRow_DataList >= visibleWhichMean) {				
				if (m_startRow_DataList != 0)
					dataListTable.setRowSelection(m_startRow_DataList - 1, m_startRow_DataList - 1);
				else
					dataListTable.setRowSelection(0, 0);
			}
	
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveRightButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Replaces the target list with every entry in data-list order, including entries already
	 * selected, so any custom target order is replaced. Both grids are then redrawn and their
	 * first rows highlighted. In sort-direction mode this button is disabled.
	 */
	private void moveAllRightButtonHandler() {
		try {
			if(null == m_selectedLinkList) 
				return;

			if(null == m_vDataList) 
				return;

			m_selectedLinkList.removeAll();		

			for (int i = 0; i < m_vDataList.size(); i++) {
				TCSortOrderEntry entry = (TCSortOrderEntry)m_vDataList.get(i);

				if(null != entry) {
					entry.setVisibleInDataList(false);
					m_selectedLinkList.addHead(entry);	
				}
			}
			syncDataListToView();
			syncLinkedListToView();
			dataListTable.setRowSelection(0,0);
			selectedListTable.setRowSelection(0,0);

		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveAllRightButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Asks the linked list to move the highlighted entry up one place, redraws the target grid and
	 * moves the highlight to the row above. It requires a highlight, at least two entries and a
	 * row from 1 to size - 1, so the top row and blank padding rows are ignored.
	 */
	private void moveUpButtonHandler() {
		try {
			Object tableDataItem = null;
			Object cmpEntry = null;
			String toBeCmpStr = null;

			if(null == m_selectedLinkList) 
				return;

			if(null == m_vDataList) 
				return;

			if(null == m_hmapDataList) 
				return;

			if (!fRowHighlighted_SelectedList) 
				return;

			int selectedListSize = m_selectedLinkList.size();

			if (selectedListSize <= 1)
				return;

			if (m_startRow_SelectedList <= 0)
				return;

		 	if (m_startRow_SelectedList > (selectedListSize - 1))
				return;

			tableDataItem = m_selectedListDS.getTableDataItem(m_startRow_SelectedList, SELECTED_LIST_DESCRIPTION_COLUMN);

			toBeCmpStr = (String)tableDataItem;
			// lookup from hashmap
			cmpEntry =  m_hmapDataList.get(toBeCmpStr); 
				
			if(null == cmpEntry) 
				return;

			m_selectedLinkList.moveNodeUpOne((TCSortOrderEntry)cmpEntry);

			syncLinkedListToView();

			selectedListTable.traverse(m_startRow_SelectedList, 1, false, true);
			selectedListTable.setRowSelection(m_startRow_SelectedList - 1, m_startRow_SelectedList - 1);
	
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveUpButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	/**
	 * Mirror of moveUpButtonHandler. The row must be at most size - 2, so the last entry stays
	 * where it is. With 3 entries, rows 0 and 1 can move down, and the highlight follows to the
	 * row below.
	 */
	private void moveDownButtonHandler() {
		try {
			Object tableDataItem = null;
			Object cmpEntry = null;
			String toBeCmpStr = null;

			if(null == m_selectedLinkList) 
				return;

			if(null == m_vDataList) 
				return;

			if(null == m_hmapDataList) 
				return;

			if (!fRowHighlighted_SelectedList) 
				return;

			int selectedListSize = m_selectedLinkList.size();

			if (selectedListSize <= 1)
				return;

		 	if (m_startRow_SelectedList > (selectedListSize - 2))
				return;

			tableDataItem = m_selectedListDS.getTableDataItem(m_startRow_SelectedList, SELECTED_LIST_DESCRIPTION_COLUMN);

			toBeCmpStr = (String)tableDataItem;
			// lookup from hashmap
			cmpEntry =  m_hmapDataList.get(toBeCmpStr); 
				
			if(null == cmpEntry) 
				return;

			m_selectedLinkList.moveNodeDownOne((TCSortOrderEntry)cmpEntry);

			syncLinkedListToView();

			selectedListTable.traverse(m_startRow_SelectedList, 1, false, true);
			selectedListTable.setRowSelection(m_startRow_SelectedList + 1, m_startRow_SelectedList + 1);
	
		} catch (Exception e) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " moveDownButtonHandler() exception:\n" + e.toString(),  1);
				e.printStackTrace();
		}
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
	}
 
	public void valueChanged(ListSelectionEvent e) {
	}

    /*
     *  table selector implementations. 
     */
	public void beforeSelect(JCSelectEvent e){
		return;
	}

    	/**
    	 * Records each table's selection in its own set of fields. For the target table it also
    	 * refreshes the up and down buttons at once. The handlers act on these recorded start rows
    	 * later.
    	 */
    	public void select(JCSelectEvent e){
		 // cancel drag selections spanning several rows
      		if ( e.getAction() == 2 && Math.abs(e.getStartRow() - e.getEndRow()) > 1)  {
           		e.setCancelled(true);
           		return;
      		}


		try {
			Object source = e.getSource();

			if (source == selectedListTable) {
				fRowHighlighted_SelectedList = true;
				m_startRow_SelectedList = 	e.getStartRow();
				m_startColumn_SelectedList = 	e.getStartColumn();
				m_endRow_SelectedList = 	e.getEndRow();
				m_endColumn_SelectedList = 	e.getEndColumn();

				updateUpDownButtonEnableProps();
			} else if (source == dataListTable)// the user is operating on data list table
			{		
				fRowHighlighted_DataList = true;
				m_startRow_DataList = 	e.getStartRow();
				m_startColumn_DataList = 	e.getStartColumn();
				m_endRow_DataList = 	e.getEndRow();
				m_endColumn_DataList = 	e.getEndColumn();
			}
		} catch (Exception e2) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " select() exception:\n" + e2.toString(),  1);
				e2.printStackTrace();
		}
	}


	/**
	 * Reselects only the start row that the event reports, the same row that select() recorded.
	 */
	public void afterSelect(JCSelectEvent e){
		// collapse the selection to a single row
		try {
			Object source = e.getSource();

			if (source == selectedListTable) {
				selectedListTable.setRowSelection(e.getStartRow(),e.getStartRow());
			} else if (source == dataListTable) {
				dataListTable.setRowSelection(e.getStartRow(),e.getStartRow());
			}
		} catch (Exception e2) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " afterSelect() exception:\n" + e2.toString(),  1);
				e2.printStackTrace();
		}
	}


	/**
	 * Demo that shows the widget in sort-direction mode with long descriptions and loads ten
	 * entries. It applies defaults 1 and 2, prints them and the indices [1, 2], and waits ten
	 * seconds. It then applies preferences 2 and 3 with direction 1 for entry 3, prints the
	 * indices [2, 3], waits again and moves everything back. Passing windows as the first argument
	 * requests the Windows look and feel.
	 */
	public static void main(String[] args) {

		try {
			JCExitFrame frame = new JCExitFrame("Sort Widget Example");

			BrandFactory.getFirstInstance("asg" , "SPACEFINDER");

			// The arguments select long descriptions as keys, sort-direction mode and an empty
			// caption.
			TCMultiSelectList multiSelectWidget = new TCMultiSelectList(false, true, "");

			if (args.length > 0 && args[0].equals("windows")) {
				try {
					UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
				} catch (Exception e) {}
			}

			frame.getContentPane().add(multiSelectWidget);
			frame.pack();
			frame.show();
			Vector vDataList=  new Vector();

			// Entries get short descrN and long descrN for N from 0 to 9; with long-description
			// keys, lookups use long descr0 to long descr9.
			for (int i = 0; i < 10; i ++) {
				TCSortOrderEntry entry = new TCSortOrderEntry(new String("short descr" + i), new String("long descr" + i));
				vDataList.add(entry);
			}
			multiSelectWidget.setDataList(vDataList);

			Vector vDefaultSelectedList =  new Vector();

			for (int i = 1; i < 3; i ++) {
				TCSortOrderEntry entry = new TCSortOrderEntry(new String("short descr" + i), new String("long descr" + i));
				vDefaultSelectedList.add(entry);
			}
			multiSelectWidget.setDefaultSelectedList(vDefaultSelectedList);

			// Must come after both setDataList and setDefaultSelectedList; in the other order,
			// setDataList would empty the default Vector first.
			multiSelectWidget.syncDefaultSelectedListToView();

			Vector vSelectedList = null;

			vSelectedList = new Vector();

			// The Vector created just above is discarded; getSelectedList returns the widget's own
			// reused Vector.
			vSelectedList = multiSelectWidget.getSelectedList();

			for (int i = 0; i < vSelectedList.size(); i++)			 { 
				TCSortOrderEntry entry = (TCSortOrderEntry)vSelectedList.get(i) ;

				System.out.println("Entry is: " + entry.toString());
			}
			
			vSelectedList = null;
			vSelectedList = multiSelectWidget.getSelectedIndices();

			if(null != vSelectedList) {
				for (int i = 0; i < vSelectedList.size(); i++)			 { 
					Integer entry = (Integer)vSelectedList.get(i) ;

					System.out.println("Indice is: " + entry);
				}			
			}
					
			System.out.println("Sleeping for 10 seconds");
      			Thread.sleep(10000);

			Vector vUserPrefSelectedList =  new Vector();

			// Entries 2 and 3 are new objects that match the stored entries only through their
			// long description key; only entry 3 gets direction 1.
			for (int i = 2; i < 4; i ++) {
				TCSortOrderEntry entry = new TCSortOrderEntry(new String("short descr" + i), new String("long descr" + i));
				if (i == 3)
					entry.setSortDirection(1);
				vUserPrefSelectedList.add(entry);
			}
			multiSelectWidget.setUserPrefSelectedList(vUserPrefSelectedList);
			multiSelectWidget.syncUserPrefSelectedListToView();

			vSelectedList = multiSelectWidget.getSelectedList();

			for (int i = 0; i < vSelectedList.size(); i++)			 { 
				TCSortOrderEntry entry = (TCSortOrderEntry)vSelectedList.get(i) ;

				System.out.println("Entry is: " + entry.toString());
			}
			
			vSelectedList = null;
			vSelectedList = multiSelectWidget.getSelectedIndices();
			
			if(null != vSelectedList) {
				for (int i = 0; i < vSelectedList.size(); i++)			 { 
					Integer entry = (Integer)vSelectedList.get(i) ;

					System.out.println("Indice is: " + entry);
				}			
			}
					
			System.out.println("Sleeping for 10 seconds");
      			Thread.sleep(10000);
			
			multiSelectWidget.deselectAll();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Handles double clicks only. On the source table it moves the highlighted entry right; on the
	 * target table it toggles that entry's sort direction when sort-direction mode is on. The
	 * highlight used is the last one that select() recorded.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			Object source = e.getSource();
			if(e.getClickCount() == 2) {		
				if(source == selectedListTable) {				
					if(isSortDirectionSupported())
						sortDirectionDblClickHandler();
				} else if(source == dataListTable) {				
					moveRightButtonHandler();
				}
			}
	    } catch (Exception e2) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " mouseClicked() exception:\n" + e2.toString(),  1);
				e2.printStackTrace();
		}
	
	
	}
	
	public void mouseEntered(MouseEvent e) {}
	
	public void mouseExited(MouseEvent e) {}
	
	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}



	/*order entry local methods*/
	public void sortDirectionDblClickHandler( ){
		try {
			if(m_startRow_SelectedList <=(m_selectedLinkList.size() - 1))
				toggleSortDirection() ;
		} catch (Exception e2) {
    			LogService logService = (LogService)ServiceMgr.getService(LogService.class.getName());
	        	logService.logMessage (this.getClass().getName() + " sortDirectionDblClickHandler() exception:\n" + e2.toString(),  1);
				e2.printStackTrace();
		}
	}
	/*eof order entry local methods*/
}
