package com.pelmelio.ui.table;

import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.DataViewModel;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.SelectionModel;
import com.klg.jclass.table.TableDataModel;
import com.klg.jclass.table.TableDataView;
import com.klg.jclass.table.TablePopupMenu;
import com.pelmelio.service.Context;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.event.TCTableActionEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 *  <code>TCTable</code> is an extension of JCTable.
 */
public class TCTable extends JCTable {

	/**
	 * The constant tables default grey coloring
	 */
	public static final Color LEDGER_GRAY = new Color(212, 218, 200);
	public static final Color LEDGER_HEADER_PURPLE = new Color(212, 218, 240);
	// instance vars
	protected boolean hasBeenDestroyed = false;
	
	protected int mouseX = 0;
	protected int mouseY = 0;
	protected TablePopupMenu popup = null;
	protected TCTableViewDescription viewDescription;
	protected TCTableRowSelectionSupport rowSelectionListener = null;
	protected TCTableCopySupport copySupport = null;
	protected TCTableColumnSortController sortController = null;
	protected TCTableColumnSelectionController columnSelectionController = null;
	protected TCTableSelectionAwareCardStackController cardStackController = null;
	protected TCTableHyperlinkDescription hyperlinkDescription = null;
	protected TCTableTrendColumnDecription trendColumnDecription = null;
	protected ArrayList customMenuButtonList = new ArrayList();
	private HashSet registeredActionListeners;
	private Color[] repeating = {Color.white, LEDGER_GRAY  };
	private List tableHiddenColumnList = new ArrayList();
	private List contextIdList = new ArrayList();
	private String tableDisplayName = null;


	/**
	 * No-argument constructor.
	 */
	public TCTable() {
		init();
	}

	/**
	 * Constructor taking a view description.
	 * @param aViewDescription the view description for the table
	 */
	public TCTable(TCTableViewDescription aViewDescription) {
		if (null == aViewDescription) {
			throw new java.lang.IllegalArgumentException(
				"aViewDescription cannot be null.");
		}
		viewDescription = aViewDescription;
		init();
	}

	/**
	 * Initialization processing to be run in response to construction.
	 *  The will create controls for the needed events and establish
	 * their relationships.
	 */
	private void init() {
		// custom visual settings
		initializeVisualEffects();

		// Initialization for the visual state of the view.
		initializeDefaultDimensions();
		// The scroll bar policy is applied after the default dimensions so it rests on the 14 by 5
		// visible area set just before.
		initializeScrollbarBehavior();

		// controllers
		initializeControllers();

		// set up user interactivity
		initializeUserActionListeners();
	}
	/**
	 * Hides every column named in the hidden list and skips entries that are empty. An entry that
	 * is null throws on toString.
	 */
	public void setHiddenColumn(){
		if (tableHiddenColumnList != null && ! tableHiddenColumnList.isEmpty()){
			for (Iterator iter = tableHiddenColumnList.iterator(); iter.hasNext();) {
				String o = iter.next().toString();
				if (! o.equals("")){
					this.setColumnNamedVisible(o, false);				
				}
				
			}
		}
	}
	/**
	 * <em>Factored out for readability.</em>
	 */
	private void initializeVisualEffects() {
		setBackground(Color.lightGray);
		setForeground(Color.black);
		// Negative row and column indexes are JClass wildcards (-997 for all cells, -998 for all
		// labels, -1 for the label row or column), so these calls set defaults rather than sizing
		// one cell.
		setPixelHeight(-997, 25);
		setPixelWidth(0, 150);
		setPixelHeight(-1, 26);
		// Row heights of 25 for data and 26 for the label row, plus this margin, decide how much
		// text fits in each cell.
		setMarginHeight(1);
		
		TCSortLabelCellRenderer headerCellRenderer = new TCSortLabelCellRenderer();
		CellStyleModel headerStyleModel = getDefaultLabelStyle();
		headerStyleModel.setCellRenderer(headerCellRenderer);
        headerStyleModel.setBackground(LEDGER_HEADER_PURPLE);
        headerStyleModel.setForeground(Color.white);
		JCCellStyle headerStyle = new JCCellStyle(headerStyleModel);
		// The style takes its own renderer instance, which also replaces the one set on the shared
		// label style model above.
		headerStyle.setCellRenderer(new TCSortLabelCellRenderer());
		// -998 with -1 targets the column labels only, so data cells keep the striped style below.
		setCellStyle(
			-998,
			-1,
			headerStyle);
		// set up intermittent color rows

		TCDataCellRenderer repeatFred = new TCDataCellRenderer();
		
		
		// Copies the default cell style so the striping does not change the style model that other
		// styles are built from.
		JCCellStyle repeatStyle = new JCCellStyle(getDefaultCellStyle());
		repeatStyle.setRepeatBackgroundColors(repeating);
		// Repeating the background every row alternates white and LEDGER_GRAY across data rows.
		repeatStyle.setRepeatBackground(1);
		repeatStyle.setCellRenderer(repeatFred);
		setCellStyle(
			-997,
			-997,
			repeatStyle);

		// Focus color
		setFocusColor(Color.yellow);
	}
	public void setCellStyleTable(int row, int col, JCCellStyle style){
		setCellStyle(row, col, style);
	}

	/**
	 * <em>Factored out for readability.</em>
	 */
	private void initializeDefaultDimensions() {
		setVisibleRows(14);
		setVisibleColumns(5);
		setRowLabelDisplay(false);
	}

	/**
	 * <em>Factored out for readability.</em>
	 */
	private void initializeScrollbarBehavior() {
		setHorizSBDisplay(1);
		setVertSBDisplay(0);
	}



	/**
	 * <em>Factored out for readability.</em>
	 */
	private void initializeControllers() {
		columnSelectionController = new TCTableColumnSelectionController(this);
	}



	/**
	 * <em>Factored out for readability.</em>
	 */
	private void initializeUserActionListeners() {
		// configure selection behavior and hook up the row selection support
		setSelectIncludeLabels(false);
		// Selection policy 3 and the label setting above decide what a click selects, and
		// TCTableRowSelectionSupport relies on that.
		setSelectionPolicy(3);
		rowSelectionListener = new TCTableRowSelectionSupport(this);
		addMouseListener(rowSelectionListener);
		addMouseMotionListener(rowSelectionListener);

		// create and register the popup menu
		popup = createPopupMenu();
		setPopupMenuEnabled(true);
		registeredActionListeners = new HashSet();

		// Remove the first two default menu items
		popup.remove(0);
		popup.remove(0);
		
		copySupport = new TCTableCopySupport(this);
		// The sort controller is made after the row selection support and the popup, and it
		// depends on the column selection controller set in initializeControllers.
		sortController = new TCTableStackAwareColumnSortController(this);
		addSelectListener(sortController);

		// create the controller for TCTableColumnCardStack instances
		cardStackController = new TCTableSelectionAwareCardStackController(this);

	}
	public void setTrendColumnDescription(TCTableTrendColumnDecription anTrendColumnDescription){
		this.trendColumnDecription = anTrendColumnDescription;
	}
	/**
	 * Clear away any user Action event listeners. This deals solely with the
	 * interactivity.
	 */
	public void clearUserActionListeners() {
		// "disconnect" the controllers

		removeMouseListener(rowSelectionListener);
		rowSelectionListener = null;

		// After this call getColumnSortController returns null.
		removeSelectListener(sortController);
		sortController = null;

		// clear out the remaining listeners
		registeredActionListeners.clear();
		// After this, addActionListener, removeActionListener and popup actions throw
		// NullPointerException; refirePopupActionEvent logs the error instead of throwing.
		registeredActionListeners = null;
	}

	/**
	 * Runs at most once: the flag is set before teardown, and any later call returns false without
	 * doing anything.
	 */
	public boolean destroy() {
		boolean result = false;
		if (false == hasBeenDestroyed) {
			hasBeenDestroyed = true;

			copySupport.destroy();
			clearUserActionListeners();
			result = true;
		}
		return result;
	}

	public TCTableTrendColumnDecription getTrendColumnDescrption(){
		return trendColumnDecription;
	}
	public TCTableViewDescription getViewDescription() {
		return viewDescription;
	}
	public TCTableHyperlinkDescription getHyperlinkDescription() {
		return hyperlinkDescription;
	}
	/** getColumnSortController
	 *
	 * @see TCTableColumnSortController
	 */
	public TCTableColumnSortController getColumnSortController() {
		return sortController;
	}

	/**
	 * Returns a controller for programatic interactivity with column
	 * visibility.
	 * @see TCTableColumnSelectionController
	 */
	public TCTableColumnSelectionController getColumnSelectionController() {
		return columnSelectionController;
	}

	/**
	 * Returns a controller for programatic interaction with card stacks of
	 * columns.
	 */
	public TCTableSelectionAwareCardStackController getCardStackController() {
		return cardStackController;
	}

	/**
	 * Overrides <code>setDataSource</code> so that card stack
	 * defaults are respected when new data is loaded.
	 *
	 * @param aTableDataModel mutator value
	 */
	public void setDataSource(TableDataModel aTableDataModel) {
		super.setDataSource(aTableDataModel);
		// Default cards are picked only for TCTableDataModel sources; other models keep whatever
		// column visibility they already had.
		if (aTableDataModel instanceof TCTableDataModel ) {

			cardStackController.selectDefaultCardsInAllStacks();

		}
	}

	/**
	 * Register a hyperlink listener
	 * @param actionListener
	 */
	public void registerHyperLinkListener(ActionListener actionListener){
		rowSelectionListener.addHyperlinkActionListener(actionListener);
	}

	/**
	 * Unregister a hyper link listener
	 * @param actionlistener
	 */
	public void unregisterHyperLinkListener(ActionListener actionlistener){
		rowSelectionListener.removeHyperlinkActionListener(actionlistener);
	}

	/**
	 * Sets the hyperlink description for the table. If a given column name appears in
	 * the description, then it will be hyperlinked.
	 * @param aHyperlinkDescription mutator value
	 */
	public void setHyperlinkDescription(TCTableHyperlinkDescription aHyperlinkDescription) {
		hyperlinkDescription = aHyperlinkDescription;
		// Passing a null description throws NullPointerException; the field has already been
		// assigned by the time it is dereferenced.
		if ( hyperlinkDescription.hasHyperlinkable() ) {
			// enable the rendering style
			TCHyperlinkCellRenderer hyperlinkRenderer = new TCHyperlinkCellRenderer();
			JCCellStyle cellStyle = new JCCellStyle( getDefaultCellStyle());
			cellStyle.setRepeatBackgroundColors(repeating);
			cellStyle.setRepeatBackground(1);
			cellStyle.setCellRenderer(hyperlinkRenderer);

			int hyperlinkColumns[] = hyperlinkDescription.getHyperlinkColumns();
			for (int i = 0; i < hyperlinkColumns.length; i++) {
				// Each hyperlink column gets its own copy of the striped style, with a hyperlink
				// renderer, on every data row (-997).
				setCellStyle(-997,hyperlinkColumns[i], cellStyle);
			}
		}
	}

	/**
	 * This method does an empirical analysis of the table contents in order to
	 * decide what the optimum width for each column should be. The basic
	 * algorithm is that the largest string of a data type is chosen, the
	 * pixel width of that string is determined for the current font in use,
	 * and then that value is used as the current column's width. Note that
	 * this means that a table with lots of columns might end up with some
	 * columns whose width is zero if the total table width is determined by
	 * the number or large columns. If necessary this method could be augmented
	 * extended with additional logic to compensate for an overabundance of columns.
	 * <p>
	 * This method is intended to be invoked by user-initiated action so as to
	 * save CPU time over continuous calculation during GUI construction and/or
	 * loading of data into the table so as to speed the time to ready the
	 * components of <code>TCTableView</code>.
	 */
	public void compressColumnWidths() {
		compressColumnWidthsEmpirically();
	}

	/**
	 * Sets each visible column's pixel width to fit its longest text,
	 * either a cell value or the column label, measured with a 12 point
	 * plain font plus padding.
	 */
	public void compressColumnWidthsEmpirically() {
		long t1 = System.currentTimeMillis();

		// extra padding to apply to the widths, in pixels
		int stringPadding = 15;

		// Needs a displayed component, because getGraphics returns null when it is not, and the
		// call then throws. The font is a fixed 12 point plain font, not the table font.
		FontMetrics metrics
			 = getGraphics().getFontMetrics(
			new Font("", Font.PLAIN, 12));
		DataViewModel dvm = getDataView();
		int numCols = dvm.getNumColumns();
		int numRows = dvm.getNumRows();

		for (int i = 0; i < numCols; i++) {
			// find the widest string
			int targetRow = -1;
			int internalColumn = i;
			try{
				// Label lookup uses i, but cell reads and the width use the mapped index. If the
				// mapping throws, the column is logged and keeps its width.
				internalColumn = getColumnSelectionController().getMappedViewColumnIndex(i);
			}
			catch(Exception exception){
				logException(exception);				
				continue;
			}
			// Widths are compared by character count, so the longest string wins, not the one
			// widest in pixels. For example, a 10 character cell beats an 8 character label.
			double widestStringLength = 0;
			Object cellAt = dvm.getDataSource().getTableColumnLabel(i);
			// special case handle column label string - may be wider than
			// contents.
			String columnName = null;
			if (null != cellAt){
				columnName = cellAt.toString();
			}
			
			if (null != columnName
				&& columnName.length() > widestStringLength) {
				widestStringLength = columnName.length();
			}

			// find the longest cell in the column
			for (int j = 0; j < numRows; j++) {
				cellAt = dvm.getObject(j, internalColumn);
				String cellString = null;
				
				if (null != cellAt) {
					cellString = cellAt.toString();
				}
				
				if (null != cellString) {
					if (cellString.length() > widestStringLength) {
						widestStringLength = cellString.length();
						targetRow = j;
					}
				}
			}

			// set width
			Object targetObject;
			// targetRow stays -1 when the label is the longest text or the column is empty, and
			// then the label is measured instead.
			if (targetRow != -1) {
				targetObject = dvm.getObject(targetRow, internalColumn);
			} else {
				targetObject = dvm.getDataSource().getTableColumnLabel(i);
			}
			if (targetObject != null) {
				int stringWidth =
					metrics.stringWidth(targetObject.toString());
				// A 100 pixel string gives a column 115 pixels wide.
				setPixelWidth(internalColumn, (int)((double) stringWidth) + stringPadding);
			}
		}
		long t2 = System.currentTimeMillis();
		long t3 = t2 - t1;
		System.out.println("Compress Time is: " + t3);
	}

	/**
	 * Overriden to show the popup menu for right-button clicks,
	 * remembering where the click happened.
	 * @param anEvent
	 */
	public void processMouseEvent(MouseEvent anEvent) {
		// crude yet functional way of triggering the popup menu on mouse
		if (anEvent.getModifiers() == MouseEvent.BUTTON3_MASK + MouseEvent.CTRL_MASK
			|| anEvent.getModifiers() == MouseEvent.BUTTON3_MASK) {
			mouseX = anEvent.getX();
			mouseY = anEvent.getY();
			// The click position is saved so actionPerformed can pass it on in the
			// TCTableActionEvent.
			popup.show(this, anEvent.getX(), anEvent.getY());
		} else {
			super.processMouseEvent(anEvent);
		}
	}

	/**
	 * Pop a goto row dialog with user selectable values.
	 */
	protected void goToRow() {
		String currentRowString = "";
		String currentColumnString = "";
		Object currentPosition = null;

		SelectionModel selections = getSelectionModel();
		if (selections == null){
			return;
		}
		Collection cells = selections.getSelectedCells();

		// The column defaults to 0 and the row to 1, which is one-based for the user.
		if (cells == null) {
			currentRowString = "1";
			currentColumnString = "0";
		} else {
			int size = cells.size();
			Object[] a = cells.toArray();
			// Takes the last selected range and shows its end row one-based. An empty, non-null
			// collection makes size - 1 equal -1, and the array index then throws.
			JCCellRange r = ((JCCellRange) a[size - 1]);
			currentColumnString = (new Integer(r.end_column)).toString();
			currentRowString = (new Integer(r.end_row + 1)).toString();
		}

		Object response =
			JOptionPane.showInputDialog(
				Context.getClientFrame(),
				"",
				"Go To Row...",
				JOptionPane.INFORMATION_MESSAGE,
				null,
				null,
				currentRowString);
		if (response == null)
			return;

		// Input that is not a number throws NumberFormatException to the caller. The value is
		// converted back to zero-based for traverse.
		int rowNum = Integer.parseInt((String.valueOf(response)));

		if (cells == null) {
			traverse(rowNum - 1, Integer.parseInt(currentColumnString), false, true);
		} else
			traverse(rowNum - 1, Integer.parseInt(currentColumnString), false, true);
	}

	/**
	 * Overriden to respond to {@link  ActionEvent}artifacts from the
	 * menu created using {@link TCTable#createPopupMenu}.  The base
	 * class implementations are called as usual, in case the do
	 * anything extra later on that we're not aware of.
	 * @param anEvent the event to respond to
	 */
	public void actionPerformed(ActionEvent anEvent) {
		try {

			// rebuilt the action event such that the source is the
			// table itself
			TCTableActionEvent event =
				new TCTableActionEvent(
					this,
					anEvent.getID(),
					anEvent.getActionCommand(),
					anEvent.getWhen(),
					anEvent.getModifiers(),
					mouseX,
					mouseY);

			event.setPopupMenuEvent(anEvent);
			// Listeners get the event with the table as its source and the saved click point,
			// before the base class handles the original event.
			refirePopupActionEvent(event);

			// let the original do whatever it always does - just in case
			// we don't know about it and (for whatever reason) we need to 
			// fill that role here.
			super.actionPerformed(anEvent);

		} catch (Exception e) {
			System.out.println(
				this.getClass().getName()
					+ " actionPerformed() exception:\n"
					+ e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Re-fire this action event.
	 * @param anEvent
	 */
	public void refirePopupActionEvent(ActionEvent anEvent) {
		try {
			Iterator listenerIterator =
				new ArrayList(registeredActionListeners).iterator();
			while (listenerIterator.hasNext()) {
				// Each listener is called inside its own try block, so one that fails does not
				// stop the others.
				try {
					ActionListener next =
						(ActionListener) listenerIterator.next();
					next.actionPerformed(anEvent);
				} catch (Exception e) {
					logException(e);
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Returns the popup menu immplementation being used to show
	 * options to the end user.
	 * @return the popup menu implementation
	 */
	public TablePopupMenu getPopups() {
		return popup;
	}

	/**
	 * Remove all popup menu options. No further options / selectitems
	 * are posted.
	 */
	public void removeAllPopups() {
		if (null != popup) {
			popup.removeAll();
		}
	}

	/**
	 * Prepend a separator if needed, then create the menu items needed.
	 * @param newItemText
	 * @param needsLine
	 */
	public JMenuItem addPopupMenu(String newItemText, boolean needsLine) {
		JMenuItem addedMenuItem = null;
		if (null != popup) {
			if (null != newItemText) {
				if (needsLine) {
					popup.add(new JSeparator());
				}

				addedMenuItem = new JMenuItem(newItemText);

				if (addedMenuItem != null) {
					addedMenuItem.setActionCommand(newItemText);
					
					// The popup builds its own item from the label and routes it to this table;
					// the JMenuItem that is returned is never the one added to the menu.
					popup.addItem(newItemText,this);
				}
				System.out.println(addedMenuItem.getText());
			} else {
				throw new IllegalArgumentException("attempted to add a null menuItem label");
			}
		} else {
			throw new IllegalStateException("Found a TCTable with a null popup menu");
		}
		return addedMenuItem;
	}
	/**
	 * remove a menu item 
	 * @param newItemText
	 */
	public void removePopupMenu(String newItemText) {
		if (null != popup ){
			if (newItemText != null) {
				JPopupMenu menu = (JPopupMenu) popup;
				for (int i = 0; i < menu.getComponentCount(); i++) {
					if (menu.getComponent(i) instanceof JMenuItem) {
						JMenuItem removedMenuItem = (JMenuItem) menu.getComponent(i);
						if (newItemText.equals(removedMenuItem.getText())) {
							menu.remove(i);
							break;
						}
					}
				}
			} 			
		}		
	}
	/**
	 * add a JMenu to the popup Menu
	 */
	public void addJMenuToPopupMenu(String newItemText, String[] items, boolean needsLine) {
		if (null != popup) {
			if (null != newItemText && items != null ) {
			
				if (needsLine) {
					popup.add(new JSeparator());
				}

				JMenu addedMenuItem = new JMenu(newItemText);
				// Both the submenu and each of its items send their actions to this table's
				// actionPerformed.
				addedMenuItem.addActionListener(this);
				if (addedMenuItem != null) {
					popup.add(addedMenuItem);
					
					for (int i=0; i<items.length;i++){
						JMenuItem subMenu = new JMenuItem(items[i]);
						if (subMenu != null ){
							subMenu.setActionCommand(items[i]);
							subMenu.addActionListener(this);
							addedMenuItem.add(subMenu);						
						}						
					}
				}
			} else {
				throw new IllegalArgumentException("attempted to add a null menuItem label");
			}
		} else {
			throw new IllegalStateException("Found a TCTable with a null popup menu");
		}
	}
	/**
	 * Register an ActionListener for TCTableActionEvents.
	 * @param aRecord
	 */
	public void addActionListener(ActionListener aRecord) {
		if (null == aRecord) {
			throw new IllegalArgumentException(
				"Trying to add a null ActionListener");
		}
		registeredActionListeners.add(aRecord);
	}

	/**
	 * Remove an ActionListener for TCTableActionEvents.
	 * @param aRecord Listener to remove from notification list
	 */
	public void removeActionListener(ActionListener aRecord) {
		if (null == aRecord) {
			throw new IllegalArgumentException(
				"Trying to remove a null ActionListener");
		}
		registeredActionListeners.remove(aRecord);
	}

	/**
	 * @param aCursorCode custom cursor indicator. Code 1 is mapped to
	 * the hand cursor, code 2 to the default cursor; any other value
	 * is passed through unchanged.
	 * @see java.awt.Component
	 * @see java.awt.Cursor
	 */
	public void setCursor(int aCursorCode) {
		int tempCode = aCursorCode;
		switch (aCursorCode) {
			// Only codes 1 and 2 are translated; any other value is passed to Component.setCursor
			// unchanged.
			case 1 :
				tempCode = java.awt.Cursor.HAND_CURSOR;
				break;
			case 2 :
				tempCode = java.awt.Cursor.DEFAULT_CURSOR;
				break;
		}
		super.setCursor(tempCode);
	}

	/**
	 * Log an observed exception, convenience method.
	 * @param commonException the exception
	 */
	protected static void logException(Exception commonException) {
		LogService log =
		(LogService) ServiceMgr.getService("com.pelmelio.service.LogService");
		
		log.logMessage(commonException);
	}
	public boolean isCustomToolBar(){
		// A null list counts as a custom toolbar, and so does any non-empty one.
		if ((customMenuButtonList != null) && (customMenuButtonList.size() == 0)){
			return false;
		}else
			return true;
		}
	public void clearCustomMenuButtonList(){
		// A new list is created, so a list returned earlier by getCustomMenuButtonList keeps its
		// old entries.
		customMenuButtonList = new ArrayList();
	}

	public void addCustomMenuButton(AbstractAction custAction){
		customMenuButtonList.add(custAction);
	}

	public void addCustomMenuJButton(JButton custProc){
		customMenuButtonList.add(custProc);
	}
	public ArrayList getCustomMenuButtonList(){
		return customMenuButtonList;
	}
	/**
	 * Sets a particular column within the view visible or invisible.
	 * It looks up the column by using the column name specified within
	 * the {@link TCTableViewDescription} and associating that name with
	 * a column by using the fact that database columns and descriptions
	 * occur in ordinal positions.
	 * @param aColumnName the name of the column in the underlying table
	 * that needs to be hidden or displayed within the view.
	 * @throws IndexOutOfBoundsException if no such column exists within
	 * the description.
	 * @param aShouldShow true to cause column to appear
	 */
	public void setColumnNamedVisible(String aColumnName, boolean aShouldShow) {
		if (false == aShouldShow) {
			columnSelectionController.hideColumnNamed(aColumnName);
		} else {
			columnSelectionController.showColumnNamed(aColumnName);
		}
	}
	public List getTableHiddenColumnList() {
		return tableHiddenColumnList;
	}
	public void setTableHiddenColumnList(List hiddenColumns) {
		this.tableHiddenColumnList = hiddenColumns;
	}
	public List getContextIdList() {
		return contextIdList;
	}
	public void setContextIdList(List contextIdList) {
		this.contextIdList = contextIdList;
	}
	public String getTableDisplayName() {
		if (tableDisplayName == null || tableDisplayName.length()==0){
			 // Lazily copies the name from the view description. With the no-argument constructor
			 // that description is null, so this throws.
			 tableDisplayName = getViewDescription().getTableDisplayName();
		}
			
		return tableDisplayName;
	}
	public void setTableDisplayName(String tableDisplayName) {
		this.tableDisplayName = tableDisplayName;
	}
	public int getModelRowForViewRow(int viewRow) throws ArrayIndexOutOfBoundsException{
		// handle case of sorted rows.
		int targetRow = 0;
		try{
			// A null row map means the rows are unsorted and view rows equal model rows. An index
			// outside the map is rethrown unchanged.
			int [] rowMap = ((TableDataView)getDataView()).getRowMap();
			if (null == rowMap){
				targetRow = viewRow;
			}
			else{
				targetRow = rowMap[viewRow];
			}
		}catch(ArrayIndexOutOfBoundsException target){
			throw target;
		}
		return targetRow;
	}

	

}
