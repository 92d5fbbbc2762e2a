/*
 * Replacement of a commercial table component, written from the calls this project makes on it.
 */
package com.klg.jclass.table;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCLightCellRenderer;
import com.klg.jclass.table.data.AbstractDataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * A table that scrolls itself: column labels on top, row labels on the left, frozen rows and
 * columns that stay in place, cells drawn by the renderer of their style, and a selection of cell
 * ranges that select listeners may veto.
 * <p>
 * Rows and columns are given in view order; index -1 is the label row or column. In style, width
 * and height settings ALLCELLS (-997) stands for every data row or column, ALL (-998) for every
 * row or column labels included, and a width of VARIABLE (33001) fits the widest entry.
 * <p>
 * The cells are drawn by four inner parts (corner, column header, row header and the scrolled
 * cells); mouse events on them reach the listeners of this table with the table as source and in
 * its own coordinates, which are those of XYToCell.
 */
public class JCTable extends JComponent implements ActionListener {
	public static final int LABEL = -1;
	public static final int ALLCELLS = -997;
	public static final int ALL = -998;
	public static final int VARIABLE = 33001;

	public static final int SELECT_NONE = 0;
	public static final int SELECT_SINGLE = 1;
	public static final int SELECT_RANGE = 2;
	public static final int SELECT_MULTIRANGE = 3;

	public static final int SCROLLBAR_ALWAYS = 1;
	public static final int SCROLLBAR_NEVER = 2;

	public static final String SELECT_ALL = "Select All";
	public static final String CLEAR_SELECTION = "Clear Selection";

	private final TableDataView view = new TableDataView();
	private final JCCellStyle defaultCellStyle = new JCCellStyle();
	private final JCCellStyle defaultLabelStyle = new JCCellStyle();
	/** {row, column, style} in the order set; the last that matches a cell wins. */
	private final List styles = new ArrayList();
	/** Pixel sizes by data column / data row, with LABEL and ALLCELLS keys for the defaults. */
	private final Map widths = new HashMap();
	private final Map heights = new HashMap();
	private final Set hiddenRows = new HashSet();
	private final Set hiddenColumns = new HashSet();
	private final List selection = new ArrayList();
	private final List selectListeners = new ArrayList();

	private final JScrollPane scroll = new JScrollPane();
	private final Area corner = new Area(true, true);
	private final Area columnHeader = new Area(true, false);
	private final Area rowHeader = new Area(false, true);
	private final Area cells = new Area(false, false);

	private int stamp;
	private int frozenRows, frozenColumns;
	private int visibleRows, visibleColumns;
	private boolean columnLabels = true, rowLabels = true, selectIncludeLabels = true;
	private int selectionPolicy = SELECT_MULTIRANGE;
	private int marginWidth = 2, marginHeight = 1;
	private int cellBorderWidth = 1;
	private int allowResizeBy;
	private Color focusColor = Color.black;
	private int focusRow = -2, focusColumn = -2;
	private JCCellRange anchor;
	private boolean popupEnabled;
	private TablePopupMenu popup;

	private final AbstractDataListener dataListener = new AbstractDataListener();

	public JCTable() {
		Font font = UIManager.getFont("Table.font");
		defaultCellStyle.setFont(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
		defaultCellStyle.setBackground(Color.white);
		defaultCellStyle.setForeground(Color.black);
		defaultCellStyle.setCellBorder(new JCCellBorder(JCCellBorder.PLAIN));
		defaultCellStyle.setCellBorderColor(Color.gray);
		defaultCellStyle.setHorizontalAlignment(SwingConstants.LEFT);
		defaultCellStyle.setVerticalAlignment(SwingConstants.CENTER);
		defaultCellStyle.setRepeatBackground(0);
		defaultCellStyle.setCellRenderer(new TextRenderer());
		defaultLabelStyle.setFont(defaultCellStyle.getFont().deriveFont(Font.BOLD));
		defaultLabelStyle.setBackground(Color.lightGray);
		defaultLabelStyle.setForeground(Color.black);
		defaultLabelStyle.setCellBorder(defaultCellStyle.getCellBorder());
		defaultLabelStyle.setCellBorderColor(Color.darkGray);
		defaultLabelStyle.setHorizontalAlignment(SwingConstants.CENTER);
		defaultLabelStyle.setVerticalAlignment(SwingConstants.CENTER);
		defaultLabelStyle.setRepeatBackground(0);
		defaultLabelStyle.setCellRenderer(defaultCellStyle.getCellRenderer());
		widths.put(Integer.valueOf(ALLCELLS), Integer.valueOf(100));
		widths.put(Integer.valueOf(LABEL), Integer.valueOf(50));
		heights.put(Integer.valueOf(ALLCELLS), Integer.valueOf(20));
		heights.put(Integer.valueOf(LABEL), Integer.valueOf(20));

		setLayout(new BorderLayout());
		setOpaque(true);
		setFocusable(true);
		scroll.setOpaque(false);
		scroll.setViewportView(cells);
		scroll.setColumnHeaderView(columnHeader);
		scroll.setRowHeaderView(rowHeader);
		scroll.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);
		scroll.getViewport().setOpaque(false);
		scroll.getColumnHeader().setOpaque(false);
		scroll.getRowHeader().setOpaque(false);
		add(scroll, BorderLayout.CENTER);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	// ---------------------------------------------------------------- data

	public TableDataModel getDataSource() {
		return view.getDataSource();
	}

	public void setDataSource(TableDataModel source) {
		if (view.getDataSource() instanceof AbstractDataSource) {
			((AbstractDataSource) view.getDataSource()).removeTableDataListener(dataListener);
		}
		view.setDataSource(source);
		if (source instanceof AbstractDataSource) {
			((AbstractDataSource) source).addTableDataListener(dataListener);
		}
		selection.clear();
		changed();
	}

	public DataViewModel getDataView() {
		return view;
	}

	public int getNumRows() {
		return view.getNumRows();
	}

	public int getNumColumns() {
		return view.getNumColumns();
	}

	private class AbstractDataListener implements JCTableDataListener {
		public void dataChanged(JCTableDataEvent e) {
			view.dataChanged(e);
			changed();
		}
	}

	/** The value shown at a view cell: a label, a data item or nothing for the corner. */
	Object getValue(int row, int column) {
		if (row == LABEL) {
			return column == LABEL ? null : view.getTableColumnLabel(column);
		}
		return column == LABEL ? view.getTableRowLabel(row) : view.getObject(row, column);
	}

	// ---------------------------------------------------------------- order

	/** Sorts the rows on one data column; direction 0 is ascending, 1 descending. */
	public boolean sortByColumn(int column, int direction) {
		return sortByColumn(new int[] { column }, new int[] { direction });
	}

	public boolean sortByColumn(int[] columns, int[] directions) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] < 0 || columns[i] >= getNumColumns()) {
				return false;
			}
		}
		view.sort(columns, directions);
		changed();
		return true;
	}

	/** Back to the data order of the rows. */
	public void resetSortedRows() {
		view.resetRows();
		changed();
	}

	/** Moves a view row before the row now at to. */
	public boolean dragRow(int from, int to) {
		boolean moved = view.moveRow(from, to);
		changed();
		return moved;
	}

	/**
	 * Moves a view column before the column now at to, counting only the columns that show: the
	 * card stacks place a card by the number of shown columns before it, whatever hides among them.
	 */
	public boolean dragColumn(int from, int to) {
		int at = 0;
		for (int shown = 0; shown < to && at < getNumColumns(); at++) {
			if (!isColumnHidden(at)) {
				shown++;
			}
		}
		boolean moved = view.moveColumn(from, at);
		changed();
		return moved;
	}

	public boolean isColumnHidden(int column) {
		return hiddenColumns.contains(Integer.valueOf(view.getDataColumn(column)));
	}

	public void setColumnHidden(int column, boolean hidden) {
		hide(hiddenColumns, view.getDataColumn(column), hidden);
	}

	public void setRowHidden(int row, boolean hidden) {
		hide(hiddenRows, view.getDataRow(row), hidden);
	}

	private void hide(Set set, int index, boolean hidden) {
		if (hidden) {
			set.add(Integer.valueOf(index));
		} else {
			set.remove(Integer.valueOf(index));
		}
		changed();
	}

	public int getFrozenRows() { return frozenRows; }
	public int getFrozenColumns() { return frozenColumns; }

	public void setFrozenRows(int rows) {
		frozenRows = rows;
		changed();
	}

	public void setFrozenColumns(int columns) {
		frozenColumns = columns;
		changed();
	}

	// ---------------------------------------------------------------- sizes

	public void setPixelWidth(int column, int width) {
		setSize(widths, column, view.getDataColumn(column), width);
	}

	public void setPixelHeight(int row, int height) {
		setSize(heights, row, view.getDataRow(row), height);
	}

	/** A width of the given number of characters of the cell font. */
	public void setCharWidth(int column, int chars) {
		FontMetrics fm = getFontMetrics(defaultCellStyle.getFont());
		setPixelWidth(column, chars * fm.charWidth('M') + 2 * marginWidth + cellBorderWidth);
	}

	private void setSize(Map sizes, int index, int dataIndex, int size) {
		Integer value = Integer.valueOf(size);
		if (index == ALL || index == ALLCELLS) {
			sizes.put(Integer.valueOf(ALLCELLS), value);
			for (Object key : sizes.keySet().toArray()) {
				if (((Integer) key).intValue() >= 0) {
					sizes.remove(key);
				}
			}
			if (index == ALL) {
				sizes.put(Integer.valueOf(LABEL), value);
			}
		} else {
			sizes.put(Integer.valueOf(index == LABEL ? LABEL : dataIndex), value);
		}
		changed();
	}

	/** The pixel width of a view column, -1 being the label column. */
	int columnWidth(int column) {
		int w = sizeOf(widths, column == LABEL ? LABEL : view.getDataColumn(column));
		return w == VARIABLE ? fitWidth(column) : w;
	}

	int rowHeight(int row) {
		return sizeOf(heights, row == LABEL ? LABEL : view.getDataRow(row));
	}

	private static int sizeOf(Map sizes, int index) {
		Object s = sizes.get(Integer.valueOf(index));
		if (s == null && index != LABEL) {
			s = sizes.get(Integer.valueOf(ALLCELLS));
		}
		return ((Integer) s).intValue();
	}

	/** The width of the widest entry of a column, labels included. */
	private int fitWidth(int column) {
		int w = 0;
		for (int r = -1; r < getNumRows(); r++) {
			Object value = getValue(r, column);
			if (value != null) {
				FontMetrics fm = getFontMetrics(font(getCellStyle(r, column), r, column));
				w = Math.max(w, value instanceof Image ? ((Image) value).getWidth(null)
					: fm.stringWidth(value.toString()));
			}
		}
		return w + 2 * marginWidth + cellBorderWidth;
	}

	public CellLayoutModel getCellLayout() {
		return new CellLayoutModel() {
			public int getWidth(int column) { return columnWidth(column); }
			public int getHeight(int row) { return rowHeight(row); }
			public void setWidth(int column, int width) { setPixelWidth(column, width); }
			public void setHeight(int row, int height) { setPixelHeight(row, height); }
		};
	}

	public void setMarginHeight(int margin) {
		marginHeight = margin;
		changed();
	}

	public void setCellBorderWidth(int width) {
		cellBorderWidth = width;
		changed();
	}

	public void setFrameBorder(JCCellBorder border) {
		scroll.setBorder(border.getStyle() == JCCellBorder.NONE ? BorderFactory.createEmptyBorder()
			: BorderFactory.createLineBorder(Color.darkGray));
	}

	public void setFrameBorderWidth(int width) {
		scroll.setBorder(width <= 0 ? BorderFactory.createEmptyBorder()
			: BorderFactory.createLineBorder(Color.darkGray, width));
	}

	/** How many rows the table asks room for; 0 asks for all of them. */
	public void setVisibleRows(int rows) {
		visibleRows = rows;
		changed();
	}

	public void setVisibleColumns(int columns) {
		visibleColumns = columns;
		changed();
	}

	public void setHorizSBDisplay(int display) {
		scroll.setHorizontalScrollBarPolicy(display == SCROLLBAR_ALWAYS ? JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
			: display == SCROLLBAR_NEVER ? JScrollPane.HORIZONTAL_SCROLLBAR_NEVER : JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public void setVertSBDisplay(int display) {
		scroll.setVerticalScrollBarPolicy(display == SCROLLBAR_ALWAYS ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
			: display == SCROLLBAR_NEVER ? JScrollPane.VERTICAL_SCROLLBAR_NEVER : JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	public void setColumnLabelDisplay(boolean display) {
		columnLabels = display;
		changed();
	}

	public void setRowLabelDisplay(boolean display) {
		rowLabels = display;
		changed();
	}

	/** Any value but 0 lets the user drag the right edge of a column label to resize the column. */
	public void setAllowResizeBy(int allow) {
		allowResizeBy = allow;
	}

	// ---------------------------------------------------------------- styles

	public CellStyleModel getDefaultCellStyle() { return defaultCellStyle; }
	public CellStyleModel getDefaultLabelStyle() { return defaultLabelStyle; }

	public void setCellStyle(int row, int column, CellStyleModel style) {
		styles.add(new Object[] { Integer.valueOf(row < 0 ? row : view.getDataRow(row)),
			Integer.valueOf(column < 0 ? column : view.getDataColumn(column)), style });
		changed();
	}

	/** The style that draws a view cell. */
	public CellStyleModel getCellStyle(int row, int column) {
		int dataRow = row < 0 ? row : view.getDataRow(row);
		int dataColumn = column < 0 ? column : view.getDataColumn(column);
		for (int i = styles.size() - 1; i >= 0; i--) {
			Object[] s = (Object[]) styles.get(i);
			if (matches(((Integer) s[0]).intValue(), dataRow) && matches(((Integer) s[1]).intValue(), dataColumn)) {
				return (CellStyleModel) s[2];
			}
		}
		return row == LABEL || column == LABEL ? defaultLabelStyle : defaultCellStyle;
	}

	private static boolean matches(int spec, int index) {
		return spec == ALL || spec == index || (spec == ALLCELLS && index >= 0);
	}

	private CellStyleModel fallback(int row, int column) {
		return row == LABEL || column == LABEL ? defaultLabelStyle : defaultCellStyle;
	}

	private Font font(CellStyleModel s, int row, int column) {
		return s.getFont() != null ? s.getFont() : fallback(row, column).getFont();
	}

	public void setFocusColor(Color color) {
		focusColor = color;
		repaint();
	}

	/** Draws one view cell into the given rectangle of g. */
	void paintCell(Graphics g, int row, int column, Rectangle r) {
		CellStyleModel s = getCellStyle(row, column);
		CellStyleModel d = fallback(row, column);
		boolean selected = isSelected(row, column);
		Color background = pick(s.getBackground(), d.getBackground());
		Color[] repeat = s.getRepeatBackgroundColors() != null ? s.getRepeatBackgroundColors() : d.getRepeatBackgroundColors();
		int repeatMode = s.getRepeatBackground() >= 0 ? s.getRepeatBackground() : d.getRepeatBackground();
		if (repeat != null && repeat.length > 0 && repeatMode > 0 && row >= 0) {
			background = repeat[row % repeat.length];
		}
		if (selected) {
			Color sb = UIManager.getColor("Table.selectionBackground");
			background = sb != null ? sb : new Color(184, 207, 229);
		}
		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);
		JCCellBorder border = s.getCellBorder() != null ? s.getCellBorder() : d.getCellBorder();
		border.drawCellEdges(g, r.x, r.y, r.width, r.height, pick(s.getCellBorderColor(), d.getCellBorderColor()), cellBorderWidth);

		Info info = new Info();
		info.margins = new Insets(marginHeight, marginWidth, marginHeight, marginWidth);
		info.font = font(s, row, column);
		info.horizontal = s.getHorizontalAlignment() >= 0 ? s.getHorizontalAlignment() : d.getHorizontalAlignment();
		info.vertical = s.getVerticalAlignment() >= 0 ? s.getVerticalAlignment() : d.getVerticalAlignment();
		info.width = r.width - 2 * marginWidth - cellBorderWidth;
		info.height = r.height - 2 * marginHeight - cellBorderWidth;
		Object value = getValue(row, column);
		// an empty cell is left to its background: renderers are handed values only
		if (value != null && info.width > 0 && info.height > 0) {
			Graphics cg = g.create(r.x + marginWidth, r.y + marginHeight, info.width, info.height);
			cg.setFont(info.font);
			cg.setColor(pick(s.getForeground(), d.getForeground()));
			JCLightCellRenderer renderer = s.getCellRenderer() != null ? s.getCellRenderer() : d.getCellRenderer();
			renderer.draw(cg, info, value, selected);
			cg.dispose();
		}
		if (row == focusRow && column == focusColumn) {
			g.setColor(focusColor);
			g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		}
	}

	private static Color pick(Color c, Color fallback) {
		return c != null ? c : fallback;
	}

	private static class Info implements JCCellInfo {
		Insets margins;
		Font font;
		int horizontal, vertical, width, height;

		public Rectangle getDrawingArea() { return new Rectangle(0, 0, width, height); }
		public Font getFont() { return font; }
		public Insets getMarginInsets() { return (Insets) margins.clone(); }
	}

	/** Draws text, images and icons after the alignments of the style. */
	private static class TextRenderer implements JCLightCellRenderer {
		public void draw(Graphics g, JCCellInfo cellInfo, Object value, boolean selected) {
			if (value == null) {
				return;
			}
			Info info = (Info) cellInfo;
			Dimension d = getPreferredSize(g, info, value);
			int x = info.horizontal == SwingConstants.CENTER ? (info.width - d.width) / 2
				: info.horizontal == SwingConstants.RIGHT ? info.width - d.width : 0;
			int y = info.vertical == SwingConstants.CENTER ? (info.height - d.height) / 2
				: info.vertical == SwingConstants.BOTTOM ? info.height - d.height : 0;
			if (value instanceof Image) {
				g.drawImage((Image) value, x, y, null);
			} else if (value instanceof Icon) {
				((Icon) value).paintIcon(null, g, x, y);
			} else {
				g.drawString(value.toString(), x, y + g.getFontMetrics().getAscent());
			}
		}

		public Dimension getPreferredSize(Graphics g, JCCellInfo info, Object value) {
			if (value instanceof Image) {
				return new Dimension(((Image) value).getWidth(null), ((Image) value).getHeight(null));
			}
			if (value instanceof Icon) {
				return new Dimension(((Icon) value).getIconWidth(), ((Icon) value).getIconHeight());
			}
			FontMetrics fm = g.getFontMetrics(info.getFont());
			return new Dimension(value == null ? 0 : fm.stringWidth(value.toString()), fm.getHeight());
		}
	}

	// ---------------------------------------------------------------- geometry

	/** After any change: the parts lay out and draw anew. */
	void changed() {
		stamp++;
		corner.invalidate();
		columnHeader.invalidate();
		rowHeader.invalidate();
		cells.invalidate();
		scroll.invalidate();
		revalidate();
		repaint();
	}

	/** The view rows (or columns) one part shows: labels and frozen ones on top, the others below. */
	private int[] indexes(boolean head, boolean labels, int frozen, int count, boolean rows) {
		int[] list = new int[count + 1];
		int n = 0;
		if (head && labels) {
			list[n++] = LABEL;
		}
		for (int i = head ? 0 : Math.max(frozen, 0); i < (head ? Math.min(frozen, count) : count); i++) {
			Set hidden = rows ? hiddenRows : hiddenColumns;
			if (!hidden.contains(Integer.valueOf(rows ? view.getDataRow(i) : view.getDataColumn(i)))) {
				list[n++] = i;
			}
		}
		int[] result = new int[n];
		System.arraycopy(list, 0, result, 0, n);
		return result;
	}

	private Area areaOf(int row, int column) {
		boolean top = row == LABEL || row < frozenRows;
		boolean left = column == LABEL || column < frozenColumns;
		return top ? (left ? corner : columnHeader) : (left ? rowHeader : cells);
	}

	/** One of the four parts: a block of cells with its own rows and columns. */
	private class Area extends JComponent implements Scrollable {
		private final boolean top, left;
		private int seen = -1;
		int[] rows, columns, ys, xs;

		Area(boolean top, boolean left) {
			this.top = top;
			this.left = left;
			setFocusable(false);
			Mouse mouse = new Mouse(this);
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		void layoutCells() {
			if (seen == stamp) {
				return;
			}
			seen = stamp;
			rows = indexes(top, columnLabels, frozenRows, getNumRows(), true);
			columns = indexes(left, rowLabels, frozenColumns, getNumColumns(), false);
			ys = new int[rows.length + 1];
			for (int i = 0; i < rows.length; i++) {
				ys[i + 1] = ys[i] + rowHeight(rows[i]);
			}
			xs = new int[columns.length + 1];
			for (int i = 0; i < columns.length; i++) {
				xs[i + 1] = xs[i] + columnWidth(columns[i]);
			}
		}

		public Dimension getPreferredSize() {
			layoutCells();
			return new Dimension(xs[xs.length - 1], ys[ys.length - 1]);
		}

		/** The scrolled cells ask room for the visible rows and columns, the other parts for all they hold. */
		public Dimension getPreferredScrollableViewportSize() {
			layoutCells();
			if (this != cells) {
				return getPreferredSize();
			}
			int w = xs[xs.length - 1], h = ys[ys.length - 1];
			if (visibleColumns > 0) {
				// rows to come get room; columns are there from the start, hidden ones take none
				int n = Math.min(visibleColumns, columns.length);
				w = n > 0 ? xs[n] : visibleColumns * sizeOf(widths, ALLCELLS);
			}
			if (visibleRows > 0) {
				int n = Math.min(visibleRows, rows.length);
				h = ys[n] + (visibleRows - n) * sizeOf(heights, ALLCELLS);
			}
			return new Dimension(w, h);
		}

		public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? sizeOf(heights, ALLCELLS) : sizeOf(widths, ALLCELLS) / 4;
		}

		public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visible.height : visible.width;
		}

		public boolean getScrollableTracksViewportWidth() { return false; }
		public boolean getScrollableTracksViewportHeight() { return false; }

		/** The position in rows (or columns) of the cell that holds p, or -1. */
		int find(int[] edges, int p) {
			for (int i = 0; i < edges.length - 1; i++) {
				if (p >= edges[i] && p < edges[i + 1]) {
					return i;
				}
			}
			return -1;
		}

		JCCellPosition cellAt(Point p) {
			layoutCells();
			int i = find(ys, p.y), j = find(xs, p.x);
			return i < 0 || j < 0 ? null : new JCCellPosition(rows[i], columns[j]);
		}

		Rectangle boundsOf(int row, int column) {
			layoutCells();
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; rows[i] == row && j < columns.length; j++) {
					if (columns[j] == column) {
						return new Rectangle(xs[j], ys[i], xs[j + 1] - xs[j], ys[i + 1] - ys[i]);
					}
				}
			}
			return null;
		}

		protected void paintComponent(Graphics g) {
			layoutCells();
			Rectangle clip = g.getClipBounds();
			if (clip == null) {
				clip = new Rectangle(0, 0, getWidth(), getHeight());
			}
			for (int i = 0; i < rows.length; i++) {
				if (ys[i + 1] <= clip.y || ys[i] >= clip.y + clip.height) {
					continue;
				}
				for (int j = 0; j < columns.length; j++) {
					if (xs[j + 1] > clip.x && xs[j] < clip.x + clip.width) {
						paintCell(g, rows[i], columns[j], new Rectangle(xs[j], ys[i], xs[j + 1] - xs[j], ys[i + 1] - ys[i]));
					}
				}
			}
		}
	}

	/** Selects on the mouse, resizes columns by their label edge, then hands the event to the table. */
	private class Mouse extends MouseInputAdapter {
		private final Area area;
		private int resizing = -2, resizeStart, resizeWidth;

		Mouse(Area area) {
			this.area = area;
		}

		public void mousePressed(MouseEvent e) {
			requestFocusInWindow();
			JCCellPosition p = area.cellAt(e.getPoint());
			if (p != null && SwingUtilities.isLeftMouseButton(e)) {
				Rectangle b = area.boundsOf(p.row, p.column);
				if (allowResizeBy != 0 && p.row == LABEL && p.column != LABEL && e.getX() >= b.x + b.width - 3) {
					resizing = p.column;
					resizeStart = e.getX();
					resizeWidth = b.width;
				} else {
					press(p, e.isShiftDown(), e.isControlDown());
				}
			}
			forward(e);
		}

		public void mouseDragged(MouseEvent e) {
			if (resizing != -2) {
				setPixelWidth(resizing, Math.max(5, resizeWidth + e.getX() - resizeStart));
			} else if (SwingUtilities.isLeftMouseButton(e)) {
				JCCellPosition p = area.cellAt(e.getPoint());
				if (p != null) {
					drag(p);
				}
			}
			forward(e);
		}

		public void mouseReleased(MouseEvent e) {
			resizing = -2;
			forward(e);
		}

		public void mouseClicked(MouseEvent e) { forward(e); }
		public void mouseMoved(MouseEvent e) { forward(e); }
		public void mouseEntered(MouseEvent e) { forward(e); }
		public void mouseExited(MouseEvent e) { forward(e); }

		private void forward(MouseEvent e) {
			dispatchEvent(SwingUtilities.convertMouseEvent(area, e, JCTable.this));
		}
	}

	/** The view cell at a point of this table, or null when no cell is there. */
	public JCCellPosition XYToCell(int x, int y) {
		Component c = SwingUtilities.getDeepestComponentAt(this, x, y);
		if (!(c instanceof Area)) {
			return null;
		}
		return ((Area) c).cellAt(SwingUtilities.convertPoint(this, x, y, c));
	}

	/** The bounds of a view cell, from the cell origin of getCellAreaHandler(), or null when hidden. */
	public Rectangle getCellBounds(int row, int column) {
		Area a = areaOf(row, column);
		Rectangle r = a.boundsOf(row, column);
		if (r == null) {
			return null;
		}
		r = SwingUtilities.convertRectangle(a, r, this);
		Point origin = cellOrigin();
		r.translate(-origin.x, -origin.y);
		return r;
	}

	private Point cellOrigin() {
		return SwingUtilities.convertPoint(scroll.getViewport(), 0, 0, this);
	}

	public CellAreaHandler getCellAreaHandler() {
		return new CellAreaHandler() {
			public Point getCellOrigin() {
				return cellOrigin();
			}
		};
	}

	/** Makes a view cell the focus cell and scrolls it into sight; select also selects it. */
	public boolean traverse(int row, int column, boolean force, boolean select) {
		if (row < 0 || row >= getNumRows() || column < 0 || column >= getNumColumns()) {
			return false;
		}
		focusRow = row;
		focusColumn = column;
		if (select) {
			selection.clear();
			selection.add(new JCCellRange(row, column, row, column));
		}
		Area a = areaOf(row, column);
		Rectangle r = a.boundsOf(row, column);
		if (r != null) {
			a.scrollRectToVisible(r);
		}
		repaint();
		return true;
	}

	// ---------------------------------------------------------------- selection

	public void addSelectListener(JCSelectListener l) {
		selectListeners.add(l);
	}

	public void removeSelectListener(JCSelectListener l) {
		selectListeners.remove(l);
	}

	public int getSelectionPolicy() { return selectionPolicy; }

	public void setSelectionPolicy(int policy) {
		selectionPolicy = policy;
	}

	/** Whether clicking a label also marks the label cells as selected. */
	public void setSelectIncludeLabels(boolean include) {
		selectIncludeLabels = include;
		repaint();
	}

	/** The JCCellRange list, or null when nothing is selected. */
	public Collection getSelectedCells() {
		return selection.isEmpty() ? null : new ArrayList(selection);
	}

	public SelectionModel getSelectionModel() {
		return new SelectionModel() {
			public Collection getSelectedCells() {
				return JCTable.this.getSelectedCells();
			}
		};
	}

	/** Selects whole view rows; the select listeners hear of it when the selection changes. */
	public void setRowSelection(int startRow, int endRow) {
		JCCellRange r = selection.size() == 1 ? (JCCellRange) selection.get(0) : null;
		if (r == null || r.start_row != startRow || r.end_row != endRow || r.start_column != 0 || r.end_column != Integer.MAX_VALUE) {
			select(new JCCellRange(startRow, 0, endRow, Integer.MAX_VALUE), JCSelectEvent.SELECT);
		}
		repaint();
	}

	public void selectAll() {
		selection.clear();
		selection.add(new JCCellRange(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
		repaint();
	}

	public void clearSelection() {
		selection.clear();
		repaint();
	}

	public void clearSelectedCells() {
		clearSelection();
	}

	boolean isSelected(int row, int column) {
		if ((row == LABEL || column == LABEL) && !selectIncludeLabels) {
			return false;
		}
		for (int i = 0; i < selection.size(); i++) {
			if (((JCCellRange) selection.get(i)).inside(row, column)) {
				return true;
			}
		}
		return false;
	}

	/** A click: a label selects its whole row or column, the corner the whole table. */
	void press(JCCellPosition p, boolean shift, boolean control) {
		if (selectionPolicy == SELECT_NONE) {
			return;
		}
		if (p.row >= 0 && p.column >= 0) {
			focusRow = p.row;
			focusColumn = p.column;
		}
		int endRow = p.row == LABEL ? Integer.MAX_VALUE : p.row;
		int endColumn = p.column == LABEL ? Integer.MAX_VALUE : p.column;
		if (shift && anchor != null && selectionPolicy >= SELECT_RANGE) {
			select(new JCCellRange(anchor.start_row, anchor.start_column, endRow, endColumn), JCSelectEvent.EXTEND);
		} else {
			boolean add = control && selectionPolicy == SELECT_MULTIRANGE;
			if (select(new JCCellRange(p.row, p.column, endRow, endColumn), add ? JCSelectEvent.ADD : JCSelectEvent.SELECT)) {
				anchor = (JCCellRange) selection.get(selection.size() - 1);
			}
		}
		repaint();
	}

	void drag(JCCellPosition p) {
		if (anchor == null || selectionPolicy < SELECT_RANGE || p.row < 0 || p.column < 0) {
			return;
		}
		int endRow = anchor.start_row == LABEL ? Integer.MAX_VALUE : p.row;
		int endColumn = anchor.start_column == LABEL ? Integer.MAX_VALUE : p.column;
		if (endRow != anchor.end_row || endColumn != anchor.end_column) {
			select(new JCCellRange(anchor.start_row, anchor.start_column, endRow, endColumn), JCSelectEvent.EXTEND);
			repaint();
		}
	}

	/** Asks the listeners, then changes the selection; false when a listener cancelled it. */
	private boolean select(JCCellRange r, int action) {
		JCSelectEvent e = new JCSelectEvent(this, r.start_row, r.start_column, r.end_row, r.end_column, action);
		Object[] listeners = selectListeners.toArray();
		for (int i = 0; i < listeners.length && !e.isCancelled(); i++) {
			((JCSelectListener) listeners[i]).beforeSelect(e);
		}
		for (int i = 0; i < listeners.length && !e.isCancelled(); i++) {
			((JCSelectListener) listeners[i]).select(e);
		}
		if (e.isCancelled()) {
			return false;
		}
		if (action == JCSelectEvent.EXTEND && anchor != null) {
			anchor.end_row = r.end_row;
			anchor.end_column = r.end_column;
			if (!selection.contains(anchor)) {
				selection.add(anchor);
			}
		} else {
			if (action != JCSelectEvent.ADD || selectionPolicy == SELECT_SINGLE) {
				selection.clear();
			}
			selection.add(r);
		}
		for (int i = 0; i < listeners.length; i++) {
			((JCSelectListener) listeners[i]).afterSelect(e);
		}
		return true;
	}

	// ---------------------------------------------------------------- popup and actions

	/** A popup menu with the table's own entries, which send their actions to this table. */
	public TablePopupMenu createPopupMenu() {
		popup = new TablePopupMenu();
		popup.addItem(SELECT_ALL, this);
		popup.addItem(CLEAR_SELECTION, this);
		return popup;
	}

	public void setPopupMenuEnabled(boolean enabled) {
		popupEnabled = enabled;
		if (enabled && popup == null) {
			createPopupMenu();
		}
	}

	protected void processMouseEvent(MouseEvent e) {
		if (popupEnabled && popup != null && e.isPopupTrigger()) {
			popup.show(this, e.getX(), e.getY());
		}
		super.processMouseEvent(e);
	}

	/** Carries out the entries of the table's own popup menu. */
	public void actionPerformed(ActionEvent e) {
		if (SELECT_ALL.equals(e.getActionCommand())) {
			selectAll();
		} else if (CLEAR_SELECTION.equals(e.getActionCommand())) {
			clearSelection();
		}
	}

	/** A cursor by its java.awt.Cursor code. */
	public void setCursor(int cursor) {
		setCursor(Cursor.getPredefinedCursor(cursor));
	}
}
