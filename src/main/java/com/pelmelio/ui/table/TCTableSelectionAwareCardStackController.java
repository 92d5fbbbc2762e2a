package com.pelmelio.ui.table;

import com.pelmelio.service.LogService;
import com.pelmelio.service.ServiceMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements card stack awareness, specifically returning column names as they
 * have been set by the user. Thus this method hides the notion of card stacks,
 * and simply offers a set of columns under a certain attribute name.
 */
public class TCTableSelectionAwareCardStackController extends TCTableColumnCardStackController {

	/**
	 * internal names of columns or card stacks that are currently visible.
	 * Intialized in the ctor to all columns and stack names in order they are
	 * given in the view description
	 */
	protected List currentlySelectedInternalNames;

	/**
	 * Ctor initializes the instance members and calls super class ctor
	 * 
	 * @param aTable
	 *            TCTable
	 */

	public TCTableSelectionAwareCardStackController(TCTable aTable) {
		super(aTable);
		// This must run after super, because it reads myTable, which the superclass sets.
		currentlySelectedInternalNames = generateColumnAndCardStackNamesAsAList();
	}

	/**
	 * 
	 * @param stackNameOrColumnInThatStack
	 *            String
	 * @return boolean
	 */
	protected boolean stackIsSelected(String stackNameOrColumnInThatStack) {

		// An empty or null list treats every stack as unselected, so the stack gets hidden.
		if ((null != currentlySelectedInternalNames) && (0 != currentlySelectedInternalNames.size())) {
			return currentlySelectedInternalNames.contains(stackNameOrColumnInThatStack);
		} else {
			return false;
		}
	}

	/**
	 * Returns the index of selected column or stack
	 * 
	 * @param selected
	 *            Cardstack name or column
	 * @return int - index of column/stack
	 * @throws IllegalArgumentException if the name is null or not found
	 */
	protected int getIndexOfSelectedColumnOrStack(String selected) {
		// The position in the list becomes the target view index of the stack's column.
		int index = -1;
		if (null != selected) {
			for (int i = 0; i < currentlySelectedInternalNames.size(); i++) {
				if (selected.equals(currentlySelectedInternalNames.get(i))) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				String msg = selected + " not found.";
				throw new IllegalArgumentException(msg);
			}
		} else {
			throw new IllegalArgumentException("selected name cannot be null");
		}

		return index;
	}

	protected void hideStack(String stackName) {
		TCTableColumnCardStack stack = guardedLookupCardStack(stackName);
		String internalColumnName = null;
		for (Iterator iter = stack.getColumnMemberIterator(); iter.hasNext();) {
			internalColumnName = (String) iter.next();
			colSelectController.hideColumnNamed(internalColumnName);
		}
	}

	/**
	 * For a selected stack, the chosen card's column is dragged to the stack's slot before the
	 * superclass records the selection; for an unselected stack, all of its member columns are
	 * hidden.
	 */
	public void selectCardInStack(String stackInternalName, String cardStackSelectionName) {

		if (stackIsSelected(stackInternalName)) {
			TCTableColumnCardStack stack = guardedLookupCardStack(stackInternalName);
			String colInternalName = stack.getColNameFromSelectionValue(cardStackSelectionName);
			int index = getIndexOfSelectedColumnOrStack(stackInternalName);
			// move the column to the new position
			colSelectController.dragColumnToIndex(colInternalName, index);
			super.selectCardInStack(stackInternalName, cardStackSelectionName);
		} else {
			hideStack(stackInternalName);
		}
	}

	/**
	 * Sets the first card (member of the stack) as the selected card for the
	 * specified stack.
	 * 
	 * @param stackInternalName
	 *            String
	 */
	public void selectDefaultCardInStack(String stackInternalName) {
		if (stackIsSelected(stackInternalName)) {
			super.selectDefaultCardInStack(stackInternalName);
		} else {
			hideStack(stackInternalName);
		}
	}

	/**
	 * Each stack is replaced by all of its member columns, in member order, so the result can be
	 * longer than the list.
	 */
	public String[] getVisibleColumnsAndOrderColsExpanded() {
		ArrayList expandedColumnNames = new ArrayList(currentlySelectedInternalNames.size());
		String internalColModelName = null;
		TCTableColumnCardStack stack = null;
		for (Iterator iter = currentlySelectedInternalNames.iterator(); iter.hasNext();) {
			internalColModelName = (String) iter.next();
			stack = (TCTableColumnCardStack) viewDescription.getCardStackByName(internalColModelName);
			if (null != stack) {
				for (Iterator iterator = stack.getColumnMemberIterator(); iterator.hasNext();) {
					expandedColumnNames.add((String) iterator.next());
				}
			} else {
				// just a column
				expandedColumnNames.add(internalColModelName);
			}
		}
		String[] visibleColCopy = (String[]) expandedColumnNames.toArray(new String[expandedColumnNames.size()]);
		return visibleColCopy;

	}

	public String[] getVisibleColumnsAndOrder() {
		String[] visibleColCopy = new String[currentlySelectedInternalNames.size()];
		return (String[]) currentlySelectedInternalNames.toArray(visibleColCopy);
	}

	public void setVisibleColumnsAndOrder(String[] colInternalNames, String[] displayNames) {

		try {
			// The given display names become the new list; each stack is mapped to its selected
			// column, and a name that is not a stack is passed through unchanged.
			if (null != displayNames) {
				// leave as display (alias) names, but update currently selected
				// list to have aliased names as default selection does
				currentlySelectedInternalNames = new ArrayList(); // wipe the old one
				for (int i = 0; i < displayNames.length; i++) {
					currentlySelectedInternalNames.add(displayNames[i]);
				}
				String[] colInternalNamesInStack = new String[displayNames.length];

				TCTableColumnCardStack stack = null;
				String colInRecord = null;

				for (int i = 0; i < displayNames.length; i++) {
					stack = viewDescription.getCardStackByName(displayNames[i]);
					if (null != stack) {
						colInternalNamesInStack[i] = getSelectedColInStack(stack.getName());
					} else {
						colInRecord = displayNames[i];
						colInternalNamesInStack[i] = colInRecord;
					}
					// An unresolved entry is logged and left null in the array passed to the
					// column controller.
					if (null == colInternalNamesInStack[i]) {
						String message = "TCTableSelectionAwareCardStackController unable to find column or stack "
								+ displayNames[i];
						((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(message, 2);
					}
				} // end for each col name
				// call the superclass to set the visible columns and order
				// after translating CardStack names
				// back to column names
				colSelectController.setVisibleColumnsAndOrder(colInternalNames, colInternalNamesInStack);
			} else {
				// if null was passed in, the cardstack list was wiped
				// initialize it
				currentlySelectedInternalNames = generateColumnAndCardStackNamesAsAList();

			}

		} catch (Exception e) {
			logException(e);
		}

	}

	private List generateColumnAndCardStackNamesAsAList() {
		List colAndStackNames = new ArrayList();
		String[] colModelNames = myTable.getViewDescription().getCardStackAwareColumnNames();
		for (int i = 0; i < colModelNames.length; i++) {
			colAndStackNames.add(colModelNames[i]);
		}
		return colAndStackNames;
	}

	protected void logException(Exception e) {
		((LogService) ServiceMgr.getService("com.pelmelio.service.LogService")).logMessage(e);
	}

}
