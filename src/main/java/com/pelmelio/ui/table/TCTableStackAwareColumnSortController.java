package com.pelmelio.ui.table;

import com.klg.jclass.table.JCTable;
import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

/**
 * Sorts by columns or card stacks, resolving each stack to its selected or default member and
 * remembering the names as given.
 */
public class TCTableStackAwareColumnSortController extends TCTableColumnSortController {

	/**
	 * 
	 * @param aTable
	 *            JCTable
	 */
	public TCTableStackAwareColumnSortController(JCTable aTable) {
		super(aTable);
	}

	/**
	 * Does a stack-aware sort by column method. Passed in names are translated
	 * to any selected members of a stack if one exists, else the initial
	 * column(s) are used to sort, and the passed in names are recorded as the
	 * current sort.
	 * 
	 * @param columnsAndStacks
	 *            String[] column or stack names (card stack column names)
	 * @param sortDirections
	 *            int[]
	 * @return boolean
	 */
	public boolean sortByColumn(String[] columnsAndStacks, int[] sortDirections) {

		if (null != columnsAndStacks) {
			TCTable ptTable = (TCTable) table;
			TCTableViewDescription viewDesc = (TCTableViewDescription) ptTable.getViewDescription();
			TCTableColumnCardStackController cardStackController = (TCTableColumnCardStackController) ptTable.getCardStackController();
			TCTableColumnCardStack aCardStack = null;
			// This array matches columnsAndStacks one to one; unresolved entries stay null and are
			// only logged.
			String[] sortColumns = new String[columnsAndStacks.length]; // what we need to give the base call
			for (int i = 0; i < columnsAndStacks.length; i++) {
				aCardStack = viewDesc.getCardStackByName(columnsAndStacks[i]);

				if (null != aCardStack) {
					// this is a stacked column
					// check for selection in this stack
					sortColumns[i] = cardStackController.getSelectedColInStack(aCardStack.getName());
					if (null == sortColumns[i]) {
						sortColumns[i] = aCardStack.getDefaultMember();
					}
				} else {
					// just a column
					sortColumns[i] = columnsAndStacks[i];
				}
				if (null == sortColumns[i]) {
					String column = "Column or Stack " + columnsAndStacks[i] + " not found in sort attempt.";
					((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(column, 1);
				}
			}
			// complete the basic sort now
			boolean sortResult = super.sortByColumn(sortColumns, sortDirections);
			// now store the sort for future processing from static menu for
			// restore
			currentSortColumnInternalNames.clear();
			currentSortDirections = (int[]) sortDirections.clone();
			for (int i = 0; i < columnsAndStacks.length; i++) {
				currentSortColumnInternalNames.add(columnsAndStacks[i]);
			}
			return sortResult;
		} else { // leave
			throw new IllegalArgumentException("Sort columnsAndStacks cannot be null");
		}
	}
}
