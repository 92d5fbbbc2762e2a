/*
 * Shows one row of another JCTable turned on its side: each source column becomes a row labelled
 * with its header, and a single data column holds that row's values under the heading "Row n",
 * with n counted from 1. The constructor stores the source table, its headers and the starting row
 * index. It then calls populate, which builds the one-column browse table, the up and down buttons
 * and a scroll pane, and calls updateView to fill the cells. The buttons change m_rowIndex, a view
 * row, and each change refills the same m_rowBrowseDS. Exceptions are passed to the log service
 * instead of being thrown.
 */
package com.pelmelio.ui.table;

import com.klg.jclass.table.CellStyleModel;
import com.klg.jclass.table.JCCellStyle;
import com.klg.jclass.table.JCTable;
import com.klg.jclass.table.TableDataView;
import com.klg.jclass.table.data.JCVectorDataSource;
import com.klg.jclass.util.swing.JCColumnLayout;
import com.pelmelio.service.LogService;
import com.pelmelio.service.MetadataService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.util.metadata.DataTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TCRowDisplayPanel extends JPanel implements ActionListener {
	// ######## private static final constants
	private static final String MOVE_UP_BUTTON_TOOL_TIP_TEXT = "Navigate up one row in table.";
	private static final String MOVE_DOWN_BUTTON_TOOL_TIP_TEXT = "Navigate down one row in table.";
	private static final String ROW_TEXT = "Row ";
	private static final int groupBoxSpacing_V = 5;
	private static final int groupBoxSpacing_H = 5;
	private static final int labelWidth = 100;
	private static final int labelHeight = 25;

	// ######## private class variables
	private JPanel m_tablePanel = null;
	/**
	 * Replaced by the constructor's table; every cell value, the row map and the row count used
	 * for navigation are read from it.
	 */
	private JCTable m_inputTable = new JCTable();
	private JCTable m_rowBrowseTable = new JCTable();
	/**
	 * Holds the transposed row: one row per source column and m_numberOfVisibleCols columns. It is
	 * reused, so each updateView overwrites its cells and column label in place.
	 */
	private JCVectorDataSource m_rowBrowseDS = new JCVectorDataSource();

	private String[] m_colHeaders = null;
	/**
	 * Upper limit on rows shown at once; getTablePanel uses the smaller of this and the header
	 * count, so 40 headers show 25 rows and 10 headers show 10.
	 */
	private int m_numberOfVisibleEntry = 25;
	private int m_numberOfVisibleCols = 1;
	/**
	 * 0-based view row of the source table now on display; the button handlers keep it between 0
	 * and the source row count minus one.
	 */
	private int m_rowIndex = 0;
	private JButton m_upButton = null;
	private JButton m_downButton = null;

	private static final String MOVE_UP_BUTTON_ICON_PATH = "c:\\icons\\org\\javalobby\\icons\\20x20\\MoveRowUp20.gif";
	private ImageIcon MOVE_UP_BUTTON_ICON = null;
	private static final String MOVE_DOWN_BUTTON_ICON_PATH = "c:\\icons\\org\\javalobby\\icons\\20x20\\MoveRowDown20.gif";
	private ImageIcon MOVE_DOWN_BUTTON_ICON = null;

	
	// ######## testing data
	static String cells[][] = {
			{ "030D", "HSM001", "3380J", "---", "SCRATCH", "ENA", "", "1630",
					"0", "561", "0", "N", "0", "0", "Y", "13275", "0", "0",
					"0", "0", "0", "0", "75", "", "POOLA" },

			{ "031A", "HSM002", "33901", "---", "SCRATCH", "ENA", "", "1571",
					"0", "327", "0", "N", "0", "0", "Y", "16695", "0", "0",
					"0", "0", "0", "0", "75", "", "POOLA" },

			{ "0A8B", "OS3DDA", "33903", "---", "SMF", "ENA", "", "310", "0",
					"195", "0", "N", "0", "0", "Y", "50085", "0", "0", "0",
					"0", "0", "0", "29", "", "POOLB" },
			{ "0A89", "OS3DAB", "33902", "---", "SMF", "ENA", "", "849", "0",
					"600", "0", "N", "0", "0", "Y", "33390", "0", "0", "0",
					"0", "0", "0", "75", "", "POOLB" },
			{ "0A89", "Z4USS1", "33902", "---", "SMF", "ENA", "", "849", "0",
					"600", "0", "N", "0", "0", "Y", "33390", "0", "0", "0",
					"0", "0", "0", "75", "", "POOLB" } };

	// ######## constructors
	public TCRowDisplayPanel(JCTable inputTable, int rowIndex) {
		super();
		try {
			m_inputTable = inputTable;
			// Headers must be read before populate, because getTablePanel sizes the data source
			// and sets its row labels from them.
			m_colHeaders = getColumnHeaders(inputTable);
			m_rowIndex = rowIndex;

			populate();
		} catch (Exception ex) {
			logException(ex);
		}
	}

	/**
	 * Returns the source table's column labels as plain strings in column order, so index i
	 * matches column i of the source data.
	 */
	private String[] getColumnHeaders(JCTable t) {
		String tempStrLabel = null;
		// The cast assumes a JCVectorDataSource; any other source makes this throw, the
		// constructor only logs it, and populate is skipped.
		Vector data = ((JCVectorDataSource)t.getDataSource()).getColumnLabels();
		String[] result = new String[data.size()];

		for (int i = 0; i < data.size(); i++) {
			// Sortable headers are held as TCSortLabel objects and only their text is kept; any
			// other label must be a String or the cast fails.
			if (data.get(i) instanceof TCSortLabel) {
				tempStrLabel = ((TCSortLabel) data.get(i)).getLabel();
			} else {
				tempStrLabel = (String) data.get(i);
			}
			result[i] = tempStrLabel;
		}
		return result;
	}

	// ######## private class methods
	private void populate() {
		try {

			// buttons to navigate up and down through the table rows
			JPanel buttonPanel = new JPanel();

			// build sub panels/add to parents
			JPanel container = new JPanel();
			// Icons load before the buttons below take them; if loading fails the error is logged
			// and any icon not yet loaded stays null.
			initIcons();
			m_tablePanel = getTablePanel(m_colHeaders);
			m_tablePanel.setBorder(BorderFactory.createBevelBorder(0));
			
			// make button panel / add to column layout
			int buttonHeight = 30;
			int buttonWidth = 30;
			buttonPanel.setLayout(new JCColumnLayout(SwingConstants.HORIZONTAL));

			// "move up" button
			m_upButton = new JButton();
			m_upButton.setIcon(MOVE_UP_BUTTON_ICON);
			m_upButton.setToolTipText(MOVE_UP_BUTTON_TOOL_TIP_TEXT);
			m_upButton.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
			m_upButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
			m_upButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
			m_upButton.setBorder(BorderFactory.createRaisedBevelBorder());
			m_upButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			m_upButton.setHorizontalTextPosition(SwingConstants.CENTER);
			m_upButton.addActionListener(this);

			// "move down" button
			m_downButton = new JButton();
			m_downButton.setIcon(MOVE_DOWN_BUTTON_ICON);
			m_downButton.setToolTipText(MOVE_DOWN_BUTTON_TOOL_TIP_TEXT);
			m_downButton.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
			m_downButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
			m_downButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
			m_downButton.setBorder(BorderFactory.createRaisedBevelBorder());
			m_downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			m_downButton.setHorizontalTextPosition(SwingConstants.CENTER);
			m_downButton.addActionListener(this);

			buttonPanel.add(m_upButton);
			buttonPanel.add(Box.createVerticalStrut(10));
			buttonPanel.add(m_downButton);

			container.add(m_tablePanel);
			container.add(Box.createHorizontalStrut(30));
			container.add(buttonPanel);
			container.add(Box.createHorizontalStrut(30));
			JScrollPane jcsp = new JScrollPane(container);
			jcsp.setBorder(BorderFactory.createEtchedBorder());
			add(jcsp);
			// Fills the cells for the starting row only after getTablePanel has bound the browse
			// table to its data source and set its size.
			updateView();
			repaint();
		} catch (Exception ex) {
			logException(ex);
		}
	}

	private void initIcons() {
		try {
			MOVE_UP_BUTTON_ICON = new ImageIcon(getClass().getResource("/com/pelmelio/ui/image/MoveRowUp20.gif"));
			MOVE_DOWN_BUTTON_ICON = new ImageIcon(getClass().getResource("/com/pelmelio/ui/image/MoveRowDown20.gif"));
		} catch (Exception ex) {
			logException(ex);
		}
	}

	//**************************************************
	// This method updates the display of the table when
	// the user navigates up or down through the table.
	//**************************************************
	private void updateView() {
		try {
			TCTable tcTable = null;
			List invisibleCols = new ArrayList();
			// Hidden columns are only known for a TCTable; for a plain JCTable every column is
			// shown.
			if (m_inputTable instanceof TCTable) {
				tcTable = (TCTable) m_inputTable;
				String tabName = tcTable.getViewDescription().getTableInternalName();
				List tempInvisibleCols = tcTable.getTableHiddenColumnList();
				Iterator it = tempInvisibleCols.iterator();
				while(it.hasNext()) {
					// Each hidden column name is turned into its column index through the metadata
					// for this table's internal name, so invisibleCols holds indexes that match
					// the loop below.
					String columnName = String.valueOf(it.next());
					MetadataService metadataService = (MetadataService) ServiceMgr
									.getService("com.pelmelio.service.MetadataService");
					DataTable dt = metadataService.getTable(tabName);
					Integer colNumber = new Integer(dt.getIndexOfColumn(columnName));
					invisibleCols.add(colNumber);
				}	
			}
			// The label counts rows from 1, so view row 0 is shown as "Row 1".
			Integer tempInt = new Integer(this.m_rowIndex + 1);
			// Values are read by model row, because the view may be sorted in a different order
			// from the data source.
			int modelRowIndex = getModelRowForViewRow(this.m_rowIndex);
			this.m_rowBrowseDS.setColumnLabel(0, ROW_TEXT + tempInt.toString());
			for (int i = 0; i < this.m_colHeaders.length; i++) {
				// A hidden column's row is hidden in the browse table and its cell is not
				// refreshed.
				if (invisibleCols.contains(new Integer(i))) {
					this.m_rowBrowseTable.setRowHidden(i, true);
				} else {
					this.m_rowBrowseDS.setCell(i, 0, this.m_inputTable.getDataSource().getTableDataItem(modelRowIndex, i));
				}
			}
			this.m_rowBrowseTable.setDataSource(this.m_rowBrowseDS);
		} catch (Exception ex) {
			logException(ex);
		}
	}

	//**************************************************
	// This method returns the row model index for the 
	// row currently selected in the view. (The user may
	// have changed the sort order by clicking the sort 
	// buttons, so this method is required to guarantee  
	// accuracy of the model index (row).
	//**************************************************
	private int getModelRowForViewRow(int viewRowIndex) {
		int result = 0;
		TableDataView view = (TableDataView) m_inputTable.getDataView();
		// The row map gives, for each view row, its model row; with a map of {2,0,1}, view row 0
		// reads model row 2. With no map the view index is used as it is.
		int[] viewMap = view.getRowMap();
		if (null != viewMap) {
			result = viewMap[viewRowIndex];
		} else {
			result = viewRowIndex;
		}
		return result;
	}

	//**************************************************
	// This method initializes the table component that
	// displays the values of the current row.
	//**************************************************
	private JPanel getTablePanel(String[] colHeaders) {
		JPanel pane_result = new JPanel();
		try {
			pane_result.setLayout(new JCColumnLayout(2));

			// set color for table background
			m_rowBrowseTable.setBackground(java.awt.Color.lightGray);
			m_rowBrowseTable.setForeground(java.awt.Color.black);
			CellStyleModel labelCellModel = m_rowBrowseTable.getDefaultLabelStyle();

			labelCellModel.setBackground(new Color(212, 218, 240));
			JCCellStyle labelcs = new JCCellStyle(labelCellModel);
			m_rowBrowseTable.setCellStyle(-998, -1, labelcs);
			m_rowBrowseTable.setPixelWidth(-1, 33001);

			// the headers are row labels, turn on header display
			m_rowBrowseTable.setRowLabelDisplay(true);
			m_rowBrowseTable.setPixelHeight(-997, labelHeight);
			m_rowBrowseTable.setPixelWidth(0, 300);
			// make height of data cells bigger than default
			m_rowBrowseTable.setPixelHeight(-1, labelHeight + 1);
			m_rowBrowseTable.setMarginHeight(1);
			m_rowBrowseTable.setVertSBDisplay(1);
			// connect the table to the data source
			m_rowBrowseTable.setDataSource(m_rowBrowseDS);
			// One data-source row per source column and one column for the values; the headers
			// become the row labels further down.
			m_rowBrowseDS.setNumRows(colHeaders.length);
			m_rowBrowseDS.setNumColumns(this.m_numberOfVisibleCols);
			m_rowBrowseTable.setVisibleColumns(this.m_numberOfVisibleCols);

			// set the number of visible rows
			if (this.m_numberOfVisibleEntry <= colHeaders.length) {
				m_rowBrowseTable.setVisibleRows(this.m_numberOfVisibleEntry);
			} else {
				m_rowBrowseTable.setVisibleRows(colHeaders.length);
			}

			m_rowBrowseDS.setRowLabels(colHeaders);
			JCCellStyle datacs = new JCCellStyle();
			// set repeated background on the data cells
			datacs.setRepeatBackgroundColors(new Color[] { Color.white,
					new Color(212, 218, 200) });
			datacs.setRepeatBackground(1);
			m_rowBrowseTable.setCellStyle(-997, -997, datacs);
			m_rowBrowseTable.setFocusColor(Color.yellow);
			m_rowBrowseTable.setSelectIncludeLabels(false);

			pane_result.add(m_rowBrowseTable);
			pane_result.add(Box.createVerticalStrut(25));
		} catch (Exception ex) {
			logException(ex);
		}
		return pane_result;
	}

	//**************************************************
	// This method manages events from the buttons on
	// this panel.
	//**************************************************
	public void actionPerformed(ActionEvent evt) {
		try {
			Object event_source = evt.getSource();
			// Only the two navigation buttons are acted on; events from any other source are
			// ignored.
			if (event_source instanceof JButton) {
				if (event_source == m_upButton) {
					moveUpButtonHandler();
				} else if (event_source == m_downButton) {
					moveDownButtonHandler();
				}
			}
		} catch (Exception ex) {
			logException(ex);
		}
	}

	private void moveUpButtonHandler() {
		// Stops at the first row, so a click at row 0 does nothing.
		if (this.m_rowIndex != 0) {
			this.m_rowIndex--;
			updateView();
		}
	}

	private void moveDownButtonHandler() {
		// Stops at the last row of the source table; with 5 rows the index never passes 4. The
		// count is read at each click, so it matches the table's current row total.
		if (this.m_rowIndex != m_inputTable.getNumRows() - 1) {
			this.m_rowIndex++;
			updateView();
		}
	}

	private void logException(Exception ex) {
		// Looks up the log service by name on each call and hands it the exception.
		LogService svc = (LogService) ServiceMgr
				.getService("com.pelmelio.service.LogService");
		svc.logMessage((Exception) ex);
	}
}
