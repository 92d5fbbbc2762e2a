/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.EventObject;

/** A selection about to be made: a new cell or label (SELECT), a range added (ADD) or one extended by drag or shift (EXTEND). */
public class JCSelectEvent extends EventObject {
	public static final int SELECT = 0;
	public static final int ADD = 1;
	public static final int EXTEND = 2;

	private final int startRow, startColumn, endRow, endColumn, action;
	private boolean cancelled;

	public JCSelectEvent(Object source, int startRow, int startColumn, int endRow, int endColumn, int action) {
		super(source);
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
		this.action = action;
	}

	public int getStartRow() { return startRow; }
	public int getStartColumn() { return startColumn; }
	public int getEndRow() { return endRow; }
	public int getEndColumn() { return endColumn; }
	public int getAction() { return action; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
