package com.pelmelio.ui.table;

import com.klg.jclass.table.DataViewModel;
import com.klg.jclass.table.JCCellRange;
import com.klg.jclass.table.TableDataModel;
import com.pelmelio.lang.Destroyable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;
import com.pelmelio.ui.ResourceManager;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Provides copy ability for JCTable to paste data into other areas.
 */
public class TCTableCopySupport implements ActionListener, Destroyable {
	/**
	 * Class variables
	 */
	private static final ResourceManager RM = ResourceManager.getInstance();
	/**
	 * The localized "Copy" string is the action command for both the popup item and Ctrl+C, so
	 * matching in actionPerformed depends on it.
	 */
	private static final String COPY_KEYWORD = RM.getString("Copy");

	/**
	 * Instance variables
	 */
	private TCTable myTable;
	private int oldSelectionPolicy;
	private int popupPos;

	/**
	* Constructor for TCTableCopySupport
	*/
	public TCTableCopySupport(TCTable aTable) {
		if ( null != aTable ) {
			myTable = aTable;
		
			//setup extra features
			setup();
		}
		else {
			throw new IllegalArgumentException("aTable cannot be null");
		}
	}

	/**
	 * Copies the selection when the copy command is performed.
	 */
	public void actionPerformed(ActionEvent evt) {
		try {
			if (evt.getActionCommand().equals(COPY_KEYWORD)) {
				copySelectionToClipBoard();
			}
		}
		catch (Exception x) {
			logException(x);
		}
	}

	/**
	 * setup - Set up the copy ability and add it to the menu.
	 */
	private void setup() {
		try {
			//add copy popup menu action
			myTable.addActionListener(this);
			
			//add register keyboard shortcut
			KeyStroke theKeyStroke = KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK, false/*released*/);
			myTable.registerKeyboardAction(this, COPY_KEYWORD, theKeyStroke, JComponent.WHEN_FOCUSED);

			//add Copy to the popup menu
			myTable.addPopupMenu(COPY_KEYWORD, true);
			// The index of "Copy" is recorded just after it is added so that destroy can remove
			// the item later by this position.
			popupPos = myTable.popup.getComponentCount() - 1;

			oldSelectionPolicy = myTable.getSelectionPolicy();
			// Policy 0 is replaced with 2, and destroy restores the saved value.
			if (oldSelectionPolicy == 0) {
				myTable.setSelectionPolicy(2);
			}
		}
		catch (Exception x) {
			logException(x);
		}
	}
	
	/**
	 * Destroy 
	 */
	public boolean destroy()  {
		try {
			myTable.removeActionListener(this);
			KeyStroke theKeyStroke = KeyStroke.getKeyStroke('C', InputEvent.CTRL_MASK, false/*released*/);
			myTable.getInputMap().remove(theKeyStroke);
			myTable.setSelectionPolicy(oldSelectionPolicy);
			
			//remove popup menu item
			myTable.popup.remove(popupPos);
			
			// Clean up reference
			myTable = null;
		} 
		catch (Exception x) {
			logException(x);
		}
		// Returns true even when cleanup threw and was logged.
		return true;
	}
	
	public void removeListener() {
		myTable.removeActionListener(this);
	}

	private Bounds rearrangeRange(JCCellRange e) {
		Bounds result = new Bounds(0, 0);

		try {
			// The JCTable allows for selections to be in the label area of the table.
			// If we find these, just jump to the minimum value. 
			if (e.start_row == -1) {
				e.start_row = 0; // Point to the first row
			}
			if (e.start_column == -1) {
				e.start_column = 0; //Point to the first column
			}

			// Sort the Start_ and End_ variables
			if (e.start_row > e.end_row) {
				int temp = e.start_row;
				e.start_row = e.end_row;
				e.end_row = temp; // Switch the values
			}
			if (e.start_column > e.end_column) {
				int temp = e.start_column;
				e.start_column = e.end_column;
				e.end_column = temp; // Switch the values
			}

			// Find the upper bounds
			result.upper_row_bound = e.end_row;
			result.upper_col_bound = e.end_column;

			// Limit the bounds to the size of the data
			TableDataModel theDataModel = myTable.getDataSource();
			// The limit applies only when the end is beyond the row count; an end equal to the
			// count is left as it is.
			if (result.upper_row_bound > theDataModel.getNumRows()) {
				result.upper_row_bound = theDataModel.getNumRows() - 1;
			}
			if (result.upper_col_bound > theDataModel.getNumColumns()) {
				result.upper_col_bound = theDataModel.getNumColumns() - 1;
			}
		} 
		catch (Exception x) {
			logException(x);
		}

		return result;
	}

	/**
	 * Copies the visible cells of the first selected range to the clipboard
	 * as tab-separated text, one line per row.
	 */
	public void copySelectionToClipBoard() {
		String cellText = null;
		
		StringBuffer stringData = new StringBuffer("");
		
		try {
			// Only the first selected range is copied
			JCCellRange range = (JCCellRange)((List)myTable.getSelectedCells()).get(0); 
			
			// Create ordering of coordinate values
			Bounds bounds = rearrangeRange(range);
	
			for (int i = range.start_row; i <= bounds.upper_row_bound; i++) {
				for (int j = range.start_column; j <= bounds.upper_col_bound; j++) {
					DataViewModel aTableDataView = myTable.getDataView();
					
					// Hidden columns are skipped entirely, so they add no tab. If the last column
					// is hidden, its row still gets a newline.
					if ( !myTable.isColumnHidden(j) ) {
						if ( null != aTableDataView.getObject(i,j) ) {
							cellText = aTableDataView.getObject(i,j).toString().trim();
						}
						if ( null == cellText ) {
							cellText = "";
						}
	
						if (cellText != null) {
							// empty cells are added as an empty string
							stringData.append(cellText);
	 
							if (j < bounds.upper_col_bound) {
								stringData.append("\t");
							}
							if (j == bounds.upper_col_bound) {
								stringData.append("\n");
							}
						}
						cellText = null;
					}
					else if (j == bounds.upper_col_bound) {
						stringData.append("\n");
					}
				} // For each column
			} // For each row
			
			// The final newline is dropped; leading and trailing empty cells are kept.
			if (stringData.length() > 0 && stringData.charAt(stringData.length() - 1) == '\n') {
				stringData.setLength(stringData.length() - 1);
			}
			StringSelection aSelection = new StringSelection(stringData.toString());  
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(aSelection,aSelection);
		} 
		catch (NullPointerException x) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		catch (IllegalStateException x) {
			//rather than exception, display a message dialog saying that we cannot open the clipboard.
			JOptionPane.showMessageDialog(myTable, RM.getString("Error.Opening_Clipboard"), RM.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception x) {
			logException(x);
		}
		
		stringData = null;
	}

	private class Bounds {
		protected int upper_col_bound, upper_row_bound;

		public Bounds(int col, int row) {
			upper_col_bound = col;
			upper_row_bound = row;
		}
	}
	
	private void logException(Exception aException) {
		LogService aLogService = (LogService)ServiceMgr.getService("com.pelmelio.service.LogService");
		aLogService.logMessage(aException);
	}
}
