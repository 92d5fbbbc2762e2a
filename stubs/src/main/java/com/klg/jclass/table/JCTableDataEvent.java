/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import java.util.EventObject;

/** A change in a data source: rows added or deleted at a place, or anything else (RESET). */
public class JCTableDataEvent extends EventObject {
	public static final int RESET = 0;
	public static final int ADD_ROWS = 1;
	public static final int DELETE_ROWS = 2;
	public static final int CHANGE_VALUE = 3;

	private final int command, row, count;

	public JCTableDataEvent(Object source, int command, int row, int count) {
		super(source);
		this.command = command;
		this.row = row;
		this.count = count;
	}

	public int getCommand() { return command; }
	public int getRow() { return row; }
	public int getNumAffected() { return count; }
}
