/*
 * Arranges the child components of a layout on a regular grid inside the layout's bounds.
 * performLayout derives the column and row counts and the cell spacing, either from the component
 * count scaled by the space ratio and the bounds' aspect, or from the two fixed spacings. It then
 * moves each component's center onto a cell center, in list order or by repeatedly taking the
 * closest free cell. The five settings fields are written and read back in one fixed order, and
 * the settings dialog's apply listener writes them from its widgets. When called from a
 * LxLayoutManager.LayoutThread, the positioning is queued on the Swing event thread; otherwise it
 * runs at once.
 */
package com.gardaria.jloox.layout;

import com.gardaria.jloox.LxAbstractLink;
import com.gardaria.jloox.LxAbstractRectangle;
import com.gardaria.jloox.LxAbstractView;
import com.gardaria.jloox.LxComponent;
import com.gardaria.jloox.LxContainer;
import com.gardaria.jloox.LxLayoutManager;
import com.gardaria.jloox.LxSaveUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Layout manager that positions components automatically in a grid-like
 * fashion.
 */
public class LxTableLayout extends LxLayoutManager
{
	/********************  Constants ********************/

	// Class name.
	static final String CLASS_NAME = "LxTableLayout";

	 // Layout method.
	/** Layout method: fill on X direction. */
	public static final int FILL_X_METHOD = 0;
	/** Layout method: fill on Y direction. */
	public static final int FILL_Y_METHOD = 1;
	/** Layout method: fill on best direction. */
	public static final int FILL_BEST_METHOD = 2;
	/** Layout mehtod: fill on both directions. */
	public static final int FILL_BOTH_METHOD = 3;
	/** Layout method: use fixed spacing. */
	public static final int FIXED_SPACING_METHOD = 4;

	  // Layout order.
	/** Layout order: keep components list order. */
	public static final int LIST_ORDER = 0;
	/** Layout order: place component as close as possible of its current
	 *  position. */
	public static final int POSITION_ORDER = 1;
	/** Layout order: place components as close as possible of its
	 *  current position, with selected comp[nents treated at first. */
	public static final int SELECTED_FIRST_ORDER = 2;

	// Errors during layout.
	/** Error during layout: the table cannot place all elements. */
	public static final int ERROR_NOT_ENOUGH_SPACE = 1;
	/** Error during layout: internal error in the table layout algorithm. */
	public static final int ERROR_INTERNAL_ERROR = 2;

	// Resources keys used by the settings dialog.
	private static final String ACTION =
	    "table-settings-dialog";
	/**
	 * Every key is the shared prefix with a suffix appended, so this one is
	 * "table-settings-dialogTitle".
	 */
	private static final String DIALOG_TITLE =
	    ACTION + "Title";
	private static final String DIALOG_METHOD_LABEL =
	    ACTION + "MethodLabel";
	private static final String DIALOG_RATIO_LABEL =
	    ACTION + "RatioLabel";
	private static final String DIALOG_FILL_X_LABEL =
	    ACTION + "FillXLabel";
	private static final String DIALOG_FILL_Y_LABEL =
	    ACTION + "FillYLabel";
	private static final String DIALOG_FILL_BEST_LABEL =
	    ACTION + "FillBestLabel";
	private static final String DIALOG_FILL_BOTH_LABEL =
	    ACTION + "FillBothLabel";
	private static final String DIALOG_SIZE_LABEL =
	    ACTION + "SizeLabel";
	private static final String DIALOG_ORDER_LABEL =
	    ACTION + "OrderLabel";
	private static final String DIALOG_LIST_ORDER_LABEL =
	    ACTION + "ListOrderLabel";
	private static final String DIALOG_POSITION_ORDER_LABEL =
	    ACTION + "PositionOrderLabel";
	private static final String DIALOG_SELECTED_ORDER_LABEL =
	    ACTION + "SelectedOrderLabel";
	private static final String DIALOG_FIXED_LABEL =
	    ACTION + "FixedLabel";
	private static final String DIALOG_HORI_FIXED_LABEL =
	    ACTION + "HorizontalSpacingLabel";
	private static final String DIALOG_VERT_FIXED_LABEL =
	    ACTION + "VerticalSpacingLabel";


	/******************** Attributes *********************/

	    // Method.
	private int _method = FILL_BEST_METHOD;
	    // Order.
	private int _order = SELECTED_FIRST_ORDER;
	    // Spacing ratio.
	private double _spaceRatio = 1.0;
	    // Fixed spacing values.
	private double _fixedXSpacing = 100;
	/**
	 * The two fixed spacings are read by performLayout only when _method is FIXED_SPACING_METHOD;
	 * _spaceRatio is read only in the other methods.
	 */
	private double _fixedYSpacing = 100;


	/********************** Constructors *********************/

	public LxTableLayout()
	{
	}

	/**
	 * Each constructor only delegates to the matching LxLayoutManager constructor; the settings
	 * keep their field defaults of FILL_BEST_METHOD, SELECTED_FIRST_ORDER, ratio 1.0 and spacings
	 * of 100.
	 */
	public LxTableLayout(LxContainer parent)
	{
		super(parent);
	}

	public LxTableLayout(Rectangle2D init_bounds)
	{
		super(init_bounds);
	}

	public LxTableLayout(LxContainer parent, Rectangle2D init_bounds)
	{
		super(parent, init_bounds);
	}


	/********************** Public methods *********************/

	/* Serialization methods */

	// Read the object as a JLX file.
	public void readFromJLX(InputStream in, String version)
	throws IOException
	{
		// Fields are read in exactly the order saveAsJLX writes them, after the superclass part
		// and before the end-of-part marker, so the two methods must change together.
		super.readFromJLX(in, version);
		_method = LxSaveUtils.readInt(in);
		_order = LxSaveUtils.readInt(in);
		_spaceRatio = LxSaveUtils.readDouble(in);
		_fixedXSpacing = LxSaveUtils.readDouble(in);
		_fixedYSpacing = LxSaveUtils.readDouble(in);
		LxSaveUtils.readEndOfPart(in);
	}

	// Save the object as a JLX file.
	public void saveAsJLX(OutputStream out)
	throws IOException
	{
		// Mirrors readFromJLX: superclass data first, then method, order, ratio, x spacing and y
		// spacing, then the end marker.
		super.saveAsJLX(out);
		LxSaveUtils.writeInt(out, _method);
		LxSaveUtils.writeInt(out, _order);
		LxSaveUtils.writeDouble(out, _spaceRatio);
		LxSaveUtils.writeDouble(out, _fixedXSpacing);
		LxSaveUtils.writeDouble(out, _fixedYSpacing);
		LxSaveUtils.writeEndOfPart(out);
	}

	// Description : see LxComponent class.
	static Class layoutClass;
	public static void createInteractively(LxAbstractView view)
	{
		// The Class object is resolved once and cached in the static field; a lookup failure is
		// rethrown as NoClassDefFoundError, which is unchecked.
		if (layoutClass == null) {
			try {
				layoutClass = Class.forName("com.gardaria.jloox.layout.LxTableLayout");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		LxAbstractRectangle.createInteractively(layoutClass, view);
	}

	/********************** Protected methods *********************/

	// Description : see LxParent class.
	protected LxLayoutManager.SettingsDialog createSettingsDialog()
	{
		// Builds on the base dialog and adds three panels to its main panel: layout order, layout
		// method, and the numeric fields.
		LxLayoutManager.SettingsDialog dialog = super.createSettingsDialog();
		dialog.setTitle(Resources.get(DIALOG_TITLE, "Table layout settings"));

		// Field panel.
		JPanel fieldPanel = new JPanel();
		fieldPanel.setBorder(LxLayoutManager.SettingsDialog.stdHalfBorder);
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		JLabel xLabel = new JLabel(Resources.get(DIALOG_HORI_FIXED_LABEL,
							     "Horizontal fixed spacing"));
		JLabel yLabel = new JLabel(Resources.get(DIALOG_VERT_FIXED_LABEL,
							     "Vertical fixed spacing"));
		JLabel ratioLabel = new JLabel(Resources.get(DIALOG_RATIO_LABEL,
							     "Fill ratio"));

		LxLayoutManager.SettingsDialog.JDoubleField xField = new LxLayoutManager.SettingsDialog.JDoubleField(dialog, _fixedXSpacing);
		LxLayoutManager.SettingsDialog.JDoubleField yField = new LxLayoutManager.SettingsDialog.JDoubleField(dialog, _fixedYSpacing);
		LxLayoutManager.SettingsDialog.JDoubleField ratioField = new LxLayoutManager.SettingsDialog.JDoubleField(dialog, _spaceRatio);
		// Final copies let the anonymous change and apply listeners below refer to the fields.
		final LxLayoutManager.SettingsDialog.JDoubleField fxField = xField;
		final LxLayoutManager.SettingsDialog.JDoubleField fyField = yField;
		final LxLayoutManager.SettingsDialog.JDoubleField fratioField = ratioField;

		fieldPanel.setLayout(layout);
		fieldPanel.setBorder(LxLayoutManager.SettingsDialog.stdHalfBorder);
		constraints.weighty = 1.0;
		constraints.weightx = 1.0;
		constraints.insets = LxLayoutManager.SettingsDialog.stdInsets;

		// Each label takes one cell anchored EAST and each field ends its row with REMAINDER,
		// which gives a grid of two columns and three rows.
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(xLabel, constraints);
		fieldPanel.add(xLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(xField, constraints);
		fieldPanel.add(xField);

		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(yLabel, constraints);
		fieldPanel.add(yLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(yField, constraints);
		fieldPanel.add(yField);

		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		layout.setConstraints(ratioLabel, constraints);
		fieldPanel.add(ratioLabel);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.CENTER;
		layout.setConstraints(ratioField, constraints);
		fieldPanel.add(ratioField);

		// Order panel.
		JPanel orderPanel = new JPanel(new BorderLayout());
		JPanel subOrderPanel = new JPanel();
		subOrderPanel.setLayout(new BoxLayout(subOrderPanel, BoxLayout.Y_AXIS));
		orderPanel.setBorder(LxLayoutManager.SettingsDialog.stdBorder);
		orderPanel.add(BorderLayout.NORTH,
			       new JLabel(Resources.get(DIALOG_ORDER_LABEL,
							"Layout order")));
		orderPanel.add(BorderLayout.CENTER, subOrderPanel);
		orderPanel.add(BorderLayout.WEST, Box.createHorizontalStrut(20));
		ButtonGroup orderGroup = new ButtonGroup();
		// Each button starts selected only if _order equals its constant; if _order holds any
		// other value, none is selected and the apply listener falls through to
		// SELECTED_FIRST_ORDER.
		final JRadioButton listButton =
			new JRadioButton(Resources.get(DIALOG_LIST_ORDER_LABEL,
						       "List Order"),
					 _order == LIST_ORDER);
		final JRadioButton positionButton =
			new JRadioButton(Resources.get(DIALOG_POSITION_ORDER_LABEL,
						       "Closest position"),
					 _order == POSITION_ORDER);
		final JRadioButton selectedFirstButton =
			new JRadioButton(Resources.get(DIALOG_SELECTED_ORDER_LABEL,
						       "Closest position, selected first"),
					 _order == SELECTED_FIRST_ORDER);
		orderGroup.add(listButton);
		orderGroup.add(positionButton);
		orderGroup.add(selectedFirstButton);
		subOrderPanel.add(listButton);
		subOrderPanel.add(positionButton);
		subOrderPanel.add(selectedFirstButton);

		// Method panel.
		JPanel methodPanel = new JPanel(new BorderLayout());
		JPanel subMethodPanel = new JPanel();
		subMethodPanel.setLayout(new BoxLayout(subMethodPanel, BoxLayout.Y_AXIS));
		methodPanel.setBorder(LxLayoutManager.SettingsDialog.stdBorder);
		methodPanel.add(BorderLayout.NORTH,
				new JLabel(Resources.get(DIALOG_METHOD_LABEL,
							 "Layout method")));
		methodPanel.add(BorderLayout.CENTER, subMethodPanel);
		methodPanel.add(BorderLayout.WEST, Box.createHorizontalStrut(20));
		ButtonGroup methodGroup = new ButtonGroup();
		// If _method matches no constant, no button starts selected and applying stores
		// FIXED_SPACING_METHOD.
		final JRadioButton fillXButton =
			new JRadioButton(Resources.get(DIALOG_FILL_X_LABEL,
						       "Fill horizontally"),
					 _method == FILL_X_METHOD);
		final JRadioButton fillYButton =
			new JRadioButton(Resources.get(DIALOG_FILL_Y_LABEL,
						       "Fill vertically"),
					 _method == FILL_Y_METHOD);
		final JRadioButton fillBestButton =
			new JRadioButton(Resources.get(DIALOG_FILL_BEST_LABEL,
						       "Fill best direction"),
					 _method == FILL_BEST_METHOD);
		final JRadioButton fillBothButton =
			new JRadioButton(Resources.get(DIALOG_FILL_BOTH_LABEL,
						       "Fill both"),
					 _method == FILL_BOTH_METHOD);
		final JRadioButton fixedSpaceButton =
			new JRadioButton(Resources.get(DIALOG_FIXED_LABEL,
						       "Fixed spacing"),
					 _method == FIXED_SPACING_METHOD);
		methodGroup.add(fillXButton);
		methodGroup.add(fillYButton);
		methodGroup.add(fillBestButton);
		methodGroup.add(fillBothButton);
		methodGroup.add(fixedSpaceButton);
		subMethodPanel.add(fillXButton);
		subMethodPanel.add(fillYButton);
		subMethodPanel.add(fillBestButton);
		subMethodPanel.add(fillBothButton);
		subMethodPanel.add(fixedSpaceButton);
		// Fixed spacing uses only the x and y spacings and the other methods use only the ratio,
		// so the listener enables whichever fields apply.
		fixedSpaceButton.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
				    boolean state = fixedSpaceButton.isSelected();
				    fxField.setEnabled(state);
				    fyField.setEnabled(state);
				    fratioField.setEnabled(!state);
				}
			});
		// The change listener fires only on later changes, so the initial enabled state is set
		// here once from the preselected button.
		boolean state = fixedSpaceButton.isSelected();
		fxField.setEnabled(state);
		fyField.setEnabled(state);
		fratioField.setEnabled(!state);


		// Add components.
		JPanel mainPanel = dialog.getMainPanel();
		// Stacks order, method and numeric panels vertically, with glue between them and a 6-pixel
		// strut before the second and third panels.
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(orderPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(methodPanel);
		mainPanel.add(Box.createVerticalGlue());
		mainPanel.add(Box.createVerticalStrut(6));
		mainPanel.add(fieldPanel);
		mainPanel.add(Box.createVerticalGlue());

		// Apply Listener.
		dialog.addApplyListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
				    if (listButton.isSelected()) {
					_order = LIST_ORDER;
				    } else if (positionButton.isSelected()) {
					_order = POSITION_ORDER;
				    } else {
					_order = SELECTED_FIRST_ORDER;
				    }

				    if (fillXButton.isSelected()) {
					_method = FILL_X_METHOD;
				    } else if (fillYButton.isSelected()) {
					_method = FILL_Y_METHOD;
				    } else if (fillBestButton.isSelected()) {
					_method = FILL_BEST_METHOD;
				    } else if (fillBothButton.isSelected()) {
					_method = FILL_BOTH_METHOD;
				    } else {
					_method = FIXED_SPACING_METHOD;
				    }

				    if (_method == FIXED_SPACING_METHOD) {
					double value  = fxField.getValue();
					if (Double.isNaN(value)) {
					    return;
					}
					_fixedXSpacing = value;

					value = fyField.getValue();
					if (Double.isNaN(value)) {
					    return;
					}
					_fixedYSpacing = value;

				    } else {
					double value  = fratioField.getValue();
					if (Double.isNaN(value)) {
					    return;
					}
					_spaceRatio = value;
				    }
				}
			    });

		dialog.pack();
		return dialog;
	}

	// Description : see LxLayoutManager class.
	protected int performLayout()
	{
		// The non-list orders swap entries of this array in place while placing.
		final LxComponent[] components = getComponents();
		int componentCount = getComponentCount();
		final int componentSpaceCount;
		final int nx, ny;
		int tnx, tny;
		final double Lx = getWidth();
		final double Ly = getHeight();
		final double xSpacing, ySpacing;

		// Example: 10 components, ratio 1.0, width 400, height 200 give spaceCount 10, tnx =
		// ceil(sqrt(20)) = 5 and tny = ceil(sqrt(5)) = 3.
		if (_method != FIXED_SPACING_METHOD) {
		    // Compute the total number of component positions.
		    int spaceCount = (int) Math.ceil(componentCount * _spaceRatio);

		    // Compute proper spacing and number of cols/rows.
		    tnx = (int) Math.ceil(Math.sqrt(spaceCount * Lx / Ly)); // Fill X.
		    tny = (int) Math.ceil(Math.sqrt(spaceCount * Ly / Lx)); // Fill Y.

		    // Each loop grows its count until the cross count implied by the aspect ratio gives at
		    // least spaceCount cells. In the example, 5 columns imply (int)2.5 = 2 rows, and 5 × 2
		    // = 10 is enough; 3 rows imply 6 columns, and 3 × 6 = 18. A count that passes
		    // spaceCount returns ERROR_INTERNAL_ERROR.
		    while ((tnx * (int) (tnx * Ly / Lx) < spaceCount) &&
			   (tnx <= spaceCount)) {
			tnx++;
		    }
		    while ((tny * (int) (tny * Lx / Ly) < spaceCount) &&
			   (tny <= spaceCount)) {
			tny++;
		    }
		    if ((tnx > spaceCount) || (tny > spaceCount)) {
			return ERROR_INTERNAL_ERROR;
		    }

		    // Compute spacings.
		    double spacing;
		    // FILL_X keeps the column count and derives rows, and FILL_Y does the reverse. Any
		    // other method takes the larger cell size: in the example, 400/5 = 80 beats 200/3 ≈
		    // 66.7, so spacing is 80 and rows become 2.
		    if (_method == FILL_X_METHOD) {
			spacing = Lx / tnx;
			tny = (int) (tnx * Ly / Lx);
		    } else if (_method == FILL_Y_METHOD) {
			spacing = Ly / tny;
			tnx = (int) (tny * Lx / Ly);
		    } else if (Lx / tnx > Ly / tny) {
			spacing = Lx / tnx;
			tny = (int) (tnx * Ly / Lx);
		    } else {
			spacing = Ly / tny;
			tnx = (int) (tny * Lx / Ly);
		    }

		    // FILL_BOTH stretches the cells to fill both sides: the 5 by 2 example gets xSpacing
		    // 80 and ySpacing 100 instead of 80 and 80.
		    if (_method == FILL_BOTH_METHOD) {
			xSpacing = Lx / tnx;
			ySpacing = Ly / tny;
		    } else {
			xSpacing = spacing;
			ySpacing = spacing;
		    }
		} else {
		    // Counts truncate, so width 400 with spacing 100 gives 4 columns, and width 450 also
		    // gives 4.
		    xSpacing = _fixedXSpacing;
		    ySpacing = _fixedYSpacing;
		    tnx = (int) (Lx / xSpacing);
		    tny = (int) (Ly / ySpacing);
		}

		// componentSpaceCount is the smaller of cells and components. When there are fewer cells,
		// the method returns ERROR_NOT_ENOUGH_SPACE before moving anything, so past this check it
		// equals componentCount.
		if (tnx * tny < componentCount) {
		    componentSpaceCount = tnx * tny;
		} else {
		    componentSpaceCount = componentCount;
		}
		if (componentSpaceCount < componentCount) {
		    return ERROR_NOT_ENOUGH_SPACE;
		}
		nx = tnx;
		ny = tny;

		// Cell centers start half a spacing in from the layout's corner, so the example's first
		// column sits at getX() + 40.
		final double leftX = getX() + 0.5 * xSpacing;
		final double topY = getY() + 0.5 * ySpacing;

		Runnable positionProcess = new Runnable() {
			public void run() {

				// Placement is bracketed by preLayoutProcess and postLayoutProcess inside the
				// Runnable, so both run on whichever thread performs the placement.
				preLayoutProcess();
				if (_order != LIST_ORDER) {
				    boolean[][] positionUsed = new boolean[nx][ny];
				    int selectedCount = 0;

				    // Moves selected components to the front while keeping their relative order;
				    // unselected ones may be reordered by the swaps.
				    if (_order == SELECTED_FIRST_ORDER) {
					// Move all the selected components at the start
					// of the array.
					for (int i = 0; i < componentCount; i ++) {
					    if (components[i].isSelected()) {
						LxComponent temp  = components[selectedCount];
						components[selectedCount] = components[i];
						components[i] = temp;
						selectedCount++;
					    }
					}
				    }

				    // Greedy matching: each step scans the unplaced candidates and every free cell
				    // for the pair with the smallest squared center distance. With strict <, ties
				    // keep the first pair found: lowest component index, then row, then column.
				    // While m < selectedCount in SELECTED_FIRST_ORDER, only selected components
				    // are candidates.
				    for (int m = 0; m < componentSpaceCount; m++) {
					int minC = -1;
					int	minX = -1, minY = -1;
					double minDist = Double.MAX_VALUE;
					int componentChecked;

					if ((_order == SELECTED_FIRST_ORDER) &&
					    (m < selectedCount)) {
					    // Search only in selected components.
					    componentChecked = selectedCount;
					} else {
					    componentChecked = componentCount;
					}

					for (int n = m; n < componentChecked; n++) {
					    double cx = components[n].getCenterX();
					    double cy = components[n].getCenterY();
					    double y = topY;

					    for (int i = 0; i < ny; i++) {
						double x = leftX;

						for (int j = 0; j < nx; j++) {
						    if (!positionUsed[j][i]) {
							double dist = (cx - x) * (cx - x) +
							    (cy - y) * (cy - y);
							if (dist < minDist) {
							    minC = n;
							    minX = j;
							    minY = i;
							    minDist = dist;
							}
						    }
						    x += xSpacing;
						}
						y += ySpacing;
					    }
					}
					positionUsed[minX][minY] = true;
					components[minC].setCenterX(leftX + minX * xSpacing);
					components[minC].setCenterY(topY  + minY * ySpacing);

					// Swap the 2 components to favorize geometric
					// neighbours.
					//
					// Must be done to allow further usage of
					// SELECTED_FIRST_ORDER and POSITION_ORDER.
					LxComponent temp  = components[minC];
					components[minC] = components[m];
					components[m]    = temp;
				    }
				} else {
				    // Layout components regarding components order.
				    int count = 0;
				    // Fills cells row by row, left to right: in the 5 by 2 example, components 0
				    // to 4 take the top row and 5 to 9 the next.
				    double y = topY;
				    for (int i = 0; i < ny; i++) {
					if (count < componentSpaceCount) {
					    double x = leftX;
					    for (int j = 0; ((j < nx) &&
							     (count < componentSpaceCount));
						 j++, count++) {
						components[count].setCenterX(x);
						components[count].setCenterY(y);
						x += xSpacing;
					    }
					    y += ySpacing;
					}
				    }
				}
				postLayoutProcess();
			    }
		    };

		// Rajout of layout to the thread's queue.
		if (Thread.currentThread() instanceof LxLayoutManager.LayoutThread) {
			SwingUtilities.invokeLater(positionProcess);
		} else {
			positionProcess.run();
		}

		return 0;
	}

	// Oncomponent add. Links should not be added to a table layout
	public void add(LxComponent child) {
	    // Links are refused before the superclass sees them, so they never enter the grid.
	    if(child instanceof LxAbstractLink) {
		throw new IllegalArgumentException("Links cannot be added to a table layout.");
	    }
	    super.add(child);
	}
	
	// Same method.
	public void add(LxComponent child, int index) {
	    if(child instanceof LxAbstractLink) {
		throw new IllegalArgumentException("Links cannot be added to a table layout.");
	    }
	    super.add(child, index);
	}

	/**
	 * Gets the fixed x spacing.
	 */
	public double getFixedXSpacing() {
		return _fixedXSpacing;
	}

	/**
	 * Gets the fixed y spacing.
	 */
	public double getFixedYSpacing() {
		return _fixedYSpacing;
	}

	/**
	 * Gets the method.
	 */
	public int getMethod() {
		return _method;
	}

	/**
	 * Gets the order.
	 */
	public int getOrder() {
		return _order;
	}

	/**
	 * Gets the space ratio.
	 */
	public double getSpaceRatio() {
		return _spaceRatio;
	}

	/**
	 * Sets the fixed x spacing.
	 */
	public void setFixedXSpacing(double xSpacing) {
		_fixedXSpacing = xSpacing;
	}

	/**
	 * Sets the fixed y spacing.
	 */
	public void setFixedYSpacing(double ySpacing) {
		_fixedYSpacing = ySpacing;
	}

	/**
	 * Sets the method.
	 */
	public void setMethod(int method) {
		// No range check: performLayout treats any value other than the X, Y, both and fixed
		// constants like FILL_BEST_METHOD.
		_method = method;
	}

	/**
	 * Sets the order.
	 */
	public void setOrder(int order) {
		// No range check: any value other than LIST_ORDER or SELECTED_FIRST_ORDER is placed as
		// POSITION_ORDER.
		_order = order;
	}

	/**
	 * Sets the space ratio and returns it.
	 */
	public double setSpaceRatio(double spaceRatio) {
		// Returns the value just stored, unchanged.
		_spaceRatio = spaceRatio;
		return _spaceRatio;
	}
}
