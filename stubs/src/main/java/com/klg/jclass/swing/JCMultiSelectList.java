/*
 * Replacement of a commercial Swing component, written from the calls this project makes on it.
 */
package com.klg.jclass.swing;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list that is selected from by moving entries from the source list on the left to the
 * selection list on the right (buttons or double click). The selected indices are those of the
 * list data, in the order the entries were moved over.
 */
public class JCMultiSelectList extends JComponent {
	protected JList sourceList = new JList();
	protected JList selectionList = new JList();

	private Object[] data = new Object[0];
	private final List selected = new ArrayList();
	private final EventListenerList listeners = new EventListenerList();

	public JCMultiSelectList() {
		setLayout(new BorderLayout(5, 0));
		JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 5));
		buttons.add(button(">", false, false));
		buttons.add(button(">>", false, true));
		buttons.add(button("<", true, false));
		buttons.add(button("<<", true, true));
		JPanel middle = new JPanel();
		middle.setLayout(new BoxLayout(middle, BoxLayout.Y_AXIS));
		middle.add(buttons);
		add(new JScrollPane(sourceList), BorderLayout.WEST);
		add(middle, BorderLayout.CENTER);
		add(new JScrollPane(selectionList), BorderLayout.EAST);
		sourceList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					move(false, false);
				}
			}
		});
		selectionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					move(true, false);
				}
			}
		});
	}

	private JButton button(String text, final boolean back, final boolean all) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				move(back, all);
			}
		});
		return b;
	}

	/** Moves the highlighted (or all) entries of one list to the other. */
	private void move(boolean back, boolean all) {
		if (back) {
			int[] rows = all ? null : selectionList.getSelectedIndices();
			for (int i = selected.size() - 1; i >= 0; i--) {
				if (all || contains(rows, i)) {
					selected.remove(i);
				}
			}
		} else {
			List free = unselected();
			int[] rows = sourceList.getSelectedIndices();
			for (int i = 0; i < free.size(); i++) {
				if (all || contains(rows, i)) {
					selected.add(free.get(i));
				}
			}
		}
		changed();
	}

	private static boolean contains(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == v) {
				return true;
			}
		}
		return false;
	}

	private List unselected() {
		List free = new ArrayList();
		for (int i = 0; i < data.length; i++) {
			if (!selected.contains(Integer.valueOf(i))) {
				free.add(Integer.valueOf(i));
			}
		}
		return free;
	}

	private void changed() {
		List free = unselected();
		Object[] left = new Object[free.size()];
		for (int i = 0; i < left.length; i++) {
			left[i] = data[((Integer) free.get(i)).intValue()];
		}
		sourceList.setListData(left);
		selectionList.setListData(getSelectedValues());
		ListSelectionEvent e = new ListSelectionEvent(this, 0, Math.max(data.length - 1, 0), false);
		ListSelectionListener[] all = (ListSelectionListener[]) listeners.getListeners(ListSelectionListener.class);
		for (int i = 0; i < all.length; i++) {
			all[i].valueChanged(e);
		}
	}

	/** Told whenever entries move between the lists. */
	public void addListSelectionListener(ListSelectionListener l) {
		listeners.add(ListSelectionListener.class, l);
	}

	public void setListData(Object[] items) {
		data = (Object[]) items.clone();
		selected.clear();
		changed();
	}

	public void setListData(Vector items) {
		setListData(items.toArray());
	}

	public int[] getSelectedIndices() {
		int[] result = new int[selected.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) selected.get(i)).intValue();
		}
		return result;
	}

	/** The first selected index, or -1. */
	public int getSelectedIndex() {
		return selected.isEmpty() ? -1 : ((Integer) selected.get(0)).intValue();
	}

	public Object[] getSelectedValues() {
		Object[] result = new Object[selected.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = data[((Integer) selected.get(i)).intValue()];
		}
		return result;
	}

	/** Selects the entries at these indices of the list data; others are ignored. */
	public void setSelectedIndices(int[] indices) {
		selected.clear();
		for (int i = 0; i < indices.length; i++) {
			Integer index = Integer.valueOf(indices[i]);
			if (indices[i] >= 0 && indices[i] < data.length && !selected.contains(index)) {
				selected.add(index);
			}
		}
		changed();
	}
}
