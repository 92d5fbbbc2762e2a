package com.pelmelio.ui.table;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class implements the basic machinery for managing the
 * dynamic selection of <code>TCTableColumnCardStacks</code>s from
 * a <code>TCTableView</code>. For each selection, the controller looks
 * up the <code>TCTableColumnCardStack</code> and asks it for the appropriate
 * column name to show, hiding the other members of the stack through the
 * <code>TCTableColumnSelectionController</code>.
 * @see TCTableViewDescription
 * @see TCTableColumnCardStack
 * @see TCTableColumnSelectionController
 */
public class TCTableColumnCardStackController {
	
	protected TCTable myTable;	
	protected TCTableColumnSelectionController colSelectController;
	protected TCTableViewDescription viewDescription;
	protected Map currentlySelectedInStacksMap;
	
	/**
	 * Single argument constructor, establishes all relationships and
	 * sets up the controller for operation. 
	 * @param aTable the table whose view contains the stacks the
	 * controller will be operating with. Must not be <code>null</code>
	 * @throws IllegalArgumentException for null argument
	 */
	public TCTableColumnCardStackController(TCTable aTable) {
		if ( null == aTable ) {
			throw new IllegalArgumentException("aTable cannot be null.");
		}		
		myTable = aTable;
		// Both of these values are taken once, at construction; later changes to the table are not
		// seen here.
		colSelectController = myTable.getColumnSelectionController();		
		viewDescription = myTable.getViewDescription();
		currentlySelectedInStacksMap = new HashMap();
	}
	
	public void selectCardInStack(String aStackName, String aSelectedValue) {
		if (null == viewDescription) {
			return;
		}
		// A null stack name returns a null stack, which then throws NullPointerException on the
		// next line.
		TCTableColumnCardStack stack = guardedLookupCardStack(aStackName);
		
		String mappedName = stack.getColNameFromSelectionValue( aSelectedValue );
		if ( null != mappedName ) {
			executeSelectionOfColumnInCardStack( stack, mappedName );
		}
		else {
			throw new IllegalArgumentException( "Selection value " + aSelectedValue + " not found in stack " + aStackName);
		}
	}
	
	public void selectDefaultCardInStack(String aStackName) {
		if (null == viewDescription) {
			return;
		}		
		
		TCTableColumnCardStack stack = guardedLookupCardStack(aStackName);
		// The default member does not need to be in the stack's mapping. If it is not, every
		// member gets hidden.
		executeSelectionOfColumnInCardStack( stack, stack.getDefaultMember() );
	}

	protected TCTableColumnCardStack guardedLookupCardStack( String aStackName ) {
		TCTableColumnCardStack result = null;
		if (null == aStackName) {
			return result;
		}
		
		result = viewDescription.getCardStackByName(aStackName);
		if (null == result) {
			String msg = "There's no ColumnCardStack by the name " + aStackName;
			throw new IllegalArgumentException(msg);
		}
		return result;
	}

	protected void executeSelectionOfColumnInCardStack( TCTableColumnCardStack aStack, String aMemberName ) {
		// record the currently selected member
		currentlySelectedInStacksMap.put( aStack.getName(), aMemberName );
		// iterate over the colums that make up the stack and perform
		// actions on them
		Iterator colNamesIterator = aStack.getColumnMemberIterator();
		while ( colNamesIterator.hasNext() ) {
			String columnName = (String)colNamesIterator.next();
			// Exactly one member is shown and the rest are hidden, which keeps the columns of a
			// stack mutually exclusive.
			if ( columnName.equals( aMemberName ) ) {
				colSelectController.showColumnNamed( columnName);
			}
			else {
				colSelectController.hideColumnNamed( columnName );
			}
		}		
	}
	
	public String getSelectedColInStack( String aStackName ) {
		if ( null  == aStackName ) {
			throw new IllegalArgumentException( "stackName cannot be null" ); 
		}
		return (String)currentlySelectedInStacksMap.get( aStackName );
	}
	
	/**
	 * Convenience routine that makes sure that any time a table is
	 * loaded with a TCTableColumnCardStackController, that all of
	 * the defaults have been properly selected.
	 */
	public void selectDefaultCardsInAllStacks() {
		if ( null == viewDescription ) {
			return;
		}
		Iterator itemIterator = viewDescription.getCardStackIterator();
		while ( itemIterator.hasNext() ) {
			TCTableColumnCardStack stack = (TCTableColumnCardStack)itemIterator.next();
			selectDefaultCardInStack( stack.getName() );	
		}		
	}
	
	/**
	 * Selects, in every stack of the view, the card mapped to the given
	 * selection value. Stacks that have no such value are left unchanged.
	 * @param aSelectionValue the selection value to look up in each stack.
	 */
	public void selectCardsInAllStacksSelectedBy( String aSelectionValue ){
		if ( null == viewDescription ) {
			return;
		}
		Iterator itemIterator = viewDescription.getCardStackIterator();
		while ( itemIterator.hasNext() ) {
			TCTableColumnCardStack stack = (TCTableColumnCardStack)itemIterator.next();
			// Stacks without that selection value throw, and the error is ignored so the rest of
			// the stacks are still processed.
			try {
				selectCardInStack( stack.getName(), aSelectionValue );
			}
			catch ( Exception anyException ) {
				// discard it.
			}
		}
	}
	
	public void notify( EventObject arg0 ) throws Exception, IllegalArgumentException {
		throw new UnsupportedOperationException("Not implemented yet");
	}
}
