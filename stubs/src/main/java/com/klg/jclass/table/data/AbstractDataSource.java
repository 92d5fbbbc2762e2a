/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table.data;

import com.klg.jclass.table.JCTableDataEvent;
import com.klg.jclass.table.JCTableDataListener;
import com.klg.jclass.table.TableDataModel;

import java.util.Vector;

/** A data source that tells its listeners (the tables that show it, among others) of each change. */
public abstract class AbstractDataSource implements TableDataModel {
	private final Vector listeners = new Vector();

	public void addTableDataListener(JCTableDataListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeTableDataListener(JCTableDataListener l) {
		listeners.remove(l);
	}

	public Object getTableRowLabel(int row) {
		return null;
	}

	/** Tells the listeners that count rows were added from row start on. */
	protected void fireRowsAdded(int start, int count) {
		fireDataChanged(JCTableDataEvent.ADD_ROWS, start, count);
	}

	protected void fireDataChanged(int command, int row, int count) {
		JCTableDataEvent e = new JCTableDataEvent(this, command, row, count);
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++) {
			((JCTableDataListener) all[i]).dataChanged(e);
		}
	}
}
